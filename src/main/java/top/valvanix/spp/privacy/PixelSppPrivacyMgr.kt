/*
 * Checks runtime permissions and stores two ad-preference flags in the default MMKV instance.
 * Other classes read the settings it holds: the privacy fragment passes sysPermissions to its
 * adapter, which calls hasPermission for each row. The fragment's observers and
 * showAdSettingsDialog read and write the same two keys, so a change made in either place is seen
 * by the other.
 */
package top.valvanix.spp.privacy

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.wandersnail.commons.base.AppHolder

import com.tencent.mmkv.MMKV

@Keep
object PixelSppPrivacyMgr {

    /*******************************************************************/
    /*                            常量定义                             */
    /*******************************************************************/

    private const val KEY_PERSONAL_ADS = "PersonalAds"
    private const val KEY_PROGRAMMATIC_ADS = "ProgrammaticAds"

    /*******************************************************************/
    /*                            公有变量                             */
    /*******************************************************************/

    var policyUrl: String? = null
    var userAgreementUrl: String? = null

    /**
     * Must be filled before the privacy fragment creates its view.
     */
    var sysPermissions: ArrayList<PixelSppPermissionInfo> = ArrayList()

    var showPersonalAdsSetting = true
    var showProgrammaticAdsSetting = true

    /*******************************************************************/
    /*                            接口函数                             */
    /*******************************************************************/

    fun hasCameraPermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.CAMERA)
    }

    fun hasCoarseLocationPermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    fun hasFineLocationPermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * True when either coarse or fine location passes hasPermission.
     */
    fun hasLocationPermission(context: Context): Boolean {
        return hasCoarseLocationPermission(context) || hasFineLocationPermission(context)
    }

    /**
     * Without an Activity, this falls back to AppHolder.getInstance().topActivity. When that is null, only the plain grant
     * check applies, so the same permission can give different results depending on what is
     * available.
     */
    fun hasPermission(context: Context, permission: String): Boolean {
        val activity: Activity? = if (context is Activity) {
            context
        } else {
            AppHolder.getInstance().topActivity
        }
        if (activity != null) {
            // With an activity, a permission that still needs a rationale counts as not granted
            return (ContextCompat.checkSelfPermission(
                activity,
                permission
            ) == PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                permission
            ))
        }
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun hasReadPhoneStatePermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE)
    }

    fun hasStoragePermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    fun isPersonalAdsEnabled(): Boolean {
        // Defaults to true, so both ad settings count as enabled until a value is first stored.
        return MMKV.defaultMMKV().decodeBool(KEY_PERSONAL_ADS, true)
    }

    fun isProgrammaticAdsEnabled(): Boolean {
        return MMKV.defaultMMKV().decodeBool(KEY_PROGRAMMATIC_ADS, true)
    }

    fun setPersonalAdsEnabled(enable: Boolean) {
        MMKV.defaultMMKV().encode(KEY_PERSONAL_ADS, enable)
    }

    fun setProgrammaticAdsEnabled(enable: Boolean) {
        MMKV.defaultMMKV().encode(KEY_PROGRAMMATIC_ADS, enable)
    }

    /**
     * Lets the user switch the ad settings that are shown (personalised, programmatic), stores the
     * choice and runs [onDismiss] when the dialog closes.
     */
    fun showAdSettingsDialog(activity: Activity, onDismiss: () -> Unit) {
        // Holds the index of each shown setting. If only the programmatic setting is shown, keys
        // is [1], and dialog row 0 reads and writes checked[1].
        val keys = ArrayList<Int>()
        if (showPersonalAdsSetting) keys.add(0)
        if (showProgrammaticAdsSetting) keys.add(1)
        val names = arrayOf("个性化广告推荐", "程序化广告推荐")
        // Read once when the dialog opens; ticking a box changes only this array until OK is
        // pressed.
        val checked = booleanArrayOf(isPersonalAdsEnabled(), isProgrammaticAdsEnabled())
        // Only the settings shown in the dialog are listed.
        AlertDialog.Builder(activity).setTitle("广告设置")
            .setMultiChoiceItems(keys.map { names[it] }.toTypedArray(), keys.map { checked[it] }.toBooleanArray()) { _, which, isChecked ->
                checked[keys[which]] = isChecked
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                setPersonalAdsEnabled(checked[0])
                // Both flags are written on OK. A hidden setting is written back with the value
                // read when the dialog opened, so it stays the same. Because the dialog is not
                // cancelable, back and outside taps do not close it.
                setProgrammaticAdsEnabled(checked[1])
            }
            .setOnDismissListener { onDismiss() }
            .setCancelable(false)
            .show()
    }
}

/*
 * Runs the app's main screen: it turns view model events into dialogs, permission prompts and
 * navigation to the device, server and settings screens, and it shows ads and the login state.
 * onCreate wires each observer, the menu, the drawer fragment, the two pager tabs and the
 * permission callback. onResume starts or restarts scanning and onPause stops it. A tapped,
 * scanned or QR-coded device goes through navigateToDeviceActivity, which settles a UUID and then
 * hands off to navigateTo. Timestamps and flags kept in MMKV carry permission denials, UUID
 * auto-confirm and ad pacing across launches. onDestroy ends the whole process unless a recreate
 * event arrived first.
 */
package tech.pd.btspp.ui.standard.main

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import cn.wandersnail.ad.core.AdBean
import cn.wandersnail.ad.core.AdStateListener
import cn.wandersnail.ad.core.BannerAd
import cn.wandersnail.ad.core.InstlAd
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.commons.helper.PermissionsRequester
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.TimeUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import cn.wandersnail.internal.appupdater.AppUpdateDialog
import cn.wandersnail.internal.entity.EventObserver
import cn.wandersnail.internal.notice.NoticeMgr
import cn.wandersnail.internal.uicommon.privacy.PrivacyMgr
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.internal.utils.MarketUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.viewpager.BaseFragmentPagerAdapter

import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlin.LazyThreadSafetyMode
import kotlin.system.exitProcess

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

import tech.pd.btspp.PixelSppApplication
import tech.pd.btspp.data.entity.PixelSppFavorDevice
import tech.pd.btspp.data.source.DataSourceManager as PixelSppDataSourceManager
import tech.pd.btspp.data.source.PixelSppResult
import tech.pd.btspp.databinding.PixelSppMainActivityBinding
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.entity.PixelSppSimpleDevice
import tech.pd.btspp.inter.PixelSppOnDialogButtonClickListener
import tech.pd.btspp.model.PixelSppAppConfigHelper
import tech.pd.btspp.ui.PixelSppBaseBindingActivity
import tech.pd.btspp.ui.PixelSppBaseSimpleBindingFragment
import tech.pd.btspp.ui.common.adapter.PixelSppScanListAdapter
import tech.pd.btspp.ui.common.dialog.PixelSppMenuDialog
import tech.pd.btspp.ui.common.dialog.PixelSppRecommendUniversalDialog
import tech.pd.btspp.ui.common.dialog.PixelSppScanFilterDialog
import tech.pd.btspp.ui.common.dialog.RecommendAppDialog
import tech.pd.btspp.ui.common.others.PixelSppScanQrCodeActivity
import tech.pd.btspp.ui.common.others.PixelSppWebViewActivity
import tech.pd.btspp.ui.standard.dev.PixelSppDeviceActivity
import tech.pd.btspp.ui.standard.mine.PixelSppMineFragment
import tech.pd.btspp.ui.standard.others.PixelSppSettingsActivity
import tech.pd.btspp.ui.standard.server.PixelSppBtServerActivity
import tech.pd.btspp.util.PixelSppUtils

import top.valvanix.spptool.R

class PixelSppMainActivity : PixelSppBaseBindingActivity<PixelSppMainViewModel, PixelSppMainActivityBinding>() {
    /**
     * When onResume finds this true, it clears it and calls showInstlAd(true), which skips the
     * six-hour pacing check.
     */
    var waitShowInstl = false
    /**
     * Set to true only by the recreate event in onEvent and reset in onCreate. While it is true,
     * onDestroy keeps BTManager alive and does not call exitProcess.
     */
    private var isRecreate = false
    /**
     * Registered in onCreate and passed to PixelSppUtils.goLogin. It stays null until onCreate has
     * run.
     */
    private var loginLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the first access must come from one thread.
     * Here every access is from main-thread activity callbacks.
     */
    private val pixelSppScanListAdapter by lazy(LazyThreadSafetyMode.NONE) { PixelSppScanListAdapter(this, viewModel) }
    private val permissionsRequester by lazy { PermissionsRequester(this) }
    private var pixelSppMenuDialog: PixelSppMenuDialog? = null
    private var pixelSppScanFilterDialog: PixelSppScanFilterDialog? = null
    private var permissionRequesting = false
    private var bannerAd: BannerAd? = null
    private var instlAd: InstlAd? = null
    /**
     * Holds the open "favor device scanned" dialog, so a new scan hit dismisses the old dialog and
     * at most one stays on screen.
     */
    private var findFavorDialog: DefaultAlertDialog? = null
    /**
     * Only the first onResume takes the recommend-dialog or rescan(true) path. Every later resume
     * calls startScan.
     */
    private var firstEnter = true
    /**
     * True from the interstitial request until the ad loads or the 5000 ms fallback in showInstlAd
     * runs. While true, a second showInstlAd call returns early.
     */
    private var loadingInstlAd = false
    /**
     * Both fragments are created with the activity and reused. This one goes into the slide menu
     * container in onCreate.
     */
    private val pixelSppMineFragment = PixelSppMineFragment()
    /**
     * Pager index 0. Its view-created callback in onCreate attaches the scan list adapter and the
     * foundDevices observer.
     */
    private val pixelSppScanFragment = PixelSppScanFragment()
    /**
     * onBackPressed does nothing while this is false. showInstlAd clears it during an interstitial
     * load, and the ad callbacks or the 5000 ms fallback set it back.
     */
    private var canFinish = true
    private val pixelSppActiveConnectionFragment = PixelSppActiveConnectionFragment()

    /**
     * Picks the permission set and message by API level, then either shows a toast (a denial
     * within the last 5 days) or shows a rationale dialog whose grant button starts the system
     * request.
     */
    fun requestPermission() {
        // This keeps repeated calls from stacking rationale dialogs. The flag is cleared by the
        // deny button or by the permissionsRequester.setCallback callback in onCreate, not by the grant
        // button.
        if (permissionRequesting) {
            return
        }
        val denyTime = PixelSppApplication.mmkv().decodeLong("deny_scan_permission_time")
        val permissions: ArrayList<String>
        val msg: String
        val resId: Int
        // API 31 added the runtime BLUETOOTH_SCAN, BLUETOOTH_CONNECT and BLUETOOTH_ADVERTISE
        // permissions, so this branch must request them along with location.
        if (Build.VERSION.SDK_INT >= 31) {
            resId = R.string.req_location_and_scan_permission_msg
            // The hint gets one fragment for each permission where permissionsRequester.hasPermissions returns
            // false, and the trailing separator is trimmed. For example, if it returns false for
            // BLUETOOTH_SCAN and ACCESS_FINE_LOCATION only, the hint is "APP未获得搜索、定位". If it
            // returns true for all three, no permission is named.
            var hint = if (permissionsRequester.hasPermissions(mutableListOf(Manifest.permission.BLUETOOTH_SCAN))) {
                "APP未获得"
            } else {
                "APP未获得搜索、"
            }
            if (!permissionsRequester.hasPermissions(mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION))) {
                hint += "定位、"
            }
            if (!permissionsRequester.hasPermissions(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT))) {
                hint += "连接、"
            }
            if (hint.endsWith("、")) {
                hint = hint.substring(0, hint.length - 1)
            }
            msg = "${hint}权限，无法完成设备搜索"
            // The request list is wider than the hint: it also asks for ACCESS_COARSE_LOCATION and
            // BLUETOOTH_ADVERTISE, which the hint never names.
            permissions = arrayListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            // Below API 31, device discovery needs only location permissions, so the message is
            // fixed and the hint is not built.
            resId = R.string.req_location_permission_msg
            msg = "APP未获得定位权限，无法完成设备搜索"
            permissions = arrayListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // Depending on TimeUtils.isWithinDays(5, now, denyTime) for the stored deny time, only msg goes to ToastUtils.show
        // and no dialog opens. The deny time is written by the deny button here and by a non-empty
        // result in onCreate.
        if (TimeUtils.isWithinDays(5, System.currentTimeMillis(), denyTime)) {
            ToastUtils.show(msg)
        } else {
            // Set before the dialog opens. The grant button leaves it true until the setCallback
            // handler in onCreate receives the system result.
            permissionRequesting = true
            DefaultAlertDialog(this).setTitle("权限申请").setMessage(resId).setNegativeButton(R.string.deny) {
                permissionRequesting = false
                PixelSppApplication.mmkv().encode("deny_scan_permission_time", System.currentTimeMillis())
            }.setPositiveButton("立即授权") {
                // The outcome arrives later in the setCallback handler registered in onCreate.
                // That handler starts the scan or records the deny time.
                permissionsRequester.checkAndRequest(permissions)
            }.setCancelable(false).show()
        }
    }

    /**
     * Called on banner dismissal, on banner load failure and on the close-all-ads event. Setting
     * bannerAd to null keeps onDestroy from destroying the same ad a second time.
     */
    private fun destroyBannerAd() {
        binding.a.removeAllViews()
        binding.a.visibility = View.GONE
        bannerAd?.destroy()
        bannerAd = null
    }

    /**
     * Reconnects to the device saved under "last_connected_device". Gson returns null for a
     * missing string, so with no saved device, no adapter, or a null result from toBleDevice,
     * nothing happens.
     */
    fun handleQuickConnect() {
        val lastConnectedDeviceStr = PixelSppApplication.mmkv().decodeString("last_connected_device")
        val lastConnectedDevice = PixelSppApplication.getGson().fromJson(lastConnectedDeviceStr, PixelSppSimpleDevice::class.java)
        if (lastConnectedDevice != null && BTManager.getInstance().adapter() != null) {
            val device = lastConnectedDevice.toBleDevice(BTManager.getInstance().adapter()!!)
            if (device != null) {
                navigateToDeviceActivity(device)
            }
        }
    }

    /**
     * 对ViewPager和指示器进行配置
     */
    private fun initViewPager() {
        // The fragment at index i is paired with titles[i], so index 0 is the scan list and index
        // 1 is the active connections.
        val fragments: ArrayList<PixelSppBaseSimpleBindingFragment> = arrayListOf(pixelSppScanFragment, pixelSppActiveConnectionFragment)
        val titles = arrayOf(getString(R.string.available_devices), getString(R.string.connections))
        binding.k.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragments)

        //tab顶部的指示器配置
        val navigator = CommonNavigator(this)
        // In adjust mode the navigator splits the width evenly between the titles instead of
        // letting them scroll.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.selectedColor = PixelSppUtils.getColorByAttrId(context, com.kwad.sdk.R.attr.colorPrimary)
                titleView.normalColor = ContextCompat.getColor(context, R.color.subTextColor)
                titleView.text = titles[index]
                // A title tap selects the page with the same index, so the pager, not the title,
                // drives the selection.
                titleView.setOnClickListener {
                    binding.k.currentItem = index
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val lineIndicator = LinePagerIndicator(context)
                lineIndicator.lineHeight = UiUtils.dp2pxF(2f).toFloat()
                lineIndicator.setColors(PixelSppUtils.getColorByAttrId(context, com.kwad.sdk.R.attr.colorPrimary))
                lineIndicator.mode = 1
                return lineIndicator
            }
        }
        binding.g.navigator = navigator

        //tab和ViewPager联动
        ViewPagerHelper.bind(binding.g, binding.k)
    }

    /**
     * The only login test in this class: the user counts as logged in when Api no longer reports
     * that a login is required.
     */
    private fun isLoggedIn(): Boolean {
        return !Api.instance().isLoginRequired
    }

    /**
     * Requests a banner with a 5-second timeout. onAdLoaded reveals the container only when the
     * bean carries an ad, and a failed load or a dismissal tears it down through destroyBannerAd.
     */
    private fun loadBannerAd() {
        val adContainer = binding.a
        val onAdLoaded: (AdBean<BannerAd>) -> Unit = { bean ->
            // 广告加载成功
            bannerAd = bean.ad
            if (bannerAd != null) {
                binding.a.visibility = View.VISIBLE
            }
        }
        val adStateListener: AdStateListener = object : AdStateListener {
            override fun onClicked() {
                // 广告点击
            }

            override fun onDismiss() {
                destroyBannerAd()
                // 广告关闭
            }

            override fun onLoad() {
                super.onLoad()
            }

            override fun onLoadFail() {
                // 广告加载失败
                destroyBannerAd()
            }

            // 500 ms after the ad shows, the container is measured and its height is capped at 68%
            // of the screen width. For a 1080 px wide screen the cap is (1080 * 0.68).toInt() =
            // 734, so a measured 900 becomes 734 and a measured 500 stays 500.
            override fun onShow() {
                // 广告展示
                binding.a.postDelayed({
                    binding.a.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val currentHeight = binding.a.measuredHeight
                    val maxHeight = (UiUtils.getDisplayScreenWidth() * 0.68).toInt()
                    val newHeight = if (currentHeight > maxHeight) maxHeight else currentHeight
                    val layoutParams = binding.a.layoutParams
                    layoutParams.height = newHeight
                    binding.a.layoutParams = layoutParams
                }, 500L)
            }
        }
        // TimeUnit.SECONDS.toMillis(5).toInt() passes 5000 as the timeout. The last ad platform
        // shown, or null, comes from the application's adProvider.
        tech.pd.btspp.model.c_2.h(
            this, adContainer, false, TimeUnit.SECONDS.toMillis(5).toInt(), onAdLoaded, adStateListener,
            PixelSppApplication.getInstance().adProvider?.latestShowAdPlatform
        )
    }

    /**
     * 跳转到设备功能界面
     */
    fun navigateTo(uuidStr: String, device: PixelSppBTDevice) {
        try {
            UUID.fromString(uuidStr)
            viewModel.fillFavorInfo(device)
            val intent = Intent(this@PixelSppMainActivity, PixelSppDeviceActivity::class.java)
            intent.putExtra("device", device)
            intent.putExtra("uuid_string", uuidStr)
            PixelSppUtils.startActivity(this@PixelSppMainActivity, intent)
        } catch (ignore: Exception) {
            ToastUtils.show(R.string.input_error_uuid_warn)
        }
    }

    /**
     * Looks up the stored service UUID for the device address, then opens the device screen
     * directly or asks the user to confirm a UUID first. Every device tap, QR result, quick
     * connect and connectEvent comes through here.
     */
    private fun navigateToDeviceActivity(device: PixelSppBTDevice) {
        MainScope().launch {
            val manager = PixelSppDataSourceManager.getServiceUuidDataSource(this@PixelSppMainActivity).selectOne(device.origin.address)
            // The UUID dialog is skipped only when a stored UUID exists and either auto-confirm is
            // on or BTManager.getInstance().getConnection(device.origin) is non-null. Otherwise the dialog is prefilled with
            // the stored UUID, or with Connection.SPP_UUID when none is stored.
            if (PixelSppApplication.mmkv().decodeBool("auto_confirm_uuid") || BTManager.getInstance().getConnection(device.origin) != null) {
                if (manager is PixelSppResult.Success && manager.data?.uuid != null) {
                    navigateTo(manager.data!!.uuid.toString(), device)
                    return@launch
                }
            }
            PixelSppUtils.showInputUuidDialog(this@PixelSppMainActivity, R.string.confirm_uuid, R.string.connect,
                (manager as? PixelSppResult.Success)?.data?.uuid?.toString() ?: cn.wandersnail.bluetooth.Connection.SPP_UUID.toString(),
                object : PixelSppOnDialogButtonClickListener<String> {
                    override fun onClick(dialog: DefaultAlertDialog, data: String) {
                        // On the first confirmation ever, the flag is saved before the follow-up
                        // prompt opens, so the offer to enable auto-confirm appears only once.
                        // Either button still goes on to navigateTo with the typed UUID.
                        if (PixelSppApplication.mmkv().decodeBool("auto_confirm_uuid_prompt_shown")) {
                            navigateTo(data, device)
                        } else {
                            PixelSppApplication.mmkv().encode("auto_confirm_uuid_prompt_shown", true)
                            DefaultAlertDialog(this@PixelSppMainActivity).setMessage(R.string.auto_confirm_uuid_prompt_msg).setPositiveButton(R.string.enable) {
                                PixelSppApplication.mmkv().encode("auto_confirm_uuid", true)
                                navigateTo(data, device)
                            }.setNegativeButton(R.string.not_for_now) {
                                navigateTo(data, device)
                            }.setCancelable(false).show()
                        }
                        // The UUID dialog closes on every branch, including when the auto-confirm
                        // prompt is stacked on top of it.
                        dialog.dismiss()
                    }
                })
        }
    }

    /**
     * On API 31 and up only a toast is shown. Below that, the system enable dialog opens, and a
     * refusal comes back to onActivityResult under REQUEST_CODE_ENABLE_BLUETOOTH.
     */
    private fun requestEnableBluetooth() {
        if (Build.VERSION.SDK_INT >= 31) {
            ToastUtils.show("蓝牙未开启，请手动开启蓝牙")
        } else {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(intent, REQUEST_CODE_ENABLE_BLUETOOTH)
        }
    }

    /**
     * OK saves a favorite built from the device address and name, the alias text (an empty string
     * when the field is left blank) and the checkbox state. Cancel saves nothing.
     */
    private fun showAddFavorDialog(device: PixelSppBTDevice) {
        val builder = DefaultAlertDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_favor, null)
        val etAlias = view.findViewById<EditText>(R.id.etAlias)
        val chkPromptScanned = view.findViewById<CheckBox>(R.id.chkPromptScanned)
        builder.setTitle(R.string.add_device_to_favor)
        builder.setViewPadding(0, 0, 0, 0)
        builder.setView(view)
        builder.setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok) {
            viewModel.addFavorite(PixelSppFavorDevice(device.origin.address, device.name, etAlias.text.toString(), chkPromptScanned.isChecked))
        }.show()
    }

    /**
     * Deletion happens only after OK. Cancel passes a null listener, so the dialog just closes.
     */
    private fun showDeleteFavorDeviceDialog(address: String) {
        DefaultAlertDialog(this).setMessage(R.string.confirm_delete_favor_msg).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok) {
            viewModel.deleteFavor(address)
        }.show()
    }

    /**
     * Shown when the view model reports a favorite in the scan results. The alias wins over the
     * device name when it is non-empty, and that text is colored inside the formatted message.
     */
    private fun showFavorDeviceIsScannedDialog(device: PixelSppBTDevice) {
        findFavorDialog?.dismiss()
        val name = if (TextUtils.isEmpty(device.alias)) device.name else device.alias!!
        val msg = getString(R.string.scanned_favor_device_msg, name)
        // The span covers the first place the name occurs in the message, from start to start +
        // name.length.
        val start = msg.indexOf(name)
        val spanned: Spanned = SpannableStringBuilder(msg)
        (spanned as SpannableStringBuilder).setSpan(
            ForegroundColorSpan(PixelSppUtils.getColorByAttrId(this@PixelSppMainActivity, com.kwad.sdk.R.attr.colorPrimary)), start, start +
                    name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findFavorDialog = DefaultAlertDialog(this).setMessage(spanned).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok) {
            navigateToDeviceActivity(device)
        }.setCancelable(false).show()
    }

    /**
     * Paces interstitials: unless forced, it returns when one was shown within the last 6 hours.
     * For example, 4 hours after the last show it returns, and 7 hours after, it loads. It also
     * returns while an ad is already held or still loading.
     */
    private fun showInstlAd(forceShow: Boolean) {
        val lastShowMillis = PixelSppApplication.mmkv().decodeLong("last_file_main_inst_ad_showing_millis")
        if (!forceShow &&
            System.currentTimeMillis() - lastShowMillis <= TimeUnit.HOURS.toMillis(6)
        ) {
            return
        }
        if (instlAd != null) {
            return
        }
        if (loadingInstlAd) {
            return
        }
        // Back navigation is blocked while the ad loads. The fallback 5000 ms later clears both
        // flags even if no ad callback ever fires.
        canFinish = false
        loadingInstlAd = true
        binding.k.postDelayed({
            canFinish = true
            loadingInstlAd = false
        }, 5000L)
        val onAdLoaded: (AdBean<InstlAd>) -> Unit = { bean ->
            // 广告加载成功
            instlAd = bean.ad
            loadingInstlAd = false
        }
        val adStateListener: AdStateListener = object : AdStateListener {
            override fun onClicked() {
                // 广告点击
                canFinish = true
            }

            override fun onDismiss() {
                // 广告关闭
                canFinish = true
                instlAd?.destroy()
                instlAd = null
            }

            override fun onLoad() {
                super.onLoad()
            }

            override fun onLoadFail() {
                // 广告加载失败
                canFinish = true
                instlAd = null
            }

            override fun onShow() {
                // 广告展示
                canFinish = true
                // The pacing timestamp is written only when an ad is actually shown, so a failed
                // load does not start the 6-hour window.
                PixelSppApplication.mmkv().encode("last_file_main_inst_ad_showing_millis", System.currentTimeMillis())
            }
        }
        tech.pd.btspp.model.c_2.i(
            this, false, true, false, TimeUnit.SECONDS.toMillis(5).toInt(), onAdLoaded, adStateListener,
            PixelSppApplication.getInstance().adProvider?.latestShowAdPlatform
        )
    }

    /**
     * 定位服务未开启时的提示框
     */
    private fun showLackLocationServicePrompt() {
        DefaultAlertDialog(this).setMessage(R.string.need_location_service).setNegativeButton(R.string.cancel) {
            viewModel.stopScan()
        }.setPositiveButton(R.string.go_open) {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }.setCancelable(false).show()
    }

    /**
     * The login prompt is shown only when ads can show and the user is either logged in or allowed
     * to pay. A logged-in user with an empty figure URL keeps whatever avatar image was there
     * before.
     */
    fun updateAvatar() {
        val universal = PixelSppAppConfigHelper.getAppConfig()?.universal
        viewModel.showLoginPrompt.value = PixelSppApplication.getInstance().canAdShow() && (isLoggedIn() || universal?.canPay() == true)
        if (isLoggedIn()) {
            val loginVO: LoginVO? = Api.cache().get(LoginVO::class.java)
            if (loginVO?.userInfo?.figureUrl?.isNotEmpty() == true) {
                com.bumptech.glide.Glide.with(this).load(loginVO.userInfo!!.figureUrl).into(binding.c)
            }
            viewModel.loginPromptText.value = "开通VIP去广告"
        } else {
            binding.c.setImageResource(R.drawable.default_avatar)
            viewModel.loginPromptText.value = "登录去广告"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pixel_spp_main_activity
    }

    override fun getViewModelClass(): Class<PixelSppMainViewModel> {
        return PixelSppMainViewModel::class.java
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN_QR_CODE && data != null) {
                val result = data.getStringExtra("result") ?: return
                // The scanned text is uppercased and the first six colon-separated hex pairs are
                // taken as the address. For example, "mac=aa:bb:cc:dd:ee:ff" yields
                // "AA:BB:CC:DD:EE:FF", while text with dashes matches nothing and shows the
                // invalid-code toast.
                val m = Pattern.compile("[0-9A-F]{2}(:[0-9A-F]{2}){5}").matcher(result.uppercase(Locale.ENGLISH))
                if (m.find()) {
                    val address = m.group()
                    val device = BTManager.getInstance().adapter()?.getRemoteDevice(address)
                    if (device != null) {
                        navigateToDeviceActivity(PixelSppBTDevice(device))
                    }
                } else {
                    ToastUtils.show(R.string.invalid_qr_code)
                }
            }
        } else if (requestCode == REQUEST_CODE_ENABLE_BLUETOOTH) {
            viewModel.setRefuseEnableBt(true)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // An open drawer closes first and consumes the back press. Only after that does canFinish
        // apply.
        if (binding.b.isDrawerOpen(Gravity.START)) {
            binding.b.closeDrawer(Gravity.START)
            return
        }
        if (!canFinish) {
            return
        }
        val recommendApps = PixelSppAppConfigHelper.getAppConfig()?.recommendApps
        // The recommend dialog replaces exiting only when recommend apps exist, ads may show and
        // personalized ads are enabled. Otherwise the default back action runs.
        if (recommendApps.isNullOrEmpty() ||
            !PixelSppApplication.getInstance().canAdShow() || !PrivacyMgr.isPersonalAdsEnabled
        ) {
            super.onBackPressed()
        } else {
            RecommendAppDialog(this, recommendApps).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reset on each creation so that only a recreate event received during this instance stops
        // onDestroy from exiting.
        isRecreate = false
        PixelSppUtils.initBTManager(this)
        title = AppInfoUtil.getAppName()
        binding.j.text = AppInfoUtil.getAppName()
        // 初始化EventBus
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        }
        binding.setViewModel(viewModel)
        pixelSppScanFilterDialog = PixelSppScanFilterDialog(this, viewModel)
        pixelSppMenuDialog = PixelSppMenuDialog(
            this, listOf(
                PixelSppMenuDialog.Item(R.drawable.ic_filter, R.string.search_filtering),
                PixelSppMenuDialog.Item(R.drawable.ic_scan_qr_code, R.string.scan_connect),
                PixelSppMenuDialog.Item(R.drawable.ic_bt_server, R.string.server_mode),
                PixelSppMenuDialog.Item(R.drawable.ic_setting, R.string.settings)
            )
        )
        // Positions follow the item list order: 0 filter, 1 QR scan, 2 server mode, 3 settings.
        // The listener is wrapped in ThrottleClickListener(600), and the menu closes after any
        // choice.
        pixelSppMenuDialog!!.setOnItemClickListener(cn.wandersnail.widget.listener.ThrottleClickListener(600) { _, _, position, _ ->
                when (position) {
                    0 -> {
                        pixelSppScanFilterDialog?.show()
                    }

                    1 -> {
                        startActivityForResult(Intent(this, PixelSppScanQrCodeActivity::class.java), REQUEST_CODE_SCAN_QR_CODE)
                    }

                    2 -> {
                        PixelSppUtils.checkNetOrWarn(this) {
                            // Pre-fills the last server UUID, or the standard SPP UUID when none
                            // is saved. The confirmed value is saved again before the server
                            // screen opens.
                            val uuid = PixelSppApplication.mmkv().decodeString("last_server_uuid") ?: cn.wandersnail.bluetooth.Connection.SPP_UUID.toString()
                            PixelSppUtils.showInputUuidDialog(
                                this,
                                R.string.set_uuid,
                                R.string.start_server,
                                uuid,
                                object : PixelSppOnDialogButtonClickListener<String> {
                                    override fun onClick(dialog: DefaultAlertDialog, data: String) {
                                        PixelSppApplication.mmkv().encode("last_server_uuid", data)
                                        val intent = Intent(this@PixelSppMainActivity, PixelSppBtServerActivity::class.java)
                                        intent.putExtra("uuid_string", data)
                                        PixelSppUtils.startActivity(this@PixelSppMainActivity, intent)
                                        dialog.dismiss()
                                    }
                                })
                        }
                    }

                    3 -> {
                        PixelSppUtils.startActivity(this, Intent(this, PixelSppSettingsActivity::class.java))
                    }
                }
                pixelSppMenuDialog!!.dismiss()
            })
        binding.i.layoutParams = binding.i.layoutParams.apply { width = UiUtils.getDisplayScreenWidth() }
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved, at the cost of losing it in that case.
        supportFragmentManager.beginTransaction().replace(R.id.slideMenu, pixelSppMineFragment).commitAllowingStateLoss()
        // LOCK_MODE_LOCKED_CLOSED blocks opening by gesture, so the openDrawer call in the click
        // handler below is the only way in.
        binding.b.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        binding.d.setOnClickListener {
            pixelSppMenuDialog!!.show()
        }
        binding.e.setOnClickListener {
            PixelSppUtils.checkNetOrWarn(this) {
                handleQuickConnect()
            }
        }
        pixelSppScanFilterDialog = PixelSppScanFilterDialog(this, viewModel)
        // The adapter and the foundDevices observer are attached only after the fragment's view
        // exists, so refresh and onDataSetChange never run against a missing view.
        pixelSppScanFragment.setOnViewCreateCallback {
            pixelSppScanFragment.setAdapter(pixelSppScanListAdapter)
            pixelSppScanFragment.setRefreshListener {
                viewModel.rescan(true)
            }
            val devicesLiveData = viewModel.foundDevices
            devicesLiveData.observe(this) { devices ->
                pixelSppScanListAdapter.refresh(devices)
                pixelSppScanFragment.onDataSetChange()
            }
        }
        // A scan only starts with permissions in place, so the fragment is told they are granted.
        // The requestScanPermissionEvent below reports the opposite.
        viewModel.scanning.observe(this) { scanning ->
            if (scanning == true) {
                pixelSppScanFragment.onPermissionUpdate(true)
            }
        }
        viewModel.requestEnableBluetoothEvent.observe(this, EventObserver { requestEnableBluetooth() })
        viewModel.requestScanPermissionEvent.observe(this, EventObserver { pixelSppScanFragment.onPermissionUpdate(false) })
        viewModel.lackLocationServiceEvent.observe(this, EventObserver { showLackLocationServicePrompt() })
        viewModel.favorDeviceIsScannedEvent.observe(this, EventObserver { showFavorDeviceIsScannedDialog(it) })
        viewModel.requestDeleteFavorDeviceEvent.observe(this, EventObserver { showDeleteFavorDeviceDialog(it) })
        viewModel.requestAddFavorDeviceEvent.observe(this, EventObserver { showAddFavorDialog(it) })
        // Both favorDevices observers run on every change: one updates the favor state of scanned
        // devices, the other that of active devices.
        viewModel.favorDevices.observe(this, { viewModel.updateFavorState() })
        viewModel.favorDevices.observe(this, { viewModel.updateActiveDeviceFavorState() })
        viewModel.connectEvent.observe(this, EventObserver { navigateToDeviceActivity(it) })
        viewModel.noNetEvent.observe(this, EventObserver {
            PixelSppUtils.checkNetOrWarn(this)
        })

        val activeDeviceListAdapter = PixelSppActiveDeviceListAdapter(this)
        activeDeviceListAdapter.setListener(object : PixelSppActiveDeviceListAdapter.Listener {
            override fun onItemClick(device: PixelSppBTDevice) {
                navigateToDeviceActivity(device)
            }

            override fun onDestroyClick(device: PixelSppBTDevice) {
                BTManager.getInstance().disconnect(device.origin)
            }
        })
        // Same deferral as the scan tab: the active device list is observed only once the fragment
        // view has been created.
        pixelSppActiveConnectionFragment.setOnViewCreateCallback {
            pixelSppActiveConnectionFragment.setAdapter(activeDeviceListAdapter)
            viewModel.activeDevices.observe(this) { devices ->
                activeDeviceListAdapter.refresh(devices)
                pixelSppActiveConnectionFragment.onDataSetChange()
            }
        }
        // The options menu is rebuilt on every change of the scanning state.
        viewModel.scanning.observe(this) { invalidateOptionsMenu() }
        initViewPager()
        PixelSppUtils.checkAppUpdateAndPrompt(AppUpdateDialog(this, PixelSppAppConfigHelper.getNewestApkInfo()), false)
        // The launcher is registered in onCreate, as AndroidX requires before STARTED. Whatever
        // the login screen's result code, user info is fetched again. On any response, the fetch
        // time is saved, ads are closed for a VIP and the avatar is refreshed.
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), { // 获取用户信息
            Api.instance().getUserInfo(true, object : RespDataCallback<UserDetailInfo> {
                override fun onResponse(success: Boolean, errorCode: Int, msg: String, data: UserDetailInfo?) {
                    PixelSppApplication.mmkv().encode("last_get_user_info_millis", System.currentTimeMillis())
                    if (PixelSppUtils.isVip()) {
                        org.greenrobot.eventbus.EventBus.getDefault().post("top.valvanix.spptool.ACTION_CLOSE_ALL_ADS")
                    }
                    updateAvatar()
                }
            })
        })
        // A logged-in user gets the drawer with freshly updated state. Anyone else is sent to
        // login through loginLauncher.
        binding.h.setOnClickListener {
            if (isLoggedIn()) {
                pixelSppMineFragment.updateState()
                binding.b.openDrawer(Gravity.START)
            } else {
                PixelSppUtils.goLogin(this, loginLauncher)
            }
        }
        // An empty result list starts the scan. A non-empty one records the deny time, which makes
        // requestPermission show only a toast for the next 5 days.
        permissionsRequester.setCallback {
            permissionRequesting = false
            if (it.isEmpty()) {
                viewModel.startScan()
            } else {
                PixelSppApplication.mmkv().encode("deny_scan_permission_time", System.currentTimeMillis())
            }
        }
        loadBannerAd()
        // 启动时上传设备信息
        Api.instance().uploadDeviceInfo(this)
        // 已获得定位权限时才显示公告
        if (permissionsRequester.hasPermissions(arrayListOf(Manifest.permission.ACCESS_FINE_LOCATION))) {
            NoticeMgr.showNotice(this)
        }
    }

    /**
     * Ads are destroyed and EventBus is unregistered before super.onDestroy. After that, unless a
     * recreate was flagged, BTManager is released and exitProcess(0) ends the whole process.
     */
    override fun onDestroy() {
        instlAd?.destroy()
        bannerAd?.destroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        cn.wandersnail.commons.util.ActivityUtils.release(this)
        super.onDestroy()
        if (!isRecreate) {
            BTManager.getInstance().release()
            exitProcess(0)
        }
    }

    /**
     * Every String posted on the default EventBus arrives here on the main thread. Actions that
     * match no branch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        when (action) {
            "top.valvanix.spptool.ACTION_CLOSE_MINE_SLIDE" -> binding.b.closeDrawer(GravityCompat.START)
            "top.valvanix.spptool.ACTION_CLOSE_ALL_ADS" -> destroyBannerAd()
            "top.valvanix.spptool.ACTION_ON_USER_INFO_GOT", "top.valvanix.spptool.ACTION_ON_LOGIN_REQUIRED" -> {
                updateAvatar()
                binding.b.closeDrawer(GravityCompat.START)
            }

            "cn.wandersnail.internal.ACTION_VIEW_USER_AGREEMENT" -> {
                val intent = Intent(this, PixelSppWebViewActivity::class.java)
                intent.putExtra("title", "用户协议")
                intent.putExtra("url", PixelSppAppConfigHelper.getUserAgreementUrl())
                startActivity(intent)
            }

            "cn.wandersnail.internal.ACTION_VIEW_PRIVACY_POLICY" -> {
                val intent = Intent(this, PixelSppWebViewActivity::class.java)
                intent.putExtra("title", getString(R.string.privacy_policy))
                intent.putExtra("url", PixelSppAppConfigHelper.getPolicyUrl())
                startActivity(intent)
            }

            "top.valvanix.spptool.ACTION_RECREATE_ACTIVITY" -> {
                // Only sets the flag and closes the drawer. The recreation itself is started
                // elsewhere, and onDestroy reads this flag to skip the process exit.
                isRecreate = true
                binding.b.closeDrawer(GravityCompat.START)
            }

            "top.valvanix.spptool.ACTION_ON_DEVICE_ACTIVITY_DESTORYED" -> showInstlAd(false)
        }
    }

    /**
     * Scanning stops whenever the screen leaves the foreground. onResume restarts it.
     */
    override fun onPause() {
        super.onPause()
        viewModel.stopScan()
    }

    /**
     * The first resume may show the recommend dialog and rescans. Later resumes call startScan.
     * Every resume then refreshes the avatar, closes ads for a VIP and shows a forced interstitial
     * if one is pending.
     */
    override fun onResume() {
        super.onResume()
        if (firstEnter) {
            firstEnter = false
            // The recommend dialog needs all of these: not yet shown today, not a VIP, ads
            // allowed, the remote config flag true and personalized ads enabled.
            if (!DateUtils.isToday(PixelSppApplication.mmkv().decodeLong("last_show_recommand_universal_millis")) && !PixelSppUtils.isVip() && PixelSppApplication.getInstance().canAdShow() &&
                PixelSppAppConfigHelper.getAppConfig()?.recommendUniversalDebugging == true && PrivacyMgr.isPersonalAdsEnabled
            ) {
                // The timestamp is saved before the dialog shows, so a dismissal still counts as
                // today's display.
                PixelSppApplication.mmkv().encode("last_show_recommand_universal_millis", System.currentTimeMillis())
                // Both callbacks rescan and return true, so the scan starts whatever the user
                // picks. A failure to open the market is swallowed.
                PixelSppRecommendUniversalDialog(this, object : PixelSppRecommendUniversalDialog.Callback {
                    override fun onViewDetail(): Boolean {
                        try {
                            MarketUtil.navigateToAppMarket(
                                this@PixelSppMainActivity, "cn.wandersnail.universaldebugging", "huawei,xiaomi,oppo,vivo,tencent,pp,wandoujia",
                                "https://appgallery.huawei.com/app/C105371117"
                            )
                        } catch (ignore: Exception) {
                        }
                        viewModel.rescan(true)
                        return true
                    }

                    override fun onIgnore(): Boolean {
                        viewModel.rescan(true)
                        return true
                    }
                }).show()
            } else {
                viewModel.rescan(true)
            }
        } else {
            viewModel.startScan()
        }
        updateAvatar()
        if (PixelSppUtils.isVip()) {
            org.greenrobot.eventbus.EventBus.getDefault().post("top.valvanix.spptool.ACTION_CLOSE_ALL_ADS")
        }
        if (waitShowInstl) {
            waitShowInstl = false
            showInstlAd(true)
        }
    }

    companion object {
        /**
         * Distinct request codes let onActivityResult tell the Bluetooth enable request apart from
         * the QR scan.
         */
        private const val REQUEST_CODE_ENABLE_BLUETOOTH = 100
        private const val REQUEST_CODE_SCAN_QR_CODE = 101
    }
}

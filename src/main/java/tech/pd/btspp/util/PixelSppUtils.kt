/*
 * Collects app-wide helpers that are stateless apart from a theme table. The table is filled once,
 * when the object is first used, and is then only read by the theme getters. The other members
 * cover update and network prompts, checks of connectivity, locale and VIP status, building
 * Bluetooth UUIDs, writing files and JPEG images to shared storage, small dialogs for UUID and
 * encoding input, and guarded activity launches. Work that can block, such as the network probe,
 * runs on the RxJava io scheduler and hands its result back on the Android main thread.
 */
package tech.pd.btspp.util

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.webkit.MimeTypeMap
import android.widget.EditText

import androidx.activity.result.ActivityResultLauncher

import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.base.entity.CheckableEntity
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.commons.util.IOUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import cn.wandersnail.internal.appupdater.AppUpdateDialog
import cn.wandersnail.internal.uicommon.login.LoginActivity
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.internal.utils.MarketUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID

import tech.pd.btspp.PixelSppApplication
import tech.pd.btspp.entity.PixelSppStringValue
import tech.pd.btspp.inter.PixelSppOnDialogButtonClickListener
import tech.pd.btspp.model.PixelSppAppConfigHelper
import tech.pd.btspp.ui.common.dialog.PixelSppSingleChoiceDialog
import tech.pd.btspp.ui.standard.main.PixelSppMainActivity

import top.valvanix.spptool.R

/**
 * All members are reached through this Kotlin object, so appThemeArray exists once per process and
 * is filled by the init block at the end.
 */
object PixelSppUtils {
    /**
     * Maps a theme index to a two-element IntArray: position 0 is a style resource and position 1
     * is a color resource. It must be declared above the init block, because Kotlin runs property
     * initializers and init blocks in source order, and initTheme would otherwise write into a
     * null field.
     */
    private val appThemeArray = SparseArray<IntArray>()

    /**
     * 检查更新并提示
     * @param dialog
     * @param forcePrompt 是否强制提示
     */
    fun checkAppUpdateAndPrompt(dialog: AppUpdateDialog, forcePrompt: Boolean = false) {
        // decodeLong yields 0 when the key was never stored, and DateUtils.isToday of that value
        // is false, so the first run always goes on to check for updates.
        val lastShowTime = PixelSppApplication.mmkv().decodeLong("last_update_prompt_time")
        // A forced update skips the once-per-day limit below and changes the negative button from
        // ignore to exit.
        val needUpdate = PixelSppAppConfigHelper.needForceUpdateApp()

        // 不需要强制更新且未要求强制提示时，根据上次提示时间决定是否不再提示
        if (!needUpdate && !forcePrompt && DateUtils.isToday(lastShowTime)) {
            // Example: the prompt was already shown today, no forced update is needed and
            // forcePrompt is false, so the method returns without checking either update source.
            return
        }
        // 先检查更新对话框是否有新版本
        if (dialog.hasNew()) {
            // The time is stored before showing, so an ignored or dismissed prompt still counts
            // for the next DateUtils.isToday check.
            PixelSppApplication.mmkv().encode("last_update_prompt_time", System.currentTimeMillis())
            dialog.show()
        } else {
            // 如果软件市场有新版本，提示到应用市场更新
            if (PixelSppAppConfigHelper.marketHasNew()) {
                // The time is stored before the market dialog opens, just as on the
                // dialog.hasNew() branch, so an ignored prompt still counts as shown today.
                PixelSppApplication.mmkv().encode("last_update_prompt_time", System.currentTimeMillis())
                val alertDialog = DefaultAlertDialog(dialog.activity).setTitle(dialog.activity.getString(R.string.find_new_ver))
                    .setMessage("更新内容: \n${PixelSppAppConfigHelper.getAppConfig()?.universal?.newFeature ?: "修复已知问题"}")
                    .setMessageGravity(Gravity.START)
                val text: String
                val listener: View.OnClickListener
                // The button text and its listener are picked together so that a forced update
                // offers only exit or update.
                if (needUpdate) {
                    text = dialog.activity.getString(R.string.exit)
                    listener = View.OnClickListener {
                        // Only the main activity is finished. In any other activity this button
                        // does nothing and the non-cancelable dialog stays open.
                        if (dialog.activity is PixelSppMainActivity) {
                            alertDialog.dismiss()
                            dialog.activity.finish()
                        }
                    }
                } else {
                    text = dialog.activity.getString(R.string.ignore)
                    listener = View.OnClickListener {
                        alertDialog.dismiss()
                    }
                }
                alertDialog.setNegativeButton(text, listener)
                    .setPositiveButton(dialog.activity.getString(R.string.update)) {
                        MarketUtil.navigateToAppMarket(dialog.activity)
                        if (!needUpdate) {
                            alertDialog.dismiss()
                        }
                    }
                    .setCancelable(false)
                    .setAutoDismiss(false)
                    .show()
            } else {
                // When nothing is new, a toast appears only for a prompt the user asked for, so
                // automatic checks stay silent.
                if (forcePrompt) {
                    ToastUtils.show(R.string.current_version_new)
                }
            }
        }
    }

    /**
     * 检查是否有网络，如果无网络且可显示广告时弹对话框提示
     * 回调参数true为可以继续往下走，false为不可以继续往下走
     */
    fun checkNetOrWarn(activity: Activity, callback: (Boolean) -> Unit = {}): Unit {
        // The callback gets true right away if the network is up, or if ads cannot show, in which
        // case no warning is given at all.
        if (PixelSppApplication.instance.pixelSppNoNetworkChecker.isNetworkAvailable() || !PixelSppApplication.instance.canAdShow()) {
            callback(true)
        } else {
            // Any earlier no-network dialog is dismissed and the field is replaced, so at most one
            // such dialog is referenced at a time.
            PixelSppApplication.instance.noNetDialog?.dismiss()
            PixelSppApplication.instance.noNetDialog =
                DefaultAlertDialog(activity).setTitle(R.string.waring).setMessage(R.string.no_net_warn)
                    .setPositiveButton(R.string.go_settings) {
                        activity.startActivity(Intent(Settings.ACTION_SETTINGS))
                        // Opening settings counts as permission to continue, so the caller
                        // proceeds at once and does not wait for the network to come back.
                        callback(true)
                    }.setNegativeButton(R.string.ignore) {
                        callback(false)
                    }.setCancelable(false).show()
        }
    }

    /**
     * 检查网络
     */
    fun checkNetwork(callback: (Boolean) -> Unit) {
        // The connection attempts block, so they run on the io scheduler, and the result is posted
        // back to the main thread for the callback.
        Schedulers.io().scheduleDirect {
            var conn: HttpURLConnection? = null
            // 第一个地址连不上时再检测另一个地址
            var ok = true
            try {
                conn = URL("https://www.baidu.com").openConnection() as HttpURLConnection
                conn.connect()
            } catch (ignore: Exception) {
                ok = false
            }
            // The first connection is closed before conn is reassigned, so the failed attempt is
            // not left open.
            if (!ok) {
                conn?.disconnect()
                try {
                    conn = URL("https://translate.google.cn/").openConnection() as HttpURLConnection
                    conn.connect()
                    // ok becomes true only if the second connect does not throw, so a failure on
                    // both hosts reports false.
                    ok = true
                } catch (ignore: Exception) {
                }
            }
            conn?.disconnect()
            AndroidSchedulers.mainThread().scheduleDirect {
                callback(ok)
            }
        }
    }

    /**
     * 通过长度为16的ByteArray生成蓝牙UUID
     */
    fun generateBluetoothUuid(bytes: ByteArray): UUID {
        // The input must be exactly 16 bytes. Any other length throws IllegalArgumentException
        // before the buffer is read.
        if (16 != bytes.size) {
            throw IllegalArgumentException("ByteArray's size must be 8")
        }
        // In little-endian order, bytes 0 to 7 form the first long and bytes 8 to 15 form the
        // second. The second long becomes the UUID's most significant half and the first its least
        // significant half.
        val bb = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val int0 = bb.getLong()
        val int1 = bb.getLong()
        return UUID(int1, int0)
    }

    /**
     * 通过蓝牙基础UUID和32位值生成UUID
     */
    fun generateFromBaseUuid(value: Long): UUID {
        // The 32-bit value is shifted into the top half of the high 64 bits. Example: 0x180A gives
        // 0x0000180A00000000, and adding 0x1000 makes 0x0000180A00001000. The fixed constant forms
        // the low 64 bits of every UUID this returns.
        val int1: Long = (value shl 32)
        return UUID(int1 + 0x1000L, -9223371485494954757L)
    }

    /**
     * 获取app主题色资源
     */
    fun getAppThemeColorRes(index: Int): Int {
        // Valid indices are 0 to 39. For any other index SparseArray.get returns null, and
        // indexing it throws.
        return appThemeArray[index][1]
    }

    fun getAppThemeIndexs(): ArrayList<Int> {
        val list = arrayListOf<Int>()
        // SparseArray keeps its keys sorted, so the list comes out in ascending order, 0 through
        // 39.
        for (i in 0 until appThemeArray.size()) {
            list.add(appThemeArray.keyAt(i))
        }
        return list
    }

    /**
     * 获取app主题style资源
     */
    fun getAppThemeStyle(index: Int): Int {
        return appThemeArray[index][0]
    }

    /**
     * 获取属性对应的颜色
     */
    fun getColorByAttrId(context: Context, attr: Int): Int {
        // The attribute is resolved against the context's current theme. Black is the fallback
        // when the attribute has no color value.
        val typedArray = context.obtainStyledAttributes(intArrayOf(attr))
        val color = typedArray.getColor(0, Color.BLACK)
        // TypedArray is a pooled object, so it is recycled as soon as the color has been read.
        typedArray.recycle()
        return color
    }

    fun getMimeType(filename: String): String {
        val type = "application/octet-stream"
        // The extension is taken from the name as if it were a URL. If no extension can be found
        // or mapped, the generic binary type is returned.
        val extension = MimeTypeMap.getFileExtensionFromUrl(filename) ?: return type
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: type
    }

    /**
     * 获取支持的编码集
     */
    fun getSupportedCharsets(): List<String> {
        // These four names are always offered. "hex" is listed first next to real charset names,
        // so callers must handle it before any Charset.forName call.
        val names = arrayListOf("hex", "us-ascii", "iso-8859-1", "utf-8")
        val otherNames = arrayOf("gbk", "gb2312", "gb18030")
        otherNames.forEach {
            try {
                // Charset.forName throws for names this runtime does not support, so each of the
                // three optional names is added only if it resolves.
                Charset.forName(it)
                names.add(it)
            } catch (e: Exception) {
            }
        }
        return names
    }

    /**
     * 获取开关按钮的背景色
     */
    fun getSwitchButtonBackColor(color: Int): ColorStateList {
        // ColorStateList uses the first state set that matches, so the disabled entries come
        // first. Otherwise a disabled, checked switch would match the plain checked entry.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled),

            intArrayOf(android.R.attr.state_pressed, -android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_pressed, android.R.attr.state_checked),

            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )
        // AND-ing with color limits the alpha without changing the RGB. Example: 0xFF2196F3
        // becomes 0x992196F3 when disabled and checked, and 0xCC2196F3 when checked. -0x333334 is
        // the opaque grey 0xFFCCCCCC.
        val trackColors = intArrayOf(
            0x99FFFFFF.toInt() and color, // disable checked
            -0x333334, // disable
            -0x333334, // pressed unchecked
            0xCCFFFFFF.toInt() and color, // pressed checked
            0xCCFFFFFF.toInt() and color, // checked
            -0x333334 // unchecked
        )
        return ColorStateList(states, trackColors)
    }

    /**
     * The login screen gets the social keys and the policy and agreement URLs as extras. With a
     * launcher, the result comes back through the caller's ActivityResultLauncher.
     */
    fun goLogin(context: Context, launcher: ActivityResultLauncher<Intent>? = null) {
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("qq_appid", "YOUR_QQ_APPID")
        intent.putExtra("weixin_appid", "")
        intent.putExtra("weibo_appkey", "YOUR_WEIBO_APPKEY")
        intent.putExtra("privacy_policy_url", PixelSppAppConfigHelper.getPolicyUrl())
        intent.putExtra("user_agreement_url", PixelSppAppConfigHelper.getUserAgreementUrl())
        if (launcher != null) {
            // LoginActivity未在运行时才启动
            if (AppHolder.getInstance().getActivity(LoginActivity::class.java.name) == null) {
                launcher.launch(intent)
            }
        } else {
            // Without a launcher, the guarded startActivity below applies the same
            // running-instance check.
            startActivity(context, intent)
        }
    }

    fun initBTManager(activity: Activity) {
        // Releasing first lets repeated calls reset the manager instead of stacking a second
        // initialization. It is initialized with the application, not the activity.
        BTManager.getInstance().release()
        BTManager.getInstance().initialize(activity.application)
    }

    fun isChinese(): Boolean {
        // Only the language is compared, so zh_CN, zh_TW and plain zh all count as Chinese.
        return Locale.CHINESE.language == Locale.getDefault().language
    }

    fun isSimpleChinese(): Boolean {
        val loc0 = Locale.SIMPLIFIED_CHINESE
        val loc1 = Locale.getDefault()
        // Both language and country must match zh_CN. Example: zh_TW fails the country check, and
        // plain zh with an empty country fails as well.
        return loc0.language == loc1.language && loc0.country == loc1.country
    }

    fun isTraditionalChinese(): Boolean {
        // True for zh_TW, zh_HK, or zh without a country; false for zh_CN and for non-Chinese
        // locales.
        return isChinese() && !isSimpleChinese()
    }

    fun isVip(): Boolean {
        val info = Api.cache().get(UserDetailInfo::class.java)
        // A missing cache entry, VIP info or expiry time counts as 0, which makes diff negative,
        // so the user is reported as not VIP.
        val diff = (info?.vipInfo?.expirationTime?.time ?: 0L) - System.currentTimeMillis()
        return diff > 0
    }

    /** 打开输出流 */
    @Throws(FileNotFoundException::class)
    fun openOutputStream(context: Context, parent: String, fileName: String): OutputStream? {
        // On Android Q and later the file goes through MediaStore, so no storage permission or
        // direct path is used. Older versions write straight into the public Downloads folder.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val url = MediaStore.Downloads.EXTERNAL_CONTENT_URI
            val path = "${Environment.DIRECTORY_DOWNLOADS}/${AppInfoUtil.getAppName()}/$parent"
            val resolver = context.contentResolver
            val value = ContentValues()
            value.put(
                MediaStore.MediaColumns.DISPLAY_NAME,
                "${FileUtils.getFileName(fileName, true)}_${System.currentTimeMillis() / 1000}.${FileUtils.getSuffix(fileName)}"
            )
            value.put(MediaStore.MediaColumns.RELATIVE_PATH, path)
            value.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(fileName))
            // If the insert returns null, the method returns null instead of throwing.
            resolver.insert(url, value)?.let(resolver::openOutputStream)
        } else {
            val targetFile = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "${AppInfoUtil.getAppName()}/$parent/$fileName"
            )
            // Missing parent folders are created first. FileOutputStream then truncates any file
            // already at that path.
            if (!targetFile.parentFile!!.exists()) {
                targetFile.parentFile!!.mkdirs()
            }
            FileOutputStream(targetFile)
        }
    }

    /**
     * 保存图片到相册
     */
    @Throws(FileNotFoundException::class)
    fun saveJpgImage(context: Context, input: InputStream, filename: String): Boolean {
        val fos: FileOutputStream
        var targetFile: File? = null
        var imageUri: Uri? = null
        // On Q and later the image is inserted into the primary external Images collection. A
        // failed insert throws FileNotFoundException, which the caller must handle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues()
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())

            val extVolumeUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val resolver = context.applicationContext.contentResolver
            imageUri = resolver.insert(extVolumeUri, contentValues)
                ?: throw FileNotFoundException("MediaStore insert failed")

            fos = resolver.openOutputStream(imageUri) as FileOutputStream
        } else {
            // Before Q the file is written straight into the public DCIM folder under the given
            // name.
            val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            targetFile = File(dcim, filename)
            fos = FileOutputStream(targetFile)
        }

        // Copies in 1024-byte chunks until read returns -1. The caller's input stream is closed
        // here on success and on failure.
        try {
            val buf = ByteArray(1024)
            var len: Int
            while ((input.read(buf).also { len = it }) != -1) {
                fos.write(buf, 0, len)
            }
            IOUtils.closeQuietly(input, fos)
            if (targetFile != null) {
                // Only the direct-file branch needs a media scan. A MediaStore insert already
                // registers the image.
                MediaScannerConnection.scanFile(context, arrayOf(targetFile.absolutePath), arrayOf("image/jpeg"), null)
            }
            return true
        } catch (e: Exception) {
            IOUtils.closeQuietly(input, fos)
            // On failure the partly written MediaStore row is deleted, so the gallery shows no
            // broken entry. Before Q, any partial file is left in DCIM.
            imageUri?.let { context.applicationContext.contentResolver.delete(it, null, null) }
            return false
        }
    }

    /**
     * 打开文件夹失败提示
     */
    fun showFolderOpenFailedDialog(activity: Activity) {
        // A passive notice: the null listener means the button only closes the dialog.
        DefaultAlertDialog(activity)
            .setMessage(R.string.open_folder_failed_warn)
            .setPositiveButton(R.string.got_it, null)
            .show()
    }

    /**
     * 弹出对话框输入UUID
     */
    fun showInputUuidDialog(
        activity: Activity,
        title: Int,
        positiveText: Int,
        defaultUuid: String,
        listener: PixelSppOnDialogButtonClickListener<String>
    ) {
        // No parent is passed because the view is handed to the dialog through setView.
        @SuppressLint("InflateParams")
        val contentView = activity.layoutInflater.inflate(R.layout.uuid_edittext, null) as EditText
        contentView.setText(defaultUuid)
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        val padding = UiUtils.dp2px(10f)
        val topPadding = UiUtils.dp2px(20f)
        val dialog = DefaultAlertDialog(activity)
        dialog.setTitle(title)
            .setView(contentView)
            .setViewPadding(padding, topPadding, padding, topPadding)
            .setSize((UiUtils.getDisplayScreenWidth() * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            .setPositiveButton(
                positiveText
            ) {
                // UUID.fromString serves as the format check. Example: "1234" throws, so a toast
                // appears and, with auto dismiss off, the dialog stays open for correction.
                try {
                    UUID.fromString(contentView.text.toString())
                    // The listener receives the dialog and must dismiss it itself, because a valid
                    // entry does not close it automatically.
                    listener.onClick(dialog, contentView.text.toString())
                } catch (e: Exception) {
                    ToastUtils.show(R.string.uuid_format_error_alert_msg)
                }
            }
            .setAutoDismiss(false)
            .setNegativeButton(R.string.cancel) { dialog.dismiss() }
            .show()
    }

    /**
     * 显示选择编码对话框
     */
    fun showSelectEncodingDialog(
        activity: Activity,
        current: String,
        callback: (String) -> Unit
    ) {
        // Each supported charset becomes a checkable row. It is marked checked only on an exact,
        // case-sensitive match with current.
        val list = arrayListOf<CheckableEntity>()
        getSupportedCharsets().forEach {
            list.add(
                CheckableEntity(
                    PixelSppStringValue(it), it == current
                )
            )
        }
        val listDialog = PixelSppSingleChoiceDialog(activity, list)
        listDialog.setTitle(R.string.encoding)
        listDialog.setOnItemClickListener { _, _, position, _ ->
            callback((list[position].data as PixelSppStringValue).value)
            listDialog.dismiss()
        }
        listDialog.show()
    }

    /**
     * 启动Activity，目标Activity未在运行时才启动
     */
    fun startActivity(context: Context, intent: Intent) {
        // The activity's class name comes from the intent component. An intent without an explicit
        // component is never launched.
        intent.component?.className?.let {
            // AppHolder tracking an instance of that class means it is running, so nothing is
            // started.
            if (AppHolder.getInstance().getActivity(it) == null) {
                context.startActivity(intent)
            }
        }
    }

    /**
     * 值更改动画
     */
    fun startAnimator(start: Int, end: Int, func: (Int) -> Unit) {
        val anim = ValueAnimator.ofInt(start, end)
        //插补器可在开始和结束之间提供过冲
        anim.interpolator = OvershootInterpolator(1.0f)
        anim.addUpdateListener {
            func(it.animatedValue as Int)
        }
        // The run lasts 200 ms. Each frame's value is cast to Int and passed to func on the
        // animator's thread.
        anim.duration = 200
        anim.start()
    }

    /**
     * 初始化主题
     */
    private fun initTheme() {
        // Each entry pairs a style with its primary color resource. Keys 0 to 39 are contiguous,
        // and getAppThemeIndexs returns them in that order.
        appThemeArray.put(0, intArrayOf(R.style.AppThemeBlue, R.color.colorPrimaryBlue))
        appThemeArray.put(1, intArrayOf(R.style.AppThemeRed, R.color.colorPrimaryRed))
        appThemeArray.put(2, intArrayOf(R.style.AppThemeGreen, R.color.colorPrimaryGreen))
        appThemeArray.put(3, intArrayOf(R.style.AppThemePurple, R.color.colorPrimaryPurple))
        appThemeArray.put(4, intArrayOf(R.style.AppThemeCoffee, R.color.colorPrimaryCoffee))
        appThemeArray.put(5, intArrayOf(R.style.AppThemeGold, R.color.colorPrimaryGold))
        appThemeArray.put(6, intArrayOf(R.style.AppThemeBrightGreen, R.color.colorPrimaryBrightGreen))
        appThemeArray.put(7, intArrayOf(R.style.AppThemeGray, R.color.colorPrimaryGray))
        appThemeArray.put(8, intArrayOf(R.style.AppThemePink, R.color.colorPrimaryPink))
        appThemeArray.put(9, intArrayOf(R.style.AppThemeDeepPink, R.color.colorPrimaryDeepPink))
        appThemeArray.put(10, intArrayOf(R.style.AppThemeOrange, R.color.colorPrimaryOrange))
        appThemeArray.put(11, intArrayOf(R.style.AppThemeWineRed, R.color.colorPrimaryRed))
        appThemeArray.put(12, intArrayOf(R.style.AppThemeOther1, R.color.colorPrimaryOther1))
        appThemeArray.put(13, intArrayOf(R.style.AppThemeOther2, R.color.colorPrimaryOther2))
        appThemeArray.put(14, intArrayOf(R.style.AppThemeOther3, R.color.colorPrimaryOther3))
        appThemeArray.put(15, intArrayOf(R.style.AppThemeOther4, R.color.colorPrimaryOther4))
        appThemeArray.put(16, intArrayOf(R.style.AppThemeOther5, R.color.colorPrimaryOther5))
        appThemeArray.put(17, intArrayOf(R.style.AppThemeOther6, R.color.colorPrimaryOther6))
        appThemeArray.put(18, intArrayOf(R.style.AppThemeOther7, R.color.colorPrimaryOther7))
        appThemeArray.put(19, intArrayOf(R.style.AppThemeOther8, R.color.colorPrimaryOther8))
        appThemeArray.put(20, intArrayOf(R.style.AppThemeOther9, R.color.colorPrimaryOther9))
        appThemeArray.put(21, intArrayOf(R.style.AppThemeOther10, R.color.colorPrimaryOther10))
        appThemeArray.put(22, intArrayOf(R.style.AppThemeOther11, R.color.colorPrimaryOther11))
        appThemeArray.put(23, intArrayOf(R.style.AppThemeOther12, R.color.colorPrimaryOther12))
        appThemeArray.put(24, intArrayOf(R.style.AppThemeOther13, R.color.colorPrimaryOther13))
        appThemeArray.put(25, intArrayOf(R.style.AppThemeOther14, R.color.colorPrimaryOther14))
        appThemeArray.put(26, intArrayOf(R.style.AppThemeOther15, R.color.colorPrimaryOther15))
        appThemeArray.put(27, intArrayOf(R.style.AppThemeOther16, R.color.colorPrimaryOther16))
        appThemeArray.put(28, intArrayOf(R.style.AppThemeOther17, R.color.colorPrimaryOther17))
        appThemeArray.put(29, intArrayOf(R.style.AppThemeOther18, R.color.colorPrimaryOther18))
        appThemeArray.put(30, intArrayOf(R.style.AppThemeOther19, R.color.colorPrimaryOther19))
        appThemeArray.put(31, intArrayOf(R.style.AppThemeOther20, R.color.colorPrimaryOther20))
        appThemeArray.put(32, intArrayOf(R.style.AppThemeOther21, R.color.colorPrimaryOther21))
        appThemeArray.put(33, intArrayOf(R.style.AppThemeOther22, R.color.colorPrimaryOther22))
        appThemeArray.put(34, intArrayOf(R.style.AppThemeOther23, R.color.colorPrimaryOther23))
        appThemeArray.put(35, intArrayOf(R.style.AppThemeOther24, R.color.colorPrimaryOther24))
        appThemeArray.put(36, intArrayOf(R.style.AppThemeOther25, R.color.colorPrimaryOther25))
        appThemeArray.put(37, intArrayOf(R.style.AppThemeOther26, R.color.colorPrimaryOther26))
        appThemeArray.put(38, intArrayOf(R.style.AppThemeOther27, R.color.colorPrimaryOther27))
        appThemeArray.put(39, intArrayOf(R.style.AppThemeOther28, R.color.colorPrimaryOther28))
    }

    init {
        // This runs once, when the object is first accessed, so the theme table is full before any
        // getter can read it.
        initTheme()
    }
}

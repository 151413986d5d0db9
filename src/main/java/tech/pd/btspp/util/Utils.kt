/*
 * Gathers the app's shared helpers: a theme table, locale checks, update prompts, saving files to
 * shared storage, small dialogs, network checks, Bluetooth UUID building, charset choices and
 * login or VIP state. The only mutable state inside the object is the theme table, filled once
 * when the object is first used. The update check also reads and writes one persisted timestamp,
 * so automatic prompts appear at most once a day. Writes to shared storage go through MediaStore
 * from Android Q on and through direct public-directory paths below it. openOutputStream relies on
 * getOutputFileName and getMimeType, and showSelectEncodingDialog relies on getSupportedCharsets.
 */
package tech.pd.btspp.util

import android.animation.ValueAnimator
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.webkit.MimeTypeMap
import android.widget.EditText

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes

import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.base.entity.CheckableEntity
import cn.wandersnail.commons.util.ContextUtils
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.IOUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import top.valvanix.spp.appupdater.PixelSppAppUpdateDialog as AppUpdateDialog
import top.valvanix.spp.login.PixelSppLoginActivity as LoginActivity
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.internal.utils.MarketUtil
import cn.wandersnail.widget.dialog.CommonDialog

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

import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.entity.PixelSppStringValue
import tech.pd.btspp.inter.PixelSppOnDialogButtonClickListener
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper
import tech.pd.btspp.ui.common.dialog.PixelSppSingleChoiceDialog
import tech.pd.btspp.ui.standard.main.MainActivity

object Utils {

    //主题与对应的颜色id
    private val appThemeArray = SparseArray<IntArray>()

    /**
     * Runs once, on first access to the object, so the table is full before any getter reads it.
     */
    init {
        initTheme()
    }

    private fun initTheme() {
        appThemeArray.put(0, intArrayOf(R.style.AppThemeBlue, R.color.colorPrimaryBlue))
        appThemeArray.put(1, intArrayOf(R.style.AppThemeRed, R.color.colorPrimaryRed))
        appThemeArray.put(2, intArrayOf(R.style.AppThemeGreen, R.color.colorPrimaryGreen))
        appThemeArray.put(3, intArrayOf(R.style.AppThemePurple, R.color.colorPrimaryPurple))
        appThemeArray.put(4, intArrayOf(R.style.AppThemeCoffee, R.color.colorPrimaryCoffee))
        appThemeArray.put(5, intArrayOf(R.style.AppThemeGold, R.color.colorPrimaryGold))
        appThemeArray.put(
            6,
            intArrayOf(R.style.AppThemeBrightGreen, R.color.colorPrimaryBrightGreen)
        )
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

    /**
     * Compares only the language code, so zh_CN, zh_TW and zh_HK all count as Chinese.
     */
    fun isChinese(): Boolean {
        return Locale.CHINESE.language == Locale.getDefault().language
    }

    /**
     * 根据文件名获取MimeType
     */
    fun getMimeType(filename: String): String {
        // A filename with no suffix and a suffix the platform map does not know both end in the
        // generic binary type. The first character of the suffix is dropped before the lookup.
        val type: String?
        val extension: String? = FileUtils.getSuffix(filename)
        type = if (extension == null) {
            "application/octet-stream"
        } else {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1))
        }
        return type ?: "application/octet-stream"
    }

    /**
     * 检查版本更新并根据需要提示更新。
     * @param manual 是否是用户手动检查
     */
    fun checkAppUpdateAndPrompt(dialog: AppUpdateDialog, manual: Boolean = false) {
        // The daily gate is skipped when an update is forced or the check is manual. Only an
        // automatic, unforced check returns early when the stored time falls on today.
        val last = MyApp.mmkv().decodeLong("last_update_prompt_time")
        val needForce = AppConfigHelper.needForceUpdateApp()
        if (!needForce) {
            if (!manual) {
                //不是手动检测的，今天已提示过则直接返回
                if (DateUtils.isToday(last)) {
                    return
                }
            }
        }

        // The updater dialog's own result wins. The market is only asked when that dialog reports
        // nothing new.
        if (dialog.hasNew()) {
            //记录本次提示时间
            MyApp.mmkv().encode("last_update_prompt_time", System.currentTimeMillis())
            dialog.show()
        } else {
            //检测应用市场是否有更新
            AppConfigHelper.let {
                if (it.marketHasNew()) {
                    //记录本次提示时间
                    MyApp.mmkv().encode("last_update_prompt_time", System.currentTimeMillis())
                    val content = buildString {
                        append("更新内容: \n")
                        // A null or empty feature text falls back to the fixed "known issues
                        // fixed" line.
                        if (it.appConfig?.universal?.newFeature.isNullOrEmpty()) {
                            append("修复已知问题")
                        } else {
                            append(it.appConfig?.universal?.newFeature)
                        }
                    }
                    val commonDialog =
                        CommonDialog(dialog.activity).setTitle(dialog.activity.getString(R.string.find_new_ver))
                            .setMessage(content)
                            .setMessageGravity(Gravity.START)
                    // With a forced update, the negative button becomes "exit". It dismisses the
                    // dialog and finishes the activity only when that activity is MainActivity.
                    if (needForce) {
                        commonDialog.setNegativeButton(
                            dialog.activity.getString(R.string.exit)
                        ) {
                            if (dialog.activity is MainActivity) {
                                commonDialog.dismiss()
                                dialog.activity.finish()
                            }
                        }
                    } else {
                        commonDialog.setNegativeButton(
                            dialog.activity.getString(R.string.ignore)
                        ) {
                            commonDialog.dismiss()
                        }
                    }
                    commonDialog
                        .setPositiveButton(dialog.activity.getString(R.string.update)) {
                            MarketUtil.navigateToAppMarket(dialog.activity)
                            // When the update is forced, the dialog stays open after the user is
                            // sent to the market. Together with setCancelable(false) and
                            // setAutoDismiss(false), this leaves no way to close it except exit.
                            if (!needForce) {
                                commonDialog.dismiss()
                            }
                        }
                        .setCancelable(false)
                        .setAutoDismiss(false).show()
                } else {
                    //手动检测时提示已是最新版本
                    if (manual) {
                        ToastUtils.show(R.string.current_version_new)
                    }
                }
            }
        }
    }

    fun getColorByAttrId(context: Context, attr: Int): Int {
        // Resolves the attribute against the context's current theme, returning black if it does
        // not resolve to a color. The typed array must be recycled after the read.
        val typedArray = context.obtainStyledAttributes(intArrayOf(attr))
        val color = typedArray.getColor(0, Color.BLACK)
        typedArray.recycle()
        return color
    }

    /**
     * The name [openOutputStream] gives [fileName] when it writes at [time]: on Q and later the
     * seconds are appended (log.txt -> log_1700000000.txt), below Q the name is kept.
     */
    fun getOutputFileName(fileName: String, time: Long): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return fileName
        }
        return FileUtils.getFileName(fileName, true) + "_" + time / 1000 + "." + FileUtils.getSuffix(fileName)
    }

    /**
     * From Q on, this inserts a Downloads row at Download/<app name>/<parent> with a timestamped
     * display name and returns null if the insert fails. Below Q, it opens a FileOutputStream on
     * the same relative path, creating parent folders, and an existing file there is truncated.
     * The caller owns and must close the returned stream.
     */
    @Throws(FileNotFoundException::class)
    fun openOutputStream(context: Context, parent: String, fileName: String, time: Long = System.currentTimeMillis()): OutputStream? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI
            // RELATIVE_PATH puts the file under the app-named folder without needing a real
            // filesystem path, which scoped storage requires.
            val relativePath =
                Environment.DIRECTORY_DOWNLOADS + "/" + AppInfoUtil.getAppName() + "/" + parent
            val resolver = context.contentResolver
            val contentValues = ContentValues().apply {
                put(
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    getOutputFileName(fileName, time)
                )
                put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(fileName))
            }
            // The MIME type comes from the unmodified name, so the timestamp suffix does not
            // affect the lookup.
            val uri = resolver.insert(contentUri, contentValues)
            if (uri != null) {
                return resolver.openOutputStream(uri)
            }
        } else {
            val dir =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "${AppInfoUtil.getAppName()}/$parent/$fileName")
            if (!dir.parentFile!!.exists()) {
                dir.parentFile!!.mkdirs()
            }
            return FileOutputStream(dir)
        }
        return null
    }

    /**
     * 将jpg图片保存至相册中，外部存储的DCIM目录
     */
    @Throws(FileNotFoundException::class)
    fun saveJpgImage(context: Context, input: InputStream, filename: String): Boolean {
        // From Q on, the image is inserted into the primary external images collection, and a
        // failed insert throws instead of returning false. Below Q, it is written straight into
        // DCIM. Bytes are copied in 1024-byte chunks, and any exception during the copy returns
        // false.
        val resolver: ContentResolver
        var uri: Uri? = null
        val outputStream: FileOutputStream
        var file: File? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                // 设置 MIME 类型
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                // 设置文件名
                put(MediaStore.Images.Media.DISPLAY_NAME, filename)
                put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
            }
            val collection =
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            resolver = context.applicationContext.contentResolver
            //插入结果不能为null
            uri = resolver.insert(collection, values) ?: throw FileNotFoundException("MediaStore insert failed")
            outputStream = resolver.openOutputStream(uri) as FileOutputStream
        } else {
            val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            file = File(dcim, filename)
            outputStream = FileOutputStream(file)
        }
        var success = true
        try {
            val buffer = ByteArray(1024)
            var bytesRead: Int
            while (input.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }
            // The streams are closed before scanning, so the scanner sees the complete file.
            IOUtils.closeQuietly(input, outputStream)
            // file is non-null only below Q, where MediaStore does not learn about the new file by
            // itself.
            if (file != null) {
                //保存到DCIM下需要调用此方法
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
            }
        } catch (e: Exception) {
            IOUtils.closeQuietly(input, outputStream)
            // Removes the half-written MediaStore row so no broken image stays in the gallery.
            uri?.let { context.applicationContext.contentResolver.delete(it, null, null) }
            success = false
        }
        return success
    }

    /**
     * The index is a table key, not a position, and only keys 0 to 39 are filled.
     */
    fun getAppThemeStyle(indexOfArray: Int): Int {
        return appThemeArray[indexOfArray][0]
    }

    fun getAppThemeColorRes(indexOfArray: Int): Int {
        return appThemeArray[indexOfArray][1]
    }

    /**
     * Returns the keys in ascending order, 0 through 39, which is the order theme pickers receive
     * them.
     */
    fun getAppThemeIndexs(): ArrayList<Int> {
        val indexs = ArrayList<Int>()
        for (i in 0 until appThemeArray.size()) {
            indexs.add(appThemeArray.keyAt(i))
        }
        return indexs
    }

    /**
     * 开始动画，范围[startValue, endValue]
     */
    fun startAnimator(startValue: Int, endValue: Int, func: (value: Int) -> Unit) {
        val animator = ValueAnimator.ofInt(startValue, endValue)
        // With tension 1, the interpolator overshoots, so func can briefly receive values past
        // endValue before it settles on endValue at the end of the 200 ms run.
        animator.interpolator = OvershootInterpolator(1f)
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            func.invoke(value)
        }
        animator.duration = 200
        animator.start()
    }

    /**
     * 根据颜色生成开关按钮的背景颜色，alpha为153和204两种
     */
    fun getSwitchButtonBackColor(color: Int): ColorStateList {
        // ColorStateList uses the first state set that matches, so order matters. The disabled and
        // checked entry must come before the plain disabled one, and the pressed entries before
        // plain checked and unchecked.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed, -android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_pressed, android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )
        // -0x66000001 is the mask 0x99FFFFFF and -0x33000001 is 0xCCFFFFFF. Each keeps the RGB and
        // ANDs the alpha, so opaque 0xFF336699 becomes 0x99336699 (alpha 153) or 0xCC336699 (alpha
        // 204).
        val backColors = intArrayOf(
            color and -0x66000001, Color.LTGRAY,
            Color.LTGRAY, color and -0x33000001, color and -0x33000001,
            Color.LTGRAY
        )
        return ColorStateList(states, backColors)
    }

    fun showInputUuidDialog(
        activity: Activity,
        @StringRes titleRes: Int,
        @StringRes positiveButtonTextRes: Int,
        defaultUuid: String,
        listener: PixelSppOnDialogButtonClickListener<String>
    ) {
        // Inflated with no parent, then shown as the dialog's view at 13 dp text, with 10/20 dp
        // padding and 90% of the screen width.
        val editText = activity.layoutInflater.inflate(R.layout.uuid_edittext, null) as EditText
        editText.setText(defaultUuid)
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        val hor = ContextUtils.dp2px(10f)
        val ver = ContextUtils.dp2px(20f)
        val dialog = CommonDialog(activity)
        dialog.setTitle(titleRes).setView(editText)
            .setViewPadding(hor, ver, hor, ver)
            .setSize(
                (ContextUtils.getScreenWidth() * 0.9).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            .setPositiveButton(positiveButtonTextRes) {
                // Any exception in this block, including one thrown by the listener, shows the
                // UUID-format toast. Because auto-dismiss is off, the dialog stays open on a bad
                // value, and on success the listener receives the raw text and must dismiss the
                // dialog itself.
                try {
                    val uuid = UUID.fromString(editText.text.toString())
                    listener.onClick(dialog, editText.text.toString())
                } catch (e: java.lang.Exception) {
                    ToastUtils.show(R.string.uuid_format_error_alert_msg)
                }
            }.setAutoDismiss(false).setNegativeButton(R.string.cancel) {
                dialog.dismiss()
            }.show()
    }

    /**
     * 检测网络是否可用，若不可用，提示设置网络。
     */
    fun checkNetAndWarn(activity: Activity, callback: (available: Boolean) -> Unit = {}) {
        // The warning appears only when the checker reports no network and ads may be shown.
        // Otherwise the callback gets true at once.
        if (!MyApp.getInstance().pixelSppNoNetworkChecker.isNetworkAvailable && MyApp.getInstance().canShowAd()) {
            // Dismisses any earlier warning first, so at most one such dialog is tracked on the
            // application.
            MyApp.getInstance().noNetDialog?.dismiss()
            MyApp.getInstance().noNetDialog = CommonDialog(activity)
                .setTitle(R.string.waring)
                .setMessage(R.string.no_net_warn)
                .setPositiveButton(R.string.go_settings) {
                    activity.startActivity(Intent(Settings.ACTION_SETTINGS))
                    callback(true)
                }
                .setNegativeButton(R.string.ignore) {
                    callback(false)
                }.setCancelable(false).show()
        } else {
            callback(true)
        }
    }

    /**
     * 通过检查https://www.baidu.com和https://translate.google.cn/的访问是否成功来判断是否能联网
     */
    fun checkNetwork(callback: (Boolean) -> Unit) {
        // Network I/O runs on the app executor, because it cannot run on the main thread.
        MyApp.getInstance().executor.execute {
            var connection: HttpURLConnection? = null
            var ok = false
            try {
                // A connection that opens counts as online. The response is never read, and the
                // second host is tried only if the first fails.
                connection = URL("https://www.baidu.com").openConnection() as HttpURLConnection
                connection.connect()
                ok = true
            } catch (e: Exception) {
            }
            if (!ok) {
                connection?.disconnect()
                try {
                    connection =
                        URL("https://translate.google.cn/").openConnection() as HttpURLConnection
                    connection.connect()
                    ok = true
                } catch (e: Exception) {
                }
            }
            connection?.disconnect()
            // Posts the result to the main looper, so the callback can touch views directly.
            Handler(Looper.getMainLooper()).post {
                callback(ok)
            }
        }
    }

    /**
     * 从低字节到高字节
     */
    fun generateBluetoothUuid(bytes: ByteArray): UUID {
        // The bytes are read in reverse: bytes[0..7] become the low long and bytes[8..15] the high
        // long, both little-endian. So bytes[15] is the first byte of the UUID text and bytes[0]
        // is the last.
        if (bytes.size != 16) {
            throw IllegalArgumentException("ByteArray's size must be 16")
        }
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val lower = buffer.long
        val high = buffer.long
        return UUID(high, lower)
    }

    /**
     * Builds a full UUID from a 16-bit Bluetooth short UUID on the standard Bluetooth base UUID.
     * The value is shifted into bits 32 to 47 of the high long, so 0x180F gives
     * 0000180f-0000-1000-8000-00805f9b34fb. The low half is written as an unsigned literal because
     * it exceeds Long.MAX_VALUE.
     */
    fun generateFromBaseUuid(short16Bits: Long): UUID {
        //0x0000 0000 0000 1000 8000 0080 5F9B 34FB
        return UUID(0x00001000 + (short16Bits shl 32), 0x800000805F9B34FBuL.toLong())
    }

    fun getSupportedCharsets(): List<String> {
        // These four entries are always offered in this order, and "hex" is a display mode, not a
        // Charset name.
        val list = arrayListOf("hex", "us-ascii", "iso-8859-1", "utf-8")
        val cns = arrayOf("gbk", "gb2312", "gb18030")
        for (cn in cns) {
            try {
                // Each Chinese charset is added only if the runtime resolves it. One missing
                // charset is skipped without affecting the others.
                Charset.forName(cn)
                list.add(cn)
            } catch (e: Exception) {
            }
        }
        return list
    }

    fun isSimpleChinese(): Boolean {
        // Needs both language zh and country CN, so zh_SG fails this test and is counted as
        // traditional by isTraditionalChinese.
        return Locale.SIMPLIFIED_CHINESE.language == Locale.getDefault().language && Locale.SIMPLIFIED_CHINESE.country == Locale.getDefault().country
    }

    fun isTraditionalChinese(): Boolean {
        return isChinese() && !isSimpleChinese()
    }

    /**
     * 启动登录界面
     */
    fun goLogin(context: Context, launcher: ActivityResultLauncher<Intent>? = null) {
        // Both agreement URLs are passed as extras for the login screen to show.
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("privacy_policy_url", AppConfigHelper.policyUrl)
        intent.putExtra("user_agreement_url", AppConfigHelper.userAgreementUrl)
        if (launcher != null) {
            //不允许多次启动
            if (AppHolder.getInstance().getActivity(LoginActivity::class.java.name) == null) {
                launcher.launch(intent)
            }
        } else {
            startActivity(context, intent)
        }
    }

    fun startActivity(context: Context, intent: Intent) {
        // Only explicit intents are started. An intent with no component is dropped silently, as
        // is one whose activity is already alive.
        intent.component?.className?.let {
            //不允许多次启动
            if (AppHolder.getInstance().getActivity(it) == null) {
                context.startActivity(intent)
            }
        }
    }

    fun startActivity(context: Context, cls: Class<*>) {
        startActivity(context, Intent(context, cls))
    }

    /**
     * The cached login, or null when logged out.
     */
    val loginVO: LoginVO?
        get() = Api.cache().get(LoginVO::class.java)

    fun initBTManager(activity: Activity) {
        //提前初始化
        BTManager.getInstance().release()
        BTManager.getInstance().initialize(activity.application)
    }

    /** Records that a function was used; the program has no usage-statistics service, so it is only logged. */
    fun uploadFuncUsage(funcName: String) {
        Logger.d("Utils", "func usage: $funcName")
    }

    fun isVip(): Boolean {
        // A missing user cache, VIP info or expiration time falls back to 0, which reads as not
        // VIP. The comparison is strict, so an expiry equal to now counts as expired.
        val time = Api.cache().get(UserDetailInfo::class.java)?.vipInfo?.expirationTime?.time
            ?: 0L//vip到期时间的时间戳，时间相同则为到期
        return time - System.currentTimeMillis() > 0
    }

    fun showFolderOpenFailedDialog(activity: Activity) {
        CommonDialog(activity).setMessage(R.string.open_folder_failed_warn)
            .setPositiveButton(R.string.got_it, null).show()
    }

    fun showSelectEncodingDialog(activity: Activity, current: String, callback: (String) -> Unit) {
        val entities = arrayListOf<CheckableEntity<PixelSppStringValue>>()
        getSupportedCharsets().forEach {
            // An entry starts checked only when its name exactly equals current, compared
            // case-sensitively.
            entities.add(CheckableEntity(PixelSppStringValue(it), it == current))
        }
        val dialog = PixelSppSingleChoiceDialog(activity, entities)
        dialog.setTitle(R.string.encoding)
        // position indexes the same list the dialog was built from, so the callback gets the
        // clicked charset name before the dialog closes.
        dialog.setOnItemClickListener { _, _, position, _ ->
            val item = entities[position]
            callback(item.data.value)
            dialog.dismiss()
        }
        dialog.show()
    }
}

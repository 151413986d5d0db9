/*
 * Shows a bottom-anchored dialog that cannot be cancelled and asks whether to send the previous
 * crash's stack to a server, then runs the upload as a small state machine. Pressing report
 * disables both buttons. If the API is already initialized, it uploads at once. Otherwise it
 * starts initialization with a 15-second timeout, and the init callback or the timeout decides
 * what follows. Success clears the pending crash, dismisses the dialog and calls onFinished. Any
 * failure resets the shared uploading and uploadRequested flags, re-enables the buttons and shows
 * an error status so the user can retry or skip.
 */
package tech.pd.btspp.ui.crash

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import apiinit.InitProvider
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.SimpleRespCallback
import cn.wandersnail.internal.api.entity.InitResult
import cn.wandersnail.internal.utils.SysInfoUtil
import cn.wandersnail.widget.dialog.BaseDialog
import com.tencent.mmkv.MMKV
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.helper.CrashContext
import tech.pd.btspp.helper.CrashReporter

/** 上次异常的确认上报对话框。 */
class CrashReportDialog constructor(
    private val activity: Activity,
    private val crashContent: String,
    private val eventId: String,
    private val onFinished: (() -> Unit)? = null
) : BaseDialog<CrashReportDialog>(
    activity,
    R.layout.crash_report_dialog,
    R.style.DialogThemeEdgeToEdge
) {
    private val tvStatus = view.findViewById<TextView>(R.id.tvStatus)!!
    private val btnCancel = view.findViewById<View>(R.id.btnCancel)!!
    private val btnReport = view.findViewById<View>(R.id.btnReport)!!
    private val handler = Handler(Looper.getMainLooper())

    /**
     * uploading is true from startReport until success or onReportFailed, and it blocks both skip
     * and repeated report clicks. uploadRequested marks that uploadCrashLog has already been
     * called in this attempt, so the timeout is ignored once the request is out.
     */
    private var uploading = false
    private var uploadRequested = false

    /**
     * Runs 15 s after initialization starts and fails the attempt if no upload was requested yet.
     * An init result that arrives later is dropped, because onReportFailed clears uploading and
     * onInitComplete returns early.
     */
    private val timeoutTask = Runnable {
        if (uploading && !uploadRequested) {
            onReportFailed("连接服务器超时，请稍后重试")
        }
    }

    /**
     * Callbacks handed to the API initializer. Only onInitComplete affects the dialog, and only
     * while an attempt is in progress; for example, init finishing after a timeout failure does
     * nothing.
     */
    private val provider = object : InitProvider {
        override fun logEnabled(): Boolean = false

        override fun policyAgreed(): Boolean = true

        override fun isDebugMode(): Boolean = false

        override fun getMMKV(): MMKV = MyApp.mmkv()

        override fun appInitDataFiltering(): Set<String> = LinkedHashSet()

        override fun onInitComplete(result: InitResult) {
            if (!uploading) return
            // Cancels the pending timeout so it cannot report a failure after init has already
            // answered.
            handler.removeCallbacks(timeoutTask)
            if (result == InitResult.SUCCESS) {
                upload()
            } else {
                onReportFailed("服务器连接失败，请稍后重试")
            }
        }
    }

    init {
        view.findViewById<TextView>(R.id.tvStack)!!.text = CrashContext.displayStack(crashContent)
        btnCancel.setOnClickListener { skip() }
        btnReport.setOnClickListener { startReport() }

        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setGravity(Gravity.BOTTOM)
        // Back key and outside taps are disabled, so the dialog closes only through skip or a
        // successful upload. Both paths go through finishReport.
        setCancelable(false)
        setAnimation(R.style.DialogAnimFromBottom)
        applyInsets(view.findViewById(R.id.panel)!!)
    }

    /** 系统栏透明、内容铺满窗口，面板底部加上系统栏 inset。 */
    private fun applyInsets(panel: View) {
        window.run {
            // 透明系统栏，内容铺满窗口
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                isNavigationBarContrastEnforced = false
            }

            WindowCompat.setDecorFitsSystemWindows(this, false)
            WindowCompat.getInsetsController(this, decorView).apply {
                isAppearanceLightStatusBars = false
                isAppearanceLightNavigationBars = true
            }
        }

        // Captured once so each insets pass adds to the layout padding instead of stacking. For
        // example, padding 16 with a 48 bar gives 64 on every pass, not 112 on the second.
        val originalPaddingBottom = panel.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(panel) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(bottom = originalPaddingBottom + bars.bottom)
            insets
        }
    }

    /** 优先使用已保存的 clientId，否则取 ANDROID_ID（为空时用包名）的 MD5。 */
    private fun devId(): String {
        val sp = SysInfoUtil.getClientIdFromSharedPreferences(activity)
        if (!sp.isNullOrBlank()) return sp
        val androidId = Settings.Secure.getString(
            activity.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        val seed = if (androidId.isNullOrBlank()) activity.packageName else androidId
        return EncryptUtils.getMD5Code(seed)
    }

    private fun skip() {
        if (uploading) return
        finishReport()
    }

    /**
     * Shared end path for skip and successful upload. It clears the pending crash through
     * CrashReporter before dismissing, then notifies the caller.
     */
    private fun finishReport() {
        handler.removeCallbacks(timeoutTask)
        CrashReporter.clearPending()
        dismiss()
        onFinished?.invoke()
    }

    private fun startReport() {
        if (uploading) return
        uploading = true
        uploadRequested = false
        setButtonsEnabled(false)
        showStatus("正在上报…", false)

        // Already initialized, so it uploads directly and no timeout is armed.
        if (Api.instance().getInitResult() == InitResult.SUCCESS) {
            upload()
            return
        }

        // Armed before initialize so that a callback which never arrives still ends the attempt.
        // It is removed right away if initialize returns false.
        handler.postDelayed(timeoutTask, 15_000L)
        if (!Api.instance().initialize(
                activity.application,
                "YOUR_APP_KEY",
                provider
            )
        ) {
            handler.removeCallbacks(timeoutTask)
            onReportFailed("上报初始化失败，请稍后重试")
        }
    }

    private fun upload() {
        // Keeps uploadCrashLog to one call per attempt, for example if onInitComplete arrives
        // twice.
        if (uploadRequested) return
        uploadRequested = true
        Api.instance().uploadCrashLog(
            devId(),
            "Android ${Build.VERSION.RELEASE}",
            eventId,
            crashContent,
            object : SimpleRespCallback {
                override fun onResponse(success: Boolean, code: Int, msg: String) {
                    if (success) {
                        ToastUtils.showShort("崩溃信息已上报，感谢反馈")
                        finishReport()
                    } else {
                        onReportFailed("上报失败：$msg")
                    }
                }
            }
        )
    }

    /**
     * Resets both flags so the next click starts a fresh attempt, and re-enables Cancel so the
     * user can still skip.
     */
    private fun onReportFailed(msg: String) {
        uploading = false
        uploadRequested = false
        setButtonsEnabled(true)
        showStatus(msg, true)
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        btnCancel.isEnabled = enabled
        btnReport.isEnabled = enabled
    }

    private fun showStatus(msg: String, isError: Boolean) {
        tvStatus.visibility = View.VISIBLE
        tvStatus.text = msg
        tvStatus.setTextColor(
            activity.getColor(
                if (isError) R.color.errorColor else R.color.subTextColor
            )
        )
    }

    /**
     * Removes the timeout on any dismissal so it cannot update the status view after the dialog is
     * gone.
     */
    override fun onDismiss() {
        handler.removeCallbacks(timeoutTask)
    }
}

/*
 * Shows a full-width consent sheet that rises from the bottom of the screen. The sheet has links
 * to the privacy policy and the user agreement, plus agree and refuse buttons. The init block
 * styles it, makes it non-cancelable and wires both links to open WebViewActivity. setCallback
 * attaches the buttons to the caller's handler. Each show call picks the tip text and the
 * agreement link's visibility from whether a user-agreement URL is configured.
 */
package tech.pd.btspp.ui.common.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.wandersnail.widget.listener.RejectFastClickListener
import cn.wandersnail.widget.listener.RejectableClickCallback

import tech.pd.btspp.R
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper
import tech.pd.btspp.ui.common.others.WebViewActivity

class PixelSppPrivacyPolicyDialog(
    activity: Activity
) : BaseDialog<PixelSppPrivacyPolicyDialog>(activity, R.layout.pixel_spp_privacy_policy_dialog) {
    /**
     * Each lookup uses !!, so a layout missing any of these ids throws while the dialog is being
     * constructed.
     */
    private val tvPolicy: TextView = view.findViewById(R.id.tvPolicy)!!
    private val btnAgree: TextView = view.findViewById(R.id.btnAgree)!!
    private val btnRefuse: TextView = view.findViewById(R.id.btnRefuse)!!
    private val tvTip: TextView = view.findViewById(R.id.tvTip)!!
    private val tvUserAgreement: TextView = view.findViewById(R.id.tvUserAgreement)!!

    init {
        setSize(UiUtils.getDisplayScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Back presses and outside taps cannot close the sheet, so it closes only through the
        // agree or refuse buttons.
        setCancelable(false)
        setGravity(Gravity.BOTTOM)
        setAnimation(R.style.DialogAnimFromBottom)
        val bg = SolidDrawableBuilder()
        bg.setNormalColor(Color.WHITE)
        bg.round(UiUtils.dp2pxF(18f), UiUtils.dp2pxF(18f))
        // The white rounded drawable replaces the root view's background from the layout.
        view.background = bg.build()
        // Taps are filtered with a 1000 ms window; rejected taps go to the empty onReject, so
        // quick repeated taps do nothing extra.
        tvPolicy.setOnClickListener(RejectFastClickListener(1000, object : RejectableClickCallback {
            override fun onAccept(v: View?) {
                val intent = Intent(activity, WebViewActivity::class.java)
                // The page title and the address are passed as the "title" and "url" extras.
                intent.putExtra("title", activity.getString(R.string.privacy_policy))
                intent.putExtra("url", AppConfigHelper.getPolicyUrl())
                activity.startActivity(intent)
            }

            override fun onReject(v: View?) {}
        }))
        tvUserAgreement.setOnClickListener(RejectFastClickListener(1000, object : RejectableClickCallback {
            override fun onAccept(v: View?) {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("title", "用户协议")
                intent.putExtra("url", AppConfigHelper.getUserAgreementUrl())
                activity.startActivity(intent)
            }

            override fun onReject(v: View?) {}
        }))
    }

    /**
     * Until this is called, no click listeners are set on the buttons here. Each button dismisses
     * the sheet before invoking the callback, true for agree and false for refuse, and calling
     * this again replaces both handlers.
     */
    fun setCallback(callback: (Boolean) -> Unit) {
        btnAgree.setOnClickListener {
            dismiss()
            callback.invoke(true)
        }
        btnRefuse.setOnClickListener {
            dismiss()
            callback.invoke(false)
        }
    }

    override fun show(): PixelSppPrivacyPolicyDialog {
        // The URL is read on every show, so a URL that becomes configured later takes effect the
        // next time the sheet is shown.
        val url = AppConfigHelper.getUserAgreementUrl()
        // A null or empty URL counts as no user agreement, and the tip text without that reference
        // is used.
        if (!url.isNullOrEmpty()) {
            tvTip.text = "我们在向您提供服务时需要使用您的相关信息：读取剪切板以保证复制粘贴功能使用，获取您的设备标识符（IMEI、IDFA、Android ID、MAC、OAID、IMSI等相关信息）以便识别您的设备用于用户量统计和广告内容的正常展示，获取您的安装程序列表以便我们可以确认您是否安装了我们所推广的软件，我们使用的一些第三方SDK会获取运行中的进程用来检测是否有作弊软件运行。以上信息在您同意《隐私政策》后，可能在任意情况下获取，包括静默状态或后台。详情请查看《隐私政策》和《用户协议》，请务必在仔细阅读后，返回点击“同意”按钮才能继续使用本应用。本应用运行时会向您申请必要的系统权限，具体权限使用说明请查看《隐私政策》。\n" +
                "声明：本应用严格遵守合规要求，不会在用户不同意情况下收集任何个人信息。"
            tvUserAgreement.visibility = View.VISIBLE
        } else {
            tvTip.text = "我们在向您提供服务时需要使用您的相关信息：读取剪切板以保证复制粘贴功能使用，获取您的设备标识符（IMEI、IDFA、Android ID、MAC、OAID、IMSI等相关信息）以便识别您的设备用于用户量统计和广告内容的正常展示，获取您的安装程序列表以便我们可以确认您是否安装了我们所推广的软件，我们使用的一些第三方SDK会获取运行中的进程用来检测是否有作弊软件运行。以上信息在您同意《隐私政策》后，可能在任意情况下获取，包括静默状态或后台。详情请查看《隐私政策》，请务必在仔细阅读后，返回点击“同意”按钮才能继续使用本应用。本应用运行时会向您申请必要的系统权限，具体权限使用说明请查看《隐私政策》。\n" +
                    "声明：本应用严格遵守合规要求，不会在用户不同意情况下收集任何个人信息。"
        }
        // The base show result is cast back so callers keep the concrete dialog type.
        return super.show() as PixelSppPrivacyPolicyDialog
    }
}

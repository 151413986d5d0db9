/*
 * Holds the form state for the email register and reset screen, checks the input and calls Api to
 * register, reset the password or request a verify code. A repeating timer, started in onCreate
 * and stopped in onDestroy, reads the last successful send time from the default MMKV. From it the
 * timer decides whether a code may be sent and sets the countdown text. sendCode writes that time
 * only after a successful send. The checks set loading to true before a request, each callback
 * sets it back to false, and success is reported once through actionSuccess.
 */
package top.valvanix.spp.register

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespCallback
import cn.wandersnail.internal.api.entity.req.EmailRegisterReq
import cn.wandersnail.internal.utils.AppInfoUtil

import com.tencent.mmkv.MMKV

import top.valvanix.spp.PixelSppBaseViewModel
import top.valvanix.spp.entity.PixelSppEvent

class PixelSppRegisterResetEmailViewModel : PixelSppBaseViewModel() {
    /**
     * 0 means register and any other value means reset; the Activity sets it from its intent.
     */
    var type = 0
    val title = MutableLiveData<String>()
    val actionStr = MutableLiveData<String>()
    val email = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val passwordHint = MutableLiveData<String>()
    val code = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Stays false until the first timer tick, so sendCode does nothing before then.
     */
    private var canSendCode = false
    val sendText = MutableLiveData<String>()
    val actionSuccess = MutableLiveData<PixelSppEvent<Unit>>()

    companion object {
        //上次成功发送验证的时间
        private const val MMKV_KEY_CODE_LAST_SEND_TIME = "CODE_LAST_SEND_TIME"
    }

    // Ticks every second to update the resend countdown
    private val myTimer = object : AbstractTimer(true) {
        // Example: 45 s after a send, l is 45, so canSendCode is false and the text counts 15
        // seconds. When no time is stored, decodeLong gives 0, the gap is huge and sending is
        // allowed.
        override fun onTick() {
            val decodeLong = MMKV.defaultMMKV().decodeLong(MMKV_KEY_CODE_LAST_SEND_TIME)
            val d = System.currentTimeMillis() - decodeLong
            // Integer division truncates, so 59999 ms gives 59 and sending stays blocked until the
            // full 60 s have passed.
            val l = d / 1000
            canSendCode = l >= 60
            sendText.value = if (l >= 60) "获取验证码" else { "${60 - l}秒后重发" }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        myTimer.start(0L, 1000L)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        myTimer.stop()
    }

    /**
     * Shared by register and resetPassword. It clears loading on both outcomes and shows the
     * server message on failure.
     */
    private val actionCallback = object : RespCallback() {
        override fun onResponse(success: Boolean, status: Int, msg: String) {
            loading.value = false
            if (success) {
                actionSuccess.value = PixelSppEvent(Unit)
            } else {
                ToastUtils.show(msg)
            }
        }
    }

    fun register() {
        if (checkBeforeAction()) {
            Api.instance().registerByEmail(createBody(), actionCallback)
        }
    }

    fun resetPassword() {
        if (checkBeforeAction()) {
            Api.instance().resetPasswordByEmail(createBody(), actionCallback)
        }
    }

    /**
     * Checks email, then password, then code, and stops at the first failure with a toast. On
     * success it sets loading to true, so the caller must go on to send a request whose callback
     * clears it.
     */
    private fun checkBeforeAction(): Boolean {
        if (!isEmailRight()) {
            return false
        }
        val s = password.value
        if (s.isNullOrEmpty()) {
            ToastUtils.show("密码不能为空")
            return false
        }
        val s2 = code.value
        if (s2.isNullOrEmpty()) {
            ToastUtils.show("验证码不能为空")
            return false
        }
        loading.value = true
        return true
    }

    /**
     * Checks the cooldown before the email, and leaves loading untouched on an early return.
     */
    fun sendCode() {
        if (!canSendCode) {
            return
        }
        if (!isEmailRight()) {
            return
        }
        loading.value = true
        Api.instance().requestEmailVerifyCode(email.value!!, if (type == 0) "用于注册${AppInfoUtil.getAppName()}" else "用于重置${AppInfoUtil.getAppName()}密码", object : RespCallback() {
            override fun onResponse(success: Boolean, status: Int, msg: String) {
                loading.value = false
                ToastUtils.show(if (success) "验证码发送成功" else "验证码发送失败")
                if (success) {
                    // A failed send stores nothing, so it does not start the 60-second cooldown.
                    MMKV.defaultMMKV().encode(MMKV_KEY_CODE_LAST_SEND_TIME, System.currentTimeMillis())
                }
            }
        })
    }

    private fun isEmailRight(): Boolean {
        val value = this.email.value
        if (value == null || !"^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,4}$".toRegex().matches(value)) {
            ToastUtils.show("邮箱格式不正确")
            return false
        }
        return true
    }

    /**
     * The non-null assertions depend on checkBeforeAction having passed for the email, password
     * and code.
     */
    private fun createBody(): EmailRegisterReq {
        val body = EmailRegisterReq()
        body.email = this.email.value!!
        body.code = this.code.value!!
        body.password = this.password.value!!
        return body
    }
}

/*
 * Holds the email login form state and sends it to Api.loginByEmail, toggling loading around the
 * request. On success it caches the returned LoginVO, saves the email under login_email so the
 * next screen starts prefilled, and emits a one-shot loginSuccess event.
 */
package top.valvanix.spp.login

import androidx.lifecycle.MutableLiveData

import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.req.EmailLoginReq
import cn.wandersnail.internal.api.entity.resp.LoginVO

import com.tencent.mmkv.MMKV

import top.valvanix.spp.PixelSppBaseViewModel
import top.valvanix.spp.entity.PixelSppEvent

/**
 * 邮箱登录
 *
 */
internal class PixelSppEmailLoginViewModel : PixelSppBaseViewModel() {
    /**
     * Null on first use, when nothing has been saved under login_email yet.
     */
    val email = MutableLiveData<String>().apply {
        value = MMKV.defaultMMKV().decodeString("login_email")
    }
    val password = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val loginSuccess = MutableLiveData<PixelSppEvent<Unit>>()
    
    fun login() {
        // Email is checked first, so with both fields empty only the email toast appears and no
        // request is sent.
        if (email.value.isNullOrEmpty()) {
            ToastUtils.show("邮箱不能为空")
            return
        }
        if (password.value.isNullOrEmpty()) {
            ToastUtils.show("密码不能为空")
            return
        }
        loading.value = true
        val req = EmailLoginReq()
        req.email = email.value!!
        req.password = password.value!!
        Api.instance().loginByEmail(req, object : RespDataCallback<LoginVO> {
            override fun onResponse(success: Boolean, code: Int, msg: String, vo: LoginVO?) {
                loading.value = false
                if (success) {
                    // Skipped when vo is null, yet the email is still saved and success is still
                    // signalled.
                    vo?.run { Api.cache().cache(this) }
                    MMKV.defaultMMKV().encode("login_email", email.value!!)
                    loginSuccess.value = PixelSppEvent(Unit)
                } else {
                    ToastUtils.show(msg)
                }
            }
        })
    }
}

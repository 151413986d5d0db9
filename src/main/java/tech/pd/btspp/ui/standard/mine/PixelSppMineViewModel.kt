/*
 * Holds LiveData for the account screen and runs account cancellation and logout through Api. Each
 * call sets loading to true before the request and back to false in its callback. Clearing the
 * cached LoginVO and UserDetailInfo, followed by posting the login-required string on the default
 * EventBus, lets subscribers respond to the signed-out state. Nothing in this file writes nickname
 * or vipState.
 */
package tech.pd.btspp.ui.standard.mine

import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespCallback
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel
import org.greenrobot.eventbus.EventBus

class PixelSppMineViewModel : BaseViewModel() {
    val nickname = MutableLiveData<String>()
    val vipState = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()

    fun cancelAccount() {
        // loading is set with value rather than postValue, so these methods must be called on the
        // main thread.
        loading.value = true
        Api.instance().cancelAccount(object : RespCallback() {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                loading.value = false
                val text: String
                if (success) {
                    // The cache is cleared only on success, so a failed cancellation keeps the
                    // session and only shows a toast.
                    Api.cache().clean(LoginVO::class.java)
                    Api.cache().clean(UserDetailInfo::class.java)
                    EventBus.getDefault().post("top.valvanix.spptool.ACTION_ON_LOGIN_REQUIRED")
                    text = "账号注销成功"
                } else {
                    text = "注销失败"
                }
                // A toast appears for either outcome.
                ToastUtils.showShort(text)
            }
        })
    }

    fun logout() {
        loading.value = true
        Api.instance().logout(object : RespCallback() {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                loading.value = false
                // Logout clears the cache and posts the event whatever the server returns, so the
                // user is signed out locally even if the call fails.
                Api.cache().clean(LoginVO::class.java)
                Api.cache().clean(UserDetailInfo::class.java)
                EventBus.getDefault().post("top.valvanix.spptool.ACTION_ON_LOGIN_REQUIRED")
            }
        })
    }
}

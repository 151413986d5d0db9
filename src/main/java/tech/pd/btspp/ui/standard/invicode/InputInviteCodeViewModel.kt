/*
 * Holds the invite-code form state and submits it to the server. The activity writes the typed
 * code into code and watches loading and submitSuccess. On submit, an empty or null code only
 * shows a prompt. Otherwise loading is raised and setRegisterInviteCode runs. If that succeeds,
 * the cached login record is marked as invited and user info is fetched again, then a message is
 * shown and submitSuccess is posted. If it fails, the server's error message is shown.
 */
package tech.pd.btspp.ui.standard.invicode

import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.MessageUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.callback.SimpleRespCallback
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import top.valvanix.spp.entity.PixelSppEvent as Event
import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel
import okhttp3.ResponseBody
import retrofit2.Response
import tech.pd.btspp.util.Utils

class InputInviteCodeViewModel : BaseViewModel() {
    /**
     * This starts false rather than null, so the first observation dismisses the dialog instead of
     * leaving its state undefined.
     */
    val loading = MutableLiveData<Boolean>().apply {
        value = false
    }
    val code = MutableLiveData<String>()
    val submitSuccess = MutableLiveData<Event<Unit>>()

    fun submitInviteCode() {
        // Only null and "" are rejected. A whitespace-only code such as " " is sent as it is.
        if (code.value.isNullOrEmpty().not()) {
            loading.value = true
            Api.instance().setRegisterInviteCode(
                code.value!!,
                object : SimpleRespCallback {
                    override fun onOriginResponse(response: Response<ResponseBody>?) {
                        super.onOriginResponse(response)
                    }

                    override fun onResponse(success: Boolean, errorCode: Int, errorMsg: String) {
                        // Loading is cleared before either branch runs. On success the dialog
                        // therefore disappears while user info is still being refreshed.
                        loading.value = false
                        if (success) {
                            // When no login record is cached, the local flag and cache write are
                            // skipped, but the user-info refresh still runs.
                            Utils.loginVO?.let {
                                it.isRegInvited = true
                                Api.cache().cache(it)
                            }
                            // Refresh the user info before reporting success
                            Api.instance().getUserInfo(true, object : RespDataCallback<UserDetailInfo> {
                                override fun onOriginResponse(response: Response<ResponseBody>?) {
                                    super.onOriginResponse(response)
                                }

                                override fun onResponse(
                                    success: Boolean,
                                    resultCode: Int,
                                    msg: String,
                                    data: UserDetailInfo?
                                ) {
                                    // This runs whatever the refresh returns. Its success flag and
                                    // data are ignored, so a failed refresh still reports success
                                    // and closes the screen.
                                    MessageUtils.showMessage("提交成功")
                                    submitSuccess.value = Event(Unit)
                                }
                            })
                        } else {
                            // The typed code stays in code, so the user can edit it and submit
                            // again.
                            MessageUtils.showMessage(errorMsg)
                        }
                    }
                }
            )
        }else{
            MessageUtils.showMessage("请输入邀请码")
        }
    }
}

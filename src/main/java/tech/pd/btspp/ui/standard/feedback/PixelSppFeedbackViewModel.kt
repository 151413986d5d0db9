/*
 * Keeps the feedback text, the user's feedback list and a loading flag, and sends both requests
 * through Api. Each callback clears loading before doing anything else.
 */
package tech.pd.btspp.ui.standard.feedback

import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.callback.SimpleRespCallback
import cn.wandersnail.internal.api.entity.resp.Feedback
import top.valvanix.spp.PixelSppBaseViewModel

class PixelSppFeedbackViewModel : PixelSppBaseViewModel() {
    val content = MutableLiveData("")
    val myFeedback = MutableLiveData<List<Feedback>>()
    val loading = MutableLiveData(false)

    fun submit() {
        // Null or whitespace-only text only shows a toast. Nothing is sent and loading stays
        // false.
        if (content.value.isNullOrBlank()) {
            ToastUtils.showShort("请输入反馈内容")
            return
        }
        loading.value = true
        Api.instance().submitFeedback(content.value, object : SimpleRespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                loading.value = false
                if (success) {
                    // Clearing the text empties the form's field, which reads this LiveData.
                    content.value = ""
                    ToastUtils.showShort("提交成功")
                } else {
                    ToastUtils.showShort("提交失败，$msg")
                }
            }
        })
    }

    fun loadMyFeedback() {
        loading.value = true
        Api.instance().queryMyFeedback(object : RespDataCallback<List<Feedback>> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: List<Feedback>?) {
                loading.value = false
                // A failed or empty answer still replaces the list with an empty one, and only a
                // failure shows the message.
                myFeedback.value = data ?: emptyList()
                if (!success) ToastUtils.showShort(msg)
            }
        })
    }
}

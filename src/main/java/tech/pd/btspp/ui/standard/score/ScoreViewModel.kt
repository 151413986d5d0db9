/*
 * Holds the screen state as LiveData and sends the comment to the backend. init derives the reward
 * label and the in-review flag from the config. submit maps a store display name to a market code,
 * keeps loading true while Api.submitScore runs, and on success marks the state in review and
 * posts an event string on the default EventBus.
 */
package tech.pd.btspp.ui.standard.score

import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.SimpleRespCallback
import cn.wandersnail.internal.api.entity.resp.ScoreSubmitConfig
import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

class ScoreViewModel : BaseViewModel() {
    val reward = MutableLiveData("")
    val inReview = MutableLiveData(false)
    val commentContent = MutableLiveData("")
    val loading = MutableLiveData(false)

    fun init(config: ScoreSubmitConfig) {
        reward.value = "${config.awardVipDays}天VIP时长"

        // Without any records the state counts as in review
        var isInReview = config.reviewRecords?.any { record ->
            record.status == "PROCESSING"
        }
        // Example: records [APPROVED] make any() false, so inReview is false; one PROCESSING
        // record makes it true; null records give null, which also counts as true.
        inReview.value = isInReview != false
    }

    fun submit(name: String) {
        // Three display names map to "oppo", and a name not listed here is sent as "unknown".
        val market = when (name) {
            "vivo应用商店" -> "vivo"
            "小米应用商店" -> "xiaomi"
            "一加应用商店" -> "oppo"
            "荣耀应用市场" -> "honor"
            "华为应用市场" -> "huawei"
            "OPPO软件商店", "真我软件商店" -> "oppo"
            else -> "unknown"
        }

        loading.value = true
        Api.instance().submitScore(market, commentContent.value.toString(), object : SimpleRespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                // Cleared before the success check, so the loading state ends on both outcomes.
                loading.value = false
                if (success) {
                    ToastUtils.showShort("提交成功")
                    inReview.value = true
                    EventBus.getDefault().post("top.valvanix.spptool.ACTION_ON_SCORE_SUBMIT_SUCCESS")
                } else {
                    ToastUtils.showShort("提交失败，$msg")
                }
            }

            // Only delegates to the default implementation.
            override fun onOriginResponse(response: Response<ResponseBody>) {
                super.onOriginResponse(response)
            }
        })
    }
}

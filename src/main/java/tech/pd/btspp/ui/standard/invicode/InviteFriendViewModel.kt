/*
 * Loads invite-reward information from the backend when the owning lifecycle is created and
 * exposes it as LiveData for the UI to observe. The loading flag is raised before the request and
 * cleared when the callback fires. A response with info fills the code, the bonus amounts, the
 * records and the derived invitee count. A response without info emits a one-shot error event
 * instead.
 */
package tech.pd.btspp.ui.standard.invicode

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.resp.RegisterInviteInfo
import cn.wandersnail.internal.api.entity.resp.RegisterInviteRecord
import top.valvanix.spp.entity.PixelSppEvent as Event
import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel

class InviteFriendViewModel : BaseViewModel(){
    /**
     * Starts false, so observers see a value before onCreate runs.
     */
    val loading = MutableLiveData<Boolean>().apply { value = false }
    val noShareUrl = MutableLiveData<Boolean>().apply { value = true }
    val code = MutableLiveData<String>()
    val inviterBonusVipDays = MutableLiveData<Float>() //邀请方的奖励
    val inviteeBonusVipDays = MutableLiveData<Float>()            //被邀请者的奖励
    val inviterSignInBonusVipDays = MutableLiveData<Float>()        //邀请者签到的奖励
    val errorEvent = MutableLiveData<Event<Unit>>()
    val inviteRecords = MutableLiveData<List<RegisterInviteRecord>>()
    val needInviteeNum = MutableLiveData<Int>() //签到完成时需要邀请的人数

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        loading.value = true
        Api.instance().queryRegisterInviteInfo(object : RespDataCallback<RegisterInviteInfo> {
            override fun onResponse(
                success: Boolean,
                status: Int,
                msg: String,
                info: RegisterInviteInfo?
            ) {
                // Cleared before the null check, so the spinner stops on both success and failure.
                loading.value = false
                if (info != null) {
                    // A missing bonus falls back to 0F, so the three bonus fields always hold a
                    // number after a successful response.
                    inviterSignInBonusVipDays.value = info.inviterSignInBonusVipDays?:0F
                    inviteeBonusVipDays.value = info.inviteeBonusVipDays?: 0F
                    inviterBonusVipDays.value = info.inviterBonusVipDays?:0F
                    needInviteeNum.value = (1 / inviterSignInBonusVipDays.value!!).toInt()
                    inviteRecords.value = info.records
                    code.value = info.code
                } else {
                    // The success flag, status and message are not checked; only a null payload
                    // counts as an error.
                    errorEvent.value = Event(Unit)
                }
            }
        })
    }
}

/*
 * Loads the register-invite award records once, when the bound lifecycle is created, and exposes
 * them as LiveData together with their total days and a loading flag. Each LiveData starts with a
 * non-null default, so observers have a value to read before the request returns.
 */
package tech.pd.btspp.ui.standard.invicode

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.resp.RegisterInviteAwardRecord
import cn.wandersnail.internal.api.entity.resp.RegisterInviteAwardRecordItem
import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel

import okhttp3.ResponseBody

import retrofit2.Response

class InviteAwardRecordViewModel : BaseViewModel() {
    val loading = MutableLiveData<Boolean>().apply { value = false }
    val records = MutableLiveData<List<RegisterInviteAwardRecordItem>>().apply { value = emptyList() }
    val totalDays = MutableLiveData<Float>().apply { value = 0f }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Set before the request starts, so the screen shows loading until onResponse clears it.
        loading.value = true
        Api.instance().getRegisterInviteAwardRecord(object : RespDataCallback<RegisterInviteAwardRecord> {
            override fun onOriginResponse(response: Response<ResponseBody>) {
                super.onOriginResponse(response)
            }

            // Success, code and message are not checked. Loading is cleared either way, and a null
            // data gives an empty list and zero days.
            override fun onResponse(success: Boolean, code: Int, msg: String, data: RegisterInviteAwardRecord?) {
                loading.value = false
                records.value = data?.records ?: emptyList()
                totalDays.value = data?.totalDays ?: 0f
            }
        })
    }
}

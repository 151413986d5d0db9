/*
 * Holds the benefit package list and a loading flag as LiveData and runs the three server calls
 * behind them: query, transfer and consume. Each call sets loading to true, and its callback sets
 * it back to false and then either stores the result or toasts the server message. A successful
 * transfer or consume triggers a fresh query. Consume may also refresh user info or save an
 * offline use licence, depending on the package type.
 */
package tech.pd.btspp.ui.standard.mine

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.callback.SimpleRespCallback
import cn.wandersnail.internal.api.entity.resp.BenefitPackage
import cn.wandersnail.internal.api.entity.resp.OfflineUseLicense
import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper

class BenefitPackageViewModel : BaseViewModel() {
    val list = MutableLiveData<List<BenefitPackage>>(emptyList())
    val loading = MutableLiveData(false)

    /**
     * This lifecycle hook fetches the list as soon as the owner is created.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        loadData()
    }

    fun loadData() {
        loading.value = true
        Api.instance().queryBenefitPackage(object : RespDataCallback<List<BenefitPackage>> {
            override fun onResponse(
                success: Boolean,
                code: Int,
                msg: String,
                data: List<BenefitPackage>?
            ) {
                // These callbacks assign through value, the main-thread setter, so they must be
                // delivered on the main thread.
                loading.value = false
                if (success) {
                    // data is nullable, so a success with no data leaves list null, and observers
                    // must handle that.
                    list.value = data
                } else {
                    ToastUtils.showShort(msg)
                }
            }
        })
    }

    fun transfer(benefitPackage: BenefitPackage, targetUserId: String) {
        loading.value = true
        Api.instance().transferBenefitPackage(benefitPackage.id!!, targetUserId, object : SimpleRespCallback{
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                loading.value = false
                if (success) {
                    // loading was just cleared, and loadData immediately sets it to true again
                    // until the refreshed list arrives.
                    loadData()
                    ToastUtils.showShort("赠送成功")
                } else {
                    ToastUtils.showShort(msg)
                }
            }
        })
    }

    fun consume(benefitPackage: BenefitPackage) {
        loading.value = true
        // The same device ids go to the consume call and, for type 2, to the offline licence
        // request.
        val devId = AppConfigHelper.devIds
        Api.instance().consumeBenefitPackage(benefitPackage.id!!, devId, object : SimpleRespCallback{
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                loading.value = false
                if (success) {
                    ToastUtils.showShort("使用成功")
                    loadData()
                    //根据权益包类型，刷新个人信息或获取离线授权
                    when(benefitPackage.type) {
                        1-> {
                            Api.instance().getUserInfo(true, null)
                        }
                        2->{
                            // This request is not tracked by loading. Its callback ignores success
                            // and saves the licence whenever data is non-null, and a failure gives
                            // no message.
                            Api.instance().getOfflineUseLicense(devId, object : RespDataCallback<OfflineUseLicense>{
                                override fun onResponse(
                                    success: Boolean,
                                    code: Int,
                                    msg: String,
                                    data: OfflineUseLicense?
                                ) {
                                    if (data != null) {
                                        AppConfigHelper.saveLocalOfflineUseLicense(data)
                                    }
                                }
                            })
                        }

                        else -> {
                            //无需其他处理
                        }
                    }
                } else {
                    ToastUtils.showShort(msg)
                }
            }
        })
    }
}

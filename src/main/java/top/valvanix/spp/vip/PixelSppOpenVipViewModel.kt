/*
 * Drives the VIP purchase screen: onCreate loads the app config, derives which payment options to
 * show and a default method, then loads the goods list and pre-checks one entry. placeOrder takes
 * the checked goods and does one of three things: requests an order and hands its payment data to
 * the Alipay or WeChat SDK, fires an event for the YunGouOS WeChat H5 flow, or opens a CD-key
 * detail page in a browser. After an Alipay payment, queryPayResult polls the order status, with
 * retries on a background executor and counters reset per order, and confirms success by
 * refreshing user info before firing paySuccess. UI flags and one-shot PixelSppEvent values are
 * exposed as LiveData; work on executor threads uses postValue for them.
 */
package top.valvanix.spp.vip

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespCallback
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.resp.AppGoods
import cn.wandersnail.internal.api.entity.resp.AppUniversal
import cn.wandersnail.internal.api.entity.resp.OrderData
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import cn.wandersnail.internal.api.entity.resp.WXPayOrderResult

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.concurrent.Executors

import top.valvanix.spp.PixelSppBaseViewModel
import top.valvanix.spp.entity.PixelSppAliPayResult
import top.valvanix.spp.entity.PixelSppEvent

class PixelSppOpenVipViewModel : PixelSppBaseViewModel() {
    /**
     * 套餐列表
     */
    val goodsList = MutableLiveData<MutableList<AppGoods>>()

    /**
     * CDKEY
     */
    val cdkey = MutableLiveData<String>()

    /**
     * 正在加载的标志
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * 是否正在支付
     */
    val paying = MutableLiveData<Boolean>()

    /**
     * 是否正在查询支付结果
     */
    val queryingResult = MutableLiveData<Boolean>()

    /**
     * 是否已初始化
     */
    val initialized = MutableLiveData(false)

    /**
     * 显示微信支付的标志
     */
    val showWxPay = MutableLiveData<Boolean>()

    /**
     * 显示支付宝支付的标志
     */
    val showAliPay = MutableLiveData<Boolean>()

    /**
     * 显示CDKEY支付的标志
     */
    val showCDKeyPay = MutableLiveData<Boolean>()

    /**
     * 0-微信，1-支付宝
     */
    val payMethod = MutableLiveData<Int>()

    /**
     * 支付成功
     */
    val paySuccess = MutableLiveData<PixelSppEvent<Unit>>()

    /**
     * 初始化失败
     */
    val initFailed = MutableLiveData<PixelSppEvent<Unit>>()

    /**
     * 支付结果查询失败
     */
    val payResultQueryFail = MutableLiveData<PixelSppEvent<Unit>>()

    /**
     * Holds the order id while a WeChat payment is in flight; payWithWX sets it and resets it to
     * empty on a launch or parse failure, and onQueryFail clears it when polling gives up.
     */
    var activeOrderId = ""
    /**
     * Last order returned by placeOrder's callback; queryPayResult clears it at the start of every
     * query.
     */
    var orderData: OrderData? = null
    /**
     * Cached pool that runs the blocking Alipay call and the sleep-then-retry polling, so
     * Thread.sleep never runs on the thread that started them.
     */
    private val executor = Executors.newCachedThreadPool()
    /**
     * Assigned only in init; placeOrder reads it, so placeOrder must not run before onCreate's
     * config callback has called init, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var universal: AppUniversal
    /**
     * Number of re-polls after an UNPAID status, capped at 10; placeOrder resets it for each new
     * order.
     */
    private var queryCount = 0
    /**
     * Number of delayed retries after a failed or exhausted query, capped at 3; placeOrder resets
     * it for each new order.
     */
    private var queryFailCount = 0
    /**
     * Fired only when a YunGouOS-WXPAY order comes back with paymentData, returnUrl and orderId
     * all non-empty; the order itself stays in orderData for the observer.
     */
    val requestYunGouOSWXH5Pay = MutableLiveData<PixelSppEvent<Unit>>()

    val checkedIndex = MutableLiveData(0)

    /**
     * Refreshes user info and runs the continuation only if that refresh reports success;
     * otherwise it emits payResultQueryFail instead. queryingResult is cleared on both outcomes,
     * which ends the querying state for every path that finishes here.
     */
    private fun checkPayResultByQueryUserInfo(runnable: () -> Unit) {
        Api.instance().getUserInfo(true, object : RespDataCallback<UserDetailInfo> {
            override fun onResponse(flag: Boolean, code: Int, msg: String, data: UserDetailInfo?) {
                queryingResult.value = false
                if (flag) {
                    runnable.invoke()
                } else {
                    payResultQueryFail.value = PixelSppEvent(Unit)
                }
            }
        })
    }

    /**
     * Rejects orders with empty paymentData or orderId before dispatching, since payWithAli and
     * payWithWX both unwrap those fields with !!. An empty field or an unknown payMethod resets
     * paying and shows the order-failure toast.
     */
    private fun doPayByAliOrWX(activity: Activity, data: OrderData) {
        if (TextUtils.isEmpty(data.paymentData) || TextUtils.isEmpty(data.orderId)) {
            ToastUtils.show("下单失败")
            paying.value = false
            return
        }
        when (data.payMethod) {
            "ALIPAY" -> {
                payWithAli(activity, data)
            }

            "WXPAY" -> {
                payWithWX(activity, data)
            }

            else -> {
                ToastUtils.show("下单失败")
                paying.value = false
            }
        }
    }

    /**
     * Flags are compared with == true, so a null config flag counts as unsupported. The default
     * payMethod follows the priority WeChat (0), then Alipay (1), then CD-key (2); for example
     * supportAliPay=true and supportCDKeyPay=true with no WeChat flag gives 1. If nothing is
     * supported, it falls back to 0.
     */
    private fun init(universal: AppUniversal) {
        this.universal = universal
        showWxPay.value = try {
            universal.supportWXPay == true || universal.supportYunGouOSWXPay == true
        } catch (e: Throwable) {
            Logger.e("PayViewModel", "未依赖微信SDK")
            false
        }
        // Both checks must pass: Class.forName throws ClassNotFoundException when the Alipay SDK
        // class is absent, which lands in the catch and hides the option even if the config allows
        // it.
        showAliPay.value = try {
            //先判断是否引入了支付宝的库
            Class.forName("com.alipay.sdk.app.PayTask")
            universal.supportAliPay == true || universal.supportYunGouOSAliPay == true
        } catch (e: Throwable) {
            Logger.e("PayViewModel", "未依赖支付宝SDK")
            false
        }
        showCDKeyPay.value = universal.supportCDKeyPay == true

        payMethod.value = when {
            universal.supportWXPay == true || universal.supportYunGouOSWXPay == true -> 0
            universal.supportAliPay == true || universal.supportYunGouOSAliPay == true -> 1
            universal.supportCDKeyPay == true -> 2
            else -> 0
        }
    }

    /**
     * Gives up once three delayed retries have run. Trace: the first failure sees count 0, sleeps
     * 3s, bumps it to 1 and queries again, and so on until count 3 is seen. On giving up,
     * payResultQueryFail fires whether or not the user-info refresh succeeds, because the
     * continuation emits the same event.
     */
    private fun onQueryFail(orderId: String) {
        if (queryFailCount >= 3) {
            activeOrderId = ""
            queryingResult.value = false
            Logger.e("PayViewModel", "支付结果查询次数已达上限")
            checkPayResultByQueryUserInfo {
                payResultQueryFail.value = PixelSppEvent(Unit)
            }
        } else {
            executor.execute {
                Thread.sleep(3000)
                queryFailCount++
                queryPayResult(orderId)
            }
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on the executor and paying is updated
     * with postValue. Only resultStatus "9000" leads to polling the order; every other status only
     * logs and toasts, and "6001" gets the separate cancellation toast.
     */
    private fun payWithAli(activity: Activity, data: OrderData) {
        executor.execute {
            val alipay = PayTask(activity)
            val result = PixelSppAliPayResult(alipay.payV2(data.paymentData!!, true))
            paying.postValue(false)
            if ("9000" == result.resultStatus) {
                queryPayResult(data.orderId!!)
            } else {
                when (result.resultStatus) {
                    "其它" -> {
                        Logger.e("PayViewModel", "订单支付失败，其它支付错误")
                        ToastUtils.show("支付失败")
                    }

                    "4000" -> {
                        Logger.e("PayViewModel", "订单支付失败，${result.memo}，${result.result}")
                        ToastUtils.show("支付失败")
                    }

                    "5000" -> {
                        Logger.e("PayViewModel", "订单支付失败，重复请求")
                        ToastUtils.show("支付失败")
                    }

                    "6001" -> {
                        Logger.e("PayViewModel", "订单支付失败，用户取消")
                        ToastUtils.show("付款已取消")
                    }

                    "6002" -> {
                        Logger.e("PayViewModel", "订单支付失败，网络错误")
                        ToastUtils.show("支付失败")
                    }

                    else -> {
                        Logger.e("PayViewModel", "订单支付失败，未知错误")
                        ToastUtils.show("支付失败")
                    }
                }
            }
        }
    }

    /**
     * Looks up the app's own wxapi.WXPayEntryActivity class before launching. paymentData is
     * parsed with Gson into WXPayOrderResult and copied field by field into a PayReq. When sendReq
     * returns true, paying stays true and activeOrderId stays set, and nothing in this method
     * starts polling.
     */
    private fun payWithWX(activity: Activity, data: OrderData) {
        //先检查回调Activity有没有创建
        if (Class.forName("${activity.packageName}.wxapi.WXPayEntryActivity") != null) {
            // Set before the try so that both the parse failure and the launch failure below can
            // clear it again.
            activeOrderId = data.orderId!!
            try {
                val res = Api.gson().fromJson(data.paymentData!!, WXPayOrderResult::class.java)
                val api = WXAPIFactory.createWXAPI(activity, res.appId)
                val req = PayReq()
                req.appId = res.appId
                req.partnerId = res.partnerId
                req.prepayId = res.prepayId
                req.packageValue = res.packageValue
                req.nonceStr = res.nonceStr
                req.timeStamp = res.timeStamp
                req.sign = res.sign
                if (api.sendReq(req)) {
                    Logger.d("PayViewModel", "微信支付调起成功。原始数据：${data.paymentData}")
                } else {
                    paying.value = false
                    activeOrderId = ""
                    ToastUtils.show("付款失败")
                    Logger.e("PayViewModel", "微信支付调起失败，原始数据：${data.paymentData}，反序列化后：${Api.gson().toJson(res)}")
                }
            } catch (e: Exception) {
                activeOrderId = ""
                paying.value = false
                Logger.e("PayViewModel", "微信支付数据解析异常：${e.message}，原始数据：${data.paymentData}")
                ToastUtils.show("支付失败")
            }
        }
    }

    /**
     * 激活CDKEY
     */
    fun activeCDKey() {
        // cdkey.value is unwrapped with !!, so the input must be set before this is called. On
        // success the user info is refreshed and "激活成功" is shown whatever the refresh returns; on
        // failure the server's msg is shown. loading is cleared on both paths.
        loading.value = true
        Api.instance().activeCDKey(cdkey.value!!,
            object : RespCallback() {
                override fun onResponse(success: Boolean, code: Int, msg: String) {
                    if (success) {
                        Api.instance()
                            .getUserInfo(true, object : RespDataCallback<UserDetailInfo> {
                                override fun onResponse(
                                    success: Boolean,
                                    code: Int,
                                    msg: String,
                                    data: UserDetailInfo?
                                ) {
                                    loading.value = false
                                    ToastUtils.show("激活成功")
                                }
                            })
                    } else {
                        loading.value = false
                        ToastUtils.show(msg)
                    }
                }
            })
    }

    fun checkTab(index: Int) {
        // Writes only on a change, so observers are not notified again for the same tab.
        if (checkedIndex.value != index) {
            checkedIndex.value = index
        }
    }

    fun choosePayMethod(index: Int) {
        // Uses the same codes that placeOrder switches on: 0 for WeChat, 1 for Alipay, 2 for
        // CD-key.
        payMethod.value = index
    }

    override fun onCreate(owner: LifecycleOwner) {
        loading.value = true
        // Chains two requests: the goods are fetched only after a non-null config has gone through
        // init. The config's success flag is not checked; a null config alone triggers initFailed.
        // initialized becomes true once the goods response arrives, even if that request failed.
        Api.instance().getAppConfig(
            true,
            object : RespDataCallback<AppUniversal> {
                override fun onResponse(
                    success: Boolean,
                    code: Int,
                    msg: String,
                    data: AppUniversal?
                ) {
                    if (data != null) {
                        init(data)
                        Api.instance().getGoods(object : RespDataCallback<MutableList<AppGoods>> {
                            override fun onResponse(
                                success: Boolean,
                                code: Int,
                                msg: String,
                                data: MutableList<AppGoods>?
                            ) {
                                loading.value = false
                                initialized.value = true
                                data?.let {
                                    if (it.isNotEmpty()) {
                                        // Checks the first recommended item, or the first item if
                                        // none is recommended; for example, recommend flags [null,
                                        // true, true] check index 1.
                                        var index = it.indexOfFirst { goods ->
                                            goods.recommend == true
                                        }
                                        if (index == -1) {
                                            index = 0
                                        }
                                        it[index].checked = true
                                    }
                                    goodsList.value = it
                                }
                                // The failure toast is independent of the list update above, so
                                // any non-null data is still published.
                                if (!success) {
                                    ToastUtils.show("VIP套餐获取失败")
                                }
                            }
                        })
                    } else {
                        loading.value = false
                        initFailed.value = PixelSppEvent(Unit)
                    }
                }
            }
        )
    }

    /**
     * 下单，结果回调中拿到支付信息后就可以调起支付
     */
    fun placeOrder(activity: Activity) {
        // Returns silently when the list is null or no item is checked.
        val checkedGoods = goodsList.value?.firstOrNull {
            it.checked
        } ?: return
        //0-微信支付，1-支付宝支付，2-CDKEY激活
        when (payMethod.value) {
            0, 1 -> {
                // Resets both counters so that each order gets a fresh budget of 10 UNPAID
                // re-polls and 3 failure retries.
                queryCount = 0
                queryFailCount = 0
                paying.value = true
                val callback = object : RespDataCallback<OrderData> {
                    override fun onResponse(
                        success: Boolean,
                        code: Int,
                        msg: String,
                        data: OrderData?
                    ) {
                        // A failed response whose msg contains "频繁" gets its own rate-limit toast;
                        // any other failure or null data gets the generic unsupported-method
                        // toast. Both reset paying.
                        when {
                            success && data != null -> {
                                orderData = data
                                // WXPAY and ALIPAY go straight to the SDK; YunGouOS-WXPAY is
                                // checked here and then handed off through requestYunGouOSWXH5Pay.
                                when (data.payMethod) {
                                    "WXPAY", "ALIPAY" -> {
                                        doPayByAliOrWX(activity, data)
                                    }

                                    "YunGouOS-WXPAY" -> {
                                        // 检查参数
                                        if (data.paymentData.isNullOrEmpty() || data.returnUrl.isNullOrEmpty() || data.orderId.isNullOrEmpty()) {
                                            paying.value = false
                                            ToastUtils.show("下单失败")
                                        } else {
                                            requestYunGouOSWXH5Pay.value = PixelSppEvent(Unit)
                                        }
                                    }
                                }
                            }

                            msg.contains("频繁") -> {
                                paying.value = false
                                ToastUtils.show("请勿频繁发起并取消支付")
                            }

                            else -> {
                                paying.value = false
                                ToastUtils.show("当前支付方式暂不支持，请使用其他支付方式")
                            }
                        }
                    }
                }
                // All three order requests share the same callback; only method 1 takes the Alipay
                // branch, and any other value here takes the WeChat branch, which is split on
                // supportYunGouOSWXPay.
                if (payMethod.value == 1) {
                    if (universal.supportYunGouOSAliPay == true) {
                        //云构支付宝支付不下单
                    } else {
                        //请求自有支付宝支付
                        Api.instance().placeOrderByAlipay(checkedGoods.goodsId!!, callback)
                    }
                } else {
                    //请求微信支付
                    if (universal.supportYunGouOSWXPay == true) {
                        //请求云构下单
                        Api.instance()
                            .placeOrderByYunGouOSWXPay(
                                checkedGoods.goodsId!!,
                                callback
                            )
                    } else {
                        //请求自有微信下单
                        Api.instance().placeOrderByWXPay(checkedGoods.goodsId!!, callback)
                    }
                }
            }

            // The CD-key method places no order and opens the goods' cdkeyDetailUrl with
            // ACTION_VIEW; runCatching swallows failures such as no activity being able to handle
            // the URI.
            2 -> {
                if (checkedGoods.cdkeyDetailUrl.isNullOrEmpty()) {
                    ToastUtils.show("暂未上架，请选择其他套餐")
                } else {
                    //跳转浏览器
                    runCatching {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(checkedGoods.cdkeyDetailUrl)
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Called from payWithAli's executor thread and from the retry loops, hence postValue for
     * queryingResult. SUCCESS is confirmed through a user-info refresh before paySuccess fires;
     * CLOSED, REFUNDED and NOT_EXIST stop with a toast. Trace for an order that stays UNPAID: 11
     * queries about 1s apart exhaust queryCount, then each further query goes to onQueryFail,
     * giving 3 more queries 3s apart, 14 in all, before giving up.
     */
    fun queryPayResult(orderId: String) {
        // Cleared on every query, including retries, so orderData is null for as long as polling
        // continues.
        orderData = null
        queryingResult.postValue(true)
        Api.instance().queryOrderStatus(orderId, object : RespDataCallback<String> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: String?) {
                if (success) {
                    when (data) {
                        "SUCCESS" -> {
                            checkPayResultByQueryUserInfo {
                                paySuccess.value = PixelSppEvent(Unit)
                            }
                        }

                        "CLOSED" -> {
                            queryingResult.value = false
                            ToastUtils.show("订单已关闭")
                        }

                        "REFUNDED" -> {
                            queryingResult.value = false
                            ToastUtils.show("订单已退款")
                        }

                        "NOT_EXIST" -> {
                            queryingResult.value = false
                            ToastUtils.show("订单不存在")
                        }

                        "UNPAID" -> {
                            // Re-polls 10 times while queryCount runs from 0 to 9; after that, an
                            // UNPAID status is treated like a failed query.
                            if (queryCount < 10) {
                                //间隔时间查询
                                executor.execute {
                                    Thread.sleep(1000)
                                    queryCount++
                                    queryPayResult(orderId)
                                }
                            } else {
                                onQueryFail(orderId)
                            }
                        }
                        else -> onQueryFail(orderId)
                    }
                } else {
                    onQueryFail(orderId)
                }
            }
        })
    }
}

/*
 * Runs the screen for buying VIP goods. It shows a horizontal list of goods held by the view model
 * and lets the user pick one, place an order or redeem a card key, and it closes with RESULT_OK
 * once payment succeeds. One loading dialog follows the view model's loading, paying and
 * queryingResult flags. A payment result comes back in one of two ways: as a WeChat pay result
 * event over EventBus, or through an H5 page in a WebView that hands weixin pay links to an
 * external app. When the user returns from that app, onResume asks whether they paid and then
 * queries the order. The isYunGouOSH5Pay flag ties together the pay button, the WebView client,
 * the confirm dialog and onResume.
 */
package top.valvanix.spp.vip

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.internal.api.entity.resp.AppGoods
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import top.valvanix.spp.PixelSppInternalDataBindingActivity
import top.valvanix.spp.databinding.PixelSppOpenVipActivityBinding
import top.valvanix.spp.databinding.PixelSppVipGoodsItemBinding
import top.valvanix.spp.dialog.PixelSppLoadDialog
import top.valvanix.spp.entity.PixelSppEventObserver
import top.valvanix.spp.entity.PixelSppWXPayResult

class PixelSppOpenVipActivity : PixelSppInternalDataBindingActivity<PixelSppOpenVipViewModel, PixelSppOpenVipActivityBinding>() {

    override fun getViewModelClass(): Class<PixelSppOpenVipViewModel> {
        return PixelSppOpenVipViewModel::class.java
    }
    
    override fun getViewBindingClass(): Class<PixelSppOpenVipActivityBinding> {
        return PixelSppOpenVipActivityBinding::class.java
    }

    override fun useLightMode(): Boolean {
        return true
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is skipped if this activity is already registered, because EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding.viewModel = viewModel
        binding.btnClose.setOnClickListener {
            finish()
        }
        // The adapter reads goodsList straight from the view model, so the list only redraws when
        // updateAdapter below is triggered by a data-binding change.
        binding.rvGoods.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvGoods.adapter = Adapter()
        binding.tvToPay.setOnClickListener {
            // Clearing the flag lets this new order launch the external pay app again, and stops
            // onResume from asking about an earlier H5 attempt.
            isYunGouOSH5Pay = false
            viewModel.placeOrder(this)
        }
        loadDialog.setCancelable(true)
        // All three flags drive the same dialog, and the last value emitted wins: loading turning
        // false hides the dialog even while paying is still true.
        viewModel.loading.observe(this) {
            showLoading(it)
        }
        viewModel.paying.observe(this) {
            showLoading(it)
        }
        viewModel.queryingResult.observe(this) {
            showLoading(it)
        }
        viewModel.paySuccess.observe(this, PixelSppEventObserver {
            setResult(RESULT_OK)
            finish()
        })
        viewModel.initFailed.observe(this, PixelSppEventObserver {
            ToastUtils.show("页面初始化失败")
        })
        // This dialog cannot be cancelled, and its only button closes the screen.
        viewModel.payResultQueryFail.observe(this, PixelSppEventObserver {
            DefaultAlertDialog(this).setMessage("订单状态查询失败，如您确定已支付，请过半小时后再次进入个人中心，如仍未显示VIP已开通，请在建议和反馈中提供订单号，我们会在24小时内完成处理，感谢谅解。")
                .setPositiveButton("知道了") {
                    finish()
                }
                .setCancelable(false)
                .show()
        })
        binding.tvRedeem.setOnClickListener {
            // A null or empty card key only shows a prompt; the view model is not called.
            if (viewModel.cdkey.value.isNullOrEmpty()) {
                ToastUtils.show("请输入卡密")
            } else {
                viewModel.activeCDKey()
            }
        }
        // The card-key option is hidden when no item has a cdkeyDetailUrl, including when the list
        // is null. Nothing here sets it back to true.
        viewModel.goodsList.observe(this) {
            val hasData = it?.any { item -> !item.cdkeyDetailUrl.isNullOrEmpty() } == true
            if (!hasData) {
                viewModel.showCDKeyPay.value = false
            }
        }
        binding.webView.settings.javaScriptEnabled=true
        binding.webView.settings.allowFileAccess=true
        binding.webView.settings.useWideViewPort=true
        binding.webView.settings.cacheMode=WebSettings.LOAD_NO_CACHE
        binding.webView.settings.layoutAlgorithm=WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        binding.webView.settings.loadWithOverviewMode=true
        // If orderData or its returnUrl is missing, the event is ignored. paymentData must be
        // non-null or the !! throws. The returnUrl is sent as the Referer header on every load of
        // the payment page.
        viewModel.requestYunGouOSWXH5Pay.observe(this, PixelSppEventObserver {
            binding.webView.requestFocus()
            val headerMap = HashMap<String, String>()
            val orderData = viewModel.orderData
            val returnUrl = orderData?.returnUrl
            if (orderData == null || returnUrl == null) {
                return@PixelSppEventObserver
            }
            headerMap["Referer"] = returnUrl
            val paymentData = orderData.paymentData!!
            binding.webView.loadUrl(paymentData, headerMap)
            // The client captures this event's orderData and headerMap, so a later event replaces
            // it with a client bound to the newer order.
            binding.webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // The request overload passes the URL string to the String overload so both
                    // callbacks share one rule set.
                    return shouldOverrideUrlLoading(view, request?.url?.toString())
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url != null && (url.startsWith("weixin://wap/pay?") || url.startsWith("http://weixin/wap/pay"))) {
                        Logger.d("PayActivity", "调起微信支付")
                        // Only the first weixin link per attempt opens the pay app. Setting the
                        // flag blocks repeated redirects from launching it again, and it makes
                        // onResume show the confirm dialog.
                        if (!isYunGouOSH5Pay) {
                            isYunGouOSH5Pay = true
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    } else if (url != null && url.isNotEmpty()) {
                        Logger.e("PayActivity", "shouldOverrideUrlLoading，url = $url")
                        if (!isYunGouOSH5Pay && view != null) {
                            val paymentData = orderData.paymentData!!
                            view.loadUrl(paymentData, headerMap)
                        }
                    }
                    return true
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private val loadDialog by lazy {
        PixelSppLoadDialog(this)
    }

    /**
     * Both buttons clear the flag so the dialog is not shown again on the next resume. The !! on
     * orderData and orderId relies on onResume showing the dialog only when orderId is non-empty.
     */
    private val resultConfirmDialog by lazy {
        DefaultAlertDialog(this)
            .setMessage("请确认订单支付状态，是否完成支付？")
            .setPositiveButton("已完成") {
                isYunGouOSH5Pay = false
                val orderId = viewModel.orderData!!.orderId!!
                viewModel.queryPayResult(orderId)
            }
            .setNegativeButton("未支付") {
                isYunGouOSH5Pay = false
            }.apply {
                setCancelable(false)
            }
    }

    private fun showLoading(show: Boolean?) {
        // A null value is treated as hide.
        if (show == true) {
            loadDialog.show()
        } else {
            loadDialog.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // If the user comes back without a result query running, paying is cleared so the loading
        // dialog does not stay up after they leave the pay app.
        if (viewModel.queryingResult.value != true) {
            if (viewModel.paying.value == true) {
                viewModel.paying.value = false
            }
        }
        val orderId = viewModel.orderData?.orderId
        if(isYunGouOSH5Pay && !orderId.isNullOrEmpty()){
            resultConfirmDialog.show()
        }
    }

    @Subscribe
    fun onWXPayResult(result: PixelSppWXPayResult) {
        viewModel.paying.value = false
        // A code of -2 is treated as a cancel. Any other code triggers a result query for
        // activeOrderId, but only when that id is non-empty.
        if (result.code == -2) {
            ToastUtils.show("支付已取消")
        } else if (viewModel.activeOrderId.isNotEmpty()) {
            viewModel.queryPayResult(viewModel.activeOrderId)
        }
    }

    private inner class Adapter : RecyclerView.Adapter<ViewHolder>() {
        
        override fun getItemCount(): Int {
            return viewModel.goodsList.value?.size ?: 0
        }
        
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val list = viewModel.goodsList.value!!
            val appGoods = list[position]
            holder.itemBinding.item = appGoods

            // If the font asset fails to load, the error is ignored and the price keeps its
            // current typeface.
            try {
                // 设置字体
                holder.itemBinding.tvSalePrice.typeface = Typeface.createFromAsset(assets, "font/DINCond-Bold.otf")
            } catch (e: Throwable) {
            }

            // 防止复用造成bug
            val layoutParams = holder.itemBinding.root.layoutParams as RecyclerView.LayoutParams
            // Margins are reset on every bind because holders are reused. With three items:
            // positions 0, 1 and 2 get start/end margins of 20/0, 8/0 and 8/20 dp. With a single
            // item, position 0 takes the first branch, so it gets no 20 dp end margin.
            when (position) {
                0 -> {
                    layoutParams.marginStart = UiUtils.dp2px(20F)
                    layoutParams.marginEnd = UiUtils.dp2px(0F)
                }
                list.size - 1 -> {
                    layoutParams.marginStart = UiUtils.dp2px(8F)
                    layoutParams.marginEnd = UiUtils.dp2px(20F)
                }
                else -> {
                    layoutParams.marginStart = UiUtils.dp2px(8F)
                    layoutParams.marginEnd = UiUtils.dp2px(0F)
                }
            }
            holder.itemBinding.root.layoutParams = layoutParams
            holder.itemBinding.executePendingBindings()
        }
        
        @SuppressLint("NotifyDataSetChanged")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemBinding = PixelSppVipGoodsItemBinding.inflate(layoutInflater, parent, false)
            val holder = ViewHolder(itemBinding)
            holder.itemBinding.root.setOnClickListener {
                viewModel.goodsList.value?.forEach {
                    // The item is read from the binding when the click happens, so it matches
                    // whatever is currently bound to this reused holder. Only the item with the
                    // same goodsId stays checked.
                    it.checked = it.goodsId == itemBinding.item!!.goodsId
                }
                notifyDataSetChanged()
            }
            return holder
        }
        
    }

    private class ViewHolder(val itemBinding: PixelSppVipGoodsItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    //<editor-fold desc="Binding Adapters">
    companion object {
        @BindingAdapter(value = ["goodsList"], requireAll = false)
        @JvmStatic
        @SuppressLint("NotifyDataSetChanged")
        fun updateAdapter(recyclerView: RecyclerView, list: List<AppGoods>?) {
            // The list argument is unused; the refresh makes the adapter read goodsList from the
            // view model again.
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }
    //</editor-fold>

    var isYunGouOSH5Pay=false
}

/*
 * Shows the signed-in user's profile page (avatar, name, VIP status and a menu list) and runs
 * daily sign-in through a rewarded video. onResume first fetches the pay count and then the
 * sign-in info, and updateState runs only after both callbacks have answered. updateState reads
 * the cached login data, asks the server for user details to set the VIP text, and rebuilds the
 * menu adapter from payCount and signInInfo. The adapter sends each tap, by item title, to an
 * activity, a dialog or handleSignIn, which plays an ad, calls signIn, fetches the sign-in info
 * again and calls updateState.
 */
package tech.pd.btspp.ui.standard.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.resp.ContinuousSignInInfo
import cn.wandersnail.internal.api.entity.resp.ContinuousSignInResult
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import top.valvanix.spp.dialog.PixelSppLoadDialog as LoadDialog
import top.valvanix.spp.vip.PixelSppOpenVipActivity as OpenVipActivity
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Locale

import org.nordaren.easyads.RewardAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.RewardAdOption
import org.greenrobot.eventbus.EventBus

import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.databinding.MineItemBinding
import tech.pd.btspp.databinding.PixelSppMineFragmentBinding
import tech.pd.btspp.entity.PixelSppMineItem
import tech.pd.btspp.model.AdHelper
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper
import tech.pd.btspp.ui.PixelSppBaseBindingFragment
import tech.pd.btspp.ui.common.dialog.LoadingDialog
import tech.pd.btspp.ui.standard.feedback.PixelSppFeedbackActivity
import tech.pd.btspp.util.Utils

/**
 * The view model's loading flag drives the load dialog, and the fields payCount and signInInfo are
 * shared between the network callbacks and the list builder.
 */
class MineFragment: PixelSppBaseBindingFragment<PixelSppMineViewModel, PixelSppMineFragmentBinding>() {
    /**
     * Lazy, so the dialog is built on first use and needs the fragment to be attached to an
     * activity by then.
     */
    private val loadDialog by lazy { LoadDialog(requireActivity()) }
    /**
     * Stays 0 until a pay-count call succeeds with non-null data; while it is 0 the VIP item is
     * built without a subtitle.
     */
    private var payCount = 0L
    /**
     * Null until getSignInfo answers; while null the sign-in item is left out of the list and its
     * tap handler does nothing.
     */
    private var signInInfo : ContinuousSignInInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.pixel_spp_mine_fragment
    }

    override fun getViewModelClass(): Class<PixelSppMineViewModel> {
        return PixelSppMineViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        binding.b.setOnClickListener {
            // Events are plain strings posted on the default EventBus, so subscribers must match
            // this exact text.
            EventBus.getDefault().post("top.valvanix.spptool.ACTION_CLOSE_MINE_SLIDE")
        }
        binding.d.layoutManager = LinearLayoutManager(requireContext())
        binding.f.setOnClickListener {
            viewModel.logout()
        }
        // Any value other than true, including null, dismisses the dialog.
        viewModel.loading.observe(viewLifecycleOwner, {
            if (it == true) {
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // When login is required nothing is fetched and updateState is not called from here, so
        // the list keeps whatever was last built.
        if (!Api.instance().isLoginRequired) {
            Api.instance().queryPayCount(null, object : RespDataCallback<Long?> {
                override fun onResponse(success: Boolean, code: Int, message: String, data: Long?) {
                    if (success && data != null) {
                        payCount = data
                    }
                    // Nested so that sign-in info is requested only after the pay count has
                    // answered; it runs even when that call failed, and payCount then keeps its
                    // previous value.
                    Api.instance().getSignInfo(object : RespDataCallback<ContinuousSignInInfo> {
                        override fun onResponse(
                            suc: Boolean,
                            code: Int,
                            msg: String,
                            d: ContinuousSignInInfo?
                        ) {
                            // Assigned even on failure, so a failed call that returns null clears
                            // the info and hides the sign-in item on the next rebuild.
                            signInInfo = d
                            // The callback may arrive after the view is destroyed, and updateState
                            // needs both binding and requireContext.
                            if (isAdded && view != null) {
                                updateState()
                            }
                        }
                    })
                }
            })
        }
    }

    /**
     * Passing refresh = true forces getUserInfo to refresh; otherwise a refresh happens only when
     * the stored timestamp is more than 30 minutes old.
     */
    fun updateState(refresh: Boolean = false) {
        // 加载用户资料
        val vo = Api.cache().get(LoginVO::class.java)
        if (vo != null) {
            if (vo.userInfo != null) {
                if (!vo.userInfo!!.figureUrl.isNullOrEmpty()) {
                    Glide.with(requireContext())
                        .load(vo.userInfo!!.figureUrl)
                        .into(binding.a)
                }
            }
            if (!vo.userInfo?.nickname.isNullOrEmpty()) {
                viewModel.nickname.value = vo.userInfo!!.nickname
            } else {
                // With no nickname, the name falls back to the bound account marked as the current
                // login: email and username accounts show their identifier, other types show the
                // account nickname, and a placeholder is used when nothing is found.
                val account = vo.boundAccounts?.find {
                    it.currentLogin == true
                }
                if (account == null) {
                    viewModel.nickname.value = "无昵称"
                } else {
                    if (account.identityType == "email" || account.identityType == "username"
                    ) {
                        viewModel.nickname.value = account.identifier
                    } else {
                        viewModel.nickname.value = account.nickname ?: "无昵称"
                    }

                }
            }
        }
        // 加载VIP资料
        // VIP状态
        val isVip = Utils.isVip()
        // 是否需要刷新
        val lastMillis = MyApp.mmkv().decodeLong("last_get_user_info_millis")
        // 30 * 60 * 1000 = 1,800,000 ms. If no timestamp is stored, decodeLong gives 0 and the
        // difference is huge, so a refresh happens; a value stored 20 minutes ago gives 1,200,000,
        // which is not greater, so cached data is allowed.
        val refreshV = System.currentTimeMillis() - lastMillis > 30 * 60 * 1000
        Api.instance().getUserInfo(refresh || refreshV, object : RespDataCallback<UserDetailInfo?> {
            override fun onResponse(suc: Boolean, code: Int, msg: String, u: UserDetailInfo?) {
                // The timestamp is saved only when the time-based refresh was due, whether or not
                // the call succeeded; a refresh forced by the parameter alone does not reset it.
                if (refreshV) {
                    MyApp.mmkv().encode("last_get_user_info_millis", System.currentTimeMillis())
                }
                if (suc) {
                    // Missing VIP info or a missing expiry time gives 0, which always falls into
                    // the non-VIP branch below.
                    val expirationTime = u?.vipInfo?.expirationTime?.time ?: 0L
                    // && binds tighter than ||, so the test is (not VIP and payment disabled) or
                    // expiry already passed. For example, a VIP whose expiry is in the future
                    // reaches the else branch, while an expired VIP lands here whatever isVip
                    // says.
                    if (!isVip && !AppConfigHelper.canPay() || (expirationTime - System.currentTimeMillis()) <= 0) {
                        // Shows the promotion text only when both payment and ads are allowed;
                        // otherwise it shows a label mapped from loginType, or an empty string for
                        // any unlisted type.
                        viewModel.vipState.value =
                            if (AppConfigHelper.canPay() && AppConfigHelper.canAdShow()) "开通VIP可去广告" else when (vo?.loginType) {
                                "微信" -> "微信登录"
                                "QQ" -> "QQ登录"
                                "微博" -> "微博登录"
                                "邮箱" -> "邮箱登录"
                                "抖音" -> "抖音登录"
                                "百度" -> "百度登录"
                                else -> ""
                            }
                        binding.g.setTextColor(Color.parseColor("#80FFFFFF"))
                    } else {
                        // SimpleDateFormat.format accepts a Long as epoch milliseconds and renders
                        // it in the device's default time zone.
                        val fmt : String = SimpleDateFormat(
                            "yyyy-MM-dd HH:mm",
                            Locale.ENGLISH
                        ).format(expirationTime)
                        viewModel.vipState.value = "VIP于${fmt}到期"
                        binding.g.setTextColor(Color.parseColor("#FFBB12"))
                        // Only the branch that confirms an unexpired VIP tells listeners to close
                        // all ads.
                        EventBus.getDefault().post("top.valvanix.spptool.ACTION_CLOSE_ALL_ADS")
                    }
                    // Posted after either branch whenever the user-info call succeeds.
                    EventBus.getDefault().post("top.valvanix.spptool.ACTION_ON_USER_INFO_GOT")
                } else {
                    // A failure caused by the login becoming required returns quietly; any other
                    // failure closes the slide.
                    if (Api.instance().isLoginRequired) {
                        return
                    }
                    EventBus.getDefault().post("top.valvanix.spptool.ACTION_CLOSE_MINE_SLIDE")
                }
            }
        })
        // The list is built at once from the current payCount, signInInfo and isVip, without
        // waiting for the getUserInfo answer above.
        val list = ArrayList<PixelSppMineItem>()
        if (AppConfigHelper.canPay()) {
            // A positive count adds a subtitle; for example, payCount 37 puts 37 into the subtitle
            // text.
            list.add(if (payCount > 0) {
                PixelSppMineItem(
                    if (isVip) "续费VIP" else "开通VIP",
                    R.drawable.ic_vip,
                    "已有" + payCount + "人开通"
                )
            } else {
                PixelSppMineItem(
                    if (isVip) "续费VIP" else "开通VIP",
                    R.drawable.ic_vip
                )
            })
        }
        // 签到已开启，且可展示广告或已是VIP时才显示签到送VIP入口
        val signInEnabled = signInInfo?.config?.enabled == true
        // A missing sign-in record shows a count of 0.
        if (signInEnabled && (AppConfigHelper.canAdShow() || Utils.isVip())) {
            list.add(PixelSppMineItem("签到送VIP", R.drawable.ic_sign_in, "已连续签到${signInInfo?.record?.count ?: 0}天"))
        }
        // The title comes from a resource, and the adapter compares it against the same resource
        // string, so the two must stay the same.
        list.add(PixelSppMineItem(getString(R.string.feedback), R.drawable.ic_feedback))
        list.add(PixelSppMineItem("联系我们", R.drawable.ic_kefu))
        list.add(PixelSppMineItem("注销账号", R.drawable.ic_canncel_user))
        // A new adapter is created on every call, and it captures isVip for the account-deletion
        // warning.
        binding.d.adapter = Adapter(requireActivity(), list, isVip)
    }

    private fun handleSignIn(info: ContinuousSignInInfo) {
        // A missing record gives 0, which is not today, so the explanation dialog is shown.
        val lastSignInTime = info.record?.lastSignInTime ?: 0L
        if (DateUtils.isToday(lastSignInTime)) {
            ToastUtils.showShort("今日已签到")
            return
        }
        // awardVipDays is printed with two decimals, so 1.5 appears as 1.50, and it falls back to
        // 0.0 when the config is missing.
        DefaultAlertDialog(requireActivity())
            .setTitle("签到说明")
            .setMessage(
                "通过完整观看视频完成签到，连续签到" +
                        info.config?.signInDays +
                        "天可获得" +
                        String.format(Locale.ENGLISH, "%.2f", info.config?.awardVipDays ?: 0.0) +
                        "天VIP奖励。\n\n注意：中途不能中断，否则重新计数。"
            )
            .setPositiveButton("立即签到") {
                // The loading mask is a dialog tied to the activity, and every option is set
                // before showReward receives them.
                val option = RewardAdOption()
                option.loadingMask = LoadingDialog(requireActivity())
                option.isForceShow = true
                option.isIgnoreLimit = true
                option.listener = object : RewardAdListener {
                    override fun onCreate(ad: IAd) {
                    }

                    override fun onRewardArrived(ad: IAd) {
                        // The sign-in request is sent only after the reward arrives, and the ad is
                        // destroyed straight after the request is sent, without waiting for its
                        // response.
                        Api.instance().signIn(object : RespDataCallback<ContinuousSignInResult> {
                            override fun onResponse(
                                suc: Boolean,
                                code: Int,
                                msg: String,
                                u: ContinuousSignInResult?
                            ) {
                                if (suc) {
                                    // Unlike in onResume, signInInfo is replaced here only when
                                    // the call succeeds with data, so a failed refetch keeps the
                                    // old info.
                                    Api.instance().getSignInfo(object : RespDataCallback<ContinuousSignInInfo> {
                                        override fun onResponse(
                                            ok: Boolean,
                                            c: Int,
                                            m: String,
                                            d: ContinuousSignInInfo?
                                        ) {
                                            if (ok && d != null) {
                                                signInInfo = d
                                                if (isAdded && view != null) {
                                                    updateState()
                                                }
                                            }
                                        }
                                    })
                                    // On an award, updateState(true) forces a user-info refresh so
                                    // the new expiry shows; the refetch above calls updateState
                                    // again later, so the list can be rebuilt twice.
                                    if (u?.awarded == true) {
                                        DefaultAlertDialog(requireActivity())
                                            .setMessage("恭喜你，你已获得VIP天数奖励，签到天数已重置。")
                                            .setPositiveButton("知道了", null)
                                            .show()
                                        updateState(true)
                                    } else {
                                        // A plain success rebuilds the list once the sign-in info
                                        // has been fetched again.
                                        ToastUtils.showShort("签到成功")
                                    }
                                } else {
                                    // The server message is appended to the failure text.
                                    ToastUtils.showLong("签到失败，$msg")
                                }
                            }
                        })
                        ad.destroy()
                    }

                    // The ad may be null here, unlike in the other callbacks.
                    override fun onLoadFail(ad: IAd?) {
                        ToastUtils.showLong("签到失败，视频拉取失败")
                        ad?.destroy()
                    }

                    override fun onVideoError(ad: IAd) {
                        ToastUtils.showLong("签到失败，视频播放失败")
                        ad.destroy()
                    }

                    override fun onSkip(ad: IAd) {
                        ToastUtils.showLong("签到失败，未看完视频")
                        ad.destroy()
                    }
                }
                AdHelper.showReward(requireActivity(), option)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private class ViewHolder(val itemBinding: MineItemBinding): RecyclerView.ViewHolder(itemBinding.root)

    /**
     * Inner so that taps can reach viewModel, signInInfo and handleSignIn on the fragment.
     */
    private inner class Adapter(private val activity: Activity, val list: List<PixelSppMineItem>, private val isVip: Boolean): RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = list[position]
            holder.itemBinding.setItem(item)
            holder.itemBinding.a.setImageResource(item.resId)
            // The divider is hidden only on the last row.
            holder.itemBinding.setShowDivider(position != list.size - 1)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = MineItemBinding.inflate(activity.layoutInflater, parent, false)
            // The listener is set once for each created holder and reads the bound item at tap
            // time, so recycled holders route taps by their current item; the !! relies on
            // onBindViewHolder having run before any tap.
            binding.root.setOnClickListener {
                val item = binding.item!!
                // Routing is by title string, so these labels must match exactly the titles built
                // in updateState.
                when (item.title) {
                    "开通VIP", "续费VIP" -> {
                        Utils.startActivity(activity, Intent(activity, OpenVipActivity::class.java))
                    }
                    activity.getString(R.string.feedback) -> {
                        Utils.startActivity(
                            activity,
                            Intent(activity, PixelSppFeedbackActivity::class.java)
                        )
                    }
                    "注销账号" -> {
                        DefaultAlertDialog(activity)
                            .setTitle("警告")
                            .setMessage(
                                if (isVip) {
                                    "账号注销将清除您的所有数据，包括回收您已开通的VIP，这是一个不可逆的操作！"
                                } else {
                                    "账号注销将清除您的所有数据，这是一个不可逆的操作！"
                                }
                            )
                            .setPositiveButton("注销") {
                                // Account cancellation needs two confirmations before the view
                                // model is called.
                                DefaultAlertDialog(activity)
                                    .setMessage("请再次确认是否注销账号")
                                    .setPositiveButton("确认注销") {
                                        viewModel.cancelAccount()
                                    }
                                    .setNegativeButton("取消", null)
                                    .show()
                            }
                            .setNegativeButton("取消", null)
                            .show()
                    }
                    "联系我们" -> {
                        PixelSppCustomerServiceDialog(activity)
                            .show()
                    }
                    "签到送VIP" -> {
                        // Does nothing while no sign-in info has been loaded.
                        signInInfo?.let {
                            handleSignIn(it)
                        }
                    }
                }
            }
            return ViewHolder(binding)
        }

    }
}

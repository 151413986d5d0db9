/*
 * Builds the account screen: it shows the cached login's avatar and nickname, asks the API for
 * user details to fill in a VIP status line, and lists menu entries whose clicks open VIP
 * purchase, feedback, customer service or a two-step account cancellation. onResume drives the
 * refresh: when login is not required it queries the pay count, stores it in payCount and then
 * calls updateState, which reads that count while building the list. Results reach the screen
 * through the view model's LiveData and the binding, and string events are posted on the default
 * EventBus. The loading LiveData, observed from onViewCreated, shows or hides one lazily created
 * LoadDialog.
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
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import cn.wandersnail.internal.uicommon.dialog.LoadDialog
import cn.wandersnail.internal.uicommon.vip.OpenVipActivity
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import tech.pd.btspp.MyApplication
import tech.pd.btspp.R
import tech.pd.btspp.databinding.MineItemBinding
import tech.pd.btspp.databinding.PixelSppMineFragmentBinding
import tech.pd.btspp.entity.PixelSppMineItem
import tech.pd.btspp.model.AppConfigHelper
import tech.pd.btspp.ui.PixelSppBaseBindingFragment
import tech.pd.btspp.ui.standard.feedback.PixelSppFeedbackActivity
import tech.pd.btspp.util.Utils

class PixelSppMineFragment : PixelSppBaseBindingFragment<PixelSppMineViewModel, PixelSppMineFragmentBinding>() {
    /**
     * Set only by a successful, non-null queryPayCount response, so a later failed query keeps the
     * previous value; while it is 0 the VIP item has no count text.
     */
    private var payCount = 0L
    /**
     * Lazy, so requireActivity() runs only on first use, when the fragment is attached; the same
     * dialog is reused for every loading change.
     */
    private val loadDialog: LoadDialog by lazy {
        LoadDialog(requireActivity())
    }

    /**
     * Avatar and nickname come from the cache right away, while the VIP line is set later in the
     * getUserInfo callback; the menu is rebuilt at once from payCount and the isVip value read at
     * call time.
     */
    fun updateState() {
        val cache = Api.cache()
        val loginVO = cache.get(LoginVO::class.java)
        if (loginVO != null) {
            val userInfo = loginVO.userInfo
            if (userInfo != null) {
                if (userInfo.figureUrl?.isNotEmpty() == true) {
                    Glide.with(requireContext()).load(userInfo.figureUrl).into(binding.a)
                }
                viewModel.nickname.value = userInfo.nickname
            }
        }
        val isVip = Utils.isVip()
        // decodeLong gives 0 when nothing is stored, so the first call forces a refresh.
        val lastGetUserInfoMillis = MyApplication.mmkv().decodeLong("last_get_user_info_millis")
        val api = Api.instance()
        // Only force a fresh user info request when the last one is older than 30 minutes
        val refresh = System.currentTimeMillis() - lastGetUserInfoMillis > 30 * 60 * 1000
        api.getUserInfo(refresh, object : RespDataCallback<UserDetailInfo> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: UserDetailInfo?) {
                // Written whether or not the request succeeded, so after a failure the next forced
                // refresh waits another 30 minutes.
                if (refresh) {
                    MyApplication.mmkv().encode("last_get_user_info_millis", System.currentTimeMillis())
                }
                if (success) {
                    // Missing data, vipInfo or expiration time becomes 0, which is in the past and
                    // leads to the non-VIP branch.
                    val expirationTime = data?.vipInfo?.expirationTime?.time ?: 0L
                    // Example: an expiry one hour ahead gives a positive difference, so the
                    // formatted expiry date is shown if the user is VIP or paying is enabled.
                    if ((isVip || AppConfigHelper.canPay()) && expirationTime - System.currentTimeMillis() > 0) {
                        viewModel.vipState.value =
                            "VIP于" + SimpleDateFormat(
                                "yyyy-MM-dd HH:mm",
                                Locale.ENGLISH
                            ).format(Date(expirationTime)) + "到期"
                        binding.g.setTextColor(Color.parseColor("#FFBB12"))
                        EventBus.getDefault().post("top.valvanix.spptool.ACTION_CLOSE_ALL_ADS")
                    } else {
                        // Without a live VIP, the buy-VIP prompt wins when both paying and ads are
                        // enabled; otherwise the text names the cached login type, and an unknown
                        // or null type leaves it empty.
                        viewModel.vipState.value = if (AppConfigHelper.canPay() && AppConfigHelper.canAdShow()) {
                            "开通VIP可去广告"
                        } else when (loginVO?.loginType) {
                            "QQ" -> {
                                "QQ登录"
                            }

                            "邮箱" -> {
                                "邮箱登录"
                            }

                            "微信" -> {
                                "微信登录"
                            }

                            "微博" -> {
                                "微博登录"
                            }

                            "抖音" -> {
                                "抖音登录"
                            }

                            "百度" -> {
                                "百度登录"
                            }

                            else -> {
                                ""
                            }
                        }
                        binding.g.setTextColor(Color.parseColor("#80FFFFFF"))
                    }
                    // Posted after every successful response, VIP or not.
                    EventBus.getDefault().post(
                        "top.valvanix.spptool.ACTION_ON_USER_INFO_GOT"
                    )
                } else if (Api.instance().isLoginRequired) {
                    EventBus.getDefault().post("top.valvanix.spptool.ACTION_CLOSE_MINE_SLIDE")
                }
            }
        })
        // The VIP entry exists only when paying is enabled, so the list has three or four items;
        // its title follows isVip and its count subtitle appears only when payCount is positive.
        val list = ArrayList<PixelSppMineItem>()
        if (AppConfigHelper.canPay()) {
            if (payCount > 0) {
                list.add(
                    PixelSppMineItem(
                        if (isVip) "续费VIP" else "开通VIP",
                        R.drawable.ic_vip, "已有${payCount}人开通"
                    )
                )
            } else {
                list.add(PixelSppMineItem(if (isVip) "续费VIP" else "开通VIP", R.drawable.ic_vip))
            }
        }
        list.add(PixelSppMineItem(getString(R.string.feedback), R.drawable.ic_feedback))
        list.add(PixelSppMineItem("联系我们", R.drawable.ic_kefu))
        list.add(PixelSppMineItem("注销账号", R.drawable.ic_canncel_user))
        // A new adapter replaces the old one on each call instead of updating it.
        binding.d.adapter = Adapter(requireActivity(), list, isVip)
    }

    override fun getLayoutId(): Int {
        return R.layout.pixel_spp_mine_fragment
    }

    override fun getViewModelClass(): Class<PixelSppMineViewModel> {
        return PixelSppMineViewModel::class.java
    }

    override fun onResume() {
        super.onResume()
        // When login is required no query runs, so this method does not call updateState.
        if (!Api.instance().isLoginRequired) {
            Api.instance().queryPayCount(null, object : RespDataCallback<Long> {
                override fun onResponse(success: Boolean, code: Int, msg: String, data: Long?) {
                    if (success && data != null) {
                        payCount = data
                    }
                    // The response can arrive after the view is destroyed or the fragment
                    // detached; updateState needs requireContext and binding, so it is skipped
                    // then, though payCount is still kept.
                    if (!isAdded || view == null) {
                        return
                    }
                    updateState()
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        binding.b.setOnClickListener {
            EventBus.getDefault().post("top.valvanix.spptool.ACTION_CLOSE_MINE_SLIDE")
        }
        binding.d.layoutManager = LinearLayoutManager(requireContext())
        binding.f.setOnClickListener {
            viewModel.logout()
        }
        // Tied to viewLifecycleOwner so the observer stops when the view is destroyed.
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it == true) {
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        }
    }

    /**
     * Inner so click handlers can reach the fragment's viewModel; isVip is captured when the list
     * is built and only picks the cancellation warning text.
     */
    private inner class Adapter(
        private val activity: Activity,
        val list: List<PixelSppMineItem>,
        private val isVip: Boolean
    ) :
        RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = list[position]
            holder.itemBinding.setItem(item)
            holder.itemBinding.a.setImageResource(item.resId)
            // Only the last row has no divider.
            holder.itemBinding.setShowDivider(position != list.size - 1)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = MineItemBinding.inflate(activity.layoutInflater, parent, false)
            // Set once per holder and reads the item bound at click time, so a recycled holder
            // acts on its current item; onBindViewHolder sets the item before a row is shown.
            binding.root.setOnClickListener {
                val item = binding.item!!
                // Titles are matched against the same literals and feedback string used when
                // building the list, so changing one without the other makes the click do nothing.
                when (item.title) {
                    "开通VIP", "续费VIP" -> {
                        Utils.startActivity(activity, Intent(activity, OpenVipActivity::class.java))
                    }

                    activity.getString(R.string.feedback) -> {
                        Utils.startActivity(activity, Intent(activity, PixelSppFeedbackActivity::class.java))
                    }

                    "联系我们" -> {
                        PixelSppCustomerServiceDialog(activity).show()
                    }

                    "注销账号" -> {
                        val msg = if (isVip) {
                            "账号注销将清除您的所有数据，包括回收您已开通的VIP，这是一个不可逆的操作！"
                        } else {
                            "账号注销将清除您的所有数据，这是一个不可逆的操作！"
                        }
                        // Cancellation needs two confirmations: the warning's positive button
                        // opens a second dialog, and only that dialog's positive button calls
                        // cancelAccount; both cancel buttons pass no action.
                        DefaultAlertDialog(activity).setTitle("警告").setMessage(msg)
                            .setPositiveButton("注销") {
                                DefaultAlertDialog(activity).setMessage("请再次确认是否注销账号")
                                    .setPositiveButton("确认注销") {
                                        viewModel.cancelAccount()
                                    }.setNegativeButton("取消", null).show()
                            }.setNegativeButton("取消", null).show()
                    }
                }
            }
            return ViewHolder(binding)
        }
    }

    private class ViewHolder(val itemBinding: MineItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root)
}

/*
 * Builds and drives a side menu: a list of setting rows drawn from MMKV-stored preferences,
 * network-supplied text banners and recommended apps, plus an account header. reloadSettings
 * clears and refills the shared settingItems list and notifies the SettingAdapter, and the click
 * handler finds rows by position in that same list. Account state comes from view-model LiveData:
 * the avatar, the loading dialog and the login-failure toast. String actions posted on EventBus
 * trigger a rebuild. The fragment registers on EventBus in onActivityCreated and unregisters in
 * onDestroy. onVipClick sets a flag that the loggedIn observer uses up after login.
 */
package cn.wandersnail.spptool.ui.standard.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.data.entity.RecommendApp
import cn.wandersnail.spptool.data.entity.TextBanner
import cn.wandersnail.spptool.data.source.DataSourceManager
import cn.wandersnail.spptool.databinding.StandardSlideMenuFragmentBinding
import cn.wandersnail.spptool.entity.EventObserver
import cn.wandersnail.spptool.entity.SettingItem
import cn.wandersnail.spptool.entity.StringValue
import cn.wandersnail.spptool.util.EncodingPicker
import cn.wandersnail.spptool.ui.BaseBindingFragment
import cn.wandersnail.spptool.ui.common.adapter.SettingAdapter
import cn.wandersnail.spptool.ui.common.dialog.CheckableListDialog
import cn.wandersnail.spptool.ui.common.dialog.LoadingDialog
import cn.wandersnail.spptool.ui.common.favor.FavoritesActivity
import cn.wandersnail.spptool.ui.standard.log.LogMgrActivity
import cn.wandersnail.spptool.ui.standard.others.MoreSettingsActivity
import cn.wandersnail.spptool.ui.standard.vip.VipActiveActivity
import cn.wandersnail.widget.listener.RejectFastItemClickListener
import cn.wandersnail.widget.listener.RejectableItemClickCallback
import com.bumptech.glide.Glide
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import top.valvanix.spptool.R
import java.util.Locale

/**
 * 侧滑菜单。
 */
class StandardSlideMenuFragment : BaseBindingFragment<StandardSlideMenuViewModel, StandardSlideMenuFragmentBinding>() {
    /**
     * Built lazily because it needs an attached activity; the setLogoutListener call in
     * onActivityCreated forces its creation.
     */
    private val accountDialog by lazy { AccountDialog(requireActivity(), viewModel) }
    private var loadingDialog: LoadingDialog? = null
    private var adapter: SettingAdapter? = null
    /**
     * Passed to SettingAdapter and cleared and refilled in place, never reassigned; click
     * positions index this list, including title, banner and recommended-app rows.
     */
    private val settingItems = ArrayList<SettingItem>()
    /**
     * Set only by onVipClick when the user is not logged in, and reset by the loggedIn observer
     * the first time it runs afterwards.
     */
    private var loginRequested = false

    override fun getLayoutId() = R.layout.standard_slide_menu_fragment

    override fun getViewModelClass() = StandardSlideMenuViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.viewModel = viewModel
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog?.prepare()
        adapter = SettingAdapter(requireActivity(), settingItems)
        // EventBus throws if the same subscriber registers twice, so the check guards a repeated
        // onActivityCreated on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The adapter already exists here, so the list is filled and notified before the ListView
        // gets it.
        reloadSettings()
        binding.lv.adapter = adapter
        binding.lv.onItemClickListener = RejectFastItemClickListener(600, object : RejectableItemClickCallback {
            override fun onAccept(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Rows are told apart by comparing their content with localized strings, so the
                // text here must match the text used in reloadSettings.
                val item = settingItems[position]
                if (item.content == getString(R.string.view_log)) {
                    startActivity(Intent(requireContext(), LogMgrActivity::class.java))
                } else if (item.content == getString(R.string.my_favor)) {
                    startActivity(Intent(requireContext(), FavoritesActivity::class.java))
                } else if (item.content == getString(R.string.switch_to_lite_no_ads)) {
                    // The flag is stored before the switch action is posted, so subscribers that
                    // handle the action can read the new edition.
                    MMKV.defaultMMKV().encode("is_current_lite", true)
                    EventBus.getDefault().post("cn.wandersnail.spptool.ACTION_SWITCH_APP_TO_LITE_EDITION")
                } else if (item.content == getString(R.string.more_settings)) {
                    startActivity(Intent(requireContext(), MoreSettingsActivity::class.java))
                } else if (item.content == getString(R.string.line_break)) {
                    val items = ArrayList<CheckableItem>()
                    // Dialog index maps to the stored value; here they are equal, so 0 gives the
                    // none label, 1 gives \r\n and 2 gives \n.
                    val values = intArrayOf(0, 1, 2)
                    items.add(CheckableItem(StringValue(getLineBreakLabel(0))))
                    items.add(CheckableItem(StringValue(getLineBreakLabel(1))))
                    items.add(CheckableItem(StringValue(getLineBreakLabel(2))))
                    val dialog = CheckableListDialog(activity!!, items)
                    dialog.setTitleRes(R.string.set_line_break)
                    // The stored value is used directly as the checked index, which works only
                    // because values equals the indices.
                    dialog.setCheckedIndex(MMKV.defaultMMKV().decodeInt("line_break", 0))
                    dialog.setOnItemClickListener { _: AdapterView<*>?, _: View?, which: Int, _: Long ->
                        dialog.dismiss()
                        MMKV.defaultMMKV().encode("line_break", values[which])
                        // Only the displayed value of the existing row changes here, with no full
                        // reload. For example, picking index 2 stores 2 and shows the \n label.
                        val itemTmp = findItemByContent(getString(R.string.line_break))
                        itemTmp?.value = getLineBreakLabel(values[which])
                        adapter?.notifyDataSetChanged()
                    }
                    dialog.show()
                }
                // This chain is separate from the one above, so ad and recommended-app rows are
                // handled no matter what their content text is.
                if (item.isAd && item.data is String) {
                    MobclickAgent.onEvent(requireContext(), "ad_click", "banner")
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.data as String)))
                } else if (item.isRecommendApp && item.data is RecommendApp) {
                    MobclickAgent.onEvent(requireContext(), "ad_click", "recommend_app")
                    EncodingPicker.openRecommendApp(requireContext(), item.data as RecommendApp)
                }
            }

        })
        binding.container.setOnClickListener {
            if (viewModel.loggedIn.value == true) {
                // User info is fetched only when none is cached, but the dialog opens at once
                // either way.
                if (viewModel.userInfo2 == null) {
                    viewModel.fetchUserInfo()
                }
                accountDialog.show()
            } else {
                viewModel.login(requireActivity())
            }
        }
        viewModel.avatarEvent.observe(viewLifecycleOwner, EventObserver {
            Glide.with(requireContext()).load(it).into(binding.avatarImage)
        })
        viewModel.loginEvent.observe(viewLifecycleOwner, EventObserver {
            ToastUtils.showShort(R.string.login_failed)
        })
        // Runs after the observers are attached, so any state it restores reaches them.
        viewModel.restoreLoginState(requireActivity())
        // Logout resets the avatar to the default and rebuilds the list, since the visible rows
        // depend on state checks such as canAdShow and isUnlocked.
        accountDialog.setLogoutListener {
            viewModel.logout()
            binding.avatarImage.setImageResource(R.drawable.default_avatar)
            reloadSettings()
            accountDialog.dismiss()
        }
        accountDialog.setVipListener {
            val manager = DataSourceManager.getUserTokenDataSource()
            // With no token, a new one is requested and a connection-failure toast is shown
            // instead of opening the activation page. The user has to tap again.
            if (manager.token.isEmpty()) {
                manager.requestNewToken()
                ToastUtils.showShort(R.string.server_connect_failed)
            } else {
                EncodingPicker.startWithIntent(requireContext(), Intent(requireContext(), VipActiveActivity::class.java))
            }
            accountDialog.dismiss()
        }
        viewModel.userLoading.observe(viewLifecycleOwner) {
            // Only true shows the dialog; false or null dismisses it.
            if (it == true) {
                loadingDialog?.show()
            } else {
                loadingDialog?.dismiss()
            }
        }
        // 由 onVipClick 发起的登录完成后，非 VIP 用户进入激活页
        viewModel.loggedIn.observe(viewLifecycleOwner) {
            // This observer runs on every loggedIn change, including the first value delivered.
            // The flag limits the follow-up to one run per onVipClick. The activation page opens
            // only when user info was missing, has now been fetched, and the user is not VIP.
            if (loginRequested) {
                loginRequested = false
                viewModel.checkUserToken {
                    if (viewModel.userInfo2 == null) {
                        viewModel.fetchUserInfo {
                            if (!EncodingPicker.isVip()) {
                                EncodingPicker.startWithIntent(requireContext(), Intent(requireContext(), VipActiveActivity::class.java))
                            }
                        }
                    }
                }
            }
        }
    }

    private fun loadRecommendApps() {
        // A null list is treated as empty. The section title row is added only when at least one
        // app exists, and it goes after all other rows.
        val recommendApps = MyApplication.getInstance().getNetInfo().recommendApps ?: ArrayList()
        if (recommendApps.isNotEmpty()) {
            settingItems.add(SettingItem(getString(R.string.app_recommend)).makeItTitle())
            recommendApps.forEach {
                // The Chinese description is chosen when the default locale language is Chinese,
                // and the English one otherwise; the !! throws if the chosen description is null.
                val description = if (Locale.CHINESE.language == Locale.getDefault().language) {
                    it.descriptionCn
                } else {
                    it.descriptionEn
                }!!
                settingItems.add(SettingItem(description, "", true).makeItRecommendApp().setData(it))
            }
        }
    }

    private fun addTextBannerItem(banner: TextBanner) {
        // The row's data is the banner's detailUrl, or "" when it is null. The click handler opens
        // it only when the row is flagged as an ad. A null title throws.
        settingItems.add(SettingItem(banner.title!!, "", false, false, false, 0, true).setData(banner.detailUrl ?: ""))
    }

    private fun addTextBannerAt(index: Int) {
        val application = MyApplication.getInstance()
        val textBanners = application.getNetInfo().textBanners ?: ArrayList()
        // A banner needs a non-Google-Play build or an unlocked state, ads allowed, and an index
        // within range. With one banner, index 0 is inserted and index 1 is skipped.
        if ((!application.isGooglePlay() || EncodingPicker.isUnlocked()) && application.canAdShow()
            && textBanners.isNotEmpty() && index in textBanners.indices
        ) {
            addTextBannerItem(textBanners[index])
        }
    }

    private fun findItemByContent(content: String): SettingItem? {
        // Returns the first row whose content matches, or null. A duplicate content string would
        // only ever reach the first row.
        return settingItems.firstOrNull {
            it.content == content
        }
    }

    private fun getLineBreakLabel(lineBreak: Int): String {
        // Any value other than 1 or 2, including 0, falls back to the localized none label.
        return when (lineBreak) {
            1 -> "\\r\\n (0x0D0A)"
            2 -> "\\n (0x0A)"
            else -> getString(R.string.none)
        }
    }

    /**
     * Row order: banner 0, cyclic scan, auto-confirm UUID, banner 1, line break, log, favorites,
     * lite switch (only when ads can show), more settings, then recommended apps.
     */
    private fun reloadSettings() {
        settingItems.clear()
        addTextBannerAt(0)
        settingItems.add(SettingItem(getString(R.string.cyclic_scan), "", false, true, MMKV.defaultMMKV().decodeBool("cyclic_scan", false)))
        settingItems.add(SettingItem(getString(R.string.auto_confirm_uuid), "", false, true, MMKV.defaultMMKV().decodeBool("auto_confirm_uuid", false)))
        addTextBannerAt(1)
        settingItems.add(SettingItem(getString(R.string.line_break), getLineBreakLabel(MMKV.defaultMMKV().decodeInt("line_break", 0))))
        settingItems.add(SettingItem(getString(R.string.view_log), "", true))
        settingItems.add(SettingItem(getString(R.string.my_favor), "", true))
        if (MyApplication.getInstance().canAdShow()) {
            settingItems.add(SettingItem(getString(R.string.switch_to_lite_no_ads), "", true))
        }
        settingItems.add(SettingItem(getString(R.string.more_settings), "", true))
        loadRecommendApps()
        adapter?.notifyDataSetChanged()
    }

    fun onVipClick() {
        // When logged in, the activation page opens at once while user info loads; otherwise login
        // starts and the loggedIn observer finishes the flow.
        if (viewModel.loggedIn.value == true) {
            if (viewModel.userInfo2 == null) {
                viewModel.fetchUserInfo()
            }
            EncodingPicker.startWithIntent(requireContext(), Intent(requireContext(), VipActiveActivity::class.java))
        } else {
            loginRequested = true
            viewModel.login(requireActivity())
        }
    }

    /**
     * Delivered on the main thread because reloadSettings touches the adapter. Strings not listed
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(action: String) {
        when (action) {
            "cn.wandersnail.spptool.ACTION_RECOMMEND_APP_GOT",
            "cn.wandersnail.spptool.ACTION_TEXT_BANNER_GOT",
            "cn.wandersnail.router.ACTION_CLOSE_ALL_ADS" -> reloadSettings()
        }
    }

    fun setAutoConfirmUuid(autoConfirmUuid: Boolean) {
        // Persists the value and updates the row's switch. If the row is absent, only the stored
        // value changes.
        MMKV.defaultMMKV().encode("auto_confirm_uuid", autoConfirmUuid)
        val itemTmp = findItemByContent(getString(R.string.auto_confirm_uuid))
        itemTmp?.swOn = autoConfirmUuid
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

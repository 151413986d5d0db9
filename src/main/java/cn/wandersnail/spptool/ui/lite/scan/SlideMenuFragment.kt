/*
 * Builds the side menu's settings list for the lite scan screen and dispatches taps on its rows.
 * onActivityCreated creates the adapter over the shared items list, fills the list through
 * initItems and then binds it to the list view. The cache size is computed in the background and
 * patched into its row later, and recommended app rows may be appended when an EventBus action
 * arrives. Settings persist in MMKV, while app-wide changes such as language or switching edition
 * are posted as EventBus string actions for other subscribers to handle.
 */
package cn.wandersnail.spptool.ui.lite.scan

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.data.entity.RecommendApp
import cn.wandersnail.spptool.entity.SettingItem
import cn.wandersnail.spptool.entity.StringValue
import cn.wandersnail.spptool.util.EncodingPicker
import cn.wandersnail.spptool.ui.BaseFragment
import cn.wandersnail.spptool.ui.common.adapter.SettingAdapter
import cn.wandersnail.spptool.ui.common.dialog.CheckableListDialog
import cn.wandersnail.spptool.ui.common.dialog.LoadingDialog
import cn.wandersnail.spptool.ui.common.favor.FavoritesActivity
import cn.wandersnail.spptool.ui.common.feedback.FeedbackActivity
import cn.wandersnail.spptool.ui.common.others.AboutActivity
import cn.wandersnail.widget.listener.RejectFastItemClickListener
import cn.wandersnail.widget.listener.RejectableItemClickCallback

import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent

import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlinx.android.synthetic.main.listview_no_divider.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import top.valvanix.spptool.BuildConfig
import top.valvanix.spptool.R

/**
 *侧滑菜单项
 */
class SlideMenuFragment : BaseFragment() {
    /**
     * Backing list shared with the adapter; every mutation here is followed by
     * notifyDataSetChanged.
     */
    private val items = ArrayList<SettingItem>()
    private var adapter: SettingAdapter? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Held so the background size computation can update this one row's value.
     */
    private var cacheItem: SettingItem? = null

    private fun addRecommendApps() {
        val recommendApps = MyApplication.getInstance().netInfo.recommendApps ?: ArrayList()
        if (recommendApps.isNotEmpty()) {
            items.add(SettingItem(getString(R.string.app_recommend)).makeItTitle())
            recommendApps.forEach {
                // The Chinese description is used only when the default locale's language is
                // Chinese, otherwise the English one; rows are appended after whatever items
                // already holds on each call.
                items.add(SettingItem(if (Locale.CHINESE.language == Locale.getDefault().language) it.descriptionCn!! else it.descriptionEn!!, "", true).makeItRecommendApp().setData(it))
            }
        }
    }

    private fun updateCacheSize() {
        // The directory is measured on an io thread and the result is posted to the UI thread; if
        // the fragment has no activity by then, the update is dropped.
        Schedulers.io().scheduleDirect {
            val cacheDir = MyApplication.getInstance().cacheDir
            var size = "0"
            if (cacheDir != null && cacheDir.exists()) {
                size = FileUtils.formatFileSize(FileUtils.getSize(cacheDir))
            }
            activity?.runOnUiThread {
                cacheItem?.value = size
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun findItemByContent(content: String): SettingItem? {
        // Rows are matched by their displayed text, so lookups depend on the current locale's
        // strings, and the first match wins.
        return items.firstOrNull { it.content == content }
    }

    private fun initItems() {
        // Toggle rows take their initial switch state from MMKV, defaulting to off.
        items.add(SettingItem(getString(R.string.cyclic_scan), "", false, true, MMKV.defaultMMKV().decodeBool("cyclic_scan", false)))
        items.add(SettingItem(getString(R.string.auto_confirm_uuid), "", false, true, MMKV.defaultMMKV().decodeBool("auto_confirm_uuid", false)))
        items.add(SettingItem(getString(R.string.my_favor), "", true))
        items.add(SettingItem())
        items.add(SettingItem(getString(R.string.language)))
        items.add(SettingItem(getString(R.string.feedback), "", true))
        items.add(SettingItem(getString(R.string.about), getString(R.string.version_pattern, BuildConfig.VERSION_NAME), true))
        cacheItem = SettingItem(getString(R.string.clean_cache), "", false)
        // Started before the row is added, which works because the result is applied later through
        // the cacheItem field on the UI thread.
        updateCacheSize()
        items.add(cacheItem!!)
        items.add(SettingItem(getString(R.string.switch_to_standard_edition), "", true))
        addRecommendApps()
        adapter?.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog?.initialize()
        adapter = SettingAdapter(requireActivity(), items)
        // The isRegistered check avoids registering twice if this callback runs again before
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initItems()
        lv.adapter = adapter
        lv.onItemClickListener = RejectFastItemClickListener(600, object : RejectableItemClickCallback {
            override fun onAccept(view: AdapterView<*>?, view1: View?, position: Int, id: Long) {
                val item = items[position]
                // Branches are chosen by comparing the row text with localized strings, so a row
                // with no matching text triggers none of them.
                when (item.content) {
                    getString(R.string.language) -> {
                        // Stored index equals the dialog position: 0 follows the system, 1
                        // English, 2 Simplified, 3 Traditional; e.g. tapping English stores 1.
                        val language = MMKV.defaultMMKV().decodeInt("language", 0)
                        val strings = ArrayList<CheckableItem<StringValue>>()
                        strings.add(CheckableItem(StringValue(getString(R.string.follow_sys)), language == 0))
                        strings.add(CheckableItem(StringValue("English"), language == 1))
                        strings.add(CheckableItem(StringValue("简体中文"), language == 2))
                        strings.add(CheckableItem(StringValue("繁體中文"), language == 3))
                        val i2 = CheckableListDialog(requireActivity(), strings)
                        i2.setTitleRes(R.string.language)
                        i2.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
                            i2.dismiss()
                            MMKV.defaultMMKV().encode("language", position)
                            // This fragment only posts the action; recreating the activity is left
                            // to whichever subscriber receives it.
                            EventBus.getDefault().post("cn.wandersnail.spptool.ACTION_RECREATE_ACTIVITY")
                        })
                        i2.show()
                    }
                    getString(R.string.feedback) -> startActivity(Intent(requireContext(), FeedbackActivity::class.java))
                    getString(R.string.my_favor) -> {
                        startActivity(Intent(requireContext(), FavoritesActivity::class.java))
                    }
                    getString(R.string.about) -> {
                        startActivity(Intent(requireContext(), AboutActivity::class.java))
                    }
                    getString(R.string.switch_to_standard_edition) -> {
                        // The lite flag is written before the switch action is posted.
                        MMKV.defaultMMKV().encode("is_current_lite", false)
                        EventBus.getDefault().post("cn.wandersnail.spptool.ACTION_SWITCH_APP_TO_STANDARD_EDITION")
                    }
                }
                // Checked after the when, and relies on the row's data field to tell recommended
                // apps apart rather than on their text.
                if (item.isRecommendApp && item.data is RecommendApp) {
                    MobclickAgent.onEvent(requireContext(), "ad_click", "recommend_app")
                    EncodingPicker.openRecommendApp(requireContext(), item.data as RecommendApp)
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.listview_no_divider, container, false)
    }

    override fun onDestroy() {
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread, where items and the adapter are touched; any other action
     * string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionReceived(action: String) {
        when (action) {
            "cn.wandersnail.spptool.ACTION_RECOMMEND_APP_GOT" -> {
                addRecommendApps()
                adapter?.notifyDataSetChanged()
            }
            else -> {}
        }
    }

    /**
     * Updates both the persisted flag and the visible switch; if no row carries that text, only
     * MMKV changes.
     */
    fun setAutoConfirmUuid(confirm: Boolean) {
        MMKV.defaultMMKV().encode("auto_confirm_uuid", confirm)
        findItemByContent(getString(R.string.auto_confirm_uuid))?.swOn = confirm
        adapter?.notifyDataSetChanged()
    }
}

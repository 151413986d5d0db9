/*
 * Builds and runs a settings screen: a list of setting rows is filled from stored preferences and
 * app config, shown through a list adapter, and each tap is handled by comparing the row's label
 * text. The items list is shared with the adapter and changed in place, so each edit is followed
 * by a data-changed notification. The update dialog must exist before the rows are built, because
 * the version row asks it whether a newer build exists. The line-break choice is stored under the
 * "line_break" key and read back both when rows are built and when the picker opens.
 */
package tech.pd.btspp.ui.standard.others

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import cn.wandersnail.commons.base.entity.CheckableEntity
import cn.wandersnail.internal.api.entity.resp.RecommendApp
import top.valvanix.spp.appupdater.PixelSppAppUpdateDialog as AppUpdateDialog
import top.valvanix.spp.dialog.PixelSppLoadDialog as LoadDialog
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.internal.utils.MarketUtil
import java.util.Locale
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.databinding.PixelSppSettingsActivityBinding
import tech.pd.btspp.entity.PixelSppSettingItem
import tech.pd.btspp.entity.PixelSppStringValue
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper
import tech.pd.btspp.ui.PixelSppBaseSimpleBindingActivity
import tech.pd.btspp.ui.common.adapter.PixelSppSettingListAdapter
import tech.pd.btspp.ui.common.dialog.PixelSppChooseThemeDialog
import tech.pd.btspp.ui.common.dialog.PixelSppSingleChoiceDialog
import tech.pd.btspp.ui.common.favor.PixelSppFavoritesActivity
import tech.pd.btspp.ui.common.others.WebViewActivity
import tech.pd.btspp.ui.standard.log.PixelSppLogMgrActivity
import tech.pd.btspp.util.Utils

class PixelSppSettingsActivity : PixelSppBaseSimpleBindingActivity<PixelSppSettingsActivityBinding>() {
    /**
     * Backing list handed to the adapter by reference; it is refilled or edited in place rather
     * than replaced, so the adapter keeps seeing it.
     */
    private val items = ArrayList<PixelSppSettingItem>()
    private lateinit var updateDialog: AppUpdateDialog
    private var adapter: PixelSppSettingListAdapter? = null

    override fun getLayoutId() = R.layout.pixel_spp_settings_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        LoadDialog(this).hideText()
        // Created before initAdapterData runs, since the version row calls hasNew on it; reversing
        // these calls would touch an uninitialized lateinit.
        updateDialog = AppUpdateDialog(this, AppConfigHelper.getNewestApkInfo())
        // The adapter is assigned before the rows are built, so the notify call at the end of
        // initAdapterData reaches it.
        adapter = PixelSppSettingListAdapter(this, items)
        initAdapterData()
        binding.listView.adapter = adapter
        // Each tap is matched by label, not by position, because the rating row is optional and
        // shifts the positions of the rows after it.
        binding.listView.onItemClickListener = cn.wandersnail.widget.listener.ThrottleClickListener(600) { _, _, pos, _ ->
            val content = items[pos].content
            if (content == getString(R.string.view_log)) {
                Intent(this, PixelSppLogMgrActivity::class.java).apply {
                    startActivity(this)
                }
            } else if (content == getString(R.string.my_favor)) {
                Intent(this, PixelSppFavoritesActivity::class.java).apply {
                    startActivity(this)
                }
            } else if (content == getString(R.string.line_break)) {
                val list = ArrayList<CheckableEntity<PixelSppStringValue>>()
                // Dialog position maps to the stored value; here they match, so the stored int
                // also serves as the index to pre-check.
                val values = arrayOf(0, 1, 2)
                list.add(CheckableEntity(PixelSppStringValue(getLineBreakDescription(0))))
                list.add(CheckableEntity(PixelSppStringValue(getLineBreakDescription(1))))
                list.add(CheckableEntity(PixelSppStringValue(getLineBreakDescription(2))))
                PixelSppSingleChoiceDialog(this, list).apply {
                    setTitle(R.string.set_line_break)
                    check(MyApp.mmkv().decodeInt("line_break", 0))
                    setOnItemClickListener { _, _, itemPos, _ ->
                        dismiss()
                        // Picking the second row stores 1, and the row then shows the CRLF
                        // description from getLineBreakDescription(1).
                        MyApp.mmkv().encode("line_break", values[itemPos])
                        // If no row has this label, getItem returns null and the safe call skips
                        // the update.
                        getItem(getString(R.string.line_break))?.value = getLineBreakDescription(values[itemPos])
                        this@PixelSppSettingsActivity.adapter?.notifyDataSetChanged()
                    }
                    show()
                }
            } else if (content == getString(R.string.switch_theme)) {
                Utils.checkNetAndWarn(this) {
                    PixelSppChooseThemeDialog(this).show()
                }
            } else if (content == getString(R.string.go_source_star)) {
                // Only a default language equal to English picks the first repository link; every
                // other language gets the second.
                val intent = if (Locale.ENGLISH.language == Locale.getDefault().language) {
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://repo.example/sample-dev/classic-bluetooth"))
                } else {
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://mirror.example/sample-dev/classic-bluetooth"))
                }
                startActivity(intent)
            } else if (content == getString(R.string.go_score)) {
                MarketUtil.navigateToAppMarket(this)
            } else if (content == "版本") {
                Utils.checkAppUpdateAndPrompt(updateDialog, true)
            } else if (content == "隐私") {
                Intent(this, PixelSppPrivacyActivity::class.java).apply {
                    startActivity(this)
                }
            } else if (content == "备案号") {
                Intent(this, WebViewActivity::class.java).apply {
                    putExtra("title", "ICP备案查询")
                    putExtra("url", "https://beian.miit.gov.cn/")
                    putExtra("can_open_in_browser", true)
                    startActivity(this)
                }
            }
            // Runs after the label checks on every tap, so a row can both match a label and open
            // its ad link or market page.
            val data = items[pos].getData()
            if (items[pos].isAd && data is String) {
                val uri = Uri.parse(data)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } else if (items[pos].isRecommendApp && data is RecommendApp) {
                try {
                    // A null package name throws here and is caught, so the tap then does nothing.
                    val pkgName = data.pkgName!!
                    MarketUtil.navigateToAppMarket(this, pkgName, data.detailUrl, data.defaultDetailUrl)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Returns the first row whose label equals the given text, or null when none does.
     */
    private fun getItem(content: String) = items.find { it.content == content }

    /**
     * Maps a stored line-break value to its display text: 1 and 2 give fixed sequence
     * descriptions, and 0 or any other value gives the "none" resource.
     */
    private fun getLineBreakDescription(value: Int): String {
        return when (value) {
            1 -> {
                "\\r\\n (0x0D0A)"
            }

            2 -> {
                "\\n (0x0A)"
            }

            else -> {
                getString(R.string.none)
            }
        }
    }

    /**
     * Rebuilds all rows from scratch; clearing first means a repeat call does not duplicate rows.
     */
    private fun initAdapterData() {
        items.clear()
        items.add(PixelSppSettingItem(getString(R.string.cyclic_scan), "", false, true, MyApp.mmkv().decodeBool("cyclic_scan", false)))
        items.add(PixelSppSettingItem(getString(R.string.auto_confirm_uuid), "", false, true, MyApp.mmkv().decodeBool("auto_confirm_uuid", false)))
        items.add(PixelSppSettingItem(getString(R.string.line_break), getLineBreakDescription(MyApp.mmkv().decodeInt("line_break", 0))))
        items.add(PixelSppSettingItem(getString(R.string.view_log), "", true))
        items.add(PixelSppSettingItem(getString(R.string.my_favor), "", true))
        items.add(PixelSppSettingItem().makeItSpace())
        items.add(PixelSppSettingItem(getString(R.string.switch_theme)))
        // The rating row is added only when an app market package is found, so its click branch
        // can only be reached then.
        if (MarketUtil.getMarketPackageName(this) != null) {
            items.add(PixelSppSettingItem(getString(R.string.go_score), "", true))
        }
        items.add(PixelSppSettingItem(getString(R.string.go_source_star), "", true))
        items.add(PixelSppSettingItem("隐私", "", true))
        items.add(
            PixelSppSettingItem(
                "备案号",
                AppConfigHelper.getAppConfig()?.universal?.icpApp ?: "粤ICP备20039508号-13A",
                true
            )
        )
        items.add(
            PixelSppSettingItem(
                "版本",
                if (updateDialog.hasNew() || AppConfigHelper.marketHasNew()) "发现新版本" else AppInfoUtil.getVersionName(),
                false
            )
        )
        adapter?.notifyDataSetChanged()
    }
}

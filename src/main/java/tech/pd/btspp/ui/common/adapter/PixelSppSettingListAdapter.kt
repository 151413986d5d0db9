/*
 * Backs a settings list by sorting each PixelSppSettingItem, based on its flags, into one of five
 * row kinds. createViewHolder builds a matching holder, and its onBind fills the row from the
 * item. Normal rows carry a switch whose listener finds its item through the view tag set in
 * onBind, writes the new state back into the item and, for two known settings, stores it with
 * MMKV. Ad rows can remove themselves from items, title rows are bare padded TextViews, and spacer
 * and empty-content rows are 10dp blank views.
 */
package tech.pd.btspp.ui.common.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.AbsListView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.wandersnail.widget.textview.SwitchButton

import org.greenrobot.eventbus.EventBus

import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.entity.PixelSppSettingItem
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper
import tech.pd.btspp.util.Utils

class PixelSppSettingListAdapter(context: Context, data: MutableList<PixelSppSettingItem>) : BaseListAdapter<PixelSppSettingItem>(context, data) {
    /**
     * Finds the setting by comparing its shown text with localized strings, so a value is only
     * persisted when the content matches one of them exactly; for any other switch only swOn
     * changes, in memory.
     */
    private class MyOnCheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Depends on onBind having stored the bound item in this switch's tag.
            val item = buttonView.tag as PixelSppSettingItem
            item.swOn = isChecked
            if (item.content == buttonView.context.getString(R.string.cyclic_scan)) {
                // Stored under the key cyclic_scan; the rescan event below is posted only for this
                // setting, after the value has been written.
                MyApp.mmkv().encode("cyclic_scan", isChecked)
                //通知重新扫描
                EventBus.getDefault().post("top.valvanix.spptool.ACTION_RESCAN")
            } else if (item.content == buttonView.context.getString(R.string.auto_confirm_uuid)) {
                MyApp.mmkv().encode("auto_confirm_uuid", isChecked)
            }
        }
    }

    /**
     * Adds four to the value reported by the base adapter; getItemViewType returns values 0
     * through 4.
     */
    override fun getViewTypeCount(): Int {
        return super.getViewTypeCount() + 4
    }

    /**
     * Flags are checked in the order space, title, ad, so an item marked both isSpace and isTitle
     * becomes type 4; an item with no flags and empty content becomes type 0, and any other
     * becomes type 1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item.isSpace) {
            4
        } else if (item.isTitle) {
            3
        } else if (item.isAd) {
            2
        } else if (item.content.length == 0) {
            0
        } else {
            1
        }
    }

    /**
     * The argument is classified again through getItemViewType; type 4 and the else branch (type
     * 0) build identical blank rows.
     */
    override fun createViewHolder(position: Int): BaseViewHolder<PixelSppSettingItem> {
        return when (getItemViewType(position)) {
            1 -> {
                object : BaseViewHolder<PixelSppSettingItem>() {
                    private var tvContent: TextView? = null
                    private var tvValue: TextView? = null
                    private var sbtn: SwitchButton? = null
                    private var ivArrow: ImageView? = null
                    private var ivIcon: ImageView? = null
                    private var ivEnd: ImageView? = null
                    /**
                     * Inflates the normal setting row, keeps its child views in the fields above
                     * and gives its switch a new check listener and colors derived from
                     * colorPrimary.
                     */
                    override fun createView(): View {
                        val view = View.inflate(context, R.layout.pixel_spp_arrow_item, null)
                        view.background = ColorDrawable(Color.WHITE)
                        tvContent = view.findViewById(R.id.tvContent)
                        tvValue = view.findViewById(R.id.tvValue)
                        sbtn = view.findViewById(R.id.sbtn)
                        ivArrow = view.findViewById(R.id.ivArrow)
                        ivIcon = view.findViewById(R.id.ivIcon)
                        sbtn?.setOnCheckedChangeListener(MyOnCheckedChangeListener())
                        sbtn?.setBackColor(Utils.getSwitchButtonBackColor(Utils.getColorByAttrId(context, R.attr.colorPrimary)))
                        sbtn?.setThumbColor(SwitchButton.getDefaultThumbColor())
                        ivEnd = view.findViewById(R.id.ivEnd)
                        return view
                    }

                    override fun onBind(data: PixelSppSettingItem, position: Int) {
                        tvContent?.tag = position
                        tvContent?.text = data.content
                        tvValue?.text = data.value
                        sbtn?.visibility = if (data.showSw) View.VISIBLE else View.INVISIBLE
                        ivArrow?.visibility = if (data.showArrow) View.VISIBLE else View.INVISIBLE
                        ivEnd?.setImageResource(data.endImageRes)
                        //根据显示arrow的有无，设置当前值TextView的右边距，不然会与arrow重叠
                        var params = tvValue?.layoutParams as RelativeLayout.LayoutParams
                        // The same end margin is given to ivEnd below, for example 38dp when the
                        // arrow shows and 20dp when it doesn't, converted to pixels.
                        params.marginEnd = UiUtils.dp2px(if (data.showArrow) 38f else 20f)
                        tvValue?.layoutParams = params
                        params = ivEnd?.layoutParams as RelativeLayout.LayoutParams
                        params.marginEnd = UiUtils.dp2px(if (data.showArrow) 38f else 20f)
                        ivEnd?.layoutParams = params
                        //设置tag，用于判断是哪个项的状态被改变
                        sbtn?.tag = data
                        // The tag is updated first, so any check-change callback raised while
                        // setting the state reaches the item being bound.
                        sbtn?.setCheckedImmediately(data.swOn)
                        // Only the row whose content is the literal text 版本 replaces its value
                        // with a version status.
                        if (data.content == "版本") {
                            val newestApkInfo = AppConfigHelper.getNewestApkInfo()
                            // && binds tighter than ||, so a new version is reported when the
                            // stored APK info has a higher versionCode, or whenever marketHasNew
                            // is true. A null versionCode counts as 0, so with an installed code
                            // of 12 the check is 0 > 12 and is false.
                            if (newestApkInfo != null && (newestApkInfo.versionCode ?: 0L) > AppInfoUtil.getVersionCode() || AppConfigHelper.marketHasNew()) {
                                tvValue?.setTextColor(ContextCompat.getColor(context, R.color.errorColor))
                                tvValue?.setText(R.string.find_new_ver)
                            } else {
                                tvValue?.setTextColor(ContextCompat.getColor(context, R.color.subTextColor))
                                // Otherwise shows the installed version name through the
                                // version_pattern format string.
                                tvValue?.text = context.getString(R.string.version_pattern, AppInfoUtil.getVersionName())
                            }
                        }
                        //分享项的图标着色
                        if (data.content == context.getString(R.string.share_app, AppInfoUtil.getAppName())) {
                            // The share row is matched against share_app formatted with the app
                            // name; every other row clears the filter, so no tint stays from an
                            // earlier bind of this holder.
                            ivEnd?.setColorFilter(Utils.getColorByAttrId(context, R.attr.colorPrimary))
                        } else {
                            ivEnd?.clearColorFilter()
                        }

                        //隐藏图标，内容左边距固定
                        val params2 = tvContent!!.layoutParams as RelativeLayout.LayoutParams
                        // Applied on every bind, so rows of this type never show ivIcon and their
                        // text always starts 20dp from the left.
                        ivIcon!!.visibility = View.GONE
                        params2.leftMargin = UiUtils.dp2px(20f)
                        tvContent!!.layoutParams = params2
                    }
                }
            }
            2 -> {
                object : BaseViewHolder<PixelSppSettingItem>() {
                    private var ivClose: ImageView? = null
                    private var tvTitle: TextView? = null
                    override fun createView(): View {
                        val view = View.inflate(context, R.layout.pixel_spp_text_banner_ad, null)
                        view.setBackgroundColor(Color.WHITE)
                        tvTitle = view.findViewById(R.id.tvTitle)
                        ivClose = view.findViewById(R.id.ivClose)
                        ivClose?.setColorFilter(ContextCompat.getColor(context, R.color.subTextColor))
                        // The tag holds the position from the latest onBind. Removing that index
                        // shifts later items down, and notifyDataSetChanged rebinds the rows so
                        // that each close button's tag matches the new positions.
                        ivClose?.setOnClickListener {
                            val position = it.tag as Int
                            items.removeAt(position)
                            notifyDataSetChanged()
                        }

                        return view
                    }

                    override fun onBind(data: PixelSppSettingItem, position: Int) {
                        tvTitle?.text = data.content
                        // Stored so the close click above knows which entry to remove.
                        ivClose?.tag = position
                    }
                }
            }
            3 -> {
                object : BaseViewHolder<PixelSppSettingItem>() {
                    /**
                     * Assigned in the init block, which runs when the holder is constructed and so
                     * before createView uses it.
                     */
                    private val tv: TextView
                    override fun createView(): View {
                        // AbsListView.LayoutParams are used because this TextView is itself the
                        // list row; the 20dp start padding matches the 20dp text margin of normal
                        // rows.
                        tv.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
                        val padding = UiUtils.dp2px(10f)
                        tv.setPadding(UiUtils.dp2px(20f), padding, 0, padding)
                        return tv
                    }

                    override fun onBind(data: PixelSppSettingItem, position: Int) {
                        tv.text = data.content
                    }

                    init {
                        tv = TextView(context)
                    }
                }
            }
            4 -> {
                object : BaseViewHolder<PixelSppSettingItem>() {
                    override fun createView(): View {
                        val view = View(context)
                        // Fixed 10dp height; onBind sets nothing, so every space item looks the
                        // same.
                        view.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtils.dp2px(10f))
                        return view
                    }

                    override fun onBind(data: PixelSppSettingItem, position: Int) {}
                }
            }
            else -> {
                // Reached for type 0 (an item with empty content), giving the same 10dp blank row
                // as a space item.
                object : BaseViewHolder<PixelSppSettingItem>() {
                    override fun createView(): View {
                        val view = View(context)
                        view.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtils.dp2px(10f))
                        return view
                    }

                    override fun onBind(data: PixelSppSettingItem, position: Int) {}
                }
            }
        }
    }
}

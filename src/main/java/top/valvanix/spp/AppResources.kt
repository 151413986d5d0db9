/*
 * Exposes ids from the spptool R class in nested objects grouped by resource type. @JvmField turns
 * each entry into a static field, so Java code reads it as AppResources.Id.tvTitle with no getter.
 */
package top.valvanix.spp

import top.valvanix.spptool.R

/** Resource ids under the names the screens use (values are the app R ids).
 * A layout id joins here when its layout file lands. */
object AppResources {
    /**
     * Each nested object loads on first use and copies its ids at that point.
     */
    object Color {
        @JvmField val vipTabNormalTextColor = R.color.vipTabNormalTextColor
        @JvmField val vipTabSelectedTextColor = R.color.vipTabSelectedTextColor
    }

    object Dimen {
        @JvmField val vipTabNormal = R.dimen.vipTabNormal
        @JvmField val vipTabSelected = R.dimen.vipTabSelected
    }

    /**
     * View ids are shared by name, so one entry serves every layout that uses that id.
     */
    object Id {
        @JvmField val inputBg = R.id.inputBg
        @JvmField val ivArrow = R.id.ivArrow
        @JvmField val ivClose = R.id.ivClose
        @JvmField val progressBar = R.id.progressBar
        @JvmField val tab = R.id.tab
        @JvmField val topView = R.id.topView
        @JvmField val tvActive = R.id.tvActive
        @JvmField val tvCancel = R.id.tvCancel
        @JvmField val tvFeature = R.id.tvFeature
        @JvmField val tvPay = R.id.tvPay
        @JvmField val tvPersonalAds = R.id.tvPersonalAds
        @JvmField val tvProgrammaticAds = R.id.tvProgrammaticAds
        @JvmField val tvSize = R.id.tvSize
        @JvmField val tvTime = R.id.tvTime
        @JvmField val tvTitle = R.id.tvTitle
        @JvmField val tvUpdate = R.id.tvUpdate
        @JvmField val tvVersion = R.id.tvVersion
        @JvmField val webView = R.id.webView
    }

    /**
     * These entries keep the layout file names unchanged, unlike the camel-case names above.
     */
    object Layout {
        @JvmField val pixel_spp_app_update_dialog = R.layout.pixel_spp_app_update_dialog
        @JvmField val pixel_spp_permission_item = R.layout.pixel_spp_permission_item
        @JvmField val pixel_spp_privacy_fragment = R.layout.pixel_spp_privacy_fragment
    }
}

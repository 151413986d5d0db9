/*
 * Describes one row of a settings list: main text, trailing value text, an optional arrow, a
 * switch and its state, a trailing image and an ad flag. Chainable methods return the same item to
 * attach an extra payload, mark it as a recommended app, or turn it into a title or spacer row.
 */
package tech.pd.btspp.entity

/**
 * 设置页面的项目
 *
 */
class PixelSppSettingItem @JvmOverloads constructor(
    /**
     * 主标题
     */
    val content: String = "",
    /**
     * 标题后面的文字
     */
    var value: String = "",
    /**
     * 是否显示右侧的箭头
     */
    val showArrow: Boolean = false,
    /**
     * 是否显示开关
     */
    val showSw: Boolean = false,
    /**
     * 开关是否打开
     */
    var swOn: Boolean = false,
    /**
     * 最后面的图标资源ID
     */
    val endImageRes: Int = 0,
    /**
     * 是否是广告
     */
    val isAd: Boolean = false
) : Comparable<PixelSppSettingItem> {

    private var data: Any? = null

    var isRecommendApp: Boolean = false
        private set

    var isTitle: Boolean = false
        private set

    var isSpace: Boolean = false
        private set

    /**
     * Ordering looks only at content, so items with equal content compare as 0.
     */
    override fun compareTo(other: PixelSppSettingItem): Int {
        return content.compareTo(other.content)
    }

    /**
     * 这个项目的额外参数
     */
    fun getData(): Any? {
        return this.data
    }

    fun setData(data: Any): PixelSppSettingItem {
        this.data = data
        return this
    }

    fun makeItRecommendApp(): PixelSppSettingItem {
        this.isRecommendApp = true
        return this
    }

    /**
     * Title and space rows exclude each other: each of these two methods clears the other flag.
     */
    fun makeItTitle(): PixelSppSettingItem {
        this.isTitle = true
        this.isSpace = false
        return this
    }

    fun makeItSpace(): PixelSppSettingItem {
        this.isTitle = false
        this.isSpace = true
        return this
    }
}

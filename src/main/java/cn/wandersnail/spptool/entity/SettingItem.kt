/*
 * Describes one row of a settings list, ordered by its content text. Constructor parameters fix
 * how the row displays. makeItTitle, makeItRecommendApp and setData change private-set state and
 * return the same instance, so they can be chained after construction.
 */
package cn.wandersnail.spptool.entity

import kotlin.jvm.JvmOverloads

class SettingItem @JvmOverloads constructor(
    val content: String = "",
    var value: String = "",
    val showArrow: Boolean = false,
    val showSw: Boolean = false,
    var swOn: Boolean = false,
    val endImageRes: Int = 0,
    val isAd: Boolean = false
) : Comparable<SettingItem> {
    var data: Any? = null
        private set
    var isTitle = false
        private set
    var isRecommendApp = false
        private set

    /**
     * Plain String ordering is case-sensitive, so "Zebra" sorts before "apple".
     */
    override fun compareTo(other: SettingItem): Int {
        return this.content.compareTo(other.content)
    }

    fun makeItRecommendApp(): SettingItem {
        isRecommendApp = true
        return this
    }

    fun makeItTitle(): SettingItem {
        isTitle = true
        return this
    }

    fun setData(data: Any): SettingItem {
        this.data = data
        return this
    }
}

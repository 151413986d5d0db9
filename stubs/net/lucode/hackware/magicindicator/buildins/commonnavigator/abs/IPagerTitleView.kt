// Stand-in for MagicIndicator (IPagerTitleView): a tab title told when it is selected or left.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

interface IPagerTitleView {
    fun onSelected(index: Int, totalCount: Int)
    fun onDeselected(index: Int, totalCount: Int)

    /** [leavePercent] 0..1 while the page moves away from this tab. */
    fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean)

    /** [enterPercent] 0..1 while the page moves onto this tab. */
    fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean)
}

/*
 * Holds one list entry: title, icon resource id and editable value text.
 */
package tech.pd.btspp.entity

class PixelSppMineItem(
    /**
     * 项目标题
     */
    val title: String,
    /**
     * 项目图标资源id
     */
    val resId: Int,
    var value: String = ""
)

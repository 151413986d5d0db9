package tech.pd.btspp.ui.common.dialog

/**
 * 底部选择组件的状态
 * @param items 选择项目
 */
class BottomChoiceState(
    val items: List<String>,
) {
    /**
     * 点击事件
     */
    var onItemClick: ((position: Int) -> Unit)? = null
}

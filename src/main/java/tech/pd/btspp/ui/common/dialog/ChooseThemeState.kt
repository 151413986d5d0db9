/*
 * Holds the theme list and click callback for a theme chooser.
 */
package tech.pd.btspp.ui.common.dialog

/**
 * @des 主题选择状态
 */
class ChooseThemeState {
    /**
     * 主题列表
     */
    var themes = listOf<Int>()
    var onItemClick: ((Int) -> Unit)? = null
}

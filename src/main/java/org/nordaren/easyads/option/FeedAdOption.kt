package org.nordaren.easyads.option

import android.graphics.Color
import org.nordaren.easyads.AdListener

/**
 * 信息流广告
 */
class FeedAdOption : AdOption<AdListener>() {
    /**
     * 信息流广告宽度
     */
    var width: Int = 0

    /**
     * 广告标识内容显示
     */
    var adIndicatorContent: String = "广告内容与本APP无关"

    /**
     * 广告标识文字颜色
     */
    var adIndicatorTextColor: Int = Color.BLACK
}

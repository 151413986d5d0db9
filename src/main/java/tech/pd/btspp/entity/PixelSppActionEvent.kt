package tech.pd.btspp.entity

/**
 * 消息事件
 *
 */
open class PixelSppActionEvent(val action: String, val data: Any = Any())

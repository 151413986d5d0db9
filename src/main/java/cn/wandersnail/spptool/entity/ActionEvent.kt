package cn.wandersnail.spptool.entity

/**
 * 一些动作事件
 **/
open class ActionEvent(val action: String, val data: Any = Any())

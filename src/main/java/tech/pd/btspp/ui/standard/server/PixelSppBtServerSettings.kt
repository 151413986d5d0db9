/*
 * Holds server-mode options: log simplification, display encoding, auto-scroll, and whether to
 * reply to clients.
 */
package tech.pd.btspp.ui.standard.server

class PixelSppBtServerSettings {
    /**
     * 是否简洁的日志记录
     */
    var simplify = false

    /**
     * 显示内容的编码
     */
    var showEncoding = "hex"

    /**
     * 接收数据时是否自动滚动到最底部
     */
    var autoScroll = true

    /**
     * 是否响应客户端的消息
     */
    var response = true
}

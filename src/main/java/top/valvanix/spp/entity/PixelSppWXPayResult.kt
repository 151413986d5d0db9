package top.valvanix.spp.entity

/**
 * 微信支付结果
 *
 */
data class PixelSppWXPayResult(val code: Int)

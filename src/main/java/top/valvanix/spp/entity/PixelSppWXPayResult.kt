package top.valvanix.spp.entity

/**
 * 微信支付结果
 *
 */
internal data class PixelSppWXPayResult(val code: Int)

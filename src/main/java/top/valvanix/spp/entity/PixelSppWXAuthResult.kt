package top.valvanix.spp.entity

import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * 微信授权结果
 *
 */
data class PixelSppWXAuthResult(val resp: BaseResp)

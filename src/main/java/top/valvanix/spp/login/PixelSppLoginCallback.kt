package top.valvanix.spp.login

import cn.wandersnail.internal.api.entity.req.OpenPlatformUserInfo

/**
 * Result of an open platform login: type 0 QQ, 1 WeChat (weiXinCode set), 2 Weibo.
 */
interface PixelSppLoginCallback {
    fun onSuccess(type: Int, info: OpenPlatformUserInfo?, openId: String?, accessToken: String?, weiXinCode: String?)

    fun onError(code: Int, msg: String?)

    fun onCancel()
}

package top.valvanix.spp.wx

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import top.valvanix.spp.entity.PixelSppWXAuthResult
import top.valvanix.spp.entity.PixelSppWXPayResult

/**
 * Where WeChat returns to (the app's wxapi activities): hands an authorization to the WeChat login and a payment's
 * result to the VIP page as events, then closes.
 */
open class PixelSppWXEventActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        // The app id that the WeChat login stored when it started.
        val api = WXAPIFactory.createWXAPI(this, MMKV.defaultMMKV().decodeString("weixin_appid"))
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            EventBus.getDefault().post(PixelSppWXAuthResult(resp))
        } else if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(PixelSppWXPayResult(resp.errCode))
        }
        finish()
    }
}

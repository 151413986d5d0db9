/*
 * Shows the invite-friend Compose screen, fed by LiveData from InviteFriendViewModel, and handles
 * its copy, WeChat share and navigation actions. onCreate must create the view model before
 * calling initWxApi, because initWxApi writes noShareUrl on it. initWxApi creates the WeChat API
 * object only when the app config has a non-empty share URL and a WeiXin app key. Only in that
 * case does it set noShareUrl to false. Otherwise wxapi stays null, and the invite action returns
 * without sending anything.
 */
package tech.pd.btspp.ui.standard.invicode

import android.graphics.BitmapFactory
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModelProvider

import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.ClipboardUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import tech.pd.btspp.AppNative
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper
import tech.pd.btspp.ui.PixelSppBaseActivity
import tech.pd.btspp.ui.compose.PixelSppComposeTheme
import tech.pd.btspp.util.Utils

class InviteFriendActivity : PixelSppBaseActivity() {
    private lateinit var viewModel: InviteFriendViewModel

    // wxapi接口对象
    private var wxapi: IWXAPI? = null

    
    /**
     * Called with an empty string when the code has not loaded yet, since the screen passes code
     * or "".
     */
    private fun copyCode(code: String) {
        ClipboardUtils.copy(
            this, "邀请码", code
        )
        ToastUtils.showShort("邀请码已复制到剪贴板")
    }
    
    private fun initWxApi() {
        val appConfig = AppConfigHelper.getAppConfig()
        // A missing config or universal section returns early, leaving wxapi null and noShareUrl
        // unchanged.
        val universal = appConfig?.universal ?: return
        val shareUrl = universal.shareUrl
        if (shareUrl.isNullOrEmpty()) {
            return
        }
        // Takes the first open-platform entry whose platform equals "WeiXin" exactly. A null app
        // list gives a null key, which the next check rejects.
        val weiXinAppKey =
            universal.openPlatformApps?.firstOrNull { it.platform == "WeiXin" }?.appKey
        if (weiXinAppKey.isNullOrEmpty()) {
            return
        }
        wxapi = WXAPIFactory.createWXAPI(this, weiXinAppKey, true)
        // Set to false only after the API is created, so the screen shows invite only when sharing
        // can be sent.
        viewModel.noShareUrl.value = false
    }
    
    private fun shareToWx() {
        val wxapi = wxapi ?: return
        val webpage = WXWebpageObject().apply {
            // Reads the share URL from the config again. This is the same value that initWxApi
            // required to be non-empty before it set wxapi.
            webpageUrl = AppConfigHelper.getAppConfig()!!.universal!!.shareUrl!!
        }
        val msg = WXMediaMessage(webpage).apply {
            title = "超强BLE蓝牙调试工具"
            description = "一款为BLE蓝牙相关开发人员量身定制的APP，大大提高工作效率，简洁易用"
            setThumbImage(BitmapFactory.decodeResource(resources, R.drawable.logo))
        }
        wxapi.sendReq(SendMessageToWX.Req().apply {
            // Uses the current time in whole seconds as the transaction id, so 1234567 ms gives
            // share_webpage_1234.
            transaction = "share_webpage_${System.currentTimeMillis() / 1000}"
            message = msg
        })
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[InviteFriendViewModel::class.java]
        viewModel.bindLifecycle(lifecycle)
        initWxApi()
        // Marks per user that this page has been shown, keyed by the cached user id. With no
        // cached user, the template writes null into the key.
        MyApp.mmkv().encode(
            "invite_friend_page_shown${(Api.cache()[UserDetailInfo::class.java])?.id}", true
        )

        setContent {
            val code by viewModel.code.observeAsState()
            val loading by viewModel.loading.observeAsState()
            val noShareUrl by viewModel.noShareUrl.observeAsState()
            val inviterBonusVipDays by viewModel.inviterBonusVipDays.observeAsState()
            val inviteeBonusVipDays by viewModel.inviteeBonusVipDays.observeAsState()
            val inviterSignInBonusVipDays by viewModel.inviterSignInBonusVipDays.observeAsState()
            val needInviteeNum by viewModel.needInviteeNum.observeAsState()

            PixelSppComposeTheme {
                // Null LiveData values fall back to "" or zero, and loading counts only when it is
                // true. Invite stays hidden unless noShareUrl is exactly false, so a null value
                // also hides it.
                PixelSppInviteFriendScreen(
                    code = code ?: "",
                    vipDays = inviterBonusVipDays ?: 0f,
                    inviteeDays = inviteeBonusVipDays ?: 0f,
                    friendDays = inviterSignInBonusVipDays ?: 0f,
                    inviteCount = needInviteeNum ?: 0,
                    inviteHidden = noShareUrl != false,
                    loading = loading == true,
                    rules = AppNative.registerInviteRulesText,
                    onCopy = { copyCode(code ?: "") },
                    onInvite = { shareToWx() },
                    onViewInviteRecord = {
                        Utils.startActivity(this, InviteRecordActivity::class.java)
                    },
                    onViewAwardRecord = {
                        Utils.startActivity(this, InviteAwardRecordActivity::class.java)
                    },
                    onBack = { handleOnBackPressed() }
                )
            }
        }
    }

}

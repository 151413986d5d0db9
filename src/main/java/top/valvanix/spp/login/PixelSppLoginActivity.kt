/*
 * Shows the sign-in screen and turns a third-party or email sign-in into a server session. Each
 * third-party option counts as supported only when the launching intent carries a non-empty key
 * for it. A click shows the loading dialog, keeps or replaces the single provider object, and
 * starts it with this activity as the callback. Provider results come back through the forwarded
 * onActivityResult to onSuccess, onError or onCancel. onSuccess sends the provider credentials to
 * the server through Api, caches the returned LoginVO and finishes with RESULT_OK. Email sign-in
 * runs in its own activity, and only its RESULT_OK is passed on.
 */
package top.valvanix.spp.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.req.AccessTokenLoginBody
import cn.wandersnail.internal.api.entity.req.OpenPlatformUserInfo
import cn.wandersnail.internal.api.entity.resp.LoginVO
import top.valvanix.spp.PixelSppInternalDataBindingActivity
import top.valvanix.spp.databinding.PixelSppLoginActivityBinding
import top.valvanix.spp.dialog.PixelSppLoadDialog

class PixelSppLoginActivity : PixelSppInternalDataBindingActivity<PixelSppLoginViewModel, PixelSppLoginActivityBinding>(),
    PixelSppLoginCallback {
    /**
     * Holds at most one provider at a time; it is replaced when the user switches provider and
     * destroyed in onDestroy.
     */
    private var login: PixelSppAbstractLogin? = null
    /**
     * Created on first use, so a session that never starts a third-party sign-in never builds the
     * dialog.
     */
    private val loadDialog by lazy {
        PixelSppLoadDialog(this)
    }

    override fun getViewBindingClass(): Class<PixelSppLoginActivityBinding> {
        return PixelSppLoginActivityBinding::class.java
    }

    override fun getViewModelClass(): Class<PixelSppLoginViewModel> {
        return PixelSppLoginViewModel::class.java
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The QQ provider only learns the SDK's result through this forwarding; without it its
        // listener is never called and the dialog stays up.
        login?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCancel() {
        loadDialog.dismiss()
        ToastUtils.show("登录取消")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        val qqId = intent.getStringExtra("qq_appid")
        val weiXinId = intent.getStringExtra("weixin_appid")
        val weiBoKey = intent.getStringExtra("weibo_appkey")
        // A missing or empty extra marks that provider as unsupported.
        viewModel.updateQQSupported(!qqId.isNullOrEmpty())
        viewModel.updateWeiBoSupported(!weiBoKey.isNullOrEmpty())
        viewModel.updateWeiXinSupported(!weiXinId.isNullOrEmpty())
        binding.qqLogin.setOnClickListener {
            loadDialog.show()
            // Tapping the same provider twice reuses its object, and so its SDK session;
            // switching, say, from QQ to WeiBo destroys the QQ object first.
            if (login !is PixelSppQQLogin) {
                login?.destroy()
                // The `!!` requires the extra to be present when this button is clicked; a null
                // extra throws here.
                login = PixelSppQQLogin(this, qqId!!)
            }
            login!!.login(this, this)
        }
        binding.weiBoLogin.setOnClickListener {
            loadDialog.show()
            if (login !is PixelSppWeiBoLogin) {
                login?.destroy()
                login = PixelSppWeiBoLogin(this, weiBoKey!!)
            }
            login!!.login(this, this)
        }
        binding.weiXinLogin.setOnClickListener {
            loadDialog.show()
            if (login !is PixelSppWeiXinLogin) {
                login?.destroy()
                login = PixelSppWeiXinLogin(this, weiXinId!!)
            }
            login!!.login(this, this)
        }
        // Registered during onCreate, before the activity is started, as the Activity Result API
        // requires.
        val emailLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only RESULT_OK is passed on; any other result leaves this screen open for another
            // choice.
            if (it?.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        binding.emailLogin.setOnClickListener {
            emailLoginLauncher.launch(
                Intent(this, PixelSppEmailLoginActivity::class.java)
            )
        }
        binding.close.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        login?.destroy()
    }

    override fun onError(code: Int, msg: String?) {
        loadDialog.dismiss()
        Logger.e("LoginActivity", "login onError：code = $code，msg = $msg")
        ToastUtils.show("登录失败")
    }

    /**
     * Type 0 means QQ (the value PixelSppQQLogin.loginType returns), 1 means WeiXin and 2 means
     * WeiBo, matching the branches below.
     */
    override fun onSuccess(type: Int, info: OpenPlatformUserInfo?, openId: String?, accessToken: String?, weiXinCode: String?) {
        val callback: RespDataCallback<LoginVO> = object : RespDataCallback<LoginVO> {
            override fun onResponse(success: Boolean, resultCode: Int, msg: String, loginVO: LoginVO?) {
                loadDialog.dismiss()
                if (success) {
                    // The session is cached before RESULT_OK is set, so the caller can read it
                    // when this activity returns.
                    loginVO?.run { Api.cache().cache(this)  }
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    Logger.e("LoginActivity", "login fail：code = $resultCode，msg = $msg")
                    ToastUtils.show(msg)
                }
            }
        }
        // An unrecognised type only dismisses the dialog, with no toast and no result.
        when (type) {
            // QQ、微博
            0, 2 -> {
                // Converts the user info into a request body by a JSON round-trip, which copies
                // fields whose JSON names match; the token is set separately afterwards.
                val body = Api.gson().fromJson(Api.gson().toJson(info), AccessTokenLoginBody::class.java)
                body.accessToken = accessToken
                if (type == 0) {
                    Api.instance().loginByQQ(body, callback)
                } else {
                    Api.instance().loginByWeiBo(body, callback)
                }
            }
            // 微信
            1 -> {
                // WeiXin sends only its code; info and accessToken are ignored here.
                Api.instance().loginByWeiXin(weiXinCode!!, callback)
            }
            else -> loadDialog.dismiss()
        }
    }

    override fun useLightMode(): Boolean {
        return true
    }
}

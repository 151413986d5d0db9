/*
 * Helpers that register and log in through the Api client the app uses, seed operator settings,
 * and find or click views by their text. register asks for a code, then registers with the code
 * the server stored in its preferences; logIn chains register and tryLogIn and returns the user id
 * from the cached login. Each call blocks on TestApp.waitFor until its callback sets a flag. find
 * walks the view tree depth-first and clickText climbs from the match to its nearest clickable
 * ancestor.
 */
package tech.pd.btspp.ui.account

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespCallback
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.req.EmailLoginReq
import cn.wandersnail.internal.api.entity.req.EmailRegisterReq
import cn.wandersnail.internal.api.entity.resp.AppGoods
import cn.wandersnail.internal.api.entity.resp.AppUniversal
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.OpenPlatformApp
import com.tencent.mmkv.MMKV
import tech.pd.btspp.TestApp
import tech.pd.btspp.model.PixelSppAppConfigHelper

/** Account set-up through the server client, as the register and login screens call it, and clicks by text. */
object AccountSteps {
    /**
     * The server's preferences, where the tests read what it stored: codes, orders and sign-in
     * records.
     */
    private val server get() = TestApp.app.getSharedPreferences("internal_api_server", 0)

    /** The code the server "mailed" to [email]. */
    fun sentCode(email: String): String? = server.getString("verify_code:$email", null)

    fun register(email: String, password: String) {
        var done = false
        // Registration runs inside the code request's callback, so it uses the code just stored.
        Api.instance().requestEmailVerifyCode(email, "test", object : RespCallback() {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                Api.instance().registerByEmail(EmailRegisterReq().apply {
                    this.email = email; this.code = sentCode(email); this.password = password
                }, object : RespCallback() {
                    // done is set whether or not registration worked.
                    override fun onResponse(success: Boolean, code: Int, msg: String) { done = true }
                })
            }
        })
        // The wait's result is not checked, so register returns after the timeout even without an
        // answer.
        TestApp.waitFor { done }
    }

    /** Logs in; null when it worked, else the server's message. */
    fun tryLogIn(email: String, password: String): String? {
        // Stays at this message if no callback arrives before the wait ends.
        var result: String? = "no answer"
        var done = false
        Api.instance().loginByEmail(EmailLoginReq().apply { this.email = email; this.password = password }, object : RespDataCallback<LoginVO> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: LoginVO?) {
                // Caches any returned login, even with a failed response.
                data?.let { Api.cache().cache(it) }
                result = if (success) null else msg
                done = true
            }
        })
        TestApp.waitFor { done }
        return result
    }

    /** Registers and logs in; returns the user id. */
    fun logIn(email: String, password: String = "pass123"): String {
        register(email, password)
        // check throws IllegalStateException when login fails.
        check(tryLogIn(email, password) == null)
        // Reads the id from the login tryLogIn just cached.
        return Api.cache().get(LoginVO::class.java)!!.userInfo!!.id!!
    }

    /** The view showing [text] under [root]; [all]: also under hidden views (a closed drawer). */
    /** What the operator sets up: app settings with WeChat pay (no ads), two VIP goods. */
    fun operatorSettings() {
        // An empty config names no ad platform.
        MMKV.defaultMMKV().encode("app_config::config", "{}")
        Api.instance().putServerData("app_universal", AppUniversal().apply {
            supportWXPay = true
            supportCDKeyPay = true
            openPlatformApps = listOf(OpenPlatformApp().apply { platform = "WeiXin"; appKey = "wx-app" })
        })
        Api.instance().putServerData("goods", listOf(
            AppGoods().apply { goodsId = "m1"; name = "月卡"; salePrice = 6.0; cdkeyDetailUrl = "https://shop.example/m1" },
            AppGoods().apply { goodsId = "y1"; name = "年卡"; salePrice = 30.0; recommend = true }))
        PixelSppAppConfigHelper.load(false)
        // check throws unless paying becomes possible within the wait.
        check(TestApp.waitFor { PixelSppAppConfigHelper.canPay() })
    }

    /**
     * Depth-first, returning the first match in child order; the root and any hidden subtree are
     * skipped unless all is true.
     */
    fun find(root: View, text: String, all: Boolean = false): View? {
        if (root.visibility != View.VISIBLE && !all) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text, all)?.let { return it }
        return null
    }

    /** Clicks the row or button showing [text] (the clickable view holding it). */
    fun clickText(root: View, text: String, all: Boolean = false) {
        check(TestApp.waitFor { find(root, text, all) != null }) { "no \"$text\"" }
        var v: View? = find(root, text, all)
        // Climbs parents until a clickable view; the !! throws if none is found.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        // Only lets 200 ms pass so the click's effects can run.
        TestApp.waitFor(200) { false }
    }

    /**
     * Depth-first, including the root itself, with no check on visibility.
     */
    fun <T : View> first(root: View, cls: Class<T>): T? {
        if (cls.isInstance(root)) return cls.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) first(root.getChildAt(i), cls)?.let { return it }
        return null
    }

    fun clickDialogButton(text: String) {
        check(TestApp.waitFor { TestApp.shownDialogs().any { find(it.window!!.decorView, text) != null } }) { "no dialog with \"$text\"" }
        // Uses the newest shown dialog holding the text; all is false, so hidden views in it are
        // not matched.
        clickText(TestApp.shownDialogs().last { find(it.window!!.decorView, text) != null }.window!!.decorView, text)
    }
}

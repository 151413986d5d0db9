/*
 * Drives the login, register and mine-drawer screens through their view bindings. Each test starts
 * the main screen with TestApp.startToMain and follows activities as they are started, reading
 * toasts and the Api login state. AccountSteps sets up accounts directly when a test does not
 * cover registration itself. The @After hook ends activities.
 */
package tech.pd.btspp.ui.account

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.entity.resp.LoginVO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tech.pd.btspp.R
import tech.pd.btspp.TestApp
import top.valvanix.spp.login.PixelSppEmailLoginActivity
import top.valvanix.spp.login.PixelSppLoginActivity
import top.valvanix.spp.register.PixelSppRegisterResetEmailActivity

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** From the main screen: the avatar opens login, then its email login. */
    private fun openEmailLogin(): PixelSppEmailLoginActivity {
        val main = TestApp.startToMain()
        main.findViewById<View>(R.id.layoutAvatar)!!.performClick()
        val login = TestApp.nextStarted() as PixelSppLoginActivity
        // The login screen's email option starts the email login activity, taken next.
        login.binding.emailLogin.performClick()
        return TestApp.nextStarted() as PixelSppEmailLoginActivity
    }

    @After
    fun end() = TestApp.endActivities()

    @Test
    fun registerByEmail() {
        val emailLogin = openEmailLogin()
        emailLogin.binding.btnRegister.performClick()
        val reg = TestApp.nextStarted() as PixelSppRegisterResetEmailActivity
        val b = reg.binding
        b.etEmail.setText("not-an-email")
        b.btnSendCode.performClick()
        // The email format is checked when a code is requested, before anything is sent.
        assertEquals("邮箱格式不正确", toast())
        b.etEmail.setText("user@mail.test")
        b.btnAction.performClick()
        // An empty password is refused when the register action runs.
        assertEquals("密码不能为空", toast())
        b.btnSendCode.performClick()
        TestApp.waitFor { toast() == "验证码发送成功" }
        val code = AccountSteps.sentCode("user@mail.test")!!
        // Waits for the countdown label that follows a sent code.
        TestApp.waitFor { b.btnSendCode.text.endsWith("秒后重发") }
        b.btnSendCode.performClick()
        TestApp.waitFor(300) { false }
        // A second press during the countdown leaves the stored code unchanged.
        assertEquals("a resend waits for the cool-down", code, AccountSteps.sentCode("user@mail.test"))
        b.etPassword.setText("secret1")
        // Chooses a code that differs from the real one: 111111 when the real one is 000000.
        b.etCode.setText(if (code == "000000") "111111" else "000000")
        b.btnAction.performClick()
        TestApp.waitFor { toast() == "验证码错误" }
        b.etCode.setText(code)
        b.btnAction.performClick()
        assertTrue(TestApp.waitFor { reg.isFinishing })
        assertEquals("注册成功", toast())
        // Hands the register screen's result to email login as the answer to the activity it
        // started, so the email field is filled.
        shadowOf(emailLogin).receiveResult(shadowOf(emailLogin).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(reg).resultIntent)
        assertEquals("user@mail.test", emailLogin.binding.etEmail.text.toString())
    }

    @Test
    fun logInByEmail() {
        AccountSteps.register("me@mail.test", "pass123")
        val emailLogin = openEmailLogin()
        emailLogin.binding.etEmail.setText("me@mail.test")
        emailLogin.binding.etPassword.setText("wrong")
        emailLogin.binding.btnLogin.performClick()
        TestApp.waitFor { toast() == "密码错误" }
        // A wrong password leaves login still required.
        assertTrue(Api.instance().isLoginRequired)
        emailLogin.binding.etPassword.setText("pass123")
        emailLogin.binding.btnLogin.performClick()
        assertTrue(TestApp.waitFor { emailLogin.isFinishing })
        assertFalse(Api.instance().isLoginRequired)
    }

    @Test
    fun mineDrawerShowsAccountAndLogsOut() {
        AccountSteps.logIn("mine@mail.test")
        val main = TestApp.startToMain()
        main.findViewById<View>(R.id.layoutAvatar)!!.performClick()
        val panel = main.findViewById<View>(R.id.slideMenu)!!
        assertTrue(TestApp.waitFor { AccountSteps.find(panel, "mine@mail.test", true) != null })
        main.findViewById<View>(R.id.tvMineLogout)!!.performClick()
        assertTrue(TestApp.waitFor { Api.instance().isLoginRequired })
        // Logout removes the cached login.
        assertNull(Api.cache().get(LoginVO::class.java))
    }

    @Test
    fun contactThenCancelAccount() {
        AccountSteps.logIn("gone@mail.test")
        val main = TestApp.startToMain()
        main.findViewById<View>(R.id.layoutAvatar)!!.performClick()
        val panel = main.findViewById<View>(R.id.slideMenu)!!
        AccountSteps.clickText(panel, "联系我们", true)
        val contact = TestApp.waitForDialogWith(R.id.tvCustomerServiceEmail)!!
        contact.findViewById<View>(R.id.tvCustomerServiceEmail)!!.performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Tapping the support address copies it to the clipboard.
        assertEquals("support@mail.example", clipboard.primaryClip!!.getItemAt(0).text.toString())
        contact.dismiss()
        AccountSteps.clickText(panel, "注销账号", true)
        // Cancelling an account needs two dialog steps before the server removes it.
        AccountSteps.clickDialogButton("注销")
        AccountSteps.clickDialogButton("确认注销")
        assertTrue(TestApp.waitFor { toast() == "账号注销成功" })
        // Logging in afterwards fails with the account-not-found message.
        assertEquals("账号不存在", AccountSteps.tryLogIn("gone@mail.test", "pass123"))
    }
}

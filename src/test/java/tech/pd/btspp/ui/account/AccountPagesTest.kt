/*
 * Opens account pages directly by intent and drives their Compose content: invite codes, benefit
 * packages, score submission, messages and feedback. Each test logs in through AccountSteps, seeds
 * server data with putServerData, then starts a page with open, which loads the native library
 * first. The empty Compose rule finds nodes in whichever Compose activity is current. Toasts and
 * dialogs are read through Robolectric shadows, and the @After hook ends activities.
 */
package tech.pd.btspp.ui.account

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.entity.resp.BenefitPackage
import cn.wandersnail.internal.api.entity.resp.Message
import cn.wandersnail.internal.api.entity.resp.RegisterInviteInfo
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tech.pd.btspp.R
import tech.pd.btspp.TestApp
import tech.pd.btspp.data.entity.LocalMessage
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.ui.common.others.WebViewActivity
import tech.pd.btspp.ui.standard.feedback.PixelSppFeedbackActivity
import tech.pd.btspp.ui.standard.invicode.InputInviteCodeActivity
import tech.pd.btspp.ui.standard.invicode.InviteAwardRecordActivity
import tech.pd.btspp.ui.standard.invicode.InviteFriendActivity
import tech.pd.btspp.ui.standard.invicode.InviteRecordActivity
import tech.pd.btspp.ui.standard.mine.BenefitPackageActivity
import tech.pd.btspp.ui.standard.msg.MessageActivity
import tech.pd.btspp.ui.standard.score.ScoreActivity
import java.util.Date

/** The account pages that nothing in the program starts, opened as the host opens them (README); feedback from the mine panel. */
@RunWith(RobolectricTestRunner::class)
class AccountPagesTest {
    /**
     * An empty rule launches no activity; its finders act on the Compose content of the activity
     * the test starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Loads the native library before starting; cls.cast throws if the started activity is of
     * another class.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(TestApp.app, cls)): T {
        TestApp.loadNativeLibrary()
        return cls.cast(TestApp.start(intent))!!
    }

    private fun clickDialog(which: Int) {
        // The wait's result is not checked; the cast fails if the latest dialog is not an
        // AlertDialog.
        TestApp.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    }

    @After
    fun end() = TestApp.endActivities()

    @Test
    fun inviteFriendAndEnterInviteCode() {
        AccountSteps.logIn("a@mail.test")
        var code: String? = null
        // Reads the first user's invite code before switching accounts, since the next login
        // replaces the cached login.
        Api.instance().queryRegisterInviteInfo { _, _, _, info: RegisterInviteInfo? -> code = info?.code }
        TestApp.waitFor { code != null }
        AccountSteps.logIn("b@mail.test")
        val input = open(InputInviteCodeActivity::class.java)
        // hasSetTextAction matches the code input field.
        compose.onNode(hasSetTextAction()).performTextInput("NOPE42")
        compose.onNodeWithText("提交").performClick()
        assertTrue(TestApp.waitFor { toast() == "邀请码无效" })
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput(code!!)
        compose.onNodeWithText("提交").performClick()
        assertTrue(TestApp.waitFor { input.isFinishing })
        assertEquals("提交成功", toast())

        // Logs the first user back in so the invite page shows their own code.
        AccountSteps.tryLogIn("a@mail.test", "pass123")
        val friend = open(InviteFriendActivity::class.java)
        // The code must appear as plain text, not inside an editable field.
        compose.onNode(hasText(code!!) and hasSetTextAction().not()).assertExists()
        compose.onNodeWithText("复制").performClick()
        val clipboard = friend.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text.toString())
        compose.onNodeWithText("查看邀请记录 >").performClick()
        assertEquals(InviteRecordActivity::class.java.name, TestApp.peekStarted()!!.component!!.className)
        // Consumes the started record page so it becomes the current Compose content.
        TestApp.nextStarted()
        compose.onNodeWithText("b@mail.test").assertExists()
        friend.startActivity(Intent(friend, InviteAwardRecordActivity::class.java))
        TestApp.nextStarted()
        compose.onNodeWithText("你总共获得VIP时长奖励：0.0天").assertExists()
    }

    @Test
    fun benefitPackagesUseAndGiveAway() {
        val receiver = AccountSteps.logIn("to@mail.test")
        val uid = AccountSteps.logIn("owner@mail.test")
        // Two packages: p1 type 1 and transferable, p2 type 2 and not transferable.
        Api.instance().putServerData("benefit_packages:$uid", listOf(
            BenefitPackage().apply { id = "p1"; name = "VIP月卡"; type = 1; canTransfer = true; createTime = Date() },
            BenefitPackage().apply { id = "p2"; name = "离线授权"; type = 2; createTime = Date() }))
        val page = open(BenefitPackageActivity::class.java)
        compose.onNodeWithText("离线授权").assertExists()
        // Presses the second use button; the next lines check that the offline-licence row then
        // disappears.
        compose.onAllNodesWithText("使用")[1].performClick()
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(TestApp.waitFor { toast() == "使用成功" })
        compose.waitUntil { compose.onAllNodesWithText("离线授权").fetchSemanticsNodes().isEmpty() }
        // Using the package stores no offline licence in the default MMKV.
        assertNull("the offline licence is refused", MMKV.defaultMMKV().decodeString("local_offline_use_license"))
        compose.onNodeWithText("赠送").performClick()
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        TestApp.waitFor { shadowOf(page).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(page).nextStartedActivityForResult
        // Returns a scan result naming the receiver's uid, as if the code scanner had read it.
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra("result", """{"uid":"$receiver","nn":"to","fu":""}"""))
        TestApp.waitForDialogWith(R.id.tvOk)!!.findViewById<android.view.View>(R.id.tvOk)!!.performClick()
        assertTrue(TestApp.waitFor { toast() == "赠送成功" })
        AccountSteps.tryLogIn("to@mail.test", "pass123")
        var names: List<String?>? = null
        Api.instance().queryBenefitPackage { _, _, _, list: List<BenefitPackage>? -> names = list?.map { it.name } }
        TestApp.waitFor { names != null }
        // After the gift the receiver owns only the VIP card package.
        assertEquals(listOf("VIP月卡"), names)
    }

    @Test
    fun scoreSubmissionRules() {
        AccountSteps.logIn("score@mail.test")
        open(ScoreActivity::class.java, Intent(TestApp.app, ScoreActivity::class.java)
            .putExtra(ScoreActivity.EXTRA_CONFIG, """{"awardVipDays":3,"reviewRecords":[]}"""))
        compose.onNodeWithText("3.0天VIP时长").assertExists()
        compose.onNodeWithText("提交审核").performClick()
        // The rules run in order: empty content is refused first, then submitting before visiting
        // a market is refused.
        assertEquals("评论内容不能为空", toast())
        compose.onNode(hasSetTextAction()).performTextInput("好用")
        compose.onNodeWithText("提交审核").performClick()
        assertEquals("请先前往选择的应用市场评论再返回提交", toast())
        compose.onNodeWithText("复制内容并前往应用市场评论").performClick()
        val clipboard = TestApp.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The button copies the typed review text to the clipboard.
        assertEquals("好用", clipboard.primaryClip!!.getItemAt(0).text.toString())
        compose.onNodeWithText("提交审核").performClick()
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(TestApp.waitFor { toast() == "提交成功" })
        // After a successful submission the submit button disappears.
        compose.waitUntil { compose.onAllNodesWithText("提交审核").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun messagesListMarkReadAndOpen() {
        val uid = AccountSteps.logIn("msg@mail.test")
        // Three messages: a public one with a detail URL, one for this user and one for another
        // user.
        Api.instance().putServerData("messages", listOf(
            Message().apply { id = 1; title = "系统维护"; content = "今晚维护"; createTime = Date(); detailUrl = "https://notice.example/1" },
            Message().apply { id = 2; title = "给你的"; content = "专属"; createTime = Date(); targetUserId = uid },
            Message().apply { id = 3; title = "给别人的"; content = "别人"; createTime = Date(); targetUserId = "someone" }))
        val page = open(MessageActivity::class.java)
        compose.waitUntil(5000) { compose.onAllNodesWithText("给你的").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("系统维护").assertExists()
        // A message aimed at another user is not listed.
        compose.onNodeWithText("给别人的").assertDoesNotExist()
        // Marks the second listed message as read.
        compose.onAllNodesWithText("标为已读")[1].performClick()
        val source = DataSourceManager.getLocalMessageDataSource(page)
        var read: List<LocalMessage>? = null
        // Polls the local message store with runBlocking, keeping only read messages, until at
        // least one is read.
        TestApp.waitFor { read = kotlinx.coroutines.runBlocking { source.loadAll() }?.filter { it.hasRead == true }; read!!.isNotEmpty() }
        // Exactly one message is stored as read.
        assertEquals(1, read!!.size)
        compose.onNodeWithText("系统维护").performClick()
        val started = TestApp.peekStarted()!!
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        // Opening the public message starts the web page with its detail URL in the url extra.
        assertEquals("https://notice.example/1", started.getStringExtra("url"))
    }

    @Test
    fun feedbackSubmitAndMyFeedback() {
        AccountSteps.logIn("fb@mail.test")
        val main = TestApp.startToMain()
        main.findViewById<android.view.View>(R.id.layoutAvatar)!!.performClick()
        // The feedback entry sits in the drawer, so all = true lets find search hidden views.
        AccountSteps.clickText(main.findViewById(R.id.slideMenu)!!, main.getString(R.string.feedback), true)
        assertTrue(TestApp.nextStarted() is PixelSppFeedbackActivity)
        compose.onNodeWithText("提交").performClick()
        // An empty submission is refused before anything is sent.
        assertEquals("请输入反馈内容", toast())
        compose.onNode(hasSetTextAction()).performTextInput("连接后偶尔断开")
        compose.onNodeWithText("提交").performClick()
        assertTrue(TestApp.waitFor { toast() == "提交成功" })
        compose.onNodeWithText("我的反馈").performClick()
        compose.waitUntil(5000) { compose.onAllNodesWithText("连接后偶尔断开").fetchSemanticsNodes().isNotEmpty() }
    }
}

/*
 * Covers the open-VIP page and the daily sign-in entry in the mine drawer. Tests log in through
 * AccountSteps, seed the operator's pay settings and goods, then open the drawer with openPanel
 * and click entries by text. Payment and card redemption end without VIP; panelAfterSignIn seeds a
 * sign-in record and VIP status before the drawer opens.
 */
package tech.pd.btspp.ui.account

import android.graphics.Rect
import android.view.View
import android.widget.EditText
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.entity.resp.ContinuousSignInConfig
import cn.wandersnail.internal.api.entity.resp.ContinuousSignInRecord
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import tech.pd.btspp.R
import tech.pd.btspp.TestApp
import tech.pd.btspp.util.Utils
import top.valvanix.spp.vip.PixelSppOpenVipActivity

@RunWith(RobolectricTestRunner::class)
class VipAndSignInTest {
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Starts the main screen and taps the avatar; returns the drawer panel for text searches.
     */
    private fun openPanel(): View {
        val main = TestApp.startToMain()
        main.findViewById<View>(R.id.layoutAvatar)!!.performClick()
        return main.findViewById(R.id.slideMenu)!!
    }

    @After
    fun end() = TestApp.endActivities()

    @Test
    fun openVipPaymentEndsUnpaid() {
        AccountSteps.logIn("vip@mail.test")
        AccountSteps.operatorSettings()
        AccountSteps.clickText(openPanel(), "开通VIP", true)
        val vip = TestApp.nextStarted() as PixelSppOpenVipActivity
        // Waits for the two goods operatorSettings provided.
        assertTrue(TestApp.waitFor { vip.binding.rvGoods.adapter?.itemCount == 2 })
        // single throws unless exactly one item is checked; the recommended y1 is expected.
        assertEquals("y1", vip.viewModel.goodsList.value!!.single { it.checked }.goodsId)
        // the goods list and the pay button show whole on the screen
        for (view in listOf(vip.binding.rvGoods, vip.binding.tvToPay)) {
            val shown = Rect()
            // A visible rect as tall as the view means it is not clipped.
            assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.height)
        }
        vip.binding.tvToPay.performClick()
        assertTrue(TestApp.waitFor { toast() == "付款失败" })
        // the order the server took for it stays unpaid
        val orders = JSONArray(TestApp.app.getSharedPreferences("internal_api_server", 0).getString("orders", "[]"))
        // The pay attempt created exactly one order on the server.
        assertEquals(1, orders.length())
        var status: String? = null
        Api.instance().queryOrderStatus(orders.getJSONObject(0).getString("orderId")) { _, _, _, s -> status = s }
        TestApp.waitFor { status != null }
        assertEquals("UNPAID", status)
        assertFalse(Utils.isVip())
        // The second tab holds the card-key input; an unknown key is refused.
        vip.binding.tab1.performClick()
        AccountSteps.first(vip.binding.root, EditText::class.java)!!.setText("CARD-0001")
        vip.binding.tvRedeem.performClick()
        assertTrue(TestApp.waitFor { toast() == "卡密无效" })
        assertFalse(Utils.isVip())
    }

    /** Logs in a user whose last sign-in was [lastSignIn] and opens the mine panel. */
    private fun panelAfterSignIn(lastSignIn: Long): View {
        val uid = AccountSteps.logIn("sign@mail.test")
        AccountSteps.operatorSettings()
        Api.instance().putServerData("sign_in_config", ContinuousSignInConfig().apply { enabled = true; signInDays = 7; awardVipDays = 1.0 })
        // Three days in a row, last signed at the given time.
        Api.instance().putServerData("sign_in:$uid", ContinuousSignInRecord().apply { count = 3; lastSignInTime = lastSignIn })
        // Without ads the entry shows to VIP users only: the test makes this one VIP.
        Api.instance().putServerData("vip:$uid", System.currentTimeMillis() + 86_400_000L)
        return openPanel()
    }

    @Test
    fun dailySignInOnceADay() {
        // A last sign-in at the current time counts as already signed today.
        val panel = panelAfterSignIn(System.currentTimeMillis())
        // The drawer shows the seeded run of three days.
        assertTrue(TestApp.waitFor { AccountSteps.find(panel, "已连续签到3天", true) != null })
        AccountSteps.clickText(panel, "签到送VIP", true)
        // A second sign-in on the same day is refused with a toast.
        assertEquals("今日已签到", toast())
    }
}

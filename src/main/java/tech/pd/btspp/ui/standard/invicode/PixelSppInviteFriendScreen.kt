/*
 * Renders an invite-reward screen in Jetpack Compose purely from values the caller passes in. The
 * only state it keeps is the remembered scroll position of the rules and one remembered
 * interaction source per record link. The public entry point draws a top bar, then either a
 * spinner while loading or the content. The content stacks the reward lines, the invite code with
 * a copy button, an optional invite button, two record links and the rules text. Every tap is
 * forwarded to a caller callback, so copying, inviting, navigation and loading all happen outside
 * this code.
 */
package tech.pd.btspp.ui.standard.invicode

import android.widget.ProgressBar
import androidx.appcompat.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.PixelSppRoundButton
import tech.pd.btspp.ui.compose.PixelSppStrokeButton
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.attrColor

/**
 * 我的邀请 Compose 屏：
 * 奖励块 / 邀请码 + 复制按钮 / "马上邀请" / 邀请记录·奖励记录 入口 / 规则说明（随滚动）。
 */
@Composable
fun PixelSppInviteFriendScreen(
    code: String,
    vipDays: Float,
    inviteeDays: Float,
    friendDays: Float,
    inviteCount: Int,
    inviteHidden: Boolean,
    loading: Boolean,
    rules: String,
    onCopy: () -> Unit,
    onInvite: () -> Unit,
    onViewInviteRecord: () -> Unit,
    onViewAwardRecord: () -> Unit,
    onBack: () -> Unit,
) {
    // The top bar keeps its natural height, and the Box takes the remaining height through
    // weight(1f), so the spinner and the content both sit below the bar.
    Column(Modifier.fillMaxSize().background(colorResource(AppResources.color.white))) {
        PixelSppTopBar(TITLE, onBack = onBack)
        Box(Modifier.fillMaxWidth().weight(1f)) {
            // While loading is true the content is not composed at all. A View-based ProgressBar
            // is embedded through AndroidView, whose factory creates the view once for as long as
            // this branch stays in composition.
            if (loading) {
                // 顶部 40dp 间距，居中 30dp
                AndroidView(
                    factory = { ctx -> ProgressBar(ctx) },
                    modifier = Modifier.align(Alignment.TopCenter).padding(top = 40.dp).size(30.dp),
                )
            } else {
                // The arguments are positional and must follow Content's parameter order. onBack
                // is not passed down because only the top bar uses it.
                Content(code, vipDays, inviteeDays, friendDays, inviteCount, inviteHidden, rules, onCopy, onInvite, onViewInviteRecord, onViewAwardRecord)
            }
        }
    }
}

@Composable
private fun Content(
    code: String, vipDays: Float, inviteeDays: Float, friendDays: Float, inviteCount: Int,
    inviteHidden: Boolean, rules: String,
    onCopy: () -> Unit, onInvite: () -> Unit, onViewInviteRecord: () -> Unit, onViewAwardRecord: () -> Unit,
) {
    // The blocks above the rules keep their natural height. The rules column takes whatever height
    // is left through weight(1f), so only the rules scroll while the reward, code and buttons stay
    // fixed.
    Column(Modifier.fillMaxSize()) {
        AwardBlock(vipDays, inviteeDays, friendDays, inviteCount)
        CodeBlock(code, onCopy)
        // 未隐藏时显示邀请按钮
        if (!inviteHidden) {
            // The corner radius is half the height, 44dp / 2 = 22dp, which rounds the ends into a
            // pill. When inviteHidden is true the button is removed from layout, so the record
            // links move up.
            PixelSppRoundButton(
                text = INVITE,
                onClick = onInvite,
                modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 20.dp, end = 20.dp),
                height = INVITE_BUTTON_HEIGHT, cornerRadius = INVITE_BUTTON_HEIGHT / 2,
                backgroundColor = attrColor(R.attr.colorPrimary),
                pressedBackgroundColor = attrColor(R.attr.colorPrimaryDark),
            )
        }
        // The two links are centred as a pair. The second link's 20dp start padding is the only
        // gap between them.
        Row(Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            RecordEntry(VIEW_INVITE_RECORD, onViewInviteRecord)
            RecordEntry(VIEW_AWARD_RECORD, onViewAwardRecord, Modifier.padding(start = 20.dp))
        }
        // 规则说明随页滚动
        Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState())) {
            Text(RULE_TITLE, color = colorResource(AppResources.color.yahei), fontSize = 13.sp,
                modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 40.dp))
            Text(rules, color = colorResource(AppResources.color.yahei), fontSize = 13.sp,
                modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 8.dp))
        }
    }
}

@Composable
private fun AwardBlock(vipDays: Float, inviteeDays: Float, friendDays: Float, inviteCount: Int) {
    Column(Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 20.dp)) {
        // The Float is inserted with its default string form, so a vipDays of 7f displays as
        // "7.0天" rather than "7天".
        AwardLine("每邀请成功一位好友，你获得VIP会员${vipDays}天")
        // 受邀者获VIP会员：仅大于 0 时显示
        if (inviteeDays > 0) {
            // The spacer sits inside the condition, so hiding the line also removes its 6dp gap.
            // Zero, negative values and NaN all fail the > 0 test and hide the line.
            Spacer(Modifier.height(6.dp))
            AwardLine("受邀者获VIP会员${inviteeDays}天")
        }
        // 受邀好友每日签到奖励两行：只有 friendDays > 0 才显示（否则整块都不显示）
        if (friendDays > 0) {
            Spacer(Modifier.height(6.dp))
            // friendDays uses the same Float formatting, so 0.5f displays as "0.5天".
            AwardLine("好友每签到一天，你可以获得VIP会员${friendDays}天")
            // inviteCount is inserted as given, so a count of 0 still shows "只需邀请0人".
            Spacer(Modifier.height(2.dp))
            // 小号灰字：textSize 12sp 灰色（subTextColor），左侧 28dp 缩进
            Text(
                "只需邀请${inviteCount}人，好友每天签到，你每天都是VIP会员",
                color = colorResource(AppResources.color.subTextColor),
                fontSize = 12.sp,
                modifier = Modifier.fillMaxWidth().padding(start = 28.dp),
            )
        }
    }
}

@Composable
private fun AwardLine(text: String) {
    // The icon has a fixed 20dp size. The text takes the rest of the row through weight(1f), so
    // long reward text wraps beside the icon instead of pushing it aside.
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(AppResources.drawable.ic_invite_award), contentDescription = null, modifier = Modifier.size(20.dp))
        Text(text, color = attrColor(R.attr.colorPrimary), fontSize = 15.sp, modifier = Modifier.weight(1f).padding(start = 4.dp))
    }
}

@Composable
private fun CodeBlock(code: String, onCopy: () -> Unit) {
    // The label, code and copy button are centred as one group. An empty code leaves only the
    // label and the button.
    Row(Modifier.fillMaxWidth().padding(top = 20.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Text(CODE_LABEL, color = colorResource(AppResources.color.textColor), fontSize = 14.sp)
        Text(code, color = colorResource(AppResources.color.textColor), fontSize = 20.sp)
        // The radius is half of 26dp, 13dp, which gives the copy button fully rounded ends.
        PixelSppStrokeButton(
            text = COPY, onClick = onCopy,
            modifier = Modifier.padding(start = 10.dp),
            height = COPY_BUTTON_HEIGHT, cornerRadius = COPY_BUTTON_HEIGHT / 2,
            backgroundColor = Color.Transparent,
            pressedBackgroundColor = Color.Transparent,
            textColor = attrColor(R.attr.colorPrimary),
            pressedTextColor = attrColor(R.attr.colorPrimary),
            borderColor = attrColor(R.attr.colorPrimary),
        )
    }
}

@Composable
private fun RecordEntry(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The interaction source is remembered so the same instance survives recomposition. With
    // indication set to null, taps on a link show no ripple.
    val src = remember { MutableInteractionSource() }
    Text(text, color = attrColor(R.attr.colorPrimary), fontSize = 14.sp,
        modifier = modifier.padding(vertical = 6.dp).clickable(interactionSource = src, indication = null, onClick = { onClick() }))
}

// ===== 文案常量 =====
private const val TITLE = "邀请有奖"
/**
 * These compile-time constants are the visible labels. TITLE goes to the top bar, and the rest
 * label the buttons, links and rules heading.
 */
private const val INVITE = "马上邀请"
private const val COPY = "复制"
private const val CODE_LABEL = "我的邀请码："
private const val VIEW_INVITE_RECORD = "查看邀请记录 >"
private const val VIEW_AWARD_RECORD = "查看奖励记录 >"
private const val RULE_TITLE = "规则说明："
// 两个按钮高度分开控制：复制按钮 26dp，邀请按钮 44dp
private val COPY_BUTTON_HEIGHT = 26.dp
/**
 * The invite button's height also sets its pill radius in Content, so changing it reshapes the
 * corners as well.
 */
private val INVITE_BUTTON_HEIGHT = 44.dp

/*
 * Builds the rating-activity screen. It reads the reward, the review flag and the comment text
 * from ScoreViewModel as LiveData, and writes comment edits straight back into
 * viewModel.commentContent. It keeps the chosen app market in local state, and the two buttons
 * report that market through onGoMarket and onSubmit. While inReview is true, a notice replaces
 * the whole input area. CommentInput is stateless: the caller owns the text and passes it in
 * through value and onValueChange.
 */
package tech.pd.btspp.ui.standard.score

import androidx.appcompat.R
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.AppNative
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.PixelSppRoundButton
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.attrColor

// 评论输入框：最小高度 100dp，白底 + subTextColor 边框；获得焦点且内容非空时在右上角显示清空按钮
@Composable
private fun CommentInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Colours are resolved during composition, so they follow the current resources and theme each
    // time this recomposes.
    val textColor = colorResource(AppResources.ColorIds.textColor)
    val primaryColor = attrColor(R.attr.colorPrimary)
    // The text field and the focus observer below share this one remembered source. If it were not
    // passed to BasicTextField, isFocused would stay false and the clear button would never
    // appear.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    Box(modifier, contentAlignment = Alignment.TopStart) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 100.dp)
                .background(colorResource(AppResources.ColorIds.white))
                .border(1.dp, colorResource(AppResources.ColorIds.subTextColor), RoundedCornerShape8)
                .padding(14.dp),
            textStyle = TextStyle(color = textColor, fontSize = 14.sp),
            interactionSource = interactionSource,
            cursorBrush = SolidColor(primaryColor),
            decorationBox = { inner ->
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    // The placeholder is drawn only while value is empty. It is placed before
                    // inner() so the cursor and the typed text draw over it.
                    if (value.isEmpty()) {
                        Text(
                            "请输入评论内容",
                            color = colorResource(AppResources.ColorIds.subTextColor),
                            fontSize = 14.sp
                        )
                    }
                    // A decorationBox must call the inner text field exactly once, or the field is
                    // not shown and cannot be edited.
                    inner()
                }
            }
        )
        // 清空按钮：仅在聚焦且内容非空时显示
        if (isFocused && value.isNotEmpty()) {
            // This is declared after the text field in the same outer Box, so it draws on top at
            // the top-right corner. Clicking sends an empty string through onValueChange, so the
            // caller's state is what actually clears the text.
            Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .size(20.dp)
                    .clickable{ onValueChange("") },
                contentAlignment = Alignment.Center
            ) {
                Text("✕", color = colorResource(AppResources.ColorIds.subTextColor), fontSize = 14.sp)
            }
        }
    }
}

/**
 * The shapes are hoisted to file level so they are created once and not on every recomposition.
 * This 8dp shape is used by the comment input and by the review notice.
 */
private val RoundedCornerShape8 = RoundedCornerShape(8.dp)

/**
 * The 4dp shape is used only for the market selector border.
 */
private val RoundedCornerShape4 = RoundedCornerShape(4.dp)

// 主体内容区的浅灰底色
private val CONTENT_BACKGROUND = Color(0xFFF7F8F8)

/**
 * 评分活动页：奖励行 → 审核中提示 或 评论输入框 → 应用市场选择 → “复制内容并前往应用市场评论”与“提交审核”按钮 → 提示说明。
 */
@Composable
fun ScoreScreen(
    viewModel: ScoreViewModel,
    onBack: () -> Unit,
    onGoMarket: (market: String) -> Unit,
    onSubmit: (market: String) -> Unit
) {
    // Each observeAsState supplies its initial value ("", false, "") until the LiveData emits, so
    // the reward text starts blank and the input form is shown first.
    val reward by viewModel.reward.observeAsState("")
    val inReview by viewModel.inReview.observeAsState(false)
    val commentContent by viewModel.commentContent.observeAsState("")

    // Market names come from a string array resource, in resource order.
    val markets = stringArrayResource(AppResources.ArrayIds.score_market).toList()
    // The selection starts at the first market, or at "" if the array is empty. For example, with
    // entries A and B it starts at A. Plain remember keeps the choice across recompositions but
    // not across a configuration change.
    var selectedMarket by remember { mutableStateOf(markets.firstOrNull().orEmpty()) }
    // Clicking the selector box sets this to true. Dismissing the menu or picking an item sets it
    // back to false.
    var marketMenuOpen by remember { mutableStateOf(false) }

    // The top bar sits outside the scrolling area, so it stays fixed while the content below
    // scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(AppResources.ColorIds.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PixelSppTopBar(title = "评分活动", onBack = onBack)

        // weight(1f) gives this column all the height left under the top bar. Because padding
        // comes after verticalScroll, the 30dp bottom gap is part of the scrolled content, while
        // the background fills the whole viewport.
        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(CONTENT_BACKGROUND)
                .verticalScroll(rememberScrollState())
                .padding(bottom = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 奖励行
            Row(
                Modifier.padding(start = 16.dp, top = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("奖励：", color = colorResource(AppResources.ColorIds.textColor), fontSize = 16.sp)
                // The reward string is shown exactly as the LiveData holds it.
                Text(reward, color = attrColor(R.attr.colorPrimary), fontSize = 16.sp)
            }

            // When inReview is true, the input, the market selector, both buttons and the tips
            // text are not composed, so nothing can be resubmitted from this screen. The comment
            // text and the selected market keep their state for when the flag turns false again.
            if (inReview) {
                // 审核中提示
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp)
                        .border(1.5.dp, colorResource(AppResources.ColorIds.yahei), RoundedCornerShape8)
                        .padding(10.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        "您提交的评论正在审核中，请耐心等待",
                        color = colorResource(AppResources.ColorIds.yahei),
                        fontSize = 14.sp
                    )
                }
            } else {
                // ① 评论输入框
                CommentInput(
                    value = commentContent,
                    onValueChange = { viewModel.commentContent.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp)
                )

                // ② 应用市场选择
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 10.dp, end = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("应用市场：", color = colorResource(AppResources.ColorIds.textColor), fontSize = 14.sp)
                    // weight(1f) lets the selector take the row width left after the label.
                    // clickable comes before padding, so the whole 44dp box, including its
                    // horizontal padding, opens the menu.
                    Box(
                        Modifier
                            .weight(1f)
                            .height(44.dp)
                            .border(1.dp, colorResource(AppResources.ColorIds.subTextColor), RoundedCornerShape4)
                           .clickable{ marketMenuOpen = true }
                            .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(selectedMarket, color = colorResource(AppResources.ColorIds.textColor), fontSize = 14.sp)
                        // Declared inside the selector Box, the menu is anchored to that box.
                        DropdownMenu(expanded = marketMenuOpen, onDismissRequest = { marketMenuOpen = false }) {
                            // Each entry sets the selection and closes the menu in one click.
                            // Duplicate array entries would show up as separate items.
                            markets.forEach { m ->
                                DropdownMenuItem(
                                    text = { Text(m, fontSize = 14.sp) },
                                    onClick = { selectedMarket = m; marketMenuOpen = false }
                                )
                            }
                        }
                    }
                }

                // ③ 前往市场评论 + 提交审核
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 14.dp, end = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This button is sized to its text. Only the selected market string, possibly
                    // empty, is passed to the callback; the comment text is not an argument.
                    PixelSppRoundButton(
                        text = "复制内容并前往应用市场评论",
                        modifier = Modifier.padding(start = 16.dp).wrapContentWidth(),
                        height = 44.dp,
                        cornerRadius = 6.dp,
                        textSize = 14.sp,
                        backgroundColor = attrColor(R.attr.colorPrimary),
                        onClick = { onGoMarket(selectedMarket) }
                    )
                    // weight(1f) makes the submit button fill whatever width the first button
                    // leaves. The tips text below calls AppNative.getScoreActivityTipsText()
                    // during composition, so it is fetched again each time this branch recomposes.
                    PixelSppRoundButton(
                        text = "提交审核", modifier = Modifier
                            .weight(1f)
                            .padding(start = 10.dp),
                        height = 44.dp,
                        cornerRadius = 6.dp,
                        textSize = 14.sp,
                        backgroundColor = attrColor(R.attr.colorPrimary),
                        onClick = { onSubmit(selectedMarket) }
                    )
                }

                // ④ 评分活动提示说明
                Text(
                    AppNative.getScoreActivityTipsText(),
                    modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp),
                    color = colorResource(AppResources.ColorIds.yahei),
                    fontSize = 12.sp
                )
            }
        }
    }
}

/*
 * Draws the invite-code page as a stateless composable. The typed text and the tips come from the
 * caller, and every edit or tap goes back through a lambda. A top bar, the input box, the tips and
 * two full-width buttons stack from top to bottom in one column on a white page.
 */
package tech.pd.btspp.ui.standard.invicode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.PixelSppRoundButton
import tech.pd.btspp.ui.compose.PixelSppStrokeButton
import tech.pd.btspp.ui.compose.PixelSppTopBar

/**
 * Enter the invite code given at registration: the code box, the tips, submit and skip.
 */
@Composable
fun PixelSppInviteCodeScreen(
    value: String,
    tipsText: String,
    onValueChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onSkip: () -> Unit,
    onBack: () -> Unit,
) {
    Column(Modifier.fillMaxSize().background(colorResource(AppResources.ColorIds.white))) {
        PixelSppTopBar(title = "填写邀请码", onBack = onBack)
        // The field shows only value, so the caller must feed each onValueChange back in, or
        // typing shows nothing. The outer 20dp padding sits outside the grey background and the
        // 12dp padding sits inside it. The placeholder appears only while value is empty.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            singleLine = true,
            textStyle = TextStyle(color = colorResource(AppResources.ColorIds.textColor), fontSize = 16.sp),
            modifier = Modifier.fillMaxWidth().padding(20.dp).background(Color(0xFFF3F3F3)).padding(12.dp),
            decorationBox = { inner ->
                if (value.isEmpty()) Text("请输入邀请码", color = colorResource(AppResources.ColorIds.subTextColor), fontSize = 16.sp)
                inner()
            }
        )
        Text(tipsText, color = colorResource(AppResources.ColorIds.subTextColor), fontSize = 13.sp, modifier = Modifier.padding(horizontal = 20.dp))
        PixelSppRoundButton(text = "提交", onClick = onSubmit, modifier = Modifier.fillMaxWidth().padding(20.dp), height = 44.dp)
        // This button has only horizontal padding, so the gap above it comes from the submit
        // button's 20dp bottom padding.
        PixelSppStrokeButton(text = "跳过", onClick = onSkip, modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp), height = 44.dp)
    }
}

/*
 * Provides a screen with two tools: converting between text encodings, and computing CRC checksums
 * over input bytes. PixelSppToolsScreen holds all state: the selected tab, plus one input and one
 * encoding for each tool. It passes that state down to the stateless EncodingPanel or CrcPanel.
 * Each panel turns its input into bytes, either by parsing hex or by encoding with the chosen
 * charset. It then builds a result list. Each result row renders a value with a copy button, which
 * routes through copyToClipboard.
 */
package tech.pd.btspp.ui.standard.tools

import android.content.Context
import androidx.appcompat.R
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.ClipboardUtils
import tech.pd.btspp.AppResources.ColorRes
import tech.pd.btspp.AppResources.StringIds
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.attrColor
import tech.pd.btspp.ui.compose.pageBottomInset
import tech.pd.btspp.util.CodecUtils
import tech.pd.btspp.util.Utils

// 常用编解码与 CRC 校验工具。
@Composable
fun PixelSppToolsScreen(onBack: () -> Unit) {
    // Built once per composition lifetime and shared by both panels. The list supplies both the
    // chip choices and the set of result rows. The panels give the entry "hex" special handling:
    // it parses input as hex and prints bytes as hex instead of decoding a charset.
    val encodings = remember { Utils.getSupportedCharsets() }
    // rememberSaveable keeps the tab and both tools' inputs across configuration changes. Each
    // tool has its own input and encoding variables, so switching tabs keeps what was typed in the
    // other tool.
    var tab by rememberSaveable { mutableIntStateOf(TAB_ENCODING) }
    var toolInput by rememberSaveable { mutableStateOf("") }
    // The encoding tool starts in "utf-8" text mode. The CRC tool below starts in "hex" mode, so a
    // raw byte frame can be pasted directly.
    var encodingEncoding by rememberSaveable { mutableStateOf("utf-8") }
    var crcInput by rememberSaveable { mutableStateOf("") }
    var crcEncoding by rememberSaveable { mutableStateOf("hex") }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .pageBottomInset(),
    ) {
        PixelSppTopBar(title = stringResource(StringIds.tools), onBack = onBack)
        // The tab index chosen in ToolsTabs is written straight into tab. Any value other than
        // TAB_ENCODING falls through to the CRC panel below.
        ToolsTabs(tab = tab, onSelect = { tab = it })
        Box(modifier = Modifier.weight(1f)) {
            // Only one panel is in composition at a time. The panel's remembered byte and result
            // caches are rebuilt on returning to a tab, but its input survives because it lives
            // here.
            if (tab == TAB_ENCODING) EncodingPanel(
                encodings = encodings,
                input = toolInput,
                onInputChange = { toolInput = it },
                encoding = encodingEncoding,
                onEncodingChange = { encodingEncoding = it },
            ) else CrcPanel(
                encodings = encodings,
                input = crcInput,
                onInputChange = { crcInput = it },
                encoding = crcEncoding,
                onEncodingChange = { crcEncoding = it },
            )
        }
    }
}
/**
 * These values must match the positions in the title list of ToolsTabs, because onSelect reports
 * the list index.
 */
private const val TAB_ENCODING = 0
private const val TAB_CRC = 1
@Composable
private fun ToolsTabs(tab: Int, onSelect: (Int) -> Unit) {
    // Selection is shown by colour alone plus an underline. The accent comes from the theme
    // attribute colorPrimary.
    val accent = attrColor(R.attr.colorPrimary)
    val subText = colorResource(ColorRes.subTextColor)
    val tabs = listOf("编码转换", "CRC 校验")
    Column(modifier = Modifier
        .fillMaxWidth()
        .background(Color.White)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Each title gets an equal-weight share of the 40dp row, so both tabs split the width
            // evenly.
            tabs.forEachIndexed { i, title ->
                val selected = i == tab
                // Remembered by call position inside the loop. This holds steady because the title
                // list is fixed.
                val sourceTab = remember { MutableInteractionSource() }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable(
                            interactionSource = sourceTab,
                            indication = null,
                        ) { onSelect(i) },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = title,
                        color = if (selected) accent else subText,
                        fontSize = 14.sp,
                    )
                    // The underline is 2dp high and spans 40% of the tab's width, pinned to the
                    // bottom edge of that tab.
                    if (selected) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth(0.4f)
                                .height(2.dp)
                                .background(accent),
                        )
                    }
                }
            }
        }
        // A 1dp full-width rule separates the tab strip from the panel content.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(colorResource(ColorRes.dividerLight)))
    }
}
@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        color = colorResource(ColorRes.subTextColor),
        fontSize = 13.sp,
    )
}
@Composable
private fun EncodingPanel(
    encodings: List<String>,
    input: String,
    onInputChange: (String) -> Unit,
    encoding: String,
    onEncodingChange: (String) -> Unit,
) {
    // "hex" switches both the parsing path and the hint text. Every other encoding name is treated
    // as a charset for encoding text.
    val isHex = encoding == "hex"
    // Recomputed only when input or encoding changes. Empty input gives an empty array rather than
    // null, so it is never flagged as invalid hex. parseHex can return null, which hexInvalid
    // below relies on.
    val bytes = remember(input, encoding) {
        when {
            (input.isEmpty()) -> byteArrayOf()
            isHex -> CodecUtils.parseHex(input)
            else -> CodecUtils.encode(input, encoding)
        }
    }
    // An error is flagged only in hex mode with non-empty input. A null result from the charset
    // branch is not reported as a format error.
    val hexInvalid = isHex && input.isNotEmpty() && bytes == null
    // One pair per supported encoding, including the selected one. The "hex" entry shows the bytes
    // as hex, and every other entry decodes the same bytes with that charset. For example, typing
    // in utf-8 also lists a utf-8 row that decodes the bytes back. Empty input or unparsable hex
    // yields no rows.
    val results = remember(bytes, encodings) {
        val b = bytes
        if (b == null || input.isEmpty()) emptyList() else {
            encodings.map { enc ->
                enc to if (enc == "hex") CodecUtils.toHex(b) else CodecUtils.decode(b, enc)
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SectionTitle(text = "输入编码")
        Spacer(Modifier.height(8.dp))
        EncodingChips(
            encodings = encodings,
            selected = encoding,
            onSelect = onEncodingChange,
        )
        Spacer(Modifier.height(14.dp))
        CodeInputField(
            value = input,
            onValueChange = onInputChange,
            hint = if (isHex) "十六进制，可带空格，如 01 A2 FF" else "输入文本，按 ${CodecUtils.encodingLabel(
                encoding
            )} 编码转为字节"
        )
        Spacer(Modifier.height(8.dp))
        // Checks run in order: the hex error first, then the empty prompt, then the byte count.
        // The ?: 0 only applies if bytes is null outside the hex error case.
        Text(
            text = when {
                (hexInvalid) -> "十六进制格式不正确"
                (input.isEmpty()) -> "输入内容后自动转换为其它编码"
                else -> "共 ${bytes?.size ?: 0} 字节"
            },
            color = if (hexInvalid) colorResource(ColorRes.errorColor) else colorResource(ColorRes.subTextColor),
            fontSize = 12.sp,
        )
        // The result block is hidden entirely when there are no rows, so invalid or empty input
        // shows just the status line.
        if (results.isNotEmpty()) {
            Spacer(Modifier.height(16.dp))
            SectionTitle("转换结果")
            Spacer(Modifier.height(8.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, colorResource(ColorRes.dividerLight)),
            ) {
                // A Divider is drawn between rows but not after the last one, so the border of the
                // outer column closes the list.
                results.forEachIndexed { index, (enc, text) ->
                    EncodingResultRow(label = CodecUtils.encodingLabel(enc), value = text)
                    if (index != results.lastIndex) Divider()
                }
            }
        }
    }
}

@Composable
private fun CodeInputField(value: String, onValueChange: (String) -> Unit, hint: String) {
    // The same interaction source is passed to BasicTextField, which is how focus reaches
    // collectIsFocusedAsState here. Without it the border would never change colour.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // This field takes its focus colour from colorAccent, while the tabs, chips and copy button
    // use colorPrimary.
    val accent = attrColor(R.attr.colorAccent)
    val borderColor = if (focused) {
        accent
    } else {
        colorResource(ColorRes.subTextColor)
    }
    // 自绘边框容器；提示文字叠放在输入框上方
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, borderColor)
            .padding(horizontal = 10.dp, vertical = 8.dp),
    ) {
        // The field grows with its content between 48dp and 112dp high. The monospace font keeps
        // hex pairs aligned.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp, max = 112.dp),
            textStyle = TextStyle(
                color = colorResource(ColorRes.textColor),
                fontSize = 13.sp,
                fontFamily = FontFamily.Monospace,
                lineHeight = 19.sp,
            ),
            interactionSource = interaction,
            cursorBrush = SolidColor(accent),
        )
        // Drawn after the text field inside the Box, so the hint lies over the empty field. It
        // disappears as soon as any character is entered.
        if (value.isEmpty()) {
            Text(
                text = hint,
                color = colorResource(ColorRes.hintTextColor),
                fontSize = 13.sp,
                lineHeight = 19.sp,
            )
        }
    }
}
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun EncodingChips(encodings: List<String>, selected: String, onSelect: (String) -> Unit) {
    val accent = attrColor(R.attr.colorPrimary)
    val subText = colorResource(ColorRes.subTextColor)
    val itemBg = Color.White
    val text = colorResource(ColorRes.textColor)
    // 按各编码文案宽度换行排列
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Chips wrap onto new lines according to the width of each label. The selected chip
        // inverts its colours: accent fill with white text, instead of a white fill with an accent
        // border.
        encodings.forEach { enc ->
            val isSelected = enc == selected
            // Remembered by position in the loop. If the encodings list changed order, sources
            // would follow positions rather than encodings.
            val source = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .height(28.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(if (isSelected) accent else itemBg)
                    .border(1.dp, if (isSelected) accent else subText, RoundedCornerShape(2.dp))
                    .clickable(
                        interactionSource = source,
                        indication = null,
                        onClick = { onSelect(enc) },
                    )
                    .padding(horizontal = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = CodecUtils.encodingLabel(enc), color = if (isSelected) itemBg else text, fontSize = 12.sp
                )
            }
        }
    }
}
@Composable
private fun EncodingResultRow(label: String, value: String) {
    // Read during composition because the click lambda below runs outside composition and cannot
    // access CompositionLocals itself.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 6.dp, top = 10.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = label, color = colorResource(ColorRes.subTextColor), fontSize = 12.sp)
            Spacer(Modifier.height(3.dp))
            // An empty decoded value shows a placeholder here. The copy button still passes the
            // empty string, and copyToClipboard answers that case with a toast. Monospace is used
            // only when the label is exactly "HEX".
            Text(
                text = if (value.isEmpty()) "（空）" else value,
                color = if (value.isEmpty()) colorResource(ColorRes.hintTextColor) else colorResource(
                    ColorRes.textColor
                ),
                fontSize = 13.sp,
                fontFamily = if (label == "HEX") FontFamily.Monospace else FontFamily.Default,
                lineHeight = 18.sp,
            )
        }
        Spacer(Modifier.width(8.dp))
        // The display label doubles as the clipboard label.
        CopyButton(onClick = { copyToClipboard(context, label, value) })
    }
}
@Composable
private fun CrcPanel(
    encodings: List<String>,
    input: String,
    onInputChange: (String) -> Unit,
    encoding: String,
    onEncodingChange: (String) -> Unit,
) {
    // Builds bytes exactly as EncodingPanel does. The CRC tool defaults to hex, so pasted frames
    // like the hint's example are checksummed as raw bytes.
    val isHex = encoding == "hex"
    val bytes = remember(input, encoding) {
        when {
            (input.isEmpty()) -> byteArrayOf()
            isHex -> CodecUtils.parseHex(input)
            else -> CodecUtils.encode(input, encoding)
        }
    }
    val hexInvalid = isHex && input.isNotEmpty() && bytes == null
    // Keyed only on bytes. An empty array gives no rows, so nothing is computed for empty input.
    // Otherwise every entry of CodecUtils.crcSpecs is paired with its CRC over the same bytes, as
    // a Long.
    val results = remember(bytes) {
        val b = bytes
        if (b == null || b.isEmpty()) emptyList() else {
            CodecUtils.crcSpecs.map { it to CodecUtils.crc(it, b) }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SectionTitle("输入编码")
        Spacer(Modifier.height(8.dp))
        EncodingChips(encodings = encodings, selected = encoding, onSelect = onEncodingChange)
        Spacer(Modifier.height(14.dp))
        CodeInputField(
            value = input,
            onValueChange = onInputChange,
            hint = if (isHex) "十六进制，可带空格，如 01 03 00 00 00 01" else "输入文本，按 ${CodecUtils.encodingLabel(
                encoding
            )} 编码后计算"
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = when {
                (hexInvalid) -> "十六进制格式不正确"
                (input.isEmpty()) -> "输入数据后自动计算"
                else -> "共 ${bytes?.size ?: 0} 字节"
            },
            color = if (hexInvalid) colorResource(ColorRes.errorColor) else colorResource(ColorRes.subTextColor),
            fontSize = 12.sp,
        )
        if (results.isNotEmpty()) {
            Spacer(Modifier.height(16.dp))
            SectionTitle("校验结果")
            Spacer(Modifier.height(8.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, colorResource(ColorRes.dividerLight)),
            ) {
                // Each row is destructured into its spec and computed value, with Dividers drawn
                // between rows only.
                results.forEachIndexed { index, (spec, value) ->
                    CrcResultRow(spec = spec, value = value)
                    if (index != results.lastIndex) Divider()
                }
            }
        }
    }
}
/**
 * The name and the formatted value sit side by side. For widths above 8 bits, a second line shows
 * the CRC split into bytes in both orders: false gives high byte first and true gives low byte
 * first, as the labels state. An 8-bit CRC has a single byte, so that line is omitted.
 */
@Composable
private fun CrcResultRow(spec: CodecUtils.CrcSpec, value: Long) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 6.dp, top = 10.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = spec.name, color = colorResource(ColorRes.textColor), fontSize = 14.sp)
            if (spec.width > 8) {
                Text(
                    text = "高字节在前 ${CodecUtils.crcBytes(value, spec.width, false)}   低字节在前 ${
                        CodecUtils.crcBytes(
                            value, spec.width, true
                        )
                    }", color = colorResource(ColorRes.subTextColor), fontSize = 11.sp, lineHeight = 15.sp
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        // formatCrc receives the width, so the shown value is formatted according to the width of
        // that spec.
        Text(
            text = CodecUtils.formatCrc(value, spec.width),
            color = colorResource(ColorRes.textColor),
            fontSize = 14.sp,
            fontFamily = FontFamily.Monospace,
        )
        // The copy uses the high-byte-first byte string with all spaces removed, not the formatted
        // value shown beside it.
        CopyButton(onClick = {
            copyToClipboard(
                context,
                spec.name,
                CodecUtils.crcBytes(value, spec.width, false).replace(" ", "")
            )
        })
    }
}
@Composable
private fun CopyButton(onClick: () -> Unit) {
    // 描边「复制」按钮：1dp 强调色框、2dp 方角。
    val accent = attrColor(R.attr.colorPrimary)
    val source = remember { MutableInteractionSource() }
    // The outer start padding is applied before clip and border, so the 10dp gap lies outside the
    // frame. The inner padding comes after clickable, so the whole framed area responds to taps.
    Box(
        modifier = Modifier
            .padding(start = 10.dp)
            .clip(RoundedCornerShape(2.dp))
            .border(1.dp, accent, RoundedCornerShape(2.dp))
            .clickable(
                interactionSource = source,
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = "复制", color = accent, fontSize = 12.sp)
    }
}
@Composable
private fun Divider() {
    // A 1dp rule in the light divider colour, used only between result rows.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(1.dp)
        .background(colorResource(ColorRes.dividerLight)))
}
/**
 * Empty text returns before ClipboardUtils.copy is called, so an empty result never reaches it.
 */
private fun copyToClipboard(context: Context, label: String, text: String) {
    if (text.isEmpty()) {
        ToastUtils.showShort("没有可复制的内容")
        return
    }
    // The label passed in is the row's encoding label or CRC spec name, as supplied by the result
    // rows.
    ClipboardUtils.copy(context, label, text)
    // The confirmation toast follows the copy call, so it appears only on the non-empty path.
    ToastUtils.showShort("已复制")
}

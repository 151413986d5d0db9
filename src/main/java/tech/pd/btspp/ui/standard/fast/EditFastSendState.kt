/*
 * Holds editable Compose state for a quick-send key: its name, its encoding and its command text,
 * kept in separate hex and text buffers. A null command starts as hex with every field empty.
 * Otherwise the constructor fills only the buffer that matches the command's encoding and leaves
 * the other one empty. applyEncoding converts the content between the buffers when the encoding
 * changes to or from hex.
 */
package tech.pd.btspp.ui.standard.fast

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.wandersnail.commons.util.StringUtils

import java.nio.charset.Charset

import tech.pd.btspp.data.entity.FastSendCmd

/**
 * 快捷键位编辑值状态。
 *
 * @param cmd 要编辑的指令，可为 null。
 */
class EditFastSendState(cmd: FastSendCmd?) {
    var encoding by mutableStateOf(cmd?.encoding ?: "hex")
    var hexValue by mutableStateOf(
        cmd?.takeIf { it.encoding == "hex" }?.cmd ?: ""
    )
    var asciiValue by mutableStateOf(
        cmd?.takeIf { it.encoding != "hex" }?.cmd ?: ""
    )
    /** 键位显示名。 */
    var name by mutableStateOf(cmd?.name ?: "")

    /** 选择编码时的回调。 */
    var onPickEncoding: (() -> Unit)? = null

    /** 保存时的回调。 */
    var onSave: (() -> Unit)? = null

    /**
     * 切换编码方式，保持输入等价。
     *
     * 容错：若当前 hex 值含非法字符，跳过字节转换，仅切换编码。
     */
    fun applyEncoding(newEncoding: String) {
        val old = encoding
        if (old == newEncoding) return
        if (newEncoding == "hex") {
            if (asciiValue.isNotEmpty()) {
                val bytes = asciiValue.toByteArray(Charset.forName(old))
                hexValue = StringUtils.toHex(bytes, "")
            }
        } else if (old == "hex") {
            val clean = hexValue.replace(" ", "")
            // Only non-empty input made entirely of hex digits is decoded; otherwise asciiValue
            // keeps its old text.
            if (clean.isNotEmpty() && clean.matches(Regex("[0-9a-fA-F]+"))) {
                val bytes = StringUtils.toByteArray(clean, "")
                asciiValue = String(bytes, Charset.forName(newEncoding))
            }
        }
        // Switching between two non-hex encodings converts nothing, and only the label changes.
        encoding = newEncoding
    }

    fun isHex(): Boolean = encoding == "hex"
}

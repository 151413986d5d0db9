/*
 * Shows a form for adding a new fast-send command or editing an existing one. The encoding label's
 * text is the shared state: save reads it to pick which of the two value fields to take, and
 * tapping it opens a picker whose choice goes to changeEditText. changeEditText converts the value
 * between the hex field and the text field and shows only one of them. Save goes through the view
 * model, and the dialog closes only when its callback reports success.
 */
package tech.pd.btspp.ui.standard.fast

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.wandersnail.commons.util.HexUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.BaseDialog

import tech.pd.btspp.R
import tech.pd.btspp.data.entity.FastSendCmd
import tech.pd.btspp.util.Utils

/**
 * 添加或编辑预设数据对话框
 */
internal class PixelSppEditFastSendCmdDialog(
    activity: Activity,
    viewModel: PixelSppFastSendViewModel,
    cmd: FastSendCmd?
) :
    BaseDialog<PixelSppEditFastSendCmdDialog>(activity, R.layout.pixel_spp_edit_fast_send_dialog) {
    private val tvEncoding: TextView = view.findViewById(R.id.tvEncoding)!!
    private val etHexValue: EditText = view.findViewById(R.id.etHexValue)!!
    private val etAsciiValue: EditText = view.findViewById(R.id.etAsciiValue)!!
    private val etName: EditText = view.findViewById(R.id.etName)!!

    init {
        if (cmd != null) {
            tvEncoding.text = cmd.encoding
            //根据文本内容所属的编码类型，显示不同的Edit
            if (cmd.encoding == "hex") {
                etHexValue.visibility = View.VISIBLE
                etAsciiValue.visibility = View.INVISIBLE
                etHexValue.setText(cmd.cmd)
                // Putting the cursor after the loaded value lets the user keep typing at the end.
                etHexValue.setSelection(cmd.cmd.length)
            } else {
                etHexValue.visibility = View.INVISIBLE
                etAsciiValue.visibility = View.VISIBLE
                etAsciiValue.setText(cmd.cmd)
                etAsciiValue.setSelection(cmd.cmd.length)
            }
            etName.setText(cmd.name)
            etName.setSelection(cmd.name.length)
        } else {
            // A new command starts as hex.
            tvEncoding.text = "hex"
        }
        view.findViewById<View>(R.id.btnSave)!!.setOnClickListener {
            val encoding = tvEncoding.text.toString()
            // Only the field that matches the current label is read. The value is not trimmed,
            // though the name is.
            val inputStr =
                if (encoding == "hex") etHexValue.text.toString() else etAsciiValue.text.toString()
            val name = etName.text.toString().trim()
            // Either an empty value or a blank name shows the format error and keeps the dialog
            // open.
            if (inputStr.isNotEmpty() && name.isNotEmpty()) {
                if (cmd != null) {
                    // The passed command object is changed in place before the update call.
                    cmd.cmd = inputStr
                    cmd.name = name
                    cmd.encoding = encoding
                    viewModel.updateDbCmd(cmd) { success -> if (success) dismiss() }
                } else {
                    viewModel.addToDb(FastSendCmd(name, encoding, inputStr)) { success ->
                        if (success) dismiss()
                    }
                }
            } else {
                ToastUtils.showShort(R.string.error_format)
            }
        }
        //显示可选编码选择对话框
        tvEncoding.setOnClickListener {
            // This is read before the picker opens, so changeEditText gets the encoding that was
            // in effect before the new choice.
            val encoding = tvEncoding.text.toString()
            Utils.showSelectEncodingDialog(activity, encoding) { newEncoding ->
                tvEncoding.text = newEncoding
                changeEditText(encoding, newEncoding)
            }
        }
    }

    /**
     * @param oldEncoding 旧编码
     * @param newEncoding 新编码
     */
    private fun changeEditText(oldEncoding: String, newEncoding: String) {
        // Picking the same encoding again leaves both fields and their visibility untouched.
        if (oldEncoding == newEncoding) {
            return
        }
        // 字符类型变成hex，或hex切换为其它字符类型
        val newIsHex = newEncoding == "hex"
        // When both the old and new encodings are non-hex, neither branch runs, so the text field
        // keeps its characters without being re-encoded.
        if (newIsHex) {
            if (!etAsciiValue.text.isNullOrEmpty()) {
                //根据编码类型切换，对字符串转码
                val inputText = etAsciiValue.text.toString()
                // For example, "AB" encoded with a single-byte charset gives bytes 0x41 0x42,
                // which are joined with an empty separator into "4142".
                val src = inputText.toByteArray(charset(oldEncoding))
                val str = HexUtils.toHex(src, "")
                etHexValue.setText(str)
                etHexValue.setSelection(str.length)
            }
        } else if (oldEncoding == "hex") {
            //旧的编码格式位hex
            val str = etHexValue.text.toString().replace(" ", "")
            // Spaces are stripped first, so "41 42" becomes "4142" and decodes to "AB" under a
            // single-byte charset. Text with any non-hex digit leaves the text field unchanged.
            if (str.isNotEmpty() && str.matches("[0-9a-fA-F]+".toRegex())) {
                val hex = HexUtils.toByteArray(str, "")
                val dest = String(hex, charset(newEncoding))
                etAsciiValue.setText(dest)
                etAsciiValue.setSelection(dest.length)
            }
        }
        //显示对应格式的编辑框
        if (newEncoding == "hex") {
            etHexValue.visibility = View.VISIBLE
            etAsciiValue.visibility = View.INVISIBLE
        } else {
            etHexValue.visibility = View.INVISIBLE
            etAsciiValue.visibility = View.VISIBLE
        }
    }
}

/*
 * A dialog that creates or edits a fast-send command made of a name, an encoding and a command
 * string. When a command is passed in, the fields are filled from it and saving writes the new
 * values back into that same object through updateCmd; otherwise the encoding starts as "hex" and
 * saving builds a new FastSendCmd for addToDb. The encoding label's text is the shared state that
 * decides which edit field is shown and read on save. Picking another encoding converts the
 * current text between hex digits and characters. The dialog closes only when the view model's
 * callback reports true.
 */
package cn.wandersnail.spptool.ui.standard.fast

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.spptool.data.entity.FastSendCmd
import cn.wandersnail.spptool.util.EncodingPicker
import cn.wandersnail.widget.dialog.BaseDialog
import com.umeng.analytics.MobclickAgent
import java.nio.charset.Charset
import top.valvanix.spptool.R

class EditFastSendCmdDialog(activity: Activity, viewModel: FastSendViewModel, fastSendCmd: FastSendCmd?) :
    BaseDialog<EditFastSendCmdDialog>(activity, R.layout.edit_fast_send_dialog) {

    /**
     * Holds the current encoding: "hex" selects hexEdit, and any other value is used as a charset
     * name with asciiEdit.
     */
    private val encodingView = view.findViewById<TextView>(R.id.tvEncoding)
    private val hexEdit = view.findViewById<EditText>(R.id.etHexValue)
    private val asciiEdit = view.findViewById<EditText>(R.id.etAsciiValue)
    private val nameEdit = view.findViewById<EditText>(R.id.etName)

    override fun onShow() {
        // Paired with onPageEnd in onDismiss, so the analytics page spans the time the dialog is
        // shown.
        MobclickAgent.onPageStart("EditFastSendCmdDialog")
    }

    override fun onDismiss() {
        MobclickAgent.onPageEnd("EditFastSendCmdDialog")
    }

    init {
        if (fastSendCmd != null) {
            encodingView.text = fastSendCmd.encoding
            if (fastSendCmd.encoding == "hex") {
                hexEdit.setText(fastSendCmd.cmd)
                // Places the cursor after the filled text.
                hexEdit.setSelection(fastSendCmd.cmd.length)
            } else {
                // For any other encoding the character field is shown in place of the hex field.
                hexEdit.visibility = View.INVISIBLE
                asciiEdit.visibility = View.VISIBLE
                asciiEdit.setText(fastSendCmd.cmd)
                asciiEdit.setSelection(fastSendCmd.cmd.length)
            }
            nameEdit.setText(fastSendCmd.name)
            nameEdit.setSelection(fastSendCmd.name.length)
        } else {
            encodingView.text = "hex"
        }
        view.findViewById<View>(R.id.btnSave).setOnClickListener {
            val encoding = encodingView.text.toString()
            val cmd = if (encoding == "hex") hexEdit.text.toString() else asciiEdit.text.toString()
            // Only the name is trimmed, so a command made only of spaces still passes the empty
            // check.
            val name = nameEdit.text.toString().trim()
            if (cmd.isEmpty() || name.isEmpty()) {
                ToastUtils.showShort(R.string.error_format)
            } else {
                // Both save paths call this only on a true result, so a failed save leaves the
                // dialog open with its input.
                fun success() {
                    dismiss()
                }
                if (fastSendCmd != null) {
                    //编辑
                    fastSendCmd.cmd = cmd
                    // The passed object is changed before updateCmd runs, so it keeps the new
                    // values even if the update reports false.
                    fastSendCmd.name = name
                    fastSendCmd.encoding = encoding
                    viewModel.updateCmd(fastSendCmd) {
                        if (it) {
                            success()
                        }
                    }
                } else {
                    //新加
                    val cmdData = FastSendCmd(name, encoding, cmd)
                    viewModel.addToDb(cmdData) {
                        if (it) {
                            success()
                        }
                    }
                }
            }
        }
        encodingView.setOnClickListener {
            // Read before the picker changes the label, so the conversion knows the source
            // encoding.
            val oldEncoding = encodingView.text.toString()
            EncodingPicker.show(activity, oldEncoding) {
                encodingView.text = it
                convertCmdText(oldEncoding, it)
            }
        }
    }

    private fun convertCmdText(oldEncoding: String, newEncoding: String) {
        // Choosing the same encoding leaves the text and visibility untouched.
        if (oldEncoding == newEncoding) return
        var isHex = false
        if (newEncoding == "hex") {
            isHex = true
            if (asciiEdit.text.isNotEmpty()) {//新的是hex，旧的是字符编码，则转成hex
                val str = asciiEdit.text.toString()
                // The text is encoded with the old charset, e.g. "AB" in UTF-8 gives bytes 0x41
                // 0x42 and hex "4142".
                val bytes = str.toByteArray(charset(oldEncoding))
                val hex = StringUtils.toHex(bytes, "")
                hexEdit.setText(hex)
                hexEdit.setSelection(hex.length)
            }
        } else if (oldEncoding == "hex") {//旧的是hex，新的是字符编码，则直接转成字符串
            // Spaces are removed before the digits are parsed into bytes.
            val hex = hexEdit.text.toString().replace(" ", "")
            if (hex.isNotEmpty()) {
                val bytes = StringUtils.toByteArray(hex, "")
                val str = String(bytes, charset(newEncoding))
                asciiEdit.setText(str)
                asciiEdit.setSelection(str.length)
            }
        }
        // Visibility follows the new encoding even when no text was converted.
        if (isHex) {
            hexEdit.visibility = View.VISIBLE
            asciiEdit.visibility = View.INVISIBLE
        } else {
            hexEdit.visibility = View.INVISIBLE
            asciiEdit.visibility = View.VISIBLE
        }
    }
}

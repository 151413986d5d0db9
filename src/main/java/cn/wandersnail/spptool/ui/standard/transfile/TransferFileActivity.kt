/*
 * Lets the user pick a file of at most 32 MiB and hands its stream to TransferFileViewModel for
 * sending over the Bluetooth connection of the BTDevice passed in the intent. A pick first tries
 * the document picker and falls back to ACTION_GET_CONTENT. legacyPicker decides how
 * onActivityResult reads the returned Uri, and that in turn decides which of selectedDocument or
 * selectedFile the send button opens. Pressing back while a send is running asks for confirmation,
 * and the optional banner ad follows the activity's lifecycle.
 */
package cn.wandersnail.spptool.ui.standard.transfile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.documentfile.provider.DocumentFile
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.router.BannerAd
import cn.wandersnail.spptool.databinding.TransferFileActivityBinding
import cn.wandersnail.spptool.entity.BTDevice
import cn.wandersnail.spptool.model.BannerAdLoader
import cn.wandersnail.spptool.ui.BaseBindingActivity
import cn.wandersnail.spptool.ui.standard.main.MainActivity
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import top.valvanix.spptool.R

class TransferFileActivity : BaseBindingActivity<TransferFileViewModel, TransferFileActivityBinding>() {
    companion object {
        private const val REQUEST_CODE_PICK_FILE = 100
    }

    /**
     * Set once ACTION_OPEN_DOCUMENT cannot be launched, and never reset to false; onActivityResult
     * then turns the Uri into a filesystem path instead of a DocumentFile.
     */
    private var legacyPicker = false
    /**
     * btnSend reads from selectedDocument when it is non-null, otherwise from selectedFile.
     */
    private var selectedFile: File? = null
    private var selectedDocument: DocumentFile? = null
    private var bannerAd: BannerAd? = null

    /**
     * Returns false instead of throwing when startActivityForResult fails, for example when no
     * activity handles the action, so the caller can try another action.
     */
    private fun launchPicker(action: String): Boolean {
        return try {
            val intent = Intent(action)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            startActivityForResult(intent, REQUEST_CODE_PICK_FILE)
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun loadBannerAd() {
        // Loads only if AppHolder holds a MainActivity that has not hidden ads; otherwise bannerAd
        // stays null and the lifecycle calls below do nothing.
        val ctx = AppHolder.getInstance().getActivity(MainActivity::class.java.name)
        if (ctx is MainActivity && !ctx.isAdHidden) {
            bannerAd = BannerAdLoader.load(this, binding.adContainer, "transfer_file_banner", 0L)
        }
    }

    override fun getLayoutId() = R.layout.transfer_file_activity

    override fun getViewModelClass() = TransferFileViewModel::class.java

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_PICK_FILE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.data != null) {
                if (legacyPicker) {
                    val path = FileUtils.getFileRealPath(this, data.data!!)
                    if (path != null) {
                        val f = File(path)
                        // The limit is 1024*1024*32 = 33,554,432 bytes; a 40 MiB file only shows a
                        // toast and keeps the previous selection, and a null path ignores the pick
                        // silently.
                        if (f.length() <= 1024 * 1024 * 32L) {
                            viewModel.fileName.value = f.name
                            viewModel.fileReady.value = true
                            selectedFile = f
                        } else {
                            ToastUtils.showShort(R.string.file_too_large)
                        }
                    }
                } else {
                    // Name and size come from the document provider, and the Uri is opened later
                    // through contentResolver.
                    val f = DocumentFile.fromSingleUri(this, data.data!!)
                    if (f != null) {
                        if (f.length() <= 1024 * 1024 * 32L) {
                            viewModel.fileName.value = f.name
                            viewModel.fileReady.value = true
                            selectedDocument = f
                        } else {
                            ToastUtils.showShort(R.string.file_too_large)
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Confirming sets sending false, which stops the reader loop in startSending and makes
        // onWrite ignore later callbacks, and it drops the queued chunks.
        if (viewModel.sending.value!!) {
            DefaultAlertDialog(this)
                .setMessage(R.string.stop_sending_and_exit)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok) {
                    viewModel.sending.value = false
                    viewModel.pendingChunks.clear()
                    super.onBackPressed()
                }
                .show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        binding.viewModel = viewModel
        // Without a device extra the screen closes and skips the rest of setup.
        val device = intent.getParcelableExtra<BTDevice>("device") ?: run {
            finish()
            return
        }
        viewModel.device = device
        loadBannerAd()
        binding.btnSelect.setOnClickListener {
            // Only if the document picker cannot launch does it switch to ACTION_GET_CONTENT and
            // path-based handling; if neither launches, a toast reports it.
            if (!launchPicker(Intent.ACTION_OPEN_DOCUMENT)) {
                legacyPicker = true
                if (!launchPicker(Intent.ACTION_GET_CONTENT)) {
                    ToastUtils.showShort(R.string.miss_sys_components)
                }
            }
        }
        binding.btnSend.setOnClickListener {
            val doc = selectedDocument
            // Both caught exceptions become null, so a selection that cannot be opened does not
            // crash the click.
            val inputStream = try {
                if (doc != null) {
                    contentResolver.openInputStream(doc.uri)
                } else {
                    FileInputStream(selectedFile!!)
                }
            } catch (e: FileNotFoundException) {
                null
            } catch (e: SecurityException) {
                null
            }
            // The stream is null when it cannot be opened; then nothing is sent and sending stays false.
            if (inputStream != null) {
                // Must be set before startSending, because updateProgress divides by totalSize and
                // compares against it to detect completion.
                viewModel.totalSize = if (doc != null) doc.length() else selectedFile!!.length()
                viewModel.startSending(inputStream)
            }
        }
    }

    override fun onDestroy() {
        bannerAd?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        bannerAd?.onActivityPause()
        super.onPause()
    }

    override fun onResume() {
        bannerAd?.onActivityResume()
        super.onResume()
    }
}

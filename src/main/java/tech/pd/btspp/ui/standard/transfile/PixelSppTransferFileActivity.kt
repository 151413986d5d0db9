/*
 * Lets the user pick a file and hands its contents to the view model for sending to the Bluetooth
 * device passed in the "device" extra. The select button tries the document picker first and falls
 * back to the content picker, and isOldWaySelectFile records which picker was used so
 * onActivityResult knows how to resolve the returned Uri. A successful pick stores either a
 * DocumentFile or a plain File. The send button opens a stream on whichever is stored and passes
 * it, with the total length, to the view model. Pressing back while sending asks for confirmation
 * and then stops the transfer. Each select tap also loads a feed ad into the container.
 */
package tech.pd.btspp.ui.standard.transfile

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.documentfile.provider.DocumentFile
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FeedAdOption
import tech.pd.btspp.R
import tech.pd.btspp.databinding.PixelSppTransferFileActivityBinding
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.model.AdHelper
import tech.pd.btspp.ui.PixelSppBaseBindingActivity

class PixelSppTransferFileActivity :
    PixelSppBaseBindingActivity<PixelSppTransferFileViewModel, PixelSppTransferFileActivityBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.pixel_spp_transfer_file_activity
    }

    override fun getViewModelClass(): Class<PixelSppTransferFileViewModel> =
        PixelSppTransferFileViewModel::class.java
    /**
     * Set to true when the document picker cannot be started, and never cleared afterwards. While
     * true, onActivityResult treats every result as a path on disk rather than a document Uri.
     */
    private var isOldWaySelectFile = false
    /**
     * Set by the legacy picker path; btnSend uses it only when file is null.
     */
    private var legacyFile: File? = null
    private var file: DocumentFile? = null
    private fun doSelect(action: String): Boolean {
        var success = false
        try {
            val intent = Intent(action)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            startActivityForResult(intent, OPEN_FILE_CODE)
            success = true
        } catch (ignored: Exception) {
        }
        return success
    }

    /**
     * Ignores other request codes, cancelled picks and results without a Uri. Both branches accept
     * up to 512 * 1024 * 1024 = 536,870,912 bytes; a file of exactly that size passes because the
     * check is <=.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == OPEN_FILE_CODE && resultCode == RESULT_OK && data != null && data.data != null) {
            // files larger than 512 MB are rejected
            if (isOldWaySelectFile) {
                // If no real path can be resolved, the method returns and the previous selection
                // is kept.
                val path = FileUtils.getFileRealPath(this, data.data!!) ?: return
                val tmpFile = File(path)
                if (tmpFile.length() <= 512 * 1024 * 1024) {
                    viewModel.path.value = tmpFile.name
                    viewModel.fileSelected.value = true
                    legacyFile = tmpFile
                } else {
                    ToastUtils.showShort(R.string.file_too_large)
                }
            } else {
                // fromSingleUri wraps the picked Uri. Its length and name are read from the
                // provider, not from a disk path.
                val tmpFile = DocumentFile.fromSingleUri(this, data.data!!) ?: return
                if (tmpFile.length() <= 512 * 1024 * 1024) {
                    viewModel.path.value = tmpFile.name
                    viewModel.fileSelected.value = true
                    file = tmpFile
                } else {
                    ToastUtils.showShort(R.string.file_too_large)
                }
            }

        }
    }

    private var feedAd: IAd? = null

    /**
     * Without a device extra the activity finishes before any listener is attached, so
     * viewModel.device is always set when send runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        binding.viewModel = viewModel
        val device = intent.getParcelableExtra<PixelSppBTDevice>("device")
        if (device == null) {
            finish()
            return
        }
        viewModel.device = device
        binding.btnSelectFile.setOnClickListener {
            loadFeedAd()
            // A false result here means the picker could not be started at all. Only then is the
            // flag switched and the older action tried.
            var success = doSelect(Intent.ACTION_OPEN_DOCUMENT)
            if (!success) {
                isOldWaySelectFile = true
                success = doSelect(Intent.ACTION_GET_CONTENT)
            }
            if (!success) {
                ToastUtils.showShort(R.string.miss_sys_components)
            }
        }
        binding.btnSend.setOnClickListener {
            // The fields are copied into locals so the null checks below hold for the whole
            // handler.
            val tmpFile = file
            val tmpLegacyFile = legacyFile
            // The stream is null when it cannot be opened; then nothing is sent.
            val inputStream = try {
                if (tmpFile != null) {
                    contentResolver.openInputStream(tmpFile.uri)
                } else {
                    FileInputStream(tmpLegacyFile!!)
                }
            } catch (e: FileNotFoundException) {
                null
            } catch (e: SecurityException) {
                null
            }
            if (inputStream != null) {
                // The length comes from the same source as the stream. It must be set before send,
                // because the view model's progress divides by totalLength.
                viewModel.totalLength = tmpFile?.length() ?: tmpLegacyFile!!.length()
                viewModel.send(inputStream)
            }
        }
    }

    override fun onBackPressed() {
        // Confirming sets sending to false first, which stops both the reading loop and the write
        // chain in the view model. Clearing the queue then drops any packets that are still
        // pending.
        if (viewModel.sending.value!!) {
            DefaultAlertDialog(this).setMessage(R.string.stop_sending_and_exit)
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok) {
                    viewModel.sending.value = false
                    viewModel.queue.clear()
                    super.onBackPressed()
                }.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Destroys the previously created ad before requesting a new one. The width is the screen
     * width minus 20 dp.
     */
    private fun loadFeedAd() {
        feedAd?.destroy()
        AdHelper.showFeed(
            this,
            binding.container,
            FeedAdOption().apply {
                width = UiUtils.getDisplayScreenWidth() - UiUtils.dp2px(20f)
                listener = object : SimpleAdListener() {
                    override fun onCreate(ad: IAd) {
                        feedAd = ad
                        binding.container.visibility = View.VISIBLE
                    }

                    // Load failure, close and dislike all do the same thing: they empty and hide
                    // the container and destroy the ad.
                    override fun onLoadFail(ad: IAd?) {
                        binding.container.removeAllViews()
                        binding.container.visibility = View.GONE
                        ad?.destroy()
                    }

                    override fun onClose(ad: IAd) {
                        binding.container.removeAllViews()
                        binding.container.visibility = View.GONE
                        ad.destroy()
                    }

                    override fun onDislike(ad: IAd, reason: String?) {
                        binding.container.removeAllViews()
                        binding.container.visibility = View.GONE
                        ad.destroy()
                    }

                    // nothing to do when the ad is shown
                    override fun onShow(ad: IAd) {
                    }
                }
            }
        )
    }

    /**
     * Releases the last created ad before the activity is torn down.
     */
    override fun onDestroy() {
        feedAd?.destroy()
        super.onDestroy()
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise results from doSelect.
         */
        private const val OPEN_FILE_CODE = 100
    }
}

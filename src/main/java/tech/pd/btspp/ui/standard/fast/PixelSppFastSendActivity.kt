/*
 * Shows the saved quick-send commands for one Bluetooth device and lets the user add, edit,
 * delete, sort, select, export, import and batch-send them. onCreate connects the list and its
 * touch helper to the view model. It observes the command list and the manage and sort modes, so
 * the options menu, the sliding bottom bar and the adapter stay in step with them. Export wraps
 * the checked commands with app metadata, encrypts that JSON and writes it on the shared executor.
 * Import goes through the system picker and parses the chosen file back into database rows on the
 * same executor. loadAd preloads an ad around both flows and showAd displays it, coordinated
 * through the ad and waitingShowAd fields.
 */
package tech.pd.btspp.ui.standard.fast

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import cn.wandersnail.commons.base.entity.CheckableEntity
import cn.wandersnail.commons.util.ContextUtils
import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.PathUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.Api
import top.valvanix.spp.entity.PixelSppEventObserver as EventObserver
import top.valvanix.spp.dialog.PixelSppLoadDialog as LoadDialog
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.recyclerview.SimpleItemTouchCallback
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Random
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.json.JSONObject
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.data.entity.FastSendCmd
import tech.pd.btspp.databinding.PixelSppFastSendActivityBinding
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.model.AdHelper
import tech.pd.btspp.ui.PixelSppBaseBindingActivity
import tech.pd.btspp.ui.common.dialog.LoadingDialog
import tech.pd.btspp.util.Utils

class PixelSppFastSendActivity :
    PixelSppBaseBindingActivity<PixelSppFastSendViewModel, PixelSppFastSendActivityBinding>() {
    /**
     * Kept so that the next toggle can detach this animator's update listeners before a new
     * animation starts moving the bar.
     */
    private var toggleAnimator: ValueAnimator? = null
    private val loadDialog by lazy { LoadDialog(this) }
    /**
     * Holds the ad passed to the last onCreate callback; it is cleared on close or load failure
     * and destroyed with the activity.
     */
    private var ad: IAd? = null
    /**
     * Assigned in onCreate; doSelect dereferences it with !!, so picking a file is only possible
     * after onCreate has run.
     */
    private var selectFileLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Set when an ad has been created; showAd clears it before showing, so each created ad is
     * shown at most once through that path.
     */
    private var waitingShowAd = false
    /**
     * loadAd returns early while this is true; the render-success and load-fail callbacks set it
     * back to false.
     */
    private var loadingAd = false
    private var canBack = true
    /**
     * Marks that the ACTION_GET_CONTENT fallback was used, so the result handler checks a resolved
     * file path instead of a DocumentFile.
     */
    private var isOldWaySelectFile = false
    private val iv = ""
    private val seed = ""

    /**
     * Opens the system picker for any MIME type with the given action. If launching throws (for
     * example, when no activity handles the action), it returns false so importCmd can try another
     * action. An ad preload starts only after a successful launch.
     */
    private fun doSelect(action: String): Boolean {
        try {
            val intent = Intent(action)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            selectFileLauncher!!.launch(intent)
            loadAd()
            return true
        } catch (ignore: Exception) {
        }
        return false
    }

    private fun export() {
        // Collects the entities of the checked commands only; with none checked, a toast is shown
        // and no ad or file work begins.
        val items = ArrayList<Any>()
        viewModel.checkableCmds.value?.forEach {
            if (it.isChecked) {
                items.add(it.getEntity())
            }
        }
        if (items.isEmpty()) {
            ToastUtils.showShort(R.string.no_item_selected)
            return
        }
        loadAd()
        val data = HashMap<String, Any>()
        data["items"] = items
        // The package name stored here is compared by parseImport to reject files that this app
        // did not export.
        data["pkgName"] = packageName
        data["versionCode"] = AppInfoUtil.getVersionCode(this)
        data["versionName"] = AppInfoUtil.getVersionName(this)
        data["channel"] = AppInfoUtil.getChannel(this)
        data["buildVersion"] = AppInfoUtil.getBuildVersion(this)
        // Encrypted with seed and iv; parseImport decrypts with the same pair, so export and
        // import must keep them identical.
        val content = EncryptUtils.encrypt(seed, Api.gson().toJson(data), iv)
        val info = HashMap<String, Any>()
        // The outer wrapper holds a type tag and the encrypted payload; parseImport checks this
        // tag before it decrypts anything.
        info["type"] = ""
        info["data"] = content
        val content1 = Api.gson().toJson(info)
        try {
            loadDialog.show()
            showAd()
            // The same timestamp feeds the file name, Utils.openOutputStream and
            // Utils.getOutputFileName, so the success message names the file that was actually
            // written.
            val time = System.currentTimeMillis()
            val fileName = "" + time + ".txt"
            val stream = Utils.openOutputStream(this, "", fileName, time)
            // The write runs on the shared executor, and the dialog and result are handled back on
            // the UI thread.
            MyApp.getInstance().executor.execute {
                var success = false
                try {
                    // use closes the buffered stream, and with it the underlying stream, even when
                    // the write throws.
                    BufferedOutputStream(stream).use { it.write(content1.toByteArray()) }
                    success = true
                } catch (e: Exception) {
                }
                runOnUiThread {
                    loadDialog.dismiss()
                    if (success) {
                        DefaultAlertDialog(this).setTitle("").setMessage(
                            "文件已导出到：${Environment.DIRECTORY_DOWNLOADS}/${AppInfoUtil.getAppName()}/${Utils.getOutputFileName(fileName, time)}"
                        ).setPositiveButton(R.string.ok, null).show()
                    } else {
                        ToastUtils.showShort(R.string.export_fail)
                    }
                }
            }
        } catch (e: Exception) {
            // Reached when opening the stream, showing the dialog or queuing the task throws,
            // before the write has been handed to the executor.
            loadDialog.dismiss()
            ToastUtils.showShort(R.string.export_fail)
        }
    }

    private fun importCmd() {
        // ACTION_OPEN_DOCUMENT is tried first; only if it cannot be launched does the GET_CONTENT
        // fallback run, and the toast appears only when both fail.
        var opened = doSelect(Intent.ACTION_OPEN_DOCUMENT)
        if (!opened) {
            isOldWaySelectFile = true
            opened = doSelect(Intent.ACTION_GET_CONTENT)
            if (!opened) {
                ToastUtils.showShort(R.string.miss_sys_components)
            }
        }
    }

    /**
     * Runs on the shared executor. It reads the whole file as text, checks the outer type tag,
     * decrypts the data field and requires pkgName to equal this app's package. Each item is
     * stored only if its encoding and cmd are non-blank; name may be blank. Items go to addToDb
     * one by one, so if a later item throws, earlier ones have already been passed on. Any
     * exception, such as malformed JSON, a missing items array or a failed decryption, ends in the
     * catch toast.
     */
    private fun parseImport(uri: Uri) {
        MyApp.getInstance().executor.execute {
            try {
                val content = BufferedReader(InputStreamReader(contentResolver.openInputStream(uri))).use {
                    it.readText()
                }
                val obj = JSONObject(content)
                if ("" != obj.optString("type")) {
                    ToastUtils.showShort("导入失败，请选择正确的文件")
                    return@execute
                }
                val data = obj.optString("data")
                val raw = EncryptUtils.decrypt(seed, data, iv)
                val json = JSONObject(raw)
                if (json.optString("pkgName") != packageName) {
                    ToastUtils.showShort("导入失败，请选择正确的文件")
                    return@execute
                }
                // The !! throws when the items array is absent, and that exception lands in the
                // catch below.
                val items = json.optJSONArray("items")!!
                for (i in 0 until items.length()) {
                    val item = items.optJSONObject(i)
                    val name = item.optString("name")
                    val encoding = item.optString("encoding")
                    val cmd = item.optString("cmd")
                    if (encoding.isNotBlank() && cmd.isNotBlank()) {
                        viewModel.addToDb(FastSendCmd(name, encoding, cmd))
                    }
                }
                ToastUtils.showShort("")
            } catch (e: Exception) {
                ToastUtils.showShort("")
            }
        }
    }

    /**
     * Rebuilt each time the observers in onCreate call invalidateOptionsMenu. Add and import
     * appear only outside both modes, and sort also needs at least one command. Finish appears
     * exactly when either mode is on. The !! reads require these LiveData values to be non-null by
     * the time the menu is built.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.fast_send, menu)
        val addMenu = menu?.findItem(R.id.menuAdd)
        addMenu?.isVisible =
            !viewModel.manageMode.value!! && !viewModel.sortMode.value!!
        val importMenu = menu?.findItem(R.id.menuImport)
        importMenu?.isVisible =
            !viewModel.manageMode.value!! && !viewModel.sortMode.value!!
        val sortMenu = menu?.findItem(R.id.menuSort)
        sortMenu?.isVisible =
            !viewModel.manageMode.value!! && !viewModel.sortMode.value!! && viewModel.checkableCmds.value!!.isNotEmpty()
        val confirmMenu = menu?.findItem(R.id.menuFinish)
        confirmMenu?.isVisible = viewModel.manageMode.value!! || viewModel.sortMode.value!!
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * A null command opens the dialog for a new entry, as the add menu does; a non-null one comes
     * from the view model's update event.
     */
    private fun showEditItemDialog(cmd: FastSendCmd?) {
        PixelSppEditFastSendCmdDialog(this, viewModel, cmd).show()
    }

    private fun showDataFilledToWriteInput() {
        // Confirming finishes this activity and returns to the previous screen.
        DefaultAlertDialog(this).setMessage(R.string.data_fill_over_warn_msg)
            .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.view) {
                finish()
            }.show()
    }

    private fun showDeleteConfirmationPrompt() {
        // Deletion happens only on confirm; the delete button shows this prompt only when
        // something is selected.
        DefaultAlertDialog(this).setMessage(R.string.ensure_delete_selected_items)
            .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok) {
                viewModel.deleteSelectedItems()
            }.show()
    }

    override fun getLayoutId() = R.layout.pixel_spp_fast_send_activity

    override fun getViewModelClass() = PixelSppFastSendViewModel::class.java

    // Preloads either a full-screen video or an interstitial ad, each limited to once every 10 minutes
    private fun loadAd() {
        // Loading is skipped when ads are disallowed, when an ad is already ready, or while a load
        // is in flight. Otherwise the old ad is destroyed first, so at most one is held.
        if (!MyApp.getInstance().canShowAd()) {
            return
        }
        if (ad?.isReady() == true) {
            return
        }
        if (loadingAd) {
            return
        }
        ad?.destroy()
        ad = null
        // A coin flip picks the full-screen video, but only when the last video was shown more
        // than 600,000 ms ago. For example, a video shown 5 minutes ago gives 300,000 ms, which is
        // not above the limit, so the interstitial branch runs and applies its own 10-minute
        // check.
        val fullScreenOrInterstitial = Random().nextBoolean()
        val mmkv = MyApp.mmkv()
        val lastFullScreenTime = mmkv.decodeLong("full_video_ad_showing_millis")
        if (System.currentTimeMillis() - lastFullScreenTime > 10 * 60 * 1000L && fullScreenOrInterstitial) {
            val option = FullVideoAdOption()
            option.loadingMask = LoadingDialog(this)
            // Display is left to showAd: onCreate below stores the ad and sets waitingShowAd for
            // it.
            option.isLoadOnly = true
            option.listener = object : SimpleAdListener() {
                override fun onClose(ad: IAd) {
                    ad.destroy()
                    loadDialog.dismiss()
                    canBack = true
                    this@PixelSppFastSendActivity.ad = null
                }

                override fun onCreate(ad: IAd) {
                    this@PixelSppFastSendActivity.ad = ad
                    waitingShowAd = true
                }

                override fun onLoadFail(ad: IAd?) {
                    ad?.destroy()
                    canBack = true
                    this@PixelSppFastSendActivity.ad = null
                    waitingShowAd = false
                    loadingAd = false
                }

                override fun onRenderFail(ad: IAd) {
                    loadDialog.dismiss()
                }

                override fun onRenderSuccess(ad: IAd) {
                    loadingAd = false
                }

                override fun onShow(ad: IAd) {
                    canBack = true
                    loadDialog.dismiss()
                    // This stores the show time under the key the cooldown check above reads,
                    // which starts the next 10-minute window.
                    mmkv.encode("full_video_ad_showing_millis", System.currentTimeMillis())
                }
            }
            AdHelper.showFullVideo(this, option)
        } else {
            val lastInterstitialTime = mmkv.decodeLong("inst_ad_showing_millis")
            if (System.currentTimeMillis() - lastInterstitialTime > 10 * 60 * 1000L) {

                val option = InterstitialAdOption()
                option.isLoadOnly = true
                option.listener = object : SimpleAdListener() {
                    override fun onClose(ad: IAd) {
                        ad.destroy()
                        loadDialog.dismiss()
                        canBack = true
                        this@PixelSppFastSendActivity.ad = null
                    }

                    override fun onCreate(ad: IAd) {
                        this@PixelSppFastSendActivity.ad = ad
                        waitingShowAd = true
                    }

                    override fun onLoadFail(ad: IAd?) {
                        canBack = true
                        this@PixelSppFastSendActivity.ad = null
                        waitingShowAd = false
                        loadingAd = false
                    }

                    override fun onRenderFail(ad: IAd) {
                        loadDialog.dismiss()
                    }

                    override fun onRenderSuccess(ad: IAd) {
                        loadingAd = false
                    }

                    override fun onShow(ad: IAd) {
                        canBack = true
                        loadDialog.dismiss()
                        // Same as the video branch, but under the interstitial key, so the two
                        // cooldowns run independently.
                        mmkv.encode(
                            "inst_ad_showing_millis", System.currentTimeMillis()
                        )
                    }
                }
                AdHelper.showInterstitial(this, option)
            }
        }
    }

    /**
     * Animates the bar's bottom margin from its current value to 0 (shown) or minus 60dp (moved
     * below the edge) over 200 ms with a slight overshoot. Starting from the current margin lets a
     * toggle made mid-animation continue from where the bar is.
     */
    private fun toggleManageView(manageMode: Boolean) {
        toggleAnimator?.removeAllUpdateListeners()
        val lp = binding.layoutManage.layoutParams as LinearLayout.LayoutParams
        val end =
            if (manageMode) 0 else -ContextUtils.dp2px(60f)
        toggleAnimator =
            ValueAnimator.ofInt(lp.bottomMargin, end)
        toggleAnimator?.addUpdateListener {
            lp.bottomMargin = (it.animatedValue as Int)
            binding.layoutManage.layoutParams = lp
        }
        toggleAnimator?.duration = 200
        toggleAnimator?.interpolator = OvershootInterpolator(1f)
        toggleAnimator?.start()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        val device = intent.getParcelableExtra<PixelSppBTDevice>("device")
        // Without a device extra, the screen closes immediately, because the view model and the
        // batch-send screen both need the device.
        if (device == null) {
            finish()
            return
        }
        viewModel.device = device
        binding.viewModel = viewModel
        val adapter = PixelSppFastSendAdapter(viewModel)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)
        val callback = SimpleItemTouchCallback(adapter)
        // Swipe and long-press drag are turned off here; the helper is handed to the adapter,
        // which is left to start drags.
        callback.setItemViewSwipeEnabled(false)
        callback.setLongPressDragEnabled(false)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.recyclerView)
        adapter.itemTouchHelper = touchHelper
        viewModel.showUpdateFastSendCmdEvent.observe(this, EventObserver {
            showEditItemDialog(it)
        })
        viewModel.cmds.observe(this) {
            // New wrappers are created on each emission, so check states held by the old wrappers
            // are not carried over. The menu is rebuilt because the sort item depends on the list
            // being non-empty.
            val list = ArrayList<CheckableEntity<FastSendCmd>>()
            if (it != null) {
                for (item in it) {
                    list.add(CheckableEntity(item))
                }
            }
            viewModel.checkableCmds.value = list
            invalidateOptionsMenu()
        }
        // Entering or leaving manage mode rebuilds the menu, slides the bar and redraws every row.
        viewModel.manageMode.observe(this) {
            invalidateOptionsMenu()
            toggleManageView(it)
            adapter.notifyDataSetChanged()
        }
        viewModel.sortMode.observe(this) {
            invalidateOptionsMenu()
            adapter.notifyDataSetChanged()
        }
        binding.btnDelete.setOnClickListener {
            if (viewModel.hasItemSelected()) {
                showDeleteConfirmationPrompt()
            } else {
                ToastUtils.showShort(R.string.no_item_selected)
            }
        }
        binding.btnSelectAll.setOnClickListener {
            // Flips the current selectAll value; the observer below then recolors the icon.
            viewModel.selectAllOrNot(!viewModel.selectAll.value!!)
        }
        viewModel.selectAll.observe(this) {
            binding.ivSelectAll.setColorFilter(getColor(if (it) R.color.colorPrimaryOrange else R.color.subTextColor))
        }
        binding.btnExport.setOnClickListener {
            export()
        }
        binding.btnSend.setOnClickListener {
            if (viewModel.hasItemSelected()) {
                // The batch-send screen receives the ids of the checked commands along with the
                // same device.
                val ids = ArrayList<Long>()
                viewModel.checkableCmds.value?.forEach {
                    if (it.isChecked) {
                        ids.add(it.getEntity().id)
                    }
                }
                val intent = Intent(this, PixelSppMultiFastSendActivity::class.java)
                intent.putExtra("device", device)
                intent.putExtra("ids", ids.toLongArray())
                Utils.startActivity(this, intent)
            } else {
                ToastUtils.showShort(R.string.no_item_selected)
            }
        }
        viewModel.onDataFillToInputBoxEvent.observe(this, EventObserver {
            showDataFilledToWriteInput()
        })
        // Registered during onCreate, as the Activity Result API requires before the activity
        // starts. Results that are not OK or carry no URI are ignored. GET_CONTENT results are
        // resolved to a path and checked for existence, and OPEN_DOCUMENT results are checked as a
        // DocumentFile. If the path or the document cannot be resolved, the handler returns
        // without a message.
        selectFileLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                val uri = it.data?.data
                if (Activity.RESULT_OK == it.resultCode && uri != null) {
                    var valid = false
                    if (isOldWaySelectFile) {
                        val realPath = FileUtils.getFileRealPath(this, uri) ?: return@registerForActivityResult
                        valid = PathUtils.exists(realPath)
                    } else {
                        val document =
                            DocumentFile.fromSingleUri(this, uri) ?: return@registerForActivityResult
                        if (document.exists()) {
                            valid = true
                        }
                    }
                    if (valid) {
                        parseImport(uri)
                    } else {
                        ToastUtils.showShort("")
                    }
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the held ad, whichever branch of loadAd created it.
        ad?.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuAdd -> {
                showEditItemDialog(null)
            }
            R.id.menuImport -> importCmd()
            R.id.menuSort -> viewModel.sortMode.value = true
            R.id.menuFinish -> {
                // Finish leaves both modes and clears every selection.
                viewModel.manageMode.value = false
                viewModel.sortMode.value = false
                viewModel.selectAllOrNot(false)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Shows a pending ad when the screen comes back, for example after the file picker opened
        // by doSelect closes.
        showAd()
    }

    /**
     * Shows an ad only when one has been created and is pending. The flag is cleared first so that
     * a second call, from export or onResume, does not show the same ad again. If the ad is not
     * ready yet, a worker polls every 50 ms for up to 3 seconds, about 60 checks, and then shows
     * it on the UI thread if it became ready.
     */
    private fun showAd() {
        if (!waitingShowAd) {
            return
        }
        if (ad == null) {
            return
        }
        waitingShowAd = false
        canBack = false
        loadDialog.show()
        if (ad?.isReady() == true) {
            ad?.show()
        } else {
            // Waits up to 3 seconds for the ad to become ready
            MyApp.getInstance().executor.execute {
                val startTime = System.currentTimeMillis()
                while (System.currentTimeMillis() - startTime < 3000) {
                    if (ad?.isReady() == true) {
                        break
                    }
                    Thread.sleep(50L)
                }
                runOnUiThread {
                    if (ad?.isReady() == true) {
                        ad?.show()
                    }
                }
            }

        }
        // Whatever happens with the ad, the loading dialog is dismissed and canBack is restored
        // after 3 seconds.
        binding.recyclerView.postDelayed({
            canBack = true
            loadDialog.dismiss()
        }, 3000)
    }
}

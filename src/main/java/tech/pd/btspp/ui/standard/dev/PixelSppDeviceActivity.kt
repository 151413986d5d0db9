/*
 * Shows the live log and write controls for one Bluetooth device, started with a "device" extra
 * and a "uuid_string" extra. onCreate binds the page object that MyApp returns for the device
 * address, wires LiveData observers that animate the settings panels, rebuild the log list,
 * refresh the menu and enable the write controls, and then connects, first asking for
 * BLUETOOTH_CONNECT on API 31 and later. Quick-send keys read a LiveData list of saved commands
 * and write bytes straight to page.connection. Sharing or exporting the log first calls loadAd,
 * which flags a loaded ad that showAd displays on the next onResume, and writes a snapshot of
 * page.logs on the app executor. Other screens can fill the write box by posting a
 * PixelSppActionEvent on EventBus.
 */
package tech.pd.btspp.ui.standard.dev

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.TimeUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.SysShareUtils
import top.valvanix.spp.entity.PixelSppEventObserver as EventObserver
import top.valvanix.spp.dialog.PixelSppLoadDialog as LoadDialog
import cn.wandersnail.internal.uicommon.privacy.WithExplanationPermissionRequester
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random
import java.util.UUID

import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.data.entity.FastSendCmd
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.data.source.local.PixelSppFastSendCmdDataSource
import tech.pd.btspp.databinding.CusKeyItemBinding
import tech.pd.btspp.databinding.PixelSppStandardDeviceActivityBinding
import tech.pd.btspp.entity.PixelSppActionEvent
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.model.AdHelper
import tech.pd.btspp.ui.PixelSppBaseBindingActivity
import tech.pd.btspp.ui.common.adapter.PixelSppRealtimeLogListAdapter
import tech.pd.btspp.ui.common.dialog.LoadingDialog
import tech.pd.btspp.ui.common.dialog.PixelSppBottomChoiceDialog
import tech.pd.btspp.ui.common.dialog.PixelSppSelectableTextDialog
import tech.pd.btspp.ui.standard.fast.PixelSppFastSendActivity
import tech.pd.btspp.ui.standard.his.PixelSppHistoryActivity
import tech.pd.btspp.ui.standard.log.PixelSppFullScreenLogActivity
import tech.pd.btspp.ui.standard.others.PixelSppExitAlertDialog
import tech.pd.btspp.ui.standard.transfile.PixelSppTransferFileActivity
import tech.pd.btspp.util.Utils

class PixelSppDeviceActivity : PixelSppBaseBindingActivity<PixelSppDeviceViewModel, PixelSppStandardDeviceActivityBinding>() {
    /**
     * Set in onCreate only after both extras are present; onCreate can return before that, so
     * onResume and onPause check isInitialized before using it.
     */
    private lateinit var page: PixelSppDevPage
    /**
     * These dialogs are created on first use without lazy synchronization and are only touched
     * from the main thread in the code shown.
     */
    private val pixelSppSelectableTextDialog: PixelSppSelectableTextDialog by lazy(LazyThreadSafetyMode.NONE) {
        PixelSppSelectableTextDialog(this)
    }
    private val pixelSppExitAlertDialog: PixelSppExitAlertDialog by lazy(LazyThreadSafetyMode.NONE) {
        PixelSppExitAlertDialog(this)
    }
    private val loadDialog: LoadDialog by lazy(LazyThreadSafetyMode.NONE) {
        LoadDialog(this)
    }
    /**
     * While false, onBackPressed does nothing; showAd clears it while an ad is about to appear,
     * and the ad callbacks or a 3-second timer set it back.
     */
    private var canBack = true
    private val permissionsRequester by lazy {
        WithExplanationPermissionRequester(this)
    }
    /**
     * The ad last created by loadAd's listener; it is destroyed and nulled on close, on load
     * failure, before a new load, and in onDestroy.
     */
    private var ad: IAd? = null
    /**
     * Stays true from the start of a load until a render or load callback; it stops loadAd from
     * starting a second load at the same time.
     */
    private var loadingAd = false
    /**
     * Set when the ad listener reports onCreate; showAd acts only while this is true and ad is
     * non-null, and clears it so each loaded ad is shown at most once.
     */
    private var waitingShowAd = false
    private val dataSource: PixelSppFastSendCmdDataSource = DataSourceManager.getFastSendCmdDataSource(MyApp.instance)
    /**
     * One LiveData shared by the key grid adapter, the command button and onResume; each of them
     * reads value directly, so all see the same current list.
     */
    private val fastSendCmds: LiveData<List<FastSendCmd>> = dataSource.selectAll()

    override fun getLayoutId(): Int {
        return R.layout.pixel_spp_standard_device_activity
    }

    override fun getViewModelClass(): Class<PixelSppDeviceViewModel> {
        return PixelSppDeviceViewModel::class.java
    }

    /**
     * Back never finishes the screen directly: it opens the exit dialog, whose buttons decide
     * whether to release the connection before finishing.
     */
    override fun onBackPressed() {
        if (canBack) {
            pixelSppExitAlertDialog.show()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        // Both extras are required; without either one the screen closes before any observer,
        // listener or EventBus registration is set up.
        val device = intent.getParcelableExtra<PixelSppBTDevice>("device")
        val uuidString = intent.getStringExtra("uuid_string")
        if (device == null || uuidString == null) {
            finish()
            return
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The page holds the connection, logs and settings, and it is obtained by MAC address; the
        // device and service UUID from this intent are written into it before it is bound to the
        // layout.
        page = MyApp.instance.getPage(device.origin.address)
        page.device = device
        page.serviceUuid = UUID.fromString(uuidString)
        binding.devPage = page
        // An empty alias falls back to the device name for the title.
        title = if (TextUtils.isEmpty(device.alias)) device.name else device.alias
        binding.toolbar.subtitle = device.origin.address
        binding.toolbar.setSubtitleTextAppearance(this, R.style.Toolbar_SubTitleText)
        /** 关于接收设置高度变化动画的处理 --------------------------------------*/
        val receiveSettingParams = binding.layoutCount.layoutParams as ConstraintLayout.LayoutParams
        // measure(0, 0) measures with unspecified specs, so the panel's natural height is known
        // before the first layout and becomes the target margin when it is shown.
        binding.vgReceiveSetting.measure(0, 0)
        val receiveSettingHeight = binding.vgReceiveSetting.measuredHeight
        page.showReceiveSetting.observe(this) {
            // The first two checks skip updates that ask for the state the margin already has; the
            // third drops any toggle while an animation is between 0 and the full height, so
            // animations never overlap. Example: with height 120 and margin 0, true animates 0 to
            // 120; with margin 60, the toggle is ignored.
            if (receiveSettingParams.topMargin == receiveSettingHeight && it) return@observe
            if (receiveSettingParams.topMargin == 0 && !it) return@observe
            if (receiveSettingParams.topMargin != 0 && receiveSettingParams.topMargin != receiveSettingHeight) return@observe
            Utils.startAnimator(
                receiveSettingParams.topMargin,
                if (it) receiveSettingHeight else 0
            ) { value ->
                receiveSettingParams.topMargin = value
                // The params object is changed in place, but setting layoutParams again is what
                // makes the view lay out with the new margin.
                binding.layoutCount.layoutParams = receiveSettingParams
            }
        }
        /** 关于写入设置高度变化动画的处理 --------------------------------------*/
        val writeSettingParams = binding.layoutWriteSettings.layoutParams as RelativeLayout.LayoutParams
        binding.layoutWriteSettings.measure(0, 0)
        val writeSettingHeight = binding.layoutWriteSettings.measuredHeight
        page.showWriteSetting.observe(this) {
            // 注意，WriteSetting的bottomMargin是负值
            if (writeSettingParams.bottomMargin == 0 && it) return@observe
            // The panel is hidden by a bottom margin of -height and shown at 0. The target
            // expression gives -h + h = 0 for show and -h for hide; example with h = 80: showing
            // animates -80 to 0. Values between the two ends mean an animation is running, and the
            // change is ignored.
            if (writeSettingParams.bottomMargin == -writeSettingHeight && !it) return@observe
            if (writeSettingParams.bottomMargin != 0 && writeSettingParams.bottomMargin != -writeSettingHeight) return@observe
            Utils.startAnimator(
                writeSettingParams.bottomMargin,
                -writeSettingHeight + if (it) writeSettingHeight else 0
            ) { value ->
                writeSettingParams.bottomMargin = value
                binding.layoutWriteSettings.layoutParams = writeSettingParams
            }
        }
        // 关于连接状态变化的处理 ----------------------------
        page.state.observe(this) {
            // A state change rebuilds the menu so onCreateOptionsMenu can swap the connect and
            // disconnect items.
            if (!isDestroyed && !isFinishing) {
                invalidateOptionsMenu()
            }
        }
        // 选择显示和写入的编码
        binding.tvShowEncoding.setOnClickListener {
            showSelectEncodingDialog(true)
        }
        binding.tvWriteEncoding.setOnClickListener {
            showSelectEncodingDialog(false)
        }
        // The list is an AdapterView fed from page.logs; a long press opens the text around that
        // entry in a selectable dialog.
        val adapter = PixelSppRealtimeLogListAdapter(this)
        binding.lvInfo.adapter = adapter
        binding.lvInfo.setOnItemLongClickListener { _, _, position, _ ->
            showSelectDialog(position)
            true
        }
        // 同步更新列表
        page.onDataSetChangeEvent.observe(this, EventObserver {
            // The adapter is rebuilt from page.logs on each event; the count taken before the
            // rebuild decides whether anything changed. It scrolls to the last row only when
            // autoScroll is true and the size differs, so an unchanged list does not jump to the
            // bottom.
            if (!isDestroyed && !isFinishing) {
                val count = adapter.count
                adapter.clear(false)
                val list = page.logs
                adapter.addAll(list)
                if (page.autoScroll.value == true && count != list.size) {
                    binding.lvInfo.setSelection(adapter.count - 1)
                }
            }
        })
        // 循环发送状态
        page.loopWrite.observe(this) {
            // Loop sending needs writeDelay of at least 5: a smaller delay shows the limit dialog
            // and sets loopWrite back to false. That nested update reaches this observer again
            // with false, which clears the queue. Turning the loop off directly also clears the
            // queue.
            if (it && page.writeDelay.value!! < 5) {
                showLoopLimitDialog()
                page.loopWrite.value = false
            } else {
                if (!it) page.clearQueue()
            }
        }
        // 输入的内容无效
        page.onInputFormatErrorEvent.observe(this) {
            ToastUtils.showShort("输入的内容格式有误")
        }
        // 循环发送受限时提示
        page.onLoopLimitEvent.observe(this) {
            showLoopLimitDialog()
        }
        binding.tvMore.setOnClickListener {
            // The first entry's label follows page.pause, so the same position toggles between
            // pause and resume; positions 1 and 2 clear the logs and the counters.
            val arrays = arrayOf(
                getString(if (page.pause) R.string.resume else R.string.pause),
                getString(R.string.clear_screen),
                getString(R.string.clear_count)
            )
            val dialog = PixelSppBottomChoiceDialog(this, arrays.toMutableList()) { _, _, position, _ ->
                when (position) {
                    0 -> page.pause = !page.pause
                    1 -> page.clearLogs()
                    2 -> page.clearCount()
                }
            }
            dialog.show()
        }
        pixelSppExitAlertDialog.setNegativeClickListener { finish() }
        // The positive button calls BTManager.getInstance().releaseConnection with the device before finishing. The negative
        // button only finishes.
        pixelSppExitAlertDialog.setPositiveClickListener {
            // releaseConnection is given device.origin, the same object whose address was used to
            // fetch the page.
            BTManager.getInstance().releaseConnection(device.origin)
            finish()
        }
        binding.btnFullScreen.setOnClickListener {
            val intent = Intent(this, PixelSppFullScreenLogActivity::class.java)
            intent.putExtra("device", device)
            Utils.startActivity(this, intent)
        }
        binding.tvHistory.setOnClickListener {
            Utils.startActivity(this, Intent(this, PixelSppHistoryActivity::class.java))
        }
        binding.tvCommand.setOnClickListener {
            // With no saved commands, this button opens the fast-send editor; otherwise it opens
            // the bottom popup with the key grid.
            val list = fastSendCmds.value
            if (list.isNullOrEmpty()) {
                goFastSend(device)
            } else {
                binding.bottomPop.visibility = View.VISIBLE
            }
        }
        binding.tvFastSend.setOnClickListener {
            goFastSend(device)
        }
        binding.tvClose.setOnClickListener {
            binding.bottomPop.visibility = View.GONE
        }
        // Four keys per row; each key writes its command when tapped.
        binding.rvCuskeys.layoutManager = GridLayoutManager(this, 4)
        val cusKeysAdapter = CusKeysAdapter()
        binding.rvCuskeys.adapter = cusKeysAdapter
        // Each change in the saved commands refreshes the whole grid, because the adapter reads
        // fastSendCmds.value directly; when the list becomes empty the popup is hidden so it never
        // shows an empty grid.
        val callback: (List<FastSendCmd>) -> Unit = { list ->
            cusKeysAdapter.notifyDataSetChanged()
            if (list.isNullOrEmpty()) {
                binding.bottomPop.visibility = View.GONE
            }
        }
        fastSendCmds.observe(this, callback)
        page.canWrite.observe(this) {
            if (!isDestroyed && !isFinishing) {
                // canWrite enables or disables the write settings and refreshes the menu, which
                // shows the transfer-file item only while canWrite is true.
                setEnabled(binding.layoutWriteSettings, it == true)
                invalidateOptionsMenu()
            }
        }
        // On API 31 and later, connecting needs BLUETOOTH_CONNECT at runtime; older versions
        // connect straight away.
        if (Build.VERSION.SDK_INT >= 31) {
            if (!permissionsRequester.hasPermissions(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT))) {
                // The last denial time is kept in the store returned by MyApp.mmkv(); choosing
                // deny in the dialog below writes the current time under this key.
                val time = MyApp.mmkv().decodeLong("deny_connect_permission_time")
                // When TimeUtils.isWithinDays(5, now, last denial time) holds, only a toast is shown and no
                // permission dialog appears.
                if (TimeUtils.isWithinDays(5, System.currentTimeMillis(), time)) {
                    ToastUtils.showShort("APP未获得蓝牙连接权限，无法与设备建立连接")
                } else {
                    permissionsRequester.explanationDialog.setExplanation("蓝牙连接权限是与蓝牙设备建立连接的必需权限")
                    DefaultAlertDialog(this)
                        .setTitle("权限申请")
                        .setMessage("蓝牙连接权限是与蓝牙设备建立连接的必需权限，应用需要先获取此权限，请授权")
                        .setNegativeButton(R.string.deny) { MyApp.mmkv().encode("deny_connect_permission_time", System.currentTimeMillis()) }
                        .setPositiveButton("立即授权") {
                            permissionsRequester.checkAndRequest(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT))
                        }
                        .setCancelable(false)
                        .show()
                }
            } else {
                // The permission is already granted, so the connection starts without any dialog.
                page.connect()
            }
        } else {
            page.connect()
        }
        // The callback receives a permission list after checkAndRequest. A list that contains
        // BLUETOOTH_CONNECT records the time under the same denial key; any other list starts the
        // connection.
        permissionsRequester.setCallback { permissions ->
            if (Build.VERSION.SDK_INT >= 31) {
                if (permissions.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
                    MyApp.mmkv().encode("deny_connect_permission_time", System.currentTimeMillis())
                } else {
                    page.connect()
                }
            }
        }
    }

    /**
     * Holds the data-binding object so onBindViewHolder can set the item and the click listener
     * can read it back.
     */
    private class CusKeysViewHolder(val itemBinding: CusKeyItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    private inner class CusKeysAdapter : RecyclerView.Adapter<CusKeysViewHolder>() {

        /**
         * The adapter keeps no copy of the commands; its count and rows always come from the
         * current LiveData value, and a null value counts as empty.
         */
        override fun getItemCount(): Int {
            return fastSendCmds.value?.size ?: 0
        }

        override fun onBindViewHolder(holder: CusKeysViewHolder, position: Int) {
            // executePendingBindings applies the new item at once, so a recycled row never shows
            // the previous command for a frame.
            fastSendCmds.value?.get(position)?.let {
                holder.itemBinding.item = it
                holder.itemBinding.executePendingBindings()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CusKeysViewHolder {
            val binding = CusKeyItemBinding.inflate(layoutInflater, parent, false)
            // The listener reads binding.item at tap time, so after recycling it writes whichever
            // command the row is bound to at that moment.
            binding.root.setOnClickListener {
                writeCmd(binding.item!!)
            }
            return CusKeysViewHolder(binding)
        }
    }

    private fun goFastSend(device: PixelSppBTDevice) {
        val intent = Intent(this, PixelSppFastSendActivity::class.java)
        intent.putExtra("device", device)
        Utils.startActivity(this, intent)
    }

    /**
     * Converts a saved command into bytes and writes it to the current connection, ending it with
     * the line break chosen in the settings.
     */
    private fun writeCmd(fastSendCmd: FastSendCmd) {
        // This returns silently when there is no connection or conn.isConnected is false.
        val conn = page.connection ?: return
        if (!conn.isConnected) return
        val bytes = if (fastSendCmd.encoding == "hex") {
            // Hex text loses its spaces, and an odd length gets a leading zero so every byte has
            // two digits. Example: "A 1B" becomes "A1B", then "0A1B", giving bytes 0x0A and 0x1B.
            val cmd = fastSendCmd.cmd.replace(" ", "")
            val newCmd = if (cmd.length % 2 != 0) "0$cmd" else cmd
            val data = ByteArray(newCmd.length / 2)
            for (i in data.indices) {
                data[i] = newCmd.substring(i * 2, i * 2 + 2).toInt(16).toByte()
            }
            data
        } else {
            // Any other encoding value is used as a charset name to encode the text.
            fastSendCmd.cmd.toByteArray(Charset.forName(fastSendCmd.encoding))
        }
        // The stored line_break setting picks the ending: 2 appends LF (10), 1 appends CR LF (13,
        // 10), and 0 or any other value appends nothing. Example: bytes 41 with setting 1 become
        // 41 0D 0A.
        val bytes2 = when (MyApp.mmkv().decodeInt("line_break", 0)) {
            2 -> bytes + 10
            1 -> bytes + 13 + 10
            else -> bytes
        }
        conn.write(fastSendCmd.encoding, bytes2, null)
    }

    /**
     * Collects up to three entries on each side of the pressed one. The dialog gets the lines with
     * timestamps and the same lines with content only. Example: index 1 of 10 logs gives entries 0
     * to 4; index 8 gives 5 to 9.
     */
    private fun showSelectDialog(index: Int) {
        // Works on a copy of page.logs, so changes to the logs while the text is built do not
        // shift the indices.
        val logs = ArrayList(page.logs)
        var start = index - 3
        if (start < 0) {
            start = 0
        }
        var end = index + 3
        if (end >= logs.size) {
            end = logs.size - 1
        }
        val sb = StringBuilder()
        val sb2 = StringBuilder()
        for (i in start..end) {
            val temp = logs[i]
            sb.append("${SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(temp.time)}> ${temp.content}\n")
            sb2.append("${temp.content}\n")
        }
        logs.clear()
        pixelSppSelectableTextDialog.show(sb.toString(), sb2.toString())
    }

    /**
     * Recursively enables or disables every descendant of the group, except the loop checkbox
     * subtree.
     */
    private fun setEnabled(group: ViewGroup, enabled: Boolean) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            // cbLoopWrite and its children are skipped, so the loop checkbox keeps its own state.
            if (child.id != R.id.cbLoopWrite) {
                child.isEnabled = enabled
                if (child is ViewGroup) {
                    setEnabled(child, enabled)
                }
            }
        }
        // The history and command icons are tinted with colorPrimary when enabled and lose the
        // tint when disabled.
        if (enabled) {
            binding.tvHistory.setColorFilter(Utils.getColorByAttrId(this, R.attr.colorPrimary))
            binding.tvCommand.setColorFilter(Utils.getColorByAttrId(this, R.attr.colorPrimary))
        } else {
            binding.tvHistory.clearColorFilter()
            binding.tvCommand.clearColorFilter()
        }
    }

    /**
     * Rebuilt on each invalidateOptionsMenu from the state and canWrite observers; exactly one of
     * connect and disconnect is visible, depending on page.isDisconnected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.device, menu)
        if (page.isDisconnected) {
            menu?.findItem(R.id.menuDisconnect)?.isVisible = false
            menu?.findItem(R.id.menuConnect)?.isVisible = true
        } else {
            menu?.findItem(R.id.menuDisconnect)?.isVisible = true
            menu?.findItem(R.id.menuConnect)?.isVisible = false
        }
        menu?.findItem(R.id.menuTransferFile)?.isVisible = page.canWrite.value!!
        return true
    }

    /**
     * Only loads, never shows: both options use setLoadOnly(true), and showAd shows the ad later.
     */
    private fun loadAd() {
        if (MyApp.instance.canShowAd()) {
            // An ad that is already loaded and ready, or a load in progress, means there is
            // nothing to do; an ad that is not ready is destroyed and replaced.
            if (ad != null && ad!!.isReady()) {
                return
            }
            if (loadingAd) return
            if (ad != null) {
                ad!!.destroy()
                ad = null
            }
            // A coin flip picks the full-screen video, but only if more than 10 minutes (600000
            // ms) have passed since the last video was shown. If the flip is false or the video is
            // too recent, the code falls through to the interstitial, which has its own 10-minute
            // gap; if both are too recent, nothing loads.
            val showInstVideoAd = Random().nextBoolean()
            val mmkv = MyApp.mmkv()
            val lastTime = mmkv.decodeLong("full_video_ad_showing_millis")
            if (System.currentTimeMillis() - lastTime > 10 * 60 * 1000 && showInstVideoAd) {
                val option = FullVideoAdOption()
                option.setLoadingMask(LoadingDialog(this))
                option.setLoadOnly(true)
                option.setListener(object : SimpleAdListener() {
                    override fun onCreate(ad: IAd) {
                        // onCreate stores the ad and marks it as waiting, which is what lets the
                        // next showAd display it.
                        this@PixelSppDeviceActivity.ad = ad
                        waitingShowAd = true
                    }

                    override fun onClose(ad: IAd) {
                        ad.destroy()
                        loadDialog.dismiss()
                        canBack = true
                        this@PixelSppDeviceActivity.ad = null
                    }

                    override fun onShow(ad: IAd) {
                        canBack = true
                        loadDialog.dismiss()
                        // The show time is saved here, so the 10-minute gap counts from when the
                        // video appears, not from when it loads.
                        mmkv.encode("full_video_ad_showing_millis", System.currentTimeMillis())
                    }

                    override fun onLoadFail(ad: IAd?) {
                        ad?.destroy()
                        canBack = true
                        this@PixelSppDeviceActivity.ad = null
                        waitingShowAd = false
                        loadingAd = false
                    }

                    override fun onRenderSuccess(ad: IAd) {
                        loadingAd = false
                    }

                    override fun onRenderFail(ad: IAd) {
                        loadDialog.dismiss()
                        loadingAd = false
                    }
                })
                loadingAd = true
                AdHelper.showFullVideo(this, option)
                return
            }

            // The interstitial's gap is counted from its own timestamp key, separate from the
            // video's.
            val lastTime2 = mmkv.decodeLong("inst_ad_showing_millis")
            if (System.currentTimeMillis() - lastTime2 > 10 * 60 * 1000) {
                val option = InterstitialAdOption()
                option.setLoadOnly(true)
                option.setListener(object : SimpleAdListener() {
                    override fun onCreate(ad: IAd) {
                        this@PixelSppDeviceActivity.ad = ad
                        waitingShowAd = true
                    }

                    override fun onClose(ad: IAd) {
                        ad.destroy()
                        loadDialog.dismiss()
                        canBack = true
                        this@PixelSppDeviceActivity.ad = null
                    }

                    override fun onShow(ad: IAd) {
                        canBack = true
                        loadDialog.dismiss()
                        mmkv.encode("inst_ad_showing_millis", System.currentTimeMillis())
                    }

                    override fun onLoadFail(ad: IAd?) {
                        canBack = true
                        this@PixelSppDeviceActivity.ad = null
                        waitingShowAd = false
                        loadingAd = false
                    }

                    override fun onRenderSuccess(ad: IAd) {
                        loadingAd = false
                    }

                    override fun onRenderFail(ad: IAd) {
                        loadDialog.dismiss()
                        loadingAd = false
                    }
                })
                loadingAd = true
                AdHelper.showInterstitial(this, option)
            }
        }
    }

    /**
     * Called from onResume, so an ad loaded during share or export appears when the user comes
     * back to this screen.
     */
    private fun showAd() {
        if (waitingShowAd && ad != null) {
            waitingShowAd = false
            // Back is blocked and the loading dialog is shown while the ad may still be getting
            // ready.
            canBack = false
            loadDialog.show()
            if (ad != null && ad!!.isReady()) {
                ad!!.show()
            } else {
                // If the ad is not ready, a worker thread checks every 50 ms for up to 3 seconds,
                // then shows it on the UI thread only if it became ready; otherwise nothing is
                // shown.
                MyApp.instance.executor.execute {
                    val startTime = System.currentTimeMillis()
                    while (System.currentTimeMillis() - startTime < 3 * 1000) {
                        if (ad != null && ad!!.isReady()) {
                            break
                        }
                        Thread.sleep(50)
                    }
                    runOnUiThread {
                        if (ad != null && ad!!.isReady()) {
                            ad!!.show()
                        }
                    }
                }
            }
            // After 3 seconds back is allowed again and the dialog is dismissed, whether or not
            // the ad was shown or reported a callback.
            binding.toolbar.postDelayed({
                canBack = true
                loadDialog.dismiss()
            }, 3000)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuConnect -> {
                page.connect()
            }
            R.id.menuDisconnect -> {
                page.disconnect()
            }
            R.id.menuShare -> {
                exportLogOrShare(true)
            }
            R.id.menuExport -> {
                exportLogOrShare(false)
            }
            R.id.menuTransferFile -> {
                Utils.checkNetAndWarn(this@PixelSppDeviceActivity) {
                    val intent = Intent(this@PixelSppDeviceActivity, PixelSppTransferFileActivity::class.java)
                    intent.putExtra("device", page.device)
                    Utils.startActivity(this@PixelSppDeviceActivity, intent)
                }
            }
        }
        // Every item is also passed on to the base implementation, whatever the branch above did.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Empty logs stop here with a toast, before an ad is loaded or any dialog is shown.
     */
    private fun exportLogOrShare(isShare: Boolean) {
        if (!hasLog()) return
        loadAd()
        Utils.checkNetAndWarn(this@PixelSppDeviceActivity) {
            alertTimeStamp { showTimeStamp ->
                if (isShare) {
                    shareLog(showTimeStamp)
                } else {
                    exportLog(showTimeStamp)
                }
            }
        }
    }

    // 询问导出的日志是否保留时间戳
    private fun alertTimeStamp(callback: (Boolean) -> Unit) {
        // The dialog cannot be cancelled, so the callback runs only through one of its two
        // buttons: false drops the timestamps and true keeps them.
        DefaultAlertDialog(this)
            .setMessage("日志是否保留时间戳？")
            .setNegativeButton("去掉") {
                callback.invoke(false)
            }
            .setPositiveButton("保留") {
                callback.invoke(true)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Writes a snapshot of the logs to a timestamped text file in cacheDir on the executor, then
     * opens the system share sheet on the UI thread.
     */
    private fun shareLog(showTimeStamp: Boolean) {
        loadDialog.show()
        MyApp.instance.executor.execute {
            val fileName = "${AppInfoUtil.getAppName()}_realtime_log_${
                SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(System.currentTimeMillis())
            }.txt"
            var file = File(cacheDir, fileName)
            // A file with the same second-resolution name is removed first, so the new file is not
            // written after old content.
            if (file.exists()) {
                file.delete()
            }
            try {
                BufferedOutputStream(FileOutputStream(file)).use { bos ->
                    for (item in synchronized(page) { ArrayList(page.logs) }) {
                        val timeStamp = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(item.time) + ">"
                        val str = if (showTimeStamp) {
                            "$timeStamp ${item.content}\n"
                        } else {
                            "${item.content}\n"
                        }
                        // toByteArray() with no argument encodes as UTF-8.
                        bos.write(str.toByteArray())
                    }
                }
            } catch (e: Exception) {
                // A failed write removes the partial file; the existence check below then reports
                // the share as failed.
                file.delete()
            }
            runOnUiThread {
                loadDialog.dismiss()
                if (file.exists()) {
                    SysShareUtils.shareFile(this@PixelSppDeviceActivity, getString(R.string.share), file)
                } else {
                    ToastUtils.showShort(R.string.sharing_failed)
                }
            }
        }
    }

    /**
     * Exports the logs into a subfolder of the public Downloads folder named after the app; the
     * success dialog shows that path with the name from Utils.getOutputFileName.
     */
    private fun exportLog(showTimeStamp: Boolean) {
        val fileName = "realtime_log_${
            SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(System.currentTimeMillis())
        }.txt"
        var success = false
        try {
            val time = System.currentTimeMillis()
            // The stream is opened on the main thread; if that throws, the outer catch reports a
            // write-permission failure and the executor never runs.
            val stream = Utils.openOutputStream(this, "日志", fileName, time)
            MyApp.instance.executor.execute {
                try {
                    BufferedOutputStream(stream).use { bos ->
                        for (item in synchronized(page) { ArrayList(page.logs) }) {
                            val timeStamp = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(item.time) + ">"
                            val str = if (showTimeStamp) {
                                "$timeStamp ${item.content}\n"
                            } else {
                                "${item.content}\n"
                            }
                            bos.write(str.toByteArray())
                        }
                    }
                    // success becomes true only after use has closed the stream without an
                    // exception.
                    success = true
                } catch (ignored: Exception) {
                }
                runOnUiThread {
                    loadDialog.dismiss()
                    if (success) {
                        DefaultAlertDialog(this).setTitle("导出成功")
                            .setMessage("文件已导出到：${Environment.DIRECTORY_DOWNLOADS}/${AppInfoUtil.getAppName()}/日志/${Utils.getOutputFileName(fileName, time)}")
                            .setPositiveButton(R.string.ok, null)
                            .show()
                    } else {
                        ToastUtils.showShort(R.string.export_fail)
                    }
                }
            }
        } catch (e: Exception) {
            loadDialog.dismiss()
            ToastUtils.showShort(getString(R.string.export_fail) + ": " + getString(R.string.no_write_permission))
        }
    }

    /**
     * The exit dialog and any pending ad are destroyed, and EventBus is unregistered.
     */
    override fun onDestroy() {
        pixelSppExitAlertDialog.destroy()
        ad?.destroy()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * EventBus delivers these events on the main thread, so the handler can update LiveData and
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PixelSppActionEvent) {
        when (event.action) {
            "top.valvanix.spptool.ACTION_FILL_DATA_TO_WRITE_BOX" -> {
                val bundle = event.data as Bundle
                // Missing keys become empty strings, and fillDataToWriteInputBox then ignores the
                // event.
                val encoding = bundle.getString("encoding", "")
                val value = bundle.getString("value", "")
                fillDataToWriteInputBox(encoding, value)
            }
        }
    }

    private fun fillDataToWriteInputBox(encoding: String, value: String) {
        if (encoding.isEmpty() || value.isEmpty()) return
        // The write encoding is set first; "hex" fills the hex field, and any other encoding fills
        // the text field. The cursor is moved to the end after 100 ms.
        page.writeEncoding.value = encoding
        if (encoding == "hex") {
            page.hexContent.value = value
            binding.etHex.postDelayed({
                binding.etHex.setSelection(binding.etHex.length())
            }, 100)
        } else {
            page.asciiContent.value = value
            binding.etAscii.postDelayed({
                binding.etAscii.setSelection(binding.etAscii.length())
            }, 100)
        }
    }

    /**
     * Converts the current write text when the encoding changes. It is called before writeEncoding
     * is updated, so oldEncoding is still the value in use.
     */
    private fun changeWriteEditText(oldEncoding: String, newEncoding: String) {
        if (oldEncoding == newEncoding) return
        if (newEncoding == "hex") {
            // Text to hex encodes the text with the old charset and joins the hex with no
            // separator; for example "AB" in an ASCII-compatible charset gives "4142".
            if (!page.asciiContent.value.isNullOrEmpty()) {
                val bytes = page.asciiContent.value!!.toByteArray(Charset.forName(oldEncoding))
                val hex = StringUtils.toHex(bytes, "")
                page.hexContent.value = hex
                binding.etHex.postDelayed({
                    binding.etHex.setSelection(binding.etHex.length())
                }, 100)
            }
        } else if (oldEncoding == "hex") {
            // 只有Hex转换为ASCII
            val str = page.hexContent.value?.replace(" ", "") ?: ""
            // Hex to text drops spaces and requires only hex digits; empty or invalid input leaves
            // the text field unchanged. A change between two non-hex encodings converts nothing.
            if (str.isEmpty()) return
            if (!Regex("[0-9a-fA-F]+").matches(str)) {
                return
            }
            val hex = StringUtils.toByteArray(str, "")
            val string = String(hex, Charset.forName(newEncoding))
            page.asciiContent.value = string
            binding.etAscii.postDelayed({
                binding.etAscii.setSelection(binding.etAscii.length())
            }, 100)
        }
    }

    override fun onResume() {
        // page.onResume runs before super.onResume, and page.onPause runs before super.onPause,
        // matching the checks for an uninitialized page.
        if (this::page.isInitialized) {
            page.onResume()
        }
        super.onResume()
        showAd()
        // The popup is hidden on return if the commands were deleted meanwhile, for example in the
        // fast-send editor.
        fastSendCmds.value.let {
            if (it.isNullOrEmpty()) {
                binding.bottomPop.visibility = View.GONE
            }
        }
    }

    private fun hasLog(): Boolean {
        val logs = page.logs
        if (logs.isEmpty()) {
            ToastUtils.showShort(R.string.no_log)
            return false
        }
        return true
    }

    /**
     * Tells the user that loop sending needs a delay of at least 5, matching the check in the
     * loopWrite observer.
     */
    private fun showLoopLimitDialog() {
        DefaultAlertDialog(this).setMessage(getString(R.string.loop_at_least_delay_pattern, 5))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * The selected encoding goes to showEncoding or writeEncoding; for writing,
     * changeWriteEditText converts the existing text first.
     */
    private fun showSelectEncodingDialog(showEncoding: Boolean) {
        val encoding = if (showEncoding) {
            page.showEncoding.value
        } else {
            page.writeEncoding.value
        }!!
        Utils.showSelectEncodingDialog(this, encoding) { selected ->
            if (showEncoding) {
                page.showEncoding.value = selected
            } else {
                changeWriteEditText(encoding, selected)
                page.writeEncoding.value = selected
            }
        }
    }

    override fun onPause() {
        if (this::page.isInitialized) {
            page.onPause()
        }
        super.onPause()
    }
}

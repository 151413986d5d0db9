/*
 * Shows the live session screen for one Bluetooth serial device and connects the shared page
 * object to a Compose screen. The page comes from the application, keyed by the device's address.
 * Its LiveData fields are observed as Compose state, and its data-change event copies the log list
 * into a local Compose state list. On Android 12 and later the activity first needs
 * BLUETOOTH_CONNECT before it calls connect(), and a denial is remembered for five days. Menu,
 * log-selection and encoding dialogs write their choices back into the page.
 */
package tech.pd.btspp.ui.basic

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.AdapterView
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.TimeUtils
import top.valvanix.spp.entity.PixelSppEventObserver as EventObserver
import cn.wandersnail.internal.uicommon.privacy.WithExplanationPermissionRequester
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import tech.pd.btspp.AppResources
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.entity.PixelSppBTDevice as BTDevice
import tech.pd.btspp.ui.PixelSppBaseActivity
import tech.pd.btspp.ui.common.adapter.PixelSppRealtimeLogListAdapter
import tech.pd.btspp.ui.common.dialog.PixelSppBottomChoiceDialog
import tech.pd.btspp.ui.common.dialog.PixelSppSelectableTextDialog
import tech.pd.btspp.ui.compose.PixelSppComposeTheme
import tech.pd.btspp.ui.standard.dev.PixelSppDevPage
import tech.pd.btspp.util.Utils

class BasicDeviceActivity : PixelSppBaseActivity() {
    /**
     * The dialog is only touched from UI callbacks, so lazy creation without locking is enough.
     */
    private val pixelSppSelectableTextDialog by lazy(LazyThreadSafetyMode.NONE) {
        PixelSppSelectableTextDialog(this)
    }
    private val permissionsRequester by lazy { WithExplanationPermissionRequester(this) }
    private lateinit var page: PixelSppDevPage
    /**
     * A Compose snapshot of the page's logs. Assigning a new list here triggers recomposition of
     * the screen.
     */
    private var logs by mutableStateOf<List<PixelSppRealtimeLogListAdapter.Item>>(emptyList())
    /**
     * Starts at -1 so the first data-change event always copies the list, since a real size is
     * never negative.
     */
    private var lastLogCount = -1

    /**
     * Null (no state observed yet), 5 and 0 are the only values treated as disconnected.
     */
    private fun isDisconnected(state: Int?): Boolean {
        return state == null || state == 5 || state == 0
    }

    private fun showBottomChoiceDialog() {
        // The first entry's label flips between resume and pause to match the current page.pause
        // flag. The indexes 0 to 2 in the click handler follow this list order.
        val localizedItems = mutableListOf(
            getString(if (page.pause) AppResources.StringIds.resume else AppResources.StringIds.pause),
            getString(AppResources.StringIds.clear_screen),
            getString(AppResources.StringIds.clear_count),
        )
        PixelSppBottomChoiceDialog(this, localizedItems, AdapterView.OnItemClickListener { _, _, index, _ ->
            when (index) {
                0 -> page.pause = !page.pause
                1 -> page.clearLogs()
                2 -> page.clearCount()
            }
        }).show()
    }

    private fun showSelectDialog(clickPos: Int) {
        // Works on a copy of page.logs, so later changes to the page's list do not affect the loop
        // below.
        val logs = ArrayList(page.logs)
        // Takes up to three entries on each side of the long-pressed one, clamped to the list
        // bounds. For example, clickPos 1 in a list of 4 gives start 0 (from -2) and end 3 (from
        // 4).
        var start = clickPos - 3
        if (start < 0) {
            start = 0
        }
        var end = clickPos + 3
        if (end >= logs.size) {
            end = logs.size - 1
        }
        val sb1 = StringBuilder()
        val sb2 = StringBuilder()
        for (i in start..end) {
            val item = logs[i]
            // The first text has a timestamped line per entry for display. The second holds only
            // the raw contents, one per line.
            sb1.append("${SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(item.time)}> ${item.content}\n")
            sb2.append(item.content).append("\n")
        }
        logs.clear()
        pixelSppSelectableTextDialog.show(sb1.toString(), sb2.toString())
    }

    private fun showSelectEncodingDialog(forShow: Boolean) {
        val liveData = if (forShow) page.showEncoding else page.writeEncoding
        // Assumes the chosen encoding LiveData already holds a value. A null value throws here.
        val selectedSet = liveData.value!!
        Utils.showSelectEncodingDialog(this, selectedSet) { newSet ->
            if (forShow) {
                page.showEncoding.value = newSet
            } else {
                page.writeEncoding.value = newSet
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun handleOnBackPressed() {
        // Asks for confirmation before leaving. Only the positive button releases every Bluetooth
        // connection and finishes. The dialog cannot be dismissed by tapping outside it.
        DefaultAlertDialog(this)
            .setMessage("确定断开连接并退出吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _ ->
                BTManager.getInstance().releaseAllConnections()
                finish()
            }.setCancelable(false).show()
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val device = intent.getParcelableExtra<BTDevice>("device")
        val uuidString = intent.getStringExtra("uuid_string")
        // Both extras are required. Without them the activity closes before page is set, which is
        // why onPause and onResume check for initialization.
        if (device == null || uuidString == null) {
            finish()
            return
        }
        // The page is looked up by device address, so logs and counters live in the object the
        // application returns, not in this activity.
        page = MyApp.instance.getPage(device.origin.address)
        val uuid = UUID.fromString(uuidString)
        page.device = device
        page.serviceUuid = uuid
        val deviceName = device.name
        val deviceAddress = device.origin.address
        // Observed with this activity as lifecycle owner. The size check means a change that keeps
        // the same log count does not refresh the snapshot.
        page.onDataSetChangeEvent.observe(this, EventObserver {
            if (isDestroyed || isFinishing) {
                return@EventObserver
            }
            val logCount = page.logs.size
            if (logCount != lastLogCount) {
                lastLogCount = logCount
                logs = page.logs.toList()
            }
        })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!permissionsRequester.hasPermissions(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT))) {
                val mmkv = MyApp.mmkv()
                // The timestamp is written when the user declines, either in the explanation
                // dialog or in the system request.
                val lastDenyTime = mmkv.decodeLong("deny_connect_permission_time")
                // Denied recently: only show a hint instead of asking again
                if (TimeUtils.isWithinDays(
                        5, System.currentTimeMillis(), lastDenyTime
                    )
                ) {
                    ToastUtils.showShort("APP未获得蓝牙连接权限，无法与设备建立连接")
                } else {
                    permissionsRequester.explanationDialog.setExplanation("蓝牙连接权限是与蓝牙设备建立连接的必需权限")
                    DefaultAlertDialog(this)
                        .setTitle("权限申请")
                        .setMessage(
                            "蓝牙连接权限是与蓝牙设备建立连接的必需权限，应用需要先获取此权限，请授权"
                        )
                        .setNegativeButton(AppResources.StringIds.deny) { _ ->
                            MyApp.mmkv().encode(
                                "deny_connect_permission_time", System.currentTimeMillis()
                            )
                        }
                        .setPositiveButton("立即授权") { _ ->
                            permissionsRequester.checkAndRequest(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT))
                        }
                        .setCancelable(false)
                        .show()
                }
            } else {
                page.connect()
            }
        } else {
            page.connect()
        }
        // Only on Android 12 and later does the result matter. A denial refreshes the five-day
        // timestamp, and a grant starts the connection that was skipped earlier.
        permissionsRequester.setCallback { deniedPermissions ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (deniedPermissions.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
                    MyApp.mmkv().encode(
                        "deny_connect_permission_time", System.currentTimeMillis()
                    )
                } else {
                    page.connect()
                }
            }
        }
        // Each observeAsState turns page LiveData into Compose state. Missing values fall back to
        // empty strings, false or 0 when passed to the screen.
        setContent {
            val filterKeyword by page.filterKeyword.observeAsState()
            val showEncoding by page.showEncoding.observeAsState()
            val showWrite by page.showWrite.observeAsState()
            val showReceiveSetting by page.showReceiveSetting.observeAsState()
            val receivedCount by page.receivedBytes.observeAsState()
            val writeSuccessCount by page.writeSuccessBytes.observeAsState()
            val writeFailedCount by page.writeFailBytes.observeAsState()
            val deviceState by page.state.observeAsState()
            val showLogSelectionTip by page.showLogSelectionTip.observeAsState()

            PixelSppComposeTheme {
                PixelSppBasicDeviceScreen(
                    deviceName = deviceName,
                    deviceAddress = deviceAddress,
                    logs = logs,
                    filterKeyword = filterKeyword.orEmpty(),
                    showEncoding = showEncoding.orEmpty(),
                    showWrite = showWrite == true,
                    receiveExpanded = showReceiveSetting == true,
                    total = receivedCount ?: 0,
                    successCount = writeSuccessCount ?: 0,
                    failCount = writeFailedCount ?: 0,
                    isDisconnected = isDisconnected(deviceState),
                    showLogSelectionTip = showLogSelectionTip == true,
                    onFilterKeywordChange = remember(this) { { value -> page.filterKeyword.value = value } },
                    onShowEncodingClick = remember(this) { { showSelectEncodingDialog(true) } },
                    onShowWriteChange = remember(this) { { value -> page.showWrite.value = value } },
                    onToggleReceiveSetting = remember(this) { { page.toggleReceiveSettingView() } },
                    onMenuClick = remember(this) { { showBottomChoiceDialog() } },
                    onConnectClick = remember(this) {
                        {
                            // One button toggles the connection, based on the page's own
                            // disconnected flag.
                            if (page.isDisconnected) {
                                page.connect()
                            } else {
                                page.disconnect()
                            }
                        }
                    },
                    onLogLongClick = remember(this) { { position -> showSelectDialog(position) } },
                    onDismissLogSelectionTip = remember(this) { { page.dismissLogSelectionTip() } },
                    onBack = remember(this) { { handleOnBackPressed() } },
                )
            }
        }
    }

    override fun onPause() {
        // page is unset when onCreate finished early for missing extras, so the pause and resume
        // forwarding is skipped in that case.
        if (::page.isInitialized) {
            page.onPause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (::page.isInitialized) {
            page.onResume()
        }
        super.onResume()
    }
}

/*
 * Lists nearby Bluetooth devices for the basic-mode screen and opens a device page once the user
 * confirms an SPP UUID. The view model owns scanning. This activity copies the view model's
 * found-device LiveData into Compose state, reacts to one-shot events for enabling Bluetooth and
 * for missing location service, and runs permission requests whose callback starts a scan.
 * Scanning stops in onPause and restarts in onResume, with a forced rescan only on the first
 * resume. Destroying the activity for good releases the shared BTManager and ends the process.
 */
package tech.pd.btspp.ui.basic

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModelProvider
import cn.wandersnail.bluetooth.Connection
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.commons.util.ToastUtils
import top.valvanix.spp.entity.PixelSppEventObserver as EventObserver
import cn.wandersnail.internal.uicommon.privacy.WithExplanationPermissionRequester
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import java.lang.ref.WeakReference
import java.util.UUID
import tech.pd.btspp.AppResources.StringIds
import tech.pd.btspp.entity.PixelSppBTDevice as BTDevice
import tech.pd.btspp.inter.PixelSppOnDialogButtonClickListener
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper
import tech.pd.btspp.ui.PixelSppBaseActivity
import tech.pd.btspp.ui.compose.PixelSppComposeTheme
import tech.pd.btspp.util.Utils

class BasicScanDevActivity : PixelSppBaseActivity() {
    /**
     * Assigned in onCreate before any observer or Compose callback can reach it.
     */
    private lateinit var viewModel: BasicScanDevViewModel
    private val permissionsRequester by lazy { WithExplanationPermissionRequester(this) }
    /**
     * Lets onResume tell the first resume, which forces a rescan, apart from later resumes, which
     * only resume scanning.
     */
    private var firstEnter = true
    /**
     * Stops requestPermission from stacking dialogs. It is cleared when the user denies or when
     * the requester's callback fires.
     */
    private var permissionRequesting = false
    /**
     * Compose state, so assigning a new list recomposes the screen.
     */
    private var devices by mutableStateOf(emptyList<BTDevice>())
    /**
     * Drives only the pull-to-refresh indicator and is not tied to the real scan state.
     */
    private var refreshing by mutableStateOf(false)

    /**
     * Nullable so the Bluetooth-enable event handler can use a null-safe call.
     */
    private var enableBluetoothLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * UUID.fromString only validates the text. A malformed value throws before the intent is
     * built, so the user sees a toast and nothing is launched. The raw string, not the parsed
     * UUID, is passed on.
     */
    private fun navigateTo(inputUUID: String, btDevice: BTDevice) {
        try {
            UUID.fromString(inputUUID)
            val intent = Intent(this, BasicDeviceActivity::class.java)
            intent.putExtra("device", btDevice)
            intent.putExtra("uuid_string", inputUUID)
            Utils.startActivity(this, intent)
        } catch (e: Exception) {
            ToastUtils.showShort(StringIds.input_error_uuid_warn)
        }
    }

    /**
     * The input is prefilled with the standard SPP UUID. The dialog is dismissed after navigateTo
     * even when the UUID fails to parse.
     */
    private fun navigateToDeviceActivity(btDevice: BTDevice) {
        Utils.showInputUuidDialog(
            this,
            StringIds.confirm_uuid,
            StringIds.connect,
            Connection.SPP_UUID.toString(),
            object : PixelSppOnDialogButtonClickListener<String> {
                override fun onClick(dialog: DefaultAlertDialog, data: String) {
                    navigateTo(data, btDevice)
                    dialog.dismiss()
                }
            })
    }

    /**
     * On Android 12 (S) and later, BLUETOOTH_SCAN and BLUETOOTH_CONNECT are added to the location
     * permissions, and a matching explanation message is used.
     */
    private fun requestPermission() {
        if (permissionRequesting) return
        val msgRes: Int
        val permissions: ArrayList<String>
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            msgRes = StringIds.req_location_and_scan_permission_msg
            permissions = arrayListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            msgRes = StringIds.req_location_permission_msg
            permissions = arrayListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
        // Set before the dialog shows. The positive button leaves it set, and the requester
        // callback registered in onCreate clears it.
        permissionRequesting = true
        permissionsRequester.explanationDialog.setExplanation(getString(msgRes))
        DefaultAlertDialog(this)
            .setTitle("缺少必需权限")
            .setMessage(msgRes)
            .setNegativeButton(StringIds.deny) {
                permissionRequesting = false
                ToastUtils.showShort("权限申请被拒绝，无法进行蓝牙搜索和连接")
            }
            .setPositiveButton("前往授权") {
                // The outcome arrives at the callback set in onCreate, which starts a scan only
                // when the list it receives is empty.
                permissionsRequester.checkAndRequest(permissions)
            }
            .setCancelable(false)
            .show()
    }

    private fun rescan() {
        refreshing = true
        // The indicator clears after 200 ms however long the scan takes. For example, a pull shows
        // the spinner briefly while rescan(true) keeps running.
        window.decorView.postDelayed({ refreshing = false }, 200)
        viewModel.rescan(true)
    }

    private fun showExitLiteModeDialog() {
        AlertDialog.Builder(this)
            .setMessage("切换模式时会退出APP，需手动重启，确定退出基础模式吗？")
            .setPositiveButton("确定") { _, _ ->
                AppConfigHelper.setRunningMode(0)
                finish()
            }
            .setNegativeButton("取消", null)
            .setCancelable(false).show()
    }

    private fun showLackLocationServicePrompt() {
        DefaultAlertDialog(this)
            .setMessage(StringIds.need_location_service)
            .setNegativeButton(StringIds.cancel) {
                // Declining stops scanning. Choosing the other button opens the system location
                // settings and leaves the scan as it is.
                viewModel.stopScan()
            }
            .setPositiveButton(StringIds.go_open) {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }.setCancelable(false).show()
    }

    /**
     * Confirming finishes the activity, and onDestroy then ends the process.
     */
    override fun handleOnBackPressed() {
        AlertDialog.Builder(this).setTitle("提示").setMessage("确定要退出应用吗？")
            .setPositiveButton(StringIds.ok) { _, _ ->
                finish()
            }
            .setNegativeButton("取消", null).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[BasicScanDevViewModel::class.java]
        viewModel.bindLifecycle(lifecycle)
        Utils.uploadFuncUsage("基础模式")
        Utils.initBTManager(this)
        // The weak reference lets the view model reach the activity without keeping it from being
        // garbage collected.
        viewModel.weakActivity = WeakReference(this)
        // 观察数据变化
        viewModel.foundDevices.observe(this) {
            // toList stores a snapshot, so later changes to the view model's collection cannot
            // alter the displayed list without a new emission.
            devices = it.toList()
        }
        viewModel.requestEnableBluetoothEvent.observe(this, EventObserver {
            // From Android 12, only a toast asks the user to turn Bluetooth on. Earlier versions
            // launch the system enable request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ToastUtils.showShort("蓝牙未开启，请手动开启蓝牙")
            } else {
                enableBluetoothLauncher?.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
        })
        viewModel.lackLocationServiceEvent.observe(this, EventObserver {
            showLackLocationServicePrompt()
        })
        permissionsRequester.setCallback {
            permissionRequesting = false
            if (it.isEmpty()) {
                viewModel.startScan()
            } else {
                ToastUtils.showShort("权限申请被拒绝，无法进行蓝牙搜索和连接")
            }
        }
        // Registered in onCreate, since the Activity Result API requires registration before the
        // activity is started.
        enableBluetoothLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode != Activity.RESULT_OK) {
                    // Any result other than RESULT_OK, including backing out of the system prompt,
                    // sets refuseEnableBt on the view model.
                    viewModel.refuseEnableBt = true
                }
            }
        setContent {
            // observeAsState yields null before the first value, so the == true checks below treat
            // null as false.
            val scanning by viewModel.scanning.observeAsState()
            val showMissPermission by viewModel.showMissPermission.observeAsState()
            PixelSppComposeTheme {
                PixelSppBasicScanDevScreen(
                    devices = devices,
                    isScanning = scanning == true,
                    hasLackPermission = showMissPermission == true,
                    isRefreshing = refreshing,
                    onRefresh = remember(this) { { rescan() } },
                    onConnect = remember(this) { { d: BTDevice -> navigateToDeviceActivity(d) } },
                    onRequestPermission = remember(this) { { requestPermission() } },
                    onExitLiteMode = remember(this) { { showExitLiteModeDialog() } },
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Scanning stops whenever the activity leaves the foreground. onResume restarts it.
        viewModel.stopScan()
    }

    override fun onDestroy() {
        // A configuration change recreates the activity, so BTManager is kept and the process
        // stays alive.
        if (isChangingConfigurations) {
            super.onDestroy()
            return
        }
        try {
            // Exceptions from release are swallowed so super.onDestroy and the exit still run.
            BTManager.getInstance().release()
        } catch (e: Exception) {
        }
        super.onDestroy()
        // The process is killed whenever this activity is destroyed for good. Finishing it, from the
        // back-press confirm or from leaving basic mode after setRunningMode(0), ends the whole
        // app, so the mode change only applies on the next launch.
        System.exit(0)
    }

    override fun onResume() {
        super.onResume()
        // The first resume forces a rescan. Later resumes, such as returning from settings or a
        // device page, call startScan instead.
        if (firstEnter) {
            firstEnter = false
            viewModel.rescan(true)
        } else {
            viewModel.startScan()
        }
    }
}

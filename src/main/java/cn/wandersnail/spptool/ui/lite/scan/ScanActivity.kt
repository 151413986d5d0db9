/*
 * Runs the lite edition's scan screen: a swipe-to-refresh list of Bluetooth devices fed by
 * ScanViewModel LiveData, a full-width settings drawer, and dialogs that the view model requests
 * through event LiveData. Scanning starts on the first resume, is resumed on later resumes and is
 * stopped on every pause. Tapping a device looks up a stored service UUID, lets the user confirm
 * or edit it, and opens DeviceActivity with the device and UUID string. String actions posted on
 * EventBus can defer a recreate, switch to the standard edition, close the drawer or rescan.
 * Unless a recreate or edition switch is underway, destroying the activity tears down Bluetooth,
 * releases app resources and exits the process.
 */
package cn.wandersnail.spptool.ui.lite.scan

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.Connection
import cn.wandersnail.commons.helper.PermissionsRequester
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.callback.ConfirmCallback
import cn.wandersnail.spptool.data.entity.FavorDevice
import cn.wandersnail.spptool.data.source.DataSourceManager
import cn.wandersnail.spptool.data.source.Result
import cn.wandersnail.spptool.databinding.ScanAcitivtyBinding
import cn.wandersnail.spptool.entity.BTDevice
import cn.wandersnail.spptool.entity.EventObserver
import cn.wandersnail.spptool.model.BuglyHelper
import cn.wandersnail.spptool.ui.BaseBindingActivity
import cn.wandersnail.spptool.ui.common.adapter.ScanListAdapter
import cn.wandersnail.spptool.ui.common.dialog.ScanFilterDialog
import cn.wandersnail.spptool.ui.lite.dev.DeviceActivity
import cn.wandersnail.spptool.ui.standard.main.MainActivity
import cn.wandersnail.spptool.util.AppLocaleUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import java.util.UUID
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import top.valvanix.spptool.R

class ScanActivity : BaseBindingActivity<ScanViewModel, ScanAcitivtyBinding>() {
    private var drawerToggle: ActionBarDrawerToggle? = null
    private val slideMenu = SlideMenuFragment()
    /**
     * Set by the recreate action; the recreate itself waits until the drawer closes, and while
     * set, onDestroy skips the process exit.
     */
    private var recreatePending = false
    /**
     * Set just before finishing to open MainActivity, so onDestroy keeps the process alive for it.
     */
    private var switchingToStandard = false
    /**
     * Separates the initial resume, which starts a fresh scan, from later resumes, which only
     * resume scanning.
     */
    private var firstResume = true

    companion object {
        /**
         * Matched in onActivityResult to detect a refused Bluetooth-enable request.
         */
        private const val REQUEST_CODE_ENABLE_BT = 100
    }

    private var filterDialog: ScanFilterDialog? = null
    /**
     * Both lazies use no locking; every access here happens in activity callbacks or dialog clicks
     * on the main thread.
     */
    private val permissionsRequester by lazy(LazyThreadSafetyMode.NONE) { PermissionsRequester(this) }
    private val listAdapter by lazy(LazyThreadSafetyMode.NONE) { ScanListAdapter(this, viewModel) }
    /**
     * Holds the latest scanned-favorite dialog so that a newer one dismisses it instead of
     * stacking.
     */
    private var dialog: DefaultAlertDialog? = null

    override val viewModelClass = ScanViewModel::class.java

    override fun getLayoutId() = R.layout.scan_acitivty

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAction(action: String) {
        // Recreate and close-menu actions fall through to close the drawer; the switch and rescan
        // actions return early, and unknown strings are ignored.
        when (action) {
            "cn.wandersnail.spptool.ACTION_RECREATE_ACTIVITY" -> {
                recreatePending = true
            }
            "cn.wandersnail.spptool.ACTION_SWITCH_APP_TO_STANDARD_EDITION" -> {
                switchingToStandard = true
                AppLocaleUtils.startActivity(this, Intent(this, MainActivity::class.java))
                finish()
                return
            }
            "cn.wandersnail.spptool.ACTION_CLOSE_LEFT_MENU" -> {}
            "cn.wandersnail.spptool.ACTION_RESCAN" -> {
                // Passes false, while pull-to-refresh and the first resume pass true.
                viewModel.startScan(false)
                return
            }
            else -> return
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Parses the text only to validate it; for input such as "abc", UUID.fromString throws and a
     * toast replaces the navigation.
     */
    private fun openDeviceActivity(uuid: String, device: BTDevice) {
        try {
            UUID.fromString(uuid)
            AppLocaleUtils.startActivity(
                this,
                Intent(this, DeviceActivity::class.java).apply {
                    putExtra("device", device)
                    putExtra("uuid_string", uuid)
                })
        } catch (e: Exception) {
            ToastUtils.showShort(R.string.input_error_uuid_warn)
        }
    }

    private fun navigateToDeviceActivity(device: BTDevice) {
        // Runs on the main dispatcher, executing immediately when already on the main thread, so
        // the dialogs below are created on the UI thread.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            val result = DataSourceManager.getServiceUuidDataSource(this@ScanActivity).queryByAddress(device.origin.address)
            // Skips the dialog only when auto-confirm is on and the lookup succeeded with a stored
            // UUID; otherwise the user confirms.
            if (MMKV.defaultMMKV().decodeBool("auto_confirm_uuid") && result is Result.Success && result.data?.uuid != null) {
                return@launch openDeviceActivity(result.data.uuid.toString(), device)
            }
            // Prefills the stored UUID, or the standard SPP UUID when the lookup failed or held
            // none.
            AppLocaleUtils.showInputDialog(
                this@ScanActivity, R.string.confirm_uuid, R.string.connect, (result as? Result.Success)?.data?.uuid?.toString()
                    ?: Connection.SPP_UUID.toString(), object : ConfirmCallback<String> {
                    override fun onResult(dialog: DefaultAlertDialog, data: String) {
                        // Offers auto-confirm once: the flag is stored before the offer is shown,
                        // and because that dialog cannot be cancelled, either button still opens
                        // the device.
                        if (MMKV.defaultMMKV().decodeBool("auto_confirm_uuid_prompt_shown")) {
                            openDeviceActivity(data, device)
                        } else {
                            MMKV.defaultMMKV().encode("auto_confirm_uuid_prompt_shown", true)
                            DefaultAlertDialog(this@ScanActivity).setMessage(R.string.auto_confirm_uuid_prompt_msg)
                                .setPositiveButton(R.string.enable) {
                                    slideMenu.setAutoConfirmUuid(true)
                                    openDeviceActivity(data, device)
                                }.setNegativeButton(R.string.not_for_now) {
                                    openDeviceActivity(data, device)
                                }.setCancelable(false).show()
                        }
                        // Dismisses the input dialog in both branches, after any follow-up dialog
                        // has been shown.
                        dialog.dismiss()
                    }
                })
        }
    }

    private fun requestEnableBluetooth() {
        // The outcome arrives in onActivityResult under REQUEST_CODE_ENABLE_BT.
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_ENABLE_BT)
    }

    private fun showLocationPermissionDialog() {
        DefaultAlertDialog(this).setMessage(R.string.req_location_permission_msg).setNegativeButton(R.string.deny, null)
            .setPositiveButton(R.string.allow) {
                // The callback registered in onCreate resumes scanning when this request returns
                // an empty result list.
                permissionsRequester.checkAndRequest(arrayListOf(Manifest.permission.ACCESS_FINE_LOCATION))
            }.show()
    }

    /**
     * Enables pull-to-refresh only when the list sits at its very top; with no children it stays
     * enabled, and if the first visible position is 3 it is disabled.
     */
    private fun updateSwipeRefreshEnabled() {
        binding.refreshLayout.isEnabled = binding.lv.getChildAt(0)?.run {
            binding.lv.firstVisiblePosition == 0 && top == 0
        } ?: true
    }

    /**
     * The alias may be left empty; the checkbox value is stored on the favorite as its
     * scanned-prompt flag.
     */
    private fun showAddFavorDialog(device: BTDevice) {
        val dialog = DefaultAlertDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_favor, null)
        val etAlias = view.findViewById<EditText>(R.id.etAlias)
        val chkPrompt = view.findViewById<CheckBox>(R.id.chkPromptScanned)
        dialog.setTitle(R.string.add_device_to_favor).setContentViewPadding(0, 0, 0, 0).setContentView(view)
            .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok) {
                viewModel.addFavorDevice(
                    FavorDevice(
                        device.origin.address, device.name, etAlias.text.toString(), chkPrompt.isChecked
                    )
                )
            }.show()
    }

    /**
     * Both buttons finish through super.onBackPressed, which bypasses the drawer and rating checks
     * in this class's onBackPressed; "no longer prompt" also persists a flag that stops future
     * prompts.
     */
    private fun showScoreDialog() {
        DefaultAlertDialog(this).setMessage(R.string.favourable_comment_msg).setNegativeButton(
            R.string.no_longer_prompt
        ) {
            MMKV.defaultMMKV().encode("not_show_score_again", true)
            super.onBackPressed()
        }.setPositiveButton(R.string.go_score) {
            AppLocaleUtils.openAppMarket(this)
            super.onBackPressed()
        }.show()
    }

    private fun showDeleteFavorDialog(address: String) {
        DefaultAlertDialog(this).setMessage(R.string.confirm_delete_favor_msg).setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) {
                viewModel.deleteFavorDevice(address)
            }.show()
    }

    /**
     * Uses the alias when it is non-empty, otherwise the device name, and colors the first
     * occurrence of that text in the message.
     */
    private fun showScannedFavorDialog(device: BTDevice) {
        dialog?.dismiss()
        val name = if (TextUtils.isEmpty(device.alias)) device.name else device.alias!!
        val msg = getString(R.string.scanned_favor_device_msg, name)
        val start = msg.indexOf(name)
        val sp = SpannableStringBuilder(msg)
        sp.setSpan(
            ForegroundColorSpan(AppLocaleUtils.getColorByAttrId(this, R.attr.colorPrimary)), start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Not cancelable, so the user must choose OK, which starts the same UUID flow as tapping a
        // device, or Cancel.
        dialog = DefaultAlertDialog(this).setMessage(sp).setNegativeButton(R.string.cancel, null).setPositiveButton(
            R.string.ok
        ) {
            navigateToDeviceActivity(device)
        }.setCancelable(false)
            .show()
    }

    private fun showLocationServiceDialog() {
        // Cancel stops the scan; after the user returns from location settings, onResume resumes
        // scanning.
        DefaultAlertDialog(this).setMessage(R.string.need_location_service).setNegativeButton(R.string.cancel) {
            viewModel.stopScan()
        }.setPositiveButton(R.string.go_open) {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }.setCancelable(false).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded first so the permission helper sees every result, then a refused Bluetooth
        // enable is recorded in the view model.
        permissionsRequester.onActivityResult(requestCode)
        if (requestCode == REQUEST_CODE_ENABLE_BT && resultCode != Activity.RESULT_OK) {
            viewModel.setBluetoothEnableRefused(true)
        }
    }

    /**
     * Back first closes an open drawer; otherwise it may show the rating prompt instead of
     * leaving.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            val notShow = MMKV.defaultMMKV().decodeBool("not_show_score_again")
            // The prompt needs an app market to open and must not have been disabled by the user.
            if (AppLocaleUtils.getMarketIntent(this) != null && !notShow) {
                val last = MMKV.defaultMMKV().decodeLong("last_show_score_prompt_time")
                // The window is 604,800,000 ms, seven days; when no time has been stored, MMKV
                // returns 0, so the first eligible back press shows the prompt.
                if (System.currentTimeMillis() - last > 7 * 24 * 60 * 60 * 1000) {
                    // Records the time before showing, so the prompt returns after a week even if
                    // the user leaves by another route.
                    MMKV.defaultMMKV().encode("last_show_score_prompt_time", System.currentTimeMillis())
                    showScoreDialog()
                } else {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.setViewModel(viewModel)
        recreatePending = false
        switchingToStandard = false
        AppLocaleUtils.initActivity(this)
        setSupportActionBar(binding.toolbar)
        setTitle(R.string.app_name)
        // Avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Swaps the title and rebuilds the menu on open and close, tracks the drawer as an
        // analytics page, and performs a pending recreate only once the drawer has closed.
        drawerToggle = object : ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar, R.string.open, R.string.close) {
            override fun onDrawerOpened(drawerView: View) {
                setTitle(R.string.settings)
                invalidateOptionsMenu()
                MobclickAgent.onPageStart("SlideMenuFragment")
            }

            override fun onDrawerClosed(drawerView: View) {
                setTitle(R.string.app_name)
                invalidateOptionsMenu()
                MobclickAgent.onPageEnd("SlideMenuFragment")
                if (recreatePending) {
                    recreate()
                }
            }
        }
        binding.drawerLayout.addDrawerListener(drawerToggle!!)
        drawerToggle!!.syncState()
        val menuLp = binding.slideMenu.layoutParams
        // Makes the drawer panel as wide as the screen.
        menuLp.width = UiUtils.getDisplayScreenWidth()
        binding.slideMenu.layoutParams = menuLp
        // Commits even after state has been saved, so fragment setup never throws from that.
        supportFragmentManager.beginTransaction().replace(R.id.slideMenu, slideMenu).commitAllowingStateLoss()
        binding.refreshLayout.setColorSchemeColors(AppLocaleUtils.getColorByAttrId(this, R.attr.colorPrimary))
        binding.lv.adapter = listAdapter
        binding.lv.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                updateSwipeRefreshEnabled()
            }
        })
        viewModel.getDeviceList().observe(this, Observer {
            // Each emitted device list replaces the adapter contents.
            listAdapter.refresh(it)
        })
        binding.refreshLayout.setOnRefreshListener {
            viewModel.startScan(true)
            // The refresh spinner is hidden after 500 ms regardless of scan progress; the toolbar
            // progress item shows ongoing scanning.
            binding.refreshLayout.postDelayed({ binding.refreshLayout.isRefreshing = false }, 500)
        }
        permissionsRequester.setCallback(object : PermissionsRequester.Callback {
            override fun onRequestResult(result: MutableList<String>) {
                // Scanning resumes only when the requester returns an empty list.
                if (result.isEmpty()) {
                    viewModel.resumeScan()
                }
            }
        })
        viewModel.getRequestEnableBluetoothEvent().observe(this, EventObserver {
            requestEnableBluetooth()
        })
        viewModel.getRequestLocationPermissionEvent().observe(this, EventObserver {
            showLocationPermissionDialog()
        })
        viewModel.getScannedFavorDeviceEvent().observe(this, EventObserver {
            showScannedFavorDialog(it)
        })
        viewModel.getRequestLocationServiceEvent().observe(this, EventObserver {
            showLocationServiceDialog()
        })
        // Rebuilding the menu re-runs onCreateOptionsMenu, which shows or hides the progress item.
        viewModel.getScanning().observe(this, Observer {
            invalidateOptionsMenu()
        })
        viewModel.getDeleteFavorEvent().observe(this, EventObserver {
            showDeleteFavorDialog(it)
        })
        viewModel.getAddFavorEvent().observe(this, EventObserver {
            showAddFavorDialog(it)
        })
        viewModel.getFavorDevices().observe(this, Observer {
            // Favorite list changes are passed back to the view model to handle.
            viewModel.onFavorDevicesChanged()
        })
        viewModel.getConnectDeviceEvent().observe(this, EventObserver {
            navigateToDeviceActivity(it)
        })
        filterDialog = ScanFilterDialog(this, viewModel)
        viewModel.attach(this)
        // Prompts on each creation while notifications are disabled, and offers the system
        // notification settings.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            DefaultAlertDialog(this).setMessage(
                getString(
                    R.string.open_notification_alert_msg, getString(
                        R.string.app_name
                    )
                )
            )
                .setNegativeButton(R.string.talk_later, null).setPositiveButton(R.string.go_open) {
                    SystemUtils.goNotificationSetting(this)
                }.setCancelable(false).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.scan, menu)
        val menuItem = menu?.findItem(R.id.menuProgress)
        menuItem?.setActionView(R.layout.toolbar_indeterminate_progress)
        val notOpen = !binding.drawerLayout.isDrawerOpen(GravityCompat.START)
        // The !! requires the scanning LiveData to already hold a value; the progress item shows
        // only while scanning with the drawer closed.
        menuItem?.isVisible = viewModel.getScanning().value!! && notOpen
        menu?.findItem(R.id.menuFilter)?.isVisible = notOpen
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Teardown runs before super.onDestroy; the exit branch runs afterwards.
        BuglyHelper.release()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        // Recreating or switching editions keeps Bluetooth and the process alive; any other
        // destroy ends the app.
        if (!recreatePending && !switchingToStandard) {
            BTManager.getInstance().destroy()
            MyApplication.getInstance().releaseResources()
            exitProcess(0)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuFilter) {
            // The filter dialog is created once in onCreate and reused; the item is still passed
            // on to the drawer toggle.
            filterDialog?.show()
        }
        // The drawer toggle consumes the home button and returns true, which opens or closes the
        // drawer.
        return if (drawerToggle?.onOptionsItemSelected(item) == true) {
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so no scan runs while the screen is not in the foreground.
        viewModel.stopScan()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so the permission helper can report its result through the callback set in
        // onCreate.
        permissionsRequester.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // The first resume starts the initial scan with true; later resumes only call resumeScan,
        // which continues the scan stopped in onPause.
        if (firstResume) {
            firstResume = false
            viewModel.startScan(true)
        } else {
            viewModel.resumeScan()
        }
    }
}

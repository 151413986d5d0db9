/*
 * Runs the main screen of the classic Bluetooth mode: a two-page pager with the scan list and the
 * active connections, a slide menu in a drawer, a toolbar menu and a set of dialogs. Events from
 * MainViewModel, observed in onCreate, open those dialogs, and most device choices end in
 * navigateToDeviceActivity. That method looks up or asks for a service UUID, then
 * openDeviceActivity validates it and starts DeviceActivity. Scanning starts in onResume and stops
 * in onPause. recreatePending and switchingToLite decide whether onDestroy tears down Bluetooth
 * and exits the process, and deviceNavigated and interstitialShown limit the interstitial ad to
 * one showing per instance.
 */
package cn.wandersnail.spptool.ui.standard.main

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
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
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.Connection
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.helper.PermissionsRequester
import cn.wandersnail.commons.util.DataCleaner
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.router.BannerAd
import cn.wandersnail.router.InstlAd
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.callback.ConfirmCallback
import cn.wandersnail.spptool.data.entity.FavorDevice
import cn.wandersnail.spptool.data.source.DataSourceManager
import cn.wandersnail.spptool.data.source.Result
import cn.wandersnail.spptool.databinding.MainActivityBinding
import cn.wandersnail.spptool.entity.ActivityResultEvent
import cn.wandersnail.spptool.entity.BTDevice
import cn.wandersnail.spptool.entity.EventObserver
import cn.wandersnail.spptool.entity.SimpleDevice
import cn.wandersnail.spptool.model.BannerAdLoader
import cn.wandersnail.spptool.model.BuglyHelper
import cn.wandersnail.spptool.ui.BaseBindingActivity
import cn.wandersnail.spptool.ui.BaseFragment
import cn.wandersnail.spptool.ui.common.adapter.ScanListAdapter
import cn.wandersnail.spptool.ui.common.dialog.MenuDialog
import cn.wandersnail.spptool.ui.common.dialog.ScanFilterDialog
import cn.wandersnail.spptool.ui.common.others.ScanQrCodeActivity
import cn.wandersnail.spptool.ui.lite.scan.ScanActivity
import cn.wandersnail.spptool.ui.standard.dev.DeviceActivity
import cn.wandersnail.spptool.ui.standard.server.BtServerActivity
import cn.wandersnail.spptool.util.Utils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.listener.RejectFastItemClickListener
import cn.wandersnail.widget.listener.RejectableItemClickCallback
import cn.wandersnail.widget.viewpager.BaseFragmentPagerAdapter
import com.alibaba.fastjson.JSON
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import top.valvanix.spptool.R
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import kotlin.system.exitProcess

/**
 * 经典蓝牙模式主页
 */
class MainActivity : BaseBindingActivity<MainViewModel, MainActivityBinding>() {
    /**
     * Set by the recreate action; the drawer-close callback then recreates the activity, and
     * onDestroy skips the process exit while it is true.
     */
    private var recreatePending = false
    /**
     * Set just before the lite edition takes over, so the onDestroy that follows keeps Bluetooth
     * and the process alive.
     */
    private var switchingToLite = false
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var menuDialog: MenuDialog? = null
    private var filterDialog: ScanFilterDialog? = null
    private var scannedDialog: DefaultAlertDialog? = null
    private var interstitialAd: InstlAd? = null
    /**
     * Set by navigateToDeviceActivity; onResume shows the preloaded interstitial only after this
     * is true and interstitialShown is still false.
     */
    private var deviceNavigated = false
    /**
     * Flipped once the interstitial has been shown, so no later navigation preloads or shows
     * another one.
     */
    private var interstitialShown = false
    private val slideMenu = StandardSlideMenuFragment()
    /**
     * Built lazily without locking, so it must only be touched from the UI thread, as all the
     * callers here are.
     */
    private val scanListAdapter by lazy(LazyThreadSafetyMode.NONE) { ScanListAdapter(this, viewModel) }
    private val permissionsRequester by lazy(LazyThreadSafetyMode.NONE) { PermissionsRequester(this) }
    /**
     * The first onResume forces a scan start; later resumes start a scan only if the view model
     * finds the conditions ready.
     */
    private var firstResume = true
    /**
     * Page 0 of the pager; the order of these two fragments must match the order of the titles in
     * setupViewPager.
     */
    private val scanFragment = ScanFragment()
    private val connectionFragment = ActiveConnectionFragment()

    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity
    }

    /**
     * 快速连接上次连接的设备
     */
    private fun connectLastDevice() {
        // Reads the device saved as JSON under last_connected_device; a null result ends the
        // method without navigating.
        val device = JSON.parseObject(MMKV.defaultMMKV().decodeString("last_connected_device"), SimpleDevice::class.java)
        // The adapter is null when the phone has no Bluetooth, and toBleDevice can also return
        // null, so each case is checked before navigating.
        if (device != null && BTManager.getInstance().bluetoothAdapter != null) {
            val bleDevice = device.toBleDevice(BTManager.getInstance().bluetoothAdapter!!)
            if (bleDevice != null) {
                navigateToDeviceActivity(bleDevice)
            }
        }
    }

    private fun setupViewPager() {
        // The list order fixes the page indexes: 0 is scanning and 1 is active connections,
        // matching titles below.
        binding.viewPager.adapter = BaseFragmentPagerAdapter(this.supportFragmentManager, arrayListOf<BaseFragment>(
            scanFragment,
            connectionFragment
        ))
        val commonNavigator = CommonNavigator(this)
        // Adjust mode makes the two titles share the full width of the bar instead of scrolling.
        commonNavigator.isAdjustMode = true
        val titles = arrayOf(getString(R.string.available_devices), getString(R.string.connections))
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = UiUtils.dp2pxF(2f)
                indicator.setColors(Utils.getColorByAttrId(context, cn.wandersnail.http.R.attr.colorPrimary))
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val ctpi = ColorTransitionPagerTitleView(context)
                ctpi.selectedColor = Utils.getColorByAttrId(context, cn.wandersnail.http.R.attr.colorPrimary)
                ctpi.normalColor = ContextCompat.getColor(context, R.color.subTextColor)
                ctpi.text = titles[index]
                // A tap on a title jumps the pager to that index; swipes are mirrored back into
                // the indicator by ViewPagerHelper.bind below.
                ctpi.setOnClickListener {
                    binding.viewPager.currentItem = index
                }
                return ctpi
            }

            override fun getCount(): Int {
                return titles.size
            }
        }
        binding.magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    /**
     * 打开设备配置界面
     */
    private fun openDeviceActivity(uuid: String, device: BTDevice) {
        try {
            // Used only as a validator: a malformed string such as "abc" throws, and the catch
            // shows the invalid UUID toast instead of opening the screen.
            UUID.fromString(uuid)
            // Runs before the device is put into the intent, so the extra carries the device as
            // applyFavorState leaves it.
            viewModel.applyFavorState(device)
            val intent = Intent(this, DeviceActivity::class.java)
            intent.putExtra("device", device)
            intent.putExtra("uuid_string", uuid)
            Utils.startActivity(this, intent)
        } catch (e: Exception) {
            ToastUtils.showShort(R.string.input_error_uuid_warn)
        }
    }

    /**
     * 打开设备配置界面
     */
    private fun navigateToDeviceActivity(device: BTDevice) {
        // Runs on the main dispatcher so the suspended lookup resumes on the UI thread, where the
        // dialogs below can be shown.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            val result = DataSourceManager.getServiceUuidDataSource(this@MainActivity).queryByAddress(device.origin.address)
            //自动确认uuid
            if (MMKV.defaultMMKV().decodeBool("auto_confirm_uuid") && result is Result.Success && result.data?.uuid != null) {
                openDeviceActivity(result.data.uuid.toString(), device)
                return@launch
            }
            // The dialog is prefilled with the stored UUID if there is one, otherwise with the
            // standard SPP UUID.
            val defValue = if (result is Result.Success) result.data?.uuid?.toString() else null
            Utils.showInputDialog(this@MainActivity, R.string.confirm_uuid, R.string.connect, defValue ?: Connection.SPP_UUID.toString(), object : ConfirmCallback<String> {
                override fun onConfirm(
                    dialog: DefaultAlertDialog, data: String
                ) {
                    // The first confirmation ever asks once whether to enable auto confirm; the
                    // flag is written before the prompt, so it never appears again whichever
                    // button is chosen.
                    if (MMKV.defaultMMKV().decodeBool("auto_confirm_uuid_prompt_shown")) {
                        openDeviceActivity(data, device)
                    } else {
                        MMKV.defaultMMKV().encode("auto_confirm_uuid_prompt_shown", true)
                        DefaultAlertDialog(this@MainActivity).setMessage(R.string.auto_confirm_uuid_prompt_msg)
                            .setPositiveButton(R.string.enable) {
                                // Both buttons open the device with the typed UUID; only Enable
                                // also turns auto confirm on through the slide menu.
                                slideMenu.setAutoConfirmUuid(true)
                                openDeviceActivity(data, device)
                            }
                            .setNegativeButton(R.string.not_for_now) {
                                openDeviceActivity(data, device)
                            }.setCancelable(false).show()
                    }
                    // The input dialog closes at once, while the one-time prompt, if shown, stays
                    // up until a button is pressed.
                    dialog.dismiss()
                }
            })
        }
        //如果未显示过插屏广告，则预加载
        deviceNavigated = true
        if (!interstitialShown) {
            interstitialAd = BannerAdLoader.loadInterstitial(this, 0L)
        }
    }

    private fun requestEnableBluetooth() {
        // A non-OK result for this code is handled in onActivityResult, which records that the
        // enable prompt was shown.
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_ENABLE_BT)
    }

    private fun showLocationPermissionDialog() {
        DefaultAlertDialog(this).setMessage(R.string.req_location_permission_msg)
            .setNegativeButton(R.string.deny, null)
            .setPositiveButton(R.string.allow) {
                // The outcome arrives in the callback set in onCreate, which restarts scanning
                // only when nothing was denied.
                permissionsRequester.checkAndRequest(
                    arrayListOf(Manifest.permission.ACCESS_FINE_LOCATION)
                )
            }.show()
    }

    private fun showAddFavorDialog(device: BTDevice) {
        val dialog = DefaultAlertDialog(this)
        val contentView = LayoutInflater.from(this).inflate(R.layout.layout_favor, null)
        val etAlias = contentView.findViewById<EditText>(R.id.etAlias)
        val chkPrompt = contentView.findViewById<CheckBox>(R.id.chkPromptScanned)
        dialog.apply {
            setTitle(R.string.add_device_to_favor)
            setContentViewPadding(0, 0, 0, 0)
            setContentView(contentView)
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.ok) {
                // The favorite keeps address and name from the device, the alias typed by the user
                // and whether to prompt when the device is scanned.
                viewModel.addFavorite(FavorDevice(device.origin.address, device.name, etAlias.text.toString(), chkPrompt.isChecked))
            }
        }.show()
    }

    /**
     * 显示评论对话框
     */
    private fun showScoreDialog() {
        // Both buttons finish the activity, because this dialog takes the place of the back press
        // that would have started the exit.
        DefaultAlertDialog(this)
            .setMessage(R.string.favourable_comment_msg)
            .setNegativeButton(R.string.no_longer_prompt) {
                //不再询问
                MMKV.defaultMMKV().encode("not_show_score_again", true)
                finish()
            }
            .setPositiveButton(R.string.go_score) {
                Utils.goScore(this)
                finish()
            }.show()
    }

    private fun showDeleteFavorDialog(address: String) {
        DefaultAlertDialog(this).setMessage(R.string.confirm_delete_favor_msg)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) {
                viewModel.deleteFavor(address)
            }.show()
    }

    private fun showScannedFavorDialog(device: BTDevice) {
        // Only one scanned-favorite dialog exists at a time; a new hit closes the previous one
        // first.
        scannedDialog?.dismiss()
        // An empty or null alias falls back to the device name, so the message always names
        // something.
        val alias = if (TextUtils.isEmpty(device.alias)) {
            device.name
        } else {
            device.alias!!
        }
        val content = getString(R.string.scanned_favor_device_msg, alias)
        // The highlight starts at the first occurrence of the alias in the formatted message; if
        // the template text already contains the same characters earlier, that earlier spot is the
        // one colored.
        val start = content.indexOf(alias)
        val ssb = SpannableStringBuilder(content)
        ssb.setSpan(ForegroundColorSpan(Utils.getColorByAttrId(this, cn.wandersnail.http.R.attr.colorPrimary)), start, start + alias.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        scannedDialog = DefaultAlertDialog(this).setMessage(ssb)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) {
                navigateToDeviceActivity(device)
            }
            .setCancelable(false).show()
    }

    private fun showLocationServiceDialog() {
        DefaultAlertDialog(this).setMessage(R.string.need_location_service)
            .setNegativeButton(R.string.cancel) {
                // Cancelling stops the scan, since discovery cannot proceed without location
                // services.
                viewModel.stopScan()
            }.setPositiveButton(R.string.go_open) {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }.setCancelable(false).show()
    }

    /**
     * 横幅广告是否正在显示
     */
    fun isBannerShowing(): Boolean {
        return bannerAd?.isShowing() == true
    }

    //横幅广告
    private var bannerAd: BannerAd? = null

    /**
     * Receives plain String actions from EventBus on the main thread; registration happens in
     * onCreate and removal in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionEvent(action: String) {
        when (action) {
            "cn.wandersnail.router.ACTION_CLOSE_ALL_ADS" -> {
                bannerAd?.destroy()
                bannerAd = null
                binding.adContainer.removeAllViews()
            }
            "cn.wandersnail.spptool.ACTION_RECREATE_ACTIVITY" -> {
                // Recreation is deferred: closing the drawer here makes
                // DrawerToggle.onDrawerClosed call recreate once it has finished closing.
                recreatePending = true
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            }
            "cn.wandersnail.spptool.ACTION_SWITCH_APP_TO_LITE_EDITION" -> {
                // The flag is set before the activities are finished, so this one's onDestroy does
                // not exit the process; every tracked activity except ScanActivity is closed.
                switchingToLite = true
                Utils.startActivity(this, Intent(this, ScanActivity::class.java))
                AppHolder.getInstance().finishAllWithout(ScanActivity::class.java.name)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded for every request code and result before anything else is examined.
        permissionsRequester.onActivityResult(requestCode)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN_QR && data != null) {
                val text = data.getStringExtra("result") ?: return
                //提取地址
                val addressMatcher = Pattern.compile("[0-9A-F]{2}(:[0-9A-F]{2}){5}").matcher(text.uppercase(Locale.ENGLISH))
                if (addressMatcher.find()) {
                    val adr = addressMatcher.group()
                    val bleDevice = BTManager.getInstance().bluetoothAdapter?.getRemoteDevice(adr)
                    if (bleDevice != null) {
                        navigateToDeviceActivity(BTDevice(bleDevice))
                    }
                } else {
                    ToastUtils.showShort(R.string.invalid_qr_code)
                }
            }
        } else if (requestCode == REQUEST_CODE_ENABLE_BT) {
            viewModel.setEnablePrompted(true)
        }
        // Results with these two request codes are reposted as ActivityResultEvent for other
        // EventBus subscribers.
        if (requestCode == 11101 || requestCode == 10102) {
            EventBus.getDefault().post(ActivityResultEvent(requestCode, resultCode, data))
        }
    }

    //按两次退出程序
    private var lastBackPressTime: Long = 0

    override fun onBackPressed() {
        // An open drawer swallows the back press and closes itself.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            //显示评价窗口
            val notShowScoreAgain = MMKV.defaultMMKV().decodeBool("not_show_score_again")
            if (Utils.findAppMarket(this) != null && !notShowScoreAgain) {
                val lastShowScorePromptTime = MMKV.defaultMMKV().decodeLong("last_show_score_prompt_time")
                // The window is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. With no time stored the
                // read gives 0, so the first qualifying press shows the score dialog instead of
                // exiting.
                if (System.currentTimeMillis() - lastShowScorePromptTime > 7 * 24 * 60 * 60 * 1000L) {
                    MMKV.defaultMMKV().encode("last_show_score_prompt_time", System.currentTimeMillis())
                    showScoreDialog()
                    return
                }
            }
            //两次退出
            if (System.currentTimeMillis() - lastBackPressTime > 800) {
                lastBackPressTime = System.currentTimeMillis()
                ToastUtils.showShort(R.string.press_again_to_exit_the_app)
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared at the start of every creation, so flags from a pending recreate or switch
        // cannot carry over.
        recreatePending = false
        switchingToLite = false
        Utils.initStatusBar(this)
        setSupportActionBar(binding.toolbar)
        setTitle(R.string.app_name)
        // Guards against registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding.viewModel = viewModel
        // The banner loads only when the view model fires bannerEvent; onResume reloads it if that
        // load failed.
        viewModel.bannerEvent.observe(this, EventObserver {
            bannerAd = BannerAdLoader.loadBanner(this, binding.adContainer, "main_banner", 0L)
        })
        filterDialog = ScanFilterDialog(this, viewModel)
        this.menuDialog = MenuDialog(
            this, listOf(
                MenuDialog.MenuItem2(R.drawable.ic_filter, R.string.search_filtering),
                MenuDialog.MenuItem2(R.drawable.ic_scan_qr_code, R.string.scan_connect),
                MenuDialog.MenuItem2(R.drawable.ic_bt_server, R.string.server_mode)
            )
        )
        // Positions follow the menu list above: 0 opens the filter, 1 scans a QR code and 2 starts
        // server mode.
        this.menuDialog!!.setItemClickListener(RejectFastItemClickListener(600, object : RejectableItemClickCallback {
            override fun onAccept(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                when(position) {
                    0 -> filterDialog?.show()
                    1 -> startActivityForResult(Intent(this@MainActivity, ScanQrCodeActivity::class.java), REQUEST_CODE_SCAN_QR)
                    2 -> if (Utils.checkBluetoothReady(this@MainActivity)) {
                        // Prefilled with the last server UUID, or with the SPP UUID the first
                        // time; the confirmed value is saved back before the server screen starts.
                        val uuid = MMKV.defaultMMKV().decodeString("last_server_uuid", Connection.SPP_UUID.toString())
                        Utils.showInputDialog(this@MainActivity, R.string.set_uuid, R.string.start_server, uuid, object : ConfirmCallback<String> {
                            override fun onConfirm(
                                dialog: DefaultAlertDialog, data: String
                            ) {
                                MMKV.defaultMMKV().encode("last_server_uuid", data)
                                val intent = Intent(this@MainActivity, BtServerActivity::class.java)
                                intent.putExtra("uuid_string", data)
                                Utils.startActivity(this@MainActivity, intent)
                                dialog.dismiss()
                            }
                        })
                    }
                }
                menuDialog!!.dismiss()
            }

        }))
        // The custom toggle is what recreates the activity once the drawer has closed after a
        // recreate action.
        drawerToggle = DrawerToggle(this, binding.drawerLayout, binding.toolbar, R.string.open, R.string.close)
        binding.drawerLayout.addDrawerListener(drawerToggle!!)
        drawerToggle!!.syncState()

        var layoutParams = binding.slideMenu.layoutParams
        // The slide menu is sized to the full screen width.
        layoutParams.width = UiUtils.getDisplayScreenWidth()
        binding.slideMenu.layoutParams = layoutParams
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.slideMenu, slideMenu)
        // Allows the commit even if the activity state has already been saved.
        transaction.commitAllowingStateLoss()

        filterDialog = ScanFilterDialog(this, viewModel)

        // The wiring waits until the fragment view exists; from then on each device list update
        // refreshes the adapter and the empty view.
        scanFragment.onViewReady {
            scanFragment.setScanAdapter(scanListAdapter)
            scanFragment.setRefreshListener {
                viewModel.startScan(true)
            }
            viewModel.devicesLiveData.observe(this, {
                scanListAdapter.refresh(it)
                scanFragment.updateEmptyView()
            })
        }
        permissionsRequester.setCallback(object: PermissionsRequester.Callback {
            override fun onRequestResult(deniedPermissions: MutableList<String>) {
                if (deniedPermissions.isEmpty()) {
                    viewModel.startScanIfReady()
                }
            }
        })
        viewModel.bluetoothOffEvent.observe(this, EventObserver {
            requestEnableBluetooth()
        })
        viewModel.discoveryFailedEvent.observe(this, EventObserver {
            showLocationPermissionDialog()
        })
        viewModel.discoveryUnavailableEvent.observe(this, EventObserver {
            showLocationServiceDialog()
        })
        viewModel.favorPromptEvent.observe(this, EventObserver {
            showScannedFavorDialog(it)
        })
        viewModel.deviceAddressEvent.observe(this, EventObserver {
            showDeleteFavorDialog(it)
        })
        viewModel.favorDeviceEvent.observe(this, EventObserver {
            showAddFavorDialog(it)
        })
        // Any change to the stored favorites reloads them into the view model and syncs them.
        viewModel.favorDevicesLiveData.observe(this, {
            viewModel.reloadFavors()
            viewModel.syncFavorites()
        })
        viewModel.selectedDeviceEvent.observe(this, EventObserver {
            navigateToDeviceActivity(it)
        })
        viewModel.promptEvent.observe(this, EventObserver {
            // The event only runs checkBluetoothReady, which is called here for its prompting
            // effect.
            Utils.checkBluetoothReady(this)
        })
        val connectionAdapter = ActiveDeviceListAdapter(this)
        connectionAdapter.setCallback(object: ActiveDeviceListAdapter.Callback {
            override fun onItemClick(device: BTDevice) {
                navigateToDeviceActivity(device)
            }

            override fun onDisconnectClick(device: BTDevice) {
                // Disconnecting releases the connection held by BTManager for that device.
                BTManager.getInstance().releaseConnection(device.origin)
            }

        })
        connectionFragment.onViewReady {
            connectionFragment.setDeviceAdapter(connectionAdapter)
            viewModel.activeDevices.observe(this, {
                connectionAdapter.refresh(it)
                connectionFragment.updateEmptyView()
            })
        }
        viewModel.connectedEvent.observe(this, EventObserver {
            invalidateOptionsMenu()
        })
        //扫描状态变化时刷新菜单
        viewModel.scanningLiveData.observe(this, Observer {
            invalidateOptionsMenu()
        })

        viewModel.refreshEvent.observe(this, EventObserver {
            DefaultAlertDialog(this).setMessage(R.string.recommand_open_vip_prompt_msg)
                .setNegativeButton(R.string.no_longer_prompt) {
                    MMKV.defaultMMKV().encode("not_prompt_open_vip", true)
                }
                .setPositiveButton(R.string.open_now) {
                    // Opens the drawer if needed, because the VIP entry is handled by the slide
                    // menu.
                    if (!binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        binding.drawerLayout.openDrawer(GravityCompat.START)
                    }
                    slideMenu.onVipClick()
                }.show()
        })

        setupViewPager()
        viewModel.showStartupPrompts(this)
        // Checked on every creation, so the prompt returns each time notifications are still off.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            DefaultAlertDialog(this).setMessage(getString(R.string.open_notification_alert_msg, getString(R.string.app_name)))
                .setNegativeButton(R.string.talk_later, null)
                .setPositiveButton(R.string.go_open) { SystemUtils.goNotificationSetting(this) }
                .setCancelable(false).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        menu?.findItem(R.id.menuProgress)?.run {
            setActionView(R.layout.toolbar_indeterminate_progress)
            // The progress spinner shows only while a scan is running.
            isVisible = viewModel.scanningLiveData.value!!
        }
        // Quick connect is offered only when a last device is saved and Bluetooth is on, the same
        // preconditions connectLastDevice checks.
        val hasConnectedDevice = MMKV.defaultMMKV().decodeString("last_connected_device") != null
        menu?.findItem(R.id.menuQuick)?.isVisible = hasConnectedDevice && BTManager.getInstance().isBluetoothOn
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        BuglyHelper.release()
        bannerAd?.destroy()
        interstitialAd?.destroy()
        EventBus.getDefault().unregister(this)
        DataCleaner.cleanInternalCache(this)
        super.onDestroy()
        // Unless the activity is being recreated or replaced by the lite edition, closing it also
        // destroys the ad provider and Bluetooth and ends the process.
        if (!recreatePending && !switchingToLite) {
            MyApplication.getInstance().adProvider?.destroy()
            BTManager.getInstance().destroy()
            MyApplication.getInstance().killProcess()
            exitProcess(0)
        }
    }

    private inner class DrawerToggle(
        activity: Activity?, layout: DrawerLayout?, toolbar: Toolbar?, openRes: Int, closeRes: Int
    ) : ActionBarDrawerToggle(activity, layout, toolbar, openRes, closeRes) {

        override fun onDrawerClosed(drawerView: View) {
            MobclickAgent.onPageEnd("SlideMenuFragment")
            // Runs only after a recreate action asked for it, so a normal drawer close does not
            // rebuild the screen.
            if (recreatePending) {
                this@MainActivity.recreate()
            }
        }

        override fun onDrawerOpened(drawerView: View) {
            MobclickAgent.onPageStart("SlideMenuFragment")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            //快速连接
            R.id.menuQuick -> {
                if (Utils.checkBluetoothReady(this)) {
                    connectLastDevice()
                }
            }
            //显示菜单
            R.id.menuPlus -> menuDialog!!.show()
        }
        // The drawer toggle gets the item first and consumes the home button; anything else falls
        // through to the default handling.
        return if (drawerToggle != null && drawerToggle!!.onOptionsItemSelected(item)) true else super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // A banner whose load failed is destroyed and loaded again; a working one is only told
        // that the activity resumed.
        bannerAd?.apply { 
            if (isLoadFailed) {
                destroy()
                bannerAd = BannerAdLoader.loadBanner(this@MainActivity, binding.adContainer, "main_banner", 0L)
            } else {
                onActivityResume()
            }
        }
        // The interstitial preloaded during navigation shows on the first return to this screen,
        // and never again for this instance.
        if (!interstitialShown && deviceNavigated) {
            interstitialAd?.show()
            interstitialShown = true
        }
        if (firstResume) {
            firstResume = false
            viewModel.startScan(true)
        } else {
            viewModel.startScanIfReady()
        }
    }

    override fun onPause() {
        super.onPause()
        //界面不可见时停止扫描
        viewModel.stopScan()
        bannerAd?.onActivityStop()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed to the requester, which reports denied permissions to the callback
        // set in onCreate.
        permissionsRequester.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        /**
         * Request codes matched in onActivityResult; the enable-Bluetooth code only records that
         * the prompt was shown.
         */
        private const val REQUEST_CODE_ENABLE_BT = 100
        private const val REQUEST_CODE_SCAN_QR = 101
    }
}

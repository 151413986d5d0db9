/*
 * Drives the main screen. It asks for the Bluetooth scan permissions, and it starts scanning on
 * resume and stops it on pause. It shows two pages, active connections and found devices, which
 * are fed by observers on PixelSppMainViewModel. Every route to PixelSppDeviceActivity goes
 * through navigateToDeviceActivity, which settles a service UUID from the stored record, the
 * auto-confirm setting or a dialog, and then calls navigateTo to check the UUID and start the
 * screen. The ad fields and canFinish are shared by loadAd, showAd, showInterstitialAd and
 * onBackPressed. String actions arriving over EventBus drive login and recreate handling, and
 * onDestroy ends the process unless a recreate was announced.
 */
package tech.pd.btspp.ui.standard.main

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.EditText

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.Connection
import cn.wandersnail.commons.util.ActivityUtils
import cn.wandersnail.commons.util.TimeUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import top.valvanix.spp.appupdater.PixelSppAppUpdateDialog as AppUpdateDialog
import top.valvanix.spp.entity.PixelSppEventObserver as EventObserver
import top.valvanix.spp.dialog.PixelSppLoadDialog as LoadDialog
import top.valvanix.spp.privacy.PixelSppPrivacyMgr as PrivacyMgr
import cn.wandersnail.internal.uicommon.privacy.WithExplanationPermissionRequester
import top.valvanix.spp.vip.PixelSppOpenVipActivity as OpenVipActivity
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.internal.utils.MarketUtil
import cn.wandersnail.widget.dialog.MessageDialog
import cn.wandersnail.widget.listener.ThrottleClickListener
import cn.wandersnail.widget.viewpager.BaseFragmentPagerAdapter

import com.bumptech.glide.Glide

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import java.util.Locale
import java.util.Random
import java.util.UUID
import java.util.regex.Pattern

import kotlin.system.exitProcess

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.data.entity.PixelSppFavorDevice
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.data.source.PixelSppResult
import tech.pd.btspp.databinding.PixelSppMainActivityBinding
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.entity.PixelSppSimpleDevice
import tech.pd.btspp.inter.PixelSppOnDialogButtonClickListener
import tech.pd.btspp.model.AdHelper
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper
import tech.pd.btspp.ui.PixelSppBaseBindingActivity
import tech.pd.btspp.ui.common.adapter.PixelSppScanListAdapter
import tech.pd.btspp.ui.common.dialog.AdExplanationDialog
import tech.pd.btspp.ui.common.dialog.HighRecommendAppDialog
import tech.pd.btspp.ui.common.dialog.LoadingDialog
import tech.pd.btspp.ui.common.dialog.PixelSppMenuDialog
import tech.pd.btspp.ui.common.dialog.PixelSppScanFilterDialog
import tech.pd.btspp.ui.common.dialog.RecommendAppDialog
import tech.pd.btspp.ui.common.others.PixelSppScanQrCodeActivity
import tech.pd.btspp.ui.common.others.SplashActivity
import tech.pd.btspp.ui.common.others.WebViewActivity
import tech.pd.btspp.ui.standard.dev.PixelSppDeviceActivity
import tech.pd.btspp.ui.standard.mine.MineFragment
import tech.pd.btspp.ui.standard.others.PixelSppSettingsActivity
import tech.pd.btspp.ui.standard.server.PixelSppBtServerActivity
import tech.pd.btspp.util.Utils

/**
 * The fragments, the scan list adapter and the dialogs are fields that live as long as the
 * activity. Observers and view-created callbacks registered in onCreate therefore all refer to
 * these same instances.
 */
@SuppressLint("SetTextI18n")
class MainActivity : PixelSppBaseBindingActivity<PixelSppMainViewModel, PixelSppMainActivityBinding>() {
    /**
     * Set only by the ACTION_RECREATE_ACTIVITY event and cleared in onCreate. onDestroy reads it
     * to decide whether to release Bluetooth and exit the process.
     */
    private var isRecreate = false
    /**
     * True until the first onResume, which runs rescan(true) instead of startScan().
     */
    private var firstEnter = true
    private val mineFragment = MineFragment()
    private var pixelSppScanFilterDialog: PixelSppScanFilterDialog? = null
    /**
     * Built on first use without synchronisation. The scan fragment's view-created callback in
     * onCreate attaches it, and the foundDevices observer refreshes it.
     */
    internal val pixelSppScanListAdapter by lazy(LazyThreadSafetyMode.NONE) { PixelSppScanListAdapter(this, viewModel) }
    /**
     * Its result callback is set in onCreate. requestPermission only queries hasPermissions and
     * starts checkAndRequest.
     */
    private val permissionsRequester by lazy { WithExplanationPermissionRequester(this) }
    /**
     * Keeps requestPermission from opening a second prompt. It is set when the prompt opens and
     * cleared by the Deny button or by the requester callback.
     */
    private var permissionRequesting = false
    internal val pixelSppScanFragment = PixelSppScanFragment()
    internal val pixelSppActiveConnectionFragment = PixelSppActiveConnectionFragment()
    /**
     * Registered in onCreate. Whatever result the login screen returns, the launcher's callback
     * refetches user info and redraws the avatar.
     */
    private var loginLauncher: ActivityResultLauncher<Intent>? = null
    private var fullVideoAd: IAd? = null           //全屏视频广告
    private var interstitialAd: IAd? = null         //插屏广告
    private var waitingShowFullVideoAd = false      //等待显示全屏视频广告
    private var waitingShowSplashAd = false         //等待显示开屏广告
    private var loadingFullVideoAd = false          //是否在加载全屏视频广告
    private var canFinish = true                    //能否返回
    /**
     * showAd opens it just before a full-screen video plays. onShow, onClose, onRenderFail or
     * showAd's 3-second timer closes it, whichever comes first.
     */
    private val loadDialog by lazy {
        LoadDialog(this)
    }
    /**
     * Kept in a field so that a later scanned-favourite notice dismisses the earlier one rather
     * than stacking dialogs.
     */
    private var findFavorDialog: MessageDialog? = null
    private var pixelSppMenuDialog: PixelSppMenuDialog? = null

    init {
        // Runs as the instance is constructed, so the native library is loaded before onCreate.
        System.loadLibrary("app-native")
    }

    override fun getLayoutId() = R.layout.pixel_spp_main_activity

    override fun getViewModelClass() = PixelSppMainViewModel::class.java

    /**
     * Shows an explanation prompt and requests the scan permissions, unless the user denied them
     * within the last five days; in that case it only shows a toast listing what is missing. It
     * returns at once while a prompt is already open.
     */
    fun requestPermission() {
        if (permissionRequesting) {
            return
        }
        // Time of the last denial. Both the Deny button below and the requester callback in
        // onCreate write it when a permission stays refused.
        val time = MyApp.mmkv().decodeLong("deny_scan_permission_time")
        val msg: String
        val msgRes: Int
        // From Android 12 (S) the runtime Bluetooth permissions are requested together with
        // location. Earlier versions ask only for location.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            msgRes = R.string.req_location_and_scan_permission_msg
            // The toast text lists only the permissions still missing. Example: with scan granted
            // but location and connect missing, the short prefix gets the location piece and the
            // connect piece, each followed by a separator.
            var str = if (!permissionsRequester.hasPermissions(mutableListOf("android.permission.BLUETOOTH_SCAN"))) {
                "APP未获得搜索、"
            } else {
                "APP未获得"
            }
            if (!permissionsRequester.hasPermissions(mutableListOf("android.permission.ACCESS_FINE_LOCATION"))) {
                str += "定位、"
            }
            if (!permissionsRequester.hasPermissions(mutableListOf("android.permission.BLUETOOTH_CONNECT"))) {
                str += "连接、"
            }
            // Drops the trailing separator left by the last appended piece. When nothing was
            // appended, the prefix has no trailing separator and stays unchanged.
            if (str.endsWith("、")) {
                str = str.substring(0, str.length - 1)
            }
            msg = "${str}权限，无法完成设备搜索"
            arrayListOf(
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.BLUETOOTH_CONNECT"
            )
        } else {
            msgRes = R.string.req_location_permission_msg
            msg = "APP未获得定位权限，无法完成设备搜索"
            arrayListOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
        }
        // The requester's own explanation dialog shows the same resource text as the prompt below.
        permissionsRequester.explanationDialog.setExplanation(getString(msgRes))
        // The prompt appears again only once the last denial is outside the five-day window.
        // Inside it the user sees just the toast, so each denial quiets the prompt for that
        // period.
        if (!TimeUtils.isWithinDays(5, System.currentTimeMillis(), time)) {
            permissionRequesting = true
            MessageDialog(this).setTitle("权限申请").setMessage(msgRes)
                .setNegativeButton(R.string.deny) {
                    permissionRequesting = false
                    // Recording the denial time here is what suppresses the prompt on later calls.
                    MyApp.mmkv().encode("deny_scan_permission_time", System.currentTimeMillis())
                }
                .setPositiveButton("立即授权") {
                    // permissionRequesting stays true until the requester callback set in onCreate
                    // clears it.
                    permissionsRequester.checkAndRequest(permissions)
                }.setCancelable(false).show()
        } else {
            ToastUtils.show(msg)
        }
    }

    /**
     * Reopens the last connected device, stored as JSON under last_connected_device. Nothing
     * happens if the key is absent, the JSON parses to null, there is no Bluetooth adapter, or
     * toBleDevice returns null.
     */
    internal fun handleQuickConnect() {
        val json = MyApp.mmkv().decodeString("last_connected_device")
        MyApp.gson.fromJson(json, PixelSppSimpleDevice::class.java)?.let {
            if (BTManager.getInstance().adapter() != null) {
                it.toBleDevice(BTManager.getInstance().adapter()!!)?.let { d ->
                    navigateToDeviceActivity(d)
                }
            }
        }
    }

    /**
     * Page 0 is the connections list and page 1 the scan list. The titles array follows the same
     * order, so the index passed to getTitleView is also the page index. showScanPage and
     * navigateTo depend on these positions.
     */
    private fun initViewPager() {
        val pages = arrayListOf(pixelSppActiveConnectionFragment, pixelSppScanFragment)
        val titles = arrayOf(getString(R.string.connections), getString(R.string.available_devices))
        binding.k.adapter = BaseFragmentPagerAdapter(supportFragmentManager, pages)
        binding.f.navigator = CommonNavigator(this).apply {
            // Adjust mode spreads the two titles evenly across the available width.
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = titles.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val view = ColorTransitionPagerTitleView(context).apply {
                        selectedColor = Utils.getColorByAttrId(context, R.attr.colorPrimary)
                        normalColor = ContextCompat.getColor(context, R.color.subTextColor)
                        text = titles[index]
                        // Tapping a title switches to its page. ViewPagerHelper.bind at the end
                        // keeps the indicator in step when the user swipes.
                        setOnClickListener {
                            binding.k.currentItem = index
                        }

                    }
                    return view
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        lineHeight = UiUtils.dp2px(2f).toFloat()
                        setColors(Utils.getColorByAttrId(context, R.attr.colorPrimary))
                        mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    }
                }
            }
        }
        ViewPagerHelper.bind(binding.f, binding.k)
    }

    private fun isLoggedIn(): Boolean {
        return Api.instance().isLoginRequired().not()
    }

    /**
     * UUID.fromString runs only to validate the text. An invalid string throws, the catch turns
     * that into a toast, and no screen is started. Any other exception in the block gets the same
     * toast.
     */
    internal fun navigateTo(uuidString: String, device: PixelSppBTDevice) {
        try {
            UUID.fromString(uuidString)
            // Favourite details are copied into the device before it is placed in the intent.
            viewModel.fillFavorInfo(device)
            val intent = Intent(this, PixelSppDeviceActivity::class.java)
            intent.putExtra("device", device)
            intent.putExtra("uuid_string", uuidString)
            Utils.startActivity(this, intent)
            // 200 ms after the device screen starts, page 0 is selected without animation, so
            // returning lands on the connections list.
            binding.k.postDelayed({
                binding.k.setCurrentItem(0, false)
            }, 200L)
        } catch (e: Exception) {
            ToastUtils.show(R.string.input_error_uuid_warn)
        }
    }

    /**
     * Looks up the UUID stored for the device address. If one exists and either auto-confirm is on
     * or BTManager already holds a connection for the device, it calls navigateTo directly.
     * Otherwise it shows an input dialog prefilled with the stored UUID or the standard SPP UUID.
     */
    private fun navigateToDeviceActivity(device: PixelSppBTDevice) {
        // MainScope runs on the main dispatcher, so the dialogs launched inside this block can be
        // shown directly.
        MainScope().launch {
            val result = DataSourceManager.getServiceUuidDataSource(this@MainActivity).selectOne(device.origin.address)
            // Example: a failed lookup, or a record without a UUID, falls back to
            // Connection.SPP_UUID as the prefilled text.
            val defUuidString = (if (result is PixelSppResult.Success) result.data?.uuid?.toString() else null)
                ?: Connection.SPP_UUID.toString()
            val autoConfirm = MyApp.mmkv().decodeBool("auto_confirm_uuid")
            if ((autoConfirm || BTManager.getInstance().getConnection(device.origin) != null) && result is PixelSppResult.Success && result.data?.uuid != null) {
                navigateTo(result.data!!.uuid!!.toString(), device)
            } else {
                Utils.showInputUuidDialog(this@MainActivity, R.string.confirm_uuid, R.string.connect, defUuidString,
                    object : PixelSppOnDialogButtonClickListener<String> {
                        override fun onClick(dialog: MessageDialog, data: String) {
                            // The first confirmed UUID also offers to enable auto-confirm. The
                            // shown flag is written before the offer, so the offer never appears
                            // again whichever button is pressed, and both buttons continue to
                            // navigateTo.
                            if (MyApp.mmkv().decodeBool("auto_confirm_uuid_prompt_shown")) {
                                navigateTo(data, device)
                            } else {
                                MyApp.mmkv().encode("auto_confirm_uuid_prompt_shown", true)
                                MessageDialog(this@MainActivity)
                                    .setMessage(R.string.auto_confirm_uuid_prompt_msg)
                                    .setPositiveButton(R.string.enable) {
                                        MyApp.mmkv().encode("auto_confirm_uuid", true)
                                        navigateTo(data, device)
                                    }
                                    .setNegativeButton(R.string.not_for_now) {
                                        navigateTo(data, device)
                                    }
                                    .setCancelable(false).show()
                            }
                            // The input dialog closes at once, even while the auto-confirm offer
                            // is still open.
                            dialog.dismiss()
                        }
                    })
            }
        }
    }

    /**
     * Below Android 12 the system enable-Bluetooth dialog starts, and a refusal is recorded in
     * onActivityResult. From Android 12 only a toast asks the user to turn Bluetooth on by hand.
     */
    private fun requestEnableBluetooth() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_ENABLE_BLUETOOTH)
        } else {
            ToastUtils.show("蓝牙未开启，请手动开启蓝牙")
        }
    }

    /**
     * Called from onResume for non-VIP users. A pending splash ad wins: SplashActivity displays it
     * in ad-only mode. Otherwise the full-screen video loaded by loadAd is shown. Each path clears
     * its waiting flag, so a prepared ad is offered only once.
     */
    private fun showAd() {
        if (waitingShowSplashAd) {
            val intent = Intent(this, SplashActivity::class.java)
            intent.putExtra("show_ad_only", true)
            Utils.startActivity(this, intent)
            canFinish = false
            // Back is ignored for one second after the splash ad screen starts.
            binding.f.postDelayed({ canFinish = true }, 1000L)
            waitingShowSplashAd = false
            return
        }
        val ad = fullVideoAd
        if (waitingShowFullVideoAd && ad != null) {
            waitingShowFullVideoAd = false
            canFinish = false
            // loadDialog stays on screen until the ad shows or the 3-second timer below fires.
            loadDialog.show()
            if (ad.isReady()) {
                ad.show()
            } else {
                //多等一会
                MyApp.instance.executor.execute {
                    val startTime = System.currentTimeMillis()
                    while (System.currentTimeMillis() - startTime < 3000 && !ad.isReady()) {
                        Thread.sleep(50L)
                    }
                    runOnUiThread {
                        if (ad.isReady()) {
                            ad.show()
                        }
                    }
                }
            }
            // After 3 seconds back navigation is allowed again and loadDialog is dismissed,
            // whether or not the ad appeared.
            binding.f.postDelayed({
                canFinish = true
                loadDialog.dismiss()
            }, 3000L)
        }
    }

    /**
     * Shown only while the ad_explanation_prompt_shown flag is unset, and only if ads may show or
     * the app is in debug mode. The dialog is posted with a 100 ms delay.
     */
    private fun showAdExplanation() {
        if (MyApp.mmkv().decodeBool("ad_explanation_prompt_shown").not() && (AppConfigHelper.canAdShow() || MyApp.instance.isDebugMode())) {
            val dialog = AdExplanationDialog(this)
            binding.h.postDelayed({ dialog.show() }, 100L)
        }
    }

    private fun showAddFavorDialog(device: PixelSppBTDevice) {
        // The form is inflated without a parent because MessageDialog hosts it through setView.
        @SuppressLint("InflateParams") val view = LayoutInflater.from(this)
            .inflate(R.layout.layout_favor, null)
        val alias = view.findViewById<EditText>(R.id.etAlias)!!
        val chk = view.findViewById<CheckBox>(R.id.chkPromptScanned)!!
        MessageDialog(this).setTitle(R.string.add_device_to_favor).setContentPadding(0, 0, 0, 0).setView(view)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) {
                // On OK, the alias text and the checkbox state become the new favourite, keyed by
                // the device address.
                viewModel.addFavorite(PixelSppFavorDevice(device.origin.address, device.name, alias.text.toString(), chk.isChecked))
            }.show()
    }

    private fun showDeleteFavorDeviceDialog(address: String) {
        MessageDialog(this).setMessage(R.string.confirm_delete_favor_msg).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok) {
            viewModel.deleteFavor(address)
        }.show()
    }

    /**
     * Shows the alias, or the name when the alias is empty, in the primary colour. Example: a name
     * five characters long found at index 10 gets a span from 10 to 15, exclusive at both ends.
     */
    private fun showFavorDeviceIsScannedDialog(device: PixelSppBTDevice) {
        findFavorDialog?.dismiss()
        val name = if (TextUtils.isEmpty(device.alias)) device.name else device.alias!!
        val text = getString(R.string.scanned_favor_device_msg, name)
        val start = text.indexOf(name)
        val spannable = SpannableStringBuilder(text).apply {
            setSpan(ForegroundColorSpan(Utils.getColorByAttrId(this@MainActivity, R.attr.colorPrimary)), start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findFavorDialog = MessageDialog(this).setMessage(spannable).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok) {
            // OK sends the device through the same UUID flow as tapping it in a list.
            navigateToDeviceActivity(device)
        }.setCancelable(false).show()
    }

    /**
     * Skipped when the splash ad was already shown on entry. Otherwise back is blocked until the
     * ad closes, shows or fails to load, with a 3-second timer as a fallback. Any interstitial
     * left from before is destroyed first.
     */
    private fun showInterstitialAd() {
        if (MyApp.instance.enterSplashAdShown) {
            return
        }
        canFinish = false
        interstitialAd?.destroy()
        binding.f.postDelayed({ canFinish = true }, 3000L)
        val option = InterstitialAdOption().apply {
            vertical = true //设置为竖版广告
            listener = object : SimpleAdListener() {
                override fun onClose(ad: IAd) {
                    canFinish = true
                }

                override fun onCreate(ad: IAd) {
                    // The ad is kept so that onDestroy, and the next call here, can destroy it.
                    interstitialAd = ad
                }

                override fun onLoadFail(ad: IAd?) {
                    canFinish = true
                }

                override fun onShow(ad: IAd) {
                    canFinish = true
                }
            }
        }
        AdHelper.showInterstitial(this, option)
    }

    /**
     * Cancel stops the scan. The other button opens the system location settings; that pauses this
     * activity, and onResume starts scanning again on return.
     */
    private fun showLackLocationServicePrompt() {
        MessageDialog(this).setMessage(R.string.need_location_service).setNegativeButton(R.string.cancel) {
            viewModel.stopScan()
        }.setPositiveButton(R.string.go_open) {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }.setCancelable(false).show()
    }

    /**
     * The login prompt shows when the user is logged out and ads can show, or logged in with ads
     * allowed and payment available. Example: logged in with canPay false hides it. The two
     * literal prompt texts must match the ones compared in onCreate's click handler, which picks
     * the action by text.
     */
    @SuppressLint("CheckResult")
    internal fun updateAvatar() {
        viewModel.showLoginPrompt.value = !isLoggedIn() && AppConfigHelper.canAdShow() || (isLoggedIn() && AppConfigHelper.canAdShow() && AppConfigHelper.canPay())
        viewModel.loginPromptText.value = if (isLoggedIn()) {
            // A cached login with a non-empty avatar URL is loaded with Glide; without one, the
            // current image is left unchanged.
            Api.cache().get(LoginVO::class.java)?.let { vo ->
                val url = vo.userInfo?.figureUrl
                if (url != null && url.isNotEmpty()) {
                    Glide.with(this).load(vo.userInfo!!.figureUrl).into(binding.b)
                }
            }
            "开通VIP去广告"
        } else {
            binding.b.setImageResource(R.drawable.default_avatar)
            "登录去广告"
        }
    }

    /**
     * Does nothing unless ads may show and no ready full-screen video is held; a null ad counts as
     * not ready. On a random coin flip, if the splash ad was last shown more than 10 minutes ago,
     * it marks the splash ad as pending. Otherwise it loads a video if the last one was shown more
     * than 10 minutes ago and no load is running. showAd later displays whichever is pending.
     */
    fun loadAd() {
        if (MyApp.instance.canShowAd() && fullVideoAd?.isReady() != true) {
            val random = Random().nextBoolean()
            val mmkv = MyApp.mmkv()
            //距上次显示超过10分钟才可再显示
            val splashAdTime = mmkv.decodeLong("main_splash_ad_showing_millis")
            // 10 * 60000 = 600000 ms. Example: last shown 9 minutes ago gives 540000, which is not
            // above the limit, so the video branch is tried instead.
            if (System.currentTimeMillis() - splashAdTime > 10 * 60000 && random) {
                waitingShowSplashAd = true
                waitingShowFullVideoAd = false
            } else {
                val fullAdTime = mmkv.decodeLong("main_inst_ad_showing_millis")
                // loadingFullVideoAd keeps a second load from starting while one is in flight. It
                // is cleared on render success, render failure or load failure.
                if (System.currentTimeMillis() - fullAdTime > 10 * 60000 && !loadingFullVideoAd) {
                    waitingShowSplashAd = false
                    loadingFullVideoAd = true
                    waitingShowFullVideoAd = true
                    // The old ad is destroyed before the new request, so at most one full-screen
                    // video is held.
                    fullVideoAd?.destroy()
                    fullVideoAd = null
                    val option = FullVideoAdOption().apply {
                        vertical = true
                        loadingMask = LoadingDialog(this@MainActivity)
                        // Load only: the ad is kept in fullVideoAd until showAd chooses to display
                        // it.
                        isLoadOnly = true
                        listener = object : SimpleAdListener() {
                            override fun onClose(ad: IAd) {
                                ad.destroy()
                                loadDialog.dismiss()
                                canFinish = true
                                fullVideoAd = null
                            }

                            override fun onCreate(ad: IAd) {
                                fullVideoAd = ad
                            }

                            override fun onLoadFail(ad: IAd?) {
                                ad?.destroy()
                                canFinish = true
                                fullVideoAd = null
                                waitingShowFullVideoAd = false
                                loadingFullVideoAd = false
                            }

                            override fun onRenderFail(ad: IAd) {
                                ad.destroy()
                                loadDialog.dismiss()
                                canFinish = true
                                fullVideoAd = null
                                waitingShowFullVideoAd = false
                                loadingFullVideoAd = false
                            }

                            override fun onRenderSuccess(ad: IAd) {
                                loadingFullVideoAd = false
                            }

                            override fun onShow(ad: IAd) {
                                canFinish = true
                                loadDialog.dismiss()
                                // Recording the show time starts the 10-minute gap that loadAd
                                // checks.
                                mmkv.encode("main_inst_ad_showing_millis", System.currentTimeMillis())
                            }
                        }
                    }
                    AdHelper.showFullVideo(this, option)
                }
            }
        }
    }

    /**
     * For the QR request with RESULT_OK, it finds the first run of six hex pairs in the
     * upper-cased scan text and opens that device. Example: "mac=aa:bb:cc:dd:ee:ff" becomes
     * "MAC=AA:BB:CC:DD:EE:FF" and matches "AA:BB:CC:DD:EE:FF". Any other result for the
     * enable-Bluetooth request marks Bluetooth as refused.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN_QR_CODE) {
                val result = data?.getStringExtra("result") ?: return
                val pattern = Pattern.compile("[0-9A-F]{2}(:[0-9A-F]{2}){5}")
                val matcher = pattern.matcher(result.uppercase(Locale.ENGLISH))
                if (matcher.find()) {
                    // Nothing happens when no Bluetooth adapter is available.
                    BTManager.getInstance().adapter()?.getRemoteDevice(matcher.group())?.let {
                        navigateToDeviceActivity(PixelSppBTDevice(it))
                    }
                } else {
                    ToastUtils.show(R.string.invalid_qr_code)
                }
            }
        } else if (requestCode == REQUEST_CODE_ENABLE_BLUETOOTH) {
            viewModel.refuseEnableBt = true
        }
    }

    /**
     * An open start drawer is closed first. While canFinish is false, back does nothing. When
     * there are recommended apps, ads may show and personal ads are enabled, a recommendation
     * dialog replaces leaving. The first highly recommended app with details gets its own dialog;
     * otherwise the list dialog appears.
     */
    override fun onBackPressed() {
        if (binding.a.isDrawerOpen(GravityCompat.START)) {
            binding.a.closeDrawer(GravityCompat.START)
        } else if (canFinish) {
            val recommendApps = AppConfigHelper.getAppConfig()?.universal?.recommendApps
            if (recommendApps.isNullOrEmpty()
                || !MyApp.instance.canShowAd()
                || !PrivacyMgr.isPersonalAdsEnabled()
            ) {
                super.onBackPressed()
            } else {
                val recommendApp = recommendApps.firstOrNull { it.highlyRecommended == true && it.detail != null }
                if (recommendApp != null) {
                    HighRecommendAppDialog(this, recommendApp, object : HighRecommendAppDialog.Callback {
                        override fun onIgnore(): Boolean {
                            // Both buttons finish the activity, and onDestroy then ends the
                            // process.
                            finish()
                            return true
                        }

                        override fun onViewDetail(): Boolean {
                            MarketUtil.navigateToAppMarket(this@MainActivity, recommendApp.pkgName!!, recommendApp.detailUrl, recommendApp.defaultDetailUrl)
                            finish()
                            return true
                        }
                    }).show()
                } else {
                    RecommendAppDialog(this, recommendApps).show()
                }
            }
        }
    }

    /**
     * Wires the activity once per instance: menu and filter dialogs, observers, pages, the login
     * launcher and the permission callback. It then shows the interstitial and the ad explanation
     * and uploads device info.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared so that only a recreate announced to this instance, after it was created, spares
        // the process in onDestroy.
        isRecreate = false
        Utils.initBTManager(this)
        title = AppInfoUtil.getAppName()
        binding.j.text = AppInfoUtil.getAppName()
        // The check is needed because EventBus throws when the same subscriber registers twice.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
        binding.viewModel = viewModel
        pixelSppScanFilterDialog = PixelSppScanFilterDialog(this, viewModel)
        pixelSppMenuDialog = PixelSppMenuDialog(
            this, listOf(
                PixelSppMenuDialog.Item(R.drawable.ic_filter, R.string.search_filtering),
                PixelSppMenuDialog.Item(R.drawable.ic_scan_qr_code, R.string.scan_connect),
                PixelSppMenuDialog.Item(R.drawable.ic_bt_server, R.string.server_mode),
                PixelSppMenuDialog.Item(R.drawable.ic_setting, R.string.settings)
            )
        ).apply {
            // Positions follow the order of the four items above: filter, QR scan, server mode,
            // settings.
            setOnItemClickListener(ThrottleClickListener(600) { _, _, position, _ ->
                when (position) {
                    0 -> pixelSppScanFilterDialog?.show()
                    1 -> startActivityForResult(Intent(this@MainActivity, PixelSppScanQrCodeActivity::class.java), REQUEST_CODE_SCAN_QR_CODE)
                    // Server mode first checks the network. It offers the last server UUID entered
                    // and saves the confirmed value before opening the server screen.
                    2 -> Utils.checkNetAndWarn(this@MainActivity) {
                        val uuid = MyApp.mmkv().decodeString("last_server_uuid") ?: Connection.SPP_UUID.toString()
                        Utils.showInputUuidDialog(this@MainActivity, R.string.set_uuid, R.string.start_server, uuid,
                            object : PixelSppOnDialogButtonClickListener<String> {
                                override fun onClick(dialog: MessageDialog, data: String) {
                                    MyApp.mmkv().encode("last_server_uuid", data)
                                    val intent = Intent(this@MainActivity, PixelSppBtServerActivity::class.java)
                                    intent.putExtra("uuid_string", data)
                                    Utils.startActivity(this@MainActivity, intent)
                                    dialog.dismiss()
                                }
                            })
                    }

                    3 -> Utils.startActivity(this@MainActivity, Intent(this@MainActivity, PixelSppSettingsActivity::class.java))
                }
                // The menu is dismissed after any item.
                pixelSppMenuDialog!!.dismiss()
            })
        }
        //侧滑菜单与屏幕同宽
        val layoutParams = binding.h.layoutParams
        layoutParams.width = UiUtils.getScreenWidth()
        binding.h.layoutParams = layoutParams
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved.
        supportFragmentManager.beginTransaction().replace(R.id.slideMenu, mineFragment).commitAllowingStateLoss()
        // Locked closed, so a swipe cannot open it. Only the explicit openDrawer call below opens
        // it.
        binding.a.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        binding.c.setOnClickListener {
            pixelSppMenuDialog!!.show()
        }
        binding.d.setOnClickListener {
            Utils.checkNetAndWarn(this) {
                handleQuickConnect()
            }
        }
        // The adapter and the foundDevices observer are attached only once the fragment's view
        // exists. Its refresh listener restarts the scan with rescan(true).
        pixelSppScanFragment.setOnViewCreateCallback {
            pixelSppScanFragment.setAdapter(pixelSppScanListAdapter)
            pixelSppScanFragment.setRefreshListener {
                viewModel.rescan(true)
            }
            viewModel.foundDevices.observe(this) {
                pixelSppScanListAdapter.refresh(it)
                pixelSppScanFragment.onDataSetChange()
            }
        }
        // A scan starting means the permissions are in place, so the fragment is told they are
        // granted. requestScanPermissionEvent tells it the opposite.
        viewModel.scanning.observe(this) {
            if (it == true) {
                pixelSppScanFragment.onPermissionUpdate(true)
            }
        }
        viewModel.requestEnableBluetoothEvent.observe(this, EventObserver {
            requestEnableBluetooth()
        })
        viewModel.requestScanPermissionEvent.observe(this, EventObserver {
            pixelSppScanFragment.onPermissionUpdate(false)
        })
        viewModel.lackLocationServiceEvent.observe(this, EventObserver {
            showLackLocationServicePrompt()
        })
        viewModel.favorDeviceIsScannedEvent.observe(this, EventObserver {
            showFavorDeviceIsScannedDialog(it)
        })
        viewModel.requestDeleteFavorDeviceEvent.observe(this, EventObserver {
            showDeleteFavorDeviceDialog(it)
        })
        viewModel.requestAddFavorDeviceEvent.observe(this, EventObserver {
            showAddFavorDialog(it)
        })
        // Any change to the favourites re-marks both the scanned list and the active list.
        viewModel.favorDevices.observe(this) {
            viewModel.updateFavorState()
            viewModel.updateActiveDeviceFavorState()
        }
        viewModel.connectEvent.observe(this, EventObserver {
            navigateToDeviceActivity(it)
        })
        viewModel.noNetEvent.observe(this, EventObserver {
            Utils.checkNetAndWarn(this)
        })
        // The destroy action disconnects the device through BTManager. Tapping an item reopens it
        // through the UUID flow.
        val activeDeviceListAdapter = PixelSppActiveDeviceListAdapter(this).apply {
            listener = object : PixelSppActiveDeviceListAdapter.Listener {
                override fun onDestroyClick(device: PixelSppBTDevice) {
                    BTManager.getInstance().disconnect(device.origin)
                }

                override fun onItemClick(device: PixelSppBTDevice) {
                    navigateToDeviceActivity(device)
                }
            }
        }
        pixelSppActiveConnectionFragment.setOnViewCreateCallback {
            pixelSppActiveConnectionFragment.setAdapter(activeDeviceListAdapter)
            viewModel.activeDevices.observe(this) {
                activeDeviceListAdapter.refresh(it)
                pixelSppActiveConnectionFragment.onDataSetChange()
            }
        }
        // A second scanning observer rebuilds the options menu on every change of scan state.
        viewModel.scanning.observe(this) {
            invalidateOptionsMenu()
        }
        initViewPager()
        Utils.checkAppUpdateAndPrompt(AppUpdateDialog(this, AppConfigHelper.getNewestApkInfo()), false)
        // Whatever the login screen returns, user info is refetched. The fetch time is stored, VIP
        // users trigger the close-all-ads broadcast, and the avatar is redrawn.
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            Api.instance().getUserInfo(true, object : RespDataCallback<UserDetailInfo> {
                override fun onResponse(success: Boolean, code: Int, msg: String, data: UserDetailInfo?) {
                    MyApp.mmkv().encode("last_get_user_info_millis", System.currentTimeMillis())
                    if (Utils.isVip()) {
                        EventBus.getDefault().post("top.valvanix.spptool.ACTION_CLOSE_ALL_ADS")
                    }
                    updateAvatar()
                }
            })
        }
        // Logged-in users get the slide menu after the fragment refreshes its state; everyone else
        // goes to login.
        binding.g.setOnClickListener {
            if (isLoggedIn()) {
                mineFragment.updateState()
                binding.a.openDrawer(GravityCompat.START)
            } else {
                Utils.goLogin(this, loginLauncher)
            }
        }
        binding.i.setOnClickListener {
            when (viewModel.loginPromptText.value) {
                "开通VIP去广告" -> {
                    Utils.startActivity(this, Intent(this, OpenVipActivity::class.java))
                }

                "登录去广告" -> {
                    Utils.goLogin(this, loginLauncher)
                }
            }
        }
        // Runs after the system permission result. If every permission is granted, scanning
        // starts. If any is refused, the denial time is stored, which gives requestPermission its
        // five-day quiet period.
        permissionsRequester.setCallback { notGrantedPermissions ->
            permissionRequesting = false
            if (notGrantedPermissions.isEmpty()) {
                viewModel.startScan()
            } else {
                MyApp.mmkv().encode("deny_scan_permission_time", System.currentTimeMillis())
            }
        }
        showInterstitialAd()
        showAdExplanation()
        Api.instance().uploadDeviceInfo(this)
    }

    /**
     * Ads and the EventBus subscription are released before super.onDestroy.
     */
    override fun onDestroy() {
        fullVideoAd?.destroy()
        interstitialAd?.destroy()
        EventBus.getDefault().unregister(this)
        ActivityUtils.release(this)
        super.onDestroy()
        // Unless a recreate was announced through the recreate event, or a configuration change
        // such as rotation recreates it, destroying this activity releases the Bluetooth manager
        // and ends the whole process. A plain finish() therefore shuts the app down. The flag is
        // reset in onCreate, so only the one announced recreation is spared.
        if (!isRecreate && !isChangingConfigurations) {
            BTManager.getInstance().release()
            exitProcess(0)
        }
    }

    /**
     * Receives plain string actions on the main thread; strings that match no branch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        when (action) {
            "top.valvanix.spptool.ACTION_ON_USER_INFO_GOT",
            "top.valvanix.spptool.ACTION_ON_LOGIN_REQUIRED" -> {
                updateAvatar()
                if (action == "top.valvanix.spptool.ACTION_ON_LOGIN_REQUIRED") {
                    binding.a.closeDrawer(GravityCompat.START)
                }
            }

            "cn.wandersnail.internal.ACTION_VIEW_USER_AGREEMENT" -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("title", "用户协议")
                intent.putExtra("url", AppConfigHelper.getUserAgreementUrl())
                startActivity(intent)
            }

            "top.valvanix.spptool.ACTION_CLOSE_MINE_SLIDE" -> {
                binding.a.closeDrawer(GravityCompat.START)
            }

            "cn.wandersnail.internal.ACTION_VIEW_PRIVACY_POLICY" -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("title", getString(R.string.privacy_policy))
                intent.putExtra("url", AppConfigHelper.getPolicyUrl())
                startActivity(intent)
            }

            "top.valvanix.spptool.ACTION_RESCAN" -> {
                // The cyclic-scan switch changed: the scan restarts under the new setting.
                viewModel.rescan(false)
            }

            "top.valvanix.spptool.ACTION_RECREATE_ACTIVITY" -> {
                // Marks the coming destruction as a recreate so that onDestroy keeps the process
                // alive.
                isRecreate = true
                binding.a.closeDrawer(GravityCompat.START)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Scanning runs only while the activity is in the foreground.
        viewModel.stopScan()
    }

    override fun onResume() {
        super.onResume()
        // The first resume does a full rescan; later ones continue with startScan.
        if (firstEnter) {
            viewModel.rescan(true)
            firstEnter = false
        } else {
            viewModel.startScan()
        }
        updateAvatar()
        // VIP users broadcast the close-all-ads action instead of seeing any pending ad.
        if (Utils.isVip()) {
            EventBus.getDefault().post("top.valvanix.spptool.ACTION_CLOSE_ALL_ADS")
        } else {
            showAd()
        }
    }

    fun showScanPage() {
        // Page 1 is the scan list, following the order set in initViewPager.
        binding.k.setCurrentItem(1, true)
    }

    companion object {
        /**
         * Request codes that onActivityResult uses to tell the two results apart.
         */
        private const val REQUEST_CODE_ENABLE_BLUETOOTH = 100
        private const val REQUEST_CODE_SCAN_QR_CODE = 101
    }
}

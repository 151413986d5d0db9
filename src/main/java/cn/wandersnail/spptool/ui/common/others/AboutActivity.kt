/*
 * Shows the about screen: a version label, an icon that turns on debug mode after a run of fast
 * taps, and a list of entries whose clicks open links, run an update check, open the privacy page
 * or share the installed APK. buildItems fills settingItems, the list the adapter reads. The click
 * handler picks an action by comparing the clicked item's content with the same strings buildItems
 * used, so entry labels and branches must stay in step. The list is first built without the
 * website entry, then rebuilt with it once a background connection succeeds. Background work runs
 * on the RxJava io scheduler and posts UI changes back through runOnUiThread.
 */
package cn.wandersnail.spptool.ui.common.others

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.SysShareUtils
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.ResourceIds
import cn.wandersnail.spptool.entity.SettingItem
import cn.wandersnail.spptool.util.EncodingPicker
import cn.wandersnail.spptool.model.BuglyHelper
import cn.wandersnail.spptool.ui.BaseActivity
import cn.wandersnail.spptool.ui.common.adapter.SettingAdapter
import cn.wandersnail.spptool.ui.common.dialog.LoadingDialog
import cn.wandersnail.widget.RoundImageView
import cn.wandersnail.widget.listener.RejectFastItemClickListener
import cn.wandersnail.widget.listener.RejectableItemClickCallback
import com.tencent.mmkv.MMKV
import io.reactivex.schedulers.Schedulers
import top.valvanix.spptool.R
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class AboutActivity : BaseActivity() {
    /**
     * Time of the previous icon tap, used to tell fast consecutive taps from slow ones.
     */
    private var lastClickTime = 0L
    /**
     * Number of consecutive fast taps after the first; reset to 0 by any slow tap and after debug
     * mode is turned on.
     */
    private var clickCount = 0
    private var loadingDialog: LoadingDialog? = null
    private val settingItems = ArrayList<SettingItem>()
    /**
     * The adapter holds the same list instance, so buildItems changes it in place and then calls
     * notifyDataSetChanged.
     */
    private val adapter = SettingAdapter(this, settingItems)
    
    /**
     * Copies the installed APK from its sourceDir into cacheDir under a fixed name off the main
     * thread, then shares that copy from the UI thread.
     */
    private fun shareApk() {
        loadingDialog?.show()
        Schedulers.io().scheduleDirect {
            val pm = packageManager
            val packageInfo = pm.getPackageInfo(packageName, 0)
            if (packageInfo != null) {
                val sourceApkFile = File(packageInfo.applicationInfo.sourceDir)
                val targetApkFile = File(cacheDir, getString(com.qq.e.R.string.app_name) + " v1.0.5.apk")
                // Kotlin's copyTo does not overwrite by default and fails when the target exists,
                // so an earlier copy is removed first.
                if (targetApkFile.exists()) {
                    targetApkFile.delete()
                }
                sourceApkFile.copyTo(targetApkFile)
                // Dismissing the dialog and starting the share must happen on the main thread; the
                // existence check picks between sharing and the can_not_share toast.
                runOnUiThread {
                    loadingDialog?.dismiss()
                    if (targetApkFile.exists()) {
                        SysShareUtils.shareFile(
                            this, 
                            getString(R.string.share_app, getString(com.qq.e.R.string.app_name)), 
                            targetApkFile
                        )
                    } else {
                        cn.wandersnail.commons.util.ToastUtils.showShort(R.string.can_not_share)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the list from scratch, so repeated calls do not add duplicates. For example, with
     * no Google Play build, lite on, a score app found and finished true, the order is
     * get_new_ver, share, go_score, website, go_source_star, privacy_policy. With a Google Play
     * build, lite off and finished false, only privacy_policy remains.
     */
    private fun buildItems(finished: Boolean) {
        settingItems.clear()
        if (!MyApplication.instance.isGooglePlay()) {
            settingItems.add(SettingItem(getString(R.string.get_new_ver)))
        }
        val isLite = MMKV.defaultMMKV().decodeBool("is_current_lite")
        if (isLite) {
            settingItems.add(
                SettingItem(
                    getString(
                        R.string.share_app,
                        getString(com.qq.e.R.string.app_name)
                    ),
                    "",
                    false,
                    false,
                    false,
                    R.drawable.ic_apk_24dp
                )
            )
            //能跳转评分页面
            if (EncodingPicker.findScoreApp(this) != null) {
                settingItems.add(SettingItem(getString(R.string.go_score), "", true))
            }
        }
        // The website entry is added only after the connection probe in onCreate succeeds.
        if (finished) {
            settingItems.add(SettingItem(getString(R.string.website), "", true))
        }
        if (isLite) {
            settingItems.add(SettingItem(getString(R.string.go_source_star), "", true))
        }
        settingItems.add(SettingItem(getString(R.string.privacy_policy), "", true))
        adapter.notifyDataSetChanged()
    }

    /**
     * Appends a fixed suffix to the version label while isDebug reports true.
     */
    private fun updateVersionText() {
        val tmp = if (MyApplication.instance.isDebug()) " huawei" else ""
        val tvVersion = findViewById<TextView>(ResourceIds.id.tvVersion)
        tvVersion.text = getString(R.string.version_pattern, "1.0.5") + tmp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_activity)
        setSupportActionBar(findViewById<Toolbar>(ResourceIds.id.toolbar))
        setTitle(R.string.about)
        loadingDialog = LoadingDialog(this)
        // The dialog is prepared here so the later show calls from shareApk and the update check
        // can rely on it.
        loadingDialog!!.prepare()

        updateVersionText()
        val ivIcon = findViewById<RoundImageView>(ResourceIds.id.ivIcon)
        ivIcon.setOnClickListener {
            val current = System.currentTimeMillis()
            // A tap within 330 ms of the previous one adds to the count; otherwise the count
            // restarts at 0. The first tap always resets, so reaching 15 takes 16 taps, each
            // within 330 ms of the previous one.
            if (current - lastClickTime < 330) {
                clickCount += 1
            } else {
                clickCount = 0
            }
            lastClickTime = current
            //开启调试模式
            if (clickCount >= 15) {
                // Resetting means that turning debug mode on again needs another full run of taps.
                clickCount = 0
                BTManager.isDebugMode = true
                Logger.setPrintLevel(62)
                MMKV.defaultMMKV().encode("log_enable_count", 2)
                MyApplication.instance.setForceDebug(true)
                cn.wandersnail.commons.util.ToastUtils.showShort("调试模式已开启")
                // Re-reads isDebug for the label after the forced debug flag has been set.
                updateVersionText()
            }
        }
        findViewById<ListView>(ResourceIds.id.lv).adapter = adapter
        findViewById<ListView>(ResourceIds.id.lv).onItemClickListener =
            RejectFastItemClickListener(object : RejectableItemClickCallback {
                // Clicks rejected by RejectFastItemClickListener are simply dropped.
                override fun onReject(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                }

                override fun onAccept(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Dispatch compares text, so the share branch must format its label exactly as
                    // buildItems does.
                    when (val content = settingItems[position].content) {
                        //开源地址，跳转到GitHub
                        getString(R.string.go_source_star) -> {
                            // Chooses the link by comparing only the default locale's language
                            // with English, ignoring region.
                            val intent = if (Locale.ENGLISH.language == Locale.getDefault().language) {
                                //英文语言跳转到GitHub
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://repo-en.example/classic-bluetooth")
                                )
                            } else {
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://repo-cn.example/classic-bluetooth")
                                )
                            }
                            startActivity(intent)
                        }
                        
                        //跳转到应用详情评分
                        getString(R.string.go_score) -> {
                            EncodingPicker.openScore(this@AboutActivity)
                        }
                        
                        //获取新版本
                        getString(R.string.get_new_ver) -> {
                            val upgradeInfo = BuglyHelper.getUpgradeInfo()
                            // If update info is already cached with versionCode above 6, the
                            // update page opens at once; otherwise a check is started and its
                            // result polled.
                            if (upgradeInfo != null && upgradeInfo.versionCode > 6) {
                                //跳转到更新页面
                                EncodingPicker.openUpdate(this@AboutActivity)
                            } else {
                                loadingDialog!!.show()
                                BuglyHelper.checkUpgrade(true, true)
                                // Polls up to 8 times, sleeping 500 ms after each miss, so at most
                                // about 4000 ms pass before giving up.
                                Schedulers.io().scheduleDirect {
                                    var runnable: Runnable? = null
                                    for (i in 0..7) {
                                        val info = BuglyHelper.getUpgradeInfo()
                                        if (info != null && info.versionCode > 6) {
                                            runnable = Runnable {
                                                loadingDialog!!.dismiss()
                                                EncodingPicker.openUpdate(
                                                    this@AboutActivity
                                                )
                                            }
                                            break
                                        }
                                        Thread.sleep(500)
                                    }
                                    // Both outcomes dismiss the loading dialog, and a single
                                    // runOnUiThread call runs whichever runnable was chosen.
                                    if (runnable == null) {
                                        runnable = Runnable {
                                            loadingDialog!!.dismiss()
                                            cn.wandersnail.commons.util.ToastUtils.showShort(R.string.current_version_new)
                                        }
                                    }
                                    runOnUiThread(runnable)
                                }
                            }
                        }
                        
                        //隐私协议
                        getString(R.string.privacy_policy) -> {
                            val intent = Intent(this@AboutActivity, WebViewActivity::class.java)
                            intent.putExtra("title", getString(R.string.privacy_policy))
                            intent.putExtra("url", "https://www.app-site.example/app-policy.html")
                            startActivity(intent)
                        }

                        //官网
                        getString(R.string.website) -> {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example"))
                            startActivity(intent)
                        }

                        //分享APK
                        getString(R.string.share_app, getString(com.qq.e.R.string.app_name)) -> {
                            shareApk()
                        }
                    }
                }
            })
        // Shows the list right away without the website entry, before the connection probe
        // finishes.
        buildItems(false)
        // A successful connect rebuilds the list with the website entry. Any exception is
        // swallowed and the first list stays, and the connection is closed either way.
        Schedulers.io().scheduleDirect {
            var conn: HttpURLConnection? = null
            try {
                conn = URL("https://www.dev-site.example/web").openConnection() as HttpURLConnection
                conn.connect()
                runOnUiThread {
                    //能访问网络，加入官网入口
                    buildItems(true)
                }
            } catch (e: Exception) {
            }
            conn?.disconnect()
        }
    }
}

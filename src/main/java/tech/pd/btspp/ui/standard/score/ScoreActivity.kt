/*
 * Hosts the comment-submission screen. It parses a ScoreSubmitConfig from the JSON intent extra,
 * hands it to ScoreViewModel and renders ScoreScreen with back, go-to-market and submit callbacks.
 * The user writes a comment first. goMarket then copies it to the clipboard and opens the chosen
 * app store, which sets hasJumped. Only after that does submit show a confirmation dialog and pass
 * the store's display name to the view model. A loading dialog covers the hand-off to the store
 * and is dismissed on stop or when the launch throws.
 */
package tech.pd.btspp.ui.standard.score

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import cn.wandersnail.commons.util.ClipboardUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.entity.resp.ScoreSubmitConfig
import top.valvanix.spp.dialog.PixelSppLoadDialog as LoadDialog
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.ui.PixelSppBaseActivity
import tech.pd.btspp.ui.compose.PixelSppComposeTheme

class ScoreActivity : PixelSppBaseActivity() {
    /**
     * Scoped to this activity through ViewModelProvider, so ScoreScreen and these handlers share
     * one instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[ScoreViewModel::class.java]
    }
    private val loadDialog by lazy {
        LoadDialog(this)
    }
    /**
     * Gate for submit(): false until goMarket has attempted to open a store during this activity
     * instance.
     */
    private var hasJumped = false

    companion object {
        const val EXTRA_CONFIG = "config"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra must be present and hold ScoreSubmitConfig JSON; the !! makes a missing extra
        // throw here, before any UI is set.
        val config = MyApp.gson.fromJson(intent.getStringExtra(EXTRA_CONFIG)!!, ScoreSubmitConfig::class.java)
        viewModel.init(config)
        setContent {
            PixelSppComposeTheme {
                ScoreScreen(
                    viewModel = viewModel,
                    onBack = {
                        finish()
                    },
                    onGoMarket = { name ->
                        goMarket(name)
                    },
                    onSubmit = { name ->
                        submit(name)
                    }
                )
            }
        }
    }

    private fun goMarket(name: String) {
        // commentContent starts as "", so the !! only fails if something stores null in it.
        if (viewModel.commentContent.value!!.isBlank()) {
            ToastUtils.showShort("请先填写评论内容")
            return
        }
        // Puts the comment on the clipboard so the user can paste the same text into the store's
        // review form.
        ClipboardUtils.copy(this, "评论", viewModel.commentContent.value)
        loadDialog.show()
        loadDialog.setCancelable(true)
        val intent = Intent(Intent.ACTION_VIEW)
        when (name) {
            "vivo应用商店" -> {
                intent.setData(Uri.parse("market://details?id=$packageName"))
                intent.setPackage("com.bbk.appstore")
                // Only this branch adds the new-task and clear-top flags; the other branches
                // launch with default flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            "小米应用商店" -> {
                intent.setData(Uri.parse("market://details?id=$packageName"))
                intent.setPackage("com.xiaomi.market")
            }

            "一加应用商店" -> {
                intent.setData(Uri.parse("market://details?id=$packageName&atd=false"))
                intent.setPackage("com.oneplus.market")
            }

            "荣耀应用市场" -> {
                intent.setData(Uri.parse("honormarket://details?id=$packageName"))
                intent.setPackage("com.hihonor.appmarket")
            }

            "华为应用市场" -> {
                // This branch uses a custom action and passes the package name as an extra instead
                // of a details URI.
                intent.setAction("com.huawei.appmarket.intent.action.AppDetail")
                intent.setPackage("com.huawei.appmarket")
                intent.putExtra("APP_PACKAGENAME", packageName)
            }

            "OPPO软件商店" -> {
                intent.setData(Uri.parse("market://details?id=$packageName&atd=false"))
                intent.setPackage("com.oppo.market")
            }

            "真我软件商店" -> {
                intent.setData(Uri.parse("market://details?id=$packageName&atd=false"))
                intent.setPackage("com.heytap.market")
            }

            else -> {
                // No target package is set here, so the system picks any installed app that
                // handles the market scheme.
                intent.setData(Uri.parse("market://details?id=$packageName"))
            }
        }

        // startActivity throws when no matching app is installed; the catch shows a toast and
        // removes the loading dialog.
        try {
            startActivity(intent)
        } catch (e: Throwable) {
            ToastUtils.showShort("应用市场自动跳转失败，请手动前往")
            loadDialog.dismiss()
        }
        // Runs after both the success and the failure path, so any attempt unlocks submit().
        hasJumped = true
    }

    private fun submit(name: String) {
        if (viewModel.commentContent.value!!.isBlank()) {
            ToastUtils.showShort("评论内容不能为空")
            return
        }
        if (!hasJumped) {
            ToastUtils.showShort("请先前往选择的应用市场评论再返回提交")
            return
        }
        // Only the positive button reaches viewModel.submit, with the same display name the user
        // chose.
        AlertDialog.Builder(this)
            .setTitle("提醒")
            .setMessage("请确保已在【${name}】发布评论，并且在【${name}】评论内容与当前提交内容一致")
            .setPositiveButton("已评论，立即提交") { dialog, which ->
                viewModel.submit(name)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    override fun onStop() {
        super.onStop()
        // Leaving for the store stops this activity, so the dialog shown in goMarket is cleared
        // here and is gone on return.
        loadDialog.dismiss()
    }
}

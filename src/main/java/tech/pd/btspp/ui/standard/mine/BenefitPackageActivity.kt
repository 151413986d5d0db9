/*
 * Shows the user's benefit packages in a Compose screen fed by the view model's list and loading
 * LiveData, and turns consume and transfer taps into dialogs. Consuming needs one confirmation
 * before viewModel.consume runs. Transferring goes through a guide dialog, a QR scan activity,
 * parsing of the scan result, and then a confirm dialog showing the recipient before
 * viewModel.transfer runs. The activeBenefitPackage field carries the chosen package across the
 * scan, because the scan result arrives in a separate callback.
 */
package tech.pd.btspp.ui.standard.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModelProvider
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.entity.resp.BenefitPackage
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper
import tech.pd.btspp.ui.PixelSppBaseActivity
import tech.pd.btspp.ui.common.others.PixelSppScanQrCodeActivity
import tech.pd.btspp.ui.compose.PixelSppComposeTheme

class BenefitPackageActivity : PixelSppBaseActivity() {

    private lateinit var viewModel: BenefitPackageViewModel
    private lateinit var confirmTransferTargetUserDialog: ConfirmTransferTargetUserDialog
    private var activeBenefitPackage: BenefitPackage? = null
    /**
     * It is registered as a field initializer because the Activity Result API requires
     * registration before the activity reaches STARTED. Cancelled scans and results without data
     * are ignored.
     */
    private val scanQrLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            val result = it.data!!.getStringExtra("result")
            // A null parse result means the scanned text is not a recognised personal code, so the
            // user gets a toast and nothing else happens.
            val json = AppConfigHelper.parsePersonalQrCode(result!!)
            if (json == null) {
                ToastUtils.showShort("无效的二维码")
                return@registerForActivityResult
            }
            val uid = json.optString("uid")//被赠送的用户ID
            val nickname = json.optString("nn")
            val avatar = json.optString("fu")

            // This uses the package stored when the scan was launched, and no dialog appears if
            // none was stored. The transfer only starts after the user taps OK in the confirm
            // dialog.
            activeBenefitPackage?.let { benefitPackage ->
                confirmTransferTargetUserDialog.show(nickname, avatar) {
                    viewModel.transfer(benefitPackage, uid)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[BenefitPackageViewModel::class.java]
        viewModel.bindLifecycle(lifecycle)
        confirmTransferTargetUserDialog = ConfirmTransferTargetUserDialog(this)
        setContent {
            val list by viewModel.list.observeAsState()
            val loading by viewModel.loading.observeAsState()
            PixelSppComposeTheme {
                PixelSppBenefitPackageScreen(
                    packages = list ?: emptyList(),
                    isLoading = loading == true,
                    onConsume = { showConsumeConfirmDialog(it) },
                    onTransfer = { showTransferGuideDialog(it) },
                    onBack = { handleOnBackPressed() }
                )
            }
        }

    }

    private fun showConsumeConfirmDialog(benefitPackage: BenefitPackage) {
        AlertDialog.Builder(this)
            .setMessage("确定立即使用此权益包吗？")
            .setPositiveButton("确定") { _, _ ->
                viewModel.consume(benefitPackage)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun showTransferGuideDialog(benefitPackage: BenefitPackage) {
        AlertDialog.Builder(this)
            .setTitle("赠送流程")
            .setMessage(
                """
                1、接收方登录APP，进入“我的”-“我的二维码”，展示二维码；
                2、点击下方“扫一扫”按钮，扫描接收方的二维码；
                3、识别成功后，会弹确认提示框，点击“确认赠送”按钮，完成赠送。""".trimIndent()
            )
            .setPositiveButton("扫一扫") { _, _ ->
                scanQrLauncher.launch(Intent(this, PixelSppScanQrCodeActivity::class.java))
                // This is set for the scan callback above to read, because the result is delivered
                // later, after this click handler returns.
                activeBenefitPackage = benefitPackage
            }
            .setNegativeButton("取消", null)
            .show()
    }
}

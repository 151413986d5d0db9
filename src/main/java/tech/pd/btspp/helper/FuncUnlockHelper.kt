/*
 * Gates a feature behind a permanent MMKV flag stored under `funcKey`, or behind a five-minute
 * temporary grant stored as a timestamp under `tmpKey`. `needUnlock` may first promote a
 * qualifying VIP user to the permanent flag, then reports whether the caller must prompt. `unlock`
 * shows the prompt. A completed rewarded ad sets the permanent flag. A failed ad load, when
 * allowed, or the debug button grants the temporary window. The neutral button opens the
 * membership page when payment is enabled.
 */
package tech.pd.btspp.helper

import android.app.AlertDialog
import androidx.activity.ComponentActivity
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import top.valvanix.spp.vip.PixelSppOpenVipActivity as OpenVipActivity
import org.nordaren.easyads.RewardAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.RewardAdOption
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.model.AdHelper
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper
import tech.pd.btspp.ui.common.dialog.LoadingDialog
import tech.pd.btspp.util.Utils

/**
 * 功能解锁助手
 */
class FuncUnlockHelper(private val activity: ComponentActivity, private val funcKey: String) {
    /**
     * Holds the wall-clock millis of the last temporary grant; when absent, `needUnlock` reads 0,
     * so the elapsed time is far past the 300,000 ms window.
     */
    private val tmpKey = "${funcKey}_tmp"

    private fun showTip(title: String, message: String) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("确定", null)
            .show()
    }

    /**
     * 是否需要解锁
     */
    fun needUnlock(): Boolean {
        // The VIP check runs only while the permanent flag is unset; the final result also
        // requires `canAdShow`, so when ads cannot show, this returns false and the feature is
        // usable.
        if (!MyApp.mmkv().decodeBool(funcKey)) {
            if (Utils.isVip()) {
                val map = Api.cache().get(UserDetailInfo::class.java)
                // Expiry must be at least 30 days ahead: 30*24*3600 = 2,592,000 fits in Int, and
                // the trailing 1000L makes the product 2,592,000,000 a Long, avoiding Int
                // overflow. A null expiry becomes 0 and fails.
                val expireOk = (map?.vipInfo?.expirationTime?.time ?: 0L) >= System.currentTimeMillis() + 30 * 24 * 3600 * 1000L
                // Otherwise, any recent order qualifies if it was paid within the last 30 days, is
                // worth at least 5 and has `goodsType` 0; a null order list yields false.
                val payOk = expireOk || (map?.recentOrderList?.any { order ->
                    (order.paymentTime ?: 0L) >= System.currentTimeMillis() - 30 * 24 * 3600 * 1000L &&
                            (order.amount ?: 0.0) >= 5 &&
                            order.goodsType == 0
                } ?: false)
                if (payOk) {
                    // Once stored, the flag skips the VIP lookup on later calls.
                    MyApp.mmkv().encode(funcKey, true)
                }
            }
        }
        // 距临时解锁已过去的时间
        val duration = System.currentTimeMillis() - MyApp.mmkv().decodeLong(tmpKey, 0L)
        // 临时解锁已超过5分钟且未永久解锁，需要解锁
        return duration >= 5 * 60 * 1000 && AppConfigHelper.canAdShow() && !MyApp.mmkv().decodeBool(funcKey)
    }

    /**
     * 解锁功能
     *
     * @param canTmpUnlock 广告加载失败时是否可临时解锁
     */
    fun unlock(canTmpUnlock: Boolean) {
        val isDebug = MyApp.instance.isDebugMode
        // `canPay` decides both the message text and whether the membership button is added.
        val canPay = AppConfigHelper.canPay()
        AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(
                    if (canPay)
                        "该功能为高级功能，需观看视频广告解锁或开通月度以上会员解锁。\n解锁后在本机长期有效，但清除应用数据、应用卸载重装将同步清除解锁状态。"
                    else
                        "该功能为高级功能，需观看视频广告解锁。\n解锁后在本机长期有效，但清除应用数据、应用卸载重装将同步清除解锁状态。"
                )
                .setPositiveButton("看广告") { _, _ ->
                    // 显示广告
                    AdHelper.showReward(activity, RewardAdOption().apply {
                        isForceShow = true
                        isIgnoreLimit = true
                        loadingMask = LoadingDialog(activity)
                        listener = object : RewardAdListener {
                            override fun onCreate(ad: IAd) {
                            }

                            override fun onLoadFail(ad: IAd?) {
                                // The ad may be null here, so destroy is called only when one
                                // exists.
                                ad?.destroy()
                                if (canTmpUnlock) {
                                    showTip("提示", "广告加载失败，已临时解锁此功能，有效期5分钟")
                                    // After this, `needUnlock` returns false for the next 300,000
                                    // ms measured from this timestamp.
                                    MyApp.mmkv().encode(tmpKey, System.currentTimeMillis())
                                } else {
                                    showTip("提示", "解锁失败：广告加载失败")
                                }
                            }

                            override fun onRewardArrived(ad: IAd) {
                                // A full reward is the only ad path that sets the permanent flag.
                                ad.destroy()
                                // 解锁功能
                                MyApp.mmkv().encode(funcKey, true)
                                AlertDialog.Builder(activity).setTitle("解锁成功")
                                        .setMessage("特别提醒：清除应用数据、应用卸载重装将同步清除解锁状态，需重新解锁。")
                                        .setPositiveButton("知道了", null)
                                        .setCancelable(false)
                                        .show()
                            }

                            // Skipping or a playback error leaves both keys untouched, so the
                            // feature stays locked.
                            override fun onSkip(ad: IAd) {
                                ad.destroy()
                                ToastUtils.showShort("解锁失败：未观看完广告")
                            }

                            override fun onVideoError(ad: IAd) {
                                ad.destroy()
                                ToastUtils.showShort("解锁失败：广告播放失败")
                            }
                        }
                    })
                }
                .setNegativeButton(if (isDebug) "DEBUG解锁" else "取消") { _, _ ->
                    if (isDebug) {
                        // 临时解锁五分钟
                        MyApp.mmkv().encode(tmpKey, System.currentTimeMillis())
                        // The debug button writes the same timestamp as an ad load failure;
                        // outside debug mode, the button only dismisses the dialog.
                        ToastUtils.showShort("已临时解锁此功能，有效期5分钟")
                    }
                }.apply {
                    // 仅可支付时显示开通会员入口
                    if (canPay) {
                        // Added only when payment is enabled, matching the message chosen above.
                        setNeutralButton("开通会员") { _, _ ->
                            Utils.startActivity(activity, OpenVipActivity::class.java)
                        }
                    }
                }.show()
    }
}

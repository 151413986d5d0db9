/*
 * Hooks the Huawei network into GroMore's custom init bridge. Both methods do nothing when the
 * Huawei SDK is absent. Init does not start Huawei itself: it waits in the background on the
 * GroMoreAdProvider's recorded init state and forwards only success.
 */
package org.nordaren.easyads.gm.custom.hw

import android.content.Context

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.huawei.hms.ads.HwAds

import org.nordaren.easyads.AsyncRunner
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.gm.GroMoreAdProvider

class HwInitLoader : MediationCustomInitLoader() {

    override fun getNetworkSdkVersion(): String {
        if (!EasyAds.isADNSdkExists("huawei")) return ""
        return try {
            HwAds.getSDKVersion()
        } catch (_: Throwable) {
            // 获取失败时返回空串
            ""
        }
    }

    override fun initializeADN(context: Context?, config: MediationCustomInitConfig?, extra: Map<String, Any>?) {
        if (!EasyAds.isADNSdkExists("huawei")) return
        // Without a GroMoreAdProvider there is no state to read, so init returns silently.
        val provider = (EasyAds.adProvider as? GroMoreAdProvider) ?: return
        AsyncRunner.runInBackground {
            val start = System.currentTimeMillis()
            // 最多轮询 9500ms 等待华为初始化结果
            while (System.currentTimeMillis() - start < 9500L) {
                // State -1 is polled again every 100 ms and 1 forwards success. Any other value
                // ends the loop, as does reaching 9500 ms, and then only a warning is logged.
                val state = provider.getInitState("huawei")
                if (state == -1) {
                    Thread.sleep(100L)
                    continue
                }
                if (state == 1) {
                    EasyAds.logger.d("华为初始化成功，桥接 callInitSuccess")
                    callInitSuccess()
                    return@runInBackground
                }
                break
            }
            EasyAds.logger.w("华为初始化失败或超时，GroMore侧不回调（无callInitFail）")
        }
    }
}

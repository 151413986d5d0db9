// Stand-ins for the old ad provider's GDT (Tencent) and Pangle (ByteDance) ad slots: slots that never get an ad.
package cn.wandersnail.adprovider

import android.app.Activity
import android.view.ViewGroup
import cn.wandersnail.router.AdAccount
import cn.wandersnail.router.BannerAd
import cn.wandersnail.router.InstlAd
import cn.wandersnail.router.NativeAd
import cn.wandersnail.router.RewardVideoAd
import cn.wandersnail.router.SplashAd
import cn.wandersnail.widget.dialog.BaseDialog

/** A slot of an account that got no ad. */
abstract class NoAdSlot(val account: AdAccount, val provider: AdProviderImpl)

class TencentBannerAd(account: AdAccount, provider: AdProviderImpl, activity: Activity, container: ViewGroup, eventName: String) : NoAdSlot(account, provider), BannerAd

class ByteDanceBannerAd(account: AdAccount, provider: AdProviderImpl, activity: Activity, container: ViewGroup, eventName: String) : NoAdSlot(account, provider), BannerAd

class TencentInstlAd(account: AdAccount, provider: AdProviderImpl, activity: Activity) : NoAdSlot(account, provider), InstlAd

class ByteDanceInstlAd(account: AdAccount, provider: AdProviderImpl, activity: Activity) : NoAdSlot(account, provider), InstlAd

class TencentNativeAd(account: AdAccount, provider: AdProviderImpl, activity: Activity, container: ViewGroup, width: Int, eventName: String) : NoAdSlot(account, provider), NativeAd

class ByteDanceNativeAd(account: AdAccount, provider: AdProviderImpl, activity: Activity, container: ViewGroup, width: Int, eventName: String) : NoAdSlot(account, provider), NativeAd

class TencentSplashAd(account: AdAccount, provider: AdProviderImpl, activity: Activity, container: ViewGroup, height: Int) : NoAdSlot(account, provider), SplashAd

class ByteDanceSplashAd(account: AdAccount, provider: AdProviderImpl, activity: Activity, container: ViewGroup, height: Int) : NoAdSlot(account, provider), SplashAd

class TencentRewardVideoAd(account: AdAccount, provider: AdProviderImpl, activity: Activity, loadDialog: BaseDialog<*>, eventName: String, callback: RewardVideoAd.Callback) : NoAdSlot(account, provider), RewardVideoAd

class ByteDanceRewardVideoAd(account: AdAccount, provider: AdProviderImpl, activity: Activity, loadDialog: BaseDialog<*>, eventName: String, callback: RewardVideoAd.Callback) : NoAdSlot(account, provider), RewardVideoAd

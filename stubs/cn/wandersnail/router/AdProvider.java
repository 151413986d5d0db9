// Stand-in for the maker's router: the ad provider service the old app version looks up by route.
package cn.wandersnail.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import cn.wandersnail.widget.dialog.BaseDialog;

public interface AdProvider {
    /** What the app tells the provider. */
    interface Controller {
        boolean canAdShow();

        AdConfig adConfig();

        boolean isDebugMode();

        String appChannel();
    }

    void init(Context context);

    void initialize(Application application, Controller controller);

    boolean isInitialized();

    boolean canShow();

    AdConfig getAdConfig();

    boolean isSplashAdShown();

    void setSplashAdShown(boolean shown);

    BannerAd createBannerAd(Activity activity, ViewGroup container, String eventName);

    InstlAd createInstrlAd(Activity activity);

    NativeAd createNativeAd(Activity activity, ViewGroup container, int width, String eventName);

    RewardVideoAd createRewardVideoAd(Activity activity, BaseDialog<?> loadDialog, String eventName, RewardVideoAd.Callback callback);

    SplashAd createSplashAd(Activity activity, ViewGroup container, int height);

    void destroy();
}

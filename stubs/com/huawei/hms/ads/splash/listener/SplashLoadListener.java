// Stand-in for the Huawei HMS ads SDK splash load events.
package com.huawei.hms.ads.splash.listener;

public interface SplashLoadListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);
}

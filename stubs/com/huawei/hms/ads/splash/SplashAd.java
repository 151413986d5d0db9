// Stand-in for the Huawei HMS ads SDK splash ad: a load reports onAdFailed(NO_AD).
package com.huawei.hms.ads.splash;

import android.content.Context;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAd;
import com.huawei.hms.ads.splash.listener.SplashListener;
import com.huawei.hms.ads.splash.listener.SplashLoadListener;

public class SplashAd extends HwAd {
    private final SplashView splashView;

    public SplashAd(Context context) {
        splashView = new SplashView(context);
    }

    public void setAdParam(String slotId, int orientation, AdParam param) {
    }

    public void setSplashListener(SplashListener listener) {
    }

    public void setAudioFocusType(int type) {
    }

    public void loadAd(SplashLoadListener listener) {
        MAIN.post(() -> listener.onAdFailed(AdParam.ErrorCode.NO_AD));
    }

    public SplashView getSplashView() {
        return splashView;
    }

    public void showAd(boolean isColdStart) {
    }
}

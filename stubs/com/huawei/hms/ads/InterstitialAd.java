// Stand-in for the Huawei HMS ads SDK interstitial: a load reports onAdFailed(NO_AD).
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd extends HwAd {
    private String adId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setVideoConfiguration(VideoConfiguration configuration) {
    }

    /**
     * Always fails with NO_AD on the main thread; the real SDK requests an ad.
     */
    public void loadAd(AdParam param) {
        AdListener listener = adListener;
        if (listener != null) {
            MAIN.post(() -> listener.onAdFailed(AdParam.ErrorCode.NO_AD));
        }
    }

    public void show(Activity activity) {
    }
}

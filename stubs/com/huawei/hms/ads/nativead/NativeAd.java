// Stand-in for a loaded Huawei HMS native ad (never handed out by the stand-in loader).
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.HwAd;

public abstract class NativeAd extends HwAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract int getCreativeType();

    public abstract String getTitle();

    public abstract void setDislikeAdListener(DislikeAdListener listener);
}

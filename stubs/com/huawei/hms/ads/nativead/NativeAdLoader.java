// Stand-in for the Huawei HMS ads SDK native loader: a load reports onAdFailed(NO_AD).
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public final class NativeAdLoader {
    private final AdListener adListener;

    private NativeAdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports NO_AD on the main thread, never a loaded ad; the SDK requests and delivers
     * native ads.
     */
    public void loadAd(AdParam param) {
        if (adListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> adListener.onAdFailed(AdParam.ErrorCode.NO_AD));
        }
    }

    public static final class Builder {
        private AdListener adListener;

        public Builder(Context context, String slotId) {
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration options) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(adListener);
        }
    }
}

// Stand-in for the Pangle/GroMore SDK entry: it starts, and its ad loader has no ad to give.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Reports on the main thread, as the SDK does; without init it fails. */
    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null) {
                callback.fail(4000, "sdk not initialized");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return context -> new NoFillAdNative();
    }

    /** Every request ends in the SDK's "no ad" error, posted to the main thread. */
    private static final class NoFillAdNative implements TTAdNative {
        private static final int NO_AD = 20001;
        private static final String NO_AD_MSG = "no ad";
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
            handler.post(() -> listener.onSplashLoadFail(new CSJAdError(NO_AD, NO_AD_MSG)));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            handler.post(() -> listener.onError(NO_AD, NO_AD_MSG));
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            handler.post(() -> listener.onError(NO_AD, NO_AD_MSG));
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            handler.post(() -> listener.onError(NO_AD, NO_AD_MSG));
        }
    }
}

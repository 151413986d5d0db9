// Stand-in for the Vivo ads SDK splash loader: a load reports onAdFailed (no ad) on the main thread.
package com.vivo.mobilead.unified.splash.pro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.vivo.mobilead.unified.base.AdParams;

public class ProVivoSplashAd {
    private static final int NO_AD = 40218;
    private ProVivoSplashAdListener listener;

    public ProVivoSplashAd(Activity activity, ProVivoSplashAdListener listener, AdParams params) {
        this.listener = listener;
    }

    public void loadAd() {
        ProVivoSplashAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onAdFailed(NO_AD));
        }
    }

    public void destroy() {
        listener = null;
    }
}

// Stand-in for the GroMore mediation base of a custom-ADN interstitial loader (show events go nowhere).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomInterstitialLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public void callInterstitialShow() {
    }

    public void callInterstitialAdClick() {
    }

    public void callInterstitialClosed() {
    }

    public void callInterstitialAdOpened() {
    }

    public void callInterstitialAdLeftApplication() {
    }
}

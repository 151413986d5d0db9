// Stand-in for the GroMore mediation base of a custom-ADN full-screen video loader (show events go nowhere).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.full;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomFullVideoLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public void callFullVideoAdShow() {
    }

    public void callFullVideoAdClick() {
    }

    public void callFullVideoAdClosed() {
    }
}

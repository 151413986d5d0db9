// Stand-in for the GroMore mediation base of one custom-ADN feed ad (events go nowhere).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.view.View;

public abstract class MediationCustomNativeAd {
    public void setExpressAd(boolean expressAd) {
    }

    public void setBiddingPrice(double price) {
    }

    public View getExpressView() {
        return null;
    }

    public void render() {
    }

    public void callRenderSuccess(float width, float height) {
    }

    public void callAdClick() {
    }

    public void callAdShow() {
    }

    public void callDislikeSelected(int position, String reason) {
    }
}

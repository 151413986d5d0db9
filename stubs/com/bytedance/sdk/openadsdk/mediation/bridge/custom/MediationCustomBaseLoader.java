// Stand-in for the GroMore mediation base of a custom-ADN ad loader: it keeps the slot config; the stand-in SDK creates no loader and takes no result.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import java.util.Map;

public abstract class MediationCustomBaseLoader {
    private MediationCustomServiceConfig serviceConfig;

    /** The SDK's request; an override calls super first. */
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config) {
        serviceConfig = config;
    }

    public boolean isClientBidding() {
        return serviceConfig != null && serviceConfig.getBiddingType() == MediationCustomServiceConfig.CLIENT_BIDDING;
    }

    public void callLoadSuccess() {
    }

    public void callLoadSuccess(double ecpm) {
    }

    public void callLoadFail(int code, String message) {
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onDestroy() {
    }
}

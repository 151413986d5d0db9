// Stand-in for the GroMore mediation base of a custom-ADN ad loader: it keeps the slot config and the last load result; the stand-in SDK creates no loader.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import java.util.Map;

public abstract class MediationCustomBaseLoader {
    private MediationCustomServiceConfig serviceConfig;
    private volatile Boolean loadResult;

    /** The SDK's request; an override calls super first. */
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config) {
        serviceConfig = config;
        loadResult = null;
    }

    public int getBiddingType() {
        return serviceConfig == null ? 0 : serviceConfig.getBiddingType();
    }

    public boolean isClientBidding() {
        return getBiddingType() == MediationCustomServiceConfig.CLIENT_BIDDING;
    }

    public void callLoadSuccess() {
        loadResult = true;
    }

    public void callLoadSuccess(double ecpm) {
        loadResult = true;
    }

    public void callLoadFail(int code, String message) {
        loadResult = false;
    }

    /** Null while loading, then whether the ad loaded. */
    public Boolean getLoadResult() {
        return loadResult;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onDestroy() {
    }
}

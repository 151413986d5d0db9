// Stand-in for the GroMore mediation base of a custom-ADN feed loader.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomBaseLoader {
    public void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        callLoadSuccess();
    }
}

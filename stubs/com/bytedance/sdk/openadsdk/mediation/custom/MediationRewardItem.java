// Stand-in for the GroMore mediation reward handed on by a custom ADN.
package com.bytedance.sdk.openadsdk.mediation.custom;

import java.util.Map;

public interface MediationRewardItem {
    float getAmount();

    String getRewardName();

    boolean rewardVerify();

    Map<String, Object> getCustomData();
}

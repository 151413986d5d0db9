// Stand-in for the Huawei HMS ads SDK reward video load events.
package com.huawei.hms.ads.reward;

public abstract class RewardAdLoadListener {
    public void onRewardAdFailedToLoad(int errorCode) {
    }

    public void onRewardedLoaded() {
    }
}

// Stand-in for the Huawei HMS ads SDK reward video: a load reports onRewardAdFailedToLoad(NO_AD).
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAd;
import com.huawei.hms.ads.VideoConfiguration;

public class RewardAd extends HwAd {
    public RewardAd(Context context, String slotId) {
    }

    /**
     * Always fails with NO_AD; the SDK loads a reward video.
     */
    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        MAIN.post(() -> listener.onRewardAdFailedToLoad(AdParam.ErrorCode.NO_AD));
    }

    public void setVideoConfiguration(VideoConfiguration configuration) {
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
    }
}

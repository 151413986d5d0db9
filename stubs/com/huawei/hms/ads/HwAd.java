// Stand-in for the Huawei HMS ads SDK: what every ad request has in common; the stand-in never has an ad, so a load fails with NO_AD on the main thread.
package com.huawei.hms.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.Map;

public abstract class HwAd {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    public boolean isLoaded() {
        return false;
    }

    public BiddingInfo getBiddingInfo() {
        return null;
    }

    public void sendBiddingSuccess(Map<String, Object> info, ReportUrlListener listener) {
        listener.reportSuccess();
    }

    public void sendBiddingFailed(Map<String, Object> info, ReportUrlListener listener) {
        listener.reportSuccess();
    }

    public void destroy() {
    }
}

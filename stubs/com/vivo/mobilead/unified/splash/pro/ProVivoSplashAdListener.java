// Stand-in for the Vivo ads SDK splash events.
package com.vivo.mobilead.unified.splash.pro;

import java.util.List;

public interface ProVivoSplashAdListener {
    void onAdPresent(VSplashAd ad);

    void onPsAdPresent(VSplashAd ad, List<VSplashAd> bids);

    void onAdFailed(Integer code);
}

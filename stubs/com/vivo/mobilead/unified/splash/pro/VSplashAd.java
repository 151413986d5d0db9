// Stand-in for a loaded Vivo splash ad (never handed out by the stand-in).
package com.vivo.mobilead.unified.splash.pro;

import android.view.View;

public interface VSplashAd {
    int getPrice();

    String getAdNetWorkName();

    View getAdView();

    void sendWinNotification(int price);

    void sendLossNotification(int reason, int winPrice, String winBidder, String extra);
}

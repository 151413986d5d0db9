package org.nordaren.easyads.option;

import org.nordaren.easyads.AdListener;

/**
 * Interstitial ad; vertical asks for a portrait ad.
 */
public class InterstitialAdOption extends AdOption<AdListener> {
    private boolean vertical;

    public boolean getVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }
}

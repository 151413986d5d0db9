package org.nordaren.easyads.option;

import org.nordaren.easyads.AdListener;

/**
 * Full-screen video ad; vertical asks for a portrait ad.
 */
public class FullVideoAdOption extends AdOption<AdListener> {
    private boolean vertical;

    public boolean getVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }
}

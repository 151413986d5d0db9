package org.nordaren.easyads.option;

import android.app.Dialog;

/**
 * Options shared by every ad slot. With loadOnly the ad is only loaded and waits for IAd.show();
 * the loading mask is shown while a slot that shows at once is loading; muted starts a video muted.
 */
public abstract class AdOption<L> {
    private L listener;
    private boolean loadOnly;
    private long loadTimeoutMillis;
    private Dialog loadingMask;
    private boolean muted;

    public L getListener() {
        return listener;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public boolean isLoadOnly() {
        return loadOnly;
    }

    public void setLoadOnly(boolean loadOnly) {
        this.loadOnly = loadOnly;
    }

    public long getLoadTimeoutMillis() {
        return loadTimeoutMillis;
    }

    public void setLoadTimeoutMillis(long loadTimeoutMillis) {
        this.loadTimeoutMillis = loadTimeoutMillis;
    }

    public Dialog getLoadingMask() {
        return loadingMask;
    }

    public void setLoadingMask(Dialog loadingMask) {
        this.loadingMask = loadingMask;
    }

    public boolean getMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}

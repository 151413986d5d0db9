/*
 * Holds three on/off options where enabled is a master switch: the log and ad flags keep their set
 * values but read false while it is off.
 */
package tech.pd.btspp.entity;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class InternalOptions {
    public static final int $stable = 8;
    private boolean enabled;
    private boolean openLog;
    private boolean closeAd;

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getOpenLog() {
        // Setting openLog first still counts; it reads true once enabled turns on.
        return enabled && openLog;
    }

    public final void setOpenLog(boolean openLog) {
        this.openLog = openLog;
    }

    public final boolean getCloseAd() {
        return enabled && closeAd;
    }

    public final void setCloseAd(boolean closeAd) {
        this.closeAd = closeAd;
    }
}

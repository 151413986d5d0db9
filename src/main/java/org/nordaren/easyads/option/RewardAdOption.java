package org.nordaren.easyads.option;

import org.nordaren.easyads.RewardAdListener;

/**
 * Reward video: forceShow asks for the ad even where ads are switched off, because the reward
 * depends on it; ignoreLimit is kept for the caller (no show-frequency limit applies here).
 */
public class RewardAdOption extends AdOption<RewardAdListener> {
    private boolean forceShow;
    private boolean ignoreLimit;

    public boolean isForceShow() {
        return forceShow;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public boolean isIgnoreLimit() {
        return ignoreLimit;
    }

    public void setIgnoreLimit(boolean ignoreLimit) {
        this.ignoreLimit = ignoreLimit;
    }
}

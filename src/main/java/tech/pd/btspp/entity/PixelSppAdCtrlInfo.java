/*
 * Holds an ad's online state as a nullable Boolean paired with a nullable Long time; both start as
 * null and change only through their setters.
 */
package tech.pd.btspp.entity;

import androidx.annotation.Nullable;

/**
 * 广告在线状态配置
 */
public final class PixelSppAdCtrlInfo {
    /** 在线状态 */
    @Nullable
    private Boolean canShow;
    /**
     * Nullable, so callers need to check for null before unboxing it to a long.
     */
    @Nullable
    private Long time;

    @Nullable
    public final Boolean getCanShow() {
        return canShow;
    }

    @Nullable
    public final Long getTime() {
        return time;
    }

    public final void setCanShow(@Nullable Boolean canShow) {
        this.canShow = canShow;
    }

    public final void setTime(@Nullable Long time) {
        this.time = time;
    }
}

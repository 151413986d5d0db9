package tech.pd.btspp.entity;

import annotation.Nullable2;

/**
 * 广告在线状态配置
 */
public final class PixelSppAdCtrlInfo {
    /** 在线状态 */
    @Nullable2
    private Boolean canShow;
    @Nullable2
    private Long time;

    /**
     * Both fields may be null, and unboxing a null Boolean or Long throws NullPointerException.
     */
    @Nullable2
    public final Boolean getCanShow() {
        return canShow;
    }

    @Nullable2
    public final Long getTime() {
        return time;
    }

    public final void setCanShow(@Nullable2 Boolean canShow) {
        this.canShow = canShow;
    }

    public final void setTime(@Nullable2 Long time) {
        this.time = time;
    }
}

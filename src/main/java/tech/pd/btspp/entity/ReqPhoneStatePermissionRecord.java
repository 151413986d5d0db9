/*
 * Holds one record of an earlier phone-state permission request: when it was made, the app version
 * code at the time, and whether it was granted. The fields start at 0, 0 and false until the
 * setters replace them.
 */
package tech.pd.btspp.entity;

import androidx.annotation.NonNull;

/**
 * 上一次申请READ_PHONE_STATE的记录
 */
public final class ReqPhoneStatePermissionRecord {
    /**
     * 申请权限的时间
     */
    private @NonNull
    Long time = 0L;

    /**
     * 申请权限时的应用Code
     */
    private @NonNull
    Integer versionCode = 0;

    /**
     * 是否接受了权限
     */
    private @NonNull
    Boolean agree = false;

    public final @NonNull
    Boolean getAgree() {
        return agree;
    }

    public final @NonNull
    Long getTime() {
        return time;
    }

    public final @NonNull
    Integer getVersionCode() {
        return versionCode;
    }

    public final void setAgree(@NonNull
                               Boolean agree) {
        this.agree = agree;
    }

    public final void setTime(@NonNull
                              Long time) {
        this.time = time;
    }

    public final void setVersionCode(@NonNull
                                     Integer versionCode) {
        this.versionCode = versionCode;
    }
}

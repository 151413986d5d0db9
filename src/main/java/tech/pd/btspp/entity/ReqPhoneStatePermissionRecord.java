package tech.pd.btspp.entity;

import d7.e_2;

/**
 * 上一次申请READ_PHONE_STATE的记录
 */
public final class ReqPhoneStatePermissionRecord {
    /**
     * 申请权限的时间
     */
    private @e_2
    Long time = 0L;

    /**
     * 申请权限时的应用Code
     */
    private @e_2
    Integer versionCode = 0;

    /**
     * 是否接受了权限
     */
    private @e_2
    Boolean agree = false;

    /**
     * Starts as false, so a fresh record reads as not granted until setAgree is called.
     */
    public final @e_2
    Boolean getAgree() {
        return agree;
    }

    public final @e_2
    Long getTime() {
        return time;
    }

    public final @e_2
    Integer getVersionCode() {
        return versionCode;
    }

    public final void setAgree(@e_2
                               Boolean agree) {
        this.agree = agree;
    }

    /**
     * Setters store values unchecked, so a null passed here comes back from the getter.
     */
    public final void setTime(@e_2
                              Long time) {
        this.time = time;
    }

    public final void setVersionCode(@e_2
                                     Integer versionCode) {
        this.versionCode = versionCode;
    }
}

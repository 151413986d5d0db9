package cn.wandersnail.internal.api.entity.resp;

import java.util.Date;

/**
 * VIP state of a user: VIP until expirationTime.
 */
public class VipInfo {
    private Date expirationTime;

    public Date getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(Date expirationTime) {
        this.expirationTime = expirationTime;
    }
}

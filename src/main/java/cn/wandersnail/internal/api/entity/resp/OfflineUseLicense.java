package cn.wandersnail.internal.api.entity.resp;

import java.util.Date;

/**
 * Licence to use the app offline on the given devices.
 */
public class OfflineUseLicense {
    private String devIds;
    private String license;
    private Date expireTime;

    public String getDevIds() {
        return devIds;
    }

    public void setDevIds(String devIds) {
        this.devIds = devIds;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }
}

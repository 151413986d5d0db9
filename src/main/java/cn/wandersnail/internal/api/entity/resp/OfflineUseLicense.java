package cn.wandersnail.internal.api.entity.resp;

/**
 * Licence to use the app offline on the given devices, from startTime to expireTime (millis).
 */
public class OfflineUseLicense {
    private String devIds;
    private Long startTime;
    private Long expireTime;

    public String getDevIds() {
        return devIds;
    }

    public void setDevIds(String devIds) {
        this.devIds = devIds;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }
}

package cn.wandersnail.internal.api.entity.resp;

/**
 * App key of the app on an open platform (platform e.g. "WeiXin").
 */
public class OpenPlatformApp {
    private String platform;
    private String appKey;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}

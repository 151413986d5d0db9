/*
 * Holds the server's app-wide settings as nullable fields with plain getters and setters, plus one
 * derived check. The five pay flags are read together by canPay; the version numbers, update info
 * and app lists are only stored and returned.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.List;

/**
 * App settings kept by the server: pay methods, versions, share and open platform settings.
 */
public class AppUniversal {
    /**
     * Each pay flag is a boxed Boolean: null means no value was set, and canPay treats it like
     * false.
     */
    private Boolean supportWXPay;
    private Boolean supportYunGouOSWXPay;
    private Boolean supportAliPay;
    private Boolean supportYunGouOSAliPay;
    private Boolean supportCDKeyPay;
    private Boolean canShowAd;
    /**
     * A boxed Boolean like the pay flags; no method in this class reads it.
     */
    private Boolean auditor;
    /**
     * Versions are boxed Longs; nothing here compares them with each other or with the running
     * app.
     */
    private Long minVersion;
    private Long versionOnMarket;
    /**
     * Plain text stored as given; no method in this class reads it.
     */
    private String newFeature;
    private VersionInfo updateInfo;
    private String icpApp;
    private String shareUrl;
    /**
     * Both lists are stored and returned by reference, not copied, and either may be null.
     */
    private List<OpenPlatformApp> openPlatformApps;
    private List<RecommendApp> recommendApps;

    public Boolean getSupportWXPay() {
        return supportWXPay;
    }

    public void setSupportWXPay(Boolean supportWXPay) {
        this.supportWXPay = supportWXPay;
    }

    public Boolean getSupportYunGouOSWXPay() {
        return supportYunGouOSWXPay;
    }

    public void setSupportYunGouOSWXPay(Boolean supportYunGouOSWXPay) {
        this.supportYunGouOSWXPay = supportYunGouOSWXPay;
    }

    public Boolean getSupportAliPay() {
        return supportAliPay;
    }

    public void setSupportAliPay(Boolean supportAliPay) {
        this.supportAliPay = supportAliPay;
    }

    public Boolean getSupportYunGouOSAliPay() {
        return supportYunGouOSAliPay;
    }

    public void setSupportYunGouOSAliPay(Boolean supportYunGouOSAliPay) {
        this.supportYunGouOSAliPay = supportYunGouOSAliPay;
    }

    public Boolean getSupportCDKeyPay() {
        return supportCDKeyPay;
    }

    public void setSupportCDKeyPay(Boolean supportCDKeyPay) {
        this.supportCDKeyPay = supportCDKeyPay;
    }

    public Boolean getCanShowAd() {
        return canShowAd;
    }

    public void setCanShowAd(Boolean canShowAd) {
        this.canShowAd = canShowAd;
    }

    public Boolean getAuditor() {
        return auditor;
    }

    public void setAuditor(Boolean auditor) {
        this.auditor = auditor;
    }

    public Long getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(Long minVersion) {
        this.minVersion = minVersion;
    }

    public Long getVersionOnMarket() {
        return versionOnMarket;
    }

    public void setVersionOnMarket(Long versionOnMarket) {
        this.versionOnMarket = versionOnMarket;
    }

    public String getNewFeature() {
        return newFeature;
    }

    public void setNewFeature(String newFeature) {
        this.newFeature = newFeature;
    }

    public VersionInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(VersionInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getIcpApp() {
        return icpApp;
    }

    public void setIcpApp(String icpApp) {
        this.icpApp = icpApp;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<OpenPlatformApp> getOpenPlatformApps() {
        return openPlatformApps;
    }

    public void setOpenPlatformApps(List<OpenPlatformApp> openPlatformApps) {
        this.openPlatformApps = openPlatformApps;
    }

    public List<RecommendApp> getRecommendApps() {
        return recommendApps;
    }

    public void setRecommendApps(List<RecommendApp> recommendApps) {
        this.recommendApps = recommendApps;
    }

    /**
     * Whether any pay method is offered.
     */
    public boolean canPay() {
        // Boolean.TRUE.equals returns false for null, so no flag can throw on unboxing, and one
        // true flag is enough. Example: all five null gives false; supportWXPay null,
        // supportAliPay false and supportCDKeyPay true gives true. Evaluation stops at the first
        // true flag, in field order.
        return Boolean.TRUE.equals(supportWXPay) || Boolean.TRUE.equals(supportYunGouOSWXPay) || Boolean.TRUE.equals(supportAliPay)
                || Boolean.TRUE.equals(supportYunGouOSAliPay) || Boolean.TRUE.equals(supportCDKeyPay);
    }
}

package tech.pd.btspp.entity;

import annotation.Nullable2;

import cn.wandersnail.ad.core.AdData;
import cn.wandersnail.internal.api.entity.resp.AppUniversal;

import java.util.List;
import java.util.Map;

import top.valvanix.spp.entity.PixelSppPicAd;
import top.valvanix.spp.entity.PixelSppRecommendApp;

/**
 * app配置
 */
public final class PixelSppAppConfig {
    /**
     * Every field may be null, including the lists and maps, so readers must check each one before
     * use.
     */
    @Nullable2
    private String baseUrl;
    @Nullable2
    private AppUniversal universal;
    /** 广告相关 */
    @Nullable2
    private AdData ad;
    /** 应用政策 */
    @Nullable2
    private Map<String, String> policyUrl;
    /** app协议 */
    @Nullable2
    private Map<String, String> agreementUrl;
    /** 是否推荐通用调试 */
    @Nullable2
    private Boolean recommendUniversalDebugging;
    /** 应用推荐与图片广告的比例 */
    @Nullable2
    private String recommendAppPicAdRatio;
    /** 应用推荐 */
    @Nullable2
    private List<PixelSppRecommendApp> recommendApps;
    /** 不推荐应用  */
    @Nullable2
    private List<String> notRecommendApps;
    /** 图片广告 */
    @Nullable2
    private List<PixelSppPicAd> picAds;

    /**
     * Getters return the stored objects themselves. Changing a returned list or map changes this
     * config.
     */
    @Nullable2
    public final AdData getAd() {
        return ad;
    }

    @Nullable2
    public final Map<String, String> getAgreementUrl() {
        return agreementUrl;
    }

    @Nullable2
    public final String getBaseUrl() {
        return baseUrl;
    }

    @Nullable2
    public final List<String> getNotRecommendApps() {
        return notRecommendApps;
    }

    @Nullable2
    public final List<PixelSppPicAd> getPicAds() {
        return picAds;
    }

    @Nullable2
    public final Map<String, String> getPolicyUrl() {
        return policyUrl;
    }

    /**
     * Held as raw text. Nothing here checks its format, so callers parse it and handle bad values.
     */
    @Nullable2
    public final String getRecommendAppPicAdRatio() {
        return recommendAppPicAdRatio;
    }

    @Nullable2
    public final List<PixelSppRecommendApp> getRecommendApps() {
        return recommendApps;
    }

    @Nullable2
    public final Boolean getRecommendUniversalDebugging() {
        return recommendUniversalDebugging;
    }

    @Nullable2
    public final AppUniversal getUniversal() {
        return universal;
    }

    /**
     * Setters store the given reference without copying it.
     */
    public final void setAd(@Nullable2 AdData ad) {
        this.ad = ad;
    }

    public final void setAgreementUrl(@Nullable2 Map<String, String> agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public final void setNotRecommendApps(@Nullable2 List<String> notRecommendApps) {
        this.notRecommendApps = notRecommendApps;
    }

    public final void setPicAds(@Nullable2 List<PixelSppPicAd> picAds) {
        this.picAds = picAds;
    }

    public final void setPolicyUrl(@Nullable2 Map<String, String> policyUrl) {
        this.policyUrl = policyUrl;
    }

    public final void setRecommendAppPicAdRatio(@Nullable2 String recommendAppPicAdRatio) {
        this.recommendAppPicAdRatio = recommendAppPicAdRatio;
    }

    public final void setRecommendApps(@Nullable2 List<PixelSppRecommendApp> recommendApps) {
        this.recommendApps = recommendApps;
    }

    public final void setRecommendUniversalDebugging(@Nullable2 Boolean recommendUniversalDebugging) {
        this.recommendUniversalDebugging = recommendUniversalDebugging;
    }

    public final void setUniversal(@Nullable2 AppUniversal universal) {
        this.universal = universal;
    }
}

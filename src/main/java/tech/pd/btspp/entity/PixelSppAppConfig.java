/*
 * Groups network, ad, legal-link and recommendation settings for the app in one mutable object.
 * Every field is nullable and starts as null, and each has a single getter and setter with no
 * validation or copying. Readers therefore have to null-check every value and should keep in mind
 * that the lists and maps are shared by reference.
 */
package tech.pd.btspp.entity;

import androidx.annotation.Nullable;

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
    @Nullable
    private String baseUrl;
    @Nullable
    private AppUniversal universal;
    /** 广告相关 */
    @Nullable
    private AdData ad;
    /** 应用政策 */
    @Nullable
    private Map<String, String> policyUrl;
    /** app协议 */
    @Nullable
    private Map<String, String> agreementUrl;
    /** 是否推荐通用调试 */
    @Nullable
    private Boolean recommendUniversalDebugging;
    /** 应用推荐与图片广告的比例 */
    @Nullable
    private String recommendAppPicAdRatio;
    /** 应用推荐 */
    @Nullable
    private List<PixelSppRecommendApp> recommendApps;
    /** 不推荐应用  */
    @Nullable
    private List<String> notRecommendApps;
    /** 图片广告 */
    @Nullable
    private List<PixelSppPicAd> picAds;

    /**
     * Returns the stored reference, so the caller and this config share one AdData instance.
     */
    @Nullable
    public final AdData getAd() {
        return ad;
    }

    /**
     * Returns the stored map itself, so entries changed through it change this config too.
     */
    @Nullable
    public final Map<String, String> getAgreementUrl() {
        return agreementUrl;
    }

    @Nullable
    public final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The list is returned as stored; adding to or removing from it alters this config.
     */
    @Nullable
    public final List<String> getNotRecommendApps() {
        return notRecommendApps;
    }

    @Nullable
    public final List<PixelSppPicAd> getPicAds() {
        return picAds;
    }

    @Nullable
    public final Map<String, String> getPolicyUrl() {
        return policyUrl;
    }

    /**
     * Kept as raw text; this class does no parsing or format check, so the caller must handle text
     * that is not a valid ratio.
     */
    @Nullable
    public final String getRecommendAppPicAdRatio() {
        return recommendAppPicAdRatio;
    }

    @Nullable
    public final List<PixelSppRecommendApp> getRecommendApps() {
        return recommendApps;
    }

    /**
     * Null means unset, which is a separate case from false when unboxing.
     */
    @Nullable
    public final Boolean getRecommendUniversalDebugging() {
        return recommendUniversalDebugging;
    }

    @Nullable
    public final AppUniversal getUniversal() {
        return universal;
    }

    public final void setAd(@Nullable AdData ad) {
        this.ad = ad;
    }

    /**
     * Stores the caller's map without copying, so later edits to that map show up here.
     */
    public final void setAgreementUrl(@Nullable Map<String, String> agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public final void setNotRecommendApps(@Nullable List<String> notRecommendApps) {
        this.notRecommendApps = notRecommendApps;
    }

    /**
     * Stores the list reference as given; passing null clears the picture ads.
     */
    public final void setPicAds(@Nullable List<PixelSppPicAd> picAds) {
        this.picAds = picAds;
    }

    public final void setPolicyUrl(@Nullable Map<String, String> policyUrl) {
        this.policyUrl = policyUrl;
    }

    public final void setRecommendAppPicAdRatio(@Nullable String recommendAppPicAdRatio) {
        this.recommendAppPicAdRatio = recommendAppPicAdRatio;
    }

    public final void setRecommendApps(@Nullable List<PixelSppRecommendApp> recommendApps) {
        this.recommendApps = recommendApps;
    }

    public final void setRecommendUniversalDebugging(@Nullable Boolean recommendUniversalDebugging) {
        this.recommendUniversalDebugging = recommendUniversalDebugging;
    }

    public final void setUniversal(@Nullable AppUniversal universal) {
        this.universal = universal;
    }
}

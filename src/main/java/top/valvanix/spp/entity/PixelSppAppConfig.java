/*
 * Holds the app configuration as nullable fields with plain getters, and setters for most of them.
 * It has no defaults and no validation, so every getter can return null and each caller must check
 * before use. Four fields can only be read here because they have no setter: baseUrl,
 * availableAdPlatform, sdkListUrl and personalInfoCollectionListUrl. The setters store the passed
 * list or map reference itself, so later changes to that object show through the getters.
 */
package top.valvanix.spp.entity;

import org.jetbrains.annotations.Nullable;

import cn.wandersnail.ad.core.AdData;
import cn.wandersnail.internal.api.entity.resp.AppUniversal;

import java.util.List;
import java.util.Map;

public final class PixelSppAppConfig {
    @Nullable
    private AppUniversal universal;
    /**
     * A boxed Boolean, so there are three states: null (not set), true and false. Callers that
     * unbox it without a null check will throw.
     */
    @Nullable
    private Boolean recommendUniversalDebugging;
    @Nullable
    private AdData ad;
    /**
     * Plain strings, unlike the structured PixelSppRecommendApp entries in recommendApps. How each
     * string is matched against an app is up to the caller.
     */
    @Nullable
    private List<String> notRecommendApps;
    @Nullable
    private List<PixelSppRecommendApp> recommendApps;
    @Nullable
    private List<PixelSppPicAd> picAds;
    /**
     * Read-only here: no setter exists, so it stays null unless it is filled by something other
     * than this class's methods.
     */
    @Nullable
    private String baseUrl;
    /**
     * Both URL maps are stored and returned as given. Looking up a particular key and falling back
     * when it is absent is left to callers.
     */
    @Nullable
    private Map<String, String> policyUrl;
    @Nullable
    private Map<String, String> agreementUrl;
    @Nullable
    private PixelSppNotice notice;
    /**
     * Kept as a string even though it is named as a ratio. Parsing it into numbers, and handling
     * null or malformed text, happens wherever it is used.
     */
    @Nullable
    private String recommendAppPicAdRatio;

    /** Ad platforms usable per channel ("default" for the rest), as the server config names them. */
    @Nullable
    private Map<String, String> availableAdPlatform;

    /**
     * Returns the stored map itself, not a copy, so a caller that modifies it changes what every
     * other reader sees.
     */
    @Nullable
    public final Map<String, String> getAvailableAdPlatform() {
        return this.availableAdPlatform;
    }

    /** Third-party SDK list page and personal-information collection list page, per channel ("default" for the rest). */
    @Nullable
    private Map<String, String> sdkListUrl;
    @Nullable
    private Map<String, String> personalInfoCollectionListUrl;

    @Nullable
    public final Map<String, String> getSdkListUrl() {
        return this.sdkListUrl;
    }

    @Nullable
    public final Map<String, String> getPersonalInfoCollectionListUrl() {
        return this.personalInfoCollectionListUrl;
    }

    /**
     * Replaces the reference outright; passing null clears the list, and no merging with earlier
     * values takes place.
     */
    public final void setNotRecommendApps(@Nullable List<String> notRecommendApps) {
        this.notRecommendApps = notRecommendApps;
    }

    public final void setRecommendApps(@Nullable List<PixelSppRecommendApp> recommendApps) {
        this.recommendApps = recommendApps;
    }

    @Nullable
    public final List<PixelSppPicAd> getPicAds() {
        return this.picAds;
    }

    public final void setPicAds(@Nullable List<PixelSppPicAd> picAds) {
        this.picAds = picAds;
    }

    @Nullable
    public final AppUniversal getUniversal() {
        return this.universal;
    }

    public final void setUniversal(@Nullable AppUniversal universal) {
        this.universal = universal;
    }

    @Nullable
    public final Boolean getRecommendUniversalDebugging() {
        return this.recommendUniversalDebugging;
    }

    public final void setRecommendUniversalDebugging(@Nullable Boolean recommendUniversalDebugging) {
        this.recommendUniversalDebugging = recommendUniversalDebugging;
    }

    @Nullable
    public final AdData getAd() {
        return this.ad;
    }

    public final void setAd(@Nullable AdData ad) {
        this.ad = ad;
    }

    @Nullable
    public final List<String> getNotRecommendApps() {
        return this.notRecommendApps;
    }

    @Nullable
    public final List<PixelSppRecommendApp> getRecommendApps() {
        return this.recommendApps;
    }

    @Nullable
    public final Map<String, String> getPolicyUrl() {
        return this.policyUrl;
    }

    public final void setPolicyUrl(@Nullable Map<String, String> policyUrl) {
        this.policyUrl = policyUrl;
    }

    @Nullable
    public final Map<String, String> getAgreementUrl() {
        return this.agreementUrl;
    }

    public final void setAgreementUrl(@Nullable Map<String, String> agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    @Nullable
    public final String getRecommendAppPicAdRatio() {
        return this.recommendAppPicAdRatio;
    }

    public final void setRecommendAppPicAdRatio(@Nullable String recommendAppPicAdRatio) {
        this.recommendAppPicAdRatio = recommendAppPicAdRatio;
    }

    @Nullable
    public final String getBaseUrl() {
        return this.baseUrl;
    }

    @Nullable
    public final PixelSppNotice getNotice() {
        return this.notice;
    }

    public final void setNotice(@Nullable PixelSppNotice notice) {
        this.notice = notice;
    }
}

/*
 * Mutable holder for nine nullable values plus a nested Detail holder for an image URL list and an
 * introduction text, all set through plain accessors with no checks. toString prints seven scalar
 * fields in a fixed order and leaves out detail and highlyRecommended, so two instances that
 * differ only in those two print the same.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RecommendApp {
    @Nullable
    private String defaultDetailUrl;
    @Nullable
    private String description;
    /**
     * Null when no Detail was set; callers must check before reading its list or introduction.
     */
    @Nullable
    private Detail detail;
    @Nullable
    private String detailUrl;
    /**
     * Boxed Boolean with three states: true, false, or null for unset. Using it in an if without a
     * null check throws NullPointerException on unboxing.
     */
    @Nullable
    private Boolean highlyRecommended;
    @Nullable
    private String iconUrl;
    @Nullable
    private String name;
    @Nullable
    private String pkgName;
    @Nullable
    private Integer sortNo;

    /**
     * Static nested class, so a Detail holds no reference to any RecommendApp and can be built or
     * shared on its own.
     */
    public static final class Detail {
        @Nullable
        private List<String> imageUrls;
        @Nullable
        private String introduction;

        @Nullable
        public final List<String> getImageUrls() {
            // Returns the stored list itself, not a copy, so edits made through it change this
            // Detail.
            return this.imageUrls;
        }

        @Nullable
        public final String getIntroduction() {
            return this.introduction;
        }

        public final void setImageUrls(@Nullable List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        public final void setIntroduction(@Nullable String introduction) {
            this.introduction = introduction;
        }
    }

    @Nullable
    public final String getDefaultDetailUrl() {
        return this.defaultDetailUrl;
    }

    @Nullable
    public final String getDescription() {
        return this.description;
    }

    @Nullable
    public final Detail getDetail() {
        return this.detail;
    }

    @Nullable
    public final String getDetailUrl() {
        return this.detailUrl;
    }

    @Nullable
    public final Boolean getHighlyRecommended() {
        return this.highlyRecommended;
    }

    @Nullable
    public final String getIconUrl() {
        return this.iconUrl;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getPkgName() {
        return this.pkgName;
    }

    @Nullable
    public final Integer getSortNo() {
        return this.sortNo;
    }

    public final void setDefaultDetailUrl(@Nullable String defaultDetailUrl) {
        this.defaultDetailUrl = defaultDetailUrl;
    }

    public final void setDescription(@Nullable String description) {
        this.description = description;
    }

    public final void setDetail(@Nullable Detail detail) {
        this.detail = detail;
    }

    public final void setDetailUrl(@Nullable String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public final void setHighlyRecommended(@Nullable Boolean highlyRecommended) {
        this.highlyRecommended = highlyRecommended;
    }

    public final void setIconUrl(@Nullable String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setPkgName(@Nullable String pkgName) {
        this.pkgName = pkgName;
    }

    public final void setSortNo(@Nullable Integer sortNo) {
        this.sortNo = sortNo;
    }

    @Override
    @NonNull
    public String toString() {
        // String concatenation prints null fields as the text null; with only name set to A, the
        // result starts RecommendApp(sort=null, name=A, description=null.
        return "RecommendApp(sort=" + this.sortNo + ", name=" + this.name + ", description=" + this.description + ", pkgName=" + this.pkgName + ", detailUrl=" + this.detailUrl + ", defaultDetailUrl=" + this.defaultDetailUrl + ", iconUrl=" + this.iconUrl + ')';
    }
}

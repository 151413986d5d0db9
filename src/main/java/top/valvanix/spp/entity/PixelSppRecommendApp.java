/*
 * A mutable holder for one recommended-app entry. It stores a sort value, a name, English and
 * Chinese descriptions, a package name, markets, a detail page, an icon and a web-app flag. Every
 * field is nullable with no default or validation. The boxed sort and webApp fields let null mean
 * "not set" as distinct from zero or false. toString prints most fields for debugging.
 */
package top.valvanix.spp.entity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PixelSppRecommendApp {
    /**
     * A boxed Integer, so a comparator that unboxes it throws on null; entries without a sort need
     * explicit handling.
     */
    @Nullable
    private Integer sort;
    @Nullable
    private String name;
    @Nullable
    private String descriptionEn;
    @Nullable
    private String descriptionCn;
    @Nullable
    private String packageName;
    /**
     * A single string, not a list; splitting it into several markets, if that is needed, is the
     * caller's job.
     */
    @Nullable
    private String markets;
    @Nullable
    private String detailUrl;
    @Nullable
    private String iconUrl;
    /**
     * Null, true and false are all possible. Code testing it with a plain if must unbox safely,
     * for example with Boolean.TRUE.equals.
     */
    @Nullable
    private Boolean webApp;

    @Nullable
    public final Integer getSort() {
        return this.sort;
    }

    public final void setSort(@Nullable Integer sort) {
        this.sort = sort;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final String getDescriptionEn() {
        return this.descriptionEn;
    }

    public final void setDescriptionEn(@Nullable String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    @Nullable
    public final String getDescriptionCn() {
        return this.descriptionCn;
    }

    public final void setDescriptionCn(@Nullable String descriptionCn) {
        this.descriptionCn = descriptionCn;
    }

    @Nullable
    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(@Nullable String packageName) {
        this.packageName = packageName;
    }

    @Nullable
    public final String getMarkets() {
        return this.markets;
    }

    public final void setMarkets(@Nullable String markets) {
        this.markets = markets;
    }

    @Nullable
    public final String getDetailUrl() {
        return this.detailUrl;
    }

    public final void setDetailUrl(@Nullable String detailUrl) {
        this.detailUrl = detailUrl;
    }

    @Nullable
    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final void setIconUrl(@Nullable String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Nullable
    public final Boolean getWebApp() {
        return this.webApp;
    }

    public final void setWebApp(@Nullable Boolean webApp) {
        this.webApp = webApp;
    }

    @NotNull
    @Override
    public String toString() {
        // The labels are description_en and description_cn rather than the field names. webApp is
        // not printed at all. For example, sort 2 and name "A" with the rest null give
        // "RecommendApp(sort=2, name=A, description_en=null, ...)".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("RecommendApp(sort=");
        stringBuilder.append(this.sort);
        stringBuilder.append(", name=").append(this.name);
        stringBuilder.append(", description_en=").append(this.descriptionEn);
        stringBuilder.append(", description_cn=").append(this.descriptionCn);
        stringBuilder.append(", packageName=").append(this.packageName);
        stringBuilder.append(", markets=").append(this.markets);
        stringBuilder.append(", detailUrl=").append(this.detailUrl);
        stringBuilder.append(", iconUrl=").append(this.iconUrl);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}

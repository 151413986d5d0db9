/*
 * A mutable holder for one picture ad: an image URL, a detail URL and a title. All three start
 * null, nothing is validated, and callers must handle any of them being missing.
 */
package top.valvanix.spp.entity;

import org.jetbrains.annotations.Nullable;

public final class PixelSppPicAd {
    @Nullable
    private String imgUrl;
    @Nullable
    private String detailUrl;
    @Nullable
    private String title;

    @Nullable
    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final void setImgUrl(@Nullable String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Nullable
    public final String getDetailUrl() {
        return this.detailUrl;
    }

    public final void setDetailUrl(@Nullable String detailUrl) {
        this.detailUrl = detailUrl;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }
}

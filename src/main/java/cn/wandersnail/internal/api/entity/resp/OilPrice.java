/*
 * Plain mutable holder for six nullable strings, each read and written only through its own getter
 * and setter. There are no checks, conversions or defaults, so every field stays null until its
 * setter is called.
 */
package cn.wandersnail.internal.api.entity.resp;

import androidx.annotation.Nullable;

public final class OilPrice {
    /**
     * Kept as a String rather than a number, so any text passes through unparsed; callers must
     * convert it themselves and handle null or non-numeric values.
     */
    @Nullable
    private String p0;
    @Nullable
    private String p89;
    @Nullable
    private String p92;
    @Nullable
    private String p95;
    @Nullable
    private String p98;
    @Nullable
    private String prov;

    @Nullable
    public final String getP0() {
        return this.p0;
    }

    @Nullable
    public final String getP89() {
        return this.p89;
    }

    @Nullable
    public final String getP92() {
        return this.p92;
    }

    @Nullable
    public final String getP95() {
        return this.p95;
    }

    @Nullable
    public final String getP98() {
        return this.p98;
    }

    @Nullable
    public final String getProv() {
        return this.prov;
    }

    public final void setP0(@Nullable String p0) {
        this.p0 = p0;
    }

    public final void setP89(@Nullable String p89) {
        this.p89 = p89;
    }

    public final void setP92(@Nullable String p92) {
        this.p92 = p92;
    }

    public final void setP95(@Nullable String p95) {
        this.p95 = p95;
    }

    public final void setP98(@Nullable String p98) {
        this.p98 = p98;
    }

    public final void setProv(@Nullable String prov) {
        this.prov = prov;
    }
}

/*
 * Mutable holder for an Integer id and two strings, name and url, each nullable and set without
 * any check; the url text is stored as given and never parsed or validated.
 */
package cn.wandersnail.internal.api.entity.resp;

import androidx.annotation.Nullable;

public final class PhoneWebTool {
    @Nullable
    private Integer id;
    @Nullable
    private String name;
    @Nullable
    private String url;

    @Nullable
    public final Integer getId() {
        return this.id;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    public final void setId(@Nullable Integer id) {
        this.id = id;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setUrl(@Nullable String url) {
        this.url = url;
    }
}

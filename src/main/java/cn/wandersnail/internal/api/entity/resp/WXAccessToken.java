/*
 * Mutable holder for three nullable strings, mapped to and from JSON by Gson.
 */
package cn.wandersnail.internal.api.entity.resp;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class WXAccessToken {
    @Nullable
    private String accessToken;
    @SerializedName("openid")
    @Nullable
    private String openId;
    @SerializedName("unionid")
    @Nullable
    private String unionId;

    @Nullable
    public final String getAccessToken() {
        return this.accessToken;
    }

    @Nullable
    public final String getOpenId() {
        return this.openId;
    }

    @Nullable
    public final String getUnionId() {
        return this.unionId;
    }

    public final void setAccessToken(@Nullable String accessToken) {
        this.accessToken = accessToken;
    }

    public final void setOpenId(@Nullable String openId) {
        this.openId = openId;
    }

    public final void setUnionId(@Nullable String unionId) {
        this.unionId = unionId;
    }
}

/*
 * Adds one nullable token field to OpenPlatformUserInfo; getAccessToken returns null until
 * setAccessToken stores a value, and passing null clears it again.
 */
package cn.wandersnail.internal.api.entity.req;

import androidx.annotation.Nullable;

/**
 * 使用access_token授权登录入参
 */
public final class AccessTokenLoginBody extends OpenPlatformUserInfo {
    /** 授权后拿到的令牌 */
    @Nullable
    private String accessToken;

    @Nullable
    public final String getAccessToken() {
        return accessToken;
    }

    public final void setAccessToken(@Nullable String accessToken) {
        this.accessToken = accessToken;
    }

}

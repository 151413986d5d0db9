package cn.wandersnail.internal.api.entity.req;

import annotation.Nullable2;

/**
 * 使用access_token授权登录入参
 */
public final class AccessTokenLoginBody extends OpenPlatformUserInfo {
    /** 授权后拿到的令牌 */
    @Nullable2
    private String accessToken;

    /**
     * Null until a token is set; the setter stores whatever it is given, including null.
     */
    @Nullable2
    public final String getAccessToken() {
        return accessToken;
    }

    public final void setAccessToken(@Nullable2 String accessToken) {
        this.accessToken = accessToken;
    }

}

/*
 * Carries a login result through plain getters and setters; nothing here checks that the token is
 * present.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.List;

/**
 * Result of a login: the session token, the user and the accounts bound to them.
 */
public class LoginVO {
    private String token;
    private UserInfo userInfo;
    /**
     * Returned by reference, not copied.
     */
    private List<BoundAccount> boundAccounts;
    private String loginType;
    /**
     * Primitive boolean, so it reads false when never set. Its accessors drop the is prefix, so
     * the bean property is named regInvited while the field is named isRegInvited.
     */
    private boolean isRegInvited;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<BoundAccount> getBoundAccounts() {
        return boundAccounts;
    }

    public void setBoundAccounts(List<BoundAccount> boundAccounts) {
        this.boundAccounts = boundAccounts;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public boolean isRegInvited() {
        return isRegInvited;
    }

    public void setRegInvited(boolean isRegInvited) {
        this.isRegInvited = isRegInvited;
    }
}

/*
 * Describes one bound account through plain getters and setters. identityType is a free string, so
 * nothing here limits it to a fixed set of account kinds.
 */
package cn.wandersnail.internal.api.entity.resp;

/**
 * An account (email, QQ, WeChat, ...) bound to a user; currentLogin marks the one used for this login.
 */
public class BoundAccount {
    private String identityType;
    private String identifier;
    private String nickname;
    /**
     * Boxed Boolean, so it reads null when absent, and unboxing it directly would then throw.
     */
    private Boolean currentLogin;

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Boolean getCurrentLogin() {
        return currentLogin;
    }

    public void setCurrentLogin(Boolean currentLogin) {
        this.currentLogin = currentLogin;
    }
}

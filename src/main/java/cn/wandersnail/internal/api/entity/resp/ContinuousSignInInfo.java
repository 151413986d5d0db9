/*
 * Pairs the sign-in rule with the user's streak record. Both are held by reference, and either may
 * be null when not set.
 */
package cn.wandersnail.internal.api.entity.resp;

/**
 * Sign-in rule and the user's streak.
 */
public class ContinuousSignInInfo {
    private ContinuousSignInConfig config;
    private ContinuousSignInRecord record;

    public ContinuousSignInConfig getConfig() {
        return config;
    }

    public void setConfig(ContinuousSignInConfig config) {
        this.config = config;
    }

    public ContinuousSignInRecord getRecord() {
        return record;
    }

    public void setRecord(ContinuousSignInRecord record) {
        this.record = record;
    }
}

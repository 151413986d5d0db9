/*
 * Holds the sign-in rule through plain getters and setters; nothing here checks that signInDays is
 * positive or that an award is set when enabled is true.
 */
package cn.wandersnail.internal.api.entity.resp;

/**
 * Daily sign-in rule: signInDays days in a row give awardVipDays of VIP.
 */
public class ContinuousSignInConfig {
    private Boolean enabled;
    private Integer signInDays;
    /**
     * A Double, so an award of part of a day fits.
     */
    private Double awardVipDays;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getSignInDays() {
        return signInDays;
    }

    public void setSignInDays(Integer signInDays) {
        this.signInDays = signInDays;
    }

    public Double getAwardVipDays() {
        return awardVipDays;
    }

    public void setAwardVipDays(Double awardVipDays) {
        this.awardVipDays = awardVipDays;
    }
}

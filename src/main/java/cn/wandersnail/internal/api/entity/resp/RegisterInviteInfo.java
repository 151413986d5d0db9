/*
 * Holds the user's invite code, three reward amounts and the invite list through plain getters and
 * setters; nothing here computes or checks the amounts.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.List;

/**
 * The user's invite code, the invite rewards and the users invited.
 */
public class RegisterInviteInfo {
    /**
     * A plain string that is not checked for format or length.
     */
    private String code;
    /**
     * The three bonuses are separate boxed Floats; each may be null and can hold part of a day.
     */
    private Float inviterBonusVipDays;
    private Float inviteeBonusVipDays;
    private Float inviterSignInBonusVipDays;
    /**
     * Returned by reference, not copied, and null when never set.
     */
    private List<RegisterInviteRecord> records;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Float getInviterBonusVipDays() {
        return inviterBonusVipDays;
    }

    public void setInviterBonusVipDays(Float inviterBonusVipDays) {
        this.inviterBonusVipDays = inviterBonusVipDays;
    }

    public Float getInviteeBonusVipDays() {
        return inviteeBonusVipDays;
    }

    public void setInviteeBonusVipDays(Float inviteeBonusVipDays) {
        this.inviteeBonusVipDays = inviteeBonusVipDays;
    }

    public Float getInviterSignInBonusVipDays() {
        return inviterSignInBonusVipDays;
    }

    public void setInviterSignInBonusVipDays(Float inviterSignInBonusVipDays) {
        this.inviterSignInBonusVipDays = inviterSignInBonusVipDays;
    }

    public List<RegisterInviteRecord> getRecords() {
        return records;
    }

    public void setRecords(List<RegisterInviteRecord> records) {
        this.records = records;
    }
}

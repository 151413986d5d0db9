/*
 * Holds one invite award through plain getters and setters; reason is a boxed Integer that nothing
 * here checks against its three known values.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.Date;

/**
 * An invite award: reason 1 register, 2 sign-in, 3 payment of the invited user.
 */
public class RegisterInviteAwardRecordItem {
    private String nickname;
    private Date time;
    private Integer reason;
    /**
     * Boxed Float, so part of a day fits, and an absent value reads null.
     */
    private Float days;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Integer getReason() {
        return reason;
    }

    public void setReason(Integer reason) {
        this.reason = reason;
    }

    public Float getDays() {
        return days;
    }

    public void setDays(Float days) {
        this.days = days;
    }
}

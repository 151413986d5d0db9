/*
 * Holds the nickname and registration time of one invited user; the Date is handed out as the same
 * mutable instance.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.Date;

/**
 * A user who registered with the invite code.
 */
public class RegisterInviteRecord {
    private String nickname;
    private Date time;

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
}

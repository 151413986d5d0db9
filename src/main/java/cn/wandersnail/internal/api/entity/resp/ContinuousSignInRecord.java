/*
 * Holds the streak length and the time of the last sign-in through plain getters and setters.
 */
package cn.wandersnail.internal.api.entity.resp;

/**
 * A user's sign-in streak.
 */
public class ContinuousSignInRecord {
    private Integer count;
    /**
     * A boxed Long number, not a Date.
     */
    private Long lastSignInTime;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Long getLastSignInTime() {
        return lastSignInTime;
    }

    public void setLastSignInTime(Long lastSignInTime) {
        this.lastSignInTime = lastSignInTime;
    }
}

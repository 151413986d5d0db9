/*
 * Pairs the review reward with the user's list of reviews; the reward is a nullable Float, and the
 * list is returned by reference, not copied.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.List;

/**
 * Review-for-reward rule and the user's submitted reviews.
 */
public class ScoreSubmitConfig {
    private Float awardVipDays;
    private List<ScoreReviewRecord> reviewRecords;

    public Float getAwardVipDays() {
        return awardVipDays;
    }

    public void setAwardVipDays(Float awardVipDays) {
        this.awardVipDays = awardVipDays;
    }

    public List<ScoreReviewRecord> getReviewRecords() {
        return reviewRecords;
    }

    public void setReviewRecords(List<ScoreReviewRecord> reviewRecords) {
        this.reviewRecords = reviewRecords;
    }
}

package cn.wandersnail.internal.api.entity.resp;

/**
 * Result of a sign-in: awarded when the streak earned the award.
 */
public class ContinuousSignInResult {
    private Boolean awarded;
    private ContinuousSignInRecord record;

    public Boolean getAwarded() {
        return awarded;
    }

    public void setAwarded(Boolean awarded) {
        this.awarded = awarded;
    }

    public ContinuousSignInRecord getRecord() {
        return record;
    }

    public void setRecord(ContinuousSignInRecord record) {
        this.record = record;
    }
}

/*
 * Holds one submitted review through plain getters and setters; status and market are free
 * strings, so no set of values is enforced here.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.Date;

/**
 * A submitted review (status PROCESSING while it is checked).
 */
public class ScoreReviewRecord {
    private String market;
    private String content;
    /**
     * A plain String, not an enum, so any value the caller sets is kept.
     */
    private String status;
    private Date createTime;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}

/*
 * Holds the text and time of one reply; the Date is returned as the same mutable instance, not a
 * copy.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.Date;

/**
 * A reply to a feedback.
 */
public class FeedbackEntry {
    private String content;
    private Date createTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}

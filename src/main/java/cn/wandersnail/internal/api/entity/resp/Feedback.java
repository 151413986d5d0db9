/*
 * Holds one feedback and its list of replies through plain getters and setters.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.Date;
import java.util.List;

/**
 * A feedback of the user and its replies.
 */
public class Feedback {
    private String id;
    private String content;
    private Date createTime;
    /**
     * Stored and returned by reference, so changes to the returned list show here; it is null
     * rather than empty when no list was set.
     */
    private List<FeedbackEntry> entries;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public List<FeedbackEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<FeedbackEntry> entries) {
        this.entries = entries;
    }
}

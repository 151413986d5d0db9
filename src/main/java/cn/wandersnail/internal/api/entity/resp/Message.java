/*
 * Holds one message through plain getters and setters; no method here decides who sees it or
 * whether it has expired.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.Date;

/**
 * A message the server sends: to everyone, or to the user targetUserId; detailUrl opens its page.
 */
public class Message {
    /**
     * A boxed Integer id, unlike the String ids of BenefitPackage, Feedback and UserInfo.
     */
    private Integer id;
    private String title;
    private String content;
    private Date createTime;
    /**
     * Stored as given; nothing compares it with the current time or with createTime.
     */
    private Date expirationTime;
    /**
     * A plain string; null and empty are not told apart here.
     */
    private String targetUserId;
    /**
     * Stored unchecked as a string.
     */
    private String detailUrl;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public Date getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(Date expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}

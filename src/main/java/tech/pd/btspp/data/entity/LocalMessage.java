/*
 * Holds one locally stored message as a Room table row: title, content, creation and expiry times,
 * a read flag, a target user and a detail link. Every column is a nullable boxed or reference type
 * with a plain getter and setter. A row can therefore be built field by field, and any column may
 * come back null from the database.
 */
package tech.pd.btspp.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

import androidx.annotation.Nullable;

/**
 * Room stores this class in the table named here. The two Date columns need a type converter
 * registered with the database, because Room cannot store Date by itself.
 */
@Entity(tableName = "LocalMessage")
public final class LocalMessage {
    /**
     * 主键
     */
    @PrimaryKey(autoGenerate = true)
    @Nullable
    private Integer id;
    /**
     * 消息标题
     */
    @Nullable
    private String title;
    /**
     * 消息内容
     */
    @Nullable
    private String content;
    /**
     * 创建时间
     */
    @Nullable
    private Date createTime;
    /**
     * 过期时间
     */
    @Nullable
    private Date expirationTime;
    /**
     * 是否已读
     */
    @Nullable
    private Boolean hasRead;
    /**
     * 消息的目标用户
     */
    @Nullable
    private String targetUserId;
    /**
     * 消息详情URL
     */
    @Nullable
    private String detailUrl;

    /**
     * Stays null until Room inserts the row; with autoGenerate on a boxed key, a null id tells
     * Room to assign the next key.
     */
    @Nullable
    public final Integer getId() {
        return this.id;
    }

    public final void setId(@Nullable Integer id) {
        this.id = id;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public final String getContent() {
        return this.content;
    }

    public final void setContent(@Nullable String content) {
        this.content = content;
    }

    @Nullable
    public final Date getCreateTime() {
        return this.createTime;
    }

    public final void setCreateTime(@Nullable Date createTime) {
        this.createTime = createTime;
    }

    @Nullable
    public final Date getExpirationTime() {
        return this.expirationTime;
    }

    public final void setExpirationTime(@Nullable Date expirationTime) {
        this.expirationTime = expirationTime;
    }

    /**
     * Has three states, null, true or false, so callers must check for null before unboxing.
     */
    @Nullable
    public final Boolean getHasRead() {
        return this.hasRead;
    }

    public final void setHasRead(@Nullable Boolean hasRead) {
        this.hasRead = hasRead;
    }

    @Nullable
    public final String getTargetUserId() {
        return this.targetUserId;
    }

    public final void setTargetUserId(@Nullable String targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Nullable
    public final String getDetailUrl() {
        return this.detailUrl;
    }

    public final void setDetailUrl(@Nullable String detailUrl) {
        this.detailUrl = detailUrl;
    }
}

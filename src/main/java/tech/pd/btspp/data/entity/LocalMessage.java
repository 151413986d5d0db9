package tech.pd.btspp.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

import annotations.Nullable2;

/**
 * Room entity for the LocalMessage table. Every column, the primary key included, is a nullable
 * wrapper type, so check each getter for null before unboxing. Room needs a registered type
 * converter to store the Date columns.
 */
@Entity(tableName = "LocalMessage")
public final class LocalMessage {
    /**
     * 主键
     */
    @PrimaryKey
    @Nullable2
    private Integer id;
    /**
     * 消息标题
     */
    @Nullable2
    private String title;
    /**
     * 消息内容
     */
    @Nullable2
    private String content;
    /**
     * 创建时间
     */
    @Nullable2
    private Date createTime;
    /**
     * 过期时间
     */
    @Nullable2
    private Date expirationTime;
    /**
     * 是否已读
     */
    @Nullable2
    private Boolean hasRead;
    /**
     * 消息的目标用户
     */
    @Nullable2
    private String targetUserId;
    /**
     * 消息详情URL
     */
    @Nullable2
    private String detailUrl;

    /**
     * Primary key. Two messages with the same id conflict on insert, and the DAO's conflict
     * strategy decides what happens.
     */
    @Nullable2
    public final Integer getId() {
        return this.id;
    }

    public final void setId(@Nullable2 Integer id) {
        this.id = id;
    }

    @Nullable2
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable2 String title) {
        this.title = title;
    }

    @Nullable2
    public final String getContent() {
        return this.content;
    }

    public final void setContent(@Nullable2 String content) {
        this.content = content;
    }

    @Nullable2
    public final Date getCreateTime() {
        return this.createTime;
    }

    public final void setCreateTime(@Nullable2 Date createTime) {
        this.createTime = createTime;
    }

    @Nullable2
    public final Date getExpirationTime() {
        return this.expirationTime;
    }

    public final void setExpirationTime(@Nullable2 Date expirationTime) {
        this.expirationTime = expirationTime;
    }

    /**
     * Null here is distinct from false. Unboxing a null value into a boolean throws
     * NullPointerException.
     */
    @Nullable2
    public final Boolean getHasRead() {
        return this.hasRead;
    }

    public final void setHasRead(@Nullable2 Boolean hasRead) {
        this.hasRead = hasRead;
    }

    @Nullable2
    public final String getTargetUserId() {
        return this.targetUserId;
    }

    public final void setTargetUserId(@Nullable2 String targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Nullable2
    public final String getDetailUrl() {
        return this.detailUrl;
    }

    public final void setDetailUrl(@Nullable2 String detailUrl) {
        this.detailUrl = detailUrl;
    }
}

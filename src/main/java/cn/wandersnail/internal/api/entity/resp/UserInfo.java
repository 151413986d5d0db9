/*
 * Holds a user's profile through plain getters and setters. Its profile fields match those of
 * OpenPlatformUserInfo, with an id and a creation time added.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.Date;

/**
 * A user's profile.
 */
public class UserInfo {
    /**
     * A String id; nothing here checks that it is set.
     */
    private String id;
    private String nickname;
    private String figureUrl;
    /**
     * Boxed Integer, so it may be null; nothing here checks its value.
     */
    private Integer sex;
    private String province;
    private String city;
    /**
     * Returned as the same mutable Date instance, so changing it changes this object.
     */
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureUrl() {
        return figureUrl;
    }

    public void setFigureUrl(String figureUrl) {
        this.figureUrl = figureUrl;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}

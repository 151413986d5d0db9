/*
 * Carries the profile fields of an open platform login through plain getters and setters, which
 * store and return values unchanged.
 */
package cn.wandersnail.internal.api.entity.req;

/**
 * Profile of a user from an open platform login (QQ, Weibo): sex 1 male, 2 female.
 */
public class OpenPlatformUserInfo {
    private String nickname;
    /**
     * Boxed Integer, so an absent sex stays null rather than 0; nothing here limits it to 1 or 2.
     */
    private Integer sex;
    private String province;
    private String city;
    /**
     * Kept as a plain string; its format is not checked.
     */
    private String figureUrl;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getFigureUrl() {
        return figureUrl;
    }

    public void setFigureUrl(String figureUrl) {
        this.figureUrl = figureUrl;
    }
}

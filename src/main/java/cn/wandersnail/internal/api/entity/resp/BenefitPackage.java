/*
 * Describes one benefit package through plain getters and setters; no method checks that type is 1
 * or 2 or that the dates are in order.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.Date;

/**
 * A benefit package: type 1 VIP time, 2 offline use licence.
 */
public class BenefitPackage {
    private String id;
    private String name;
    private Integer type;
    /**
     * Boxed Float, so a fractional number of days fits, and an absent value reads null.
     */
    private Float days;
    /**
     * Dates are mutable java.util.Date objects handed out as the same instance, so a caller that
     * changes one also changes this object.
     */
    private Date createTime;
    private Date expireTime;
    private Boolean canTransfer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Float getDays() {
        return days;
    }

    public void setDays(Float days) {
        this.days = days;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public Boolean getCanTransfer() {
        return canTransfer;
    }

    public void setCanTransfer(Boolean canTransfer) {
        this.canTransfer = canTransfer;
    }
}

/*
 * Mutable holder for six nullable values (three Strings, two Integers and a Long). Each has a
 * getter and an unchecked setter, so any field can be left at null or reset to null.
 */
package cn.wandersnail.internal.api.entity.resp;

import androidx.annotation.Nullable;

public final class PhoneNumState {
    @Nullable
    private String area;
    /**
     * chargesStatus and status are boxed Integers with no range check; null means not set, which
     * is separate from any code the caller gives meaning to.
     */
    @Nullable
    private Integer chargesStatus;
    /**
     * Boxed Long, so an unset lastTime is null, not 0; unboxing it unchecked throws
     * NullPointerException.
     */
    @Nullable
    private Long lastTime;
    @Nullable
    private String mobile;
    @Nullable
    private String numberType;
    @Nullable
    private Integer status;

    @Nullable
    public final String getArea() {
        return this.area;
    }

    @Nullable
    public final Integer getChargesStatus() {
        return this.chargesStatus;
    }

    @Nullable
    public final Long getLastTime() {
        return this.lastTime;
    }

    @Nullable
    public final String getMobile() {
        return this.mobile;
    }

    @Nullable
    public final String getNumberType() {
        return this.numberType;
    }

    @Nullable
    public final Integer getStatus() {
        return this.status;
    }

    public final void setArea(@Nullable String area) {
        this.area = area;
    }

    public final void setChargesStatus(@Nullable Integer chargesStatus) {
        this.chargesStatus = chargesStatus;
    }

    public final void setLastTime(@Nullable Long lastTime) {
        this.lastTime = lastTime;
    }

    public final void setMobile(@Nullable String mobile) {
        this.mobile = mobile;
    }

    public final void setNumberType(@Nullable String numberType) {
        this.numberType = numberType;
    }

    public final void setStatus(@Nullable Integer status) {
        this.status = status;
    }
}

/*
 * Mutable holder for a pay method name, a maximum discount ratio and a sort number, all nullable
 * and set without checks.
 */
package cn.wandersnail.internal.api.entity.resp;

import androidx.annotation.Nullable;

public final class SupportedPayMethod {
    /**
     * Boxed Float with no range check, so any float, including negatives or NaN, is stored as
     * given; null means unset.
     */
    @Nullable
    private Float maxDiscountRatio;
    @Nullable
    private String payMethod;
    @Nullable
    private Integer sortNo;

    @Nullable
    public final Float getMaxDiscountRatio() {
        return this.maxDiscountRatio;
    }

    @Nullable
    public final String getPayMethod() {
        return this.payMethod;
    }

    @Nullable
    public final Integer getSortNo() {
        return this.sortNo;
    }

    public final void setMaxDiscountRatio(@Nullable Float maxDiscountRatio) {
        this.maxDiscountRatio = maxDiscountRatio;
    }

    public final void setPayMethod(@Nullable String payMethod) {
        this.payMethod = payMethod;
    }

    public final void setSortNo(@Nullable Integer sortNo) {
        this.sortNo = sortNo;
    }
}

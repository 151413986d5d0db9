/*
 * Mutable holder for five boxed, nullable values, with a getter and a plain setter for each field
 * and no validation or derived values.
 */
package cn.wandersnail.internal.api.entity.resp;

import androidx.annotation.Nullable;

public final class OrderInfo {
    /**
     * Boxed Double rather than double, so an absent amount stays null instead of reading as 0.0;
     * unboxing it without a null check throws NullPointerException.
     */
    @Nullable
    private Double amount;
    @Nullable
    private String goodsName;
    @Nullable
    private Integer goodsType;
    @Nullable
    private String orderId;
    /**
     * Boxed Long, so null means unset, which is distinct from 0.
     */
    @Nullable
    private Long paymentTime;

    @Nullable
    public final Double getAmount() {
        return this.amount;
    }

    @Nullable
    public final String getGoodsName() {
        return this.goodsName;
    }

    @Nullable
    public final Integer getGoodsType() {
        return this.goodsType;
    }

    @Nullable
    public final String getOrderId() {
        return this.orderId;
    }

    @Nullable
    public final Long getPaymentTime() {
        return this.paymentTime;
    }

    public final void setAmount(@Nullable Double amount) {
        this.amount = amount;
    }

    public final void setGoodsName(@Nullable String goodsName) {
        this.goodsName = goodsName;
    }

    public final void setGoodsType(@Nullable Integer goodsType) {
        this.goodsType = goodsType;
    }

    public final void setOrderId(@Nullable String orderId) {
        this.orderId = orderId;
    }

    public final void setPaymentTime(@Nullable Long paymentTime) {
        this.paymentTime = paymentTime;
    }
}

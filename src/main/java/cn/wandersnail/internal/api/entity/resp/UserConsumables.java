/*
 * Mutable holder linking a String userId, an Integer goodsId and an Integer num, plus its own
 * Integer id; every field is nullable and set with no validation.
 */
package cn.wandersnail.internal.api.entity.resp;

import androidx.annotation.Nullable;

public final class UserConsumables {
    @Nullable
    private Integer goodsId;
    @Nullable
    private Integer id;
    /**
     * Boxed Integer with no lower bound, so a zero, negative or null count is stored as given.
     */
    @Nullable
    private Integer num;
    @Nullable
    private String userId;

    @Nullable
    public final Integer getGoodsId() {
        return this.goodsId;
    }

    @Nullable
    public final Integer getId() {
        return this.id;
    }

    @Nullable
    public final Integer getNum() {
        return this.num;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    public final void setGoodsId(@Nullable Integer goodsId) {
        this.goodsId = goodsId;
    }

    public final void setId(@Nullable Integer id) {
        this.id = id;
    }

    public final void setNum(@Nullable Integer num) {
        this.num = num;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }
}

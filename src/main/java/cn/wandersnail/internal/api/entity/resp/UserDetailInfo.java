/*
 * Extends UserInfo with two more nullable values, a list of OrderInfo entries and a VipInfo. Each
 * is stored and returned as the same object the caller passed in, with no copy.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.List;

import androidx.annotation.Nullable;

public final class UserDetailInfo extends UserInfo {
    @Nullable
    private List<OrderInfo> recentOrderList;
    @Nullable
    private VipInfo vipInfo;

    @Nullable
    public final List<OrderInfo> getRecentOrderList() {
        return this.recentOrderList;
    }

    @Nullable
    public final VipInfo getVipInfo() {
        return this.vipInfo;
    }

    public final void setRecentOrderList(@Nullable List<OrderInfo> recentOrderList) {
        this.recentOrderList = recentOrderList;
    }

    public final void setVipInfo(@Nullable VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }
}

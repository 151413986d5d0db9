/*
 * Holds two nullable pieces of app configuration, an AdData2 and an AppUniversal, behind plain
 * getters and setters. Nothing is validated, so callers must handle either one being null until it
 * is set.
 */
package tech.pd.btspp.entity;

import cn.wandersnail.internal.api.entity.resp.AdData2;
import cn.wandersnail.internal.api.entity.resp.AppUniversal;

import androidx.annotation.Nullable;

/**
 * 应用配置
 *
 */
public final class AppConfig {
    @Nullable
    private AdData2 adData;
    @Nullable
    private AppUniversal universal;

    @Nullable
    public final AdData2 getAdData() {
        return adData;
    }

    @Nullable
    public final AppUniversal getUniversal() {
        return universal;
    }

    public final void setAdData(@Nullable AdData2 adData) {
        this.adData = adData;
    }

    public final void setUniversal(@Nullable AppUniversal universal) {
        this.universal = universal;
    }
}

/*
 * Extends PixelSppResp with a nullable Boolean payload, so callers must treat null as a third
 * state distinct from true and false.
 */
package tech.pd.btspp.data.entity;

import androidx.annotation.Nullable;

public final class PixelSppAdCanShowResp extends PixelSppResp {
    @Nullable
    private Boolean data;

    @Nullable
    public final Boolean getData() {
        return this.data;
    }

    public final void setData(@Nullable Boolean data) {
        this.data = data;
    }

}

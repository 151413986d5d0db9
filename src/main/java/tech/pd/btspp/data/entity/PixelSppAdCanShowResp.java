package tech.pd.btspp.data.entity;

import annotation.Nullable2;

/**
 * data is a nullable Boolean, so check it for null before unboxing to a primitive.
 */
public final class PixelSppAdCanShowResp extends PixelSppResp {
    @Nullable2
    private Boolean data;

    @Nullable2
    public final Boolean getData() {
        return this.data;
    }

    public final void setData(@Nullable2 Boolean data) {
        this.data = data;
    }

}

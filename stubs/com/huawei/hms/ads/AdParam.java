// Stand-in for the Huawei HMS ads SDK ad request (bidding slots, max wait, currency) and its error codes.
package com.huawei.hms.ads;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdParam {
    public static final class ErrorCode {
        public static final int NO_AD = 3;
    }

    private final Map<String, BiddingParam> biddingParams;
    private final int tMax;

    private AdParam(Builder builder) {
        biddingParams = builder.biddingParams;
        tMax = builder.tMax;
    }

    public Map<String, BiddingParam> getBiddingParams() {
        return biddingParams;
    }

    public int getTMax() {
        return tMax;
    }

    public static final class Builder {
        private final Map<String, BiddingParam> biddingParams = new HashMap<>();
        private int tMax;

        public Builder addBiddingParamMap(String slotId, BiddingParam param) {
            biddingParams.put(slotId, param);
            return this;
        }

        public Builder setTMax(int tMax) {
            this.tMax = tMax;
            return this;
        }

        public Builder setCur(List<String> cur) {
            return this;
        }

        public AdParam build() {
            return new AdParam(this);
        }
    }
}

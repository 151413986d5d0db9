// Stand-in for the Huawei HMS ads SDK ad request (bidding slots, max wait, currency) and its error codes.
package com.huawei.hms.ads;

import java.util.List;

public final class AdParam {
    public static final class ErrorCode {
        public static final int NO_AD = 3;
    }

    private AdParam() {
    }

    public static final class Builder {
        public Builder addBiddingParamMap(String slotId, BiddingParam param) {
            return this;
        }

        public Builder setTMax(int tMax) {
            return this;
        }

        public Builder setCur(List<String> cur) {
            return this;
        }

        public AdParam build() {
            return new AdParam();
        }
    }
}

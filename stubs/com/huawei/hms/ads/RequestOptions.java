// Stand-in for the Huawei HMS ads SDK request options (personalisation flags, currency).
package com.huawei.hms.ads;

import java.util.List;

public final class RequestOptions {
    private final int nonPersonalizedAd;
    private final int hwNonPersonalizedAd;
    private final List<String> cur;

    private RequestOptions(Builder builder) {
        nonPersonalizedAd = builder.nonPersonalizedAd;
        hwNonPersonalizedAd = builder.hwNonPersonalizedAd;
        cur = builder.cur;
    }

    public Integer getNonPersonalizedAd() {
        return nonPersonalizedAd;
    }

    public Integer getHwNonPersonalizedAd() {
        return hwNonPersonalizedAd;
    }

    public Builder toBuilder() {
        return new Builder().setNonPersonalizedAd(nonPersonalizedAd).setHwNonPersonalizedAd(hwNonPersonalizedAd).setCur(cur);
    }

    public static final class Builder {
        private int nonPersonalizedAd;
        private int hwNonPersonalizedAd;
        private List<String> cur;

        public Builder setNonPersonalizedAd(int value) {
            nonPersonalizedAd = value;
            return this;
        }

        public Builder setHwNonPersonalizedAd(int value) {
            hwNonPersonalizedAd = value;
            return this;
        }

        public Builder setCur(List<String> cur) {
            this.cur = cur;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}

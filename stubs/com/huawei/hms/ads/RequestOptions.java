// Stand-in for the Huawei HMS ads SDK request options (personalisation flags, currency).
package com.huawei.hms.ads;

import java.util.List;

public final class RequestOptions {
    private final Builder builder;

    private RequestOptions(Builder builder) {
        this.builder = builder;
    }

    public Builder toBuilder() {
        return builder;
    }

    public static final class Builder {
        /**
         * Setters here ignore their values; the real builder stores them.
         */
        public Builder setNonPersonalizedAd(int value) {
            return this;
        }

        public Builder setHwNonPersonalizedAd(int value) {
            return this;
        }

        public Builder setCur(List<String> cur) {
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}

// Stand-in for the Huawei HMS ads SDK native ad options.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoConfiguration;

public final class NativeAdConfiguration {
    private NativeAdConfiguration() {
    }

    public static final class Builder {
        /**
         * These setters ignore their values; the SDK's builder keeps them.
         */
        public Builder setChoicesPosition(int position) {
            return this;
        }

        public Builder setVideoConfiguration(VideoConfiguration configuration) {
            return this;
        }

        public Builder setRequestMultiImages(boolean multi) {
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration();
        }
    }
}

// Stand-in for the Huawei HMS ads SDK video options.
package com.huawei.hms.ads;

public final class VideoConfiguration {
    private VideoConfiguration() {
    }

    public static final class Builder {
        /**
         * Setters ignore values, unlike the SDK.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public Builder setAutoPlayNetwork(int autoPlayNetwork) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}

// Stand-in for the Huawei HMS ads SDK video options.
package com.huawei.hms.ads;

public final class VideoConfiguration {
    private final boolean startMuted;
    private final int autoPlayNetwork;

    private VideoConfiguration(Builder builder) {
        startMuted = builder.startMuted;
        autoPlayNetwork = builder.autoPlayNetwork;
    }

    public boolean isStartMuted() {
        return startMuted;
    }

    public int getAutoPlayNetwork() {
        return autoPlayNetwork;
    }

    public static final class Builder {
        private boolean startMuted;
        private int autoPlayNetwork;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public Builder setAutoPlayNetwork(int autoPlayNetwork) {
            this.autoPlayNetwork = autoPlayNetwork;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(this);
        }
    }
}

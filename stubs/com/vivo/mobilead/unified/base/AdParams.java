// Stand-in for the Vivo ads SDK request options.
package com.vivo.mobilead.unified.base;

/**
 * Builder setters here ignore their arguments, unlike Vivo's SDK.
 */
public final class AdParams {
    private AdParams() {
    }

    public static final class Builder {
        public Builder(String positionId) {
        }

        public Builder setWxAppid(String wxAppId) {
            return this;
        }

        public Builder setFetchTimeout(int millis) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public AdParams build() {
            return new AdParams();
        }
    }
}

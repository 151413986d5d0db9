// Stand-in for the Pangle/GroMore SDK ad request.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    private MediationAdSlot mediationAdSlot;

    private AdSlot() {
    }

    public MediationAdSlot getMediationAdSlot() {
        return mediationAdSlot;
    }

    /** Mediation options of a request. */
    public static final class MediationAdSlot {
        private String wxAppId;

        public String getWxAppId() {
            return wxAppId;
        }
    }

    public static final class Builder {
        /**
         * Ignores the code id, unlike the SDK's builder, which keeps it.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}

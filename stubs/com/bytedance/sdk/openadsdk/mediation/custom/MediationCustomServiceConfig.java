// Stand-in for the GroMore mediation config of one custom-ADN slot (slot id, bidding type); the stand-in SDK makes none.
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomServiceConfig {
    public static final int CLIENT_BIDDING = 1;

    private String adnNetworkSlotId;
    private int biddingType;

    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }

    public int getBiddingType() {
        return biddingType;
    }
}

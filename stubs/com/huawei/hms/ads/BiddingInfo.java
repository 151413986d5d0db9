// Stand-in for the Huawei HMS ads SDK bid of a loaded ad (price in yuan, currency); the stand-in has no loaded ad.
package com.huawei.hms.ads;

public class BiddingInfo {
    private Float price;
    private String cur;

    public Float getPrice() {
        return price;
    }

    public String getCur() {
        return cur;
    }
}

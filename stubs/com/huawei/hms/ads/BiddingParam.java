// Stand-in for the Huawei HMS ads SDK bidding parameters of one slot.
package com.huawei.hms.ads;

public class BiddingParam {
}

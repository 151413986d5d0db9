// Stand-in for the Huawei HMS ads SDK reward of a reward video; the stand-in has no video to reward.
package com.huawei.hms.ads.reward;

public class Reward {
    private String name;
    private int amount;

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }
}

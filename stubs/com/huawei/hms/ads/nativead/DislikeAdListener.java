// Stand-in for the Huawei HMS ads SDK "ad closed by the user" listener.
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}

// Stand-in for the Huawei HMS ads SDK entry (version, request options, init); it serves no ad.
package com.huawei.hms.ads;

import android.content.Context;

public final class HwAds {
    private static RequestOptions requestOptions = new RequestOptions.Builder().build();

    public static String getSDKVersion() {
        return "0";
    }

    public static RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public static void setRequestOptions(RequestOptions options) {
        requestOptions = options;
    }

    public static void init(Context context) {
    }
}

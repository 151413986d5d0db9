// Stand-in for the Huawei HMS ads SDK native ad container view.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeView extends FrameLayout {
    public NativeView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd ad) {
    }

    public void destroy() {
        removeAllViews();
    }
}

// Stand-in for the Huawei HMS ads SDK bid-report result listener.
package com.huawei.hms.ads;

public interface ReportUrlListener {
    void reportSuccess();

    void reportFailed(String url, int code);
}

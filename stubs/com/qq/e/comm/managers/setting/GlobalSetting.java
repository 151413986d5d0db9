// Stand-in for the GDT (Tencent ads) SDK global settings.
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {
    public static void setChannel(int channelId) {
    }
}

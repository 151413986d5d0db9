// Stand-in for the GDT (Tencent ads) SDK global settings.
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {
    private static int channel;

    public static void setChannel(int channelId) {
        channel = channelId;
    }

    public static int getChannel() {
        return channel;
    }
}

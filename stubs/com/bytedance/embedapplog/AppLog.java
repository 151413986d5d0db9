// Stand-in for the Pangle SDK's app-log module.
package com.bytedance.embedapplog;

public final class AppLog {
    private static boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static boolean isEnableLog() {
        return enableLog;
    }
}

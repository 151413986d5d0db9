// Stand-in for the Pangle SDK's app-log module.
package com.bytedance.embedapplog;

public final class AppLog {
    public static void setEnableLog(boolean enable) {
    }
}

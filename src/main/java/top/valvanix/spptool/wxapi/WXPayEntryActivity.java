package top.valvanix.spptool.wxapi;

import androidx.compose.runtime.internal.StabilityInferred;

import cn.wandersnail.internal.uicommon.wx.WXEventActivity;

/**
 * Adds nothing of its own; all handling is inherited from WXEventActivity.
 */
@StabilityInferred(parameters = 0)
public final class WXPayEntryActivity extends WXEventActivity {
    public static final int $stable = 8;
}

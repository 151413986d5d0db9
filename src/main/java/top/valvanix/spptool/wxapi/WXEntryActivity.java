package top.valvanix.spptool.wxapi;

import androidx.compose.runtime.internal.StabilityInferred;

import cn.wandersnail.internal.uicommon.wx.WXEventActivity;

/**
 * 微信回调
 */
@StabilityInferred(parameters = 0)
public final class WXEntryActivity extends WXEventActivity {
    /**
     * Adds nothing of its own; all handling is inherited from WXEventActivity.
     */
    public static final int $stable = 8;
}

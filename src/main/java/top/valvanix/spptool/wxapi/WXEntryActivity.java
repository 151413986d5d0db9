/*
 * Adds nothing to PixelSppWXEventActivity, so every behavior it has is inherited from that
 * superclass.
 */
package top.valvanix.spptool.wxapi;

import androidx.compose.runtime.internal.StabilityInferred;

import top.valvanix.spp.wx.PixelSppWXEventActivity;

/**
 * 微信回调
 */
@StabilityInferred(parameters = 0)
public final class WXEntryActivity extends PixelSppWXEventActivity {
    public static final int $stable = 8;
}

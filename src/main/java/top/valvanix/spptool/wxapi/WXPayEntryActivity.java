/*
 * A final activity adding nothing beyond PixelSppWXEventActivity; all its behavior is inherited
 * from it.
 */
package top.valvanix.spptool.wxapi;

import androidx.compose.runtime.internal.StabilityInferred;

import top.valvanix.spp.wx.PixelSppWXEventActivity;

@StabilityInferred(parameters = 0)
public final class WXPayEntryActivity extends PixelSppWXEventActivity {
    public static final int $stable = 8;
}

/*
 * Measures time from start and checks it on each tick of a repeating timer. Once five minutes have
 * passed it stops the timer and then posts a fixed string event on the default EventBus. start
 * records the entry time, so calling start again restarts the wait.
 */
package tech.pd.btspp.helper;

import androidx.compose.runtime.internal.StabilityInferred;

import cn.wandersnail.commons.base.entity.AbstractTimer;

import org.greenrobot.eventbus.EventBus;

import androidx.annotation.NonNull;

/**
 * 启动计时后满5分钟，发出加载主界面插屏广告的事件
 *
 */
@StabilityInferred(parameters = 0)
public final class DebugStayTimer {
    public static final int $stable = 8;
    private long enterTime;
    @NonNull
    private final AbstractTimer timer = new AbstractTimer(true) {
        @Override
        public void onTick() {
            // 5 * 60 * 1000L is 300000 ms; for a start at time T, the first tick at or after T +
            // 300000 stops the timer and posts the event.
            if (System.currentTimeMillis() - enterTime >= 5 * 60 * 1000L) {
                stop();
                EventBus.getDefault().post("top.valvanix.spptool.ACTION_LOAD_MAIN_PAGE_INTERSTITIAL_AD");
            }
        }
    };

    /**
     * 启动计时器
     */
    public final void start() {
        // The entry time is set before the timer starts, so the first tick always measures from
        // this call.
        enterTime = System.currentTimeMillis();
        timer.start(1000L, 1000L);
    }

    /**
     * 停止计时器
     */
    public final void stop() {
        timer.stop();
    }
}

/*
 * Turns a bridge call carrying an event type and extra payload into a custom stats event handed to
 * the shared reporter. The two annotated fields must both hold values before handle runs, and the
 * callback learns whether the event was queued.
 */
package com.bytedance.sdk.openadsdk.core.event;

import android.text.TextUtils;

import com.bytedance.sdk.component.bridge.annotation.BridgeModel;
import com.bytedance.sdk.component.bridge.annotation.BridgeParam;
import com.bytedance.sdk.component.bridge.method.BridgeCallback;
import com.bytedance.sdk.component.bridge.method.handler.BridgeMethodHandler;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.stats.model.CustomEvent;
import com.bytedance.sdk.openadsdk.core.stats.model.StatsEvent;
import com.bytedance.sdk.openadsdk.report.task.StatsEventSupplier;

import java.util.Map;

@BridgeModel
public class EventReportTask implements BridgeMethodHandler {

    @BridgeParam(name = "type")
    private String eventType;

    @BridgeParam(name = "event_extra")
    private String eventExtra;

    /**
     * Null and empty strings both fail, because TextUtils.isEmpty treats them alike.
     */
    private boolean isValid() {
        if (TextUtils.isEmpty(eventType)) {
            return false;
        }
        return !TextUtils.isEmpty(eventExtra);
    }

    @Override
    public boolean handle(Map<String, Object> map, Map<String, Object> map2, BridgeCallback callback) {
        // Invalid input still returns true, but it ends with onFinish instead of onSubmit.
        if (!isValid()) {
            callback.onFinish(map2);
            return true;
        }
        // The event is built inside the supplier when the reporter calls create. eventType is also
        // passed separately.
        EventReporter.getInstance().report(new StatsEventSupplier() {
            @Override
            public StatsEvent create() throws Exception {
                return CustomEvent.create().setType(eventType).setEventExtra(eventExtra);
            }
        }, eventType);
        callback.onSubmit(map2);
        return true;
    }

}

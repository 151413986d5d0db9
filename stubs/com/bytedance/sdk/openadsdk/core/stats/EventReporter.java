// Stand-in for the Pangle SDK's statistics reporter: there is no server, so an event is built and logged only.
package com.bytedance.sdk.openadsdk.core.stats;

import android.util.Log;
import com.bytedance.sdk.openadsdk.report.task.StatsEventSupplier;

public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(StatsEventSupplier supplier, String label) {
        try {
            Log.d("EventReporter", label + " -> " + supplier.create());
        } catch (Exception e) {
            Log.w("EventReporter", "event not built: " + e);
        }
    }
}

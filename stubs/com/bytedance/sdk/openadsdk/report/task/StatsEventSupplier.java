// Stand-in for the Pangle SDK's lazy builder of a statistics event.
package com.bytedance.sdk.openadsdk.report.task;

import com.bytedance.sdk.openadsdk.core.stats.model.StatsEvent;

public interface StatsEventSupplier {
    StatsEvent create() throws Exception;
}

// Stand-in for the Pangle SDK's statistics event.
package com.bytedance.sdk.openadsdk.core.stats.model;

public class StatsEvent {
}

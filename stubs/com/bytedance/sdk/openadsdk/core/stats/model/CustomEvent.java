// Stand-in for the Pangle SDK's custom statistics event (type and extra text).
package com.bytedance.sdk.openadsdk.core.stats.model;

public class CustomEvent extends StatsEvent {
    private String type;
    private String eventExtra;

    public static CustomEvent create() {
        return new CustomEvent();
    }

    public CustomEvent setType(String type) {
        this.type = type;
        return this;
    }

    public CustomEvent setEventExtra(String eventExtra) {
        this.eventExtra = eventExtra;
        return this;
    }

    @Override
    public String toString() {
        return type + ": " + eventExtra;
    }
}

// Stand-in for the Pangle SDK's JS-bridge method handler.
package com.bytedance.sdk.component.bridge.method.handler;

import com.bytedance.sdk.component.bridge.method.BridgeCallback;
import java.util.Map;

public interface BridgeMethodHandler {
    boolean handle(Map<String, Object> params, Map<String, Object> result, BridgeCallback callback);
}

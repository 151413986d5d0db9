// Stand-in for the Pangle SDK's JS-bridge reply to the page.
package com.bytedance.sdk.component.bridge.method;

import java.util.Map;

public interface BridgeCallback {
    void onFinish(Map<String, Object> result);

    void onSubmit(Map<String, Object> result);
}

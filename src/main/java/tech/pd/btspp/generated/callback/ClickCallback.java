/*
 * Adapts View.OnClickListener so one ClickHandler can serve many views, with each listener
 * carrying a fixed id.
 */
package tech.pd.btspp.generated.callback;

import android.view.View;

public final class ClickCallback implements android.view.View.OnClickListener {
    final ClickHandler handler;
    final int callbackId;
    public ClickCallback(ClickHandler handler, int id) {
        this.handler = handler;
        this.callbackId = id;
    }

    @Override
    public void onClick(android.view.View view) {
        // The stored id tells the handler which view fired.
        handler._internalCallbackOnClick(callbackId, view);
    }
    public interface ClickHandler {
        void _internalCallbackOnClick(int callbackId, android.view.View view);
    }
}

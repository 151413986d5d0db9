/*
 * Holds two optional no-argument callbacks, one to request discoverability and one to show the
 * encoding. They are stored through the setters and read back through the getters, and this class
 * never invokes either itself.
 */
package tech.pd.btspp.ui.standard.server;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.annotation.Nullable;

@StabilityInferred(parameters = 0)
public final class ServerSettingsState {
    public static final int $stable = 8;

    /**
     * Stays null until setOnRequestDiscoverable runs, and passing null to the setter clears it
     * again, so any reader must handle null.
     */
    @Nullable
    private Function0<Unit> onRequestDiscoverable;
    @Nullable
    private Function0<Unit> onShowEncoding;

    @Nullable
    public final Function0<Unit> getOnRequestDiscoverable() {
        return this.onRequestDiscoverable;
    }

    @Nullable
    public final Function0<Unit> getOnShowEncoding() {
        return this.onShowEncoding;
    }

    public final void setOnRequestDiscoverable(@Nullable Function0<Unit> onRequestDiscoverable) {
        this.onRequestDiscoverable = onRequestDiscoverable;
    }

    public final void setOnShowEncoding(@Nullable Function0<Unit> onShowEncoding) {
        this.onShowEncoding = onShowEncoding;
    }
}

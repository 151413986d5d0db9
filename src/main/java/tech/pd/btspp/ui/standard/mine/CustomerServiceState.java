/*
 * Holds two optional no-argument callbacks, one for copying and one for feedback. A caller stores
 * them with the setters and reads them back with the getters, and each setter replaces any earlier
 * value.
 */
package tech.pd.btspp.ui.standard.mine;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.annotation.Nullable;

@StabilityInferred(parameters = 0)
public final class CustomerServiceState {
    public static final int $stable = 8;

    /**
     * Stays null until setOnCopy runs, so getOnCopy can return null and callers must check before
     * invoking it.
     */
    @Nullable
    private Function0<Unit> onCopy;
    @Nullable
    private Function0<Unit> onFeedback;

    @Nullable
    public final Function0<Unit> getOnCopy() {
        return this.onCopy;
    }

    @Nullable
    public final Function0<Unit> getOnFeedback() {
        return this.onFeedback;
    }

    public final void setOnCopy(@Nullable Function0<Unit> onCopy) {
        this.onCopy = onCopy;
    }

    public final void setOnFeedback(@Nullable Function0<Unit> onFeedback) {
        this.onFeedback = onFeedback;
    }
}

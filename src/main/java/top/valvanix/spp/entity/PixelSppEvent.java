/*
 * Wraps a value so that one consumer takes it through getContentIfNotHandled, while peekContent
 * still reads it any number of times.
 */
package top.valvanix.spp.entity;

import org.jetbrains.annotations.Nullable;

public class PixelSppEvent<T> {

    private final T content;
    /**
     * Starts false and is set once, with no way to reset it, so an event cannot be re-armed.
     */
    private boolean hasBeenHandled = false;

    public PixelSppEvent(T content) {
        this.content = content;
    }

    /**
     * Returns the content once; later calls return null.
     */
    @Nullable
    public final T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        // The flag is set before returning, so a second call returns null even when content itself
        // is null. This class has no synchronisation.
        hasBeenHandled = true;
        return content;
    }

    public final boolean getHasBeenHandled() {
        return this.hasBeenHandled;
    }

    public final T peekContent() {
        return this.content;
    }
}

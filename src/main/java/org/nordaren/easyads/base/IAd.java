package org.nordaren.easyads.base;

/**
 * One ad slot handed to the listener in onCreate: shown or released by its holder.
 */
public interface IAd {
    boolean isReady();

    void show();

    void destroy();
}

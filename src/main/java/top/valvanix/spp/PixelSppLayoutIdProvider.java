/*
 * Exposes a single int layout id for an implementer to supply.
 */
package top.valvanix.spp;

public interface PixelSppLayoutIdProvider {
    int getLayoutId();
}

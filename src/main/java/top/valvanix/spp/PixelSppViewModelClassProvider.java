/*
 * Lets an implementer report its PixelSppBaseViewModel subclass as a non-null Class.
 */
package top.valvanix.spp;

import org.jetbrains.annotations.NotNull;

public interface PixelSppViewModelClassProvider<VM extends PixelSppBaseViewModel> {
    @NotNull
    Class<VM> getViewModelClass();
}

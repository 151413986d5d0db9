package top.valvanix.spp;

import annotation.NotNull;

/**
 * Supplies the view model class of a page. Marked NotNull, so it must never return null.
 */
public interface PixelSppViewModelClassProvider<VM extends PixelSppBaseViewModel> {
    @NotNull
    Class<VM> getViewModelClass();
}

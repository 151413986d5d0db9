/*
 * Lets a page report which PixelSppBaseAndroidViewModel subclass it uses, as a non-null Class.
 */
package top.valvanix.spp;

import org.jetbrains.annotations.NotNull;

public interface PixelSppAndroidViewModelPage<VM extends PixelSppBaseAndroidViewModel> {
    /**
     * 获取viewmodel
     */
    @NotNull
    Class<VM> getViewModelClass();
}

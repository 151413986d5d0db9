/*
 * Lets an implementer report its ViewBinding subclass as a non-null Class object.
 */
package top.valvanix.spp;

import androidx.viewbinding.ViewBinding;

import org.jetbrains.annotations.NotNull;

public interface PixelSppViewBindingClassProvider<VB extends ViewBinding> {
    @NotNull
    Class<VB> getViewBindingClass();
}

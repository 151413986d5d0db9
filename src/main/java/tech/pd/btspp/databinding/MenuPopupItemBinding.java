/*
 * Declares the data-binding type for one menu popup row: four view fields plus a bindable MenuItem
 * that the concrete subclass turns into view state. Every inflate overload ends in inflateInternal
 * with the menu_popup_item layout. bind goes through the library lookup for that same layout.
 * Because the class is abstract, each path yields a subclass instance from the data binding
 * library.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tech.pd.btspp.AppResources;
import tech.pd.btspp.ui.common.dialog.MenuPopup;

public abstract class MenuPopupItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final Space iconSpace;

    @NonNull
    public final Space startSpace;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Written by the subclass's setItem; getItem just returns the last value set, which is null
     * before any set.
     */
    @Bindable
    protected MenuPopup.MenuItem item;

    protected MenuPopupItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView iconImage, Space iconSpace, Space startSpace, AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.iconSpace = iconSpace;
        this.startSpace = startSpace;
        this.titleText = titleText;
    }

    /**
     * Subclasses store the item and schedule a rebind; the views change only when the pending
     * bindings run, not during this call.
     */
    public abstract void setItem(@Nullable MenuPopup.MenuItem item);

    @Nullable
    public MenuPopup.MenuItem getItem() {
        return item;
    }

    @NonNull
    public static MenuPopupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Falls back to the default component set on DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MenuPopupItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MenuPopupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<MenuPopupItemBinding>inflateInternal(inflater, AppResources.layout.menu_popup_item,
                null, false, component);
    }

    @Deprecated
    @NonNull
    public static MenuPopupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MenuPopupItemBinding>inflateInternal(inflater, AppResources.layout.menu_popup_item,
                root, attachToRoot, component);
    }

    /**
     * Binds a view already inflated from menu_popup_item, using the default component.
     */
    public static MenuPopupItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MenuPopupItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (MenuPopupItemBinding) bind(component, view, AppResources.layout.menu_popup_item);
    }
}

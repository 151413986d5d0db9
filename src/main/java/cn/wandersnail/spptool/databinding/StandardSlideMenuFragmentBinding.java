/*
 * Declares the data binding for the standard_slide_menu_fragment layout. It holds five final view
 * references and a bindable StandardSlideMenuViewModel, and leaves setViewModel to a concrete
 * subclass. The inflate and bind helpers route to the library with this layout's id. The overloads
 * without a component argument use DataBindingUtil's default component.
 */
package cn.wandersnail.spptool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.spptool.ui.standard.main.StandardSlideMenuViewModel;

import top.valvanix.spptool.R;

/**
 * Binding for the standard slide menu fragment layout.
 */
public abstract class StandardSlideMenuFragmentBinding extends ViewDataBinding {

    @NonNull
    public final cn.wandersnail.widget.RoundImageView avatarImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final ListView menuList;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline menuGuideline;
    @NonNull
    public final TextView titleText;
    /**
     * Null until a subclass stores a model here; getViewModel just returns this field.
     */
    @Bindable
    protected StandardSlideMenuViewModel mViewModel;

    /**
     * Views must arrive in the order of the parameter list, and each is assigned once to its final
     * field.
     */
    protected StandardSlideMenuFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.wandersnail.widget.RoundImageView avatarImage
        , androidx.constraintlayout.widget.ConstraintLayout container
        , ListView menuList
        , androidx.constraintlayout.widget.Guideline menuGuideline
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.container = container;
        this.menuList = menuList;
        this.menuGuideline = menuGuideline;
        this.titleText = titleText;
    }

    public abstract void setViewModel(@Nullable StandardSlideMenuViewModel viewModel);

    @Nullable
    public StandardSlideMenuViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static StandardSlideMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, through the deprecated overload with the
        // default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StandardSlideMenuFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static StandardSlideMenuFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // The same layout id is used by every inflate and bind helper here, so the result is
        // always this binding type for that layout.
        return (StandardSlideMenuFragmentBinding)inflateInternal(inflater, R.layout.standard_slide_menu_fragment, null, false, _bindingComponent);
    }

    @Deprecated
    @NonNull
    public static StandardSlideMenuFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object _bindingComponent) {
        return (StandardSlideMenuFragmentBinding)inflateInternal(inflater, R.layout.standard_slide_menu_fragment, root, attachToRoot, _bindingComponent);
    }

    public static StandardSlideMenuFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StandardSlideMenuFragmentBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // The view passed in must have been inflated from standard_slide_menu_fragment for the
        // layout id to match.
        return (StandardSlideMenuFragmentBinding)bind(_bindingComponent, view, R.layout.standard_slide_menu_fragment);
    }
}

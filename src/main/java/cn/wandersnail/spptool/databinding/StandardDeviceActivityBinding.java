/*
 * Declares the data binding for the standard_device_activity layout. It holds final references to
 * the views in that layout and a bindable DevPage, and leaves setDevPage to a concrete subclass
 * that decides how the page reaches the views. Every static inflate and bind method ends in the
 * library's inflateInternal or bind with this layout's id. The overloads without a component
 * argument pass DataBindingUtil's default component.
 */
package cn.wandersnail.spptool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.spptool.ui.standard.dev.DevPage;

import top.valvanix.spptool.R;

/**
 * Binding for the standard device activity layout.
 */
public abstract class StandardDeviceActivityBinding extends ViewDataBinding {

    /**
     * Each view field is final and assigned once in the constructor, so the binding keeps the same
     * view objects for its whole life.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final cn.wandersnail.widget.textview.RoundButton primaryButton;
    @NonNull
    public final android.widget.CheckBox firstCheckBox;
    @NonNull
    public final android.widget.CheckBox secondCheckBox;
    @NonNull
    public final View divider;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline;
    @NonNull
    public final cn.wandersnail.widget.textview.ClearEditText searchInput;
    @NonNull
    public final android.widget.EditText editText;
    @NonNull
    public final cn.wandersnail.widget.textview.ClearEditText nameInput;
    @NonNull
    public final cn.wandersnail.widget.textview.ClearEditText addressInput;
    @NonNull
    public final android.widget.ImageView imageViewK;
    @NonNull
    public final android.widget.ImageView imageViewL;
    @NonNull
    public final android.widget.ImageView imageViewM;
    @NonNull
    public final android.widget.ImageView imageViewN;
    @NonNull
    public final android.widget.ImageView imageViewO;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout topContainer;
    @NonNull
    public final android.widget.FrameLayout topFrame;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout middleContainer;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final android.widget.FrameLayout bottomFrame;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout bottomContainer;
    @NonNull
    public final ListView deviceList;
    @NonNull
    public final View viewX;
    @NonNull
    public final View viewY;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final cn.wandersnail.widget.textview.RoundTextView actionButton;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final cn.wandersnail.widget.textview.RoundTextView secondActionButton;
    @NonNull
    public final android.widget.ImageView badgeImage;
    /**
     * Holds the page for getDevPage. It stays null until a subclass stores a page here.
     */
    @Bindable
    protected DevPage mDevPage;

    /**
     * Subclasses must pass the views in exactly this order. Swapping two arguments of the same
     * type still compiles but ties each field to the wrong view.
     */
    protected StandardDeviceActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , cn.wandersnail.widget.textview.RoundButton primaryButton
        , android.widget.CheckBox firstCheckBox
        , android.widget.CheckBox secondCheckBox
        , View divider
        , androidx.constraintlayout.widget.Guideline guideline
        , cn.wandersnail.widget.textview.ClearEditText searchInput
        , android.widget.EditText editText
        , cn.wandersnail.widget.textview.ClearEditText nameInput
        , cn.wandersnail.widget.textview.ClearEditText addressInput
        , android.widget.ImageView imageViewK
        , android.widget.ImageView imageViewL
        , android.widget.ImageView imageViewM
        , android.widget.ImageView imageViewN
        , android.widget.ImageView imageViewO
        , androidx.constraintlayout.widget.ConstraintLayout topContainer
        , android.widget.FrameLayout topFrame
        , androidx.constraintlayout.widget.ConstraintLayout middleContainer
        , LinearLayout linearLayout
        , android.widget.FrameLayout bottomFrame
        , RelativeLayout relativeLayout
        , androidx.constraintlayout.widget.ConstraintLayout bottomContainer
        , ListView deviceList
        , View viewX
        , View viewY
        , androidx.appcompat.widget.Toolbar toolbar
        , TextView titleText
        , TextView subtitleText
        , TextView statusText
        , TextView labelText
        , TextView hintText
        , cn.wandersnail.widget.textview.RoundTextView actionButton
        , TextView footerText
        , cn.wandersnail.widget.textview.RoundTextView secondActionButton
        , android.widget.ImageView badgeImage
    ) {
        // _localFieldCount tells ViewDataBinding how many observable fields this binding tracks,
        // and it must be set before any of them are registered.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.primaryButton = primaryButton;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.divider = divider;
        this.guideline = guideline;
        this.searchInput = searchInput;
        this.editText = editText;
        this.nameInput = nameInput;
        this.addressInput = addressInput;
        this.imageViewK = imageViewK;
        this.imageViewL = imageViewL;
        this.imageViewM = imageViewM;
        this.imageViewN = imageViewN;
        this.imageViewO = imageViewO;
        this.topContainer = topContainer;
        this.topFrame = topFrame;
        this.middleContainer = middleContainer;
        this.linearLayout = linearLayout;
        this.bottomFrame = bottomFrame;
        this.relativeLayout = relativeLayout;
        this.bottomContainer = bottomContainer;
        this.deviceList = deviceList;
        this.viewX = viewX;
        this.viewY = viewY;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.labelText = labelText;
        this.hintText = hintText;
        this.actionButton = actionButton;
        this.footerText = footerText;
        this.secondActionButton = secondActionButton;
        this.badgeImage = badgeImage;
    }

    /**
     * Implemented by a subclass. getDevPage only returns mDevPage, so it reflects the new page
     * only if the subclass stores it there.
     */
    public abstract void setDevPage(@Nullable DevPage devPage);

    @Nullable
    public DevPage getDevPage() {
        return mDevPage;
    }

    @NonNull
    public static StandardDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent: the two-argument overload passes a null root and attachToRoot
        // false to inflateInternal.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StandardDeviceActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // With attachToRoot false, the root only supplies layout parameters, and the caller must
        // add the returned binding's root view itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static StandardDeviceActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // The component argument is forwarded unchanged, so callers can supply their own component
        // in place of the default one.
        return (StandardDeviceActivityBinding)inflateInternal(inflater, R.layout.standard_device_activity, null, false, _bindingComponent);
    }

    @Deprecated
    @NonNull
    public static StandardDeviceActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object _bindingComponent) {
        // The same path as the overload above, with the caller's root and attach choice passed
        // through unchanged.
        return (StandardDeviceActivityBinding)inflateInternal(inflater, R.layout.standard_device_activity, root, attachToRoot, _bindingComponent);
    }

    public static StandardDeviceActivityBinding bind(@NonNull View view) {
        // Binds a view that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StandardDeviceActivityBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // The layout id tells the library which binding to build for the view, so the view must
        // come from standard_device_activity.
        return (StandardDeviceActivityBinding)bind(_bindingComponent, view, R.layout.standard_device_activity);
    }
}

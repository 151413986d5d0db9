/*
 * Declares the binding contract for the device activity layout, which is one bindable
 * PixelSppDevPage variable plus final references to the layout's views with ids. Callers get an
 * instance from the static factories. The inflate overloads build a new view tree from the layout
 * resource, and the bind overloads attach to a view tree that already exists. Each factory that
 * takes no component delegates to its sibling with DataBindingUtil's default component. A concrete
 * subclass supplies setDevPage and does the actual view updates.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.textview.ClearEditText;
import cn.wandersnail.widget.textview.RoundTextView;

import com.google.android.material.appbar.AppBarLayout;

import tech.pd.btspp.ResourceIds;
import tech.pd.btspp.ui.standard.dev.PixelSppDevPage;

/**
 * Every view field is final and is filled once by the constructor from arguments the subclass
 * resolves, so the fields stay fixed for the life of the binding.
 */
public abstract class BasicDeviceActivityBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final AppCompatCheckBox chkShowWrite;

    @NonNull
    public final View countDivider;

    @NonNull
    public final Guideline countGuideline;

    @NonNull
    public final ClearEditText etFilter;

    @NonNull
    public final AppCompatImageView ivMenu;

    @NonNull
    public final ConstraintLayout layoutCount;

    @NonNull
    public final ConstraintLayout layoutReceiveSetting;

    @NonNull
    public final LinearLayout layoutToEnterLogSelectTip;

    @NonNull
    public final ListView lv;

    @NonNull
    public final View recIndicator;

    @NonNull
    public final View sendIndicator;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatTextView tvFailCount;

    @NonNull
    public final AppCompatTextView tvRecColon;

    @NonNull
    public final AppCompatTextView tvReceiveData;

    @NonNull
    public final AppCompatTextView tvSendColon;

    @NonNull
    public final RoundTextView tvShowEncoding;

    @NonNull
    public final AppCompatTextView tvSuccessCount;

    /**
     * Holds the page whose data drives the views. It stays null until a subclass's setDevPage
     * stores a value, and getDevPage returns it unchanged.
     */
    @Bindable
    public PixelSppDevPage mDevPage;

    /**
     * The view arguments are positional, so a subclass must pass them in exactly this order. The
     * first three arguments go straight to ViewDataBinding; _localFieldCount sizes the set of
     * observable fields the subclass may register.
     */
    public BasicDeviceActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appBar, AppCompatCheckBox chkShowWrite, View countDivider,
        Guideline countGuideline, ClearEditText etFilter, AppCompatImageView ivMenu,
        ConstraintLayout layoutCount, ConstraintLayout layoutReceiveSetting,
        LinearLayout layoutToEnterLogSelectTip, ListView lv, View recIndicator, View sendIndicator,
        Toolbar toolbar, AppCompatTextView tvFailCount, AppCompatTextView tvRecColon,
        AppCompatTextView tvReceiveData, AppCompatTextView tvSendColon,
        RoundTextView tvShowEncoding, AppCompatTextView tvSuccessCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.chkShowWrite = chkShowWrite;
        this.countDivider = countDivider;
        this.countGuideline = countGuideline;
        this.etFilter = etFilter;
        this.ivMenu = ivMenu;
        this.layoutCount = layoutCount;
        this.layoutReceiveSetting = layoutReceiveSetting;
        this.layoutToEnterLogSelectTip = layoutToEnterLogSelectTip;
        this.lv = lv;
        this.recIndicator = recIndicator;
        this.sendIndicator = sendIndicator;
        this.toolbar = toolbar;
        this.tvFailCount = tvFailCount;
        this.tvRecColon = tvRecColon;
        this.tvReceiveData = tvReceiveData;
        this.tvSendColon = tvSendColon;
        this.tvShowEncoding = tvShowEncoding;
        this.tvSuccessCount = tvSuccessCount;
    }

    /**
     * Implementations are expected to store the page in mDevPage and schedule a rebind so the
     * views reflect the new page.
     */
    public abstract void setDevPage(@Nullable PixelSppDevPage devPage);

    /**
     * Returns null until a page has been set, and again after setDevPage(null).
     */
    @Nullable
    public PixelSppDevPage getDevPage() {
        return mDevPage;
    }

    /**
     * When attachToRoot is true the inflated layout is added to root; with a null root it stays
     * detached.
     */
    @NonNull
    public static BasicDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BasicDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the basic_device_activity layout and returns the binding for
        // it, so the layout id here must match the one used by the bind path.
        return ViewDataBinding.<BasicDeviceActivityBinding>inflateInternal(inflater, ResourceIds.LayoutIds.basic_device_activity, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, matching the four-argument overload below with a null root and
     * attachToRoot false.
     */
    @NonNull
    public static BasicDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BasicDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<BasicDeviceActivityBinding>inflateInternal(inflater, ResourceIds.LayoutIds.basic_device_activity, null, false, component);
    }

    /**
     * Use this when the view tree was inflated elsewhere. The view must be the root of the
     * basic_device_activity layout, since the lookup below is keyed by that layout id.
     */
    public static BasicDeviceActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BasicDeviceActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast succeeds only because the lookup is keyed to this layout's id; a view from
        // another layout would not yield this type.
        return (BasicDeviceActivityBinding)bind(component, view, ResourceIds.LayoutIds.basic_device_activity);
    }
}

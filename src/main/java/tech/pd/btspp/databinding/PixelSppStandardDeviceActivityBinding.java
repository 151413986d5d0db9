/*
 * Abstract binding of the device layout: typed, final references to its views plus the bound
 * PixelSppDevPage. The constructor only stores what it is given, a subclass implements setDevPage,
 * and the static inflate and bind locate the binding class through DataBindingUtil by the layout
 * id R.layout.pixel_spp_standard_device_activity. Callers reach views through these fields instead
 * of findViewById.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tech.pd.btspp.R;
import tech.pd.btspp.ui.standard.dev.PixelSppDevPage;

/**
 * Binding of pixel_spp_standard_device_activity. The constructor takes the views in the order that
 * PixelSppStandardDeviceActivityBindingImpl passes them; the fields carry the names the device
 * activity reads.
 */
public abstract class PixelSppStandardDeviceActivityBinding extends ViewDataBinding {
    /**
     * NonNull here and on each field below is only an annotation; the constructor checks nothing,
     * so a view the caller could not find stays null.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;

    @NonNull
    public final cn.wandersnail.widget.textview.RoundButton btnWrite;

    @NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox cbAutoScroll;

    @NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox cbLoopWrite;

    /**
     * Typed as a plain View, so without a cast only View methods are available.
     */
    @NonNull
    public final android.view.View countDivider;

    /**
     * A ConstraintLayout Guideline only positions other views by its constraints and draws
     * nothing.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline countGuideline;

    @NonNull
    public final cn.wandersnail.widget.textview.ClearEditText etAscii;

    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText etDelay;

    @NonNull
    public final cn.wandersnail.widget.textview.ClearEditText etFilter;

    @NonNull
    public final cn.wandersnail.widget.textview.ClearEditText etHex;

    /**
     * Despite the tv prefix this is an AppCompatImageView, so it has no setText; the same holds
     * for tvCommand, tvHistory and tvMore.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView tvClose;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView tvCommand;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView btnFullScreen;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView tvHistory;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView tvMore;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivWriteSettingArrow;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutCount;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout bottomPop;

    @NonNull
    public final android.widget.FrameLayout layoutEncoding;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout vgReceiveSetting;

    @NonNull
    public final android.widget.LinearLayout layoutLogSelectionTip;

    @NonNull
    public final android.widget.FrameLayout layoutValue;

    @NonNull
    public final android.widget.RelativeLayout layoutWrite;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutWriteSettings;

    /**
     * A ListView shows rows only after an adapter is set, and this binding sets none.
     */
    @NonNull
    public final android.widget.ListView lvInfo;

    @NonNull
    public final android.view.View recIndicator;

    /**
     * A RecyclerView needs both a layout manager and an adapter before it shows items; neither is
     * set here.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvCuskeys;

    @NonNull
    public final android.view.View sendIndicator;

    /**
     * Stored as a plain view; nothing here makes it the activity's action bar.
     */
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvCusKeyTitle;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvDelay;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvFastSend;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvFailCount;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvRecColon;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvRecCount;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvSendColon;

    @NonNull
    public final cn.wandersnail.widget.textview.RoundTextView tvShowEncoding;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvSuccessCount;

    @NonNull
    public final cn.wandersnail.widget.textview.RoundTextView tvWriteEncoding;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView writeDivider;

    /**
     * Written only by the subclass's setDevPage; null until then. The base class reads it only in
     * getDevPage.
     */
    @Bindable
    protected PixelSppDevPage mDevPage;

    /**
     * Every argument is positional, and many share a type: twelve AppCompatImageView-like or
     * AppCompatTextView parameters and four ConstraintLayouts. Swapping, say, tvHistory and tvMore
     * in the caller still compiles but attaches each field to the other view.
     */
    protected PixelSppStandardDeviceActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.google.android.material.appbar.AppBarLayout appBar,
            cn.wandersnail.widget.textview.RoundButton btnWrite,
            androidx.appcompat.widget.AppCompatCheckBox cbAutoScroll,
            androidx.appcompat.widget.AppCompatCheckBox cbLoopWrite,
            android.view.View countDivider,
            androidx.constraintlayout.widget.Guideline countGuideline,
            cn.wandersnail.widget.textview.ClearEditText etAscii,
            androidx.appcompat.widget.AppCompatEditText etDelay,
            cn.wandersnail.widget.textview.ClearEditText etFilter,
            cn.wandersnail.widget.textview.ClearEditText etHex,
            androidx.appcompat.widget.AppCompatImageView tvClose,
            androidx.appcompat.widget.AppCompatImageView tvCommand,
            androidx.appcompat.widget.AppCompatImageView btnFullScreen,
            androidx.appcompat.widget.AppCompatImageView tvHistory,
            androidx.appcompat.widget.AppCompatImageView tvMore,
            androidx.appcompat.widget.AppCompatImageView ivWriteSettingArrow,
            androidx.constraintlayout.widget.ConstraintLayout layoutCount,
            androidx.constraintlayout.widget.ConstraintLayout bottomPop,
            android.widget.FrameLayout layoutEncoding,
            androidx.constraintlayout.widget.ConstraintLayout vgReceiveSetting,
            android.widget.LinearLayout layoutLogSelectionTip,
            android.widget.FrameLayout layoutValue,
            android.widget.RelativeLayout layoutWrite,
            androidx.constraintlayout.widget.ConstraintLayout layoutWriteSettings,
            android.widget.ListView lvInfo,
            android.view.View recIndicator,
            androidx.recyclerview.widget.RecyclerView rvCuskeys,
            android.view.View sendIndicator,
            androidx.appcompat.widget.Toolbar toolbar,
            androidx.appcompat.widget.AppCompatTextView tvCusKeyTitle,
            androidx.appcompat.widget.AppCompatTextView tvDelay,
            androidx.appcompat.widget.AppCompatTextView tvFastSend,
            androidx.appcompat.widget.AppCompatTextView tvFailCount,
            androidx.appcompat.widget.AppCompatTextView tvRecColon,
            androidx.appcompat.widget.AppCompatTextView tvRecCount,
            androidx.appcompat.widget.AppCompatTextView tvSendColon,
            cn.wandersnail.widget.textview.RoundTextView tvShowEncoding,
            androidx.appcompat.widget.AppCompatTextView tvSuccessCount,
            cn.wandersnail.widget.textview.RoundTextView tvWriteEncoding,
            androidx.appcompat.widget.AppCompatImageView writeDivider) {
        // Java requires the super call first; _localFieldCount tells ViewDataBinding how many
        // observed fields to track.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is final, so this is its only assignment, and it copies the parameter with
        // the same name.
        this.appBar = appBar;
        this.btnWrite = btnWrite;
        this.cbAutoScroll = cbAutoScroll;
        this.cbLoopWrite = cbLoopWrite;
        this.countDivider = countDivider;
        this.countGuideline = countGuideline;
        this.etAscii = etAscii;
        this.etDelay = etDelay;
        this.etFilter = etFilter;
        this.etHex = etHex;
        this.tvClose = tvClose;
        this.tvCommand = tvCommand;
        // btnFullScreen comes between tvCommand and tvHistory in both the parameter list and the
        // field list; keep the caller's argument order the same.
        this.btnFullScreen = btnFullScreen;
        this.tvHistory = tvHistory;
        this.tvMore = tvMore;
        this.ivWriteSettingArrow = ivWriteSettingArrow;
        this.layoutCount = layoutCount;
        this.bottomPop = bottomPop;
        this.layoutEncoding = layoutEncoding;
        this.vgReceiveSetting = vgReceiveSetting;
        this.layoutLogSelectionTip = layoutLogSelectionTip;
        this.layoutValue = layoutValue;
        this.layoutWrite = layoutWrite;
        this.layoutWriteSettings = layoutWriteSettings;
        this.lvInfo = lvInfo;
        this.recIndicator = recIndicator;
        this.rvCuskeys = rvCuskeys;
        this.sendIndicator = sendIndicator;
        this.toolbar = toolbar;
        this.tvCusKeyTitle = tvCusKeyTitle;
        this.tvDelay = tvDelay;
        this.tvFastSend = tvFastSend;
        this.tvFailCount = tvFailCount;
        this.tvRecColon = tvRecColon;
        this.tvRecCount = tvRecCount;
        this.tvSendColon = tvSendColon;
        this.tvShowEncoding = tvShowEncoding;
        this.tvSuccessCount = tvSuccessCount;
        this.tvWriteEncoding = tvWriteEncoding;
        this.writeDivider = writeDivider;
    }

    /**
     * The subclass decides how the page reaches mDevPage and the views.
     */
    public abstract void setDevPage(@Nullable PixelSppDevPage devPage);

    /**
     * Returns the last page stored by the subclass, or null if none was set.
     */
    @Nullable
    public PixelSppDevPage getDevPage() {
        return mDevPage;
    }

    /**
     * Uses the default component; with a null root attachToRoot has no effect and the view comes
     * back unattached. The generic return type is inferred, so a mismatched binding class fails
     * when the result is assigned.
     */
    @NonNull
    public static PixelSppStandardDeviceActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.pixel_spp_standard_device_activity, root, attachToRoot);
    }

    /**
     * The view must be the root of this layout; if the mapper resolves a binding of another class,
     * the cast throws ClassCastException.
     */
    public static PixelSppStandardDeviceActivityBinding bind(@NonNull View view) {
        return (PixelSppStandardDeviceActivityBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pixel_spp_standard_device_activity);
    }
}

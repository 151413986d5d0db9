/*
 * Keeps the device page's views in step with a PixelSppDevPage by observing eight of its LiveData
 * properties and copying their values into the views. Each change sets a bit in mDirtyFlags under
 * the object's lock and asks for a rebind. executeBindings then takes a snapshot of the bits,
 * clears them, and recomputes only the expressions whose masks match. In the other direction, two
 * inverse listeners write the checkbox state and the filter text back into the page's
 * MutableLiveData, and two click callbacks forward taps to page methods. The constructor maps the
 * views first, creates the callbacks next, and calls invalidateAll last, which schedules the first
 * full bind.
 */
package tech.pd.btspp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tech.pd.btspp.generated.callback.ClickCallback;

import tech.pd.btspp.ResourceIds;
import tech.pd.btspp.ui.standard.dev.PixelSppDevPage;

public class BasicDeviceActivityBindingImpl extends BasicDeviceActivityBinding implements ClickCallback.ClickHandler {

    /**
     * There are no included sub-layouts, so no included bindings need to be created.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have no binding expression to their slot in the bindings array, so
     * slots 11 to 21 are those views. Slots 0 to 10 are the views that carry bindings, whose
     * marker tags the constructor clears.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.Ids.appBar, 11);
        sViewsWithIds.put(ResourceIds.Ids.toolbar, 12);
        sViewsWithIds.put(ResourceIds.Ids.layoutReceiveSetting, 13);
        sViewsWithIds.put(ResourceIds.Ids.ivMenu, 14);
        sViewsWithIds.put(ResourceIds.Ids.countDivider, 15);
        sViewsWithIds.put(ResourceIds.Ids.countGuideline, 16);
        sViewsWithIds.put(ResourceIds.Ids.recIndicator, 17);
        sViewsWithIds.put(ResourceIds.Ids.tvRecColon, 18);
        sViewsWithIds.put(ResourceIds.Ids.sendIndicator, 19);
        sViewsWithIds.put(ResourceIds.Ids.tvSendColon, 20);
        sViewsWithIds.put(ResourceIds.Ids.lv, 21);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;
    @NonNull
    public final cn.wandersnail.widget.textview.RoundTextView tvDismissTip;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivReceiveSettingArrow;
    /**
     * Click listener for tvDismissTip. It reports source id 2 to _internalCallbackOnClick.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    /**
     * Click listener for layoutCount. It reports source id 1 to _internalCallbackOnClick.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    // dirty flag
    public long mDirtyFlags = -1L;

    /**
     * The array size of 22 covers slots 0 to 21. The highest index used, 21, is the ListView.
     */
    public BasicDeviceActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast below pulls a view from a fixed slot; for example, slot 3 is chkShowWrite and slot
     * 1 is etFilter. The 8 passed to super is the number of observed LiveData, which matches local
     * field ids 0 to 7 in onFieldChange.
     */
    public BasicDeviceActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
            , (android.view.View) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (cn.wandersnail.widget.textview.ClearEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ListView) bindings[21]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[19]
            , (androidx.appcompat.widget.Toolbar) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // Clears the tags that marked these views for mapping, now that each view is held in a
        // field.
        this.chkShowWrite.setTag(null);
        this.etFilter.setTag(null);
        this.layoutCount.setTag(null);
        this.layoutToEnterLogSelectTip.setTag(null);
        this.layoutRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvDismissTip = (cn.wandersnail.widget.textview.RoundTextView) bindings[10];
        this.tvDismissTip.setTag(null);
        this.ivReceiveSettingArrow = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
        this.ivReceiveSettingArrow.setTag(null);
        this.tvFailCount.setTag(null);
        this.tvReceiveData.setTag(null);
        this.tvShowEncoding.setTag(null);
        this.tvSuccessCount.setTag(null);
        // Stores this binding on the root view so that later lookups on that view return this
        // instance.
        setRootTag(root);
        // listeners
        mCallback2 = new ClickCallback(this, 2);
        mCallback1 = new ClickCallback(this, 1);
        // This call comes last so that the first full bind finds every view field and both
        // callbacks already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // A nonzero value means some change is still waiting for executeBindings, which resets the
        // flags to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setDevPage((tech.pd.btspp.ui.standard.dev.PixelSppDevPage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDevPage(@Nullable PixelSppDevPage DevPage) {
        this.mDevPage = DevPage;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onWriteSuccessBytesChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onShowWriteChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onShowEncodingChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onShowReceiveSettingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onWriteFailBytesChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onReceivedBytesChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onShowLogSelectionTipChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onFilterKeywordChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only when fieldId is 0, the LiveData's own value change, and sets bit 0x1 so the
     * success count text is rebuilt. The seven handlers below follow the same pattern with bits
     * 0x2 to 0x80.
     */
    public final boolean onWriteSuccessBytesChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> DevPageWriteSuccessBytes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onShowWriteChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> DevPageShowWrite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onShowEncodingChanged(androidx.lifecycle.MutableLiveData<java.lang.String> DevPageShowEncoding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onShowReceiveSettingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> DevPageShowReceiveSetting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onWriteFailBytesChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> DevPageWriteFailBytes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onReceivedBytesChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> DevPageReceivedBytes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onShowLogSelectionTipChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> DevPageShowLogSelectionTip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 makes the next bind re-read filterKeyword and push it into etFilter.
     */
    public final boolean onFilterKeywordChanged(androidx.lifecycle.MutableLiveData<java.lang.String> DevPageFilterKeyword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String successCountText = null;
        java.lang.String devPageReceivedBytesToString = null;
        java.lang.String failCountText = null;
        int devPageShowLogSelectionTipVisibility = 0;
        boolean devPageShowReceiveSettingSafeUnbox = false;
        int devPageShowReceiveSettingBooleanTrue180 = 0;
        java.lang.String devPageFilterKeywordGetValue = null;
        boolean devPageShowWriteSafeUnbox = false;
        androidx.lifecycle.LiveData<java.lang.Integer> devPageReceivedBytes = null;
        tech.pd.btspp.ui.standard.dev.PixelSppDevPage devPage = mDevPage;
        boolean devPageShowLogSelectionTipBooleanTrue = false;
        androidx.lifecycle.LiveData<java.lang.Integer> devPageWriteFailBytes = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> devPageShowLogSelectionTip = null;
        java.lang.Integer devPageWriteFailBytesGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> devPageShowWrite = null;
        java.lang.Integer devPageReceivedBytesGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> devPageFilterKeyword = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> devPageShowReceiveSetting = null;
        java.lang.Integer devPageWriteSuccessBytesGetValue = null;
        java.lang.Boolean devPageShowWriteGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> devPageWriteSuccessBytes = null;
        java.lang.Boolean devPageShowReceiveSettingGetValue = null;
        java.lang.Boolean devPageShowLogSelectionTipGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> devPageShowEncoding = null;
        java.lang.String devPageShowEncodingGetValue = null;

        // 0x3ff covers bits 0 to 9, meaning any property change, a new page, or a full rebind;
        // bits 10 to 13 are only ever set in the local copy further down.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // 0x301 is bit 0 (writeSuccessBytes), 0x100 (new page), and 0x200 (full rebind). The
            // other blocks use the same pattern, with their own property bit combined with 0x300.
            if ((dirtyFlags & 0x301L) != 0) {

                    // read devPage.writeSuccessBytes
                    devPageWriteSuccessBytes = devPage != null ? devPage.getWriteSuccessBytes() : null;
                    // Replaces whatever LiveData slot 0 observed before. Passing null, when there
                    // is no page, stops observing without starting anything new.
                    updateLiveDataRegistration(0, devPageWriteSuccessBytes);


                    // If the page, the LiveData, or its value is null, the format call receives
                    // null as its argument.
                    if (devPageWriteSuccessBytes != null) {
                        // read devPage.writeSuccessBytes.getValue()
                        devPageWriteSuccessBytesGetValue = devPageWriteSuccessBytes.getValue();
                    }


                    // read tvSuccessCount.getResources().getString(success_count_pattern, devPage.writeSuccessBytes.getValue())
                    successCountText = tvSuccessCount.getResources().getString(ResourceIds.StringIds.success_count_pattern, devPageWriteSuccessBytesGetValue);
            }

            if ((dirtyFlags & 0x302L) != 0) {

                    // read devPage.showWrite
                    devPageShowWrite = devPage != null ? devPage.getShowWrite() : null;
                    // Only this LiveData's changes come back through local field id 1.
                    updateLiveDataRegistration(1, devPageShowWrite);


                    // If the page, the LiveData, or its value is missing, safeUnbox yields false,
                    // so the checkbox is unchecked.
                    if (devPageShowWrite != null) {
                        // read devPage.showWrite.getValue()
                        devPageShowWriteGetValue = devPageShowWrite.getValue();
                    }


                    // read safeUnbox(devPage.showWrite.getValue())
                    devPageShowWriteSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(devPageShowWriteGetValue);
            }

            if ((dirtyFlags & 0x304L) != 0) {

                    // read devPage.showEncoding
                    devPageShowEncoding = devPage != null ? devPage.getShowEncoding() : null;
                    // No unboxing is done here, so a null encoding value reaches tvShowEncoding as
                    // null text.
                    updateLiveDataRegistration(2, devPageShowEncoding);


                    if (devPageShowEncoding != null) {
                        // read devPage.showEncoding.getValue()
                        devPageShowEncodingGetValue = devPageShowEncoding.getValue();
                    }
            }
            // The result becomes the arrow's rotation: a true value gives 180 and a false or null
            // value gives 0, for example after safeUnbox(null) returns false.
            if ((dirtyFlags & 0x308L) != 0) {

                    // read devPage.showReceiveSetting
                    devPageShowReceiveSetting = devPage != null ? devPage.getShowReceiveSetting() : null;
                    updateLiveDataRegistration(3, devPageShowReceiveSetting);


                    if (devPageShowReceiveSetting != null) {
                        // read devPage.showReceiveSetting.getValue()
                        devPageShowReceiveSettingGetValue = devPageShowReceiveSetting.getValue();
                    }


                    // read safeUnbox(devPage.showReceiveSetting.getValue())
                    devPageShowReceiveSettingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(devPageShowReceiveSettingGetValue);
            // These branch bits are written to the local snapshot only, not to mDirtyFlags.
            if((dirtyFlags & 0x308L) != 0) {
                if(devPageShowReceiveSettingSafeUnbox) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                    // read safeUnbox(devPage.showReceiveSetting.getValue()) ? 180 : 0
                    devPageShowReceiveSettingBooleanTrue180 = ((devPageShowReceiveSettingSafeUnbox) ? (180) : (0));
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    // read devPage.writeFailBytes
                    devPageWriteFailBytes = devPage != null ? devPage.getWriteFailBytes() : null;
                    updateLiveDataRegistration(4, devPageWriteFailBytes);


                    if (devPageWriteFailBytes != null) {
                        // read devPage.writeFailBytes.getValue()
                        devPageWriteFailBytesGetValue = devPageWriteFailBytes.getValue();
                    }


                    // read tvFailCount.getResources().getString(failed_count_pattern, devPage.writeFailBytes.getValue())
                    failCountText = tvFailCount.getResources().getString(ResourceIds.StringIds.failed_count_pattern, devPageWriteFailBytesGetValue);
            }
            // Because the value is a boxed Integer, String.valueOf takes the Object overload, so
            // 42 becomes "42" and a missing value becomes the text "null".
            if ((dirtyFlags & 0x320L) != 0) {

                    // read devPage.receivedBytes
                    devPageReceivedBytes = devPage != null ? devPage.getReceivedBytes() : null;
                    updateLiveDataRegistration(5, devPageReceivedBytes);


                    if (devPageReceivedBytes != null) {
                        // read devPage.receivedBytes.getValue()
                        devPageReceivedBytesGetValue = devPageReceivedBytes.getValue();
                    }


                    // read "" + (devPage.receivedBytes.getValue())
                    devPageReceivedBytesToString = "" + java.lang.String.valueOf(devPageReceivedBytesGetValue);
            }
            // safeUnbox maps a null value to false, so the tip layout is GONE unless the value is
            // true.
            if ((dirtyFlags & 0x340L) != 0) {

                    // read devPage.showLogSelectionTip
                    devPageShowLogSelectionTip = devPage != null ? devPage.getShowLogSelectionTip() : null;
                    updateLiveDataRegistration(6, devPageShowLogSelectionTip);


                    if (devPageShowLogSelectionTip != null) {
                        // read devPage.showLogSelectionTip.getValue()
                        devPageShowLogSelectionTipGetValue = devPageShowLogSelectionTip.getValue();
                    }


                    // read safeUnbox(devPage.showLogSelectionTip.getValue())
                    devPageShowLogSelectionTipBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(devPageShowLogSelectionTipGetValue);
            if((dirtyFlags & 0x340L) != 0) {
                if(devPageShowLogSelectionTipBooleanTrue) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


                    // read safeUnbox(devPage.showLogSelectionTip.getValue()) ? View.VISIBLE : View.GONE
                    devPageShowLogSelectionTipVisibility = ((devPageShowLogSelectionTipBooleanTrue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // No unboxing is done here, so a missing keyword reaches etFilter as null text.
            if ((dirtyFlags & 0x380L) != 0) {

                    // read devPage.filterKeyword
                    devPageFilterKeyword = devPage != null ? devPage.getFilterKeyword() : null;
                    updateLiveDataRegistration(7, devPageFilterKeyword);


                    if (devPageFilterKeyword != null) {
                        // read devPage.filterKeyword.getValue()
                        devPageFilterKeywordGetValue = devPageFilterKeyword.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x302L) != 0) {

            // View updates wait until every needed value is computed. Each update runs only if its
            // property's mask matched in the snapshot.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.chkShowWrite, devPageShowWriteSafeUnbox);
        }
        // Listeners are installed only on a full rebind (0x200), not when a new page is set
        // (0x100). That works because the listeners and callbacks read mDevPage when an event
        // fires.
        if ((dirtyFlags & 0x200L) != 0) {

            // Passing null as the first listener leaves no plain OnCheckedChangeListener, so only
            // showWriteListener runs on a check change.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.chkShowWrite, (android.widget.CompoundButton.OnCheckedChangeListener)null, showWriteListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etFilter, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, filterListener);
            this.layoutCount.setOnClickListener(mCallback1);
            this.tvDismissTip.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // The binding adapter leaves the text alone when it already matches. That stops a loop
            // where filterListener writes the keyword back, the LiveData change rebinds, and the
            // text is set again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etFilter, devPageFilterKeywordGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            this.layoutToEnterLogSelectTip.setVisibility(devPageShowLogSelectionTipVisibility);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // setRotation needs API level 11, so older platforms skip the arrow rotation.
            if (getBuildSdkInt() >= 11) {
                this.ivReceiveSettingArrow.setRotation((float)(devPageShowReceiveSettingBooleanTrue180));
            }
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // The fail and success count texts come from the format strings built earlier in this
            // pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFailCount, failCountText);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReceiveData, devPageReceivedBytesToString);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvShowEncoding, devPageShowEncodingGetValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSuccessCount, successCountText);
        }
    }
    // Listener Stub Implementations
    public androidx.databinding.InverseBindingListener showWriteListener = new androidx.databinding.InverseBindingListener() {
        // Runs when the checkbox state changes and copies isChecked() into the page's showWrite.
        // That value change comes back through onShowWriteChanged, and the following setChecked
        // makes no change because the state already matches.
        @Override
        public void onChange() {
            // Map   devPage.showWrite.setValue((java.lang.Boolean) callbackArg_0)
            // devPage.showWrite
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> devPageShowWrite = null;
            // devPage != null
            boolean devPageJavaLangObjectNull = false;
            // devPage
            tech.pd.btspp.ui.standard.dev.PixelSppDevPage devPage = mDevPage;
            // callbackArg_0
            boolean callbackArg0 = chkShowWrite.isChecked();



            // With no page, or a page whose showWrite is null, the user's change is not stored
            // anywhere.
            devPageJavaLangObjectNull = (devPage) != (null);
            if (devPageJavaLangObjectNull) {


                devPageShowWrite = devPage.getShowWrite();

                if (devPageShowWrite != null) {
                    devPageShowWrite.setValue(((boolean) (callbackArg0)));
                }
            }
        }
    };
    /**
     * Runs after the filter text changes and writes the current text into the page's
     * filterKeyword. That keyword is the same LiveData whose later rebind sets etFilter's text.
     */
    public androidx.databinding.InverseBindingListener filterListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Map   devPage.filterKeyword.setValue((java.lang.String) callbackArg_0)
            // devPage.filterKeyword
            androidx.lifecycle.MutableLiveData<java.lang.String> devPageFilterKeyword = null;
            // devPage != null
            boolean devPageJavaLangObjectNull = false;
            // devPage
            tech.pd.btspp.ui.standard.dev.PixelSppDevPage devPage = mDevPage;
            // callbackArg_0
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etFilter);



            // With no page, or no keyword LiveData, the typed text is kept only in the view.
            devPageJavaLangObjectNull = (devPage) != (null);
            if (devPageJavaLangObjectNull) {


                devPageFilterKeyword = devPage.getFilterKeyword();

                if (devPageFilterKeyword != null) {
                    devPageFilterKeyword.setValue(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 comes from mCallback1 on layoutCount and 2 from mCallback2 on tvDismissTip.
        // Any other id is ignored, as is a tap that arrives while no page is set.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // devPage != null
                boolean devPageJavaLangObjectNull = false;
                // devPage
                tech.pd.btspp.ui.standard.dev.PixelSppDevPage devPage = mDevPage;



                devPageJavaLangObjectNull = (devPage) != (null);
                if (devPageJavaLangObjectNull) {


                    // This call only forwards to the page; any change it makes to
                    // showReceiveSetting reaches the arrow rotation through the LiveData observer.
                    devPage.toggleReceiveSettingView();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // devPage != null
                boolean devPageJavaLangObjectNull = false;
                // devPage
                tech.pd.btspp.ui.standard.dev.PixelSppDevPage devPage = mDevPage;



                devPageJavaLangObjectNull = (devPage) != (null);
                if (devPageJavaLangObjectNull) {


                    // Forwards the tap; the tip layout's visibility changes only through
                    // showLogSelectionTip.
                    devPage.dismissLogSelectionTip();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): devPage.writeSuccessBytes
        flag 1 (0x2L): devPage.showWrite
        flag 2 (0x4L): devPage.showEncoding
        flag 3 (0x8L): devPage.showReceiveSetting
        flag 4 (0x10L): devPage.writeFailBytes
        flag 5 (0x20L): devPage.receivedBytes
        flag 6 (0x40L): devPage.showLogSelectionTip
        flag 7 (0x80L): devPage.filterKeyword
        flag 8 (0x100L): devPage
        flag 9 (0x200L): null (full rebind)
        flag 10 (0x400L): !safeUnbox(devPage.showReceiveSetting.getValue())
        flag 11 (0x800L): safeUnbox(devPage.showReceiveSetting.getValue())
        flag 12 (0x1000L): !safeUnbox(devPage.showLogSelectionTip.getValue())
        flag 13 (0x2000L): safeUnbox(devPage.showLogSelectionTip.getValue())
    flag mapping end*/
}

/*
 * Two-way binds the scan filter dialog to the filter held in the view model's LiveData.
 * executeBindings reads that LiveData, registers it as observed field 0 and copies its
 * name-or-address text and two boolean options into an edit text and two check boxes. When the
 * LiveData changes, onFieldChange raises bit 0x1 and the next pass repeats the copy. In the other
 * direction, three InverseBindingListeners, attached on the full rebind, read each view and write
 * the value into the current filter object through its setter. The seek bar and RSSI label are
 * only handed to the superclass and get no binding here.
 */
package tech.pd.btspp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import top.valvanix.spptool.R;

public class PixelSppScanFilterDialogBindingImpl extends PixelSppScanFilterDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids but no binding expression: slots 4 and 5 go to the superclass as the seek bar
     * and the RSSI text view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sbRssi, 4);
        sViewsWithIds.put(R.id.tvRssi, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final cn.wandersnail.widget.textview.ClearEditText mboundView1;
    @NonNull
    private final android.widget.CheckBox mboundView2;
    @NonNull
    private final android.widget.CheckBox mboundView3;
    // listeners
    private InverseBindingListener nameEditandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the edit text changes. The text is read first, then written into the filter
        // only when the view model, its filter LiveData and the LiveData's value are all non-null;
        // otherwise the edit is dropped. The setter changes the held object in place and does not
        // call setValue on the LiveData.
        @Override
        public void onChange() {
            // Inverse of viewModel.scanFilterLiveData.getNameOrAddr()
            //         is viewModel.scanFilterLiveData.setNameOrAddr((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            tech.pd.btspp.ui.common.PixelSppBaseScanViewModel viewModel = mViewModel;
            // viewModel.scanFilterLiveData
            androidx.lifecycle.LiveData<tech.pd.btspp.entity.PixelSppScanFilter> viewModelScanFilterLiveData = null;
            // viewModel.scanFilterLiveData != null
            boolean viewModelScanFilterLiveDataJavaLangObjectNull = false;
            // viewModel.scanFilterLiveData.getValue()
            tech.pd.btspp.entity.PixelSppScanFilter viewModelScanFilterLiveDataGetValue = null;
            // viewModel.scanFilterLiveData.getValue() != null
            boolean viewModelScanFilterLiveDataGetValueJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelScanFilterLiveData = viewModel.getFilter();

                viewModelScanFilterLiveDataJavaLangObjectNull = (viewModelScanFilterLiveData) != (null);
                if (viewModelScanFilterLiveDataJavaLangObjectNull) {

                    viewModelScanFilterLiveDataGetValue = viewModelScanFilterLiveData.getValue();

                    viewModelScanFilterLiveDataGetValueJavaLangObjectNull = (viewModelScanFilterLiveDataGetValue) != (null);
                    if (viewModelScanFilterLiveDataGetValueJavaLangObjectNull) {

                        // For example, typing "AA:BB" stores "AA:BB" as the filter's
                        // name-or-address.
                        viewModelScanFilterLiveDataGetValue.setNameOrAddr(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Same chain for the check box at slot 2: its checked state goes into setOnlyFavor, and
     * nothing is written if any link from view model to filter value is null.
     */
    private InverseBindingListener onlyFavorCheckandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.scanFilterLiveData.getOnlyFavor()
            //         is viewModel.scanFilterLiveData.setOnlyFavor((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView2.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            tech.pd.btspp.ui.common.PixelSppBaseScanViewModel viewModel = mViewModel;
            // viewModel.scanFilterLiveData
            androidx.lifecycle.LiveData<tech.pd.btspp.entity.PixelSppScanFilter> viewModelScanFilterLiveData = null;
            // viewModel.scanFilterLiveData != null
            boolean viewModelScanFilterLiveDataJavaLangObjectNull = false;
            // viewModel.scanFilterLiveData.getValue()
            tech.pd.btspp.entity.PixelSppScanFilter viewModelScanFilterLiveDataGetValue = null;
            // viewModel.scanFilterLiveData.getValue() != null
            boolean viewModelScanFilterLiveDataGetValueJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelScanFilterLiveData = viewModel.getFilter();

                viewModelScanFilterLiveDataJavaLangObjectNull = (viewModelScanFilterLiveData) != (null);
                if (viewModelScanFilterLiveDataJavaLangObjectNull) {

                    viewModelScanFilterLiveDataGetValue = viewModelScanFilterLiveData.getValue();

                    viewModelScanFilterLiveDataGetValueJavaLangObjectNull = (viewModelScanFilterLiveDataGetValue) != (null);
                    if (viewModelScanFilterLiveDataGetValueJavaLangObjectNull) {

                        viewModelScanFilterLiveDataGetValue.setOnlyFavor(((boolean) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Same chain for the check box at slot 3, whose checked state goes into setOnlyNameNonnull.
     */
    private InverseBindingListener onlyNameNonNullCheckandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.scanFilterLiveData.getOnlyNameNonnull()
            //         is viewModel.scanFilterLiveData.setOnlyNameNonnull((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView3.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            tech.pd.btspp.ui.common.PixelSppBaseScanViewModel viewModel = mViewModel;
            // viewModel.scanFilterLiveData
            androidx.lifecycle.LiveData<tech.pd.btspp.entity.PixelSppScanFilter> viewModelScanFilterLiveData = null;
            // viewModel.scanFilterLiveData != null
            boolean viewModelScanFilterLiveDataJavaLangObjectNull = false;
            // viewModel.scanFilterLiveData.getValue()
            tech.pd.btspp.entity.PixelSppScanFilter viewModelScanFilterLiveDataGetValue = null;
            // viewModel.scanFilterLiveData.getValue() != null
            boolean viewModelScanFilterLiveDataGetValueJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelScanFilterLiveData = viewModel.getFilter();

                viewModelScanFilterLiveDataJavaLangObjectNull = (viewModelScanFilterLiveData) != (null);
                if (viewModelScanFilterLiveDataJavaLangObjectNull) {

                    viewModelScanFilterLiveDataGetValue = viewModelScanFilterLiveData.getValue();

                    viewModelScanFilterLiveDataGetValueJavaLangObjectNull = (viewModelScanFilterLiveDataGetValue) != (null);
                    if (viewModelScanFilterLiveDataGetValueJavaLangObjectNull) {

                        viewModelScanFilterLiveDataGetValue.setOnlyNameNonnull(((boolean) (callbackArg_0)));
                    }
                }
            }
        }
    };

    public PixelSppScanFilterDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 to 3 hold the bound views, and 4 and 5 hold the seek bar and RSSI label
        // named in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PixelSppScanFilterDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves one observable field, slot 0, which executeBindings uses for the
        // filter LiveData.
        super(bindingComponent, root, 1
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (cn.wandersnail.widget.textview.ClearEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.CheckBox) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.CheckBox) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Forces the first pass both to fill the views and to attach the inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with only the full-rebind bit 0x4. Both update masks include
                // 0x4, so one pass reloads the view values and reattaches the listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the view model is a variable in this layout; any other id is reported as not set.
        boolean variableSet = true;
        // 7 is the variable id of viewModel
        if (7 == variableId) {
            setViewModel((tech.pd.btspp.ui.common.PixelSppBaseScanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable tech.pd.btspp.ui.common.PixelSppBaseScanViewModel ViewModel) {
        // Bit 0x2 makes the next pass fetch the new view model's filter LiveData and register it
        // in place of the previous one.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the filter LiveData registered in executeBindings; no other id is
        // registered, so every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelScanFilterLiveData((androidx.lifecycle.MutableLiveData<tech.pd.btspp.entity.PixelSppScanFilter>) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true for field id 0 tells the base class that a pass is needed; bit 0x1 makes that
     * pass reload the filter values.
     */
    private boolean onChangeViewModelScanFilterLiveData(androidx.lifecycle.MutableLiveData<tech.pd.btspp.entity.PixelSppScanFilter> ViewModelScanFilterLiveData, int fieldId) {
        // field id 0 stands for any change
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change arriving during the pass sets a new
        // bit and is picked up by a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelScanFilterLiveDataGetOnlyNameNonnull = false;
        java.lang.String viewModelScanFilterLiveDataGetNameOrAddr = null;
        tech.pd.btspp.ui.common.PixelSppBaseScanViewModel viewModel = mViewModel;
        boolean viewModelScanFilterLiveDataGetOnlyFavor = false;
        androidx.lifecycle.LiveData<tech.pd.btspp.entity.PixelSppScanFilter> viewModelScanFilterLiveData = null;
        tech.pd.btspp.entity.PixelSppScanFilter viewModelScanFilterLiveDataGetValue = null;

        // Mask 0x7 covers a LiveData change, a new view model and a full rebind, so any one of
        // them reloads all three values.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.scanFilterLiveData
                    viewModelScanFilterLiveData = viewModel.getFilter();
                }
                // Runs even when the LiveData is null, so field 0 always tracks the current view
                // model's LiveData and its changes reach onFieldChange.
                updateLiveDataRegistration(0, viewModelScanFilterLiveData);


                if (viewModelScanFilterLiveData != null) {
                    // read viewModel.scanFilterLiveData.getValue()
                    viewModelScanFilterLiveDataGetValue = viewModelScanFilterLiveData.getValue();
                }

                // When there is no view model, no LiveData or no value yet, the views get null
                // text and unchecked boxes.
                if (viewModelScanFilterLiveDataGetValue != null) {
                    // read viewModel.scanFilterLiveData.getValue().getOnlyFavor()
                    viewModelScanFilterLiveDataGetOnlyFavor = viewModelScanFilterLiveDataGetValue.getOnlyFavor();
                    // read viewModel.scanFilterLiveData.getValue().getOnlyNameNonnull()
                    viewModelScanFilterLiveDataGetOnlyNameNonnull = viewModelScanFilterLiveDataGetValue.getOnlyNameNonnull();
                    // read viewModel.scanFilterLiveData.getValue().getNameOrAddr()
                    viewModelScanFilterLiveDataGetNameOrAddr = viewModelScanFilterLiveDataGetValue.getNameOrAddr();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelScanFilterLiveDataGetNameOrAddr);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView2, viewModelScanFilterLiveDataGetOnlyFavor);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView3, viewModelScanFilterLiveDataGetOnlyNameNonnull);
        }
        // Listeners are attached only on a full rebind, which the constructor forces, so a filter
        // or view model change does not recreate them.
        if ((dirtyFlags & 0x4L) != 0) {

            // Only the inverse listener is supplied; the three null callbacks add no other
            // text-change handling.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameEditandroidTextAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView2, (android.widget.CompoundButton.OnCheckedChangeListener)null, onlyFavorCheckandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView3, (android.widget.CompoundButton.OnCheckedChangeListener)null, onlyNameNonNullCheckandroidCheckedAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.scanFilterLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): full rebind
    flag mapping end*/
}

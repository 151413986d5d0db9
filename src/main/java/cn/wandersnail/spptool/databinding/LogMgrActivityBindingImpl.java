/*
 * Binds the log management screen to a LogMgrViewModel. The list of checkable log dates feeds
 * LogDateListAdapter.setItems and hides imageViewThird when it is non-empty, and the allSelected
 * LiveData tints one image with colorPrimaryOrange or subTextColor. A click on that image flips
 * allSelected through setAllChecked. Each of the two LiveData slots, the view model setter and
 * invalidateAll owns one bit of mDirtyFlags, and executeBindings tests masks so that a change to
 * one LiveData only redoes the views that depend on it.
 */
package cn.wandersnail.spptool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.valvanix.spptool.R;

public class LogMgrActivityBindingImpl extends LogMgrActivityBinding implements cn.wandersnail.spptool.generated.callback.ClickHandler.ClickCallback {

    /**
     * Five views with no bound expressions are found by id: toolbar 4, layoutEdit 5, ivShare 6,
     * ivExport 7, ivDelete 8; slots 0 to 3 come from the bound views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.layoutEdit, 5);
        sViewsWithIds.put(R.id.ivShare, 6);
        sViewsWithIds.put(R.id.ivExport, 7);
        sViewsWithIds.put(R.id.ivDelete, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public LogMgrActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LogMgrActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable fields: slot 0 is allSelected and slot 1 is logCheckableDates. The casts
        // decide which view each field gets: imageViewFirst is ivDelete, imageViewSecond is
        // ivExport, imageViewFourth is ivShare, and relativeLayout is layoutEdit.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ListView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        // Removes the binding tags that mapBindings used to find the bound views.
        this.imageViewThird.setTag(null);
        this.listView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new cn.wandersnail.spptool.generated.callback.ClickHandler(this, 1);
        // The callback is created before this call, so the first pass, which sees bit 0x8, can
        // attach it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 passes every test in executeBindings: 0xd, 0xe and the listener check.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // 7: viewModel
        if (7 == variableId) {
            setViewModel((cn.wandersnail.spptool.ui.standard.log.LogMgrViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.wandersnail.spptool.ui.standard.log.LogMgrViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new view model re-reads both LiveData and
            // re-registers both slots.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the allSelected LiveData and 1 is the date list, matching the
        // registration slots in executeBindings; each sets its own bit when its value changes
        // (field id 0).
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEditMode((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelItems((androidx.lifecycle.MutableLiveData<java.util.List<cn.wandersnail.commons.base.entity.CheckableItem<java.lang.String>>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEditMode(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEditMode, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelItems(androidx.lifecycle.MutableLiveData<java.util.List<cn.wandersnail.commons.base.entity.CheckableItem<java.lang.String>>> ViewModelItems, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so changes made during this pass set their bits again for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.wandersnail.spptool.ui.standard.log.LogMgrViewModel viewModel = mViewModel;
        int viewModelItemsSizeGT0VPGONEVPVISIBLE = 0;
        int viewModelEditModeBooleanColorPrimaryOrangeColorSubTextColor = 0;
        androidx.lifecycle.MutableLiveData<java.util.List<cn.wandersnail.commons.base.entity.CheckableItem<java.lang.String>>> viewModelItems = null;
        java.util.List<cn.wandersnail.commons.base.entity.CheckableItem<java.lang.String>> viewModelItemsGetValue = null;
        int viewModelItemsGetValueSize = 0;
        boolean viewModelEditModeBoolean = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEditMode = null;
        java.lang.Boolean viewModelEditModeGetValue = null;
        boolean viewModelItemsGetValueSizeGT0 = false;


        // 0xf is any of the four source bits; inside, the 0xd and 0xe tests split the work.
        if ((dirtyFlags & 0xfL) != 0) {


            // Here viewModelEditMode holds the allSelected LiveData; the tint depends only on it,
            // the view model and invalidateAll.
            if ((dirtyFlags & 0xdL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.allSelected
                        viewModelEditMode = viewModel.getAllSelected();
                    }
                    // Slot 0 now observes allSelected, or nothing when the view model is null.
                    updateLiveDataRegistration(0, viewModelEditMode);


                    if (viewModelEditMode != null) {
                        // read viewModel.allSelected.getValue()
                        viewModelEditModeGetValue = viewModelEditMode.getValue();
                    }


                    // read safeUnbox(viewModel.allSelected.getValue())
                    viewModelEditModeBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEditModeGetValue);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelEditModeBoolean) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read safeUnbox(viewModel.allSelected.getValue()) ? @color/colorPrimaryOrange : @color/subTextColor
                    viewModelEditModeBooleanColorPrimaryOrangeColorSubTextColor = ((viewModelEditModeBoolean) ? (androidx.databinding.ViewDataBinding.getColorFromResource(mboundView2, R.color.colorPrimaryOrange)) : (androidx.databinding.ViewDataBinding.getColorFromResource(mboundView2, R.color.subTextColor)));
            }
            // 0xe combines 0x2, 0x4 and 0x8. Example: a date list change alone sets 0x2, which
            // fails 0xd, so allSelected and the tint are not re-read.
            if ((dirtyFlags & 0xeL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.logCheckableDates
                        viewModelItems = viewModel.getLogCheckableDates();
                    }
                    updateLiveDataRegistration(1, viewModelItems);


                    if (viewModelItems != null) {
                        // read viewModel.logCheckableDates.getValue()
                        viewModelItemsGetValue = viewModelItems.getValue();
                    }


                    // A null list leaves the size at 0 and is treated like an empty list.
                    if (viewModelItemsGetValue != null) {
                        // read viewModel.logCheckableDates.getValue().size()
                        viewModelItemsGetValueSize = viewModelItemsGetValue.size();
                    }


                    // read viewModel.logCheckableDates.getValue().size() > 0
                    viewModelItemsGetValueSizeGT0 = (viewModelItemsGetValueSize) > (0);
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelItemsGetValueSizeGT0) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModel.logCheckableDates.getValue().size() > 0 ? View.GONE : View.VISIBLE
                    viewModelItemsSizeGT0VPGONEVPVISIBLE = ((viewModelItemsGetValueSizeGT0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // Example: 0 dates or a null list makes imageViewThird VISIBLE, while 2 dates make it
        // GONE; setItems still receives the raw value, possibly null.
        if ((dirtyFlags & 0xeL) != 0) {

            this.imageViewThird.setVisibility(viewModelItemsSizeGT0VPGONEVPVISIBLE);
            cn.wandersnail.spptool.ui.standard.log.LogDateListAdapter.setItems(this.listView, viewModelItemsGetValue);
        }
        // Only invalidateAll sets 0x8, so the listener is attached on the first pass and after
        // each invalidateAll, not on model changes; the callback reads mViewModel at click time,
        // so a new model needs no new listener.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView2.setOnClickListener(mCallback1);
        }
        // image tint lists need API 21
        if ((dirtyFlags & 0xdL) != 0 && androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 21) {

            // allSelected true tints with colorPrimaryOrange; false, or a null value that
            // safeUnbox turns into false, tints with subTextColor, resolved through mboundView2.
            this.mboundView2.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelEditModeBooleanColorPrimaryOrangeColorSubTextColor));
        }
    }
    // Listeners
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Reads mViewModel at click time and does nothing when there is no view model or no
        // allSelected LiveData; sourceId is not read because this binding creates only one
        // callback.
        cn.wandersnail.spptool.ui.standard.log.LogMgrViewModel viewModel = mViewModel;

        if (viewModel != null) {
            // read viewModel.allSelected
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEditMode = viewModel.getAllSelected();

            if (viewModelEditMode != null) {
                // toggle the current value
                viewModel.setAllChecked(java.lang.Boolean.valueOf(!viewModelEditMode.getValue().booleanValue()));
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.allSelected
        flag 1 (0x2L): viewModel.logCheckableDates
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): safeUnbox(viewModel.allSelected.getValue()) ? @color/colorPrimaryOrange : @color/subTextColor
        flag 5 (0x20L): safeUnbox(viewModel.allSelected.getValue()) ? @color/colorPrimaryOrange : @color/subTextColor
        flag 6 (0x40L): viewModel.logCheckableDates.getValue().size() > 0 ? View.GONE : View.VISIBLE
        flag 7 (0x80L): viewModel.logCheckableDates.getValue().size() > 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}

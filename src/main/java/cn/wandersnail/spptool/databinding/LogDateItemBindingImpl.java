/*
 * Binds a log date row: the date text goes into the row's text view, and the view model's editMode
 * LiveData makes the image view visible when true and invisible otherwise. Setters and the
 * LiveData callback only set bits in mDirtyFlags under the lock and request a rebind.
 * executeBindings takes the bits and tests two masks, so a new date does not re-read the view
 * model and an editMode change does not reset the text. The constructor ends with invalidateAll so
 * that the first pass fills both views.
 */
package cn.wandersnail.spptool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LogDateItemBindingImpl extends LogDateItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is located by id alone; all 3 slots of the bindings array come from bound views: 0
     * root, 1 text, 2 image.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public LogDateItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LogDateItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field: slot 0 is the editMode LiveData registered in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            );
        this.imageView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 passes both masks, 0xd and 0xa, so the first pass sets the image
                // visibility and the text.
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
        // Id 1 is dateText and id 7 is viewModel; other ids return false.
        boolean variableSet = true;
        // 1: dateText
        if (1 == variableId) {
            setDateText((java.lang.String) variable);
        }
        // 7: viewModel
        else if (7 == variableId) {
            setViewModel((cn.wandersnail.spptool.ui.standard.log.LogMgrViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDateText(@Nullable java.lang.String DateText) {
        this.mDateText = DateText;
        synchronized(this) {
            // Bit 0x2 is tested only by the 0xa mask, so a new date updates just the text view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable cn.wandersnail.spptool.ui.standard.log.LogMgrViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is only in the 0xd mask, so a new view model re-reads editMode and the image
            // visibility but leaves the text alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFlag((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFlag(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelFlag, int fieldId) {
        switch (fieldId) {
            // Only field id 0, a change of the LiveData's value, sets bit 0x1 and returns true;
            // any other id is ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
        java.lang.String dateText = mDateText;
        cn.wandersnail.spptool.ui.standard.log.LogMgrViewModel viewModel = mViewModel;
        int viewModelFlagImageViewVISIBLEImageViewINVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelFlag = null;
        java.lang.Boolean viewModelFlagGetValue = null;

        // 0xd combines 0x1, 0x4 and 0x8: an editMode change, a new view model or invalidateAll.
        if ((dirtyFlags & 0xdL) != 0) {


                if (viewModel != null) {
                    // read viewModel.editMode
                    viewModelFlag = viewModel.getEditMode();
                }
                // With a null view model this passes null, so slot 0 stops observing the earlier
                // LiveData.
                updateLiveDataRegistration(0, viewModelFlag);


                if (viewModelFlag != null) {
                    // read viewModel.editMode.getValue()
                    viewModelFlagGetValue = viewModelFlag.getValue();
                }


                // read safeUnbox(viewModel.editMode.getValue())
                boolean viewModelFlagGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFlagGetValue);
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelFlagGetValueBoolean) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read safeUnbox(viewModel.editMode.getValue()) ? View.VISIBLE : View.INVISIBLE
                viewModelFlagImageViewVISIBLEImageViewINVISIBLE = ((viewModelFlagGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Example: editMode true gives VISIBLE, while false or a null value, which safeUnbox turns
        // into false, gives INVISIBLE, so the image keeps its space in the row.
        if ((dirtyFlags & 0xdL) != 0) {

            this.imageView.setVisibility(viewModelFlagImageViewVISIBLEImageViewINVISIBLE);
        }
        // 0xa combines 0x2 and 0x8, so only a new date or invalidateAll re-sets the text, and the
        // date is passed on as it is, even when null.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dateText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.editMode
        flag 1 (0x2L): dateText
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.editMode.getValue() ? View.VISIBLE : View.INVISIBLE
        flag 5 (0x20L): viewModel.editMode.getValue() ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}

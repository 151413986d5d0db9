/*
 * Keeps the favorites screen in step with FavoritesViewModel.getDevices(): the device list goes to
 * FavoritesRecyclerAdapter.bindDevices for the RecyclerView, and an ImageView is set visible only
 * when the list is null or empty. setViewModel, the LiveData callback and invalidateAll record
 * bits in mDirtyFlags and request a rebind. executeBindings takes and clears them, re-registers
 * the devices LiveData in slot 0 and recomputes. Bit 0x1 marks a change of the list value, 0x2 a
 * new view model and 0x4 full invalidation; every mask is 0x7, so any of them reruns the whole
 * computation.
 */
package cn.wandersnail.spptool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.valvanix.spptool.R;

public class FavoritesActivityBindingImpl extends FavoritesActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the toolbar is found by id, at slot 3; slots 0 to 2 are the root, the RecyclerView
        // and the image, which carry expressions.
        sViewsWithIds.put(R.id.toolbar, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    // bit set of bindings that still have to be re-evaluated
    private long mDirtyFlags = -1L;

    public FavoritesActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, indices 0 to 3, matching the highest index read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FavoritesActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable field: the devices LiveData registered in slot 0.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Runs last so every view field is set before the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x4, which lies inside mask 0x7.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    /**
     * Called for slot 0; fieldId 0 means the list value changed and sets 0x1.
     */
    private boolean onChangeViewModelDevices(androidx.lifecycle.LiveData<java.util.List<cn.wandersnail.spptool.data.entity.FavorDevice>> ViewModelDevices, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDevices((androidx.lifecycle.LiveData<java.util.List<cn.wandersnail.spptool.data.entity.FavorDevice>>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Variable id 7 is the only one this layout accepts.
            if (7 == variableId) {
                setViewModel((cn.wandersnail.spptool.ui.common.favor.FavoritesViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Bit 0x2 is inside 0x7, so a new view model makes the next pass re-read and re-register its
     * devices LiveData.
     */
    @Override
    public void setViewModel(@Nullable cn.wandersnail.spptool.ui.common.favor.FavoritesViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock lets a change during this pass set bits for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        cn.wandersnail.spptool.ui.common.favor.FavoritesViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<java.util.List<cn.wandersnail.spptool.data.entity.FavorDevice>> viewModelDevices = null;
        boolean viewModelDevicesTrue = false;
        boolean viewModelDevicesIsEmpty = false;
        boolean viewModelDevicesNullOrEmpty = true;
        int viewModelDevicesTrueViewGONEViewVISIBLE = 0;
        java.util.List<cn.wandersnail.spptool.data.entity.FavorDevice> viewModelDevicesGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {


                // A null view model or null LiveData leaves the list null, which the steps below
                // count as empty.
                if (viewModel != null) {
                    // read viewModel.devices
                    viewModelDevices = viewModel.getDevices();
                }
                updateLiveDataRegistration(0, viewModelDevices);


                if (viewModelDevices != null) {
                    // read viewModel.devices.getValue()
                    viewModelDevicesGetValue = viewModelDevices.getValue();
                }


                // read viewModel.devices.getValue() == null
                viewModelDevicesTrue = (viewModelDevicesGetValue) == (null);
            // 0x40 marks a null list and 0x20 a non-null one; only the 0x20 path calls isEmpty, so
            // it never runs on null.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelDevicesTrue) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

                if (viewModelDevicesGetValue != null) {
                    // read viewModel.devices.getValue().isEmpty()
                    viewModelDevicesIsEmpty = viewModelDevicesGetValue.isEmpty();
                }
        }
        // Example: a list of 3 devices sets 0x20, isEmpty gives false, the OR gives false and the
        // image gets View.GONE; a null list skips isEmpty and gives true.
        if ((dirtyFlags & 0x7L) != 0) {

                // read viewModel.devices.getValue() == null || viewModel.devices.getValue().isEmpty()
                viewModelDevicesNullOrEmpty = viewModelDevicesTrue ? true : viewModelDevicesIsEmpty;
            // Bits 0x8 and 0x10 are recorded only in the local copy.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelDevicesNullOrEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // the empty image is shown only while there is nothing to list
                viewModelDevicesTrueViewGONEViewVISIBLE = ((viewModelDevicesNullOrEmpty) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView2.setVisibility(viewModelDevicesTrueViewGONEViewVISIBLE);
            // bindDevices receives the raw value, null included, on every pass.
            cn.wandersnail.spptool.ui.common.favor.FavoritesRecyclerAdapter.bindDevices(this.recyclerView, viewModelDevicesGetValue);
        }
    }
}

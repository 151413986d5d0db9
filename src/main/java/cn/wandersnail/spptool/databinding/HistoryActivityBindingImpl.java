/*
 * Binds a history screen layout to a HistoryViewModel: it watches the view model's history list
 * LiveData, shows the empty-state image only when that list is empty, and hands the list to
 * HistoryAdapter.setItems for the recycler view. Setters and the LiveData callback only set bits
 * in mDirtyFlags under the object lock and request a rebind. executeBindings later takes and
 * clears those bits and pushes values to the views. The constructor ends with invalidateAll so
 * that the first pass refreshes everything.
 */
package cn.wandersnail.spptool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.valvanix.spptool.R;

public class HistoryActivityBindingImpl extends HistoryActivityBinding  {

    /**
     * No included layouts. The toolbar is found by its id and stored in slot 3 of the bindings
     * array, and slots 0 to 2 come from the layout's bound views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HistoryActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 4 views, which the private constructor casts in a fixed
        // slot order: 0 root layout, 1 recycler view, 2 image, 3 toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HistoryActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable fields; slot 0 is the history list LiveData registered
        // in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        // Removes the binding tags that mapBindings used to find these views.
        this.emptyImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 passes the 0x7 test in executeBindings, so a full pass re-reads the view
                // model and its list.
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
        // Variable id 7 is viewModel; any other id returns false, so the caller knows this layout
        // doesn't take that variable.
        boolean variableSet = true;
        // 7: viewModel
        if (7 == variableId) {
            setViewModel((cn.wandersnail.spptool.ui.standard.his.HistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.wandersnail.spptool.ui.standard.his.HistoryViewModel ViewModel) {
        // Bit 0x2 only schedules the rebind, so the views change on the next binding pass, not
        // during this call.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHistoryList((androidx.lifecycle.LiveData<java.util.List<cn.wandersnail.spptool.data.entity.WriteHistory>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHistoryList(androidx.lifecycle.LiveData<java.util.List<cn.wandersnail.spptool.data.entity.WriteHistory>> ViewModelHistoryList, int fieldId) {
        // Only field id 0, a change of the LiveData's value, sets bit 0x1 and returns true to
        // trigger a rebind; other ids are ignored.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a change that arrives while views are being updated
        // sets its bit again and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.wandersnail.spptool.ui.standard.his.HistoryViewModel viewModel = mViewModel;
        int viewModelHistoryListEmptyVPVISGONE = 0;
        java.util.List<cn.wandersnail.spptool.data.entity.WriteHistory> viewModelHistoryListGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<cn.wandersnail.spptool.data.entity.WriteHistory>> viewModelHistoryList = null;
        boolean viewModelHistoryListEmpty = false;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.historyList
                    viewModelHistoryList = viewModel.getHistoryList();
                }
                // Points observation slot 0 at the current LiveData; with no view model it passes
                // null and observes nothing.
                updateLiveDataRegistration(0, viewModelHistoryList);


                if (viewModelHistoryList != null) {
                    // read viewModel.historyList.getValue()
                    viewModelHistoryListGetValue = viewModelHistoryList.getValue();
                }


                // A null list leaves the empty flag false, so the image is hidden, the same as for
                // a non-empty list.
                if (viewModelHistoryListGetValue != null) {
                    // read viewModel.historyList.getValue().isEmpty()
                    viewModelHistoryListEmpty = viewModelHistoryListGetValue.isEmpty();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelHistoryListEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.historyList.getValue().isEmpty() ? View.VISIBLE : View.GONE
                viewModelHistoryListEmptyVPVISGONE = ((viewModelHistoryListEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: an empty list gives VISIBLE for the image, while a list of 3 entries or a null
        // list gives GONE; setItems receives the list as read, possibly null.
        if ((dirtyFlags & 0x7L) != 0) {

            this.emptyImage.setVisibility(viewModelHistoryListEmptyVPVISGONE);
            cn.wandersnail.spptool.ui.standard.his.HistoryAdapter.setItems(this.recyclerView, viewModelHistoryListGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.historyList
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.historyList.getValue().isEmpty() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): viewModel.historyList.getValue().isEmpty() ? View.VISIBLE : View.GONE
    flag mapping end*/
}

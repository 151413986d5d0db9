/*
 * Keeps the history RecyclerView in step with the view model's histories LiveData. setViewModel
 * and changes to the observed LiveData set bits in mDirtyFlags and request a rebind.
 * executeBindings then clears the bits, re-registers slot 0 to the current model's histories and
 * passes its value to PixelSppHistoryAdapter.updateHistory. Because registration happens on every
 * execution, replacing the view model moves the observation to the new LiveData.
 */
package tech.pd.btspp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tech.pd.btspp.BR;
import tech.pd.btspp.R;
import tech.pd.btspp.data.entity.PixelSppWriteHistory;
import tech.pd.btspp.ui.standard.his.PixelSppHistoryAdapter;
import tech.pd.btspp.ui.standard.his.PixelSppHistoryViewModel;

/**
 * Slot 0 observes viewModel.histories and hands each value to the "writeHistories" adapter.
 */
public class PixelSppHistoryActivityBindingImpl extends PixelSppHistoryActivityBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The toolbar has an id but no binding expression, so it is found by id and placed in slot
        // 2.
        sViewsWithIds.put(R.id.toolbar, 2);
    }

    // 0x1 histories, 0x2 viewModel, 0x4 full rebind
    private long mDirtyFlags = -1L;

    public PixelSppHistoryActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root, 1 is the tagged RecyclerView and 2 is the toolbar from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private PixelSppHistoryActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 gives one observable slot, which is used for histories.
        super(bindingComponent, root, 1, (RecyclerView) bindings[1], (Toolbar) bindings[2]);
        ((View) bindings[0]).setTag(null);
        recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits; 0x4 alone makes executeBindings refresh everything.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((PixelSppHistoryViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PixelSppHistoryViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change to the whole object in slot 0 counts, which is how LiveData changes
        // arrive; returning true asks the base class to rebind.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PixelSppHistoryViewModel viewModel = mViewModel;
        // 0x7 covers all three bits, so any one of them rebuilds the list.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<List<PixelSppWriteHistory>> histories = viewModel != null ? viewModel.getHistories() : null;
            updateLiveDataRegistration(0, histories);
            // A missing model or an unset value passes null to the adapter.
            PixelSppHistoryAdapter.updateHistory(recyclerView, histories != null ? histories.getValue() : null);
        }
    }
}

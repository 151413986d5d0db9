package tech.pd.btspp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tech.pd.btspp.BR;
import tech.pd.btspp.data.entity.PixelSppWriteHistory;

public class PixelSppWriteHistoryItemBindingImpl extends PixelSppWriteHistoryItemBinding {
    // 0x1 history, 0x2 full rebind
    private long mDirtyFlags = -1L;

    public PixelSppWriteHistoryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private PixelSppWriteHistoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        tvEncoding.setTag(null);
        tvValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        if (BR.history == variableId) {
            setHistory((PixelSppWriteHistory) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setHistory(@Nullable PixelSppWriteHistory history) {
        this.mHistory = history;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.history);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PixelSppWriteHistory history = mHistory;
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(tvEncoding, history != null ? history.getEncoding() : null);
            TextViewBindingAdapter.setText(tvValue, history != null ? history.getValue() : null);
        }
    }
}

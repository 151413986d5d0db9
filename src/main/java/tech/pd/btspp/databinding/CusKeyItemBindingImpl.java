/*
 * Keeps the label of a custom-key cell in step with its FastSendCmd through deferred rebinding.
 * setItem and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and, when either bit is set, copies the command name
 * into tvName. The flags start at all-ones and are replaced by the full-rebind bit in the
 * constructor.
 */
package tech.pd.btspp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tech.pd.btspp.BR;
import tech.pd.btspp.data.entity.FastSendCmd;

public class CusKeyItemBindingImpl extends CusKeyItemBinding {
    // 0x1 item, 0x2 full rebind
    private long mDirtyFlags = -1L;

    public CusKeyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One binding slot is mapped, the TextView at index 0, with no include layouts or id-only
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private CusKeyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[0]);
        // Clearing the tag drops the layout's binding marker once the view has been captured.
        tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing replaces any pending bits, since a full rebind covers
            // them.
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
        // Only the item variable is known; any other id returns false so the caller can tell it
        // was ignored.
        if (BR.item == variableId) {
            setItem((FastSendCmd) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable FastSendCmd item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered (localFieldCount 0), so no field change ever marks this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 covers both bits, so a new item and a full rebind both refresh the label; a null
        // item sets null text.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(tvName, mItem != null ? mItem.getName() : null);
        }
    }
}

/*
 * Binds one permission row. It takes a permission info item and a last-row flag, and pushes the
 * item's description, display name and an enabled-status label into three text views, plus the
 * visibility of the row's divider. Each setter stores its value, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later copies and clears those bits under the lock and updates
 * only the views whose inputs changed. Bit 0x1 marks the item, 0x2 the last flag, and 0x4 a full
 * refresh from invalidateAll.
 */
package top.valvanix.spp.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import top.valvanix.spp.BR;

public class PixelSppPermissionItemBindingImpl extends PixelSppPermissionItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the arrow view is found by resource id, into slot 5; slots 0 to 4 come from the
        // layout's binding tags.
        sViewsWithIds.put(top.valvanix.spp.AppResources.Id.ivArrow, 5);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.AppCompatTextView descriptionText;
    @androidx.annotation.NonNull
    private final android.view.View dividerView;

    public PixelSppPermissionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Six slots cover indices 0 to 5, the ones the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PixelSppPermissionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked (count 0). Slot 5 goes to the arrow, slot 2 to title
        // and slot 1 to description in the base class.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing each tag removes the marker that mapBindings used to find the view.
        this.rootLayout.setTag(null);
        this.descriptionText = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.descriptionText.setTag(null);
        this.dividerView = (android.view.View) bindings[4];
        this.dividerView.setTag(null);
        this.title.setTag(null);
        this.description.setTag(null);
        // Tags the root with this binding so a later bind on the same view can find it.
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, so it also replaces the all-ones
                // starting value. 0x4 alone falls inside both masks 0x5 and 0x6, so every view is
                // refreshed.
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
        boolean variableSet = true;
        // An unknown id returns false so the caller can tell the variable does not belong to this
        // layout. A value of the wrong type for a known id throws ClassCastException at the cast.
        if (BR.item == variableId) {
            setItem((top.valvanix.spp.privacy.PixelSppPermissionInfo) variable);
        }
        else if (BR.last == variableId) {
            setLast((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable top.valvanix.spp.privacy.PixelSppPermissionInfo Item) {
        this.item = Item;
        synchronized(this) {
            // Bit 0x1 alone re-runs the item branch in executeBindings and leaves the divider
            // untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setLast(@Nullable java.lang.Boolean Last) {
        this.last = Last;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.last);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so no change notification ever marks this binding dirty;
        // only the setters and invalidateAll do.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A setter that runs during the
            // pass sets fresh bits and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean LastSafeUnbox = false;
        int LastViewGONEViewVISIBLE = 0;
        top.valvanix.spp.privacy.PixelSppPermissionInfo Item = item;
        java.lang.String ItemDisplayName = null;
        boolean ItemEnabled = false;
        java.lang.String ItemDescription = null;
        java.lang.String ItemEnabledText = null;
        java.lang.Boolean Last = last;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null item leaves enabled false and both strings null. The text views are then
                // cleared, and the status view gets the second label.
                if (Item != null) {
                    // read item.enabled
                    ItemEnabled = Item.getEnabled();
                    // read item.displayName
                    ItemDisplayName = Item.getDisplayName();
                    // read item.description
                    ItemDescription = Item.getDescription();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(ItemEnabled) {
                        // These higher bits record which branch was taken, but only in the local
                        // copy, which is dropped when the method returns.
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read item.enabled ? 已允许 : 去设置
                ItemEnabledText = ItemEnabled ? "已允许" : "去设置";
        }
        // A null last flag unboxes to false, so the divider stays VISIBLE; true sets GONE and
        // removes it from layout.
        if ((dirtyFlags & 0x6L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(Last)
                LastSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(Last);
            if((dirtyFlags & 0x6L) != 0) {
                if(LastSafeUnbox) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(Last) ? View.GONE : View.VISIBLE
                LastViewGONEViewVISIBLE = ((LastSafeUnbox) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // The view held in title receives the status label, and the one held in description
            // receives the display name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, ItemDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, ItemEnabledText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, ItemDisplayName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.dividerView.setVisibility(LastViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Turns a MenuPopup.MenuItem into view state for one popup row: the title text, the visibility of
 * the icon and its spacer, and the visibility of a badge. Setting the item only marks dirty bits
 * and requests a rebind. executeBindings later snapshots those bits, clears them and applies all
 * four view updates together.
 */
package tech.pd.btspp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tech.pd.btspp.AppResources;
import tech.pd.btspp.ui.common.dialog.MenuPopup;

public class MenuPopupItemBindingImpl extends MenuPopupItemBinding {
    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Only startSpace is found by id, and it goes into slot 5 of the bindings array; the other
        // views fill slots 0 to 4.
        viewsWithIds.put(AppResources.id.startSpace, 5);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    private final View newBadge;

    // Pending rebind flags: 0x1 item changed, 0x2 invalidate all
    private long dirtyFlags = -1L;

    public MenuPopupItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, 0 to 5, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private MenuPopupItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (Space) bindings[3], (Space) bindings[5],
                (AppCompatTextView) bindings[4]);
        // Clears each view's tag once the views have been mapped into the array.
        iconImage.setTag(null);
        iconSpace.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        newBadge = (View) bindings[2];
        newBadge.setTag(null);
        titleText.setTag(null);
        setRootTag(root);
        // Schedules a first full bind, so the row shows the null-item state until setItem is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the invalidate-all bit, which still passes the 0x3
            // mask in executeBindings.
            dirtyFlags = 2L;
        }
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 7 is accepted; any other id returns false and changes nothing.
        if (7 == variableId) {
            setItem((MenuPopup.MenuItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable MenuPopup.MenuItem item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is nothing to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshots and resets the bits under the lock, so a setItem arriving during binding sets
        // fresh bits and gets its own pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MenuPopup.MenuItem item = this.item;
        int iconVisibility = View.VISIBLE;
        String title = null;
        int newBadgeVisibility;

        if ((dirtyFlags & 0x3L) != 0) {
            int icon;
            boolean hasNew;
            if (item != null) {
                title = item.getTitle();
                icon = item.getIcon();
                hasNew = item.getHasNew();
            } else {
                hasNew = false;
                icon = 0;
            }

            dirtyFlags |= hasNew ? 0x8L : 0x4L;

            // An icon value of 0 or below hides both the icon and its spacer.
            boolean hasIcon = icon > 0;
            newBadgeVisibility = hasNew ? View.VISIBLE : View.GONE;

            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= hasIcon ? 0x20L : 0x10L;
            }
            if (!hasIcon) {
                iconVisibility = View.GONE;
            }
        } else {
            // Placeholder only; with no dirty bits the view updates below are skipped.
            newBadgeVisibility = View.VISIBLE;
        }

        // Example: a null item gives a null title, with icon, spacer and badge all GONE. An item
        // with icon 0 and hasNew true hides the icon and spacer but shows the badge.
        if ((dirtyFlags & 0x3L) != 0) {
            this.iconImage.setVisibility(iconVisibility);
            this.iconSpace.setVisibility(iconVisibility);
            this.newBadge.setVisibility(newBadgeVisibility);
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
}

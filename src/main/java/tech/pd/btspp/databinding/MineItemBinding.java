/*
 * Wraps one row of the Mine panel. The constructor looks up the icon, title, value and divider
 * views, and inflate builds the row directly through LayoutInflater. setItem and setShowDivider
 * write to the views at once, with no deferred rebinding.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import tech.pd.btspp.R;
import tech.pd.btspp.entity.PixelSppMineItem;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of mine_item: icon (a), title, value and the divider under the row.
 */
public class MineItemBinding extends PixelSppDataBinding {
    /**
     * Looked up from R.id.ivIcon; nothing in this class writes to it.
     */
    public final ImageView a;
    public final TextView tvTitle;
    public final TextView tvValue;
    public final View divider;
    @Nullable
    private PixelSppMineItem mItem;

    public MineItemBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        a = view(R.id.ivIcon);
        tvTitle = view(R.id.tvTitle);
        tvValue = view(R.id.tvValue);
        divider = view(R.id.divider);
    }

    public static MineItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A null component is passed, so the row is built without a DataBindingComponent and
        // without DataBindingUtil.
        return new MineItemBinding(null, inflater.inflate(R.layout.mine_item, parent, attachToParent));
    }

    public void setItem(@Nullable PixelSppMineItem item) {
        mItem = item;
        // A null item blanks both texts instead of leaving the previous row's values.
        tvTitle.setText(item == null ? null : item.getTitle());
        tvValue.setText(item == null ? null : item.getValue());
    }

    @Nullable
    public PixelSppMineItem getItem() {
        return mItem;
    }

    public void setShowDivider(boolean show) {
        // GONE instead of INVISIBLE, so a hidden divider takes no space, e.g. under the last row.
        divider.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

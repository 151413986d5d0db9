/*
 * Fills one goods row from an AppGoods in a single pass, with no observation, so setItem must be
 * called again whenever the item changes.
 */
package top.valvanix.spp.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.wandersnail.internal.api.entity.resp.AppGoods;

/**
 * Name and prices of the goods; the checked one is selected.
 */
public class PixelSppVipGoodsItemBindingImpl extends PixelSppVipGoodsItemBinding {
    public PixelSppVipGoodsItemBindingImpl(@Nullable DataBindingComponent component, View root) {
        super(component, root);
    }

    @Override
    public void setItem(@Nullable AppGoods item) {
        mItem = item;
        tvName.setText(item == null ? null : item.getName());
        // A missing price shows as empty rather than as a bare sign; a sale price of 9.9 becomes
        // ¥9.9.
        tvSalePrice.setText(item == null || item.getSalePrice() == null ? null : "¥" + item.getSalePrice());
        tvOriginalPrice.setText(item == null || item.getOriginalPrice() == null ? null : "¥" + item.getOriginalPrice());
        // A null item clears the selected state, so a row reused without goods does not stay
        // highlighted.
        getRoot().setSelected(item != null && item.getChecked());
    }
}

/*
 * Holds the name, sale price and original price views of one goods row, together with the AppGoods
 * it shows. The constructor takes the three views from the root through view(). The item is
 * nullable and stays null until the subclass's setItem fills in the views.
 */
package top.valvanix.spp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.wandersnail.internal.api.entity.resp.AppGoods;
import top.valvanix.spptool.R;

public abstract class PixelSppVipGoodsItemBinding extends PixelSppDataBinding {
    public final TextView tvName;
    public final TextView tvSalePrice;
    public final TextView tvOriginalPrice;
    @Nullable
    protected AppGoods mItem;

    protected PixelSppVipGoodsItemBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        tvName = view(R.id.tvName);
        tvSalePrice = view(R.id.tvSalePrice);
        tvOriginalPrice = view(R.id.tvOriginalPrice);
    }

    @Nullable
    public AppGoods getItem() {
        return mItem;
    }

    public abstract void setItem(@Nullable AppGoods item);

    /**
     * With attachToParent false, the inflated row is the root. With true, LayoutInflater returns
     * parent itself, which then becomes the binding's root.
     */
    public static PixelSppVipGoodsItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new PixelSppVipGoodsItemBindingImpl(null, inflater.inflate(R.layout.pixel_spp_vip_goods_item, parent, attachToParent));
    }
}

/*
 * Holds the views of the VIP purchase page and its view model, built on androidx ViewDataBinding
 * rather than the app's own binding base. Unlike the other bindings in this package, the
 * constructor looks no views up: it receives each view as an argument, stores it, and then copies
 * four of them into second fields. mViewModel is marked @Bindable and is set only through the
 * subclass's setViewModel.
 */
package top.valvanix.spp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.widget.textview.RoundTextView;
import top.valvanix.spp.vip.PixelSppOpenVipViewModel;
import top.valvanix.spptool.R;

/**
 * Binding of pixel_spp_open_vip_activity. The page calls some views by other names: btnClose is ivClose, rvGoods is
 * goodsRecycler, tvToPay is tvPay and tvRedeem is tvActive.
 */
public abstract class PixelSppOpenVipActivityBinding extends ViewDataBinding {
    public final RoundTextView inputBg;
    public final AppCompatImageView ivClose;
    public final RecyclerView goodsRecycler;
    public final ConstraintLayout tab;
    public final View topView;
    public final RoundTextView tvActive;
    public final AppCompatTextView tab1;
    public final RoundTextView tvPay;
    public final AppCompatTextView tab0;
    public final AppCompatTextView tvTitle;
    public final WebView webView;
    public final AppCompatImageView btnClose;
    public final RecyclerView rvGoods;
    public final RoundTextView tvToPay;
    public final RoundTextView tvRedeem;
    @Bindable
    protected PixelSppOpenVipViewModel mViewModel;

    /**
     * localFieldCount is passed to ViewDataBinding unchanged, and each view argument is stored as
     * given, so a null argument leaves its field null.
     */
    protected PixelSppOpenVipActivityBinding(Object component, View root, int localFieldCount, RoundTextView inputBg,
            AppCompatImageView ivClose, RecyclerView goodsRecycler, ConstraintLayout tab, View topView, RoundTextView tvActive,
            AppCompatTextView tab1, RoundTextView tvPay, AppCompatTextView tab0, AppCompatTextView tvTitle, WebView webView) {
        super(component, root, localFieldCount);
        this.inputBg = inputBg;
        this.ivClose = ivClose;
        this.goodsRecycler = goodsRecycler;
        this.tab = tab;
        this.topView = topView;
        this.tvActive = tvActive;
        this.tab1 = tab1;
        this.tvPay = tvPay;
        this.tab0 = tab0;
        this.tvTitle = tvTitle;
        this.webView = webView;
        // Each pair refers to one object, not a copy. A click listener set through btnClose
        // replaces one set through ivClose, and the same holds for the other three pairs.
        btnClose = ivClose;
        rvGoods = goodsRecycler;
        tvToPay = tvPay;
        tvRedeem = tvActive;
    }

    public abstract void setViewModel(@Nullable PixelSppOpenVipViewModel viewModel);

    @Nullable
    public PixelSppOpenVipViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The root is inflated without a parent, so the layout_ attributes of the layout's root
     * element are not applied until the view is attached.
     */
    public static PixelSppOpenVipActivityBinding inflate(LayoutInflater inflater) {
        return new PixelSppOpenVipActivityBindingImpl(null, inflater.inflate(R.layout.pixel_spp_open_vip_activity, null, false));
    }
}

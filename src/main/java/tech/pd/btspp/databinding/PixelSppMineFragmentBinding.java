/*
 * Looks up the mine screen's six views by id once, in the constructor, through view() from
 * PixelSppDataBinding, and keeps them as final fields. setViewModel stores the model and forwards
 * its nickname and VIP state LiveData into the two text views. The avatar, close, list and logout
 * views are not wired here; the code holding the binding handles them.
 */
package tech.pd.btspp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import tech.pd.btspp.R;
import tech.pd.btspp.ui.standard.mine.PixelSppMineViewModel;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_mine_fragment: avatar (a), close (b), nickname (c), list (d), logout (f), VIP state (g).
 */
public class PixelSppMineFragmentBinding extends PixelSppDataBinding {
    public final ImageView a;
    public final View b;
    public final TextView c;
    public final RecyclerView d;
    public final View f;
    public final TextView g;
    @Nullable
    private PixelSppMineViewModel mViewModel;

    public PixelSppMineFragmentBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        a = view(R.id.ivMineAvatar);
        b = view(R.id.ivMineClose);
        c = view(R.id.tvMineNickname);
        d = view(R.id.rvMine);
        f = view(R.id.tvMineLogout);
        g = view(R.id.tvMineVipState);
    }

    public void setViewModel(@Nullable PixelSppMineViewModel viewModel) {
        mViewModel = viewModel;
        // Observers attach only if a lifecycle owner is already set, so set it before calling
        // this. With a null model nothing is observed, and both texts keep whatever they showed
        // before.
        if (viewModel != null && getLifecycleOwner() != null) {
            viewModel.getNickname().observe(getLifecycleOwner(), c::setText);
            viewModel.getVipState().observe(getLifecycleOwner(), g::setText);
        }
    }

    @Nullable
    public PixelSppMineViewModel getViewModel() {
        return mViewModel;
    }
}

package tech.pd.btspp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pd.btspp.R;
import tech.pd.btspp.ui.standard.main.PixelSppMainViewModel;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_main_activity, with the short field names MainActivity uses. The view
 * model's login prompt (text, shown) and quick-connect state drive their views.
 */
public class PixelSppMainActivityBinding extends PixelSppDataBinding {
    /** drawerLayout: the root, holding the page and the slide menu. */
    public final DrawerLayout a;
    /** ivAvatar: the user's avatar. */
    public final ImageView b;
    /** ivMenu: opens the main menu. */
    public final ImageView c;
    /** ivQuickConnect: connects the last connected device. */
    public final ImageView d;
    /** indicator: the tab titles. */
    public final MagicIndicator f;
    /** layoutAvatar: the avatar's touch area. */
    public final View g;
    /** slideMenu: the drawer that holds the Mine panel. */
    public final FrameLayout h;
    /** tvLoginPrompt: the login / VIP prompt. */
    public final TextView i;
    /** tvTitle: the app name. */
    public final TextView j;
    /** viewPager: the tab pages. */
    public final ViewPager k;
    @Nullable
    private PixelSppMainViewModel mViewModel;

    public PixelSppMainActivityBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        a = view(R.id.drawerLayout);
        b = view(R.id.ivAvatar);
        c = view(R.id.ivMenu);
        d = view(R.id.ivQuickConnect);
        f = view(R.id.indicator);
        g = view(R.id.layoutAvatar);
        h = view(R.id.slideMenu);
        i = view(R.id.tvLoginPrompt);
        j = view(R.id.tvTitle);
        k = view(R.id.viewPager);
    }

    public void setViewModel(@Nullable PixelSppMainViewModel viewModel) {
        mViewModel = viewModel;
        LifecycleOwner owner = getLifecycleOwner();
        if (viewModel == null || owner == null) {
            return;
        }
        viewModel.getLoginPromptText().observe(owner, text -> i.setText(text));
        viewModel.getShowLoginPrompt().observe(owner, show -> i.setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE));
        viewModel.getQuickConnectEnabled().observe(owner, enabled -> {
            d.setEnabled(Boolean.TRUE.equals(enabled));
            d.setAlpha(Boolean.TRUE.equals(enabled) ? 1f : 0.4f);
        });
    }

    @Nullable
    public PixelSppMainViewModel getViewModel() {
        return mViewModel;
    }
}

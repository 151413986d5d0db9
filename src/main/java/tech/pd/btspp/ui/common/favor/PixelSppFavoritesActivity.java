/*
 * Builds the favorites list screen. The toolbar becomes the action bar, the view model is bound to
 * the layout and backs the list adapter, and an ItemTouchHelper driven by a
 * SimpleItemTouchCallback over that adapter handles item gestures.
 */
package tech.pd.btspp.ui.common.favor;

import android.os.Bundle;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.wandersnail.widget.recyclerview.SimpleItemTouchCallback;

import tech.pd.btspp.R;
import tech.pd.btspp.databinding.PixelSppFavoritesActivityBinding;
import tech.pd.btspp.ui.PixelSppBaseBindingActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 收藏夹
 *
 */
public final class PixelSppFavoritesActivity extends PixelSppBaseBindingActivity<PixelSppFavoritesViewModel, PixelSppFavoritesActivityBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.pixel_spp_favorites_activity;
    }

    @NonNull
    @Override
    public Class<PixelSppFavoritesViewModel> getViewModelClass() {
        return PixelSppFavoritesViewModel.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getBinding().toolbar);
        getBinding().setViewModel(getViewModel());
        PixelSppFavoritesRecyclerAdapter adapter = new PixelSppFavoritesRecyclerAdapter(getViewModel());
        SimpleItemTouchCallback callback = new SimpleItemTouchCallback(adapter);
        // Long-press dragging is switched off, so holding an item does not pick it up for
        // reordering.
        callback.setLongPressDragEnabled(false);
        getBinding().recyclerView.setAdapter(adapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Lets the RecyclerView skip remeasuring itself when the adapter contents change.
        getBinding().recyclerView.setHasFixedSize(true);

        // The helper is attached after the adapter and layout manager are set on the same
        // RecyclerView.
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(getBinding().recyclerView);
    }
}

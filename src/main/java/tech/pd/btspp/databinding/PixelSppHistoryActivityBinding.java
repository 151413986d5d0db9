/*
 * Declares the write-history screen's binding: final references to the list and toolbar, and a
 * bindable view model. Its setter is left to PixelSppHistoryActivityBindingImpl, which observes
 * the model's histories and feeds the list.
 */
package tech.pd.btspp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tech.pd.btspp.ui.standard.his.PixelSppHistoryViewModel;

/**
 * Binding of pixel_spp_history_activity: the write-history list bound to the view model's histories.
 */
public abstract class PixelSppHistoryActivityBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Read by the subclass when bindings execute; getViewModel returns it as last set.
     */
    @Bindable
    protected PixelSppHistoryViewModel mViewModel;

    /**
     * localFieldCount tells the base class how many observable slots the subclass will register.
     */
    protected PixelSppHistoryActivityBinding(Object bindingComponent, View root, int localFieldCount,
                                             RecyclerView recyclerView, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable PixelSppHistoryViewModel viewModel);

    @Nullable
    public PixelSppHistoryViewModel getViewModel() {
        return mViewModel;
    }
}

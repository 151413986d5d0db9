/*
 * Holds the fast-send screen's views, from the command list to the manage bar's select-all,
 * delete, export and send buttons, and links the list to PixelSppFastSendViewModel. setViewModel
 * observes checkableCmds and passes each emitted list straight to
 * PixelSppFastSendAdapter.updateAdapter for the RecyclerView. The manage-bar buttons get no
 * listeners here.
 */
package tech.pd.btspp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import tech.pd.btspp.R;
import tech.pd.btspp.ui.standard.fast.PixelSppFastSendAdapter;
import tech.pd.btspp.ui.standard.fast.PixelSppFastSendViewModel;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_fast_send_activity: the command list (fastSendCmds = viewModel.checkableCmds)
 * and the manage bar.
 */
public class PixelSppFastSendActivityBinding extends PixelSppDataBinding {
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;
    public final LinearLayout layoutManage;
    public final View btnSelectAll;
    public final ImageView ivSelectAll;
    public final View btnDelete;
    public final View btnExport;
    public final View btnSend;
    @Nullable
    private PixelSppFastSendViewModel mViewModel;

    public PixelSppFastSendActivityBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        toolbar = view(R.id.toolbar);
        recyclerView = view(R.id.recyclerView);
        layoutManage = view(R.id.layoutManage);
        btnSelectAll = view(R.id.btnSelectAll);
        ivSelectAll = view(R.id.ivSelectAll);
        btnDelete = view(R.id.btnDelete);
        btnExport = view(R.id.btnExport);
        btnSend = view(R.id.btnSend);
    }

    public void setViewModel(@Nullable PixelSppFastSendViewModel viewModel) {
        mViewModel = viewModel;
        // Both a model and a lifecycle owner are needed; otherwise the model is only stored and
        // the list never updates from it, so set the owner first.
        if (viewModel != null && getLifecycleOwner() != null) {
            // Unlike the log screens, a null list is passed to the adapter unchanged.
            viewModel.getCheckableCmds().observe(getLifecycleOwner(), cmds -> PixelSppFastSendAdapter.updateAdapter(recyclerView, cmds));
        }
    }

    @Nullable
    public PixelSppFastSendViewModel getViewModel() {
        return mViewModel;
    }
}

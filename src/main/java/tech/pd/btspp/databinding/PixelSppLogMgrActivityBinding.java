/*
 * Binds the log manager screen to PixelSppLogMgrViewModel. setViewModel needs the lifecycle owner
 * already set. It observes the checkable dates to fill the list and toggle the empty image, and
 * observes selectAll to tint the select-all icon. Tapping that icon sends the inverted selectAll
 * value back through selectAllOrNot. The delete, export and share images are only looked up here.
 */
package tech.pd.btspp.databinding;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import java.util.Collections;

import tech.pd.btspp.R;
import tech.pd.btspp.ui.standard.log.PixelSppLogDateListAdapter;
import tech.pd.btspp.ui.standard.log.PixelSppLogMgrViewModel;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_log_mgr_activity: the date list with its empty image, and the manager bar
 * (select all, share, export, delete). imageViewFirst is delete, Second export, Third the empty
 * image, Fourth share, as the log manager screen reads them.
 */
public class PixelSppLogMgrActivityBinding extends PixelSppDataBinding {
    public final Toolbar toolbar;
    public final ListView lv;
    public final RelativeLayout layoutEdit;
    public final ImageView imageViewFirst;
    public final ImageView imageViewSecond;
    public final ImageView imageViewThird;
    public final ImageView imageViewFourth;
    public final ImageView ivSelectAll;
    @Nullable
    private PixelSppLogMgrViewModel mViewModel;

    public PixelSppLogMgrActivityBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        toolbar = view(R.id.toolbar);
        lv = view(R.id.lv);
        layoutEdit = view(R.id.layoutEdit);
        imageViewFirst = view(R.id.ivDelete);
        imageViewSecond = view(R.id.ivExport);
        imageViewThird = view(R.id.ivEmpty);
        imageViewFourth = view(R.id.ivShare);
        ivSelectAll = view(R.id.ivSelectAll);
    }

    public void setViewModel(@Nullable PixelSppLogMgrViewModel viewModel) {
        mViewModel = viewModel;
        LifecycleOwner owner = getLifecycleOwner();
        // With no owner the model is stored and nothing is observed.
        if (viewModel == null || owner == null) {
            return;
        }
        viewModel.getLogCheckableDates().observe(owner, list -> {
            // The empty image shows for a null or empty list and hides once any date exists.
            imageViewThird.setVisibility(list != null && !list.isEmpty() ? View.GONE : View.VISIBLE);
            // A null list becomes an empty one, so the adapter always receives a list.
            PixelSppLogDateListAdapter.updateAdapter(lv, list == null ? Collections.emptyList() : list);
        });
        // True tints the icon with colorPrimaryOrange; false or null uses subTextColor.
        viewModel.getSelectAll().observe(owner, all -> ivSelectAll.setImageTintList(ColorStateList.valueOf(
                ContextCompat.getColor(ivSelectAll.getContext(), Boolean.TRUE.equals(all) ? R.color.colorPrimaryOrange : R.color.subTextColor))));
        // Toggles from the current value: null or false asks to select all, and true asks to
        // clear, e.g. false becomes selectAllOrNot(true).
        ivSelectAll.setOnClickListener(v -> viewModel.selectAllOrNot(!Boolean.TRUE.equals(viewModel.getSelectAll().getValue())));
    }

    @Nullable
    public PixelSppLogMgrViewModel getViewModel() {
        return mViewModel;
    }
}

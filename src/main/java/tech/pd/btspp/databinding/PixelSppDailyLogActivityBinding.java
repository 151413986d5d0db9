/*
 * Connects the daily-log screen to PixelSppDailyLogViewModel. Once the lifecycle owner is set,
 * setViewModel seeds the keyword box from the model's keyword and pushes every later edit back
 * into it. It also routes the filter button to filter() and hands each logs value to
 * PixelSppDailyLogListAdapter. After the first copy, the edit text is the source of the keyword
 * and the model is the source of the list.
 */
package tech.pd.btspp.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import java.util.Collections;

import tech.pd.btspp.R;
import tech.pd.btspp.ui.standard.log.PixelSppDailyLogListAdapter;
import tech.pd.btspp.ui.standard.log.PixelSppDailyLogViewModel;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_daily_log_activity: the keyword box (two-way with viewModel.keyword), the
 * filter button (viewModel.filter()) and the list of viewModel.logs.
 */
public class PixelSppDailyLogActivityBinding extends PixelSppDataBinding {
    public final Toolbar toolbar;
    public final EditText etKeyword;
    public final Button btnFilter;
    public final ListView listView;
    @Nullable
    private PixelSppDailyLogViewModel mViewModel;

    public PixelSppDailyLogActivityBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        toolbar = view(R.id.toolbar);
        etKeyword = view(R.id.etKeyword);
        btnFilter = view(R.id.btnFilter);
        listView = view(R.id.listView);
    }

    public void setViewModel(@Nullable PixelSppDailyLogViewModel viewModel) {
        mViewModel = viewModel;
        LifecycleOwner owner = getLifecycleOwner();
        // Without an owner the model is stored but nothing is wired, so the lifecycle owner must
        // be set before this call.
        if (viewModel == null || owner == null) {
            return;
        }
        // setText runs before the watcher is added, so seeding the text does not echo back into
        // the keyword LiveData.
        etKeyword.setText(viewModel.getKeyword().getValue());
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes on every edit, including each typed character; setValue requires the main
                // thread, where text watchers run.
                viewModel.getKeyword().setValue(s.toString());
            }
        });
        btnFilter.setOnClickListener(v -> viewModel.filter());
        // A null list is replaced by an empty one, so the adapter always receives a list.
        viewModel.getLogs().observe(owner, list ->
                PixelSppDailyLogListAdapter.updateAdapter(listView, list == null ? Collections.emptyList() : list));
    }

    @Nullable
    public PixelSppDailyLogViewModel getViewModel() {
        return mViewModel;
    }
}

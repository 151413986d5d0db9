/*
 * Finds the toolbar, delay field, loop box, send button and log-list controls by id in the
 * constructor. setViewModel then links three of them to the view model. The delay text and loop
 * state are copied from the model once, and each later edit or toggle is written back with
 * setValue. The send button calls write(). The log list, auto-scroll, pause and clear views get no
 * wiring here, so the activity must set them up itself.
 */
package tech.pd.btspp.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import tech.pd.btspp.R;
import tech.pd.btspp.ui.standard.fast.PixelSppMultiFastSendViewModel;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_multi_fast_send_activity: delay and loop bound both ways to the view model,
 * send calls viewModel.write(); the log list and its controls.
 */
public class PixelSppMultiFastSendActivityBinding extends PixelSppDataBinding {
    public final Toolbar toolbar;
    public final EditText etDelay;
    public final CheckBox chkLoop;
    public final View btnSend;
    public final ListView lvLogs;
    public final CheckBox cbAutoScroll;
    public final TextView btnPause;
    public final View btnClear;
    @Nullable
    private PixelSppMultiFastSendViewModel mViewModel;

    public PixelSppMultiFastSendActivityBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        toolbar = view(R.id.toolbar);
        etDelay = view(R.id.etDelay);
        chkLoop = view(R.id.chkLoop);
        btnSend = view(R.id.btnSend);
        lvLogs = view(R.id.lvLogs);
        cbAutoScroll = view(R.id.cbAutoScroll);
        btnPause = view(R.id.btnPause);
        btnClear = view(R.id.btnClear);
    }

    public void setViewModel(@Nullable PixelSppMultiFastSendViewModel viewModel) {
        mViewModel = viewModel;
        // A null model only clears the stored reference, and nothing is attached to the views.
        if (viewModel == null) {
            return;
        }
        // The field is seeded before the watcher is added, so this first setText is not written
        // back into the model.
        etDelay.setText(viewModel.getDelay().getValue());
        etDelay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // LiveData.setValue must run on the main thread; text watchers are called there.
                viewModel.getDelay().setValue(s.toString());
            }
        });
        // Boolean.TRUE.equals turns a null loop value into unchecked rather than failing on
        // unboxing.
        chkLoop.setChecked(Boolean.TRUE.equals(viewModel.getLoop().getValue()));
        chkLoop.setOnCheckedChangeListener((v, checked) -> viewModel.getLoop().setValue(checked));
        btnSend.setOnClickListener(v -> viewModel.write());
    }

    @Nullable
    public PixelSppMultiFastSendViewModel getViewModel() {
        return mViewModel;
    }
}

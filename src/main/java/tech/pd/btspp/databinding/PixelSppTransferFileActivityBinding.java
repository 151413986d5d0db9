package tech.pd.btspp.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import tech.pd.btspp.R;
import tech.pd.btspp.ui.standard.transfile.PixelSppTransferFileViewModel;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_transfer_file_activity: the chosen file, the packet delay (two-way), the
 * progress with its label, percent and state; choosing and editing are off while sending, and Send
 * is on only with a file chosen and no transfer running.
 */
public class PixelSppTransferFileActivityBinding extends PixelSppDataBinding {
    public final Toolbar toolbar;
    public final Button btnSelectFile;
    public final Button btnSend;
    public final FrameLayout container;
    public final TextView tvPath;
    public final EditText etDelay;
    public final ProgressBar progressBar;
    public final TextView tvProgress;
    public final TextView tvPercent;
    public final TextView tvState;
    @Nullable
    private PixelSppTransferFileViewModel mViewModel;

    public PixelSppTransferFileActivityBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        toolbar = view(R.id.toolbar);
        btnSelectFile = view(R.id.btnSelectFile);
        btnSend = view(R.id.btnSend);
        container = view(R.id.container);
        tvPath = view(R.id.tvPath);
        etDelay = view(R.id.etDelay);
        progressBar = view(R.id.progressBar);
        tvProgress = view(R.id.tvProgress);
        tvPercent = view(R.id.tvPercent);
        tvState = view(R.id.tvState);
    }

    public void setViewModel(@Nullable PixelSppTransferFileViewModel vm) {
        mViewModel = vm;
        if (vm == null) return;
        LifecycleOwner owner = getLifecycleOwner();
        etDelay.setText(vm.getDelay().getValue());
        etDelay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                vm.getDelay().setValue(s.toString());
            }
        });
        vm.getPath().observe(owner, tvPath::setText);
        vm.getMax().observe(owner, progressBar::setMax);
        vm.getProgress().observe(owner, progressBar::setProgress);
        vm.getProgressLabel().observe(owner, tvProgress::setText);
        vm.getPercent().observe(owner, tvPercent::setText);
        vm.getState().observe(owner, tvState::setText);
        vm.getSending().observe(owner, sending -> updateEnabled(vm));
        vm.getFileSelected().observe(owner, selected -> updateEnabled(vm));
    }

    private void updateEnabled(PixelSppTransferFileViewModel vm) {
        boolean sending = Boolean.TRUE.equals(vm.getSending().getValue());
        btnSend.setEnabled(!sending && Boolean.TRUE.equals(vm.getFileSelected().getValue()));
        btnSelectFile.setEnabled(!sending);
        etDelay.setEnabled(!sending);
    }

    @Nullable
    public PixelSppTransferFileViewModel getViewModel() {
        return mViewModel;
    }
}

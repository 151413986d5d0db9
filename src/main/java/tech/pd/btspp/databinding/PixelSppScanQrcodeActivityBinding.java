/*
 * Holds the toolbar and the QR scanning view of the QR scan screen, both found by id through
 * view() when the binding is built. Starting and stopping the scan is left to the code that holds
 * the binding.
 */
package tech.pd.btspp.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import tech.pd.btspp.R;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_scan_qrcode_activity: toolbar and the QR scanner view.
 */
public class PixelSppScanQrcodeActivityBinding extends PixelSppDataBinding {
    public final Toolbar toolbar;
    public final ZXingView qrCodeView;

    public PixelSppScanQrcodeActivityBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        toolbar = view(R.id.toolbar);
        qrCodeView = view(R.id.qrCodeView);
    }
}

/*
 * Wraps the QR scanner layout, whose root view is itself the ZXingView scanner, so no child lookup
 * is done.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import tech.pd.btspp.AppResources;

public final class PixelSppQrcodeScannerViewBinding implements ViewBinding {
    @NonNull
    private final ZXingView root;

    /**
     * Same object as the root, exposed under a second name.
     */
    @NonNull
    public final ZXingView scannerView;

    private PixelSppQrcodeScannerViewBinding(@NonNull ZXingView rootView, @NonNull ZXingView scannerView) {
        this.root = rootView;
        this.scannerView = scannerView;
    }

    @Override
    @NonNull
    public ZXingView getRoot() {
        return root;
    }

    @NonNull
    public static PixelSppQrcodeScannerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PixelSppQrcodeScannerViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then added by hand if asked; a true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(AppResources.layout.pixel_spp_qrcode_scanner_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return PixelSppQrcodeScannerViewBinding.bind(root);
    }

    @NonNull
    public static PixelSppQrcodeScannerViewBinding bind(@NonNull View rootView) {
        // Rejects null with a message naming the parameter, since the casts below would pass null
        // through unchanged.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a ZXingView throws ClassCastException here, so the layout's top
        // element must be the scanner.
        ZXingView scannerView = (ZXingView) rootView;

        return new PixelSppQrcodeScannerViewBinding((ZXingView) rootView, scannerView);
    }
}

package tech.pd.btspp.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import tech.pd.btspp.R;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_web_view_activity: toolbar, page and loading progress.
 */
public class PixelSppWebViewActivityBinding extends PixelSppDataBinding {
    public final Toolbar toolbar;
    public final WebView webView;
    public final ProgressBar progressBar;

    public PixelSppWebViewActivityBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        toolbar = view(R.id.toolbar);
        webView = view(R.id.webView);
        progressBar = view(R.id.progressBar);
    }
}

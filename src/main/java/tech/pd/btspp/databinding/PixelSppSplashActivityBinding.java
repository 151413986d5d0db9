/*
 * Holds the splash layout's container and name label, and copies the name into the label whenever
 * it is set.
 */
package tech.pd.btspp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import tech.pd.btspp.R;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_splash_activity: the ad container and the app name.
 */
public class PixelSppSplashActivityBinding extends PixelSppDataBinding {
    public final FrameLayout container;
    public final TextView tvAppName;
    @Nullable
    private CharSequence mAppName;

    public PixelSppSplashActivityBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        container = view(R.id.container);
        tvAppName = view(R.id.tvAppName);
    }

    /**
     * Writes the label at once rather than on a later binding pass; a null name leaves the label
     * empty.
     */
    public void setAppName(@Nullable CharSequence appName) {
        mAppName = appName;
        tvAppName.setText(appName);
    }

    /**
     * Returns the last value passed to setAppName, or null before any call.
     */
    @Nullable
    public CharSequence getAppName() {
        return mAppName;
    }
}

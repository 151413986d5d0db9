/*
 * Shows one recommended app in a row. The constructor finds the icon, name and description views
 * by id. setApp stores the app and copies its name and description into the two text views at
 * once, with no deferred rebind. The icon view is not filled here, and getApp returns the last app
 * passed in.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import cn.wandersnail.internal.api.entity.resp.RecommendApp;

import tech.pd.btspp.R;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_recommend_app_item: one recommended app (icon, name, description).
 */
public class PixelSppRecommendAppItemBinding extends PixelSppDataBinding {
    public final ImageView ivIcon;
    public final TextView tvName;
    public final TextView tvDesc;
    @Nullable
    private RecommendApp mApp;

    public PixelSppRecommendAppItemBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        ivIcon = view(R.id.ivIcon);
        tvName = view(R.id.tvName);
        tvDesc = view(R.id.tvDesc);
    }

    public static PixelSppRecommendAppItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.pixel_spp_recommend_app_item, root, attachToRoot);
    }

    public void setApp(@Nullable RecommendApp app) {
        mApp = app;
        // A null app clears both texts, so a reused row does not keep showing the previous app's
        // name or description.
        tvName.setText(app == null ? null : app.getName());
        tvDesc.setText(app == null ? null : app.getDescription());
    }

    @Nullable
    public RecommendApp getApp() {
        return mApp;
    }
}

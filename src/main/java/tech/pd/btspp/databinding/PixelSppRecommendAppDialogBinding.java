/*
 * Exposes the recommended-app dialog's list and its close and exit views, found by id through
 * view() when the binding is built. The static inflate goes through DataBindingUtil with this
 * layout id, so the object returned is whatever binding the data binding library maps to that
 * layout.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import tech.pd.btspp.R;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_recommend_app_dialog: the recommended apps, close and exit.
 */
public class PixelSppRecommendAppDialogBinding extends PixelSppDataBinding {
    public final RecyclerView rv;
    public final View btnClose;
    public final View btnExit;

    public PixelSppRecommendAppDialogBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        rv = view(R.id.rv);
        btnClose = view(R.id.btnClose);
        btnExit = view(R.id.btnExit);
    }

    public static PixelSppRecommendAppDialogBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The result type is inferred from the return type, so a layout mapped to another binding
        // class fails with a ClassCastException here.
        return DataBindingUtil.inflate(inflater, R.layout.pixel_spp_recommend_app_dialog, root, attachToRoot);
    }
}

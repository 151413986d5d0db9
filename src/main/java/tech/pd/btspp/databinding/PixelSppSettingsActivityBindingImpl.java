/*
 * Passes the settings layout's app bar, list and toolbar views to PixelSppSettingsActivityBinding
 * and makes every data-binding hook inert.
 */
package tech.pd.btspp.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import tech.pd.btspp.R;

/**
 * Binding of pixel_spp_settings_activity: its views are looked up by id; it has no variables.
 */
public class PixelSppSettingsActivityBindingImpl extends PixelSppSettingsActivityBinding {

    public PixelSppSettingsActivityBindingImpl(@Nullable DataBindingComponent component, View root) {
        // findViewById gives null for an id absent from the layout, and that null is stored
        // unchecked; 0 means no observed fields.
        super(component, root, 0, root.findViewById(R.id.appBar), root.findViewById(R.id.listView), root.findViewById(R.id.toolbar));
        // Tags the root so DataBindingUtil can later return this binding for that view.
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    /**
     * Returns false for every id, telling callers that no variable took the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

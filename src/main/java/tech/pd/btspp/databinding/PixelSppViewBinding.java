package tech.pd.btspp.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of hand-written bindings whose views are looked up by id and whose variables take effect
 * when they are set (LiveData values are observed with the binding's lifecycle owner).
 */
public abstract class PixelSppViewBinding extends ViewDataBinding {

    protected PixelSppViewBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root, 0);
        setRootTag(root);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        View v = getRoot().getId() == id ? getRoot() : getRoot().findViewById(id);
        return (T) v;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

package top.valvanix.spp.databinding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Base of this module's hand-written bindings: views are looked up by id, and a view model's LiveData is bound when
 * the view model is set (observed with the binding's lifecycle owner, which must be set first).
 */
public abstract class PixelSppDataBinding extends ViewDataBinding {

    protected PixelSppDataBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root, 0);
        setRootTag(root);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) getRoot().findViewById(id);
    }

    protected void bindText(LiveData<String> data, TextView view) {
        data.observe(getLifecycleOwner(), value -> {
            if (!TextUtils.equals(view.getText(), value)) view.setText(value);
        });
    }

    protected void bindHint(LiveData<String> data, TextView view) {
        data.observe(getLifecycleOwner(), view::setHint);
    }

    /**
     * Two-way: the LiveData's value shows in the box, and what is typed goes into the LiveData.
     */
    protected void bindInput(MutableLiveData<String> data, EditText view) {
        bindText(data, view);
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.equals(s, data.getValue())) data.setValue(s.toString());
            }
        });
    }

    protected void bindVisible(LiveData<Boolean> data, View view) {
        data.observe(getLifecycleOwner(), value -> view.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE));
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

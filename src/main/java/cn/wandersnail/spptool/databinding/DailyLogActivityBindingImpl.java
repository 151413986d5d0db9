/*
 * Binds the daily-log screen's views to a DailyLogViewModel. The view model's text LiveData drives
 * the edit field in both directions. Its logs LiveData fills the list through
 * DailyLogListAdapter.setLogs, and the button calls search. Setting the view model, a LiveData
 * change or invalidateAll each sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * then takes and clears those bits under the lock and refreshes only the views they cover: 0x1 is
 * the text, 0x2 the logs, 0x4 the view model, and 0x8 a full refresh that also attaches the text
 * watcher and the click listener.
 */
package cn.wandersnail.spptool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import top.valvanix.spptool.R;

public class DailyLogActivityBindingImpl extends DailyLogActivityBinding implements cn.wandersnail.spptool.generated.callback.ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The toolbar has no binding expression, so it is found by id and put in slot 4 of the
        // bindings array; slots 0 to 3 come from the layout's tagged views.
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    @NonNull
    private final android.widget.LinearLayout layoutRoot;
    @NonNull
    private final cn.wandersnail.widget.textview.ClearEditText editText;
    @NonNull
    private final cn.wandersnail.widget.textview.RoundButton button;
    // writes the edited text back into viewModel.getText()
    private androidx.databinding.InverseBindingListener textInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each edit once setTextWatcher has attached this listener. It reads the
            // field's current text and stores it only if both the view model and its text LiveData
            // exist; otherwise the edit is dropped.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editText);
            // viewModel.getText()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelText = null;
            cn.wandersnail.spptool.ui.standard.log.DailyLogViewModel viewModel = DailyLogActivityBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelText = viewModel.getText();
                // viewModel.getText() != null
                boolean viewModelTextJavaLangObjectNull = false;

                viewModelTextJavaLangObjectNull = (viewModelText) != (null);
                if (viewModelTextJavaLangObjectNull) {

                    // Setting the LiveData fires onChangeViewModelText and a rebind.
                    // TextViewBindingAdapter.setText leaves the field alone when the text is
                    // unchanged, so this round trip does not reset the cursor or loop.
                    viewModelText.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public DailyLogActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a five-slot array that the private constructor
        // casts by position, so slot numbers here and there must match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DailyLogActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed LiveData fields: local id 0 is the text and 1 the logs,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , ((android.widget.ListView) bindings[3])
            , ((androidx.appcompat.widget.Toolbar) bindings[4])
            );
        // Clearing the tags removes the binding markers the layout put on these views; setRootTag
        // then ties this binding to the root view.
        this.listView.setTag(null);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.editText = (cn.wandersnail.widget.textview.ClearEditText) bindings[1];
        this.editText.setTag(null);
        this.button = (cn.wandersnail.widget.textview.RoundButton) bindings[2];
        this.button.setTag(null);
        setRootTag(root);
        // One listener with source id 1; ClickHandler routes its clicks back to
        // _internalCallbackOnClick.
        clickListener = new cn.wandersnail.spptool.generated.callback.ClickHandler(this, 1);
        // Marks everything dirty so the first executeBindings reads the view model and attaches
        // the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone is enough, because the text mask 0xd and the logs mask 0xe both
                // include it, so every binding and the one-time listener setup run.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is handled; any other id returns false, so the caller knows the
        // variable does not belong to this layout.
        if (7 == variableId) {
            setViewModel((cn.wandersnail.spptool.ui.standard.log.DailyLogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.wandersnail.spptool.ui.standard.log.DailyLogViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both masks, so a new view model rebinds the text and the logs and
            // re-registers observers on its LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Called when a LiveData registered under a local id changes; the return value
                // tells the framework whether a rebind is needed.
                return onChangeViewModelText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelList((androidx.lifecycle.MutableLiveData<java.util.List<cn.wandersnail.spptool.data.entity.Logs>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelText, int fieldId) {
        // field id 0 means the whole value changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelList(androidx.lifecycle.MutableLiveData<java.util.List<cn.wandersnail.spptool.data.entity.Logs>> ViewModelList, int fieldId) {
        // Same rule as for the text: only field id 0 sets bit 0x2 and requests a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a change that arrives while views are
            // being updated sets fresh bits and is bound on the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ViewModelTextGet = null;
        cn.wandersnail.spptool.ui.standard.log.DailyLogViewModel ViewModel = viewModel;
        java.util.List<cn.wandersnail.spptool.data.entity.Logs> ViewModelListGet = null;

        // Example: a logs-only change leaves 0x2. Since 0x2 & 0xd is 0, the text branch is
        // skipped, while 0x2 & 0xe is non-zero, so the list is rebound.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {
                    androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelText = null;
                    if (ViewModel != null) {
                        // read viewModel.getText()
                        ViewModelText = ViewModel.getText();
                    }
                    // Observes the current text LiveData under local id 0, replacing any earlier
                    // registration; with no view model it passes null and stops observing.
                    updateLiveDataRegistration(0, ViewModelText);


                    if (ViewModelText != null) {
                        // read viewModel.getText().getValue()
                        ViewModelTextGet = ViewModelText.getValue();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    androidx.lifecycle.MutableLiveData<java.util.List<cn.wandersnail.spptool.data.entity.Logs>> ViewModelList = null;
                    if (ViewModel != null) {
                        // read viewModel.getLogs()
                        ViewModelList = ViewModel.getLogs();
                    }
                    // Same registration for the logs LiveData under local id 1.
                    updateLiveDataRegistration(1, ViewModelList);


                    if (ViewModelList != null) {
                        // read viewModel.getLogs().getValue()
                        ViewModelListGet = ViewModelList.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Receives null when the view model, its logs LiveData or the value is missing.
            cn.wandersnail.spptool.ui.standard.log.DailyLogListAdapter.setLogs(this.listView, ViewModelListGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Writes the current text value, or null when the view model or its LiveData is
            // missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, ViewModelTextGet);
        }
        // Only the full-refresh bit attaches the watcher and the click listener, so they are set
        // once and not on each data change.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, textInverseListener);
            this.button.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg) {
        // The view model is read at click time, so one set later is used; with none set the click
        // does nothing.
        cn.wandersnail.spptool.ui.standard.log.DailyLogViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.search();
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

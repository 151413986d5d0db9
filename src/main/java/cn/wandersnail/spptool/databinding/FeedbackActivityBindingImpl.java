/*
 * Two-way binds the feedback form's two ClearEditText fields to FeedbackViewModel: the first shows
 * and edits getContent(), the second getEmail(). Model to view, LiveData changes and setViewModel
 * set bits in mDirtyFlags and executeBindings writes the current strings into the fields. View to
 * model, each field's text watcher calls an InverseBindingListener that stores the typed text into
 * the matching MutableLiveData. Bit 0x1 marks content, 0x2 email, 0x4 a new view model and 0x8
 * full invalidation, the only bit that installs the text watchers.
 */
package cn.wandersnail.spptool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.valvanix.spptool.R;

public class FeedbackActivityBindingImpl extends FeedbackActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The toolbar and RecyclerView are found by id, at slots 3 and 4; slots 0 to 2 are the
        // root and the two text fields.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final cn.wandersnail.widget.textview.ClearEditText mboundView1;
    @NonNull
    private final cn.wandersnail.widget.textview.ClearEditText mboundView2;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView1androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change of the first field: reads its text as a String and sets it only
        // when both the view model and its content LiveData are non-null; otherwise the edit is
        // dropped.
        @Override
        public void onChange() {
            // Inverse of: TextViewBindingAdapter.getTextString(mboundView1)
            java.lang.String inAdapterGetTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.content
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelContent1 = null;
            // viewModel
            cn.wandersnail.spptool.ui.common.feedback.FeedbackViewModel viewModel = FeedbackActivityBindingImpl.this.viewModel;
            // viewModel.content != null
            boolean viewModelContentJavaLangObjectNull = false;



            // The view model is read from the outer field at change time, so a later setViewModel
            // is picked up without reinstalling the listener.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelContent1 = viewModel.getContent();

                viewModelContentJavaLangObjectNull = (viewModelContent1) != (null);
                if (viewModelContentJavaLangObjectNull) {




                    // read viewModel.content.setValue(((java.lang.String) inAdapterGetTextString))
                    viewModelContent1.setValue(((java.lang.String) inAdapterGetTextString));
                }
            }
        }
    };
    /**
     * Mirrors the first listener for the second field, writing into getEmail() under the same two
     * null checks.
     */
    private androidx.databinding.InverseBindingListener mboundView2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: TextViewBindingAdapter.getTextString(mboundView2)
            java.lang.String inAdapterGetTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            // viewModel.email
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail1 = null;
            // viewModel.email != null
            boolean viewModelEmailJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            cn.wandersnail.spptool.ui.common.feedback.FeedbackViewModel viewModel = FeedbackActivityBindingImpl.this.viewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelEmail1 = viewModel.getEmail();

                viewModelEmailJavaLangObjectNull = (viewModelEmail1) != (null);
                if (viewModelEmailJavaLangObjectNull) {




                    // read viewModel.email.setValue(((java.lang.String) inAdapterGetTextString))
                    viewModelEmail1.setValue(((java.lang.String) inAdapterGetTextString));
                }
            }
        }
    };
    // bit set of bindings that still have to be re-evaluated
    private long mDirtyFlags = -1L;

    public FeedbackActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indices 0 to 4, matching the highest index read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FeedbackActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable fields: content in slot 0 and email in slot 1.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (cn.wandersnail.widget.textview.ClearEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (cn.wandersnail.widget.textview.ClearEditText) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Runs last so the 0x8 pass that installs the watchers sees every view field set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is inside both masks 0xd and 0xe and is the only bit that reinstalls the
                // text watchers.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    /**
     * Called for slot 0, where executeBindings registers getContent(); sets 0x1, inside mask 0xd
     * only, so just the first field is refreshed.
     */
    private boolean onChangeViewModelFirstText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFirstText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Called for slot 1, where executeBindings registers getEmail(); sets 0x2, inside mask 0xe
     * only, so just the second field is refreshed.
     */
    private boolean onChangeViewModelSecondText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSecondText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFirstText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSecondText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Variable id 7 is the only one this layout accepts.
            if (7 == variableId) {
                setViewModel((cn.wandersnail.spptool.ui.common.feedback.FeedbackViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Bit 0x4 lies in both 0xd and 0xe, so a new view model re-registers both LiveData slots and
     * rewrites both fields.
     */
    @Override
    public void setViewModel(@Nullable cn.wandersnail.spptool.ui.common.feedback.FeedbackViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock lets a change during this pass set bits for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirstText = null;
        java.lang.String viewModelFirstTextGetValue = null;
        cn.wandersnail.spptool.ui.common.feedback.FeedbackViewModel viewModel = this.viewModel;
        java.lang.String viewModelSecondTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSecondText = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is content, view model or full invalidation; an email-only change (0x2) skips
            // this block and leaves slot 0 as it was.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.content
                        viewModelFirstText = viewModel.getContent();
                    }
                    // A null LiveData is registered as well, so slot 0 stops watching a replaced
                    // view model's content.
                    updateLiveDataRegistration(0, viewModelFirstText);


                    if (viewModelFirstText != null) {
                        // read viewModel.content.getValue()
                        viewModelFirstTextGetValue = viewModelFirstText.getValue();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.email
                        viewModelSecondText = viewModel.getEmail();
                    }
                    // Same as slot 0 but for email, so slot 1 tracks the current view model.
                    updateLiveDataRegistration(1, viewModelSecondText);


                    if (viewModelSecondText != null) {
                        // read viewModel.email.getValue()
                        viewModelSecondTextGetValue = viewModelSecondText.getValue();
                    }
            }
        }
        // Writes null to the first field when the view model or its LiveData is missing.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelFirstTextGetValue);
        }
        // Only full invalidation installs the watchers, so the constructor's invalidateAll is what
        // connects the fields back to the model; later passes without 0x8 do not touch them.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
        }
        // Mask 0xe matches the one that read the email value, so the second field never receives
        // an unread default.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelSecondTextGetValue);
        }
    }
}

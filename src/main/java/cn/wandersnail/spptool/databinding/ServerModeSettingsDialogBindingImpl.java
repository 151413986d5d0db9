/*
 * Binds a settings dialog layout to a BtServerViewModel. Five LiveData values drive a summary
 * text, three two-way check boxes and the label on a secondary button, and two buttons send clicks
 * back to the view model. Setters and LiveData observers only OR bits into mDirtyFlags and request
 * a rebind. executeBindings later takes and clears those bits under the lock, then updates only
 * the views whose bits are set. Each check box writes its new state back into its LiveData through
 * an inverse listener, and a click on btnPrimary reaches _internalCallbackOnClick through a
 * ClickHandler with source id 1.
 */
package cn.wandersnail.spptool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.wandersnail.spptool.generated.callback.ClickHandler;
import cn.wandersnail.spptool.ui.standard.server.BtServerViewModel;

import top.valvanix.spptool.R;

public class ServerModeSettingsDialogBindingImpl extends ServerModeSettingsDialogBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Index 7 of the bindings array is the view with id btnRequestDiscoverable. It carries no
        // binding expression, and listing it here lets mapBindings place it at index 7, so the
        // constructor can pass it on as the third RoundButton.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnRequestDiscoverable, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // listeners
    private ViewModelClickListener clickHandler;
    /**
     * Reads the checked state of cbOption1 and writes it into viewModel.timestampEnabled. Nothing
     * is written when the view model or that LiveData is null.
     */
    private androidx.databinding.InverseBindingListener discoverableListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.timestampEnabled.getValue()
            boolean timestampEnabled = cbOption1.isChecked();
            // viewModel
            BtServerViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.timestampEnabled
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelTimestampEnabled = null;
            // viewModel.timestampEnabled != null
            boolean viewModelTimestampEnabledJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelTimestampEnabled = viewModel.getTimestampEnabled();

                viewModelTimestampEnabledJavaLangObjectNull = (viewModelTimestampEnabled) != (null);
                if (viewModelTimestampEnabledJavaLangObjectNull) {




                    viewModelTimestampEnabled.setValue(((boolean) (timestampEnabled)));
                }
            }
        }
    };
    /**
     * Writes the checked state of cbOption2 back into viewModel.response in the same way, and
     * skips the write on a null view model or a null LiveData.
     */
    private androidx.databinding.InverseBindingListener secondCheckListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.response.getValue()
            boolean response = cbOption2.isChecked();
            // viewModel
            BtServerViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.response
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelResponse = null;
            // viewModel.response != null
            boolean viewModelResponseJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelResponse = viewModel.getResponse();

                viewModelResponseJavaLangObjectNull = (viewModelResponse) != (null);
                if (viewModelResponseJavaLangObjectNull) {




                    viewModelResponse.setValue(((boolean) (response)));
                }
            }
        }
    };
    /**
     * Writes the checked state of cbOption3 back into viewModel.simplify, and skips the write on a
     * null view model or a null LiveData.
     */
    private androidx.databinding.InverseBindingListener thirdCheckListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.simplify.getValue()
            boolean simplify = cbOption3.isChecked();
            // viewModel
            BtServerViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.simplify
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSimplify = null;
            // viewModel.simplify != null
            boolean viewModelSimplifyJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelSimplify = viewModel.getSimplify();

                viewModelSimplifyJavaLangObjectNull = (viewModelSimplify) != (null);
                if (viewModelSimplifyJavaLangObjectNull) {




                    viewModelSimplify.setValue(((boolean) (simplify)));
                }
            }
        }
    };
    // Dirty flags
    private  long mDirtyFlags = -1L;
    
    public ServerModeSettingsDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 8 views, at indexes 0 to 7, from the inflated tree; the private
        // constructor then picks each one out by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ServerModeSettingsDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData fields this binding observes, with local ids 0 to 4 as
        // handled in onFieldChange.
        super(bindingComponent, root, 5
            , (cn.wandersnail.widget.textview.RoundButton) bindings[6]
            , (cn.wandersnail.widget.textview.RoundButton) bindings[5]
            , (cn.wandersnail.widget.textview.RoundButton) bindings[7]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[2]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[1]
            );
        // These tags were needed only to find the views while mapping, so they are cleared. The
        // root gets its own tag from setRootTag.
        this.btnPrimary.setTag(null);
        this.btnSecondary.setTag(null);
        this.cbOption1.setTag(null);
        this.cbOption2.setTag(null);
        this.cbOption3.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvSummary.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandler(this, 1);
        // Starting with a full invalidate makes the first executeBindings read every value and
        // attach every listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a rebind is still owed, including the bit set by the constructor's
        // invalidateAll before the first executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone is enough for a full rebind, because every mask tested in
                // executeBindings includes it. For example, 0x40 & 0x61 is nonzero, so
                // showEncoding is read again.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted, and it goes to setViewModel. Any other id leaves the
        // state untouched and returns false, so the caller knows the variable was not handled
        // here.
        if (7 == variableId) {
            setViewModel((BtServerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BtServerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 makes executeBindings reread all five LiveData fields and rebuild the click
            // listener on btnSecondary for the new view model.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateLiveDataRegistration: 0 showEncoding, 1
        // response, 2 simplify, 3 timestampEnabled, 4 autoScroll. Each handler sets its own bit,
        // from 0x1 up to 0x10.
        switch (localFieldId) {
            case 0 :
                return onDataChanged0((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onDataChanged1((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onDataChanged2((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onDataChanged3((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onDataChanged4((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onDataChanged0(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelShowEncoding, int fieldId) {
        // Only fieldId 0 marks the binding dirty. Returning true tells the caller a rebind is
        // needed; returning false means the change is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onDataChanged1(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelResponse, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onDataChanged2(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSimplify, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onDataChanged3(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelTimestampEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onDataChanged4(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelAutoScroll, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change that arrives while views are being
        // updated therefore sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelShowEncoding = null;
        boolean viewModelResponse = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelShowEncodingJavaLangObjectNull1 = null;
        boolean viewModelSimplify = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelResponseJavaLangObjectNull = null;
        boolean viewModelTimestampEnabled = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSimplifyJavaLangObjectNull = null;
        boolean viewModelAutoScroll = false;
        java.lang.String viewModelAutoScrollBtnSecondaryAndroidStringPauseViewModelAutoScrol = null;
        ViewModelClickListener viewModelClickListener = null;
        cn.wandersnail.spptool.ui.standard.server.BtServerViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelTimestampEnabledJavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelAutoScrollJavaLangObjectNull = null;

        // 0x7f covers the five LiveData bits, the view model bit 0x20 and the full-invalidate bit
        // 0x40. Each block below reads its value only when its own bit, 0x20 or 0x40 is set.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showEncoding
                    viewModelShowEncodingJavaLangObjectNull1 = viewModel.getShowEncoding();
                }
                // Registering the current LiveData replaces the observer held for local id 0, so a
                // new view model or LiveData object is watched from now on. Passing null just
                // drops the observer.
                updateLiveDataRegistration(0, viewModelShowEncodingJavaLangObjectNull1);


                if (viewModelShowEncodingJavaLangObjectNull1 != null) {
                    // read viewModel.showEncoding.getValue()
                    viewModelShowEncoding = viewModelShowEncodingJavaLangObjectNull1.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.response
                    viewModelResponseJavaLangObjectNull = viewModel.getResponse();
                }
                updateLiveDataRegistration(1, viewModelResponseJavaLangObjectNull);


                // safeUnbox turns a null Boolean into false, so an unset response leaves cbOption2
                // unchecked; the same holds for the other boolean fields below.
                if (viewModelResponseJavaLangObjectNull != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.response.getValue())
                    viewModelResponse = androidx.databinding.ViewDataBinding.safeUnbox(viewModelResponseJavaLangObjectNull.getValue());
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.simplify
                    viewModelSimplifyJavaLangObjectNull = viewModel.getSimplify();
                }
                updateLiveDataRegistration(2, viewModelSimplifyJavaLangObjectNull);


                if (viewModelSimplifyJavaLangObjectNull != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.simplify.getValue())
                    viewModelSimplify = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSimplifyJavaLangObjectNull.getValue());
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.timestampEnabled
                    viewModelTimestampEnabledJavaLangObjectNull = viewModel.getTimestampEnabled();
                }
                updateLiveDataRegistration(3, viewModelTimestampEnabledJavaLangObjectNull);


                if (viewModelTimestampEnabledJavaLangObjectNull != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.timestampEnabled.getValue())
                    viewModelTimestampEnabled = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTimestampEnabledJavaLangObjectNull.getValue());
                }
            }
            // autoScroll true puts @string/pause on btnSecondary; false, null or missing puts
            // @string/resume.
            if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {
                    // read viewModel.autoScroll
                    viewModelAutoScrollJavaLangObjectNull = viewModel.getAutoScroll();
                }
                updateLiveDataRegistration(4, viewModelAutoScrollJavaLangObjectNull);


                if (viewModelAutoScrollJavaLangObjectNull != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.autoScroll.getValue())
                    viewModelAutoScroll = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAutoScrollJavaLangObjectNull.getValue());
                }
            if((dirtyFlags & 0x70L) != 0) {
                if(viewModelAutoScroll) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read viewModelAutoScroll ? @string/pause : @string/resume
                viewModelAutoScrollBtnSecondaryAndroidStringPauseViewModelAutoScrol = ((viewModelAutoScroll) ? (btnSecondary.getResources().getString(R.string.pause)) : (btnSecondary.getResources().getString(R.string.resume)));
            }
            // The click listener is rebuilt only when the view model changes or on a full
            // invalidate, and one ViewModelClickListener instance is reused and rebound. With a
            // null view model the local stays null, so the listener on btnSecondary is cleared.
            if ((dirtyFlags & 0x60L) != 0) {

                if (viewModel != null) {
                    // read viewModel::onClick
                    viewModelClickListener = (((clickHandler == null) ? (clickHandler = new ViewModelClickListener()) : clickHandler).bind(viewModel));
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x40L) != 0) {

            // Listeners are attached only on a full invalidate because they do not depend on data.
            // The inverse listeners read mViewModel at the moment they fire, so a later view model
            // change needs no reattachment.
            this.btnPrimary.setOnClickListener(mCallback2);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbOption1, (android.widget.CompoundButton.OnCheckedChangeListener)null, discoverableListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbOption2, (android.widget.CompoundButton.OnCheckedChangeListener)null, secondCheckListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbOption3, (android.widget.CompoundButton.OnCheckedChangeListener)null, thirdCheckListener);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnSecondary, viewModelAutoScrollBtnSecondaryAndroidStringPauseViewModelAutoScrol);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.btnSecondary.setOnClickListener(viewModelClickListener);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // setChecked changes the box only when its state differs. When an inverse listener
            // writes the same value back and triggers this rebind, no new change event starts a
            // loop.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbOption1, viewModelTimestampEnabled);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbOption2, viewModelResponse);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbOption3, viewModelSimplify);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // With no view model, or no showEncoding value, tvSummary gets null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSummary, viewModelShowEncoding);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        cn.wandersnail.spptool.ui.standard.server.BtServerViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is not checked here; the only callback this class creates uses id 1. With no
        // view model bound, the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.clear();
        }
    }

    // Forwards clicks to the bound view model; bind returns null when no view model is set
    public static class ViewModelClickListener implements android.view.View.OnClickListener {
        /**
         * Holds the view model from the last bind call; onClick forwards each click to it.
         */
        private BtServerViewModel value;

        public ViewModelClickListener bind(BtServerViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
}

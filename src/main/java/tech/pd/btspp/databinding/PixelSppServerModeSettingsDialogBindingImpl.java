/*
 * Keeps the server-mode settings dialog in step with a server view model in both directions. Five
 * LiveData values (encoding text, response, simplify, auto-scroll and pause) are registered as
 * local fields 0 to 4. A change to one of them sets its dirty bit through onFieldChange and
 * schedules executeBindings, which re-reads only the values whose bits are set and pushes them to
 * the label, check boxes and pause button. The three check boxes also write back: their inverse
 * listeners copy the new checked state into the matching MutableLiveData, which then returns
 * through the same dirty-bit path. LiveData changes reach this binding only after a lifecycle
 * owner has been set on it.
 */
package tech.pd.btspp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.wandersnail.widget.textview.RoundButton;
import cn.wandersnail.widget.textview.RoundTextView;

import tech.pd.btspp.R;
import tech.pd.btspp.generated.callback.ClickCallback;
import tech.pd.btspp.ui.standard.server.PixelSppBtServerViewModel;

public class PixelSppServerModeSettingsDialogBindingImpl extends PixelSppServerModeSettingsDialogBinding implements ClickCallback.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * btnRequestDiscoverable has an id but no binding expression; slot 7 goes to the base
     * constructor as requestDiscoverableButton, and nothing here binds it.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btnRequestDiscoverable, 7);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    // listeners
    @Nullable
    private final View.OnClickListener clearClickListener;
    /**
     * Created lazily in executeBindings and then reused, so a new view model only swaps the value
     * the listener holds.
     */
    private PauseOrResumeListener pauseOrResumeListener;
    // inverse binding event handlers
    private InverseBindingListener autoScrollCheckandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when the auto-scroll box changes state: it reads the box and stores the state in
        // viewModel.autoScroll, and does nothing if the view model or its LiveData is null.
        // setValue must run on the main thread, where check-change callbacks arrive. It raises
        // onAutoScrollChanged and a rebind, and the rebind's setChecked leaves the box alone
        // because its state already matches, which ends the round trip.
        @Override
        public void onChange() {
            // Inverse of viewModel.autoScroll
            //         is viewModel.autoScroll.setValue(((boolean) callbackArg_0))
            MutableLiveData<Boolean> viewModelAutoScroll = null;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelAutoScrollJavaLangObjectNull = false;
            PixelSppBtServerViewModel viewModel = mViewModel;
            boolean callbackArg0 = autoScrollCheck.isChecked();

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // viewModel.autoScroll
                viewModelAutoScroll = viewModel.getAutoScroll();

                viewModelAutoScrollJavaLangObjectNull = (viewModelAutoScroll) != (null);
                if (viewModelAutoScrollJavaLangObjectNull) {
                    viewModelAutoScroll.setValue(((boolean) callbackArg0));
                }
            }
        }
    };
    /**
     * Same write-back as for auto-scroll, here from the response box into viewModel.response.
     */
    private InverseBindingListener responseCheckandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.response
            //         is viewModel.response.setValue(((boolean) callbackArg_0))
            MutableLiveData<Boolean> viewModelResponse = null;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelResponseJavaLangObjectNull = false;
            PixelSppBtServerViewModel viewModel = mViewModel;
            boolean callbackArg0 = responseCheck.isChecked();

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // viewModel.response
                viewModelResponse = viewModel.getResponse();

                viewModelResponseJavaLangObjectNull = (viewModelResponse) != (null);
                if (viewModelResponseJavaLangObjectNull) {
                    viewModelResponse.setValue(((boolean) callbackArg0));
                }
            }
        }
    };
    /**
     * Same write-back as for auto-scroll, here from the simplify box into viewModel.simplify.
     */
    private InverseBindingListener simplifyCheckandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.simplify
            //         is viewModel.simplify.setValue(((boolean) callbackArg_0))
            MutableLiveData<Boolean> viewModelSimplify = null;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelSimplifyJavaLangObjectNull = false;
            PixelSppBtServerViewModel viewModel = mViewModel;
            boolean callbackArg0 = simplifyCheck.isChecked();

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // viewModel.simplify
                viewModelSimplify = viewModel.getSimplify();

                viewModelSimplifyJavaLangObjectNull = (viewModelSimplify) != (null);
                if (viewModelSimplifyJavaLangObjectNull) {
                    viewModelSimplify.setValue(((boolean) callbackArg0));
                }
            }
        }
    };

    /**
     * Slot order is 0 root, 1 encoding label, 2 simplify, 3 auto-scroll, 4 response, 5 pause, 6
     * clear and 7 request-discoverable; the base constructor takes them in its own order, so the
     * casts must match the layout.
     */
    public PixelSppServerModeSettingsDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PixelSppServerModeSettingsDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the count of observed LiveData fields; it matches registration ids 0 to 4 and the
        // cases in onFieldChange.
        super(bindingComponent, root, 5
            , (RoundButton) bindings[6]
            , (RoundButton) bindings[5]
            , (RoundButton) bindings[7]
            , (CheckBox) bindings[3]
            , (CheckBox) bindings[4]
            , (CheckBox) bindings[2]
            , (RoundTextView) bindings[1]
            );
        this.clearButton.setTag(null);
        this.pauseButton.setTag(null);
        this.autoScrollCheck.setTag(null);
        this.responseCheck.setTag(null);
        this.simplifyCheck.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.encodingText.setTag(null);
        setRootTag(root);
        // listeners
        this.clearClickListener = new ClickCallback(this, 1);
        invalidateAll();
    }

    /**
     * 0x40 is the full-rebind bit and every mask in executeBindings includes it, so every value is
     * re-read, each LiveData re-registered and all listeners attached again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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

    /**
     * 12 is the only variable id accepted; any other id changes nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (12 == variableId) {
            setViewModel((PixelSppBtServerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x20 is in every value mask, so a new view model causes all five LiveData to be re-read
     * and re-registered, which replaces the old model's observers, and points the pause listener
     * at the new model.
     */
    @Override
    public void setViewModel(@Nullable PixelSppBtServerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration, so each case casts to the
     * LiveData type registered in that slot; returning true makes the base class schedule a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onShowEncodingChanged((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onResponseChanged((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onSimplifyChanged((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onAutoScrollChanged((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onPauseChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onShowEncodingChanged(MutableLiveData<String> ViewModelShowEncoding, int fieldId) {
        // LiveData reports each change with field id 0, so only that id marks the bit; this holds
        // for each of the five handlers.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onResponseChanged(MutableLiveData<Boolean> ViewModelResponse, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onSimplifyChanged(MutableLiveData<Boolean> ViewModelSimplify, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onAutoScrollChanged(MutableLiveData<Boolean> ViewModelAutoScroll, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onPauseChanged(MutableLiveData<Boolean> ViewModelPause, int fieldId) {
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
        // Snapshots and clears the flags under the lock; bits set during this pass remain for the
        // next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<Boolean> viewModelResponse = null;
        Boolean boxedViewModelAutoScrollGetValue = null;
        PixelSppBtServerViewModel viewModel = mViewModel;
        PauseOrResumeListener viewModelPauseOrResumeListener = null;
        LiveData<String> viewModelShowEncoding = null;
        String viewModelShowEncodingGetValue = null;
        Boolean boxedViewModelResponseGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxBoxedViewModelResponseGetValue = false;
        MutableLiveData<Boolean> viewModelSimplify = null;
        MutableLiveData<Boolean> viewModelAutoScroll = null;
        LiveData<Boolean> viewModelPause = null;
        Boolean boxedViewModelSimplifyGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxBoxedViewModelSimplifyGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxBoxedViewModelAutoScrollGetValue = false;
        String pauseButtonText = null;
        Boolean boxedViewModelPauseGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxBoxedViewModelPauseGetValue = false;

        // 0x7f covers bits 0x1 to 0x40. Each block below tests its own LiveData bit plus 0x20 and
        // 0x40, for example 0x62 for response and 0x70 for pause.
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showEncoding
                        viewModelShowEncoding = viewModel.getShowEncoding();
                    }
                    // Registration runs even when the LiveData is null, which removes any earlier
                    // observer in slot 0; a non-null LiveData is observed from here on.
                    updateLiveDataRegistration(0, viewModelShowEncoding);


                    if (viewModelShowEncoding != null) {
                        // read viewModel.showEncoding.getValue()
                        viewModelShowEncodingGetValue = viewModelShowEncoding.getValue();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.response
                        viewModelResponse = viewModel.getResponse();
                    }
                    updateLiveDataRegistration(1, viewModelResponse);


                    // safeUnbox below turns a null Boolean into false, so an unset response value
                    // leaves the box unchecked; the same holds for simplify, auto-scroll and
                    // pause.
                    if (viewModelResponse != null) {
                        // read viewModel.response.getValue()
                        boxedViewModelResponseGetValue = viewModelResponse.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.response.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxBoxedViewModelResponseGetValue = ViewDataBinding.safeUnbox(boxedViewModelResponseGetValue);
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.simplify
                        viewModelSimplify = viewModel.getSimplify();
                    }
                    updateLiveDataRegistration(2, viewModelSimplify);


                    if (viewModelSimplify != null) {
                        // read viewModel.simplify.getValue()
                        boxedViewModelSimplifyGetValue = viewModelSimplify.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.simplify.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxBoxedViewModelSimplifyGetValue = ViewDataBinding.safeUnbox(boxedViewModelSimplifyGetValue);
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.autoScroll
                        viewModelAutoScroll = viewModel.getAutoScroll();
                    }
                    updateLiveDataRegistration(3, viewModelAutoScroll);


                    if (viewModelAutoScroll != null) {
                        // read viewModel.autoScroll.getValue()
                        boxedViewModelAutoScrollGetValue = viewModelAutoScroll.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.autoScroll.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxBoxedViewModelAutoScrollGetValue = ViewDataBinding.safeUnbox(boxedViewModelAutoScrollGetValue);
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pause
                        viewModelPause = viewModel.getPause();
                    }
                    updateLiveDataRegistration(4, viewModelPause);


                    if (viewModelPause != null) {
                        // read viewModel.pause.getValue()
                        boxedViewModelPauseGetValue = viewModelPause.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.pause.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxBoxedViewModelPauseGetValue = ViewDataBinding.safeUnbox(boxedViewModelPauseGetValue);
                // 0x80 and 0x100 only record the branch taken, and nothing later reads them. A
                // pause value of true shows the resume text, while false or null shows the pause
                // text.
                if((dirtyFlags & 0x70L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxBoxedViewModelPauseGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read (androidx.databinding.ViewDataBinding.safeUnbox(viewModel.pause.getValue())) ? (@string/resume) : (@string/pause)
                pauseButtonText = ((androidxDatabindingViewDataBindingSafeUnboxBoxedViewModelPauseGetValue) ? (pauseButton.getResources().getString(R.string.resume)) : (pauseButton.getResources().getString(R.string.pause)));
            }
        }
        // With no view model the local stays null, so the pause button's click listener is set to
        // null below; otherwise the shared listener is pointed at the current view model.
        if ((dirtyFlags & 0x60L) != 0) {
                if (viewModel != null) {
                    // the pause/resume listener is created once and reused
                    PauseOrResumeListener listener = pauseOrResumeListener;
                    if (listener == null) {
                        listener = new PauseOrResumeListener();
                        pauseOrResumeListener = listener;
                    }
                    viewModelPauseOrResumeListener = listener.setValue(viewModel);
                }
        }
        // Only a full rebind attaches the clear callback and the three inverse listeners; the null
        // argument means the only check-change handling is the write-back.
        if ((dirtyFlags & 0x40L) != 0) {
            this.clearButton.setOnClickListener(clearClickListener);
            CompoundButtonBindingAdapter.setListeners(this.autoScrollCheck, null, autoScrollCheckandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.responseCheck, null, responseCheckandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.simplifyCheck, null, simplifyCheckandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.pauseButton, pauseButtonText);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.pauseButton.setOnClickListener(viewModelPauseOrResumeListener);
        }
        // Each box is updated only when its own LiveData, the view model or a full rebind set a
        // bit, so a change to one value leaves the other boxes alone.
        if ((dirtyFlags & 0x68L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.autoScrollCheck, androidxDatabindingViewDataBindingSafeUnboxBoxedViewModelAutoScrollGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.responseCheck, androidxDatabindingViewDataBindingSafeUnboxBoxedViewModelResponseGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.simplifyCheck, androidxDatabindingViewDataBindingSafeUnboxBoxedViewModelSimplifyGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.encodingText, viewModelShowEncodingGetValue);
        }
    }

    /**
     * Source id 1 (clear) is the only click callback this binding creates, so sourceId is not
     * tested; without a view model a click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        PixelSppBtServerViewModel viewModel = mViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.clear();
        }
    }
    /**
     * A single click listener whose target is swapped through setValue, instead of a new listener
     * for each view model.
     */
    public static class PauseOrResumeListener implements View.OnClickListener{
        private PixelSppBtServerViewModel value;
        /**
         * Returns null for a null model so a caller can attach the result directly and so clear
         * the listener; otherwise it returns itself.
         */
        public PauseOrResumeListener setValue(PixelSppBtServerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) { 
            // executeBindings sets value before attaching the listener, so a click goes to
            // whichever view model was bound last.
            value.pauseOrResume(arg0);
        }
    }
    // dirty flags: 0x1 showEncoding, 0x2 response, 0x4 simplify, 0x8 autoScroll, 0x10 pause, 0x20 viewModel, 0x40 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

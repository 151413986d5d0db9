/*
 * Binds the fast-send screen to a FastSendViewModel. The checkable command list fills the
 * RecyclerView through FastSendAdapter.setItems and hides the more icon while there are items. The
 * all-checked flag tints the toggle icon, and tapping the toggle flips it. Each LiveData change, a
 * new view model or invalidateAll sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears the bits under the lock and updates only the views they cover: 0x1 is the
 * list, 0x2 the all-checked flag, 0x4 the view model, and 0x8 a full refresh that also attaches
 * the toggle's click listener.
 */
package cn.wandersnail.spptool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import top.valvanix.spptool.R;

public class FastSendActivityBindingImpl extends FastSendActivityBinding implements cn.wandersnail.spptool.generated.callback.ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views without binding expressions are found by id and placed in slots 4 to 8; slots 0 to
        // 3 hold the layout's bound views.
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.bannerAdContainer, 5);
        sViewsWithIds.put(R.id.layoutEdit, 6);
        sViewsWithIds.put(R.id.ivDelete, 7);
        sViewsWithIds.put(R.id.ivSend, 8);
    }
    @NonNull
    private final android.widget.LinearLayout layoutRoot;
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public FastSendActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a nine-slot array that the private constructor casts by position, so
        // slot numbers here and in sViewsWithIds must agree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FastSendActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed LiveData fields: local id 0 is the command list and 1
        // the all-checked flag, matching onFieldChange.
        super(bindingComponent, root, 2
            , ((android.widget.FrameLayout) bindings[5])
            , ((android.widget.ImageView) bindings[7])
            , ((android.widget.ImageView) bindings[2])
            , ((android.widget.ImageView) bindings[3])
            , ((android.widget.ImageView) bindings[8])
            , ((androidx.constraintlayout.widget.ConstraintLayout) bindings[6])
            , ((androidx.recyclerview.widget.RecyclerView) bindings[1])
            , ((androidx.appcompat.widget.Toolbar) bindings[4])
            );
        // Only the views with binding expressions carry tags to clear; the rest were found by id.
        this.ivMore.setTag(null);
        this.ivToggle.setTag(null);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Click source id 1 is the only one, and _internalCallbackOnClick does not look at it.
        clickListener = new cn.wandersnail.spptool.generated.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both masks 0xd and 0xe, so on its own it triggers every binding plus
                // the listener setup.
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
        // Only variable id 7 is accepted; any other id returns false.
        if (7 == variableId) {
            setViewModel((cn.wandersnail.spptool.ui.standard.fast.FastSendViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.wandersnail.spptool.ui.standard.fast.FastSendViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 appears in both masks, so a new view model rereads and re-registers both
            // LiveData fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the list LiveData and id 1 the all-checked LiveData, as registered
                // in executeBindings.
                return onChangeViewModelList((androidx.lifecycle.MutableLiveData<java.util.List<cn.wandersnail.commons.base.entity.CheckableItem<cn.wandersnail.spptool.data.entity.FastSendCmd>>>) object, fieldId);
            case 1 :
                return onChangeViewModelAllChecked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelList(androidx.lifecycle.MutableLiveData<java.util.List<cn.wandersnail.commons.base.entity.CheckableItem<cn.wandersnail.spptool.data.entity.FastSendCmd>>> ViewModelList, int fieldId) {
        // field id 0 means the whole value changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAllChecked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelAllChecked, int fieldId) {
        // Only a whole-value change, field id 0, sets bit 0x2 and requests a rebind.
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
            // Taking and clearing the bits in one locked step keeps a change that arrives during
            // binding for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.util.List<cn.wandersnail.commons.base.entity.CheckableItem<cn.wandersnail.spptool.data.entity.FastSendCmd>>> ViewModelList = null;
        java.lang.Boolean ViewModelAllChecked = null;
        cn.wandersnail.spptool.ui.standard.fast.FastSendViewModel viewModel = this.viewModel;
        java.util.List<cn.wandersnail.commons.base.entity.CheckableItem<cn.wandersnail.spptool.data.entity.FastSendCmd>> ViewModelListGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelAllCheckedGet = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelAllChecked2 = null;
        int viewModelListGetValueSizeInt0Int8Int0 = 0;
        int ivToggleTintColor = 0;

        // Example: toggling all-checked sets only 0x2. Since 0x2 & 0xd is 0, the list branch is
        // skipped, while 0x2 & 0xe is non-zero, so the tint is recomputed.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getCheckableCmds()
                        ViewModelList = viewModel.getCheckableCmds();
                    }
                    // Observes the current list LiveData under id 0, replacing any earlier one;
                    // with no view model it passes null and stops observing.
                    updateLiveDataRegistration(0, ViewModelList);


                    if (ViewModelList != null) {
                        // read viewModel.getCheckableCmds().getValue()
                        ViewModelListGetValue = ViewModelList.getValue();
                    }

                    // A null list counts as empty. Example: 3 items gives 3 > 0, which is true,
                    // while null gives 0 > 0, which is false.
                    boolean viewModelListHasItems = ((ViewModelListGetValue != null) ? ViewModelListGetValue.size() : 0) > 0;

                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModelListHasItems) {
                            dirtyFlags |= 0x80L;
                    }
                        else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // hidden while the list has items
                    viewModelListGetValueSizeInt0Int8Int0 = (viewModelListHasItems)?(8):(0);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getAllChecked()
                        ViewModelAllChecked2 = viewModel.getAllChecked();
                    }
                    // Observes the all-checked LiveData under id 1 in the same way.
                    updateLiveDataRegistration(1, ViewModelAllChecked2);


                    if (ViewModelAllChecked2 != null) {
                        // read viewModel.getAllChecked().getValue()
                        ViewModelAllChecked = ViewModelAllChecked2.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getAllChecked().getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelAllCheckedGet = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelAllChecked);


                if ((dirtyFlags & 0xeL) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxViewModelAllCheckedGet) {
                            dirtyFlags |= 0x20L;
                    }
                        else {
                            dirtyFlags |= 0x10L;
                    }
                }

                    // safeUnbox turns a null flag into false, so an unset flag gives the
                    // subTextColor tint and true gives colorPrimaryOrange.
                    ivToggleTintColor = getColorFromResource(this.ivToggle, androidxDatabindingViewDataBindingSafeUnboxViewModelAllCheckedGet ? R.color.colorPrimaryOrange : R.color.subTextColor);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // 8 is View.GONE and 0 is View.VISIBLE, so with 3 items the more icon is gone and with
            // an empty or null list it shows.
            this.ivMore.setVisibility(viewModelListGetValueSizeInt0Int8Int0);
            // Receives null when the view model, its LiveData or the value is missing.
            cn.wandersnail.spptool.ui.standard.fast.FastSendAdapter.setItems(this.recyclerView, ViewModelListGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only on a full refresh, because the listener object never changes.
            this.ivToggle.setOnClickListener(clickListener);
        }
        // setImageTintList exists only from API 21, so on older builds the tint is not applied.
        if ((dirtyFlags & 0xeL) != 0 && getBuildSdkInt() >= 21) {

            this.ivToggle.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(ivToggleTintColor));
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg) {
        // viewModel.getAllChecked().getValue()
        java.lang.Boolean viewModelAllCheckedGetValue = null;
        cn.wandersnail.spptool.ui.standard.fast.FastSendViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // !viewModel.getAllChecked().getValue()
        boolean viewModelAllCheckedGetValueBoolean = false;
        // viewModel.getAllChecked()
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelAllChecked = null;
        // viewModel.getAllChecked() != null
        boolean viewModelAllCheckedJavaLangObjectNull = false;



        // The flag is read at click time and its inverse written back; with no view model or no
        // LiveData the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModelAllChecked = viewModel.getAllChecked();

            viewModelAllCheckedJavaLangObjectNull = (viewModelAllChecked) != (null);
            if (viewModelAllCheckedJavaLangObjectNull) {



                // read viewModel.getAllChecked().getValue()
                viewModelAllCheckedGetValue = viewModelAllChecked.getValue();


                // read !(viewModel.getAllChecked().getValue())
                viewModelAllCheckedGetValueBoolean = !(androidx.databinding.ViewDataBinding.safeUnbox(viewModelAllCheckedGetValue));


                // Example: a null value unboxes to false, so the tap calls setAllChecked(true).
                viewModel.setAllChecked(viewModelAllCheckedGetValueBoolean);
            }
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the VIP purchase screen's layout to a PixelSppOpenVipViewModel: executeBindings reads
 * seven LiveData values from the view model, turns them into visibility, text size, text colour
 * and list data, and pushes them onto the views. Each LiveData source owns one bit in mDirtyFlags
 * (0x1 to 0x40), the view model itself owns 0x80 and a full refresh owns 0x100. Change callbacks
 * set bits, and executeBindings takes and clears them, updating only the view groups whose bits
 * are set. Clicks on the two tabs and three payment rows come back through
 * _internalCallbackOnClick as checkTab or choosePayMethod calls, while edits to the key field flow
 * back into viewModel.cdkey through cdkeyInverseListener.
 */
package top.valvanix.spp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import cn.wandersnail.internal.api.entity.resp.AppGoods;
import cn.wandersnail.widget.textview.RoundTextView;

import java.util.List;

import top.valvanix.spp.AppResources;
import top.valvanix.spp.BR;
import top.valvanix.spp.vip.PixelSppOpenVipActivity;
import top.valvanix.spp.vip.PixelSppOpenVipViewModel;

/**
 * The class is also the target of its own click listeners: each ClickCallback built in the
 * constructor carries a number that selects a case in _internalCallbackOnClick.
 */
public class PixelSppOpenVipActivityBindingImpl extends PixelSppOpenVipActivityBinding implements top.valvanix.spp.generated.callback.ClickCallback.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These are views with ids but no binding expressions. Each value is the view's slot in
        // the array filled by mapBindings, so 17 to 24 here must match the casts handed to the
        // super constructor (for example inputBg is bindings[23], the first argument).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(AppResources.Id.topView, 17);
        sViewsWithIds.put(AppResources.Id.webView, 18);
        sViewsWithIds.put(AppResources.Id.tvTitle, 19);
        sViewsWithIds.put(AppResources.Id.ivClose, 20);
        sViewsWithIds.put(AppResources.Id.tab, 21);
        sViewsWithIds.put(AppResources.Id.tvPay, 22);
        sViewsWithIds.put(AppResources.Id.inputBg, 23);
        sViewsWithIds.put(AppResources.Id.tvActive, 24);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Payment row for method 1: shown only while showAliPay is true, and a click calls
     * choosePayMethod(1).
     */
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    /**
     * Check mark for method 1: VISIBLE when payMethod is 1, otherwise INVISIBLE.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView11;
    @NonNull
    private final android.view.View mboundView12;
    /**
     * Payment row for method 2: shown only while showCDKeyPay is true, and a click calls
     * choosePayMethod(2).
     */
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView14;
    /**
     * Content area of the second tab, shown only when checkedIndex is 1 and initialized is true.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView15;
    /**
     * Key input, bound both ways to viewModel.cdkey: setText on the way in, cdkeyInverseListener
     * on the way out.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView16;
    /**
     * Indicator under tab0, VISIBLE only when checkedIndex is 0 (mboundView4 does the same for
     * tab1 and index 1).
     */
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.view.View mboundView4;
    /**
     * Content area of the first tab, shown only when checkedIndex is 0 and initialized is true.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    /**
     * Payment row for method 0: this binding never changes its visibility, and a click calls
     * choosePayMethod(0).
     */
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView8;
    @NonNull
    private final android.view.View mboundView9;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener cdkeyInverseListener = new androidx.databinding.InverseBindingListener() {
        // Runs on text changes in mboundView16, attached through setTextWatcher in
        // executeBindings. If the view model or its cdkey LiveData is null, the edit is not stored
        // anywhere.
        @Override
        public void onChange() {
            // Writes the edited text back to viewModel.cdkey
            String viewModelCdkeyGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView16);
            // localize variables for thread safety
            // viewModel.cdkey
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCdkey = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.cdkey != null
            boolean viewModelCdkeyJavaLangObjectNull = false;
            // viewModel
            top.valvanix.spp.vip.PixelSppOpenVipViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelCdkey = viewModel.getCdkey();

                viewModelCdkeyJavaLangObjectNull = (viewModelCdkey) != (null);
                if (viewModelCdkeyJavaLangObjectNull) {




                    // Storing the value makes onChangeViewModelCdkey mark 0x40, so the field is
                    // rebound from the stored value on the next pass.
                    viewModelCdkey.setValue(((java.lang.String) (viewModelCdkeyGetValue)));
                }
            }
        }
    };

    /**
     * -1 marks every bit dirty until the constructor's invalidateAll replaces it with 0x100. Zero
     * means nothing is pending.
     */
    private long mDirtyFlags = -1L;
    public PixelSppOpenVipActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 25-slot array from root: indices 0 to 16 hold the views this class
        // binds, and 17 to 24 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private PixelSppOpenVipActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of LiveData observation slots, 0 to 6, shared by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 7
            , (RoundTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.view.View) bindings[17]
            , (RoundTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (RoundTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (android.webkit.WebView) bindings[18]
            );
        this.goodsRecycler.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (androidx.appcompat.widget.AppCompatImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.view.View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (androidx.appcompat.widget.AppCompatImageView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (androidx.appcompat.widget.AppCompatEditText) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.view.View) bindings[9];
        this.mboundView9.setTag(null);
        this.tab0.setTag(null);
        this.tab1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new top.valvanix.spp.generated.callback.ClickCallback(this, 4);
        mCallback5 = new top.valvanix.spp.generated.callback.ClickCallback(this, 3);
        mCallback3 = new top.valvanix.spp.generated.callback.ClickCallback(this, 1);
        mCallback6 = new top.valvanix.spp.generated.callback.ClickCallback(this, 5);
        mCallback4 = new top.valvanix.spp.generated.callback.ClickCallback(this, 2);
        // Requests a full first pass, which computes every value and attaches all listeners.
        invalidateAll();
    }

    /**
     * Assigning rather than OR-ing is enough, because 0x100 is inside every group mask tested in
     * executeBindings and so forces every group to rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 256L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit waits for executeBindings. With sIncludes null there are no
     * included bindings to ask as well.
     */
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
     * Only BR.viewModel is accepted; any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((top.valvanix.spp.vip.PixelSppOpenVipViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x80 is in every group mask, so the next pass re-reads all seven LiveData from the new
     * view model and moves the observers to them. A null view model makes every value fall back to
     * false, 0 or null.
     */
    @Override
    public void setViewModel(@Nullable top.valvanix.spp.vip.PixelSppOpenVipViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration (0 showCDKeyPay through 6
     * cdkey). Returning true tells the base class that a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowCDKeyPay((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelShowAliPay((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelGoodsList((androidx.lifecycle.MutableLiveData<java.util.List<cn.wandersnail.internal.api.entity.resp.AppGoods>>) object, fieldId);
            case 3 :
                return onChangeViewModelCheckedIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelPayMethod((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelInitialized((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelCdkey((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below reacts only to BR._all, the whole-value change id, and marks its own bit,
     * here 0x1; any other field id returns false and requests nothing.
     */
    private boolean onChangeViewModelShowCDKeyPay(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowCDKeyPay, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowAliPay(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowAliPay, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 reaches only the goods list (mask 0x184).
     */
    private boolean onChangeViewModelGoodsList(androidx.lifecycle.MutableLiveData<java.util.List<cn.wandersnail.internal.api.entity.resp.AppGoods>> ViewModelGoodsList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is in masks 0x188 and 0x1a8, so an index change restyles both tabs and recomputes
     * both content visibilities.
     */
    private boolean onChangeViewModelCheckedIndex(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCheckedIndex, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 reaches only the three check marks (mask 0x190).
     */
    private boolean onChangeViewModelPayMethod(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelPayMethod, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is only in mask 0x1a8: it recomputes tab content visibility without restyling the
     * tabs.
     */
    private boolean onChangeViewModelInitialized(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelInitialized, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 reaches only the key field's text (mask 0x1c0).
     */
    private boolean onChangeViewModelCdkey(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCdkey, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change arriving while the views are updated
        // sets a fresh bit and is handled in a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PixelSppOpenVipViewModel viewModel = mViewModel;
        String viewModelCdkeyGetValue = null;
        List<AppGoods> viewModelGoodsListGetValue = null;
        boolean checkedIndexIsFirst = false;
        boolean checkedIndexIsSecond = false;
        int showCDKeyPayVisibility = 0;
        int showAliPayVisibility = 0;
        int payMethod0CheckVisibility = 0;
        int payMethod1CheckVisibility = 0;
        int payMethod2CheckVisibility = 0;
        int tab0IndicatorVisibility = 0;
        int tab1IndicatorVisibility = 0;
        int tab0TextColor = 0;
        int tab1TextColor = 0;
        float tab0TextSize = 0f;
        float tab1TextSize = 0f;

        // 0x1ff is the union of all source bits with 0x80 and 0x100. Each inner block tests its
        // own source bit together with those two.
        if ((dirtyFlags & 0x1ffL) != 0) {

            if ((dirtyFlags & 0x181L) != 0) {
                LiveData<Boolean> viewModelShowCDKeyPay = null;
                if (viewModel != null) {
                    // read viewModel.showCDKeyPay
                    viewModelShowCDKeyPay = viewModel.getShowCDKeyPay();
                }
                // Registering slot 0, even with null, replaces the previous observation, so only
                // the current view model's LiveData can trigger onChangeViewModelShowCDKeyPay.
                updateLiveDataRegistration(0, viewModelShowCDKeyPay);
                // safeUnbox turns a null value into false, so an unset LiveData hides the method 2
                // row.
                boolean showCDKeyPay = safeUnbox(viewModelShowCDKeyPay != null ? viewModelShowCDKeyPay.getValue() : null);
                if ((dirtyFlags & 0x181L) != 0) {
                    dirtyFlags |= showCDKeyPay ? 0x4000L : 0x2000L;
                }
                showCDKeyPayVisibility = showCDKeyPay ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x182L) != 0) {
                LiveData<Boolean> viewModelShowAliPay = null;
                if (viewModel != null) {
                    // read viewModel.showAliPay
                    viewModelShowAliPay = viewModel.getShowAliPay();
                }
                updateLiveDataRegistration(1, viewModelShowAliPay);
                boolean showAliPay = safeUnbox(viewModelShowAliPay != null ? viewModelShowAliPay.getValue() : null);
                if ((dirtyFlags & 0x182L) != 0) {
                    dirtyFlags |= showAliPay ? 0x40000L : 0x20000L;
                }
                // Applied to mboundView9 and mboundView10 below; GONE removes them from layout.
                showAliPayVisibility = showAliPay ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x184L) != 0) {
                LiveData<List<AppGoods>> viewModelGoodsList = null;
                if (viewModel != null) {
                    // read viewModel.goodsList
                    viewModelGoodsList = viewModel.getGoodsList();
                }
                // The list is kept as is, possibly null, and handed to
                // PixelSppOpenVipActivity.updateAdapter at the end.
                updateLiveDataRegistration(2, viewModelGoodsList);
                if (viewModelGoodsList != null) {
                    viewModelGoodsListGetValue = viewModelGoodsList.getValue();
                }
            }

            if ((dirtyFlags & 0x1a8L) != 0) {
                LiveData<Integer> viewModelCheckedIndex = null;
                if (viewModel != null) {
                    // read viewModel.checkedIndex
                    viewModelCheckedIndex = viewModel.getCheckedIndex();
                }
                updateLiveDataRegistration(3, viewModelCheckedIndex);
                // A null index unboxes to 0, so the first tab counts as selected until the view
                // model sets a value. Any index other than 0 or 1 selects neither tab.
                int checkedIndex = safeUnbox(viewModelCheckedIndex != null ? viewModelCheckedIndex.getValue() : null);
                checkedIndexIsFirst = checkedIndex == 0;
                checkedIndexIsSecond = checkedIndex == 1;
                if ((dirtyFlags & 0x1a8L) != 0) {
                    // Of the branch bits set in this block, 0x400 (first tab) and 0x4000000
                    // (second tab, below) are the ones tested later to decide whether
                    // viewModel.initialized must be read.
                    dirtyFlags |= checkedIndexIsFirst ? 0x400L : 0x200L;
                }
                if ((dirtyFlags & 0x188L) != 0) {
                    if (checkedIndexIsFirst) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x100000000L;
                    }
                    else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x80000000L;
                    }
                }
                if ((dirtyFlags & 0x188L) != 0) {
                    if (checkedIndexIsSecond) {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x10000000L;
                    }
                    else {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x8000000L;
                    }
                }
                if ((dirtyFlags & 0x1a8L) != 0) {
                    dirtyFlags |= checkedIndexIsSecond ? 0x4000000L : 0x2000000L;
                }
                // Example: checkedIndex 1 gives tab0 the vipTabNormal size, the normal colour and
                // a GONE indicator, while tab1 gets the selected size, the selected colour and a
                // VISIBLE indicator. Index 2 leaves both tabs normal with both indicators GONE.
                if ((dirtyFlags & 0x188L) != 0) {
                    tab0TextSize = this.tab0.getResources().getDimension(checkedIndexIsFirst ? AppResources.Dimen.vipTabSelected : AppResources.Dimen.vipTabNormal);
                    tab0TextColor = getColorFromResource(this.tab0,
                            checkedIndexIsFirst ? AppResources.Color.vipTabSelectedTextColor : AppResources.Color.vipTabNormalTextColor);
                    tab0IndicatorVisibility = checkedIndexIsFirst ? View.VISIBLE : View.GONE;
                    tab1TextSize = this.tab1.getResources().getDimension(checkedIndexIsSecond ? AppResources.Dimen.vipTabSelected : AppResources.Dimen.vipTabNormal);
                    if (checkedIndexIsSecond) {
                        tab1TextColor = getColorFromResource(this.tab1, AppResources.Color.vipTabSelectedTextColor);
                    }
                    else {
                        tab1TextColor = getColorFromResource(this.tab1, AppResources.Color.vipTabNormalTextColor);
                    }
                    tab1IndicatorVisibility = checkedIndexIsSecond ? View.VISIBLE : View.GONE;
                }
            }

            if ((dirtyFlags & 0x190L) != 0) {
                LiveData<Integer> viewModelPayMethod = null;
                if (viewModel != null) {
                    // read viewModel.payMethod
                    viewModelPayMethod = viewModel.getPayMethod();
                }
                updateLiveDataRegistration(4, viewModelPayMethod);
                // A null method unboxes to 0, so the method 0 check mark shows by default, and a
                // value outside 0 to 2 hides all three. INVISIBLE rather than GONE keeps each
                // check mark's space in layout.
                int payMethod = safeUnbox(viewModelPayMethod != null ? viewModelPayMethod.getValue() : null);
                boolean payMethodIs0 = payMethod == 0;
                boolean payMethodIs2 = payMethod == 2;
                boolean payMethodIs1 = payMethod == 1;
                if ((dirtyFlags & 0x190L) != 0) {
                    dirtyFlags |= payMethodIs0 ? 0x1000000000L : 0x800000000L;
                }
                if ((dirtyFlags & 0x190L) != 0) {
                    dirtyFlags |= payMethodIs2 ? 0x400000000L : 0x200000000L;
                }
                if ((dirtyFlags & 0x190L) != 0) {
                    dirtyFlags |= payMethodIs1 ? 0x1000000L : 0x800000L;
                }
                payMethod0CheckVisibility = payMethodIs0 ? View.VISIBLE : View.INVISIBLE;
                payMethod2CheckVisibility = payMethodIs2 ? View.VISIBLE : View.INVISIBLE;
                payMethod1CheckVisibility = payMethodIs1 ? View.VISIBLE : View.INVISIBLE;
            }

            if ((dirtyFlags & 0x1c0L) != 0) {
                LiveData<String> viewModelCdkey = null;
                if (viewModel != null) {
                    // read viewModel.cdkey
                    viewModelCdkey = viewModel.getCdkey();
                }
                // Slot 6; the text may stay null when either the view model or its LiveData is
                // absent.
                updateLiveDataRegistration(6, viewModelCdkey);
                if (viewModelCdkey != null) {
                    viewModelCdkeyGetValue = viewModelCdkey.getValue();
                }
            }
        }

        // viewModel.initialized is only read when one of the two tabs is selected
        boolean viewModelInitializedGetValue = false;
        // Example: checkedIndex 1 set 0x4000000 above, so the value is read and slot 5 registered.
        // With checkedIndex 2 neither bit is set, the read is skipped and the value stays false.
        // Because 0x20 is in mask 0x1a8, a change in initialized reruns the index block, which
        // sets one of these bits again.
        if ((dirtyFlags & 0x4000400L) != 0) {
            LiveData<Boolean> viewModelInitialized = null;
            if (viewModel != null) {
                viewModelInitialized = viewModel.getInitialized();
            }
            updateLiveDataRegistration(5, viewModelInitialized);
            viewModelInitializedGetValue = safeUnbox(viewModelInitialized != null ? viewModelInitialized.getValue() : null);
        }

        int tab0ContentVisibility = 0;
        int tab1ContentVisibility = 0;
        // A tab's content shows only when that tab is selected and initialized is true. Example:
        // checkedIndex 0 with initialized false hides both; once initialized turns true,
        // mboundView5 becomes VISIBLE while mboundView15 stays GONE.
        if ((dirtyFlags & 0x1a8L) != 0) {
            boolean showTab0Content = checkedIndexIsFirst ? viewModelInitializedGetValue : false;
            boolean showTab1Content = checkedIndexIsSecond ? viewModelInitializedGetValue : false;
            if ((dirtyFlags & 0x1a8L) != 0) {
                dirtyFlags |= showTab0Content ? 0x4000000000L : 0x2000000000L;
            }
            if ((dirtyFlags & 0x1a8L) != 0) {
                dirtyFlags |= showTab1Content ? 0x40000000L : 0x20000000L;
            }
            tab0ContentVisibility = showTab0Content ? View.VISIBLE : View.GONE;
            tab1ContentVisibility = showTab1Content ? View.VISIBLE : View.GONE;
        }

        // batch finished
        if ((dirtyFlags & 0x182L) != 0) {
            this.mboundView10.setVisibility(showAliPayVisibility);
            this.mboundView9.setVisibility(showAliPayVisibility);
        }
        // Attached only on a full refresh (0x100), so once after construction rather than on each
        // data change. The listeners read mViewModel at event time, so a later setViewModel needs
        // no re-attach.
        if ((dirtyFlags & 0x100L) != 0) {
            this.mboundView10.setOnClickListener(mCallback7);
            this.mboundView13.setOnClickListener(mCallback6);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView16, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cdkeyInverseListener);
            this.mboundView7.setOnClickListener(mCallback5);
            this.tab1.setOnClickListener(mCallback4);
            this.tab0.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            this.mboundView11.setVisibility(payMethod1CheckVisibility);
            this.mboundView14.setVisibility(payMethod2CheckVisibility);
            this.mboundView8.setVisibility(payMethod0CheckVisibility);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.mboundView12.setVisibility(showCDKeyPayVisibility);
            this.mboundView13.setVisibility(showCDKeyPayVisibility);
        }
        // mboundView15 is the second tab's content and mboundView5 the first's.
        if ((dirtyFlags & 0x1a8L) != 0) {
            this.mboundView15.setVisibility(tab1ContentVisibility);
            this.mboundView5.setVisibility(tab0ContentVisibility);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView16, viewModelCdkeyGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            this.mboundView3.setVisibility(tab0IndicatorVisibility);
            this.mboundView4.setVisibility(tab1IndicatorVisibility);
            this.tab1.setTextColor(tab1TextColor);
            TextViewBindingAdapter.setTextSize(this.tab1, tab1TextSize);
            this.tab0.setTextColor(tab0TextColor);
            TextViewBindingAdapter.setTextSize(this.tab0, tab0TextSize);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // The recycler and the current list, possibly null, go to a static method of the
            // activity.
            PixelSppOpenVipActivity.updateAdapter(this.goodsRecycler, viewModelGoodsListGetValue);
        }
    }

    /**
     * sourceId is the number each ClickCallback was built with: 1 tab0, 2 tab1, 3 row mboundView7,
     * 4 row mboundView10, 5 row mboundView13. A click while no view model is set does nothing, as
     * does any other sourceId.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        top.valvanix.spp.vip.PixelSppOpenVipViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {
            case 2: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // The second tab; checkTab(1) is expected to drive checkedIndex, which
                    // restyles the tabs on the next pass.
                    viewModel.checkTab(1);
                }
                break;
            }
            case 5: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Row mboundView13, whose check mark mboundView14 shows when payMethod is 2.
                    viewModel.choosePayMethod(2);
                }
                break;
            }
            case 4: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Row mboundView10, whose check mark mboundView11 shows when payMethod is 1.
                    viewModel.choosePayMethod(1);
                }
                break;
            }
            case 1: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.checkTab(0);
                }
                break;
            }
            case 3: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Row mboundView7, whose check mark mboundView8 shows when payMethod is 0.
                    viewModel.choosePayMethod(0);
                }
                break;
            }
        }
    }
}

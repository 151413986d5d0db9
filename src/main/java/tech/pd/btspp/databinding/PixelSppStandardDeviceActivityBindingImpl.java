/*
 * Keeps the device screen's views in step with a PixelSppDevPage: sixteen LiveData values of the
 * page drive text, checked state, visibility, enabled state and arrow rotation, and seven of them
 * are written back when the user types in a field or ticks a box. Each LiveData has a slot number
 * and a dirty bit; when an observed value changes, onFieldChange sets that bit and a rebind is
 * requested, and executeBindings later reads only the dirty slots and updates the matching views.
 * Two extra bits mark a new page object (0x10000) and a full refresh (0x20000), and every slot
 * mask includes both, so either one re-reads all sixteen values. Listeners and click handlers are
 * attached only on a full refresh. Clicks arrive through _internalCallbackOnClick, which forwards
 * them to the page by source id.
 */
package tech.pd.btspp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import tech.pd.btspp.R;
import tech.pd.btspp.generated.callback.ClickCallback;
import tech.pd.btspp.ui.standard.dev.PixelSppDevPage;

/**
 * Implements ClickCallback.ClickHandler so the four ClickCallback objects built in the constructor
 * can call back into _internalCallbackOnClick with their source id.
 */
public class PixelSppStandardDeviceActivityBindingImpl extends PixelSppStandardDeviceActivityBinding  implements ClickCallback.ClickHandler {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 0 to 18 are not listed here; they hold
     * the views that binding expressions touch, and the constructor clears their tags after
     * mapping.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each index must stay below the 44 passed to mapBindings and must match the cast in the
        // private constructor; for example, appBar lands in bindings[19], which is cast to
        // AppBarLayout.
        sViewsWithIds.put(R.id.appBar, 19);
        sViewsWithIds.put(R.id.toolbar, 20);
        sViewsWithIds.put(R.id.layoutReceiveSetting, 21);
        sViewsWithIds.put(R.id.ivFullScreen, 22);
        sViewsWithIds.put(R.id.ivMenu, 23);
        sViewsWithIds.put(R.id.countDivider, 24);
        sViewsWithIds.put(R.id.countGuideline, 25);
        sViewsWithIds.put(R.id.recIndicator, 26);
        sViewsWithIds.put(R.id.tvRecColon, 27);
        sViewsWithIds.put(R.id.sendIndicator, 28);
        sViewsWithIds.put(R.id.tvSendColon, 29);
        sViewsWithIds.put(R.id.layoutWrite, 30);
        sViewsWithIds.put(R.id.writeDivider, 31);
        sViewsWithIds.put(R.id.layoutValue, 32);
        sViewsWithIds.put(R.id.layoutWriteSettings, 33);
        sViewsWithIds.put(R.id.layoutEncoding, 34);
        sViewsWithIds.put(R.id.ivHistory, 35);
        sViewsWithIds.put(R.id.ivFastSend, 36);
        sViewsWithIds.put(R.id.tvDelay, 37);
        sViewsWithIds.put(R.id.layoutCusKeys, 38);
        sViewsWithIds.put(R.id.tvCusKeyTitle, 39);
        sViewsWithIds.put(R.id.ivCusKeyClose, 40);
        sViewsWithIds.put(R.id.tvEditCusKeys, 41);
        sViewsWithIds.put(R.id.recyclerView, 42);
        // 43 is the highest index in use, which is why the bindings array is sized 44.
        sViewsWithIds.put(R.id.lv, 43);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Rounded text view at bindings[18]; its click runs source id 4, which calls
     * dismissLogSelectionTip on the page.
     */
    @NonNull
    private final cn.wandersnail.widget.textview.RoundTextView mboundView18;
    /**
     * Check box at bindings[4], two-way bound to showWrite: its checked state follows the
     * LiveData, and showWriteListener writes user changes back.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatCheckBox writeCheckBox;
    /**
     * Arrow at bindings[6]; its rotation follows showReceiveSetting: 180 degrees while that value
     * is true, 0 when it is false or null.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView receiveSettingArrow;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    /**
     * Source id 3; it is set on btnWrite, so a tap calls devPage.write().
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Source id 2; it is set on ivWriteSettingArrow, so a tap calls
     * devPage.toggleWriteSettingView().
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Source id 1; it is set on layoutCount, so a tap on the count area calls
     * devPage.toggleReceiveSettingView().
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    /**
     * Pending work as a bit set: bits 0 to 15 are the LiveData slots of the same number, 0x10000
     * is a new page object and 0x20000 a full refresh. It starts at -1 (every bit set), but the
     * constructor's invalidateAll replaces it with 0x20000 before any binding runs. Every read and
     * write of it is done under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * Public entry point: mapBindings walks the root view and fills a 44-entry array with the
     * views listed in sViewsWithIds plus the views carrying binding tags, then hands that array to
     * the private constructor.
     */
    public PixelSppStandardDeviceActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }
    private PixelSppStandardDeviceActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 16 is the number of observed LiveData slots, matching the localFieldId cases 0 to 15 in
        // onFieldChange. The casts pass the bindings entries to the base class in the order its
        // constructor expects, so any index here must agree with sViewsWithIds or the layout's
        // tags.
        super(bindingComponent, root, 16
            , (com.google.android.material.appbar.AppBarLayout) bindings[19]
            , (cn.wandersnail.widget.textview.RoundButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[15]
            , (android.view.View) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (cn.wandersnail.widget.textview.ClearEditText) bindings[13]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[16]
            , (cn.wandersnail.widget.textview.ClearEditText) bindings[1]
            , (cn.wandersnail.widget.textview.ClearEditText) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[40]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[35]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (android.widget.FrameLayout) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (android.widget.ListView) bindings[43]
            , (android.view.View) bindings[26]
            , (androidx.recyclerview.widget.RecyclerView) bindings[42]
            , (android.view.View) bindings[28]
            , (androidx.appcompat.widget.Toolbar) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            );
        // Clears the tag on each view that a binding expression touches, because mapBindings has
        // already used it to locate the view. The root is then marked with setRootTag so the
        // binding can be found from the root view.
        this.btnWrite.setTag(null);
        this.cbAutoScroll.setTag(null);
        this.cbLoopWrite.setTag(null);
        this.etAscii.setTag(null);
        this.etDelay.setTag(null);
        this.etFilter.setTag(null);
        this.etHex.setTag(null);
        this.ivWriteSettingArrow.setTag(null);
        this.layoutCount.setTag(null);
        this.layoutLogSelectionTip.setTag(null);
        // The root and the views at bindings[18], bindings[4] and bindings[6] are held in private
        // fields of this class rather than passed to the base constructor.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView18 = (cn.wandersnail.widget.textview.RoundTextView) bindings[18];
        this.mboundView18.setTag(null);
        this.writeCheckBox = (androidx.appcompat.widget.AppCompatCheckBox) bindings[4];
        this.writeCheckBox.setTag(null);
        this.receiveSettingArrow = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
        this.receiveSettingArrow.setTag(null);
        this.tvFailCount.setTag(null);
        this.tvRecCount.setTag(null);
        this.tvShowEncoding.setTag(null);
        this.tvSuccessCount.setTag(null);
        this.tvWriteEncoding.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new ClickCallback(this, 4);
        // Each ClickCallback carries the source id (4, 3, 2 or 1) that _internalCallbackOnClick
        // switches on. The callbacks are created once and reused each time listeners are attached.
        mCallback3 = new ClickCallback(this, 3);
        mCallback5 = new ClickCallback(this, 2);
        mCallback4 = new ClickCallback(this, 1);
        // Sets only the full-refresh bit and requests a rebind, so the first executeBindings reads
        // every slot and attaches all listeners.
        invalidateAll();
    }

    /**
     * Replaces the pending bits with 0x20000 instead of adding to them. Since every slot mask
     * includes that bit, the next executeBindings re-reads all sixteen LiveData values and
     * re-attaches every listener and click handler.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        // Asks the base class to schedule executeBindings instead of running it here, so several
        // changes in a row can share one pass.
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, that is, between a change being marked and
     * executeBindings clearing the flags.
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
     * Accepts only variable id 5, the devPage variable. Any other id is ignored, and false is
     * returned so the caller knows it was not handled. An object of the wrong type throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setDevPage((PixelSppDevPage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new page and marks bit 0x10000, so every slot is re-read on the next pass because
     * each slot mask includes that bit. It does not set 0x20000, so listeners stay as attached;
     * they read mDevPage when they fire and so reach the new page anyway. With null, every slot is
     * unregistered and booleans fall back to false.
     */
    @Override
    public void setDevPage(@Nullable PixelSppDevPage DevPage) {
        this.mDevPage = DevPage;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        // Lets anything observing this binding's property 5 hear that the page object changed.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData changes; localFieldId is the first argument that was passed
     * to updateLiveDataRegistration in executeBindings, so the case numbers here must match those
     * calls. Returning true tells the base class to schedule a rebind; an unknown slot returns
     * false and marks nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onShowWriteChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onShowWriteSettingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onShowEncodingChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onShowReceiveSettingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onLoopWriteChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onReceivedBytesChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onAutoScrollChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onWriteEncodingChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onWriteDelayChanged((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 9 :
                return onWriteSuccessBytesChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 10 :
                return onCanWriteChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onAsciiContentChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onWriteFailBytesChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 13 :
                return onShowLogSelectionTipChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onHexContentChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 15 :
                return onFilterKeywordChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler below follows the same pattern: only fieldId 0, the whole-value change that a
     * LiveData reports, marks the slot's bit, and any other fieldId returns false. The bit for
     * slot n is 1 shifted left by n; here slot 0 is 0x1, and slot 9 is 0x200.
     */
    private boolean onShowWriteChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ShowWrite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2; it drives the rotation of the write-settings arrow.
     */
    private boolean onShowWriteSettingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ShowWriteSetting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4; it drives the text of tvShowEncoding.
     */
    private boolean onShowEncodingChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ShowEncoding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8; it drives the rotation of the receive-settings arrow.
     */
    private boolean onShowReceiveSettingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ShowReceiveSetting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10; it drives the checked state of cbLoopWrite.
     */
    private boolean onLoopWriteChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LoopWrite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20; it drives the text of tvRecCount.
     */
    private boolean onReceivedBytesChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ReceivedBytes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40; it drives the checked state of cbAutoScroll.
     */
    private boolean onAutoScrollChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> AutoScroll, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, bit 0x80; this one value drives three views: the text of tvWriteEncoding and which
     * of etHex and etAscii is visible.
     */
    private boolean onWriteEncodingChanged(androidx.lifecycle.MutableLiveData<java.lang.String> WriteEncoding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, bit 0x100; it drives the text of etDelay.
     */
    private boolean onWriteDelayChanged(androidx.lifecycle.MutableLiveData<java.lang.Long> WriteDelay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, bit 0x200; it drives tvSuccessCount through a string resource.
     */
    private boolean onWriteSuccessBytesChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> WriteSuccessBytes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, bit 0x400; it enables or disables btnWrite.
     */
    private boolean onCanWriteChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> CanWrite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11, bit 0x800; it drives the text of etAscii.
     */
    private boolean onAsciiContentChanged(androidx.lifecycle.MutableLiveData<java.lang.String> AsciiContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12, bit 0x1000; it drives tvFailCount through a string resource.
     */
    private boolean onWriteFailBytesChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> WriteFailBytes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13, bit 0x2000; it shows or hides layoutLogSelectionTip.
     */
    private boolean onShowLogSelectionTipChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ShowLogSelectionTip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14, bit 0x4000; it drives the text of etHex.
     */
    private boolean onHexContentChanged(androidx.lifecycle.MutableLiveData<java.lang.String> HexContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15, bit 0x8000, the highest slot bit; it drives the text of etFilter.
     */
    private boolean onFilterKeywordChanged(androidx.lifecycle.MutableLiveData<java.lang.String> FilterKeyword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two passes: it first reads each dirty slot's LiveData into locals, then writes
     * those locals to the views, so one value read once can feed several views. A slot is handled
     * when its own bit, the new-page bit 0x10000 or the full-refresh bit 0x20000 is set; for slot
     * 0 the mask is 0x30001.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and clears them in one locked step. A change marked while this method
        // runs therefore sets a fresh bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mDevPage is read once, so every slot in this pass reads from the same page even if
        // setDevPage runs in the meantime.
        PixelSppDevPage devPage = mDevPage;
        // Defaults for slots that are not dirty. They are never written to a view, because each
        // view update below tests the same mask as the read that fills its local.
        boolean showWriteGetValueUnboxed = false;
        float writeSettingRotation = 0f;
        java.lang.String showEncodingGetValue = null;
        float receiveSettingRotation = 0f;
        boolean loopWriteGetValueUnboxed = false;
        java.lang.String receivedBytesString = null;
        boolean autoScrollGetValueUnboxed = false;
        java.lang.String writeEncodingGetValue = null;
        int hexVisibility = 0;
        int asciiVisibility = 0;
        java.lang.String writeDelayString = null;
        java.lang.String writeSuccessBytesGetValueResourcesGetString = null;
        boolean canWriteGetValueUnboxed = false;
        java.lang.String asciiContentGetValue = null;
        java.lang.String writeFailBytesResourcesGetString = null;
        int logTipVisibility = 0;
        java.lang.String hexContentGetValue = null;
        java.lang.String filterKeywordGetValue = null;

        // 0x3ffff covers bits 0 to 17, that is, all sixteen slots plus the page and refresh bits;
        // if none of them is set there is nothing to read.
        if ((dirtyFlags & 0x3ffffL) != 0) {


            // Worked example: a change to showWrite alone leaves dirtyFlags at 0x1, and 0x1 &
            // 0x30001 is nonzero, so only this read and the writeCheckBox update run.
            if ((dirtyFlags & 0x30001L) != 0) {
                    LiveData<java.lang.Boolean> showWrite = null;

                    if (devPage != null) {
                        // read DevPage.showWrite
                        showWrite = devPage.getShowWrite();
                    }
                    // Re-registers slot 0 on the LiveData returned now, so a replaced or null
                    // LiveData stops driving this slot. Later value changes reach onFieldChange
                    // with localFieldId 0.
                    updateLiveDataRegistration(0, showWrite);


                    // read safeUnbox(DevPage.showWrite.getValue())
                    showWriteGetValueUnboxed = ViewDataBinding.safeUnbox(showWrite != null ? showWrite.getValue() : null);
            }
            // Slot 1 turns a Boolean into an arrow angle: true gives 0 degrees, and false, a null
            // value or a null page gives 180.
            if ((dirtyFlags & 0x30002L) != 0) {
                    LiveData<java.lang.Boolean> showWriteSetting = null;

                    if (devPage != null) {
                        // read DevPage.showWriteSetting
                        showWriteSetting = devPage.getShowWriteSetting();
                    }
                    updateLiveDataRegistration(1, showWriteSetting);


                    // read safeUnbox(DevPage.showWriteSetting.getValue())
                    boolean showWriteSettingGetValueUnboxed = ViewDataBinding.safeUnbox(showWriteSetting != null ? showWriteSetting.getValue() : null);
                if((dirtyFlags & 0x30002L) != 0) {
                    if(showWriteSettingGetValueUnboxed) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read safeUnbox(DevPage.showWriteSetting.getValue()) ? 0f : 180f
                    writeSettingRotation = ((showWriteSettingGetValueUnboxed) ? (0f) : (180f));
            }
            // Slot 2 passes the String through unchanged; with no page or no value it stays null.
            if ((dirtyFlags & 0x30004L) != 0) {
                    LiveData<java.lang.String> showEncoding = null;

                    if (devPage != null) {
                        // read DevPage.showEncoding
                        showEncoding = devPage.getShowEncoding();
                    }
                    updateLiveDataRegistration(2, showEncoding);


                    if (showEncoding != null) {
                        // read DevPage.showEncoding.getValue()
                        showEncodingGetValue = showEncoding.getValue();
                    }
            }
            // Slot 3 uses the opposite angles from slot 1: true gives 180 degrees, while false or
            // null gives 0.
            if ((dirtyFlags & 0x30008L) != 0) {
                    LiveData<java.lang.Boolean> showReceiveSetting = null;

                    if (devPage != null) {
                        // read DevPage.showReceiveSetting
                        showReceiveSetting = devPage.getShowReceiveSetting();
                    }
                    updateLiveDataRegistration(3, showReceiveSetting);


                    // read safeUnbox(DevPage.showReceiveSetting.getValue())
                    boolean showReceiveSettingGetValueUnboxed = ViewDataBinding.safeUnbox(showReceiveSetting != null ? showReceiveSetting.getValue() : null);
                if((dirtyFlags & 0x30008L) != 0) {
                    if(showReceiveSettingGetValueUnboxed) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read safeUnbox(DevPage.showReceiveSetting.getValue()) ? 180f : 0f
                    receiveSettingRotation = ((showReceiveSettingGetValueUnboxed) ? (180f) : (0f));
            }
            // Slot 4: safeUnbox turns a null page or a null value into false.
            if ((dirtyFlags & 0x30010L) != 0) {
                    LiveData<java.lang.Boolean> loopWrite = null;

                    if (devPage != null) {
                        // read DevPage.loopWrite
                        loopWrite = devPage.getLoopWrite();
                    }
                    updateLiveDataRegistration(4, loopWrite);


                    // read safeUnbox(DevPage.loopWrite.getValue())
                    loopWriteGetValueUnboxed = ViewDataBinding.safeUnbox(loopWrite != null ? loopWrite.getValue() : null);
            }
            // Slot 5 builds its text by string concatenation, so a value of 1024 shows as "1024",
            // and a null page or null value shows as the four letters null.
            if ((dirtyFlags & 0x30020L) != 0) {
                    LiveData<java.lang.Integer> receivedBytes = null;

                    if (devPage != null) {
                        // read DevPage.receivedBytes
                        receivedBytes = devPage.getReceivedBytes();
                    }
                    updateLiveDataRegistration(5, receivedBytes);


                    // read "" + DevPage.receivedBytes.getValue()
                    receivedBytesString = "" + (receivedBytes != null ? receivedBytes.getValue() : null);
            }
            // Slot 6 unboxes the same way as slot 4, with null becoming false.
            if ((dirtyFlags & 0x30040L) != 0) {
                    LiveData<java.lang.Boolean> autoScroll = null;

                    if (devPage != null) {
                        // read DevPage.autoScroll
                        autoScroll = devPage.getAutoScroll();
                    }
                    updateLiveDataRegistration(6, autoScroll);


                    // read safeUnbox(DevPage.autoScroll.getValue())
                    autoScrollGetValueUnboxed = ViewDataBinding.safeUnbox(autoScroll != null ? autoScroll.getValue() : null);
            }
            // Slot 7 compares against the literal "hex" in a null-safe way. Any other value,
            // including null, counts as not hex, so one of etHex and etAscii is VISIBLE and the
            // other GONE, taking no layout space.
            if ((dirtyFlags & 0x30080L) != 0) {
                    LiveData<java.lang.String> writeEncoding = null;

                    if (devPage != null) {
                        // read DevPage.writeEncoding
                        writeEncoding = devPage.getWriteEncoding();
                    }
                    updateLiveDataRegistration(7, writeEncoding);


                    if (writeEncoding != null) {
                        // read DevPage.writeEncoding.getValue()
                        writeEncodingGetValue = writeEncoding.getValue();
                    }


                    // read "hex".equals(DevPage.writeEncoding.getValue())
                    boolean isHexEncoding = "hex".equals(writeEncodingGetValue);
                if((dirtyFlags & 0x30080L) != 0) {
                    if(isHexEncoding) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                if((dirtyFlags & 0x30080L) != 0) {
                    if(isHexEncoding) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }


                    // read "hex".equals(DevPage.writeEncoding.getValue()) ? View.VISIBLE : View.GONE
                    hexVisibility = (isHexEncoding) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // read "hex".equals(DevPage.writeEncoding.getValue()) ? View.GONE : View.VISIBLE
                    asciiVisibility = (isHexEncoding) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
            // Slot 8 uses the same concatenation as slot 5, so a delay of 20 becomes "20" and a
            // null value becomes "null".
            if ((dirtyFlags & 0x30100L) != 0) {
                    LiveData<java.lang.Long> writeDelay = null;

                    if (devPage != null) {
                        // read DevPage.writeDelay
                        writeDelay = devPage.getWriteDelay();
                    }
                    updateLiveDataRegistration(8, writeDelay);


                    // read "" + DevPage.writeDelay.getValue()
                    writeDelayString = "" + (writeDelay != null ? writeDelay.getValue() : null);
            }
            // Slot 9 passes the Integer, which is null when the page or value is null, as the
            // format argument to success_count_pattern. It uses tvSuccessCount's resources, so the
            // view's current configuration applies.
            if ((dirtyFlags & 0x30200L) != 0) {
                    LiveData<java.lang.Integer> writeSuccessBytes = null;

                    if (devPage != null) {
                        // read DevPage.writeSuccessBytes
                        writeSuccessBytes = devPage.getWriteSuccessBytes();
                    }
                    updateLiveDataRegistration(9, writeSuccessBytes);


                    java.lang.Integer writeSuccessBytesGetValue = writeSuccessBytes != null ? writeSuccessBytes.getValue() : null;
                    // read @string/success_count_pattern
                    writeSuccessBytesGetValueResourcesGetString = tvSuccessCount.getResources().getString(R.string.success_count_pattern, writeSuccessBytesGetValue);
            }
            // Slot 10: a null page or value unboxes to false, which leaves btnWrite disabled.
            if ((dirtyFlags & 0x30400L) != 0) {
                    LiveData<java.lang.Boolean> canWrite = null;

                    if (devPage != null) {
                        // read DevPage.canWrite
                        canWrite = devPage.getCanWrite();
                    }
                    updateLiveDataRegistration(10, canWrite);


                    // read safeUnbox(DevPage.canWrite.getValue())
                    canWriteGetValueUnboxed = ViewDataBinding.safeUnbox(canWrite != null ? canWrite.getValue() : null);
            }
            // Slot 11 passes the String through; null stays null.
            if ((dirtyFlags & 0x30800L) != 0) {
                    LiveData<java.lang.String> asciiContent = null;

                    if (devPage != null) {
                        // read DevPage.asciiContent
                        asciiContent = devPage.getAsciiContent();
                    }
                    updateLiveDataRegistration(11, asciiContent);


                    if (asciiContent != null) {
                        // read DevPage.asciiContent.getValue()
                        asciiContentGetValue = asciiContent.getValue();
                    }
            }
            // Slot 12 works like slot 9, but with failed_count_pattern and the resources of
            // tvFailCount.
            if ((dirtyFlags & 0x31000L) != 0) {
                    LiveData<java.lang.Integer> writeFailBytes = null;

                    if (devPage != null) {
                        // read DevPage.writeFailBytes
                        writeFailBytes = devPage.getWriteFailBytes();
                    }
                    updateLiveDataRegistration(12, writeFailBytes);


                    java.lang.Integer writeFailBytesGetValue = writeFailBytes != null ? writeFailBytes.getValue() : null;
                    // read @string/failed_count_pattern
                    writeFailBytesResourcesGetString = tvFailCount.getResources().getString(R.string.failed_count_pattern, writeFailBytesGetValue);
            }
            // Slot 13: true gives VISIBLE, while false or null gives GONE.
            if ((dirtyFlags & 0x32000L) != 0) {
                    LiveData<java.lang.Boolean> showLogSelectionTip = null;

                    if (devPage != null) {
                        // read DevPage.showLogSelectionTip
                        showLogSelectionTip = devPage.getShowLogSelectionTip();
                    }
                    updateLiveDataRegistration(13, showLogSelectionTip);


                    // read safeUnbox(DevPage.showLogSelectionTip.getValue())
                    boolean showLogSelectionTipGetValueUnboxed = ViewDataBinding.safeUnbox(showLogSelectionTip != null ? showLogSelectionTip.getValue() : null);
                if((dirtyFlags & 0x32000L) != 0) {
                    if(showLogSelectionTipGetValueUnboxed) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }


                    // read safeUnbox(DevPage.showLogSelectionTip.getValue()) ? View.VISIBLE : View.GONE
                    logTipVisibility = ((showLogSelectionTipGetValueUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Slot 14 passes the String through; null stays null.
            if ((dirtyFlags & 0x34000L) != 0) {
                    LiveData<java.lang.String> hexContent = null;

                    if (devPage != null) {
                        // read DevPage.hexContent
                        hexContent = devPage.getHexContent();
                    }
                    updateLiveDataRegistration(14, hexContent);


                    if (hexContent != null) {
                        // read DevPage.hexContent.getValue()
                        hexContentGetValue = hexContent.getValue();
                    }
            }
            // Slot 15 passes the String through; null stays null.
            if ((dirtyFlags & 0x38000L) != 0) {
                    LiveData<java.lang.String> filterKeyword = null;

                    if (devPage != null) {
                        // read DevPage.filterKeyword
                        filterKeyword = devPage.getFilterKeyword();
                    }
                    updateLiveDataRegistration(15, filterKeyword);


                    if (filterKeyword != null) {
                        // read DevPage.filterKeyword.getValue()
                        filterKeywordGetValue = filterKeyword.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20000L) != 0) {
            // Only a full refresh attaches listeners, so setDevPage alone never re-attaches them.
            // The listeners read mDevPage when they fire, so they still reach the current page.
            this.btnWrite.setOnClickListener(mCallback3);
            // The plain checked-change listener is null; the third argument is the inverse
            // listener that copies the checkbox state back into autoScroll.
            CompoundButtonBindingAdapter.setListeners(this.cbAutoScroll, null, autoScrollListener);
            CompoundButtonBindingAdapter.setListeners(this.cbLoopWrite, null, loopWriteListener);
            // Only the after-text-changed slot is filled; each edit calls asciiContentListener,
            // which pushes the text into asciiContent.
            TextViewBindingAdapter.setTextWatcher(this.etAscii, null, null, null, asciiContentListener);
            TextViewBindingAdapter.setTextWatcher(this.etDelay, null, null, null, writeDelayListener);
            TextViewBindingAdapter.setTextWatcher(this.etFilter, null, null, null, filterKeywordListener);
            TextViewBindingAdapter.setTextWatcher(this.etHex, null, null, null, hexContentListener);
            // mCallback5 carries source id 2, so this arrow toggles the write-settings view.
            this.ivWriteSettingArrow.setOnClickListener(mCallback5);
            // mCallback4 carries source id 1, so a tap on the count area toggles the
            // receive-settings view.
            this.layoutCount.setOnClickListener(mCallback4);
            this.mboundView18.setOnClickListener(mCallback7);
            CompoundButtonBindingAdapter.setListeners(this.writeCheckBox, null, showWriteListener);
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            // Runs whenever slot 10 is re-read, so a new page or a full refresh also re-applies
            // the enabled state.
            this.btnWrite.setEnabled(canWriteGetValueUnboxed);
        }
        if ((dirtyFlags & 0x30040L) != 0) {
            // setChecked compares with the current state before setting it, so writing back a
            // value the user just ticked does not fire the inverse listener again.
            CompoundButtonBindingAdapter.setChecked(this.cbAutoScroll, autoScrollGetValueUnboxed);
        }
        if ((dirtyFlags & 0x30010L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cbLoopWrite, loopWriteGetValueUnboxed);
        }
        if ((dirtyFlags & 0x30800L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged.
            // This keeps the cursor in place and ends the loop of watcher, LiveData and rebind
            // after the user types.
            TextViewBindingAdapter.setText(this.etAscii, asciiContentGetValue);
        }
        if ((dirtyFlags & 0x30080L) != 0) {
            // Both fields and the encoding label depend only on slot 7, so they always change
            // together and one of the two fields is always hidden.
            this.etAscii.setVisibility(asciiVisibility);
            this.etHex.setVisibility(hexVisibility);
            TextViewBindingAdapter.setText(this.tvWriteEncoding, writeEncodingGetValue);
        }
        if ((dirtyFlags & 0x30100L) != 0) {
            // Example: the user types "15", writeDelayListener stores 15, and the rebind produces
            // "15", which equals the field's text, so nothing is set.
            TextViewBindingAdapter.setText(this.etDelay, writeDelayString);
        }
        if ((dirtyFlags & 0x38000L) != 0) {
            TextViewBindingAdapter.setText(this.etFilter, filterKeywordGetValue);
        }
        if ((dirtyFlags & 0x34000L) != 0) {
            TextViewBindingAdapter.setText(this.etHex, hexContentGetValue);
        }
        if ((dirtyFlags & 0x30002L) != 0 && getBuildSdkInt() >= 11) {
            // setRotation exists only from API level 11, so on older levels the arrow keeps the
            // rotation from its layout.
            this.ivWriteSettingArrow.setRotation(writeSettingRotation);
        }
        if ((dirtyFlags & 0x32000L) != 0) {
            // logTipVisibility is VISIBLE or GONE, so a hidden tip takes no layout space.
            this.layoutLogSelectionTip.setVisibility(logTipVisibility);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
            // Same comparison as for the other check boxes, so the write-back through
            // showWriteListener does not loop.
            CompoundButtonBindingAdapter.setChecked(this.writeCheckBox, showWriteGetValueUnboxed);
        }
        if ((dirtyFlags & 0x30008L) != 0 && getBuildSdkInt() >= 11) {
            // Guarded by API level 11 for the same reason as the write-settings arrow.
            this.receiveSettingArrow.setRotation(receiveSettingRotation);
        }
        if ((dirtyFlags & 0x31000L) != 0) {
            // Set from the formatted failed_count_pattern string built for slot 12.
            TextViewBindingAdapter.setText(this.tvFailCount, writeFailBytesResourcesGetString);
        }
        if ((dirtyFlags & 0x30020L) != 0) {
            // Shows the concatenated text from slot 5, which can be "null" when no value is
            // present.
            TextViewBindingAdapter.setText(this.tvRecCount, receivedBytesString);
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            TextViewBindingAdapter.setText(this.tvShowEncoding, showEncodingGetValue);
        }
        if ((dirtyFlags & 0x30200L) != 0) {
            // Set from the formatted success_count_pattern string built for slot 9.
            TextViewBindingAdapter.setText(this.tvSuccessCount, writeSuccessBytesGetValueResourcesGetString);
        }
    }
    // Listener Stub Implementations
    private androidx.databinding.InverseBindingListener autoScrollListener = new androidx.databinding.InverseBindingListener() {
        // Runs after cbAutoScroll's checked state changes and writes it into autoScroll. With no
        // page or no LiveData, the change stays only in the view.
        @Override
        public void onChange() {
            // Inverse of DevPage.autoScroll.getValue()
            boolean autoScrollGetValue = cbAutoScroll.isChecked();
            PixelSppDevPage devPage = mDevPage;
            if (devPage != null) {
                MutableLiveData<java.lang.Boolean> devPageAutoScroll = devPage.getAutoScroll();
                if (devPageAutoScroll != null) {
                    devPageAutoScroll.setValue(autoScrollGetValue);
                }
            }
        }
    };
    /**
     * Runs after cbLoopWrite's checked state changes and writes it into loopWrite. With no page or
     * no LiveData, nothing is stored.
     */
    private androidx.databinding.InverseBindingListener loopWriteListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of DevPage.loopWrite.getValue()
            boolean loopWriteGetValue = cbLoopWrite.isChecked();
            PixelSppDevPage devPage = mDevPage;
            if (devPage != null) {
                MutableLiveData<java.lang.Boolean> devPageLoopWrite = devPage.getLoopWrite();
                if (devPageLoopWrite != null) {
                    devPageLoopWrite.setValue(loopWriteGetValue);
                }
            }
        }
    };
    /**
     * Runs after each edit of etAscii and stores the whole field text in asciiContent. The rebind
     * this triggers finds the text equal and leaves the field alone.
     */
    private androidx.databinding.InverseBindingListener asciiContentListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of DevPage.asciiContent.getValue()
            java.lang.String asciiContentText = TextViewBindingAdapter.getTextString(etAscii);
            PixelSppDevPage devPage = mDevPage;
            if (devPage != null) {
                MutableLiveData<java.lang.String> devPageAsciiContent = devPage.getAsciiContent();
                if (devPageAsciiContent != null) {
                    devPageAsciiContent.setValue(asciiContentText);
                }
            }
        }
    };
    /**
     * Example: with writeDelay at 100, typing "250" stores 250. Clearing the field or typing "2x"
     * fails to parse and stores 100 again; while writeDelay is observed, that puts "100" back into
     * the field on the next pass.
     */
    private androidx.databinding.InverseBindingListener writeDelayListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of DevPage.writeDelay.getValue()
            java.lang.String writeDelayText = TextViewBindingAdapter.getTextString(etDelay);
            PixelSppDevPage devPage = mDevPage;
            if (devPage != null) {
                MutableLiveData<java.lang.Long> devPageWriteDelay = devPage.getWriteDelay();
                if (devPageWriteDelay != null) {
                    // falls back to the current value when the text is not a number
                    devPageWriteDelay.setValue(ViewDataBinding.parse(writeDelayText, ViewDataBinding.safeUnbox(devPageWriteDelay.getValue())));
                }
            }
        }
    };
    /**
     * Stores etFilter's text in filterKeyword after each edit; the text is stored as typed.
     */
    private androidx.databinding.InverseBindingListener filterKeywordListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of DevPage.filterKeyword.getValue()
            java.lang.String filterKeywordText = TextViewBindingAdapter.getTextString(etFilter);
            PixelSppDevPage devPage = mDevPage;
            if (devPage != null) {
                MutableLiveData<java.lang.String> devPageFilterKeyword = devPage.getFilterKeyword();
                if (devPageFilterKeyword != null) {
                    devPageFilterKeyword.setValue(filterKeywordText);
                }
            }
        }
    };
    /**
     * Stores etHex's text in hexContent after each edit; the text is stored as typed, with no
     * check here on its characters.
     */
    private androidx.databinding.InverseBindingListener hexContentListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of DevPage.hexContent.getValue()
            java.lang.String hexContentText = TextViewBindingAdapter.getTextString(etHex);
            PixelSppDevPage devPage = mDevPage;
            if (devPage != null) {
                MutableLiveData<java.lang.String> devPageHexContent = devPage.getHexContent();
                if (devPageHexContent != null) {
                    devPageHexContent.setValue(hexContentText);
                }
            }
        }
    };
    /**
     * Writes writeCheckBox's checked state into showWrite; with no page or no LiveData, nothing is
     * stored.
     */
    private androidx.databinding.InverseBindingListener showWriteListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of DevPage.showWrite.getValue()
            boolean showWriteGetValue = writeCheckBox.isChecked();
            PixelSppDevPage devPage = mDevPage;
            if (devPage != null) {
                MutableLiveData<java.lang.Boolean> devPageShowWrite = devPage.getShowWrite();
                if (devPageShowWrite != null) {
                    devPageShowWrite.setValue(showWriteGetValue);
                }
            }
        }
    };
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // devPage
        PixelSppDevPage devPage = mDevPage;
        // DevPage != null
        boolean devPageJavaLangObjectNull = false;



        // sourceId is the id given to the ClickCallback in the constructor: 1 is the count area, 2
        // the write-settings arrow, 3 the write button and 4 the view at bindings[18]. The clicked
        // View argument is not used. With a null page every click does nothing, and an unknown id
        // matches no case.
        switch(sourceId) {
            case 1: {

                // The null test is made separately in each case against the local copy, so a page
                // cleared after the read above still gets the click.
                devPageJavaLangObjectNull = (devPage) != (null);
                if (devPageJavaLangObjectNull) {
                    // devPage.toggleReceiveSettingView()
                    devPage.toggleReceiveSettingView();
                }
                break;
            }
            case 2: {

                devPageJavaLangObjectNull = (devPage) != (null);
                if (devPageJavaLangObjectNull) {
                    // devPage.toggleWriteSettingView()
                    devPage.toggleWriteSettingView();
                }
                break;
            }
            case 3: {

                devPageJavaLangObjectNull = (devPage) != (null);
                // A tap on btnWrite is only delivered while it is enabled, which slot 10 controls
                // through canWrite.
                if (devPageJavaLangObjectNull) {
                    // devPage.write()
                    devPage.write();
                }
                break;
            }
            case 4: {

                devPageJavaLangObjectNull = (devPage) != (null);
                if (devPageJavaLangObjectNull) {
                    // devPage.dismissLogSelectionTip()
                    devPage.dismissLogSelectionTip();
                }
                break;
            }
        }
    }
}

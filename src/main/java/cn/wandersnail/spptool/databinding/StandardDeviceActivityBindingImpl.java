/*
 * Keeps the device screen's views and the LiveData fields of a DevPage in step, in both
 * directions. When the DevPage or one of its sixteen observed LiveData values changes, a bit is
 * set in a shared dirty mask and a rebind is requested. executeBindings then reads only the values
 * whose bits are set and pushes them into the views. Going the other way, inverse listeners copy
 * checkbox and text edits back into the matching MutableLiveData, and four click handlers route
 * taps to DevPage actions. Every path reads mDevPage at the moment it runs, so a null or replaced
 * page is handled without re-creating the binding.
 */
package cn.wandersnail.spptool.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.wandersnail.spptool.generated.callback.ClickHandler;
import cn.wandersnail.spptool.ui.standard.dev.DevPage;
import cn.wandersnail.widget.textview.ClearEditText;
import cn.wandersnail.widget.textview.RoundButton;
import cn.wandersnail.widget.textview.RoundTextView;

import com.google.android.material.appbar.AppBarLayout;

public class StandardDeviceActivityBindingImpl extends StandardDeviceActivityBinding implements ClickHandler.ClickCallback {

    /**
     * No layouts are included into this one, so there is nothing to bind through includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slots in the bindings array for views found by id rather than by
     * binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 19 to 38 are the id-located views; slots 0 to 18 are views that carry binding
        // expressions and are found through their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(top.valvanix.spptool.R.id.appBar, 19);
        sViewsWithIds.put(top.valvanix.spptool.R.id.toolbar, 20);
        sViewsWithIds.put(top.valvanix.spptool.R.id.layoutReceiveSetting, 21);
        sViewsWithIds.put(top.valvanix.spptool.R.id.ivFullScreen, 22);
        sViewsWithIds.put(top.valvanix.spptool.R.id.ivMenu, 23);
        sViewsWithIds.put(top.valvanix.spptool.R.id.countDivider, 24);
        sViewsWithIds.put(top.valvanix.spptool.R.id.countGuideline, 25);
        sViewsWithIds.put(top.valvanix.spptool.R.id.recIndicator, 26);
        sViewsWithIds.put(top.valvanix.spptool.R.id.tvRecColon, 27);
        sViewsWithIds.put(top.valvanix.spptool.R.id.sendIndicator, 28);
        sViewsWithIds.put(top.valvanix.spptool.R.id.tvSendColon, 29);
        sViewsWithIds.put(top.valvanix.spptool.R.id.layoutWrite, 30);
        sViewsWithIds.put(top.valvanix.spptool.R.id.writeDivider, 31);
        sViewsWithIds.put(top.valvanix.spptool.R.id.layoutValue, 32);
        sViewsWithIds.put(top.valvanix.spptool.R.id.layoutWriteSettings, 33);
        sViewsWithIds.put(top.valvanix.spptool.R.id.layoutEncoding, 34);
        sViewsWithIds.put(top.valvanix.spptool.R.id.ivHistory, 35);
        sViewsWithIds.put(top.valvanix.spptool.R.id.ivFastSend, 36);
        sViewsWithIds.put(top.valvanix.spptool.R.id.tvDelay, 37);
        sViewsWithIds.put(top.valvanix.spptool.R.id.lv, 38);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Label with no id in the layout; a tap on it dismisses the log-selection tip (click source
     * 4).
     */
    @NonNull
    private final RoundTextView mboundView18;
    /**
     * Checkbox bound two-way to devPage.showWrite, with local field 0 and dirty bit 0x1.
     */
    @NonNull
    private final CheckBox mboundView4;
    /**
     * Icon whose rotation shows the receive-settings state: 180 degrees while those settings are
     * shown, 0 while hidden.
     */
    @NonNull
    private final ImageView mboundView6;
    /**
     * Each callback is a ClickHandler whose number tells _internalCallbackOnClick which DevPage
     * action to run. Callback 2 toggles the write settings.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Callback 1 toggles the receive settings.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Callback 4 dismisses the log-selection tip.
     */
    @Nullable
    private final View.OnClickListener mCallback4;
    /**
     * Callback 3 performs the write.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    // listeners
    private InverseBindingListener autoScrollListener = new InverseBindingListener() {
        // Runs when the auto-scroll checkbox changes. It copies the checked state into
        // devPage.autoScroll, and nothing happens if the page or its LiveData is null.
        @Override
        public void onChange() {
            // Inverse of devPage.autoScroll.getValue() is cbAutoScroll.isChecked()
            boolean checked = cbAutoScroll.isChecked();
            // mDevPage is read into a local once, so a concurrent setDevPage cannot swap it
            // between the null check and the use.
            DevPage devPage = mDevPage;
            if (devPage != null) {
                MutableLiveData<Boolean> autoScroll = devPage.getAutoScroll();
                if (autoScroll != null) {
                    autoScroll.setValue(checked);
                }
            }
        }
    };
    /**
     * Copies the loop-write checkbox state back into devPage.loopWrite. The LiveData observer then
     * marks bit 0x10, and the rebind finds the box already in that state.
     */
    private InverseBindingListener loopWriteListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of devPage.loopWrite.getValue() is cbLoopWrite.isChecked()
            boolean checked = cbLoopWrite.isChecked();
            DevPage devPage = mDevPage;
            if (devPage != null) {
                MutableLiveData<Boolean> loopWrite = devPage.getLoopWrite();
                if (loopWrite != null) {
                    loopWrite.setValue(checked);
                }
            }
        }
    };
    /**
     * Pushes each edit of the ASCII input field into devPage.asciiInput. setText skips unchanged
     * text, so the rebind that follows does not rewrite the field or move the cursor.
     */
    private InverseBindingListener asciiInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of devPage.asciiInput.getValue() is etAsciiInput.getText()
            String text = TextViewBindingAdapter.getTextString(etAsciiInput);
            DevPage devPage = mDevPage;
            if (devPage != null) {
                MutableLiveData<String> asciiInput = devPage.getAsciiInput();
                if (asciiInput != null) {
                    asciiInput.setValue(text);
                }
            }
        }
    };
    /**
     * Turns the delay field's text into a Long. If ViewDataBinding.parse cannot read the text as a
     * number, it returns the current delay. For example, "250" stores 250, while "25x" keeps the
     * old value.
     */
    private InverseBindingListener writeDelayListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of devPage.writeDelay.getValue() is parse(etWriteDelay.getText(), devPage.writeDelay.getValue())
            String text = TextViewBindingAdapter.getTextString(etWriteDelay);
            DevPage devPage = mDevPage;
            if (devPage != null) {
                MutableLiveData<Long> writeDelay = devPage.getWriteDelay();
                if (writeDelay != null) {
                    // Runs on every keystroke, so an empty or half-typed value falls back to the
                    // current delay rather than clearing it.
                    writeDelay.setValue(ViewDataBinding.parse(text, writeDelay.getValue().longValue()));
                }
            }
        }
    };
    /**
     * Mirrors the log filter field into devPage.filterText as the user types.
     */
    private InverseBindingListener filterTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of devPage.filterText.getValue() is etFilter.getText()
            String text = TextViewBindingAdapter.getTextString(etFilter);
            DevPage devPage = mDevPage;
            if (devPage != null) {
                MutableLiveData<String> filterText = devPage.getFilterText();
                if (filterText != null) {
                    filterText.setValue(text);
                }
            }
        }
    };
    /**
     * Mirrors the hex input field into devPage.hexInput. It is shown in place of the ASCII field
     * only while the write encoding is "hex".
     */
    private InverseBindingListener hexInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of devPage.hexInput.getValue() is etHexInput.getText()
            String text = TextViewBindingAdapter.getTextString(etHexInput);
            DevPage devPage = mDevPage;
            if (devPage != null) {
                MutableLiveData<String> hexInput = devPage.getHexInput();
                if (hexInput != null) {
                    hexInput.setValue(text);
                }
            }
        }
    };
    /**
     * Copies the show-write checkbox (mboundView4) back into devPage.showWrite.
     */
    private InverseBindingListener showWriteListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of devPage.showWrite.getValue() is mboundView4.isChecked()
            boolean checked = mboundView4.isChecked();
            DevPage devPage = mDevPage;
            if (devPage != null) {
                MutableLiveData<Boolean> showWrite = devPage.getShowWrite();
                if (showWrite != null) {
                    showWrite.setValue(checked);
                }
            }
        }
    };

    /**
     * Public entry point: mapBindings walks the root view and fills a 39-slot array, holding slots
     * 0 to 38, before the private constructor casts each slot.
     */
    public StandardDeviceActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    /**
     * The 16 passed to super is the number of local LiveData fields this binding can observe. It
     * matches local field ids 0 to 15 in onFieldChange and updateLiveDataRegistration.
     */
    private StandardDeviceActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 16
            , (AppBarLayout) bindings[19]
            , (RoundButton) bindings[11]
            , (CheckBox) bindings[3]
            , (CheckBox) bindings[15]
            , (View) bindings[24]
            , (Guideline) bindings[25]
            , (ClearEditText) bindings[13]
            , (EditText) bindings[16]
            , (ClearEditText) bindings[1]
            , (ClearEditText) bindings[12]
            , (ImageView) bindings[36]
            , (ImageView) bindings[22]
            , (ImageView) bindings[35]
            , (ImageView) bindings[23]
            , (ImageView) bindings[10]
            , (ConstraintLayout) bindings[5]
            , (FrameLayout) bindings[34]
            , (ConstraintLayout) bindings[21]
            , (LinearLayout) bindings[17]
            , (FrameLayout) bindings[32]
            , (RelativeLayout) bindings[30]
            , (ConstraintLayout) bindings[33]
            , (ListView) bindings[38]
            , (View) bindings[26]
            , (View) bindings[28]
            , (Toolbar) bindings[20]
            , (TextView) bindings[37]
            , (TextView) bindings[9]
            , (TextView) bindings[27]
            , (TextView) bindings[7]
            , (TextView) bindings[29]
            , (RoundTextView) bindings[2]
            , (TextView) bindings[8]
            , (RoundTextView) bindings[14]
            , (ImageView) bindings[31]
            );
        // Clearing the tags removes the binding markers mapBindings used to find these views, so
        // the tags are free for other use.
        this.btnWrite.setTag(null);
        this.cbAutoScroll.setTag(null);
        this.cbLoopWrite.setTag(null);
        this.etAsciiInput.setTag(null);
        this.etWriteDelay.setTag(null);
        this.etFilter.setTag(null);
        this.etHexInput.setTag(null);
        this.ivWriteSetting.setTag(null);
        this.layoutReceiveSettingTitle.setTag(null);
        this.layoutLogSelectionTip.setTag(null);
        // Views with no id, only a binding tag, are cast and kept here because the base binding
        // has no field for them.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView18 = (RoundTextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView4 = (CheckBox) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.tvFailedCount.setTag(null);
        this.tvReceivedCount.setTag(null);
        this.tvShowEncoding.setTag(null);
        this.tvSuccessCount.setTag(null);
        this.tvWriteEncoding.setTag(null);
        // Tags the root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandler(this, 2);
        // Each handler is given this binding and a distinct source id. Clicks come back through
        // _internalCallbackOnClick, where the id picks the action.
        mCallback1 = new ClickHandler(this, 1);
        mCallback4 = new ClickHandler(this, 4);
        mCallback3 = new ClickHandler(this, 3);
        // Ends with a full invalidation, so the first executeBindings attaches all listeners and
        // reads every value.
        invalidateAll();
    }

    /**
     * Replaces the whole mask with 0x20000, the full-refresh bit. Every section mask in
     * executeBindings includes this bit, so all values are re-read and the one-time listener setup
     * also runs.
     */
    @Override
    public void invalidateAll() {
        // mDirtyFlags is changed from LiveData callbacks, from setters and from executeBindings,
        // so each access holds the lock on this binding.
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is still waiting for executeBindings to consume it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only variable id 2, the DevPage, belongs to this layout. Any other id leaves state untouched
     * and returns false, so the caller can tell that the variable was not applied.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setDevPage((DevPage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x10000, which every section mask in executeBindings also contains. A new page
     * therefore makes every LiveData be read again and re-registered against the new page's
     * objects.
     */
    @Override
    public void setDevPage(@Nullable DevPage DevPage) {
        this.mDevPage = DevPage;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        // Notifies observers of property 2 before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Receives change events from the observed LiveData objects. localFieldId is the slot given to
     * updateLiveDataRegistration, and each slot sets its own dirty bit, 1 shifted left by the slot
     * number. Returning true asks the base binding to schedule a rebind.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDevPageShowWrite((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeDevPageShowWriteSetting((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeDevPageShowEncoding((MutableLiveData<String>) object, fieldId);
            case 3:
                return onChangeDevPageShowReceiveSetting((MutableLiveData<Boolean>) object, fieldId);
            case 4:
                return onChangeDevPageLoopWrite((MutableLiveData<Boolean>) object, fieldId);
            case 5:
                return onChangeDevPageReceivedBytesLive((MutableLiveData<Integer>) object, fieldId);
            case 6:
                return onChangeDevPageAutoScroll((MutableLiveData<Boolean>) object, fieldId);
            case 7:
                return onChangeDevPageWriteEncoding((MutableLiveData<String>) object, fieldId);
            case 8:
                return onChangeDevPageWriteDelay((MutableLiveData<Long>) object, fieldId);
            case 9:
                return onChangeDevPageSentBytesLive((MutableLiveData<Integer>) object, fieldId);
            case 10:
                return onChangeDevPageWriteEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 11:
                return onChangeDevPageAsciiInput((MutableLiveData<String>) object, fieldId);
            case 12:
                return onChangeDevPageFailedBytesLive((MutableLiveData<Integer>) object, fieldId);
            case 13:
                return onChangeDevPageShowLogSelectionTip((MutableLiveData<Boolean>) object, fieldId);
            case 14:
                return onChangeDevPageHexInput((MutableLiveData<String>) object, fieldId);
            case 15:
                return onChangeDevPageFilterText((MutableLiveData<String>) object, fieldId);
            default:
                // Slots 0 to 15 are the only ones ever registered, so any other id is ignored.
                return false;
        }
    }
    /**
     * fieldId 0 stands for "the whole value changed", which is the only event a LiveData sends.
     * Any other field id leaves the flags alone and returns false.
     */
    private boolean onChangeDevPageShowWrite(MutableLiveData<Boolean> DevPageShowWrite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, write-settings visibility, with dirty bit 0x2.
     */
    private boolean onChangeDevPageShowWriteSetting(MutableLiveData<Boolean> DevPageShowWriteSetting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, the displayed receive encoding text, with bit 0x4.
     */
    private boolean onChangeDevPageShowEncoding(MutableLiveData<String> DevPageShowEncoding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, receive-settings visibility, with bit 0x8.
     */
    private boolean onChangeDevPageShowReceiveSetting(MutableLiveData<Boolean> DevPageShowReceiveSetting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, loop-write state, with bit 0x10.
     */
    private boolean onChangeDevPageLoopWrite(MutableLiveData<Boolean> DevPageLoopWrite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, received byte count, with bit 0x20.
     */
    private boolean onChangeDevPageReceivedBytesLive(MutableLiveData<Integer> DevPageReceivedBytesLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, auto-scroll state, with bit 0x40.
     */
    private boolean onChangeDevPageAutoScroll(MutableLiveData<Boolean> DevPageAutoScroll, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, write encoding, with bit 0x80; it drives both input fields' visibility and the
     * encoding label.
     */
    private boolean onChangeDevPageWriteEncoding(MutableLiveData<String> DevPageWriteEncoding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, write delay, with bit 0x100.
     */
    private boolean onChangeDevPageWriteDelay(MutableLiveData<Long> DevPageWriteDelay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, sent byte count, with bit 0x200.
     */
    private boolean onChangeDevPageSentBytesLive(MutableLiveData<Integer> DevPageSentBytesLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, whether writing is allowed, with bit 0x400.
     */
    private boolean onChangeDevPageWriteEnabled(MutableLiveData<Boolean> DevPageWriteEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11, ASCII input text, with bit 0x800.
     */
    private boolean onChangeDevPageAsciiInput(MutableLiveData<String> DevPageAsciiInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12, failed byte count, with bit 0x1000.
     */
    private boolean onChangeDevPageFailedBytesLive(MutableLiveData<Integer> DevPageFailedBytesLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13, log-selection tip visibility, with bit 0x2000.
     */
    private boolean onChangeDevPageShowLogSelectionTip(MutableLiveData<Boolean> DevPageShowLogSelectionTip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14, hex input text, with bit 0x4000.
     */
    private boolean onChangeDevPageHexInput(MutableLiveData<String> DevPageHexInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15, log filter text, with bit 0x8000.
     */
    private boolean onChangeDevPageFilterText(MutableLiveData<String> DevPageFilterText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in two passes. The first pass reads the LiveData values whose bits
     * are set and re-registers observers for them; the second pass writes to the views. Each value
     * has a mask made of its own bit plus 0x10000 (new page) and 0x20000 (full refresh). For
     * example, a hex input change sets 0x4000, and 0x34000 then matches in both passes.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking a snapshot and clearing under the lock means that a change arriving during this
        // pass sets a fresh bit and triggers another rebind, rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        DevPage devPage = mDevPage;
        boolean autoScroll;
        String writeEncoding;
        int asciiInputVisibility;
        String filterText;
        String hexInput;
        String showEncoding;
        int receiveSettingRotation;
        String failedCountText;
        String receivedCountText;
        String writeDelayText;
        String successCountText;
        String asciiInput;
        boolean writeEnabled;
        int hexInputVisibility;
        boolean loopWrite;
        boolean showWrite;
        int logSelectionTipVisibility;
        int writeSettingRotation;

        // 0x3ffff covers bits 0 to 17, which are the sixteen slots, the page bit and the
        // full-refresh bit. If none is set, every local takes its default, and no view mask below
        // can match either.
        if ((dirtyFlags & 0x3ffffL) != 0L) {
            if ((dirtyFlags & 0x30001L) != 0L) {
                LiveData<Boolean> showWriteData = devPage != null ? devPage.getShowWrite() : null;
                // Re-registering on each read moves the observer to the current page's LiveData,
                // or drops it when the page or value is null.
                updateLiveDataRegistration(0, showWriteData);
                // safeUnbox turns a null Boolean into false, so a missing page unchecks the box.
                showWrite = ViewDataBinding.safeUnbox(showWriteData != null ? showWriteData.getValue() : null);
            } else {
                showWrite = false;
            }
            long writeSettingDirty = dirtyFlags & 0x30002L;
            if (writeSettingDirty != 0L) {
                LiveData<Boolean> showWriteSettingData = devPage != null ? devPage.getShowWriteSetting() : null;
                updateLiveDataRegistration(1, showWriteSettingData);
                boolean showWriteSetting = ViewDataBinding.safeUnbox(showWriteSettingData != null ? showWriteSettingData.getValue() : null);
                if (writeSettingDirty != 0L) {
                    // Records which branch was taken in bits above 0x3ffff; none of the view
                    // checks below test those bits.
                    dirtyFlags |= showWriteSetting ? 524288L : 262144L;
                }
                // the arrow is turned over while the write settings are hidden
                writeSettingRotation = showWriteSetting ? 0 : 180;
            } else {
                writeSettingRotation = 0;
            }
            if ((dirtyFlags & 0x30004L) != 0L) {
                LiveData<String> showEncodingData = devPage != null ? devPage.getShowEncoding() : null;
                updateLiveDataRegistration(2, showEncodingData);
                showEncoding = showEncodingData != null ? showEncodingData.getValue() : null;
            } else {
                showEncoding = null;
            }
            long receiveSettingDirty = dirtyFlags & 0x30008L;
            if (receiveSettingDirty != 0L) {
                LiveData<Boolean> showReceiveSettingData = devPage != null ? devPage.getShowReceiveSetting() : null;
                updateLiveDataRegistration(3, showReceiveSettingData);
                boolean showReceiveSetting = ViewDataBinding.safeUnbox(showReceiveSettingData != null ? showReceiveSettingData.getValue() : null);
                if (receiveSettingDirty != 0L) {
                    dirtyFlags |= showReceiveSetting ? 2097152L : 1048576L;
                }
                // the arrow is turned over while the receive settings are shown
                receiveSettingRotation = showReceiveSetting ? 180 : 0;
            } else {
                receiveSettingRotation = 0;
            }
            if ((dirtyFlags & 0x30010L) != 0L) {
                LiveData<Boolean> loopWriteData = devPage != null ? devPage.getLoopWrite() : null;
                updateLiveDataRegistration(4, loopWriteData);
                loopWrite = ViewDataBinding.safeUnbox(loopWriteData != null ? loopWriteData.getValue() : null);
            } else {
                loopWrite = false;
            }
            if ((dirtyFlags & 0x30020L) != 0L) {
                LiveData<Integer> receivedBytesData = devPage != null ? devPage.getReceivedBytesLive() : null;
                updateLiveDataRegistration(5, receivedBytesData);
                // Turns the count into text for the received counter, so a value of 42 becomes
                // "42".
                receivedCountText = "" + String.valueOf(receivedBytesData != null ? receivedBytesData.getValue() : null);
            } else {
                receivedCountText = null;
            }
            if ((dirtyFlags & 0x30040L) != 0L) {
                LiveData<Boolean> autoScrollData = devPage != null ? devPage.getAutoScroll() : null;
                updateLiveDataRegistration(6, autoScrollData);
                autoScroll = ViewDataBinding.safeUnbox(autoScrollData != null ? autoScrollData.getValue() : null);
            } else {
                autoScroll = false;
            }
            long writeEncodingDirty = dirtyFlags & 0x30080L;
            if (writeEncodingDirty != 0L) {
                LiveData<String> writeEncodingData = devPage != null ? devPage.getWriteEncoding() : null;
                updateLiveDataRegistration(7, writeEncodingData);
                writeEncoding = writeEncodingData != null ? writeEncodingData.getValue() : null;
                // The comparison is exact and case-sensitive. Only "hex" selects the hex field;
                // "HEX", any other string or null shows the ASCII field.
                boolean isHex = "hex".equals(writeEncoding);
                if (writeEncodingDirty != 0L) {
                    dirtyFlags |= isHex ? 8388608L : 4194304L;
                }
                boolean notHex = !isHex;
                // VISIBLE and GONE are the two possible values here, and exactly one of the two
                // fields is visible at a time.
                hexInputVisibility = isHex ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x30080L) != 0L) {
                    dirtyFlags |= notHex ? 33554432L : 16777216L;
                }
                asciiInputVisibility = notHex ? View.VISIBLE : View.GONE;
            } else {
                writeEncoding = null;
                hexInputVisibility = 0;
                asciiInputVisibility = 0;
            }
            if ((dirtyFlags & 0x30100L) != 0L) {
                LiveData<Long> writeDelayData = devPage != null ? devPage.getWriteDelay() : null;
                updateLiveDataRegistration(8, writeDelayData);
                // The delay Long is turned into text with String.valueOf, so 250 shows as "250".
                // Typing into the field goes back through writeDelayListener.
                writeDelayText = "" + String.valueOf(writeDelayData != null ? writeDelayData.getValue() : null);
            } else {
                writeDelayText = null;
            }
            if ((dirtyFlags & 0x30200L) != 0L) {
                LiveData<Integer> sentBytesData = devPage != null ? devPage.getSentBytesLive() : null;
                updateLiveDataRegistration(9, sentBytesData);
                Integer sentBytes = sentBytesData != null ? sentBytesData.getValue() : null;
                // The sent count is formatted through the success_count_pattern string resource,
                // with the Integer as its format argument.
                successCountText = tvSuccessCount.getResources().getString(top.valvanix.spptool.R.string.success_count_pattern, sentBytes);
            } else {
                successCountText = null;
            }
            if ((dirtyFlags & 0x30400L) != 0L) {
                LiveData<Boolean> writeEnabledData = devPage != null ? devPage.getWriteEnabled() : null;
                updateLiveDataRegistration(10, writeEnabledData);
                writeEnabled = ViewDataBinding.safeUnbox(writeEnabledData != null ? writeEnabledData.getValue() : null);
            } else {
                writeEnabled = false;
            }
            if ((dirtyFlags & 0x30800L) != 0L) {
                LiveData<String> asciiInputData = devPage != null ? devPage.getAsciiInput() : null;
                updateLiveDataRegistration(11, asciiInputData);
                asciiInput = asciiInputData != null ? asciiInputData.getValue() : null;
            } else {
                asciiInput = null;
            }
            if ((dirtyFlags & 0x31000L) != 0L) {
                LiveData<Integer> failedBytesData = devPage != null ? devPage.getFailedBytesLive() : null;
                updateLiveDataRegistration(12, failedBytesData);
                Integer failedBytes = failedBytesData != null ? failedBytesData.getValue() : null;
                // Same formatting as the success count, using failed_count_pattern and the failed
                // byte count.
                failedCountText = tvFailedCount.getResources().getString(top.valvanix.spptool.R.string.failed_count_pattern, failedBytes);
            } else {
                failedCountText = null;
            }
            long logSelectionTipDirty = dirtyFlags & 0x32000L;
            if (logSelectionTipDirty != 0L) {
                LiveData<Boolean> showLogSelectionTipData = devPage != null ? devPage.getShowLogSelectionTip() : null;
                updateLiveDataRegistration(13, showLogSelectionTipData);
                boolean showLogSelectionTip = ViewDataBinding.safeUnbox(showLogSelectionTipData != null ? showLogSelectionTipData.getValue() : null);
                if (logSelectionTipDirty != 0L) {
                    dirtyFlags |= showLogSelectionTip ? 134217728L : 67108864L;
                }
                // GONE removes the tip from the layout, so it takes no space while it is hidden.
                logSelectionTipVisibility = showLogSelectionTip ? View.VISIBLE : View.GONE;
            } else {
                logSelectionTipVisibility = 0;
            }
            if ((dirtyFlags & 0x34000L) != 0L) {
                LiveData<String> hexInputData = devPage != null ? devPage.getHexInput() : null;
                updateLiveDataRegistration(14, hexInputData);
                hexInput = hexInputData != null ? hexInputData.getValue() : null;
            } else {
                hexInput = null;
            }
            if ((dirtyFlags & 0x38000L) != 0L) {
                LiveData<String> filterTextData = devPage != null ? devPage.getFilterText() : null;
                updateLiveDataRegistration(15, filterTextData);
                filterText = filterTextData != null ? filterTextData.getValue() : null;
            } else {
                filterText = null;
            }
        } else {
            // Defaults for a pass in which nothing relevant is dirty. No view write below runs in
            // that case, so these values are never shown.
            filterText = null;
            writeDelayText = null;
            hexInput = null;
            showWrite = false;
            hexInputVisibility = 0;
            asciiInput = null;
            writeSettingRotation = 0;
            writeEncoding = null;
            loopWrite = false;
            logSelectionTipVisibility = 0;
            asciiInputVisibility = 0;
            autoScroll = false;
            writeEnabled = false;
            successCountText = null;
            showEncoding = null;
            receivedCountText = null;
            failedCountText = null;
            receiveSettingRotation = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x20000L) != 0L) {
            // Listeners are attached only under the full-refresh bit, which means once after
            // construction and again after any later invalidateAll. Page changes alone do not
            // re-attach them, because they read mDevPage when they fire.
            this.btnWrite.setOnClickListener(mCallback3);
            // The null argument means no extra change listener is installed; only the inverse
            // listener is called when the box toggles.
            CompoundButtonBindingAdapter.setListeners(this.cbAutoScroll, null, autoScrollListener);
            CompoundButtonBindingAdapter.setListeners(this.cbLoopWrite, null, loopWriteListener);
            // Only the after-change hook is used; it forwards each edit to asciiInputListener.
            TextViewBindingAdapter.setTextWatcher(this.etAsciiInput, null, null, null, asciiInputListener);
            TextViewBindingAdapter.setTextWatcher(this.etWriteDelay, null, null, null, writeDelayListener);
            TextViewBindingAdapter.setTextWatcher(this.etFilter, null, null, null, filterTextListener);
            TextViewBindingAdapter.setTextWatcher(this.etHexInput, null, null, null, hexInputListener);
            this.ivWriteSetting.setOnClickListener(mCallback2);
            this.layoutReceiveSettingTitle.setOnClickListener(mCallback1);
            this.mboundView18.setOnClickListener(mCallback4);
            CompoundButtonBindingAdapter.setListeners(this.mboundView4, null, showWriteListener);
        }
        // The write button is disabled when writeEnabled is false or missing, because safeUnbox
        // maps null to false.
        if ((dirtyFlags & 0x30400L) != 0L) {
            this.btnWrite.setEnabled(writeEnabled);
        }
        if ((dirtyFlags & 0x30040L) != 0L) {
            // setChecked does nothing when the box already has that state, which stops a toggle
            // from looping between the view and autoScrollListener.
            CompoundButtonBindingAdapter.setChecked(this.cbAutoScroll, autoScroll);
        }
        if ((dirtyFlags & 0x30010L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.cbLoopWrite, loopWrite);
        }
        if ((dirtyFlags & 0x30800L) != 0L) {
            // setText returns early when the text is unchanged, so text the user just typed is not
            // rewritten by its own round trip through LiveData.
            TextViewBindingAdapter.setText(this.etAsciiInput, asciiInput);
        }
        // The two input fields and the encoding label all depend only on slot 7, so they share its
        // mask.
        if ((dirtyFlags & 0x30080L) != 0L) {
            this.etAsciiInput.setVisibility(asciiInputVisibility);
            this.etHexInput.setVisibility(hexInputVisibility);
            TextViewBindingAdapter.setText(this.tvWriteEncoding, writeEncoding);
        }
        if ((dirtyFlags & 0x30100L) != 0L) {
            // A stored delay of 250 writes "250", which equals what was typed, so the field is
            // left untouched.
            TextViewBindingAdapter.setText(this.etWriteDelay, writeDelayText);
        }
        if ((dirtyFlags & 0x38000L) != 0L) {
            TextViewBindingAdapter.setText(this.etFilter, filterText);
        }
        if ((dirtyFlags & 0x34000L) != 0L) {
            TextViewBindingAdapter.setText(this.etHexInput, hexInput);
        }
        // setRotation only exists from API 11, so on older builds the arrow stays unrotated.
        if ((dirtyFlags & 0x30002L) != 0L && getBuildSdkInt() >= 11) {
            this.ivWriteSetting.setRotation(writeSettingRotation);
        }
        if ((dirtyFlags & 0x32000L) != 0L) {
            // Shows or removes the log-selection tip container.
            this.layoutLogSelectionTip.setVisibility(logSelectionTipVisibility);
        }
        if ((dirtyFlags & 0x30001L) != 0L) {
            // Reflects devPage.showWrite in the unnamed checkbox; showWriteListener carries user
            // toggles back to the page.
            CompoundButtonBindingAdapter.setChecked(this.mboundView4, showWrite);
        }
        if ((dirtyFlags & 0x30008L) != 0L && getBuildSdkInt() >= 11) {
            // Same API 11 guard for the receive-settings arrow.
            this.mboundView6.setRotation(receiveSettingRotation);
        }
        if ((dirtyFlags & 0x31000L) != 0L) {
            // Writes the formatted failed count.
            TextViewBindingAdapter.setText(this.tvFailedCount, failedCountText);
        }
        if ((dirtyFlags & 0x30020L) != 0L) {
            // Writes the received count text.
            TextViewBindingAdapter.setText(this.tvReceivedCount, receivedCountText);
        }
        if ((dirtyFlags & 0x30004L) != 0L) {
            // Displays the current receive encoding as given by the page, without any formatting.
            TextViewBindingAdapter.setText(this.tvShowEncoding, showEncoding);
        }
        if ((dirtyFlags & 0x30200L) != 0L) {
            // Writes the formatted success count.
            TextViewBindingAdapter.setText(this.tvSuccessCount, successCountText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // sourceId is the number given to each ClickHandler in the constructor. A tap while no
        // page is set does nothing, and an unknown id falls through every case.
        switch(sourceId) {
            case 1: {
                DevPage devPage = mDevPage;
                if (devPage != null) {
                    // Tap on the receive-settings title. The toggle changes showReceiveSetting,
                    // which marks bit 0x8 and turns the arrow.
                    devPage.toggleShowReceiveSetting();
                }
                break;
            }
            case 2: {
                DevPage devPage = mDevPage;
                if (devPage != null) {
                    // Tap on the write-settings icon. It flips showWriteSetting, and the icon's
                    // rotation follows through bit 0x2.
                    devPage.toggleShowWriteSetting();
                }
                break;
            }
            case 3: {
                DevPage devPage = mDevPage;
                if (devPage != null) {
                    // Tap on the write button. The button is enabled only while writeEnabled is
                    // true.
                    devPage.write();
                }
                break;
            }
            case 4: {
                DevPage devPage = mDevPage;
                if (devPage != null) {
                    // Tap on the tip label. The page hides the tip through showLogSelectionTip,
                    // which sets bit 0x2000.
                    devPage.dismissLogSelectionTip();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds one quick-send command row: three text views show a FastSendCmd's encoding, name and
 * command string, the icon is shown or hidden by the view model's enabled LiveData, and tvCommand
 * is hidden whenever selection mode or enabled is true. Setters, LiveData callbacks and
 * invalidateAll record changes as bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings later takes and clears those bits in one step and re-evaluates only the
 * expressions whose masks they hit. Bit 0x1 marks the enabled LiveData, 0x2 the selection-mode
 * LiveData, 0x4 the command, 0x8 the view model and 0x10 a full invalidation.
 */
package cn.wandersnail.spptool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.valvanix.spptool.R;

public class FastSendItemBindingImpl extends FastSendItemBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The checkbox is found by its resource id and stored at slot 6 of the array mapBindings
        // fills; slots 0 to 5 hold views that carry binding expressions.
        sViewsWithIds.put(R.id.chk, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // bit set of bindings that still have to be re-evaluated
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 7-slot array, indices 0 to 6, matching the highest index
     * the private constructor reads.
     */
    public FastSendItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FastSendItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of local observable fields, matching the LiveData registration slots
        // 0 and 1 used in executeBindings; slots 6, 5 and 4 go to the superclass as the checkbox,
        // image view and round text view.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[4]
            );
        // Clearing the tags drops the binding markers mapBindings used; the checkbox, found by id,
        // gets no such call.
        this.ivIcon.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvCommand.setTag(null);
        setRootTag(root);
        // Must come after every view field is assigned, because it schedules executeBindings,
        // which touches all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags; every top-level mask in executeBindings
                // (0x14, 0x19, 0x1b) contains 0x10, so the next pass recomputes every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any change bit is still waiting for executeBindings to consume it.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    /**
     * Reached from onFieldChange for local field 1, which executeBindings registers to
     * viewModel.getSelectionMode(); only fieldId 0, a change of the LiveData value, sets bit 0x2,
     * which lies in mask 0x1b alone, so only tvCommand is recomputed.
     */
    private boolean onChangeEnabledData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEnabledData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Reached for local field 0, which executeBindings registers to viewModel.getEnabled(); a
     * value change sets bit 0x1, inside masks 0x19 and 0x1b, so both the icon and tvCommand
     * visibility are recomputed.
     */
    private boolean onChangeCheckedData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCheckedData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot is the first argument of updateLiveDataRegistration: slot 0 holds the enabled
        // LiveData and slot 1 the selection-mode LiveData; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCheckedData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeEnabledData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Variable id 6 is the command and 7 the view model; any other id returns false so the
            // caller knows this layout lacks that variable.
            if (6 == variableId) {
                setCmd((cn.wandersnail.spptool.data.entity.FastSendCmd) variable);
            }
            else if (7 == variableId) {
                setViewModel((cn.wandersnail.spptool.ui.standard.fast.FastSendViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Stores the command and sets bit 0x4, which only mask 0x14 tests, so a new command refreshes
     * the three text views and leaves both visibilities alone.
     */
    @Override
    public void setCmd(@Nullable cn.wandersnail.spptool.data.entity.FastSendCmd Cmd) {
        this.mCmd = Cmd;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Listeners of this binding hear that variable 6 changed before requestRebind schedules
        // the view update.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Bit 0x8 lies inside masks 0x19 and 0x1b, so a new view model re-reads both LiveData values,
     * re-registers slots 0 and 1 against the new objects and updates both visibilities, but not
     * the texts.
     */
    @Override
    public void setViewModel(@Nullable cn.wandersnail.spptool.ui.standard.fast.FastSendViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change arriving during this pass sets fresh
        // bits for the next pass; the outcome bits 0x20 to 0x400 below are added only to this
        // local copy.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        cn.wandersnail.spptool.data.entity.FastSendCmd cmd = mCmd;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnabledData = null;
        java.lang.Boolean viewModelEnabledDataGetValue = null;
        java.lang.String cmdName = null;
        int ivIconVISIBLEViewGONE = 0;
        boolean viewModelEnabledDataBoolean = false;
        int tvCommandVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCheckedData = null;
        java.lang.Boolean viewModelCheckedDataGetValue = null;
        cn.wandersnail.spptool.ui.standard.fast.FastSendViewModel viewModel = mViewModel;
        java.lang.String cmdCmd = null;
        java.lang.String cmdEncoding = null;
        boolean viewModelCheckedDataBoolean = false;
        boolean viewModelCheckedDataBooleanOrEnabled = true;

        // Mask 0x14 is the command bit or full invalidation; with a null command the three strings
        // stay null and the text views receive null.
        if ((dirtyFlags & 0x14L) != 0) {
            if (cmd != null) {
                // read cmd.name
                cmdName = cmd.getName();
                // read cmd.encoding
                cmdEncoding = cmd.getEncoding();
                // read cmd.cmd
                cmdCmd = cmd.getCmd();
            }
        }
        // Mask 0x1b covers every change that can affect tvCommand: either LiveData, the view model
        // or full invalidation.
        if ((dirtyFlags & 0x1bL) != 0) {


            // The enabled value is read here only when its LiveData, the view model or full
            // invalidation is dirty; a selection-mode-only change (0x2) skips this and relies on
            // the 0x20 branch below.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enabled
                        viewModelEnabledData = viewModel.getEnabled();
                    }
                    // A null LiveData is registered too, so slot 0 always matches the current view
                    // model and no longer watches a replaced one.
                    updateLiveDataRegistration(0, viewModelEnabledData);


                    if (viewModelEnabledData != null) {
                        // read viewModel.enabled.getValue()
                        viewModelEnabledDataGetValue = viewModelEnabledData.getValue();
                    }
                    // A null Boolean unboxes to false, so a missing view model or unset LiveData
                    // hides the icon.
                    viewModelEnabledDataBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnabledDataGetValue);
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelEnabledDataBoolean) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read (viewModel.enabled.getValue()) ? View.VISIBLE : View.GONE
                    ivIconVISIBLEViewGONE = ((viewModelEnabledDataBoolean) ? (View.VISIBLE) : (View.GONE));
            }


            // Selection mode is read for every 0x1b pass, since it alone decides whether enabled
            // matters for tvCommand.
            if (viewModel != null) {
                // read viewModel.selectionMode
                viewModelCheckedData = viewModel.getSelectionMode();
            }
            // Slot 1 is the selection-mode LiveData, matched by case 1 in onFieldChange.
            updateLiveDataRegistration(1, viewModelCheckedData);


            if (viewModelCheckedData != null) {
                // read viewModel.selectionMode.getValue()
                viewModelCheckedDataGetValue = viewModelCheckedData.getValue();
            }
            viewModelCheckedDataBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCheckedDataGetValue);
            // Bit 0x20 (selection mode false) forces enabled to be read below; 0x40 marks true,
            // where enabled is not needed.
            if((dirtyFlags & 0x1bL) != 0) {
                if(viewModelCheckedDataBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // Example: only selection mode changes, to false, so dirtyFlags is 0x2; the 0x19 block is
        // skipped, 0x20 gets set, enabled is read here, say true, and the OR below gives true,
        // hiding tvCommand.
        if ((dirtyFlags & 0x20L) != 0) {

                if (viewModel != null) {
                    // read viewModel.enabled
                    viewModelEnabledData = viewModel.getEnabled();
                }
                updateLiveDataRegistration(0, viewModelEnabledData);


                if (viewModelEnabledData != null) {
                    // read viewModel.enabled.getValue()
                    viewModelEnabledDataGetValue = viewModelEnabledData.getValue();
                }
                viewModelEnabledDataBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnabledDataGetValue);
            if((dirtyFlags & 0x19L) != 0) {
                if(viewModelEnabledDataBoolean) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        // The OR short-circuits: selection mode true gives true without using enabled; selection
        // false with enabled false gives false, so tvCommand gets View.VISIBLE.
        if ((dirtyFlags & 0x1bL) != 0) {

                // read viewModel.selectionMode.getValue() || viewModel.enabled.getValue()
                viewModelCheckedDataBooleanOrEnabled = viewModelCheckedDataBoolean ? true : viewModelEnabledDataBoolean;
            if((dirtyFlags & 0x1bL) != 0) {
                if(viewModelCheckedDataBooleanOrEnabled) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read (viewModel.selectionMode.getValue() || viewModel.enabled.getValue()) ? View.GONE : View.VISIBLE
                tvCommandVISIBLEViewGONE = ((viewModelCheckedDataBooleanOrEnabled) ? (View.GONE) : (View.VISIBLE));
        }
        // Applied under the same mask that computed the value, so the icon never receives the
        // unread default.
        if ((dirtyFlags & 0x19L) != 0) {

            this.ivIcon.setVisibility(ivIconVISIBLEViewGONE);
        }
        // Fires for a new command or full invalidation; the three setText calls write encoding,
        // name and command in that order.
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, cmdEncoding);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, cmdName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, cmdCmd);
        }
        // Same mask as the OR computation, so tvCommand is set only from a freshly computed value.
        if ((dirtyFlags & 0x1bL) != 0) {

            this.tvCommand.setVisibility(tvCommandVISIBLEViewGONE);
        }
    }
}

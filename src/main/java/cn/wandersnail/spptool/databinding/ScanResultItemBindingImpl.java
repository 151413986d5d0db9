/*
 * Binds one row for a scanned Bluetooth device. The constructor maps the inflated layout into view
 * fields, creates two click handlers and calls invalidateAll, which queues a full rebind.
 * setDevice and setViewModel store their value, raise a dirty bit and request a rebind.
 * executeBindings later copies the dirty bits under the object lock, reads the device once and
 * pushes name, address, signal, pairing and favourite state into the views. The view model is not
 * read while binding; it is used only when a tap reaches _internalCallbackOnClick, which turns
 * icon and button taps into view model calls.
 */
package cn.wandersnail.spptool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.spptool.generated.callback.ClickHandler;

import top.valvanix.spptool.R;

public class ScanResultItemBindingImpl extends ScanResultItemBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, mapped to their slot in the bindings array.
     * Slots 9, 10 and 11 are handed to the superclass constructor as the icon frame, the icon
     * image and the info layout.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutIcon, 9);
        sViewsWithIds.put(R.id.ivIcon, 10);
        sViewsWithIds.put(R.id.layoutInfo, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final cn.wandersnail.widget.textview.RotatableTextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    @NonNull
    private final cn.wandersnail.widget.textview.RoundButton mboundView81;

    /**
     * Created once in the constructor. The ids 1 and 2 they carry come back as sourceId in
     * _internalCallbackOnClick, so the image at slot 1 toggles the favourite and the button at
     * slot 8 selects the device.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback94;
    @Nullable
    private final android.view.View.OnClickListener mCallback95;

    public ScanResultItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the 12 binding slots, 0 to 11, from the root before the private constructor
        // casts each one to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ScanResultItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (cn.wandersnail.widget.textview.RotatableTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView81 = (cn.wandersnail.widget.textview.RoundButton) bindings[8];
        this.mboundView81.setTag(null);
        setRootTag(root);
        // listeners
        mCallback94 = new ClickHandler(this, 1);
        mCallback95 = new ClickHandler(this, 2);
        // Sets the full-rebind bit so the first executeBindings both fills the device text and
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them. Every device block tests mask
                // 0x5, which includes 0x4, so this one bit refreshes both the listeners and all
                // device values.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left since the last executeBindings counts as pending, including the
            // viewModel bit 0x2, which updates no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so the caller can tell the
        // variable was ignored.
        boolean variableSet = true;
        // 3 is the variable id of device, 7 the one of viewModel
        if (3 == variableId) {
            setDevice((cn.wandersnail.spptool.entity.BTDevice) variable);
        }
        else if (7 == variableId) {
            setViewModel((cn.wandersnail.spptool.ui.common.BaseScanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDevice(@Nullable cn.wandersnail.spptool.entity.BTDevice Device) {
        // The field is written before the bit is raised and the rebind requested, so the pending
        // pass sees the new device; passing null resets the row to its empty values.
        this.mDevice = Device;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable cn.wandersnail.spptool.ui.common.BaseScanViewModel ViewModel) {
        // Stored only for the click callbacks; bit 0x2 matches no mask in executeBindings, so
        // setting it changes no view.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass is given a local field count of 0, so no observable field is ever
        // registered and there is no change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter running during this pass raises a
        // fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String deviceAlias = null;
        boolean deviceIsFavor = false;
        java.lang.String stringValueOfDeviceGetRssiJavaLangString = null;
        java.lang.String deviceName = null;
        boolean devicePaired = false;
        boolean TextUtilsIsEmptyDeviceAlias = false;
        int integerValueOfDeviceGetRssi = 0;
        android.bluetooth.BluetoothDevice deviceOrigin = null;
        java.lang.String mboundView7DevicePairedString = null;
        java.lang.String mboundView4DeviceAliasOrName = null;
        int deviceIsFavorViewVISIBLEViewGONE = 0;
        // Read once into a local so every value in this pass comes from the same device object,
        // even if setDevice runs meanwhile.
        cn.wandersnail.spptool.entity.BTDevice miDevice2 = mDevice;
        java.lang.String deviceAddress = null;

        // Mask 0x5 means the device changed or a full rebind is due. With a null device every
        // value keeps its default: no address, "0 dBm", the unpaired string, the favourite marks
        // GONE and a null name.
        if ((dirtyFlags & 0x5L) != 0) {

                if (miDevice2 != null) {
                    // read device.getOrigin()
                    deviceOrigin = miDevice2.getOrigin();
                    // read device.getAlias()
                    deviceAlias = miDevice2.getAlias();
                    // read device.getRssi()
                    integerValueOfDeviceGetRssi = miDevice2.getRssi();
                    // read device.isPaired()
                    devicePaired = miDevice2.isPaired();
                    // read device.isFavor()
                    deviceIsFavor = miDevice2.isFavor();
                }
            // These branch bits are set only in the local copy for this pass; the member flags
            // were already cleared above.
            if ((dirtyFlags & 0x5L) != 0) {
                if(devicePaired) {
                        dirtyFlags |= 0x100L;
                } else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(deviceIsFavor) {
                        dirtyFlags |= 0x10L;
                } else {
                        dirtyFlags |= 0x8L;
                }
            }
                if (deviceOrigin != null) {
                    // read device.getOrigin().getAddress()
                    deviceAddress = deviceOrigin.getAddress();
                }
                // read TextUtils.isEmpty(device.getAlias())
                TextUtilsIsEmptyDeviceAlias = android.text.TextUtils.isEmpty(deviceAlias);
                // read (device.getRssi()) + (" dBm")
                stringValueOfDeviceGetRssiJavaLangString = (integerValueOfDeviceGetRssi) + (" dBm");
                // read device.isPaired() ? @string/paired : @string/unpaired
                mboundView7DevicePairedString = ((devicePaired) ? (mboundView7.getResources().getString(R.string.paired)) : (mboundView7.getResources().getString(R.string.unpaired)));
                // read device.isFavor() ? View.VISIBLE : View.GONE
                deviceIsFavorViewVISIBLEViewGONE = ((deviceIsFavor) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // Records whether the alias is empty, so the name is fetched below only when it will
            // be shown.
            if((dirtyFlags & 0x5L) != 0) {
                if(TextUtilsIsEmptyDeviceAlias) {
                        dirtyFlags |= 0x40L;
                } else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // the name is only needed when the alias is empty
        if ((dirtyFlags & 0x40L) != 0) {
            if (miDevice2 != null) {
                // read device.getName()
                deviceName = miDevice2.getName();
            }
        }
        // Alias "Desk" sets 0x20 and shows "Desk" without calling getName(). A null or "" alias
        // sets 0x40 and shows the name read above, which stays null if the device is null.
        if ((dirtyFlags & 0x5L) != 0) {
            // read TextUtils.isEmpty(device.getAlias()) ? device.getName() : device.getAlias()
            mboundView4DeviceAliasOrName = ((TextUtilsIsEmptyDeviceAlias) ? (deviceName) : (deviceAlias));
        }
        // Listeners are attached only on a full rebind, which the constructor forces, so later
        // device updates do not reattach them.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback94);
            this.mboundView81.setOnClickListener(mCallback95);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The two favourite marks share one visibility value, so they always appear or
            // disappear together.
            this.mboundView2.setVisibility(deviceIsFavorViewVISIBLEViewGONE);
            this.mboundView3.setVisibility(deviceIsFavorViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mboundView4DeviceAliasOrName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, deviceAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, stringValueOfDeviceGetRssiJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, mboundView7DevicePairedString);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Copied into locals so a setter running during the tap cannot swap the values between the
        // null check and the call.
        cn.wandersnail.spptool.ui.common.BaseScanViewModel viewModel = mViewModel;
        cn.wandersnail.spptool.entity.BTDevice miDevice = mDevice;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // device != null
        boolean miDeviceJavaLangObjectNull = false;

        // Source 1 is the icon. It posts the device with the inverse of its current favourite
        // state, so a favourite device is sent with false. Nothing happens unless both the view
        // model and the device are set.
        if (sourceId == 1) {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                miDeviceJavaLangObjectNull = (miDevice) != (null);
            if (viewModelJavaLangObjectNull && miDeviceJavaLangObjectNull) {

                // viewModel.postDeviceEvent(device, (!(device.isFavor())))
                viewModel.postDeviceEvent(miDevice, (!(miDevice.isFavor())));
            }
        }
        else if (sourceId == 2) {

                // Source 2 is the button. Only the view model is checked, so selectDevice receives
                // the device even when it is null.
                viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.selectDevice(device)
                viewModel.selectDevice(miDevice);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): device
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): full rebind
        flag 3 (0x8L): device.isFavor() false
        flag 4 (0x10L): device.isFavor() true
        flag 5 (0x20L): device alias not empty
        flag 6 (0x40L): device alias empty
        flag 7 (0x80L): device.isPaired() false
        flag 8 (0x100L): device.isPaired() true
    flag mapping end*/
}

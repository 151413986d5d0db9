/*
 * Binds one scan-result list item to a device and a scan view model. Setters store the variable,
 * mark a dirty bit and ask for a rebind. executeBindings later turns the marked bits into text,
 * visibility and click listeners on the item's views: device data fills the name, address, signal
 * and paired labels, and the favourite marker shows only for favourite devices. Two click
 * callbacks route back through _internalCallbackOnClick, where the connect button passes the
 * current device to the view model and the favourite button flips its favourite state. Dirty bits
 * are read and cleared under the object's lock, so a change that arrives during a bind queues
 * another pass.
 */
package tech.pd.btspp.databinding;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.wandersnail.widget.textview.RotatableTextView;
import cn.wandersnail.widget.textview.RoundButton;

import tech.pd.btspp.R;
import tech.pd.btspp.entity.PixelSppBTDevice;
import tech.pd.btspp.generated.callback.ClickCallback;
import tech.pd.btspp.ui.common.PixelSppBaseScanViewModel;

public class PixelSppScanResultItemBindingImpl extends PixelSppScanResultItemBinding implements ClickCallback.ClickHandler {

    /**
     * No included layouts, so mapBindings has nothing extra to resolve for this item.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists the views that carry an id but no binding expression, keyed to their slot in the
     * bindings array; slots 9, 10 and 11 go to the base constructor as the icon frame, icon image
     * and info layout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layoutIcon, 9);
        sViewsWithIds.put(R.id.ivIcon, 10);
        sViewsWithIds.put(R.id.layoutInfo, 11);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final ImageView favorButton;
    @NonNull
    private final ImageView favorIcon;
    @NonNull
    private final RotatableTextView favorText;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView addressText;
    @NonNull
    private final TextView rssiText;
    @NonNull
    private final TextView pairedText;
    @NonNull
    private final RoundButton connectButton;
    // listeners
    @Nullable
    private final View.OnClickListener connectClickListener;
    @Nullable
    private final View.OnClickListener favorClickListener;

    /**
     * Builds the 12-slot bindings array from the inflated tree, with slots 0 to 8 for bound views
     * and 9 to 11 for the id-only views above, then hands it to the private constructor.
     */
    public PixelSppScanResultItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PixelSppScanResultItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[10]
            , (FrameLayout) bindings[9]
            , (LinearLayout) bindings[11]
            );
        // Slot 0 is the item root; each bound view's tag is set to null once the view has been
        // looked up.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.favorButton = (ImageView) bindings[1];
        this.favorButton.setTag(null);
        this.favorIcon = (ImageView) bindings[2];
        this.favorIcon.setTag(null);
        this.favorText = (RotatableTextView) bindings[3];
        this.favorText.setTag(null);
        this.nameText = (TextView) bindings[4];
        this.nameText.setTag(null);
        this.addressText = (TextView) bindings[5];
        this.addressText.setTag(null);
        this.rssiText = (TextView) bindings[6];
        this.rssiText.setTag(null);
        this.pairedText = (TextView) bindings[7];
        this.pairedText.setTag(null);
        this.connectButton = (RoundButton) bindings[8];
        this.connectButton.setTag(null);
        setRootTag(root);
        // listeners
        this.connectClickListener = new ClickCallback(this, 2);
        // Source ids 2 (connect, just above) and 1 (favourite) select the cases in
        // _internalCallbackOnClick, so they must stay in step with that switch.
        this.favorClickListener = new ClickCallback(this, 1);
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x4 rather than OR-ing it in; every device mask below (0x5) includes
     * 0x4, so a full rebind also recomputes all device text.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
     * Variable ids 6 and 12 name the device and the view model; any other id changes nothing and
     * returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setDevice((PixelSppBTDevice) variable);
        }
        else if (12 == variableId) {
            setViewModel((PixelSppBaseScanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDevice(@Nullable PixelSppBTDevice Device) {
        // The field is written before the dirty bit so the next executeBindings sees the new
        // device; notifyPropertyChanged(6) then informs property listeners and requestRebind
        // schedules the bind.
        this.mDevice = Device;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable PixelSppBaseScanViewModel ViewModel) {
        // Only bit 0x2 is set, and no binding block tests it; the view model is read only when a
        // click arrives, so setting it refreshes no text.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock, then works only on the copy; bits a setter
        // sets during this pass stay in mDirtyFlags for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String deviceName = null;
        String pairedStateText = null;
        PixelSppBTDevice device = mDevice;
        String deviceAlias = null;
        boolean deviceIsFavor = false;
        String deviceAddress = null;
        boolean deviceIsPaired = false;
        BluetoothDevice deviceOrigin = null;
        int deviceRssi = 0;
        String rssiDesc = null;
        int favorVisibility = 0;
        boolean androidUtilTextUtilsIsEmptyDeviceAlias = false;

        // Runs when the device changed or on a full rebind. With a null device every value keeps
        // its default: alias null, rssi 0, unpaired and not favourite. The item then shows "0
        // dBm", the unpaired text, a hidden favourite marker and no address.
        if ((dirtyFlags & 0x5L) != 0) {
                if (device != null) {
                    // read device.origin
                    deviceOrigin = device.getOrigin();
                    // read device.alias
                    deviceAlias = device.getAlias();
                    // read device.rssi
                    deviceRssi = device.getRssi();
                    // read device.isPaired
                    deviceIsPaired = device.isPaired();
                    // read device.isFavor
                    deviceIsFavor = device.isFavor();
                }
                // Bits 0x8 through 0x100 only record which branch each condition took in this
                // pass; of these, only 0x40 is tested again below.
                if((dirtyFlags & 0x5L) != 0) {
                    if(deviceIsPaired) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(deviceIsFavor) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // read BluetoothDevice.address
                deviceAddress = (deviceOrigin != null) ? deviceOrigin.getAddress() : null;

            // The address comes from the wrapped platform device, so a device without an origin
            // shows none. For example, an rssi of -67 becomes "-67 dBm".
            rssiDesc = deviceRssi + " dBm";
                // read android.text.TextUtils.isEmpty(deviceAlias)
                androidUtilTextUtilsIsEmptyDeviceAlias = TextUtils.isEmpty(deviceAlias);
            pairedStateText = pairedText.getResources().getString(deviceIsPaired ? R.string.paired : R.string.unpaired);

                // Uses GONE rather than INVISIBLE, so rows that are not favourites give up the
                // marker's space.
                favorVisibility = deviceIsFavor ? View.VISIBLE : View.GONE;
                // the device name is only needed when there is no alias
                if((dirtyFlags & 0x5L) != 0) {
                    // A null or empty alias sets 0x40, which makes the next block read the device
                    // name as the fallback.
                    if(androidUtilTextUtilsIsEmptyDeviceAlias) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
        }
        // The name is read only when it is needed. An alias of "Printer" leaves 0x40 clear and the
        // name unread, while an empty alias puts the name on the label instead.
        if ((dirtyFlags & 0x40L) != 0) {
                if (device != null) {
                    // read device.name
                    deviceName = device.getName();
                }
        }

        // Listeners are attached only on a full rebind; they read mDevice and mViewModel when the
        // click happens, so later variable changes need no new listener.
        if ((dirtyFlags & 0x4L) != 0) {
            this.favorButton.setOnClickListener(favorClickListener);
            this.connectButton.setOnClickListener(connectClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Swaps in the name read above; if the alias is empty and the device is null, the name
            // label is given null.
            if (androidUtilTextUtilsIsEmptyDeviceAlias) {
                deviceAlias = deviceName;
            }
            this.favorIcon.setVisibility(favorVisibility);
            this.favorText.setVisibility(favorVisibility);
            TextViewBindingAdapter.setText(this.nameText, deviceAlias);
            TextViewBindingAdapter.setText(this.addressText, deviceAddress);
            TextViewBindingAdapter.setText(this.rssiText, rssiDesc);
            TextViewBindingAdapter.setText(this.pairedText, pairedStateText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // Only the view model is required; the device is passed as it is, and may be null
                // if none was set.
                PixelSppBaseScanViewModel viewModel = mViewModel;
                PixelSppBTDevice device = mDevice;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.connect(device);
                }
                break;
            }
            case 1: {
                // Needs both a view model and a device. It passes the inverse of the current
                // favourite flag, so a favourite device is unmarked and any other device is
                // marked.
                PixelSppBaseScanViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;
                PixelSppBTDevice device = mDevice;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelJavaLangObjectNull = (device) != (null);
                    if (viewModelJavaLangObjectNull) {
                        boolean deviceIsFavor = false;
                        // read device.isFavor
                        deviceIsFavor = device.isFavor();

                        viewModel.setFavorDevice(device, !deviceIsFavor);
                    }
                }
                break;
            }
        }
    }
    // dirty flags: 0x1 device, 0x2 viewModel, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Holds the views of one connections-tab row and fills them from a PixelSppBTDevice. inflate goes
 * through DataBindingUtil. setDevice writes the label, the address of the wrapped origin device
 * and a connected or disconnected string in one pass, and keeps the device for later getDevice
 * calls.
 */
package tech.pd.btspp.databinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import tech.pd.btspp.R;
import tech.pd.btspp.entity.PixelSppBTDevice;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of active_device_item: one device of the connections tab (alias or name, address, state).
 */
public class ActiveDeviceItemBinding extends PixelSppDataBinding {
    public final View deviceView;
    public final View destroyButton;
    public final TextView statusView;
    public final TextView nameView;
    public final TextView addressView;
    @Nullable
    private PixelSppBTDevice mDevice;

    public ActiveDeviceItemBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        deviceView = view(R.id.deviceView);
        destroyButton = view(R.id.destroyButton);
        statusView = view(R.id.statusView);
        nameView = view(R.id.nameView);
        addressView = view(R.id.addressView);
    }

    public static ActiveDeviceItemBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.active_device_item, null, false);
    }

    /**
     * A null device is stored but the method returns before touching the views, so they keep
     * whatever the previous device wrote.
     */
    public void setDevice(@Nullable PixelSppBTDevice device) {
        mDevice = device;
        if (device == null) {
            return;
        }
        // An empty or null alias falls back to the name; e.g. alias "" and name "Sensor" shows
        // Sensor.
        nameView.setText(TextUtils.isEmpty(device.getAlias()) ? device.getName() : device.getAlias());
        addressView.setText(device.getOrigin().getAddress());
        // The status is read once here and changes on screen only when setDevice is called again.
        statusView.setText(device.isConnected() ? R.string.connected : R.string.disconnected);
    }

    @Nullable
    public PixelSppBTDevice getDevice() {
        return mDevice;
    }
}

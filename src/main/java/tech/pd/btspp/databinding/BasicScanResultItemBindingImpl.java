package tech.pd.btspp.databinding;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.wandersnail.widget.textview.RotatableTextView;

import tech.pd.btspp.ResourceIds;
import tech.pd.btspp.entity.PixelSppBTDevice;

/**
 * Basic 扫描结果中每个设备项的 DataBinding 类实现，将布局 basic_scan_result_item.xml 中的组件和 PixelSppBTDevice 数据绑定
 * <p>
 * DataBinding implementation class for each device item in the Basic scan results,
 * binding components and PixelSppBTDevice data in the layout basic_scan_result_item.xml
 */
public class BasicScanResultItemBindingImpl extends BasicScanResultItemBinding {

    // --------------------------------------------------
    // Included layouts
    // --------------------------------------------------
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Slots 7 to 11 come from these ids. Slots 0 to 6, the root and the six text and icon
        // views, are found through layout tags. The indices must match the casts in the
        // constructor.
        viewsWithIds.put(ResourceIds.Ids.layoutIcon, 7);
        viewsWithIds.put(ResourceIds.Ids.ivIconContainer, 8);
        viewsWithIds.put(ResourceIds.Ids.ivIcon, 9);
        viewsWithIds.put(ResourceIds.Ids.layoutInfo, 10);
        viewsWithIds.put(ResourceIds.Ids.btnConnect, 11);
    }

    // views

    @NonNull
    public final FrameLayout layoutRoot;
    @NonNull

    public final AppCompatImageView ivFavorite;
    @NonNull
    public final RotatableTextView tvFavorite;
    @NonNull
    public final AppCompatTextView tvName;
    @NonNull
    public final AppCompatTextView tvAddress;
    @NonNull
    public final AppCompatTextView tvRssi;
    @NonNull
    public final AppCompatTextView tvPairState;
    /**
     * All bits are set at the start, so a pending binding is reported before the first pass.
     */
    public long dirtyFlags = -1;

    /**
     * 构造方法，绑定 ViewDataBinding 并初始化布局标签
     * <p>
     * Constructor, binds ViewDataBinding and initializes layout tag
     *
     * @param bindingComponent DataBinding 组件 / DataBinding component
     * @param root             根视图 / Root view
     */
    public BasicScanResultItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array, slots 0 to 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12,
                includedLayouts, viewsWithIds));
    }

    public BasicScanResultItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (cn.wandersnail.widget.textview.RoundButton) bindings[11]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (android.widget.FrameLayout) bindings[7]
                , (LinearLayout) bindings[10]
        );
        this.layoutRoot = (FrameLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.ivFavorite = (AppCompatImageView) bindings[1];
        this.ivFavorite.setTag(null);
        this.tvFavorite = (RotatableTextView) bindings[2];
        this.tvFavorite.setTag(null);
        this.tvName = (AppCompatTextView) bindings[3];
        this.tvName.setTag(null);
        this.tvAddress = (AppCompatTextView) bindings[4];
        this.tvAddress.setTag(null);
        this.tvRssi = (AppCompatTextView) bindings[5];
        this.tvRssi.setTag(null);
        this.tvPairState = (AppCompatTextView) bindings[6];
        this.tvPairState.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 标记所有绑定为脏，触发重新绑定
     * <p>
     * Mark all bindings as dirty, triggering a re-bind
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag bits: 0x1 means the device was replaced and 0x2 means full invalidation. Every
            // check masks with 0x3.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * 判断是否存在待处理的绑定更新
     * <p>
     * Determine whether there are pending binding updates
     *
     * @return true 表示有待处理的更新 / true if there are pending updates
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据设置变量 ID 和值，设置 PixelSppBTDevice 数据
     * <p>
     * Set the variable based on the variable ID and value, setting the PixelSppBTDevice data
     *
     * @param variableId VARIABLE_ID（7）/ VARIABLE_ID（7）
     * @param variable   绑定的值 / The bound value
     * @return 是否成功设置 / Whether the setting was successful
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 7 is the variable id for device. Any other id returns false.
        if (7 == variableId) {
            setDevice((PixelSppBTDevice) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * 设置 PixelSppBTDevice 数据，触发相关属性通知
     * <p>
     * Set the PixelSppBTDevice data and trigger relevant property notifications
     *
     * @param Device PixelSppBTDevice 实例 / PixelSppBTDevice instance
     */
    @Override
    public void setDevice(@Nullable PixelSppBTDevice Device) {
        this.device = Device;
        synchronized (this) {
            // OR keeps a pending 0x2 from invalidateAll, so a full pass is not downgraded.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * 当字段变化时的回调，此处无字段监听，返回 false
     * <p>
     * Callback triggered when a field changes, with no field listeners here, returns false
     *
     * @param localFieldId 本地字段 ID / Local field ID
     * @param object       引发变化的对象 / The object that triggered the change
     * @param fieldId      字段 ID / Field ID
     * @return 是否成功处理 / Whether the processing was successful
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * 执行实际的 UI 绑定操作，绑定设备信息到 UI 组件
     * <p>
     * Execute the actual UI bindings, binding device information to UI components
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Takes a copy of the flags and clears them under the lock, so a setDevice call made
            // while binding starts another pass.
            this.dirtyFlags = 0;
        }
        PixelSppBTDevice device = this.device;
        boolean aliasEmpty = false;
        String displayName = null;
        String alias = null;
        String address = null;
        String rssiText = null;
        String pairState = null;
        int favorVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            BluetoothDevice origin = null;
            int rssi = 0;
            boolean paired = false;
            boolean favor = false;
            // For a null device, alias and name stay null so the name is empty, rssi is 0, paired
            // is false so the "unpaired" text shows, and favor is false so both favorite views are
            // GONE.
            if (device != null) {
                origin = device.getOrigin();
                alias = device.getAlias();
                rssi = device.getRssi();
                paired = device.isPaired();
                favor = device.isFavor();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Branch bits go only on the local copy. Of these, only 0x20 (alias empty) is read
                // again, to decide whether getName is called.
                dirtyFlags |= paired ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= favor ? 0x8L : 0x4L;
            }
            // The address is null when the device has no origin, which leaves the address text
            // empty.
            address = origin != null ? origin.getAddress() : null;
            aliasEmpty = TextUtils.isEmpty(alias);
            rssiText = rssi + " dBm";
            // The string is resolved through the row view's own resources, so it follows that
            // view's configuration.
            pairState = tvPairState.getResources().getString(paired ? ResourceIds.StringIds.paired : ResourceIds.StringIds.unpaired);
            favorVisibility = favor ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= aliasEmpty ? 0x20L : 0x10L;
            }
        }
        // 别名为空时才读取设备名称 / The device name is only read when the alias is empty
        String name = (dirtyFlags & 0x20L) != 0 && device != null ? device.getName() : null;
        if ((dirtyFlags & 0x3L) != 0) {
            // The alias wins whenever it is non-empty. For example, alias "" with name "HC-05"
            // shows "HC-05", and alias "Bench" shows "Bench".
            displayName = aliasEmpty ? name : alias;
        }
        // 目标 / targets
        if ((dirtyFlags & 0x3L) != 0) {
            // The favorite icon and its label share one visibility value, so both are shown or
            // hidden together.
            this.ivFavorite.setVisibility(favorVisibility);
            this.tvFavorite.setVisibility(favorVisibility);
            TextViewBindingAdapter.setText(this.tvName, displayName);
            TextViewBindingAdapter.setText(this.tvAddress, address);
            TextViewBindingAdapter.setText(this.tvRssi, rssiText);
            TextViewBindingAdapter.setText(this.tvPairState, pairState);
        }
    }
}

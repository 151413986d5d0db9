package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.textview.RoundButton;

import tech.pd.btspp.ResourceIds;
import tech.pd.btspp.entity.PixelSppBTDevice;

/**
 * Basic 扫描结果中每个设备项的 DataBinding 类，提供对布局内各个 View 组件和 PixelSppBTDevice 数据的访问入口
 * <p>
 * DataBinding class for each device item in the Basic scan results, providing access to all View components
 * and PixelSppBTDevice data in the layout
 */
public abstract class BasicScanResultItemBinding extends ViewDataBinding {
    /**
     * The five views with ids are final and assigned once by the constructor from bindings slots 7
     * to 11.
     */
    @NonNull
    public final RoundButton btnConnect;
    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final AppCompatImageView ivIconContainer;
    @NonNull
    public final FrameLayout layoutIcon;
    @NonNull
    public final LinearLayout layoutInfo;
    /**
     * Writing this public field directly skips setDevice, so the item is not re-bound. Use
     * setDevice.
     */
    @Bindable
    public PixelSppBTDevice device;

    /**
     * 构造方法：绑定布局中的组件引用，供 DataBinding 框架使用
     * <p>
     * Constructor: binds references to layout components for the DataBinding framework
     */
    public BasicScanResultItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      RoundButton btnConnect, AppCompatImageView ivIcon, AppCompatImageView ivIconContainer, FrameLayout layoutIcon, LinearLayout layoutInfo) {
        // The implementation passes 0 local fields, so nothing inside PixelSppBTDevice is observed. After
        // mutating a device, call setDevice again or invalidateAll to refresh the row.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConnect = btnConnect;
        this.ivIcon = ivIcon;
        this.ivIconContainer = ivIconContainer;
        this.layoutIcon = layoutIcon;
        this.layoutInfo = layoutInfo;
    }

    /**
     * 从视图层级中查找并绑定此布局（等同于 bind(view, getDefaultComponent())）
     * <p>
     * Find and bind this layout from view hierarchy (equivalent to bind(view, getDefaultComponent()))
     */
    public static BasicScanResultItemBinding bind(@NonNull View view) {
        // The view must be the root of basic_scan_result_item, because the deprecated overload
        // casts the result to this class.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate 此布局（等同于 inflate(inflater, root, attachToRoot, getDefaultComponent())）
     * <p>
     * Inflate this layout (equivalent to inflate(inflater, root, attachToRoot, getDefaultComponent()))
     */
    @NonNull
    public static BasicScanResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * 获取绑定的 PixelSppBTDevice 数据
     * <p>
     * Get the bound PixelSppBTDevice data
     *
     * @return PixelSppBTDevice 实例，可能为 null / PixelSppBTDevice instance, may be null
     */
    @Nullable
    public PixelSppBTDevice getDevice() {
        // Returns the field as is. Before setDevice is called it is null, and the row then shows
        // empty name and address fields.
        return device;
    }

    /**
     * 设置 PixelSppBTDevice 数据
     * <p>
     * Set the PixelSppBTDevice data
     *
     * @param device PixelSppBTDevice 实例 / PixelSppBTDevice instance，
     *               或 null 以清除绑定 / or null to clear the binding
     */
    public abstract void setDevice(@Nullable PixelSppBTDevice device);

    /**
     * 从视图树中查找并绑定此布局
     * <p>
     * Find and bind this layout from the view hierarchy
     *
     * @param view      根视图 / Root view
     * @param component DataBinding 组件 / DataBinding component
     * @return 绑定的 BasicScanResultItemBinding 实例 / Bound BasicScanResultItemBinding instance
     */
    @Deprecated
    public static BasicScanResultItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from basic_scan_result_item.
        return (BasicScanResultItemBinding) bind(component, view, ResourceIds.LayoutIds.basic_scan_result_item);
    }

    /**
     * Inflate 此布局并绑定组件
     * <p>
     * Inflate this layout and bind components
     *
     * @param inflater     LayoutInflater 实例 / LayoutInflater instance
     * @param root         父布局视图 / Parent layout view
     * @param attachToRoot 是否将结果附加到 root / Whether to attach the result to root
     * @param component    DataBinding 组件 / DataBinding component
     * @return 绑定的 BasicScanResultItemBinding 实例 / Bound BasicScanResultItemBinding instance
     */
    @Deprecated
    @NonNull
    public static BasicScanResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                     @Nullable Object component) {
        // When this is used as a list row, passing the parent with attachToRoot false keeps the
        // row's XML layout parameters and leaves adding the row to the adapter.
        return (BasicScanResultItemBinding) inflateInternal(inflater, ResourceIds.LayoutIds.basic_scan_result_item,
                root, attachToRoot, component);
    }

    /**
     * Inflate 此布局（不附加到父容器）
     * <p>
     * Inflate this layout (without attaching to a parent container)
     *
     * @param inflater LayoutInflater 实例 / LayoutInflater instance
     * @return 绑定的 BasicScanResultItemBinding 实例 / Bound BasicScanResultItemBinding instance
     */
    @NonNull
    public static BasicScanResultItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * 从布局中 Inflate 并绑定此布局
     * <p>
     * Inflate and bind this layout from the layout
     *
     * @param inflater  LayoutInflater 实例 / LayoutInflater instance
     * @param component DataBinding 组件 / DataBinding component
     * @return 绑定的 BasicScanResultItemBinding 实例 / Bound BasicScanResultItemBinding instance
     */
    @Deprecated
    @NonNull
    public static BasicScanResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated with no parent, so the row's layout_* attributes are not resolved against a
        // container.
        return (BasicScanResultItemBinding) inflateInternal(inflater, ResourceIds.LayoutIds.basic_scan_result_item,
                null, false, component);
    }
}

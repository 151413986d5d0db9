package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.listview.PullRefreshLayout;

import tech.pd.btspp.ResourceIds;
import tech.pd.btspp.ui.basic.BasicScanDevViewModel;

/**
 * Basic 扫描设备页面根视图的 DataBinding 类，提供对布局内各个 View 组件和 ViewModel 的访问入口
 * <p>
 * DataBinding class for the root view of the Basic scan device page,
 * providing access to all View components and ViewModel in the layout
 */
public abstract class BasicScanDevActivityBinding extends ViewDataBinding {
    /**
     * The five view fields are final and assigned once by the constructor, so they always point at
     * the views of one inflated layout instance.
     */
    @NonNull
    public final LinearLayout layoutEmpty;
    @NonNull
    public final ListView listView;//设备列表 / Device list view

    @NonNull
    public final PullRefreshLayout refreshLayout;//下拉刷新容器 / Pull-to-refresh layout
    @NonNull
    public final Toolbar toolbar;//顶部工具栏 / Top toolbar
    @NonNull
    public final AppCompatTextView reqPermissionView; //请求权限提示文本 / "Request permission" prompt text
    /**
     * Assigning this public field directly skips the subclass's setViewModel, so no dirty bit is
     * set, no property change is sent and the views are not re-bound. Always go through
     * setViewModel.
     */
    @Bindable
    public BasicScanDevViewModel viewModel;//绑定的 ViewModel / Bound ViewModel

    /**
     * 构造方法：绑定布局中的组件引用，供 DataBinding 框架使用
     * <p>
     * Constructor: binds references to layout components for the DataBinding framework
     */
    public BasicScanDevActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       LinearLayout layoutEmpty, ListView listView, PullRefreshLayout refreshLayout,
                                       Toolbar toolbar, AppCompatTextView reqPermissionView) {
        // _localFieldCount sets how many observable slots the base class reserves. The
        // implementation passes 1, for the showMissPermission LiveData in slot 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutEmpty = layoutEmpty;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
        this.reqPermissionView = reqPermissionView;
    }

    /**
     * 从视图层级中查找并绑定此布局（等同于 bind(view, getDefaultComponent())）
     * <p>
     * Find and bind this layout from view hierarchy (equivalent to bind(view, getDefaultComponent()))
     */
    public static BasicScanDevActivityBinding bind(@NonNull View view) {
        // The view must be the root of basic_scan_dev_activity. The deprecated overload casts the
        // result to this class.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate 此布局（等同于 inflate(inflater, root, attachToRoot, getDefaultComponent())）
     * <p>
     * Inflate this layout (equivalent to inflate(inflater, root, attachToRoot, getDefaultComponent()))
     */
    @NonNull
    public static BasicScanDevActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                      boolean attachToRoot) {
        // A short form of the four-argument overload that supplies the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * 获取绑定的 ViewModel
     * <p>
     * Get the bound ViewModel
     *
     * @return BasicScanDevViewModel 实例，可能为 null / BasicScanDevViewModel instance, may be null
     */
    @Nullable
    public BasicScanDevViewModel getViewModel() {
        // Returns the field as is. It stays null until setViewModel is called, and the views then
        // treat the permission hint as hidden.
        return viewModel;
    }

    /**
     * 设置 ViewModel
     * <p>
     * Set the ViewModel
     *
     * @param viewModel BasicScanDevViewModel 实例 / BasicScanDevViewModel instance，
     *                  或 null 以清除绑定 / or null to clear the binding
     */
    public abstract void setViewModel(@Nullable BasicScanDevViewModel viewModel);

    /**
     * 从视图树中查找并绑定此布局
     * <p>
     * Find and bind this layout from the view hierarchy
     *
     * @param view      根视图 / Root view
     * @param component DataBinding 组件 / DataBinding component
     * @return 绑定的 BasicScanDevActivityBinding 实例 / Bound BasicScanDevActivityBinding instance
     */
    @Deprecated
    public static BasicScanDevActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from basic_scan_dev_activity. A view from
        // any other layout gives a binding of another class here.
        return (BasicScanDevActivityBinding) bind(component, view, ResourceIds.LayoutIds.basic_scan_dev_activity);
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
     * @return 绑定的 BasicScanDevActivityBinding 实例 / Bound BasicScanDevActivityBinding instance
     */
    @Deprecated
    @NonNull
    public static BasicScanDevActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                      @Nullable Object component) {
        // When attachToRoot is false, root is used only to resolve the layout parameters of the
        // inflated root view.
        return (BasicScanDevActivityBinding) inflateInternal(inflater, ResourceIds.LayoutIds.basic_scan_dev_activity,
                root, attachToRoot, component);
    }

    /**
     * Inflate 此布局（不附加到父容器）
     * <p>
     * Inflate this layout (without attaching to a parent container)
     *
     * @param inflater LayoutInflater 实例 / LayoutInflater instance
     * @return 绑定的 BasicScanDevActivityBinding 实例 / Bound BasicScanDevActivityBinding instance
     */
    @NonNull
    public static BasicScanDevActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the layout_* attributes of the XML root are not resolved against
        // a container until the caller adds the view somewhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * 从布局中 Inflate 并绑定此布局
     * <p>
     * Inflate and bind this layout from the layout
     *
     * @param inflater  LayoutInflater 实例 / LayoutInflater instance
     * @param component DataBinding 组件 / DataBinding component
     * @return 绑定的 BasicScanDevActivityBinding 实例 / Bound BasicScanDevActivityBinding instance
     */
    @Deprecated
    @NonNull
    public static BasicScanDevActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The view is inflated with no parent and not attached. The caller is responsible for
        // adding it to a hierarchy, for example with setContentView.
        return (BasicScanDevActivityBinding) inflateInternal(inflater, ResourceIds.LayoutIds.basic_scan_dev_activity,
                null, false, component);
    }
}

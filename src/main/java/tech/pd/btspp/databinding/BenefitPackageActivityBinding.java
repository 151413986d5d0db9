package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import tech.pd.btspp.ResourceIds;
import tech.pd.btspp.ui.standard.mine.BenefitPackageViewModel;

/**
 * 奖励包页面根视图的 DataBinding 类，提供对布局内各个 View 组件和 ViewModel 的访问入口
 * <p>
 * DataBinding class for the root view of the benefit package page,
 * providing access to all View components and ViewModel in the layout
 */
public abstract class BenefitPackageActivityBinding extends ViewDataBinding {
    /**
     * The four views are final and assigned once by the constructor from the inflated
     * benefit_package_activity layout.
     */
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final AppCompatImageView ivNoRecord;

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Writing this public field directly skips the subclass's setViewModel. Use the setter so the
     * change reaches the views.
     */
    @Bindable
    public BenefitPackageViewModel viewModel;

    /**
     * 构造方法：绑定布局中的组件引用，供 DataBinding 框架使用
     * <p>
     * Constructor: binds references to layout components for the DataBinding framework
     */
    public BenefitPackageActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         AppBarLayout appBar, AppCompatImageView ivNoRecord, RecyclerView recyclerView, Toolbar toolbar) {
        // _localFieldCount sets how many observable slots the base class reserves for this layout.
        // The value is chosen by the subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.ivNoRecord = ivNoRecord;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    /**
     * 从视图层级中查找并绑定此布局（等同于 bind(view, getDefaultComponent())）
     * <p>
     * Find and bind this layout from view hierarchy (equivalent to bind(view, getDefaultComponent()))
     */
    public static BenefitPackageActivityBinding bind(@NonNull View view) {
        // The view must be the root of benefit_package_activity, because the deprecated overload
        // casts the result to this class.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate 此布局（等同于 inflate(inflater, root, attachToRoot, getDefaultComponent())）
     * <p>
     * Inflate this layout (equivalent to inflate(inflater, root, attachToRoot, getDefaultComponent()))
     */
    @NonNull
    public static BenefitPackageActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * 获取绑定的 ViewModel
     * <p>
     * Get the bound ViewModel
     *
     * @return BenefitPackageViewModel 实例，可能为 null / BenefitPackageViewModel instance, may be null
     */
    @Nullable
    public BenefitPackageViewModel getViewModel() {
        // Returns the field as is, and it is null until setViewModel is called.
        return viewModel;
    }

    /**
     * 设置 ViewModel
     * <p>
     * Set the ViewModel
     *
     * @param viewModel BenefitPackageViewModel 实例 / BenefitPackageViewModel instance，
     *                  或 null 以清除绑定 / or null to clear the binding
     */
    public abstract void setViewModel(@Nullable BenefitPackageViewModel viewModel);

    /**
     * 从视图树中查找并绑定此布局
     * <p>
     * Find and bind this layout from the view hierarchy
     *
     * @param view      根视图 / Root view
     * @param component DataBinding 组件 / DataBinding component
     * @return 绑定的 BenefitPackageActivityBinding 实例 / Bound BenefitPackageActivityBinding instance
     */
    @Deprecated
    public static BenefitPackageActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from benefit_package_activity.
        return (BenefitPackageActivityBinding) bind(component, view, ResourceIds.LayoutIds.benefit_package_activity);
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
     * @return 绑定的 BenefitPackageActivityBinding 实例 / Bound BenefitPackageActivityBinding instance
     */
    @Deprecated
    @NonNull
    public static BenefitPackageActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                        @Nullable Object component) {
        // When attachToRoot is false, root is used only to resolve the layout parameters of the
        // inflated root view.
        return (BenefitPackageActivityBinding) inflateInternal(inflater, ResourceIds.LayoutIds.benefit_package_activity,
                root, attachToRoot, component);
    }

    /**
     * Inflate 此布局（不附加到父容器）
     * <p>
     * Inflate this layout (without attaching to a parent container)
     *
     * @param inflater LayoutInflater 实例 / LayoutInflater instance
     * @return 绑定的 BenefitPackageActivityBinding 实例 / Bound BenefitPackageActivityBinding instance
     */
    @NonNull
    public static BenefitPackageActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the layout_* attributes of the XML root are not resolved until
        // the view is added to a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * 从布局中 Inflate 并绑定此布局
     * <p>
     * Inflate and bind this layout from the layout
     *
     * @param inflater  LayoutInflater 实例 / LayoutInflater instance
     * @param component DataBinding 组件 / DataBinding component
     * @return 绑定的 BenefitPackageActivityBinding 实例 / Bound BenefitPackageActivityBinding instance
     */
    @Deprecated
    @NonNull
    public static BenefitPackageActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated with no parent and not attached. The caller must place the returned root in a
        // hierarchy.
        return (BenefitPackageActivityBinding) inflateInternal(inflater, ResourceIds.LayoutIds.benefit_package_activity,
                null, false, component);
    }
}

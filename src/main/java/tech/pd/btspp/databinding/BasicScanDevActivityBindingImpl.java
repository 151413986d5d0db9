package tech.pd.btspp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import tech.pd.btspp.ResourceIds;
import tech.pd.btspp.ui.basic.BasicScanDevViewModel;

/**
 * Basic 扫描设备页面根视图的 DataBinding 类实现，将布局 basic_scan_dev_activity.xml 中的组件和 ViewModel 绑定
 * <p>
 * DataBinding implementation class for the root view of the Basic scan device page,
 * binding components and ViewModel in the layout basic_scan_dev_activity.xml
 */
public class BasicScanDevActivityBindingImpl extends BasicScanDevActivityBinding {

    // --------------------------------------------------
    // Included layouts
    // --------------------------------------------------
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // This layout has no include tags, so no included-layout table is needed.
        includedLayouts = null;
        // Maps view ids to slots in the bindings array. Slots 0 and 1, the root and
        // layoutMissPermission, are located through their layout tags instead of ids. Slots 2 to 6
        // come from this table and must match the casts in the constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ResourceIds.Ids.toolbar, 2);
        viewsWithIds.put(ResourceIds.Ids.refreshLayout, 3);
        viewsWithIds.put(ResourceIds.Ids.lv, 4);
        viewsWithIds.put(ResourceIds.Ids.layoutEmpty, 5);
        viewsWithIds.put(ResourceIds.Ids.tvReqPermission, 6);
    }

    // views

    @NonNull
    public final LinearLayout layoutRoot;
    @NonNull
    public final RelativeLayout layoutMissPermission;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor
     * calls invalidateAll.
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
    public BasicScanDevActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, slots 0 to 6. It must grow whenever a slot is added
        // to viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                includedLayouts, viewsWithIds));
    }

    public BasicScanDevActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, which executeBindings registers for
        // viewModel.getShowMissPermission().
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[5]
                , (android.widget.ListView) bindings[4]
                , (cn.wandersnail.widget.listview.PullRefreshLayout) bindings[3]
                , (androidx.appcompat.widget.Toolbar) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        );
        this.layoutRoot = (LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find this view, so the view's tag is
        // free afterwards.
        this.layoutRoot.setTag(null);
        this.layoutMissPermission = (RelativeLayout) bindings[1];
        this.layoutMissPermission.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills in the views even if no
        // ViewModel is ever set.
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
            // Flag bits: 0x1 means the LiveData changed, 0x2 means the ViewModel was replaced, 0x4
            // means full invalidation. Plain assignment is enough because every check masks with
            // 0x7.
            dirtyFlags = 0x4L;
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
            // Reads under the same lock the setters use to write, so a bit set on another thread
            // is seen here.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据设置变量 ID 和值，设置 ViewModel
     * <p>
     * Set the variable based on the variable ID and value, setting the ViewModel
     *
     * @param variableId VARIABLE_ID（14）/ VARIABLE_ID（14）
     * @param variable   绑定的值 / The bound value
     * @return 是否成功设置 / Whether the setting was successful
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 14 is the variable id for viewModel. Any other id returns false, which tells the caller
        // this layout has no such variable.
        if (14 == variableId) {
            setViewModel((BasicScanDevViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * 设置 ViewModel 值，并触发相关变量通知
     * <p>
     * Set the ViewModel value and trigger relevant variable notifications
     *
     * @param ViewModel BasicScanDevViewModel 实例 / BasicScanDevViewModel instance
     */
    @Override
    public void setViewModel(@Nullable BasicScanDevViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // OR-ing the bit keeps a pending 0x1 or 0x4, so an earlier change is not lost before
            // the next pass.
            dirtyFlags |= 0x2L;
        }
        // Sends the change to any observers of this binding under the viewModel id, 14, before the
        // re-bind is scheduled.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * 当字段变化时的回调，本地字段 0 为 ViewModel 的 showMissPermission
     * <p>
     * Callback triggered when a field changes; local field 0 is the ViewModel's showMissPermission
     *
     * @param localFieldId 本地字段 ID / Local field ID
     * @param object       引发变化的 LiveData 对象 / The LiveData object that triggered the change
     * @param fieldId      实际字段 ID / Actual field ID
     * @return 是否成功处理 / Whether the processing was successful
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The unchecked cast holds because slot 0 is only ever registered with the Boolean
                // LiveData from getShowMissPermission.
                return onShowMissPermissionChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * 处理 ViewModel 中 showMissPermission LiveData 更新，仅响应字段 ID 0（全部）
     * <p>
     * Handle ViewModel's showMissPermission LiveData update, only for field ID 0 (all)
     *
     * @param ViewModelShowMissPermission ViewModel 的 showMissPermission LiveData / ViewModel's showMissPermission LiveData
     * @param fieldId                     字段 ID / Field ID
     * @return 是否成功处理 / Whether the processing was successful
     */
    public final boolean onShowMissPermissionChanged(MutableLiveData<Boolean> ViewModelShowMissPermission, int fieldId) {
        // Only fieldId 0 (the whole value) marks the binding dirty. Any other id returns false and
        // does not trigger a re-bind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 执行实际的 UI 绑定操作：根据 showMissPermission 显示或隐藏缺少权限的提示
     * <p>
     * Execute the actual UI bindings: show or hide the missing-permission hint according to showMissPermission
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a copy of the flags and clears them under the lock. A change that arrives
            // while binding sets fresh bits and leads to another pass instead of being erased.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelShowMissPermissionGetValue = false;
        BasicScanDevViewModel viewModel = this.viewModel;
        LiveData<Boolean> viewModelShowMissPermission = null;

        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                viewModelShowMissPermission = viewModel.getShowMissPermission();
            }
            // Runs even when the ViewModel is null, so an observer on a replaced ViewModel's
            // LiveData is dropped, or moved to the new one.
            updateLiveDataRegistration(0, viewModelShowMissPermission);

            if (viewModelShowMissPermission != null) {
                // safeUnbox turns a null value into false, so the hint stays hidden until the
                // LiveData holds true.
                viewModelShowMissPermissionGetValue = ViewDataBinding.safeUnbox(viewModelShowMissPermission.getValue());
            }


            if ((dirtyFlags & 0x7L) != 0) {
                // These branch bits change only the local copy and are not read after this point.
                dirtyFlags |= viewModelShowMissPermissionGetValue ? 0x10L : 0x8L;
            }
        }
        // 目标 / targets
        if ((dirtyFlags & 0x7L) != 0) {
            // A null ViewModel, a null LiveData and a false value all lead to GONE. Only true
            // shows the missing-permission layout.
            this.layoutMissPermission.setVisibility(viewModelShowMissPermissionGetValue ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
}

/*
 * Lets androidx data binding find this module's binding classes: a static table built at class
 * load maps each layout's root tag text to its layout id, and each layout id to a factory that
 * builds the binding from a view. getDataBinder picks the factory by layout id, then checks that
 * the view's tag names that same layout before calling it, and getLayoutId runs the table from tag
 * to id. BR ids are named through BR.name, and the base adapters mapper is returned as the
 * dependency.
 */
package tech.pd.btspp;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiFunction;

import tech.pd.btspp.databinding.*;

/**
 * Maps this module's data-binding layouts to their binding classes. Each layout's root carries the
 * tag "layout/NAME_0"; add a line to the table for each layout with a binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keyed by exact tag text, so "layout/cus_key_item_0" maps to R.layout.cus_key_item. Java runs
     * static initializers in source order, so both maps must be declared above the static block or
     * add would meet null fields.
     */
    private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();
    /**
     * Keyed by layout id without boxing; each value is a constructor reference taking the
     * component and the root view.
     */
    private static final SparseArray<BiFunction<DataBindingComponent, View, ViewDataBinding>> FACTORIES = new SparseArray<>();

    static {
        // The name must equal the layout file name, because the tag checked later is "layout/" +
        // name + "_0"; a layout left out of this list gets null from getDataBinder.
        add("pixel_spp_splash_activity", R.layout.pixel_spp_splash_activity, PixelSppSplashActivityBinding::new);
        add("pixel_spp_mine_fragment", R.layout.pixel_spp_mine_fragment, PixelSppMineFragmentBinding::new);
        add("pixel_spp_settings_activity", R.layout.pixel_spp_settings_activity, PixelSppSettingsActivityBindingImpl::new);
        add("pixel_spp_web_view_activity", R.layout.pixel_spp_web_view_activity, PixelSppWebViewActivityBinding::new);
        add("pixel_spp_realtime_logs_full_screen_activity", R.layout.pixel_spp_realtime_logs_full_screen_activity, PixelSppRealtimeLogsFullScreenActivityBinding::new);
        add("pixel_spp_standard_device_activity", R.layout.pixel_spp_standard_device_activity, PixelSppStandardDeviceActivityBindingImpl::new);
        add("pixel_spp_history_activity", R.layout.pixel_spp_history_activity, PixelSppHistoryActivityBindingImpl::new);
        add("pixel_spp_write_history_item", R.layout.pixel_spp_write_history_item, PixelSppWriteHistoryItemBindingImpl::new);
        add("cus_key_item", R.layout.cus_key_item, CusKeyItemBindingImpl::new);
        add("basic_device_activity", R.layout.basic_device_activity, BasicDeviceActivityBindingImpl::new);
        add("basic_scan_dev_activity", R.layout.basic_scan_dev_activity, BasicScanDevActivityBindingImpl::new);
        add("basic_scan_result_item", R.layout.basic_scan_result_item, BasicScanResultItemBindingImpl::new);
        add("pixel_spp_main_activity", R.layout.pixel_spp_main_activity, PixelSppMainActivityBinding::new);
        add("pixel_spp_scan_fragment", R.layout.pixel_spp_scan_fragment, PixelSppScanFragmentBinding::new);
        add("pixel_spp_active_connection_fragment", R.layout.pixel_spp_active_connection_fragment, PixelSppActiveConnectionFragmentBinding::new);
        add("active_device_item", R.layout.active_device_item, ActiveDeviceItemBinding::new);
        add("pixel_spp_scan_result_item", R.layout.pixel_spp_scan_result_item, PixelSppScanResultItemBindingImpl::new);
        add("pixel_spp_scan_filter_dialog", R.layout.pixel_spp_scan_filter_dialog, PixelSppScanFilterDialogBindingImpl::new);
        add("pixel_spp_recommend_app_dialog", R.layout.pixel_spp_recommend_app_dialog, PixelSppRecommendAppDialogBinding::new);
        add("pixel_spp_recommend_app_item", R.layout.pixel_spp_recommend_app_item, PixelSppRecommendAppItemBinding::new);
        add("pixel_spp_scan_qrcode_activity", R.layout.pixel_spp_scan_qrcode_activity, PixelSppScanQrcodeActivityBinding::new);
        add("pixel_spp_log_mgr_activity", R.layout.pixel_spp_log_mgr_activity, PixelSppLogMgrActivityBinding::new);
        add("pixel_spp_log_date_item", R.layout.pixel_spp_log_date_item, PixelSppLogDateItemBinding::new);
        add("pixel_spp_daily_log_activity", R.layout.pixel_spp_daily_log_activity, PixelSppDailyLogActivityBinding::new);
        add("pixel_spp_fast_send_activity", R.layout.pixel_spp_fast_send_activity, PixelSppFastSendActivityBinding::new);
        add("pixel_spp_fast_send_item", R.layout.pixel_spp_fast_send_item, PixelSppFastSendItemBinding::new);
        add("pixel_spp_multi_fast_send_activity", R.layout.pixel_spp_multi_fast_send_activity, PixelSppMultiFastSendActivityBinding::new);
        add("menu_popup_item", R.layout.menu_popup_item, MenuPopupItemBindingImpl::new);
        add("pixel_spp_pic_ad_dialog", R.layout.pixel_spp_pic_ad_dialog, PixelSppPicAdDialogBindingImpl::new);
        add("pixel_spp_bt_server_activity", R.layout.pixel_spp_bt_server_activity, PixelSppBtServerActivityBinding::new);
        add("pixel_spp_server_mode_settings_dialog", R.layout.pixel_spp_server_mode_settings_dialog, PixelSppServerModeSettingsDialogBindingImpl::new);
        add("pixel_spp_transfer_file_activity", R.layout.pixel_spp_transfer_file_activity, PixelSppTransferFileActivityBinding::new);
    }

    /**
     * A repeated name replaces its tag entry and a repeated layout id replaces its factory, so the
     * later call wins in each map.
     */
    private static void add(String name, int layoutId, BiFunction<DataBindingComponent, View, ViewDataBinding> factory) {
        LAYOUT_IDS.put("layout/" + name + "_0", layoutId);
        FACTORIES.put(layoutId, factory);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layout id returns null before the view's tag is read.
        BiFunction<DataBindingComponent, View, ViewDataBinding> factory = FACTORIES.get(layoutId);
        if (factory == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // A tag that is not a listed String just misses. The Integer is unboxed for the != test,
        // so values are compared: tag "layout/cus_key_item_0" with R.layout.cus_key_item passes,
        // but the same tag with R.layout.basic_scan_result_item throws.
        Integer tagged = LAYOUT_IDS.get(tag);
        if (tagged == null || tagged != layoutId) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        return factory.apply(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Always null, so no binding is built here from several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both give 0, which Android never assigns as a resource id.
        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Null for any id that BR.name does not list, such as 1.
        return BR.name(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 fits the single mapper added below.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}

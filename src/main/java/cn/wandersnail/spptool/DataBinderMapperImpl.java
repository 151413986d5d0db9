/*
 * Maps Android layout resource ids and view tags to data binding classes for 23 layouts of the
 * app. getDataBinder first translates a layout id through INTERNAL_LAYOUT_ID_LOOKUP into a local
 * number from 1 to 23. That number selects a switch case, which checks the root view's tag against
 * the one string that layout carries and builds the matching binding. getLayoutId runs the other
 * way, from such a tag string back to the layout id, through InnerLayoutIdLookup, and
 * convertBrIdToString turns a small numeric variable id into its name through InnerBrLookup. All
 * tables are static and filled once in static initializers, after which lookups only read them.
 */
package cn.wandersnail.spptool;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.spptool.databinding.ActiveDeviceItemBindingImpl;
import cn.wandersnail.spptool.databinding.BtServerActivityBindingImpl;
import cn.wandersnail.spptool.databinding.DailyLogActivityBindingImpl;
import cn.wandersnail.spptool.databinding.FastSendActivityBindingImpl;
import cn.wandersnail.spptool.databinding.FastSendItemBindingImpl;
import cn.wandersnail.spptool.databinding.FavoritesActivityBindingImpl;
import cn.wandersnail.spptool.databinding.FeedbackActivityBindingImpl;
import cn.wandersnail.spptool.databinding.HistoryActivityBindingImpl;
import cn.wandersnail.spptool.databinding.LiteDeviceActivityBindingImpl;
import cn.wandersnail.spptool.databinding.LogDateItemBindingImpl;
import cn.wandersnail.spptool.databinding.LogMgrActivityBindingImpl;
import cn.wandersnail.spptool.databinding.MainActivityBindingImpl;
import cn.wandersnail.spptool.databinding.MultiFastSendActivityBindingImpl;
import cn.wandersnail.spptool.databinding.ScanAcitivtyBindingImpl;
import cn.wandersnail.spptool.databinding.ScanFilterDialogBindingImpl;
import cn.wandersnail.spptool.databinding.ScanResultItemBindingImpl;
import cn.wandersnail.spptool.databinding.ServerModeSettingsDialogBindingImpl;
import cn.wandersnail.spptool.databinding.StandardDeviceActivityBindingImpl;
import cn.wandersnail.spptool.databinding.StandardSlideMenuFragmentBindingImpl;
import cn.wandersnail.spptool.databinding.TransferFileActivityBindingImpl;
import cn.wandersnail.spptool.databinding.VipActiveActivityBindingImpl;
import cn.wandersnail.spptool.databinding.VipGoodsItemBindingImpl;
import cn.wandersnail.spptool.databinding.WriteHistoryItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import top.valvanix.spptool.R;

/**
 * Adding a layout needs four matching edits: a new LAYOUT_ constant, its entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder and its tag in InnerLayoutIdLookup.
 * Missing any one makes getDataBinder return null for that layout or getLayoutId return 0 for its
 * tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run densely from 1 to 23 and 0 is never used, because SparseIntArray.get returns 0
   * for a missing key and getDataBinder treats 0 as not one of these layouts.
   */
  private static final int LAYOUT_ACTIVEDEVICEITEM = 1;

  private static final int LAYOUT_BTSERVERACTIVITY = 2;

  private static final int LAYOUT_DAILYLOGACTIVITY = 3;

  private static final int LAYOUT_FASTSENDACTIVITY = 4;

  private static final int LAYOUT_FASTSENDITEM = 5;

  private static final int LAYOUT_FAVORITESACTIVITY = 6;

  private static final int LAYOUT_FEEDBACKACTIVITY = 7;

  private static final int LAYOUT_HISTORYACTIVITY = 8;

  private static final int LAYOUT_LITEDEVICEACTIVITY = 9;

  private static final int LAYOUT_LOGDATEITEM = 10;

  private static final int LAYOUT_LOGMGRACTIVITY = 11;

  private static final int LAYOUT_MAINACTIVITY = 12;

  private static final int LAYOUT_MULTIFASTSENDACTIVITY = 13;

  private static final int LAYOUT_SCANACITIVTY = 14;

  private static final int LAYOUT_SCANFILTERDIALOG = 15;

  private static final int LAYOUT_SCANRESULTITEM = 16;

  private static final int LAYOUT_SERVERMODESETTINGSDIALOG = 17;

  private static final int LAYOUT_STANDARDDEVICEACTIVITY = 18;

  private static final int LAYOUT_STANDARDSLIDEMENUFRAGMENT = 19;

  private static final int LAYOUT_TRANSFERFILEACTIVITY = 20;

  private static final int LAYOUT_VIPACTIVEACTIVITY = 21;

  private static final int LAYOUT_VIPGOODSITEM = 22;

  private static final int LAYOUT_WRITEHISTORYITEM = 23;

  /**
   * Keyed by R.layout resource id and valued by the local LAYOUT_ constants, with its initial
   * capacity set to the 23 entries it receives.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.active_device_item, LAYOUT_ACTIVEDEVICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bt_server_activity, LAYOUT_BTSERVERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_log_activity, LAYOUT_DAILYLOGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fast_send_activity, LAYOUT_FASTSENDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fast_send_item, LAYOUT_FASTSENDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.favorites_activity, LAYOUT_FAVORITESACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_activity, LAYOUT_FEEDBACKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_activity, LAYOUT_HISTORYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lite_device_activity, LAYOUT_LITEDEVICEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.log_date_item, LAYOUT_LOGDATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.log_mgr_activity, LAYOUT_LOGMGRACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity, LAYOUT_MAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_fast_send_activity, LAYOUT_MULTIFASTSENDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_acitivty, LAYOUT_SCANACITIVTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_filter_dialog, LAYOUT_SCANFILTERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_result_item, LAYOUT_SCANRESULTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.server_mode_settings_dialog, LAYOUT_SERVERMODESETTINGSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.standard_device_activity, LAYOUT_STANDARDDEVICEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.standard_slide_menu_fragment, LAYOUT_STANDARDSLIDEMENUFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transfer_file_activity, LAYOUT_TRANSFERFILEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_active_activity, LAYOUT_VIPACTIVEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_goods_item, LAYOUT_VIPGOODSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.write_history_item, LAYOUT_WRITEHISTORYITEM);
  }

  /**
   * Returns null when layoutId is not one of the 23 layouts; for a known layout it either returns
   * a new binding over view or throws. Example: R.layout.main_activity looks up to 12, the tag
   * must then equal "layout/main_activity_0", and a MainActivityBindingImpl is built from
   * component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the id was absent from the table, and the tag is only demanded after this check,
    // so views from unrelated layouts never reach the missing-tag exception.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout's root must carry its layout tag; a null tag is reported with a plain
      // RuntimeException rather than the per-layout IllegalArgumentException used for a wrong tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch: the table holds exactly the values 1 to 23 and each has a case
      // here, so every positive localizedLayoutId ends in a return or a throw inside the switch.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVEDEVICEITEM: {
          // equals is called on the literal, so a tag that is not a String simply fails the match
          // and reaches the throw, whose message appends the tag's string form.
          if ("layout/active_device_item_0".equals(tag)) {
            return new ActiveDeviceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for active_device_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BTSERVERACTIVITY: {
          if ("layout/bt_server_activity_0".equals(tag)) {
            return new BtServerActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bt_server_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYLOGACTIVITY: {
          if ("layout/daily_log_activity_0".equals(tag)) {
            return new DailyLogActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_log_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FASTSENDACTIVITY: {
          if ("layout/fast_send_activity_0".equals(tag)) {
            return new FastSendActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fast_send_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FASTSENDITEM: {
          if ("layout/fast_send_item_0".equals(tag)) {
            return new FastSendItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fast_send_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FAVORITESACTIVITY: {
          if ("layout/favorites_activity_0".equals(tag)) {
            return new FavoritesActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for favorites_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDBACKACTIVITY: {
          if ("layout/feedback_activity_0".equals(tag)) {
            return new FeedbackActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feedback_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_HISTORYACTIVITY: {
          if ("layout/history_activity_0".equals(tag)) {
            return new HistoryActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for history_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LITEDEVICEACTIVITY: {
          if ("layout/lite_device_activity_0".equals(tag)) {
            return new LiteDeviceActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lite_device_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGDATEITEM: {
          if ("layout/log_date_item_0".equals(tag)) {
            return new LogDateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for log_date_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGMGRACTIVITY: {
          if ("layout/log_mgr_activity_0".equals(tag)) {
            return new LogMgrActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for log_mgr_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITY: {
          if ("layout/main_activity_0".equals(tag)) {
            return new MainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTIFASTSENDACTIVITY: {
          if ("layout/multi_fast_send_activity_0".equals(tag)) {
            return new MultiFastSendActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for multi_fast_send_activity is invalid. Received: " + tag);
        }
        // The spelling scan_acitivty appears the same way in the resource id, the tag and the
        // binding class name, and all three must keep matching for this case to succeed.
        case  LAYOUT_SCANACITIVTY: {
          if ("layout/scan_acitivty_0".equals(tag)) {
            return new ScanAcitivtyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_acitivty is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANFILTERDIALOG: {
          if ("layout/scan_filter_dialog_0".equals(tag)) {
            return new ScanFilterDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_filter_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANRESULTITEM: {
          if ("layout/scan_result_item_0".equals(tag)) {
            return new ScanResultItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_result_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVERMODESETTINGSDIALOG: {
          if ("layout/server_mode_settings_dialog_0".equals(tag)) {
            return new ServerModeSettingsDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for server_mode_settings_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_STANDARDDEVICEACTIVITY: {
          if ("layout/standard_device_activity_0".equals(tag)) {
            return new StandardDeviceActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for standard_device_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_STANDARDSLIDEMENUFRAGMENT: {
          if ("layout/standard_slide_menu_fragment_0".equals(tag)) {
            return new StandardSlideMenuFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for standard_slide_menu_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSFERFILEACTIVITY: {
          if ("layout/transfer_file_activity_0".equals(tag)) {
            return new TransferFileActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for transfer_file_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_VIPACTIVEACTIVITY: {
          if ("layout/vip_active_activity_0".equals(tag)) {
            return new VipActiveActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vip_active_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_VIPGOODSITEM: {
          if ("layout/vip_goods_item_0".equals(tag)) {
            return new VipGoodsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vip_goods_item is invalid. Received: " + tag);
        }
        // Last case; a layout added after it needs its own case here, or its positive local id
        // would fall out of the switch to the null return.
        case  LAYOUT_WRITEHISTORYITEM: {
          if ("layout/write_history_item_0".equals(tag)) {
            return new WriteHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for write_history_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Variant for a binding over several root views. A null or empty array returns null before any
   * lookup; for a known layout only views[0] is checked for a tag. Every path that does not throw
   * returns null, so no layout here gets a binding built from multiple roots.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and the other elements are not touched; a null views[0]
      // raises NullPointerException at this call.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Inverse of the tag checks in getDataBinder: a tag such as "layout/log_date_item_0" yields
   * R.layout.log_date_item. Null or any unlisted tag yields 0, the same value this class uses
   * elsewhere for absent.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null test, because unboxing null would throw.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the numeric binding variable id up in InnerBrLookup: ids 0 to 7 give a name, for example
   * 3 gives "device". Any other id gives null, because SparseArray.get returns null for a missing
   * key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a one-element list holding the mapper from the androidx data binding base adapters
   * package, which the framework can consult for layouts and ids this class does not cover.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Static holder for variable names keyed by their numeric ids. Java initializes this nested
   * class the first time sKeys is touched, which happens on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // Id 0 is "_all", and the remaining names follow in alphabetical order at ids 1 to 7,
      // filling the capacity of 8 exactly.
      sKeys.put(0, "_all");
      sKeys.put(1, "date");
      sKeys.put(2, "devPage");
      sKeys.put(3, "device");
      sKeys.put(4, "goods");
      sKeys.put(5, "history");
      sKeys.put(6, "item");
      sKeys.put(7, "viewModel");
    }
  }

  /**
   * Static holder mapping each layout tag string to its R.layout id. It is initialized on the
   * first getLayoutId call with a non-null tag, since a null tag returns before sKeys is read.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 23 rounds up to a table of 32 buckets with a resize threshold of 24
     * at the default 0.75 load factor, so the 23 puts below never trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      // Every string here must equal, character for character, the tag tested in the matching
      // getDataBinder case; otherwise getLayoutId and getDataBinder disagree about that layout.
      sKeys.put("layout/active_device_item_0", R.layout.active_device_item);
      sKeys.put("layout/bt_server_activity_0", R.layout.bt_server_activity);
      sKeys.put("layout/daily_log_activity_0", R.layout.daily_log_activity);
      sKeys.put("layout/fast_send_activity_0", R.layout.fast_send_activity);
      sKeys.put("layout/fast_send_item_0", R.layout.fast_send_item);
      sKeys.put("layout/favorites_activity_0", R.layout.favorites_activity);
      sKeys.put("layout/feedback_activity_0", R.layout.feedback_activity);
      sKeys.put("layout/history_activity_0", R.layout.history_activity);
      sKeys.put("layout/lite_device_activity_0", R.layout.lite_device_activity);
      sKeys.put("layout/log_date_item_0", R.layout.log_date_item);
      sKeys.put("layout/log_mgr_activity_0", R.layout.log_mgr_activity);
      sKeys.put("layout/main_activity_0", R.layout.main_activity);
      sKeys.put("layout/multi_fast_send_activity_0", R.layout.multi_fast_send_activity);
      sKeys.put("layout/scan_acitivty_0", R.layout.scan_acitivty);
      sKeys.put("layout/scan_filter_dialog_0", R.layout.scan_filter_dialog);
      sKeys.put("layout/scan_result_item_0", R.layout.scan_result_item);
      sKeys.put("layout/server_mode_settings_dialog_0", R.layout.server_mode_settings_dialog);
      sKeys.put("layout/standard_device_activity_0", R.layout.standard_device_activity);
      sKeys.put("layout/standard_slide_menu_fragment_0", R.layout.standard_slide_menu_fragment);
      sKeys.put("layout/transfer_file_activity_0", R.layout.transfer_file_activity);
      sKeys.put("layout/vip_active_activity_0", R.layout.vip_active_activity);
      sKeys.put("layout/vip_goods_item_0", R.layout.vip_goods_item);
      // Last entry, making 23 in total, one per LAYOUT_ constant and one per switch case.
      sKeys.put("layout/write_history_item_0", R.layout.write_history_item);
    }
  }
}

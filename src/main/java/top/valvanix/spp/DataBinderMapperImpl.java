/*
 * Maps this module's layout resource ids and layout tags to their generated binding classes so the
 * data-binding runtime can build them. getDataBinder turns a resource id into a local constant
 * through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the expected
 * layout/<name>_0 string, and builds the matching BindingImpl. getLayoutId goes the other way,
 * from tag to resource id, and convertBrIdToString names variable ids. collectDependencies adds
 * the base adapters mapper so its bindings are also searched.
 */
package top.valvanix.spp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import top.valvanix.spp.databinding.PixelSppEmailLoginActivityBindingImpl;
import top.valvanix.spp.databinding.PixelSppLoginActivityBindingImpl;
import top.valvanix.spp.databinding.PixelSppOpenVipActivityBindingImpl;
import top.valvanix.spp.databinding.PixelSppPermissionItemBindingImpl;
import top.valvanix.spp.databinding.PixelSppPrivacyFragmentBindingImpl;
import top.valvanix.spp.databinding.PixelSppVipGoodsItemBindingImpl;
import top.valvanix.spp.databinding.RegisterResetEmailActivityBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants run from 1 to 7; 0 stays free because SparseIntArray.get returns 0 for a
   * missing key, which getDataBinder reads as a layout this mapper does not own.
   */
  private static final int LAYOUT_PIXELSPPEMAILLOGINACTIVITY = 1;

  private static final int LAYOUT_PIXELSPPLOGINACTIVITY = 2;

  private static final int LAYOUT_PIXELSPPOPENVIPACTIVITY = 3;

  private static final int LAYOUT_PIXELSPPPERMISSIONITEM = 4;

  private static final int LAYOUT_PIXELSPPPRIVACYFRAGMENT = 5;

  private static final int LAYOUT_PIXELSPPVIPGOODSITEM = 6;

  private static final int LAYOUT_REGISTERRESETEMAILACTIVITY = 7;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pixel_spp_email_login_activity, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pixel_spp_login_activity, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pixel_spp_open_vip_activity, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pixel_spp_permission_item, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pixel_spp_privacy_fragment, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pixel_spp_vip_goods_item, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.register_reset_email_activity, 7);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example R.layout.pixel_spp_login_activity looks up to 2 and selects the login case,
    // while an id not registered here gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Without a tag the layout variant cannot be checked, so this throws instead of returning
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PIXELSPPEMAILLOGINACTIVITY: {
          // Only the _0 variant is accepted; any other tag for a known layout throws below rather
          // than falling back to null.
          if("layout/pixel_spp_email_login_activity_0".equals(tag)) {
            return new PixelSppEmailLoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pixel_spp_email_login_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PIXELSPPLOGINACTIVITY: {
          if("layout/pixel_spp_login_activity_0".equals(tag)) {
            return new PixelSppLoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pixel_spp_login_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PIXELSPPOPENVIPACTIVITY: {
          if("layout/pixel_spp_open_vip_activity_0".equals(tag)) {
            return new PixelSppOpenVipActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pixel_spp_open_vip_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PIXELSPPPERMISSIONITEM: {
          if("layout/pixel_spp_permission_item_0".equals(tag)) {
            return new PixelSppPermissionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pixel_spp_permission_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PIXELSPPPRIVACYFRAGMENT: {
          if("layout/pixel_spp_privacy_fragment_0".equals(tag)) {
            return new PixelSppPrivacyFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pixel_spp_privacy_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PIXELSPPVIPGOODSITEM: {
          if("layout/pixel_spp_vip_goods_item_0".equals(tag)) {
            return new PixelSppVipGoodsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pixel_spp_vip_goods_item is invalid. Received: " + tag);
        }
        case  LAYOUT_REGISTERRESETEMAILACTIVITY: {
          if("layout/register_reset_email_activity_0".equals(tag)) {
            return new RegisterResetEmailActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_reset_email_activity is invalid. Received: " + tag);
        }
      }
    }
    // Null signals that this mapper has no binding for layoutId.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-root overload builds nothing: for a known layout it only checks that the first
    // view has a tag, then returns null in every case.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example "layout/pixel_spp_vip_goods_item_0" yields R.layout.pixel_spp_vip_goods_item;
    // the null check avoids unboxing a missing key from HashMap.get.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 3 give _all, item, last and viewModel; SparseArray.get returns null for any other
    // id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Registers the base adapters mapper as a dependency so the layouts it handles can still be
    // looked up alongside this module's.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "last");
      sKeys.put(3, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Inverse of INTERNAL_LAYOUT_ID_LOOKUP keyed by tag; each key must equal the string checked in
     * getDataBinder, or the two lookups disagree.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/pixel_spp_email_login_activity_0", R.layout.pixel_spp_email_login_activity);
      sKeys.put("layout/pixel_spp_login_activity_0", R.layout.pixel_spp_login_activity);
      sKeys.put("layout/pixel_spp_open_vip_activity_0", R.layout.pixel_spp_open_vip_activity);
      sKeys.put("layout/pixel_spp_permission_item_0", R.layout.pixel_spp_permission_item);
      sKeys.put("layout/pixel_spp_privacy_fragment_0", R.layout.pixel_spp_privacy_fragment);
      sKeys.put("layout/pixel_spp_vip_goods_item_0", R.layout.pixel_spp_vip_goods_item);
      sKeys.put("layout/register_reset_email_activity_0", R.layout.register_reset_email_activity);
    }
  }
}

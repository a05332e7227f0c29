/*
 * Turns a layout resource id and an inflated root view into the binding class for that layout, and
 * converts between layout tags, resource ids and property ids. getDataBinder first maps the
 * resource id to a local constant from 1 to 8 through INTERNAL_LAYOUT_ID_LOOKUP. It then checks
 * that the view's tag is the "layout/<name>_0" string for that layout before building the binding.
 * getLayoutId does the reverse mapping from tag to resource id, and convertBrIdToString maps the
 * BR numbers back to their names. collectDependencies adds the data binding base adapters mapper
 * to the list it returns.
 */
package com.garteno.jxqz;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garteno.jxqz.databinding.ActivityShopCartBindingImpl;
import com.garteno.jxqz.databinding.ActivitySureBindingImpl;
import com.garteno.jxqz.databinding.ShopCartAdapterBindingImpl;
import com.garteno.jxqz.databinding.ShopCartFragmentBindingImpl;
import com.garteno.jxqz.databinding.ShopCartGoodsAdapterBindingImpl;
import com.garteno.jxqz.databinding.SureOrderFragmentBindingImpl;
import com.garteno.jxqz.databinding.SureOrderGoodsAdapterBindingImpl;
import com.garteno.jxqz.databinding.SureOrderStoreAdapterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can only mean the layout is not one of these eight.
   */
  private static final int LAYOUT_ACTIVITYSHOPCART = 1;

  private static final int LAYOUT_ACTIVITYSURE = 2;

  private static final int LAYOUT_SHOPCARTADAPTER = 3;

  private static final int LAYOUT_SHOPCARTFRAGMENT = 4;

  private static final int LAYOUT_SHOPCARTGOODSADAPTER = 5;

  private static final int LAYOUT_SUREORDERFRAGMENT = 6;

  private static final int LAYOUT_SUREORDERGOODSADAPTER = 7;

  private static final int LAYOUT_SUREORDERSTOREADAPTER = 8;

  /**
   * Sized for the eight layouts registered in the static block below; the keys are R.layout ids
   * and the values are the local constants above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shop_cart, LAYOUT_ACTIVITYSHOPCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sure, LAYOUT_ACTIVITYSURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shop_cart_adapter, LAYOUT_SHOPCARTADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shop_cart_fragment, LAYOUT_SHOPCARTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shop_cart_goods_adapter, LAYOUT_SHOPCARTGOODSADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sure_order_fragment, LAYOUT_SUREORDERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sure_order_goods_adapter, LAYOUT_SUREORDERGOODSADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sure_order_store_adapter, LAYOUT_SUREORDERSTOREADAPTER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0, so the whole block is skipped and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A tagless root view throws instead of returning null, because without the tag the view
      // cannot be matched to a binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSHOPCART: {
          // Calling equals on the constant works for a tag of any type. For example, a view tagged
          // "layout/activity_shop_cart_0" gets an ActivityShopCartBindingImpl, while any other tag
          // under this layout id throws with the received value in the message.
          if ("layout/activity_shop_cart_0".equals(tag)) {
            return new ActivityShopCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shop_cart is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSURE: {
          if ("layout/activity_sure_0".equals(tag)) {
            return new ActivitySureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sure is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOPCARTADAPTER: {
          if ("layout/shop_cart_adapter_0".equals(tag)) {
            return new ShopCartAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shop_cart_adapter is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOPCARTFRAGMENT: {
          if ("layout/shop_cart_fragment_0".equals(tag)) {
            return new ShopCartFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shop_cart_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOPCARTGOODSADAPTER: {
          if ("layout/shop_cart_goods_adapter_0".equals(tag)) {
            return new ShopCartGoodsAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shop_cart_goods_adapter is invalid. Received: " + tag);
        }
        case  LAYOUT_SUREORDERFRAGMENT: {
          if ("layout/sure_order_fragment_0".equals(tag)) {
            return new SureOrderFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sure_order_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SUREORDERGOODSADAPTER: {
          if ("layout/sure_order_goods_adapter_0".equals(tag)) {
            return new SureOrderGoodsAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sure_order_goods_adapter is invalid. Received: " + tag);
        }
        case  LAYOUT_SUREORDERSTOREADAPTER: {
          if ("layout/sure_order_store_adapter_0".equals(tag)) {
            return new SureOrderStoreAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sure_order_store_adapter is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in INTERNAL_LAYOUT_ID_LOOKUP; every known layout
    // either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so for a known layout with a tagged first view the method still
      // ends by returning null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0 instead of reaching the HashMap.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/sure_order_fragment_0" gives R.layout.sure_order_fragment, and any tag
    // not in the table gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so any id outside 0 to 35 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class is initialized on first use, so this table is built only when
   * convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    /**
     * The 36 entries cover ids 0 to 35 and must match the constants in BR one for one.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(36);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "address");
      sKeys.put(2, "allCheckClick");
      sKeys.put(3, "back");
      sKeys.put(4, "cartGoodsBean");
      sKeys.put(5, "cartStoreBean");
      sKeys.put(6, "checkAll");
      sKeys.put(7, "checkClick");
      sKeys.put(8, "couponClick");
      sKeys.put(9, "couponTips");
      sKeys.put(10, "detailClick");
      sKeys.put(11, "editClick");
      sKeys.put(12, "goodsBean");
      sKeys.put(13, "goodsNum");
      sKeys.put(14, "itemEventHandler");
      sKeys.put(15, "lessClick");
      sKeys.put(16, "makeUpClick");
      sKeys.put(17, "markClick");
      sKeys.put(18, "model");
      sKeys.put(19, "platformCoupon");
      sKeys.put(20, "plusClick");
      sKeys.put(21, "prepareBean");
      sKeys.put(22, "priceAll");
      sKeys.put(23, "rxAll");
      sKeys.put(24, "rxChecked");
      sKeys.put(25, "rxCheckedClick");
      sKeys.put(26, "selectedAddress");
      sKeys.put(27, "sendClick");
      sKeys.put(28, "shop");
      sKeys.put(29, "storeBean");
      sKeys.put(30, "storeCheckClick");
      sKeys.put(31, "sureClick");
      sKeys.put(32, "sureOrder");
      sKeys.put(33, "viewHolder");
      sKeys.put(34, "walletChecked");
      sKeys.put(35, "walletCheckedClick");
    }
  }

  /**
   * Also a lazily initialized holder, built on the first call to getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Its keys are the same tag strings that getDataBinder checks, so a layout added to one table
     * must be added to both.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_shop_cart_0", R.layout.activity_shop_cart);
      sKeys.put("layout/activity_sure_0", R.layout.activity_sure);
      sKeys.put("layout/shop_cart_adapter_0", R.layout.shop_cart_adapter);
      sKeys.put("layout/shop_cart_fragment_0", R.layout.shop_cart_fragment);
      sKeys.put("layout/shop_cart_goods_adapter_0", R.layout.shop_cart_goods_adapter);
      sKeys.put("layout/sure_order_fragment_0", R.layout.sure_order_fragment);
      sKeys.put("layout/sure_order_goods_adapter_0", R.layout.sure_order_goods_adapter);
      sKeys.put("layout/sure_order_store_adapter_0", R.layout.sure_order_store_adapter);
    }
  }
}

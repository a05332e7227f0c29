/*
 * Gives typed access to the views of the shop_cart_goods_adapter layout (a checkbox, an image, the
 * row container and nine text views) and declares the bindable click listeners and cart item that
 * fill them. Every static inflate or bind overload ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.shop_cart_goods_adapter, which hands back the concrete subclass.
 * ShopCartGoodsAdapterBindingImpl implements the abstract setters, while the getters here only
 * read the protected fields those setters write.
 */
package com.garteno.jxqz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.cart.ShopCartsBean;

public abstract class ShopCartGoodsAdapterBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbCartGoods;

  @NonNull
  public final ConstraintLayout clGoods;

  @NonNull
  public final ImageView ivGoodsIcon;

  @NonNull
  public final TextView tvCartGoodsLess;

  @NonNull
  public final TextView tvCartGoodsPlus;

  @NonNull
  public final TextView tvGoodsLimit;

  @NonNull
  public final TextView tvGoodsMarketPrice;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNum;

  @NonNull
  public final TextView tvGoodsPrice;

  @NonNull
  public final TextView tvGoodsPriceTag;

  @NonNull
  public final TextView tvGoodsRxReduce;

  /**
   * The subclass's binding pass attaches this to tvCartGoodsLess; plusClick, detailClick and
   * checkClick go in the same way to tvCartGoodsPlus, ivGoodsIcon and cbCartGoods.
   */
  @Bindable
  protected View.OnClickListener lessClick;

  @Bindable
  protected View.OnClickListener plusClick;

  @Bindable
  protected View.OnClickListener editClick;

  @Bindable
  protected View.OnClickListener detailClick;

  @Bindable
  protected View.OnClickListener checkClick;

  /**
   * Row data: its quantity, name, select flag, image URL, price and rx fields populate the views,
   * and toggling the checkbox writes the checked state back into this bean through setSelect.
   */
  @Bindable
  protected ShopCartsBean.NormalBean.ListsBean cartGoodsBean;

  /**
   * Receives views already located in the inflated hierarchy. _localFieldCount is how many
   * observable fields the binding tracks, and ShopCartGoodsAdapterBindingImpl passes 0.
   */
  protected ShopCartGoodsAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbCartGoods, ConstraintLayout clGoods, ImageView ivGoodsIcon, TextView tvCartGoodsLess,
      TextView tvCartGoodsPlus, TextView tvGoodsLimit, TextView tvGoodsMarketPrice, TextView tvGoodsName,
      TextView tvGoodsNum, TextView tvGoodsPrice, TextView tvGoodsPriceTag, TextView tvGoodsRxReduce) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbCartGoods = cbCartGoods;
    this.clGoods = clGoods;
    this.ivGoodsIcon = ivGoodsIcon;
    this.tvCartGoodsLess = tvCartGoodsLess;
    this.tvCartGoodsPlus = tvCartGoodsPlus;
    this.tvGoodsLimit = tvGoodsLimit;
    this.tvGoodsMarketPrice = tvGoodsMarketPrice;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNum = tvGoodsNum;
    this.tvGoodsPrice = tvGoodsPrice;
    this.tvGoodsPriceTag = tvGoodsPriceTag;
    this.tvGoodsRxReduce = tvGoodsRxReduce;
  }

  /**
   * Abstract so the subclass can pair storing the value with setting a dirty bit and requesting a
   * rebind.
   */
  public abstract void setLessClick(@Nullable View.OnClickListener lessClick);

  @Nullable
  public View.OnClickListener getLessClick() {
    return lessClick;
  }

  public abstract void setPlusClick(@Nullable View.OnClickListener plusClick);

  @Nullable
  public View.OnClickListener getPlusClick() {
    return plusClick;
  }

  public abstract void setEditClick(@Nullable View.OnClickListener editClick);

  @Nullable
  public View.OnClickListener getEditClick() {
    return editClick;
  }

  public abstract void setDetailClick(@Nullable View.OnClickListener detailClick);

  @Nullable
  public View.OnClickListener getDetailClick() {
    return detailClick;
  }

  public abstract void setCheckClick(@Nullable View.OnClickListener checkClick);

  @Nullable
  public View.OnClickListener getCheckClick() {
    return checkClick;
  }

  public abstract void setCartGoodsBean(@Nullable ShopCartsBean.NormalBean.ListsBean cartGoodsBean);

  @Nullable
  public ShopCartsBean.NormalBean.ListsBean getCartGoodsBean() {
    return cartGoodsBean;
  }

  @NonNull
  public static ShopCartGoodsAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default component from DataBindingUtil, which stays null
    // unless one was set with setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShopCartGoodsAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast requires the binding class registered for this layout to extend this type;
    // otherwise it throws ClassCastException.
    return (ShopCartGoodsAdapterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.shop_cart_goods_adapter, root, attachToRoot, component);
  }

  @NonNull
  public static ShopCartGoodsAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShopCartGoodsAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the row detached, so the caller must add
    // getRoot() to a parent itself.
    return (ShopCartGoodsAdapterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.shop_cart_goods_adapter, null, false, component);
  }

  /**
   * For a view already inflated from shop_cart_goods_adapter: it wraps that existing hierarchy
   * instead of inflating a new one.
   */
  public static ShopCartGoodsAdapterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShopCartGoodsAdapterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShopCartGoodsAdapterBinding)bind(component, view, R.layout.shop_cart_goods_adapter);
  }
}

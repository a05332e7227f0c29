/*
 * Declares the binding for one goods row: four public views, a bindable goods bean that the
 * concrete subclass sets, and static factories that inflate or bind the sure_order_goods_adapter
 * layout. Overloads without a component argument use DataBindingUtil.getDefaultComponent().
 */
package com.garteno.jxqz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.order.PrepareBean;

public abstract class SureOrderGoodsAdapterBinding extends androidx.databinding.ViewDataBinding {
  public final ImageView ivGoodsIcon;

  public final TextView tvGoodsName;

  public final TextView tvGoodsPrice;

  public final TextView tvRxReduce;

  @Bindable
  protected PrepareBean.OrderInfoBean.GoodsBean mGoodsBean;

  /**
   * The views arrive already found by the subclass, in the order it takes them from its bindings
   * array.
   */
  protected SureOrderGoodsAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGoodsIcon, TextView tvGoodsName, TextView tvGoodsPrice, TextView tvRxReduce) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGoodsIcon = ivGoodsIcon;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsPrice = tvGoodsPrice;
    this.tvRxReduce = tvRxReduce;
  }

  /**
   * Implemented by the subclass, which also marks the bean dirty and schedules a rebind.
   */
  public abstract void setGoodsBean(PrepareBean.OrderInfoBean.GoodsBean goodsBean);

  public PrepareBean.OrderInfoBean.GoodsBean getGoodsBean() {
    return mGoodsBean;
  }

  public static SureOrderGoodsAdapterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SureOrderGoodsAdapterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<SureOrderGoodsAdapterBinding>inflateInternal(inflater, R.layout.sure_order_goods_adapter, root, attachToRoot, component);
  }

  public static SureOrderGoodsAdapterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SureOrderGoodsAdapterBinding inflate(LayoutInflater inflater, Object component) {
    // Inflated with no parent and attachToRoot false, so the root's layout params are not resolved
    // against any parent.
    return androidx.databinding.ViewDataBinding.<SureOrderGoodsAdapterBinding>inflateInternal(inflater, R.layout.sure_order_goods_adapter, null, false, component);
  }

  public static SureOrderGoodsAdapterBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SureOrderGoodsAdapterBinding bind(View view, Object component) {
    // The view must be the root of this layout for the cast to hold.
    return (SureOrderGoodsAdapterBinding)bind(component, view, R.layout.sure_order_goods_adapter);
  }
}

/*
 * Declares the binding for one store block: eleven public views, including a nested RecyclerView,
 * four bindable variables (three click listeners and the store's order info), and static factories
 * that inflate or bind the sure_order_store_adapter layout. The setters are abstract and left to
 * the concrete subclass, while each getter returns its stored field.
 */
package com.garteno.jxqz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.order.PrepareBean;

public abstract class SureOrderStoreAdapterBinding extends androidx.databinding.ViewDataBinding {
  public final ImageView ivStoreIcon;

  public final TextView orderMark;

  /**
   * This class holds the goods list view but sets no adapter on it.
   */
  public final RecyclerView rvGoods;

  public final TextView sendAmount;

  public final TextView sendType;

  public final TextView storePreferential;

  public final TextView tvOrderMark;

  public final TextView tvSendAmount;

  public final TextView tvSendType;

  public final TextView tvStoreAmount;

  public final TextView tvStorePreferential;

  @Bindable
  protected View.OnClickListener mSendClick;

  @Bindable
  protected View.OnClickListener mCouponClick;

  @Bindable
  protected View.OnClickListener mMarkClick;

  @Bindable
  protected PrepareBean.OrderInfoBean mStoreBean;

  /**
   * The views arrive already found by the subclass, in this parameter order.
   */
  protected SureOrderStoreAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivStoreIcon, TextView orderMark, RecyclerView rvGoods, TextView sendAmount,
      TextView sendType, TextView storePreferential, TextView tvOrderMark, TextView tvSendAmount,
      TextView tvSendType, TextView tvStoreAmount, TextView tvStorePreferential) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivStoreIcon = ivStoreIcon;
    this.orderMark = orderMark;
    this.rvGoods = rvGoods;
    this.sendAmount = sendAmount;
    this.sendType = sendType;
    this.storePreferential = storePreferential;
    this.tvOrderMark = tvOrderMark;
    this.tvSendAmount = tvSendAmount;
    this.tvSendType = tvSendType;
    this.tvStoreAmount = tvStoreAmount;
    this.tvStorePreferential = tvStorePreferential;
  }

  public abstract void setSendClick(View.OnClickListener sendClick);

  public View.OnClickListener getSendClick() {
    return mSendClick;
  }

  public abstract void setCouponClick(View.OnClickListener couponClick);

  public View.OnClickListener getCouponClick() {
    return mCouponClick;
  }

  public abstract void setMarkClick(View.OnClickListener markClick);

  public View.OnClickListener getMarkClick() {
    return mMarkClick;
  }

  public abstract void setStoreBean(PrepareBean.OrderInfoBean storeBean);

  public PrepareBean.OrderInfoBean getStoreBean() {
    return mStoreBean;
  }

  public static SureOrderStoreAdapterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent() when no component is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SureOrderStoreAdapterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the store layout and returns its binding.
    return androidx.databinding.ViewDataBinding.<SureOrderStoreAdapterBinding>inflateInternal(inflater, R.layout.sure_order_store_adapter, root, attachToRoot, component);
  }

  public static SureOrderStoreAdapterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SureOrderStoreAdapterBinding inflate(LayoutInflater inflater, Object component) {
    // Inflated with no parent and attachToRoot false, so the caller attaches the root.
    return androidx.databinding.ViewDataBinding.<SureOrderStoreAdapterBinding>inflateInternal(inflater, R.layout.sure_order_store_adapter, null, false, component);
  }

  public static SureOrderStoreAdapterBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SureOrderStoreAdapterBinding bind(View view, Object component) {
    // The view must be the root of the store layout for the cast to hold.
    return (SureOrderStoreAdapterBinding)bind(component, view, R.layout.sure_order_store_adapter);
  }
}

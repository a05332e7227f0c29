/*
 * Gives typed access to the views of the sure_order_fragment layout: image views, an image button,
 * two radio buttons, a RecyclerView, four constraint layouts and ten text views. It also declares
 * bindable fields for eight click listeners, two boolean flags, a PrepareBean and a selected
 * SCAddressListBean.RecvListBean. Callers get an instance from an inflate or bind overload, each
 * of which resolves through ViewDataBinding with R.layout.sure_order_fragment, and then supply
 * listeners and data through the abstract setters. A subclass implements those setters, and the
 * getters here just return the protected fields it writes.
 */
package com.garteno.jxqz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.SCAddressListBean;
import com.garteno.jxqz.module.order.PrepareBean;

public abstract class SureOrderFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addressIcon;

  @NonNull
  public final TextView all;

  @NonNull
  public final ConstraintLayout clAddress;

  @NonNull
  public final ConstraintLayout clPayType;

  @NonNull
  public final ConstraintLayout clPlatformCoupon;

  @NonNull
  public final ConstraintLayout clSure;

  @NonNull
  public final ImageButton headBack;

  @NonNull
  public final ImageView ivGo;

  @NonNull
  public final TextView payType;

  @NonNull
  public final RadioButton rbRxPay;

  @NonNull
  public final RadioButton rbRxWallet;

  @NonNull
  public final TextView rmb;

  @NonNull
  public final RecyclerView rvStore;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAddAddress;

  @NonNull
  public final TextView tvAllPrice;

  @NonNull
  public final TextView tvPeopleAddress;

  @NonNull
  public final TextView tvPeopleAddressTag;

  @NonNull
  public final TextView tvPeopleName;

  @NonNull
  public final TextView tvPeoplePhone;

  @NonNull
  public final TextView tvPlatformCoupon;

  /**
   * Listener fields are nullable; a null value passed to a setter is stored as is.
   */
  @Bindable
  protected View.OnClickListener mRxCheckedClick;

  /**
   * A primitive, so unlike the listener and bean fields it can never be null, and the getter needs
   * no null check.
   */
  @Bindable
  protected boolean mRxChecked;

  @Bindable
  protected View.OnClickListener mWalletCheckedClick;

  @Bindable
  protected boolean mWalletChecked;

  @Bindable
  protected View.OnClickListener mPlatformCoupon;

  @Bindable
  protected View.OnClickListener mSureOrder;

  @Bindable
  protected View.OnClickListener mBack;

  @Bindable
  protected View.OnClickListener mAddress;

  /**
   * Order-preparation data for the screen; nullable, like the selected address below.
   */
  @Bindable
  protected PrepareBean mPrepareBean;

  @Bindable
  protected SCAddressListBean.RecvListBean mSelectedAddress;

  /**
   * The subclass passes all twenty-one views already located in the inflated hierarchy, in this
   * parameter order; each is stored once in a final field.
   */
  protected SureOrderFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addressIcon, TextView all, ConstraintLayout clAddress, ConstraintLayout clPayType,
      ConstraintLayout clPlatformCoupon, ConstraintLayout clSure, ImageButton headBack, ImageView ivGo,
      TextView payType, RadioButton rbRxPay, RadioButton rbRxWallet, TextView rmb, RecyclerView rvStore,
      TextView title, TextView tvAddAddress, TextView tvAllPrice, TextView tvPeopleAddress,
      TextView tvPeopleAddressTag, TextView tvPeopleName, TextView tvPeoplePhone,
      TextView tvPlatformCoupon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressIcon = addressIcon;
    this.all = all;
    this.clAddress = clAddress;
    this.clPayType = clPayType;
    this.clPlatformCoupon = clPlatformCoupon;
    this.clSure = clSure;
    this.headBack = headBack;
    this.ivGo = ivGo;
    this.payType = payType;
    this.rbRxPay = rbRxPay;
    this.rbRxWallet = rbRxWallet;
    this.rmb = rmb;
    this.rvStore = rvStore;
    this.title = title;
    this.tvAddAddress = tvAddAddress;
    this.tvAllPrice = tvAllPrice;
    this.tvPeopleAddress = tvPeopleAddress;
    this.tvPeopleAddressTag = tvPeopleAddressTag;
    this.tvPeopleName = tvPeopleName;
    this.tvPeoplePhone = tvPeoplePhone;
    this.tvPlatformCoupon = tvPlatformCoupon;
  }

  public abstract void setRxCheckedClick(@Nullable View.OnClickListener rxCheckedClick);

  @Nullable
  public View.OnClickListener getRxCheckedClick() {
    return mRxCheckedClick;
  }

  /**
   * Takes a primitive boolean, so there is no null case to handle, unlike the listener setters.
   */
  public abstract void setRxChecked(boolean rxChecked);

  public boolean getRxChecked() {
    return mRxChecked;
  }

  public abstract void setWalletCheckedClick(@Nullable View.OnClickListener walletCheckedClick);

  @Nullable
  public View.OnClickListener getWalletCheckedClick() {
    return mWalletCheckedClick;
  }

  public abstract void setWalletChecked(boolean walletChecked);

  public boolean getWalletChecked() {
    return mWalletChecked;
  }

  public abstract void setPlatformCoupon(@Nullable View.OnClickListener platformCoupon);

  @Nullable
  public View.OnClickListener getPlatformCoupon() {
    return mPlatformCoupon;
  }

  public abstract void setSureOrder(@Nullable View.OnClickListener sureOrder);

  @Nullable
  public View.OnClickListener getSureOrder() {
    return mSureOrder;
  }

  public abstract void setBack(@Nullable View.OnClickListener back);

  @Nullable
  public View.OnClickListener getBack() {
    return mBack;
  }

  public abstract void setAddress(@Nullable View.OnClickListener address);

  @Nullable
  public View.OnClickListener getAddress() {
    return mAddress;
  }

  /**
   * Abstract so the subclass can store the bean and schedule a rebind of the views that read it.
   */
  public abstract void setPrepareBean(@Nullable PrepareBean prepareBean);

  @Nullable
  public PrepareBean getPrepareBean() {
    return mPrepareBean;
  }

  public abstract void setSelectedAddress(@Nullable SCAddressListBean.RecvListBean selectedAddress);

  @Nullable
  public SCAddressListBean.RecvListBean getSelectedAddress() {
    return mSelectedAddress;
  }

  @NonNull
  public static SureOrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which stays null unless
    // setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SureOrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast requires the binding class registered for sure_order_fragment to extend this type;
    // otherwise it throws ClassCastException.
    return (SureOrderFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.sure_order_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SureOrderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SureOrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return a detached hierarchy, so the caller must attach
    // getRoot() itself.
    return (SureOrderFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.sure_order_fragment, null, false, component);
  }

  /**
   * Wraps a view already inflated from sure_order_fragment instead of inflating a new one.
   */
  public static SureOrderFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SureOrderFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (SureOrderFragmentBinding)bind(component, view, R.layout.sure_order_fragment);
  }
}

/*
 * Abstract data binding for the shop_cart_adapter layout: it exposes eight view references and
 * four bindable variables, a store bean and three click listeners. The protected constructor
 * receives the views from a generated subclass and stores them once. The abstract setters leave
 * writing the variables, and any rebinding that follows, to that subclass, while the getters here
 * only read the fields back. The static factories mirror the other bindings and route every path
 * through ViewDataBinding with R.layout.shop_cart_adapter, using DataBindingUtil's default
 * component when none is given.
 */
package com.garteno.jxqz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.cart.ShopCartsBean;

public abstract class ShopCartAdapterBinding extends ViewDataBinding {
    /**
     * These four variables are written only by the subclass's setters, so each getter returns null
     * until its matching setter has been called.
     */
    @Bindable
    protected View.OnClickListener mCouponClick;
    @Bindable
    protected ShopCartsBean.NormalBean mCartStoreBean;
    @Bindable
    protected View.OnClickListener mStoreCheckClick;
    @Bindable
    protected View.OnClickListener mMakeUpClick;
    /**
     * View references are resolved from the layout once at construction; being final, they stay
     * tied to the same inflated views for the binding's whole life.
     */
    @NonNull
    public final CheckBox cbStore;
    @NonNull
    public final ConstraintLayout clCoupons;
    @NonNull
    public final RecyclerView rvCartsGoods;
    @NonNull
    public final TextView tvCouponOne;
    @NonNull
    public final TextView tvCouponTwo;
    @NonNull
    public final TextView tvGetCoupon;
    @NonNull
    public final TextView tvSpikeTime;
    @NonNull
    public final TextView tvStoreName;
    /**
     * The views arrive in the parameter order the subclass passes them; swapping two of the same
     * type, such as the TextViews, would still compile but wire fields to the wrong views.
     */
    protected ShopCartAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CheckBox cbStore, ConstraintLayout clCoupons, RecyclerView rvCartsGoods, TextView tvCouponOne,
        TextView tvCouponTwo, TextView tvGetCoupon, TextView tvSpikeTime, TextView tvStoreName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbStore = cbStore;
        this.clCoupons = clCoupons;
        this.rvCartsGoods = rvCartsGoods;
        this.tvCouponOne = tvCouponOne;
        this.tvCouponTwo = tvCouponTwo;
        this.tvGetCoupon = tvGetCoupon;
        this.tvSpikeTime = tvSpikeTime;
        this.tvStoreName = tvStoreName;
    }
    /**
     * Only the setter signatures are fixed here; what setting a listener triggers depends on the
     * subclass that implements them.
     */
    public abstract void setCouponClick(@Nullable View.OnClickListener couponClick);
    @Nullable
    public View.OnClickListener getCouponClick() {
        return mCouponClick;
    }
    /**
     * Holds a ShopCartsBean.NormalBean for the layout's expressions; passing null is allowed by
     * the annotation.
     */
    public abstract void setCartStoreBean(@Nullable ShopCartsBean.NormalBean cartStoreBean);
    @Nullable
    public ShopCartsBean.NormalBean getCartStoreBean() {
        return mCartStoreBean;
    }
    public abstract void setStoreCheckClick(@Nullable View.OnClickListener storeCheckClick);
    @Nullable
    public View.OnClickListener getStoreCheckClick() {
        return mStoreCheckClick;
    }
    public abstract void setMakeUpClick(@Nullable View.OnClickListener makeUpClick);
    @Nullable
    public View.OnClickListener getMakeUpClick() {
        return mMakeUpClick;
    }
    @NonNull
    public static ShopCartAdapterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ShopCartAdapterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
        return ViewDataBinding.<ShopCartAdapterBinding>inflateInternal(inflater, R.layout.shop_cart_adapter, root, attachToRoot, component);
    }
    @NonNull
    public static ShopCartAdapterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ShopCartAdapterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Uses no parent and attachToRoot false, so the caller attaches the returned root; for a
        // parent-aware inflate, use the overload that takes a ViewGroup.
        return ViewDataBinding.<ShopCartAdapterBinding>inflateInternal(inflater, R.layout.shop_cart_adapter, null, false, component);
    }
    public static ShopCartAdapterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ShopCartAdapterBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets the framework choose the binding for this view, and the cast narrows
        // the result to this type.
        return (ShopCartAdapterBinding)bind(component, view, R.layout.shop_cart_adapter);
    }
}

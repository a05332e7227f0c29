/*
 * Declares the shopping-cart screen's binding: the layout's views as final fields, nine bindable
 * variables with getters, and abstract setters that the concrete binding implements to mark dirty
 * bits and rebind. Static inflate and bind methods create an instance for
 * R.layout.shop_cart_fragment, either with the default DataBindingComponent or with a given one.
 */
package com.garteno.jxqz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.cart.ShopCartsBean;

public abstract class ShopCartFragmentBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected View.OnClickListener mBack;
    @Bindable
    protected View.OnClickListener mSureClick;
    @Bindable
    protected String mGoodsNum;
    @Bindable
    protected String mRxAll;
    @Bindable
    protected String mPriceAll;
    @Bindable
    protected String mCouponTips;
    @Bindable
    protected boolean mCheckAll;
    @Bindable
    protected ShopCartsBean mShop;
    @Bindable
    protected View.OnClickListener mAllCheckClick;

    /**
     * Receives the views already located by the subclass and stores each in its public field;
     * _localFieldCount is how many observable fields the subclass tracks.
     */
    protected ShopCartFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView allPrice, CheckBox cbAll, ConstraintLayout clCouponTips, ConstraintLayout clSettlement
        , ImageButton headBack, TextView rmb, RecyclerView rvAccountNumber, TextView title
        , TextView tvCouponTips, TextView tvDelete, TextView tvSure, TextView tvTotalNum
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allPrice = allPrice;
        this.cbAll = cbAll;
        this.clCouponTips = clCouponTips;
        this.clSettlement = clSettlement;
        this.headBack = headBack;
        this.rmb = rmb;
        this.rvAccountNumber = rvAccountNumber;
        this.title = title;
        this.tvCouponTips = tvCouponTips;
        this.tvDelete = tvDelete;
        this.tvSure = tvSure;
        this.tvTotalNum = tvTotalNum;
    }
    public abstract void setBack(View.OnClickListener Back);
    public View.OnClickListener getBack() {
        return mBack;
    }
    public abstract void setSureClick(View.OnClickListener SureClick);
    public View.OnClickListener getSureClick() {
        return mSureClick;
    }
    public abstract void setPriceAll(String PriceAll);
    public String getPriceAll() {
        return mPriceAll;
    }
    public abstract void setShop(ShopCartsBean Shop);
    public ShopCartsBean getShop() {
        return mShop;
    }
    public abstract void setRxAll(String RxAll);
    public String getRxAll() {
        return mRxAll;
    }
    public abstract void setCheckAll(boolean CheckAll);
    public boolean getCheckAll() {
        return mCheckAll;
    }
    public abstract void setGoodsNum(String GoodsNum);
    public String getGoodsNum() {
        return mGoodsNum;
    }
    public abstract void setAllCheckClick(View.OnClickListener AllCheckClick);
    public View.OnClickListener getAllCheckClick() {
        return mAllCheckClick;
    }
    public abstract void setCouponTips(String CouponTips);
    public String getCouponTips() {
        return mCouponTips;
    }
    /**
     * The views are held for the life of the binding. Those that get no bound data, such as title,
     * tvDelete, rvAccountNumber, allPrice and rmb, are reachable only through these fields.
     */
    public final TextView allPrice;
    public final CheckBox cbAll;
    public final ConstraintLayout clCouponTips;
    public final ConstraintLayout clSettlement;
    public final ImageButton headBack;
    public final TextView rmb;
    public final RecyclerView rvAccountNumber;
    public final TextView title;
    public final TextView tvCouponTips;
    public final TextView tvDelete;
    public final TextView tvSure;
    public final TextView tvTotalNum;

    /**
     * Uses the default component. attachToRoot follows LayoutInflater: when it is true, the
     * inflated view is added to root.
     */
    public static ShopCartFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ShopCartFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Every inflate path ends here, inflating shop_cart_fragment and wrapping its root view.
        return ViewDataBinding.<ShopCartFragmentBinding>inflateInternal(inflater, R.layout.shop_cart_fragment, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so layout parameters that depend on a parent
     * are not applied.
     */
    public static ShopCartFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ShopCartFragmentBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<ShopCartFragmentBinding>inflateInternal(inflater, R.layout.shop_cart_fragment, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from shop_cart_fragment, using the default component.
     */
    public static ShopCartFragmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ShopCartFragmentBinding bind(View view, Object component) {
        // The cast assumes the view came from that layout.
        return (ShopCartFragmentBinding)bind(component, view, R.layout.shop_cart_fragment);
    }
}

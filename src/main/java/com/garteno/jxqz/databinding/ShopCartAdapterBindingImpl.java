/*
 * Binds one store row of the shopping cart: it pushes a ShopCartsBean.NormalBean's name, check
 * state, coupon texts, spike flag and courier text into the row's views, and it wires three click
 * listeners. Each setter stores its value, sets its own bit in mDirtyFlags and requests a rebind.
 * executeBindings later copies and clears those bits under the lock and refreshes only the views
 * whose mask matches. The check box also writes back: when the user toggles it, the inverse
 * listener copies the new state into the current bean's store_check. Bit 0x10 is the full-refresh
 * bit and is the only one that attaches that inverse listener.
 */
package com.garteno.jxqz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.cart.GoodsCartsBindingAdaptersKt;
import com.garteno.jxqz.module.cart.ShopCartsBean;

public class ShopCartAdapterBindingImpl extends ShopCartAdapterBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The RecyclerView is found by its id rather than by a tag, and it lands in slot 10 of the
        // eleven-slot bindings array that the constructor reads.
        sViewsWithIds.put(R.id.rv_carts_goods, 10);
    }
    // views
    private final ConstraintLayout mboundView0;
    private final TextView mboundView8;
    private final TextView mboundView9;
    // Inverse Binding Event Handlers
    private InverseBindingListener cbStoreandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of cartStoreBean.store_check
            //         is cartStoreBean.setStore_check((boolean) callbackArg_0)
            boolean callbackArg_0 = cbStore.isChecked();
            // localize variables for thread safety
            ShopCartsBean.NormalBean cartStoreBean = mCartStoreBean;
            boolean cartStoreBeanJavaLangObjectNull = false;
            cartStoreBeanJavaLangObjectNull = (cartStoreBean) != (null);
            // With no bean set, a toggle changes only the view; a later pass with bit 0x8 or 0x10
            // then sets the box back to false.
            if (cartStoreBeanJavaLangObjectNull) {
                cartStoreBean.setStore_check(((boolean) (callbackArg_0)));
            }
        }
    };

    /**
     * Starts with every bit set, so the first executeBindings refreshes all views and listeners.
     * The bits are 0x1 coupon click, 0x2 make-up click, 0x4 store-check click, 0x8 bean and 0x10
     * full refresh.
     */
    private long mDirtyFlags = -1L;
    public ShopCartAdapterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an 11-slot array, with tagged views at their tag index and the
        // RecyclerView at the slot from the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ShopCartAdapterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[1]
            , (ConstraintLayout) bindings[4]
            , (RecyclerView) bindings[10]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Each bound view's tag is cleared once the view sits in its slot; setRootTag then ties
        // the root view to this binding.
        this.cbStore.setTag(null);
        this.clCoupons.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvCouponOne.setTag(null);
        this.tvCouponTwo.setTag(null);
        this.tvGetCoupon.setTag(null);
        this.tvSpikeTime.setTag(null);
        this.tvStoreName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is contained in every mask that executeBindings tests, so a full invalidate
                // refreshes every view and re-attaches the inverse check listener.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setCouponClick((View.OnClickListener) variable);
        }
        else if (16 == variableId) {
            setMakeUpClick((View.OnClickListener) variable);
        }
        else if (30 == variableId) {
            setStoreCheckClick((View.OnClickListener) variable);
        }
        else if (5 == variableId) {
            setCartStoreBean((ShopCartsBean.NormalBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCouponClick(View.OnClickListener couponClick) {
        this.mCouponClick = couponClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setMakeUpClick(View.OnClickListener makeUpClick) {
        this.mMakeUpClick = makeUpClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setStoreCheckClick(View.OnClickListener storeCheckClick) {
        this.mStoreCheckClick = storeCheckClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setCartStoreBean(ShopCartsBean.NormalBean CartStoreBean) {
        this.mCartStoreBean = CartStoreBean;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared inside the lock, so a setter that runs during this pass
        // sets bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener couponClick = mCouponClick;
        View.OnClickListener makeUpClick = mMakeUpClick;
        View.OnClickListener storeCheckClick = mStoreCheckClick;
        ShopCartsBean.NormalBean cartStoreBean = mCartStoreBean;
        String cartStoreBeanCoupon1 = null;
        String cartStoreBeanCoupon2 = null;
        String courierCourier_str = null;
        ShopCartsBean.NormalBean.CourierBean cartStoreBeanCourier = null;
        String cartStoreBeanStore_name = null;
        boolean cartStoreBeanCouponGone = false;
        boolean cartStoreBeanSpike = false;
        boolean cartStoreBeanStore_check = false;
        boolean cartStoreBeanNotSpike = false;
        boolean cartStoreBeanCourierNull = false;

        // 0x18 means bean or full refresh. With a null bean every value keeps its default: texts
        // are null and check, coupon-gone and spike are false, so notSpike and courierNull both
        // come out true.
        if ((dirtyFlags & 0x18L) != 0) {
                if (cartStoreBean != null) {
                    // read cartStoreBean.coupon1
                    cartStoreBeanCoupon1 = cartStoreBean.getCoupon1();
                    // read cartStoreBean.coupon2
                    cartStoreBeanCoupon2 = cartStoreBean.getCoupon2();
                    // read cartStoreBean.couponGone
                    cartStoreBeanCouponGone = cartStoreBean.isCoupon_gone();
                    // read cartStoreBean.store_name
                    cartStoreBeanStore_name = cartStoreBean.getStore_name();
                    // read cartStoreBean.store_check
                    cartStoreBeanStore_check = cartStoreBean.isStore_check();
                    // read cartStoreBean.spike
                    cartStoreBeanSpike = cartStoreBean.isSpike();
                    // read cartStoreBean.courier
                    cartStoreBeanCourier = cartStoreBean.getCourier();
                }

                // read !cartStoreBean.spike
                cartStoreBeanNotSpike = !cartStoreBeanSpike;
                // read cartStoreBean.courier == null
                cartStoreBeanCourierNull = (cartStoreBeanCourier) == (null);
                // courier_str is read only when a courier exists; otherwise the text stays null
                // and both courier views receive courierNull true.
                if (cartStoreBeanCourier != null) {
                    // read cartStoreBean.courier.courier_str
                    courierCourier_str = cartStoreBeanCourier.getCourier_str();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cbStore, cartStoreBeanStore_check);
            GoodsCartsBindingAdaptersKt.bindIsGone(this.clCoupons, cartStoreBeanCouponGone);
            TextViewBindingAdapter.setText(this.mboundView8, courierCourier_str);
            GoodsCartsBindingAdaptersKt.bindIsGone(this.mboundView8, cartStoreBeanCourierNull);
            GoodsCartsBindingAdaptersKt.bindIsGone(this.mboundView9, cartStoreBeanCourierNull);
            TextViewBindingAdapter.setText(this.tvCouponOne, cartStoreBeanCoupon1);
            TextViewBindingAdapter.setText(this.tvCouponTwo, cartStoreBeanCoupon2);
            GoodsCartsBindingAdaptersKt.bindIsGone(this.tvSpikeTime, cartStoreBeanNotSpike);
            TextViewBindingAdapter.setText(this.tvStoreName, cartStoreBeanStore_name);
        }
        // Example: after only setStoreCheckClick the flags are 0x4. Here 0x4 & 0x18 is zero, so no
        // bean values are read, while 0x4 & 0x14 is nonzero and only the check box's click
        // listener is rebound.
        if ((dirtyFlags & 0x14L) != 0) {
            this.cbStore.setOnClickListener(storeCheckClick);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Attached only on a full refresh because the listener object never changes; the null
            // argument means no separate checked-change listener is set.
            CompoundButtonBindingAdapter.setListeners(this.cbStore, (CompoundButton.OnCheckedChangeListener)null, cbStoreandroidCheckedAttrChanged);
        }
        // The make-up click goes on the same view whose visibility follows courierNull.
        if ((dirtyFlags & 0x12L) != 0) {
            this.mboundView9.setOnClickListener(makeUpClick);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.tvGetCoupon.setOnClickListener(couponClick);
        }
    }
}

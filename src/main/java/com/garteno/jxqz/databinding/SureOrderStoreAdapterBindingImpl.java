/*
 * Fills one store block of a list item from an OrderInfoBean and three click listeners. Each
 * setter stores its value, raises its own dirty bit and asks for a rebind. executeBindings later
 * snapshots and clears those bits under the object lock and writes only the affected values to the
 * views. The constructor maps the inflated layout into 15 view slots and passes most of them to
 * inherited fields. It keeps four views locally and ends with invalidateAll, so the first pass
 * writes every view.
 */
package com.garteno.jxqz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garteno.jxqz.module.cart.GoodsCartsBindingAdaptersKt;
import com.garteno.jxqz.R;

public class SureOrderStoreAdapterBindingImpl extends SureOrderStoreAdapterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to binding slots for views that carry no binding expression. The first
        // entry puts a view in slot 13, which the constructor casts to a RecyclerView, and
        // store_preferential goes to slot 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131298771, 13);
        sViewsWithIds.put(R.id.store_preferential, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView storeAllNumText;
    @NonNull
    private final android.widget.TextView storeNameText;
    @NonNull
    private final android.widget.TextView toCourierText;

    public SureOrderStoreAdapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the number of slots mapBindings fills: indexes 0 to 14, where slot 0 is the root
        // ConstraintLayout read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private SureOrderStoreAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which is why onFieldChange has nothing to
        // react to. Each array index must match the slot that mapBindings assigned to that view.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing each tag removes the marker that mapBindings used to find the view, so it does
        // not stay on the view.
        this.ivStoreIcon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.storeAllNumText = (android.widget.TextView) bindings[11];
        this.storeAllNumText.setTag(null);
        this.storeNameText = (android.widget.TextView) bindings[2];
        this.storeNameText.setTag(null);
        this.toCourierText = (android.widget.TextView) bindings[7];
        this.toCourierText.setTag(null);
        this.orderMark.setTag(null);
        this.sendAmount.setTag(null);
        this.sendType.setTag(null);
        this.tvOrderMark.setTag(null);
        this.tvSendAmount.setTag(null);
        this.tvSendType.setTag(null);
        this.tvStoreAmount.setTag(null);
        this.tvStorePreferential.setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Makes the first executeBindings refresh every view, not just the ones whose setters ran.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing because bit 0x10 alone is enough: every mask tested in
                // executeBindings includes it (0x18, 0x12, 0x14, 0x11).
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll until the next executeBindings zeroes the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids are the same ones each setter passes to notifyPropertyChanged. An unknown id changes
        // nothing and returns false, while a known id with an object of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (8 == variableId) {
            setCouponClick((android.view.View.OnClickListener) variable);
        }
        else if (17 == variableId) {
            setMarkClick((android.view.View.OnClickListener) variable);
        }
        else if (27 == variableId) {
            setSendClick((android.view.View.OnClickListener) variable);
        }
        else if (29 == variableId) {
            setStoreBean((com.garteno.jxqz.module.order.PrepareBean.OrderInfoBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCouponClick(@Nullable android.view.View.OnClickListener CouponClick) {
        // Stores the listener and raises bit 0x1, so the next pass reapplies only the
        // tvStorePreferential click listener. It then notifies property 8 and schedules a rebind.
        this.mCouponClick = CouponClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setMarkClick(@Nullable android.view.View.OnClickListener MarkClick) {
        // Same pattern with bit 0x2 and property 17, which affects only the tvOrderMark listener.
        this.mMarkClick = MarkClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setSendClick(@Nullable android.view.View.OnClickListener SendClick) {
        // Same pattern with bit 0x4 and property 27, which affects only the tvSendType listener.
        this.mSendClick = SendClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setStoreBean(@Nullable com.garteno.jxqz.module.order.PrepareBean.OrderInfoBean StoreBean) {
        // Bit 0x8 makes the next pass reread every bean-driven text, the logo and the visibility
        // flags; property id 29.
        this.mStoreBean = StoreBean;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change ever
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and reset happen under the lock, so a setter running meanwhile sets its bit for
        // the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener couponClick = mCouponClick;
        android.view.View.OnClickListener markClick = mMarkClick;
        android.view.View.OnClickListener sendClick = mSendClick;
        com.garteno.jxqz.module.order.PrepareBean.OrderInfoBean storeBean = mStoreBean;
        java.lang.String storeBeanStoreAllNumS = null;
        java.lang.String storeBeanSendType = null;
        java.lang.String storeBeanStoreName = null;
        java.lang.String storeBeanCouponS = null;
        java.lang.String storeBeanStorePriceS = null;
        java.lang.String storeBeanStoreLogo = null;
        java.lang.String storeBeanCourierInfoToCourierS = null;
        java.lang.String storeBeanCourierInfoCourierPriceS = null;
        com.garteno.jxqz.module.order.PrepareBean.OrderInfoBean.CourierInfoBean storeBeanCourierInfo = null;
        boolean storeBeanIsCourier = false;
        boolean notStoreBeanIsCourier = false;

        // 0x18 means the storeBean bit 0x8 or a full refresh 0x10. A null bean leaves every string
        // null and isCourier false, so the texts are cleared and notStoreBeanIsCourier becomes
        // true.
        if ((dirtyFlags & 0x18L) != 0) {
                if (storeBean != null) {
                    // read storeBean.store_all_num_s
                    storeBeanStoreAllNumS = storeBean.getStore_all_num_s();
                    // read storeBean.courier_info
                    storeBeanCourierInfo = storeBean.getCourier_info();
                    // read storeBean.isCourier
                    storeBeanIsCourier = storeBean.isCourier();
                    // read storeBean.store_price_s
                    storeBeanStorePriceS = storeBean.getStore_price_s();
                    // read storeBean.coupon_s
                    storeBeanCouponS = storeBean.getCoupon_s();
                    // read storeBean.send_type
                    storeBeanSendType = storeBean.getSend_type();
                    // read storeBean.store_logo
                    storeBeanStoreLogo = storeBean.getStore_logo();
                    // read storeBean.store_name
                    storeBeanStoreName = storeBean.getStore_name();
                }
                // This check sits outside the bean check on purpose: courier info is only non-null
                // if the bean was read. A bean without courier_info leaves both courier strings
                // null.
                if (storeBeanCourierInfo != null) {
                    // read storeBean.courier_info.to_courier_s
                    storeBeanCourierInfoToCourierS = storeBeanCourierInfo.getTo_courier_s();
                    // read storeBean.courier_info.courier_price_s
                    storeBeanCourierInfoCourierPriceS = storeBeanCourierInfo.getCourier_price_s();
                }
                // read !storeBean.isCourier
                notStoreBeanIsCourier = !storeBeanIsCourier;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Same mask as the read block, so values are applied only in a pass that computed
            // them.
            GoodsCartsBindingAdaptersKt.bindImageFromUrl(this.ivStoreIcon, storeBeanStoreLogo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.storeAllNumText, storeBeanStoreAllNumS);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.storeNameText, storeBeanStoreName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toCourierText, storeBeanCourierInfoToCourierS);
            GoodsCartsBindingAdaptersKt.bindIsGone(this.toCourierText, notStoreBeanIsCourier);
            GoodsCartsBindingAdaptersKt.bindIsGone(this.orderMark, notStoreBeanIsCourier);
            GoodsCartsBindingAdaptersKt.bindIsGone(this.sendAmount, notStoreBeanIsCourier);
            GoodsCartsBindingAdaptersKt.bindIsGone(this.sendType, notStoreBeanIsCourier);
            GoodsCartsBindingAdaptersKt.bindIsGone(this.tvOrderMark, notStoreBeanIsCourier);
            GoodsCartsBindingAdaptersKt.bindIsGone(this.tvSendAmount, notStoreBeanIsCourier);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSendAmount, storeBeanCourierInfoCourierPriceS);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSendType, storeBeanSendType);
            GoodsCartsBindingAdaptersKt.bindIsGone(this.tvSendType, notStoreBeanIsCourier);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStoreAmount, storeBeanStorePriceS);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStorePreferential, storeBeanCouponS);
        }
        // 0x12 means the markClick bit or a full refresh. Each listener is reapplied only on its
        // own bit or 0x10, so changing one listener leaves the other views alone.
        if ((dirtyFlags & 0x12L) != 0) {
            this.tvOrderMark.setOnClickListener(markClick);
        }
        // 0x14 means the sendClick bit or a full refresh.
        if ((dirtyFlags & 0x14L) != 0) {
            this.tvSendType.setOnClickListener(sendClick);
        }
        // 0x11 means the couponClick bit or a full refresh.
        if ((dirtyFlags & 0x11L) != 0) {
            this.tvStorePreferential.setOnClickListener(couponClick);
        }
    }
    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): couponClick
        flag 1 (0x2L): markClick
        flag 2 (0x4L): sendClick
        flag 3 (0x8L): storeBean
        flag 4 (0x10L): null
    flag mapping end*/
}

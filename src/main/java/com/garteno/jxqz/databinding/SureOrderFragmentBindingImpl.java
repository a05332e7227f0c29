/*
 * Binds a screen that shows a receiving address, two payment radio buttons, a platform coupon row
 * and price totals to ten variables: six click listeners, a selected address, a prepare bean and
 * two checked flags. Each setter stores its value, sets its own dirty bit under the object lock,
 * announces the change and asks for a rebind. executeBindings then takes and clears the whole mask
 * in one locked step and updates only the views whose bits are set; 0x400 takes every branch. The
 * radio buttons work both ways: rxChecked and walletChecked are pushed into the buttons, and
 * inverse listeners installed on the full rebind feed each button's checked state back through the
 * same setters.
 */
package com.garteno.jxqz.databinding;

import android.view.View;

import androidx.databinding.InverseBindingListener;

import com.garteno.jxqz.R;

public class SureOrderFragmentBindingImpl extends SureOrderFragmentBinding  {

    /**
     * Null because the layout pulls in no included layouts.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps views that have no binding expression to slots 16 to 24 of the bindings array, so slots
     * 0 to 15 hold the bound views and the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 16);
        sViewsWithIds.put(R.id.address_icon, 17);
        sViewsWithIds.put(R.id.tv_add_address, 18);
        sViewsWithIds.put(R.id.iv_go, 19);
        sViewsWithIds.put(R.id.rv_store, 20);
        sViewsWithIds.put(R.id.pay_type, 21);
        sViewsWithIds.put(R.id.cl_sure, 22);
        sViewsWithIds.put(R.id.all, 23);
        sViewsWithIds.put(R.id.rmb, 24);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * These three views have no field in the base class, so the binding keeps them itself; both
     * reduce labels receive the same all_rx_reduce text.
     */
    private final android.widget.TextView rxReduceLabel15;
    private final android.widget.TextView rxReduceLabel9;
    private final android.widget.TextView sureOrderButton;
    // listeners
    private InverseBindingListener rbRxPayCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the radio button's checked state back into rxChecked
            boolean callbackArg_0 = rbRxPay.isChecked();
            boolean oldRxChecked = mRxChecked;
            setRxChecked(callbackArg_0);
        }
    };
    /**
     * Same round trip as the pay button, using bit 0x20 and rbRxWallet.
     */
    private InverseBindingListener rbRxWalletCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the radio button's checked state back into walletChecked
            boolean callbackArg_0 = rbRxWallet.isChecked();
            boolean oldWalletChecked = mWalletChecked;
            setWalletChecked(callbackArg_0);
        }
    };

    /**
     * mapBindings walks the root's view tree and fills a 25-slot array, one slot for each index
     * from 0 to 24, using the views' binding tags and sViewsWithIds.
     */
    public SureOrderFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * Passes the slots to the base class in that constructor's parameter order; the local field
     * count is 0 because no observable fields are tracked, which is why onFieldChange only returns
     * false.
     */
    private SureOrderFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.TextView) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            );
        // The views were found through their binding tags; once each is held in a field the tag is
        // cleared so it stays off the view.
        this.clAddress.setTag(null);
        this.clPayType.setTag(null);
        this.clPlatformCoupon.setTag(null);
        this.headBack.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rxReduceLabel15 = (android.widget.TextView) bindings[15];
        this.rxReduceLabel15.setTag(null);
        this.rxReduceLabel9 = (android.widget.TextView) bindings[9];
        this.rxReduceLabel9.setTag(null);
        this.sureOrderButton = (android.widget.TextView) bindings[14];
        this.sureOrderButton.setTag(null);
        this.rbRxPay.setTag(null);
        this.rbRxWallet.setTag(null);
        this.tvAllPrice.setTag(null);
        this.tvPeopleAddress.setTag(null);
        this.tvPeopleAddressTag.setTag(null);
        this.tvPeopleName.setTag(null);
        this.tvPeoplePhone.setTag(null);
        this.tvPlatformCoupon.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to -1 and replaces it with 0x400,
        // so the first pass takes every branch, including the one that installs the inverse
        // listeners.
        invalidateAll();
    }
    // Dirty bits: 0x1 back, 0x2 address, 0x4 sureOrder, 0x8 rxCheckedClick, 0x10 selectedAddress,
    // 0x20 walletChecked, 0x40 platformCoupon, 0x80 walletCheckedClick, 0x100 prepareBean,
    // 0x200 rxChecked, 0x400 full rebind
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because every mask tested in executeBindings includes
                // 0x400, so this bit alone covers all of them.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, for example 0x1 right after setBack and before the scheduled
            // pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setBack((android.view.View.OnClickListener) variable);
        }
        else if (1 == variableId) {
            setAddress((android.view.View.OnClickListener) variable);
        }
        else if (32 == variableId) {
            setSureOrder((android.view.View.OnClickListener) variable);
        }
        else if (25 == variableId) {
            setRxCheckedClick((android.view.View.OnClickListener) variable);
        }
        else if (26 == variableId) {
            setSelectedAddress((com.garteno.jxqz.http.bean.SCAddressListBean.RecvListBean) variable);
        }
        else if (34 == variableId) {
            setWalletChecked((Boolean) variable);
        }
        else if (19 == variableId) {
            setPlatformCoupon((android.view.View.OnClickListener) variable);
        }
        else if (35 == variableId) {
            setWalletCheckedClick((android.view.View.OnClickListener) variable);
        }
        else if (21 == variableId) {
            setPrepareBean((com.garteno.jxqz.module.order.PrepareBean) variable);
        }
        else if (24 == variableId) {
            setRxChecked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBack(android.view.View.OnClickListener back) {
        // Each setter follows the same order: store the field, OR in its bit under the lock,
        // notify with the same id that setVariable uses, then schedule a rebind. Setting a value
        // equal to the old one still marks it dirty.
        this.mBack = back;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setAddress(android.view.View.OnClickListener address) {
        this.mAddress = address;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setSureOrder(android.view.View.OnClickListener sureOrder) {
        this.mSureOrder = sureOrder;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setRxCheckedClick(android.view.View.OnClickListener rxCheckedClick) {
        this.mRxCheckedClick = rxCheckedClick;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setSelectedAddress(com.garteno.jxqz.http.bean.SCAddressListBean.RecvListBean selectedAddress) {
        this.mSelectedAddress = selectedAddress;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setWalletChecked(boolean walletChecked) {
        // Called by setVariable with id 34 and by rbRxWalletCheckedListener when the button's
        // checked state changes.
        this.mWalletChecked = walletChecked;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setPlatformCoupon(android.view.View.OnClickListener platformCoupon) {
        this.mPlatformCoupon = platformCoupon;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setWalletCheckedClick(android.view.View.OnClickListener walletCheckedClick) {
        this.mWalletCheckedClick = walletCheckedClick;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setPrepareBean(com.garteno.jxqz.module.order.PrepareBean prepareBean) {
        // This single bit 0x100 drives three visibility flags and four texts in executeBindings.
        this.mPrepareBean = prepareBean;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setRxChecked(boolean rxChecked) {
        // Called by setVariable with id 24 and by rbRxPayCheckedListener when rbRxPay changes.
        this.mRxChecked = rxChecked;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks anything dirty here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step, so a setter that runs during this
            // pass sets fresh bits for the next pass and they are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so the whole pass works from one set of values
        // even if a setter runs meanwhile.
        boolean walletChecked = mWalletChecked;
        java.lang.String prepareBeanAllPrice = null;
        com.garteno.jxqz.http.bean.SCAddressListBean.RecvListBean selectedAddress = mSelectedAddress;
        boolean rxChecked = mRxChecked;
        java.lang.String selectedAddressAddress = null;
        android.view.View.OnClickListener platformCoupon = mPlatformCoupon;
        com.garteno.jxqz.module.order.PrepareBean prepareBean = mPrepareBean;
        com.garteno.jxqz.module.order.PrepareBean.OrderInfoBean.CouponsBean prepareBeanCouponInfo = null;
        android.view.View.OnClickListener address = mAddress;
        android.view.View.OnClickListener sureOrder = mSureOrder;
        boolean selectedAddressDeafult = false;
        // !selectedAddress.isDeafult()
        boolean selectedAddressNotDefault = false;
        android.view.View.OnClickListener rxCheckedClick = mRxCheckedClick;
        // prepareBean.getCoupon_info() == null
        boolean prepareBeanCouponInfoJavaLangObjectNull = false;
        int prepareBeanIsSend = 0;
        // prepareBean.getIs_send() != 1
        boolean prepareBeanIsSend1 = false;
        int prepareBeanWalletPayOr = 0;
        // prepareBean.getWallet_pay_or() == 0
        boolean prepareBeanWalletPayOr0 = false;
        android.view.View.OnClickListener back = mBack;
        java.lang.String selectedAddressRecvName = null;
        android.view.View.OnClickListener walletCheckedClick = mWalletCheckedClick;
        java.lang.String selectedAddressRecvPhone = null;
        java.lang.String prepareBeanAllRxReduce = null;
        java.lang.String prepareBeanCouponS = null;

        // Runs for bit 0x10 or a full rebind. With a null address every string stays null and the
        // default flag stays false, so selectedAddressNotDefault is true; an address whose
        // isDeafult() returns true gives false.
        if ((dirtyFlags & 0x410L) != 0) {

                if (selectedAddress != null) {
                    selectedAddressAddress = selectedAddress.getAddress();
                    selectedAddressDeafult = selectedAddress.isDeafult();
                    selectedAddressRecvName = selectedAddress.getRecv_name();
                    selectedAddressRecvPhone = selectedAddress.getRecv_phone();
                }

                selectedAddressNotDefault = !selectedAddressDeafult;
        }
        // With a null prepareBean, is_send and wallet_pay_or stay 0 and the coupon info stays
        // null, so all three flags become true. For example, is_send 1, wallet_pay_or 2 and a
        // non-null coupon info give false, false and false.
        if ((dirtyFlags & 0x500L) != 0) {

                if (prepareBean != null) {
                    prepareBeanAllPrice = prepareBean.getAll_price();
                    prepareBeanCouponInfo = prepareBean.getCoupon_info();
                    prepareBeanCouponS = prepareBean.getCoupon_s();
                    prepareBeanAllRxReduce = prepareBean.getAll_rx_reduce();
                    prepareBeanIsSend = prepareBean.getIs_send();
                    prepareBeanWalletPayOr = prepareBean.getWallet_pay_or();
                }

                prepareBeanIsSend1 = prepareBeanIsSend != 1;
                prepareBeanWalletPayOr0 = prepareBeanWalletPayOr == 0;
                prepareBeanCouponInfoJavaLangObjectNull = prepareBeanCouponInfo == null;
        }

        // Uses the same mask as the block above; the values are computed first and then applied to
        // the views.
        if ((dirtyFlags & 0x500L) != 0) {

            // clAddress is shown or hidden through the prepare bean's is_send value, while its
            // click listener comes separately from the address bit 0x2.
            com.garteno.jxqz.module.cart.GoodsCartsBindingAdaptersKt.bindIsGone(this.clAddress, prepareBeanIsSend1);
            com.garteno.jxqz.module.cart.GoodsCartsBindingAdaptersKt.bindIsGone(this.clPayType, prepareBeanWalletPayOr0);
            com.garteno.jxqz.module.cart.GoodsCartsBindingAdaptersKt.bindIsGone(this.clPlatformCoupon, prepareBeanCouponInfoJavaLangObjectNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rxReduceLabel15, prepareBeanAllRxReduce);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rxReduceLabel9, prepareBeanAllRxReduce);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllPrice, prepareBeanAllPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPlatformCoupon, prepareBeanCouponS);
        }
        if ((dirtyFlags & 0x402L) != 0) {

            this.clAddress.setOnClickListener(address);
        }
        if ((dirtyFlags & 0x440L) != 0) {

            this.clPlatformCoupon.setOnClickListener(platformCoupon);
        }
        if ((dirtyFlags & 0x401L) != 0) {

            this.headBack.setOnClickListener(back);
        }
        if ((dirtyFlags & 0x404L) != 0) {

            this.sureOrderButton.setOnClickListener(sureOrder);
        }
        // rbRxPay follows rxChecked on bit 0x200, and rbRxWallet follows walletChecked on bit 0x20
        // below.
        if ((dirtyFlags & 0x600L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbRxPay, rxChecked);
        }
        if ((dirtyFlags & 0x408L) != 0) {

            this.rbRxPay.setOnClickListener(rxCheckedClick);
        }
        // Attached only on a full rebind, with no plain OnCheckedChangeListener; each radio button
        // also has a separate click listener set under its own bit.
        if ((dirtyFlags & 0x400L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.rbRxPay, (android.widget.CompoundButton.OnCheckedChangeListener)null, rbRxPayCheckedListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.rbRxWallet, (android.widget.CompoundButton.OnCheckedChangeListener)null, rbRxWalletCheckedListener);
        }
        if ((dirtyFlags & 0x420L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbRxWallet, walletChecked);
        }
        if ((dirtyFlags & 0x480L) != 0) {

            this.rbRxWallet.setOnClickListener(walletCheckedClick);
        }
        // All three texts are set to null when no address is selected, and the default tag gets
        // the inverted isDeafult flag.
        if ((dirtyFlags & 0x410L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPeopleAddress, selectedAddressAddress);
            com.garteno.jxqz.module.cart.GoodsCartsBindingAdaptersKt.bindIsGone(this.tvPeopleAddressTag, selectedAddressNotDefault);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPeopleName, selectedAddressRecvName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPeoplePhone, selectedAddressRecvPhone);
        }
    }
}

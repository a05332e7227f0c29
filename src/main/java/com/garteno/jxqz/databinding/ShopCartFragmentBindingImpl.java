/*
 * Binds the shopping-cart screen: the totals, the goods count, the coupon tip, the select-all
 * state and the back, confirm and select-all clicks, plus which parts show for an empty cart.
 * Every setter stores its value, sets its own bit in mDirtyFlags and requests a rebind.
 * executeBindings copies and clears the bits under the lock and updates only the views whose mask
 * matches. The select-all check box is two-way: its inverse listener calls setCheckAll with the
 * box's state, which marks bit 0x20 and rebinds. Bit 0x200 is the full-refresh bit and is the only
 * one that attaches that listener.
 */
package com.garteno.jxqz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class ShopCartFragmentBindingImpl extends ShopCartFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views located by id rather than by tag take slots 11 to 15 of the sixteen-slot array; no
        // data is bound to them.
        sViewsWithIds.put(R.id.title, 11);
        sViewsWithIds.put(R.id.tv_delete, 12);
        sViewsWithIds.put(R.id.rv_account_number, 13);
        sViewsWithIds.put(R.id.all_price, 14);
        sViewsWithIds.put(R.id.rmb, 15);
    }
    // views
    private final ConstraintLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView10;
    private final TextView mboundView9;
    // Inverse Binding Event Handlers
    private InverseBindingListener cbAllandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of checkAll
            //         is setCheckAll((boolean) callbackArg_0)
            boolean callbackArg_0 = cbAll.isChecked();
            setCheckAll(((boolean) (callbackArg_0)));
        }
    };

    /**
     * Starts with every bit set, so the first pass binds everything. In setter order the bits are
     * 0x1 back, 0x2 sure click, 0x4 total price, 0x8 shop, 0x10 rxAll, 0x20 checkAll, 0x40 goods
     * count, 0x80 select-all click, 0x100 coupon tips and 0x200 full refresh.
     */
    private long mDirtyFlags = -1L;
    public ShopCartFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ShopCartFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[14]
            , (CheckBox) bindings[7]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[6]
            , (ImageButton) bindings[2]
            , (TextView) bindings[15]
            , (RecyclerView) bindings[13]
            , (TextView) bindings[11]
            , (TextView) bindings[5]
            , (TextView) bindings[12]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            );
        // Tags are cleared after the views have been collected; setRootTag ties the root view to
        // this binding.
        this.cbAll.setTag(null);
        this.clCouponTips.setTag(null);
        this.clSettlement.setTag(null);
        this.headBack.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvCouponTips.setTag(null);
        this.tvSure.setTag(null);
        this.tvTotalNum.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is in every mask that executeBindings checks, so it forces every block to
                // run.
                mDirtyFlags = 0x200L;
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
        if (3 == variableId) {
            setBack((View.OnClickListener) variable);
        }
        else if (31 == variableId) {
            setSureClick((View.OnClickListener) variable);
        }
        else if (22 == variableId) {
            setPriceAll((String) variable);
        }
        else if (28 == variableId) {
            setShop((ShopCartsBean) variable);
        }
        else if (23 == variableId) {
            setRxAll((String) variable);
        }
        else if (6 == variableId) {
            setCheckAll((Boolean) variable);
        }
        else if (13 == variableId) {
            setGoodsNum((String) variable);
        }
        else if (2 == variableId) {
            setAllCheckClick((View.OnClickListener) variable);
        }
        else if (9 == variableId) {
            setCouponTips((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBack(View.OnClickListener Back) {
        this.mBack = Back;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setSureClick(View.OnClickListener SureClick) {
        this.mSureClick = SureClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setPriceAll(String PriceAll) {
        this.mPriceAll = PriceAll;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setShop(ShopCartsBean Shop) {
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setRxAll(String RxAll) {
        this.mRxAll = RxAll;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setCheckAll(boolean CheckAll) {
        // Called both by code and by the check box's inverse listener.
        this.mCheckAll = CheckAll;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setGoodsNum(String GoodsNum) {
        this.mGoodsNum = GoodsNum;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setAllCheckClick(View.OnClickListener AllCheckClick) {
        this.mAllCheckClick = AllCheckClick;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setCouponTips(String CouponTips) {
        this.mCouponTips = CouponTips;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock: a setter that runs during this pass sets bits that the
        // following pass picks up.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener back = mBack;
        View.OnClickListener sureClick = mSureClick;
        String priceAll = mPriceAll;
        ShopCartsBean shop = mShop;
        String rxAll = mRxAll;
        boolean checkAll = mCheckAll;
        String goodsNum = mGoodsNum;
        View.OnClickListener allCheckClick = mAllCheckClick;
        String couponTips = mCouponTips;
        boolean shopIsEmpty = false;
        boolean shopIsNotEmpty = false;
        boolean couponTipsNull = false;

        // 0x208 means shop or full refresh. A null shop counts as not empty: shopIsEmpty stays
        // false and shopIsNotEmpty becomes true, the same as for a shop with items.
        if ((dirtyFlags & 0x208L) != 0) {
                if (shop != null) {
                    // read shop.isEmpty()
                    shopIsEmpty = shop.isEmpty();
                }
                // read !shop.isEmpty()
                shopIsNotEmpty = !shopIsEmpty;
        }
        // 0x300 means coupon tips or full refresh; a null tip text gives couponTipsNull true for
        // the tip container.
        if ((dirtyFlags & 0x300L) != 0) {
                // read couponTips == null
                couponTipsNull = (couponTips) == (null);
        }
        // batch finished
        if ((dirtyFlags & 0x220L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cbAll, checkAll);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            this.cbAll.setOnClickListener(allCheckClick);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // Attached only on a full refresh; the null argument means no separate checked-change
            // listener is set.
            CompoundButtonBindingAdapter.setListeners(this.cbAll, (CompoundButton.OnCheckedChangeListener) null, cbAllandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            GoodsCartsBindingAdaptersKt.bindIsGone(this.clCouponTips, couponTipsNull);
            TextViewBindingAdapter.setText(this.tvCouponTips, couponTips);
        }
        // clSettlement and tvTotalNum receive shopIsEmpty while mboundView1 receives its negation,
        // so the image always gets the opposite value to the settlement views.
        if ((dirtyFlags & 0x208L) != 0) {
            GoodsCartsBindingAdaptersKt.bindIsGone(this.clSettlement, shopIsEmpty);
            GoodsCartsBindingAdaptersKt.bindIsGone(this.mboundView1, shopIsNotEmpty);
            GoodsCartsBindingAdaptersKt.bindIsGone(this.tvTotalNum, shopIsEmpty);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            this.headBack.setOnClickListener(back);
        }
        // Example: setRxAll alone leaves the flags at 0x10. Of all the masks, only 0x210 shares
        // that bit, so only mboundView10's text is updated.
        if ((dirtyFlags & 0x210L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, rxAll);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView9, priceAll);
        }
        if ((dirtyFlags & 0x202L) != 0) {
            this.tvSure.setOnClickListener(sureClick);
        }
        // The goods-count text follows bit 0x40 alone, while tvTotalNum's visibility above follows
        // the shop.
        if ((dirtyFlags & 0x240L) != 0) {
            TextViewBindingAdapter.setText(this.tvTotalNum, goodsNum);
        }
    }
}

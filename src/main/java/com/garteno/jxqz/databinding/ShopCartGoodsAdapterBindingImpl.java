/*
 * Implements the cart-row binding. Each setter stores its value, sets one bit in mDirtyFlags,
 * notifies property observers and requests a rebind; executeBindings later copies cartGoodsBean
 * fields into the views and attaches listeners only for the bits that were dirty. Bit 0x40 means
 * full refresh and is set by the constructor through invalidateAll; it is the only path that
 * installs the checkbox's inverse listener, which writes toggles back through setSelect. The dirty
 * mask is read and cleared under the object's lock, so a setter that runs during a pass leaves its
 * bit for the next pass.
 */
package com.garteno.jxqz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.garteno.jxqz.R;

public class ShopCartGoodsAdapterBindingImpl extends ShopCartGoodsAdapterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_goods_price_tag, 11);
    }
    // Writes the checkbox state back to cartGoodsBean
    private InverseBindingListener cbCartGoodsandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean cbCartGoodsChecked = cbCartGoods.isChecked();
            // The bean is read when the callback fires, so a toggle made after
            // setCartGoodsBean(null) is dropped instead of reaching a previous bean.
            com.garteno.jxqz.module.cart.ShopCartsBean.NormalBean.ListsBean cartGoodsBean = ShopCartGoodsAdapterBindingImpl.this.cartGoodsBean;
            if (cartGoodsBean != null) {
                cartGoodsBean.setSelect(cbCartGoodsChecked);
            }
        }
    };

    public ShopCartGoodsAdapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array: slots 0 to 11, matching the indices cast in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ShopCartGoodsAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are watched, which is why onFieldChange
        // can simply return false. Slot 0 is the root ConstraintLayout and slot 1 the checkbox.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            );
        // mapBindings found these views through their layout tags; nulling the tags frees each
        // view's tag once it has been matched.
        this.cbCartGoods.setTag(null);
        this.clGoods.setTag(null);
        this.ivGoodsIcon.setTag(null);
        this.tvCartGoodsLess.setTag(null);
        this.tvCartGoodsPlus.setTag(null);
        this.tvGoodsLimit.setTag(null);
        this.tvGoodsMarketPrice.setTag(null);
        this.tvGoodsName.setTag(null);
        this.tvGoodsNum.setTag(null);
        this.tvGoodsPrice.setTag(null);
        this.tvGoodsRxReduce.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can later find it from the view.
        setRootTag(root);
        // Ensures the first pass binds everything, including the one-time listener setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Every mask tested in executeBindings (0x44, 0x60, 0x40,
                // 0x42, 0x48, 0x50) contains 0x40, so this single bit makes every block run.
                mDirtyFlags = 0x40L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setEditClick((android.view.View.OnClickListener) variable);
        }
        else if (10 == variableId) {
            setDetailClick((android.view.View.OnClickListener) variable);
        }
        else if (4 == variableId) {
            setCartGoodsBean((com.garteno.jxqz.module.cart.ShopCartsBean.NormalBean.ListsBean) variable);
        }
        else if (15 == variableId) {
            setLessClick((android.view.View.OnClickListener) variable);
        }
        else if (20 == variableId) {
            setPlusClick((android.view.View.OnClickListener) variable);
        }
        else if (7 == variableId) {
            setCheckClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEditClick(@Nullable android.view.View.OnClickListener EditClick) {
        this.editClick = EditClick;
    }
    @Override
    public void setDetailClick(@Nullable android.view.View.OnClickListener DetailClick) {
        this.detailClick = DetailClick;
        // Bit 0x2 makes the next pass reattach ivGoodsIcon's click listener. requestRebind
        // schedules that pass instead of running it inline, so several setters called in a row
        // share one pass.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setCartGoodsBean(@Nullable com.garteno.jxqz.module.cart.ShopCartsBean.NormalBean.ListsBean CartGoodsBean) {
        this.cartGoodsBean = CartGoodsBean;
        synchronized(this) {
            // Bit 0x4 selects the 0x44 block, which rewrites every view fed from the bean and its
            // checked state.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setLessClick(@Nullable android.view.View.OnClickListener LessClick) {
        this.lessClick = LessClick;
        synchronized(this) {
            // Bit 0x8 selects only the tvCartGoodsLess listener block.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setPlusClick(@Nullable android.view.View.OnClickListener PlusClick) {
        this.plusClick = PlusClick;
        synchronized(this) {
            // Bit 0x10 selects only the tvCartGoodsPlus listener block.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setCheckClick(@Nullable android.view.View.OnClickListener CheckClick) {
        this.checkClick = CheckClick;
        synchronized(this) {
            // Bit 0x20 selects only the checkbox click-listener block.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no tracked observable fields, nothing can mark the binding dirty through this path.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the clear happen under the same lock as the setters, so no bit set
        // concurrently is lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so the whole pass works from one consistent set of values.
        android.view.View.OnClickListener detailClick = this.detailClick;
        com.garteno.jxqz.module.cart.ShopCartsBean.NormalBean.ListsBean cartGoodsBean = this.cartGoodsBean;
        android.view.View.OnClickListener lessClick = this.lessClick;
        android.view.View.OnClickListener plusClick = this.plusClick;
        android.view.View.OnClickListener checkClick = this.checkClick;
        java.lang.String cartGoodsBeanQuantity = null;
        java.lang.String cartGoodsBeanName = null;
        // With a null bean the 0x44 block still runs with these defaults: null texts and image
        // URL, an unchecked box and isGone false.
        boolean cartGoodsBeanIsSelect = false;
        java.lang.String cartGoodsBeanImageDefault = null;
        java.lang.String cartGoodsBeanRxReduceS = null;
        boolean cartGoodsBeanIsRxGone = false;
        java.lang.String cartGoodsBeanPrice = null;

        if ((dirtyFlags & 0x44L) != 0) {



                if (cartGoodsBean != null) {
                    // read cartGoodsBean.quantity
                    cartGoodsBeanQuantity = cartGoodsBean.getQuantity();
                    // read cartGoodsBean.name
                    cartGoodsBeanName = cartGoodsBean.getName();
                    // read cartGoodsBean.isSelect
                    cartGoodsBeanIsSelect = cartGoodsBean.isSelect();
                    // read cartGoodsBean.image_default
                    cartGoodsBeanImageDefault = cartGoodsBean.getImage_default();
                    // read cartGoodsBean.rx_reduce_s
                    cartGoodsBeanRxReduceS = cartGoodsBean.getRx_reduce_s();
                    // read cartGoodsBean.isRx_gone
                    cartGoodsBeanIsRxGone = cartGoodsBean.isRx_gone();
                    // read cartGoodsBean.price
                    cartGoodsBeanPrice = cartGoodsBean.getPrice();
                }
        }
        if ((dirtyFlags & 0x44L) != 0) {

            // On the first pass this runs before the 0x40 block installs the inverse listener, so
            // the initial checked state is not written back to the bean.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbCartGoods, cartGoodsBeanIsSelect);
            com.garteno.jxqz.module.cart.GoodsCartsBindingAdaptersKt.bindImageFromUrl(this.ivGoodsIcon, cartGoodsBeanImageDefault);
            // tvGoodsLimit and tvGoodsRxReduce both show rx_reduce_s; only tvGoodsRxReduce also
            // takes its visibility from isRx_gone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGoodsLimit, cartGoodsBeanRxReduceS);
            // tvGoodsMarketPrice and tvGoodsPrice both display getPrice().
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGoodsMarketPrice, cartGoodsBeanPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGoodsName, cartGoodsBeanName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGoodsNum, cartGoodsBeanQuantity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGoodsPrice, cartGoodsBeanPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGoodsRxReduce, cartGoodsBeanRxReduceS);
            com.garteno.jxqz.module.cart.GoodsCartsBindingAdaptersKt.bindIsGone(this.tvGoodsRxReduce, cartGoodsBeanIsRxGone);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // A plain click listener, separate from the checked-change handling, so checkClick
            // fires on taps alongside the write-back.
            this.cbCartGoods.setOnClickListener(checkClick);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Runs only on a full refresh; no OnCheckedChangeListener is passed, only the inverse
            // listener that copies the state into the bean.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbCartGoods, (android.widget.CompoundButton.OnCheckedChangeListener)null, cbCartGoodsandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            // Mask 0x42: reattached when detailClick changes or on full refresh; a null listener
            // clears the click handler.
            this.ivGoodsIcon.setOnClickListener(detailClick);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            // Mask 0x48: lessClick change or full refresh.
            this.tvCartGoodsLess.setOnClickListener(lessClick);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // Mask 0x50: plusClick change or full refresh.
            this.tvCartGoodsPlus.setOnClickListener(plusClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): editClick
        flag 1 (0x2L): detailClick
        flag 2 (0x4L): cartGoodsBean
        flag 3 (0x8L): lessClick
        flag 4 (0x10L): plusClick
        flag 5 (0x20L): checkClick
        flag 6 (0x40L): null
    flag mapping end*/
}

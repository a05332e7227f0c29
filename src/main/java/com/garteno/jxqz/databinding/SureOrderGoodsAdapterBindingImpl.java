/*
 * Binds one goods row: six views and one variable, goodsBean, whose values are copied into the
 * icon, name, price, buy count and reduce label. setGoodsBean sets bit 0x1 and schedules a rebind,
 * and invalidateAll sets 0x2. executeBindings takes and clears the mask under the lock, and
 * because both bits lead to the same branch, any change rewrites every view.
 */
package com.garteno.jxqz.databinding;

import android.view.View;

public class SureOrderGoodsAdapterBindingImpl extends SureOrderGoodsAdapterBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because every view in this layout has a binding expression, so none has to be found
        // by id.
        sViewsWithIds = null;
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * The buy count text has no field in the base class, so it is kept here.
     */
    private final android.widget.TextView buyNumText;

    public SureOrderGoodsAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots, 0 to 5: 0 is the root, 5 the buy count, and 1 to 4 go to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SureOrderGoodsAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from the parameter order: slot 4 is the price and slot 3 the reduce
        // label.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.ivGoodsIcon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.buyNumText = (android.widget.TextView) bindings[5];
        this.buyNumText.setTag(null);
        this.tvGoodsName.setTag(null);
        this.tvGoodsPrice.setTag(null);
        this.tvRxReduce.setTag(null);
        setRootTag(root);
        // The first pass runs with mask 0x2, which passes the 0x3 test below, so all views are
        // filled once.
        invalidateAll();
    }
    // Dirty bits: 0x1 goodsBean, 0x2 full rebind
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only id 12 is accepted; any other id returns false and changes nothing.
        if (12 == variableId) {
            setGoodsBean((com.garteno.jxqz.module.order.PrepareBean.OrderInfoBean.GoodsBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGoodsBean(com.garteno.jxqz.module.order.PrepareBean.OrderInfoBean.GoodsBean goodsBean) {
        this.mGoodsBean = goodsBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setGoodsBean call during this pass leaves bit 0x1
            // set for the next one.
            mDirtyFlags = 0;
        }
        com.garteno.jxqz.module.order.PrepareBean.OrderInfoBean.GoodsBean goodsBean = mGoodsBean;
        java.lang.String goodsBeanRxReduceS = null;
        boolean goodsBeanIsRxReduceB = false;
        java.lang.String goodsBeanName = null;
        java.lang.String goodsBeanBuyNumS = null;
        java.lang.String goodsBeanImageDefault = null;
        java.lang.String goodsBeanPriceS = null;

        // With a null bean every string stays null and isRx_reduce_b stays false, so each text
        // view is set to null and bindIsGone receives false.
        if ((dirtyFlags & 0x3L) != 0) {

                if (goodsBean != null) {
                    goodsBeanName = goodsBean.getName();
                    goodsBeanRxReduceS = goodsBean.getRx_reduce_s();
                    goodsBeanPriceS = goodsBean.getPrice_s();
                    goodsBeanIsRxReduceB = goodsBean.isRx_reduce_b();
                    goodsBeanImageDefault = goodsBean.getImage_default();
                    goodsBeanBuyNumS = goodsBean.getBuy_num_s();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The image is bound from the bean's default image string through the module's
            // adapter.
            com.garteno.jxqz.module.cart.GoodsCartsBindingAdaptersKt.bindImageFromUrl(this.ivGoodsIcon, goodsBeanImageDefault);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buyNumText, goodsBeanBuyNumS);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGoodsName, goodsBeanName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGoodsPrice, goodsBeanPriceS);
            // tvRxReduce gets both a visibility flag from isRx_reduce_b and its text from
            // rx_reduce_s.
            com.garteno.jxqz.module.cart.GoodsCartsBindingAdaptersKt.bindIsGone(this.tvRxReduce, goodsBeanIsRxReduceB);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRxReduce, goodsBeanRxReduceS);
        }
    }
}

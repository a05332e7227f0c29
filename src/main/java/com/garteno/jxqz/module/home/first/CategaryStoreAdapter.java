/*
 * Binds one store row: name, logo and distance, a horizontal coupon list, and a nested list of the
 * store's goods. Each bind builds new child adapters and listeners, so a rebind after
 * notifyItemChanged rebuilds both lists from the item's data. A tap on a coupon button either
 * sends the user to login or posts a claim through requestCoupon, which marks that coupon as
 * received when the reply arrives. A tap on a goods item opens the goods detail screen, while
 * tv_input_store and tv_more taps are passed to the owner's listener.
 */
package com.garteno.jxqz.module.home.first;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.CommodityClassifySecondBean;
import com.garteno.jxqz.http.bean.GoodsListBean;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.DensityUtils;

import java.util.HashMap;

public class CategaryStoreAdapter extends BGARecyclerViewAdapter<CommodityClassifySecondBean> {
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CommodityClassifySecondBean model) {
        bindStore(helper, position, model);

    }

    public CategaryStoreAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public CategaryStoreAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    /**
     * These two taps go to the owner's listener; in CategaryFragment they open the store page and
     * toggle show_more.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.tv_input_store);
        helper.setItemChildClickListener(R.id.tv_more);
    }

    protected void bindStore(BGAViewHolderHelper helper, int position, CommodityClassifySecondBean bean) {
        helper.setText(R.id.tv_store_name, bean.getStore_name());
        ImageView imageView = helper.getImageView(R.id.iv_store_icon);
        // When the logo is null, the image load is skipped.
        if (bean.getLogo() != null) {
            ImageLoader.displayRImage(bean.getLogo(), imageView, DensityUtils.dp2px(3.0F));
        }
        helper.setText(R.id.tv_store_distance, bean.getDistance());
        RecyclerView rvGoods = (RecyclerView) helper.getView(R.id.rv_goods);
        // Turns off nested scrolling, so the inner goods list does not join in the outer list's
        // scroll handling.
        rvGoods.setNestedScrollingEnabled(false);//控制recyclerview的滑动属性
        //优惠劵
        final RecyclerView rvCoupons = (RecyclerView) helper.getView(R.id.rv_coupons);
        rvCoupons.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        final CouponsAdapter couponsAdapter = new CouponsAdapter(rvCoupons, R.layout.adapter_goods_coupons);
        rvCoupons.setAdapter(couponsAdapter);
        // position1 indexes the coupon list, not the store row given by position.
        couponsAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position1) {
                switch (childView.getId()) {
                    case R.id.tv_coupon_get:
                        if (!User.isLogin()) {
                            // mContext is cast to BaseActivity, so this adapter must be created
                            // with a BaseActivity context for the login prompt to work.
                            ABAppUtil.loginActivity((BaseActivity) mContext, "您还未登录，请登录后再领取优惠券");
                        } else {
                            requestCoupon(couponsAdapter.getItem(position1).getCoupon_id(), position1, couponsAdapter);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        couponsAdapter.setData(bean.getCoupons());

        // More than two goods use a horizontal strip with the grid item layout; two or fewer stack
        // vertically with the plain layout. For example, three goods scroll sideways, while two
        // appear one under the other.
        if (bean.getGoodsList().size() > 2) {
            rvGoods.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            final CategaryGoodsAdapter goodsAdapter = new CategaryGoodsAdapter(rvGoods, R.layout.adapter_categary_goods_grid_first);
            rvGoods.setAdapter(goodsAdapter);
            goodsAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
                @Override
                public void onItemChildClick(ViewGroup parent, View childView, int position1) {
                    switch (childView.getId()) {
                        case R.id.content:
                            // Opens the goods detail with the item's content id and sale count, a
                            // channel value of 列表 and type normal.
                            Intent intent = new Intent(mContext, NewGoodActivity.class);
                            intent.putExtra("ID", goodsAdapter.getItem(position1).getContent_id());
                            intent.putExtra("sum", goodsAdapter.getItem(position1).getSaleNum());
                            intent.putExtra("进入渠道", "列表");
                            intent.putExtra("type", "normal");
                            mContext.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
            goodsAdapter.setData(bean.getGoodsList());
        } else {
            rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
            final CategaryGoodsAdapter goodsAdapter = new CategaryGoodsAdapter(rvGoods, R.layout.adapter_categary_goods_first);
            rvGoods.setAdapter(goodsAdapter);
            goodsAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
                @Override
                public void onItemChildClick(ViewGroup parent, View childView, int position1) {
                    switch (childView.getId()) {
                        case R.id.content:
                            Intent intent = new Intent(mContext, NewGoodActivity.class);
                            intent.putExtra("ID", goodsAdapter.getItem(position1).getContent_id());
                            intent.putExtra("sum", goodsAdapter.getItem(position1).getSaleNum());
                            intent.putExtra("进入渠道", "列表");
                            intent.putExtra("type", "normal");
                            mContext.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
            goodsAdapter.setData(bean.getGoodsList());
        }
    }

    //领取优惠券
    private void requestCoupon(String coupon_id, int position, CouponsAdapter couponsAdapter) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.clear();
        map.put("app", "Bts");
        map.put("class", "CouponGet");
        map.put("sign", "123456");
        map.put("coupon_id", coupon_id);
        DataManager.getDataManager().loadPostJsonInfo("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // position was captured at tap time, so it points at the same coupon only while
                // this coupon list has not been replaced by a rebind.
                couponsAdapter.getData().get(position).setRecv_status(1);
                couponsAdapter.notifyItemChanged(position);

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }
}

/*
 * Binds each store row of a list: the store name, logo and distance, a horizontal strip of
 * coupons, and a nested goods list. bindStoreView builds new child adapters on every bind. The
 * goods list scrolls sideways when there are more than two goods and is laid out vertically
 * otherwise. Claiming a coupon and adding to cart both require login and otherwise open the login
 * screen. A claimed coupon is marked received in place. A successful add-to-cart raises the host
 * GreenActivity's cart counter and badge, shows a toast and logs an analytics event, with a lazily
 * created loading dialog shown while the request runs.
 */
package com.garteno.jxqz.module.green;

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
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.http.bean.AddCarBean;
import com.garteno.jxqz.http.bean.CommodityClassifySecondBean;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.module.home.first.CouponsAdapter;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GreenStoreAdapter extends BGARecyclerViewAdapter<GreenBean.GoodsBean.InfoBean> {
    /**
     * Created on the first showLoadingDialog call and reused for every later add-to-cart request.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set only by the three-argument constructor; a successful add-to-cart reads and writes its
     * cartNum and tvCartNum.
     */
    private GreenActivity greenActivity;

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GreenBean.GoodsBean.InfoBean model) {
        bindStoreView(helper, position, model);
    }

    public GreenStoreAdapter(RecyclerView mRvContent) {
        super(mRvContent);
    }

    public GreenStoreAdapter(RecyclerView recyclerView, int itemLayoutId,GreenActivity greenActivity) {
        super(recyclerView, itemLayoutId);
        this.greenActivity = greenActivity;
    }

    /**
     * Registers taps on the enter-store and more views so they reach whatever item-child listener
     * the owner sets on this adapter; this class adds no handling for them.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.tv_input_store);
        helper.setItemChildClickListener(R.id.tv_more);
    }

    /**
     * Runs on every bind, so each recycled row gets fresh coupon and goods adapters and listeners
     * that replace those from its previous bind.
     */
    protected void bindStoreView(BGAViewHolderHelper helper, int position, GreenBean.GoodsBean.InfoBean infoBean) {
        helper.setText(R.id.tv_store_name, infoBean.getStore_name());
        ImageView iv = helper.getImageView(R.id.iv_store_icon);
        // The logo is loaded only when a URL is present.
        if (infoBean.getLogo() != null) {
            ImageLoader.displayImage(infoBean.getLogo(), iv);
        }
        helper.setText(R.id.tv_store_distance,infoBean.getDistance());

        // rvCount and both goodsList locals below are the same rv_sec_kill view; disabling its
        // nested scrolling lets the outer list handle vertical drags.
        RecyclerView rvCount = helper.getView(R.id.rv_sec_kill);
        final RecyclerView couponsLists = helper.getView(R.id.rv_coupons);
        couponsLists.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        final CouponsAdapter couponsAdapter = new CouponsAdapter(couponsLists, R.layout.adapter_goods_coupons);
        couponsLists.setAdapter(couponsAdapter);
        couponsAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {

                switch (childView.getId()) {
                    case R.id.tv_coupon_get:
                        // 获取优惠券
                        if (!User.isLogin()) {
                            String s = "您还未登录，请登录后再领取优惠券";
                            // Casts the adapter context to BaseActivity, so this adapter must be
                            // created with an activity of that type.
                            ABAppUtil.loginActivity((BaseActivity) mContext, s);
                        } else {
                            // This position is the coupon's index inside the inner coupon adapter,
                            // not the store row's index.
                            CommodityClassifySecondBean.CouponsBean couponsBean = couponsAdapter.getItem(position);
                            requestCoupon(couponsBean.getCoupon_id(), position, couponsAdapter);
                        }
                        break;
                }
            }
        });
        couponsAdapter.setData(infoBean.getCoupons());
        rvCount.setNestedScrollingEnabled(false);

        // Chooses the goods layout by count: for example, 3 goods give a horizontal strip of
        // adapter_categary_goods_green cards, while 2 give a vertical list of
        // adapter_categary_green_goods rows.
        if (infoBean.getGoodsList().size()>2){
            final RecyclerView goodsList = helper.getView(R.id.rv_sec_kill);
            // Only this horizontal branch gives the list an empty recycled-view pool before the
            // new adapter is attached.
            goodsList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            goodsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            final GreenGoodsAdapter goodsAdapter = new GreenGoodsAdapter(goodsList, R.layout.adapter_categary_goods_green);
            goodsList.setAdapter(goodsAdapter);
            goodsAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
                @Override
                public void onItemChildClick(ViewGroup parent, View childView, int position) {
                    if(childView.getId() == R.id.content){
                        // Opens the goods detail screen with the content id, sale count, an
                        // entry-channel label and a "normal" type as extras.
                        Intent intent = new Intent(mContext, NewGoodActivity.class);
                        intent.putExtra("ID", goodsAdapter.getItem(position).getContent_id());
                        intent.putExtra("sum", goodsAdapter.getItem(position).getSaleNum());
                        intent.putExtra("进入渠道", "列表");
                        intent.putExtra("type", "normal");
                        mContext.startActivity(intent);
                    }else if(childView.getId() == R.id.iv_add_cart){
                        String id = goodsAdapter.getItem(position).getContent_id();
                        String name = goodsAdapter.getItem(position).getName();
                        String price = goodsAdapter.getItem(position).getPrice();
                        // Logged-in users add one unit directly; otherwise the context is cast to
                        // GreenActivity, so the host must be that activity.
                        if (User.isLogin()) {
                            requestAddShopCar(id, name, price);
                        } else {
                            ABAppUtil.loginActivity((GreenActivity) mContext);
                        }
                    }
                }

            });
            goodsAdapter.setData(infoBean.getGoodsList());
        }else {
            final RecyclerView goodsList = helper.getView(R.id.rv_sec_kill);
            goodsList.setLayoutManager(new LinearLayoutManager(mContext));
            final GreenGoodsAdapter goodsAdapter = new GreenGoodsAdapter(goodsList, R.layout.adapter_categary_green_goods);
            goodsList.setAdapter(goodsAdapter);
            goodsAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
                @Override
                public void onItemChildClick(ViewGroup parent, View childView, int position) {
                    if(childView.getId() == R.id.content){
                        Intent intent = new Intent(mContext, NewGoodActivity.class);
                        intent.putExtra("ID", goodsAdapter.getItem(position).getContent_id());
                        intent.putExtra("sum", goodsAdapter.getItem(position).getSaleNum());
                        intent.putExtra("进入渠道", "列表");
                        intent.putExtra("type", "normal");
                        mContext.startActivity(intent);
                    }else if(childView.getId() == R.id.iv_add_cart){
                        String id = goodsAdapter.getItem(position).getContent_id();
                        String name = goodsAdapter.getItem(position).getName();
                        String price = goodsAdapter.getItem(position).getPrice();
                        if (User.isLogin()) {
                            requestAddShopCar(id, name, price);
                        } else {
                            ABAppUtil.loginActivity((GreenActivity) mContext);
                        }
                    }
                }

            });
            goodsAdapter.setData(infoBean.getGoodsList());
        }
    }

    /**
     * 领取优惠券
     */
    private void requestCoupon(String couponId, final int position,
                               final CouponsAdapter adapter) {
        HashMap<String, String> map = new HashMap<>();
        map.clear();
        map.put("app", "Bts");
        map.put("class", "CouponGet");
        map.put("sign", "123456");
        map.put("coupon_id", couponId);
        DataManager.getDataManager()
                .loadPostJsonInfo("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // Any response counts as success: the response text is not read,
                        // recv_status is set to 1 and only that coupon item is redrawn.
                        adapter.getData().get(position).setRecv_status(1);
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure leaves the coupon unchanged and defers to the base
                        // subscriber's error handling.
                        super.onError(e);
                    }
                });
    }


    /*
    * 店铺的商品加入购物车
    * */
    /*---------------加入购物车业务-------------------*/


    /**
     * 显示加载框
     */
    public void showLoadingDialog() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(mContext);
        loadingDialog.show();
    }

    /**
     * 取消加载框
     */
    public void cancelLoadingDialog() {
        // Does nothing if the dialog was never shown.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * 添加购物车
     *
     * @param productId 系统ID
     */
    private void requestAddShopCar(String productId, final String name, final String price) {
        showLoadingDialog();
        HashMap<String, String> param = new HashMap<>();
        param.clear();
        param.put("app", "Bts");
        param.put("class", "AddCarts");
        param.put("content_id", productId);
        param.put("goods_type", "1");
        param.put("userid", User.getInstance().getUserid());
        param.put("quantity", "1");

        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.shop.example/apiSafe2/", param)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        // If the response cannot be parsed into AddCarBean, nothing is shown after
                        // the dialog closes.
                        AddCarBean addCarBean = JsonUtil.getModel(s, AddCarBean.class);
                        if (addCarBean != null) {
                            // Status 0 is treated as success; any other status shows the server's
                            // message as a toast.
                            if (addCarBean.getStatus() == 0) {
                                // The counter is updated locally and not reloaded: for example 4
                                // becomes 5, the badge text becomes "5" and the badge is made
                                // visible.
                                greenActivity.cartNum = greenActivity.cartNum + 1;
                                greenActivity.tvCartNum.setText(greenActivity.cartNum + "");
                                if (greenActivity.cartNum > 0)
                                    greenActivity.tvCartNum.setVisibility(View.VISIBLE);
                                ToastUtils.showToast("加入购物车成功");
                                // Records the add-to-cart analytics event with the goods name, id
                                // and price, flagged as not a flash-sale item.
                                JSONObject zhugeParam = new JSONObject();
                                try {
                                    zhugeParam.put("名称", name);
                                    zhugeParam.put("id", productId);
                                    zhugeParam.put("价格", price);
                                    zhugeParam.put("秒杀", "否");
                                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "加入购物车", zhugeParam);
                                } catch (JSONException e) {
                                    // A JSON error here is only printed; the cart count and toast
                                    // are already updated.
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.showToast(addCarBean.getMsg());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber handles the error first, then the dialog is closed.
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }
}

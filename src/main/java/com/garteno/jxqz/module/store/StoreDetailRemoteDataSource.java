/*
 * Talks to the store API. Each method builds a map of request parameters, posts it to the same
 * endpoint through DataManager's shared instance, and reports through the given callback.
 * loadData, loadGoods and loadCoupons parse the JSON string into their bean with JsonUtil, and
 * they turn both a null parse result and a network error into loadFail. collectStore instead
 * passes the raw response string to loadSuccess. The class keeps no state beyond its lazily
 * created singleton.
 */
package com.garteno.jxqz.module.store;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.http.bean.CouponsBean;
import com.garteno.jxqz.http.response.StoreInfoResponse;
import com.garteno.jxqz.utils.User;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

public class StoreDetailRemoteDataSource implements StoreDetailDataSource {
    private static StoreDetailRemoteDataSource instance;

    public static StoreDetailRemoteDataSource getInstance() {
        if (instance == null) {
            instance = new StoreDetailRemoteDataSource();
        }
        return instance;
    }
    @Override
    public void loadData(String storeId, BaseLoadCallback<StoreInfoResponse> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "GetStoreinfo2");
        map.put("app", "Store");
        map.put("sign", "123456");
        map.put("store_id", storeId);
        // A null user id is sent as an empty string, so the userid key is always present.
        map.put("userid", User.getInstance().getUserid()==null?"":User.getInstance().getUserid());

        // Network errors go to HttpSubscriber's own handling and are then reported as loadFail.
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop-api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // When getModel returns null, the caller gets loadFail with an empty message, the
                // same as for a network error, so the two cases cannot be told apart downstream.
                StoreInfoResponse data = JsonUtil.getModel(s, StoreInfoResponse.class);
                if(data!=null){
                    callback.loadSuccess(data);
                }else{
                    callback.loadFail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.loadFail("");
            }

        });
    }

    @Override
    public void loadGoods(String isCourier, String storeId, String page, BaseLoadCallback<StoreGoodsBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Store");
        map.put("class", "GetStoreGoodsList2");
        map.put("sign", "123456");
        map.put("store_id", storeId);
        // The page size is fixed here, and only p changes with the caller's page.
        map.put("psize", "990");
        map.put("p", page);
        // is_courier is left out entirely when null, rather than being sent empty.
        if (isCourier != null) {
            map.put("is_courier", isCourier);
        }
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop-api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                StoreGoodsBean data = JsonUtil.getModel(s, StoreGoodsBean.class);
                if(data!=null){
                    callback.loadSuccess(data);
                }else{
                    callback.loadFail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.loadFail("");
            }

        });
    }

    @Override
    public void loadCoupons(String storeId, BaseLoadCallback<CouponsBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "GetStoreCoupon4");
        map.put("app", "Store");
        map.put("sign", "123456");
        map.put("store_id", storeId);
        map.put("userid", User.getInstance().getUserid()==null?"":User.getInstance().getUserid());

        DataManager.getDataManager().loadPostJsonResponse("https://www.shop-api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                CouponsBean data = JsonUtil.getModel(s, CouponsBean.class);
                if(data!=null){
                    callback.loadSuccess(data);
                }else{
                    // This is the only failure in this class that carries a non-empty message, a
                    // parse-error text. The presenter ignores the message and hides the coupon
                    // area either way.
                    callback.loadFail("解析错误");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.loadFail("");
            }

        });
    }

    @Override
    public void collectStore(String storeId, BaseLoadCallback<String> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app", "Cas");
        params.put("class", "AddFavorite");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("type", "store");
        params.put("content_id", storeId);
        // Unlike the other three requests, this one uses loadPostJsonInfo rather than
        // loadPostJsonResponse, and it overrides only onNext.
        DataManager.getDataManager().loadPostJsonInfo("https://www.shop-api.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String str) {
                callback.loadSuccess(str);
            }
        });
    }
}

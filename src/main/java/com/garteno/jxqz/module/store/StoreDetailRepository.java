/*
 * Sits between the presenter and a data source given at construction. It forwards each call and
 * relays the source's loadSuccess or loadFail to the caller's callback unchanged. It adds no
 * caching or transformation, so changing the source changes where data comes from without touching
 * the presenter. getInstance keeps one shared instance until destroyInstance clears it.
 */
package com.garteno.jxqz.module.store;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.http.bean.CouponsBean;
import com.garteno.jxqz.http.response.StoreInfoResponse;

public class StoreDetailRepository implements StoreDetailDataSource{
    private static StoreDetailRepository instance;
    private StoreDetailDataSource storeDetailRemoteDataSource;

    /**
     * The constructor is public, so a repository can also be created outside the shared instance.
     */
    public StoreDetailRepository(StoreDetailDataSource storeDetailRemoteDataSource) {
        this.storeDetailRemoteDataSource = storeDetailRemoteDataSource;
    }

    /**
     * The source argument is used only on the first call. Later calls return the existing
     * repository even if a different source is passed, until destroyInstance resets it.
     */
    public static StoreDetailRepository getInstance(StoreDetailDataSource storeDetailRemoteDataSource){
        if (instance==null){
            instance = new StoreDetailRepository(storeDetailRemoteDataSource);
        }
        return instance;
    }

    @Override
    public void loadData(String storeId, BaseLoadCallback<StoreInfoResponse> callback) {
        // Each method wraps the caller's callback in a new one that forwards both outcomes. Any
        // failure message from the source passes through as is.
        storeDetailRemoteDataSource.loadData(storeId, new BaseLoadCallback<StoreInfoResponse>() {
            @Override
            public void loadSuccess(StoreInfoResponse data) {
                callback.loadSuccess(data);
            }

            @Override
            public void loadFail(String msg) {
                callback.loadFail(msg);
            }
        });
    }

    /**
     * This is package-private. After clearing, the next getInstance call builds a fresh repository
     * around whatever source it is given.
     */
    static void destroyInstance(){
        instance = null;
    }

    @Override
    public void loadGoods(String isCourier, String storeId, String page, BaseLoadCallback<StoreGoodsBean> callback) {
        storeDetailRemoteDataSource.loadGoods(isCourier, storeId, page, new BaseLoadCallback<StoreGoodsBean>() {
            @Override
            public void loadSuccess(StoreGoodsBean data) {
                callback.loadSuccess(data);

            }

            @Override
            public void loadFail(String msg) {
                callback.loadFail(msg);
            }
        });
    }

    @Override
    public void loadCoupons(String storeId, BaseLoadCallback<CouponsBean> callback) {
        storeDetailRemoteDataSource.loadCoupons(storeId, new BaseLoadCallback<CouponsBean>() {
            @Override
            public void loadSuccess(CouponsBean data) {
                callback.loadSuccess(data);
            }

            @Override
            public void loadFail(String msg) {
                callback.loadFail(msg);
            }
        });
    }

    @Override
    public void collectStore(String storeId, BaseLoadCallback<String> callback) {
        storeDetailRemoteDataSource.collectStore(storeId, new BaseLoadCallback<String>() {
            @Override
            public void loadSuccess(String data) {
                callback.loadSuccess(data);
            }

            @Override
            public void loadFail(String msg) {
                callback.loadFail(msg);
            }
        });
    }
}

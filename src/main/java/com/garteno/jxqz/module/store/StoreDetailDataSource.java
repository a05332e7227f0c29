/*
 * Defines asynchronous store-detail data operations. Each takes a store id and reports through a
 * BaseLoadCallback with either loadSuccess or loadFail. Both the remote source and the repository
 * implement it, and the goods page number travels as a string.
 */
package com.garteno.jxqz.module.store;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.http.bean.CouponsBean;
import com.garteno.jxqz.http.response.StoreInfoResponse;

public interface StoreDetailDataSource {

    void loadData(String storeId,BaseLoadCallback<StoreInfoResponse> callback);

    void loadGoods(String isCourier, String storeId, String page,BaseLoadCallback<StoreGoodsBean> callback);

    void loadCoupons(String storeId, BaseLoadCallback<CouponsBean> callback);

    void collectStore(String storeId, BaseLoadCallback<String> callback);
}

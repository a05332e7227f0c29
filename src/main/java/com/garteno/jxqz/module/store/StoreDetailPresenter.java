/*
 * Drives the store detail screen. Each Presenter method asks the repository for one kind of data
 * and forwards the result to the view. The constructor registers the presenter with the view
 * through setPresenter. Failed or empty responses either end the refresh indicator or hide the
 * coupon area rather than showing an error.
 */
package com.garteno.jxqz.module.store;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.http.bean.CouponsBean;
import com.garteno.jxqz.http.response.StoreInfoResponse;

public class StoreDetailPresenter implements StoreDetailContract.Presenter {
    private StoreDetailContract.View view;
    private StoreDetailRepository storeDetailRemoteDataSource;

    public StoreDetailPresenter(StoreDetailContract.View view, StoreDetailRepository storeDetailRemoteDataSource) {
        this.view = view;
        this.storeDetailRemoteDataSource = storeDetailRemoteDataSource;
        // The fields are assigned before setPresenter hands this to the view, so they are already
        // set if the view calls back right away.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadCarNum();
    }

    @Override
    public void loadStoreInfo(String storeId) {
        storeDetailRemoteDataSource.loadData(storeId, new BaseLoadCallback<StoreInfoResponse>() {
            @Override
            public void loadSuccess(StoreInfoResponse data) {
                try {
                    // The try/catch catches a null response, as well as any exception thrown by
                    // the view's methods, and prints it, so one bad response cannot crash the
                    // callback.
                    if(data.getData()!=null){
                        view.showStoreInfo(data.getData());
                        view.endRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void loadFail(String msg) {
                view.endRefresh();
            }
        });
    }

    @Override
    public void loadCarNum() {

    }

    @Override
    public void loadStoreGoods(String isCourier, String storeId, int page) {
        // The int page becomes a string by concatenation, so 2 becomes "2", to match the data
        // source's signature.
        storeDetailRemoteDataSource.loadGoods(isCourier, storeId, ""+page, new BaseLoadCallback<StoreGoodsBean>() {
            @Override
            public void loadSuccess(StoreGoodsBean data) {
                // Here endRefresh runs before the data is checked, so the refresh indicator stops
                // even when the goods data is null or displaying it throws.
                view.endRefresh();
                try {
                    if(data.getData()!=null){
                        view.showStoreGoods(data.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void loadFail(String msg) {
                view.endRefresh();
            }
        });
    }

    @Override
    public void collectStore(String storeId) {

        storeDetailRemoteDataSource.collectStore(storeId, new BaseLoadCallback<String>() {
            @Override
            public void loadSuccess(String data) {
                try {
                    // The raw response string goes straight to the view unparsed.
                    view.showCollected(data);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void loadFail(String msg) {

            }
        });
    }

    @Override
    public void loadStoreCoupons(String storeId) {
        storeDetailRemoteDataSource.loadCoupons(storeId, new BaseLoadCallback<CouponsBean>() {
            @Override
            public void loadSuccess(CouponsBean data) {
                try {
                    if(data.getData()!=null){
                        // Coupons are shown only for a non-null, non-empty list. A null list, an
                        // empty list and a failed load each call goneCoupon instead.
                        if(data.getData().size()!=0){
                            view.showCoupons(data.getData());
                        }else{
                            view.goneCoupon();
                        }
                    }else{
                        view.goneCoupon();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void loadFail(String msg) {
                view.goneCoupon();
            }
        });
    }
}

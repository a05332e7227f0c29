/*
 * Pairs the presenter and view interfaces of the store detail screen. The view calls the
 * Presenter's load and collect methods with a store id, and the presenter answers through the
 * View's show, endRefresh and goneCoupon callbacks. BasePresenter and BaseView supply the shared
 * wiring, such as setPresenter.
 */
package com.garteno.jxqz.module.store;

import com.garteno.jxqz.base.BasePresenter;
import com.garteno.jxqz.base.BaseView;
import com.garteno.jxqz.http.bean.CouponsBean;
import com.garteno.jxqz.http.bean.StoreInfoBean;

import java.util.List;

public class StoreDetailContract {

    public interface Presenter extends BasePresenter {

        void loadStoreInfo(String storeId);

        void loadCarNum();

        void loadStoreGoods(String isCourier, String storeId, int page);

        void collectStore(String storeId);

        void loadStoreCoupons(String storeId);
    }

    public interface View extends BaseView<Presenter> {

        void showStoreInfo(StoreInfoBean storeData);

        void endRefresh();

        void showCarNum(String num);

        void showStoreGoods(StoreGoodsBean.DataBean storeGoods);

        void showCollected(String collected);

        void showCoupons(List<CouponsBean.DataBean> couponsData);

        /**
         * Called in place of showCoupons when there are no coupons to show.
         */
        void goneCoupon();

    }
}

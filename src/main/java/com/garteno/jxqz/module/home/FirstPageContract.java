/*
 * Declares the contract between a home page view and its presenter as two nested interfaces. The
 * presenter side has only void load methods for carousel data, categories, news, goods, red
 * packets and a message count. The view side has matching show methods, a cancelLoading hook and
 * many jump methods, some of which take an id or a URL.
 */
package com.garteno.jxqz.module.home;

import com.garteno.jxqz.base.BasePresenter;
import com.garteno.jxqz.base.BaseView;
import com.garteno.jxqz.data.NewFirstPageCommandData;
import com.garteno.jxqz.http.bean.FirstPageCarouselBean;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;

public class FirstPageContract {
    /**
     * Typed on this contract's Presenter, so each view is bound to the presenter interface
     * declared below.
     */
    public interface View extends BaseView<Presenter> {

        void newJump(String type);

        void msgJump();

        void showTop(FirstPageCarouselBean mModel);

        void setRXVisibility(int visibility);

        void goodJump(String content_id);

        void showAllType(CommodityClassifyListResponse mModel);

        void showNews(NewFirstPageCommandData model);

        void showGoods(NewFirstPageCommandData model);

        void cancelLoading();

        void navigationJump(String url,String persontal_wz,String postman_money);

        void loanJump(String id);

        void handCardJump(String id);

        void newsJump();

        void lotteryJump();

        void taskJump();

        void yjblJump();

        void searchJump();

        void showRedPacket(WalletCallbackBean.DataBean redPacket);

        void seckillJump(String id);

        void showMsgNum(String num);
    }

    /**
     * Every method returns nothing, so any results must reach the view through its callbacks.
     */
    public interface Presenter extends BasePresenter {

        void loadTop();

        void showRX();

        void loadAppointment(String lat);

        void loadNews(String hyID,String postCode);

        void loadAllType();

        void loadGoods(String category,String key);

        void loadRedPacket();

        void loadMsgNum();
    }
}

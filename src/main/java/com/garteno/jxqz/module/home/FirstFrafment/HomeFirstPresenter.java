/*
 * Drives the home first page. Each public method asks HomeFirstRepository for one piece of data
 * and, in the callback, hands the result to the matching FirstPageContract.View method. Requests
 * run independently, so top, goods, news and message results can reach the view in any order, and
 * a failure usually just calls cancelLoading. The presenter holds no data itself, only the
 * repository and the view passed in.
 */
package com.garteno.jxqz.module.home.FirstFrafment;

import android.view.View;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.data.NewFirstPageCommandData;
import com.garteno.jxqz.http.bean.FirstPageCarouselBean;
import com.garteno.jxqz.http.bean.Notice;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;
import com.garteno.jxqz.module.home.FirstPageContract;

public class HomeFirstPresenter implements FirstPageContract.Presenter {
    private final HomeFirstRepository homeFirstRepository;
    private final FirstPageContract.View view;

    public HomeFirstPresenter(HomeFirstRepository homeFirstRepository, FirstPageContract.View view) {
        this.homeFirstRepository = homeFirstRepository;
        this.view = view;
        // Registers with the view before any load starts, so the view can call back into this
        // presenter.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The initial screen loads the banner, the first page of goods (type "2") and of news
        // (type "1"), the message count and the flag that shows or hides the RX view. Red packet,
        // category list and appointments load only when their methods are called.
        loadTop();
        loadGoods("2", "1");
        loadNews("1", "1");
        loadMsgNum();
        showRX();
    }

    @Override
    public void loadTop() {
        homeFirstRepository.loadTop(new BaseLoadCallback<FirstPageCarouselBean>() {
            @Override
            public void loadSuccess(FirstPageCarouselBean bean) {
                // A null bean is ignored, and the view keeps whatever it already shows.
                if (bean != null) {
                    view.showTop(bean);
                }
            }

            @Override
            public void loadFail(String message) {
                view.cancelLoading();
            }
        });
    }

    @Override
    public void loadGoods(String type, String page) {
        // The view method that receives the data is fixed by this method, not by type: loadGoods
        // always calls showGoods and loadNews always calls showNews.
        homeFirstRepository.loadContent(type, page, new BaseLoadCallback<NewFirstPageCommandData>() {
            @Override
            public void loadSuccess(NewFirstPageCommandData data) {
                if (data != null) {
                    view.showGoods(data);
                }
            }

            @Override
            public void loadFail(String message) {
                view.cancelLoading();
            }
        });
    }

    @Override
    public void loadNews(String type, String page) {
        homeFirstRepository.loadContent(type, page, new BaseLoadCallback<NewFirstPageCommandData>() {
            @Override
            public void loadSuccess(NewFirstPageCommandData data) {
                if (data != null) {
                    view.showNews(data);
                }
            }

            @Override
            public void loadFail(String message) {
                view.cancelLoading();
            }
        });

    }

    @Override
    public void loadRedPacket() {
        homeFirstRepository.loadRedPacket(new BaseLoadCallback<WalletCallbackBean.DataBean>() {
            @Override
            public void loadSuccess(WalletCallbackBean.DataBean bean) {
                view.showRedPacket(bean);
            }

            @Override
            public void loadFail(String message) {
                view.cancelLoading();
            }
        });
    }

    @Override
    public void loadMsgNum() {
        homeFirstRepository.loadMsgNum(new BaseLoadCallback<String>() {

            @Override
            public void loadSuccess(String msgNum) {
                view.showMsgNum(msgNum);
            }

            @Override
            public void loadFail(String message) {
                view.cancelLoading();
            }
        });
    }

    @Override
    public void loadAllType() {
        homeFirstRepository.loadAllType(new BaseLoadCallback<CommodityClassifyListResponse>() {
            @Override
            public void loadSuccess(CommodityClassifyListResponse response) {
                view.showAllType(response);
            }

            @Override
            public void loadFail(String message) {
                view.cancelLoading();
            }
        });
    }

    @Override
    public void showRX() {
        homeFirstRepository.loadIsShowRX(new BaseLoadCallback<String>() {
            @Override
            public void loadSuccess(String value) {
                // Only the exact value "0" shows the view; any other value, such as the offline
                // "1", hides it.
                if (value.equals("0")) {
                    view.setRXVisibility(View.VISIBLE);
                } else {
                    view.setRXVisibility(View.GONE);
                }
            }

            // A failed switch lookup changes nothing and does not call cancelLoading.
            @Override
            public void loadFail(String message) {

            }
        });
    }

    @Override
    public void loadAppointment(String type) {
        homeFirstRepository.loadAppointment(type, new BaseLoadCallback<Notice.DataBean>() {
            @Override
            public void loadSuccess(Notice.DataBean bean) {
                // Type "5" routes the notice text to loanJump and every other type to
                // handCardJump; type is captured from the enclosing call.
                if ("5".equals(type)) {
                    view.loanJump(bean.getNotice());
                } else {
                    view.handCardJump(bean.getNotice());
                }
            }

            @Override
            public void loadFail(String message) {
                view.cancelLoading();
            }
        });
    }
}

/*
 * Connects the home page view to HomeFirstRepository. The constructor registers the presenter with
 * the view, and start then sends the page's load requests one after another without waiting on any
 * of them. Each request passes a callback that forwards the result to the matching view method,
 * and on failure most of these callbacks only call cancelLoading. No state is shared between the
 * callbacks, so each view update stands on its own. loadAllType and loadAppointment are not
 * started here; other code must call them.
 */
package com.garteno.jxqz.home.FirstFrafment;

import androidx.annotation.NonNull;
import android.view.View;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.data.NewFirstPageCommandData;
import com.garteno.jxqz.home.FirstPageContract;
import com.garteno.jxqz.http.bean.FirstPageCarouselBean;
import com.garteno.jxqz.http.bean.Notice;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;

public class HomeFirstPresenter implements FirstPageContract.Presenter {

    private final HomeFirstRepository homeFirstRepository;
    private final FirstPageContract.View view;


    HomeFirstPresenter(@NonNull HomeFirstRepository homeFirstRepository,
                       @NonNull FirstPageContract.View view) {
        this.homeFirstRepository = homeFirstRepository;
        this.view = view;
        // Both fields are assigned before this call, so the view can use the presenter as soon as
        // it receives it.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadTop();//个人顶部信息
        // Following the contract docs, type "2" is goods and "1" is news, and both start at page
        // "1".
        loadGoods("2", "1");
        loadNews("1", "1");
        loadRedPacket();
        loadMsgNum();

        showRX();
    }


    @Override
    public void loadTop() {

        homeFirstRepository.loadTop(new BaseLoadCallback<FirstPageCarouselBean>() {
            @Override
            public void loadSuccess(FirstPageCarouselBean response) {
                // A null result is dropped quietly, and the loading indicator is left as it was.
                if (response != null) {
                    view.showTop(response);
                }

            }

            @Override
            public void loadFail() {
                // Failure does not clear the previous top data; it only ends the loading state.
                view.cancelLoading();
            }
        });
    }

    @Override
    public void loadGoods(String type, String session) {
        homeFirstRepository.loadContent(type, session, new BaseLoadCallback<NewFirstPageCommandData>() {
            @Override
            public void loadSuccess(NewFirstPageCommandData response) {
                if (response != null) {
                    view.showGoods(response);
                }
            }

            @Override
            public void loadFail() {
                view.cancelLoading();
            }

        });
    }

    @Override
    public void loadNews(String type, String session) {
        homeFirstRepository.loadContent(type, session, new BaseLoadCallback<NewFirstPageCommandData>() {
            @Override
            public void loadSuccess(NewFirstPageCommandData response) {
                if (response != null) {
                    view.showNews(response);
                }

            }

            @Override
            public void loadFail() {
                view.cancelLoading();
            }
        });
    }

    @Override
    public void loadRedPacket() {
        homeFirstRepository.loadRedPacket(new BaseLoadCallback<WalletCallbackBean.DataBean>() {
            @Override
            public void loadSuccess(WalletCallbackBean.DataBean response) {
                // Unlike the other loads, there is no null check here, so the view must handle a
                // null DataBean, for example from a response whose data is empty.
                view.showRedPacket(response);
            }

            @Override
            public void loadFail() {
                view.cancelLoading();
            }
        });

    }

    @Override
    public void loadMsgNum() {
        homeFirstRepository.loadMsgNum(new BaseLoadCallback<String>() {
            @Override
            public void loadSuccess(String response) {
                // The string is shown as given; the remote source has already capped it, so 150
                // unread messages arrive as "...".
                view.showMsgNum(response);
            }

            @Override
            public void loadFail() {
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
            public void loadFail() {
                view.cancelLoading();
            }
        });

    }

    @Override
    public void showRX() {
        homeFirstRepository.loadIsShowRX(new BaseLoadCallback<String>() {
            @Override
            public void loadSuccess(String response) {
                // Only the exact value "0" shows the RX view; "1", "" or any other value hides it.
                if (response.equals("0")) {
                    view.setRXVisibility(View.VISIBLE);
                } else {
                    view.setRXVisibility(View.GONE);
                }
            }

            // Failure leaves the current visibility as it is.
            @Override
            public void loadFail() {

            }
        });
    }

    @Override
    public void loadAppointment(String type) {
        homeFirstRepository.loadAppointment(type, new BaseLoadCallback<Notice.DataBean>() {
            @Override
            public void loadSuccess(Notice.DataBean response) {
                // Type "5" leads to loanJump and every other type to handCardJump, both carrying
                // the notice text from the result.
                if ("5".equals(type)) {
                    view.loanJump(response.getNotice());
                } else {
                    view.handCardJump(response.getNotice());
                }
            }

            @Override
            public void loadFail() {
                view.cancelLoading();
            }
        });
    }


}

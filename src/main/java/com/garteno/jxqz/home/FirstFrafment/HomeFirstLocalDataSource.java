/*
 * Answers the home page loads from JSON strings kept in SharePreferenceUtil, parsing them into the
 * same bean types the remote source delivers. Each method reads one fixed key and calls
 * loadSuccess only when parsing gives a non-null object. When nothing usable is stored, no
 * callback runs at all, neither success nor failure. Two methods behave differently: loadMsgNum
 * passes the raw stored string through without parsing, and loadIsShowRX reads nothing and answers
 * with a constant.
 */
package com.garteno.jxqz.home.FirstFrafment;

import android.util.Log;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.data.NewFirstPageCommandData;
import com.garteno.jxqz.http.bean.FirstPageCarouselBean;
import com.garteno.jxqz.http.bean.Notice;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;
import com.garteno.jxqz.utils.SharePreferenceUtil;

import core.util.JsonUtil;

public class HomeFirstLocalDataSource implements HomeFirstDataSource {
    static final long TIME = 0;

    /**
     * These key strings repeat the ones in HomeFirstRemoteDataSource, which writes RED_PACKET and
     * both appointment keys into the same store, so the values must stay identical for these reads
     * to find those entries.
     */
    static final String FIRST_TOP = "FIRST_TOP";
    static final String CONTENT_GOODS = "CONTENT_GOODS";
    static final String CONTENT_NEWS = "CONTENT_NEWS";
    static final String RED_PACKET = "RED_PACKET";
    static final String APPOINTMENT_HANDLE = "APPOINTMENT_HANDLE";
    static final String APPOINTMENT_LOAN = "APPOINTMENT_LOAN";
    static final String MSG_NUM = "MSG_NUM";
    private static HomeFirstLocalDataSource Instance;

    @Override
    public void loadMsgNum(BaseLoadCallback<String> BaseLoadCallback) {
        // A missing entry gives the empty-string default, which is passed on unchanged, so the
        // view can receive "" as the message count.
        String data = (String) SharePreferenceUtil.get(MSG_NUM, "");
        if (data != null) {
            BaseLoadCallback.loadSuccess(data);
        }
    }

    @Override
    public void loadTop(BaseLoadCallback<FirstPageCarouselBean> BaseLoadCallback) {
        String top = (String) SharePreferenceUtil.get(FIRST_TOP, "");
        // A null parse result means the callback never fires, and the caller gets neither success
        // nor failure from this source.
        FirstPageCarouselBean mFirstPageCarouselBean = JsonUtil.getModel(top, FirstPageCarouselBean.class);
        if (mFirstPageCarouselBean != null) {
            //完成顶部内容
            BaseLoadCallback.loadSuccess(mFirstPageCarouselBean);
        }

    }

    @Override
    public void loadContent(String type, String page, BaseLoadCallback<NewFirstPageCommandData> BaseLoadCallback) {

        // Type "2" reads the goods cache and "1" reads the news cache; any other type produces no
        // callback. The page argument is ignored because each type has only one cached copy.
        if ("2".equals(type)) {
            String top = (String) SharePreferenceUtil.get(CONTENT_GOODS, "");
            NewFirstPageCommandData mNewFirstPageCommandData = JsonUtil.getModel(top, NewFirstPageCommandData.class);
            if (mNewFirstPageCommandData != null) {
                BaseLoadCallback.loadSuccess(mNewFirstPageCommandData);
            }
        } else if ("1".equals(type)) {
            String top = (String) SharePreferenceUtil.get(CONTENT_NEWS, "");
            NewFirstPageCommandData mNewFirstPageCommandData = JsonUtil.getModel(top, NewFirstPageCommandData.class);
            if (mNewFirstPageCommandData != null) {
                BaseLoadCallback.loadSuccess(mNewFirstPageCommandData);
            }

        }


    }

    @Override
    public void loadRedPacket(BaseLoadCallback<WalletCallbackBean.DataBean> BaseLoadCallback) {
        String top = (String) SharePreferenceUtil.get(RED_PACKET, "");
        // The try covers the loadSuccess call too, so an exception thrown inside the callback is
        // also caught and only printed.
        try {
            WalletCallbackBean response = JsonUtil.getModel(top, WalletCallbackBean.class);
            if (response != null) {
                BaseLoadCallback.loadSuccess(response.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadAppointment(String type, BaseLoadCallback<Notice.DataBean> BaseLoadCallback) {
        String top = "";
        // Type "5" selects the handle entry and every other type selects the loan entry, which
        // matches how the remote source decides where to store the notice response.
        if ("5".equals(type)) {
            top = (String) SharePreferenceUtil.get(APPOINTMENT_HANDLE, "");
        } else {
            top = (String) SharePreferenceUtil.get(APPOINTMENT_LOAN, "");
        }


        Notice.DataBean mResponse = JsonUtil.getModel(top, Notice.DataBean.class);

        if (mResponse != null) {
            BaseLoadCallback.loadSuccess(mResponse);
        }


    }

    @Override
    public void loadAllType(BaseLoadCallback<CommodityClassifyListResponse> BaseLoadCallback) {
        // The literal must match the remote source's ALL_TYPE constant, because this class
        // declares no constant of its own for it.
        String top = (String) SharePreferenceUtil.get("ALL_TYPE", "");
        CommodityClassifyListResponse mCommodityClassifyListResponse = JsonUtil.getModel(top, CommodityClassifyListResponse.class);
        if (mCommodityClassifyListResponse != null) {
            BaseLoadCallback.loadSuccess(mCommodityClassifyListResponse);
        }
    }

    @Override
    public void loadIsShowRX(BaseLoadCallback<String> BaseLoadCallback) {
        // The answer is a constant "1". The presenter hides the RX view for any value other than
        // "0", so this source always leads to it being hidden.
        Log.i(HomeFirstLocalDataSource.class.getSimpleName(), "response: " + "1");
        BaseLoadCallback.loadSuccess("1");
    }


    /**
     * Lazily creates one shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static HomeFirstLocalDataSource getInstance() {
        if (Instance == null) {
            Instance = new HomeFirstLocalDataSource();
        }
        return Instance;
    }
}

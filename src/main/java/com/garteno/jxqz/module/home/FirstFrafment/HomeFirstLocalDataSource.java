/*
 * Serves the home page from values saved earlier in SharePreferenceUtil. Each method reads a JSON
 * string under a fixed key, parses it with JsonUtil.getModel and calls loadSuccess only when
 * parsing yields a model. No method here calls loadFail, so when nothing is cached the callback is
 * simply never invoked. The keys repeat the ones HomeFirstRemoteDataSource uses.
 */
package com.garteno.jxqz.module.home.FirstFrafment;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.data.NewFirstPageCommandData;
import com.garteno.jxqz.http.bean.FirstPageCarouselBean;
import com.garteno.jxqz.http.bean.Notice;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;
import com.garteno.jxqz.utils.SharePreferenceUtil;

import core.util.JsonUtil;

public class HomeFirstLocalDataSource implements HomeFirstDataSource {
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static HomeFirstLocalDataSource Instance;
    static final long TIME = 0L;
    /**
     * These key strings must match those in HomeFirstRemoteDataSource; the appointment keys are
     * written there directly with SharePreferenceUtil.put.
     */
    static final String TOP_KEY = "FIRST_TOP";//顶部信息
    static final String MSG_NUM_KEY = "MSG_NUM";//消息数量
    static final String NEWS_CONTENT_KEY = "CONTENT_NEWS";//文章
    static final String GOODS_CONTENT_KEY = "CONTENT_GOODS";//优品
    static final String HANDLE_APPOINTMENT_KEY = "APPOINTMENT_HANDLE";//办信用卡
    static final String LOAN_APPOINTMENT_KEY = "APPOINTMENT_LOAN";//贷款
    static final String RED_PACKET_KEY="RED_PACKET";//红包


    @Override
    public void loadMsgNum(BaseLoadCallback<String> callback) {
        String msgNum = (String) SharePreferenceUtil.get(MSG_NUM_KEY, "");
        if (msgNum != null) {
            callback.loadSuccess(msgNum);
        }
    }

    @Override
    public void loadTop(BaseLoadCallback<FirstPageCarouselBean> callback) {

        String json = (String) SharePreferenceUtil.get(TOP_KEY, "");
            FirstPageCarouselBean model = JsonUtil.getModel(json, FirstPageCarouselBean.class);
            if (model != null) {
                callback.loadSuccess(model);
            }
    }

    @Override
    public void loadContent(String type, String page, BaseLoadCallback<NewFirstPageCommandData> callback) {
        // Only type "2" (goods) and type "1" (news) have cached content; any other type leaves the
        // callback uncalled.
        if ("2".equals(type)) {
            String json= (String) SharePreferenceUtil.get(GOODS_CONTENT_KEY,"");
            NewFirstPageCommandData model= JsonUtil.getModel(json,NewFirstPageCommandData.class);
            if (model != null) {
                    callback.loadSuccess(model);
            }
        } else if ("1".equals(type)) {
            String json= (String) SharePreferenceUtil.get(NEWS_CONTENT_KEY,"");
            NewFirstPageCommandData model= JsonUtil.getModel(json,NewFirstPageCommandData.class);
            if (model != null) {
                callback.loadSuccess(model);
            }
        }
    }

    @Override
    public void loadRedPacket(BaseLoadCallback<WalletCallbackBean.DataBean> callback) {
        String  json= (String) SharePreferenceUtil.get(RED_PACKET_KEY,"");
        // A parse error is caught and printed here, so the callback is not called and the
        // exception does not reach the caller.
        try {
            WalletCallbackBean model= JsonUtil.getModel(json,WalletCallbackBean.class);
            if (model != null) {
                callback.loadSuccess(model.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAppointment(String type, BaseLoadCallback<Notice.DataBean> callback) {
        String  json;
        // Mirrors the remote write: type "5" reads the key the remote source stores for type "5",
        // and every other type shares the second key.
        if ("5".equals(type)){
             json= (String) SharePreferenceUtil.get(HANDLE_APPOINTMENT_KEY,"");
        }else {
             json= (String) SharePreferenceUtil.get(LOAN_APPOINTMENT_KEY,"");
        }
        Notice.DataBean model = JsonUtil.getModel(json, Notice.DataBean.class);
        if (model != null) {
            callback.loadSuccess(model);
        }
    }

    @Override
    public void loadAllType(BaseLoadCallback<CommodityClassifyListResponse> callback) {
        // This literal equals ALL_TYPE_KEY in the remote source.
        String  json= (String)SharePreferenceUtil.get("ALL_TYPE","");
        CommodityClassifyListResponse model=JsonUtil.getModel(json,CommodityClassifyListResponse.class);
        if (model != null) {
            callback.loadSuccess(model);
        }
    }

    @Override
    public void loadIsShowRX(BaseLoadCallback<String> callback) {
        // The offline answer is always "1", which HomeFirstPresenter.showRX turns into View.GONE.
        callback.loadSuccess("1");
    }

    public static HomeFirstLocalDataSource getInstance() {
        if (Instance == null) {
            Instance = new HomeFirstLocalDataSource();
        }
        return Instance;
    }
}

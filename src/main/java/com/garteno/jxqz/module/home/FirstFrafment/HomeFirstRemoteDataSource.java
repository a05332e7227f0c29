/*
 * Fetches home-page data from the server. Each method builds a parameter map naming an app and a
 * class, posts it through DataManager to the same endpoint, and parses the JSON reply with
 * JsonUtil.getModel in the HttpSubscriber's onNext before calling the callback. Most calls also
 * pass a key string to DataManager; loadAppointment instead writes its raw reply to
 * SharePreferenceUtil itself, under keys that HomeFirstLocalDataSource reads back. loadFail is
 * called only when a reply parses to null, and only in loadTop, loadContent and loadRedPacket.
 */
package com.garteno.jxqz.module.home.FirstFrafment;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.data.NewFirstPageCommandData;
import com.garteno.jxqz.http.bean.FirstPageCarouselBean;
import com.garteno.jxqz.http.bean.NewsNumBean;
import com.garteno.jxqz.http.bean.Notice;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.User;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.AppUtils;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFirstRemoteDataSource implements HomeFirstDataSource {
    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static HomeFirstRemoteDataSource Instance;
    static final String TOP_KEY = "FIRST_TOP";//顶部信息
    static final String MSG_NUM_KEY = "MSG_NUM";//消息数量
    static final String NEWS_CONTENT_KEY = "CONTENT_NEWS";//文章
    static final String GOODS_CONTENT_KEY = "CONTENT_GOODS";//优品
    static final String HANDLE_APPOINTMENT_KEY = "APPOINTMENT_HANDLE";//办信用卡
    static final String LOAN_APPOINTMENT_KEY = "APPOINTMENT_LOAN";//贷款
    static final String RED_PACKET_KEY="RED_PACKET";//红包
    static final String ALL_TYPE_KEY="ALL_TYPE";
    public static HomeFirstRemoteDataSource getInstance() {
        if (Instance == null) {
            Instance = new HomeFirstRemoteDataSource();
        }
        return Instance;
    }

    @Override
    public void loadMsgNum(BaseLoadCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // This is the message-count request; the reply is reduced to one display string rather
        // than passed on as a model.
        params.put("app", "Bts");
        params.put("class", "MessageIndex");
        // Guests send an empty userid instead of leaving the parameter out.
        params.put("userid", User.isLogin() ? User.getInstance().getUserid() : "");
        DataManager.getDataManager().loadPostJsonResponse("https://shop.example/apiSafe2/", params, MSG_NUM_KEY).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                NewsNumBean model = JsonUtil.getModel(json, NewsNumBean.class);
                // Nothing is reported when the reply does not parse or status is not 0, so the
                // caller's callback stays uncalled.
                if (model != null && model.getStatus() == 0) {
                    List<NewsNumBean.DataBean> data = model.getData();
                    int msgNum = 0;
                    if (data != null) {
                        for (NewsNumBean.DataBean num : model.getData()) {
                            try {
                                // Counts that fail to parse are printed and skipped, so the total
                                // covers only numeric entries: counts "3", "x" and "5" give 8.
                                msgNum += Integer.parseInt(num.getCount());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Totals above 99 become "..." (for example 120), totals from 1 to 99 become
                    // the number as text, and 0 or a negative total becomes "0".
                    if (msgNum > 0) {
                        if (msgNum > 99) {
                            callback.loadSuccess("...");
                        } else {
                            callback.loadSuccess(msgNum + "");
                        }
                    } else {
                        callback.loadSuccess("0");
                    }

                }
            }
        });
    }

    @Override
    public void loadTop(final BaseLoadCallback<FirstPageCarouselBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("app", "Index");
        params.put("class", "TopInfo7");
        params.put("sign", "123456");
        params.put("versionCode", AppUtils.getVersionCode()+"");
        params.put("userid", User.isLogin() ? User.getInstance().getUserid() : "");
        DataManager.getDataManager().loadPostJsonInfo("https://shop.example/apiSafe2/", params, TOP_KEY).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String json) {
                FirstPageCarouselBean model = JsonUtil.getModel(json, FirstPageCarouselBean.class);
                // A reply that does not parse is reported as loadFail with an empty message, which
                // the presenter answers with cancelLoading.
                if (model != null) {
                    callback.loadSuccess(model);
                } else {
                    callback.loadFail("");
                }
            }
        });
    }

    @Override
    public void loadContent(String type, String page, BaseLoadCallback<NewFirstPageCommandData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("app", "Index");
        params.put("class", "ContentList3");
        params.put("sign", "123456");
        params.put("type", type);
        // type must not be null, because type.equals is called on it. News (type "1") asks for
        // category 1 and 3 items per page, goods (type "2") asks for 10 items, and page goes in
        // "p" for both.
        if (type.equals("1")) {
            params.put("category", "1");
            params.put("psize", "3");
        } else if (type.equals("2")) {
            params.put("psize", "10");
        }
        params.put("p", page);
        // Any type other than "1" or "2" sends no request, so the callback is never called.
        if ("1".equals(type)) {
            DataManager.getDataManager().loadPostJsonInfo("https://shop.example/apiSafe2/", params, NEWS_CONTENT_KEY).safeSubscribe(new HttpSubscriber<String>() {
                @Override
                public void onNext(String json) {
                    NewFirstPageCommandData model = JsonUtil.getModel(json, NewFirstPageCommandData.class);
                    if (model != null) {
                        callback.loadSuccess(model);
                    } else {
                        // News failures pass the raw reply as the message; goods failures below
                        // pass an empty string.
                        callback.loadFail(json);
                    }
                }
            });
        }
        if ("2".equals(type)) {
            DataManager.getDataManager().loadPostJsonInfo("https://shop.example/apiSafe2/", params, GOODS_CONTENT_KEY).safeSubscribe(new HttpSubscriber<String>() {
                @Override
                public void onNext(String json) {
                    NewFirstPageCommandData model = JsonUtil.getModel(json, NewFirstPageCommandData.class);
                    if (model != null) {
                        callback.loadSuccess(model);
                    } else {
                        callback.loadFail("");
                    }
                }
            });
        }
    }

    @Override
    public void loadRedPacket( final BaseLoadCallback<WalletCallbackBean.DataBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("app", "Index");
        params.put("class", "HomePopup");
        // Called without a key string.
        DataManager.getDataManager().loadPostJsonResponse("https://shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                WalletCallbackBean model = JsonUtil.getModel(json, WalletCallbackBean.class);
                if (model != null) {
                    callback.loadSuccess(model.getData());
                }else {
                    callback.loadFail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only delegates to HttpSubscriber; the callback is not told about the error.
                super.onError(e);

            }
        });

    }

    @Override
    public void loadAppointment(final String type, final BaseLoadCallback<Notice.DataBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("app", "Payment");
        params.put("class", "Notice");
        params.put("sign", "123456");
        params.put("type", type);
        // Like loadIsShowRX, this call passes no key string to DataManager.
        DataManager.getDataManager().loadPostJsonInfo("https://shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                // The raw reply is saved before parsing, so even a reply that does not parse
                // replaces the cached one. Type "5" uses the handle key and other types the loan
                // key, matching HomeFirstLocalDataSource.loadAppointment.
                if ("5".equals(type)) {
                    SharePreferenceUtil.put(HANDLE_APPOINTMENT_KEY, json);
                } else {
                    SharePreferenceUtil.put(LOAN_APPOINTMENT_KEY, json);
                }
                Notice.DataBean model = JsonUtil.getModel(json, Notice.DataBean.class);
                // A null model ends the call with no callback.
                if (model != null) {
                    callback.loadSuccess(model);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        });
    }

    @Override
    public void loadAllType(final BaseLoadCallback<CommodityClassifyListResponse> callback) {
        Map<String,String> params=new HashMap<>();
        params.put("sign","123456");
        params.put("class","GetCategory");
        params.put("app","Goods");
        params.put("parent_id","0");
        DataManager.getDataManager().loadPostJsonResponse("https://shop.example/apiSafe2/",params,ALL_TYPE_KEY).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                CommodityClassifyListResponse model=JsonUtil.getModel(json,CommodityClassifyListResponse.class);
                // Only a parsed reply is delivered; a null model calls neither loadSuccess nor
                // loadFail.
                if (model!=null){
                    callback.loadSuccess(model);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
    @Override
    public void loadIsShowRX(final BaseLoadCallback<String> callback) {
        Map<String,String> params=new HashMap<>();
        params.put("app","Index");
        params.put("class","RxSwitch");
        params.put("sign","123456");
        DataManager.getDataManager().loadPostJsonInfo("https://shop.example/apiSafe2/",params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                // The switch value is read from a Notice.NoticeBean and passed on as text;
                // HomeFirstPresenter.showRX shows its view only for "0".
                Notice.NoticeBean model=JsonUtil.getModel(json,Notice.NoticeBean.class);
                if (model!=null){
                    callback.loadSuccess(model.getValue());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}

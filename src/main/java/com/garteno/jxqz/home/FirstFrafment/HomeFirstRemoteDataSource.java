/*
 * Fetches the home page data over HTTP. Each method builds a parameter map naming the endpoint,
 * posts it through DataManager, parses the JSON string in HttpSubscriber.onNext and reports
 * through the callback. Only onNext is overridden, so a callback fires only when a response body
 * arrives. loadTop, loadContent and loadRedPacket call loadFail when parsing yields null; the
 * other methods stay silent in that case. loadRedPacket and loadAppointment also write the raw
 * response into SharePreferenceUtil, under the keys that HomeFirstLocalDataSource reads back.
 */
package com.garteno.jxqz.home.FirstFrafment;

import android.text.TextUtils;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.data.NewFirstPageCommandData;
import com.garteno.jxqz.http.bean.FirstPageCarouselBean;
import com.garteno.jxqz.http.bean.NewsNumBean;
import com.garteno.jxqz.http.bean.Notice;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class HomeFirstRemoteDataSource implements HomeFirstDataSource {


    /**
     * Key strings shared with the local source; several are also passed as the third argument of
     * the DataManager post calls.
     */
    static final String FIRST_TOP = "FIRST_TOP";
    static final String CONTENT_GOODS = "CONTENT_GOODS";
    static final String CONTENT_NEWS = "CONTENT_NEWS";
    static final String RED_PACKET = "RED_PACKET";
    static final String APPOINTMENT_HANDLE = "APPOINTMENT_HANDLE";
    static final String APPOINTMENT_LOAN = "APPOINTMENT_LOAN";
    static final String MSG_NUM = "MSG_NUM";
    static final String ALL_TYPE = "ALL_TYPE";

    private static HomeFirstRemoteDataSource Instance;

    /**
     * Lazily creates one shared instance on the first call.
     */
    public static HomeFirstRemoteDataSource getInstance() {
        if (Instance == null) {
            Instance = new HomeFirstRemoteDataSource();
        }
        return Instance;
    }

    @Override
    public void loadMsgNum(final BaseLoadCallback<String> BaseLoadCallback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Bts");
        map.put("class", "MessageIndex");
        map.put("userid", User.getUser().getUserid());

        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/api/", map, MSG_NUM).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                NewsNumBean newsNumBeen = JsonUtil.getModel(s, NewsNumBean.class);
                int msgCount=0;
                // Only status 0 is handled; any other status produces no callback.
                if (newsNumBeen.getStatus() == 0) {
                    List<NewsNumBean.DataBean> newsNum = newsNumBeen.getData();
                    // Sums every entry's count. An entry whose count cannot be parsed as an int is
                    // skipped through the catch instead of failing the whole total.
                    for (NewsNumBean.DataBean dataBean : newsNum) {
                        try {
                            int count=Integer.parseInt(dataBean.getCount());
                            msgCount+=count;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Totals of 1 to 99 are sent as the number itself, totals above 99 as "...",
                    // and totals of 0 or below as "0". For counts "3", "x" and "5" the total is 8,
                    // sent as "8"; counts "60" and "60" give 120, sent as "...".
                    if (msgCount>0) {
                        if (msgCount>99){
                            BaseLoadCallback.loadSuccess("...");
                        }else {
                            BaseLoadCallback.loadSuccess(""+msgCount);
                        }

                    } else {
                        BaseLoadCallback.loadSuccess("0");
                    }
                }
            }
        });
    }

    @Override
    public void loadTop(final BaseLoadCallback<FirstPageCarouselBean> BaseLoadCallback) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Index");
        map.put("class", "TopInfo34");
        String appKey = "123456";
        map.put("sign", appKey);
        String userID = User.getInstance().getUserid();
        // A user with no id sends an empty userid instead of null.
        map.put("userid", TextUtils.isEmpty(userID) ? "" : User.getInstance().getUserid());


        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/api/", map, FIRST_TOP).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                FirstPageCarouselBean response = JsonUtil.getModel(s, FirstPageCarouselBean.class);
                if (response != null) {
                    BaseLoadCallback.loadSuccess(response);
                } else {
                    BaseLoadCallback.loadFail();
                }
            }
        });
    }

    //要闻、商品接口
    @Override
    public void loadContent(String type, String page, final BaseLoadCallback<NewFirstPageCommandData> BaseLoadCallback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Index");
        map.put("class", "ContentList3");
        String appKey = "123456";
        map.put("sign", appKey);
        map.put("type", type);
        // News (type "1") asks for category 1 with 3 items per page, and goods (type "2") asks for
        // 10 per page. Any other type sends no request and produces no callback.
        if (type.equals("1")) {
            map.put("category", "1");
            map.put("psize", "3");
        } else if (type.equals("2")) {
            map.put("psize", "10");
        }
        map.put("p", page);
        // Each type is posted with its own key string, CONTENT_NEWS or CONTENT_GOODS, so the two
        // lists are kept apart.
        if ("1".equals(type)) {
            DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/api/", map, CONTENT_NEWS).subscribe(new HttpSubscriber<String>() {
                @Override
                public void onNext(String s) {
                    NewFirstPageCommandData response = JsonUtil.getModel(s, NewFirstPageCommandData.class);
                    if (response != null) {
                        BaseLoadCallback.loadSuccess(response);
                    } else {
                        BaseLoadCallback.loadFail();
                    }
                }
            });
        }
        if ("2".equals(type)) {
            DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/api/", map, CONTENT_GOODS).subscribe(new HttpSubscriber<String>() {
                @Override
                public void onNext(String s) {
                    NewFirstPageCommandData response = JsonUtil.getModel(s, NewFirstPageCommandData.class);
                    if (response != null) {
                        BaseLoadCallback.loadSuccess(response);
                    } else {
                        BaseLoadCallback.loadFail();
                    }
                }
            });
        }

    }

    //红包相关
    @Override
    public void loadRedPacket(final BaseLoadCallback<WalletCallbackBean.DataBean> BaseLoadCallback) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "ConsumBack");
        // A logged-out user sends an empty userid.
        map.put("userid", User.isLogin() ? User.getInstance().getUserid() : "");
        // The sign is computed from these keys in this order and is added to the map only after it
        // is computed, so the sign field is not part of its own input.
        String[] arrKey = new String[]{"c", "m", "v", "userid"};
        String sign = StringUtil.getSginString(arrKey, map);
        map.put("sign", sign);
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example:83/apicontrol/conv", map).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // The raw body is stored before parsing, so even a body that fails to parse
                // replaces the cached copy the local source reads.
                SharePreferenceUtil.put(RED_PACKET, s);
                WalletCallbackBean response = JsonUtil.getModel(s, WalletCallbackBean.class);
                if (response != null) {
                    BaseLoadCallback.loadSuccess(response.getData());
                } else {
                    BaseLoadCallback.loadFail();
                }
            }
        });

    }


    @Override
    public void loadAppointment(final String type, final BaseLoadCallback<Notice.DataBean> BaseLoadCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Payment");
        map.put("class", "Notice");
        String appKey = "123456";
        map.put("sign", appKey);
        map.put("type", type);

        // No key string is passed here; onNext stores the response itself, choosing the key by
        // type.
        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/api/", map).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // Type "5" stores under APPOINTMENT_HANDLE and any other type under
                // APPOINTMENT_LOAN, matching the local source's read.
                if ("5".equals(type)) {
                    SharePreferenceUtil.put(APPOINTMENT_HANDLE, s);
                } else {
                    SharePreferenceUtil.put(APPOINTMENT_LOAN, s);
                }
                Notice.DataBean noticeBean = JsonUtil.getModel(s, Notice.DataBean.class);
                // A null parse gives no callback, so the presenter's jump to loanJump or
                // handCardJump does not happen.
                if (noticeBean != null) {
                    BaseLoadCallback.loadSuccess(noticeBean);
                }
            }
        });
    }


    //所有商品分类
    @Override
    public void loadAllType(final BaseLoadCallback<CommodityClassifyListResponse> BaseLoadCallback) {

        HashMap<String, String> map = new HashMap<String, String>();
        String appKey = "123456";
        map.put("sign", appKey);
        map.put("class", "GetCategory");
        map.put("app", "Goods");
        map.put("parent_id", "0");


        // ALL_TYPE is the same string the local source uses as its category cache key.
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/api/", map, ALL_TYPE).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                CommodityClassifyListResponse mCommodityClassifyListResponse = JsonUtil.getModel(s, CommodityClassifyListResponse.class);
                if (mCommodityClassifyListResponse != null) {

                    BaseLoadCallback.loadSuccess(mCommodityClassifyListResponse);
                }
            }
        });
    }

    //RxSwitch 开关
    @Override
    public void loadIsShowRX(final BaseLoadCallback<String> BaseLoadCallback) {

        HashMap<String, String> map = new HashMap<String, String>();
        String appKey = "123456";
        map.put("app", "Index");
        map.put("class", "RxSwitch");
        map.put("sign", appKey);

        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/api/", map).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // The response is parsed as a NoticeBean, and only its value string is passed on;
                // the presenter shows the RX view only when that value is "0".
                Notice.NoticeBean noticeBean = JsonUtil.getModel(s, Notice.NoticeBean.class);
                if (noticeBean != null) {
                    BaseLoadCallback.loadSuccess(noticeBean.getValue());
                }
            }
        });
    }


}

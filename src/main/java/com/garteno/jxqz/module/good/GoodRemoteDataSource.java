/*
 * Fetches product data from the shop API. Each load method builds a form map naming the API module
 * and action, posts it through DataManager, parses the JSON reply with JsonUtil and hands its data
 * part to the callback. A reply that fails to parse or lacks data produces no callback at all, and
 * nothing here calls loadFail. Instances come from getInstance and are cleared through
 * clearInstance by GoodDetailRepository.destroyInstance.
 */
package com.garteno.jxqz.module.good;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentBean;
import com.garteno.jxqz.http.response.InformationParticularsAllCommentResponse;
import com.garteno.jxqz.module.good.good_base.GoodDetailBean;
import com.garteno.jxqz.module.good.good_base.SecKillGoodBean;
import com.garteno.jxqz.utils.User;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

public class GoodRemoteDataSource implements GoodDetailDataSource {

    /**
     * A shared, lazily created instance, typed as the interface so callers see only the data
     * source methods.
     */
    private static GoodDetailDataSource instance;


    @Override
    public void loadGoodDetail(String goodId, BaseLoadCallback<GoodDetailBean.DataBean> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("app", "Goods");
        param.put("class", "GetGoodsDetail34");
        param.put("sign", "123456");
        param.put("content_id", goodId);
        // userid is empty when logged out, and the request is sent either way.
        param.put("userid", User.isLogin() ? User.getInstance().getUserid() : "");

        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.shop.example/apiSafe2/", param)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        GoodDetailBean goodDetailBean = JsonUtil.getModel(o, GoodDetailBean.class);
                        // Unparsable JSON or a reply without data is dropped silently, and the
                        // callback is not called.
                        if (goodDetailBean == null || goodDetailBean.getData() == null) return;

                        callback.loadSuccess(goodDetailBean.getData());
                    }
                });

    }

    @Override
    public void loadGoodComment(String goodId, String page, BaseLoadCallback<InformationParticularsAllCommentBean> callback) {
        // A null product id returns before any request is made, and the callback is never invoked.
        if (goodId == null) return;

        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Comment");
        map.put("class", "GetList2");
        map.put("sign", "123456");
        map.put("content_id", goodId);
        map.put("category_type", "2");
        // Page size is fixed at ten, and the caller's page value is sent as p unchanged.
        map.put("psize", "10");
        map.put("p", page);
        map.put("userid", User.isLogin() ? User.getInstance().getUserid() : "");

        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        InformationParticularsAllCommentResponse response = JsonUtil.getModel(o,
                                InformationParticularsAllCommentResponse.class);

                        // Unlike the other two loads, success here also requires status "0"; a
                        // reply with any other status is dropped.
                        if (response != null && "0".equals(response.getStatus())
                                && response.getData() != null) {
                            callback.loadSuccess(response.getData());
                        }
                    }
                });
    }

    @Override
    public void loadSecKillGood(String vGoodId, String ruleId, String actId, BaseLoadCallback<SecKillGoodBean.DataBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "SecKill");
        map.put("class", "DetailVgoods2");
        map.put("sign", "123456");
        map.put("actv_id", actId);
        map.put("rule_id", ruleId);
        map.put("vgoods_id", vGoodId);
        map.put("userid", User.isLogin() ? User.getInstance().getUserid() : "");

        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        SecKillGoodBean bean = JsonUtil.getModel(o, SecKillGoodBean.class);
                        if (bean != null && bean.getData() != null)
                            callback.loadSuccess(bean.getData());
                    }

                    // Only delegates to HttpSubscriber's handling, so the callback is not told
                    // about the error.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Package-private, so only code in this package can reset the singleton; in the shown code
     * that is GoodDetailRepository.destroyInstance.
     */
    static void clearInstance() {
        instance = null;
    }

    /**
     * Double-checked lazy creation; after clearInstance the next call builds a new instance.
     */
    public static GoodDetailDataSource getInstance() {
        if (instance == null) {
            synchronized (GoodRemoteDataSource.class) {
                if (instance == null) {
                    instance = new GoodRemoteDataSource();
                }
            }
        }
        return instance;
    }

}

/*
 * Holds one GoodDetailDataSource in a process-wide singleton and forwards every load call to it
 * unchanged, with no caching or transformation. getInstance creates the singleton on its first
 * call. destroyInstance drops both this singleton and the remote one, so the next getInstance
 * starts fresh.
 */
package com.garteno.jxqz.module.good;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentBean;
import com.garteno.jxqz.module.good.good_base.GoodDetailBean;
import com.garteno.jxqz.module.good.good_base.SecKillGoodBean;

public class GoodDetailRepository implements GoodDetailDataSource {

    private static GoodDetailRepository instance;
    private GoodDetailDataSource goodRemote;

    private GoodDetailRepository(GoodDetailDataSource goodRemote) {
        this.goodRemote = goodRemote;
    }

    @Override
    public void loadGoodDetail(String goodId, BaseLoadCallback<GoodDetailBean.DataBean> callback) {
        goodRemote.loadGoodDetail(goodId, callback);
    }

    @Override
    public void loadGoodComment(String goodId, String page, BaseLoadCallback<InformationParticularsAllCommentBean> callback) {
        goodRemote.loadGoodComment(goodId, page, callback);
    }

    @Override
    public void loadSecKillGood(String vGoodId, String ruleId, String actId, BaseLoadCallback<SecKillGoodBean.DataBean> callback) {
        goodRemote.loadSecKillGood(vGoodId, ruleId, actId, callback);
    }


    /**
     * Double-checked creation keeps only the first call's goodRemote. Later calls return the
     * existing instance and ignore their argument until destroyInstance clears it.
     */
    public static GoodDetailRepository getInstance(GoodDetailDataSource goodRemote) {
        if (instance == null) {
            synchronized (GoodDetailRepository.class) {
                if (instance == null) {
                    instance = new GoodDetailRepository(goodRemote);
                }
            }
        }
        return instance;
    }

    public static void destroyInstance() {
        instance = null;
        GoodRemoteDataSource.clearInstance();
    }
}

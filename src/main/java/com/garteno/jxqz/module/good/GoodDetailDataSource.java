/*
 * Declares the three asynchronous loads for a product page: product detail, one page of comments,
 * and a flash-sale product. Each result goes to the supplied BaseLoadCallback instead of being
 * returned.
 */
package com.garteno.jxqz.module.good;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentBean;
import com.garteno.jxqz.module.good.good_base.GoodDetailBean;
import com.garteno.jxqz.module.good.good_base.SecKillGoodBean;

public interface GoodDetailDataSource {

    void loadGoodDetail(String goodId, BaseLoadCallback<GoodDetailBean.DataBean> callback);

    void loadGoodComment(String goodId, String page, BaseLoadCallback<InformationParticularsAllCommentBean> callback);

    void loadSecKillGood(String vGoodId, String ruleId, String actId, BaseLoadCallback<SecKillGoodBean.DataBean> callback);


}

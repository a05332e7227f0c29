/*
 * Pairs the product page's View and Presenter. In GoodBasePresenter each load method ends, on
 * success, in the matching View show call. showNoComments covers an empty or failed comment load.
 */
package com.garteno.jxqz.module.good.good_base;

import com.garteno.jxqz.base.BasePresenter;
import com.garteno.jxqz.base.BaseView;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentBean;

public class GoodBaseContract {

    public interface View extends BaseView<Presenter> {
        void showGoodBase(GoodDetailBean.DataBean baseBean);

        void showSecKillGood(SecKillGoodBean.DataBean dataBean);

        void showGoodComments(InformationParticularsAllCommentBean response);

        void showNoComments();

    }

    public interface Presenter extends BasePresenter {

        void loadGoodDetail(String goodId);

        void loadSecKillGood(String vGoodId, String ruleId, String actId);

        void loadGoodComment(String goodId, String page);
    }

}

/*
 * Pairs a presenter that requests one page of a good's comments and later releases its resources
 * with a view that either shows the loaded comment bean or handles the no-comments case.
 */
package com.garteno.jxqz.module.good.good_comment;

import com.garteno.jxqz.base.BasePresenter;
import com.garteno.jxqz.base.BaseView;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentBean;

public class GoodCommentContract {
    public interface Presenter extends BasePresenter{

        void loadGoodComment(String goodId, String page);

        void destroy();

    }


    public interface View extends BaseView<GoodCommentContract.Presenter> {

        void showGoodComments(InformationParticularsAllCommentBean informationParticularsAllCommentBean);

        void showNoComments();

    }
}

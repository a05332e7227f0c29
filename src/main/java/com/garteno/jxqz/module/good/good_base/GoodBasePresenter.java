/*
 * Connects a View to GoodDetailRepository: each load method forwards to the repository with a
 * callback that pushes the result into the view. Every view call is wrapped in try/catch, so the
 * exception is printed instead of propagating into the network subscriber. This applies both to a
 * reply arriving after destroy has nulled the view and to an exception thrown inside the view.
 * destroy has to be the last call, because it nulls the repository reference and resets the shared
 * singletons.
 */
package com.garteno.jxqz.module.good.good_base;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentBean;
import com.garteno.jxqz.module.good.GoodDetailRepository;

public class GoodBasePresenter implements GoodBaseContract.Presenter {

    private GoodBaseContract.View view;
    private GoodDetailRepository goodDetailDataSource;

    /**
     * Leaves view null and registers with no view, so results from this presenter's loads end up
     * only in the catch blocks.
     */
    public GoodBasePresenter(GoodDetailRepository goodDetailDataSource) {
        this.goodDetailDataSource = goodDetailDataSource;
    }

    public GoodBasePresenter(GoodBaseContract.View view, GoodDetailRepository goodDetailDataSource) {
        this.view = view;
        this.goodDetailDataSource = goodDetailDataSource;

        // Registers itself so the view can call back into this presenter.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadGoodDetail(String goodId) {
        goodDetailDataSource.loadGoodDetail(goodId, new BaseLoadCallback<GoodDetailBean.DataBean>() {
            @Override
            public void loadSuccess(GoodDetailBean.DataBean bean) {
                try {
                    view.showGoodBase(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed detail load leaves the view untouched.
            @Override
            public void loadFail(String message) {

            }
        });

    }

    @Override
    public void loadSecKillGood(String vGoodId, String ruleId, String actId) {
        goodDetailDataSource.loadSecKillGood(vGoodId, ruleId, actId, new BaseLoadCallback<SecKillGoodBean.DataBean>() {
            @Override
            public void loadSuccess(SecKillGoodBean.DataBean bean) {
                try {
                    view.showSecKillGood(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loadFail(String message) {

            }
        });

    }

    @Override
    public void loadGoodComment(String goodId, String page) {
        goodDetailDataSource.loadGoodComment(goodId, page, new BaseLoadCallback<InformationParticularsAllCommentBean>() {
            @Override
            public void loadSuccess(InformationParticularsAllCommentBean bean) {
                try {
                    // A null or empty info list counts as no comments, exactly like a failed load.
                    if (bean.getInfo() != null && bean.getInfo().size() > 0) {
                        view.showGoodComments(bean);
                    } else {
                        view.showNoComments();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loadFail(String message) {
                try {
                    view.showNoComments();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the shared repository and remote singletons and drops both references. Any later load
     * call on this presenter would reach a null repository.
     */
    public void destroy() {
        GoodDetailRepository.destroyInstance();

        goodDetailDataSource = null;
        view = null;

    }

}

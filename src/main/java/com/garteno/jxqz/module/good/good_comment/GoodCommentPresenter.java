/*
 * Forwards comment requests to the repository and routes each result to the view. A null or empty
 * info list, or a failure message, leads to showNoComments; otherwise showGoodComments receives
 * the whole bean. destroy drops both references and destroys the repository singleton, so no load
 * may follow it.
 */
package com.garteno.jxqz.module.good.good_comment;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentBean;
import com.garteno.jxqz.module.good.GoodDetailRepository;

public class GoodCommentPresenter implements GoodCommentContract.Presenter{

    private GoodCommentContract.View view;
    private GoodDetailRepository repository;


    public GoodCommentPresenter(GoodCommentContract.View view, GoodDetailRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadGoodComment(String goodId, String page) {
        repository.loadGoodComment(goodId, page, new BaseLoadCallback<InformationParticularsAllCommentBean>() {
            @Override
            public void loadSuccess(InformationParticularsAllCommentBean informationParticularsAllCommentBean) {
                // Exceptions thrown while checking or displaying the result are printed and
                // swallowed here, so they never propagate out of the repository callback.
                try{
                    if(informationParticularsAllCommentBean.getInfo() == null || informationParticularsAllCommentBean.getInfo().size() == 0){
                        view.showNoComments();
                    }else{
                        view.showGoodComments(informationParticularsAllCommentBean);
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void loadFail(String message) {
                view.showNoComments();
            }
        });
    }

    @Override
    public void destroy() {
        this.repository = null;
        this.view = null;
        GoodDetailRepository.destroyInstance();
    }

    @Override
    public void start() {

    }
}

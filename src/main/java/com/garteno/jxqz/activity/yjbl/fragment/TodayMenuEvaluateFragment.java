/*
 * Shows a store's comments as a paged list. A header summarises the rating and a footer button
 * loads more. onResume requests page 1, which replaces the list and refreshes the header. Each
 * footer click increments page and appends the next five comments. The store id comes from
 * JxqzApplication.shopId, which the scan flow sets.
 */
package com.garteno.jxqz.activity.yjbl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ShowBigPicActivity;
import com.garteno.jxqz.activity.yjbl.adapter.CommentAdapter;
import com.garteno.jxqz.activity.yjbl.bean.CommentBean;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.Tools;
import com.garteno.jxqz.view.MyRatingBarView;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TodayMenuEvaluateFragment extends BaseFragment implements View.OnClickListener {
    private CommentAdapter adapter;
    private MyRatingBarView rb_evaluate;
    private TextView tv_score;
    private TextView tv_great;
    private TextView tv_good;
    private TextView tv_general;
    private TextView tv_bad;
    private TextView tv_verybad;
    /**
     * Accumulates comments across pages and is handed to the adapter again after every response.
     */
    List<CommentBean.CommentsBean> mList;
    private ViewGroup.MarginLayoutParams marginParams;
    /**
     * Current page number, five comments per page. onNext reads this field to decide between
     * replacing the list and appending to it.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_today_menu_evaluate, container, false);
        RecyclerView rv_evaluate = (RecyclerView) view.findViewById(R.id.rv_evaluate);
        // Inflated without a parent, so explicit layout params are set on it below.
        final View headView = inflater.inflate(R.layout.view_evaluate_head, null);
        rb_evaluate = (MyRatingBarView) headView.findViewById(R.id.rb_evaluate);
        tv_score = (TextView) headView.findViewById(R.id.tv_score);
        tv_great = (TextView) headView.findViewById(R.id.tv_great);
        tv_good = (TextView) headView.findViewById(R.id.tv_good);
        tv_general = (TextView) headView.findViewById(R.id.tv_general);
        tv_bad = (TextView) headView.findViewById(R.id.tv_bad);
        tv_verybad = (TextView) headView.findViewById(R.id.tv_verybad);
        mList = new ArrayList<>();
        View footView = inflater.inflate(R.layout.foot_ac_goods_detail, null);
        footView.findViewById(R.id.add_more).setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(layoutParams);
        // layoutParams was built as plain ViewGroup.LayoutParams, so this check is false and the
        // else branch wraps it in new MarginLayoutParams.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            marginParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        // Gives the footer a 10 dp bottom margin. The header keeps the plain match-parent,
        // wrap-content params.
        marginParams.setMargins(0, 0, 0, Tools.dp2px(10));
        footView.setLayoutParams(marginParams);
        rv_evaluate.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommentAdapter(rv_evaluate);
        adapter.addHeaderView(headView);
        adapter.addFooterView(footView);
        // The RecyclerView gets the wrapping adapter, which is what shows the header and footer.
        rv_evaluate.setAdapter(adapter.getHeaderAndFooterAdapter());
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // Only taps on the image strip open the full-size picture viewer, with that
                // comment's image list.
                if (childView.getId() == R.id.ll_imgs) {
                    List<String> image = adapter.getData().get(position).getImage();
                    Intent intent = new Intent(getActivity(), ShowBigPicActivity.class);
                    intent.putStringArrayListExtra("myImageList", (ArrayList<String>) image);
                    startActivity(intent);
                }
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts again from page 1, which replaces the list and refreshes the header.
        page = 1;
        requestEvaluate(page);
    }

    /**
     * The parameter shadows the field. The request uses the parameter, but onNext chooses between
     * replace and append by the field's value when the response arrives.
     */
    private void requestEvaluate(int page) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("v", "CV1");
        paramsMap.put("m", "Menu");
        paramsMap.put("c", "Comment");
        paramsMap.put("store_id", JxqzApplication.shopId);
        paramsMap.put("page", page + "");
        paramsMap.put("perpage", "5");
        // The signature covers six keys in this order, and sign is added after it is computed.
        String sign = StringUtil.getSginString(new String[]{"c", "m", "v", "store_id", "page", "perpage"}, paramsMap);
        paramsMap.put("sign", sign);
        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", paramsMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        CommentBean commentBean = JsonUtil.getModel(s, CommentBean.class);
                        // With page 1, the list is cleared and refilled, and the header is
                        // updated. Any later page only appends. For example, after one footer
                        // click page is 2, so five more comments are added after the first five.
                        if (TodayMenuEvaluateFragment.this.page == 1) {
                            List<CommentBean.CommentsBean> comments = commentBean.getComments();
                            if (!mList.isEmpty()) {
                                mList.clear();
                            }
                            mList.addAll(comments);
                            adapter.setData(mList);
                            CommentBean.ScoreInfoBean score_info = commentBean.getScore_info();
                            String store_score = score_info.getStore_score();
                            if (!TextUtil.isEmpty(store_score)) {
                                rb_evaluate.setRating(Float.parseFloat(store_score));
                                // Score tiers checked from the top down. A score of 4 or more is
                                // very good, 3 to below 4 is good (3.5 lands here), 2 is average
                                // and 1 is poor. Anything above 0 but below 1 is very poor, and
                                // exactly 0 shows that there are no reviews yet.
                                if (Float.parseFloat(store_score) >= 4) {
                                    tv_score.setText("非常好");
                                } else if (Float.parseFloat(store_score) >= 3) {
                                    tv_score.setText("好");
                                } else if (Float.parseFloat(store_score) >= 2) {
                                    tv_score.setText("一般");
                                } else if (Float.parseFloat(store_score) >= 1) {
                                    tv_score.setText("差");
                                } else if (Float.parseFloat(store_score) > 0) {
                                    tv_score.setText("非常差");
                                } else {
                                    tv_score.setText("暂无评价");
                                }
                            } else {
                                // An empty score string also shows the no-reviews label, and the
                                // rating bar is left unchanged.
                                tv_score.setText("暂无评价");
                            }
                            // Each label shows its tier name with the server's count for that tier
                            // in brackets.
                            tv_great.setText("非常好(" + score_info.getVery_good_comment() + ")");
                            tv_good.setText("好(" + score_info.getGood_comment() + ")");
                            tv_general.setText("一般(" + score_info.getMedium_comment() + ")");
                            tv_bad.setText("差(" + score_info.getPoor_comment() + ")");
                            tv_verybad.setText("非常差(" + score_info.getVery_poor_comment() + ")");
                        } else {
                            List<CommentBean.CommentsBean> comments = commentBean.getComments();
                            mList.addAll(comments);
                            adapter.setData(mList);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        super.onError(t);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_more:
                // The page number is advanced before the request, so the response is appended
                // rather than replacing the list.
                page++;
                requestEvaluate(page);
                break;
        }
    }
}

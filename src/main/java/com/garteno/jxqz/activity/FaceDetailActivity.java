/*
 * Lists the user's trade details page by page in a pull-to-refresh scroll view. Each load posts
 * RxCard TradeDetail with ten rows per page and the page number from currentPage. Resume and
 * pull-down reset the page to 1, and pull-up advances it. setListView replaces the rows on page 1
 * and appends them on later pages, creating the adapter once and only notifying it afterwards.
 * Every reply that reaches onNext ends the refresh animation.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.ViewHolder;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.FaceDetilBean;
import com.garteno.jxqz.http.response.FaceDetailResponse;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 明细
 *
 */

public class FaceDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private MyListView my_detail;
    private CommonAdapter<FaceDetilBean> adapter;
    private List<FaceDetilBean> detailList = new ArrayList<FaceDetilBean>();
    /**
     * 1-based page number sent as p. setListView reads it again when the reply arrives to choose
     * between replacing and appending. Example: after two pull-ups it is 3, and the ten rows
     * returned are appended to the 20 already shown.
     */
    private int currentPage = 1;

    private PullToRefreshScrollView pull_refresh_scrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_face_detail);
        setTitle("明细");

        my_detail = (MyListView) findViewById(R.id.my_detail);
        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        pull_refresh_scrollview.setOnRefreshListener(this);
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "我的收付款");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, and reloads from page 1.
        currentPage = 1;
        requestRecommendNet();
        MobclickAgent.onPageStart("明细");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("明细");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // 刷新
        currentPage = 1;
        requestRecommendNet();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // 加载
        currentPage++;
        requestRecommendNet();
    }

    private void requestRecommendNet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "RxCard");
        params.put("class", "TradeDetail");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("psize", "10");
        params.put("p", currentPage + "");

        DataManager.getDataManager().loadPostJsonResponse("https://api.payment-host.example/apiSafe2/",
                params).safeSubscribe(new HttpSubscriber<String>() {


            @Override
            public void onNext(String response) {
                getDataNewNet(response);
            }
        });
    }

    /**
     * Parses the reply with Gson. Status "0" with a non-empty list adds rows. An empty or missing
     * list shows a no-more-data message and keeps the rows already shown. Any other status shows
     * the server message, and a null response shows a timeout message.
     */
    private void getDataNewNet(String response) {
        if (response != null) {
            Gson gson = new Gson();
            FaceDetailResponse faceDetailResponse = gson.fromJson(response, new TypeToken<FaceDetailResponse>() {
            }.getType());
            if ("0".equals(faceDetailResponse.getStatus())) {
                if (faceDetailResponse.getData().getList() != null && faceDetailResponse.getData().getList().size() > 0) {
                    setListView(faceDetailResponse.getData().getList());
                } else {
                    Toast.makeText(this, "已没有更多数据", Toast.LENGTH_LONG).show();
                }
                pull_refresh_scrollview.onRefreshComplete();
            } else {
                Toast.makeText(this, faceDetailResponse.getMsg(), Toast.LENGTH_LONG).show();
                pull_refresh_scrollview.onRefreshComplete();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            pull_refresh_scrollview.onRefreshComplete();
        }
        // Runs after every branch, so refresh completes even on paths that already completed it.
        pull_refresh_scrollview.onRefreshComplete();
    }

    /**
     * Also treats a whitespace-only value as zero, so a row with a blank subsidy still shows a
     * total.
     */
    private static double parseAmount(String value) {
        if (value == null || value.trim().length() == 0) {
            return 0;
        }
        return Double.parseDouble(value);
    }

    /**
     * On page 1 the list is cleared before the new rows are added; on any later page they are
     * appended.
     */
    public void setListView(List<FaceDetilBean> list) {
        if (currentPage == 1) {
            detailList.clear();
        }
        for (FaceDetilBean data1 : list) {
            detailList.add(data1);
        }

        // The adapter holds detailList itself, so later pages only need notifyDataSetChanged to
        // appear.
        if (adapter == null) {
            adapter = new CommonAdapter<FaceDetilBean>(this,
                    detailList, R.layout.item_face_detail) {
                // The total reduction parses subsidy_amount and subsidy_store_amount as doubles
                // and shows two decimals: "1.5" and "0.25" give "1.75元". A null or empty value
                // counts as 0, and a non-numeric value makes parseDouble throw.
                @Override
                public void convert(ViewHolder holder, FaceDetilBean item) {
                    ((TextView) holder.getView(R.id.item_tv_pay_card)).setText(item.getFrom_username());
                    holder.setText(R.id.item_tv_order_id, item.getOrder_id());
                    ((TextView) holder.getView(R.id.item_tv_get_card)).setText(item.getTo_username());
                    ((TextView) holder.getView(R.id.item_tv_pay_money)).setText(item.
                            getOri_amount() + "元");
                    ((TextView) holder.getView(R.id.item_tv_plat_reduce_money)).setText(item.
                            getSubsidy_amount() + "元");
                    ((TextView) holder.getView(R.id.item_tv_store_reduce_money)).setText(item.
                            getSubsidy_store_amount() + "元");

                    ((TextView) holder.getView(R.id.item_tv_all_reduce_money)).setText(new DecimalFormat("#0.00").format(
                            parseAmount(item.
                                    getSubsidy_amount()) + parseAmount(item.getSubsidy_store_amount())) + "元");
                    ((TextView) holder.getView(R.id.item_tv_get_money)).setText(item.
                            getReal_amount() + "元");
                    ((TextView) holder.getView(R.id.item_tv_get_time)).setText(item.getCtime());

                }
            };
            my_detail.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}

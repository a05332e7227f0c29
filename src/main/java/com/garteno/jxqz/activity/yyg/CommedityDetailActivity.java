/*
 * Shows one goods item's detail page: it posts a request for the goods info, the user's own
 * participation and one page of participation records, then fills the header views, banner and
 * record list from the parsed response. onCreate reads goods_id and period_count from the intent
 * and asks for page 1. Pull-down goes back to page 1, and pull-up moves to the next page and
 * clears isList so later responses no longer reload the banner and detail fields. The field
 * current is shared by requestNet, setData and initAdapter: only page 1 rewrites the header and
 * resets the list, and onError steps it back after a failed load. The click handlers open the
 * instructions, order list, picture detail and history screens, passing IDs and URLs that the
 * responses stored.
 */
package com.garteno.jxqz.activity.yyg;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.yyg.YygRobDetailListAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.RobCommandDetailData;
import com.garteno.jxqz.data.RobCommandListBean;
import com.garteno.jxqz.dialog.RobCommandDialog;
import com.garteno.jxqz.dialog.RobJoinDialog;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：商品详情主页
 */
public class CommedityDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * goods_id and period_count start from the intent and are overwritten by each page-1 response;
     * detail_url, goods_name and content_id are set only while isList is true and are forwarded by
     * onClick.
     */
    private String goods_id, period_count, detail_url, goods_name, content_id;
    private PullToRefreshScrollView pull_refresh_scrollview;
    private MyListView mv_new_listView;
    private MyBanner titleViewPager;
    private String[] imgDigitGroup;
    private LinearLayout pointLayout;
    private TextView tv_item_goods_name, tv_item_total_num, tv_item_participate_count, tv_item_remaining_count,
            tv_text_join, tv_instructions, tv_text_order,tv_text_picture,tv_text_history, tv_text_time,tv_text_immedite_join;
    private ProgressBar pb_progressbar;
    /**
     * Page number sent as "p". A value of 1 rebuilds the header and record list, and higher values
     * append records.
     */
    private int current = 1;
    /**
     * Same list instance the adapter was built with, so clearing or appending here followed by
     * notifyDataSetChanged updates what is shown.
     */
    private List<RobCommandListBean> infoBean = new ArrayList<>();
    private YygRobDetailListAdapter adapter;
    private RobCommandDialog dialog;
    /**
     * True until the first pull-up, and nothing shown sets it back. After that, responses skip the
     * banner and the detail_url, goods_name and content_id fields.
     */
    private boolean isList = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_commedity_detail);
        setTitle("商品详情");
        initView();
        try {
            goods_id = getIntent().getStringExtra("goods_id");
            period_count = getIntent().getStringExtra("period_count");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only page 1 is requested on start. Missing extras leave goods_id or period_count null,
        // and they go into the request map as they are.
        requestNet(current + "");
    }

    private void initView() {
        //下拉刷新的滚动视图
        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        pull_refresh_scrollview.setOnRefreshListener(this);
        //参与记录listview
        mv_new_listView = (MyListView) findViewById(R.id.mv_new_listView);
        mv_new_listView.setFocusable(false);
        //banner广告
        titleViewPager = (MyBanner) findViewById(R.id.cv_wheel_play_image);
        pointLayout = (LinearLayout) findViewById(R.id.cv_wheel_play_point);
        //立即参与
        tv_text_immedite_join = (TextView) findViewById(R.id.tv_text_immedite_join);
        //说明
        tv_instructions = (TextView) findViewById(R.id.tv_instructions);
        tv_instructions.setOnClickListener(this);
        //订单列表
        tv_text_order = (TextView) findViewById(R.id.tv_text_order);
        tv_text_order.setOnClickListener(this);
        //图文详情
        tv_text_picture = (TextView) findViewById(R.id.tv_text_picture);
        tv_text_picture.setOnClickListener(this);
        //往期揭晓
        tv_text_history = (TextView) findViewById(R.id.tv_text_history);
        tv_text_history.setOnClickListener(this);
        //商品名称
        tv_item_goods_name = (TextView) findViewById(R.id.tv_item_goods_name);
        //总需人次
        tv_item_total_num = (TextView) findViewById(R.id.tv_item_total_num);
        //期数
        tv_item_participate_count = (TextView) findViewById(R.id.tv_item_participate_count);
        //剩余人次
        tv_item_remaining_count = (TextView) findViewById(R.id.tv_item_remaining_count);
        //本期参与
        tv_text_join = (TextView) findViewById(R.id.tv_text_join);
        //本期时间
        tv_text_time = (TextView) findViewById(R.id.tv_text_time);
        //进度条
        pb_progressbar = (ProgressBar) findViewById(R.id.pb_progressbar);
        mv_new_listView = (MyListView) findViewById(R.id.mv_new_listView);
    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Going back to page 1 makes setData rewrite the header and makes initAdapter drop the
        // records already loaded.
        current = 1;
        requestNet(current + "");
    }

    //上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is incremented before the request, so a failed load relies on onError to step
        // it back.
        current++;
        isList = false;
        requestNet(current + "");
    }

   //接口请求
    public void requestNet(String current) {
        // Form fields for the POST: "p" is the page number and "psize" fixes the page size at 10
        // records.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Oybuy");
        map.put("class", "GoodsDetail");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("goods_id", goods_id);
        map.put("period_count", period_count);
        map.put("p", current);
        map.put("psize", "10");
        getmDataManager().loadPostJsonInfo("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                try {
                    RobCommandDetailData model = JsonUtil.getModel(s, RobCommandDetailData.class);
                    if (isList) {
                        detail_url = model.getDetail_url();
                        goods_name = model.getGoodsInfo().getGoods_name();
                        content_id = model.getGoodsInfo().getGoods_id();
                        //广告栏
                        if (model.getGoodsInfo().getImages() != null && model.getGoodsInfo().getImages().size() > 0) {
                            // Old indicator points are removed only when new images arrive, so an
                            // empty image list leaves the previous banner untouched.
                            pointLayout.removeAllViews();
                            listToNum(model.getGoodsInfo().getImages().size(), model.getGoodsInfo().getImages());
                        }
                    }
                    setData(model);
                    pull_refresh_scrollview.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Undoes the pull-up increment so the next pull-up asks for the same page again.
                // For example, a failed page 3 sets current back to 2, while page 1 stays 1.
                if (CommedityDetailActivity.this.current > 1) {
                    CommedityDetailActivity.this.current--;
                }
                pull_refresh_scrollview.onRefreshComplete();
            }
        });


    }

    private void setData(final RobCommandDetailData model) {
        // Records are handed to initAdapter only when the page has some, so an empty later page
        // leaves the list as it is.
        if (model.getList() != null && model.getList().size() > 0) {
            initAdapter(model.getList());
        }
        // The header, progress and participation views are rewritten only for page 1, and appended
        // pages leave them as they are.
        if (current == 1) {
            tv_item_goods_name.setText(model.getGoodsInfo().getGoods_name());
            tv_item_total_num.setText("总需：" + model.getGoodsInfo().getTotal_count() + "人次");
            tv_item_participate_count.setText("第" + model.getGoodsInfo().getPeriod_count()+ "期");
            // Remaining = total − participated. Example: total 100, partin 40 gives "剩余60人次" and
            // progress (40f / 100) × 100 = 40. Float division keeps the percentage from truncating
            // to 0. When partin reaches or passes total, the text shows 已满 and the bar shows 100.
            if (Integer.parseInt(model.getGoodsInfo().getTotal_count()) - Integer.parseInt(model.getGoodsInfo().getPartin_count()) > 0) {
                tv_item_remaining_count.setText("剩余" + (Integer.parseInt(model.getGoodsInfo().getTotal_count()) - Integer.parseInt(model.getGoodsInfo().getPartin_count())) + "人次");
                pb_progressbar.setProgress((int) ((Float.parseFloat(model.getGoodsInfo().getPartin_count()) / Integer.parseInt(model.getGoodsInfo().getTotal_count())) * 100f));
            } else {
                tv_item_remaining_count.setText("已满");
                pb_progressbar.setProgress(100);
            }

            // A count below 1 shows the "not joined" text. Otherwise the text shows the count with
            // a right arrow and opens RobJoinDialog with the user's entries.
            if (Integer.parseInt(model.getMyPartinInfo().getCount()) <1 ) {
                tv_text_join.setText("您未参加本期抢宝活动");
            } else {
                tv_text_join.setText("您本期参加" + model.getMyPartinInfo().getCount() + "次抢宝");
                tv_text_join.setText("您本期参加" + model.getMyPartinInfo().getCount() + "次抢宝");
                Drawable drawable = getResources().getDrawable(R.drawable.red_right_arrow);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_text_join.setCompoundDrawables(null, null, drawable, null);
                tv_text_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new RobJoinDialog(CommedityDetailActivity.this, model.getMyPartinInfo().getCount() + "", model.getMyPartinInfo().getList()).show();
                    }
                });
            }

            tv_text_time.setText("本期于" + model.getGoodsInfo().getStart_time() + "开始");
            // Adopts the server's period and goods ID, so later pages and the order and history
            // screens use these values instead of the intent's.
            period_count = model.getGoodsInfo().getPeriod_count();
            goods_id = model.getGoodsInfo().getGoods_id() + "";
            // The join button is shown only when anc_status is "1" and is hidden for any other
            // value.
            if (model.getGoodsInfo().getAnc_status().equals("1")) {
                tv_text_immedite_join.setVisibility(View.VISIBLE);
            } else {
                tv_text_immedite_join.setVisibility(View.GONE);
            }

        }

        // Reattached on every response, including appended pages, so a tap reads the most recent
        // model.
        tv_text_immedite_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless anc_status is non-null and not "2".
                if(model.getGoodsInfo().getAnc_status() != null &&  !model.getGoodsInfo().getAnc_status().equals("2") ) {
                    // i = floor(total × partin_ratio) − own count, capped by j = places left.
                    // Example: total 100, ratio 0.2, own 5 gives i = 15. With partin 90, j = 10,
                    // so i becomes 10.
                    int i = (int) (Integer.parseInt(model.getGoodsInfo().getTotal_count()) * Float.parseFloat(model.getGoodsInfo().getPartin_ratio())) - Integer.parseInt(model.getMyPartinInfo().getCount());
                    int j = Integer.parseInt(model.getGoodsInfo().getTotal_count()) - Integer.parseInt(model.getGoodsInfo().getPartin_count());
                    if (i > j) {
                        i = j;
                    }
                    // When nothing is left, the toast shows i, which is 0 or negative. Otherwise i
                    // is passed to the dialog as the number of entries allowed.
                    if (i < 1) {
                        Toast.makeText(CommedityDetailActivity.this, "您本期还可以参与" + i + "次", Toast.LENGTH_LONG).show();
                    } else {
                        // The dialog is built on each tap from the latest goods data and count.
                        dialog = new RobCommandDialog(CommedityDetailActivity.this, model.getGoodsInfo().getDefault_image(), model.getGoodsInfo().getGoods_id() + "", model.getGoodsInfo().getGoods_name(), model.getGoodsInfo().getPeriod_count(), i + "");
                        dialog.show();
                    }
                }
            }
        });
    }

    private void listToNum(int i, List<String> data) {
        // Copies the first i URLs into imgDigitGroup, while the banner itself gets the full data
        // list.
        imgDigitGroup = new String[i];
        for (int j = 0; j < i; j++) {
            imgDigitGroup[j] = data.get(j);
        }
        titleViewPager.initImg(this, null, null, data);
    }

    /**
     * 描述：初始化参与记录列表
     *
     * @param list 列表数据
     */
    private void initAdapter(List<RobCommandListBean> list) {
        // Page 1 replaces the loaded records, and any other page appends to them.
        if (current == 1) {
            infoBean.clear();
        }
        infoBean.addAll(list);
        // The adapter is created on the first non-empty page and bound to the list view; after
        // that only a refresh is signalled.
        if (adapter == null) {
            adapter = new YygRobDetailListAdapter(this, infoBean);
            mv_new_listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the banner indicator views and the field before the activity goes away.
        if (pointLayout != null) {
            pointLayout.removeAllViews();
            pointLayout = null;
        }
        super.onDestroy();
    }

    //点击事件
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_instructions:
                //说明
                intent = new Intent(this, InstructionsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_text_order:
                //订单列表
                intent = new Intent(this, MyOrderListActivity.class);
                // goods_id may already hold the value from the latest page-1 response rather than
                // the intent's.
                intent.putExtra("goods_id", goods_id);
                startActivity(intent);
                break;
            case R.id.tv_text_picture:
                //图文详情
                intent = new Intent(this, CommedityPictureDetailActivity.class);
                intent.putExtra("detail_url", detail_url);
                intent.putExtra("goods_name", goods_name);
                intent.putExtra("content_id", content_id);
                startActivity(intent);
                break;
            case R.id.tv_text_history:
                //往期揭晓
                intent = new Intent(this, WinHistoryActivity.class);
                // Passes goods_id and period_count, which are replaced by the server's values
                // after each page-1 response.
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("period_count", period_count);
                startActivity(intent);
                break;

        }
    }
}

/*
 * Shows the detail screen of one goods period inside a pull-to-refresh scroll view. The screen
 * holds an image banner, counts with a progress bar, the user's own entries, the announced winner,
 * and a paged list of participation records. requestNet posts goods_id, period_count, the user id
 * and page number p (10 rows per page). Each reply is parsed into RobCommandDetailData, the banner
 * may be rebuilt, and setData fills the screen. Pull-down resets the page to 1 and pull-up moves
 * to the next page. The header is refilled only for page 1, which also overwrites goods_id,
 * period_count, detail_url and goods_name; the click handlers pass these on to other screens.
 */
package com.garteno.jxqz.activity.yyg;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.yyg.YygRobDetailListAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.RobCommandDetailData;
import com.garteno.jxqz.data.RobCommandListBean;
import com.garteno.jxqz.dialog.RobJoinDialog;
import com.garteno.jxqz.utils.ImageLoader;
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
 *
 * @className AcLootingTreasureDetails
 */
public class AcLootingTreasureDetails extends BaseActivity implements android.view.View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private LinearLayout pointLayout;
    private String goods_id;
    private TextView tv_item_goods_name;
    private TextView tv_item_total_num;
    private TextView tv_item_participate_count;
    private TextView tv_item_remaining_count;
    private TextView tv_text_join;
    private TextView tv_text_time;
    private ProgressBar pb_progressbar;
    private ImageView iv_head;
    private TextView tv_announced_number_value;
    private TextView tv_depot_users_value;
    private TextView tv_participation_time_value;
    private TextView tv_engagements_value;
    private TextView tv_text_picture;
    private TextView tv_text_history;
    private TextView tv_text_order;

    private MyListView mv_new_listView;
    private String period_count;
    private PullToRefreshScrollView pull_refresh_scrollview;
    private YygRobDetailListAdapter adapter;
    /**
     * Copy of the banner image list, rebuilt by listToNum on each banner refresh.
     */
    private String[] imgDigitGroup;
    private TextView tv_calculation_details;
    private String detail_url;
    private String goods_name;
    private TextView tv_text_immedite_join;

    /**
     * One-based page number of the record list. setData and initAdapter read it to tell a first
     * page (refill header, clear rows) from a later one.
     */
    private int current = 1;
    /**
     * Rows accumulated across pages; the adapter holds this same list object, so it is cleared and
     * appended in place rather than replaced.
     */
    private List<RobCommandListBean> infoBean = new ArrayList<>();
    /**
     * Starts true; only onPullUpToRefresh changes it, to false. After the first pull-up the banner
     * is never rebuilt, even on a later pull-down.
     */
    private boolean isList = true;
    private MyBanner titleViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yyg_lt_detail);
        setTitle("商品详情");
        initView();
        try {
            goods_id = getIntent().getStringExtra("goods_id");
            period_count = getIntent().getStringExtra("period_count");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first load always requests page 1.
        requestNet(current + "");
    }

    private void initView() {
        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        pull_refresh_scrollview.setOnRefreshListener(this);
        mv_new_listView = (MyListView) findViewById(R.id.mv_new_listView);
        mv_new_listView.setFocusable(false);
        titleViewPager = (MyBanner) findViewById(R.id.cv_wheel_play_image);
        pointLayout = (LinearLayout) findViewById(R.id.cv_wheel_play_point);
        tv_text_immedite_join = (TextView) findViewById(R.id.tv_text_immedite_join);
        tv_text_picture = (TextView) findViewById(R.id.tv_text_picture);
        tv_text_picture.setOnClickListener(this);
        tv_text_history = (TextView) findViewById(R.id.tv_text_history);
        tv_text_history.setOnClickListener(this);
        tv_calculation_details = (TextView) findViewById(R.id.tv_calculation_details);
        tv_calculation_details.setOnClickListener(this);
        tv_text_order = (TextView) findViewById(R.id.tv_text_order);
        tv_text_order.setOnClickListener(this);
        //title
        tv_item_goods_name = (TextView) findViewById(R.id.tv_item_goods_name);
        tv_item_total_num = (TextView) findViewById(R.id.tv_item_total_num);
        tv_item_participate_count = (TextView) findViewById(R.id.tv_item_participate_count);
        tv_item_remaining_count = (TextView) findViewById(R.id.tv_item_remaining_count);
        tv_text_join = (TextView) findViewById(R.id.tv_text_join);
        tv_text_time = (TextView) findViewById(R.id.tv_text_time);
        pb_progressbar = (ProgressBar) findViewById(R.id.pb_progressbar);

        mv_new_listView = (MyListView) findViewById(R.id.mv_new_listView);
        //获奖信息
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_announced_number_value = (TextView) findViewById(R.id.tv_announced_number_value);
        tv_depot_users_value = (TextView) findViewById(R.id.tv_depot_users_value);
        tv_participation_time_value = (TextView) findViewById(R.id.tv_participation_time_value);
        tv_engagements_value = (TextView) findViewById(R.id.tv_engagements_value);


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloading page 1 makes setData refill the header and initAdapter clear the old rows
        // before adding new ones.
        current = 1;
        requestNet(current + "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page advances before the reply, so a page that comes back empty still counts and the
        // next pull-up asks for the page after it.
        current += 1;
        isList = false;
        requestNet(current + "");
    }

    public void requestNet(String current) {

        HashMap<String, String> map = new HashMap<>();

        map.put("app", "Oybuy");
        map.put("class", "GoodsDetail");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("goods_id", goods_id);
        map.put("period_count", period_count);
        // Page number as text; psize fixes the page length at 10 rows.
        map.put("p", current);
        map.put("psize", "10");
        getmDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String data) {
                // The refresh indicator is ended first on both the success and the error path, so
                // it never stays spinning.
                pull_refresh_scrollview.onRefreshComplete();
                // No catch here: a parse failure, or a null goodsInfo in the check below, throws
                // out of onNext.
                final RobCommandDetailData robCommandDetailData = JsonUtil.getModel(data, RobCommandDetailData.class);

                // The banner is rebuilt only while isList holds and the reply has at least one
                // image; the indicator views are cleared first.
                if (isList && robCommandDetailData.getGoodsInfo().getImages() != null && robCommandDetailData.getGoodsInfo().getImages().size() > 0) {
                    pointLayout.removeAllViews();
                    listToNum(robCommandDetailData.getGoodsInfo().getImages().size(), robCommandDetailData.getGoodsInfo().getImages());
                }
                setData(robCommandDetailData);
            }

            @Override
            public void onError(Throwable e) {
                pull_refresh_scrollview.onRefreshComplete();
                super.onError(e);
            }

        });
    }

    private void setData(final RobCommandDetailData data) {
        // A null or empty list skips initAdapter entirely. On page 1 the old rows are then not
        // cleared either.
        if (data.getList() != null && data.getList().size() > 0) {
            initAdapter(data.getList());
        }

        // Only page 1 fills the header; later pages only add rows and rebind the join button.
        if (current == 1) {
            tv_item_goods_name.setText(data.getGoodsInfo().getGoods_name());
            tv_item_total_num.setText("总需：" + data.getGoodsInfo().getTotal_count() + "人次");
            tv_item_participate_count.setText("第" + data.getGoodsInfo().getPeriod_count() + "期");
            // Remaining = total - joined. For example, total "100" and joined "37" give "剩余63人次"
            // and progress 37. A joined count at or above the total shows "已满" with a full bar.
            // Non-numeric text throws NumberFormatException.
            if (Integer.parseInt(data.getGoodsInfo().getTotal_count()) - Integer.parseInt(data.getGoodsInfo().getPartin_count()) > 0) {
                tv_item_remaining_count.setText("剩余" + (Integer.parseInt(data.getGoodsInfo().getTotal_count()) - Integer.parseInt(data.getGoodsInfo().getPartin_count()))
                        + "人次");
                // Float division and then an int cast truncate the result: joined 1 of total 3
                // gives 33.
                pb_progressbar.setProgress((int) ((Float.parseFloat(data.getGoodsInfo().getPartin_count()) / Integer.parseInt(data.getGoodsInfo().getTotal_count())) * 100));
            } else {
                tv_item_remaining_count.setText("已满");
                pb_progressbar.setProgress(100);

            }

            // A count below 1 shows the not-joined text. Otherwise the label gets an arrow and
            // opens RobJoinDialog with the count and entry list.
            if (Integer.parseInt(data.getMyPartinInfo().getCount()) < 1) {
                tv_text_join.setText("您未参加本期抢宝活动");
            } else {
                tv_text_join.setText("您本期参加" + data.getMyPartinInfo().getCount() + "次抢宝");
                Drawable right = getResources().getDrawable(R.drawable.red_right_arrow);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size; without this the arrow would have empty bounds.
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                tv_text_join.setCompoundDrawables(null, null, right, null);
                tv_text_join.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new RobJoinDialog(AcLootingTreasureDetails.this, data.getMyPartinInfo().getCount() + "", data.getMyPartinInfo().getList()).show();
                    }
                });
            }

            tv_text_time.setText("本期于" + data.getGoodsInfo().getStart_time() + "开始");
            // Server values replace the Intent ones here. Later requests and every click handler
            // use them.
            period_count = data.getGoodsInfo().getPeriod_count();
            goods_id = data.getGoodsInfo().getGoods_id() + "";
            // Concatenating with "" turns a null value into the text "null" instead of leaving
            // null.
            detail_url = data.getDetail_url() + "";
            goods_name = data.getGoodsInfo().getGoods_name() + "";
            // Winner details are filled only when the reply contains ancInfo.
            if (data.getAncInfo() != null) {
                ImageLoader.displayImage(data.getAncInfo().getReward_avatar(), AcLootingTreasureDetails.this.iv_head);
                tv_announced_number_value.setText(data.getAncInfo().getLucky_no());
                // Masks the phone as the first 3, "****" and the last 4 characters. Fewer than 4
                // characters throws StringIndexOutOfBoundsException.
                tv_depot_users_value.setText(data.getAncInfo().getReward_phone().substring(0, 3) + "****" + data.getAncInfo().getReward_phone().substring(data.getAncInfo().getReward_phone().length() - 4, data.getAncInfo().getReward_phone().length()));
                tv_participation_time_value.setText(data.getAncInfo().getUser_partin_time());
                tv_engagements_value.setText(data.getAncInfo().getUser_partin_count() + "次");

                iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AcLootingTreasureDetails.this, HisOrderTellListActivity.class);
                        // The same masked phone is passed as "nick", together with the winner's
                        // user id.
                        intent.putExtra("nick", data.getAncInfo().getReward_phone().substring(0, 3) + "****" + data.getAncInfo().getReward_phone().substring(data.getAncInfo().getReward_phone().length() - 4, data.getAncInfo().getReward_phone().length()));
                        intent.putExtra("userid", data.getAncInfo().getReward_userid());
                        startActivity(intent);
                    }
                });
            }
        }
        // Rebound after every reply, including later pages. It reads goods_id when clicked and
        // always sends an empty period_count.
        tv_text_immedite_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AcLootingTreasureDetails.this, CommedityDetailActivity.class);
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("period_count", "");
                startActivity(intent);
            }
        });

    }

    /**
     * Copies the images into imgDigitGroup and hands the list to the banner; size is expected to
     * equal images.size(), otherwise get throws.
     */
    private void listToNum(int size, List<String> images) {
        imgDigitGroup = new String[size];
        for (int y = 0; y < size; y++) {
            imgDigitGroup[y] = images.get(y);
        }
        titleViewPager.initImg(AcLootingTreasureDetails.this, null, null, images);
    }

    private void initAdapter(List<RobCommandListBean> lList) {
        // Page 1 clears the accumulated rows so a pull-down replaces the list instead of appending
        // duplicates.
        if (current == 1) {
            infoBean.clear();
        }
        infoBean.addAll(lList);
        // The adapter is created once around infoBean; later pages only notify it, since they
        // already added into that same list.
        if (adapter == null) {
            adapter = new YygRobDetailListAdapter(this, infoBean);
            mv_new_listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the banner indicator views and the reference to their layout before the activity
        // is destroyed.
        if (pointLayout != null) {
            pointLayout.removeAllViews();
            pointLayout = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each target gets the current goods_id, period_count, detail_url and goods_name fields.
        // These come from the Intent until the first page-1 reply replaces them; detail_url and
        // goods_name are null until then.
        switch (v.getId()) {

            case R.id.tv_calculation_details://计算详情
                Intent intent = new Intent(AcLootingTreasureDetails.this, AcCalculateDetails.class);
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("period_count", period_count);
                startActivity(intent);
                break;

            case R.id.tv_text_history:
                Intent intent_history = new Intent(AcLootingTreasureDetails.this, WinHistoryActivity.class);

                intent_history.putExtra("goods_id", goods_id);
                intent_history.putExtra("period_count", period_count);
                startActivity(intent_history);
                break;

            case R.id.tv_text_order:
                Intent intent_order = new Intent(AcLootingTreasureDetails.this, MyOrderListActivity.class);
                intent_order.putExtra("goods_id", goods_id);
                startActivity(intent_order);
                break;

            case R.id.tv_text_picture:
                Intent intent_picture = new Intent(AcLootingTreasureDetails.this, CommedityPictureDetailActivity.class);
                intent_picture.putExtra("detail_url", detail_url);
                intent_picture.putExtra("goods_name", goods_name);
                intent_picture.putExtra("content_id", goods_id);
                startActivity(intent_picture);
                break;
        }
    }
}

/*
 * Shows the user's points page: a progress ring of points earned against a cap, up to four
 * exchangeable goods in a grid, and a paged list of points income or spending records. Loading is
 * chained: onCreate calls requestIntegralInfo, its success calls requestGoods, and that success
 * calls requestNet, so each request starts only after the previous one returns. The first two
 * requests clear and refill the inherited map field, while requestNet builds its own. The fields
 * type and page carry the selected tab and current page between the click handlers, the refresh
 * delegate methods and requestNet.
 */
package com.garteno.jxqz.module.integral;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.MyIntegralChangeBean;
import com.garteno.jxqz.module.integral.store.IntegralBean;
import com.garteno.jxqz.module.integral.store.IntegralStoreActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CircleProgressBar;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.DensityUtils;
import core.util.JsonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分Activity
 */

public class IntegralRuleActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * tv_progress shows the percentage or the no-limit label; max_fen is hidden when the cap is
     * unlimited and shown otherwise.
     */
    private TextView tv_progress, max_fen;
    private CircleProgressBar circleProgressBar;
    private TextView tv_has_integral_num;
    private TextView tv_has_integral_max;

    private RecyclerView rv_exchange;
    private IntegralAdapter integralAdapter;
    private BGARefreshLayout bga_refresh;
    private TextView tv_integral_current;
    private TextView tv_get_integral;
    private TextView tv_coast_integral;
    private TextView tv_get_integral_line;
    private TextView tv_coast_integral_line;
    private TextView tv_has_coast;
    /**
     * Rule text from the score-limit response, shown by the rule dialog; it stays null until a
     * response carries content.
     */
    private String integralRule;

    private RecyclerView rvIntegral;

    private IntegralInfoAdapter integralInfoAdapter;

    /**
     * Sent as p by requestNet; a failed load above page 1 steps it back so the next load-more asks
     * for the same page again.
     */
    private int page = 1;//第几页 从1开始
    /**
     * Sent as the type parameter; each tab click sets it and resets page to 1.
     */
    private String type = "1";//1收入 2支出

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_rule);
        //progress
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        max_fen = (TextView) findViewById(R.id.max_fen);
        circleProgressBar = (CircleProgressBar) findViewById(R.id.bga_progress);
        tv_has_integral_num = (TextView) findViewById(R.id.tv_has_integral_num);
        tv_has_integral_max = (TextView) findViewById(R.id.tv_has_integral_max);
        tv_has_coast = (TextView) findViewById(R.id.tv_has_coast);

        findViewById(R.id.tv_integral_rule).setOnClickListener(this);
        findViewById(R.id.tv_more_exchange).setOnClickListener(this);
        rv_exchange = (RecyclerView) findViewById(R.id.rv_exchange);
        // Four columns match requestGoods, which keeps at most four goods, so they fit one row.
        rv_exchange.setLayoutManager(new GridLayoutManager(this, 4));
        integralAdapter = new IntegralAdapter(rv_exchange, R.layout.adapter_integral);
        // Taps on a goods cell's content child arrive in onItemChildClick.
        integralAdapter.setOnItemChildClickListener(this);
        rv_exchange.setAdapter(integralAdapter);
        bga_refresh = (BGARefreshLayout) findViewById(R.id.bga_refresh);
        // Pull-down is off, so the layout mainly drives loading more records through
        // onBGARefreshLayoutBeginLoadingMore.
        bga_refresh.setPullDownRefreshEnable(false);

        CustomHeaderViewHolder headerViewHolder = new CustomHeaderViewHolder(this, true);
        bga_refresh.setRefreshViewHolder(headerViewHolder);
        bga_refresh.setDelegate(this);
        tv_get_integral = (TextView) findViewById(R.id.tv_get_integral);
        tv_integral_current = (TextView) findViewById(R.id.tv_integral_current);
        tv_get_integral.setOnClickListener(this);
        tv_coast_integral = (TextView) findViewById(R.id.tv_coast_integral);
        tv_coast_integral.setOnClickListener(this);
        tv_get_integral_line = (TextView) findViewById(R.id.tv_get_integral_line);
        tv_coast_integral_line = (TextView) findViewById(R.id.tv_coast_integral_line);

        setTitle("积分");
        rvIntegral = (RecyclerView) findViewById(R.id.rv_integral);
        rvIntegral.setNestedScrollingEnabled(false);// 设置该recyclerView不需要关注焦点滑动问题，因为其他组件能获取焦点滑动

        integralInfoAdapter = new IntegralInfoAdapter(rvIntegral, R.layout.item_fragment_get_integral);

        rvIntegral.setLayoutManager(new LinearLayoutManager(this));
        rvIntegral.setAdapter(integralInfoAdapter);
        // Starts the request chain; goods and the record list load only after this request
        // succeeds.
        requestIntegralInfo();

    }


    /*==========================积分兑换的数据请求========================================*/
    private void requestGoods() {
        showLoadingDialog();
        // The map field is also filled by requestIntegralInfo, so clearing it drops that request's
        // keys before these are added.
        map.clear();
        map.put("app", "Psmall");
        map.put("class", "GoodsList");
        map.put("sign", "123456");
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // The loading dialog opened above is dismissed on both success and error.
                cancelLoadingDialog();
                IntegralBean model = JsonUtil.getModel(s, IntegralBean.class);

                if (model != null) {
                    List<IntegralBean.GoodsListBean> goodsListBeanList = new ArrayList<>();
                    // 最多展示4个商品
                    for (int i = 0; i < 4 && i < model.getGoodsList().size(); i++) {
                        goodsListBeanList.add(model.getGoodsList().get(i));
                    }
                    integralAdapter.setData(goodsListBeanList);
                }
                // Runs even when parsing gave null, so the record list still loads; on error this
                // line is not reached and the list is not requested.
                requestNet();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                cancelLoadingDialog();
            }
        });

    }

    /*==========================积分数据请求====================================*/
    private void requestIntegralInfo() {
        map.clear();
        map.put("app", "Cas");
        map.put("class", "getScoreLimit");
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // The current balance comes from the cached User, not from this response.
                tv_integral_current.setText(User.getInstance().getBts_score());
                IntegralDataBean model = JsonUtil.getModel(s, IntegralDataBean.class);
                if (model != null) {
                    if (model.getContent() != null)
                        integralRule = model.getContent();
                    tv_has_integral_num.setText(model.getUserScore() + "");
                    tv_has_coast.setText(model.getRx_money() + "");
                    // A cap of "-1" means no limit: the ring gets max 10 and progress 0 so it
                    // shows empty, and both cap labels read 无上限.
                    if ("-1".equals(model.getScore_max())) {
                        circleProgressBar.setMax(10);
                        circleProgressBar.setProgress(0);
                        tv_progress.setText("无上限");
                        tv_has_integral_max.setText("无上限");
                        max_fen.setVisibility(View.GONE);
                        tv_has_integral_max.setTextSize(16);
                        tv_has_integral_max.setPadding(0, DensityUtils.dp2px(2), 0, 0);
                    } else {
                        // score_max must be an integer string here or parseInt throws; the ring
                        // uses it as max and userScore as progress.
                        circleProgressBar.setMax(Integer.parseInt(model.getScore_max()));
                        circleProgressBar.setProgress(model.getUserScore());
                        DecimalFormat df = new DecimalFormat("0.0");
                        float max = Float.parseFloat(model.getScore_max());
                        float current = model.getUserScore();
                        // Percent with one decimal: userScore 45 and score_max "60" give 45 / 60 *
                        // 100 = 75.0, shown as "75.0%"; float division keeps the fraction that int
                        // division would drop.
                        double progress = current / max * 100;
                        max_fen.setVisibility(View.VISIBLE);
                        tv_progress.setText(df.format(progress) + "%");
                        tv_has_integral_max.setText(model.getScore_max());//用户最大
                        tv_has_integral_num.setText(model.getUserScore() + "");
                        tv_has_coast.setText(model.getRx_money() + "");
                    }
                }
                // Only reached on success, so a failed score request leaves both goods and records
                // unloaded.
                requestGoods();
            }
        });

    }

    /**
     * Parsed by JsonUtil from the score-limit response; score_max is a string that may be "-1" for
     * no cap, while userScore and rx_money are shown as numbers.
     */
    public static class IntegralDataBean {
        private String id;
        private String content;
        private String score_max;
        private String consume_max;
        private int userScore;
        private double rx_money;

        public double getRx_money() {
            return rx_money;
        }

        public void setRx_money(double rx_money) {
            this.rx_money = rx_money;
        }

        public String getConsume_max() {
            return consume_max;
        }

        public void setConsume_max(String consume_max) {
            this.consume_max = consume_max;
        }

        public String getScore_max() {
            return score_max;
        }

        public void setScore_max(String score_max) {
            this.score_max = score_max;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getUserScore() {
            return userScore;
        }

        public void setUserScore(int userScore) {
            this.userScore = userScore;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab case restyles the chosen tab (black, 16sp, underline shown) and the other
        // (font_black, 14sp, underline hidden), then resets page to 1 so requestNet replaces the
        // list instead of appending.
        switch (v.getId()) {
            case R.id.tv_get_integral:
                tv_coast_integral_line.setVisibility(View.GONE);
                tv_get_integral_line.setVisibility(View.VISIBLE);
                tv_get_integral.setTextColor(getResources().getColor(R.color.black));
                tv_coast_integral.setTextColor(getResources().getColor(R.color.font_black));
                tv_coast_integral.setTextSize(14);
                tv_get_integral.setTextSize(16);
                type = "1";
                page = 1;
                requestNet();
                break;
            case R.id.tv_coast_integral:
                tv_coast_integral_line.setVisibility(View.VISIBLE);
                tv_get_integral_line.setVisibility(View.GONE);
                tv_get_integral.setTextColor(getResources().getColor(R.color.font_black));
                tv_coast_integral.setTextColor(getResources().getColor(R.color.black));
                tv_coast_integral.setTextSize(16);
                tv_get_integral.setTextSize(14);
                type = "2";
                page = 1;
                requestNet();
                break;
            case R.id.tv_integral_rule:
                // Shows integralRule as last loaded; the button's listener does nothing beyond the
                // dialog's own dismiss.
                new AlertDialog.Builder(IntegralRuleActivity.this)
                        .setMessage(integralRule)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create().show();


                break;
            case R.id.tv_more_exchange:
                ABAppUtil.moveTo(this, IntegralStoreActivity.class);
                break;
        }
    }

    /**
     * 获取积分数据
     */
    private void requestNet() {
        // A local map, so this request's parameters are kept apart from the map field the other
        // two requests clear and refill.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "ScoreList2");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("type", type);
        map.put("psize", "10");
        map.put("p", page + "");
        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // Both loading states end before parsing, so the indicators stop even when the
                // body does not parse.
                bga_refresh.endLoadingMore();
                bga_refresh.endRefreshing();
                MyIntegralChangeBean model = JsonUtil.getModel(s, MyIntegralChangeBean.class);

                if (model != null) {
                    // Page 1 replaces the list, as on first load or a tab switch; any other page
                    // value appends to it.
                    if (page == 1) {

                        integralInfoAdapter.setData(model.getList());
                    } else {
                        integralInfoAdapter.addMoreData(model.getList());
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Undoes the increment from onBGARefreshLayoutBeginLoadingMore, e.g. a failed page
                // 3 leaves page at 2 so the next load-more asks for 3 again; page 1 is never
                // lowered.
                if (page > 1) {
                    page--;
                }
                bga_refresh.endRefreshing();
                bga_refresh.endLoadingMore();
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 0;
        requestNet();
    }

    /**
     * 加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advances the page before requesting, e.g. from 1 to 2; returning true keeps the layout
        // in its loading-more state until requestNet calls endLoadingMore.
        page++;
        requestNet();
        return true;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only taps on the R.id.content child registered by IntegralAdapter open the store; the
        // position is not used.
        if (childView.getId() == R.id.content) {
            ABAppUtil.moveTo(this, IntegralStoreActivity.class);
        }

    }
}

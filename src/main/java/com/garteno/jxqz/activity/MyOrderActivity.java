/*
 * Shows the signed-in user's orders as a paged list, filtered by a status tab and an optional
 * search key, and reloads it on resume, pull-to-refresh, load-more, tab clicks and search-text
 * edits. Every load goes through requestNet, which posts a form map; the reply goes to
 * getDataFromNet, which parses the JSON, updates the two badge counts, stores the server clock in
 * systemTime and hands the page to setListView. setListView marks runs of rows that share a parent
 * order id, appends them to myOrderBeanTotal, drops unpaid orders past their expiry, sends a
 * cancel request for each one dropped, and then feeds the adapter. currentPage is the shared state
 * behind all of this: 1 means replace the list and show the loading dialog, higher values mean
 * append, and a failed request rolls it back by one.
 */
package com.garteno.jxqz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyOrderAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.EvaluateTradeDate;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.http.bean.MyOrderInformationBean;
import com.garteno.jxqz.http.response.CancelOrderInformationResponse;
import com.garteno.jxqz.http.response.MyOrderResponse;
import com.garteno.jxqz.module.order.SureActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.DateUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.UpdateApkUtil.AnimationUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.garteno.jxqz.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.NetworkUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "order";
    private ImageView ivSearch;
    private EditText etOrderSearch;
    private TranslateAnimation mHiddenAction;
    private Animation.AnimationListener mAnimationListener;
    private TextView tvHeadTitle;
    private ListView listView;

    /**
     * Current search text, sent as "key" with list requests; every tab click resets it to empty.
     */
    private String searchKey = "";
    /**
     * 1-based page index. setListView reads it to choose between replacing and appending rows, and
     * requestNet reads it to decide whether the loading dialog appears.
     */
    private int currentPage = 1;
    private MyOrderAdapter adapter;
    private RelativeLayout rl_all, rl_wait_pay, rl_wait_use, rl_wait_comment, rl_wait_back;
    private TextView tv_all, tv_wait_use, tv_wait_pay, tv_wait_comment, tv_wait_back, tv_wait_pay_number,
            tv_wait_use_number;
    private ImageView ivBack;
    /**
     * All rows shown so far, in display order; the adapter renders this list. It is cleared on a
     * tab switch and when a page-1 reply arrives, and expired unpaid rows are removed from it.
     */
    private List<MyOrderInformationBean> myOrderBeanTotal = new ArrayList<MyOrderInformationBean>();
    /**
     * Rows from the most recent reply. When a reply has no info this list is emptied in place
     * rather than kept, so setListView then receives an empty page.
     */
    List<MyOrderInformationBean> info;
    private BGARefreshLayout bgaRefreshLayout;
    private int size;
    /**
     * Status filter sent as "orderstatus". "-1" highlights the all tab, "0" wait-pay, "1"
     * wait-use, "2" wait-comment, and a click on the wait-back tab sends "4,5,7,8". An intent
     * extra can override the default in onCreate.
     */
    private String type = "-1";
    /**
     * Set true after the onResume request is issued and false by refresh and load-more;
     * getDataFromNet reads it only to set size.
     */
    private boolean isResume = false; //标记是否是生命周期调用请求
    /**
     * Running total of the merged-order group being scanned in setListView. It is kept as a
     * decimal string so each step can go through BigDecimal without binary rounding. It is paired
     * with num, the running item count.
     */
    private String price = "0";
    private int num = 0;
    /**
     * Server "current timestamp" from the latest list reply, in seconds; every use multiplies it
     * by 1000 to get milliseconds.
     */
    private int systemTime;
    private PopupWindow popupWindow;
    /**
     * Only created in initView and released in recy.
     */
    private List<EvaluateTradeDate> list;

    Gson gson = new Gson();
    /**
     * True while the search box is shown; each search-icon click flips it after choosing whether
     * to show or hide.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        setTitle(getString(R.string.my_order));
        // The tab must be known before initView runs, because setStatu inside initView paints the
        // tab that matches type.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        // The finishActivity calls run only if initView completes; any exception from either step
        // is printed and the screen stays open.
        try {
            initView();
            finishActivity(JXQZPayCardActivity.class);
            finishActivity(SureActivity.class);
            finishActivity(PayActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的订单");
        MobclickAgent.onResume(this);
        // Every return to this screen resets to page 1 and reloads with the current tab and search
        // key, so the list is replaced and not appended.
        currentPage = 1;
        requestNet(searchKey, type + "", "10", currentPage + "");
        isResume = true;
        finishActivity(NewOrderDetailInformationActivity.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的订单");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Looks up and wires all views. The tab views must be assigned before setStatu runs, and the
     * refresh layout before its delegate is set.
     */
    private void initView() {
        ImageButton ibBack = (ImageButton) findViewById(R.id.head_back);
        ibBack.setOnClickListener(this);
        // 刷新
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(this, true);
        bgaRefreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        tvHeadTitle = (TextView) findViewById(R.id.head_title);
        etOrderSearch = (EditText) findViewById(R.id.et_order_search);
        etOrderSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            // Each edit sends a page-1 request with the whole current text, so results replace the
            // list instead of adding to it.
            @Override
            public void afterTextChanged(Editable editable) {
                searchKey = etOrderSearch.getText().toString();
                currentPage = 1;
                requestNet(searchKey, type, "10", "1");
            }
        });

        // Slides the search box right by its own width (x from 0 to 1.0 of itself, y unchanged)
        // over 500 ms. The listener below hides the box only when the slide ends.
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        mAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes wait until the slide ends, so the box stays on screen while
                // it moves; only then does the title come back.
                etOrderSearch.setVisibility(View.GONE);
                tvHeadTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        mHiddenAction.setAnimationListener(mAnimationListener);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏/显示搜索框
                if (!flag) {
                    tvHeadTitle.setVisibility(View.GONE);
                    showSoftInputFromWindow(etOrderSearch);
                    etOrderSearch.startAnimation(AnimationUtil.moveRightToViewLocation());
                } else {
                    closeKeyboard();
                    etOrderSearch.startAnimation(mHiddenAction);
                }
                flag = !flag;
            }
        });

        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_all.setOnClickListener(this);
        rl_wait_pay = (RelativeLayout) findViewById(R.id.rl_wait_pay);
        rl_wait_pay.setOnClickListener(this);
        rl_wait_use = (RelativeLayout) findViewById(R.id.rl_wait_use);
        rl_wait_use.setOnClickListener(this);
        rl_wait_comment = (RelativeLayout) findViewById(R.id.rl_wait_comment);
        rl_wait_comment.setOnClickListener(this);
        rl_wait_back = (RelativeLayout) findViewById(R.id.rl_wait_back);
        rl_wait_back.setOnClickListener(this);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_wait_use = (TextView) findViewById(R.id.tv_wait_use);
        tv_wait_pay = (TextView) findViewById(R.id.tv_wait_pay);
        tv_wait_comment = (TextView) findViewById(R.id.tv_wait_comment);
        tv_wait_pay_number = (TextView) findViewById(R.id.tv_wait_pay_number);
        tv_wait_use_number = (TextView) findViewById(R.id.tv_wait_use_number);
        tv_wait_back = (TextView) findViewById(R.id.tv_wait_back);
        ivBack = (ImageView) findViewById(R.id.order_back);
        // Paints the tab that matches type, which may have come from the intent.
        setStatu();
        list = new ArrayList<>();
        listView = (ListView) findViewById(R.id.activity_my_order_listView);
        //去除阴影
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Pull-to-refresh and load-more share requestNet. Refresh resets to page 1 (replace).
        // Load-more advances currentPage before the request, and requestNet's error path steps it
        // back.
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                currentPage = 1;
                isResume = false;
                requestNet(searchKey, type, "10", currentPage + "");

            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // When there is no connection the page is not advanced and false is returned, so
                // the layout does not start a load-more that would never finish.
                if (NetworkUtil.checkConnection(MyOrderActivity.this)) {
                    currentPage++;
                    isResume = false;
                    requestNet(searchKey, type, "10", currentPage + "");
                } else {
                    return false;
                }
                return true;
            }
        });
    }


    /**
     * Resets every tab to the unselected look, then highlights only the one that matches type; an
     * unmatched value leaves all tabs grey. Exceptions from initBg are printed and the switch
     * still runs.
     */
    private void setStatu() {
        try {
            initBg();
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (type) {
            case "-1":
                rl_all.setBackgroundResource(R.drawable.radio_button_background_color_left_true);
                tv_all.setTextColor(getResources().getColor(R.color.white));
                break;
            case "0":
                rl_wait_pay.setBackgroundResource(R.drawable.red);
                tv_wait_pay.setTextColor(getResources().getColor(R.color.white));
                tv_wait_pay_number.setTextColor(getResources().getColor(R.color.style_red));
                tv_wait_pay_number.setBackgroundResource(R.drawable.number_white);
                break;
            case "1":

                // For this tab and "2", the selected case also closes the listed activities
                // through finishActivity.
                finishActivity(JXQZPayPasswordActivity.class);
                finishActivity(JXQZPayCardActivity.class);
                finishActivity(NewCommedityModeOfPaymentActivity.class);
                finishActivity(NewSureOrderActivity.class);
                finishActivity(WXPayEntryActivity.class);
                rl_wait_use.setBackgroundResource(R.drawable.red);
                tv_wait_use.setTextColor(getResources().getColor(R.color.white));
                tv_wait_use_number.setTextColor(getResources().getColor(R.color.style_red));
                tv_wait_use_number.setBackgroundResource(R.drawable.number_white);
                break;
            case "2":
                finishActivity(JXQZPayPasswordActivity.class);
                rl_wait_comment.setBackgroundResource(R.drawable.red);
                tv_wait_comment.setTextColor(getResources().getColor(R.color.white));
                break;
            case "4,5":
                rl_wait_back.setBackgroundResource(R.drawable.radio_button_background_color_right_true);
                tv_wait_back.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }

    }

    /**
     * Unselected look for all five tabs. The two count badges are red with white text here and
     * swap to white with red text when their tab is selected, so they stay readable on the red tab
     * background.
     */
    private void initBg() {
        //background
        rl_all.setBackgroundResource(R.drawable.radio_button_background_color_left_false);
        rl_wait_pay.setBackgroundResource(R.drawable.grey);
        rl_wait_use.setBackgroundResource(R.drawable.grey);
        rl_wait_comment.setBackgroundResource(R.drawable.grey);
        rl_wait_back.setBackgroundResource(R.drawable.radio_button_background_color_right_false);
        //textcolor
        tv_all.setTextColor(getResources().getColor(R.color.font_gray));
        tv_wait_use.setTextColor(getResources().getColor(R.color.font_gray));
        tv_wait_pay.setTextColor(getResources().getColor(R.color.font_gray));
        tv_wait_comment.setTextColor(getResources().getColor(R.color.font_gray));
        tv_wait_back.setTextColor(getResources().getColor(R.color.font_gray));
        //number
        tv_wait_pay_number.setBackgroundResource(R.drawable.number_red);
        tv_wait_use_number.setBackgroundResource(R.drawable.number_red);
        tv_wait_pay_number.setTextColor(getResources().getColor(R.color.white));
        tv_wait_use_number.setTextColor(getResources().getColor(R.color.white));
    }


    /**
     * Each tab branch follows the same order: repaint, set type, clear the rows and notify the
     * adapter so old rows disappear at once, reset searchKey and currentPage, and request page 1
     * with an empty key.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_all:
                try {
                    initBg();
                    tv_all.setTextColor(getResources().getColor(R.color.white));
                    rl_all.setBackgroundResource(R.drawable.radio_button_background_color_left_true);

                    type = "-1";
                    myOrderBeanTotal.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    searchKey = "";
                    currentPage = 1;
                    requestNet("", type, "10", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.rl_wait_use:
                try {
                    initBg();
                    currentPage = 1;
                    tv_wait_use.setTextColor(getResources().getColor(R.color.white));
                    rl_wait_use.setBackgroundResource(R.drawable.red);
                    tv_wait_use_number.setTextColor(getResources().getColor(R.color.style_red));
                    tv_wait_use_number.setBackgroundResource(R.drawable.number_white);
                    type = "1";
                    myOrderBeanTotal.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    searchKey = "";
                    requestNet("", type, "10", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.rl_wait_pay:
                try {
                    initBg();
                    currentPage = 1;
                    tv_wait_pay.setTextColor(getResources().getColor(R.color.white));
                    rl_wait_pay.setBackgroundResource(R.drawable.red);
                    tv_wait_pay_number.setTextColor(getResources().getColor(R.color.style_red));
                    tv_wait_pay_number.setBackgroundResource(R.drawable.number_white);
                    type = "0";
                    myOrderBeanTotal.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    searchKey = "";
                    requestNet("", type, "10", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.rl_wait_comment:
                try {
                    initBg();
                    currentPage = 1;
                    tv_wait_comment.setTextColor(getResources().getColor(R.color.white));
                    rl_wait_comment.setBackgroundResource(R.drawable.red);
                    type = "2";
                    myOrderBeanTotal.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    searchKey = "";
                    requestNet("", type, "10", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.rl_wait_back:
                try {
                    initBg();
                    currentPage = 1;
                    tv_wait_back.setTextColor(getResources().getColor(R.color.white));
                    rl_wait_back.setBackgroundResource(R.drawable.radio_button_background_color_right_true);
                    // This tab sends four status codes joined by commas in a single orderstatus
                    // value.
                    type = "4,5,7,8";
                    myOrderBeanTotal.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    searchKey = "";
                    requestNet("", type, "10", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Moves to the home screen and posts a "MainActivity"/"My" event on RxBus; this screen
            // is not finished here.
            case R.id.head_back:
                ABAppUtil.moveTo(this, NewHomeActivity.class);
                RxBus.getDefault().send(new RxBusBean("MainActivity", "My"));
            default:
                break;
        }
    }

    /**
     * Marks each row's position in its merged-order group by comparing parent order ids with its
     * neighbours in this page: 0 starts a group, 1 is a middle row, 2 ends a group and carries the
     * group totals, and 3 stands alone. Example with ids A,A,A,B and totals 10.50, 5, 2: row 0
     * resets to price "10.50" (type 0), row 1 gives "15.50" (type 1), row 2 gives "17.50" and
     * allPrice "17.50" (type 2), and row 3 is type 3.
     */
    public void setListView(List<MyOrderInformationBean> info) {

        List<MyOrderInformationBean> myorderList = new ArrayList<>();
        // The empty-state image appears only when page 1 comes back with no rows; later pages
        // always hide it.
        if (currentPage == 1) {
            if (info.size() == 0) {
                ivBack.setVisibility(View.VISIBLE);
            } else {
                ivBack.setVisibility(View.GONE);
            }
        } else {
            ivBack.setVisibility(View.GONE);
        }

        // Page 1 replaces everything; later pages are appended after the rows already shown.
        if (currentPage == 1) {
            myOrderBeanTotal.clear();
        }

        //合并订单计算金额和总个数
        if (info.size() > 0) {
            for (int i = 0; i < info.size(); i++) {
                if (i + 1 < info.size()) {//判断是不是最后一个
                    // The next row shares this parent id, so this row opens or continues a group.
                    // It is an opener (type 0) when it is the first row or the previous id
                    // differs.
                    if (info.get(i).getParent_order_id().equals(info.get(i + 1).getParent_order_id())) {//判断是不是合并订单
                        if (i - 1 >= 0) {//判断是不是第一个
                            if (info.get(i).getParent_order_id().equals(info.get(i - 1).getParent_order_id())) {//判断是不是合并订单
                                price = new BigDecimal(price).add(new BigDecimal(info.get(i).getTotal_amount())).toString();
                                num = num + info.get(i).getItems().size();
                                info.get(i).setPosition_type(1);
                            } else {
                                // A new group starts here, so the totals carried over from the
                                // previous group are reset before this row's amount and item count
                                // are added.
                                price = "0";
                                num = 0;
                                num = num + info.get(i).getItems().size();
                                price = new BigDecimal(price).add(new BigDecimal(info.get(i).getTotal_amount())).toString();
                                info.get(i).setPosition_type(0);
                            }
                        } else {
                            price = "0";
                            num = 0;
                            num = num + info.get(i).getItems().size();
                            price = new BigDecimal(price).add(new BigDecimal(info.get(i).getTotal_amount())).toString();
                            info.get(i).setPosition_type(0);
                        }
                    } else {
                        // The next id differs, so this row either closes a group (the previous id
                        // matches) or stands alone. Only the closing row receives allPrice and
                        // allNum.
                        if (i - 1 >= 0) {//判断是不是第一个
                            if (info.get(i).getParent_order_id().equals(info.get(i - 1).getParent_order_id())) {//判断是不是合并订单
                                price = new BigDecimal(price).add(new BigDecimal(info.get(i).getTotal_amount())).toString();
                                num = num + info.get(i).getItems().size();
                                info.get(i).setAllPrice(price);
                                info.get(i).setAllNum(num + "");
                                info.get(i).setPosition_type(2);
                            } else {
                                info.get(i).setPosition_type(3);
                            }
                        } else {
                            info.get(i).setPosition_type(3);
                        }
                    }
                } else {
                    // The last row of the page has no next row: it closes a group if it matches
                    // the previous id, otherwise it stands alone. Groups are detected only between
                    // neighbours within the page just received.
                    if (i - 1 >= 0) {//判断是不是第一个
                        if (info.get(i).getParent_order_id().equals(info.get(i - 1).getParent_order_id())) {//判断是不是合并订单
                            price = new BigDecimal(price).add(new BigDecimal(info.get(i).getTotal_amount())).toString();
                            num = num + info.get(i).getItems().size();
                            info.get(i).setAllPrice(price);
                            info.get(i).setAllNum(num + "");
                            info.get(i).setPosition_type(2);
                        } else {
                            info.get(i).setPosition_type(3);
                        }
                    } else {
                        info.get(i).setPosition_type(3);
                    }
                }
            }
        }

        myOrderBeanTotal.addAll(info);

        //移除已超过付款时间的待付款订单
        List<MyOrderInformationBean> goodsL = new ArrayList<MyOrderInformationBean>();

        // Walks backwards so that removing index i-1 does not shift the rows still to be visited.
        for (int i = myOrderBeanTotal.size(); i > 0; i--) {

            if ("0".equals(myOrderBeanTotal.get(i - 1).getStatus())) {
                // Only unpaid rows (status "0") whose order_type is "2" or whose is_tickets is "1"
                // can expire.
                if (myOrderBeanTotal.get(i - 1).getOrder_type().equals("2") || myOrderBeanTotal.get(i - 1).getIs_tickets().equals("1")) {
                    long now = Long.parseLong(String.valueOf(systemTime)) * 1000; //当前时间

                    long orderTime = DateUtil.getSecond(myOrderBeanTotal.get(i - 1).getCtime());  //订单时间
                    long waitTime = Long.parseLong(myOrderBeanTotal.get(i - 1).getExpire_time()) * 1000; //等待付款时间
                    // The deadline is the order time from DateUtil.getSecond plus expire_time ×
                    // 1000, compared with server time in ms. For example, with systemTime 1000,
                    // now is 1,000,000; an order time of 100,000 plus expire_time "900" (900,000)
                    // equals now, so the row is removed.
                    if (orderTime + waitTime <= now) {
                        goodsL.add(myOrderBeanTotal.get(i - 1));
                        myOrderBeanTotal.remove(i - 1);
                    }
                }
            }
        }

        //取消超时的订单
        for (int j = 0; j < goodsL.size(); j++) {
            // One cancel request is sent per removed row, keyed by its parent order id. Several
            // expired rows from one group therefore send the same id more than once.
            requestNet(goodsL.get(j).getParent_order_id());
        }

        // The adapter is created on the first result and reused afterwards with the updated list.
        if (adapter == null) {
            adapter = new MyOrderAdapter(MyOrderActivity.this, myOrderBeanTotal);
            listView.setAdapter(adapter);
        } else {
            adapter.setmData(myOrderBeanTotal);
            adapter.notifyDataSetChanged();
        }
        // The adapter receives server time in milliseconds after each refresh of the data.
        adapter.preserveSystemTime(Long.parseLong(String.valueOf(systemTime)) * 1000);
    }

    /**
     * Posts a list request. Only page 1 shows the loading dialog, so load-more is shown by the
     * refresh layout's own indicator. The four arguments are sent as strings: key, status filter,
     * page size and page number.
     */
    public void requestNet(String key, String orderstatus, String psize, String p) {

        if (currentPage == 1) {
            showLoadingDialog();
        }

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("app", "Order");
        map.put("class", "List5");
        map.put("sign", "123456");
        map.put("key", key);
        map.put("userid", User.getUser().getUserid());
        map.put("orderstatus", orderstatus);
        map.put("psize", psize);
        map.put("p", p);
        mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String value) {
                        cancelLoadingDialog();
                        getDataFromNet(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed load-more steps currentPage back, so the next attempt asks for
                        // the same page again. Both refresh indicators are stopped so the layout
                        // does not stay in a loading state.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        cancelLoadingDialog();
                        bgaRefreshLayout.endRefreshing();
                        bgaRefreshLayout.endLoadingMore();
                    }
                });

    }

    /**
     * Posts a "MainActivity"/"Start" event, then finishes and pops activities from the top of
     * activityStack until the stack is empty or its top is NewHomeActivity, which is kept.
     */
    public void goHome() {
        RxBus.getDefault().send(new RxBusBean("MainActivity", "Start"));

        while (true) {
            if (activityStack.empty()) {
                break;
            }
            Activity activity = activityStack.peek();
            if (activity.getClass().equals(NewHomeActivity.class)) {
                break;
            }
            activity.finish();
            activityStack.pop();
        }
    }


    /**
     * Stops both refresh indicators first, whatever the reply holds. A status of "0" with data is
     * treated as success; other cases show the server message, and a null reply shows a timeout
     * message.
     */
    private void getDataFromNet(String json) {
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
        if (json != null) {
            MyOrderResponse myOrderResponse = gson.fromJson(json, new TypeToken<MyOrderResponse>() {
            }.getType());
            if ("0".equals(myOrderResponse.getStatus())) {
                if (myOrderResponse.getData() != null) {
                    if (myOrderResponse.getData().getInfo() != null) {
                        info = myOrderResponse.getData().getInfo();
                        if (isResume) {
                            size = info.size();
                        } else {
                            size = 0;
                        }
                    } else {
                        // With no info the page is emptied. When no search key is set the server
                        // message is shown; otherwise a message about having no orders for that
                        // shop is shown.
                        if (info == null) {
                            info = new ArrayList<>();
                        } else {
                            info.clear();
                        }

                        if (searchKey.equals(""))
                            ToastUtils.showToast(myOrderResponse.getMsg());
                        else
                            ToastUtils.showToast("您没有该店铺下的订单");
                    }
                    // Each badge is shown only when its count is non-empty and not "0"; otherwise
                    // it is hidden but keeps its layout space.
                    if (!"0".equals(myOrderResponse.getData().getNum()) && !TextUtils.isEmpty(myOrderResponse.getData().getNum())) {
                        tv_wait_pay_number.setText(myOrderResponse.getData().getNum());
                        tv_wait_pay_number.setVisibility(View.VISIBLE);
                    } else {
                        tv_wait_pay_number.setVisibility(View.INVISIBLE);
                    }
                    if (!"0".equals(myOrderResponse.getData().getUnUseNum()) && !TextUtils.isEmpty(myOrderResponse.getData().getUnUseNum())) {
                        tv_wait_use_number.setText(myOrderResponse.getData().getUnUseNum());
                        tv_wait_use_number.setVisibility(View.VISIBLE);
                    } else {
                        tv_wait_use_number.setVisibility(View.INVISIBLE);
                    }
                    try {
                        // systemTime must be stored before setListView, because the expiry check
                        // and the adapter both read it.
                        systemTime = myOrderResponse.getData().getCurrent_timestamp();//获取服务器当前时间
                        setListView(info);
                        cancelLoadingDialog();
                    } catch (Exception e) {
                        cancelLoadingDialog();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, myOrderResponse.getMsg(), Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                Toast.makeText(this, myOrderResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // The dialog is cancelled again on every path, including error toasts, so it never stays
        // open after a reply.
        cancelLoadingDialog();
    }

    //针对顶部Title有返回按钮的情况下，需要将finish掉
    @Override
    public void onBack(View view) {
        finishActivity(SureOrderActivity.class);
        MyOrderActivity.this.finish();

    }

    //然后要手动捕获物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) is handled and consumed, in the same way
        // as onBack. Repeats from a held key and all other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finishActivity(SureOrderActivity.class);
            MyOrderActivity.this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Lets the adapter release its resources, then drops the adapter and the list so later calls
     * see null and skip them.
     */
    public void recy() {
        if (adapter != null) {
            adapter.recy();
            adapter = null;
        }
        if (list != null) {
            list.clear();
            list = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recy();
    }

    /**
     * 取消已超过付款时间的订单
     *
     * @param parent_order_id
     */
    public void requestNet(String parent_order_id) {


        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Order");
        map.put("class", "Cancel5");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("parent_order_id", parent_order_id);
        mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String value) {
                        getDataDelete(value);
                    }
                });

    }

    /**
     * 解析取消订单的返回结果
     *
     * @param json
     */
    private void getDataDelete(String json) {
        if (json != null) {
            CancelOrderInformationResponse cancelOrderInformationResponse = new Gson().fromJson(json,
                    new TypeToken<CancelOrderInformationResponse>() {
                    }.getType());
            String status = cancelOrderInformationResponse.getStatus();
            if ("0".equals(status)) {

            }
        }
    }

    /**
     * 关闭输入法键盘
     */
    private void closeKeyboard() {
        // peekDecorView returns null until the window's decor view exists, and in that case there
        // is no window token, so nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //显示键盘,edittext为获焦的Edittext
    public void showSoftInputFromWindow(EditText editText) {
        // The box is made visible and focusable before requestFocus because a hidden or
        // non-focusable view cannot take focus. showSoftInput then targets the view that now holds
        // focus.
        editText.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }
}

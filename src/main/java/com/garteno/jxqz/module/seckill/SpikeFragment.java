/*
 * Shows one flash-sale time slot's goods. The fragment is built with date, slot, activity and
 * preview arguments, requests its goods on view creation and on pull-to-refresh, and fills a goods
 * list, a four-column strip of hot goods and one tab per category. Tabs and list stay in step both
 * ways: tapping a tab scrolls to that category's first row, and user scrolling selects the tab
 * whose first or last row is reached, using positions computed once per load. Child clicks open
 * the detail screen, toggle following or add to the cart, asking for login first where needed; a
 * successful add plays a fly-to-cart animation and bumps the badge count.
 */
package com.garteno.jxqz.module.seckill;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.AddCarBean;
import com.garteno.jxqz.module.cart.ShopCartActivity;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.Tools;
import com.garteno.jxqz.utils.User;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.vise.log.ViseLog;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秒杀商品列表
 */
public class SpikeFragment extends BaseFragment implements Handler.Callback, BGAOnItemChildClickListener {

    /**
     * Argument keys shared by newInstance and onCreate; the four values are stored as strings and
     * read back unchanged.
     */
    private static final String ACTIVITY_ID = "activityId";
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvGoods;
    private SpikeGoodsAdapter spikeGoodsAdapter;
    private SpikeHeadAdapter spikeHeadAdapter;
    private RecyclerView rvSpikeHead;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Hot goods for the head strip, rebuilt on each successful load; created in initView before
     * the first request because the response handler clears and fills it.
     */
    private List<SpikeGoodsBean.DataBean.ListBean> heads;
    private TabLayout tabSpikeSort;
    /**
     * After a load, tops receives each category's last_position and bottoms its first_position, in
     * category order; tops is cleared before each refill.
     */
    private List<Integer> tops = new ArrayList<>();
    private List<Integer> bottoms = new ArrayList<>();
    private AppBarLayout app_bar;
    /**
     * Data part of the latest successful response. The scroll and tab listeners and closeSearch
     * read category positions and the full list from it, so it stays null until a load succeeds.
     */
    private SpikeGoodsBean.DataBean dataBean;
    /**
     * True while the goods list is being dragged or settling; onScrolled only syncs tabs while it
     * is set, so tab sync follows the scroll state rather than every offset change.
     */
    private boolean isScrolled = false;
    /**
     * 当前购物车数量
     */
    private int cartNum;
    private TextView tvCartNum;
    /**
     * 购物车按钮
     */
    private ImageView ivCart;
    /**
     * tab点击类型： 1 点击，2 滑动
     */
    private int scrollType;
    private static final String TIME_POINT = "timePoint";
    private String timePoint;
    private static final String THE_DATE = "theDate";
    private static final String ACT_FORESHOW = "actForeshow";
    /**
     * 是否显示预告，否则显示抢购中
     */
    private String actForesaw;


    private String theDate;
    private String activityId;
    /**
     * searchs holds the matches of the latest searchKey call while goods keeps the loaded list;
     * both are created in onCreate and set to null in onDestroy.
     */
    private List<SpikeGoodsBean.DataBean.ListBean> searchs;

    private List<SpikeGoodsBean.DataBean.ListBean> goods;

    public SpikeFragment() {
        // Required empty public constructor
    }

    /**
     * 新建实例
     *
     * @param actForesaw 是否是预告
     * @param theDate    日期
     * @param timePoint  时间段id
     * @param activityId 活动id
     */
    public static SpikeFragment newInstance(String actForesaw, String theDate, String timePoint, String activityId) {
        // Values go into a Bundle rather than fields so they survive the system recreating the
        // fragment through its empty constructor.
        SpikeFragment fragment = new SpikeFragment();
        Bundle args = new Bundle();
        args.putString(THE_DATE, theDate);
        args.putString(ACTIVITY_ID, activityId);
        args.putString(ACT_FORESHOW, actForesaw);
        args.putString(TIME_POINT, timePoint);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 搜索商品
     *
     * @param key 关键字
     */
    public void searchKey(String key) {
        // Matching is a case-sensitive substring test on each good's name, so an empty key keeps
        // every good and a key like "tea" keeps only names containing exactly that text; the
        // adapter is pointed at searchs, leaving goods untouched.
        searchs.clear();
        for (int i = 0; i < goods.size(); i++) {
            if (goods.get(i).getVgoods_name().contains(key)) {
                searchs.add(goods.get(i));
            }
        }
        spikeGoodsAdapter.setData(searchs);
    }

    /**
     * 关闭搜索，恢复全部商品
     */
    public void closeSearch() {
        ViseLog.d("关闭fragment");
        try {
            // Restores from dataBean rather than from goods, so the list matches the last
            // response; if no load has succeeded, dataBean is null, the catch absorbs the
            // exception and goods is left cleared.
            goods.clear();
            goods.addAll(dataBean.getList());
            spikeGoodsAdapter.setData(goods);
            // Moves the selection back to the first category; with no tabs getTabAt returns null
            // and the catch absorbs that too.
            tabSpikeSort.getTabAt(0).select();
            ViseLog.d(dataBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在窗口上创建透明的动画层
     */
    private ViewGroup createAnimLayout() {
        // Adds a full-window transparent LinearLayout on the decor view so the flying image can
        // cross the list, app bar and cart icon, which sit in different parents; each call adds a
        // new layer.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE - 1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    private View addViewToAnimLayout(final ViewGroup parent, final View view, int[] location) {
        // The window coordinates become left and top margins, which put the view at the same spot
        // because the layer fills the decor view from its origin.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 设置购物车动画
     */
    public void setAnim(View view) {
        final int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        // Both ends are measured in window coordinates, so their difference is the distance to
        // travel regardless of scroll or nesting.
        view.getLocationInWindow(start_location);
        final ImageView buyImg = new ImageView(getActivity());// buyImg是动画的图片
        buyImg.setImageResource(R.drawable.number);// 设置buyImg的图片
        final ViewGroup anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(buyImg);// 把动画图片添加到动画层
        // Returns buyImg itself, now with margins placing it over the tapped button.
        final View anim_view = addViewToAnimLayout(anim_mask_layout, buyImg, start_location);
        int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
        ivCart.getLocationInWindow(end_location);// ivCart是购物车图标

        // 计算位移
        int endX = end_location[0] - start_location[0] + 40;// 动画位移的X坐标
        // Example: button at (900, 1200) and cart at (960, 1700) give endX = 960 - 900 + 40 = 100
        // and endY = 500; the fixed 40 shifts the landing point right of the cart's left edge.
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标
        // X moves at constant speed while Y accelerates, so together they trace a falling curve
        // instead of a straight line.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0,
                0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationY.setFillAfter(true);

        // false keeps each child's own interpolator instead of imposing one shared interpolator on
        // both.
        AnimationSet set = new AnimationSet(false);

        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // The set's 500 ms duration is applied to both children.
        set.setDuration(500);// 动画的执行时间
        anim_view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                buyImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The set does not fill after, so without hiding here the image would remain
                // visible at its starting point on the layer.
                buyImg.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 加入购物车
     *
     * @param good 商品
     */
    private void requestAddShopCar(View view, SpikeGoodsBean.DataBean.ListBean good) {
        // map is a shared field also filled by requestCarNum, so it is cleared first to drop keys
        // from an earlier request; quantity 1 adds a single unit per tap.
        map.clear();
        map.put("app", "Bts");
        map.put("class", "AddCarts");
        map.put("goods_type", "2");
        map.put("userid", User.getInstance().getUserid());
        map.put("content_id", good.getId());
        map.put("quantity", "1");
        DataManager.getDataManager().loadPostJsonResponse("https://shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        AddCarBean addCarBean = JsonUtil.getModel(s, AddCarBean.class);
                        // A null parse result falls through silently, with no animation, count
                        // change or message.
                        if (addCarBean != null) {
                            // Status 0 is success here, unlike requestData, where only status 1 is
                            // treated as failure.
                            if (addCarBean.getStatus() == 0) {
                                setAnim(view);
                                // The badge is bumped through a Handler whose callback is this
                                // fragment, so handleMessage does the increment when the message
                                // is dispatched rather than inline.
                                Handler handler = new Handler(SpikeFragment.this);
                                Message message = new Message();
                                message.what = 0;
                                handler.sendMessage(message);
                                try {
                                    // The analytics event records name, id, sale price and a
                                    // flash-sale flag; a JSONException only skips the event, the
                                    // add itself has already succeeded.
                                    JSONObject obj = new JSONObject();
                                    obj.put("名称", good.getVgoods_name());
                                    obj.put("id", good.getId());
                                    obj.put("价格", good.getPrice_sale());
                                    obj.put("秒杀", "是");
                                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "加入购物车", obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Other statuses show the server message in a long Snackbar
                                // anchored to the cart icon's view hierarchy.
                                Snackbar.make(ivCart, addCarBean.getMsg(), Snackbar.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 0 is acted on. The count rises locally by one per successful add instead of
        // being refetched, and the badge is forced visible in case it was hidden at zero.
        // Returning false lets the Handler go on to its own handleMessage.
        if (msg.what == 0) {
            cartNum++;
            tvCartNum.setText(cartNum + "");
            tvCartNum.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * 获取购物车商品数量
     */
    private void requestCarNum() {
        // Shares map with requestAddShopCar, hence the clear before filling.
        map.clear();
        map.put("app", "Bts");
        map.put("class", "CartGetCount");
        map.put("sign", "123456");
        DataManager.getDataManager().loadPostJsonInfo("https://shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // The body is the bare count: "3" sets cartNum to 3 and shows it; an empty
                        // body resets to 0 and hides the badge with INVISIBLE so it keeps its
                        // layout space; a non-numeric body makes parseInt throw.
                        if (!"".equals(s)) {
                            cartNum = Integer.parseInt(s);
                            tvCartNum.setVisibility(View.VISIBLE);
                            tvCartNum.setText(s);
                        } else {
                            cartNum = 0;
                            tvCartNum.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment is made without newInstance; the four
        // strings then stay null and go into the request as null values.
        if (getArguments() != null) {
            actForesaw = getArguments().getString(ACT_FORESHOW);
            theDate = getArguments().getString(THE_DATE);
            timePoint = getArguments().getString(TIME_POINT);
            activityId = getArguments().getString(ACTIVITY_ID);
        }
        // The lists are created here, before any view exists, so searchKey, closeSearch and the
        // response handler find them ready.
        searchs = new ArrayList<>();
        goods = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        searchs.clear();
        goods.clear();
        // Nulling the lists makes the goods != null check in requestData skip responses that
        // arrive after destruction.
        searchs = null;
        goods = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_spike, container, false);
        // All wiring and the first load happen in initView, so every freshly created view triggers
        // a new request.
        initView(view);
        return view;
    }

    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe);
        tabSpikeSort = view.findViewById(R.id.tab_spike_sort);
        rvGoods = view.findViewById(R.id.rv_spike_goods);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvGoods.setLayoutManager(linearLayoutManager);
        // Both adapters report child clicks to this fragment; onItemChildClick tells them apart by
        // the child view's id.
        spikeGoodsAdapter = new SpikeGoodsAdapter(rvGoods, R.layout.adapter_spike_goods);
        spikeGoodsAdapter.setOnItemChildClickListener(this);
        rvGoods.setAdapter(spikeGoodsAdapter);

        rvSpikeHead = view.findViewById(R.id.rv_spike_head);
        // Hot goods are laid out four to a row.
        GridLayoutManager headLayoutManager = new GridLayoutManager(getActivity(), 4);
        rvSpikeHead.setLayoutManager(headLayoutManager);
        spikeHeadAdapter = new SpikeHeadAdapter(rvSpikeHead, R.layout.adapter_spike_head);
        rvSpikeHead.setAdapter(spikeHeadAdapter);
        spikeHeadAdapter.setOnItemChildClickListener(this);

        app_bar = view.findViewById(R.id.app_bar);

        tvCartNum = view.findViewById(R.id.tv_cart_num);
        ivCart = view.findViewById(R.id.civ_spike_cart);
        ivCart.setOnClickListener(v -> {
            // Logged-in users go straight to the cart; others get a cancellable dialog whose
            // confirm button opens the login screen and whose cancel button does nothing.
            if (User.isLogin()) {
                ABAppUtil.moveTo(getActivity(), ShopCartActivity.class);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                //设置对话框的标题
                builder.setTitle("登录")
                        //设置对话框的内容
                        .setMessage("加入购物车需要登录")
                        //设置对话框是可取消的
                        .setCancelable(true)
                        //设置取消按钮
                        .setNegativeButton("取消", (dialog, which) -> {

                        })
                        .setPositiveButton("确定", (dialog, which) -> ABAppUtil.moveTo(getActivity(), LoginActivity.class));
                AlertDialog cancelDialog = builder.create();
                //将对话框显示出来
                cancelDialog.show();
            }
        });
        // The offset is 0 when the bar is fully expanded and negative as it collapses, so the sign
        // alone decides whether a downward pull belongs to refresh.
        app_bar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // 仅在顶部完全展开时允许下拉刷新
                if (i >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // heads must exist before requestData, whose response handler clears and fills it.
        heads = new ArrayList<>();
        requestData();
        // Pull-to-refresh reruns the same request; requestData turns the spinner on itself and
        // both onNext and onError turn it off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume updates the badge after returning from the cart or login
        // screens; for logged-out users the badge keeps whatever it showed.
        if (User.isLogin()) {
            requestCarNum();
        }
    }

    /*
        * 获取recycleview滚动的距离（dy）
        */
    public int getScollYDistance() {
        // Estimates total scroll as rows above times the first visible row's height minus its top
        // offset, assuming every row shares that height. Example: first visible position 3, height
        // 384, top -100 gives 3 * 384 + 100 = 1252. findViewByPosition returns null when nothing
        // is laid out; the scroll listener calls this only while isScrolled is set.
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The spinner is switched on here so the first load and a pull refresh look the same.
        swipeRefreshLayout.setRefreshing(true);
        Map<String, String> map = new HashMap<>();
        map.put("app", "SecKill");
        map.put("class", "ListVgoods3");
        map.put("actv_id", activityId);
        map.put("rule_id", timePoint);
        map.put("the_date", theDate);
        // userid is added only for logged-in users; otherwise the key is absent from the request.
        if (User.isLogin()) {
            map.put("userid", User.getInstance().getUserid());
        }
        getmDataManager().loadPostJsonResponse("https://shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        swipeRefreshLayout.setRefreshing(false);
                        SpikeGoodsBean spikeGoodsBean = JsonUtil.getModel(s, SpikeGoodsBean.class);
                        if (spikeGoodsBean != null) {
                            // Status 1 is the failure case and only shows the server message;
                            // every other status, including unknown ones, is treated as data.
                            if (spikeGoodsBean.getStatus() == 1) {
                                ToastUtils.showToast(spikeGoodsBean.getMsg());
                            } else {
                                dataBean = spikeGoodsBean.getData();

                                // goods is null after onDestroy, so a late response is dropped
                                // here.
                                if (dataBean != null && goods != null) {
                                    goods.clear();
                                    goods.addAll(dataBean.getList());
                                    ViseLog.d("秒杀数量" + dataBean.getList().size());
                                    // Tabs are rebuilt on each load, one per category in server
                                    // order, so tab index i matches category index i in every
                                    // listener below.
                                    tabSpikeSort.removeAllTabs();
                                    for (int i = 0; i < dataBean.getCategorys().size(); i++) {
                                        tabSpikeSort.addTab(tabSpikeSort.newTab().setText(dataBean.getCategorys().get(i).getCategory_name()));
                                    }
                                    spikeGoodsAdapter.setData(goods);
                                    // heads and tops are reset per load, and positions are
                                    // recomputed from the fresh category objects.
                                    heads.clear();
                                    tops.clear();
                                    // 记录每个分类在列表中的首尾位置，并挑出热门商品
                                    for (int i = 0; i < goods.size(); i++) {
                                        // For good i, each category with the same sort_order gets
                                        // last_position = i, and first_position = i the first
                                        // time, marked by have_num. Example: sort orders A, A, B,
                                        // B, B give A first 0 last 1 and B first 2 last 4. A
                                        // category with no goods keeps its default positions and
                                        // have_num false.
                                        for (int j = 0; j < dataBean.getCategorys().size(); j++) {
                                            if (goods.get(i).getSort_order().equals(dataBean.getCategorys().get(j).getSort_order())) {
                                                dataBean.getCategorys().get(j).setLast_position(i);
                                                if (!dataBean.getCategorys().get(j).isHave_num()) {
                                                    dataBean.getCategorys().get(j).setFirst_position(i);
                                                    dataBean.getCategorys().get(j).setHave_num(true);
                                                }
                                            }
                                        }
                                        if (goods.get(i).getIs_hot() == 1) {
                                            // The first five hot goods are appended; after that
                                            // the size stays five, each further hot good dropping
                                            // the item at index 3 and going in at the front.
                                            // Example: hot goods h1 to h6 end as h6, h1, h2, h3,
                                            // h5.
                                            if (heads.size() > 4) {
                                                heads.remove(3);
                                                heads.add(0, goods.get(i));
                                            } else {
                                                heads.add(goods.get(i));
                                            }
                                        }
                                    }
                                    // tops and bottoms follow category order, so their index i
                                    // also matches tab i.
                                    for (int i = 0; i < dataBean.getCategorys().size(); i++) {
                                        tops.add(dataBean.getCategorys().get(i).getLast_position());
                                        bottoms.add(dataBean.getCategorys().get(i).getFirst_position());
                                    }
                                    spikeHeadAdapter.setData(heads);
                                    // Only user-driven movement syncs tabs, since isScrolled comes
                                    // from the scroll state and scrollToPositionWithOffset does
                                    // not drag or settle.
                                    rvGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                        @Override
                                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                            super.onScrollStateChanged(recyclerView, newState);
                                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                                isScrolled = false;
                                            } else {
                                                isScrolled = true;
                                            }
                                        }

                                        @Override
                                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                            super.onScrolled(recyclerView, dx, dy);
                                            if (isScrolled) {
                                                if (dy > 0) {
                                                    // Scrolling down, the estimated scroll divided by
                                                    // the value of Tools.dp2px(128), taken as one row's
                                                    // height, gives the top row's index; when the next
                                                    // row starts a category, that category's tab is
                                                    // selected. Example: distance 1252 with a row value
                                                    // of 384 gives pos 3, so the tab whose
                                                    // first_position is 4 is picked.
                                                    int pos = getScollYDistance() / Tools.dp2px(128);
                                                    for (int i = 0; i < dataBean.getCategorys().size(); i++) {
                                                        if (pos + 1 == dataBean.getCategorys().get(i).getFirst_position()) {
                                                            if (tabSpikeSort.getTabAt(i) != null) {
                                                                scrollType = 2;
                                                                tabSpikeSort.getTabAt(i).select();
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    linearLayoutManager.findLastCompletelyVisibleItemPosition();
                                                    // Scrolling up, or with dy 0, adding the list height
                                                    // gives the row at the bottom edge; a category whose
                                                    // last_position equals it has its tab selected.
                                                    // Example: 1252 plus a height of 1920, over 384,
                                                    // gives 8.
                                                    int pos = (getScollYDistance() + rvGoods.getHeight()) / Tools.dp2px(128);
                                                    for (int i = 0; i < dataBean.getCategorys().size(); i++) {
                                                        if (pos == dataBean.getCategorys().get(i).getLast_position()) {
                                                            if (tabSpikeSort.getTabAt(i) != null) {
                                                                scrollType = 2;
                                                                tabSpikeSort.getTabAt(i).select();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    // Up to seven categories share the bar width equally; more
                                    // make the bar scroll sideways.
                                    if (dataBean.getCategorys().size() <= 7) {
                                        tabSpikeSort.setTabMode(TabLayout.MODE_FIXED);
                                    } else {
                                        tabSpikeSort.setTabMode(TabLayout.MODE_SCROLLABLE);
                                    }
                                    // This selection listener does nothing; tab navigation comes
                                    // from the click listeners set on each tab view below.
                                    tabSpikeSort.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                        @Override
                                        public void onTabSelected(TabLayout.Tab tab) {
                                        }

                                        @Override
                                        public void onTabUnselected(TabLayout.Tab tab) {

                                        }

                                        @Override
                                        public void onTabReselected(TabLayout.Tab tab) {

                                        }
                                    });
                                    for (int i = 0; i < tabSpikeSort.getTabCount(); i++) {
                                        final int position = i;
                                        // Each tab's view gets a click listener that scrolls the
                                        // list so the category's first good sits at the top with
                                        // offset 0; position is a final copy of i for the
                                        // lambda-like inner class.
                                        tabSpikeSort.getTabAt(i).view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                int pos = dataBean.getCategorys().get(position).getFirst_position();
                                                linearLayoutManager.scrollToPositionWithOffset(pos, 0);
                                                scrollType = 1;
                                            }
                                        });
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors only stop the spinner and log; the previous list and tabs stay as
                        // they were.
                        swipeRefreshLayout.setRefreshing(false);
                        ViseLog.d(e);
                    }
                });
    }

    /**
     * 关注商品
     *
     * @param bean 商品
     */
    private void requestAttention(SpikeGoodsBean.DataBean.ListBean bean) {
        // The good is identified by activity, slot rule and vgoods id taken from the bean itself,
        // not from the fragment's arguments.
        Map<String, String> map = new HashMap<>();
        map.put("app", "SecKill");
        map.put("class", "VgoodsAttention");
        map.put("actv_id", bean.getActv_id());
        map.put("rule_id", bean.getRule_id());
        map.put("vgoods_id", bean.getVgoods_id());
        DataManager.getDataManager().loadPostJsonInfo("https://shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // The toggle follows the local is_attention value, not the response body:
                        // any successful response turns a value other than 1 into 1 and tracks the
                        // event, and turns 1 into 0. notifyDataSetChanged redraws every row so the
                        // change shows.
                        if (1 != bean.getIs_attention()) {
                            bean.setIs_attention(1);
                            spikeGoodsAdapter.notifyDataSetChanged();
                            ViseLog.d("关注成功");
                            ToastUtils.showToast("关注成功");
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("名称", bean.getVgoods_name());
                                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "秒杀想买", obj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ViseLog.d("取消关注");
                            ToastUtils.showToast("取消关注");
                            bean.setIs_attention(0);
                            spikeGoodsAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request leaves is_attention unchanged.
                        ToastUtils.showToast("关注失败");
                    }
                });
    }

    /**
     * 条目子控件点击：详情、关注、加入购物车
     *
     * @param recyclerView recyclerview
     * @param childView    条目布局
     * @param position     位置
     */
    @Override
    public void onItemChildClick(ViewGroup recyclerView, View childView, int position) {
        // Tapping a goods row opens its detail screen; position is looked up in the goods adapter
        // here and in the head adapter for head_content.
        if (childView.getId() == R.id.content) {
            Intent intent = new Intent(getActivity(), NewGoodActivity.class);
            intent.putExtra("v_good_id", spikeGoodsAdapter.getItem(position).getVgoods_id());
            intent.putExtra("act_id", spikeGoodsAdapter.getItem(position).getActv_id());
            intent.putExtra("rule_id", spikeGoodsAdapter.getItem(position).getRule_id());
            intent.putExtra("进入渠道", "秒杀");
            getActivity().startActivity(intent);
        } else {
            // One listener serves both login dialogs below; confirming opens the login screen.
            DialogInterface.OnClickListener onClickListener = (dialog, which) -> ABAppUtil.moveTo(getActivity(), LoginActivity.class);
            // Following a good requires login; logged-out users get a cancellable dialog instead.
            if (childView.getId() == R.id.iv_spike_good_love) {
                if (User.isLogin()) {
                    requestAttention(spikeGoodsAdapter.getItem(position));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    //设置对话框的标题
                    builder.setTitle("登录")
                            //设置对话框的内容
                            .setMessage("分享商品需要登录")
                            //设置对话框是可取消的
                            .setCancelable(true)
                            //设置取消按钮
                            .setNegativeButton("取消", (dialog, which) -> {

                            })
                            .setPositiveButton("确定", onClickListener);
                    AlertDialog cancelDialog = builder.create();
                    //将对话框显示出来
                    cancelDialog.show();
                }
            } else if (childView.getId() == R.id.head_content) {
                Intent intent = new Intent(getActivity(), NewGoodActivity.class);
                intent.putExtra("v_good_id", spikeHeadAdapter.getItem(position).getVgoods_id());
                intent.putExtra("act_id", spikeHeadAdapter.getItem(position).getActv_id());
                intent.putExtra("rule_id", spikeHeadAdapter.getItem(position).getRule_id());
                intent.putExtra("进入渠道", "秒杀");
                getActivity().startActivity(intent);
            } else if (childView.getId() == R.id.tv_spike_good_status) {
                // The tapped child view is passed along so the cart animation starts from it.
                if (User.isLogin()) {
                    requestAddShopCar(childView, spikeGoodsAdapter.getItem(position));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    //设置对话框的标题
                    builder.setTitle("登录")
                            //设置对话框的内容
                            .setMessage("加入购物车需要登录")
                            //设置对话框是可取消的
                            .setCancelable(true)
                            //设置取消按钮
                            .setNegativeButton("取消", (dialog, which) -> {

                            })
                            .setPositiveButton("确定", onClickListener);
                    AlertDialog cancelDialog = builder.create();
                    //将对话框显示出来
                    cancelDialog.show();
                }
            }
        }
    }
}

/*
 * Drives a store screen with a banner, a left navigation list, a two-column goods grid paged ten
 * items at a time, and a sub-category grid shown once a navigation entry is picked. The fields p,
 * category_id, sortingType and sortingOrder are shared state: click handlers set them, then
 * requestNetForCommodity or requestNetForRecommend read them. An empty category_id marks recommend
 * mode, and load-more uses it to choose which request to repeat. Both goods requests end in
 * jsonForRecommend, which replaces the grid on page 1 and appends on later pages. A cart-count
 * badge is fetched at start and bumped by one after each successful add.
 */
package com.garteno.jxqz.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.BgaStoreAdapter;
import com.garteno.jxqz.adapter.StoreReclassifyAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.SpringFestivalListBean;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.CommodityClassifyListBean;
import com.garteno.jxqz.http.bean.FirstDaohangChild;
import com.garteno.jxqz.http.response.AddShopCarResponse;
import com.garteno.jxqz.http.response.CarNumberResponse;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;
import com.garteno.jxqz.http.response.FirstPageCarouselResponse;
import com.garteno.jxqz.listener.ShopCarListener;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Both the goods adapter and the sub-category adapter report child clicks to this activity, and
 * onItemChildClick tells them apart by the id of the clicked child view.
 */
public class StoreActivity extends BaseActivity implements BGAOnItemChildClickListener {
    private ImageButton ivHotRecommend;
    private ListView lvNavigation;
    /**
     * 分类切换后显示的内容
     */
    private LinearLayout llReclassfyOrder;
    /**
     * 轮播
     */
    private MyBanner banner;
    /**
     * 销量
     */
    private ImageView ivSales;
    /**
     * 价格
     */
    private ImageView ivPrice;
    private RelativeLayout rlSales;
    private RelativeLayout rlPrice;
    private TextView tvPrice;
    private TextView tvSales;
    /**
     * 左侧tag列表适配器
     */
    private CommonAdapter<FirstDaohangChild> daohangChildCommonAdapter;
    /**
     * 后台返回的左侧tag列表集合
     */
    private List<FirstDaohangChild> navList;
    /**
     * item点击为上次点击的位置
     */
    private int lastPosition = -1;
    /**
     * Index of the selected entry in reclassifyAdapter, or -1 when none is selected; a tap on a
     * new navigation entry resets it to -1 so the fresh sub-category list starts with no
     * selection.
     */
    private int lastReclassifyPosition = -1;

    /**
     * 下拉刷新加载更多
     */
    private BGARefreshLayout bgaRefreshLayout;

    /**
     * 系列分类的适配器
     */
    private StoreReclassifyAdapter reclassifyAdapter;
    /**
     * 商品列表的适配器
     */
    private BgaStoreAdapter bgaStoreAdapter;
    /**
     * 系列分类的列表
     */
    private RecyclerView rvStoreReclassify;
    /**
     * 所有商品展示的列表
     */
    private RecyclerView rvGoods;
    /**
     * Sent as "order": "3" goes with the sales header and "2" with the price header. The initial
     * "3" matches the sales header, which starts highlighted.
     */
    private String sortingType = "3";
    /**
     * Sent as "sort" and flipped between "1" and "2" each time the already active sort header is
     * tapped again.
     */
    private String sortingOrder = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView both wires the views and fires the first requests, so the layout must be set
        // before it runs; the startTrack name must match the endTrack call in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        initView();
        ZhugeSDK.getInstance().startTrack("晋享商城");

    }

    private ImageButton shopCarImageButton;

    private ImageView iv_search;

    private TextView tv_car_number;

    private void initView() {

        ivHotRecommend = (ImageButton) findViewById(R.id.iv_store_hot_recommend);

        ivHotRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switches back to recommend mode by clearing the navigation selection and
                // emptying category_id, which load-more checks to decide which request to repeat.
                try {

                    navList.get(lastPosition).setSelected(false);
                    daohangChildCommonAdapter.notifyDataSetChanged();

                    // The sort bar and sub-category area belong only to category mode, so they are
                    // hidden here.
                    llReclassfyOrder.setVisibility(View.GONE);

                    category_id = "";

                    lastPosition = -1;

                    // Page 1 makes jsonForRecommend replace the grid instead of appending to it.
                    p = 1;

                    requestNetForRecommend();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        lvNavigation = (ListView) findViewById(R.id.lv_navigation);
        llReclassfyOrder = (LinearLayout) findViewById(R.id.ll_store_reclassify_order);

        ivSales = (ImageView) findViewById(R.id.iv_store_sales);
        ivPrice = (ImageView) findViewById(R.id.iv_store_price);

        rlSales = (RelativeLayout) findViewById(R.id.rl_store_sales);
        rlPrice = (RelativeLayout) findViewById(R.id.rl_store_price);

        banner = findViewById(R.id.store_banner);

        tvPrice = (TextView) findViewById(R.id.tv_store_price);
        tvPrice.setTextColor(Color.BLACK);


        rlPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                p = 1;
                // The header's text colour serves as the "active sort" flag. Example: with sales
                // active, the first price tap sets type "2" and order "1"; a second tap gives
                // order "2"; a third returns to "1". Every tap resets p to 1, so the grid is
                // replaced.
                if (Color.RED != tvPrice.getCurrentTextColor()) {

                    tvPrice.setTextColor(Color.RED);
                    ivPrice.setImageResource(R.drawable.order_red);

                    tvSales.setTextColor(Color.BLACK);
                    ivSales.setImageResource(R.drawable.order_back);

                    sortingType = "2";
                    sortingOrder = "1";
                    requestNetForCommodity();

                } else {

                    if (sortingOrder.equals("1")) {
                        sortingOrder = "2";
                    } else {
                        sortingOrder = "1";
                    }

                    requestNetForCommodity();
                }
            }
        });

        // The sales header starts red to match the initial sortingType "3", so the first sales tap
        // only flips the order.
        tvSales = (TextView) findViewById(R.id.tv_store_sales);
        tvSales.setTextColor(Color.RED);
        ivSales.setImageResource(R.drawable.order_red);

        rlSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p = 1;
                // Same toggle as the price header: the first tap switches to type "3" with order
                // "1", and repeated taps flip sortingOrder.
                if (Color.RED != tvSales.getCurrentTextColor()) {

                    tvSales.setTextColor(Color.RED);
                    ivSales.setImageResource(R.drawable.order_red);

                    tvPrice.setTextColor(Color.BLACK);
                    ivPrice.setImageResource(R.drawable.order_back);

                    sortingType = "3";
                    sortingOrder = "1";

                    requestNetForCommodity();

                } else {

                    if (sortingOrder.equals("1")) {
                        sortingOrder = "2";
                    } else {
                        sortingOrder = "1";
                    }
                    requestNetForCommodity();
                }
            }
        });

        rvStoreReclassify = (RecyclerView) findViewById(R.id.rv_store_reclassify);
        // Sub-category taps arrive in onItemChildClick under the item_group_list_one_TextView id.
        reclassifyAdapter = new StoreReclassifyAdapter(rvStoreReclassify, R.layout.item_title_class);
        rvStoreReclassify.setAdapter(reclassifyAdapter);
        reclassifyAdapter.setOnItemChildClickListener(this);

        rvGoods = (RecyclerView) findViewById(R.id.rv_store_goods);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);

        rvGoods.setLayoutManager(gridLayoutManager);
        bgaStoreAdapter = new BgaStoreAdapter(rvGoods, R.layout.ietm_jx_store_commodity);
        // Goods taps arrive in onItemChildClick under the ll_store_item and iv_add_car ids.
        bgaStoreAdapter.setOnItemChildClickListener(this);

        rvGoods.setAdapter(bgaStoreAdapter);
        rvGoods.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bga_store_refresh);
        CustomHeaderViewHolder refreshViewHolder = new CustomHeaderViewHolder(this, true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Pull-down refresh is off, so the begin-refreshing callback below never has work to do;
        // only load-more paging is used.
        bgaRefreshLayout.setPullDownRefreshEnable(false);
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // The page is advanced before the bound check. Example: with totalPage 3 and p 3,
                // p becomes 4, and since 4 > 3 it returns false and no request is sent. Any later
                // filter or sort change sets p back to 1.
                p++;
                if (p > totalPage) {
                    return false;
                }
                // Returning true keeps the load-more footer active until endLoadingMore runs in
                // the request's onCompleted or onError.
                if (category_id.equals("")) {
                    requestNetForRecommend();
                } else {
                    requestNetForCommodity();
                }

                return true;
            }
        });
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        shopCarImageButton = (ImageButton) findViewById(R.id.head_shopCar);
        ShopCarListener shopCarListener = new ShopCarListener(this);
        shopCarImageButton.setOnClickListener(shopCarListener);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The "tag" extra tells SearchAllActivity which screen opened it; this screen
                // always passes "2".
                bundle.putString("tag", "2");
                Intent intent = new Intent(StoreActivity.this, SearchAllActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The three startup requests run concurrently; the banner response also supplies the
        // navigation list, so the left list stays empty until it arrives.
        requestNetForBanner();
        requestNetForRecommend();

        getCarNumber();
    }

    /**
     * 请求网络获取推荐
     */
    private void requestNetForRecommend() {

        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Index");
        map.put("class", "BusiList3");
        map.put("sign", "123456");
        map.put("type", "2");

        map.put("psize", "10");
        // Page number as a string, 1-based; psize fixes ten goods per page, which totalPage from
        // the response is counted against.
        map.put("p", p + "");

        mDataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onSubscribe(Disposable d) {
                // The dialog opened here is closed on either error or completion, and
                // endLoadingMore runs in both so a load-more footer never stays spinning.
                showLoadingDialog();
                super.onSubscribe(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
                bgaRefreshLayout.endLoadingMore();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                bgaRefreshLayout.endLoadingMore();
                cancelLoadingDialog();
            }

            @Override
            public void onNext(String s) {
                jsonForRecommend(s);
            }
        });
    }

    private int totalPage;

    private void jsonForRecommend(String s) {

        // A body that does not parse gives null, and the method returns without a toast or any
        // change to the grid.
        SpringFestivalListBean bean = JsonUtil.getModel(s, SpringFestivalListBean.class);
        if (null == bean) {
            return;
        }

        if (bean.getStatus() == 0 && bean.getData() != null) {

            // totalPage is refreshed from every response, so the load-more bound follows whichever
            // listing was loaded last.
            totalPage = bean.getData().getTotalpage();

            // Goods come in either list or goodsList; list is used when present, otherwise
            // goodsList. Each branch replaces the grid on page 1 and appends on later pages.
            if (bean.getData().getList() == null) {

                if (p == 1) {
                    bgaStoreAdapter.setData(bean.getData().getGoodsList());
                } else {
                    bgaStoreAdapter.addMoreData(bean.getData().getGoodsList());
                }

            } else {

                if (p == 1) {
                    bgaStoreAdapter.setData(bean.getData().getList());
                } else {
                    bgaStoreAdapter.addMoreData(bean.getData().getList());
                }
            }
        } else {
            // A non-zero status or missing data shows the server's message and leaves the grid as
            // it was.
            ToastUtils.showToast(bean.getMsg());
        }
    }

    /**
     * Loads the children of the current category_id, so category_id must be set before this is
     * called, as the navigation click does.
     */
    private void requestNetForReclassify() {

        HashMap<String, String> map = new HashMap<>();
        map.put("sign", "123456");
        map.put("class", "GetCategory");
        map.put("app", "Goods");
        map.put("parent_id", category_id);

        mDataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String s) {
                CommodityClassifyListResponse bean = JsonUtil.getModel(s, CommodityClassifyListResponse.class);
                if (bean.getStatus().equals("0")) {
                    if (bean.getData() != null) {

                        rvStoreReclassify.setVisibility(View.VISIBLE);

                        int span;
                        // Columns equal the item count, capped at three. Example: 2 items give 2
                        // columns; 5 items give 3 columns in two rows.
                        if (bean.getData().size() <= 3) {
                            span = bean.getData().size();
                        } else {
                            span = 3;
                        }

                        // A new layout manager is built for each response because the span depends
                        // on the count; vertical scrolling is off so the grid lays out all of its
                        // rows inside the parent.
                        rvStoreReclassify.setLayoutManager(new GridLayoutManager(StoreActivity.this, span) {
                            @Override
                            public boolean canScrollVertically() {
                                //禁止滚动
                                return false;
                            }
                        });
                        reclassifyAdapter.setData(bean.getData());

                    } else {
                        rvStoreReclassify.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * 请求顶部轮播图
     */
    private void requestNetForBanner() {

        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Index");
        map.put("class", "BusiIndex");
        map.put("sign", "123456");

        mDataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onSubscribe(Disposable d) {
                StoreActivity.this.showLoadingDialog();
                super.onSubscribe(d);
            }

            @Override
            public void onNext(String s) {
                // The banner's loading dialog is closed in onNext and onError only, not in
                // onCompleted.
                cancelLoadingDialog();
                getDataNet(s);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }

        });
    }

    /**
     * 获取数据
     */
    private void getDataNet(String s) {

        FirstPageCarouselResponse mFirstPageCarouselBean = JsonUtil.getModel(s, FirstPageCarouselResponse.class);
        // Status "0" means success. The navigation list is built only when the advert list is
        // non-empty, so a response with no adverts leaves the left list empty and shows a toast.
        if ("0".equals(mFirstPageCarouselBean.getStatus())) {
            if (mFirstPageCarouselBean.getData() != null && mFirstPageCarouselBean.getData().getAdvert().size() > 0) {
                banner.initImg(this, mFirstPageCarouselBean.getData().getAdvert());
                // Kept in a field because the hot-recommend handler uses it to clear the selected
                // entry.
                navList = mFirstPageCarouselBean.getData().getNavList();
                initData(navList);
            } else {
                ToastUtils.showToast("请求数据失败");
            }
        } else {
            ToastUtils.showToast(mFirstPageCarouselBean.getMsg());
        }
    }

    /**
     * 初始化导航列表适配器
     */
    private void initData(final List<FirstDaohangChild> daohangList) {

        // The adapter is built once around the first list; later calls only notify it and never
        // hand it the new list.
        if (daohangChildCommonAdapter == null) {
            daohangChildCommonAdapter = new CommonAdapter<FirstDaohangChild>(this, R.layout.item_store_classify, daohangList) {
                @Override
                protected void convert(ViewHolder viewHolder, FirstDaohangChild item, int position) {
                    bindItem(viewHolder, item, position);
                }

                void bindItem(ViewHolder viewHolder, final FirstDaohangChild child, final int position) {

                    TextView tvGroupListOneName = viewHolder.getView(R.id.tv_item_store_classify);
                    tvGroupListOneName.setText(child.getTitle());
                    TextView tvGroupListOneColor = viewHolder.getView(R.id.tv_store_bg);

                    // A selected entry shows its marker view, red text and a white background;
                    // others hide the marker and use a fixed colour int on the background colour
                    // resource.
                    if (child.isSelected()) {

                        tvGroupListOneColor.setVisibility(View.VISIBLE);
                        tvGroupListOneName.setTextColor(Color.RED);
                        tvGroupListOneName.setBackgroundResource(R.color.white);
                    } else {

                        tvGroupListOneColor.setVisibility(View.INVISIBLE);
                        tvGroupListOneName.setTextColor(-10329502);
                        tvGroupListOneName.setBackgroundResource(R.color.background);
                    }
                    tvGroupListOneName.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            // The analytics event is keyed by list position and is logged even
                            // when the tap is ignored as a repeat.
                            MobclickAgent.onEvent(StoreActivity.this, "JXSC_" + position);

                            /**
                             * 点击同一个item返回
                             */
                            if (lastPosition == position) {
                                // A tap on the entry that is already selected does nothing, so its
                                // goods and sub-categories are not fetched again.
                                return;
                            }
                            p = 1;
                            /**
                             * 初始化系列分类查询条件
                             */
                            lastReclassifyPosition = -1;

                            llReclassfyOrder.setVisibility(View.VISIBLE);
                            // Scrolls so the tapped entry sits about mid-screen: the offset from
                            // the top is half the screen height minus 100 px, e.g. 860 on a 1920
                            // px-high screen. The friction call makes later flings ten times
                            // slower than the default.
                            lvNavigation.setSelectionFromTop(position, ScreenUtil.getScreenHeight(StoreActivity.this) / 2 - 100);
                            lvNavigation.setFriction(ViewConfiguration.getScrollFriction() * 10);

                            // The new entry is marked before the old one is cleared; a
                            // lastPosition of -1 means nothing was selected before, so there is
                            // nothing to clear.
                            daohangList.get(position).setSelected(true);
                            if (lastPosition != -1) {
                                daohangList.get(lastPosition).setSelected(false);
                            }
                            lastPosition = position;
                            daohangChildCommonAdapter.notifyDataSetChanged();

                            // Both requests below read category_id, so it has to be set first; the
                            // goods request keeps the current sort header choice.
                            category_id = child.getCategory_id();
                            requestNetForCommodity();
                            requestNetForReclassify();
                        }
                    });
                }
            };
        } else {
            daohangChildCommonAdapter.notifyDataSetChanged();
        }
        lvNavigation.setAdapter(daohangChildCommonAdapter);
    }

    /**
     * Current 1-based page for whichever listing is shown; every filter or sort change resets it
     * to 1 so the next response replaces the grid.
     */
    private int p = 1;
    /**
     * An empty value means recommend mode; otherwise it holds a navigation or sub-category id used
     * as the goods filter.
     */
    private String category_id = "";

    /**
     * 请求商品
     */
    private void requestNetForCommodity() {
        HashMap<String, String> params = new HashMap<>();

        params.put("app", "Goods");
        params.put("class", "BusiGoodsList3");
        params.put("sign", "123456");
        params.put("category_id", category_id);
        params.put("psize", "10");
        params.put("p", p + "");
        params.put("order", sortingType);
        params.put("sort", sortingOrder);

        mDataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                cancelLoadingDialog();
                bgaRefreshLayout.endLoadingMore();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
                bgaRefreshLayout.endLoadingMore();
            }

            @Override
            public void onSubscribe(Disposable d) {
                StoreActivity.this.cancelLoadingDialog();
                super.onSubscribe(d);
            }

            @Override
            public void onNext(String s) {
                jsonForRecommend(s);
            }
        });
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

        // Tapping the item body opens the goods detail screen, but only when the item has a
        // content id.
        if (childView.getId() == R.id.ll_store_item) {

            if (bgaStoreAdapter.getItem(position).getContent_id() != null) {

                ABAppUtil.moveTo(this, NewGoodActivity.class, "ID", bgaStoreAdapter.getItem(position).getContent_id(), "进入渠道", "晋享商城");
            }

        }
        if (childView.getId() == R.id.iv_add_car) {

            // Adding to the cart needs a logged-in user; otherwise a dialog offers to open
            // LoginActivity, and its cancel button does nothing.
            if (User.isLogin()) {
                requestAddShopCar(bgaStoreAdapter.getItem(position).getContent_id());
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("登录")
                        .setMessage("添加购物车需要登录")
                        .setCancelable(true)
                        .setNegativeButton("取消", (dialog, which) -> {
                        })
                        .setPositiveButton("确定", (dialog, which) -> {
                            ABAppUtil.moveTo(this, LoginActivity.class);
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        }

        /**
         * 系列分类item点击
         */
        if (childView.getId() == R.id.item_group_list_one_TextView) {
            /**
             * 第二次点击返回
             */
            if (lastReclassifyPosition != position) {

                // -1 means no sub-category was selected yet, so there is nothing to clear. A
                // second tap on the selected entry is skipped by the check above.
                if (lastReclassifyPosition == -1) {

                    reclassifyAdapter.getItem(position).setSelected(true);
                    reclassifyAdapter.notifyDataSetChanged();
                } else {
                    reclassifyAdapter.getItem(lastReclassifyPosition).setSelected(false);

                    reclassifyAdapter.getItem(position).setSelected(true);
                    reclassifyAdapter.notifyDataSetChanged();
                }

                lastReclassifyPosition = position;
                // The sub-category id replaces the navigation category in category_id, so
                // load-more and sort taps now page through the sub-category until another
                // navigation tap or hot recommend changes it.
                category_id = reclassifyAdapter.getItem(position).getCategory_id();

                p = 1;
                requestNetForCommodity();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JSONObject prop = new JSONObject();
        // Closes the tracking session started in onCreate under the same name, with an empty
        // property object.
        ZhugeSDK.getInstance().endTrack("晋享商城", prop);
    }

    /**
     * 添加到购物车方法
     */
    public void requestAddShopCar(String contentId) {

        // Always adds a quantity of one of the given content id for the current user.
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Bts");
        params.put("class", "AddCarts");
        params.put("userid", User.getInstance().getUserid());
        params.put("content_id", contentId);
        params.put("goods_type", "1");
        params.put("quantity", "1");

        mDataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String s) {


                AddShopCarResponse mAddShopResponse = JsonUtil.getModel(s, AddShopCarResponse.class);

                if (mAddShopResponse != null) {
                    if (mAddShopResponse.getStatus().equals("0")) {
                        // The server message is shown on both success and failure; only success
                        // changes the badge.
                        new AutoDialog(StoreActivity.this).setContent(mAddShopResponse.getMsg()).show();
                        // Bumps the badge locally rather than fetching the count again. Example: a
                        // badge reading "3" becomes "4" and is made visible.
                        int i = Integer.parseInt(tv_car_number.getText().toString()) + 1;
                        tv_car_number.setText(i + "");
                        tv_car_number.setVisibility(View.VISIBLE);
                    } else {
                        new AutoDialog(StoreActivity.this).setContent(mAddShopResponse.getMsg()).show();
                    }
                }
            }
        });

    }

    private void getCarNumber() {
        // Guests get no request, so the badge keeps whatever state the layout gives it.
        if (!User.isLogin()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();

        params.put("app", "Bts");
        params.put("class", "CartGetCount");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());

        mDataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String s) {

                CarNumberResponse bean = JsonUtil.getModel(s, CarNumberResponse.class);

                if ("0".equals(bean.getStatus())) {
                    if (bean.getData() != null) {
                        // The badge shows only for a non-empty count other than "0"; INVISIBLE
                        // hides it but keeps its space in the header layout.
                        if (!"0".equals(bean.getData()) && !TextUtils.isEmpty(bean.getData())) {
                            tv_car_number.setVisibility(View.VISIBLE);
                            tv_car_number.setText(bean.getData());
                        } else {
                            tv_car_number.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        tv_car_number.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A non-zero status shows the server message as a long toast and leaves the
                    // badge unchanged.
                    Toast.makeText(StoreActivity.this, bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

        });

    }

}

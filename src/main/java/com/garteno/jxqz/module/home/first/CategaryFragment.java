/*
 * Shows one shop category as a grid of subcategories above a paged list of stores, each store
 * carrying its own goods. loadCategories posts the category id as parent_id, fills the grid from
 * the reply and then calls loadData. loadData posts the current category, location, page, order
 * and sort, and either replaces the store list or appends to it. The fields page, category_id,
 * order and sort are shared state: pull-to-refresh, showing the fragment, picking a subcategory
 * and each sort header reset page to 1 before reloading, while load-more increments it. Both
 * requests reuse the inherited map, clearing it before each fill.
 */
package com.garteno.jxqz.module.home.first;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.CommodityClassifyBean;
import com.garteno.jxqz.http.bean.CommodityClassifyListBean;
import com.garteno.jxqz.http.bean.CommodityClassifySecondBean;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.List;

/**
 * Serves as the click listener for the five sort headers and as the item-child listener for both
 * adapters, so one onItemChildClick handles subcategory cells and store rows alike.
 */
public class CategaryFragment extends BaseFragment implements View.OnClickListener, BGAOnItemChildClickListener {
    private static final String ID = "id";
    private static final String TITLE = "title";
    /**
     * Page number sent as p in loadData, starting at 1; page 1 replaces the store list and any
     * higher page appends to it.
     */
    private int page = 1;

    private String mParam1;
    private String mParam2;
    private CategoryAdapter categaryAdapter;
    private CategaryStoreAdapter categaryStoreAdapter;
    private RecyclerView rvNav, rvGoods;
    private BGARefreshLayout refreshLayout;
    private String title;

    private TextView areaTextView;
    private TextView timeTextView;
    private TextView priceTextView;
    private TextView salesVolumeTextView;
    private TextView evaluateTextView;
    /**
     * Read by loadData on every request; the sort headers overwrite both before reloading, and the
     * defaults "5" and "1" apply until a header is pressed.
     */
    private String order = "5", sort = "1";//排序
    /**
     * One direction flag per sort header: true means the next press sends sort "1" with the up
     * arrow, false means sort "2" with the down arrow, and each press flips only its own flag.
     */
    private boolean aBooleanArea = true, aBooleanTime = true, aBooleanPrice = true, aBooleanSalesVolume = true, aBooleanEvaluate = true;
    private double my_lat, my_lng;
    /**
     * Starts as the id argument, is sent as parent_id by loadCategories and as the goods filter by
     * loadData, and is replaced by the id of a tapped subcategory.
     */
    private String category_id;//	店铺分类索引
    private boolean hasLoad = false;

    /**
     * The id and title go into the arguments bundle so onCreate can read them back, also after the
     * system recreates the fragment.
     */
    public static CategaryFragment newInstance(String id, String title) {
        CategaryFragment fragment = new CategaryFragment();
        Bundle args = new Bundle();
        args.putString(ID, id);
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(TITLE);
            category_id = getArguments().getString(ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categary, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again: the list restarts at page 1 and the
        // whole chain reruns, since loadCategories goes on to call loadData.
        if (!hidden) {
            page = 1;
            loadCategories();
        }
    }

    private void initView(View view) {
        my_lat = JxqzApplication.my_lat;
        my_lng = JxqzApplication.my_lng;
        refreshLayout = view.findViewById(R.id.refreshLayout);
        CustomHeaderViewHolder refreshViewHolder = new CustomHeaderViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Pull-down restarts from page 1 with a fresh category request; pull-up only fetches the
        // next page of stores and leaves the subcategory grid as it is.
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                page = 1;
                loadCategories();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                page++;
                loadData();
                // Returning true keeps the layout in its loading-more state until endLoadingMore
                // runs in one of the loadData callbacks.
                return true;
            }
        });


        areaTextView = view.findViewById(R.id.activity_all_classify_area_textView);
        timeTextView = view.findViewById(R.id.activity_all_classify_time_textView);
        priceTextView = view.findViewById(R.id.activity_all_classify_price_textView);
        salesVolumeTextView = view.findViewById(R.id.activity_all_classify_salesVolume_textView);
        evaluateTextView = view.findViewById(R.id.activity_all_classify_evaluate_textView);
        // All five headers route to onClick, which tells them apart by view id.
        areaTextView.setOnClickListener(this);
        timeTextView.setOnClickListener(this);
        priceTextView.setOnClickListener(this);
        salesVolumeTextView.setOnClickListener(this);
        evaluateTextView.setOnClickListener(this);


        rvNav = view.findViewById(R.id.rv_nav);
        categaryAdapter = new CategoryAdapter(rvNav, R.layout.adapter_category_nav);
        categaryAdapter.setOnItemChildClickListener(this);
        // Five subcategory cells per row.
        rvNav.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        rvNav.setAdapter(categaryAdapter);

        rvGoods = view.findViewById(R.id.rv_goods);
        categaryStoreAdapter = new CategaryStoreAdapter(rvGoods, R.layout.adapter_categary_store);
        categaryStoreAdapter.setOnItemChildClickListener(this);
        rvGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGoods.setAdapter(categaryStoreAdapter);
        categaryStoreAdapter.setOnItemChildClickListener(this);
        // The first load starts as soon as the views exist, so the refresh layout and both
        // adapters must be set up above this call.
        loadCategories();
    }

    private void loadCategories() {
        // The map is inherited shared state; clearing it drops keys left by an earlier loadData
        // request, such as p, order and lat.
        map.clear();
        map.put("sign", "123456");
        map.put("class", "GetCategory");
        map.put("app", "Goods");
        map.put("parent_id", category_id);
        mDataManager.loadPostJsonInfo("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // Both end calls run on success and on error, so whichever indicator was started,
                // refresh or load-more, is stopped.
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                // The literal text "null" means no subcategories: stores are still loaded, and the
                // grid keeps whatever it showed before.
                if (!"null".equals(s)) {
                    List<CommodityClassifyListBean> list = JsonUtil.getListModel(s, CommodityClassifyListBean[].class);
                    // A parsed but empty list neither fills the grid nor loads stores, so the
                    // store list keeps its current rows.
                    if (list.size() > 0) {
                        // The store request is issued from inside this callback, after the
                        // category reply has arrived.
                        loadData();
                        categaryAdapter.setData(list);
                    }
                } else {
                    loadData();
                }

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        });
    }

    /**
     * Requests one page of ten stores for category_id, sorted by the order and sort fields and
     * sent with the device location; page decides whether the reply replaces or extends the list.
     */
    private void loadData() {
        map.clear();
        map.put("app", "Goods");
        map.put("class", "GetGoodsList5");
        map.put("sign", "123456");
        // The coordinates are read from the application at request time, so a location change
        // there shows up in the next page or reload.
        map.put("lng", JxqzApplication.my_lng + "");
        map.put("lat", JxqzApplication.my_lat + "");
        map.put("category_id", category_id);
        map.put("psize", "10");//每页大小
        map.put("p", page + "");//页码
        map.put("order", order);//排序
        map.put("sort", sort);//排序方式
        mDataManager.loadPostJsonInfo("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                CommodityClassifyBean bean = JsonUtil.getModel(s, CommodityClassifyBean.class);
                // A reply that does not parse into a bean leaves the list unchanged, though both
                // indicators are already stopped.
                if (bean != null) {
                    // For example, a refresh sets page to 1 and replaces the rows; two load-mores
                    // then send p=2 and p=3, and each appends its info list.
                    if (page == 1) {
                        categaryStoreAdapter.setData(bean.getInfo());
                    } else {
                        categaryStoreAdapter.addMoreData(bean.getInfo());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        });
    }

    /**
     * Handles taps from both adapters, told apart by child view id: nav_adapter comes from the
     * subcategory grid, the other two from store rows.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.nav_adapter:
                // Changing category_id also changes the parent_id a later refresh sends to
                // loadCategories, so after a pull-down the grid shows the children of the tapped
                // subcategory.
                category_id = categaryAdapter.getItem(position).getCategory_id();
                page = 1;
                loadData();
                break;
            case R.id.tv_input_store:
                ABAppUtil.moveTo(getActivity(), StoreAllActivity.class, "store_id", categaryStoreAdapter.getItem(position).getStore_id());
                break;
            case R.id.tv_more:
                // Flips show_more on the row's data item and calls notifyItemChanged, so only that
                // row is bound again.
                if (categaryStoreAdapter.getItem(position).isShow_more()) {
                   categaryStoreAdapter.getItem(position).setShow_more(false);
                } else {
                    categaryStoreAdapter.getItem(position).setShow_more(true);
                }
                categaryStoreAdapter.notifyItemChanged(position);
                break;
            default:
                break;
        }
    }

    /**
     * Each header turns itself red through sortTextView, flips its own direction flag, writes
     * order and sort, and calls sortPort to draw the arrow and reload from page 1. loadData reads
     * order and sort from the fields, so they must be set before sortPort runs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_all_classify_area_textView://区域
                sortTextView(view, salesVolumeTextView, evaluateTextView, priceTextView, timeTextView, areaTextView);
                // For category "5" the area header is relabelled and sends order "6"; for other
                // categories it sends order "5".
                if (category_id.equals("5")) {
                    areaTextView.setText("热门推荐");
                    // For example, the first press finds the flag true, so it sends sort "1" with
                    // the up arrow and sets the flag to false; the second press sends sort "2"
                    // with the down arrow and sets it back to true.
                    if (aBooleanArea) {
                        aBooleanArea = false;
                        order = "6";
                        sort = "1";
                        sortPort(areaTextView, R.drawable.up_picture, category_id , "10" , "1" , "6" , "1");//按热度排序升序
                    } else {
                        aBooleanArea = true;
                        order = "6";
                        sort = "2";
                        sortPort(areaTextView, R.drawable.down_picture,category_id , "10" , "1" , "6" , "2");//按热度排序降序
                    }
                } else {
                    if (aBooleanArea) {
                        aBooleanArea = false;
                        order = "5";
                        sort = "1";
                        sortPort(areaTextView, R.drawable.up_picture, category_id , "10" , "1" , "5" , "1");
                    } else {
                        aBooleanArea = true;
                        order = "5";
                        sort = "2";
                        sortPort(areaTextView, R.drawable.down_picture, category_id , "10" , "1" , "5" , "2");
                    }
                }
                break;

            case R.id.activity_all_classify_evaluate_textView://评价综合
                // The last TextView passed is the one turned red; the other four turn black.
                sortTextView(view, areaTextView, priceTextView, salesVolumeTextView, timeTextView, evaluateTextView);
                if (aBooleanEvaluate) {
                    aBooleanEvaluate = false;
                    order = "4";
                    sort = "1";//评价综合升序
                    sortPort(evaluateTextView, R.drawable.up_picture, category_id ,"10" , "1" , "4" , "1");
                } else {
                    aBooleanEvaluate = true;
                    order = "4";
                    sort = "2";//评价综合降序
                    sortPort(evaluateTextView, R.drawable.down_picture, category_id , "10" , "1" , "4" , "2");
                }

                break;
            case R.id.activity_all_classify_price_textView://价格
                sortTextView(view, areaTextView, salesVolumeTextView, evaluateTextView, timeTextView, priceTextView);
                if (aBooleanPrice) {
                    order = "2";
                    sort = "1";
                    aBooleanPrice = false;
                    sortPort(priceTextView, R.drawable.up_picture, category_id , "10" , "1" , "2" , "1");
                } else {
                    order = "2";
                    sort = "2";
                    aBooleanPrice = true;
                    sortPort(priceTextView, R.drawable.down_picture, category_id , "10" , "1" , "2" , "2");
                }
                break;
            case R.id.activity_all_classify_salesVolume_textView://销量
                sortTextView(view, areaTextView, priceTextView, evaluateTextView, timeTextView, salesVolumeTextView);
                if (aBooleanSalesVolume) {
                    aBooleanSalesVolume = false;
                    order = "3";
                    sort = "1";//销量升序
                    sortPort(salesVolumeTextView, R.drawable.up_picture, category_id , "10" , "1" , "3" , "1");
                } else {
                    aBooleanSalesVolume = true;
                    order = "3";
                    sort = "2";//销量降序
                    sortPort(salesVolumeTextView, R.drawable.down_picture, category_id , "10" , "1" , "3" , "2");
                }
                break;
            case R.id.activity_all_classify_time_textView://时间
                // Category "5" relabels this header and sends order "5"; other categories send
                // order "1".
                if (category_id.equals("5")) {
                    timeTextView.setText("距离");
                    sortTextView(view, areaTextView, salesVolumeTextView, evaluateTextView, priceTextView, timeTextView);
                    if (aBooleanTime) {
                        aBooleanTime = false;
                        order = "5";
                        sort = "1";//距离升序
                        sortPort(timeTextView, R.drawable.up_picture, category_id , "10" , "1" , "5" , "1");
                    } else {
                        aBooleanTime = true;
                        order = "5";
                        sort = "2";//距离降序
                        sortPort(timeTextView, R.drawable.down_picture, category_id , "10" , "1" , "5" , "2");
                    }
                } else {
                    sortTextView(view, areaTextView, salesVolumeTextView, evaluateTextView, priceTextView, timeTextView);
                    if (aBooleanTime) {
                        aBooleanTime = false;
                        order = "1";
                        sort = "1";//时间升序
                        sortPort(timeTextView, R.drawable.up_picture, category_id , "10" , "1" , "1" , "1");
                    } else {
                        aBooleanTime = true;
                        order = "1";
                        sort = "2";//时间降序
                        sortPort(timeTextView, R.drawable.down_picture, category_id , "10" , "1" , "1" , "2");
                    }
                }
                break;
        }
    }

    /**
     * Draws the arrow at the end of the tapped header and clears its other compound drawables;
     * arrows on the other headers stay as they were. It then restarts at page 1 and reloads.
     */
    private void sortPort(TextView textView0, int picture, String section, String psize, String p, String order, String sort) {
        textView0.setCompoundDrawablesWithIntrinsicBounds(0, 0, picture, 0);
        page = 1;
        loadData();
    }

        /**
         * Colours are looked up through the clicked view's resources; only textView4 gets
         * style_red, so callers pass the tapped header last.
         */
        private void sortTextView(View view,TextView textView0, TextView textView1, TextView textView2, TextView textView3, TextView textView4) {
        textView0.setTextColor(view.getResources().getColor(R.color.font_black));
        textView1.setTextColor(view.getResources().getColor(R.color.font_black));
        textView2.setTextColor(view.getResources().getColor(R.color.font_black));
        textView3.setTextColor(view.getResources().getColor(R.color.font_black));
        textView4.setTextColor(view.getResources().getColor(R.color.style_red));
    }
}

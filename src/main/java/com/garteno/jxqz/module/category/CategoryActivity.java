/*
 * Shows one category's goods in a paged list and keeps a cart badge count up to date. onCreate
 * reads the category id and title from the intent, wires the three sort labels and the cart entry
 * to onClick, and loads page 1 in distance order. When scrolling stops on the last row, the next
 * page is requested. Each response either replaces the shared goods list (page 1) or extends it,
 * and the adapter displays that list. The loading and hasMore flags gate these requests, and
 * onResume refreshes the badge only for a logged-in user.
 */
package com.garteno.jxqz.module.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.adapter.AllClassifyAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.CommodityClassifyBean;
import com.garteno.jxqz.http.bean.CommodityClassifySecondBean;
import com.garteno.jxqz.module.cart.ShopCartActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

/**
 * 分类商品列表：按 "category"（分类 id）分页取商品（Goods/GetGoodsList5），标题取 "title"。
 * 可按距离、销量、价格排序（再点一次切换升降序），右上角购物车显示件数（Bts/CartGetCount）。
 */
public class CategoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This value is sent as psize and is also the threshold for hasMore: a page with fewer than 10
     * items is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;

    private final List<CommodityClassifySecondBean> goods = new ArrayList<>();
    private AllClassifyAdapter adapter;
    private TextView tvCarNumber;
    private TextView tvEmpty;
    private TextView tvSortDistance;
    private TextView tvSortSales;
    private TextView tvSortPrice;
    private String categoryId;
    /**
     * The start values match the distance label highlighted in onCreate. The order codes "5", "3"
     * and "2" come from onClick's mapping for distance, sales and price.
     */
    private String order = "5";
    private String sort = "1";
    /**
     * Pages are 1-based, and page is raised before requestGoods runs, so onNext's page == 1 test
     * refers to the page that was just fetched.
     */
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        categoryId = getIntent().getStringExtra("category");
        String title = getIntent().getStringExtra("title");
        setTitle(title == null ? "分类" : title);
        tvCarNumber = findViewById(R.id.tv_car_number);
        tvEmpty = findViewById(R.id.tv_category_empty);
        tvSortDistance = findViewById(R.id.tv_sort_distance);
        tvSortSales = findViewById(R.id.tv_sort_sales);
        tvSortPrice = findViewById(R.id.tv_sort_price);
        tvSortDistance.setOnClickListener(this);
        tvSortSales.setOnClickListener(this);
        tvSortPrice.setOnClickListener(this);
        findViewById(R.id.tv_category_cart).setOnClickListener(this);
        ListView listView = findViewById(R.id.lv_category);
        adapter = new AllClassifyAdapter(this, goods);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 10 rows loaded and the last visible position at 9, 9 >= 9, so page
                // 2 is requested. A request already in flight, or a short last page, blocks this.
                if (scrollState == SCROLL_STATE_IDLE && hasMore && !loading
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    page++;
                    requestGoods();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        showSort(tvSortDistance);
        requestGoods();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (User.isLogin()) {
            requestCarNumber();
        }
    }

    private void requestGoods() {
        // This is set before the request so a second scroll stop cannot start a parallel load;
        // both onNext and onError clear it.
        loading = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Goods");
        map.put("class", "GetGoodsList5");
        map.put("sign", "123456");
        map.put("lng", JxqzApplication.my_lng + "");
        map.put("lat", JxqzApplication.my_lat + "");
        map.put("category_id", categoryId);
        map.put("psize", PAGE_SIZE + "");
        map.put("p", page + "");
        map.put("order", order);
        map.put("sort", sort);
        showLoadingDialog();
        getmDataManager().loadPostJsonInfo("https://api.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        loading = false;
                        CommodityClassifyBean bean = JsonUtil.getModel(s, CommodityClassifyBean.class);
                        List<CommodityClassifySecondBean> info = bean == null ? null : bean.getInfo();
                        // Clearing on page 1 makes a sort change replace the list rather than
                        // append to it. This happens even when info is null, which leaves the list
                        // empty and shows tvEmpty.
                        if (page == 1) {
                            goods.clear();
                        }
                        if (info != null) {
                            goods.addAll(info);
                        }
                        // Example: 10 items → true; 7 items or a missing info → false, and further
                        // scrolling stops requesting.
                        hasMore = info != null && info.size() >= PAGE_SIZE;
                        adapter.notifyDataSetChanged();
                        tvEmpty.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                        loading = false;
                    }
                });
    }

    private void requestCarNumber() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "CartGetCount");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        getmDataManager().loadPostJsonInfo("https://api.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String count) {
                        // The count comes back as a raw string. Empty or "0" hides the badge with
                        // INVISIBLE, which still keeps its layout space.
                        if (TextUtils.isEmpty(count) || "0".equals(count)) {
                            tvCarNumber.setVisibility(View.INVISIBLE);
                        } else {
                            tvCarNumber.setVisibility(View.VISIBLE);
                            tvCarNumber.setText(count);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_category_cart:
                // The cart needs a logged-in user; anyone else is sent to the login screen
                // instead.
                if (User.isLogin()) {
                    ABAppUtil.moveTo(this, ShopCartActivity.class);
                } else {
                    ABAppUtil.moveTo(this, LoginActivity.class);
                }
                break;
            case R.id.tv_sort_distance:
                changeSort("5", (TextView) v);
                break;
            case R.id.tv_sort_sales:
                changeSort("3", (TextView) v);
                break;
            case R.id.tv_sort_price:
                changeSort("2", (TextView) v);
                break;
            default:
                break;
        }
    }

    /**
     * 点同一排序项时切换升降序，点其他项时按该项升序，从第一页重新加载
     */
    private void changeSort(String newOrder, TextView view) {
        // Example: from distance ascending ("5", "1"), tapping distance gives ("5", "2"); tapping
        // price next gives ("2", "1").
        if (newOrder.equals(order)) {
            sort = "1".equals(sort) ? "2" : "1";
        } else {
            order = newOrder;
            sort = "1";
        }
        showSort(view);
        page = 1;
        requestGoods();
    }

    private void showSort(TextView selected) {
        for (TextView textView : new TextView[]{tvSortDistance, tvSortSales, tvSortPrice}) {
            // The selected label gets the highlight color and the other two the normal text color,
            // so exactly one label stands out.
            textView.setTextColor(textView == selected ? 0xFFE83828 : 0xFF333333);
        }
    }
}

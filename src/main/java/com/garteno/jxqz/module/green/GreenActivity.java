/*
 * Shows the green-produce storefront. One request fills a banner and a category strip, and a list
 * of stores and goods is filtered by the selected category and by a type chosen with three
 * buttons. onCreate builds the views and calls loadData, whose response selects the first category
 * and triggers loadGoods. Later category taps and type buttons call loadGoods again with the
 * stored categoryId and type fields. requestCarNum runs on each resume while logged in and writes
 * the cart count into the header badge. requestCarNum and loadGoods both refill the inherited map
 * field, while loadData builds its own parameter map.
 */
package com.garteno.jxqz.module.green;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.module.cart.ShopCartActivity;
import com.garteno.jxqz.module.home.first.CategaryFragment;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.ZhugeUtil;
import com.google.android.material.tabs.TabLayout;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GreenActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener {

    /**
     * Labels for the three tabs added in initView, in this order.
     */
    private String[] CONTENT = new String[]{"配送", "自提", "预售"};
    private ArrayList<CategaryFragment> categaryFragments;
    private GreenCategoryAdapter categoryAdapter;
    private RecyclerView rvGreenCategory, rvGreenGoods;
    private MyBanner myBanner;
    private TabLayout tab;
    private GreenStoreAdapter greenStoreAdapter;
    /**
     * Empty means no category filter, because loadGoods then leaves out category_id; it becomes
     * the first category's id once categories load, and the tapped one's id afterwards.
     */
    private String categoryId = "";
    /**
     * Type sent with every goods request: "1", "2" or "3" as set by the three type buttons, kept
     * so a category tap reuses the current type.
     */
    private String type = "1";
    /**
     * Page number sent as "p"; reset to 1 when the category changes.
     */
    private int p = 1;

    /**
     * Last cart count parsed from the server, while the badge itself shows the raw response text.
     */
    public int cartNum = 0;
    public TextView tvCartNum;
    private TextView tv_green_type_one, tv_green_type_two, tv_green_type_three;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green);
        initView();
        ZhugeUtil.trackSamppleEvent("绿色农产品");
    }

    private void initView() {
        setTitle("绿色农场");
        RelativeLayout rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        // The header uses the same green that GreenCategoryAdapter gives the selected category's
        // name.
        rlContent.setBackgroundColor(0xFF00B927);
        TextView title = (TextView) findViewById(R.id.head_title);
        title.setTextColor(0xFFFFFFFF);

        tvCartNum = (TextView) findViewById(R.id.cart_num);

        tv_green_type_one = (TextView) findViewById(R.id.tv_green_type_one);
        tv_green_type_one.setOnClickListener(this);
        tv_green_type_two = (TextView) findViewById(R.id.tv_green_type_two);
        tv_green_type_two.setOnClickListener(this);
        tv_green_type_three = (TextView) findViewById(R.id.tv_green_type_three);
        tv_green_type_three.setOnClickListener(this);

        // The header's spare icon slot becomes a white cart button that opens ShopCartActivity.
        ImageView ivShoppingCart = (ImageView) findViewById(R.id.activity_invitation_detail_share);
        ivShoppingCart.setImageDrawable(getResources().getDrawable(R.drawable.white_cart));
        ivShoppingCart.setVisibility(View.VISIBLE);
        ivShoppingCart.setOnClickListener(view -> {
            ABAppUtil.moveTo(this, ShopCartActivity.class);
        });

        ImageView ivBack = (ImageView) findViewById(R.id.head_cancel);
        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.white_back));

        rvGreenCategory = (RecyclerView) findViewById(R.id.rv_green_category);
        myBanner = (MyBanner) findViewById(R.id.mb_green);

        tab = (TabLayout) findViewById(R.id.tab_green);
        tab.addTab(tab.newTab().setText(CONTENT[0]));
        tab.addTab(tab.newTab().setText(CONTENT[1]));
        tab.addTab(tab.newTab().setText(CONTENT[2]));

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

        rvGreenGoods = (RecyclerView) findViewById(R.id.rv_green_goods);
        rvGreenGoods.setLayoutManager(new LinearLayoutManager(this));
        greenStoreAdapter = new GreenStoreAdapter(rvGreenCategory, R.layout.adapter_categary_store, this);
        // Child clicks inside store rows come to onItemChildClick, the same handler that receives
        // category taps.
        greenStoreAdapter.setOnItemChildClickListener(this);
        rvGreenGoods.setAdapter(greenStoreAdapter);

        // loadData runs last, after myBanner, rvGreenCategory and greenStoreAdapter are set,
        // because its callbacks write to them.
        loadData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so coming back from the cart or another screen shows the
        // current total; when logged out the badge is left as it was.
        if (User.isLogin()) {
            requestCarNum();
        }
    }

    private void requestCarNum() {
        // map is an inherited field shared with loadGoods, and clearing it drops keys such as
        // type, p or category_id left from a goods request.
        map.clear();
        map.put("app", "Bts");
        map.put("class", "CartGetCount");
        map.put("sign", "123456");
        DataManager.getDataManager().loadPostJsonInfo("https://shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String resp) {
                        // An empty response hides the badge with INVISIBLE, keeping its space; any
                        // other text is parsed as the count, e.g. "3" gives cartNum 3 and badge
                        // text "3".
                        if (!"".equals(resp)) {
                            cartNum = Integer.parseInt(resp);
                            tvCartNum.setVisibility(View.VISIBLE);
                            tvCartNum.setText(resp);
                        } else {
                            tvCartNum.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }


    private void loadData() {
        // A fresh local map is used here instead of the shared map field, so this request does not
        // disturb parameters built by the other two requests.
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Goods");
        params.put("class", "GreenBanner");
        mDataManager.loadPostJsonInfo("https://shop.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String resp) {
                        // A null head, meaning the response did not parse, leaves the banner and
                        // categories untouched.
                        GreenBean.HeadBean head = JsonUtil.getModel(resp, GreenBean.HeadBean.class);
                        if (head != null) {
                            if (head.getAdvert() != null) {
                                myBanner.initImg(GreenActivity.this, head.getAdvert());
                            }
                            if (head.getCategorys() != null) {
                                // Only a non-empty list creates the adapter, picks the layout
                                // manager, selects the first category and loads its goods; with an
                                // empty list categoryAdapter keeps its earlier value, so setData
                                // below is skipped if none was made.
                                if (head.getCategorys() != null && head.getCategorys().size() > 0) {
                                        // more than five categories scroll horizontally, otherwise a single grid row
                                        if (head.getCategorys().size() > 5) {
                                            rvGreenCategory.setLayoutManager(new LinearLayoutManager(GreenActivity.this, LinearLayoutManager.HORIZONTAL, false));
                                        } else {
                                            rvGreenCategory.setLayoutManager(new GridLayoutManager(GreenActivity.this, 5));
                                        }
                                        categoryAdapter = new GreenCategoryAdapter(rvGreenCategory, R.layout.adapter_green_category_nav);
                                        categoryAdapter.setOnItemChildClickListener(GreenActivity.this);
                                        rvGreenCategory.setAdapter(categoryAdapter);
                                        // The flag is set on the model before setData, so the
                                        // first bind already draws this item highlighted.
                                        head.getCategorys().get(0).setSelect(true);
                                        categoryId = head.getCategorys().get(0).getCategory_id();
                                        // The first goods request waits for this response because
                                        // it needs the first category's id; it uses the default
                                        // type "1".
                                        loadGoods(categoryId, type);
                                }
                                if (categoryAdapter != null) {
                                    categoryAdapter.setData(head.getCategorys());
                                }
                            }
                        }
                    }
                });
    }

    private void loadGoods(String categoryId, String type) {
        // Clearing first means a call with an empty categoryId does not resend a category_id left
        // from an earlier call.
        map.clear();
        map.put("app", "Goods");
        map.put("class", "GreenList");
        map.put("type", type);
        if (!TextUtils.isEmpty(categoryId)) {
            map.put("category_id", categoryId);
        }
        // Coordinates come from application-wide statics and are turned into strings by appending
        // "".
        map.put("lng", JxqzApplication.my_lng + "");
        map.put("lat", JxqzApplication.my_lat + "");
        map.put("p", p + "");

        mDataManager.loadPostJsonInfo("https://shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String resp) {
                        GreenBean.GoodsBean result = JsonUtil.getModel(resp, GreenBean.GoodsBean.class);
                        if (result != null) {
                            // Each response replaces the list contents, so a new category or type
                            // shows only its own stores.
                            greenStoreAdapter.setData(result.getInfo());
                        }
                    }
                });
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Both adapters report child clicks here, and the view id tells which one: nav_adapter
        // comes from GreenCategoryAdapter and its position indexes categoryAdapter, while tv_more
        // and tv_input_store positions index greenStoreAdapter.
        switch (childView.getId()) {
            case R.id.nav_adapter:
                // Exactly one category stays selected: tapping position 2 of 4 sets item 2 true
                // and items 0, 1 and 3 false, then the full refresh redraws both the old and the
                // new highlight.
                for (int i = 0; i < categoryAdapter.getData().size(); i++) {
                    if (i == position) {
                        categoryAdapter.getItem(position).setSelect(true);
                    } else {
                        categoryAdapter.getItem(i).setSelect(false);
                    }
                }
                categoryAdapter.notifyDataSetChanged();
                categoryId = categoryAdapter.getItem(position).getCategory_id();
                // A new category restarts at page 1 and keeps the current type.
                p = 1;
                loadGoods(categoryId, type);
                break;
            case R.id.tv_more:
                // Flips the row's expanded flag and redraws only that row.
                if (greenStoreAdapter.getItem(position).isShow_more()) {
                    greenStoreAdapter.getItem(position).setShow_more(false);
                } else {
                    greenStoreAdapter.getItem(position).setShow_more(true);
                }
                greenStoreAdapter.notifyItemChanged(position);
                break;
            case R.id.tv_input_store:
                // Opens the store's page, passing its id as the extra "store_id".
                ABAppUtil.moveTo(this, StoreAllActivity.class, "store_id", greenStoreAdapter.getItem(position).getStore_id());
                break;
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each button stores its type, reloads goods for the current category, and styles
            // itself green with white text and the other two gray with text_color.
            case R.id.tv_green_type_one:
                type = "1";
                loadGoods(categoryId, "1");
                tv_green_type_one.setBackgroundResource(R.drawable.green_btn);
                tv_green_type_two.setBackgroundResource(R.drawable.gray_btn);
                tv_green_type_three.setBackgroundResource(R.drawable.gray_btn);
                tv_green_type_one.setTextColor(getResources().getColor(R.color.white));
                tv_green_type_two.setTextColor(getResources().getColor(R.color.text_color));
                tv_green_type_three.setTextColor(getResources().getColor(R.color.text_color));
                break;
            case R.id.tv_green_type_two:
                tv_green_type_one.setBackgroundResource(R.drawable.gray_btn);
                tv_green_type_two.setBackgroundResource(R.drawable.green_btn);
                tv_green_type_three.setBackgroundResource(R.drawable.gray_btn);
                tv_green_type_one.setTextColor(getResources().getColor(R.color.text_color));
                tv_green_type_two.setTextColor(getResources().getColor(R.color.white));
                tv_green_type_three.setTextColor(getResources().getColor(R.color.text_color));
                type = "2";
                loadGoods(categoryId, "2");
                break;
            case R.id.tv_green_type_three:
                tv_green_type_one.setBackgroundResource(R.drawable.gray_btn);
                tv_green_type_two.setBackgroundResource(R.drawable.gray_btn);
                tv_green_type_three.setBackgroundResource(R.drawable.green_btn);
                tv_green_type_one.setTextColor(getResources().getColor(R.color.text_color));
                tv_green_type_two.setTextColor(getResources().getColor(R.color.text_color));
                tv_green_type_three.setTextColor(getResources().getColor(R.color.white));
                type = "3";
                loadGoods(categoryId, "3");
                break;
        }
    }


}

/*
 * Shows the shopping cart as an expandable list with one group per store section. When a
 * connection is available the cart is loaded from the server; otherwise it comes from the JSON
 * cached in shared preferences under the key "car". requestNetList posts the request, caches the
 * raw reply and hands it to getDataFromNetList, which splits each store into groups and passes
 * them to setListView to build a fresh adapter. The activity also tracks which swipe rows are
 * open, so that opening or dragging one row closes the others and any scroll closes them all. The
 * adapter calls isCheckGroup back when a store's check box changes, and that method rewrites the
 * group's totals.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.ShoppingCarAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.ShopCartsBean;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.bean.ShoppingCartCartBean;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;
import com.garteno.jxqz.listener.ShoppingCarAllClearDialogListener;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.view.SwipeView;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingCarActivity extends BaseActivity implements View.OnClickListener, ShoppingCarAdapter.IsCheck, SwipeView.OnSwipeStatusChangeListener {

    private ExpandableListView listView;
    private ShoppingCarAdapter adapter;
    private List<ShoppingCartMerchantBean> cartList;
    private ImageView ivBack;
    private boolean isSend;
    /**
     * Swipe rows reported open and not yet closed. onOpen and onSwiping use this list to close
     * other open rows, and onClose removes a row from it again.
     */
    private final ArrayList<SwipeView> unClosedSwipeViews = new ArrayList<SwipeView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car);
        // Read from the "send" extra, defaulting to false when the extra is absent.
        isSend = getIntent().getBooleanExtra("send", false);
        setTitle(getString(R.string.shopping_car));
        // init loads the cart once here, and onResume loads it again each time the screen comes to
        // the front.
        init();
    }

    private boolean isExistUnClosed() {
        return unClosedSwipeViews.size() > 0;
    }

    @Override
    public void onClose(SwipeView discoverSwipeListView) {
        unClosedSwipeViews.remove(discoverSwipeListView);
    }

    @Override
    public void onOpen(SwipeView discoverSwipeListView) {
        // A row already in the list is neither closed again nor added twice. A newly opened row
        // first asks the rows tracked before it to close, then is recorded.
        if (!unClosedSwipeViews.contains(discoverSwipeListView)) {
            closeAllSwipeView();
            unClosedSwipeViews.add(discoverSwipeListView);
        }

    }

    @Override
    public void onSwiping(SwipeView discoverSwipeListView) {
        // Dragging a row that is not tracked as open closes the open rows as soon as the drag is
        // reported.
        if (!unClosedSwipeViews.contains(discoverSwipeListView)) {
            closeAllSwipeView();
        }
    }

    /**
     * 清闭所有的SwipeView
     */
    public void closeAllSwipeView() {
        for (SwipeView swipeView : unClosedSwipeViews) {
            swipeView.close();
        }
    }

    public void init() {
        TextView tvRightAll = (TextView) findViewById(R.id.activity_shopping_car_head_clear);
        tvRightAll.setVisibility(View.VISIBLE);
        ivBack = (ImageView) findViewById(R.id.iv_shop_car_back);
        listView = (ExpandableListView) findViewById(R.id.activity_shopping_car_listView);
        tvRightAll.setOnClickListener(this);
        // With no connection the cached reply is used instead. If nothing has been cached, the
        // list is left as the layout defines it.
        if (NetworkUtil.checkConnection(this)) {
            requestNetList();
        } else {
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(this, "car", ""))) {

                getDataFromNetList((String) SharePreferenceUtil.get(this, "car", ""));
            }
        }
    }

    public void setListView(List<ShoppingCartMerchantBean> cartList) {
        this.cartList = cartList;
        // A new adapter is built and installed on every load, replacing the previous one.
        adapter = new ShoppingCarAdapter(this, cartList, listView);
        adapter.setIsCheck(this);
        listView.setAdapter(adapter);
        adapter.sendMessage(1);
        // Every group is expanded so each store's items show without the user tapping its header.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state closes every open swipe row.
                if (isExistUnClosed()) {
                    closeAllSwipeView();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void isCheckGroup(int groupPositon, boolean isChecked) {
        // A group without carts is left untouched, including its own check flag.
        List<ShoppingCartCartBean> carts = cartList.get(groupPositon).getCarts();
        if (carts == null) {
            return;
        }
        // The group's item count is the sum of quantities when checked, or 0 when unchecked. For
        // example, items with quantities "2" and "3" give 5. Quantity is parsed with
        // Integer.valueOf, so a non-numeric quantity throws NumberFormatException.
        int number = 0;
        for (ShoppingCartCartBean c : carts) {
            c.setIsCheck(isChecked);
            if (isChecked) {
                number = number + Integer.valueOf(c.getQuantity());
            }
        }
        cartList.get(groupPositon).setNumber(number);
        cartList.get(groupPositon).setIsCheck(isChecked);
        // Price and reduction are asked of the adapter only after every item flag has been set,
        // and notifyDataSetChanged then redraws the list.
        float price = adapter.getTotalPrice(groupPositon);
        cartList.get(groupPositon).setPrice(price);
        cartList.get(groupPositon).setRxReduce(adapter.getRxReduce(groupPositon));
        adapter.notifyDataSetChanged();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Same load path as init, so returning from another screen refreshes the cart.
        if (NetworkUtil.checkConnection(this)) {
            requestNetList();
        } else {
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(this, "car", ""))) {
                getDataFromNetList((String) SharePreferenceUtil.get(this, "car", ""));
            }
        }
        // Page timing for analytics starts here and ends in onPause, so the two calls stay paired.
        MobclickAgent.onPageStart("购物车");//统计页面
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("购物车");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_shopping_car_head_clear:
                // Both buttons get the same listener type, told apart by the 0 passed for cancel
                // and the 1 passed for confirm. Each listener receives the list view, adapter,
                // dialog and cart list.
                NormalDialog dialog = new NormalDialog(this);
                dialog.setContent(getString(R.string.clean_all));
                dialog.addButton(getString(R.string.cancel), new ShoppingCarAllClearDialogListener(listView, adapter, this, dialog, 0, cartList));
                dialog.addButton(getString(R.string.sure), new ShoppingCarAllClearDialogListener(listView, adapter, this, dialog, 1, cartList));
                dialog.show();
                break;
        }
    }

    public void requestNetList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "GetAllCarts");
        map.put("sign", "123456");
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", map, "car")
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String response) {
                        // The reply is parsed and shown first, then cached. A reply of the literal
                        // text "null" is still parsed but not written, so the last cached cart
                        // stays available offline.
                        if (response != null) {
                            getDataFromNetList(response);
                        }
                        if (!"null".equals(response)) {
                            SharePreferenceUtil.put(ShoppingCarActivity.this, "car", response);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getDataFromNetList(String str) {
        if (str != null) {
            List<ShoppingCartMerchantBean> shoppingCarList = new ArrayList<>();
            // The reply is read as an array of store records. Each store can yield up to three
            // groups, added in the order carts_1, carts_7, carts_2.
            List<ShopCartsBean> carts = JsonUtil.getListModel(str, ShopCartsBean[].class);
            if (carts != null && carts.size() > 0) {
                for (ShopCartsBean prodList : carts) {
                    // carts_1 items become an ordinary group with send and spike both false.
                    if (prodList.getCarts_1() != null) {
                        ShoppingCartMerchantBean shoppingItem = new ShoppingCartMerchantBean();
                        shoppingItem.setCarts(prodList.getCarts_1());
                        shoppingItem.setStore_id(prodList.getStore_id());
                        shoppingItem.setStore_name(prodList.getStore_name());
                        shoppingItem.setSend(false);
                        shoppingItem.setSpike(false);
                        shoppingCarList.add(shoppingItem);
                    }
                    // carts_7 items become a group flagged send.
                    if (prodList.getCarts_7() != null) {
                        ShoppingCartMerchantBean shoppingItem = new ShoppingCartMerchantBean();
                        shoppingItem.setCarts(prodList.getCarts_7());
                        shoppingItem.setStore_id(prodList.getStore_id());
                        shoppingItem.setStore_name(prodList.getStore_name());
                        shoppingItem.setSend(true);
                        shoppingItem.setSpike(false);
                        shoppingCarList.add(shoppingItem);
                    }
                    // carts_2 holds a list plus a countdown and becomes a group flagged spike that
                    // carries the countdown. For example, a store with carts_1 and carts_2 gives
                    // two groups sharing the same store id and name.
                    if (prodList.getCarts_2() != null) {
                        ShoppingCartMerchantBean shoppingItem = new ShoppingCartMerchantBean();
                        shoppingItem.setCarts(prodList.getCarts_2().getList());
                        shoppingItem.setCountdown(prodList.getCarts_2().getCountdown());
                        shoppingItem.setStore_id(prodList.getStore_id());
                        shoppingItem.setStore_name(prodList.getStore_name());
                        shoppingItem.setSend(false);
                        shoppingItem.setSpike(true);
                        shoppingCarList.add(shoppingItem);
                    }
                }
            }
            // With no groups the ivBack image is shown and the list is hidden. INVISIBLE keeps the
            // list's space in the layout.
            if (shoppingCarList.size() == 0) {
                ivBack.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.INVISIBLE);
            }
            // setListView runs only when there is at least one group, so an empty reply leaves the
            // previous adapter in place behind the hidden list.
            if (shoppingCarList.size() > 0) {
                setListView(shoppingCarList);
            }
        }
    }
}

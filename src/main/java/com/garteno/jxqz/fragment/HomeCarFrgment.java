/*
 * Shows the shopping cart as an expandable list of store groups, loading the cart JSON from the
 * server, or from the preference cached under "car" when offline. Loading starts when the
 * fragment's entering animation is created or when it resumes, and isGetData keeps a load from
 * repeating until a pause or a non-entering transition resets it. getDataFromNetList turns each
 * store entry into up to three groups (regular, send and spike), and setListView binds them to a
 * new adapter with every group expanded. Rows that swipe open are tracked so that opening one
 * closes the others, and scrolling closes them all.
 */
package com.garteno.jxqz.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.adapter.CarFragmentAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.ShopCartsBean;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.bean.ShoppingCartCartBean;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;
import com.garteno.jxqz.listener.CarFragmentAllClearDialogListener;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.SwipeView;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for the clear button, receives group checkbox callbacks from the
 * adapter, and receives swipe open and close events from rows.
 */
public class HomeCarFrgment extends BaseFragment implements View.OnClickListener, CarFragmentAdapter.IsCheck, SwipeView.OnSwipeStatusChangeListener {

    private ImageView ivBack;
    private ExpandableListView listView;
    private TextView tvTitle;
    private CarFragmentAdapter adapter;
    private View view;
    /**
     * Groups last bound by setListView; isCheckGroup indexes into it by group position, and the
     * clear dialog listeners are given it too.
     */
    private List<ShoppingCartMerchantBean> cartList;
    /**
     * Rows reported open by onOpen and not yet reported closed by onClose.
     */
    private ArrayList<SwipeView> unClosedSwipeViews = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.activity_shopping_car, container, false);
        init();
        return view;
    }

    private boolean isExistUnClosed() {
        return unClosedSwipeViews.size() > 0;
    }

    @Override
    public void onClose(SwipeView swipeView) {
        unClosedSwipeViews.remove(swipeView);
    }

    /**
     * A row not yet tracked first closes every tracked row and is then added, so at most this new
     * row stays tracked; a row already tracked changes nothing.
     */
    @Override
    public void onOpen(SwipeView swipeView) {
        if (!unClosedSwipeViews.contains(swipeView)) {
            closeAllSwipeView();
            unClosedSwipeViews.add(swipeView);
        }
    }

    /**
     * Starting to drag a row that is not tracked as open closes the rows that are.
     */
    @Override
    public void onSwiping(SwipeView swipeView) {
        if (!unClosedSwipeViews.contains(swipeView)) {
            closeAllSwipeView();
        }
    }

    /**
     * 关闭所有已经展开了的item
     */
    public void closeAllSwipeView() {
        for (SwipeView swipeView : unClosedSwipeViews) {
            swipeView.close();
        }
    }

    //初始化方法
    public void init() {
        // Runs after onCreateView inflates view, because every lookup here searches that view.
        tvTitle = (TextView) view.findViewById(R.id.head_title);
        tvTitle.setText("购物车");
        ((ImageView) view.findViewById(R.id.head_cancel)).setVisibility(View.INVISIBLE);
        TextView clear = (TextView) view.findViewById(R.id.activity_shopping_car_head_clear);
        clear.setVisibility(View.VISIBLE);
        ivBack = (ImageView) view.findViewById(R.id.iv_shop_car_back);
        listView = (ExpandableListView) view.findViewById(R.id.activity_shopping_car_listView);
        clear.setOnClickListener(this);
    }

    /**
     * Set true only after a successful server response, and reset in onPause and on non-entering
     * transitions, so the next entry or resume loads again.
     */
    private boolean isGetData = false;


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, final int nextAnim) {

        // Only an entering transition with no data loaded triggers a load: logged out shows a
        // login prompt, online requests the server, and offline parses the "car" cache, but only
        // if that cache is not empty.
        if (enter && !isGetData) {
            if (!User.isLogin()) {
                AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
                ad.setTitle("登录提示");
                ad.setMessage("登录后即可查看购物车");
                ad.setPositiveButton("立即登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                    }
                });
                ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                ad.show();
            } else if (NetworkUtil.checkConnection(getActivity())) {
                requestNetList();
            } else {
                if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "car", ""))){
                    String cache = (String) SharePreferenceUtil.get(getActivity(), "car", "");
                    getDataFromNetList(cache);
                }

            }
        } else {
            isGetData = false;
        }
        // The animation is left to the superclass; this override is used only as a hook for
        // loading.
        return super.onCreateAnimation(transit, enter, nextAnim);

    }

    /**
     * Each call builds a new adapter over the given groups and registers this fragment for its
     * check callbacks.
     */
    public void setListView(List<ShoppingCartMerchantBean> group) {
        cartList = group;
        adapter = new CarFragmentAdapter(this, group, listView);
        adapter.setIsCheck(this);
        listView.setAdapter(adapter);
        adapter.sendMessage(1);
        //展开所有分组
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change, such as a fling starting or stopping, closes the open
                // rows.
                if (isExistUnClosed()) {
                    closeAllSwipeView();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Sets the flag on every item in the group and sums their quantities only when checking, so
     * unchecking stores 0; for example, checked items with quantities "2" and "3" give 5. A
     * quantity that is not a whole number makes Integer.valueOf throw. A group with no item list
     * returns early and is left unchanged.
     */
    @Override
    public void isCheckGroup(int groupPosition, boolean ischecked) {
        int number = 0;
        List<ShoppingCartCartBean> childList = cartList.get(groupPosition).getCarts();
        if (null == childList) return;
        for (ShoppingCartCartBean child : childList) {
            child.setIsCheck(ischecked);
            if (!ischecked) {
                continue;
            }
            number += Integer.valueOf(child.getQuantity());
        }
        cartList.get(groupPosition).setNumber(number);
        cartList.get(groupPosition).setIsCheck(ischecked);
        // Price and reduction are read from the adapter after the item flags are set, so they
        // reflect the new selection.
        float price = adapter.getTotalPrice(groupPosition);
        cartList.get(groupPosition).setPrice(price);
        cartList.get(groupPosition).setRxReduce(adapter.getRxReduce(groupPosition));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unlike the animation path, this path loads only when online and logged in; it reads no
        // cache and shows no prompt.
        if (!isGetData && NetworkUtil.checkConnection(getActivity()) && User.isLogin()) {
            requestNetList();
        }
        MobclickAgent.onPageStart("购物车"); //统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        isGetData = false;
        MobclickAgent.onPageEnd("购物车"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_shopping_car_head_clear:
                NormalDialog dialog = new NormalDialog(getActivity());
                dialog.setContent(getString(R.string.clean_all));
                // Both buttons use the same listener class, with 0 for cancel and 1 for confirm,
                // and receive the list, adapter, data and empty-cart image so the listener can
                // change them.
                dialog.addButton(getString(R.string.cancel), new CarFragmentAllClearDialogListener(listView, adapter, this, dialog, 0, cartList, ivBack));
                dialog.addButton(getString(R.string.sure), new CarFragmentAllClearDialogListener(listView, adapter, this, dialog, 1, cartList, ivBack));
                dialog.show();
                break;
        }
    }

    /**
     * Posts the cart request for the logged-in user while a loading dialog shows; on success it
     * closes the dialog, marks the data as loaded, caches the body and parses it, and on error it
     * closes the dialog and passes the error to the superclass.
     */
    public void requestNetList() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "GetAllCarts");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonInfo("https://api.shop.example/apiSafe2/", map, "car")
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        isGetData = true;
                        // A body that is exactly "null" is not cached but is still parsed below,
                        // which shows the empty state.
                        if (!s.equals("null")) {
                            SharePreferenceUtil.put(getActivity(), "car", s);
                        }


                        getDataFromNetList(s);
                    }


                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });

    }

    private void getDataFromNetList(String s) {
        // A local list that hides the field; the field changes only when setListView runs.
        List<ShoppingCartMerchantBean> cartList = new ArrayList<>();
        if (!TextUtils.isEmpty(s) && !s.equals("null")) {

            List<ShopCartsBean> list = JsonUtil.getListModel(s, ShopCartsBean[].class);
            if (null != list && list.size() > 0) {
                // Store entries are kept in order, and each one adds its regular, send and spike
                // groups in that order, skipping any that are null.
                for (ShopCartsBean shopCartsBean : list) {
                    //普通
                    if (shopCartsBean.getCarts_1() != null) {
                        ShoppingCartMerchantBean bean = new ShoppingCartMerchantBean();
                        bean.setCarts(shopCartsBean.getCarts_1());
                        bean.setStore_id(shopCartsBean.getStore_id());
                        bean.setStore_name(shopCartsBean.getStore_name());
                        bean.setSend(false);
                        bean.setSpike(false);
                        cartList.add(bean);
                    }
                    //散客
                    if (shopCartsBean.getCarts_7() != null) {
                        ShoppingCartMerchantBean bean = new ShoppingCartMerchantBean();
                        bean.setCarts(shopCartsBean.getCarts_7());
                        bean.setStore_id(shopCartsBean.getStore_id());
                        bean.setStore_name(shopCartsBean.getStore_name());
                        bean.setSend(true);
                        bean.setSpike(false);
                        cartList.add(bean);
                    }
                    //秒杀
                    if (shopCartsBean.getCarts_2() != null) {

                        ShoppingCartMerchantBean bean = new ShoppingCartMerchantBean();
                        // Spike items come from a wrapper that also gives the countdown kept on
                        // the group.
                        bean.setCarts(shopCartsBean.getCarts_2().getList());
                        bean.setCountdown(shopCartsBean.getCarts_2().getCountdown());
                        bean.setStore_id(shopCartsBean.getStore_id());
                        bean.setStore_name(shopCartsBean.getStore_name());
                        bean.setSend(false);
                        bean.setSpike(true);
                        cartList.add(bean);
                    }
                }


            }
            // An empty result hides the list and shows the empty-cart image; setListView is not
            // called, so the adapter that was bound before stays in place.
            if (cartList.size() == 0) {
                ivBack.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.INVISIBLE);
            }
            if (cartList.size() > 0) {
                setListView(cartList);
            }
        } else {
            // An empty body or the literal "null" also shows the empty state.
            ivBack.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);

        }
    }
}

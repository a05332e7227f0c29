/*
 * Shows a two-pane menu: categories on the left and the goods of the selected category on the
 * right. Tapping a category fetches its goods with a signed POST and replaces the right list's
 * contents in place. The goods adapter reports add and reduce taps back here. Those post cart
 * changes and, on success, update the price and count bar, the tapped item's count and, for adds,
 * play an icon animation that flies to the cart. The host can also push both lists in through
 * refreshMenu. lList and rList are the adapters' own backing lists, so every change to them is
 * followed by notifyDataSetChanged.
 */
package com.garteno.jxqz.activity.yjbl.fragment;

import android.content.Intent;
import android.graphics.PathMeasure;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.GoodsDetailActivity;
import com.garteno.jxqz.activity.yjbl.ShopCarActivity;
import com.garteno.jxqz.activity.yjbl.adapter.TodayMenuFoodInfoAdapter;
import com.garteno.jxqz.activity.yjbl.adapter.TodayMenuLeftAdapter;
import com.garteno.jxqz.activity.yjbl.adapter.TodayMenuRightAdapter;
import com.garteno.jxqz.activity.yjbl.bean.TodayMenuBean;
import com.garteno.jxqz.activity.yjbl.bean.TodayMenuGoodBean;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.TimeDialog;
import com.garteno.jxqz.http.bean.YjblAddCarBean;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import com.garteno.jxqz.utils.LogUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own clicks (cart bar and popup confirm) and for item callbacks from the
 * right-hand adapter.
 */
public class TodayMenuFoodFragment extends BaseFragment implements View.OnClickListener, TodayMenuRightAdapter.OnTimeClickListener {

    private ListView lv_Left;
    private TodayMenuLeftAdapter lAdapter;
    /**
     * Backing list of the left adapter; it is refilled in place and never reassigned, so the
     * adapter keeps seeing it.
     */
    private List<TodayMenuBean.CategoryBean> lList;
    /**
     * Backing list of the right adapter; positions reported by the list view and adapter callbacks
     * index directly into it.
     */
    public List<TodayMenuBean.ListBeam> rList;
    public TodayMenuRightAdapter rAdapter;
    private ListView lv_right;
    private ImageView iv_shopcar;
    private TextView tv_shopnum;
    private TextView tv_price;
    /**
     * Popup for sale information, built once in initPopup; the confirm button dismisses it.
     */
    private PopupWindow popupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_today_menu_food, container, false);

        // The lists must exist before the adapters are created, because each adapter is given
        // these same list objects.
        lList = new ArrayList<>();
        rList = new ArrayList<>();

        RelativeLayout rl_shopcar = rootView.findViewById(R.id.rl_shopcar);
        rl_shopcar.setOnClickListener(this);
        lv_Left = rootView.findViewById(R.id.lv_Left);
        lv_right = rootView.findViewById(R.id.lv_right);
        iv_shopcar = rootView.findViewById(R.id.iv_shopcar);
        tv_shopnum = rootView.findViewById(R.id.tv_shopnum);
        tv_price = rootView.findViewById(R.id.tv_price);

        lAdapter = new TodayMenuLeftAdapter(getActivity(), lList);
        lv_Left.setAdapter(lAdapter);
        rAdapter = new TodayMenuRightAdapter(getActivity(), rList);
        lv_right.setAdapter(rAdapter);
        // Routes the adapter's add, reduce and time taps to onAddClick, onReduceClick and
        // onTimeClick below.
        rAdapter.setListener(this);

        //左侧菜单栏的点击事件
        lv_Left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //点击的时候，改变左侧菜单栏的选中状态
                lAdapter.setNum(position);
                // Redraws the left list so the new selection state set by setNum is shown.
                lAdapter.notifyDataSetChanged();
                //点击的时候，获取右侧列表的数据
                requestFood(lList.get(position).getCategory_id());
            }
        });
        //商品的点击事件
        lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position is valid for rList because the right adapter is built on that same
                // list.
                String goods_id = rList.get(position).getGoods_id();
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("goodsId", goods_id);
                intent.putExtra("shopId", JxqzApplication.shopId);
                startActivity(intent);
            }
        });
        initPopup();
        return rootView;
    }

    //初始化popupWindow
    public void initPopup() {
        // Inflated with no parent because the PopupWindow, not a view group, will hold it.
        View popup = LayoutInflater.from(getActivity()).inflate(R.layout.popup_foodinfo, null);
        ListView lv_foodinfo = popup.findViewById(R.id.lv_foodinfo);
        TextView tv_confirm = popup.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        // These fields are declared at the end of the class; the popup's list shows saleDataList
        // through saleDataAdapter.
        saleDataList = new ArrayList<>();
        saleDataAdapter = new TodayMenuFoodInfoAdapter(getActivity(), saleDataList);
        lv_foodinfo.setAdapter(saleDataAdapter);

        // Popup width is the screen width minus 40dp converted to pixels, and its height wraps the
        // content.
        popupWindow = new PopupWindow(popup, ScreenUtil.getScreenWidth(getActivity()) - Util.dp2px(getActivity(), 40), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside-touch and back-key dismissal work on
        // PopupWindow.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity whenever the popup closes, however it was closed.
                Util.setBackgroundAlpha(getActivity(), 1f);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The cart bar opens the cart screen and the popup's confirm button
        // closes the popup.
        switch (v.getId()) {
            case R.id.rl_shopcar:
                startActivity(new Intent(getActivity(), ShopCarActivity.class));
                break;
            case R.id.tv_confirm:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Time taps from the adapter have no effect in this fragment.
     */
    @Override
    public void onTimeClick(int position) {

    }

    /**
     * While true, onAddClick returns before sending any request.
     */
    private boolean isMove;

    @Override
    public void onAddClick(View view, int position) {
        if (isMove) {
            return;
        }
        //请求添加购物车的接口
        String goods_id = rList.get(position).getGoods_id();
        requestAddShopCar(view, goods_id, position);
    }

    //减按钮的点击事件
    @Override
    public void onReduceClick(int position) {
        String goods_id = rList.get(position).getGoods_id();
        requestReduceShopCar(goods_id, position);
    }

    //刷新左侧分类和右侧商品列表
    public void refreshMenu(List<TodayMenuBean.CategoryBean> category, List<TodayMenuBean.ListBeam> goods) {
        if (!lList.isEmpty()) {
            lList.clear();
        }
        //获取左侧列表数据
        lList.addAll(category);
        lAdapter.notifyDataSetChanged();

        //根据第一个分类获取对应的商品数据
        if (!lList.isEmpty()) {
            if (rList != null) {
                rList.clear();
                rList.addAll(goods);
            }
            rAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Counts setPrice calls; used only in the debug log.
     */
    int priceCount;

    /**
     * num must be an integer string, or parseInt throws. Counts of 100 or more show an ellipsis,
     * so "100" displays "···" while "99" displays "99".
     */
    public void setPrice(String price, String num) {
        priceCount++;
        LogUtil.d("num" + num + "\ni:" + priceCount);
        tv_price.setText("¥" + price);
        if (Integer.parseInt(num) >= 100) {
            tv_shopnum.setText("···");
        } else {
            tv_shopnum.setText(num);
        }
    }

    /**
     * Adds a full-size transparent LinearLayout to the window's decor view so the flying icon can
     * be drawn above all content. Each call adds another such layer.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE - 1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Places the view with margins equal to the given window coordinates. This works because the
     * overlay fills the decor view from its top-left corner.
     */
    private View addViewToAnimLayout(final ViewGroup parent, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }


    /**
     * Animates a copy of the item icon from the tapped view to the cart icon. X moves linearly
     * while Y accelerates, which gives a falling curve. Example: start (100, 800) and cart (40,
     * 1700) give x = 40 − 100 + 40 = −20 and y = 900.
     */
    public void setAnim(final View v) {
        // 起始位置
        int[] start_location = new int[2];
        // 一个是商品图标， 这个是用来存储商品的位置
        v.getLocationInWindow(start_location);
        ImageView buyImg = new ImageView(getActivity());
        buyImg.setImageResource(R.drawable.number);
        ViewGroup parent = createAnimLayout();
        // The image is added to the overlay first, and only then given its margin layout params.
        parent.addView(buyImg);
        View view = addViewToAnimLayout(parent, buyImg, start_location);

        // 动画结束的位置，这里是购物车图标的位置
        int[] end_location = new int[2];
        iv_shopcar.getLocationInWindow(end_location);
        int x = end_location[0] - start_location[0] + 40;
        int y = end_location[1] - start_location[1];

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, x, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, y);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationY.setFillAfter(true);

        // Passing false lets each translation keep its own interpolator instead of sharing the
        // set's.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // The 500 ms duration set on the set applies to both child translations.
        set.setDuration(500);
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                buyImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon is hidden at the end because the set does not fill after, so the view
                // would otherwise jump back to its start.
                buyImg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    //------------------------获取分类下的数据--------------------------

    private void requestFood(String category_id) {
        // Builds the request for one category. The signature is computed from the keys listed in
        // sortData, in that order, and added under "sign" only afterwards, so it is not part of
        // its own input. userid is sent but not included in the signature.
        HashMap<String, String> par = new HashMap<>();
        par.put("v", "CV1");
        par.put("m", "Menu");
        par.put("c", "Today");
        par.put("store_id", JxqzApplication.shopId);
        par.put("userid", User.getInstance().getUserid());
        par.put("category_id", category_id);
        par.put("page", "1");
        // Only the first page of up to 100 goods is requested.
        par.put("perpage", "100");
        String[] sortData = {"c", "m", "v", "store_id", "category_id", "page", "perpage", "qazxsw"};
        String keyData = StringUtil.getSginString(sortData, par);
        par.put("sign", keyData);

        mDataManager.loadPostJsonInfo("https://shop.example:1343/apicontrol/CvsSafe2/", par).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // A loading dialog is shown on subscribe and cancelled in both onNext and onError.
                showLoadingDialog();
                super.onSubscribe(disposable);
            }

            @Override
            public void onNext(String json) {
                cancelLoadingDialog();
                // Replaces the current goods with the response list, keeping the same list object
                // that the adapter holds.
                TodayMenuBean.TodayGoodsBean menuBean = JsonUtil.getModel(json, TodayMenuBean.TodayGoodsBean.class);
                if (!rList.isEmpty()) {
                    rList.clear();
                }
                rList.addAll(menuBean.getList());
                rAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });

    }

    //---------------------------------购物车--------------------------------------//

    //请求添加购物车
    public void requestAddShopCar(final View v, String goods_id, final int position) {

        // Adds one unit of the goods to the cart (cart_type 1, goods_num 1), with a signature
        // built the same way as in requestFood.
        HashMap<String, String> par = new HashMap<>();
        par.put("v", "CV1");
        par.put("m", "Cart");
        par.put("c", "Add2");
        par.put("userid", User.getInstance().getUserid());
        par.put("store_id", JxqzApplication.shopId);
        par.put("goods_id", goods_id);
        par.put("cart_type", "1");
        par.put("goods_num", "1");
        String[] sortData = {"c", "m", "v", "qazxsw", "store_id", "goods_id", "cart_type", "goods_num"};
        String keyData = StringUtil.getSginString(sortData, par);
        par.put("sign", keyData);

        mDataManager.loadPostJsonInfo("https://shop.example:1343/apicontrol/CvsSafe2/", par).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                showLoadingDialog();
                super.onSubscribe(disposable);
            }

            @Override
            public void onNext(String json) {
                cancelLoadingDialog();
                YjblAddCarBean addCarBean = JsonUtil.getModel(json, YjblAddCarBean.class);
                if ("0".equals(addCarBean.getSaletime_limit())) {   //状态：0表示允许加入购物车，1表示已超过销售时限或不在销售时段内，无法加入购物车
                    // On success, the response's cart total and count drive the bar and the shared
                    // carNumber, and the icon animates from the view that was tapped.
                    setPrice(addCarBean.getCart_price(), addCarBean.getCart_num());
                    JxqzApplication.carNumber = addCarBean.getCart_num();
                    setAnim(v);

                    //获取结算的总价格
                    setPrice(addCarBean.getCart_price(), addCarBean.getCart_num());

                    // Increments the local count of the item at the tapped position so the row
                    // shows the new quantity without a reload.
                    int priceNum = rList.get(position).getNum();
                    rList.get(position).setNum(priceNum + 1);
                    rAdapter.notifyDataSetChanged();

                } else if ("1".equals(addCarBean.getSaletime_limit())) {

                    // Lists each allowed sale window on its own line as "rule:start——end" and
                    // shows the lines in a dialog. Status values other than "0" and "1" change
                    // nothing.
                    TimeDialog timeDialog = new TimeDialog(getContext());
                    timeDialog.setTitle("售卖时间");
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < addCarBean.getSale_times().size(); i++) {
                        builder.append(addCarBean.getSale_times().get(i).getRule_name());
                        builder.append(":");
                        builder.append(addCarBean.getSale_times().get(i).getSale_stime());
                        builder.append("——");
                        builder.append(addCarBean.getSale_times().get(i).getSale_etime());
                        builder.append("\n");
                    }
                    timeDialog.setContent(builder.toString());
                    timeDialog.show();

                }

            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

    //请求减少购物车
    public void requestReduceShopCar(String goods_id, final int position) {

        // Sends no goods_num, unlike the add request; only the signed keys in sortData differ as
        // well.
        HashMap<String, String> par = new HashMap<>();
        par.put("v", "CV1");
        par.put("m", "Cart");
        par.put("c", "Update");
        par.put("userid", User.getInstance().getUserid());
        par.put("store_id", JxqzApplication.shopId);
        par.put("goods_id", goods_id);
        par.put("cart_type", "1");
        String[] sortData = {"c", "m", "v", "qazxsw", "store_id", "goods_id", "cart_type"};
        String keyData = StringUtil.getSginString(sortData, par);
        par.put("sign", keyData);

        mDataManager.loadPostJsonInfo("https://shop.example:1343/apicontrol/CvsSafe2/", par).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                showLoadingDialog();
                super.onSubscribe(disposable);
            }

            @Override
            public void onNext(String json) {
                cancelLoadingDialog();
                // If the response lacks either field, the exception is printed and the bar is not
                // updated. The local count below is still decremented.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String cart_price = jsonObject.getString("cart_price");
                    String cart_num = jsonObject.getString("cart_num");
                    JxqzApplication.carNumber = cart_num;
                    setPrice(cart_price, cart_num);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                int priceNum = rList.get(position).getNum();
                // The count never goes below zero: 3 becomes 2, and 0 stays 0.
                priceNum = priceNum - 1 < 0 ? 0 : priceNum - 1;
                rList.get(position).setNum(priceNum);
                rAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

    /**
     * Backing list for the popup's list view, shown through saleDataAdapter.
     */
    private List<TodayMenuGoodBean.GoodsBean.SaleDateBean> saleDataList;
    private TodayMenuFoodInfoAdapter saleDataAdapter;

    private PathMeasure mPathMeasure;
    private float[] mCurrentPosition = new float[2];

}

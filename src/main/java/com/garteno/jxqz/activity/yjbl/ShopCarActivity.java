/*
 * Shows the signed-in user's cart for one store, lets the user tick items, change quantities,
 * delete ticked items or go to checkout, and keeps the goods total, delivery fee and grand total
 * in step with the ticks. onCreate picks the store from the intent extras, falling back to the
 * application-wide store, then requestShopCar loads the cart into mList, which the adapter
 * displays and edits. Every server call is a signed POST to the same endpoint, and each success
 * handler changes mList, refreshes the adapter and then calls setMoney. The adapter reports taps
 * back through the check, add and reduce callbacks, and setMoney reads each item's check flag to
 * total only the ticked items.
 */
package com.garteno.jxqz.activity.yjbl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.adapter.ShopCarAdapter;
import com.garteno.jxqz.activity.yjbl.bean.ShopCarBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views and as the adapter's callback target, so the
 * adapter and the activity share mList and its per-item check flags.
 */
public class ShopCarActivity extends BaseActivity implements View.OnClickListener, ShopCarAdapter.OnCheckClickListener {
    private ListView lv_shopcar;
    private ShopCarAdapter mAdapter;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps pointing at the same list object.
     */
    private List<ShopCarBean.CartsBean> mList;
    /**
     * Ticked items captured when confirm or delete is tapped. The delete success handler removes
     * exactly these entries, so this field must be set before requestDeleteShopCar runs.
     */
    private List<ShopCarBean.CartsBean> checkInList;
    private TextView tv_confirm, tv_allMoney, tv_deleveryMoney, tv_shopMoney, tv_checkall, tv_shopname, tv_free;
    private ImageView iv_remove;
    /**
     * Goods total plus delivery fee from the last setMoney call, or 0 when nothing ticked has a
     * positive total.
     */
    private double allMoney = 0;
    /**
     * Request code compared in onActivityResult to recognise a store-selection result.
     */
    private static int REQUESTCODESHOPNAME = 0x00c8;
    /**
     * Store whose cart is shown. It is sent as store_id with the load, add and reduce requests,
     * and a store-selection result can replace it.
     */
    private String shopId;
    private PopupWindow popupWindow;
    private PopupWindow payPopup;
    /**
     * Delivery fee rules from the last cart load. It stays null until the first load succeeds, and
     * setMoney then charges no fee.
     */
    private ShopCarBean.DeliveryFeeBean deliveryFee;
    private LinearLayout ll_free;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_car);
        setTitle("购物车");
        ImageView right_icon = (ImageView) findViewById(R.id.right_icon);
        // The header's more button gets a shared menu listener tagged with this screen's key.
        right_icon.setOnClickListener(new HeadMoreClickListener(this, "SHOPCAR", "", "", ""));
        lv_shopcar = (ListView) findViewById(R.id.lv_shopcar);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_allMoney = (TextView) findViewById(R.id.tv_allMoney);
        tv_shopMoney = (TextView) findViewById(R.id.tv_shopMoney);
        tv_deleveryMoney = (TextView) findViewById(R.id.tv_deleveryMoney);
        tv_checkall = (TextView) findViewById(R.id.tv_checkall);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        iv_remove = (ImageView) findViewById(R.id.iv_remove);
        RelativeLayout rl_shopcar = (RelativeLayout) findViewById(R.id.rl_shopcar);
        ll_free = (LinearLayout) findViewById(R.id.ll_free);
        tv_free = (TextView) findViewById(R.id.tv_free);
        TextView tv_addshop = (TextView) findViewById(R.id.tv_addshop);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        rl_shopcar.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_addshop.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_remove.setOnClickListener(this);
        tv_shopname.setOnClickListener(this);
        tv_checkall.setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.btn_list).setOnClickListener(this);
        findViewById(R.id.btn_mine).setOnClickListener(this);
        findViewById(R.id.btn_scan).setOnClickListener(this);
        findViewById(R.id.btn_today_menu).setOnClickListener(this);

        // The tag holds the select-all state as a Boolean, and onClick casts it back. It starts as
        // true because every loaded item is ticked in requestShopCar.
        tv_checkall.setTag(true);
        // A store name passed in the intent wins. Without it, the name saved in the application is
        // shown.
        if (getIntent().getStringExtra("store_name") != null) {
            tv_shopname.setText(getIntent().getStringExtra("store_name"));
        } else {
            tv_shopname.setText(JxqzApplication.shopName);
        }
        if (getIntent().getStringExtra("store_id") != null) {
            shopId = getIntent().getStringExtra("store_id");
        } else {
            shopId = JxqzApplication.shopId;
        }
        // The adapter and list must exist before requestShopCar, because its success handler fills
        // mList and notifies mAdapter.
        initialData();
        requestShopCar();
    }

    private void initialData() {
        mList = new ArrayList<>();
        mAdapter = new ShopCarAdapter(this, mList);
        mAdapter.setListener(this);
        lv_shopcar.setAdapter(mAdapter);
        lv_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mList directly. This matches the adapter because both share the
                // same list.
                String goodsId = mList.get(position).getGoods_id();
                Intent intent = new Intent(ShopCarActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_checkall:
                // Tapping select-all flips the state. A true tag clears every tick and shows the
                // empty icon, and a false tag ticks everything, then totals are recomputed either
                // way.
                if ((boolean) tv_checkall.getTag()) {
                    tv_checkall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wx, 0, 0, 0);
                    tv_checkall.setTag(false);
                    mAdapter.setAllCheckOut();
                    setMoney(mList);
                } else {
                    tv_checkall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_select, 0, 0, 0);
                    tv_checkall.setTag(true);
                    mAdapter.setAllCheckIn();
                    setMoney(mList);
                }
                break;
            case R.id.iv_close:
                ll_free.setVisibility(View.GONE);
                break;
            case R.id.rl_shopcar:
                startActivity(new Intent(this, ShopCarQRActivity.class));
                break;
            case R.id.tv_addshop:
                RxBus.getDefault().send(new RxBusBean("AcYJBL", "Home"));
                startActivity(new Intent(this,AcYJBL.class));
                break;
            case R.id.tv_confirm:
                // Builds a comma-separated list of cart ids with no trailing comma. For example,
                // ids 5, 9 and 12 become "5,9,12", which the order confirmation screen receives as
                // "ids".
                checkInList = mAdapter.getCheckInList();
                if (!checkInList.isEmpty()) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < checkInList.size(); i++) {
                        String cart_id = checkInList.get(i).getCart_id();
                        if (i != checkInList.size() - 1) {
                            buffer.append(cart_id + ",");
                        } else {
                            buffer.append(cart_id);
                        }
                    }
                    Intent intent = new Intent(ShopCarActivity.this, ConfirmOrderActivity.class);
                    intent.putExtra("ids", buffer.toString());
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("请添加商品");
                }
                break;
            case R.id.iv_remove:
                // Same id joining as confirm, but the result goes to the delete request. An empty
                // selection only shows a toast.
                checkInList = mAdapter.getCheckInList();
                if (!checkInList.isEmpty()) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < checkInList.size(); i++) {
                        String cart_id = checkInList.get(i).getCart_id();
                        if (i != checkInList.size() - 1) {
                            buffer.append(cart_id + ",");
                        } else {
                            buffer.append(cart_id);
                        }
                    }
                    requestDeleteShopCar(buffer.toString());
                } else {
                    ToastUtils.showToast("请选择商品");
                }
                break;
            case R.id.btn_home:
                // Each bottom-bar button posts a tab name to the main screen over RxBus and then
                // unwinds back to it with finishActivityTo.
                RxBus.getDefault().send(new RxBusBean("AcYJBL", "Home"));
                finishActivityTo(AcYJBL.class);
                break;
            case R.id.btn_list:
                RxBus.getDefault().send(new RxBusBean("AcYJBL", "list"));
                finishActivityTo(AcYJBL.class);
                break;
            case R.id.btn_mine:
                RxBus.getDefault().send(new RxBusBean("AcYJBL", "mine"));
                finishActivityTo(AcYJBL.class);
                break;
            case R.id.btn_scan:
                RxBus.getDefault().send(new RxBusBean("AcYJBL", "scan"));
                finishActivityTo(AcYJBL.class);
                break;
            case R.id.btn_today_menu:
                RxBus.getDefault().send(new RxBusBean("AcYJBL", "today"));
                finishActivityTo(AcYJBL.class);
                break;
        }
    }

    @Override
    public void onCheckClick(int position) {
        // Called after the adapter toggles one item. Select-all shows as ticked only when the
        // adapter's ticked count equals the list size, so with 3 items and 2 ticked it turns off.
        if (mAdapter.getCheckIn().size() != mList.size()) {
            tv_checkall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wx, 0, 0, 0);
            tv_checkall.setTag(false);
        } else {
            tv_checkall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_select, 0, 0, 0);
            tv_checkall.setTag(true);
        }
        setMoney(mList);
    }

    @Override
    public void onAddClick(int position) {
        // Only sends the request. The local quantity is raised in the success handler, so a failed
        // request leaves the shown count unchanged.
        requestAddShopCar(mList.get(position).getGoods_id(), position);
    }

    @Override
    public void onReduceClick(int position) {
        requestReduceShopCar(mList.get(position).getGoods_id(), position);
    }

    /**
     * Sums quantity times selling price over ticked items, picks a delivery fee from the stored
     * rules and writes all three amounts. Prices are strings parsed with Double.parseDouble. For
     * example, ticked items 2 × "3.50" and 1 × "10" give count 3 and goods 17.0.
     */
    private void setMoney(List<ShopCarBean.CartsBean> list) {
        double shopmoney = 0;
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            ShopCarBean.CartsBean cartsBean = list.get(i);
            if (cartsBean.isCheck()) {
                count += cartsBean.getGoods_num();
                shopmoney += (cartsBean.getGoods_num() * Double.parseDouble(cartsBean.getSelling_price()));
            }
        }
        // The application-wide cart count becomes the ticked quantity, so it also replaces any
        // cart_num stored by the add or reduce handlers just before.
        JxqzApplication.carNumber = count + "";
        tv_confirm.setText("去结算(" + count + ")");
        tv_shopMoney.setText("总额：¥" + Util.intToDouble("" + shopmoney));

        // Rule type "1" always charges fee. Type "2" charges full_fee once goods reach full_amount
        // and fee below it. For example, full_amount "20" with goods 17.0 charges fee. Any other
        // type, or no rules, charges 0.
        double deliveryFee = 0;
        if (this.deliveryFee != null) {
            if (TextUtils.equals(this.deliveryFee.getR_type(), "1")) {
                deliveryFee = Double.parseDouble(this.deliveryFee.getFee());
                ll_free.setVisibility(View.GONE);
            } else if (TextUtils.equals(this.deliveryFee.getR_type(), "2")) {
                tv_free.setText("优惠：满" + this.deliveryFee.getFull_amount() + "免运费");
                if (shopmoney >= Double.parseDouble(this.deliveryFee.getFull_amount())) {
                    ll_free.setVisibility(View.GONE);
                    deliveryFee = Double.parseDouble(this.deliveryFee.getFull_fee());
                } else {
                    ll_free.setVisibility(View.GONE);
                    deliveryFee = Double.parseDouble(this.deliveryFee.getFee());
                }
            }
        }

        // The delivery fee is added only when ticked goods total more than 0. With nothing ticked,
        // both the fee label and the grand total show zero.
        if (shopmoney > 0) {
            tv_deleveryMoney.setText("运费：¥" + Util.intToDouble("" + deliveryFee));
            allMoney = shopmoney + deliveryFee;
            tv_allMoney.setText("¥" + Util.intToDouble("" + allMoney));
        } else {
            tv_deleveryMoney.setText("运费：¥0.0");
            allMoney = 0;
            tv_allMoney.setText("¥" + Util.intToDouble("" + allMoney));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies a store picked on another screen: it takes the new id and name from the result
        // and reloads the cart for that store. A null result intent is ignored.
        if (REQUESTCODESHOPNAME == requestCode) {
            if (data == null) {
                return;
            }
            shopId = data.getStringExtra("shopId");
            String shopName = data.getStringExtra("shopName");
            tv_shopname.setText(shopName);
            requestShopCar();
        }
    }

    // 初始化购物车
    private void requestShopCar() {
        // Parameters for loading the cart. The sign is computed by StringUtil.getSginString over
        // the keys named in the array. userid is not among them, so it is sent without being part
        // of the sign.
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "CV1");
        params.put("m", "Cart");
        params.put("c", "Index");
        params.put("userid", User.getInstance().getUserid());
        params.put("store_id", shopId);
        params.put("cart_type", "1");
        params.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id", "cart_type"}, params));

        mDataManager.loadPostJsonInfo("https://www.shop-api.example:1343/apicontrol/CvsSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opens when the subscription starts, and both onNext
                        // and onError close it.
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String content) {
                        cancelLoadingDialog();
                        ShopCarBean resultBean = JsonUtil.getModel(content, ShopCarBean.class);
                        // Saves the fee rules before setMoney runs, because setMoney reads this
                        // field rather than the response.
                        deliveryFee = resultBean.getDelivery_fee();
                        List<ShopCarBean.CartsBean> list = resultBean.getCarts();
                        if (!mList.isEmpty()) {
                            mList.clear();
                        }
                        // Replaces the cart contents in place and ticks every item, which matches
                        // the select-all tag set in onCreate.
                        mList.addAll(list);
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setCheck(true);
                        }
                        mAdapter.notifyDataSetChanged();
                        setMoney(mList);
                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        super.onError(t);
                    }
                });
    }


    // 添加到购物车
    private void requestAddShopCar(String goodsId, int position) {
        // Adds one unit of the goods. The key array for the sign here also includes goods_id and
        // goods_num.
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "CV1");
        params.put("m", "Cart");
        params.put("c", "Add2");
        params.put("userid", User.getInstance().getUserid());
        params.put("store_id", shopId);
        params.put("goods_id", goodsId);
        params.put("cart_type", "1");
        params.put("goods_num", "1");
        params.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id", "goods_id", "cart_type", "goods_num"}, params));

        mDataManager.loadPostJsonInfo("https://www.shop-api.example:1343/apicontrol/CvsSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String content) {
                        cancelLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // The cart_price value is read but discarded. Only cart_num is stored,
                            // and a missing key only prints the exception before the local update
                            // continues.
                            jsonObject.getString("cart_price");
                            String cart_num = jsonObject.getString("cart_num");
                            JxqzApplication.carNumber = cart_num;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Increments the quantity at the position captured when the tap happened,
                        // then refreshes the list and totals.
                        int goods_num = mList.get(position).getGoods_num();
                        goods_num = goods_num + 1;
                        mList.get(position).setGoods_num(goods_num);
                        mAdapter.notifyDataSetChanged();
                        setMoney(mList);
                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        super.onError(t);
                    }
                });
    }

    // 减少到购物车
    private void requestReduceShopCar(String goodsId, int position) {
        // Update request sent when the user lowers a quantity. Unlike the add request, it carries
        // no goods_num.
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "CV1");
        params.put("m", "Cart");
        params.put("c", "Update");
        params.put("userid", User.getInstance().getUserid());
        params.put("store_id", shopId);
        params.put("goods_id", goodsId);
        params.put("cart_type", "1");
        params.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id", "goods_id", "cart_type"}, params));

        mDataManager.loadPostJsonInfo("https://www.shop-api.example:1343/apicontrol/CvsSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String content) {
                        cancelLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            jsonObject.getString("cart_price");
                            String cart_num = jsonObject.getString("cart_num");
                            JxqzApplication.carNumber = cart_num;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Lowers the local quantity by one but never below 1. For example, 1 stays
                        // 1, so reducing never removes the item.
                        int goods_num = mList.get(position).getGoods_num();
                        goods_num = goods_num - 1;
                        if (goods_num < 1) {
                            goods_num = 1;
                        }
                        mList.get(position).setGoods_num(goods_num);
                        mAdapter.notifyDataSetChanged();
                        setMoney(mList);
                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        super.onError(t);
                    }
                });
    }


    // 删除购物车
    private void requestDeleteShopCar(String cartIds) {
        // Deletes by the joined cart id string. store_id and cart_type are not sent, so the sign
        // covers only c, m, v, the extra key and cart_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "CV1");
        params.put("m", "Cart");
        params.put("c", "DelCart");
        params.put("userid", User.getInstance().getUserid());
        params.put("cart_id", cartIds);
        params.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "cart_id"}, params));

        mDataManager.loadPostJsonInfo("https://www.shop-api.example:1343/apicontrol/CvsSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String content) {
                        cancelLoadingDialog();
                        // Removes the entries held in checkInList from mList, using their equals,
                        // and then recomputes the totals for what is left.
                        mList.removeAll(checkInList);
                        mAdapter.notifyDataSetChanged();
                        setMoney(mList);
                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        super.onError(t);
                    }
                });
    }

}

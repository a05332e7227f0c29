/*
 * Scan-to-buy screen for the store held in JxqzApplication's static shopId and shopName. It hosts
 * one of two fragments in fl_scanshop, starting with index 0, and exposes public methods to look
 * up goods by barcode and to add or remove cart items. requestShopInfo resolves a barcode to a
 * goods id and then chains into requestAddShopCar. Cart responses update cartNum, the total and
 * checkout labels, and JxqzApplication.carNumber. onResume re-reads the cart, and cartNum decides
 * whether checkout may open.
 */
package com.garteno.jxqz.activity.yjbl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.ScanShopInfoBean;
import com.garteno.jxqz.activity.yjbl.fragment.ScanShopFragment;
import com.garteno.jxqz.activity.yjbl.fragment.ScanShopInputFragment;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanShopActivity extends BaseActivity implements View.OnClickListener {

    private double shopMoney = 0;
    private double price = 0;
    /**
     * Cart count kept as the string the server returned. It starts at "0", so checkout is blocked
     * until a cart response arrives. onClick parses it with Integer.parseInt, which throws
     * NumberFormatException on a non-integer value.
     */
    private String cartNum = "0";
    private TextView tv_confirm;
    private TextView tv_allMoney;
    private ScanShopFragment scanShopFragment;
    private ScanShopInputFragment scanShopInputFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_shop);
        setTitle(JxqzApplication.shopName);
        TextView head_title = (TextView) findViewById(R.id.head_title);
        ImageView right_icon = findViewById(R.id.right_icon);
        right_icon.setOnClickListener(new HeadMoreClickListener(this, "SCANSHOP", "", "",""));
        tv_allMoney = (TextView) findViewById(R.id.tv_allMoney);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        head_title.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // Shows the first fragment (index 0) when the screen opens.
        setChioceItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_title:
                RxBus.getDefault().send(new RxBusBean("AcYJBL", "Home"));
                ABAppUtil.moveTo(ScanShopActivity.this, AcYJBL.class, "shopId", JxqzApplication.shopId, "shopName", JxqzApplication.shopName);
                break;
            case R.id.tv_confirm:
                // For example, cartNum "3" opens ShopCarQRActivity, while "0" only shows a toast.
                if (Integer.parseInt(cartNum) > 0) {
                    startActivity(new Intent(ScanShopActivity.this, ShopCarQRActivity.class));
                } else {
                    ToastUtils.showToast("请添加商品");
                }
                break;
        }
    }

    private void requestCartInfo() {

        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Cart");
        map.put("c", "Data");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id", JxqzApplication.shopId);
        map.put("cart_type", "2");
        // The signature is computed after all values are put, over the listed key names.
        map.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id", "cart_type"}, map));
        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog is shown on subscribe, so it is visible from the moment the
                        // request starts until onNext or onError closes it.
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String Str) {
                        cancelLoadingDialog();
                        try {
                            JSONObject object = new JSONObject(Str.toString());
                            // The local price shadows the field of the same name, so only the
                            // label receives the total.
                            cartNum = object.getString("num");
                            String price = object.getString("total_price");
                            tv_confirm.setText("去结算(" + cartNum + ")");
                            tv_allMoney.setText("¥" + price);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        super.onError(t);
                    }

                });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, and again whenever the user returns from checkout or
        // another screen, so the count and total reflect the server's cart.
        requestCartInfo();
    }

    /**
     * Lazily creates each fragment on first selection, then only shows it afterwards. An index
     * other than 0 or 1 leaves both fragments hidden.
     */
    public void setChioceItem(int index) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Hiding every created fragment first keeps at most one visible in fl_scanshop.
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                if (scanShopFragment == null) {
                    scanShopFragment = new ScanShopFragment();
                    fragmentTransaction.add(R.id.fl_scanshop, scanShopFragment);
                } else {
                    fragmentTransaction.show(scanShopFragment);
                }
                break;
            case 1:
                if (scanShopInputFragment == null) {
                    scanShopInputFragment = new ScanShopInputFragment();
                    fragmentTransaction.add(R.id.fl_scanshop, scanShopInputFragment);
                } else {
                    fragmentTransaction.show(scanShopInputFragment);
                }
                break;
        }
        fragmentTransaction.commit();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (scanShopFragment != null) {
            fragmentTransaction.hide(scanShopFragment);
        }
        if (scanShopInputFragment != null) {
            fragmentTransaction.hide(scanShopInputFragment);
        }
    }

    /**
     * Looks up goods by barcode and passes count through unchanged to requestAddShopCar. The
     * "goods" object in the response is parsed into ScanShopInfoBean.
     */
    public void requestShopInfo(String shopQr, String count) {

        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Goods");
        map.put("c", "GetGoodsByBarcode");
        map.put("store_id", JxqzApplication.shopId);
        map.put("bar_code", shopQr);
        map.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "bar_code", "store_id"}, map));

        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String Str) {
                        cancelLoadingDialog();
                        try {
                            JSONObject object = new JSONObject(Str.toString());
                            String goodInfoStr = object.getString("goods");
                            ScanShopInfoBean fromJson = JsonUtil.getModel(goodInfoStr, ScanShopInfoBean.class);
                            // The add request starts only after this lookup succeeds, and each
                            // request shows and closes its own loading dialog.
                            requestAddShopCar(fromJson.getGoods_id(), count);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        super.onError(t);
                    }

                });
    }

    /**
     * Adds goods_num units of a goods id to the current store's cart. The response's cart_num and
     * cart_price refresh the labels and are copied into JxqzApplication.carNumber.
     */
    public void requestAddShopCar(String goods_id, String count) {

        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Cart");
        map.put("c", "Add2");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id", JxqzApplication.shopId);
        map.put("goods_id", goods_id);
        map.put("cart_type", "2");
        map.put("goods_num", count);
        map.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id", "goods_id", "cart_type", "goods_num"}, map));

        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String Str) {
                        cancelLoadingDialog();
                        // The toast is shown before parsing, so it appears even when the cart
                        // fields are missing from the response.
                        ToastUtils.showToast("加入购物车成功");
                        try {
                            JSONObject object = new JSONObject(Str);
                            cartNum = object.getString("cart_num");
                            String price = object.getString("cart_price");

                            tv_allMoney.setText("¥" + price);
                            tv_confirm.setText("去结算(" + cartNum + ")");
                            // Stored on the application object as well, so other code can read the
                            // latest count.
                            JxqzApplication.carNumber = cartNum;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        super.onError(t);
                    }

                });
    }

    /**
     * Removes a goods id from the cart. Success only closes the dialog; the labels and cartNum are
     * not updated until the next requestCartInfo, for example on the next onResume.
     */
    public void requestReduceShopCar(String goods_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Cart");
        map.put("c", "DelCart");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id", JxqzApplication.shopId);
        map.put("goods_id", goods_id);
        map.put("cart_type", "2");
        map.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id", "goods_id", "cart_type"}, map));
        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String Str) {
                        cancelLoadingDialog();

                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        super.onError(t);
                    }

                });
    }

}

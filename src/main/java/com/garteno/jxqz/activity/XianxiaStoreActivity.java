/*
 * Shows an order screen for an offline store. It reads the "face" extra, asks the server for the
 * store's discount rules and limits, and then asks for the goods price. From these it works out
 * the amount to pay. The two requests are chained on purpose: requestXianxiaRule leads to
 * getDataXianxiaRule and setData2, which fills every rule and limit field and only then calls
 * requestXianxiaCommand, which leads to setData and setTotal. setTotal parses those fields, so it
 * must not run before they are set. A click on the go button hands the price and the computed
 * amount to FaceGetCardActivity.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.FacePictureData;
import com.garteno.jxqz.data.XianxiaData;
import com.garteno.jxqz.http.response.FacePictureResponse;
import com.garteno.jxqz.http.response.XianxiaResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:扫面线下店铺二维码的页面
 */

public class XianxiaStoreActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_xianxia_picture;
    private TextView tv_xianxia_name;
    private TextView tv_xianxia_go;
    private TextView tv_money;
    private TextView tv_reduce_pingtai;
    private TextView tv_reduce_dianpu;
    //头部的查看明细
    private TextView headClear;

    private String price;//购物金额
    private String store_amount;//店铺减免
    private String store_reduce_amount;
    private String user_amount;//平台减免
    private String user_reduce_amount;
    private String store_limit_amount;
    private String store_limit_get;
    private String user_limit_amount;
    private String user_limit_get;

    private String orderNumber;
    private String final_price;

    private String face;
    /**
     * Set to true once FaceGetCardActivity has been started, and cleared again in onResume, so
     * each visit to this screen launches the next screen at most once.
     */
    private boolean isMore = false;//用来防止重复点击
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xianxia_store);
        setTitle("下单");
        try {
            face = getIntent().getStringExtra("face");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        // The characters from index 11 to the end of face are sent as store_userid. Only the rule
        // request starts here; the goods request follows from setData2.
        requestXianxiaRule(face.substring(11,face.length()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen clears the guard, so the go button can start the next screen
        // again.
        isMore = false;
    }

    private void initView(){
        iv_xianxia_picture = (ImageView) findViewById(R.id.iv_xianxia_picture);
        tv_xianxia_name = (TextView) findViewById(R.id.tv_xianxia_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_reduce_pingtai = (TextView) findViewById(R.id.tv_reduce_pingtai);
        tv_reduce_dianpu = (TextView) findViewById(R.id.tv_reduce_dianpu);
        tv_xianxia_go = (TextView) findViewById(R.id.tv_xianxia_go);
        tv_xianxia_go.setOnClickListener(this);
        headClear=(TextView) findViewById(R.id.activity_shopping_car_head_clear);
        headClear.setVisibility(View.VISIBLE);
        headClear.setOnClickListener(this);
        headClear.setText("查看明细");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_xianxia_go:
                if (!isMore) {//防止重复点击
                    // get_userid is the same face substring from index 11 that was sent as
                    // store_userid. real_price is final_price as computed by setTotal.
                    Intent intent = new Intent(this, FaceGetCardActivity.class);
                    intent.putExtra("price",price);
                    intent.putExtra("real_price",final_price);
                    intent.putExtra("get_userid",face.substring(11,face.length()));
                    startActivity(intent);
                    isMore = true;
                }
                break;
            case R.id.activity_shopping_car_head_clear:
                ABAppUtil.moveTo(this, FaceDetailActivity.class);
                break;
        }
    }
    //请求服务器获取相关信息
    public void requestXianxiaCommand(String goodsid) {
        Map<String, String> params = new HashMap<>();
        params.put("app", "Goods");
        params.put("class", "QRCodeDetail4");
        params.put("sign", "123456");
        params.put("content_id", goodsid);
        DataManager.getDataManager().loadPostJsonResponse("https://www.api.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataXianxiaCommand(s);
            }
        });
    }

    private void getDataXianxiaCommand(String s) {
        // A null body is shown as a timeout. A status other than "0" shows the server message and
        // closes this screen. The rule handler below does not close the screen in that case.
        if (s != null) {
            Type type = new TypeToken<XianxiaResponse>() {}.getType();
            XianxiaResponse response = new Gson().fromJson(s, type);
            if ("0".equals(response.getStatus())) {
                setData(response.getData());
            } else {
                Toast.makeText(this,response.getMsg(),Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            Toast.makeText(this,"连接超时",Toast.LENGTH_LONG).show();
        }
    }

    private void setData(XianxiaData data) {
        // The price string is shown with a yuan suffix and kept as text, because setTotal parses
        // it.
        tv_money.setText(data.getGoodsInfo().getPrice() + "元");
        price = data.getGoodsInfo().getPrice();
        setTotal();
    }

    /**
     * Sends the logged-in user's id together with the store id, so the returned limits can apply
     * to this user.
     */
    public void requestXianxiaRule(String goodsid) {
        Map<String, String> params = new HashMap<>();
        params.put("app", "RxCard");
        params.put("class", "SubsidyQRCode");
        params.put("sign", "123456");
        params.put("userid",User.getInstance().getUserid());
        params.put("store_userid", goodsid);

        DataManager.getDataManager().loadPostJsonResponse("https://www.api.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataXianxiaRule(s);
            }
        });
    }

    private void getDataXianxiaRule(String s) {
        // On a null body or a non-"0" status, only a toast appears. setData2 is then never called,
        // so the goods request and the total are never made.
        if (s != null) {
            Type type = new TypeToken<FacePictureResponse>() {}.getType();
            FacePictureResponse response = new Gson().fromJson(s, type);
            if ("0".equals(response.getStatus())) {
                setData2(response.getData());
            } else {
                Toast.makeText(this,response.getMsg(),Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this,"连接超时",Toast.LENGTH_LONG).show();
        }
    }

    private void setData2(FacePictureData data) {
        // All amounts are kept as strings here and are parsed into doubles only in setTotal.
        store_amount = data.getRule().getStore().getAmount();
        store_reduce_amount = data.getRule().getStore().getReduce_amount();
        user_amount = data.getRule().getUser().getAmount();
        user_reduce_amount = data.getRule().getUser().getReduce_amount();
        store_limit_amount = data.getLimit_store().getLimit_amount();
        store_limit_get = data.getLimit_store().getGet_amount();
        user_limit_amount = data.getLimit_user().getLimit_amount();
        user_limit_get = data.getLimit_user().getGet_amount();

        ImageLoader.displayImage(data.getStoreUserInfoBean().getAvatar(),iv_xianxia_picture);
        tv_xianxia_name.setText(data.getStoreUserInfoBean().getNickname());
        tv_reduce_pingtai.setText("融信支付满"+data.getRule().getUser().getAmount()+"元立减"+data.getRule().getUser().getReduce_amount()+"元");
        tv_reduce_dianpu.setText("商家优惠满"+data.getRule().getStore().getAmount()+"元立减"+data.getRule().getStore().getReduce_amount()+"元");

        // A rule line is hidden when its spending threshold is below 1, for example "0" when no
        // offer is set.
        if (Double.parseDouble(data.getRule().getUser().getAmount()) < 1){
            tv_reduce_pingtai.setVisibility(View.GONE);
        }
        if (Double.parseDouble(data.getRule().getStore().getAmount()) < 1){
            tv_reduce_dianpu.setVisibility(View.GONE);
        }
        // Characters 1 through 10 of face are sent as content_id. This call comes last so that the
        // price is only shown after the rules have loaded.
        requestXianxiaCommand(face.substring(1,11));//根据规则请求商品详情，防止优惠规则加载不出来就展示了最后金额的问题
    }

    /**
     * Works out the amount to pay. Example: price 100, platform rule 30 off 5, store rule 50 off
     * 10. The platform discount is 3×5=15 and the store discount is 2×10=20. With a platform limit
     * of 20 of which 10 is already used, the platform discount is capped at 10. With a store limit
     * of 0 there is no cap. The result is 100−10−20=70, stored as "70.00".
     */
    private void setTotal() {
        DecimalFormat df = new DecimalFormat("#0.00");
        double price = Double.parseDouble(this.price);
        double total = 0;
        double storeDiscount = 0;
        // A discount applies only when both the threshold and the reduction are positive. The
        // positive threshold also keeps the division below away from zero.
        if (Double.parseDouble(user_amount) > 0 && Double.parseDouble(user_amount) > 0
                && Double.parseDouble(user_reduce_amount) > 0) {
            // 每满一次减一次
            double num = (int) (Double.parseDouble(this.price) / Double.parseDouble(user_amount));
            double discount = num * Double.parseDouble(user_reduce_amount);
            total = discount;
        }
        if (Double.parseDouble(store_amount) > 0 && Double.parseDouble(store_amount) > 0
                && Double.parseDouble(store_reduce_amount) > 0) {
            double num = (int) (Double.parseDouble(this.price) / Double.parseDouble(store_amount));
            double discount = num * Double.parseDouble(store_reduce_amount);
            storeDiscount = discount;
        }


        // All four limit strings are parsed even when no discount applies, so the server has to
        // send numeric values for them.
        double store_limit = Double.parseDouble(store_limit_amount);
        double store_get = Double.parseDouble(store_limit_get);
        double user_limit = Double.parseDouble(user_limit_amount);
        double user_get = Double.parseDouble(user_limit_get);

        // A limit of zero or less means no cap. Otherwise the discount cannot go above what
        // remains, limit minus already received, and that remainder never falls below zero.
        if (user_limit > 0) {
            double num = user_limit - user_get;
            if (num < 0) {
                num = 0;
            }
            if (total > num) {
                total = num;
            }
        }
        if (store_limit > 0) {
            double num = store_limit - store_get;
            if (num < 0) {
                num = 0;
            }
            if (storeDiscount > num) {
                storeDiscount = num;
            }
        }

        double num = price - total - storeDiscount;
        // The condition !(num > 0) catches zero, negative results and NaN, so the amount to pay
        // never falls below 0.01.
        if (!(num > 0)) {
            num = 0.01;
        }
        // The pattern "#0.00" always gives two decimals and at least one integer digit, for
        // example "0.01" or "70.00".
        final_price = df.format(num);
    }
}

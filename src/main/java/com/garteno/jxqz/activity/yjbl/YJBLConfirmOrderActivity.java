/*
 * Checks an order by its receipt code and shows its goods, total count, total amount and coupon
 * discount. The code arrives in the info intent extra. onCreate builds the list with a header and
 * a footer that holds the summary views. initData then shows the loading dialog and calls
 * verifyCode, whose response fills the adapter and the footer. outBound posts a storage-status
 * change for order_no and then re-runs verifyCode to refresh the same view; a failed check closes
 * the screen.
 */
package com.garteno.jxqz.activity.yjbl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.adapter.YJBLOrderConfirmAdapter;
import com.garteno.jxqz.activity.yjbl.bean.YJBLConfirmOrderBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.MapUtils;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.TreeMap;

public class YJBLConfirmOrderActivity extends BaseActivity{
    private RecyclerView rv_list;
    private com.garteno.jxqz.activity.yjbl.adapter.YJBLOrderConfirmAdapter adapter;
    private TextView tv_num;
    private TextView tv_money;
    private TextView tv_discount;
    private String order_rec;
    private String order_no;
    private String couponName;
    private String couponText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pick_goods_detail);
        setTitle("核单");
        try {
            // If reading the extra throws, order_rec stays null and is still sent as rec_code.
            order_rec = getIntent().getStringExtra("info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        initData();
    }

    private void initData() {
        showLoadingDialog();
        verifyCode();
    }

    private void outBound() {
        TreeMap<String, String> parameterMap = new TreeMap<>();
        parameterMap.put("v", "CV1");
        parameterMap.put("m", "Order");
        parameterMap.put("c", "OfflineStorage");
        parameterMap.put("order_no", order_no);
        parameterMap.put("sto_status", "1");
        // The sign is computed from the TreeMap before it is put into it, so it covers only the
        // other five entries, which the TreeMap iterates in key order.
        parameterMap.put("sign", MapUtils.getSign(parameterMap));
        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", parameterMap).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // A successful status change reloads the check result, so the list and totals
                // reflect the server's current state.
                verifyCode();
            }
        });
    }

    /**
     * 核单
     */
    private void verifyCode() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("v", "CV1");
        hashMap.put("m", "Order");
        hashMap.put("c", "Audit2");
        hashMap.put("rec_code", order_rec);
        hashMap.put("userid", User.getInstance().getUserid());
        // rec_code is among the signed keys, so it must already be in the map when this line runs.
        hashMap.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "rec_code"}, hashMap));
        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", hashMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        YJBLConfirmOrderBean model = JsonUtil.getModel(s, YJBLConfirmOrderBean.class);
                        adapter.setData(model.getGoods_data());
                        // Footer text comes from the model: total_num 3 and total_amount 59.9 give
                        // 共3件商品 合计: and ¥59.9.
                        tv_num.setText("共"+model.getTotal_num()+"件商品 合计:");
                        tv_money.setText("¥"+model.getTotal_amount());
                        // When the coupon type is null no discount text is written and the footer
                        // keeps its layout text. Type 0 shows that there is no discount.
                        if (model.getCoupon_data().getCoupon_type() != null) {
                            String coupon_type = model.getCoupon_data().getCoupon_type();
                            if (coupon_type.equals("0")) {
                                tv_discount.setText("优惠:无");
                            } else {
                                // Types 1 and 2 share one label, as do types 3 and 4. A type
                                // outside 0–4 leaves couponName at whatever it held before.
                                switch (coupon_type) {
                                    case "1":
                                        couponName="全场通用券 ";
                                        break;
                                    case "2":
                                        couponName="全场通用券 ";
                                        break;
                                    case "3":
                                        couponName="满减券 ";
                                        break;
                                    case "4":
                                        couponName="满减券 ";
                                        break;
                                }
                                // For type 3 with full_amount 50 and reduce_amount 5 this shows
                                // 优惠:满减券  满50减5, with two spaces because the label already ends in
                                // one.
                                tv_discount.setText("优惠:" + couponName+ " 满" + model.getCoupon_data().getFull_amount() + "减" + model.getCoupon_data().getReduce_amount());
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        // Without a check result there is nothing to show, so the screen is closed
                        // before the base handler reports the error.
                        finish();
                        super.onError(e);
                    }
                });
    }

    private void initView() {
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        View head = getLayoutInflater().inflate(R.layout.head_confirm_goods_detail,null);
        View foot = getLayoutInflater().inflate(R.layout.foot_pick_goods_detail,null);
        // The summary views live in the footer, so they are looked up on the inflated foot view
        // rather than through the activity.
        tv_money = (TextView) foot.findViewById(R.id.tv_money);
        tv_discount = (TextView) foot.findViewById(R.id.tv_discount);
        tv_num = (TextView) foot.findViewById(R.id.tv_num);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new com.garteno.jxqz.activity.yjbl.adapter.YJBLOrderConfirmAdapter(rv_list);
        adapter.addHeaderView(head);
        adapter.addFooterView(foot);
        // The RecyclerView shows the header-and-footer wrapper; setting the bare adapter would
        // drop both the header and the footer.
        rv_list.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

}

/*
 * After a payment, fetches the order's pay-success details from the server and shows the store
 * name, the paid amount and a grid built from the reply's likes list. onCreate wires the views,
 * attaches an empty list to FootPrintAdapter, then calls requestSuccess. When the reply arrives,
 * it fills the text views and refills that same list in place. The order number, delivery type and
 * shop values are read from static JxqzApplication fields, so they must be set before this screen
 * opens. The parsed reply is kept in data, and the order-info link does nothing until it exists.
 */
package com.garteno.jxqz.activity.yjbl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.adapter.FootPrintAdapter;
import com.garteno.jxqz.activity.yjbl.bean.TrackBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private GridView gv_pay;
    /**
     * Backing list shared with mAdapter; it is cleared and refilled rather than replaced, so the
     * adapter keeps seeing the same list object.
     */
    private ArrayList<TrackBean.LikesBean> mList;
    private FootPrintAdapter mAdapter;
    private TextView tv_name;
    private TextView tv_price;
    /**
     * Last parsed pay-success reply; it stays null until onNext runs, and that null check gates
     * the order-info tap.
     */
    private TrackBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        setTitle("交易成功");
        // 绑定右侧布局的点击事件
        ((ImageView) findViewById(R.id.right_icon))
                .setOnClickListener(new HeadMoreClickListener(this, "PAYSUCCESS", "", "", ""));
        tv_name = findViewById(R.id.tv_name);
        tv_price = findViewById(R.id.tv_price);
        TextView tv_orderinfo = findViewById(R.id.tv_orderinfo);
        tv_orderinfo.setOnClickListener(this);
        gv_pay = findViewById(R.id.gv_pay);
        mList = new ArrayList<>();
        mAdapter = new FootPrintAdapter(this, mList);
        gv_pay.setAdapter(mAdapter);
        // The request starts only after the adapter is attached, because onNext writes into mList
        // and notifies mAdapter.
        requestSuccess();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_orderinfo:
                // Taps before the reply arrives are ignored, since the extras below read the order
                // status, code and amount from data.
                if (data != null) {
                    // finish() runs before the detail screen starts, so this screen leaves the
                    // back stack and Back from order detail does not return here.
                    finish();
                    Intent intent = new Intent(PaySuccessActivity.this, YJBLOrderDetailActivity.class);
                    intent.putExtra("order_no", JxqzApplication.orderNo);
                    intent.putExtra("order_status", data.getOrder_status());
                    intent.putExtra("type", JxqzApplication.deleveryType);
                    intent.putExtra("shopId", JxqzApplication.shopId);
                    intent.putExtra("shopName", JxqzApplication.shopName);
                    intent.putExtra("code", data.getRec_code());
                    // The amount passes through BigDecimal, so it must be a valid decimal string;
                    // for example "12.50" is sent on as "12.50", while a non-numeric value throws
                    // NumberFormatException.
                    intent.putExtra("Money", new BigDecimal(data.getReal_amount()).toString());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 支付成功
     */
    private void requestSuccess() {
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "PaySuccess");
        map.put("userid", User.getInstance().getUserid());
        map.put("order_no", JxqzApplication.orderNo);
        // The signature is built by StringUtil from the listed key names and the map before "sign"
        // is put, so it never covers itself; userid is not among the listed keys.
        final String sgin = StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "order_no"}, map);
        map.put("sign", sgin);

        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog opens on subscribe and is closed in both onNext and onError,
                // so it cannot stay up after either outcome.
                showLoadingDialog();
                super.onSubscribe(d);
            }

            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                data = JsonUtil.getModel(s, TrackBean.class);
                tv_name.setText("【" + data.getStore_name() + "】");
                tv_price.setText("¥" + data.getReal_amount());
                List<TrackBean.LikesBean> likes = data.getLikes();
                // Clearing before addAll stops a repeated reply from appending duplicate cells to
                // the grid.
                if (!mList.isEmpty()) {
                    mList.clear();
                }
                mList.addAll(likes);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }
}

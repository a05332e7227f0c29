/*
 * Shows shipping details for one order, taking one of two request paths chosen by the "type"
 * extra. Type "yyg" hides the company and waybill rows, shows the delivery-type and phone rows,
 * and looks the order up by order number. Every other type looks it up by child order id. Both
 * callbacks turn status codes "0", "1" and "2" into not shipped, shipped and delivered text and
 * fill the labels found in onCreate. getDataFromNet fills the same labels from a wrapped reply
 * that carries its own status and message.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.GoodFlowDatac;
import com.garteno.jxqz.dialog.PhoneDialog;
import com.garteno.jxqz.http.bean.LogisticsBean;
import com.garteno.jxqz.http.response.GoodFlowResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

public class GoodFlowDetailActivity extends BaseActivity {

    private TextView tv_number;
    private TextView tv_order_number;
    private TextView tv_status;
    private TextView tv_time;
    private TextView tv_company;
    private String child_order_number;
    private TextView tv_phone;
    private ImageView phone_line;
    private View company_line;
    private TextView tv_type;
    /**
     * Only "yyg" selects the alternate layout and request; null or empty falls to the default
     * path.
     */
    private String type;
    private String child_order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_flow);

        setTitle("物流详情");

        try {
            type = getIntent().getStringExtra("type");
            // getExtras() returns null when the intent has no extras, and the catch then leaves
            // these ids null. The type has already been read by then.
            child_order_number = getIntent().getExtras().getString("child_order_number");
            child_order_id = getIntent().getExtras().getString("child_order_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_time = (TextView) findViewById(R.id.tv_time);
        phone_line = (ImageView) findViewById(R.id.phone_line);
        company_line = findViewById(R.id.v_line);
        // isEmpty guards null before equals, so a missing type safely takes the default branch.
        if (!TextUtils.isEmpty(type) && type.equals("yyg")) {
            company_line.setVisibility(View.GONE);
            tv_company.setVisibility(View.GONE);
            tv_order_number.setVisibility(View.GONE);
            tv_type.setVisibility(View.VISIBLE);
            tv_phone.setVisibility(View.VISIBLE);
            requestYyg();
        } else {
            requestNet(child_order_id);
        }
    }

    /**
     * Posts the order number and fills the rows from the reply. Each empty field shows "暂无数据" (no
     * data). A status outside "0", "1" and "2" leaves the status text as it was.
     */
    private void requestYyg() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Oybuy");
        map.put("class", "Logistics");
        map.put("sign", "123456");
        map.put("order_number", child_order_number);
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // Dismissed before parsing, so the dialog closes even if filling the labels fails.
                cancelLoadingDialog();
                LogisticsBean logisticsBean = JsonUtil.getModel(s, LogisticsBean.class);
                switch (logisticsBean.getStatus()) {
                    case "0":
                        tv_status.setText("未发货");
                        break;
                    case "1":
                        tv_status.setText("已发货");
                        break;
                    case "2":
                        tv_status.setText("已送达");
                        break;
                    default:
                        break;
                }
                tv_number.setText("订单单号：" + (TextUtils.isEmpty(logisticsBean.getOrder_number()) ? "暂无数据" : logisticsBean.getOrder_number()));
                tv_type.setText("配送方式：" + (TextUtils.isEmpty(logisticsBean.getStyle()) ? "暂无数据" : logisticsBean.getStyle()));
                tv_phone.setText("商家电话：" + (TextUtils.isEmpty(logisticsBean.getPhone()) ? "暂无数据" : logisticsBean.getPhone()));
                // This path labels the time as when the order was accepted, where the other path
                // shows the ship time.
                tv_time.setText("接单时间：" + (TextUtils.isEmpty(logisticsBean.getSend_time()) ? "暂无数据" : logisticsBean.getSend_time()));
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("物流详情");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("物流详情");
        MobclickAgent.onPause(this);
    }

    /**
     * Posts the child order id. The order-number row comes from the intent extra, and the waybill,
     * status, style, phone and ship time come from the reply.
     */
    public void requestNet(String child_order_id) {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "ViewExpress");
        map.put("app", "Order");
        map.put("sign", "123456");
        map.put("child_order_id", child_order_id);
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                GoodFlowDatac datac = JsonUtil.getModel(s, GoodFlowDatac.class);
                tv_number.setText("订单单号：" + child_order_number);
                // Set before the style check, which keeps this text in the non-merchant branch and
                // replaces it with the phone in the merchant branch.
                tv_order_number.setText("运单编号：" + datac.getOrder_number());
                switch (datac.getStatus()) {
                    case "0":
                        tv_status.setText("未发货");
                        break;
                    case "1":
                        tv_status.setText("已发货");
                        break;
                    case "2":
                        tv_status.setText("已送达");
                        break;
                    default:
                        break;
                }
                // A null style is treated as not merchant delivery. Only a trimmed value equal
                // to "商家配送" switches to merchant delivery. Then the company row shows the delivery
                // method, and the waybill row shows the phone and opens PhoneDialog when tapped.
                if (!"商家配送".equals(datac.getStyle() == null ? null : datac.getStyle().trim())) {
                    tv_company.setText("物流公司：" + datac.getStyle());
                    tv_order_number.setText("运单编号：" + datac.getOrder_number());
                } else {
                    tv_company.setText("配送方式：" + datac.getStyle());
                    tv_order_number.setText("商家电话：" + datac.getPhone());
                    // The tap listener is only attached in the merchant branch, so in the courier
                    // case the waybill row is not clickable.
                    tv_order_number.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new PhoneDialog(GoodFlowDetailActivity.this, datac.getPhone()).show();
                        }
                    });
                }
                tv_time.setText("发货时间：" + datac.getSend_time());
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });

    }

    /**
     * Parses a wrapped reply with Gson. A status of "0" with data fills the rows the same way
     * requestNet does, and "0" with null data changes nothing. Other statuses toast the server
     * message, and a null string toasts a timeout. It never touches the loading dialog.
     */
    private void getDataFromNet(final String s) {
        if (s != null) {
            Gson gson = new Gson();
            GoodFlowResponse goodFlowResponse = gson.fromJson(s, new TypeToken<GoodFlowResponse>() {
            }.getType());
            // Comparing from the literal side lets a null status fall to the else branch instead
            // of throwing.
            if ("0".equals(goodFlowResponse.getStatus())) {
                if (goodFlowResponse.getData() != null) {
                    tv_number.setText("订单单号：" + child_order_number);
                    tv_order_number.setText("运单编号：" + goodFlowResponse.getData().getOrder_number());
                    // An unlisted status leaves the status row unchanged.
                    if ("0".equals(goodFlowResponse.getData().getStatus())) {
                        tv_status.setText("未发货");
                    } else if ("1".equals(goodFlowResponse.getData().getStatus())) {
                        tv_status.setText("已发货");
                    } else if ("2".equals(goodFlowResponse.getData().getStatus())) {
                        tv_status.setText("已送达");
                    }
                    // A null style is treated as not merchant delivery, as in requestNet.
                    if (!"商家配送".equals(goodFlowResponse.getData().getStyle() == null ? null : goodFlowResponse.getData().getStyle().trim())) {
                        tv_company.setText("物流公司：" + goodFlowResponse.getData().getStyle());
                        tv_order_number.setText("运单编号：" + goodFlowResponse.getData().getOrder_number());
                    } else {
                        tv_company.setText("配送方式：" + goodFlowResponse.getData().getStyle());
                        tv_order_number.setText("商家电话：" + goodFlowResponse.getData().getPhone());
                        tv_order_number.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new PhoneDialog(GoodFlowDetailActivity.this, goodFlowResponse.getData().getPhone()).show();
                            }
                        });
                    }
                    tv_time.setText("发货时间：" + goodFlowResponse.getData().getSend_time());
                }
            } else {
                // The application context keeps the toast independent of this activity's window.
                Toast.makeText(getApplicationContext(), goodFlowResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Shows one order's result screen for a given user. onCreate reads the user id and order id from
 * the launching intent, binds every view in initView and then posts an OrderDetail request.
 * getDataFromNet parses the JSON reply with Gson. When its status is "0", setData fills the
 * shipping, goods, participation and payment views, and setList feeds the participation numbers to
 * a grid adapter. Taps on the header area or the again button open CommedityDetailActivity for the
 * goods and period in the reply's grab info.
 */
package com.garteno.jxqz.activity.yyg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.ViewHolder;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.AllResultData;
import com.garteno.jxqz.http.bean.PartinInfoBean;
import com.garteno.jxqz.http.response.AllResultResponse;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.view.MyGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

public class InResultActivity extends BaseActivity {
    private TextView tv_people_name;
    private TextView tv_people_address;
    private TextView tv_people_phone;

    private ImageView iv_result_in_pic;
    private ProgressBar pb_result_in_progressbar;
    private TextView tv_result_in_name;
    private TextView tv_result_in_tell;
    private TextView tv_result_in_time;
    private TextView tv_depot_result_in_value;
    private TextView tv_result_in_phone;
    private MyGridView gv_result_all_win_number;
    private CommonAdapter<PartinInfoBean.PartinNosBean> adapter;
    private TextView tv_result_in_order_number;
    private TextView tv_depot_result_in_order_time;
    private TextView tv_result_all_win_order_bean2;
    private TextView tv_result_in_order_jinxiang;
    private TextView tv_result_in_order_line;
    private Button bt_result_in_again;
    private RelativeLayout rl_head;
    /**
     * Both start empty, but getStringExtra returns null for a missing extra, so after onCreate
     * either can be null and is then put into the request map as a null value.
     */
    private String his_userid="";
    private String order_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_in_result);
        setTitle("一元购");
        try {
            // Both ids must be read before requestNet runs. An exception here is only logged and
            // leaves the field as it was.
            his_userid=getIntent().getStringExtra("his_userid");
            order_id=getIntent().getStringExtra("order_id");
        }catch (Exception e){
            e.printStackTrace();
        }
        // initView has to come before the request so the view fields are bound by the time the
        // reply reaches setData.
        initView();
        requestNet();
    }

    private void initView() {
        tv_people_name = (TextView) findViewById(R.id.tv_people_name);
        tv_people_address = (TextView) findViewById(R.id.tv_people_address);
        tv_people_phone = (TextView) findViewById(R.id.tv_people_phone);
        iv_result_in_pic = (ImageView) findViewById(R.id.iv_result_in_pic);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        pb_result_in_progressbar = (ProgressBar) findViewById(R.id.pb_result_in_progressbar);
        tv_result_in_name = (TextView) findViewById(R.id.tv_result_in_name);
        tv_result_in_tell = (TextView) findViewById(R.id.tv_result_in_tell);
        tv_result_in_time = (TextView) findViewById(R.id.tv_result_in_time);
        tv_depot_result_in_value = (TextView) findViewById(R.id.tv_depot_result_in_value);
        tv_result_in_phone = (TextView) findViewById(R.id.tv_result_in_phone);
        gv_result_all_win_number = (MyGridView) findViewById(R.id.gv_result_all_win_number);

        tv_result_in_order_number = (TextView) findViewById(R.id.tv_result_in_order_number);
        bt_result_in_again = (Button) findViewById(R.id.bt_result_in_again);
        tv_result_all_win_order_bean2 = (TextView) findViewById(R.id.tv_result_all_win_order_bean2);
        tv_depot_result_in_order_time = (TextView) findViewById(R.id.tv_depot_result_in_order_time);
        tv_result_in_order_jinxiang = (TextView) findViewById(R.id.tv_result_in_order_jinxiang);
        tv_result_in_order_line = (TextView) findViewById(R.id.tv_result_in_order_line);
    }

    private void requestNet() {
        // Form parameters for the OrderDetail call; the user and order ids identify which order to
        // load.
        HashMap<String,String> map=new HashMap<>();
        map.put("app", "Oybuy");
        map.put("class", "OrderDetail");
        map.put("sign", "123456");
        map.put("userid",his_userid);
        map.put("order_id",order_id);
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop-host.example/apiSafe2/",map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String value) {
                // The raw reply string goes straight to the parser; there is no other processing
                // of the response here.
                getDataFromNet(value);
            }
        });
    }

    /**
     * A null reply is shown as a timeout. Otherwise status "0" means success and any other status
     * toasts the server message. Writing "0".equals(...) keeps a null status on the error branch
     * instead of throwing.
     */
    private void getDataFromNet(String value) {
        if (value != null) {
            Gson gson = new Gson();
            AllResultResponse response = gson.fromJson(value, new TypeToken<AllResultResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                setData(response.getData());
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the whole screen from one parsed reply. agd is final because both click listeners
     * capture it and read its grab info only when tapped. The progress bar shows partin_count /
     * total_count * 100 cut to an int: "30" of "120" gives 30f/120 = 0.25, then 25. The winner's
     * phone keeps its first 3 and last 4 characters around "****", so "13912345678" shows as
     * "139****5678". The phone is left blank when it is empty.
     */
    private void setData(final AllResultData agd) {
        // When the reply has no shipping info, the three shipping views keep their layout text.
        if (agd.getShippingInfo()!=null){
            tv_people_name.setText("收货人："+agd.getShippingInfo().getName());
            tv_people_address.setText("收货地址："+agd.getShippingInfo().getAddress());
            tv_people_phone.setText(agd.getShippingInfo().getPhone());
        }
        // The again button and the header open the same detail screen. Both are keyed by the grab
        // info's goods id and period count, not by the goods info shown in the header texts.
        bt_result_in_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(InResultActivity.this, CommedityDetailActivity.class);
                intent.putExtra("goods_id", agd.getGrabInfo().getGoods_id());
                intent.putExtra("period_count", agd.getGrabInfo().getPeriod_count());
                startActivity(intent);
            }
        });
        rl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(InResultActivity.this, CommedityDetailActivity.class);
                intent.putExtra("goods_id", agd.getGrabInfo().getGoods_id());
                intent.putExtra("period_count", agd.getGrabInfo().getPeriod_count());
                startActivity(intent);
            }
        });
        //商品图片
        ImageLoader.displayImage(agd.getGoodsInfo().getDefault_image(), iv_result_in_pic);
        //商品名字
        tv_result_in_name.setText(agd.getGoodsInfo().getGoods_name());
        //商品 期数
        tv_result_in_tell.setText("第" + agd.getGoodsInfo().getPeriod_count() + "期 揭晓中");
        //商品进度条
        pb_result_in_progressbar.setProgress((int) (Float.parseFloat(agd.getGoodsInfo().getPartin_count()) / Integer.parseInt(agd.getGoodsInfo().getTotal_count()) * 100));
        //时间
        tv_result_in_time.setText(agd.getPartinInfo().getCtime());
        //得奖人参与多少次
        tv_depot_result_in_value.setText(agd.getPartinInfo().getPartin_count());
        //得奖人电话号码
        if (!TextUtils.isEmpty(agd.getPartinInfo().getPhone()))
            tv_result_in_phone.setText(agd.getPartinInfo().getPhone().substring(0, 3) + "****" +
                    agd.getPartinInfo().getPhone().substring(agd.getPartinInfo().getPhone().length() - 4, agd.getPartinInfo().getPhone().length()));

        // Participation numbers are passed on only when present, so a null or empty list leaves
        // the grid as it was.
        if (agd.getPartinInfo().getPartin_nos() != null && agd.getPartinInfo().getPartin_nos().size() > 0) {
            setList(agd.getPartinInfo().getPartin_nos());
        }
        tv_result_in_order_number.setText(agd.getOrderInfo().getOrder_number());//订单编号
        tv_depot_result_in_order_time.setText(agd.getOrderInfo().getCtime());//时间
        // The bean count is shown with a "个" unit suffix, e.g. "5" becomes "5个".
        tv_result_all_win_order_bean2.setText(agd.getOrderInfo().getBean_num()+"个");//所花的金额
        //支付方式。1=微信；2=支付宝；3=银联；4=融信；5=公众号
        switch (agd.getOrderInfo().getPay_type()){
            // Each code picks a fixed label. An unlisted code falls to default and leaves the
            // label's previous text.
            case "1":
                tv_result_in_order_jinxiang.setText("微信");
                break;
            case "2":
                tv_result_in_order_jinxiang.setText("支付宝");
                break;
            case "3":
                tv_result_in_order_jinxiang.setText("银联");
                break;
            case "4":
                tv_result_in_order_jinxiang.setText("融信");
                break;
            case "5":
                tv_result_in_order_jinxiang.setText("公众号");
                break;
            default:
                break;
        }
        // The paid amount is prefixed with a yuan sign, e.g. a real amount of "9.90" is shown as
        // "¥9.90".
        tv_result_in_order_line.setText("¥"+agd.getOrderInfo().getReal_amount());
    }

    /**
     * The first call wraps the given list in a CommonAdapter and attaches it to the grid. Later
     * calls only call notifyDataSetChanged on that adapter, which keeps the list it was created
     * with.
     */
    private void setList(List<PartinInfoBean.PartinNosBean> partinInfoBeanList) {
        if (adapter == null) {
            adapter = new CommonAdapter<PartinInfoBean.PartinNosBean>(this, partinInfoBeanList, R.layout.item_rob_join) {
                @Override
                public void convert(ViewHolder helper, PartinInfoBean.PartinNosBean item) {
                    TextView tv = (TextView) helper.getView(R.id.item_tv_join);
                    // Each grid cell shows one participation number in grey text.
                    tv.setTextColor(Color.parseColor("#999999"));
                    tv.setText(item.getPartin_no());
                }
            };
            gv_result_all_win_number.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
}

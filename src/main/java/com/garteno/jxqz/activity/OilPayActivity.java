/*
 * Runs a fuel-card recharge screen. It loads a grid of recharge packages and the user's bean
 * balance from the server. The user picks one package, may enter a bean count and may turn on the
 * rongxin reduction, and the activity then places an order and opens the payment screen. A package
 * click in the adapter writes pay_money, content_id, price and rongxin_money into activity fields,
 * and the bean TextWatcher and the rongxin toggle read those fields to recompute the displayed
 * total. chooseList keeps one marker per package so the grid can draw which package is selected.
 */
package com.garteno.jxqz.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.OilData;
import com.garteno.jxqz.http.response.NewSetOrderResponse;
import com.garteno.jxqz.http.response.OilResponse;
import com.garteno.jxqz.http.response.UserPropertyResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.TextJudgeUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OilPayActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_name, et_phone, et_card, et_print_jinXiangDou;
    private RelativeLayout rl_rongxinlijian;
    private GridView gv_phone_money;
    private TextView tv_other_money,tv_rongxin_reduce;
    private Button bt_sure_submit_order;
    private TextView tv_jinXiangDou,tv_all_total_price;
    private LinearLayout ll_rongxinlijian,ll_add_rongxinlijian;

    private ImageView iv_rongxinlijian;
    /**
     * Packages returned by the package request. The adapter is built with this same list
     * reference.
     */
    private List<OilData> list;
    /**
     * One entry per package: "2" marks the selected package and "1" marks every other one. getView
     * reads it to pick the icon.
     */
    private List<String> chooseList;
    private OilPayAdapter adapter;
    //判断是否选中商品
    private boolean isSelect=false;
    //判断是否下过单
    private boolean isButton=false;
    //记录套餐的id
    private String  content_id ;
    //记录套餐的现价，原价
    private String  price,market,price_market,rongxin_money,specificationId;
    //判断是否选择融信立减
    private boolean isRongXin=false;
    //记录充值套餐
    private double pay_money, dou,et_bean;
    /**
     * et_bean_int is the entered bean count sent as bean_count. surplusBeanNumber is the balance
     * from the credit request and stays 0 until that request succeeds.
     */
    private int et_bean_int,surplusBeanNumber;
    private String payMoney,realMoney,bn;
    private int length;
    /**
     * Header text view reused as an underlined link to the fuel history screen.
     */
    private TextView headClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_pay);
        setTitle("加油卡充值");
        // Created before the requests start, because the package response handler appends one
        // marker per package to it.
        chooseList = new ArrayList<String>();
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_card = (EditText) findViewById(R.id.et_card);
        gv_phone_money = (GridView) findViewById(R.id.gv_phone_money);
        tv_other_money = (TextView) findViewById(R.id.tv_other_money);
        tv_other_money.setText(Html.fromHtml("<u>其他金额</u>"));
        tv_other_money.setOnClickListener(this);
        headClear = (TextView) findViewById(R.id.activity_shopping_car_head_clear);
        headClear.setVisibility(View.VISIBLE);
        headClear.setText("加油历史");
        headClear.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        headClear.setOnClickListener(this);
        tv_jinXiangDou = (TextView) findViewById(R.id.tv_jinXiangDou);
        et_print_jinXiangDou = (EditText) findViewById(R.id.et_print_jinXiangDou);
        // From here on, every edit of the bean field recomputes the total through textWatcher2.
        et_print_jinXiangDou.addTextChangedListener(textWatcher2);
        tv_all_total_price = (TextView) findViewById(R.id.tv_all_total_price);
        bt_sure_submit_order = (Button) findViewById(R.id.bt_sure_submit_order);
        bt_sure_submit_order.setOnClickListener(this);
        ll_rongxinlijian = (LinearLayout) findViewById(R.id.ll_rongxinlijian);
        ll_add_rongxinlijian = (LinearLayout) findViewById(R.id.ll_add_rongxinlijian);
        rl_rongxinlijian = (RelativeLayout) findViewById(R.id.rl_rongxinlijian);
        rl_rongxinlijian.setOnClickListener(this);
        tv_rongxin_reduce = (TextView) findViewById(R.id.tv_rongxin_reduce);
        iv_rongxinlijian = (ImageView) findViewById(R.id.iv_rongxinlijian);
        // Both requests run at the same time. Only the balance request shows the loading dialog,
        // and getDataFromNet closes it.
        requestPhoneMoney();
        requestNet();

    }

    /**
     * Recomputes the payable total each time the bean field changes, using the selected package
     * price, the bean count and, when toggled on, the rongxin reduction.
     */
    public TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field counts as zero beans, and the total falls back to the raw package
            // price.
            if (TextUtils.isEmpty(s.toString())) {
                et_bean = Double.parseDouble("0");
                et_bean_int = Integer.parseInt("0");
                tv_all_total_price.setText(pay_money + "");
            } else {
                et_bean = Double.parseDouble(s.toString());
                et_bean_int = Integer.parseInt(s.toString());
                // A count above the balance resets the field to "0". That setText re-enters this
                // watcher, which sets et_bean back to 0 before this call continues, so the
                // recompute below also uses zero.
                if (Integer.parseInt(s.toString()) > surplusBeanNumber) {
                    Toast.makeText(getApplicationContext(), "您的晋享豆不足", Toast.LENGTH_LONG).show();
                    et_print_jinXiangDou.setText("0");
                }
            }
            // Before any package is picked, pay_money is still 0, so no total is computed.
            if (isSelect == true) {
                if (isRongXin == false) {
                    // dou is what remains to pay. Example: package 100, beans 30, reduction 5 on
                    // gives 100 - 30 - 5 = 65.
                    dou = pay_money - et_bean;
                } else {
                    dou = pay_money - et_bean - Double.parseDouble(rongxin_money);
                }
                // Beans worth more than the package are rejected: the total shows the full price
                // and the field is reset, which re-enters this watcher with zero.
                if (dou < 0) {
                    Toast.makeText(getApplicationContext(), "晋享豆不能高于商品金额", Toast.LENGTH_LONG).show();
                    tv_all_total_price.setText(pay_money + "");
                    et_print_jinXiangDou.setText("0");
                } else if (dou == 0) {
                    tv_all_total_price.setText("0.01");
                } else {
                    // This raw value is replaced right away by the two-decimal value set in the
                    // branches below.
                    tv_all_total_price.setText(pay_money - et_bean + "");
                    // The pattern always prints two decimals, for example 69.5 becomes "69.50".
                    NumberFormat format = new DecimalFormat("###0.00");
                    if (isRongXin == false) {
                        if (pay_money - et_bean > 0) {
                            tv_all_total_price.setText(format.format(pay_money - et_bean) + "");
                        } else {
                            tv_all_total_price.setText("0.01");
                        }

                    } else {
                        if ((pay_money - et_bean - Double.parseDouble(rongxin_money)) <= 0) {
                            tv_all_total_price.setText("0.01");
                        } else {
                            tv_all_total_price.setText(format.format(pay_money - et_bean - Double.parseDouble(rongxin_money)) + "");
                        }
                    }

                }

            }
        }
    };

    public void onResume() {
        super.onResume();
        // Starts analytics page tracking. onPause ends it, so the two calls stay paired.
        MobclickAgent.onPageStart("加油卡啊充值"); //统计页面
        MobclickAgent.onResume(this);

    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("加油卡充值"); // 统计页面
        MobclickAgent.onPause(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the other-amount link, order submit, history link and the rongxin
        // toggle.
        switch (v.getId()) {
            case R.id.tv_other_money:
                ABAppUtil.moveTo(this, OtherOilPayActivity.class);
                break;
            case R.id.bt_sure_submit_order:

                // The checks run in order, and only the first one that fails shows its toast. No
                // request is sent unless all of them pass.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请填写姓名", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(et_phone.getText().toString()) || !TextJudgeUtil.isMobile(OilPayActivity.this, et_phone)) {
                    Toast.makeText(getApplicationContext(), "请正确填写手机号", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(et_card.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请填写加油卡卡号", Toast.LENGTH_LONG).show();
                } else if (et_card.getText().toString().length() != 16&& et_card.getText().toString().length() != 19) {
                    Toast.makeText(getApplicationContext(), "非法加油卡卡号", Toast.LENGTH_LONG).show();
                } else if(et_card.getText().toString().length() == 16&&!et_card.getText().toString().substring(0, 1).equals("9")) {
                    Toast.makeText(getApplicationContext(), "非法加油卡卡号", Toast.LENGTH_LONG).show();
                } else if(et_card.getText().toString().length() == 19&&!et_card.getText().toString().substring(0, 6).equals("100011")){
                    Toast.makeText(getApplicationContext(), "非法加油卡卡号", Toast.LENGTH_LONG).show();
                } else {
                    // isButton blocks a second order request while one is pending.
                    // getDataFromNetBuy clears it when the response arrives.
                    if (!isButton) {
                        requestNetImmediateBuy(content_id, price);
                        isButton = true;
                    } else {
                        Toast.makeText(getApplicationContext(), "请勿重复下单", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.activity_shopping_car_head_clear:
                ABAppUtil.moveTo(this, OilHistoryActivity.class);
                break;

            // Flips the rongxin reduction. The adapter shows this row when the selected package
            // has a positive reduction, and it stores that amount in rongxin_money.
            case R.id.rl_rongxinlijian:
                NumberFormat format2 = new DecimalFormat("###0.00");

                if(isRongXin){
                    iv_rongxinlijian.setImageResource(R.drawable.select_white);
                    isRongXin=false;
                    // With the reduction turned off, the total is price minus beans, with "0.01"
                    // as the floor. Example: 50 - 0 gives "50.00".
                    if((pay_money-et_bean)<=0){
                        tv_all_total_price.setText("0.01");
                    }else {
                        tv_all_total_price.setText(format2.format(pay_money - et_bean) + "");
                    }
                }else {
                    iv_rongxinlijian.setImageResource(R.drawable.select_red);
                    isRongXin=true;
                    // With the reduction turned on, it is also subtracted. Example: price 50,
                    // beans 0, reduction 5 gives "45.00".
                    if((pay_money-et_bean-Double.parseDouble(rongxin_money))<=0){
                        tv_all_total_price.setText("0.01");
                    }else {
                        tv_all_total_price.setText(format2.format(pay_money - et_bean-Double.parseDouble(rongxin_money)) + "");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Posts a form map for the package list. The response string is handed to
     * getDataFromNetClassify on the subscriber's onNext.
     */
    private void requestPhoneMoney() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sign", "123456");
        map.put("class", "RechargeList4");
        map.put("app", "Goods");
        map.put("type", "9");
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String response) {
                getDataFromNetClassify(response);

            }
        });

    }

    /**
     * Parses the package list. A null response is reported as a timeout, and any status other than
     * "0" shows the server message.
     */
    private void getDataFromNetClassify(String response) {
        if (response != null) {
            Gson gson = new Gson();
            OilResponse oilResponse = gson.fromJson(response, new TypeToken<OilResponse>() {
            }.getType());
            if ("0".equals(oilResponse.getStatus())) {
                if (oilResponse.getData() != null) {
                    list = oilResponse.getData();
                    // The adapter is built from the same list that later clicks read from.
                    adapter = new OilPayAdapter(this,list);
                    gv_phone_money.setAdapter(adapter);
                    // Every package starts unselected ("1"). chooseList stays index-aligned with
                    // list.
                    for (int i = 0; i < list.size(); i++) {
                        chooseList.add("1");
                    }
                }
            } else {
                Toast.makeText(this, oilResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds and posts the order for the selected package, using the bean count, the rongxin flag
     * and the contact and card fields.
     */
    private void requestNetImmediateBuy(String id, String present_price) {
        String url = "https://www.shop.example/apiSafe2/";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Order");
        map.put("class", "FeeCreate3");
        map.put("sign", "123456");
        map.put("type", "1");
        map.put("userid", User.getInstance().getUserid());
        map.put("content_id", id);
        map.put("bean_count", et_bean_int + "");
        // rx_pay tells the server whether the reduction toggle is on ("1") or off ("0").
        if (isRongXin) {
            map.put("rx_pay", "1");
        } else {
            map.put("rx_pay", "0");
        }
        map.put("fee_type", "9");
        map.put("toPhone", et_phone.getText().toString());
        map.put("name", et_name.getText().toString());
        map.put("game_userid", et_card.getText().toString());

        // chargeType follows the card length: 16 characters sends "2" and 19 sends "1". The
        // validation in onClick only lets these two lengths reach this point.
        if(et_card.getText().toString().length()==16){

            map.put("chargeType", "2");
        }else if(et_card.getText().toString().length()==19){
            map.put("chargeType", "1");
        }
        // The response is handled in getDataFromNetBuy, which also clears isButton.
        DataManager.getDataManager().loadPostJsonResponse(url, map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String response) {
                getDataFromNetBuy(response);

            }
        });

    }

    /**
     * Turns the order response into navigation. On success it opens the payment screen with the
     * order number, the tag "oil" and the server's payment amount passed as price_market.
     */
    private void getDataFromNetBuy(String response) {
        if (response != null) {
            Gson gson = new Gson();
            NewSetOrderResponse newSetOrderResponse = gson.fromJson(response, new TypeToken<NewSetOrderResponse>() {
            }.getType());
            if ("0".equals(newSetOrderResponse.getStatus())) {
                if (newSetOrderResponse.getData() != null) {
                    isButton = true;
                    // Sets a shared application-level flag to "2" before the payment screen opens.
                    JxqzApplication.road = "2";
                    Intent intent = new Intent(this, NewZaiXianModeOfPaymentActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("orderNumber", newSetOrderResponse.getData().getOrder_number());
                    bundle1.putString("tag", "oil");
                    bundle1.putString("price_market", String.valueOf(newSetOrderResponse.getData().getPayment_amount()));
                    intent.putExtras(bundle1);
                    startActivity(intent);
                    // Cleared after startActivity so the user can order again on return.
                    isButton = false;
                }
            } else {
                // On a server error or a null response, the guard is released so the user can
                // retry.
                isButton = false;
                Toast.makeText(getApplicationContext(), newSetOrderResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            isButton = false;
            Toast.makeText(getApplicationContext(), "连接超时,生成订单失败", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Fetches the user's credit data so the bean balance is known before beans are entered. The
     * loading dialog shown here is closed in getDataFromNet.
     */
    private void requestNet() {
        String url = "https://www.shop.example/apiSafe2/";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Cas");
        map.put("class", "Credit");
        map.put("userid", User.getInstance().getUserid());
        map.put("sign", "123456");
        showLoadingDialog();
        DataManager.getDataManager().loadPostJsonResponse(url, map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String response) {
                getDataFromNet(response);

            }
        });

    }

    /**
     * Reads the bean balance into surplusBeanNumber and shows it in the label. On missing data, a
     * bad status or a null response, it shows the zero-balance text instead and leaves
     * surplusBeanNumber unchanged.
     */
    private void getDataFromNet(String response) {
        if (response != null) {
            UserPropertyResponse propertyResponse = new UserPropertyResponse();
            Gson gson = new Gson();
            propertyResponse = gson.fromJson(response, new TypeToken<UserPropertyResponse>() {
            }.getType());
            if ("0".equals(propertyResponse.getStatus())) {
                if (propertyResponse.getData() != null) {
                    // bts_bean arrives as a string and is parsed as an int, so the balance check
                    // in textWatcher2 compares whole numbers.
                    surplusBeanNumber = Integer.parseInt(propertyResponse.getData().getBts_bean());
                    tv_jinXiangDou.setText(getString(R.string.bean_surplus_number) + surplusBeanNumber + getString(R.string.right_bracket));

                } else {
                    tv_jinXiangDou.setText(R.string.bean_surplus_number_zero);
                }
            } else {
                Toast.makeText(this, propertyResponse.getMsg(), Toast.LENGTH_LONG).show();
                tv_jinXiangDou.setText(R.string.bean_surplus_number_zero);
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            tv_jinXiangDou.setText(R.string.bean_surplus_number_zero);
        }
        // Reached on every branch above, so the dialog from requestNet is always dismissed here.
        cancelLoadingDialog();
    }

    /**
     * Inner, non-static adapter, so row clicks can write the activity's selection fields and
     * chooseList directly.
     */
    public class OilPayAdapter extends BaseAdapter {
        private Context context;
        private List<OilData> list;
        public OilPayAdapter(Context context, List<OilData> list) {
            this.context = context;
            this.list = list;
        }
        @Override
        public int getCount() {
            // A null list yields an empty grid instead of throwing.
            return list == null ? 0 : list.size();
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The position doubles as the id. Nothing here relies on stable ids.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder from the tag, and new rows are inflated and
            // tagged once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_oil_pay, null);
                holder.rlOil = (RelativeLayout) convertView.findViewById(R.id.rl_oil);
                holder.tvOilMoney = (TextView) convertView.findViewById(R.id.tv_oil_money);
                holder.ivOilMoney = (ImageView) convertView.findViewById(R.id.iv_oil_money);
                convertView.setTag(holder);
            }
            String price =list.get(position).getPrice();
            // Drops the last three characters for display. It expects prices such as "100.00",
            // which become "100".
            price =price.substring(0,price.length()-3);
            holder.tvOilMoney.setText(price);
            // The selected package ("2") gets the alternate icon, and all others get the default
            // one.
            if(chooseList.get(position).equals("1")){
                holder.ivOilMoney.setImageResource(R.drawable.oil);
            }else{
                holder.ivOilMoney.setImageResource(R.drawable.oil_cheng);
            }
            holder.rlOil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A positive reduction shows the rongxin row with its amount. Both branches
                    // turn the toggle off, so a previous package's choice never carries over.
                    if(Double.parseDouble(list.get(position).getRx_reduce())>0){
                    rl_rongxinlijian.setVisibility(View.VISIBLE);
                    tv_rongxin_reduce.setVisibility(View.VISIBLE);
                    iv_rongxinlijian.setVisibility(View.VISIBLE);
                    iv_rongxinlijian.setImageResource(R.drawable.select_white);
                    tv_rongxin_reduce.setText("融信支付立减"+list.get(position).getRx_reduce()+"元");
                    rongxin_money=list.get(position).getRx_reduce();
                    isRongXin=false;
                    }else{
                        rl_rongxinlijian.setVisibility(View.GONE);
                        tv_rongxin_reduce.setVisibility(View.GONE);
                        iv_rongxinlijian.setVisibility(View.GONE);
                        iv_rongxinlijian.setImageResource(R.drawable.select_white);
                        isRongXin=false;
                    }
                    bn = list.get(position).getBn();
                    // Marks only the clicked position as "2" and resets every other position to
                    // "1".
                    for (int i = 0; i < chooseList.size(); i++) {
                        if (i == position) {
                            chooseList.set(i, "2");
                        } else {
                            chooseList.set(i, "1");
                        }
                    }
                    isSelect = true;
                    // Stores the full package price. The watcher and the toggle subtract from it.
                    pay_money = Double.parseDouble(list.get(position).getPrice());
                    NumberFormat format = new DecimalFormat("###0.00");
                    // Same rules as the watcher, except the reduction is never applied here
                    // because the toggle was just turned off. The total is not formatted here.
                    // Example: 200 - 50 shows "150.0".
                    if ((pay_money - et_bean) < 0) {
                        Toast.makeText(getApplicationContext(), "晋享豆不能高于商品金额", Toast.LENGTH_LONG).show();
                        tv_all_total_price.setText(pay_money + "");
                        et_print_jinXiangDou.setText("0");
                    } else if (pay_money - et_bean == 0) {
                        tv_all_total_price.setText("0.01");
                    } else {
                        tv_all_total_price.setText(pay_money - et_bean + "");
                    }
                    // Saves the package identifiers and prices for the order request. content_id
                    // is what requestNetImmediateBuy sends.
                    specificationId = list.get(position).getContent_id();
                    market = list.get(position).getPrice_market();
                    content_id = list.get(position).getContent_id();
                    OilPayActivity.this.price = list.get(position).getPrice();
                    price_market = list.get(position).getPrice_market();
                    // Redraws the grid so the icons reflect the new chooseList.
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Caches the row views so getView skips findViewById on recycled rows.
         */
        class ViewHolder {
            RelativeLayout rlOil;
            TextView tvOilMoney;
            ImageView ivOilMoney;
        }
    }
}

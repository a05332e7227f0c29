/*
 * Shows a rush-purchase order confirmation screen built from intent extras, lets the user pay part
 * of the price with a bean balance, and submits the order. onCreate reads the goods extras and
 * looks up the views. It then sends two requests: one loads the user's bean balance into
 * surplusBeanNumber, the other sets isAddress from the default address. The bean-field watcher
 * recomputes the displayed price from commane_money and surplusBeanNumber. Picking an address
 * comes back through onActivityResult and fills address_id. Submitting posts an order, and a reply
 * with data opens the payment screen and clears the static BuyTagUtil.isButton flag that blocks
 * repeat submits.
 */
package com.garteno.jxqz.activity.yyg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.AddressSelectListActivity;
import com.garteno.jxqz.activity.ChangeMobileActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.response.DefaultAddressResponse;
import com.garteno.jxqz.http.response.RobOrderResponse;
import com.garteno.jxqz.http.response.UserPropertyResponse;
import com.garteno.jxqz.utils.BuyTagUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 抢购确认订单页面
 * <p>
 */
public class RobSureOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 确认购买按钮
     */
    private Button activity_sure_order_submit_order;

    private ImageView rv_photo_pic;
    private TextView tv_goods_name;
    private TextView tv_installments;
    private TextView tv_participate_num;
    private TextView tv_all_total_price;

    /**
     * Goods data copied from the launching intent's string extras; each is null when its extra is
     * absent, and the bean watcher passes commane_money to Double.parseDouble, which throws on a
     * null or non-numeric value.
     */
    private String commane_icon;
    private String commane_id;
    private String commane_partin;
    private String commane_name;
    private String commane_periot;
    private String commane_number;
    private String commane_money;
    private RelativeLayout rl_binding_phone;
    private TextView tv_phone;
    private TextView tv_phone_hint;
    private Intent intent;
    private LinearLayout ll_my_address;
    private TextView tv_add_my_address;
    private TextView tv_people_name;
    private TextView tv_people_address;

    /**
     * Consignee id sent with the order; it stays "0" unless an address is picked in
     * onActivityResult, because the default-address reply only sets isAddress.
     */
    private String address_id = "0";
    private TextView tv_people_phone;
    private TextView tv_jinXiangDou;
    private ImageView iv_clean;
    private ArrayList<String> list;
    private EditText et_print_jinXiangDou;
    /**
     * Stays 0 until the balance reply arrives, so until then any positive bean entry is rejected
     * as too many.
     */
    private int surplusBeanNumber;//晋享豆剩余个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_rob_sure_order);
        setTitle("确认订单");
        try {
            commane_icon = getIntent().getStringExtra("commane_icon");
            commane_id = getIntent().getStringExtra("commane_id");
            commane_partin = getIntent().getStringExtra("commane_partin");
            commane_name = getIntent().getStringExtra("commane_name");
            commane_periot = getIntent().getStringExtra("commane_periot");
            commane_number = getIntent().getStringExtra("commane_number");
            commane_money = getIntent().getStringExtra("commane_money");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // initView must run before the requests, because their reply handlers write to the views
        // it looks up.
        initView();
        requestNet();
        requestAddress();
    }

    /**
     * 初始化View
     */
    private void initView() {
        rv_photo_pic = (ImageView) findViewById(R.id.rv_photo_pic);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_installments = (TextView) findViewById(R.id.tv_installments);
        tv_participate_num = (TextView) findViewById(R.id.tv_participate_num);
        tv_all_total_price = (TextView) findViewById(R.id.tv_all_total_price);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone_hint = (TextView) findViewById(R.id.tv_phone_hint);
        rl_binding_phone = (RelativeLayout) findViewById(R.id.rl_binding_phone);
        rl_binding_phone.setOnClickListener(this);
        tv_add_my_address = (TextView) findViewById(R.id.tv_add_my_address);
        tv_people_name = (TextView) findViewById(R.id.tv_people_name);
        tv_people_address = (TextView) findViewById(R.id.tv_people_address);
        tv_people_phone = (TextView) findViewById(R.id.tv_people_phone);
        ll_my_address = (LinearLayout) findViewById(R.id.ll_my_address);
        ll_my_address.setOnClickListener(this);
        et_print_jinXiangDou = (EditText) findViewById(R.id.et_print_jinXiangDou);
        tv_jinXiangDou = (TextView) findViewById(R.id.tv_jinXiangDou);

        activity_sure_order_submit_order = (Button) findViewById(R.id.activity_sure_order_submit_order);
        activity_sure_order_submit_order.setOnClickListener(this);

        ImageLoader.displayImage(commane_icon, rv_photo_pic);
        tv_goods_name.setText(commane_name);
        tv_installments.setText("第" + commane_periot + "期");
        tv_participate_num.setText("参与人次：" + commane_number);
        tv_all_total_price.setText(commane_money);
        // Recomputes the payable amount on every edit. Example with commane_money "10" and a
        // balance of 20: typing 3 shows 7.00, typing 12 is refused as more than the price, and
        // typing 25 is refused as more than the balance.
        et_print_jinXiangDou.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text counts as 0 beans; text that is not an int (non-digits, a decimal
                // point, or too many digits) becomes Integer.MAX_VALUE so it falls into the
                // insufficient-balance branch.
                int startNumbers = 0;
                if(et_print_jinXiangDou!=null&&!s.toString().equals("")){
                    try {
                        startNumbers = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        startNumbers = Integer.MAX_VALUE;
                    }
                }
                if (startNumbers>surplusBeanNumber){
                    Toast.makeText(RobSureOrderActivity.this,"您的晋享豆不足",Toast.LENGTH_LONG).show();
                    // This setText calls afterTextChanged again with "0", which takes the else
                    // branch and rewrites the price as commane_money formatted with two decimals,
                    // e.g. "10" becomes 10.00.
                    et_print_jinXiangDou.setText("0");
                    tv_all_total_price.setText(commane_money);
                }else{
                    double endNumbers;
                    // Reaching here means the text is empty or a valid int, so this double matches
                    // startNumbers.
                    if (TextUtils.isEmpty(s.toString())) {
                        endNumbers = Double.parseDouble("0");
                    }else{
                        endNumbers = Double.parseDouble(s.toString());
                    }
                    // Beans may cover at most the whole price: with commane_money "10", 10 beans
                    // pass this check and then show 0.01, and 11 beans are rejected.
                    if (endNumbers<=Double.parseDouble(commane_money)){

                        tv_jinXiangDou.setText(getString(R.string.bean_surplus_number)
                                +(surplusBeanNumber-startNumbers)+getString(R.string.right_bracket));
                        // 抵扣后不足1元时按最低0.01支付
                        if (Double.parseDouble(commane_money)-endNumbers<1){
                            tv_all_total_price.setText("0.01");
                        }else{
                            // Example: commane_money "10.5" minus 3 beans is 7.5, shown as 7.50;
                            // the pattern keeps two decimals and has no grouping separator.
                            DecimalFormat aa = new DecimalFormat("###0.00");
                            tv_all_total_price.setText(""+aa.format(Double.parseDouble(commane_money)-endNumbers ));
                        }

                    }else{
                        Toast.makeText(RobSureOrderActivity.this,"您使用的晋享豆大于商品金额",Toast.LENGTH_LONG).show();
                        tv_jinXiangDou.setText(getString(R.string.bean_surplus_number)+surplusBeanNumber+getString(R.string.right_bracket));
                        // As in the insufficient branch, resetting to "0" calls the watcher again,
                        // and that pass sets the price and the remaining-bean text a second time.
                        et_print_jinXiangDou.setText("0");
                        tv_all_total_price.setText(commane_money);
                    }
                }
            }
        });
    }


    /*
     * 显示绑定的手机号
     * */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen starts or comes back, so the phone row is refreshed after
        // returning from ChangeMobileActivity. A username that passes Util.isPhone and has more
        // than 10 characters counts as a bound phone, and a non-empty stored "phone" preference is
        // shown in place of the username.
        if (Util.isPhone(User.getInstance().getUsername()) && User.getInstance().getUsername().length() > 10) {
            if (!TextUtils.isEmpty((CharSequence) SharePreferenceUtil.get(RobSureOrderActivity.this, "phone", ""))) {
                tv_phone.setText((CharSequence) SharePreferenceUtil.get(RobSureOrderActivity.this, "phone", ""));
            } else {
                tv_phone.setText(User.getInstance().getUsername());
            }
            // onClick compares this hint text word for word to choose the type extra, so the two
            // strings must be kept in step.
            tv_phone_hint.setText("绑定新手机号");
        } else {
            // An empty phone row makes requestNetImmediateBuy refuse to submit.
            tv_phone.setText("");
            tv_phone_hint.setText("请绑定手机号");
        }
    }

    /*
     * 获取用户账户信息
     * */
    private void requestNet() {
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("app", "Cas");
        mMap.put("class", "Credit");
        mMap.put("sign", "123456");
        mMap.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", mMap).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    /**
     * A null reply is treated as a timeout. Status "0" with data sets surplusBeanNumber from
     * bts_bean through parseInt, which throws on a non-integer value. Every other outcome leaves
     * surplusBeanNumber unchanged (0 on first load) and shows the zero-balance text.
     */
    private void getDataFromNet(String s) {
        UserPropertyResponse upr;
        if (s != null) {
            upr = new UserPropertyResponse();
            Gson gson = new Gson();
            upr = gson.fromJson(s, new TypeToken<UserPropertyResponse>() {
            }.getType());
            if ("0".equals(upr.getStatus())) {
                if (upr.getData() != null) {
                    surplusBeanNumber = Integer.parseInt(upr.getData().getBts_bean());
                    tv_jinXiangDou.setText(getString(R.string.bean_surplus_number)+ surplusBeanNumber +getString(R.string.right_bracket));
                }else{
                    tv_jinXiangDou.setText(R.string.bean_surplus_number_zero);
                }

            }else{
                Toast.makeText(RobSureOrderActivity.this, upr.getMsg(), Toast.LENGTH_LONG).show();
                tv_jinXiangDou.setText(R.string.bean_surplus_number_zero);
            }
        }else{
            Toast.makeText(RobSureOrderActivity.this, "连接超时", Toast.LENGTH_LONG).show();
            tv_jinXiangDou.setText(R.string.bean_surplus_number_zero);
        }

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_binding_phone:
                intent = new Intent(RobSureOrderActivity.this, ChangeMobileActivity.class);
                // Sends type "0" when a number is already shown and "1" when none is bound; both
                // follow the hint that onStart set.
                if (tv_phone_hint.getText().equals("绑定新手机号")) {
                    intent.putExtra("type", "0");

                } else if (tv_phone_hint.getText().equals("请绑定手机号")) {
                    intent.putExtra("type", "1");
                }
                startActivity(intent);
                break;
            case R.id.ll_my_address:
                Intent i = new Intent(RobSureOrderActivity.this, AddressSelectListActivity.class);
                i.putExtra("tag", "buy");
                // Request code 111 must match the check in onActivityResult.
                startActivityForResult(i, 111);
                break;

            case R.id.activity_sure_order_submit_order:
                // isAddress becomes true when a default address exists or when an address is
                // picked in onActivityResult.
                if (isAddress) {
                    // BuyTagUtil.isButton is static, so it blocks repeat submits across screens.
                    // It is cleared after an order reply with data, when no phone is bound, and in onDestroy.
                    if (!BuyTagUtil.isButton) {
                        BuyTagUtil.isButton = true;
                        requestNetImmediateBuy();
                    } else {
                        Toast.makeText(getApplicationContext(), "请勿重复下单", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(RobSureOrderActivity.this, "请正确填写手机号", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    private void requestNetImmediateBuy() {
        // No early return here may skip clearing the flag, or submit stays blocked until
        // onDestroy.
        if(TextUtils.isEmpty(tv_phone.getText().toString().trim())){
            ToastUtil.show(RobSureOrderActivity.this,"请先绑定手机号！", 200);
            BuyTagUtil.isButton = false;
            return;
        }
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("app", "Oybuy");
        mMap.put("class", "CreateOrder");
        mMap.put("sign", "123456");
        mMap.put("userid", User.getInstance().getUserid());
        mMap.put("goods_id", commane_id);
        mMap.put("consignee", address_id);
        // In this class, only onActivityResult fills this field, from the picked address and not
        // from the bound phone in tv_phone.
        mMap.put("phone", tv_people_phone.getText().toString());
        mMap.put("period_count", commane_periot);
        mMap.put("partin_count", commane_partin);
        // An empty bean field is sent as "0"; otherwise the raw text is sent, which the watcher
        // has already limited to the balance and the price.
        mMap.put("bean_count", TextUtils.isEmpty(et_print_jinXiangDou.getText().toString())?"0":et_print_jinXiangDou.getText().toString());

        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/",mMap).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNetBuy(s);
            }
        });
    }

    /**
     * A null reply is reported as a timeout. Only a status "0" reply with data clears
     * BuyTagUtil.isButton. An error status, a null reply or an empty data block leave it set, so
     * further taps show the repeat-order toast until onDestroy.
     */
    private void getDataFromNetBuy(String s) {
        RobOrderResponse gor;
        if (s != null) {
            gor = new RobOrderResponse();
            Gson gson = new Gson();
            gor = gson.fromJson(s, new TypeToken<RobOrderResponse>() {
            }.getType());
            if ("0".equals(gor.getStatus())) {
                if (gor.getData() != null) {
                    Intent intent = new Intent(RobSureOrderActivity.this, NewRobModeOfPaymentActivity.class);

                    Bundle bundle = new Bundle();
                    // The real amount and order number go to the payment screen as strings under
                    // the bundle keys suremoney and orderNumber.
                    bundle.putString("suremoney", "" + gor.getData().getReal_amount());
                    bundle.putString("orderNumber", gor.getData().getOrder_number());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    BuyTagUtil.isButton = false;
                }


            } else {
                Toast.makeText(RobSureOrderActivity.this, gor.getMsg(), Toast.LENGTH_LONG).show();

            }
        } else {
            Toast.makeText(RobSureOrderActivity.this, "连接超时,生成订单失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back without a result intent leaves the shown address, address_id and isAddress
        // unchanged.
        if (data == null) {
            return;
        }
        // Both codes must be 111: the request code from onClick, plus a result code of 111 from
        // the address list.
        if (requestCode == 111 && resultCode == 111) {
            tv_add_my_address.setVisibility(View.GONE);
            tv_people_name.setText("收货人：" + data.getExtras().getString("name"));
            tv_people_phone.setText(data.getExtras().getString("mobile"));
            tv_people_address.setText("收货地址：" + data.getExtras().getString("address"));
            address_id = data.getExtras().getString("recv_id");
            isAddress = true;
        }
    }


    /*
     * 获取默认的地址
     * */
    private boolean isAddress = false;
    /**
     * Fetches the default address only to decide isAddress and whether the add-address hint shows;
     * its fields are not displayed here and address_id is not taken from it.
     */
    private void requestAddress() {
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("app", "Consignee");
        mMap.put("class", "GetDefault");
        mMap.put("sign", "123456");
        mMap.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/",mMap).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromAddress(s);
            }
        });
    }

    /**
     * A non-zero status or a null reply leaves isAddress as it was, so an address picked earlier
     * still allows submitting.
     */
    private void getDataFromAddress(String s) {
        DefaultAddressResponse dar;
        if (s != null) {
            Gson gson = new Gson();
            dar = gson.fromJson(s, new TypeToken<DefaultAddressResponse>() {
            }.getType());
            if ("0".equals(dar.getStatus())) {

                if (dar.getData() != null) {
                    tv_add_my_address.setVisibility(View.GONE);
                    isAddress = true;
                } else {
                    tv_add_my_address.setVisibility(View.VISIBLE);
                    isAddress = false;

                }
            } else {
                Toast.makeText(RobSureOrderActivity.this, dar.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(RobSureOrderActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the static submit flag so that a closed screen does not keep blocking orders on
        // other screens.
        super.onDestroy();
        BuyTagUtil.isButton = false;
    }

}

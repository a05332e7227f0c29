/*
 * Shows a confirmation screen for redeeming one points-mall item and starts its payment.
 * GoExchange packs the item's name, image, price text, id, shipping flag and pay type into the
 * launch Intent. onCreate reads them back and splits the price text into a points part and a cash
 * part. It then either loads the default delivery address or hides the address and shipping rows.
 * When the price text contains 元, onResume re-reads the default card and trims the payment options
 * by pay_type. The exchange button checks the address, then checkYuE opens IntegralPasswordDialog
 * on the card path, or first checks the wallet balance and payment-password status.
 */
package com.garteno.jxqz.module.integral.exchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.AddressSelectListActivity;
import com.garteno.jxqz.activity.FaceAddBankActivity;
import com.garteno.jxqz.activity.NewCarSureOrderActivity;
import com.garteno.jxqz.activity.SetPayPwdActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.IntegralPasswordDialog;
import com.garteno.jxqz.http.bean.RongxinCardBean;
import com.garteno.jxqz.http.bean.WalletBean;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

/**
 * The fields are either views bound in initView or state shared between the network callbacks and
 * the click handlers. address_id must be non-null before a shipped item can be exchanged, and
 * isRongxin picks the card path (true) or the wallet path (false) in checkYuE.
 */
public class ExchangeIntegralActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_my_address;
    private TextView tv_add_my_address;
    private RelativeLayout rl_address;
    private TextView tv_people_name;
    private TextView tv_people_phone;
    private TextView tv_people_address;
    private TextView tv_exchange;
    private TextView tv_integral_total;
    private TextView tv_integral;
    private TextView tv_good_name;
    private ImageView iv_good_icon;
    private TextView send_amount;
    private TextView send_type;
    /**
     * True once an address is shown in rl_address; onActivityResult uses it to decide whether the
     * address rows still have to be made visible.
     */
    private boolean isAddress = false;
    /**
     * These are the Intent extra keys: GoExchange writes them and onCreate reads them back, so
     * both sides depend on the same constants.
     */
    private static String NAME = "name";
    private static String IMG_URL = "imgUrl";
    private static String INTEGRAL = "integral";
    private static String GOOD_ID = "good_id";
    private static String IS_TRANSPORT = "is_transport";
    private String name;
    private String imgUrl;
    /**
     * Raw price text from the caller. If it contains 元 the cash payment rows stay visible, and a +
     * separates the points part from the cash part.
     */
    private String integral;
    private String good_id;
    /**
     * Only the value "1" is treated as an item that has to be shipped.
     */
    private String isTransport;
    private String address_id;


    // 支付
    private ImageView iv_pay_qianbao;
    private ImageView iv_pay_rongxin;
    private TextView tv_pay_qianbao;
    private TextView tv_pay_rongxin;
    private TextView iv_go;
    /**
     * Starts on the card path; initView sets it false for points-only prices, and the pay-method
     * taps and pay_type can change it later.
     */
    private boolean isRongxin = true;
    private TextView tv_to_band_rongxin;
    /**
     * Set from the default card in requestNetCard; while it is null, checkYuE refuses the card
     * path.
     */
    private String card_no;
    /**
     * Compared in requestNetCard: "4" keeps only the card option, "6" keeps only the wallet
     * option.
     */
    private String pay_type;
    private static String PAY_TYPE = "pay_type";
    private boolean hasCard;

    /**
     * Passed to AddressSelectListActivity as the hasAddress extra.
     */
    private boolean hasAddress;//判断是否有收货地址

    /**
     * Derived from integral in onCreate and handed to IntegralPasswordDialog as the points and
     * cash amounts.
     */
    private String good_integral;
    private String good_amount;
    /**
     * Taken from the wallet response and forwarded to SetPayPwdActivity when no payment password
     * exists.
     */
    private String phone;

    /**
     * No value is checked here. onCreate and initView call methods on integral and isTransport,
     * and requestNetCard does the same on pay_type when integral contains 元, so callers need to
     * pass non-null values for these.
     */
    public static void GoExchange(Activity context, String name, String imgUrl,
                                  String integral, String good_id, String isTransport, String payType) {
        context.startActivity(new Intent(context, ExchangeIntegralActivity.class)
                .putExtra(NAME, name)
                .putExtra(IMG_URL, imgUrl)
                .putExtra(INTEGRAL, integral)
                .putExtra(GOOD_ID, good_id)
                .putExtra(IS_TRANSPORT, isTransport)
                .putExtra(PAY_TYPE,payType)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_integral);
        setTitle("积分商城");

        if (getIntent() != null) {
            name = getIntent().getStringExtra(NAME);
            imgUrl = getIntent().getStringExtra(IMG_URL);
            integral = getIntent().getStringExtra(INTEGRAL);
            good_id = getIntent().getStringExtra(GOOD_ID);
            isTransport = getIntent().getStringExtra(IS_TRANSPORT);
            pay_type = getIntent().getStringExtra(PAY_TYPE);
        }

        // initView has to run before the price split and the address request, because both of
        // those use the views it binds.
        initView();
        // Example: for "100+5.00元", indexOf returns 3, good_integral becomes "100" and good_amount
        // becomes "￥5.00", since the last character is dropped. Without a +, the whole text is the
        // points part and good_amount is empty.
        try {
            if (integral.contains("+")) {
                int indexOf = integral.indexOf("+");
                good_integral = integral.substring(0, indexOf);
                good_amount = "￥" + integral.substring(indexOf + 1, integral.length() - 1);
            } else {
                good_integral=integral;
                good_amount = "";
            }
        } catch (Exception e) {
            // On failure the exception is only printed, and good_integral and good_amount stay
            // null.
            e.printStackTrace();
        }

        // Only shipped items load a default address. For all other items the address and shipping
        // rows are hidden and address_id stays null, which the exchange click does not require for
        // them.
        if (isTransport.equals("1")) {
            requestAddress();
        } else {
            ll_my_address.setVisibility(View.GONE);
            send_type.setVisibility(View.GONE);
            send_amount.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views, registers this activity as the click listener, and fills in the item name,
     * price text and image from the launch extras.
     */
    private void initView() {

        ll_my_address = (LinearLayout) findViewById(R.id.ll_my_address);
        ll_my_address.setOnClickListener(this);

        tv_add_my_address = (TextView) findViewById(R.id.tv_add_my_address);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_people_name = (TextView) findViewById(R.id.tv_people_name);
        tv_people_phone = (TextView) findViewById(R.id.tv_people_phone);
        tv_people_address = (TextView) findViewById(R.id.tv_people_address);
        tv_exchange = (TextView) findViewById(R.id.tv_exchange);
        tv_integral_total = (TextView) findViewById(R.id.tv_integral_total);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        tv_exchange.setOnClickListener(this);

        tv_good_name = (TextView) findViewById(R.id.tv_good_name);
        iv_good_icon = (ImageView) findViewById(R.id.iv_good_icon);
        send_amount = (TextView) findViewById(R.id.send_amount);
        send_type = (TextView) findViewById(R.id.send_type);
        tv_integral_total.setText(integral);
        tv_integral.setText(integral);
        tv_good_name.setText(name);
        ImageLoader.displayImage(imgUrl, iv_good_icon);

        iv_pay_qianbao = (ImageView) findViewById(R.id.iv_pay_qianbao);
        iv_pay_rongxin = (ImageView) findViewById(R.id.iv_pay_rongxin);
        tv_pay_qianbao = ((TextView) findViewById(R.id.tv_pay_qiaobao));
        tv_pay_qianbao.setOnClickListener(this);
        tv_pay_rongxin = (TextView) findViewById(R.id.tv_pay_rongxin);
        tv_pay_rongxin.setOnClickListener(this);

        tv_to_band_rongxin = (TextView) findViewById(R.id.tv_to_band_rongxin);
        tv_to_band_rongxin.setOnClickListener(this);//去绑定融信卡

        // Without 元 the price is points only. The card and wallet rows and the pay_type block are
        // all hidden, and isRongxin is set false, so checkYuE takes its wallet branch.
        if (!integral.contains("元")){
            tv_pay_rongxin.setVisibility(View.GONE);
            iv_pay_rongxin.setVisibility(View.GONE);
            iv_pay_qianbao.setVisibility(View.GONE);
            tv_pay_qianbao.setVisibility(View.GONE);
            isRongxin = false;// 也不选择钱包，直接走积分的流程
            iv_pay_qianbao.setImageResource(R.drawable.integral_pay_selected);
            findViewById(R.id.pay_type).setVisibility(View.GONE);
        }
    }

    /**
     * Loads the default delivery address. If recvInfo is present, it fills the address rows and
     * sets address_id and both address flags; otherwise it shows the add-address prompt. The
     * loading dialog is closed on success, even when the parsed model is null, and on error.
     */
    private void requestAddress() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "RecvGetDefault");
        map.put("sign", "123456");
        mDataManager.loadPostJsonInfo("https://shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                NewCarSureOrderActivity.DefaultAddressInfo.DataBean model = JsonUtil.getModel(s, NewCarSureOrderActivity.DefaultAddressInfo.DataBean.class);
                if (model != null) {
                    if (model.getRecvInfo() != null) {
                        tv_add_my_address.setVisibility(View.GONE);
                        rl_address.setVisibility(View.VISIBLE);
                        tv_people_name.setText("收货人：" + model.getRecvInfo().getRecv_name());
                        tv_people_phone.setText(model.getRecvInfo().getRecv_phone());
                        tv_people_address.setText("收货地址：" +
                                model.getRecvInfo().getRecv_area() + model.getRecvInfo().getRecv_addr());
                        // The exchange click checks this id before any payment starts for a
                        // shipped item.
                        address_id = model.getRecvInfo().getRecv_id();
                        isAddress = true;
                        hasAddress = true;
                    } else {
                        tv_add_my_address.setVisibility(View.VISIBLE);
                        rl_address.setVisibility(View.GONE);
                        hasAddress = false;
                        isAddress = false;
                    }
                }
                cancelLoadingDialog();
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Runs on the first show and again on every return from another screen, such as card binding,
     * so a newly bound card is picked up. Points-only prices skip the request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (integral.contains("元")){
            requestNetCard();// 时时去检测一下有没有换卡
        }
    }

    /**
     * Takes the address picked in AddressSelectListActivity, which is started with request code
     * 111. Only result code 111 is handled; its extras name, mobile, address and recv_id replace
     * the shown address and address_id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == 111) {

            // If an address is already visible, only the texts change; otherwise the prompt is
            // swapped for the address rows first.
            if (isAddress) {
                tv_people_name.setText("收货人：" + data.getExtras().getString("name"));
                tv_people_phone.setText(data.getExtras().getString("mobile"));
                tv_people_address.setText("收货地址：" +
                        data.getExtras().getString("address"));
                address_id = data.getExtras().getString("recv_id");
            } else {
                tv_add_my_address.setVisibility(View.GONE);
                rl_address.setVisibility(View.VISIBLE);
                tv_people_name.setText("收货人：" + data.getExtras().getString("name"));
                tv_people_phone.setText(data.getExtras().getString("mobile"));
                tv_people_address.setText("收货地址：" +
                        data.getExtras().getString("address"));
                address_id = data.getExtras().getString("recv_id");
                isAddress = true;
            }
        }
    }

    @Override
    public void onBack(View v) {
        super.onBack(v);
    }

    /**
     * Fetches the card list and reads the default card. A non-empty card_no hides the bind prompt
     * and shows the card icon, and a missing default card shows the bind prompt instead. After
     * that, pay_type narrows the options the user can pick.
     */
    public void requestNetCard() {
        HashMap<String, String> signMap = new HashMap<String, String>();
        signMap.put("app", "RxCard");
        signMap.put("class", "List");
        signMap.put("sign", "123456");
        DataManager.getDataManager().loadPostJsonInfo("https://shop.example/apiSafe2/",
                signMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        RongxinCardBean model = JsonUtil.getModel(s, RongxinCardBean.class);
                        if (model != null && model.getDefaultCard() != null) {
                            RongxinCardBean.DefaultCardBean defaultCardList = model.getDefaultCard();
                            card_no = defaultCardList.getCard_no();

                            if (!TextUtil.isEmpty(card_no) && card_no != null) {
                                tv_to_band_rongxin.setVisibility(View.GONE);
                                iv_pay_rongxin.setVisibility(View.VISIBLE);
                            }
                        } else {
                            hasCard = false;
                            tv_to_band_rongxin.setVisibility(View.VISIBLE);
                            iv_pay_rongxin.setVisibility(View.GONE);
                        }

                        // pay_type is used here without a null check, so it must be set whenever
                        // integral contains 元.
                        if (pay_type.endsWith("0")) {

                            if (!integral.contains("元")){
                                tv_pay_rongxin.setVisibility(View.GONE);
                                iv_pay_rongxin.setVisibility(View.GONE);
                                isRongxin = false;// 也不选择钱包，直接走积分的流程
                                iv_pay_qianbao.setImageResource(R.drawable.integral_pay_selected);
                            }
                        } else if (pay_type.equals("4")) {
                            tv_pay_qianbao.setVisibility(View.GONE);
                            iv_pay_qianbao.setVisibility(View.GONE);
                            isRongxin = true;

                            if (integral.contains("元")){
                            if (model != null && model.getDefaultCard() != null) {
                                RongxinCardBean.DefaultCardBean defaultCardList = model.getDefaultCard();
                                card_no = defaultCardList.getCard_no();

                                if (!TextUtil.isEmpty(card_no) && card_no != null) {
                                    tv_to_band_rongxin.setVisibility(View.GONE);
                                    iv_pay_rongxin.setVisibility(View.VISIBLE);
                                }
                            } else {
                                hasCard = false;
                                tv_to_band_rongxin.setVisibility(View.VISIBLE);
                                iv_pay_rongxin.setVisibility(View.GONE);
                            }
                        }
                        } else if (pay_type.equals("6")) {
                            isRongxin = false;
                            tv_pay_rongxin.setVisibility(View.GONE);
                            iv_pay_rongxin.setVisibility(View.GONE);
                            iv_pay_qianbao.setImageResource(R.drawable.integral_pay_selected);
                            tv_to_band_rongxin.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * On the card path it needs card_no and then opens the password dialog with that card number.
     * On the wallet path it fetches balance, has_payPwd and phone, and opens the dialog only when
     * a payment password exists and the balance is at least amount. For example, with balance
     * "12.50", an amount of "0" or "+5.00" passes and "+20.00" does not.
     */
    private void checkYuE(String amount) {
        if (isRongxin) {//融信卡走支付了
            if (card_no != null) {
                new IntegralPasswordDialog(this, isRongxin,good_id,address_id,card_no,good_amount,good_integral,name).show();
            } else {
                ToastUtils.showToast("您还没有绑定银行卡");
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("v", "CV1");
            map.put("m", "Wallet");
            map.put("c", "Balance");
            map.put("userid", User.getInstance().getUserid());
            map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "SIGN_SALT_PLACEHOLDER"}, map));
            //发送请求
            mDataManager.loadPostJsonInfo("https://shop.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
                @Override
                public void onNext(String s) {
                    cancelLoadingDialog();

                    WalletBean model = JsonUtil.getModel(s, WalletBean.class);
                    if (model != null) {
                        String balance = model.getBalance();
                        int has_payPwd = model.getHas_payPwd();
                        phone = model.getPhone();
                        // A has_payPwd of 0 means no payment password is set, so the user is
                        // offered the set-password screen instead of paying.
                        if (has_payPwd == 0) {
                            showDialog();

                        } else {
                            // Both values have to be numeric strings; Double.valueOf accepts a
                            // leading +, so "+5.00" reads as 5.0.
                            if (Double.parseDouble(balance) >= Double.valueOf(amount)) {
                                new IntegralPasswordDialog(ExchangeIntegralActivity.this, isRongxin,good_id,address_id,good_amount,good_integral,name).show();
                            } else {
                                toast("钱包余额不足，请充值！");
                            }

                        }

                    }


                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    cancelLoadingDialog();
                }
            });
        }
    }

    /**
     * Asks the user to set a payment password; the positive button opens SetPayPwdActivity with
     * type "set" and the phone from the wallet response.
     */
    private void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.notsetpwd);


        builder.setPositiveButton(R.string.setting, (dialog, which) -> {
            ABAppUtil.moveTo(ExchangeIntegralActivity.this, SetPayPwdActivity.class, "type", "set", "phone", phone);
        });
        builder.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picked address comes back through onActivityResult under request code 111.
            case R.id.ll_my_address: {

                Intent intent = new Intent(this, AddressSelectListActivity.class);
                intent.putExtra("tag", "buy");
                intent.putExtra("hasAddress", hasAddress);
                startActivityForResult(intent, 111);
            }
            break;
            // A shipped item needs address_id first. A price with 元 has its cash part cut out and
            // goes through the balance check. A shipped points-only item opens the dialog
            // directly, while an unshipped points-only item still goes through checkYuE with "0".
            case R.id.tv_exchange:// 支付
                if (isTransport.equals("1")) {//需要邮寄
                    if (address_id == null) {
                        ToastUtils.showToast("请添加收货地址");
                    } else {
                            // 需要判断余额
                        if (integral.contains("元")){
                            // For "100+5.00元" this gives "+5.00", which checkYuE reads as 5.0.
                            String amount = integral.substring(integral.indexOf("+"), integral.length() - 1);
                        checkYuE(amount);

                        }else {
                            new IntegralPasswordDialog(this, isRongxin,good_id,address_id,good_amount,good_integral,name).show();

                        }
                    }
                } else {
                    if (integral.contains("元")){
                        String amount = integral.substring(integral.indexOf("+"), integral.length() - 1);

                        checkYuE(amount);
                    }else {
                        checkYuE("0");
                    }
                }

                break;
            // The two pay-method rows act as a radio pair: each swaps the selected icon and sets
            // isRongxin for checkYuE.
            case R.id.tv_pay_qiaobao://钱包
                iv_pay_qianbao.setImageResource(R.drawable.integral_pay_selected);
                iv_pay_rongxin.setImageResource(R.drawable.integral_pay_unselect);
                isRongxin = false;
                break;
            case R.id.tv_pay_rongxin://融信卡
                iv_pay_rongxin.setImageResource(R.drawable.integral_pay_selected);
                iv_pay_qianbao.setImageResource(R.drawable.integral_pay_unselect);
                isRongxin = true;
                break;
            case R.id.tv_to_band_rongxin://绑定融信卡
                // After binding returns, onResume refreshes the card state.
                ABAppUtil.moveTo(this, FaceAddBankActivity.class);
                break;
        }
    }
}

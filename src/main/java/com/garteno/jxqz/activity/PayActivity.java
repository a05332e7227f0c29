/*
 * Cashier screen that turns the goods data passed in the Intent into an order and then pays it.
 * onCreate works out the amount to pay into money, shows it, and hides the wallet option unless it
 * is allowed. A tap on confirm records the chosen channel in channelType. The first tap creates
 * the order, through requestCreateOrder or, for seckill goods, through SeckillCodeDialog, and the
 * resulting order goes to selectPayChannel. The order is kept in buyOrderBean, so later taps pay
 * it again instead of ordering twice. goodsType() and rxPay() derive order fields from the extras
 * and are read both when ordering and when paying.
 */
package com.garteno.jxqz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garteno.jxqz.utils.WxPayUtil;
import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.SeckillCodeDialog;
import com.garteno.jxqz.dialog.WalletPasswordDialog;
import com.garteno.jxqz.http.bean.BuyOrderBean;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import java.math.BigDecimal;
import java.util.HashMap;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;


/**
 * 立即购买 / 购物车结算的收银台：选支付方式（融信卡、钱包余额、微信）后下单，再按所选方式支付。
 * 普通商品用 Order/GeneralCreate34（有游玩时间的票务用 Order/TicketsCreate）下单；
 * 秒杀商品（getSecKillIntents）先输验证码，由 SeckillCodeDialog 下单后回调 selectPayChannel。
 * 微信支付的结果由 WXPayEntryActivity 按 bean_tag "1" 处理。
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Channel codes are held in channelType and passed to selectPayChannel. Card is the default
     * and is also the choice when no other radio is checked.
     */
    public static final int CHANNEL_CARD = 0;
    public static final int CHANNEL_WALLET = 1;
    public static final int CHANNEL_WECHAT = 2;

    /** 下单后服务器返回的订单 */
    public BuyOrderBean buyOrderBean;
    /** 选中的支付方式 */
    public int channelType = CHANNEL_CARD;

    /**
     * The launching Intent, read throughout instead of copying its extras into fields.
     */
    private Intent data;
    /**
     * The amount to pay after freight and beans. It is shown on screen and handed unchanged to the
     * wallet dialog and the card screen.
     */
    private String money;
    private RadioButton rbRongxin;
    private RadioButton rbWallet;
    private RadioButton rbWechat;

    /**
     * Shorter form for orders without remark, goods type or pre-order time. It passes "", null and
     * "" for them, so goodsType() falls back to "1" unless isSeckill is "1".
     */
    public static Intent getIntents(Context context, String money, String couponIds, String contentIds, String storeId,
                                    String isRongXin, String addressId, String fee, String invoice, String isSeckill,
                                    String playTime, String buyNum, String shopPrice, String freeMax, String inviteCode,
                                    String isCar, String attId, String quantity, String idCard, int walletPayOr) {
        return getIntents(context, money, couponIds, contentIds, storeId, isRongXin, addressId, fee, invoice, isSeckill,
                playTime, buyNum, shopPrice, freeMax, inviteCode, isCar, attId, quantity, idCard, "", null, "", walletPayOr);
    }

    public static Intent getIntents(Context context, String money, String couponIds, String contentIds, String storeId,
                                    String isRongXin, String addressId, String fee, String invoice, String isSeckill,
                                    String playTime, String buyNum, String shopPrice, String freeMax, String inviteCode,
                                    String isCar, String attId, String quantity, String idCard, String remark,
                                    String goodsType, String preTime, int walletPayOr) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("coupon_ids", couponIds);
        intent.putExtra("content_ids", contentIds);
        intent.putExtra("store_id", storeId);
        intent.putExtra("isRongXin", isRongXin);
        intent.putExtra("address_id", addressId);
        intent.putExtra("fee", fee);
        intent.putExtra("invoice", invoice);
        intent.putExtra("isSeckill", isSeckill);
        intent.putExtra("play_time", playTime);
        intent.putExtra("buy_num", buyNum);
        intent.putExtra("shop_price", shopPrice);
        intent.putExtra("free_max", freeMax);
        intent.putExtra("invite_code", inviteCode);
        intent.putExtra("is_car", isCar);
        intent.putExtra("att_id", attId);
        intent.putExtra("quantity", quantity);
        intent.putExtra("id_card", idCard);
        intent.putExtra("remark", remark);
        intent.putExtra("goods_type", goodsType);
        intent.putExtra("pre_time", preTime);
        intent.putExtra("wallet_pay_or", walletPayOr);
        return intent;
    }

    /**
     * Seckill entry. It reuses getIntents with no content ids and no play time, is_car "no",
     * quantity equal to buyNum and goods type "2", then adds v_good_id, rule_id and act_id. The
     * presence of v_good_id is what makes onClick open SeckillCodeDialog.
     */
    public static Intent getSecKillIntents(Context context, String money, String isRongXin, String addressId, String invoice,
                                           String buyNum, String shopPrice, String inviteCode, String attId, String couponId,
                                           String vGoodId, String ruleId, String actId, String remark, String isSeckill,
                                           String storeId, String fee, int walletPayOr, String freeMax) {
        Intent intent = getIntents(context, money, couponId, null, storeId, isRongXin, addressId, fee, invoice, isSeckill,
                null, buyNum, shopPrice, freeMax, inviteCode, "no", attId, buyNum, "", remark, "2", "", walletPayOr);
        intent.putExtra("v_good_id", vGoodId);
        intent.putExtra("rule_id", ruleId);
        intent.putExtra("act_id", actId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("收银台");
        data = getIntent();
        // The confirm screens pass the goods' amount as money, the freight apart as fee and the beans (a yuan each)
        // that their 合计 takes off as bean_count, down to their floor of the freight and 0.01.
        String fee = data.getStringExtra("fee");
        // Example: money "100.00" and fee "10" give "110.00"; with no fee, money is taken as
        // passed. A non-empty fee needs money to be a numeric string, or the BigDecimal
        // constructor throws.
        money = TextUtils.isEmpty(fee) ? data.getStringExtra("money")
                : new BigDecimal(data.getStringExtra("money")).add(new BigDecimal(fee)).toPlainString();
        if (beanCount() > 0) {
            // Example with freight "10": 5 beans take "110.00" to "105.00", while 200 beans would
            // give -90.00, so the floor 10.01 is used instead. With no fee the floor is 0.01.
            money = new BigDecimal(money).subtract(new BigDecimal(beanCount()))
                    .max(new BigDecimal(TextUtils.isEmpty(fee) ? "0" : fee).add(new BigDecimal("0.01"))).toPlainString();
        }
        TextView tvPrice = findViewById(R.id.tv_pay_price);
        TextView tvTip = findViewById(R.id.tv_pay_tip);
        rbRongxin = findViewById(R.id.rb_pay_rongxin);
        rbWallet = findViewById(R.id.rb_pay_wallet);
        rbWechat = findViewById(R.id.rb_pay_wechat);
        tvPrice.setText("¥" + Util.intToDouble(money));
        // The isRongXin extra carries the rebate amount itself, so the tip prints it back as the
        // number of yuan.
        if (rongxinReduce() > 0) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText("融信卡支付可减" + data.getStringExtra("isRongXin") + "元");
        }
        // The wallet radio stays only when wallet_pay_or is exactly 1. A missing extra reads as 0
        // and hides it.
        if (data.getIntExtra("wallet_pay_or", 0) != 1) {
            rbWallet.setVisibility(View.GONE);
        }
        rbRongxin.setChecked(true);
        findViewById(R.id.tv_pay_sure).setOnClickListener(this);
    }

    /**
     * 确认页抵扣的晋享豆数，没有时 0
     */
    private int beanCount() {
        String count = data.getStringExtra("bean_count");
        // An empty or missing extra means 0. Any other value must parse as an int, or
        // Integer.parseInt throws NumberFormatException.
        return TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
    }

    private double rongxinReduce() {
        try {
            // A missing extra makes parseDouble throw NullPointerException, and text such as
            // "true" throws NumberFormatException. Both count as no rebate.
            return Double.parseDouble(data.getStringExtra("isRongXin"));
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 订单类型：1 普通商品，2 秒杀，7 配送商品
     */
    private String goodsType() {
        // isSeckill "1" wins over goods_type, so a seckill order is typed "2" whatever goods_type
        // says.
        if ("1".equals(data.getStringExtra("isSeckill"))) {
            return "2";
        }
        String goodsType = data.getStringExtra("goods_type");
        return goodsType == null ? "1" : goodsType;
    }

    private String rxPay() {
        // Example: with isRongXin "5", paying by card gives "1" and paying by wallet or WeChat
        // gives "0". The result depends on channelType, so onClick sets the channel before
        // anything reads it.
        return channelType == CHANNEL_CARD && rongxinReduce() > 0 ? "1" : "0";
    }

    @Override
    public void onClick(View v) {
        if (rbWallet.isChecked()) {
            channelType = CHANNEL_WALLET;
        } else if (rbWechat.isChecked()) {
            channelType = CHANNEL_WECHAT;
        } else {
            channelType = CHANNEL_CARD;
        }
        // An order made by an earlier tap is paid again with the newly chosen channel, so
        // repeating the tap after a payment attempt does not create a second order.
        if (buyOrderBean != null) {
            selectPayChannel(channelType, buyOrderBean);
        } else if (data.getStringExtra("v_good_id") != null) {
            // rxPay() is evaluated here with the channel just chosen, and the dialog receives this
            // activity so it can hand the created order back.
            new SeckillCodeDialog(this, rxPay(), data.getStringExtra("v_good_id"), data.getStringExtra("act_id"),
                    data.getStringExtra("rule_id"), data.getStringExtra("buy_num"), data.getStringExtra("address_id"),
                    data.getStringExtra("address_id"), data.getStringExtra("remark"), this, data.getStringExtra("att_id"),
                    data.getStringExtra("isRongXin"), data.getStringExtra("coupon_ids")).show();
        } else {
            requestCreateOrder();
        }
    }

    /**
     * 下单，成功后按选中的支付方式支付
     */
    private void requestCreateOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Order");
        String playTime = data.getStringExtra("play_time");
        if (playTime != null) {
            // A play time marks a ticket order, which uses TicketsCreate and sends the time.
            // selectPayChannel and requestWxPay check play_time the same way.
            map.put("class", "TicketsCreate");
            map.put("play_time", playTime);
        } else {
            map.put("class", "GeneralCreate34");
        }
        map.put("sign", "123456");
        map.put("type", "1");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id", data.getStringExtra("store_id"));
        map.put("content_id", data.getStringExtra("content_ids"));
        map.put("buy_num", data.getStringExtra("buy_num"));
        // orEmpty turns missing extras into "" for these keys. store_id, content_id and buy_num
        // are sent exactly as read, null included.
        map.put("quantity", orEmpty(data.getStringExtra("quantity")));
        map.put("coupon_ids", orEmpty(data.getStringExtra("coupon_ids")));
        map.put("bean_count", String.valueOf(beanCount()));
        // When no address was passed, consignee is sent as "0".
        map.put("consignee", data.getStringExtra("address_id") == null ? "0" : data.getStringExtra("address_id"));
        map.put("freight", orEmpty(data.getStringExtra("fee")));
        map.put("invoice", orEmpty(data.getStringExtra("invoice")));
        map.put("rx_pay", rxPay());
        map.put("att", orEmpty(data.getStringExtra("att_id")));
        map.put("remarks", orEmpty(data.getStringExtra("remark")));
        map.put("pre_time", orEmpty(data.getStringExtra("pre_time")));
        map.put("id_card", orEmpty(data.getStringExtra("id_card")));
        map.put("invite_code", orEmpty(data.getStringExtra("invite_code")));
        map.put("goods_type", goodsType());
        map.put("is_car", orEmpty(data.getStringExtra("is_car")));
        showLoadingDialog();
        getmDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        // A body that does not parse to a BuyOrderBean leaves buyOrderBean null,
                        // so the next tap tries to create the order again.
                        BuyOrderBean bean = JsonUtil.getModel(s, BuyOrderBean.class);
                        if (bean != null) {
                            buyOrderBean = bean;
                            // The rebate flag on the order is recomputed from the current channel
                            // before paying.
                            buyOrderBean.setIs_rongxin(rxPay());
                            selectPayChannel(channelType, buyOrderBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the loading dialog closes. buyOrderBean stays null, so
                        // the next tap retries the order.
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * 订单已生成，按支付方式去支付
     */
    public void selectPayChannel(int channelType, BuyOrderBean bean) {
        // Storing the channel keeps rxPay() and later taps consistent with the channel used,
        // including when the seckill dialog calls this with its own order.
        this.channelType = channelType;
        if (channelType == CHANNEL_WALLET) {
            // The wallet dialog gets the display amount with a ¥ sign, the plain amount, both
            // order ids and the goods type.
            new WalletPasswordDialog(this, "￥" + money, bean.getOrder_number(), bean.getParent_order_id(),
                    money, goodsType()).show();
        } else if (channelType == CHANNEL_WECHAT) {
            requestWxPay(bean);
        } else {
            Intent intent = new Intent(this, JXQZPayCardActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("price", money);
            bundle.putString("orderNumber", bean.getOrder_number());
            bundle.putString("parent_order_id", bean.getParent_order_id());
            bundle.putString("style", "goods");
            bundle.putString("goods_type", goodsType());
            // is_tickets is "1" when a play time was given, matching the TicketsCreate choice made
            // at order time.
            bundle.putString("is_tickets", data.getStringExtra("play_time") != null ? "1" : "0");
            bundle.putString("et_code", "");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 向订单支付接口要微信预支付单（pay_type 1），接口与融信卡支付相同
     */
    private void requestWxPay(BuyOrderBean bean) {
        HashMap<String, String> map = new HashMap<>();
        String orderNumber = bean.getOrder_number();
        // Branches are checked in this order: goods type 7 goes to Dist/distPay, seckill to
        // SecKill, ticket orders to TicketsPay2, and everything else to the GeneralPay classes.
        if ("7".equals(goodsType())) {
            map.put("app", "Dist");
            map.put("class", "distPay");
            map.put("orderNumber", orderNumber);
        } else if ("2".equals(goodsType())) {
            map.put("app", "SecKill");
            // A 22-character order number is paid by orderNumber with OrderPay2. Any other length,
            // or null, is paid by parent_order_id with OrderPay5. The general branch below makes
            // the same split between GeneralPay4 and GeneralPay5.
            if (orderNumber != null && orderNumber.length() == 22) {
                map.put("class", "OrderPay2");
                map.put("orderNumber", orderNumber);
            } else {
                map.put("class", "OrderPay5");
                map.put("parent_order_id", bean.getParent_order_id());
            }
        } else if (data.getStringExtra("play_time") != null) {
            map.put("app", "Payment");
            map.put("class", "TicketsPay2");
            map.put("orderNumber", orderNumber);
        } else {
            map.put("app", "Payment");
            if (orderNumber != null && orderNumber.length() == 22) {
                map.put("class", "GeneralPay4");
                map.put("orderNumber", orderNumber);
            } else {
                map.put("class", "GeneralPay5");
                map.put("parent_order_id", bean.getParent_order_id());
            }
        }
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("pay_type", "1");
        WxPayUtil.request(this, "https://www.payments.example/apiSafe2/", map, "1");
    }


    /**
     * 融信立减额度查询（Order/CheckRxQuota）的结果
     */
    public static class RxReduce {
        private int status;
        private String msg;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}

/*
 * Collects a payment password and submits one payment request, picked from the launching Intent's
 * extras, to a payment backend. Each request method builds a form map and joins the "card" extra
 * with the typed password, Base64-encoded as "acpd". It posts the map through the data manager,
 * and its result callback either closes earlier screens and moves on to an order or success
 * screen, or shows the server's message. The bundle read in onCreate supplies almost every
 * parameter. The isCancel flag is shared by the click handler and most request callbacks, to block
 * a second submit while one is outstanding.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.PaySuccessActivity;
import com.garteno.jxqz.activity.yjbl.PaySuccessBillActivity;
import com.garteno.jxqz.activity.yjbl.YJBLOrderActivity;
import com.garteno.jxqz.activity.yyg.AllResultActivity;
import com.garteno.jxqz.activity.yyg.NewRobModeOfPaymentActivity;
import com.garteno.jxqz.activity.yyg.RobSureOrderActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.response.NewPayWayResponse;
import com.garteno.jxqz.http.response.RonXinResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ButtonUtil;
import com.garteno.jxqz.utils.LogUtil;
import com.garteno.jxqz.utils.MapUtils;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JXQZPayPasswordActivity extends BaseActivity {

    /**
     * Extras from the launching Intent. Every request method reads its order number, card, price
     * and type keys from here, so this must be assigned in onCreate before the button can be used.
     */
    private Bundle bundle;
    private EditText et_pass;
    private TextView tvPrice;
    /**
     * Copied from the extras; requestGoods checks it for "1" to choose the ticket payment class.
     */
    private String is_tickets;
    private String isPayLife;
    private TextView tv_end;
    /**
     * Set true when most request methods start, and cleared in their onError and on non-success
     * results so the user can try again. While true, a tap shows the "payment in progress" toast
     * instead of sending. After a success it stays true, because the screen is being left.
     */
    private boolean isCancel = false;
    private boolean isEnd = false;
    /**
     * Starts empty, but onCreate replaces it with whatever the extras hold, which is null when the
     * key is absent; only requestCharge sends it.
     */
    private String tphone = "";
    /**
     * Analytics properties. They are filled in requestPayLife's callback and completed in
     * getDataPayLife before tracking; getDataLine sends this same object as it stands.
     */
    JSONObject eventObject = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止截屏
        preventScreenCapture();
        setContentView(R.layout.activity_pay_password_jxqz);
        setTitle("密码");
        // When the Intent has no extras, the exception is caught here and bundle stays null; every
        // later read of bundle assumes it was set.
        try {
            bundle = getIntent().getExtras();
            isPayLife = bundle.getString("isPayLife");
            is_tickets = bundle.getString("is_tickets");
            tphone = bundle.getString("tphone");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_end = findViewById(R.id.tv_end);
        et_pass = findViewById(R.id.et_password);
        tvPrice = (TextView) findViewById(R.id.price_of_input_password);
        tvPrice.getPaint().setFakeBoldText(true);
        // The raw price extra is shown after Util.intToDouble with a yen sign. The unconverted
        // string is what requestPayLife sends as amt_jf and what requestCharge sends as
        // pay_amount.
        tvPrice.setText("¥" + Util.intToDouble(bundle.getString("price")));
        tv_end.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A second tap within ButtonUtil's fast-click window is dropped before any check
                // or request.
                if (ButtonUtil.isFastDoubleClick()){
                    return;
                }
                if (!isCancel) {
                    // An empty field shows "fill in the password correctly". Fewer than six
                    // characters shows "password wrong" locally with no request, so "12345" never
                    // reaches the server. Six or more characters go on to the dispatch below.
                    if (!TextUtils.isEmpty(et_pass.getText().toString())) {
                        if (et_pass.getText().toString().length() < 6) {
                            Toast.makeText(getApplicationContext(), "密码错误", Toast.LENGTH_LONG).show();
                        } else {
                            // The branches are tested in order. "line", "bean", "rob" and "goods"
                            // are matched on style first, then isPayLife "true", then the
                            // remaining styles. So a bundle with style "charge" and isPayLife
                            // "true" runs requestPayLife, not requestCharge. A style matching
                            // nothing sends nothing.
                            if ("line".equals(bundle.getString("style"))) {
                                // Each try only catches exceptions thrown while building and
                                // starting the request, such as a missing extra, and shows
                                // "payment exception". Failures reported later through the
                                // subscriber are handled in its own callbacks.
                                try {
                                    requestLine(et_pass.getText().toString());
                                } catch (Exception e) {
                                    Toast.makeText(JXQZPayPasswordActivity.this, "支付异常", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            } else if ("bean".equals(bundle.getString("style"))) {
                                try {
                                    requestBean(et_pass.getText().toString());
                                } catch (Exception e) {
                                    Toast.makeText(JXQZPayPasswordActivity.this, "支付异常", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            } else if ("rob".equals(bundle.getString("style"))) {
                                try {
                                    requestOne(et_pass.getText().toString());
                                } catch (Exception e) {
                                    Toast.makeText(JXQZPayPasswordActivity.this, "支付异常", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            } else if ("goods".equals(bundle.getString("style"))) {
                                // goods_type "1" or "7" goes to requestGoods, "2" goes to
                                // requestSeckill, and any other value sends nothing.
                                if ("1".equals(bundle.getString("goods_type")) || "7".equals(bundle.getString("goods_type"))) {
                                    try {
                                        // requestGoods reads orderNumber's length on some paths,
                                        // so it is only called when that extra exists.
                                        if (bundle.getString("orderNumber") != null) {
                                            requestGoods(et_pass.getText().toString());
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(JXQZPayPasswordActivity.this, "支付异常", Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    }
                                } else if ("2".equals(bundle.getString("goods_type"))) {
                                    try {
                                        requestSeckill(et_pass.getText().toString());
                                    } catch (Exception e) {
                                        Toast.makeText(JXQZPayPasswordActivity.this, "支付异常", Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    }
                                }
                            } else if ("true".equals(bundle.getString("isPayLife"))) {
                                try {
                                    requestPayLife(et_pass.getText().toString());
                                } catch (Exception e) {
                                    Toast.makeText(JXQZPayPasswordActivity.this, "支付异常", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            } else if ("charge".equals(bundle.getString("style"))) {
                                try {
                                    requestCharge(bundle.getString("price"), et_pass.getText().toString());
                                } catch (Exception e) {
                                    Toast.makeText(JXQZPayPasswordActivity.this, "支付异常", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            } else if ("order".equals(bundle.getString("style"))) {
                                try {
                                    // recType "2" goes to the delivery order with a TreeMap-based
                                    // sign. Any other value, including null, goes to the pickup
                                    // order.
                                    if ("2".equals(bundle.getString("recType"))) {
                                        requestPayDist(et_pass.getText().toString());
                                    } else {
                                        requestPayCar(et_pass.getText().toString());
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(JXQZPayPasswordActivity.this, "支付异常", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            } else if ("shopcarqr".equals(bundle.getString("style"))) {
                                try {
                                    requestPayShopCar(et_pass.getText().toString());
                                } catch (Exception e) {
                                    Toast.makeText(JXQZPayPasswordActivity.this, "支付异常", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            } else if ("yjblorder".equals(bundle.getString("style"))) {
                                try {
                                    requestPayOrder(et_pass.getText().toString());
                                } catch (Exception e) {
                                    Toast.makeText(JXQZPayPasswordActivity.this, "支付异常", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请正确填写密码", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(JXQZPayPasswordActivity.this, "正在支付，请勿重复操作", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause; both calls use the same page name so the analytics
        // page span opens and closes under one key.
        MobclickAgent.onPageStart("融信支付输入密码");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("融信支付输入密码");
        MobclickAgent.onPause(this);
    }

    /**
     * 生活缴费交易
     */
    private void requestPayLife(String pass) {
        // Set before the dialog and map are built, so a tap arriving during construction is
        // already refused.
        isCancel = true;

        showLoadingDialog();
        Map<String, String> maps = new HashMap<>();
        maps.put("app", "Payment");
        maps.put("class", "PayOline");
        // A fixed sign value, unlike the CvsSafe2 requests further down, which compute one from
        // the map.
        maps.put("sign", "123456");
        maps.put("orderNumber", bundle.getString("orderNumber"));
        maps.put("userid", User.getUser().getUserid());
        maps.put("pay_type", "4");//融信支付
        maps.put("type", bundle.getString("feeType"));//使用参数类型
        maps.put("amt_jf", bundle.getString("price"));
        maps.put("dsaddress", bundle.getString("dsaddress"));
        maps.put("Sel_trace", bundle.getString("Sel_trace"));
        maps.put("dsuser_name", bundle.getString("dsuser_name"));
        // The id number is optional. When present it is sent Base64-encoded; when absent the
        // user_idno key is left out of the map entirely.
        String userIdNo = bundle.getString("user_idno");
        if (userIdNo != null) {
            maps.put("user_idno", Base64.encodeToString(userIdNo.getBytes(), Base64.DEFAULT));
        }

        // Base64.DEFAULT ends the encoded text with a newline. The CvsSafe2 requests below use
        // NO_WRAP, so their acpd has no line break.
        String password = bundle.getString("card") + pass;
        maps.put("acpd", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        // onNext closes the dialog, records the analytics fields, then hands the raw JSON to
        // getDataPayLife. onError only clears the flag and closes the dialog.
        mDataManager
                .loadPostJsonResponse("https://pay-api.example/apiSafe2/", maps)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        cancelLoadingDialog();
                        try {
                            eventObject.put("缴费号", userIdNo);
                            // Fee type codes "01", "03", "05" and "04" map to gas, water, cable TV
                            // and heating labels. Any other code leaves the type property unset,
                            // while amount and number are still recorded.
                            if ("01".equals(bundle.getString("feeType"))) {
                                //燃气
                                eventObject.put("缴费类型", "燃气费");
                            } else if ("03".equals(bundle.getString("feeType"))) {
                                //水费
                                eventObject.put("缴费类型", "水费");
                            } else if ("05".equals(bundle.getString("feeType"))) {
                                //有线电视
                                eventObject.put("缴费类型", "有线电视");
                            } else if ("04".equals(bundle.getString("feeType"))) {
                                //暖气费
                                eventObject.put("缴费类型", "暖气费");
                            }
                            eventObject.put("缴费金额", bundle.getString("price"));
                            eventObject.put("缴费号", userIdNo);
                            getDataPayLife(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isCancel = false;
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * 处理缴费
     */
    private void getDataPayLife(String json) {
        // A null body shows "connection timeout". Otherwise the body is parsed as
        // NewPayWayResponse, and only status "0" counts as success.
        if (json != null) {
            NewPayWayResponse pay = new Gson().fromJson(json, new TypeToken<NewPayWayResponse>() {
            }.getType());
            // On success the earlier payment and life-fee screens are passed to finishActivity,
            // and MyOrderActivity opens with type "2". The success status is then tracked under
            // the life-fee event.
            if ("0".equals(pay.getStatus())) {
                Toast.makeText(getApplicationContext(), "缴费成功！", Toast.LENGTH_LONG).show();
                finishActivity(NewZaiXianModeOfPaymentActivity.class);
                finishActivity(JXQZPayCardActivity.class);
                finishActivity(GasPayActivity.class);
                finishActivity(GasActivity.class);
                finishActivity(SimpleLifeActivity.class);
                ABAppUtil.moveTo(JXQZPayPasswordActivity.this, MyOrderActivity.class, "type", "2");
                try {
                    eventObject.put("状态", "成功");
                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "生活缴费", eventObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // On failure the flag is cleared for a retry. The server message is appended to
                // the tracked status and also shown as a toast.
                isCancel = false;

                try {
                    eventObject.put("状态", "失败" + pay.getMsg());
                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "生活缴费", eventObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(JXQZPayPasswordActivity.this, pay.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(JXQZPayPasswordActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 线下扫码交易
     */
    private void requestLine(String pass) {
        // Offline scan payment. It uses the same flow as requestPayLife with the FeePay34 class
        // and only the user id, order number and acpd as payload.
        showLoadingDialog();
        isCancel = true;

        Map<String, String> maps = new HashMap<>();
        maps.put("app", "Payment");
        maps.put("class", "FeePay34");
        maps.put("sign", "123456");
        maps.put("pay_type", "4");//融信支付
        maps.put("userid", User.getInstance().getUserid());
        maps.put("orderNumber", bundle.getString("orderNumber"));//应收
        String result = bundle.getString("card") + pass;
        maps.put("acpd", Base64.encodeToString(result.getBytes(), Base64.DEFAULT));

        mDataManager.loadPostJsonResponse("https://pay-api.example/apiSafe2/", maps)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {

                        cancelLoadingDialog();
                        try {
                            getDataLine(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                        isCancel = false;
                    }
                });

    }

    private void getDataLine(String json) {
        if (json != null) {
            // The response shape and status rule match getDataPayLife.
            NewPayWayResponse line = new Gson().fromJson(json, new TypeToken<NewPayWayResponse>() {
            }.getType());
            try {
                // Tracked before the status check, so the event fires for success and failure
                // alike. In this flow eventObject carries only what a prior requestPayLife call on
                // this instance added.
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "缴费订单", eventObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success closes the online payment-mode and card screens plus this one. Failure
            // clears the flag and shows the server message.
            if ("0".equals(line.getStatus())) {
                Toast.makeText(getApplicationContext(), "缴费成功！", Toast.LENGTH_LONG).show();
                finishActivity(NewZaiXianModeOfPaymentActivity.class);
                finishActivity(JXQZPayCardActivity.class);
                finishActivity();
            } else {
                isCancel = false;
                Toast.makeText(JXQZPayPasswordActivity.this, line.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(JXQZPayPasswordActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 请求卡包交易
     */
    private void requestBean(String pass) {
        // Card-pack payment. The flow matches requestLine, with the BeanPay class.
        isCancel = true;
        showLoadingDialog();
        Map<String, String> maps = new HashMap<>();
        maps.put("app", "Payment");
        maps.put("class", "BeanPay");
        maps.put("sign", "123456");
        maps.put("userid", User.getInstance().getUserid());
        maps.put("orderNumber", bundle.getString("orderNumber"));
        maps.put("pay_type", "4");
        String password = bundle.getString("card") + pass;
        maps.put("acpd", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));

        mDataManager
                .loadPostJsonResponse("https://pay-api.example/apiSafe2/", maps)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        cancelLoadingDialog();
                        try {
                            getDataBean(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                        isCancel = false;
                    }
                });


    }

    /**
     * 处理支付
     */
    private void getDataBean(String json) {
        if (json != null) {
            NewPayWayResponse itemBean = new Gson().fromJson(json, new TypeToken<NewPayWayResponse>() {
            }.getType());
            // The same status rule applies as in the other NewPayWayResponse handlers. Success
            // closes the bean payment-mode screen instead of the online one.
            if ("0".equals(itemBean.getStatus())) {
                Toast.makeText(getApplicationContext(), "缴费成功！", Toast.LENGTH_LONG).show();
                finishActivity(NewBeanModeOfPaymentActivity.class);
                finishActivity(JXQZPayCardActivity.class);
                finishActivity();
            } else {
                isCancel = false;
                Toast.makeText(JXQZPayPasswordActivity.this, itemBean.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(JXQZPayPasswordActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /******************************以下部分为商品交易*******************************/
    /**
     * 商品交易
     */
    public void requestGoods(String pass) {
        isCancel = true;
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        // The class is chosen in this order. goods_type "7" selects distPay in app Dist.
        // Otherwise, is_tickets "1" selects TicketsPay2. Otherwise, a 22-character order number
        // selects GeneralPay4 sent as orderNumber, and any other length selects GeneralPay5 sent
        // as parent_order_id. In the distPay and TicketsPay2 cases no order number key is added.
        if ("7".equals((bundle.getString("goods_type")))) {
            map.put("class", "distPay");
            map.put("app", "Dist");
        } else {
            if ("1".equals(is_tickets)) {
                map.put("class", "TicketsPay2");
                map.put("app", "Payment");
            } else {
                map.put("app", "Payment");
                // This line throws if orderNumber is null; the click handler only calls in after
                // checking it exists.
                if (bundle.getString("orderNumber").length() == 22) {
                    map.put("class", "GeneralPay4");
                    map.put("orderNumber", bundle.getString("orderNumber"));
                } else {
                    map.put("class", "GeneralPay5");
                    map.put("parent_order_id", bundle.getString("orderNumber"));
                }
            }
        }

        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("pay_type", "4");
        String password = bundle.getString("card") + pass;
        map.put("acpd", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));

        // Uses loadPostJsonInfo rather than loadPostJsonResponse. The dialog is dismissed both in
        // onCompleted and at the start of getDataGoods.
        mDataManager
                .loadPostJsonInfo("https://pay-api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        try {
                            getDataGoods(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        cancelLoadingDialog();
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isCancel = false;
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * 处理交易结果
     *
     * @param json
     */
    private void getDataGoods(String json) {
        cancelLoadingDialog();
        if (json != null) {
            // No status field is checked here. Any non-null model from JsonUtil.getModel counts as
            // success, and a null model just clears the flag without a toast.
            RonXinResponse.DataBean response = JsonUtil.getModel(json, RonXinResponse.DataBean.class);
            if (response != null) {
                // Success opens MyOrderActivity with type "1" and closes the commodity
                // payment-mode and card screens.
                ABAppUtil.moveTo(this, MyOrderActivity.class, "type", "1");
                Toast.makeText(getApplicationContext(), "支付成功！", Toast.LENGTH_LONG).show();
                finishActivity(NewCommedityModeOfPaymentActivity.class);
                finishActivity(JXQZPayCardActivity.class);
                ABAppUtil.moveTo(this, MyOrderActivity.class, "type", "1");
            } else {
                isCancel = false;
            }
        } else {
            Toast.makeText(JXQZPayPasswordActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    public void requestSeckill(String pass) {
        isCancel = true;
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("app", "SecKill");
        // The same 22-character rule as requestGoods picks OrderPay2 with orderNumber or OrderPay5
        // with parent_order_id. The number is also always sent as order_no, and the et_code extra
        // is sent as captcha.
        if (bundle.getString("orderNumber").length() == 22) {
            map.put("class", "OrderPay2");
            map.put("orderNumber", bundle.getString("orderNumber"));
        } else {
            map.put("class", "OrderPay5");
            map.put("parent_order_id", bundle.getString("orderNumber"));
        }
        map.put("sign", "123456");
        map.put("pay_type", "4");
        map.put("userid", User.getInstance().getUserid());
        map.put("order_no", bundle.getString("orderNumber"));
        String password = bundle.getString("card") + pass;
        map.put("acpd", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        map.put("captcha", bundle.getString("et_code"));

        // Goes through DataManager.getDataManager() instead of the mDataManager field. onNext has
        // no try, so a parse error in the handler propagates from the callback.
        DataManager.getDataManager()
                .loadPostJsonResponse("https://pay-api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        getDataFromNetSeckill(json);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isCancel = false;
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * 获取交易结果
     */
    private void getDataFromNetSeckill(String json) {
        cancelLoadingDialog();
        if (json != null) {
            RonXinResponse response = new Gson().fromJson(json, new TypeToken<RonXinResponse>() {
            }.getType());
            // The status is turned into a string before comparing, so an Integer 0 matches "0",
            // while a null status becomes "null" and is treated as failure.
            if ("0".equals(response.getStatus() + "")) {
                // Success needs both status "0" and non-null data. It then shows a toast, opens
                // MyOrderActivity with type "1" and closes the commodity payment screens.
                if (response.getData() != null) {
                    Toast.makeText(getApplicationContext(), "支付成功！", Toast.LENGTH_LONG).show();
                    ABAppUtil.moveTo(JXQZPayPasswordActivity.this, MyOrderActivity.class, "type", "1");
                    finishActivity(NewCommedityModeOfPaymentActivity.class);
                    finishActivity(JXQZPayCardActivity.class);
                    ABAppUtil.moveTo(JXQZPayPasswordActivity.this, MyOrderActivity.class, "type", "1");
                }
            } else {
                isCancel = false;
                Toast.makeText(JxqzApplication.getInstance(), response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(JXQZPayPasswordActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }


    /************************************卡包第一部分*****************************************/

    /**
     * 夺宝交易
     */
    public void requestOne(String pass) {
        // Treasure-draw payment using the OybuyPay2 class. The flow matches requestLine apart from
        // the response type.
        isCancel = true;
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("app", "Payment");
        map.put("class", "OybuyPay2");
        map.put("sign", "123456");
        map.put("pay_type", "4");
        map.put("userid", User.getInstance().getUserid());
        map.put("orderNumber", bundle.getString("orderNumber"));
        String password = bundle.getString("card") + pass;
        map.put("acpd", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));

        DataManager.getDataManager()
                .loadPostJsonResponse("https://pay-api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        cancelLoadingDialog();
                        try {
                            getDataOne(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                        isCancel = false;
                    }
                });
    }

    /***
     * 处理交易状态
     */
    private void getDataOne(String json) {
        if (json != null) {
            RonXinResponse response = new Gson().fromJson(json, new TypeToken<RonXinResponse>() {
            }.getType());
            // The status test works as in getDataFromNetSeckill. On success this screen and the
            // card, rob payment-mode, rob order and result screens are closed, and no new screen
            // is opened.
            if ("0".equals(response.getStatus() + "")) {
                if (response.getData() != null) {
                    Toast.makeText(getApplicationContext(), "支付成功！", Toast.LENGTH_LONG).show();
                    finish();
                    finishActivity(JXQZPayCardActivity.class);
                    finishActivity(NewRobModeOfPaymentActivity.class);
                    finishActivity(RobSureOrderActivity.class);
                    finishActivity(AllResultActivity.class);
                }
            } else {
                isCancel = false;
                Toast.makeText(JxqzApplication.getInstance(), response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(JXQZPayPasswordActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 余额充值
     */
    private void requestCharge(String price, String pass) {
        // Balance top-up. It uses the v/m/c routing keys of the CvsSafe2 endpoint and a sign
        // computed from the map rather than a fixed one.
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "OnlnRchg3");
        map.put("userid", User.getInstance().getUserid());////用户ID
        map.put("pay_amount", price);
        map.put("tphone", tphone);
        map.put("pay_type", "4");
        String password = bundle.getString("card") + pass;
        map.put("acpd", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        // StringUtil.getSginString works from the listed names and the map, so every signed value,
        // acpd included, must be put before this line. Adding or renaming a signed key also means
        // editing this name list.
        map.put("sign", StringUtil.getSginString(new String[]{"acpd", "qazxsw", "pay_amount", "pay_type", "c", "m", "v", "tphone"}, map));
        // 日志中不输出支付密码
        Map<String, String> logMap = new HashMap<>(map);
        // The entry is removed from a copy, so the map actually posted still carries acpd;
        // removing it from map itself would drop it from the request.
        logMap.remove("acpd");
        LogUtil.d(logMap.toString());
        mDataManager.loadPostJsonResponse("https://pay-api.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        try {
                            // The response is read with org.json. Status "0" closes this screen
                            // and opens ChargeSucceedActivity, and anything else toasts the msg
                            // field. A missing status or msg throws JSONException, which is only
                            // printed, leaving the user on this screen.
                            JSONObject jsonObject = new JSONObject(s);
                            if (TextUtils.equals(jsonObject.getString("status"), "0")) {
                                finish();
                                startActivity(new Intent(JXQZPayPasswordActivity.this, ChargeSucceedActivity.class));
                            } else {
                                ToastUtils.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        isCancel = false;
                        super.onError(e);
                    }
                });
    }

    /**
     * 支付订单
     */
    private void requestPayOrder(String pass) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "Payment");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id", JxqzApplication.shopId);
        map.put("pay_type", "4");
        map.put("order_no", bundle.getString("orderNumber"));
        String password = bundle.getString("card") + pass;
        map.put("acpd", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        // The signed names differ from requestCharge's list. This list covers store_id and
        // order_no, and it does not cover tphone or pay_amount.
        map.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id", "pay_type", "order_no", "acpd"}, map));
        // Every onNext is treated as a success: the body is not inspected, and YJBLOrderActivity
        // opens with the integer extra select = 2.
        mDataManager.loadPostJsonInfo("https://pay-api.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        JXQZPayPasswordActivity.this.toast("支付成功");
                        ABAppUtil.moveTo(JXQZPayPasswordActivity.this, YJBLOrderActivity.class, "select", 2);
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }

    /**
     * 配送下单
     *
     * @param pass
     */
    private void requestPayDist(String pass) {
        // A TreeMap keeps its keys sorted, so MapUtils.getSign sees them in that order. getSign
        // receives the whole map, so sign is put last and covers every key added before it.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "PlacePayDist");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id", JxqzApplication.shopId);
        map.put("cart_ids", bundle.getString("cartId"));
        map.put("uc_id", bundle.getString("ucId"));
        map.put("recv_id", bundle.getString("recv_id"));
        map.put("remarks", bundle.getString("remark"));
        map.put("pay_type", "4");
        String password = bundle.getString("card") + pass;
        map.put("acpd", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        map.put("sign", MapUtils.getSign(map));
        mDataManager.loadPostJsonResponse("https://pay-api.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    // The dialog is shown when the subscription starts, not before the map is
                    // built as in the earlier methods.
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // status, data and msg are all read with getString, so a response
                            // lacking any one throws before the toast. The msg is toasted on
                            // success and failure alike.
                            String status = jsonObject.getString("status");
                            String data = jsonObject.getString("data");
                            ToastUtils.showToast(jsonObject.getString("msg"));
                            // On "0", the data string is parsed again as an object and its
                            // order_no is stored in JxqzApplication.orderNo before this screen
                            // finishes. deleveryType "1" then opens PaySuccessBillActivity, and
                            // any other value opens PaySuccessActivity.
                            if (TextUtils.equals(status, "0")) {
                                JxqzApplication.orderNo = new JSONObject(data).getString("order_no");
                                finish();
                                if (TextUtils.equals(JxqzApplication.deleveryType, "1")) {
                                    ABAppUtil.moveTo(JXQZPayPasswordActivity.this, PaySuccessBillActivity.class);
                                } else {
                                    ABAppUtil.moveTo(JXQZPayPasswordActivity.this, PaySuccessActivity.class);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        isCancel = false;
                        super.onError(e);
                    }
                });
    }

    /**
     * 自提下单
     *
     * @param pass
     */
    private void requestPayCar(String pass) {
        Map<String, String> map = new HashMap<>();
        //自提传
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "PlacePay");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id", JxqzApplication.shopId);
        map.put("cart_ids", bundle.getString("cartId"));
        // Pickup fields: recType, stime, etime and recConsigneeId are passed through unchanged
        // from the extras.
        map.put("rec_type", bundle.getString("recType"));
        map.put("pickup_stime", bundle.getString("stime"));
        map.put("pickup_etime", bundle.getString("etime"));
        map.put("rec_consignee_id", bundle.getString("recConsigneeId"));
        map.put("uc_id", bundle.getString("ucId"));
        map.put("pay_type", "4");
        map.put("remarks", bundle.getString("remark"));
        String password = bundle.getString("card") + pass;
        map.put("acpd", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        // Fourteen names are signed here, remarks included; each must already be in the map when
        // getSginString runs.
        map.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id", "cart_ids", "rec_type", "pickup_stime", "pickup_etime", "rec_consignee_id", "uc_id", "pay_type", "acpd", "remarks"}, map));
        mDataManager.loadPostJsonResponse("https://pay-api.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String s) {
                        // The response handling matches requestPayDist, including the deleveryType
                        // choice of success screen.
                        cancelLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.getString("status");
                            String data = jsonObject.getString("data");
                            ToastUtils.showToast(jsonObject.getString("msg"));
                            if (TextUtils.equals(status, "0")) {
                                JxqzApplication.orderNo = new JSONObject(data).getString("order_no");
                                finish();
                                if (TextUtils.equals(JxqzApplication.deleveryType, "1")) {
                                    ABAppUtil.moveTo(JXQZPayPasswordActivity.this, PaySuccessBillActivity.class);
                                } else {
                                    ABAppUtil.moveTo(JXQZPayPasswordActivity.this, PaySuccessActivity.class);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        isCancel = false;
                        super.onError(e);
                    }
                });
    }

    /**
     * 扫码下单
     * 同自提下单
     */
    private void requestPayShopCar(String pass) {
        Map<String, String> map = new HashMap<>();
        //扫码传
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "PlacePay");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id", JxqzApplication.shopId);
        map.put("cart_ids", bundle.getString("cartId"));
        // rec_type is fixed at "3". The pickup fields are still put as empty strings, so every
        // name in the sign list below is present in the map. remarks is neither sent nor signed.
        map.put("rec_type", "3");
        map.put("pickup_stime", "");
        map.put("pickup_etime", "");
        map.put("rec_consignee_id", "");
        map.put("uc_id", bundle.getString("ucId"));
        map.put("pay_type", "4");
        String password = bundle.getString("card") + pass;
        map.put("acpd", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        map.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id", "cart_ids", "rec_type", "pickup_stime", "pickup_etime", "rec_consignee_id", "uc_id", "pay_type", "acpd"}, map));
        mDataManager.loadPostJsonResponse("https://pay-api.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.getString("status");
                            String data = jsonObject.getString("data");
                            ToastUtils.showToast(jsonObject.getString("msg"));
                            // On success this always opens PaySuccessBillActivity, whatever
                            // deleveryType holds.
                            if (TextUtils.equals(status, "0")) {
                                JxqzApplication.orderNo = new JSONObject(data).getString("order_no");
                                finish();
                                ABAppUtil.moveTo(JXQZPayPasswordActivity.this, PaySuccessBillActivity.class);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        isCancel = false;
                        super.onError(e);
                    }
                });
    }

    /**
     * Adds nothing to the base class's teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Takes the payment password, builds one payment string, posts it to the server and, on success,
 * closes the earlier payment screens. With a "vending" extra the string is built straight from the
 * extras. Without it, getMM first fetches a number for the current user and pads it into the
 * string. isCancel blocks a second submit while a payment is in progress, and the request
 * callbacks clear it on error or completion.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.response.BankAddResponse;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

//输入支付密码
public class FaceGetPassWordActivity extends BaseActivity {

    private EditText et_pass;
    private TextView tvPrice;
    private TextView tv_end;
    private Bundle bundle;
    /**
     * Set to true when a payment starts. It is cleared by onCompleted or onError of the payment
     * request, or by a failure inside getMM.
     */
    private boolean isCancel = false;
    /**
     * Starts as "" so the zero-padding in the click handler has a string to work on. If the bundle
     * lacks the key it becomes null, the padding throws, and the handler's catch only logs it.
     */
    private String get_userid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password_jxqz);
        setTitle("密码");
        et_pass = (EditText) findViewById(R.id.et_password);
        tvPrice = (TextView) findViewById(R.id.price_of_input_password);
        tvPrice.getPaint().setFakeBoldText(true);
        tv_end = (TextView) findViewById(R.id.tv_end);
        try {
            // Any failure while reading the bundle is only logged, which leaves the price label
            // and get_userid unchanged.
            bundle = getIntent().getExtras();
            tvPrice.setText("¥" + bundle.getString("real_price"));
            get_userid = bundle.getString("get_userid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!isCancel) {
                        if (!TextUtils.isEmpty(et_pass.getText().toString())) {
                            // A password shorter than six characters is refused here, without
                            // sending a request.
                            if (et_pass.getText().toString().length() < 6) {
                                Toast.makeText(getApplicationContext(), "密码错误", Toast.LENGTH_LONG).show();
                            } else {
                                // Left-pads the payee id with zeros to 12 characters, so "12345"
                                // becomes "000000012345". A second tap pads the value that is
                                // already 12 long, which leaves it unchanged.
                                get_userid = "000000000000".substring(0, 12 - get_userid.length()) + get_userid;
                                String money = "";
                                // The amount is taken from real_price on the "vending" path and
                                // from price otherwise.
                                if (getIntent().getStringExtra("vending") != null) {
                                    money = bundle.getString("real_price");
                                } else {
                                    money = bundle.getString("price");
                                }
                                String amount = "";
                                // Amounts of 0.1 or more go through Util.yuan2fen and are
                                // left-padded to 14 characters, so a result of "1250" becomes
                                // "00000000001250". Smaller amounts become thirteen zeros followed
                                // by Util.fen2fen applied twice. A non-numeric amount only shows a
                                // toast, and execution goes on with amount still empty.
                                if (Util.isNumber(money)) {
                                    if (Double.parseDouble(money) < 0.1) {
                                        amount = "0000000000000" + Util.fen2fen(Util.fen2fen(money));
                                    } else {
                                        money = Util.yuan2fen(money);
                                        amount = "00000000000000".substring(0, 14 - money.length()) + money;
                                    }
                                } else {
                                    Toast.makeText(FaceGetPassWordActivity.this, "您输入的金额格式有误", Toast.LENGTH_LONG).show();
                                }

                                // The "vending" string is "6", then the padded payee id, twelve
                                // zeros, the amount, characters 13 to 32 of the "vending" extra,
                                // and the Base64 of the password. isCancel is set first so that
                                // further taps are blocked.
                                if (getIntent().getStringExtra("vending") != null) {
                                    isCancel = true;
                                    String ic = getIntent().getStringExtra("vending").substring(13, 33);
                                    requestNet("6" + get_userid + "000000000000" + amount + ic + Base64.encodeToString(et_pass.getText().toString().getBytes(), Base64.DEFAULT));
                                } else {
                                    // Without "vending", the string needs a number tied to the
                                    // user, so getMM runs first and submits the payment when it
                                    // replies.
                                    isCancel = true;
                                    getMM(User.getInstance().getUserid(), amount);
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "请正确填写密码", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(FaceGetPassWordActivity.this, "正在支付，请勿重复操作", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据用户id获取uu后发起支付
     */
    private void getMM(String userid, String amount) {

        Map<String, String> params = new HashMap<String, String>();
        //这边是参数
        params.put("app", "Cas");
        params.put("class", "getmm");
        params.put("userid", userid);
        DataManager.getDataManager().loadPostJsonInfo("https://www.paycard.example/apiSafe2/", params).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        try {
                            FaceGetActivity.UUBean uuBean = JsonUtil.getModel(s, FaceGetActivity.UUBean.class);
                            // The uu value is left-padded with zeros to 12 characters, so 42
                            // becomes "000000000042". The string sent is "1", the padded payee id,
                            // this padded value, the amount, and the Base64 password.
                            String uu = String.valueOf(uuBean.getUu());
                            StringBuilder uuid = new StringBuilder();
                            for (int i = 0; i < (12 - uu.length()); i++) {
                                uuid.append("0");
                            }
                            uuid.append(uu);
                            requestNet("1" + get_userid + uuid + amount + Base64.encodeToString(et_pass.getText().toString().getBytes(), Base64.DEFAULT));

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure here, or a failed request in onError, resets
                            // isCancel so the user can try again.
                            isCancel = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isCancel = false;
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("融信支付输入密码");  //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("融信支付输入密码"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    /**
     * 提交支付
     */
    public void requestNet(String s) {
        // Shows the loading dialog and picks class "VMPayment2" when a "vending" extra is present,
        // "Payment" otherwise. It then posts the payment string together with the user id.
        showLoadingDialog();
        Map<String, String> params = new HashMap<String, String>();
        //这边是参数
        params.put("app", "RxCard");
        if (getIntent().getStringExtra("vending") != null) {
            params.put("class", "VMPayment2");
        } else params.put("class", "Payment");
        params.put("sign", "123456");
        params.put("string", s);
        params.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonResponse("https://www.paycard.example/apiSafe2/", params).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                        cancelLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // isCancel is reset on both completion and error, so a finished or failed
                        // payment enables the button again. Each callback also cancels the loading
                        // dialog.
                        isCancel = false;
                        cancelLoadingDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showLoadingDialog();
                        super.onSubscribe(disposable);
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
     * 处理请求到的数据
     *
     * @param s
     */
    private void getDataFromNet(String s) {
        // Success needs status "0" and a non-null data block. It then shows a toast, finishes this
        // screen and, through finishActivity, closes the card, amount and store screens behind it.
        // Every other branch cancels the loading dialog and shows the server message, or a timeout
        // toast for a null body.
        if (s != null) {
            Gson gson = new Gson();
            BankAddResponse bankAddResponse = gson.fromJson(s, new TypeToken<BankAddResponse>() {}.getType());
            String status = bankAddResponse.getStatus();//获取是否成功
            if ("0".equals(status)) {
                if (bankAddResponse.getData() != null) {
                    if (bankAddResponse.getData() != null) {
                        Toast.makeText(this, "付款成功", Toast.LENGTH_LONG).show();
                        finish();
                        finishActivity(FaceGetCardActivity.class);
                        finishActivity(FaceSetMoneyActivity.class);
                        finishActivity(XianxiaStoreActivity.class);
                    } else {
                        Toast.makeText(this, bankAddResponse.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    cancelLoadingDialog();
                } else {
                    cancelLoadingDialog();
                    Toast.makeText(this, bankAddResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                cancelLoadingDialog();
                Toast.makeText(this, bankAddResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            cancelLoadingDialog();
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}

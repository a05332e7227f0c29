/*
 * Lets the user enter or confirm an amount to pay a store named by the "face" extra, shows the
 * discounted amount to pay, and moves on to FaceGetCardActivity. onCreate splits that extra into a
 * store id and a preset amount, then fires two requests. One loads the payee's avatar, nickname
 * and discount banner and chains getMM, which fills get_userid. The other loads the numeric
 * discount and limit rules into fields. setTotal recomputes the amount to pay from the field text
 * and those rules on each edit, and the confirm button pads the amount to two decimals and passes
 * it on.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.FaceSetMoneyData;
import com.garteno.jxqz.http.response.FaceSetMoneyResponse;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.Rsa;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener and as the TextWatcher of et_money, so every edit of the amount
 * runs afterTextChanged.
 */
public class FaceSetMoneyActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private ImageView iv_face_icon;
    private TextView tv_face_name;
    private TextView tv_reduce, tv_real_money, tv_sure;
    private EditText et_money;
    /**
     * Store user id, parsed as an integer from characters 2 to 12 of the "face" extra so leading
     * zeros drop out; sent as store_userid in both requests.
     */
    private String id;
    /**
     * Characters after index 12 of the "face" extra; getRule divides it by 100 and, when above
     * zero, fills and locks the amount field.
     */
    private String money;
    /**
     * Filled from getMM's response and passed to FaceGetCardActivity; still null if confirm is
     * tapped before that response arrives.
     */
    private String get_userid;
    /**
     * At least one integer digit and exactly two decimals, e.g. 0.5 gives "0.50" and 225 gives
     * "225.00".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * This and the seven rule strings below are all set together by getRule and stay null until
     * then.
     */
    private String store_amount;
    private String store_reduce_amount;
    private String user_amount;
    private String user_reduce_amount;
    private String store_limit_amount;
    private String store_limit_get;
    private String user_limit_amount;
    private String user_limit_get;
    private String pai_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_face_set_money);
        setTitle("设置金额");
        try {
            if (getIntent().hasExtra("face")) {
                String faceurl = getIntent().getStringExtra("face");
                // Example: if characters 2 to 12 are "00000012345", id becomes "12345". A missing
                // extra, or one too short or not numeric there, leaves id and money null; a
                // failure is caught and only logged.
                this.id = Integer.parseInt(faceurl.substring(2, 13)) + "";
                this.money = faceurl.substring(13);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_face_icon = findViewById(R.id.iv_face_icon);
        tv_face_name = findViewById(R.id.tv_face_name);
        tv_reduce = findViewById(R.id.tv_reduce);
        tv_real_money = findViewById(R.id.tv_real_money);
        tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        et_money = findViewById(R.id.et_money);
        // Digits and one decimal point only, with no sign, so the text later handed to
        // Double.parseDouble stays numeric.
        et_money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        //监听输入框变化
        et_money.addTextChangedListener(this);
        // Both requests run at once and can finish in either order; setTotal checks for the rules
        // itself, so it works whichever arrives first.
        requestPicture();
        requestRule();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                if (TextUtils.isEmpty(et_money.getText())) {
                    ToastUtils.showToast("请输入金额");
                    return;
                }
                // Refreshes tv_real_money from the current text so the real_price extra below
                // matches what is on screen.
                setTotal();
                String price = et_money.getText().toString();
                // Pads to exactly two decimals: "5" becomes "5.00", "5." becomes "5.00", "5.1"
                // becomes "5.10", and "5.12" is kept; judgeNumber already stops a third decimal.
                if (price.contains(".")) {
                    int location = price.indexOf(".");
                    //小数位为0
                    if (price.length() - location - 1 == 0) {
                        price = price + "00";
                    }
                    //小数位为1
                    if (price.length() - location - 1 > 0 && price.length() - location - 1 < 2) {
                        price = price + "0";
                    }
                } else {
                    price = price + ".00";
                }
                //输入金额如果小于0.01则无法提交
                double temp = Double.parseDouble(price);
                // For example, "0.00" is refused here while "0.01" goes through.
                if (temp < 0.01) {
                    Toast.makeText(this, "付款金额不能小于一分钱", Toast.LENGTH_LONG).show();
                } else {
                    if (!TextUtils.isEmpty(price)) {
                        // price is the padded amount before discount; real_price is whatever
                        // setTotal last put in tv_real_money, discounted only if the rules had
                        // arrived.
                        Intent intent = new Intent(FaceSetMoneyActivity.this, FaceGetCardActivity.class);
                        intent.putExtra("price", price);
                        intent.putExtra("real_price", tv_real_money.getText().toString());
                        intent.putExtra("get_userid", get_userid);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "请输入付款金额", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //首位为点时自动补零
        if (s.length() == 1 && s.toString().equals(".")) {
            // setText fires this watcher again with "0.", which goes through judgeNumber; the
            // outer call then carries on with the old Editable s.
            et_money.setText("0.");
            // setText puts the cursor at the start; this moves it after the dot so typing
            // continues the number.
            et_money.setSelection(et_money.getText().length());
        } else {
            judgeNumber(s);
        }
        // Any non-empty text recomputes the result; empty text clears it instead, since setTotal
        // cannot parse an empty string.
        if (s.length() > 0) {
            setTotal();
        }
        if (s.length() == 0) {
            tv_real_money.setText("");
        }
    }

    /**
     * 判断长度
     *
     * @param s
     */
    public void judgeNumber(Editable s) {
        String tempString = s.toString();
        int posDot = tempString.indexOf(".");
        //如果不包含小数点，最多输入5位整数
        if (posDot <= 0) {
            if (s.length() <= 5) {
                return;
            }
            s.delete(5, 6);
            return;
        }
        //最多两位小数
        if (s.length() - posDot - 1 > 2) {
            s.delete(posDot + 3, posDot + 4);
        }
    }

    /**
     * 加载头像昵称
     */
    private void requestPicture() {
        // This dialog is dismissed by getMM's callbacks when the payee has a userid, otherwise
        // inside getPictureFromNet or on error.
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "RxCard");
        params.put("class", "Data2");
        params.put("sign", "123456");
        params.put("type", "2");
        params.put("store_userid", id);
        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        try {
                            // An exception while parsing or filling the views only logs and
                            // cancels the dialog; the screen stays open.
                            getPictureFromNet(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            cancelLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * Sends the payee's userid, encrypted with Rsa.encryptByPublic, to the getmm endpoint and
     * stores the returned uu as get_userid. Runs only from getPictureFromNet and closes the
     * loading dialog opened by requestPicture on success and on error.
     */
    private void getMM(String result) {

        String pu = Rsa.encryptByPublic(result);
        Map<String, String> pairs = new HashMap<String, String>();
        pairs.put("app", "Cas");
        pairs.put("class", "getmm");
        pairs.put("userid", pu);
        DataManager.getDataManager().loadPostJsonInfo("https://api.example/apiSafe2/", pairs)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String val) {
                        cancelLoadingDialog();
                        try {
                            // Parses with FaceGetActivity's UUBean; a parse failure is only logged
                            // and leaves get_userid unchanged.
                            FaceGetActivity.UUBean simpleGson = JsonUtil.getModel(val, FaceGetActivity.UUBean.class);
                            get_userid = simpleGson.getUu() + "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * 取网络数据
     *
     * @param result
     */
    private void getPictureFromNet(String result) {
        if (result != null) {
            Gson gson = new Gson();
            // This response feeds the header and the banner text only; the numeric rules that
            // setTotal uses come from requestRule.
            FaceSetMoneyData faceSetMoneyData = gson.fromJson(result, FaceSetMoneyData.class);
            if (faceSetMoneyData.getUserInfo() != null) {
                if (faceSetMoneyData.getUserInfo().getAvatar() != null) {
                    ImageLoader.displayImage(faceSetMoneyData.getUserInfo().getAvatar(), iv_face_icon);
                }
                if (faceSetMoneyData.getUserInfo().getNickname() != null) {
                    tv_face_name.setText("向" + faceSetMoneyData.getUserInfo().getNickname() + "付款");
                }
                if (faceSetMoneyData.getUserInfo().getUserid() != null) {
                    // getMM takes over closing the dialog, so it is cancelled here only when there
                    // is no userid.
                    getMM(faceSetMoneyData.getUserInfo().getUserid());
                } else {
                    cancelLoadingDialog();
                }
            } else {
                cancelLoadingDialog();
            }
            String user = "", store = "";
            if (faceSetMoneyData.getRule().getStore() != null) {
                // A side's text is built only when its reduce_amount parses above zero, e.g.
                // amount "100" and reduce "10" give " 商家优惠满100元立减10元 ".
                if (Double.parseDouble(faceSetMoneyData.getRule().getStore().getReduce_amount()) > 0) {
                    store = " 商家优惠满" + faceSetMoneyData.getRule().getStore().getAmount() + "元立减" + faceSetMoneyData.getRule().getStore().getReduce_amount() + "元 ";
                }
            }
            if (faceSetMoneyData.getRule().getUser() != null) {
                if (Double.parseDouble(faceSetMoneyData.getRule().getUser().getReduce_amount()) > 0) {
                    user = " 融信支付满" + faceSetMoneyData.getRule().getUser().getAmount() + "元立减" + faceSetMoneyData.getRule().getUser().getReduce_amount() + "元 ";
                }
            }
            if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(store)) {
                tv_reduce.setText(user + store);
            }
            // Shows whichever descriptions exist, the user's first; with neither, the banner is
            // hidden.
            if (!TextUtils.isEmpty(user) || !TextUtils.isEmpty(store)) {
                tv_reduce.setText(user + store);
            }
            if (TextUtils.isEmpty(user) && TextUtils.isEmpty(store)) {
                tv_reduce.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求优惠规则
     */
    private void requestRule() {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "RxCard");
        params.put("class", "Subsidy");
        params.put("sign", "123456");
        params.put("type", "1");
        // Unlike requestPicture, this also sends the logged-in user's id along with the store id.
        params.put("userid", User.getInstance().getUserid());
        params.put("store_userid", id);
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        try {
                            // Exceptions from getRule are only logged.
                            getRule(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void getRule(String result) {
        if (result != null) {
            Gson gson = new Gson();
            FaceSetMoneyResponse gsonResponse = gson.fromJson(result, FaceSetMoneyResponse.class);
            // Only status "0" loads the rules. Any other status shows the server's message and
            // closes the screen, as does a null reply.
            if ("0".equals(gsonResponse.getStatus())) {
                if (gsonResponse.getData() != null) {
                    // All eight fields are set before the setText below, so the afterTextChanged
                    // it fires already computes the discount.
                    store_amount = gsonResponse.getData().getRule().getStore().getAmount();
                    store_reduce_amount = gsonResponse.getData().getRule().getStore().getReduce_amount();
                    user_amount = gsonResponse.getData().getRule().getUser().getAmount();
                    user_reduce_amount = gsonResponse.getData().getRule().getUser().getReduce_amount();
                    store_limit_amount = gsonResponse.getData().getLimit_store().getLimit_amount();
                    store_limit_get = gsonResponse.getData().getLimit_store().getGet_amount();
                    user_limit_amount = gsonResponse.getData().getLimit_user().getLimit_amount();
                    user_limit_get = gsonResponse.getData().getLimit_user().getGet_amount();
                }
                // A preset amount above zero fills and locks the field so the payer cannot change
                // it.
                double money_temp = Double.parseDouble(money);
                if (money_temp > 0) {
                    et_money.setFocusable(false);
                    et_money.setEnabled(false);
                    // For example, money "50" gives 0.5 and shows "0.5", while "1500" shows
                    // "15.00".
                    if (Double.parseDouble(money) / 100 < 1) {
                        et_money.setText(money_temp / 100 + "");
                    } else {
                        et_money.setText(df.format(Double.parseDouble(money) / 100));
                    }
                }
            } else {
                Toast.makeText(this, gsonResponse.getMsg(), Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * 计算减免金额
     */
    private void setTotal() {
        /**
         * 实付款=用户输入金额-用户优惠-商家优惠
         */
        String pay = et_money.getText().toString();
        // The raw text is shown first, so it stays on screen when setTotal returns early below.
        tv_real_money.setText(pay);
        // Until the rules have arrived (requestRule), the amount entered is shown unreduced.
        if (user_amount == null || user_reduce_amount == null || store_amount == null || store_reduce_amount == null
                || store_limit_amount == null || store_limit_get == null || user_limit_amount == null || user_limit_get == null) {
            return;
        }
        double total = Double.parseDouble(pay);
        /**
         * 用户优惠(二选一)
         * 1用户满足多次
         * 2优惠满听限量
         */
        double user_discount = 0;
        if (Double.parseDouble(user_amount) > 0 && Double.parseDouble(user_amount) > 0 &&
                Double.parseDouble(user_reduce_amount) > 0) {
            // The reduction applies once per full multiple of user_amount: pay 250, amount 100 and
            // reduce 10 give (int) 2.5 = 2, so 20 off.
            user_discount = (int) (Double.parseDouble(pay) / Double.parseDouble(user_amount)) * Double.parseDouble(user_reduce_amount);
        }
        /**
         * 商家优惠(二选一)
         */
        double store_discount = 0;
        if (Double.parseDouble(store_amount) > 0 && Double.parseDouble(store_amount) > 0 &&
                Double.parseDouble(store_reduce_amount) > 0) {
            // The store side uses the same multiple rule: pay 250, amount 200 and reduce 15 give 1
            // × 15 = 15 off.
            store_discount = (int) (Double.parseDouble(pay) / Double.parseDouble(store_amount)) * Double.parseDouble(store_reduce_amount);
        }
        /**
         * 限量优惠
         * 商家限量，用户限量
         */
        double sl = Double.parseDouble(store_limit_amount);
        double sg = Double.parseDouble(store_limit_get);
        double su = Double.parseDouble(user_limit_amount);
        double sug = Double.parseDouble(user_limit_get);
        // A limit above zero caps the discount at what is left of it (limit minus amount already
        // got, never below zero). With limit 50 and 45 already got, 5 is left, so a 20 discount
        // becomes 5; a limit of 0 means no cap.
        if (su > 0) {
            double sls = su - sug;
            if (sls < 0) {
                sls = 0;
            }
            if (user_discount > sls) {
                user_discount = sls;
            }
        }
        // The store discount is capped the same way from its own limit fields.
        if (sl > 0) {
            double sl_result = sl - sg;
            if (sl_result < 0) {
                sl_result = 0;
            }
            if (store_discount > sl_result) {
                store_discount = sl_result;
            }
        }

        // Uncapped, the example gives 250 − 20 − 15 = 215, shown as "215.00"; a result of zero or
        // less is raised to 0.01.
        double s = total - user_discount - store_discount;
        if (s > 0) {
        } else {
            s = 0.01;
        }
        tv_real_money.setText(df.format(s));
    }
}

/*
 * Shows the amount to pay and a card number field, lets the user pick among cards returned by the
 * server, and hands the chosen card and order data to a password dialog. On every resume
 * requestNet posts the user id and amount, and getDataFromNet parses the reply into setData.
 * setData fills the field with a masked default card and builds the parallel cardList/cardNoList
 * lists used by the picker. The Next button checks the field text, runs a verification-code dialog
 * first when the server set need_code, and then calls navPassword, which copies incoming extras
 * into the dialog's arguments according to isPayLife and style.
 */
package com.garteno.jxqz.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.BankCardListData;
import com.garteno.jxqz.dialog.PasswordWithKeyboardDialog;
import com.garteno.jxqz.http.bean.DefaultBean;
import com.garteno.jxqz.http.response.BankCardListResponse;
import com.garteno.jxqz.module.card.BIgAmountCodeDialog;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.CardPickerView;
import com.garteno.jxqz.utils.SaveTools;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;

public class JXQZPayCardActivity extends BaseActivity implements View.OnClickListener {

    private String isPayLife;//是否来自公共事业

    private String orderNumber, tphone, style, parent_order_id, goods_type, is_tickets, price;//订单号 支付风格 支付金额

    /**********************水电气参数*********************/
    private String Sel_trace;
    private String dsaddress;
    private String dsuser_name;
    private String feeType;
    private String user_idno;

    private TextView tvPrice, tv_next,
            tv_other_card;//金额

    private EditText et_card;

    private PasswordWithKeyboardDialog passwordWithKeyboardDialog;
    private BIgAmountCodeDialog bIgAmountCodeDialog;

    private ArrayList<String> cardList;
    private ArrayList<String> cardNoList;//cardList 各项的真正卡号

    private boolean needCode;
    private String cardNo;//真正的卡号

    private String et_code;

    private String words, card_jx;
    private ArrayList<String> list;//存储历史记录列表
    /**
     * Starts one past the stored "card" counter; save() clamps it back to 1, so slot 1 is the only
     * slot ever written.
     */
    int cardIndex = SaveTools.getAPPInt("card") + 1;

    private Bundle bundle;

    private TextView tvAddCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preventScreenCapture();
        setContentView(R.layout.activity_pay_jxqz_card);
        setTitle("融信支付");
        // Any exception thrown during setup is only printed, and views wired after the failing
        // step are left without listeners.
        try {
            bundle = getIntent().getExtras();
            if (bundle != null) {
                tphone = bundle.getString("tphone");
                et_code = bundle.getString("et_code");
                style = bundle.getString("style");
                price = bundle.getString("price");
                isPayLife = bundle.getString("isPayLife");
                orderNumber = bundle.getString("orderNumber");
                parent_order_id = bundle.getString("parent_order_id");
                goods_type = bundle.getString("goods_type");
                is_tickets = bundle.getString("is_tickets");
                Sel_trace = bundle.getString("Sel_trace");
                dsaddress = bundle.getString("dsaddress");
                dsuser_name = bundle.getString("dsuser_name");
                feeType = bundle.getString("feeType");
                user_idno = bundle.getString("user_idno");
            }

            tvPrice = findViewById(R.id.price_of_input_card);
            // The price extra is formatted by Util.intToDouble, the same formatting requestNet
            // sends as pay_amount.
            tvPrice.setText("¥" + Util.intToDouble(bundle.getString("price")));
            et_card = findViewById(R.id.et_card);
            et_card.addTextChangedListener(textWatcher);//卡号监听
            tv_other_card = findViewById(R.id.tv_other_card);
            tv_other_card.setOnClickListener(this);
            tv_next = findViewById(R.id.tv_next);
            tvPrice.getPaint().setFakeBoldText(true);

            tvAddCard = findViewById(R.id.tv_to_add_card);
            tvAddCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ABAppUtil.moveTo(JXQZPayCardActivity.this, FaceBidingBankActivity.class);
                }
            });

            tv_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(et_card.getText())) {
                        Toast.makeText(JXQZPayCardActivity.this, "请正确填写卡号", Toast.LENGTH_LONG).show();
                    } else {
                        // Only the first three characters are tested, so the masked text written
                        // by setData or the picker ("621" followed by asterisks) also passes. The
                        // number sent on is cardNo, not the field text.
                        if (et_card.getText().toString().startsWith("621")) {
                            // needCode comes from the latest server reply and stays false until
                            // one arrives.
                            if (needCode) {
                                bIgAmountCodeDialog = new BIgAmountCodeDialog(JXQZPayCardActivity.this, new HttpSubscriber<String>() {
                                    @Override
                                    public void onNext(String object) {
                                        bIgAmountCodeDialog.dismiss();
                                        navPassword();//校验密码
                                    }
                                });
                                bIgAmountCodeDialog.show();
                                // Clearing these flags lets the dialog's window take focus and the
                                // input method, and the soft input mode opens the keyboard as soon
                                // as the dialog appears.
                                bIgAmountCodeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                bIgAmountCodeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                            } else {
                                navPassword();//校验密码
                            }
                        } else {
                            Toast.makeText(JXQZPayCardActivity.this, "请填写融信卡号", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**************************************卡号监听********************************************/
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a 19-character entry starting with 621481 is stored. Any other text clears
            // saved slot 1, including the 23-character masked form (3 + 17 + 3) that setData
            // writes for a 19-digit card.
            if (s.toString().length() == 19 && s.toString().substring(0, 6).equals("621481")) {
                words = s.toString();
                save();
            } else {
                clearHistory();
            }
        }
    };

    /**
     * 语音朗读
     */
    private void speak(String str) {
        // Only in barrier-free mode: the text is forwarded to each NewHomeActivity found in
        // activityStack, so nothing is spoken if none is on the stack.
        if (JxqzApplication.IS_BARRIER_FREE) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(NewHomeActivity.class)) {
                    ((NewHomeActivity) activity).speak(str);
                }
            }
        }
    }

    /**
     * 弹出支付密码对话框
     *
     * @Title: navPassword
     */
    private void navPassword() {
        speak("您已进入支付页面,请您核对支付金额及支付环境安全");
        Intent intent = new Intent(this, JXQZPayPasswordActivity.class);
        // This local bundle becomes the dialog's arguments, while this.bundle holds the activity's
        // incoming extras, read below for price_market, qn_amt and ws_amt.
        Bundle bundle = new Bundle();
        // cardNo is the unmasked number set by setData or the picker, and it is still null if no
        // server data has arrived.
        bundle.putString("card", cardNo);//银行卡号
        bundle.putString("parent_order_id", parent_order_id);
        bundle.putString("orderNumber", orderNumber);
        bundle.putString("price", price);
        bundle.putString("tphone", tphone);//手机号
        //判断水电气
        if ("true".equals(isPayLife)) {
            bundle.putString("isPayLife", "true");//是否来自公共事业
            bundle.putString("Sel_trace", Sel_trace);
            bundle.putString("dsaddress", dsaddress);
            bundle.putString("dsuser_name", dsuser_name);
            bundle.putString("feeType", feeType);
            bundle.putString("user_idno", user_idno);//身份证号
            bundle.putString("price_market", this.bundle.getString("price_market"));
            // The two amounts are copied only as a pair: if either one is missing, neither is
            // passed.
            if(this.bundle.getString("qn_amt") != null && this.bundle.getString("ws_amt") != null){
                bundle.putString("qn_amt", this.bundle.getString("qn_amt"));
                bundle.putString("ws_amt", this.bundle.getString("ws_amt"));
            }
        } else {
            bundle.putString("style", style);

        }

        // style is read here even on the utility path, so the incoming extras need to contain it.
        // Each branch copies the extras specific to that style from the intent.
        if (style.equals("goods")) {
            bundle.putString("is_tickets", is_tickets);
            bundle.putString("goods_type", goods_type);
            bundle.putString("et_code", et_code);
        }
        // For rob the style key is written again, which also covers the utility path where the
        // else branch skipped it.
        if (style.equals("rob")) {
            bundle.putString("style", style);
        }
        if (style.equals("shopcarqr")) {
            bundle.putString("cartId", getIntent().getStringExtra("cartId"));
            bundle.putString("ucId", getIntent().getStringExtra("ucId"));
        }
        if (style.equals("order")) {
            bundle.putString("cartId", getIntent().getStringExtra("cartId"));
            bundle.putString("recType", getIntent().getStringExtra("recType"));
            bundle.putString("stime", getIntent().getStringExtra("stime"));
            bundle.putString("etime", getIntent().getStringExtra("etime"));
            bundle.putString("recConsigneeId", getIntent().getStringExtra("recConsigneeId"));
            bundle.putString("ucId", getIntent().getStringExtra("ucId"));
            bundle.putString("remark", getIntent().getStringExtra("remark"));
            bundle.putString("recv_id", getIntent().getStringExtra("recv_id"));
        }
        passwordWithKeyboardDialog = new PasswordWithKeyboardDialog();
        passwordWithKeyboardDialog.setArguments(bundle);
        // The dialog is shown full screen through the fragment manager, with the bundle above as
        // its arguments.
        passwordWithKeyboardDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        passwordWithKeyboardDialog.show(getSupportFragmentManager(), "密码");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Cards are fetched on every resume, so coming back from the add-card screen refreshes
        // both the list and the default card.
        requestNet();
        MobclickAgent.onPageStart("融信支付输入卡号");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("融信支付输入卡号");
        MobclickAgent.onPause(this);
    }

    /**
     * 保存用户输入的卡号到本地
     *
     * @Title: save
     */
    private void save() {
        if (cardIndex > 1) {
            cardIndex = 1;
        }
        // A write happens only when the typed number differs from the value stored under
        // card_jxqz.
        if (!words.equals(SaveTools.getAPPString("card_jxqz"))) {
            SaveTools.saveAPPInt("card", cardIndex);
            SaveTools.card(SaveTools.getAPPInt("card"), words);
            cardIndex++;
        }
    }

    /**
     * 读取历史记录的数据列表
     */
    public ArrayList<String> readHistory() {
        // The result holds at most one entry, the card stored under card_jxqz, or is empty when
        // none is stored. The field list is also assigned here, and setHistoryData reads it.
        list = new ArrayList<String>();
        list.clear();
        if (!TextUtils.isEmpty(SaveTools.getAPPString("card_jxqz"))) {
            list.add(SaveTools.getAPPString("card_jxqz"));
        }
        return list;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 清空卡号数据
     */
    public void clearHistory() {

        // The loop runs exactly once and blanks slot 1, the single slot that save() uses.
        for (int i = 1; i <= 1; i++) {
            SaveTools.card(i, "");
        }

    }

    /**
     * 设置数据
     */
    public void setHistoryData() {
        // Fills the field from the stored card, or empties it when none is stored. The resulting
        // text change runs the watcher again.
        readHistory();
        if (list.size() == 0) {
            et_card.setText("");
        } else {
            et_card.setText(list.get(0));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_other_card:
                // requestNet recreates cardList empty, so the picker is not offered until a reply
                // with cards has arrived.
                if (cardList.size() > 0) {
                    showMonthPopupWindow(v);
                } else {
                    Toast.makeText(JXQZPayCardActivity.this, "您还没有绑定融信卡，请先添加融信卡", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * 获取银行卡
     */
    public void requestNet() {
        // Both lists are replaced before each request, so every resume starts with empty lists
        // that setData refills.
        cardList = new ArrayList<String>();
        cardNoList = new ArrayList<String>();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Payment");
        params.put("class", "GetCardNo");
        params.put("sign", "123456");
        params.put("pay_amount", Util.intToDouble(bundle.getString("price")));
        params.put("userid", User.getUser().getUserid());
        ((DataManager.getDataManager().loadPostJsonResponse("https://www.payhost.example/apiSafe2/", params))).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String jsonObject) {
                getDataFromNet(jsonObject);
            }

        });
    }

    private void getDataFromNet(String result) {
        // A null reply is treated as a timeout.
        if (result != null) {
            Gson gson = new Gson();
            BankCardListResponse bankCardListResponse = gson.fromJson(result, new TypeToken<BankCardListResponse>() {
            }.getType());
            // A zero status with data goes to setData. A zero status without data, or any other
            // status, shows the server's msg instead.
            if ("0".equals(bankCardListResponse.getStatus())) {
                if (bankCardListResponse.getData() != null) {
                    if (bankCardListResponse.getData() != null) {
                        setData(bankCardListResponse.getData());
                    }
                } else {
                    Toast.makeText(JXQZPayCardActivity.this, bankCardListResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(JXQZPayCardActivity.this, bankCardListResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(JXQZPayCardActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 设置数据
     *
     * @param data
     */
    private void setData(BankCardListData data) {
        if (data != null) {
            // A need_code of 1 makes the Next button show the verification-code dialog before the
            // password step.
            needCode = data.getNeed_code() == 1 ? true : false;
            // Characters 3 to 15 (13 of them) are replaced by " **** **** **** *" (17 characters).
            // A 19-digit number therefore keeps its first three and last three digits, 23
            // characters in all. Numbers need at least 16 characters for substring to succeed.
            String cardStart = data.getCard_no().substring(3, 16);
            cardNo = data.getCard_no();
            et_card.setText(data.getCard_no().replace(cardStart, " **** **** **** *"));
            // The cursor goes to the real number's length, which for a 19-digit card falls inside
            // the 23-character masked text.
            et_card.setSelection(data.getCard_no().length());
        }
        if (data != null) {
            // The picker shows the masked numbers; cardNoList keeps the real ones at the same index.
            if (data.getCards() != null && data.getCards().size() > 0) {
                // Each card is masked the same way as the default card, and its real number is
                // appended to cardNoList at the same index.
                for (int i = 0; i < data.getCards().size(); i++) {
                    DefaultBean bean = data.getCards().get(i);
                    String cardStart = bean.getCard_no().substring(3, 16);
                    cardList.add(bean.getCard_no().replace(cardStart, " **** **** **** *"));
                    cardNoList.add(bean.getCard_no());
                }
            }
        }
    }


    public void showMonthPopupWindow(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.select_face_card, null);
        // A focusable popup with a background drawable and outside touch enabled is dismissed by a
        // tap outside it.
        final PopupWindow popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The activity is dimmed to half opacity while the popup is open. onDismiss restores full
        // opacity for every way of closing it: sure, cancel or an outside tap.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        final CardPickerView card = view.findViewById(R.id.card_pickerView);
        card.setData(cardList);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.END
                , 0, 0);
        final TextView sure = (TextView) view.findViewById(R.id.popup_window_exercise_calendar_sure);
        final TextView cancel = (TextView) view.findViewById(R.id.popup_window_exercise_calendar_cancel);


        card.setOnSelectListener(position -> {
        });

        sure.setOnClickListener(v1 -> {
            // The picker's selected index addresses both parallel lists: cardNo gets the real
            // number and the field shows the masked one. That field change runs the watcher, which
            // clears saved slot 1 because the text is masked.
            int pos = card.getmCurrentSelected();
            cardNo = cardNoList.get(pos);
            et_card.setText(cardList.get(pos));
            popupWindow.dismiss();
        });

        cancel.setOnClickListener(v1 -> popupWindow.dismiss());
    }
}

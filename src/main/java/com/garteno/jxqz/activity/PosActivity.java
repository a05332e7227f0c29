/*
 * Collects a POS payment amount and a six-digit card password, then asks the server for a payment
 * code and opens a code screen with it. On start it loads the user's bound cards, shown masked in
 * tv_card and kept as two parallel lists of labels and ids, and it loads the discount rule text.
 * The amount field is filtered as it is typed by afterTextChanged and judgeNumber. Pressing
 * confirm checks the amount and password, fills the money and userid fields, and only then calls
 * requestPre, which reads both fields to build its request. Choosing another card in the popup
 * sends a card change request for the chosen id.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.BankCardListData;
import com.garteno.jxqz.dialog.NoCardDialog;
import com.garteno.jxqz.http.bean.DefaultBean;
import com.garteno.jxqz.http.response.BankAddResponse;
import com.garteno.jxqz.http.response.BankCardListResponse;
import com.garteno.jxqz.http.response.FaceSetMoneyResponse;
import com.garteno.jxqz.utils.CardPickerView;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.garteno.jxqz.view.GridPasswordView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * POS机付款窗口
 */
public class PosActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private TextView tv_select_other_card;
    private TextView dialog_count_input_cancel;
    private TextView dialog_count_input_sure;
    private GridPasswordView activity_set_password;
    private EditText et_money;
    /**
     * Holds only the zero padding that, with the user id appended in requestPre, makes the id
     * twelve characters wide; onClick rebuilds it on every confirm.
     */
    private String userid = "";
    /**
     * Amount in fixed fourteen-character form, zero padded on the left; the default is the same
     * width as the values onClick builds.
     */
    private String money = "00000000000000";
    private TextView tv_rongxinlijian;
    private TextView tv_card;
    /**
     * Card labels shown in the picker, in the same order as idList, so index i in both lists names
     * the same card; the default card, when present, is first.
     */
    private ArrayList<String> cardList;
    private ArrayList<String> idList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos);
        setTitle("POS付款");
        // Views are bound before either request starts, since the response handlers write to
        // tv_card, tv_rongxinlijian and the card lists.
        initView();
        requestNet();
        requestRule();
    }

    private void initView() {
        et_money = (EditText) findViewById(R.id.et_money);
        // Allows digits and a decimal point; the length limits are applied afterwards in
        // afterTextChanged.
        et_money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_money.addTextChangedListener(this);
        tv_rongxinlijian = (TextView) findViewById(R.id.tv_rongxinlijian);
        tv_card = (TextView) findViewById(R.id.tv_card);
        tv_select_other_card = (TextView) findViewById(R.id.tv_select_other_card);
        tv_select_other_card.setOnClickListener(this);
        tv_select_other_card.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        dialog_count_input_cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
        dialog_count_input_cancel.setOnClickListener(this);

        dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);

        activity_set_password = (GridPasswordView) findViewById(R.id.activity_set_password);
    }

    public void requestNet() {
        // Fresh lists are made on each call, so a reload does not append to old entries; setData
        // fills them later from the response.
        cardList = new ArrayList<>();
        idList = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "RxCard");
        params.put("class", "List");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        // The response body arrives in onNext and is handled by getDataFromNet.
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });

    }

    private void getDataFromNet(String s) {
        // A null body is reported as a connection timeout; status "0" marks success, and any other
        // status shows the server message.
        if (s != null) {
            BankCardListResponse response = new Gson().fromJson(s, new TypeToken<BankCardListResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                if (response.getData() != null) {
                    // When data exists but has no default card, a dialog asks the user to bind a
                    // card, and both lists stay empty.
                    if (response.getData().getDefaultCard() != null) {
                        setData(response.getData());
                    } else {
                        NoCardDialog noCardDialog = new NoCardDialog(this, "您还没有绑定融信卡，快去绑定吧");
                        noCardDialog.show();
                    }
                } else {
                    Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    private void setData(BankCardListData data) {
        if (data.getDefaultCard() != null) {
            // Masks the number and keeps its last three characters; for a card_no of "1234567890"
            // this shows "**** **** **** **** 890".
            tv_card.setText("**** **** **** **** " + data.getDefaultCard().getCard_no().substring(data.getDefaultCard().getCard_no().length() - 3, data.getDefaultCard().getCard_no().length()));
            // The label is the five-character card name plus "(", so the digits start at index 6,
            // e.g. "融信银行卡(890)"; the picker code relies on that offset.
            cardList.add("融信银行卡(" + data.getDefaultCard().getCard_no().substring(data.getDefaultCard().getCard_no().length() - 3, data.getDefaultCard().getCard_no().length()) + ")");
            idList.add(data.getDefaultCard().getId());
        }
        // Further cards follow the default in both lists, kept at matching positions.
        if (data.getList() != null && data.getList().size() > 0) {
            for (DefaultBean item : data.getList()) {
                cardList.add("融信银行卡(" + item.getCard_no().substring(item.getCard_no().length() - 3, item.getCard_no().length()) + ")");
                idList.add(item.getId());
            }
        }
    }

    /**
     * Fetches the discount rule shown under the amount; it runs independently of the card list
     * request.
     */
    private void requestRule() {
        HashMap<String, String> params = new HashMap<>();
        params.put("class", "SubsidyPos");
        params.put("app", "RxCard");
        params.put("sign", "123456");
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromRule(s);
                    }
                });
    }

    private void getDataFromRule(String s) {
        if (s != null) {
            FaceSetMoneyResponse response = new Gson().fromJson(s, new TypeToken<FaceSetMoneyResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                // Builds the text "融信支付满{amount}减{reduce_amount}元" from the user rule of a
                // successful response.
                tv_rongxinlijian.setText("融信支付满" + response.getData().getRule().getUser().getAmount() + "减" + response.getData().getRule().getUser().getReduce_amount() + "元");
            } else {
                Toast.makeText(PosActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The cursor is moved to the end because setText resets it. setText fires this watcher
        // again; the second pass sees "0." and goes to judgeNumber, which leaves it unchanged.
        if (editable.length() == 1 && editable.toString().equals(".")) {
            //这里是限制首次输入是.
            et_money.setText("0.");
            // 移动光标
            Editable text = et_money.getText();
            et_money.setSelection(text.length());
        } else {
            judgeNumber(editable);
        }

    }

    //限制整数位最多5位，小数位最多2位
    public void judgeNumber(Editable editable) {
        String temp = editable.toString();
        int posDot = temp.indexOf(".");
        // posDot of -1 means there is no point, and then only the whole number's length counts.
        // Typing a sixth digit, as in "123456", deletes index 5 and leaves "12345"; the delete
        // runs the watcher again, which now returns early.
        if (posDot <= 0) {
            if (temp.length() <= 5) {
                return;
            }
            editable.delete(5, 6);
            return;
        }
        // Counts the digits after the point and drops the third one; for "12.345", posDot is 2 and
        // 6 - 2 - 1 = 3, so index 5 is deleted to give "12.34".
        if ((temp.length() - posDot - 1) > 2) {
            editable.delete(posDot + 3, posDot + 4);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_count_input_cancel:
                finish();
                break;
            case R.id.dialog_count_input_sure:
                // Checks run in order: empty amount, non-numeric amount (which also clears the
                // field), then the password; only a six-character password reaches requestPre.
                if (TextUtils.isEmpty(et_money.getText().toString())) {
                    Toast.makeText(this, "请输入应付款金额", Toast.LENGTH_LONG).show();
                } else {
                    String moneyStr = et_money.getText().toString();
                    if (!Util.isNumber(moneyStr)) {
                        Toast.makeText(this, "您输入的金额格式有误", Toast.LENGTH_LONG).show();
                        et_money.setText("");
                        return;
                    }
                    double amount = Double.parseDouble(moneyStr);
                    // Amounts below 0.10 go through Util.fen2fen twice and get thirteen zeros in
                    // front; larger amounts are converted with Util.yuan2fen.
                    if (amount < 0.10) {
                        money = "0000000000000" + Util.fen2fen(Util.fen2fen(moneyStr));
                    } else {
                        String fen = Util.yuan2fen(moneyStr);
                        // Left-pads to fourteen characters: if yuan2fen returned "1250", the
                        // prefix is the first 14 - 4 = 10 zeros, giving "00000000001250". A result
                        // longer than fourteen characters makes substring throw.
                        money = "00000000000000".substring(0, 14 - fen.length()) + fen;
                    }
                    if (TextUtils.isEmpty(activity_set_password.getPassWord())) {
                        Toast.makeText(this, "请输入应银行卡密码", Toast.LENGTH_LONG).show();
                    } else {
                        // Reset first so that the padding from an earlier confirm is not carried
                        // over.
                        userid = "";
                        if (activity_set_password.getPassWord().length() == 6) {
                            // Adds one zero per missing character up to twelve, so a user id of
                            // "8421" gets eight zeros and an id of twelve or more characters gets
                            // none.
                            for (int i = 0; i < 12-User.getInstance().getUserid().length(); i++) {
                                userid += "0";
                            }
                            requestPre();
                        } else {
                            userid = "";
                            Toast.makeText(this, "密码输入有误", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case R.id.tv_select_other_card:
                // The picker opens whenever at least one card label was loaded.
                if(cardList.size()>0){
                    showMonthPopupWindow(v);
                }else{
                    Toast.makeText(this,"您只绑定了一张融信卡",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * 选择银行卡
     *
     * @param parent
     */
    public void showMonthPopupWindow(View parent) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.select_face_card, null);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets the outside-touch and back-key dismissal set below take
        // effect on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        //设置pop窗口消失是屏幕相对应颜色变化
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // Dims the activity to half opacity while the picker is shown; onDismiss restores full
        // opacity whichever way the popup closes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        final CardPickerView pickerView = (CardPickerView) contentView.findViewById(R.id.card_pickerView);
        // The picker gets the cardList labels, so its choices line up with idList.
        pickerView.setData(cardList);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        TextView sure = (TextView) contentView.findViewById(R.id.popup_window_exercise_calendar_sure);
        TextView cancel = (TextView) contentView.findViewById(R.id.popup_window_exercise_calendar_cancel);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Characters 6 to 8 of the chosen label are the three digits after "融信银行卡(", e.g.
                // "890".
                tv_card.setText("**** **** **** **** "+pickerView.getCard().substring(6, 9));
                for (int i = 0; i < cardList.size(); i++) {
                    // Finds the chosen label by the digits between "(" and ")" and sends the id at
                    // the same index; if two cards share those digits, the first one in the list
                    // wins.
                    if (pickerView.getCard().substring(6, pickerView.getCard().length() - 1).equals(cardList.get(i).substring(6, cardList.get(i).length() - 1))) {
                        requestUpadte(idList.get(i));
                        break;
                    }
                }
                popupWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Asks the server to switch to the card with the given id; the masked number is already shown
     * before the answer arrives.
     */
    public void requestUpadte(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "RxCard");
        params.put("class", "Change");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("id", id);
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataUpdate(s);
                    }
                });
    }

    private void getDataUpdate(String s) {
        if (s != null) {
            BankAddResponse response = new Gson().fromJson(s, new TypeToken<BankAddResponse>() {
            }.getType());
            // Success is silent; only a non-zero status shows the server message.
            if (!"0".equals(response.getStatus())) {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    public void requestPre() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "RxCard");
        params.put("class", "PrePaymentPos");
        params.put("sign", "123456");
        // Joins, with no separators, "2", the zero padding plus user id (twelve characters
        // together when the id is at most twelve long), the fourteen-character amount and the
        // Base64 text of the password. The int 2 becomes text because the next operand is a
        // String.
        String str = 2 + userid + User.getInstance().getUserid() + money + Base64.encodeToString(activity_set_password.getPassWord().getBytes(), Base64.DEFAULT);
        params.put("string", str);
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromPre(s);
                    }
                });
    }

    private void getDataFromPre(String s) {
        if (s != null) {
            BankAddResponse response = new Gson().fromJson(s, new TypeToken<BankAddResponse>() {
            }.getType());
            // On success the response data is passed as "code", with a fixed store name, to
            // ScanCodeAddFriendsActivity.
            if ("0".equals(response.getStatus())) {
                Bundle bundle = new Bundle();
                bundle.putString("store_name", "POS机付款");
                bundle.putString("code", response.getData());
                Intent intent = new Intent(this, ScanCodeAddFriendsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Lets the user pick or type a card number for a payment and passes it, with the amount and payee
 * id, to FaceGetPassWordActivity. onCreate reads the amount and payee id in one of two ways: from
 * a single "vending" extra, or from separate "price", "real_price" and "get_userid" extras. Each
 * onResume clears the three parallel card lists and fetches them again, and setData fills them and
 * pre-fills the default card. Choosing a card in the popup copies its number into the input field
 * and asks the server to make that card the default.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garteno.jxqz.utils.CardPickerView;
import com.garteno.jxqz.utils.Tools;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择卡
 */
public class FaceGetCardActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvPrice;
    private TextView tv_next;
    private EditText et_card;
    /**
     * Only set when there is no "vending" extra. On the "vending" path it stays null and is
     * forwarded as null.
     */
    private String price;
    private ArrayList<String> list;
    private TextView tv_other_card;
    private String real_price;
    /**
     * cardList holds display labels, cardList2 the full card numbers and idList the server ids.
     * Entries at the same index describe the same card, so the three lists must always be filled
     * and cleared together.
     */
    private ArrayList<String> cardList;
    private ArrayList<String> cardList2;
    private ArrayList<String> idList;
    private String words;
    private String get_userid;
    private String card_jx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_jxqz_card);
        setTitle("融信支付");
        tvPrice = (TextView) findViewById(R.id.price_of_input_card);
        et_card = (EditText) findViewById(R.id.et_card);
        tv_other_card = (TextView) findViewById(R.id.tv_other_card);
        tv_other_card.setOnClickListener(this);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tvPrice.getPaint().setFakeBoldText(true);

        // The "vending" extra packs amount and payee id into one string. The shown price is
        // derived from it by Util.getMoney, and the payee id is characters 1 to 12 (substring(1,
        // 13)). A failure here is only logged, so any field not yet assigned stays null.
        if (getIntent().getStringExtra("vending") != null) {
            try {
                tvPrice.setText("¥" + Util.getMoney(getIntent().getStringExtra("vending"), 34));
                real_price = Util.getMoney(getIntent().getStringExtra("vending"), 34);
                get_userid = getIntent().getStringExtra("vending").substring(1, 13);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            tvPrice.setText("¥" + getIntent().getStringExtra("real_price"));
            price = getIntent().getStringExtra("price");
            real_price = getIntent().getStringExtra("real_price");
            get_userid = getIntent().getStringExtra("get_userid");
        }
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty input, then Tools.checkBankCard, then the
                // six-digit prefix. Only a number that passes all three opens the password screen.
                if (TextUtils.isEmpty(et_card.getText())) {
                    Toast.makeText(FaceGetCardActivity.this, "请正确填写卡号", Toast.LENGTH_LONG).show();
                } else if (!Tools.checkBankCard(et_card.getText().toString())) {
                    Toast.makeText(FaceGetCardActivity.this, "请正确填写卡号", Toast.LENGTH_LONG).show();
                } else if (("621481").equals(et_card.getText().toString().substring(0, 6))) {
                    Intent intent = new Intent(FaceGetCardActivity.this, FaceGetPassWordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("card", et_card.getText().toString());
                    bundle.putString("price", price);
                    bundle.putString("real_price", real_price);
                    bundle.putString("get_userid", get_userid);
                    // The "vending" extra is passed on unchanged, and is null on the other path.
                    // FaceGetPassWordActivity uses it to choose between its two payment branches.
                    bundle.putString("vending", getIntent().getStringExtra("vending"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(FaceGetCardActivity.this, "请填写融信卡号", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The lists are rebuilt on every resume, before requestNet runs, so a second resume does
        // not append the same cards to the old entries.
        cardList = new ArrayList<>();
        cardList2 = new ArrayList<>();
        idList = new ArrayList<>();
        requestNet();
        MobclickAgent.onPageStart("融信支付输入卡号");  //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("融信支付输入卡号"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_other_card:
                // cardList stays empty until the list request succeeds with a default card. A tap
                // before the reply arrives, or with no cards bound, shows the toast instead of the
                // picker.
                if (cardList.size() > 0)
                    showMonthPopupWindow(v);
                else Toast.makeText(this, "您还没有绑定融信卡，请先添加融信卡", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * 获取卡列表
     */
    public void requestNet() {
        // Posts a "List" request for the current user. The subscriber's onNext hands the JSON
        // reply to getDataFromNet.
        Map<String, String> params = new HashMap<String, String>();
        //这边是参数
        params.put("app", "RxCard");
        params.put("class", "List");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://www.paycard.example/apiSafe2/", params).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });
    }

    /**
     * 处理请求到的数据
     *
     * @param s
     */
    private void getDataFromNet(String s) {
        // Status "0" with a default card fills the lists. Status "0" with data but no default card
        // opens NoCardDialog, so no list is built. Any other status, or a null data block, shows
        // the server message, and a null body shows a timeout toast.
        if (s != null) {
            Gson gson = new Gson();
            BankCardListResponse bankCardListResponse = gson.fromJson(s, new TypeToken<BankCardListResponse>() {}.getType());
            String status = bankCardListResponse.getStatus();//获取是否成功
            if ("0".equals(status)) {
                if (bankCardListResponse.getData() != null) {
                    if (bankCardListResponse.getData().getDefaultCard() != null)
                        setData(bankCardListResponse.getData());
                    else new NoCardDialog(this, "您还没有绑定融信卡，快去绑定吧").show();
                } else {
                    Toast.makeText(this, bankCardListResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, bankCardListResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 将卡信息列表
     */
    private void setData(BankCardListData data) {
        // Each label is the fixed card text, "(", the last three digits, then ")". A number ending
        // 4567 gives a label ending "(567)". The default card is added first, so it sits at index
        // 0 in all three lists, and its number is written into et_card.
        if (data.getDefaultCard() != null) {
            cardList.add("融信银行卡(" + data.getDefaultCard().getCard_no().substring(
                    data.getDefaultCard().getCard_no().length() - 3, data.getDefaultCard().getCard_no().length()) + ")");
            cardList2.add(data.getDefaultCard().getCard_no());
            idList.add(data.getDefaultCard().getId());
            et_card.setText(data.getDefaultCard().getCard_no());
        }
        // The other cards are appended after the default, one entry per list per card, which keeps
        // the lists aligned by index.
        if (data.getList() != null && data.getList().size() > 0){
            for (DefaultBean bean : data.getList()) {
                cardList.add("融信银行卡(" + bean.getCard_no().substring(
                        bean.getCard_no().length() - 3, bean.getCard_no().length()) + ")");
                cardList2.add(bean.getCard_no());
                idList.add(bean.getId());
            }
        }
    }

    /**
     * 修改默认卡
     */
    public void requestUpadte(String id) {
        // Posts a "Change" request that makes the card with this id the user's default. The reply
        // goes to getDataUpdate.
        Map<String, String> params = new HashMap<String, String>();
        //这边是参数
        params.put("app", "RxCard");
        params.put("class", "Change");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("id", id);
        DataManager.getDataManager().loadPostJsonResponse("https://www.paycard.example/apiSafe2/", params).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataUpdate(s);
                    }
                });
    }

    /**
     * 更改默认卡
     *
     * @param s
     */
    private void getDataUpdate(String s) {
        // Success is silent. A non-"0" status shows the server message and a null body shows a
        // timeout toast. The number already written into et_card is left as it is.
        if (s != null) {
            Gson gson = new Gson();
            BankAddResponse bankAddResponse = gson.fromJson(s, new TypeToken<BankAddResponse>() {}.getType());
            String status = bankAddResponse.getStatus();//获取是否成功
            if (!"0".equals(status)) {
                Toast.makeText(this, bankAddResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 切换银行卡popupWindow
     *
     * @param v
     */
    public void showMonthPopupWindow(final View v) {

        // Shows the card labels in a popup anchored at the bottom and dims the window to alpha 0.5
        // while it is open.
        View view = LayoutInflater.from(this).inflate(R.layout.select_face_card, null);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//要加上这句，不然点击外部不消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        final CardPickerView cardPickerView = (CardPickerView) view.findViewById(R.id.card_pickerView);
        cardPickerView.setData(cardList);
        // Alpha goes back to 1 on every way the popup closes: confirm, cancel or a touch outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        TextView sure = (TextView) view.findViewById(R.id.popup_window_exercise_calendar_sure);
        TextView cancel = (TextView) view.findViewById(R.id.popup_window_exercise_calendar_cancel);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按卡号后三位匹配选中的卡
                for (int i = 0; i < cardList2.size(); i++) {
                    // substring(6, length - 1) strips the label's six-character prefix and its
                    // closing ")", leaving the three digits. These are compared with the last
                    // three digits of each full number, so "...(567)" matches a card ending 567.
                    // When two cards share their last three digits, the earlier one in list order
                    // wins.
                    if (cardPickerView.getCard().substring(6, cardPickerView.getCard().length() - 1).
                            equals(cardList2.get(i).substring(cardList2.get(i).length() - 3, cardList2.get(i).length()))) {
                        // The first match fills the input and requests a default change for that
                        // card's id, and break stops the search there. If nothing matches, the
                        // popup simply closes.
                        et_card.setText(cardList2.get(i));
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
}

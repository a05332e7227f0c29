/*
 * Builds a merchant payment QR code. onCreate requests the user's uu number from Cas/getmm, stores
 * it zero-padded to 12 digits in uuid, and shows a code with no amount. The set-amount button
 * redraws the code with the typed amount converted to fen, or without an amount when the field is
 * empty. uuid stays null until the response arrives, and onClick refuses to build a code before
 * then.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import java.util.HashMap;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

/**
 * 商家收款码：用 Cas/getmm 取商家的 uu 码，显示收款二维码 "1" + 12 位 uu 码 + 14 位金额（分）。
 * 没设金额时金额为 0，顾客扫码后在 FaceSetMoneyActivity 自己输金额；设了金额则直接付这个金额。
 * （"2" 开头的码是顾客的 POS 付款码，由商家扫。）
 */
public class FaceGetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivCode;
    private TextView tvMoney;
    private EditText etMoney;
    /**
     * Null until requestUu succeeds; showCode concatenates it directly, so it must only run after
     * that.
     */
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_get);
        setTitle("收款");
        ivCode = findViewById(R.id.iv_face_code);
        tvMoney = findViewById(R.id.tv_face_money);
        etMoney = findViewById(R.id.et_face_money);
        findViewById(R.id.tv_face_set_money).setOnClickListener(this);
        requestUu();
    }

    private void requestUu() {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Cas");
        params.put("class", "getmm");
        params.put("userid", User.getInstance().getUserid());
        getmDataManager().loadPostJsonInfo("https://www.paycard.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        UUBean uuBean = JsonUtil.getModel(s, UUBean.class);
                        if (uuBean == null) {
                            return;
                        }
                        // Left-padded to 12 digits: uu 12345 becomes 000000012345; a number with
                        // more than 12 digits is kept whole.
                        StringBuilder builder = new StringBuilder(String.valueOf(uuBean.getUu()));
                        while (builder.length() < 12) {
                            builder.insert(0, "0");
                        }
                        uuid = builder.toString();
                        showCode(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * fen 为空时显示不带金额的收款码
     */
    private void showCode(String fen) {
        // The amount is left-padded to 14 digits: null gives fourteen zeros and fen 1250 gives
        // 00000000001250, so with a 12-digit uuid the code is 1 + 12 + 14 = 27 characters.
        StringBuilder amount = new StringBuilder(fen == null ? "0" : fen);
        while (amount.length() < 14) {
            amount.insert(0, "0");
        }
        String code = "1" + uuid + amount;
        if (fen == null) {
            tvMoney.setText("顾客扫码后输入金额付款");
        } else {
            tvMoney.setText("收款金额：¥" + Util.intToDouble(etMoney.getText().toString()));
        }
        ivCode.setImageBitmap(ScanCodeAddFriendsActivity.qrBitmap(code, 600));
    }

    @Override
    public void onClick(View v) {
        if (uuid == null) {
            toast("收款码加载中");
            return;
        }
        // The input is trimmed: empty clears the amount, a positive number goes through
        // Util.yuan2fen, and zero, negative or non-numeric input only shows a toast and keeps the
        // current code; parseDouble runs only after isNumber passes.
        String price = etMoney.getText().toString().trim();
        if (price.isEmpty()) {
            showCode(null);
        } else if (Util.isNumber(price) && Double.parseDouble(price) > 0) {
            showCode(Util.yuan2fen(price));
        } else {
            toast("您输入的金额格式有误");
        }
    }

    /**
     * Cas/getmm 的返回：用户的 uu 码
     */
    public static class UUBean {
        private long uu;

        public long getUu() {
            return uu;
        }
    }
}

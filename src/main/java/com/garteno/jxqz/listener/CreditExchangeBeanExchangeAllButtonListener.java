/*
 * Exchanges a user's whole point balance for change, in whole multiples of the server's rule. A
 * tap reads the balance on screen, rejects zero and asks for confirmation; "yes" fetches the rule.
 * rule() then rounds the balance down to a multiple of that rule and posts the amount, and the
 * exchange response writes the leftover points back to the screen and to User. The rule and the
 * balance stay in fields between the two requests, so getDataFromNet relies on both having been
 * set by the earlier steps.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.response.ConvertRuleResponse;
import com.garteno.jxqz.http.response.CreditExchangeResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 类描述：兑换零元钱全部按钮监听
 */
public class CreditExchangeBeanExchangeAllButtonListener implements View.OnClickListener {
    private BaseActivity activity;
    private String allScore;
    private TextView getTextView;
    private TextView creditTextView;
    /**
     * Set only when the rule request succeeds. getDataFromNet divides by it, and the call order
     * here fills it before the exchange request is even sent.
     */
    private String rule;

    public CreditExchangeBeanExchangeAllButtonListener(BaseActivity activity, String allScore, TextView getTextView, TextView creditTextView) {
        this.activity = activity;
        this.allScore = allScore;
        this.getTextView = getTextView;
        this.creditTextView = creditTextView;
    }

    @Override
    public void onClick(final View v) {
        final NormalDialog normalDialog = new NormalDialog(v.getContext());
        // The balance the screen shows now, which a partial exchange has already lowered.
        allScore = creditTextView.getText().toString();
        // This is a string comparison, so only the exact text "0" is caught here; an amount below
        // the rule is caught later in rule().
        if (allScore.equals("0")) {
            new AutoDialog(activity).setContent("您的积分数是0，不能进行兑换").show();
        } else {
            normalDialog.setContent("确认要全部兑换吗？")
                    .addButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestNetRule();
                            normalDialog.dismiss();
                        }
                    }).addButton("否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalDialog.dismiss();
                }
            }).show();
        }
    }


    /**
     * Rounds the balance down to a multiple of rul. Example with rule 100: a balance of 250 has
     * remainder 50, so 200 is sent; 300 has remainder 0 and is sent whole; 80 is below 100 and
     * gets the not-enough message with no request.
     */
    private void rule(String rul) {
        if (Integer.parseInt(allScore) >= Integer.parseInt(rul)) {
            if (Integer.parseInt(allScore) % Integer.parseInt(rul) == 0) {
                requestNet(allScore);
            } else if (Integer.parseInt(allScore) % Integer.parseInt(rul) > 0) {
                requestNet(String.valueOf((Integer.parseInt(allScore) - (Integer.parseInt(allScore) % Integer.parseInt(rul)))));
            } else {
                new AutoDialog(activity).setContent("您兑换积分的数量不符合规则，请输入" + rul + "的整数倍的积分进行兑换").show();
            }
        } else {
            new AutoDialog(activity).setContent("您的积分数量不足以兑换一元零钱").show();
        }
    }

    /**
     * Asks the server for the exchange rule; onNext passes the raw body on, and the rule parse
     * alone decides whether an exchange is posted.
     */
    public void requestNetRule() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Base");
        map.put("class", "ScoreRule");
        map.put("sign", "123456");
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNetRule(s);
            }
        });
    }

    private void getDataFromNetRule(String s) {
        // A null body is shown as a timeout toast. Status "0" with data present continues; any
        // other status shows the server's message.
        if (s != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<ConvertRuleResponse>() {
            }.getType();
            ConvertRuleResponse convertRuleResponse = gson.fromJson(s, type);
            if ("0".equals(convertRuleResponse.getStatus())) {
                if (convertRuleResponse.getData() != null) {
                    rule = convertRuleResponse.getData().getRule();
                    rule(rule);
                } else {
                    Toast.makeText(activity, "兑换规则尚未声明，不能兑换", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, convertRuleResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the user id and the amount to exchange; score is the rounded value from rule(), not
     * the raw balance.
     */
    public void requestNet(String score) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "ScoreExchange");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("score", score);
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    private void getDataFromNet(String s) {
        if (s != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<CreditExchangeResponse>() {
            }.getType();
            CreditExchangeResponse creditExchangeResponse = gson.fromJson(s, type);
            if ("0".equals(creditExchangeResponse.getStatus())) {
                // Computed from the full balance, not from the amount sent. With a balance of 250
                // and rule 100, first is 50 points left and second is 2 units gained, which
                // matches the 200 exchanged.
                int first = Integer.parseInt(allScore) % Integer.parseInt(rule);
                int second = Integer.parseInt(allScore) / Integer.parseInt(rule);
                // Keeps the balance cached in User equal to the value shown, which the next tap
                // reads back from creditTextView.
                User.getInstance().setBts_score(String.valueOf(first));
                creditTextView.setText(first + "");
                String msg = String.format("您已成功获取%s元零钱", second);
                getTextView.setText(msg);
                Toast.makeText(activity, getTextView.getText().toString(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, creditExchangeResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}

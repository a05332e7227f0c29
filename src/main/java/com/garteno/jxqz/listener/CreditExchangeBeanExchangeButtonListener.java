/*
 * Exchanges a typed number of points for change. Each tap first fetches the current exchange rule,
 * then checks the input against that rule and the known balance; only a valid amount is posted.
 * The success response subtracts that amount from the balance on screen, in User and in the score
 * field. The rule and score fields carry state from one request to the next and from one tap to
 * the next.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.base.BaseActivity;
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
 * 类描述：兑换零元钱按钮监听
 */
public class CreditExchangeBeanExchangeButtonListener implements View.OnClickListener {
    private BaseActivity activity;
    private EditText editText;
    private String score;
    private TextView getTextView;
    private TextView creditTextView;
    /**
     * Fetched again on every tap, so a rule changed on the server applies from the next click.
     */
    private String rule;

    public CreditExchangeBeanExchangeButtonListener(BaseActivity activity, EditText editText, String score, TextView getTextView, TextView creditTextView) {
        this.activity = activity;
        this.editText = editText;
        this.score = score;
        this.getTextView = getTextView;
        this.creditTextView = creditTextView;
    }

    @Override
    public void onClick(View v) {
        // No local check runs before the rule request, so even an empty input costs one round trip
        // before its message appears.
        requestNetRule();
    }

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
        if (s != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<ConvertRuleResponse>() {
            }.getType();
            ConvertRuleResponse convertRuleResponse = gson.fromJson(s, type);
            if ("0".equals(convertRuleResponse.getStatus())) {
                if (convertRuleResponse.getData() != null) {
                    rule = convertRuleResponse.getData().getRule();
                    // Checks run in order: empty input, zero balance, input above the balance,
                    // then divisibility. Example with rule 100 and balance 500: 300 is posted, 600
                    // is refused as too many, and 250 is refused as not a multiple of 100. The
                    // text must parse as an int for the later checks.
                    if (editText.getText().toString().isEmpty()) {
                        Toast.makeText(activity, "请输入积分值", Toast.LENGTH_LONG).show();
                    } else if (score.equals("0")) {
                        Toast.makeText(activity, "您的积分数是0，不能进行兑换", Toast.LENGTH_LONG).show();
                    } else if (Integer.parseInt(score) < Integer.parseInt(editText.getText().toString())) {
                        Toast.makeText(activity, "您的积分不足，不能进行兑换", Toast.LENGTH_LONG).show();
                    } else if (Integer.parseInt(editText.getText().toString()) % Integer.parseInt(rule) == 0) {
                        requestNet(editText.getText().toString());
                    } else {
                        Toast.makeText(activity, "您输入的积分不符合规则，请输入" + rule + "的整数倍的积分进行兑换", Toast.LENGTH_LONG).show();
                    }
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
     * The s parameter is the entered amount; the onNext s below is the response body and hides it.
     */
    public void requestNet(String s) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "ScoreExchange");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("score", s);
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    /**
     * Reports the same way as the rule response: a null body gives a timeout toast, status "0"
     * succeeds, and anything else shows the server's message.
     */
    private void getDataFromNet(String s) {
        if (s != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<CreditExchangeResponse>() {
            }.getType();
            CreditExchangeResponse creditExchangeResponse = gson.fromJson(s, type);
            if ("0".equals(creditExchangeResponse.getStatus())) {
                // With a balance of 500 and 300 exchanged, first is 200; writing it to score makes
                // the next tap's balance check use 200 instead of the constructor value.
                int first = Integer.parseInt(score) - Integer.valueOf(editText.getText().toString().trim());
                creditTextView.setText(first + "");
                score = String.valueOf(first);
                User.getInstance().setBts_score(String.valueOf(first));
                Toast.makeText(activity, "您已兑换成功", Toast.LENGTH_LONG).show();
                // Units gained are the entered amount divided by the rule, e.g. 300 / 100 = 3.
                int second = Integer.parseInt(editText.getText().toString()) / Integer.parseInt(rule);
                String msg = String.format("您已成功获取%s元钱", second);
                getTextView.setText(msg);
            } else {
                Toast.makeText(activity, creditExchangeResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Shows the check-in rules as fixed text set locally, and reports page start and end to the
 * analytics SDK in onResume and onPause.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.RuleData;
import com.umeng.analytics.MobclickAgent;

public class SignInRuleActivity extends BaseActivity {
    private TextView regulationTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_rule);
        setTitle("签到规则");
        initView();
        initData();
    }
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("签到规则"); //统计页面
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("签到规则");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        regulationTextView = (TextView) findViewById(R.id.activity_sign_in_rule_regulation);
    }

    private void initData() {
        RuleData ruleData = new RuleData();
        // The seven daily amounts 10, 20, 30, 40, 50, 60 and 100 add up to the 310 total stated at
        // the end.
        ruleData.setRegulation("1、连续签到XXX天的积分依次为：10、20、30、40、50、60、100；连续签到XXX天后共获得310积分。");
        regulationTextView.setText(ruleData.getRegulation());
    }
}

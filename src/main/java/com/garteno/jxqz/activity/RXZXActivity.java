/*
 * Offers six image entries for card-related services. Four open screens directly through
 * ABAppUtil.moveTo, one of them with a category id and title as extras. The loan and
 * card-application entries instead ask the server for a notice link and open it in an outside
 * viewer. Each click logs its own analytics event.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.Notice;
import com.garteno.jxqz.module.category.CategoryActivity;
import com.garteno.jxqz.module.wallet.WalletOneActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

/**
 * 融信在线
 */
public class RXZXActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rxzx);
        setTitle("融信在线");

        // All six entries share this activity as their listener and are told apart by view id in
        // onClick.
        findViewById(R.id.iv_activity).setOnClickListener(this);
        findViewById(R.id.iv_assistant).setOnClickListener(this);
        findViewById(R.id.iv_bank).setOnClickListener(this);
        findViewById(R.id.iv_handle).setOnClickListener(this);
        findViewById(R.id.iv_loan).setOnClickListener(this);
        findViewById(R.id.iv_wallet).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_bank:
                ABAppUtil.moveTo(this, FaceBidingBankActivity.class);
                MobclickAgent.onEvent(this,"rxzx_bank");
                break;
            case R.id.iv_assistant:
                ABAppUtil.moveTo(this, JCBEarningsCalculate.class);
                MobclickAgent.onEvent(this,"rxzx_assistant");
                break;
            case R.id.iv_activity:
                // Extras are passed as key-value pairs: category "126" and title "融信商城".
                ABAppUtil.moveTo(this, CategoryActivity.class,"category","126","title","融信商城");
                MobclickAgent.onEvent(this,"rxzx_activity");
                break;
            case R.id.iv_wallet:
                ABAppUtil.moveTo(this, WalletOneActivity.class);
                MobclickAgent.onEvent(this,"rxzx_wallet");
                break;
            case R.id.iv_loan:
                // The event is logged right after the request starts, before the link is known.
                requestNotice("6");
                MobclickAgent.onEvent(this,"rxzx_loan");
                break;
            case R.id.iv_handle:
                requestNotice("5");
                MobclickAgent.onEvent(this,"rxzx_handle");
                break;
        }
    }

    /**
     *
     * type 5 我要办卡 类型 6 我要借款
     */
    private void requestNotice(String type) {

        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Payment");
        params.put("class", "Notice");
        params.put("sign", "123456");
        params.put("type", type);

        // mDataManager comes from BaseActivity, and onNext receives text that JsonUtil.getModel
        // maps onto Notice.DataBean.
        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        Notice.DataBean ent = JsonUtil.getModel(s, Notice.DataBean.class);
                        // A null model does nothing; a notice starting with "http", which also
                        // covers "https", opens with ACTION_VIEW, and anything else shows a
                        // not-yet-open toast.
                        if(ent!=null){
                            String url = ent.getNotice();
                            if (url.startsWith("http")){
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url));
                                startActivity(intent);
                                // rxzx_loan is logged again for each opened link, whether the type
                                // was "5" or "6".
                                MobclickAgent.onEvent(RXZXActivity.this,"rxzx_loan");
                            }else {
                                ToastUtils.showToast("暂未开通");
                            }
                        }

                    }
                });

    }
}

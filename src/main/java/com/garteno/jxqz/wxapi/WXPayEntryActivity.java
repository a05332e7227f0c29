/*
 * Receives the outcome of a WeChat payment and routes the user onward according to the purchase
 * kind held in the shared static JxqzApplication.bean_tag. onCreate and onNewIntent both pass the
 * incoming intent to the IWXAPI, which calls back onReq or onResp on this activity. onResp shows a
 * toast for the error code, closes the payment screens tied to the current tag with
 * finishActivity, opens a result or order screen with ABAppUtil.moveTo, and finishes itself.
 * MyHandler is a static nested Handler that holds the activity weakly and parses and logs a JSON
 * result on message 1.
 */
package com.garteno.jxqz.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ChargeActivity;
import com.garteno.jxqz.activity.ChargeSucceedActivity;
import com.garteno.jxqz.activity.MyOrderActivity;
import com.garteno.jxqz.activity.NewBeanModeOfPaymentActivity;
import com.garteno.jxqz.activity.NewCommedityModeOfPaymentActivity;
import com.garteno.jxqz.activity.NewZaiXianModeOfPaymentActivity;
import com.garteno.jxqz.activity.yjbl.ConfirmOrderActivity;
import com.garteno.jxqz.activity.yjbl.PaySuccessActivity;
import com.garteno.jxqz.activity.yjbl.PaySuccessBillActivity;
import com.garteno.jxqz.activity.yjbl.ShopCarQRActivity;
import com.garteno.jxqz.activity.yjbl.YJBLOrderActivity;
import com.garteno.jxqz.activity.yyg.NewRobModeOfPaymentActivity;
import com.garteno.jxqz.activity.yyg.RobSureOrderActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ABAppUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vise.log.ViseLog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private  final String TAG=WXPayEntryActivity.class.getSimpleName();
    private IWXAPI api;
    private MyHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);
        // The API object must exist before handleIntent runs here and in onNewIntent, which relies
        // on it having been created in onCreate.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        handler = new MyHandler(this);
        // Any exception from handling the launching intent is printed and swallowed, so the
        // activity stays open on the pay_result layout and no callback runs.
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();


        }
    }

    /**
     * Being static, it keeps no implicit reference to the activity; the activity is reachable only
     * through the weak reference, which the garbage collector may clear.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WXPayEntryActivity> wxEntryActivityWeakReference;

        public MyHandler(WXPayEntryActivity wxEntryActivity) {
            wxEntryActivityWeakReference = new WeakReference<WXPayEntryActivity>(wxEntryActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 is handled; the bundle's "result" string must be a JSON object
            // with openid, access_token, refresh_token and scope, otherwise a JSONException is
            // logged under the "WXPay" tag.
            if(msg.what == 1){
                Bundle bundle = msg.getData();
                try {
                    JSONObject obj = new JSONObject(bundle.getString("result"));

                    String opendId = obj.getString("openid");
                    String accessToken = obj.getString("access_token");
                    String refreshToke = obj.getString("refresh_token");
                    String scope = obj.getString("scope");

                    ViseLog.json(bundle.getString("result"));

                } catch (JSONException e) {
                    Log.e("WXPay", e.getMessage());
                }

            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replacing the stored intent makes later getIntent calls see this launch rather than the
        // one from onCreate.
        setIntent(intent);
        try {
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        ViseLog.d(resp);
        // 5: WeChat pay response
        if (resp.getType() == 5) {

            // An error code other than -1, -2 or 0 matches no case, so no toast is shown and the
            // activity is not finished.
            switch (resp.errCode) {
                case -1:
                    showToast("支付失败");
                    finish();
                    // Tags "6" and "7" send the user to YJBLOrderActivity with extra "select" set
                    // to 1; any other tag only closes this screen. equals is called on bean_tag,
                    // so it must not be null here.
                    if(JxqzApplication.bean_tag.equals("6")){
                        ABAppUtil.moveTo(WXPayEntryActivity.this,YJBLOrderActivity.class,"select",1);
                    }else if(JxqzApplication.bean_tag.equals("7")){
                        ABAppUtil.moveTo(WXPayEntryActivity.this,YJBLOrderActivity.class,"select",1);
                    }
                    break;
                // Cancellation is handled like failure, differing only in the toast text.
                case -2:
                    showToast("用户取消");
                    finish();
                    if(JxqzApplication.bean_tag.equals("6")){
                        ABAppUtil.moveTo(WXPayEntryActivity.this,YJBLOrderActivity.class,"select",1);
                    }else if(JxqzApplication.bean_tag.equals("7")){
                        ABAppUtil.moveTo(WXPayEntryActivity.this,YJBLOrderActivity.class,"select",1);
                    }
                    break;
                case 0:
                    showToast("支付成功");


                    // Each tag closes its own payment screens; tags 1, 5, 6 and 7 also open a
                    // follow-up screen, while 2, 3 and 4 only close screens. Tag 1 passes "type" =
                    // "1" to MyOrderActivity.
                    if(JxqzApplication.bean_tag.equals("1")){
                        ABAppUtil.moveTo(this,MyOrderActivity.class, "type", "1");
                        finishActivity(NewCommedityModeOfPaymentActivity.class);
                        //商品购买
                    }else if(JxqzApplication.bean_tag.equals("2")){
                        //在线课程
                        finishActivity(NewZaiXianModeOfPaymentActivity.class);

                    }else if(JxqzApplication.bean_tag.equals("3")){
                        finishActivity(NewBeanModeOfPaymentActivity.class);

                    }else if(JxqzApplication.bean_tag.equals("4")){
                        //夺宝购买
                        finishActivity(NewRobModeOfPaymentActivity.class);
                        finishActivity(RobSureOrderActivity.class);
                    }else if(JxqzApplication.bean_tag.equals("5")){
                        //充值
                        finishActivity(ChargeActivity.class);
                        ABAppUtil.moveTo(this,ChargeSucceedActivity.class);
                    }else if(JxqzApplication.bean_tag.equals("6")){
                        //易教宝乐
                        finishActivity(ConfirmOrderActivity.class);
                        // TextUtils.equals accepts a null deleveryType, which then takes the
                        // PaySuccessActivity branch.
                        if (TextUtils.equals(JxqzApplication.deleveryType,"1")){
                            ABAppUtil.moveTo(this, PaySuccessBillActivity.class);
                        }else {
                            ABAppUtil.moveTo(this, PaySuccessActivity.class);
                        }
                    }else if(JxqzApplication.bean_tag.equals("7")){
                        //扫码购买
                        finishActivity(ShopCarQRActivity.class);
                        ABAppUtil.moveTo(this, PaySuccessBillActivity.class);

                    }

                    // Here finish runs after the navigation calls; a tag matching no branch still
                    // finishes with only the toast.
                    finish();
                    break;

            }

        }
    }


}

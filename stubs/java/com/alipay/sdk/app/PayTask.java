// Stand-in for com.alipay.sdk.app.PayTask (Alipay mobile payment SDK, not served by Maven): the app hands it a
// signed order string and reads "resultStatus" from the answer. There is no Alipay client here, so every payment
// ends unpaid: resultStatus "4000" (order payment failed). It never reports a payment by itself.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Must be called off the main thread, as with the real SDK.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", orderInfo == null || orderInfo.isEmpty() ? "订单信息有误" : "未安装支付宝客户端");
        result.put("result", "");
        return result;
    }
}

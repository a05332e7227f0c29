/*
 * Shows a receipt after payment by fetching the order's pay-success details, then filling in the
 * store name, amount and store phone, plus a barcode drawn from the returned code. That reply is
 * kept in data and recCode, and every tap handler depends on them. A tap on the barcode opens it
 * enlarged, and the order-info link opens order details. The phone number is dialed only after the
 * CALL_PHONE permission is granted. The reorder button calls requestAgain, whose reply status
 * picks a reorder dialog, an error dialog or a toast. The order number, delivery type and shop
 * values come from static JxqzApplication fields that must already be set.
 */
package com.garteno.jxqz.activity.yjbl;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.BigTiaoXingActivity;
import com.garteno.jxqz.activity.yjbl.bean.BuyAgainBean;
import com.garteno.jxqz.activity.yjbl.bean.TrackBean;
import com.garteno.jxqz.activity.yjbl.dialog.YJBLBuyAgainDialog;
import com.garteno.jxqz.activity.yjbl.dialog.YJBLBuyAgainErrorDialog;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import zxing.utils.CreatBarcodeUtil;

public class PaySuccessBillActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_shopname;
    private TextView tv_price;
    private TrackBean data;
    /**
     * Code from the reply, used both to draw the barcode and as the payload for the enlarged
     * barcode screen; null until the reply arrives.
     */
    private String recCode;
    private ImageView iv_qr;
    private TextView tv_shopname1;
    private TextView tv_phone;
    /**
     * Both reorder dialogs are created on first need and then reused, so the screen holds at most
     * one instance of each.
     */
    private YJBLBuyAgainDialog buyAgainDialog;
    private YJBLBuyAgainErrorDialog buyAgainErrorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success_bill);

        setTitle("交易成功");
        // 绑定右侧布局的点击事件
        ((ImageView) findViewById(R.id.right_icon))
                .setOnClickListener(new HeadMoreClickListener(this, "PAYSUCCESSBILL", "", "", ""));
        tv_shopname = findViewById(R.id.tv_shopname);
        tv_price = findViewById(R.id.tv_price);
        iv_qr = findViewById(R.id.iv_qr);
        TextView tv_orderinfo = findViewById(R.id.tv_orderinfo);
        TextView tv_again = findViewById(R.id.tv_again);
        tv_shopname1 = findViewById(R.id.tv_shopname1);
        tv_phone = findViewById(R.id.tv_phone);
        iv_qr.setOnClickListener(this);
        tv_orderinfo.setOnClickListener(this);
        tv_again.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        // Delivery type "3" hides the reorder button; any other value, including null, leaves it
        // visible.
        if (TextUtils.equals(JxqzApplication.deleveryType, "3")) {
            tv_again.setVisibility(View.GONE);
        } else {
            tv_again.setVisibility(View.VISIBLE);
        }
        requestSuccess();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qr:
                // Before the reply arrives, recCode is null and the tap is ignored.
                if (!TextUtils.isEmpty(recCode)) {
                    ABAppUtil.moveTo(this, BigTiaoXingActivity.class, "info", recCode);
                }
                break;
            case R.id.tv_again:
                requestAgain();
                break;
            case R.id.tv_orderinfo:
                if (data != null) {
                    // Closing this screen before starting order detail keeps Back from returning
                    // to the receipt; the extras below need data, hence the null check.
                    finish();
                    Intent intent = new Intent(PaySuccessBillActivity.this, YJBLOrderDetailActivity.class);
                    intent.putExtra("order_no", JxqzApplication.orderNo);
                    intent.putExtra("order_status", data.getOrder_status());
                    intent.putExtra("type", JxqzApplication.deleveryType);
                    intent.putExtra("shopId", JxqzApplication.shopId);
                    intent.putExtra("shopName", JxqzApplication.shopName);
                    intent.putExtra("code", data.getRec_code());
                    intent.putExtra("Money", new BigDecimal(data.getReal_amount()).toString());
                    startActivity(intent);
                }
                break;
            case R.id.tv_phone:
                // The number is read back from the view, which onNext filled from data.getTel(),
                // so nothing is dialed before the reply arrives or when the store has no phone.
                final String phone = tv_phone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    // PermissionX shows the reason dialog before asking; after a permanent denial
                    // it offers a dialog that leads to settings; onResult receives true as its
                    // first argument only when the permission is granted.
                    PermissionX.init(this).permissions(Manifest.permission.CALL_PHONE)
                            .explainReasonBeforeRequest().onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                        @Override
                        public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean b) {
                            scope.showRequestReasonDialog(deniedList, "需要您开启通话权限，以便您联系商家", "确定", "取消");
                        }
                    }).onForwardToSettings(new ForwardToSettingsCallback() {
                        @Override
                        public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                            scope.showForwardToSettingsDialog(deniedList, "您已拒绝电话权限,如需继续拨打电话，需要去设置中心允许电话权限", "确定", "取消");
                        }
                    }).request(new RequestCallback() {
                        @Override
                        public void onResult(boolean b, List<String> list, List<String> list1) {
                            if (b) {
                                //有权限
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }
                        }
                    });
                }
                break;
        }

    }

    /**
     * 支付成功
     */
    private void requestSuccess() {
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "PaySuccess");
        map.put("userid", User.getInstance().getUserid());
        map.put("order_no", JxqzApplication.orderNo);
        // Same signing as the plain success screen: computed from the listed key names and the map
        // before "sign" is added, so the signature never includes itself.
        final String sgin = StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "order_no"}, map);
        map.put("sign", sgin);

        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog();
                super.onSubscribe(d);
            }

            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                // data and recCode are assigned here, and from then on the barcode, order-info and
                // phone taps all act.
                data = JsonUtil.getModel(s, TrackBean.class);
                tv_shopname.setText("【" + data.getStore_name() + "】");
                tv_shopname1.setText(data.getStore_name());
                tv_price.setText("¥" + data.getReal_amount());
                tv_phone.setText(data.getTel());
                recCode = data.getRec_code();
                // A new barcode bitmap is made from recCode with the sizes 700 and 200 each time a
                // reply arrives, replacing the previous image.
                iv_qr.setImageBitmap(CreatBarcodeUtil.creatBarcode(PaySuccessBillActivity.this, recCode, 700, 200, true));

            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

    /**
     * 再次下单
     */
    private void requestAgain() {
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        // Same signed parameter set as requestSuccess but with command CreateOnlineAgain2; this
        // request uses loadPostJsonResponse, and its reply is read as a BuyAgainBean carrying
        // status and msg.
        map.put("c", "CreateOnlineAgain2");
        map.put("userid", User.getInstance().getUserid());
        map.put("order_no", JxqzApplication.orderNo);
        final String sgin = StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "order_no"}, map);
        map.put("sign", sgin);
        mDataManager.loadPostJsonResponse("https://api.shop.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog();
                super.onSubscribe(d);
            }

            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                BuyAgainBean bean = JsonUtil.getModel(s, BuyAgainBean.class);
                // Status "0" opens the reorder dialog for the current shop, "2" opens the error
                // dialog that receives the whole reply string, and any other status shows msg as a
                // toast.
                if (bean.getStatus().equals("0")) {
                    if (buyAgainDialog == null) {
                        // Because the dialog is cached, the shop id and name passed at its first
                        // creation stay in use for later taps.
                        buyAgainDialog = new YJBLBuyAgainDialog(PaySuccessBillActivity.this, JxqzApplication.shopId, JxqzApplication.shopName);
                    }
                    buyAgainDialog.show();
                    // The window width is forced to MATCH_PARENT after show(), so the dialog spans
                    // the full screen width.
                    Window dialogWindow = buyAgainDialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置宽度
                    dialogWindow.setAttributes(lp);
                } else if (bean.getStatus().equals("2")) {
                    if (buyAgainErrorDialog == null) {
                        // The error dialog is built once with the first status "2" reply; a later
                        // such reply shows that same dialog without handing it the new text.
                        buyAgainErrorDialog = new YJBLBuyAgainErrorDialog(PaySuccessBillActivity.this, s, JxqzApplication.shopId, JxqzApplication.shopName);
                    }
                    buyAgainErrorDialog.show();
                    Window dialogWindow = buyAgainErrorDialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置宽度
                    dialogWindow.setAttributes(lp);
                } else {
                    ToastUtil.showMsg(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The loading dialog is closed on failure as well as on success.
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }
}

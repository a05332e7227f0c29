/*
 * Shows the user's points balance and routes them according to the status of the balance query.
 * onCreate binds the views first and then calls requestNetForPoint, because the reply handler
 * writes into tvBankIntegral. Status 0 fills in the balance and loads the rules page into a
 * WebView. Statuses 2 and 4 offer FaceAddBankActivity for request code 100, status 3 offers
 * ChangeMobileActivity, status 9 only offers closing, and any other status shows a toast.
 * onActivityResult repeats the query when request 100 returns result code 0. The exchange button
 * passes the displayed balance text to IntegralExchangeActivity as the "point" extra.
 */
package com.garteno.jxqz.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.bean.RXPointBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class IntegralForActivity extends BaseActivity {
    private TextView tvBankIntegral;
    private NormalDialog normalDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_for);
        initView();
        requestNetForPoint();
    }

    @Override
    protected void onResume() {
        // Nothing is refreshed on resume; the balance is queried only in onCreate and after
        // request 100 returns with code 0.
        super.onResume();

    }

    private void requestNetForPoint() {
        HashMap<String, String> param = new HashMap<>();
        param.put("app", "RxCard");
        param.put("class", "Integral_ChaXun");
        param.put("userid", User.getInstance().getUserid());

        mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/", param).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The dialog shown here is cancelled in onNext and in onError; there is no
                // onCompleted override, so a stream that completes without emitting leaves it
                // open.
                showLoadingDialog();
                super.onSubscribe(d);
            }

            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                RXPointBean pointBean = JsonUtil.getModel(s, RXPointBean.class);
                if (pointBean.getStatus() == 0) {
                    // Spaces are stripped because this text is later passed as the "point" extra
                    // and parsed as an integer there, for example "1 200" is shown and sent as
                    // "1200".
                    tvBankIntegral.setText(pointBean.getData().getPoint().replace(" ", ""));
                    WebView webView = (WebView) findViewById(R.id.wv_integral_rule);
                    // Removes these three named JavaScript interfaces from the WebView before
                    // loading the page, so the page's scripts cannot call them.
                    webView.removeJavascriptInterface("accessibility");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    webView.loadUrl("http://www.shop.example/account/integralinfo/help");
                } else if (pointBean.getStatus() == 2 || pointBean.getStatus() == 4) {
                    // Statuses 2 and 4 share one non-cancellable dialog, so Back and outside taps
                    // cannot dismiss it. Confirm starts FaceAddBankActivity for request 100 with
                    // have_default set to "yes", and cancel closes this screen.
                    new AlertDialog.Builder(IntegralForActivity.this).setMessage(pointBean.getMsg())
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(IntegralForActivity.this, FaceAddBankActivity.class);
                                    intent.putExtra("have_default", "yes");
                                    startActivityForResult(intent, 100);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();

                } else if (pointBean.getStatus() == 3){
                    // For status 3, confirm opens ChangeMobileActivity with type "1" through
                    // moveTo rather than for a result, so the balance is not queried again when
                    // the user comes back.
                    new AlertDialog.Builder(IntegralForActivity.this).setMessage(pointBean.getMsg())
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ABAppUtil.moveTo(IntegralForActivity.this, ChangeMobileActivity.class, "type", "1");
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
                }else if (pointBean.getStatus() == 9){
                // Status 9 offers only a confirm button, and it closes this screen.
                new AlertDialog.Builder(IntegralForActivity.this).setMessage(pointBean.getMsg())
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }
                else {
                    // Any status not handled above shows the server's message and leaves the
                    // balance text unchanged.
                    ToastUtils.showToast(pointBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 is handled. A resultCode of 0 is the value of Activity.RESULT_CANCELED,
        // which is also what arrives when the child finishes without calling setResult.
        if (requestCode == 100) {
            if (resultCode == 0) {
                requestNetForPoint();
            }
        }
    }

    private void initView() {
        setTitle("积分管理");
        tvBankIntegral = (TextView) findViewById(R.id.tv_bank_integral);
        // Fake bold draws the digits in bold through the paint, without changing the typeface.
        tvBankIntegral.getPaint().setFakeBoldText(true);
        ImageView pointsExchange = (ImageView) findViewById(R.id.tv_bank_integral_exchange);
        pointsExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever the balance view shows at tap time; before the query returns,
                // that is still the layout's initial text.
                ABAppUtil.moveTo(IntegralForActivity.this, IntegralExchangeActivity.class, "point",tvBankIntegral.getText().toString());
            }
        });
        ImageView pointsHistory = (ImageView) findViewById(R.id.tv_bank_integral_query);
        pointsHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ABAppUtil.moveTo(IntegralForActivity.this, IntegralQueryActivity.class);
            }
        });
    }

}

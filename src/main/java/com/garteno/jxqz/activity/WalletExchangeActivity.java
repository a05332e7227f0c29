/*
 * Redeems a recharge card code for the signed-in user and shows the result in a
 * WalletExchangeDialog. Tapping the confirm view strips spaces from the typed code and posts a
 * signed request. A usable reply is parsed into WalletExchangeBean.DataBean, and its money, phone
 * and wallet amount fill the dialog. Touches outside the focused input field also hide the soft
 * keyboard.
 */
package com.garteno.jxqz.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.WalletExchangeDialog;
import com.garteno.jxqz.http.bean.WalletExchangeBean;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class WalletExchangeActivity extends BaseActivity {

    private EditText etExchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_exchange);
        setTitle("充值卡兑换");
        initView();

    }

    private void initView() {
        etExchange = (EditText) findViewById(R.id.et_exchange);
        ((TextView) findViewById(R.id.tv_sure_exchange)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text shows a prompt instead of sending a request; spaces are removed only
                // after this check, so a code typed as "1234 5678" is sent as "12345678".
                if (!etExchange.getText().toString().equals("")) {
                    String number = etExchange.getText().toString().replace(" ", "");
                    request(number);
                }else {
                    ToastUtils.showToast("请输入有效的券码");
                }

            }
        });

    }


    /**
     * Checks each ACTION_DOWN before normal dispatch, so the keyboard hides while the touch still
     * reaches its target view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when the focused view is an EditText and the touch falls outside its rectangle.
     * For a field at left 40, top 200, 600 wide and 100 high, the bounds are 40 to 640 by 200 to
     * 300: a touch at (100, 250) keeps the keyboard, and one at (100, 350) hides it. The
     * comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
    private void HideSoftInput(IBinder token) {
        // Nothing is done without a window token.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void request(String number) {
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "RedemptionRchg");
        map.put("userid", User.getInstance().getUserid());
        map.put("number",number);
        // Unlike the balance request, "number" is in the signed key list, so the redeemed code is
        // covered by the sign.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "SIGN_KEY_PLACEHOLDER","number"}, map));
        mDataManager.loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    // The loading dialog opens when the subscription starts and closes in both
                    // onNext and onError.
                    @Override
                    public void onSubscribe(Disposable s) {
                        showLoadingDialog();
                        super.onSubscribe(s);
                    }

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        getDataFromNet(s);
                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        super.onError(t);
                    }

                });
    }

    /**
     * A null body or the literal "[]" shows nothing; otherwise the body is parsed directly as
     * DataBean, and a failed parse also shows nothing.
     */
    private void getDataFromNet(String s) {
        if (s!=null && !s.equals("[]")){
            WalletExchangeBean.DataBean data = JsonUtil.getModel(s, WalletExchangeBean.DataBean.class);
            if (data!=null) {
                new WalletExchangeDialog(this, data.getMoney(), data.getPhone(), data.getWallet_amount(), this).show();
            }

        }
    }
}

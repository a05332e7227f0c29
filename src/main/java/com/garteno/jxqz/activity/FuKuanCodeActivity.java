/*
 * Shows the user's payment code as a barcode and a QR code, with the wallet balance and an
 * optional red-packet balance. onCreate binds the views, sends a signed request and starts a
 * 60-second timer whose onFinish requests again and restarts itself, so the code is reloaded every
 * minute while the screen exists. Each reply is parsed into the shared model field, which feeds
 * the labels, both code images and the barcode tap that opens the enlarged view. The share icon
 * opens a popup offering usage directions in a web page and a manual refresh; onClick serves both
 * popup items and the barcode image.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.toolsfinal.CountDownTimer;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.PayCodeBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.google.zxing.WriterException;

import core.http.retrofit.HttpSubscriber;
import core.util.AppUtils;
import core.util.JsonUtil;

import java.util.HashMap;

public class FuKuanCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivShare;
    private Intent intent;
    private PopupWindow popupWindow;
    private View view;
    private int[] location;
    /**
     * Stays null until a reply parses to a bean; the barcode tap checks it before use.
     */
    private PayCodeBean model;
    private ImageView ivTiaoXing, ivErWeiMa;
    private TextView pop_tv_money;
    private TextView tv_red_packet;
    /**
     * Repeating refresh timer; it is created in StartRefresh and stopped in onDestroy.
     */
    private CountDownTimer time;
    private TextView tv_red_packet_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fu_kuan_code);
        initView();
        requestNet();
        StartRefresh();
    }

    private void requestNet() {
        HashMap<String, String> param = new HashMap<>();
        param.put("v", "CV1");
        param.put("m", "Wallet");
        param.put("c", "PayCode2");
        param.put("userid", User.getInstance().getUserid());
        // Added after the other fields, so the map handed to getSginString already holds them.
        param.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "SIGN_SALT_PLACEHOLDER"}, param));
        mDataManager.loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", param).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                model = JsonUtil.getModel(s, PayCodeBean.class);
                if (model != null) {
                    pop_tv_money.setText(model.getBalance() + "元");
                    // A red-packet amount of "0" hides both red-packet labels; otherwise the
                    // amount is shown in red with its expiry.
                    if (!model.getDe_money().equals("0")) {
                        tv_red_packet.setText(Html.fromHtml("一家便利红包余额：<font color=#FF0000>" + model.getDe_money() + "</font>元"));
                        tv_red_packet_date.setText("（红包有效期至" + model.getValidity() + ")");
                    } else {
                        tv_red_packet.setVisibility(View.GONE);
                        tv_red_packet_date.setVisibility(View.GONE);
                    }

                    // The same pay code is drawn twice, as a 1D barcode and a QR code; a
                    // WriterException is only logged, leaving the previous images in place.
                    try {
                        Bitmap bm = AppUtils.CreateOneDCode(model.getPay_code());
                        ivTiaoXing.setImageBitmap(bm);
                        Bitmap bm2 = AppUtils.CreateTwoDCode(model.getPay_code());
                        ivErWeiMa.setImageBitmap(bm2);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void initView() {
        RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        TextView head_title = (TextView) findViewById(R.id.head_title);
        ImageView head_cancel = (ImageView) findViewById(R.id.head_cancel);
        head_cancel.setImageResource(R.drawable.white_back);
        head_title.setTextColor(getResources().getColor(R.color.white));
        rl_content.setBackgroundResource(R.color.wallet_bg_red);
        ivShare = ((ImageView) findViewById(R.id.activity_invitation_detail_share));
        ivTiaoXing = ((ImageView) findViewById(R.id.iv_tiaoxingma));
        ivErWeiMa = ((ImageView) findViewById(R.id.iv_erweima));
        pop_tv_money = ((TextView) findViewById(R.id.pop_tv_money));
        tv_red_packet = (TextView) findViewById(R.id.tv_red_packet);
        tv_red_packet_date = (TextView) findViewById(R.id.tv_red_packet_date);
        ivTiaoXing.setOnClickListener(this);
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setImageDrawable(getResources().getDrawable(R.drawable.umeng_socialize_more));
        setTitle("付款码");

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(v);
            }
        });
    }

    private void showPop(View view) {
        if (null == popupWindow) {
            this.view = LayoutInflater.from(this)
                    .inflate(R.layout.pop_fukuan_code, null);
            // Sized to a third of the screen width and a sixth of its height, for example 360 by
            // 320 pixels on a 1080 by 1920 screen.
            popupWindow = new PopupWindow(this.view, ScreenUtil.getScreenWidth(this) / 3, ScreenUtil.getScreenHeight(this) / 6);
            ((TextView) this.view.findViewById(R.id.use_directions)).setOnClickListener(this);
            ((TextView) this.view.findViewById(R.id.refresh)).setOnClickListener(this);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_chat_popup_window_background));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // The anchor position is read only on the first show and reused afterwards.
            location = new int[2];
            view.getLocationOnScreen(location);
        }
        // Offset from the anchor's top-left by 130 pixels left and 75 down, for example an anchor
        // at (900, 60) puts the popup at (770, 135).
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - 130, location[1] + 75);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.use_directions:
                // This local intent hides the field of the same name.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "付款码使用说明");
                intent.putExtra("url", "http://www.shop.example/apiweb/wallet/useExplain");
                startActivity(intent);
                break;
            case R.id.refresh:
                // A manual refresh leaves the minute timer running on its own schedule.
                requestNet();
                break;
            case R.id.iv_tiaoxingma:
                // the pay code is only known once the first request has returned
                if (model != null) {
                    ABAppUtil.moveTo(this, BigTiaoXingActivity.class, "info", model.getPay_code());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        time.onFinish();
        // Stops the countdown so it no longer fires after the screen is gone.
        time.cancel();
    }

    private void StartRefresh() {
        // Runs 60 seconds with one-second ticks; onTick does nothing, only the finish matters.
        time = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                requestNet();
                // Restarting from onFinish is what makes the countdown repeat every 60 seconds.
                time.start();

            }
        };
        time.start();
    }


}

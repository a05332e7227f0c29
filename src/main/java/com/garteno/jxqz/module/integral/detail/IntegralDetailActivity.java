/*
 * Shows one points-mall product and lets the user start an exchange for it. goIntegralDetail
 * starts the screen with a content id, onCreate reads it back, and initView wires the header and
 * exchange button before requestDetail posts the id to the goods-detail endpoint. When the JSON
 * parses into a bean, the bean is handed to IntegralDetailFragment for display. This screen keeps
 * the name, image, price text, pay type and transport flag for the exchange step. The is_enough
 * flag colours the exchange button and decides in onClick whether ExchangeIntegralActivity opens
 * or a toast is shown.
 */
package com.garteno.jxqz.module.integral.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.integral.exchange.ExchangeIntegralActivity;
import com.garteno.jxqz.utils.ToastUtils;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

public class IntegralDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key shared by goIntegralDetail, which writes it, and onCreate, which reads it.
     */
    private static String CONTENT_ID = "content_id";
    private String contentId;
    private String pay_type;
    private String isTransport;
    private FrameLayout frameLayout;
    private TextView integral_exchange;
    private String goodImg, goodName, goodIntegral;
    /**
     * Boxed so it can stay unset before the response; only an explicit true lets onClick open the
     * exchange screen.
     */
    private Boolean isEnough;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_integral_detail);
        // Without the extra this is null, and it is still posted as psgoods_id.
        contentId = getIntent().getStringExtra(CONTENT_ID);
        initView();
    }

    public static void goIntegralDetail(Activity activity, String contendID) {
        activity.startActivity(
                new Intent(activity, IntegralDetailActivity.class)
                        .putExtra(CONTENT_ID, contendID));
    }

    private void initView() {
        ((TextView) findViewById(R.id.head_title)).setText("积分商城");
        // 取消
        findViewById(R.id.head_cancel).setOnClickListener(this);
        // 隐藏
        findViewById(R.id.head_tool).setVisibility(View.INVISIBLE);
        integral_exchange = (TextView) findViewById(R.id.integral_exchange);
        integral_exchange.setOnClickListener(this);
        requestDetail();
    }

    private void requestDetail() {
        // map and mDataManager come from BaseActivity; clearing first keeps keys from an earlier
        // request out of this post.
        map.clear();
        map.put("app", "Psmall");
        map.put("class", "GoodsDetail");
        map.put("sign", "123456");
        map.put("psgoods_id", contentId);
        mDataManager.loadPostJsonInfo("https://www.mall.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // If parsing yields null, no fragment is shown and isEnough stays null, so taps on
                // the exchange button only toast.
                IntegralDetailBean bean = JsonUtil.getModel(s, IntegralDetailBean.class);
                if (bean != null) {
                    IntegralDetailFragment integralDetailFragment = IntegralDetailFragment.newInstance(bean, "");
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    // replace rather than add, so a repeated response swaps the fragment instead
                    // of stacking a second one.
                    transaction.replace(R.id.fragment, integralDetailFragment);
                    // The response can arrive after the activity has saved its state, where a
                    // plain commit would throw.
                    transaction.commitAllowingStateLoss();
                    goodImg = bean.getGoods_img();
                    goodName = bean.getGoods_name();
                    pay_type = bean.getPay_type();
                    isTransport = bean.getIs_transport();
                    // Example: point_price "500" and money_price "0" give "500积分"; money_price
                    // "9.9" gives "500积分+9.9元".
                    if ("0".equals(bean.getMoney_price())) {
                        goodIntegral = bean.getPoint_price() + "积分";
                    } else {
                        goodIntegral = bean.getPoint_price() + "积分+" + bean.getMoney_price() + "元";
                    }
                    // "1" highlights the button and sets isEnough true; any other value greys it
                    // and sets false.
                    if (bean.getIs_enough().equals("1")) {
                        isEnough = true;
                        integral_exchange.setBackgroundColor(getResources().getColor(R.color.integral_text_color));
                        integral_exchange.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        isEnough = false;
                        integral_exchange.setBackgroundColor(getResources().getColor(R.color.devide_line_color));
                        integral_exchange.setTextColor(getResources().getColor(R.color.white));
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_cancel:
                finishActivity();
                break;
            case R.id.integral_exchange:
                // isEnough stays null until the detail has loaded
                if (Boolean.TRUE.equals(isEnough)) {
                    // All of these fields are set in the same onNext pass that sets isEnough true,
                    // so they are filled by the time this runs.
                    ExchangeIntegralActivity.GoExchange(this, goodName, goodImg, goodIntegral, contentId, isTransport, pay_type);
                } else {
                    ToastUtils.showToast("积分不足，无法兑换");
                }
                break;
        }
    }
}

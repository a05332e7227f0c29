/*
 * Loads one community's details with a single POST as the page opens and sends three taps to the
 * payment, repair and community home pages. The store id is read from the intent in onCreate. It
 * is the one value shared by the request and all three navigation targets, and each target
 * receives it under the same "store_id" key. The loading dialog opened before the request is
 * closed on both the reply path and the error path.
 */
package com.garteno.jxqz.module.community.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.CommunityDetailsActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.CommunityDetailsBean;
import com.garteno.jxqz.module.community.payment.PaymentLifeActivity;
import com.garteno.jxqz.module.community.repair.CommunityRepairActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;

import java.util.HashMap;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

/**
 * 智慧社区：显示用户所在社区（"store_id"，首页传入 smart_id）的名称、地址、电话（Community/Detail2），
 * 并提供物业缴费、物业报修和社区主页入口。
 */
public class CommunityDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate and never changed. If the extra is absent it stays null and is passed
     * on as is to the request map and to every next page.
     */
    private String storeId;
    private ImageView ivLogo;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail);
        setTitle("智慧社区");
        storeId = getIntent().getStringExtra("store_id");
        ivLogo = findViewById(R.id.iv_community_logo);
        tvName = findViewById(R.id.tv_community_name);
        tvAddress = findViewById(R.id.tv_community_address);
        tvTel = findViewById(R.id.tv_community_tel);
        // The activity itself handles all three taps; onClick tells them apart only by view id.
        findViewById(R.id.tv_community_payment).setOnClickListener(this);
        findViewById(R.id.tv_community_repair).setOnClickListener(this);
        findViewById(R.id.tv_community_home).setOnClickListener(this);
        // Called last so that the four views are already bound when the reply arrives to fill
        // them.
        requestDetail();
    }

    private void requestDetail() {
        // Both onNext and onError close this dialog, so any new exit path from the request must
        // also call cancelLoadingDialog.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Community");
        map.put("class", "Detail2");
        map.put("sign", "123456");
        map.put("store_id", storeId);
        map.put("userid", User.getInstance().getUserid());
        getmDataManager().loadPostJsonInfo("https://api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // Closed before parsing, so a reply that cannot be parsed still leaves the
                        // page usable.
                        cancelLoadingDialog();
                        CommunityDetailsBean bean = JsonUtil.getModel(s, CommunityDetailsBean.class);
                        // When the reply cannot be turned into a bean, the views keep what the
                        // layout gave them and no message is shown.
                        if (bean != null) {
                            tvName.setText(bean.getStore_name());
                            tvAddress.setText("地址：" + bean.getAddress());
                            tvTel.setText("物业电话：" + bean.getTel());
                            ImageLoader.displayImage(bean.getLogo(), ivLogo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The inherited error handling runs first, then the dialog closes; the
                        // views stay as the layout set them.
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every case passes the same storeId; an unknown id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.tv_community_payment:
                ABAppUtil.moveTo(this, PaymentLifeActivity.class, "store_id", storeId);
                break;
            case R.id.tv_community_repair:
                ABAppUtil.moveTo(this, CommunityRepairActivity.class, "store_id", storeId);
                break;
            case R.id.tv_community_home:
                ABAppUtil.moveTo(this, CommunityDetailsActivity.class, "store_id", storeId);
                break;
            default:
                break;
        }
    }
}

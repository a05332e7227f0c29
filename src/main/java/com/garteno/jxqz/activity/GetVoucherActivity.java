/*
 * Shows the coupons a store offers and lets the user claim them, then reports the last claimed
 * coupon back to the caller. onCreate reads store_id and posts a request. The reply string goes
 * through getDataFromNet into showAdapter, which binds one row per coupon. Each row's claim button
 * calls getCoupon. A successful claim sets isSuccess and coupon_id, and both the back key and
 * onBack read these to return RESULT_OK with that id. onResume and onPause pair the analytics page
 * start and end calls.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.CouponDetailsBean;
import com.garteno.jxqz.http.bean.CouponsBean;
import com.garteno.jxqz.http.response.GetVoucherResponse;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

/****
 * 领取代金券
 */
public class GetVoucherActivity extends BaseActivity {
    /**
     * Vertical coupon list; its layout manager is set in onCreate before any adapter is attached.
     */
    private RecyclerView rvCoupons;
    /**
     * Created on the first non-empty reply and reused afterwards.
     */
    private CommonAdapter<CouponsBean.DataBean> commonAdapter;
    private String store_id;
    /**
     * Becomes true after any successful claim and never resets, so it decides whether leaving the
     * screen returns a result.
     */
    private boolean isSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_voucher);
        try {
            // A missing extra leaves null here, which the check below turns into "" so the request
            // sends an empty store id rather than null.
            store_id = getIntent().getStringExtra("store_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        rvCoupons = (RecyclerView) findViewById(R.id.rv_coupons_list);
        rvCoupons.setLayoutManager(new LinearLayoutManager(this));
        if(this.store_id == null) {
            this.store_id = "";
        }
        // The request is asynchronous; the list is filled later from getDataFromNet.
        requestNet(store_id);

        setTitle("领取代金券");
    }

    private void initView(CouponDetailsBean data) {



    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("领取代金券");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("领取代金券");
        MobclickAgent.onPause(this);
    }



    /**
     * The loading dialog shown here is dismissed in getDataFromNet, which is reached only through
     * onNext, or in onError when the request fails.
     */
    public void requestNet(String store_id) {
        // Dismissed in getDataFromNet on every reply, or in onError when the request fails.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Store");
        map.put("class", "GetStoreCoupon4");
        map.put("sign", "123456");
        map.put("store_id", store_id);
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

    /**
     * A status of 0 with a non-empty list binds the rows. A status of 0 with a null or empty list
     * leaves the screen unchanged. Any other status toasts the server message, and a null string
     * toasts a timeout. When the JSON does not parse, JsonUtil returns null and nothing is shown.
     */
    private void getDataFromNet(String s) {
        if (s != null) {
            CouponsBean couponsBean = JsonUtil.getModel(s, CouponsBean.class);
            if (couponsBean != null) {
                if (couponsBean.getStatus() == 0) {
                    if (couponsBean.getData() != null) {
                        if (couponsBean.getData() != null && couponsBean.getData().size() > 0) {
                            List<CouponsBean.DataBean> data = couponsBean.getData();
                            showAdapter(data);
                        }
                    }
                } else {
                    Toast.makeText(this, couponsBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }

        // Runs after every branch, including an unparsable reply, so the dialog never stays open
        // once a reply arrives.
        cancelLoadingDialog();
    }

    private void showAdapter(List<CouponsBean.DataBean> data) {

        // The adapter is built once around the first list. Later calls only ask it to redraw the
        // list it already holds.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter(GetVoucherActivity.this, R.layout.item_get_coupons, data) {
                @Override
                protected void convert(ViewHolder viewHolder, Object item, int position) {
                    bindCoupon(viewHolder, (CouponsBean.DataBean) item, position);
                }

                protected void bindCoupon(ViewHolder holder, CouponsBean.DataBean coupon, int position) {
                    final String moneyStr = coupon.getMoney();
                    final String residualCount = coupon.getResidual_count();
                    // Begin and end times must be at least 10 characters in a "YYYY-MM-DD..."
                    // layout. Fixed offsets 0-4, 5-7 and 8-10 pick year, month and day. For
                    // example, "YYYY-MM-DD hh:mm:ss" becomes "YYYY/MM/DD". A shorter string
                    // throws.
                    final String overdueTimeStart = coupon.getBegin_time().substring(0, 10);
                    final String overTimeEnd = coupon.getEnd_time().substring(0, 10);
                    final String yearSubStartStr = overdueTimeStart.substring(0, 4);
                    final String monthSubStartStr = overdueTimeStart.substring(5, 7);
                    final String daySubEndStr = overdueTimeStart.substring(8, 10);
                    final String yearSubEndStr = overTimeEnd.substring(0, 4);
                    final String monthSubEndStr = overTimeEnd.substring(5, 7);
                    final String daySubStartStr = overTimeEnd.substring(8, 10);
                    final String overdue_time_start_new = yearSubStartStr + "/" + monthSubStartStr + "/" + daySubEndStr;
                    final String overdue_time_end_new = yearSubEndStr + "/" + monthSubEndStr + "/" + daySubStartStr;
                    // The shown validity range is "start-end", both in slash form.
                    final String time = overdue_time_start_new + "-" + overdue_time_end_new;

                    // Only a receive_status of exactly "0" offers the claim label. Any other
                    // value, null included, shows the row as already claimed.
                    if("0".equals(coupon.getReceive_status())){
                        holder.setText(R.id.tv_coupons_btn,"点击\n领取");
                    }else {
                        holder.setText(R.id.tv_coupons_btn,"已领取");
                    }
                    holder.setText(R.id.activity_get_voucher_money_TextView, moneyStr);
                    // The memo is shown as the spending threshold in "(满…元可用)", usable once the
                    // order reaches that many yuan.
                    holder.setText(R.id.tv_man,"(满"+ coupon.getMemo() +"元可用)");
                    holder.setText(R.id.activity_get_voucher_effective_time_TextView, "有效期" + time);
                    String.format("剩余%d张", Integer.valueOf(residualCount));
                    // Shows the title after its first "/". With no slash, indexOf gives -1, so the
                    // whole title is shown: "A/B" shows "B" and "AB" shows "AB".
                    holder.setText(R.id.activity_get_voucher_surplus_TextView,coupon.getTitle().substring(coupon.getTitle().indexOf("/") + 1));
                    holder.setOnClickListener(R.id.rl_coupons_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes this row's own button view, so a successful claim relabels
                            // only the tapped row.
                            getCoupon(coupon.getCoupon_id(),(TextView)holder.getView(R.id.tv_coupons_btn));
                        }
                    });


                }
            };
        } else {
            commonAdapter.notifyDataSetChanged();
        }
        rvCoupons.setAdapter(commonAdapter);
    }

    /**
     * Id of the most recent successful claim. Later claims overwrite it, so only the last one is
     * returned.
     */
    private String coupon_id;
    /**
     * Set to "yes" on a successful claim and "no" when the server refuses it.
     */
    private String isGet = "no";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After a successful claim, the back key sets the result and finishes, and returning true
        // consumes the event. Without a claim, the default back handling runs and no result is
        // set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSuccess) {
                // The intent only carries the extra for setResult; the named activity is not
                // started from here.
                Intent intent = new Intent(this, NewGoodActivity.class);
                intent.putExtra("coupon_id",coupon_id);
                setResult(RESULT_OK,intent);
                finish();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }




    @Override
    public void onBack(View v) {
        // Sets the same result as the back key after a successful claim, then leaves the rest of
        // back handling to the base class.
        if (isSuccess) {
            Intent intent = new Intent(this, NewGoodActivity.class);
            intent.putExtra("coupon_id",coupon_id);
            setResult(RESULT_OK,intent);
        }
        super.onBack(v);
    }

    /**
     * Posts a claim without a loading dialog. The status is compared as the string "0", while the
     * list reply compares an int. On success the dialog, the button label, isSuccess and coupon_id
     * all update. Any other status only toasts. An unparsable reply does nothing, and failures go
     * to HttpSubscriber's default onError.
     */
    public void getCoupon(final String coupon_id, final TextView textView) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "CouponGet");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("coupon_id", coupon_id);
        mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                GetVoucherResponse getVoucherResponse = JsonUtil.getModel(s, GetVoucherResponse.class);
                if (getVoucherResponse != null) {
                    if ("0".equals(getVoucherResponse.getStatus())) {
                        isSuccess = true;
                        new AutoDialog(GetVoucherActivity.this).setContent("领取成功").show();
                        textView.setText("已领取");
                        isGet = "yes";
                        // Qualified with the class name because the parameter of the same name
                        // hides the field.
                        GetVoucherActivity.this.coupon_id = coupon_id;
                    } else {
                        isGet = "no";
                        ToastUtils.showToast(getVoucherResponse.getMsg());
                    }
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onBackPressed() {
        // After the default back handling, the base class's input-method leak workaround runs. Any
        // exception it throws is printed and swallowed so closing still completes.
        super.onBackPressed();
        try {
            fixInputMethodManagerLeak(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Shows a paged payment history for one payment category and lets the user open the invoice for an
 * entry. The project extra selects the header icon, the title and the type code sent with every
 * list request, and the first page is requested during setup. Pull-to-refresh resets page to 1 and
 * replaces the list. Load-more increments page and appends the reply, and both paths go through
 * getDataPayLife. Tapping an entry's invoice control fetches that entry's invoice by id. The
 * invoice appears in a centred popup built from a view inflated once in initView.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.LifeHistoryAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.PaymemtInvoiceBean;
import com.garteno.jxqz.http.response.PayLifeHistoryResponse;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

/**
 * 缴费记录
 */

public class PaymentRecordActivity extends BaseActivity implements BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout bgaRefreshLayout;
    private LifeHistoryAdapter lifeHistoryAdapter;
    /**
     * 1-based; getDataPayLife reads it to choose between replacing and appending, so it must be
     * updated before each request.
     */
    private int page = 1;//当前页数
    /**
     * Category code sent as the type parameter; it is fixed per project or taken from the
     * historyType extra.
     */
    private String type;//缴费种类
    private String historyType;
    /**
     * Popup content, inflated once and reused for every invoice shown.
     */
    private View view;
    private CustomPopWindow customPopWindow;
    private TextView tvAmt;
    private TextView tvPhone;
    private TextView tvIdno;
    private TextView tvFpId;
    private TextView tvFpNo;
    private String projectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_check);
        historyType = getIntent().getStringExtra("historyType");
        projectName = getIntent().getStringExtra("projectName");
        initView();
        finishActivity(JXQZPayPasswordActivity.class);
    }

    /**
     * Posts the page number as a string, together with the fixed parameters, the current user id
     * and the current type.
     */
    private void requestNet(String paga) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Order");
        map.put("class", "ListZxjf");
        map.put("sign", "123456");
        map.put("userid", User.getUser().getUserid());
        map.put("p", paga);
        map.put("prize", "10");
        map.put("type", type);

        mDataManager.loadPostJsonResponse("https://www.lifepay.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // Errors thrown while parsing or filling the list end both refresh indicators, so
                // the layout does not stay in a loading state.
                cancelLoadingDialog();
                try {
                    getDataPayLife(s);
                } catch (Exception e) {
                    bgaRefreshLayout.endLoadingMore();
                    bgaRefreshLayout.endRefreshing();
                    cancelLoadingDialog();
                    e.printStackTrace();
                }
            }


        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause here mirror the start and resume in onResume, so the analytics page
        // time matches the time the screen is visible.
        MobclickAgent.onPageEnd("在线缴费历史记录");
        MobclickAgent.onPause(PaymentRecordActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("在线缴费历史记录");
        MobclickAgent.onResume(PaymentRecordActivity.this);
    }

    /**
     * The reply is parsed into PayLifeHistoryResponse. Status 0 fills the list, any other status
     * shows the server message, and a null reply shows a timeout message.
     */
    private void getDataPayLife(String s) {
        if (s != null) {
            Gson gson = new Gson();
            PayLifeHistoryResponse response = gson.fromJson(s, new TypeToken<PayLifeHistoryResponse>() {
            }.getType());
            if (response.getStatus() == 0) {
                PayLifeHistoryResponse.DataBean dataBean = response.getData();
                //请求首页则是加载数据 其他页是增加数据
                if (page == 1) {
                    lifeHistoryAdapter.setData(dataBean.getInfo());
                } else {
                    lifeHistoryAdapter.addMoreData(dataBean.getInfo());
                }
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            bgaRefreshLayout.endRefreshing();
            bgaRefreshLayout.endLoadingMore();
        }
        // Reached on every path, so both indicators end whether or not the call succeeded.
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    private void initView() {
        setTitle("便捷缴费");
        // Inflated without a parent because it is only used as popup content.
        view = LayoutInflater.from(this).inflate(R.layout.pop_payment_invoice, null);
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        CustomHeaderViewHolder refreshViewHolder = new CustomHeaderViewHolder(this, false);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        bgaRefreshLayout.setDelegate(this);//下拉监听
        ImageView ivProjectImg = (ImageView) findViewById(R.id.iv_project_img);
        TextView tvPaymentProject = (TextView) findViewById(R.id.tv_payment_project);
        // A missing extra becomes an empty string so the switch can run. An unmatched value sends
        // no request and leaves type null.
        String project = getIntent().getStringExtra("project") != null ? getIntent().getStringExtra("project") : "";
        //查询数据  判断选择哪一个项目
        switch (project) {
            case "phone":
                ivProjectImg.setImageResource(R.drawable.simple_phone);//缴费项目图片
                tvPaymentProject.setText("电话充值记录");//缴费项目展示item
                type = "1";//缴费类别
                showLoadingDialog();
                requestNet("" + page);
                break;

            case "water":
                ivProjectImg.setImageResource(R.drawable.simple_water);//缴费项目图片
                tvPaymentProject.setText("水费缴纳账单");//缴费项目展示item
                type = "13";//缴费类别
                showLoadingDialog();
                requestNet("" + page);
                break;
            case "health":
                ivProjectImg.setImageResource(R.drawable.simple_health);//缴费项目图片
                tvPaymentProject.setText(projectName);//缴费项目展示item
                // Health takes its category only from the extra, while gas and warm fall back to
                // 11 and 14 when the extra is absent.
                type = historyType;//缴费类别
                showLoadingDialog();
                requestNet("" + page);
                break;
            case "gas":
                tvPaymentProject.setText("燃气费缴纳账单");//缴费项目展示item
                ivProjectImg.setImageResource(R.drawable.simple_gas);//缴费项目图片
                type = historyType != null ? historyType : "11";//缴费类别
                showLoadingDialog();
                requestNet("" + page);
                break;
            case "flow":
                ivProjectImg.setImageResource(R.drawable.simple_web);//缴费项目图片
                tvPaymentProject.setText("流量充值记录");//缴费项目展示item
                type = "4";//缴费类别
                showLoadingDialog();
                requestNet("" + page);
                break;
            case "oil":
                ivProjectImg.setImageResource(R.drawable.simple_oil);//缴费项目图片
                tvPaymentProject.setText("加油卡充值记录");//缴费项目展示item
                type = "9";//缴费类别
                showLoadingDialog();
                requestNet("" + page);
                break;
            case "warm":
                tvPaymentProject.setText("暖气费缴纳账单");//缴费项目展示item
                ivProjectImg.setImageResource(R.drawable.simple_warm);//缴费项目图片
                type = historyType != null ? historyType : "14";//缴费类别
                showLoadingDialog();
                requestNet("" + page);
                break;
            case "tv":
                ivProjectImg.setImageResource(R.drawable.simple_tv);//缴费项目图片
                tvPaymentProject.setText("有线电视费缴纳账单");//缴费项目展示item
                type = "15";//缴费类别
                showLoadingDialog();
                requestNet("" + page);
                break;
        }
        RecyclerView rvHistory = (RecyclerView) findViewById(R.id.rv_history);
        // The adapter receives type, so it must be created after the switch has set it.
        lifeHistoryAdapter = new LifeHistoryAdapter(rvHistory, R.layout.item_history_check, type);
        lifeHistoryAdapter.setOnItemChildClickListener(this);//item内控件监听
        rvHistory.setAdapter(lifeHistoryAdapter);
    }


    /**
     * 刷新监听事件
     *
     * @param refreshLayout 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // Resetting page first makes getDataPayLife replace the list with page 1.
        page = 1;
        requestNet(page + "");
    }

    /**
     * 加载监听事件
     *
     * @param refreshLayout 上拉加载
     *
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Incremented before the request so the reply is appended; returning true reports that
        // loading has begun.
        page++;
        requestNet(page + "");
        return true;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_item_pay_invoice:
                // The item at the tapped position supplies the invoice id.
                PayLifeHistoryResponse.DataBean.InfoBean model = lifeHistoryAdapter.getItem(position);
                requestInvoice(model.getId());//开票id
                break;
        }
    }

    /**
     * 发票信息获取
     */
    private void requestInvoice(String id) {
        // map is cleared first so keys from an earlier call are not sent.
        map.clear();
        map.put("app", "Payment");
        map.put("class", "GetInvoice");
        map.put("id", id);
        mDataManager.loadPostJsonInfo("https://www.lifepay.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // The reply is parsed straight into the invoice DataBean, and a null result shows
                // nothing.
                PaymemtInvoiceBean.DataBean dataBean = JsonUtil.getModel(s, PaymemtInvoiceBean.DataBean.class);
                //发票数据获取
                if (dataBean != null) {
                    // Fields are looked up in the shared popup view each time before they are
                    // filled.
                    tvIdno = (TextView) view.findViewById(R.id.tv_idno);
                    tvAmt = (TextView) view.findViewById(R.id.tv_amt);
                    tvFpId = (TextView) view.findViewById(R.id.tv_fp_id);
                    tvFpNo = (TextView) view.findViewById(R.id.tv_fp_no);
                    tvPhone = (TextView) view.findViewById(R.id.tv_phone);
                    // Appending an empty string turns the amount and mobile values into text
                    // whatever their type.
                    tvAmt.setText(dataBean.getAmt() + "");
                    tvPhone.setText(dataBean.getMobile() + "");
                    tvFpId.setText(dataBean.getFp_id());
                    tvFpNo.setText(dataBean.getFp_no());
                    tvIdno.setText(dataBean.getUser_idno());
                    // A new popup window is built for each tap, darkens the background and is
                    // centred over the list.
                    customPopWindow = new CustomPopWindow.PopupWindowBuilder(PaymentRecordActivity.this)
                            .setView(view).enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                            .create();
                    customPopWindow.showAtLocation(bgaRefreshLayout, Gravity.CENTER, 0, 0);//显示位置
                }
            }
        });
    }


}

/*
 * Lets the user pick a utility type and company, then look up a payment account and open the
 * payment screen. initView reads the "project" extra and calls requestPaymentInfo, which loads the
 * companies for that project. Choosing a company, automatically when there is one or from a popup
 * when there are several, sets the shared fields type, historyType, paymentName and sPaymentBean
 * and then loads past payments through requestNet. Typing an account number, or tapping a history
 * row, calls requestGoods, which opens GasPayActivity through getDataGoods. The isNext flag blocks
 * repeat searches until an error or onResume clears it.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.GasAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.CompanyBean;
import com.garteno.jxqz.http.bean.PaymentHistoryBean;
import com.garteno.jxqz.http.response.SimpleResponse;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.User;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the history link, the agreement toggle and the next button,
 * and as the item-child listener for rows in the history list.
 */
public class GasActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener {

    /**
     * Holds the chosen company's name from getName(), not the local label built in
     * requestPaymentInfo, and is sent as "projectName" to the history screen.
     */
    private String paymentName = "";//缴费项目缴费名

    private EditText etUserNum;
    private TextView tvPreferentialPolicy;
    private TextView tvUserNotice;
    private TextView tvGasHistory;
    private LinearLayout llHistory;
    private TextView tvGasIsRed;
    private TextView tvGasUserAgreement;
    private TextView tvGasNext;

    //缴费记录
    private RecyclerView rvHistory;
    private GasAdapter gasAdapter;
    /**
     * Flipped by the tv_gas_is_red toggle, which starts hidden: red background means true, gray
     * means false.
     */
    private boolean isAgree;
    /**
     * Payment type code taken from the chosen SPaymentBean and sent as "type" by requestGoods;
     * stays null until a company has been chosen.
     */
    private String type;

    private String userNum;
    /**
     * Raw "project" intent extra, or "" when absent; it picks the defaults in requestPaymentInfo
     * and is forwarded to both later screens.
     */
    private String paymentProject;//缴费项目

    private RelativeLayout rlGasCompany;
    private TextView tvComapny;
    private ImageView ivProjectImg;
    private CustomPopWindow selectPop;
    private TextView tvPaymentProjrct;

    /**
     * Set from getHistype() of the chosen company and read by requestNet, so it has to be assigned
     * before requestNet runs.
     */
    private String historyType;//缴费历史记录标识
    private ProgressBar progress;

    //标记是否跳转下一界面
    private boolean isNext = true;
    /**
     * Chosen company bean, forwarded whole to GasPayActivity; null if no company list has loaded
     * yet.
     */
    private CompanyBean.SPaymentBean sPaymentBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas);
        initView();
    }

    /**
     * 查询缴费项目关系
     */
    private void requestPaymentInfo(String type_name) {
        // Shows the loading dialog, maps the project key to an icon, a type code and a label, and
        // posts a company lookup. The response decides whether the choice is made automatically or
        // through a popup.
        showLoadingDialog(false);
        String paymentName = "暖气费缴纳";
        int resource = R.drawable.simple_warm;
        String type = "6";
        // Keys that match no case keep the heating defaults set just above. For example, a missing
        // extra gives "", which still queries type "6" with the warm icon.
        switch (type_name) {
            case "water":
                resource = R.drawable.simple_water;
                type = "3";
                paymentName = "水费缴纳";
                break;
            case "tv":
                resource = R.drawable.simple_tv;
                type = "4";
                paymentName = "有线电视费缴纳";
                break;
            case "gas":
                resource = R.drawable.simple_gas;
                type = "5";
                paymentName = "燃气费缴纳";
                break;
            case "warm":
                resource = R.drawable.simple_warm;
                type = "6";
                paymentName = "暖气费缴纳";
                break;
            case "health":
                resource = R.drawable.simple_health;
                type = "7";
                paymentName = "卫生费";
                break;
        }
        // Effectively final copies, so the anonymous subscriber below can capture the values the
        // switch picked.
        int finalResource = resource;
        String finalPaymentName = paymentName;
        // Inflated once per lookup; every popup built later reuses this same view, so the adapter
        // set on its list stays in place.
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_rv_slect_project, null);
        // map is a shared field from the base class, so it is cleared first to keep keys from
        // earlier requests out of this one.
        map.clear();
        map.put("type", type);
        map.put("class", "ZxjfTypes");
        map.put("app", "Order");
        mDataManager.loadPostJsonInfo("https://www.payments.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        cancelLoadingDialog();
                        // A null or empty list leaves the screen unchanged, so type and
                        // historyType keep their earlier values (null on the first load).
                        List<CompanyBean.SPaymentBean> sPaymentList = JsonUtil.getListModel(result, CompanyBean.SPaymentBean[].class);
                        if (sPaymentList != null && sPaymentList.size() > 0) {
                            // Stamps each bean with the icon and label chosen by the switch, so a
                            // later selection can show them and GasPayActivity receives them.
                            for (CompanyBean.SPaymentBean sPaymentBean : sPaymentList) {
                                sPaymentBean.setResource(finalResource);
                                sPaymentBean.setPayment(finalPaymentName);
                            }
                            RecyclerView rvSelect = inflate.findViewById(R.id.rv_select);
                            rvSelect.setVisibility(View.VISIBLE);
                            // A single company is selected without asking. The same fields are set
                            // as in the popup click handler, and then the history is loaded.
                            if (sPaymentList.size() == 1) {
                                sPaymentBean = sPaymentList.get(0);
                                GasActivity.this.type = sPaymentList.get(0).getType();
                                tvPaymentProjrct.setText(sPaymentList.get(0).getPayment());
                                ivProjectImg.setImageResource(sPaymentList.get(0).getResource());
                                historyType = sPaymentList.get(0).getHistype();
                                tvComapny.setText(sPaymentList.get(0).getName());
                                GasActivity.this.paymentName = sPaymentList.get(0).getName();
                                requestNet();
                            } else if (sPaymentList.size() > 1) {
                                CommonAdapter commonAdapter = new CommonAdapter(GasActivity.this, R.layout.adapter_payment_project, sPaymentList) {
                                    @Override
                                    protected void convert(ViewHolder holder, Object item, int
                                            position) {
                                        CompanyBean.SPaymentBean sPaymentBean = (CompanyBean.SPaymentBean) item;
                                        bindPaymentItem(holder, sPaymentBean, position);
                                    }

                                    protected void bindPaymentItem(ViewHolder holder, CompanyBean.SPaymentBean sPaymentBean, int position) {
                                        holder.setText(R.id.tv_name, sPaymentBean.getName());
                                        holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Dismisses the popup, then copies the tapped bean
                                                // into the shared fields. historyType must be set
                                                // before requestNet, because requestNet sends it as
                                                // "type".
                                                if (selectPop != null) {
                                                    selectPop.dissmiss();
                                                    GasActivity.this.sPaymentBean = sPaymentBean;
                                                    GasActivity.this.type = sPaymentBean.getType();
                                                    tvPaymentProjrct.setText(sPaymentBean.getPayment());
                                                    ivProjectImg.setImageResource(sPaymentBean.getResource());
                                                    historyType = sPaymentBean.getHistype();
                                                    tvComapny.setText(sPaymentBean.getName());
                                                    GasActivity.this.paymentName = sPaymentBean.getName();
                                                    requestNet();
                                                }
                                            }
                                        });
                                    }
                                };
                                rvSelect.setAdapter(commonAdapter);
                                // setCompoundDrawables uses the drawable's bounds as they are, so
                                // the bounds must be set or the arrow would not show at its size.
                                Drawable nav_up = getResources().getDrawable(R.drawable.right_arrow_red);
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                tvComapny.setCompoundDrawablePadding(10);
                                tvComapny.setCompoundDrawables(null, null, nav_up, null);
                                // Each tap builds a new popup around the same inflated view. Its
                                // width is the screen width minus 200 px: for example, 1080 px
                                // gives 880 px.
                                tvComapny.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectPop = new CustomPopWindow.PopupWindowBuilder(GasActivity.this)
                                                .setView(inflate)
                                                .enableBackgroundDark(true)
                                                .setFocusable(false)
                                                .setOutsideTouchable(false)
                                                .size(ScreenUtil.getScreenWidth(GasActivity.this) - 200, ViewGroup.LayoutParams.WRAP_CONTENT)
                                                .create();
                                        selectPop.showAtLocation(tvPaymentProjrct, Gravity.CENTER, 0, 0);

                                    }
                                });

                                // First display happens immediately. With focus and outside touch
                                // disabled, the only way to close it is to choose a company or to
                                // destroy the activity.
                                selectPop = new CustomPopWindow.PopupWindowBuilder(GasActivity.this)
                                        .setView(inflate)
                                        .enableBackgroundDark(true)
                                        .setFocusable(false)
                                        .setOutsideTouchable(false)
                                        .size(ScreenUtil.getScreenWidth(GasActivity.this) - 200, ViewGroup.LayoutParams.WRAP_CONTENT)
                                        .create();
                                selectPop.showAtLocation(tvPaymentProjrct, Gravity.CENTER, 0, 0);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is dismissed and no company is chosen, so a later
                        // "next" sends a null type.
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismisses an open popup before the window goes away, so the popup window is not leaked.
        if (selectPop != null) selectPop.dissmiss();
        super.onDestroy();
    }

    private void initView() {
        setTitle("便捷缴费");
        tvUserNotice = findViewById(R.id.tv_user_notice);
        tvPreferentialPolicy = findViewById(R.id.tv_preferential_policy);
        tvComapny = findViewById(R.id.tv_company);
        ivProjectImg = findViewById(R.id.iv_project_img);
        tvPaymentProjrct = findViewById(R.id.tv_payment_project);//缴费项目

        tvGasHistory = findViewById(R.id.tv_gas_history);
        // Underlines the history link by setting the paint flags directly.
        tvGasHistory.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvGasHistory.setOnClickListener(this);
        rlGasCompany = findViewById(R.id.rl_gas_company);
        etUserNum = findViewById(R.id.et_gas_num);
        tvGasIsRed = findViewById(R.id.tv_gas_is_red);
        tvGasIsRed.setOnClickListener(this);
        // The agreement toggle is wired but hidden from the start.
        tvGasIsRed.setVisibility(View.GONE);
        tvGasUserAgreement = findViewById(R.id.tv_gas_user_agreement);
        tvGasNext = findViewById(R.id.tv_gas_next);
        tvGasNext.setOnClickListener(this);
        //缴费历史
        llHistory = findViewById(R.id.ll_history);
        rvHistory = findViewById(R.id.rv_history);
        // Disables the list's own scrolling so it scrolls with its parent.
        rvHistory.setNestedScrollingEnabled(false);//解决滑动卡顿
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        //初始化缴费记录
        gasAdapter = new GasAdapter(rvHistory, R.layout.adapter_payment_history);
        gasAdapter.setOnItemChildClickListener(this);
        rvHistory.setAdapter(gasAdapter);
        // The policy, notice and company requests are started one after another with no ordering
        // between their replies. Only the company lookup shows a loading dialog.
        requestPolicy();
        requestUserNotice();

        // The extra is normalised to "" so that the switch in requestPaymentInfo never receives
        // null.
        if (getIntent().getStringExtra("project") != null) {
            paymentProject = getIntent().getStringExtra("project");
        } else {
            paymentProject = "";
        }
        requestPaymentInfo(paymentProject);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gas_history:
                // Viewing history needs a login. Otherwise a dialog appears and nothing is
                // started.
                if (!User.isLogin()) {
                    AutoDialog autoDialog = new AutoDialog(this);
                    autoDialog.setContent("您还没有登录");
                    autoDialog.show();
                } else {
                    Intent intent = new Intent(this, PaymentRecordActivity.class);
                    // Passes the project key, the history code and the company name so the record
                    // screen can query the same history.
                    intent.putExtra("project", paymentProject);
                    intent.putExtra("historyType", historyType);
                    intent.putExtra("projectName", paymentName);
                    startActivity(intent);
                }
                break;
            case R.id.tv_gas_is_red:
                if (isAgree) {
                    isAgree = false;
                    tvGasIsRed.setBackgroundColor(Color.GRAY);
                } else {
                    isAgree = true;
                    tvGasIsRed.setBackgroundColor(Color.RED);
                }
                break;
            case R.id.tv_gas_next:
                // TextUtils.isEmpty treats both null and "" as empty, so either shows the prompt
                // instead of searching.
                if (TextUtils.isEmpty(etUserNum.getEditableText())) {
                    AutoDialog autoDialog = new AutoDialog(this);
                    autoDialog.setContent("您输入缴费户号");
                    autoDialog.show();
                } else {
                    userNum = etUserNum.getText().toString();
                    requestGoods(userNum);
                }
                break;
        }
    }

    /**
     * 查询缴费历史记录
     */
    private void requestNet() {
        // Uses its own local map rather than the shared field. A null bean leaves the list as it
        // is, and a null info hides the whole history block.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Order");
        map.put("class", "ZxjfHis");
        map.put("sign", "123456");
        map.put("type", historyType);
        mDataManager.loadPostJsonInfo("https://www.payments.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        PaymentHistoryBean paymentHistoryBean = JsonUtil.getModel(result, PaymentHistoryBean.class);
                        if (paymentHistoryBean != null) {
                            if (paymentHistoryBean.getInfo() != null) {
                                llHistory.setVisibility(View.VISIBLE);
                                // Replaces the adapter's rows with the returned records. Their
                                // numbers feed onItemChildClick.
                                gasAdapter.setData(paymentHistoryBean.getInfo());
                            } else {
                                llHistory.setVisibility(View.GONE);
                            }
                        }

                    }
                });
    }

    /**
     * 缴费下一步
     */
    public void requestGoods(String customNum) {
        //防止多次点击
        if (!isNext) {
            // Returns while an earlier search is still counted as pending, because isNext stays
            // false from subscription until an error or onResume.
            return;
        }
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Payment");
        map.put("class", "Search");
        map.put("sign", "123456");
        map.put("userid", User.getUser().getUserid());
        map.put("type", type);
        // The account number is sent as Base64, and the DEFAULT flag adds a trailing newline. For
        // example, "12345" becomes "MTIzNDU=\n".
        map.put("user_idno", Base64.encodeToString(customNum.getBytes(), Base64.DEFAULT));
        mDataManager.loadPostJsonInfo("https://www.payments.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Cleared at subscription, before any reply arrives, so a second tap
                        // during the request is ignored. A successful reply leaves it false until
                        // onResume.
                        isNext = false;
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onNext(String result) {
                        cancelLoadingDialog();
                        getDataGoods(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only an error re-enables search right away, so the user can retry
                        // without leaving the screen.
                        isNext = true;
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * 缴费优惠政策
     */
    public void requestPolicy() {
        // Notice type "2" is the preferential policy. Unlike the other calls, it uses
        // loadPostJsonResponse and is parsed below as the full status, msg and data envelope.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Payment");
        map.put("class", "Notice");
        map.put("sign", "123456");
        map.put("type", "2");
        mDataManager.loadPostJsonResponse("https://www.payments.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        getDataPolicy(result);
                    }
                });
    }

    private void getDataPolicy(String result) {
        if (result != null) {
            // Gson fills a Policy from the whole reply. A field missing from the JSON keeps its
            // default, so a missing status reads as 0.
            GasActivity.Policy policy = new Gson().fromJson(result, new TypeToken<GasActivity.Policy>() {
            }.getType());
            // Compares the text form of the status: 0 gives "0" and shows the notice text, if any.
            // Any other value shows msg in a toast through the application context.
            if ("0".equals("" + policy.getStatus())) {
                if (policy.getData() != null) {
                    tvPreferentialPolicy.setText(policy.getData().getNotice());
                    tvPreferentialPolicy.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(JxqzApplication.getInstance(), policy.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            // A null reply is treated as a timeout and shown as a toast.
            Toast.makeText(GasActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 缴费用户须知
     */
    public void requestUserNotice() {
        // Notice type "1" is the user notice. Its result is parsed straight into a DataBean by
        // getUserNotice.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Payment");
        map.put("class", "Notice");
        map.put("sign", "123456");
        map.put("type", "1");
        mDataManager.loadPostJsonInfo("https://www.payments.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        // Any exception while parsing or updating views is caught here, and the
                        // loading dialog is dismissed, so the subscriber does not fail.
                        try {
                            getUserNotice(result);
                        } catch (Exception e) {
                            cancelLoadingDialog();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 处理用户须知返回数据
     *
     * @param result
     */
    private void getUserNotice(String result) {
        // The reply is parsed before the null check. A null bean hides nothing and simply leaves
        // the notice view in its current state.
        Policy.DataBean noticeBean = JsonUtil.getModel(result, Policy.DataBean.class);
        if (result != null) {
            if (noticeBean != null) {
                tvUserNotice.setText(noticeBean.getNotice());
                tvUserNotice.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(GasActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Tapping the content of a history row reuses that record's account number. This skips the
        // empty-input check made by the next button.
        switch (childView.getId()) {
            case R.id.content:
                userNum = gasAdapter.getData().get(position).getNo();
                requestGoods(userNum);
                break;
        }
    }

    /**
     * 查询到缴费信息后跳转缴费页面
     */
    private void getDataGoods(String result) {
        // A non-null bean opens the payment screen with the project, the account number, the
        // lookup data and the chosen company. These beans must be Serializable or Parcelable for
        // putExtra to accept them.
        SimpleResponse.DataBean dataBean = JsonUtil.getModel(result, SimpleResponse.DataBean.class);
        if (dataBean != null) {
            Intent intent = new Intent(this, GasPayActivity.class);
            intent.putExtra("project", paymentProject);//缴费项目
            intent.putExtra("user_num", userNum);
            intent.putExtra("data_bean", dataBean);
            intent.putExtra("sPaymentBean", sPaymentBean);
            startActivity(intent);

        } else {
            // A reply that does not parse is reported as a timeout. isNext stays false until
            // onResume.
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Envelope for the notice replies: a numeric status, a message, and a data object that holds
     * the notice text. Its static helpers wrap Gson for single objects or lists, optionally read
     * from a named key.
     */
    public static class Policy {

        private int status;
        private String msg;
        private DataBean data;

        public static Policy objectFromData(String str) {
            return new Gson().fromJson(str, Policy.class);
        }

        /**
         * Returns null if the string is not a JSON object or has no such key, after printing the
         * exception.
         */
        public static Policy objectFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), Policy.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<Policy> arrayPolicyFromData(String str) {
            Type listType = new TypeToken<ArrayList<Policy>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns an empty list, not null, when the JSON or the key lookup fails.
         */
        public static List<Policy> arrayPolicyFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<Policy>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Holds just the notice text. It is used both inside Policy and on its own for the
         * user-notice reply.
         */
        public static class DataBean {

            private String notice;

            public static DataBean objectFromData(String str) {
                return new Gson().fromJson(str, DataBean.class);
            }

            /**
             * Same contract as the outer helper: null when the JSON or the key is invalid.
             */
            public static DataBean objectFromData(String str, String key) {
                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), DataBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<DataBean> arrayDataBeanFromData(String str) {
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Falls back to an empty list when parsing fails.
             */
            public static List<DataBean> arrayDataBeanFromData(String str, String key) {
                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<DataBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            public String getNotice() {
                return notice;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }
        }
    }

    private enum TypeEnum {
        晋中供水, B;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables searching each time the screen returns to the front, for example after coming
        // back from GasPayActivity.
        isNext = true;
        // Analytics page tracking uses a fixed page name, and the matching pause report is made in
        // onPause.
        MobclickAgent.onPageStart("在线缴费查询");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageStart("在线缴费查询");
        MobclickAgent.onPause(this);
    }
}

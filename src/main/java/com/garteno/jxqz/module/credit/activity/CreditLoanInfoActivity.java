/*
 * Runs the loan application form. setData fills the repayment-method and term lists from the
 * CreditLoanBean passed in the intent. The user picks values from one shared bottom popup and runs
 * a trial calculation. Commit is allowed only after a calculation that is still current. Commit
 * then goes through camera permission, a liveness license fetched on a worker thread, the liveness
 * screen, a face image upload and the loan apply request, which opens SureLoanActivity. The
 * selection keys and the isAllow and isNeedCalculate flags gate each step, and every request
 * clears and refills the inherited map.
 */
package com.garteno.jxqz.module.credit.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.module.credit.adapter.RepaymentDetailsAdapter;
import com.garteno.jxqz.module.credit.adapter.UpdateBasePopAdapter;
import com.garteno.jxqz.module.credit.bean.CreditFacedBean;
import com.garteno.jxqz.module.credit.bean.CreditLoanBean;
import com.garteno.jxqz.module.credit.bean.LoanSuccessBean;
import com.garteno.jxqz.module.credit.bean.RepaymentDetailBean;
import com.garteno.jxqz.module.credit.bean.UpdateBaseBean;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.ZhugeUtil;
import com.example.zhouwei.library.CustomPopWindow;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.util.ConUtil;
import com.permissionx.guolindev.PermissionX;
import com.vise.log.ViseLog;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles view clicks, taps on rows of the selection popup, and the EasyPermissions callbacks for
 * the camera request.
 */
public class CreditLoanInfoActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request code passed to startActivityForResult when opening the liveness screen and matched
     * again in onActivityResult.
     */
    private static final int PAGE_INTO_LIVENESS = 100;//进入活体检测页面
    /**
     * Created on the first call to getFaceInfo and reused after that; shut down in onDestroy.
     */
    ThreadPoolExecutor livenessExecutor;//活体检测的线程池
    private String isupperamt;//是否有最高贷款限额
    private Button btn_commit;//申请
    private Button btn_Loan_calculation;//贷款试算
    private EditText et_credit_amount;//输入金额
    private TextView tv_repayment_type;//还款方式
    private TextView tv_loan_use;//贷款用途
    private TextView tv_loan_period;//贷款周期
    private TextView tv_receiving_bank_card;//收款
    /**
     * Parsed with Double.parseDouble in setData, so a null or non-numeric value from the bean
     * throws there.
     */
    private double upperlimit;//最大贷款金额
    private double showMaxAmount;//最大贷款金额显示用
    private String isloweramt;//是否有最低贷款限额，0 没有，1有
    private double lowerlimit;//最低贷款金额
    private String prodid;//产品编码
    private String prodname;//产品名称
    private String showname;//展示名称
    private String isinstalment;//是否分期，0不分期，1分期
    private String ttermset;//期次集合 逗号分割
    private String retukindset;//还款类型编码集合
    private String retukindname;//还款方式名称
    private String interate;//年化利率
    private String monthinterate;//月利率
    /**
     * Device identifier taken from the liveness library utility and passed to the network license
     * fetch.
     */
    private String uuid;//设备唯一标识码
    /**
     * Both paths are written in initData after the liveness images are saved as JPG files, then
     * sent as the two upload files.
     */
    private String bestPath;//最优照片路径的字符串
    private String envPath;//全景图路径的字符串
    private String loanuseset;//贷款用途集合
    private String loanusename;//贷款用途名称
    private String credrule;//用信规则
    private String multiple;//期次倍数
    private RecyclerView rv_repayment_details;//试算列表
    private RepaymentDetailsAdapter repaymentDetailsAdapter;
    private TextView tv_repayment_details;//试算内容

    /**
     * Filled once in setData and passed to the popup adapter when the repayment field is tapped.
     */
    private List<UpdateBaseBean.DataBean> repaymentDataBeans = new ArrayList<>();//还款集合
    private List<UpdateBaseBean.DataBean> loanuseSetDataBeans = new ArrayList<>();//贷款用途
    /**
     * Empty until a repayment method is known; it is rebuilt each time a method is chosen, so it
     * always matches the current method.
     */
    private List<UpdateBaseBean.DataBean> ttermsetDataBeans = new ArrayList<>();//贷款周期
    /**
     * Set in onClick just before the popup opens and read in onItemChildClick to decide which
     * field the tapped row fills.
     */
    private int type = 0;//还款0 周期1 用途2
    /**
     * An empty string means nothing is chosen; showAllow and the calculation checks compare
     * against "".
     */
    private String repaymentKey = "";//还款选中的key
    private String loanCycleKey = "";//贷款周期选中的key
    private String loanUseKey = "";//贷款用途选中的key
    private ConstraintLayout cl_info;//贷款详情
    /**
     * Copy of the amount text taken when the calculation starts and sent as loan_amount.
     */
    private String loanAmount = "";//贷款金额
    /**
     * 是否已完成试算
     */
    private boolean isAllow;
    /**
     * Set to true by amount edits and by repayment or term changes, and set to false only by a
     * successful calculation; commit requires false.
     */
    private boolean isNeedCalculate = true;//是否需要试算

    /**
     * Kept so the popup handler can look up the terms of the repayment method at the tapped
     * position.
     */
    private CreditLoanBean creditLoanBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_info);
        setTitle("贷款资料");
        // Must run before requestLoanInfo, because setData writes to the views found here.
        initView();
        requestLoanInfo();
        preventScreenCapture();
    }

    /**
     * If the extras or the bean are missing, both lists stay empty, so tapping the term field only
     * shows a toast.
     */
    private void requestLoanInfo() {
        if (getIntent().getExtras() != null) {
            creditLoanBean = (CreditLoanBean) getIntent().getExtras().get("creditLoanBean");
            if (creditLoanBean != null) {
                setData(creditLoanBean);
            }
        }
    }

    private void setData(CreditLoanBean creditLoanBean) {
        isupperamt = creditLoanBean.getLoan().getIsupperamt();
        // Computed here so it is ready before getFaceInfo sends it with the license fetch.
        uuid = ConUtil.getUUIDString(this);
        upperlimit = Double.parseDouble(creditLoanBean.getLoan().getUpperlimit());
        showMaxAmount = Double.parseDouble(creditLoanBean.getLoan().getShowmaxamt());
        isloweramt = creditLoanBean.getLoan().getIsloweramt();
        lowerlimit = Double.parseDouble(creditLoanBean.getLoan().getLowerlimit());
        prodid = creditLoanBean.getLoan().getProdid();
        prodname = creditLoanBean.getLoan().getProdname();
        showname = creditLoanBean.getLoan().getShowname();
        isinstalment = creditLoanBean.getLoan().getIsinstalment();
        ttermset = creditLoanBean.getLoan().getTtermset();
        retukindset = creditLoanBean.getLoan().getRetukindset();
        retukindname = creditLoanBean.getLoan().getRetukindname();
        interate = creditLoanBean.getLoan().getInterate();
        monthinterate = creditLoanBean.getLoan().getLoanusename();
        loanuseset = creditLoanBean.getLoan().getLoanuseset();
        loanusename = creditLoanBean.getLoan().getLoanusename();
        credrule = creditLoanBean.getLoan().getCredrule();
        multiple = creditLoanBean.getLoan().getMultiple();

        if (isloweramt.equals("1")) {
            String.valueOf(creditLoanBean.getLoan().getLowerlimit());
        }
        if (isupperamt.equals("1")) {
            if (upperlimit > showMaxAmount) {
            } else if (upperlimit == showMaxAmount) {

            } else {

            }
        }
        // The hint uses the raw lower-limit string, for example "最少贷款1000" when the limit is
        // "1000".
        et_credit_amount.setHint("最少贷款" + creditLoanBean.getLoan().getLowerlimit());//最低贷款限额提示
        //只有一个还款方式的时候展示
        if (creditLoanBean.getLoan().getRetus().size() == 1) {
            UpdateBaseBean.DataBean dataBean = new UpdateBaseBean.DataBean();
            dataBean.setVal(creditLoanBean.getLoan().getRetus().get(0).getName());
            dataBean.setKey(creditLoanBean.getLoan().getRetus().get(0).getId());
            // Preselects the only method, so the user can go straight to choosing a term without
            // opening the repayment popup.
            repaymentKey = creditLoanBean.getLoan().getRetus().get(0).getId();
            tv_repayment_type.setText(creditLoanBean.getLoan().getRetus().get(0).getName());
            repaymentDataBeans.add(dataBean);

            // The term string is comma separated; "3,6,12" gives keys "3", "6" and "12" with the
            // labels "3期", "6期" and "12期".
            String[] arr = creditLoanBean.getLoan().getRetus().get(0).getTerm().split(",");
            for (String s : arr) {
                UpdateBaseBean.DataBean dataBean1 = new UpdateBaseBean.DataBean();
                dataBean1.setKey(s);
                dataBean1.setVal(s + "期");
                ttermsetDataBeans.add(dataBean1);
            }


        } else {
            // With several methods nothing is preselected and the term list stays empty until a
            // method is tapped in the popup.
            for (CreditLoanBean.RetusBean retu : creditLoanBean.getLoan().getRetus()) {
                UpdateBaseBean.DataBean dataBean = new UpdateBaseBean.DataBean();
                dataBean.setVal(retu.getName());
                dataBean.setKey(retu.getId());
                repaymentDataBeans.add(dataBean);
            }
        }


        if (creditLoanBean.getLoan() != null) {
            // Only the text is set; loanUseKey stays empty, and the calculation request reads the
            // use name back from this view.
            tv_loan_use.setText(creditLoanBean.getLoan().getLoanuse());
        }
        // The card number is read back from this TextView as bank_card in requestCalculation.
        tv_receiving_bank_card.setText(creditLoanBean.getCard_no());


    }


    private void initView() {
        ZhugeUtil.trackSamppleEvent("贷款-申请");
        cl_info = findViewById(R.id.cl_info);
        et_credit_amount = findViewById(R.id.et_credit_amount);//输入额度
        // Each edit recolours the calculation button and marks the calculation stale, so an old
        // result cannot be committed with a new amount.
        et_credit_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showAllow();
                isNeedCalculate = true;

            }
        });
        tv_repayment_type = findViewById(R.id.tv_repayment_type);
        tv_repayment_type.setOnClickListener(this);
        tv_loan_period = findViewById(R.id.tv_loan_period);
        tv_loan_period.setOnClickListener(this);
        tv_receiving_bank_card = findViewById(R.id.tv_receiving_bank_card);
        tv_loan_use = findViewById(R.id.tv_loan_use);
        btn_Loan_calculation = findViewById(R.id.btn_Loan_calculation);//试算
        btn_Loan_calculation.setOnClickListener(this);

        tv_repayment_details = findViewById(R.id.tv_repayment_details);//贷款详情
        rv_repayment_details = findViewById(R.id.rv_repayment_details);//贷款详情

        rv_repayment_details.setLayoutManager(new LinearLayoutManager(this));
        repaymentDetailsAdapter = new RepaymentDetailsAdapter(rv_repayment_details, R.layout.credit_repayment_detail_adapter);
        rv_repayment_details.setAdapter(repaymentDetailsAdapter);
        btn_commit = findViewById(R.id.btn_commit);//提交按钮
        btn_commit.setOnClickListener(this);
    }

    /**
     * Builds a fresh popup and adapter on every call and shows it at the bottom of the window,
     * anchored on btn_commit; the caller fills the adapter afterwards.
     */
    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_credit, null);
        // Creates updateBasePopAdapter, which the caller in onClick relies on right after initPop
        // returns.
        handleListView(view);
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .create()
                .showAtLocation(btn_commit, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Replaced on each initPop call; the item handler dismisses whichever popup was shown last.
     */
    private CustomPopWindow mListPopWindow;
    private UpdateBasePopAdapter updateBasePopAdapter;

    private void handleListView(View view) {
        RecyclerView rv_credit_pop = view.findViewById(R.id.rv_credit_pop);
        rv_credit_pop.setLayoutManager(new LinearLayoutManager(this));
        updateBasePopAdapter = new UpdateBasePopAdapter(rv_credit_pop, R.layout.credit_base_item);
        // Row child taps are routed to this activity's onItemChildClick.
        updateBasePopAdapter.setOnItemChildClickListener(this);
        rv_credit_pop.setAdapter(updateBasePopAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (livenessExecutor != null && !livenessExecutor.isShutdown()) {
            // shutdownNow also interrupts a license fetch that is still running.
            livenessExecutor.shutdownNow();//结束活体检测的线程
        }
    }


    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (type) {
            case 0:
                repaymentKey = updateBasePopAdapter.getData().get(position).getKey();
                tv_repayment_type.setText(updateBasePopAdapter.getData().get(position).getVal());
                // The position indexes getRetus directly, which works because setData builds the
                // popup list in the same order as getRetus; in the single-method case the list has
                // one row, at position 0.
                if (creditLoanBean.getLoan().getRetus() != null) {
                    if (creditLoanBean.getLoan().getRetus().get(position) != null) {
                        //放周期
                        ttermsetDataBeans.clear();
                        String[] arr = creditLoanBean.getLoan().getRetus().get(position).getTerm().split(",");
                        for (String s : arr) {
                            UpdateBaseBean.DataBean dataBean = new UpdateBaseBean.DataBean();
                            dataBean.setKey(s);
                            dataBean.setVal(s + "期");
                            ttermsetDataBeans.add(dataBean);
                        }
                        // Clears the chosen term because it may not exist for the new method, so
                        // the user must choose the term again before calculating.
                        loanCycleKey = "";
                        tv_loan_period.setText("请选择");
                    }
                }


                showAllow();
                // A new repayment method invalidates any earlier calculation.
                isNeedCalculate = true;
                mListPopWindow.dissmiss();
                break;
            case 1:
                loanCycleKey = updateBasePopAdapter.getData().get(position).getKey();
                tv_loan_period.setText(updateBasePopAdapter.getData().get(position).getVal());
                showAllow();
                isNeedCalculate = true;
                mListPopWindow.dissmiss();
                break;
            case 2:
                // Unlike the other two cases, choosing a use leaves isNeedCalculate unchanged.
                loanUseKey = updateBasePopAdapter.getData().get(position).getKey();
                tv_loan_use.setText(updateBasePopAdapter.getData().get(position).getVal());
                showAllow();
                mListPopWindow.dissmiss();
                break;
        }
    }

    /**
     * The button turns red when the amount is non-empty and both keys are chosen, and grey
     * otherwise. Only its look changes; onClick repeats the same checks.
     */
    private void showAllow() {
        if (!TextUtils.isEmpty(et_credit_amount.getText()) && !"".equals(repaymentKey) && !"".equals(loanCycleKey)) {
            btn_Loan_calculation.setBackgroundResource(R.drawable.credit_commit_red_button);
        } else {
            btn_Loan_calculation.setBackgroundResource(R.drawable.credit_commit_gray_button);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_repayment_type: //还款方式
                type = 0;
                initPop();
                // Logs the list that is about to be shown in the popup.
                ViseLog.d(repaymentDataBeans);
                updateBasePopAdapter.setData(repaymentDataBeans);
                break;
            case R.id.tv_loan_period://贷款周期
                type = 1;
                // The term popup opens only after a repayment method has filled the term list.
                if (ttermsetDataBeans.size() > 0) {
                    initPop();
                    updateBasePopAdapter.setData(ttermsetDataBeans);
                } else {
                    ToastUtils.showToast("请您选择还款方式");
                }
                break;
            case R.id.btn_Loan_calculation://贷款试算
                // Checks run in a fixed order: amount, repayment method, then term. The first
                // missing value shows its toast and stops there.
                if (TextUtils.isEmpty(et_credit_amount.getText())) {
                    ToastUtils.showToast("请输入金额");
                } else {
                    if ("".equals(repaymentKey)) {
                        ToastUtils.showToast("请选择还款方式");
                    } else {
                        if ("".equals(loanCycleKey)) {
                            ToastUtils.showToast("请选择贷款周期");
                        } else {
                            // The amount is sent as typed text, without parsing.
                            loanAmount = et_credit_amount.getText().toString();
                            requestCalculation();
                        }
                    }
                }
                break;
            case R.id.btn_commit://贷款申请
                // Both flags are needed: isAllow means at least one calculation succeeded, and a
                // false isNeedCalculate means nothing has changed since then.
                if (isAllow) {
                    //判断用户是否已经试算
                    if (isNeedCalculate) {
                        ToastUtils.showToast("您修改了金额，请重新试算");
                    } else {
                        checkCameraPermission();
                    }
                } else {
                    ToastUtils.showToast("请先完成试算");
                }
                break;
            default:
                break;


        }
    }

    /**
     * Uses PermissionX, which shows an explanation dialog before asking and a settings dialog when
     * the permission is permanently denied. Only full approval continues to getFaceInfo; a denial
     * ends the flow silently.
     */
    private void checkCameraPermission() {
        PermissionX.init(this).permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> {
                            scope.showRequestReasonDialog(new CustomDialog(this,
                                    "需要您同意并开启相机权限方可正常使用照相功能！", deniedList));
                        }
                ).onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！",
                            "确定", "取消");

                }).request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        getFaceInfo();
                    }
                });
    }

    /**
     * 获取人脸信息,活体检测
     */
    private void getFaceInfo() {
        if (livenessExecutor == null) {
            // One worker thread with a queue of up to ten tasks, so repeated commits run their
            // license fetches one after another.
            livenessExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MILLISECONDS,
                    new ArrayBlockingQueue<Runnable>(10), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r);
                }
            });
        }

        livenessExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // The network license fetch blocks, which is why it runs on the worker thread
                // instead of the main thread.
                final Manager manager = new Manager(CreditLoanInfoActivity.this);
                final LivenessLicenseManager licenseManager = new LivenessLicenseManager(CreditLoanInfoActivity.this);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(uuid);
                // A positive value from checkCachedLicense means a usable license is now cached.
                if (licenseManager.checkCachedLicense() > 0) {
                    // startActivityForResult has to be called on the UI thread, so the launch is
                    // posted back with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //跳入活体检测界面
                            startActivityForResult(new Intent(CreditLoanInfoActivity.this, LivenessActivity.class), PAGE_INTO_LIVENESS);
                        }
                    });
                } else {
                    ToastUtils.showToast("联网授权失败！请检查网络或找服务商");
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the liveness screen is handled; returning from the EasyPermissions
        // settings screen restarts the permission flow.
        if (requestCode == PAGE_INTO_LIVENESS && resultCode == RESULT_OK) {//页面来自活体检测
            initData(data.getExtras());
        } else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {//权限申请
            checkCameraPermission();
        }
    }

    private void initData(Bundle extras) {
        // The result string is JSON carrying a resultcode and a result text; a parse failure is
        // only printed.
        final String result = extras.getString("result");
        JSONObject resultObj = null;
        try {
            resultObj = new JSONObject(result);
            int resultId = resultObj.getInt("resultcode");
            // When checkID returns false, the outcome is only logged and the flow stops.
            if (!checkID(resultId)) {
                ViseLog.d("result" + resultObj.getString("result"));
                ViseLog.d("resultId" + resultId);
            } else if (resultObj.getString("result")
                    .equals(getResources().getString(R.string.verify_success))) {
                //活体检测成功直接上传脸部图片到后台进行人脸对比
                String delta = extras.getString("delta");
                // The images map holds two JPEG byte arrays, which are saved to files so that
                // their paths can be uploaded.
                Map imageMap = (Map) extras.getSerializable("images");
                byte[] image_best = (byte[]) imageMap.get("image_best");
                byte[] image_env = (byte[]) imageMap.get("image_env");
                bestPath = ConUtil.saveJPGFile(CreditLoanInfoActivity.this, image_best, "image_best");
                envPath = ConUtil.saveJPGFile(CreditLoanInfoActivity.this, image_env, "image_env");
                updateFaceInfo(delta, bestPath, envPath);//人脸信息上传到后台
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Compares the code against string resource ids and returns true only for verify_success. The
     * dialog is shown only in the not-video failure case; in the other branches it is built and
     * given text but not shown.
     */
    private boolean checkID(int id) {
        AutoDialog autoDialog = new AutoDialog(this);
        if (id == R.string.verify_success) {
            autoDialog.setContent("验证成功");
            return true;
        } else if (id == R.string.liveness_detection_failed_not_video) {
            autoDialog.setContent("活体检测连续性检测失败");
            autoDialog.show();
            return false;
        } else if (id == R.string.liveness_detection_failed_timeout) {
            autoDialog.setContent("活体检测超时失败");
            return false;
        } else if (id == R.string.liveness_detection_failed) {
            autoDialog.setContent("活体检测失败");
            return false;
        } else {
            autoDialog.setContent("检测失败");
        }
        return false;
    }

    /**
     * 上传人脸相关信息
     */
    private void updateFaceInfo(String delta, String bestpath, String envpath) {
        // The loading dialog stays up through the loan apply request when the upload succeeds, and
        // request's onNext or onError dismisses it.
        showLoadingDialog();
        // Clears the shared map so that keys from an earlier request are not sent with this one.
        map.clear();
        map.put("app", "Credit");
        map.put("class", "UpFaceInfo");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("delta", delta);
        // The two lists are parallel: the name at each index pairs with the file path at the same
        // index.
        List<String> nameList = new ArrayList<>();
        List<String> fileList = new ArrayList<>();
        nameList.add("image_best");
        nameList.add("image_env");
        fileList.add(bestpath);
        fileList.add(envpath);
        ViseLog.d(map);
        mDataManager.postFile("https://www.credit-api.example/apiSafe2/", map, nameList, fileList).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                ViseLog.d(s);
                CreditFacedBean result = JsonUtil.getModel(s, CreditFacedBean.class);
                if (result != null) {
                    // A non-zero status shows the server message, dismisses the loading dialog,
                    // and stops the chain before the loan apply.
                    if (result.getStatus() != 0) {
                        showToast(result.getMsg());
                        cancelLoadingDialog();
                    } else {
                        CreditLoanInfoActivity.this.request(result);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    /**
     * 请求用信
     */
    private void request(CreditFacedBean creditFacedBean) {
        // Sends the loan apply request and, on a parsed response, opens SureLoanActivity with the
        // data from the face upload result.
        map.clear();
        map.put("app", "Credit");
        map.put("class", "LoanApply");
        map.put("userid", User.getInstance().getUserid());
        map.put("sign", "123456");
        mDataManager.loadPostJsonInfo("https://www.credit-api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                LoanSuccessBean loanSuccessBean = JsonUtil.getModel(s, LoanSuccessBean.class);
                // Any response that parses into a LoanSuccessBean is treated as success; no status
                // field is checked.
                if (loanSuccessBean != null) {//用信成功
                    SureLoanActivity.startLoan(CreditLoanInfoActivity.this, creditFacedBean.getData());

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Sends the current selections. The bank card, method name and use name are read from the
     * visible TextViews, so their text must still hold the chosen values.
     */
    private void requestCalculation() {
        showLoadingDialog();
        map.clear();
        map.put("app", "Credit");
        map.put("class", "LoanData");
        map.put("userid", User.getInstance().getUserid());
        map.put("loan_amount", loanAmount);//借款金额
        map.put("loan_period", loanCycleKey);//借款期限
        map.put("bank_card", tv_receiving_bank_card.getText().toString());//收款银行卡
        map.put("retukind", repaymentKey);//还款方案
        map.put("retukind_name", tv_repayment_type.getText().toString());//还款方案名称
        map.put("loanuse_name", tv_loan_use.getText().toString());//用途名称
        mDataManager.loadPostJsonInfo("https://www.credit-api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                RepaymentDetailBean repaymentDetailBean = JsonUtil.getModel(s, RepaymentDetailBean.class);
                if (repaymentDetailBean != null) {
                    tv_repayment_details.setText("总金额" + repaymentDetailBean.getSumamtsum() + "元     利息" + repaymentDetailBean.getSintesum() + "元");
                    // Fills the repayment detail list from the response.
                    repaymentDetailsAdapter.setData(repaymentDetailBean.getFile());
                    btn_commit.setBackgroundResource(R.drawable.credit_commit_red_button);
                    // The only place that enables commit; a failed request leaves both flags as
                    // they were.
                    isAllow = true;
                    isNeedCalculate = false;//试算结束
                    // The detail section becomes visible only after the first successful
                    // calculation.
                    cl_info.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {//获取相机权限成功
        // Runs only for request code 0x7b4; other codes are ignored.
        if (requestCode == 0x7b4) {
            getFaceInfo();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {//获取相机权限失败
        if (requestCode == 0x7b4) {
            ToastUtils.showToast("获取相机权限失败");
            // After a permanent denial the settings dialog opens. Returning from settings arrives
            // in onActivityResult with DEFAULT_SETTINGS_REQ_CODE, which calls
            // checkCameraPermission again.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale("拍摄需要相机权限,请在系统设置打开相机权限")
                        .build()
                        .show();
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}

/*
 * Loads the signed-in user's loan profile from the server and fills a form with it. The user edits
 * the form through text fields, bottom pick lists and a date picker, and the edits are then
 * uploaded as Base64-encoded JSON before the screen closes. Each picker click sets status and
 * opens a popup whose adapter gets the matching option list, and onItemChildClick reads status to
 * decide which key and label the tapped row changes. The "from" extra ("town" or "village")
 * switches one row between a degree list and an industry list, relabels the work-address row and
 * picks the farm flag sent on upload.
 */
package com.garteno.jxqz.module.credit.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.credit.adapter.UpdateBasePopAdapter;
import com.garteno.jxqz.module.credit.bean.BankDataBean;
import com.garteno.jxqz.module.credit.bean.Oper;
import com.garteno.jxqz.module.credit.bean.UpdateBaseBean;
import com.garteno.jxqz.module.credit.bean.UserDataInfoBean;
import com.garteno.jxqz.utils.ABFileUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.ZhugeUtil;
import com.garteno.jxqz.view.CustomDatePicker;
import com.example.zhouwei.library.CustomPopWindow;
import com.vise.log.ViseLog;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for the form rows and the commit button, and as the item-child
 * listener for every popup row, so both callbacks dispatch on view id or on status.
 */
public class UpdateBaseActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener {

    private EditText tv_base_info_name;
    private TextView tv_work_address;
    private EditText tv_referrer;
    private TextView base_info_degree;
    private TextView base_info_degree_line;
    private TextView tv_base_info_degree;
    /**
     * Key of the chosen degree, set from the loaded profile in town mode or from picker status 6,
     * and sent as degreesign on upload.
     */
    private String degreeKey;

    /**
     * 工作单位
     */
    private EditText tv_base_info_work_address;
    private Button btn_commit_info;
    private EditText tv_base_info_phone;
    private EditText tv_base_info_id_card;
    /**
     * 发证机关
     */
    private EditText tv_base_info_issued;
    private TextView tv_base_info_validity_period;
    private EditText tv_base_info_address;
    private TextView tv_base_info_education;
    private TextView tv_base_info_career;
    private TextView tv_base_info_marital_status;
    private CustomPopWindow mListPopWindow;
    private RecyclerView rv_credit_base_list;
    private UpdateBasePopAdapter updateBasePopAdapter;
    /**
     * Option lists come from the load response and stay null until it arrives, so a picker opened
     * earlier gets a null list.
     */
    private List<UpdateBaseBean.DataBean> dataBeansMarital;
    private List<UpdateBaseBean.DataBean> dataBeansEducation;
    private List<UpdateBaseBean.DataBean> dataBeansCareer;
    /**
     * Built by setBankListener from the bank list in the same order, so a popup position also
     * indexes bankDataBean.
     */
    private List<UpdateBaseBean.DataBean> dataBeansBank;
    /**
     * Stays null until a bank is picked in the popup during this session, even when the loaded
     * profile already names a manager; the manager row checks this to prompt for a bank first.
     */
    private List<UpdateBaseBean.DataBean> dataBeansManager;
    private List<UpdateBaseBean.DataBean> dataBeansSex;
    private List<UpdateBaseBean.DataBean> dataBeansDegree;
    /**
     * 经办行
     */
    private TextView tv_dealing_with_outlets;
    /**
     * 客户经理
     */
    private TextView tv_account_manager;
    private LinearLayout llSpouseName;
    private EditText etSpouseName;
    private EditText etSpousePhone;
    private String sexKey;
    private String maritalKey;
    private String careerKey;
    private String educationKey;
    /**
     * Tells which list the open popup shows: 0 marital, 1 education, 2 career, 3 sex, 4 bank, 5
     * manager, 6 degree, 7 industry. It must be set before the popup opens so a row tap updates
     * the right key.
     */
    private int status = 0;
    private String bankKey;
    private String managerKey;
    private String notionKey;
    /**
     * Full bank objects, kept so that picking bank i can read that bank's operators with the same
     * index.
     */
    private List<BankDataBean> bankDataBean;
    private EditText et_spouse_id_card;
    private List<UpdateBaseBean.DataBean> dataBeansWayKind;
    private String waykindsign;
    /**
     * Only "town" and "village" change behaviour; any other value keeps the layout's labels, gives
     * the degree row no picker and leaves the farm flag unset.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_base);
        setTitle("基础资料");
        ZhugeUtil.trackSamppleEvent("贷款-基础资料");
        // Read before initView, because initView and the load callback branch on it.
        from = getIntent().getStringExtra("from");
        initView();
        preventScreenCapture();
    }

    private void initView() {
        tv_base_info_name = findViewById(R.id.tv_base_info_name);
        tv_work_address = findViewById(R.id.tv_work_address);
        tv_referrer = findViewById(R.id.tv_referrer);
        tv_base_info_phone = findViewById(R.id.tv_base_info_phone);
        tv_base_info_id_card = findViewById(R.id.tv_base_info_id_card);
        tv_base_info_issued = findViewById(R.id.tv_base_info_issued);
        tv_base_info_validity_period = findViewById(R.id.tv_base_info_validity_period);
        tv_base_info_validity_period.setOnClickListener(this);
        tv_base_info_address = findViewById(R.id.tv_base_info_address);
        tv_base_info_education = findViewById(R.id.tv_base_info_education);
        tv_base_info_education.setOnClickListener(this);
        tv_base_info_career = findViewById(R.id.tv_base_info_career);
        tv_base_info_career.setOnClickListener(this);
        tv_base_info_marital_status = findViewById(R.id.tv_base_info_marital_status);

        tv_base_info_work_address = findViewById(R.id.tv_base_info_work_address);
        btn_commit_info = findViewById(R.id.btn_commit_info);
        btn_commit_info.setOnClickListener(this);
        tv_base_info_marital_status.setOnClickListener(this);

        // Clears the name so it stays empty unless the server returns a true name.
        tv_base_info_name.setText("");

        llSpouseName = findViewById(R.id.ll_spouse_name);
        etSpouseName = findViewById(R.id.et_spouse_name);
        etSpousePhone = findViewById(R.id.et_spouse_phone);

        tv_base_info_degree = findViewById(R.id.tv_base_info_degree);
        tv_base_info_degree.setOnClickListener(this);
        base_info_degree = findViewById(R.id.base_info_degree);
        base_info_degree_line = findViewById(R.id.base_info_degree_line);
        tv_dealing_with_outlets = findViewById(R.id.tv_dealing_with_outlets);
        tv_account_manager = findViewById(R.id.tv_account_manager);
        et_spouse_id_card = findViewById(R.id.et_spouse_id_card);

        // The shared degree row becomes a degree picker for town users and an industry picker for
        // village users.
        if ("town".equals(from)) {
            base_info_degree.setText("学位");
            tv_base_info_degree.setHint("请选择您的最高学位");
        } else if ("village".equals(from)) {
            base_info_degree.setText("行业类别");
            tv_base_info_degree.setHint("请选择您所在行业");
        }

        if ("town".equals(from)) {
            tv_work_address.setText("工作单位");
            tv_base_info_work_address.setHint("请填写工作单位");
        } else if ("village".equals(from)) {
            tv_work_address.setText("所在村镇");
            tv_base_info_work_address.setHint("请填写所在村镇");
        }
        // The load starts only after every view is found, because its callback writes into them.
        request();
    }

    /**
     * 初始化弹窗
     */
    private void initPop() {
        // Each call inflates a new popup and, through handleListView, a new adapter, so callers
        // must call this before setData or the data would go to the previous adapter.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_credit, null);
        handleListView(contentView);
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .create()
                .showAtLocation(tv_base_info_marital_status, Gravity.BOTTOM, 0, 0);
    }

    private void handleListView(View view) {
        RecyclerView rv_credit_pop = view.findViewById(R.id.rv_credit_pop);
        //设置一个管理器即可
        rv_credit_pop.setLayoutManager(new LinearLayoutManager(this));
        // Replaces the adapter field each time; item child clicks in its rows come back to
        // onItemChildClick.
        updateBasePopAdapter = new UpdateBasePopAdapter(rv_credit_pop, R.layout.credit_base_item);
        updateBasePopAdapter.setOnItemChildClickListener(this);
        rv_credit_pop.setAdapter(updateBasePopAdapter);
    }

    private void request() {
        showLoadingDialog();
        // The request map is shared with updateInfo, so it is cleared to drop the other call's
        // parameters.
        map.clear();
        map.put("app", "Credit");
        map.put("class", "UserData");
        map.put("sign", "123456");
        map.put("type", "1");
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonInfo("https://www.api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                // If parsing yields null, nothing is filled, but the loading dialog is already
                // gone.
                UpdateBaseBean updateBaseBean = JsonUtil.getModel(s, UpdateBaseBean.class);
                if (updateBaseBean != null) {
                    // Each field is overwritten only when the server value is non-empty, so an
                    // empty value leaves the layout hint showing.
                    if (!TextUtils.isEmpty(updateBaseBean.getInfo().getTruename())) {
                        tv_base_info_name.setText(updateBaseBean.getInfo().getTruename());
                    }
                    if (!TextUtils.isEmpty(updateBaseBean.getInfo().getPhone())) {
                        tv_base_info_phone.setText(updateBaseBean.getInfo().getPhone());
                    }
                    if (!TextUtils.isEmpty(updateBaseBean.getInfo().getId_card())) {
                        tv_base_info_id_card.setText(updateBaseBean.getInfo().getId_card());
                    }
                    // Kept for the pickers that open later.
                    dataBeansMarital = updateBaseBean.getMarital();
                    dataBeansEducation = updateBaseBean.getEducation();
                    dataBeansCareer = updateBaseBean.getCareer();
                    dataBeansWayKind = updateBaseBean.getWaykind();
                    dataBeansSex = updateBaseBean.getSex();
                    dataBeansDegree = updateBaseBean.getDegreesign();
                    if (!TextUtils.isEmpty(updateBaseBean.getInfo().getIssuer())) {
                        tv_base_info_issued.setText(updateBaseBean.getInfo().getIssuer());
                    }
                    if (!TextUtils.isEmpty(updateBaseBean.getInfo().getDoc_validity())) {
                        tv_base_info_validity_period.setText(updateBaseBean.getInfo().getDoc_validity());
                    }
                    if (!TextUtils.isEmpty(updateBaseBean.getInfo().getAddress())) {
                        tv_base_info_address.setText(updateBaseBean.getInfo().getAddress());
                    }
                    if (!TextUtils.isEmpty(updateBaseBean.getInfo().getWork_address())) {
                        tv_base_info_work_address.setText(updateBaseBean.getInfo().getWork_address());
                    }
                    // The spouse section shows only for marital key "20"; the same key drives the
                    // popup toggle and the spouse checks on commit.
                    if ("20".equals(updateBaseBean.getInfo().getMarital_status())) {
                        llSpouseName.setVisibility(View.VISIBLE);
                    } else {
                        llSpouseName.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(updateBaseBean.getInfo().getTphone())) {
                        tv_referrer.setText(updateBaseBean.getInfo().getTphone());
                    }


                    // Finds the option whose key equals the profile's marital status and shows its
                    // label. With no match, maritalKey stays null and the label stays empty, so
                    // commit stops at the marital-status message before maritalKey is compared.
                    for (UpdateBaseBean.DataBean dataBean : updateBaseBean.getMarital()) {
                        if (updateBaseBean.getInfo().getMarital_status().equals(dataBean.getKey())) {
                            maritalKey = dataBean.getKey();
                            tv_base_info_marital_status.setText(dataBean.getVal());
                        }
                    }

                    if (updateBaseBean.getInfo() != null) {
                        etSpouseName.setText(updateBaseBean.getInfo().getSpouse_name());
                        etSpousePhone.setText(updateBaseBean.getInfo().getSpouse_phone());
                        et_spouse_id_card.setText(updateBaseBean.getInfo().getSpouse_id_card());
                    }

                    // Same match for education; with no match, both the key and the label stay
                    // empty.
                    for (UpdateBaseBean.DataBean dataBean : updateBaseBean.getEducation()) {
                        if (updateBaseBean.getInfo().getEducation().equals(dataBean.getKey())) {
                            educationKey = dataBean.getKey();
                            tv_base_info_education.setText(dataBean.getVal());
                        }
                    }

                    // The manager is looked up only among the operators of the matching bank, so a
                    // manager id from another bank shows nothing.
                    for (BankDataBean bankBean : updateBaseBean.getBank()) {
                        if (bankBean.getBankid().equals(updateBaseBean.getInfo().getBankid())) {
                            bankKey = updateBaseBean.getInfo().getBankid();
                            tv_dealing_with_outlets.setText(bankBean.getBankname());
                            for (Oper oper : bankBean.getOper()) {
                                if (oper.getOperid().equals(updateBaseBean.getInfo().getOperid())) {
                                    managerKey = oper.getOperid();
                                    tv_account_manager.setText(oper.getOpername());
                                }
                            }
                        }
                    }

                    // Replaces the listener set in initView; town opens the degree list (status
                    // 6), village the industry list (status 7), and other values do nothing.
                    tv_base_info_degree.setOnClickListener(view -> {
                        if ("town".equals(from)) {
                            status = 6;
                            initPop();
                            updateBasePopAdapter.setData(dataBeansDegree);
                        } else if ("village".equals(from)) {
                            status = 7;
                            initPop();
                            updateBasePopAdapter.setData(dataBeansWayKind);
                        }
                    });

                    for (UpdateBaseBean.DataBean dataBean : updateBaseBean.getCareer()) {
                        if (updateBaseBean.getInfo().getCareer().equals(dataBean.getKey())) {
                            careerKey = dataBean.getKey();
                            tv_base_info_career.setText(dataBean.getVal());
                        }
                    }

                    // Label and key come straight from the profile's name fields rather than from
                    // a match against an option list.
                    if (updateBaseBean.getInfo() != null) {
                        if ("town".equals(from)) {
                            tv_base_info_degree.setText(updateBaseBean.getInfo().getDegreesign_name());
                            degreeKey = updateBaseBean.getInfo().getDegreesign();
                        } else if ("village".equals(from)) {
                            tv_base_info_degree.setText(updateBaseBean.getInfo().getWaykind_name());
                            waykindsign = updateBaseBean.getInfo().getWaykind();
                        }
                    }


                    // Kept so picker status 4 can read the chosen bank's operators by position.
                    bankDataBean = updateBaseBean.getBank();

                    setNotionListener(updateBaseBean.getNatisign());

                    // With no bank list, the bank and manager rows get no click handler.
                    if (updateBaseBean.getBank() != null) {
                        setBankListener(updateBaseBean.getBank());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the dialog closes and the form keeps whatever it showed, with no
                // retry.
                cancelLoadingDialog();
            }
        });
    }

    /**
     * 民族
     */
    private void setNotionListener(List<UpdateBaseBean.DataBean> dataBeans) {
    }

    /**
     * 经办行
     */
    private void setBankListener(List<BankDataBean> bankDataBean) {
        // Converts each bank into a key/label pair (bank id, bank name), keeping the order so
        // popup position i is bankDataBean.get(i).
        dataBeansBank = new ArrayList<>();
        for (BankDataBean dataBean : bankDataBean) {
            UpdateBaseBean.DataBean bean = new UpdateBaseBean.DataBean();
            bean.setKey(dataBean.getBankid());
            bean.setVal(dataBean.getBankname());
            dataBeansBank.add(bean);
        }

        tv_dealing_with_outlets.setOnClickListener(view -> {
            status = 4;
            initPop();
            updateBasePopAdapter.setData(dataBeansBank);
        });
        // Null means no bank was picked in this session, which gives a prompt; an empty list means
        // the chosen bank has no operators, and the tap does nothing.
        tv_account_manager.setOnClickListener(view -> {
            if (dataBeansManager == null) {
                toast("请先选择经办行");
            } else if (!dataBeansManager.isEmpty()) {
                status = 5;
                initPop();
                updateBasePopAdapter.setData(dataBeansManager);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Commit runs the checks in a fixed order and shows only the first failing message; other
        // ids open a picker or the date dialog.
        switch (view.getId()) {
            case R.id.btn_commit_info:
                // The spouse checks apply only when maritalKey is "20", so for example key "10"
                // with empty spouse fields passes on to the bank check.
                if (TextUtils.isEmpty(tv_base_info_name.getText())) {
                    ToastUtils.showToast("请输入真实姓名");
                } else if (TextUtils.isEmpty(tv_base_info_phone.getText())) {
                    ToastUtils.showToast("请输入电话号码");
                } else if (TextUtils.isEmpty(tv_base_info_id_card.getText())) {
                    ToastUtils.showToast("请输入身份证号");
                } else if (TextUtils.isEmpty(tv_base_info_address.getText())) {
                    ToastUtils.showToast("请输入家庭住址");
                } else if (TextUtils.isEmpty(tv_base_info_education.getText())) {
                    ToastUtils.showToast("请选择您的学历");
                } else if (TextUtils.isEmpty(tv_base_info_career.getText())) {
                    ToastUtils.showToast("请选择您的当前职业");
                } else if (TextUtils.isEmpty(tv_base_info_marital_status.getText())) {
                    ToastUtils.showToast("请选择您的婚姻状态");
                } else if (maritalKey.equals("20") && TextUtils.isEmpty(etSpouseName.getText())) {
                    ToastUtils.showToast("请填写您的配偶姓名");
                } else if (maritalKey.equals("20") && TextUtils.isEmpty(etSpousePhone.getText())) {
                    ToastUtils.showToast("请填写您的配偶手机号");
                } else if (maritalKey.equals("20") && TextUtils.isEmpty(et_spouse_id_card.getText())) {
                    ToastUtils.showToast("请填写您的配偶身份证号");
                } else if (TextUtils.isEmpty(tv_dealing_with_outlets.getText())) {
                    ToastUtils.showToast("请选择经办行");
                } else if (TextUtils.isEmpty(tv_account_manager.getText())) {
                    ToastUtils.showToast("请选择经办客户经理");
                } else if (TextUtils.isEmpty(tv_base_info_degree.getText())) {
                    if ("town".equals(from)) {
                        ToastUtils.showToast("请选择您的二学位");
                    } else if ("village".equals(from)) {
                        ToastUtils.showToast("请选择您的行业");
                    }
                } else {
                    updateInfo();
                }
                break;
            case R.id.spinner_gender:
                status = 3;
                initPop();
                updateBasePopAdapter.setData(dataBeansSex);
                break;
            case R.id.tv_base_info_marital_status:
                status = 0;
                initPop();
                updateBasePopAdapter.setData(dataBeansMarital);
                break;
            case R.id.tv_base_info_education:
                status = 1;
                initPop();
                updateBasePopAdapter.setData(dataBeansEducation);
                break;
            case R.id.tv_base_info_career:
                status = 2;
                initPop();
                updateBasePopAdapter.setData(dataBeansCareer);
                break;
            case R.id.tv_base_info_validity_period:
                // The picker opens at the current date and time, limited to dates from 2010
                // through 2100.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                CustomDatePicker customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) { // 回调接口，获得选中的时间
                        ViseLog.d("time" + time);
                        // A four-character result is shown as it is; any other result keeps its
                        // first ten characters without dashes, so "2030-05-17 00:00" becomes
                        // "20300517".
                        if (time.length() == 4) {
                            tv_base_info_validity_period.setText(time);
                        } else {
                            tv_base_info_validity_period.setText(time.substring(0, 10).replace("-", ""));
                        }
                    }
                }, "2010-01-01 00:00", "2100-01-01 00:00", true);

                customDatePicker1.showSpecificTime(false); // 不显示时和分
                customDatePicker1.setIsLoop(false); // 不允许循环滚动
                customDatePicker1.setTitle("有效期");

                customDatePicker1.show(now); // 初始化显示当前时间
                break;

        }
    }

    private void updateInfo() {
        UserDataInfoBean userDataInfoBean = new UserDataInfoBean();
        // Looks up the same view already held in tv_referrer; its text is sent as tphone.
        final EditText editText = findViewById(R.id.tv_referrer);
        userDataInfoBean.setAddress(tv_base_info_address.getText().toString());

        userDataInfoBean.setTphone(editText.getText().toString());

        userDataInfoBean.setTruename(tv_base_info_name.getText().toString());

        userDataInfoBean.setCareer(careerKey);
        userDataInfoBean.setEducation(educationKey);

        // Upper-cases any lowercase x in the ID number, so "11010519491231002x" becomes
        // "11010519491231002X".
        String replaced = tv_base_info_id_card.getText().toString().replaceAll("x", "X");

        userDataInfoBean.setId_card(replaced);
        userDataInfoBean.setMarital_status(maritalKey);
        userDataInfoBean.setWork_address(tv_base_info_work_address.getText().toString());
        userDataInfoBean.setPhone(tv_base_info_phone.getText().toString());
        userDataInfoBean.setSpouse_name(etSpouseName.getText().toString());
        userDataInfoBean.setSpouse_phone(etSpousePhone.getText().toString());
        userDataInfoBean.setSpouse_id_card(et_spouse_id_card.getText().toString());

        userDataInfoBean.setNatisign(notionKey);
        // Keys hold whatever was matched on load or picked later, and may be null when neither
        // happened.
        userDataInfoBean.setBankid(bankKey);
        userDataInfoBean.setOperid(managerKey);
        userDataInfoBean.setDegreesign(degreeKey);

        userDataInfoBean.setDegreesign(degreeKey);
        userDataInfoBean.setWaykind(waykindsign);
        // Farm flag is "0" for town and "1" for village; for any other mode it is left unset.
        if ("town".equals(from)) {
            userDataInfoBean.setFarmflag("0");
        } else if ("village".equals(from)) {
            userDataInfoBean.setFarmflag("1");
        }
        String json = ABFileUtil.objectToJson(userDataInfoBean);

        ViseLog.d(json);
        // Base64.DEFAULT wraps lines and pads with '=', and both are stripped, so the JSON "{}"
        // encodes to "e30=" plus a newline and is sent as "e30".
        String userDataInfoResult = Base64.encodeToString(json.getBytes(), Base64.DEFAULT)
                .replaceAll("\n", "").replaceAll("=", "");
        // Clears the load parameters so that only these four go out.
        map.clear();
        map.put("app", "Credit");
        map.put("class", "EditData");
        map.put("userid", User.getInstance().getUserid());
        map.put("json", userDataInfoResult);
        mDataManager.loadPostJsonInfo("https://www.api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                ToastUtils.showToast("上传成功");
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the screen stays open with the user's edits, so commit can be tapped
                // again.
                cancelLoadingDialog();
            }
        });
    }


    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // The position indexes the list that matches status; each case stores the key, updates the
        // label where there is one, and closes the popup.
        switch (status) {
            case 0: // 婚否
                maritalKey = dataBeansMarital.get(position).getKey();
                // Picking key "20" shows the spouse section and any other key hides it, but fields
                // already typed there are kept and still uploaded.
                if (maritalKey.equals("20")) {
                    llSpouseName.setVisibility(View.VISIBLE);
                } else {
                    llSpouseName.setVisibility(View.GONE);
                }
                tv_base_info_marital_status.setText(dataBeansMarital.get(position).getVal());
                mListPopWindow.dissmiss();
                break;
            case 1: // 学历
                educationKey = dataBeansEducation.get(position).getKey();
                tv_base_info_education.setText(dataBeansEducation.get(position).getVal());
                mListPopWindow.dissmiss();
                break;
            case 2: // 职业
                careerKey = dataBeansCareer.get(position).getKey();
                tv_base_info_career.setText(dataBeansCareer.get(position).getVal());
                mListPopWindow.dissmiss();
                break;
            case 3: // 性别
                // Only the key is kept; no label on this form shows it.
                sexKey = dataBeansSex.get(position).getKey();
                mListPopWindow.dissmiss();
                break;
            case 4: // 经办行
                bankKey = dataBeansBank.get(position).getKey();
                tv_dealing_with_outlets.setText(dataBeansBank.get(position).getVal());

                dataBeansManager = new ArrayList<>();
                // Uses the same position in bankDataBean, which holds because dataBeansBank was
                // built from it in order.
                for (Oper dataBean : bankDataBean.get(position).getOper()) {
                    UpdateBaseBean.DataBean bean = new UpdateBaseBean.DataBean();
                    bean.setKey(dataBean.getOperid());
                    bean.setVal(dataBean.getOpername());
                    dataBeansManager.add(bean);
                }

                // A new bank clears the earlier manager, because that manager belonged to the
                // previous bank. The label is cleared and the prompt text shows as its hint.
                managerKey = "";
                tv_account_manager.setText("");
                tv_account_manager.setHint("请选择");
                mListPopWindow.dissmiss();
                break;
            case 5: // 客户经理
                // Only reachable after a bank pick has filled dataBeansManager.
                managerKey = dataBeansManager.get(position).getKey();
                tv_account_manager.setText(dataBeansManager.get(position).getVal());
                mListPopWindow.dissmiss();
                break;
            case 6: // 二学位
                // Town-mode degree; it shares tv_base_info_degree with the industry case.
                degreeKey = dataBeansDegree.get(position).getKey();
                tv_base_info_degree.setText(dataBeansDegree.get(position).getVal());
                mListPopWindow.dissmiss();
                break;
            case 7: // 行业
                // Village-mode industry; its key goes out as waykind, while degreeKey is sent
                // unchanged.
                waykindsign = dataBeansWayKind.get(position).getKey();
                tv_base_info_degree.setText(dataBeansWayKind.get(position).getVal());
                mListPopWindow.dissmiss();
                break;
            default:
                break;
        }
    }
}

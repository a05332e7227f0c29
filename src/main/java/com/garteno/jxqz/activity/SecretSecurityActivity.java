/*
 * Runs one security-question screen in four modes taken from the "type" extra: 1 sets questions, 2
 * checks answers, 3 checks answers before changing them, and 4 sets new questions after a type-3
 * check. On start requestQuestion fetches questions. If exactly three come back they are shown as
 * fixed questions with their ids already stored; any other count feeds a popup picker that assigns
 * one question to each of three slots. commitData checks each slot, writes the answers into
 * answerBeans, serialises them, and sends either SetProtect (types 1 and 4) or CheckProtect (types
 * 2 and 3). answerBeans, beanList and tvPosition are shared by the picker, the fetch callback and
 * the commit path.
 */
package com.garteno.jxqz.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.SecretAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.SecretAnswerBean;
import com.garteno.jxqz.http.bean.SecretSecurityBean;
import com.garteno.jxqz.utils.ToastUtils;
import com.example.zhouwei.library.CustomPopWindow;
import com.vise.log.ViseLog;
import com.vise.xsnow.common.GsonUtil;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 密保设置
 */
public class SecretSecurityActivity extends BaseActivity implements View.OnClickListener {

    // 1 设置密保，2 校验密保，3 修改密保问题，4 校验后重新设置密保
    private int type;

    /**
     * Phone from the previous screen; sent with the question fetch (except in type 4) and with the
     * check, and handed back in the result intent after a type-2 check.
     */
    private String phone;

    /**
     * Only carried through: it is put back into the result intent after a successful type-2 check.
     */
    private String password;

    // 密保问题
    private TextView tvQuestionOne;
    private TextView tvQuestionTwo;
    private TextView tvQuestionThree;

    // 密保答案
    private EditText tvAnswerOne;
    private EditText tvAnswerTwo;
    private EditText tvAnswerThree;

    // 提交
    private Button btnCommit;

    // 选择密保PopWindow
    private CustomPopWindow popWindow;

    /**
     * Backs the popup list of selectable questions; a picked item is removed so another slot
     * cannot take the same question.
     */
    private SecretAdapter secretAdapter;

    /**
     * Questions from the latest fetch; onClick removes beans held by other slots from it and then
     * rebinds the adapter to it.
     */
    private List<SecretSecurityBean> beanList;

    /**
     * Slot (1–3) the popup was last opened for, set in onClick before the popup shows; the item
     * handler uses it to pick the TextView and the answerBeans index. It stays 0 until a slot is
     * first tapped.
     */
    private int tvPosition;

    // 问题id与答案
    private List<SecretAnswerBean> answerBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_security);
        // 上个页面的 type 的值
        type = getIntent().getIntExtra("type", 1);
        // Either extra may be null when the caller does not supply it.
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        initView();
    }

    private void initView() {
        // Type 4 is normally set during a type-3 flow after this runs, so it has no title branch
        // here.
        if (type == 1) {
            setTitle("设置密保");
        } else if (type == 2) {
            setTitle("校验密保");
        } else if (type == 3) {
            setTitle("修改密保问题");
            // In type 3 a notice that cannot be cancelled explains that the old answers must be
            // checked first; its button only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("修改密保问题").setMessage("您已设置密保问题，如需修改请先校验历史设置")
                    .setCancelable(false).setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).create().show();
        }

        // One placeholder per slot, index 0–2 for slots 1–3. These must exist before the picker or
        // the fetch callback calls get(i).setId, or get would throw.
        answerBeans.add(new SecretAnswerBean("", ""));
        answerBeans.add(new SecretAnswerBean("", ""));
        answerBeans.add(new SecretAnswerBean("", ""));

        tvQuestionOne = (TextView) findViewById(R.id.tv_secret1);//问题一
        tvQuestionTwo = (TextView) findViewById(R.id.tv_secret2);//问题二
        tvQuestionThree = (TextView) findViewById(R.id.tv_secret3);//问题三

        // In other modes the slots get listeners only later, in requestQuestion, when the server
        // does not return exactly three questions.
        if (type == 1) {//设置密保时才允许选择密保问题
            tvQuestionOne.setOnClickListener(this);
            tvQuestionTwo.setOnClickListener(this);
            tvQuestionThree.setOnClickListener(this);
        }

        tvAnswerOne = (EditText) findViewById(R.id.et_secret1);//答案一
        tvAnswerTwo = (EditText) findViewById(R.id.et_secret2);//答案二
        tvAnswerThree = (EditText) findViewById(R.id.et_secret3);//答案三

        btnCommit = (Button) findViewById(R.id.btn_commit);//提交
        btnCommit.setOnClickListener(this);

        // The popup view and its list are built once and reused for all three slots.
        View view = LayoutInflater.from(this).inflate(R.layout.secret_pop, null);
        RecyclerView rvSecret = (RecyclerView) view.findViewById(R.id.rv_secret);
        rvSecret.setLayoutManager(new LinearLayoutManager(this));
        secretAdapter = new SecretAdapter(rvSecret, R.layout.secret_adapter);
        secretAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
                // Only a tap on the question text inside a row counts as a choice.
                if (view.getId() == R.id.tv_question) {
                    // Example: with tvPosition 2, tapping row 0 shows that bean's content in slot
                    // two, copies its id into answerBeans[1], keeps the bean as the TextView's tag
                    // so onClick can offer it again later, then removes row 0 and closes the
                    // popup.
                    if (tvPosition == 1) {
                        tvQuestionOne.setText(secretAdapter.getItem(position).getContent());
                        answerBeans.get(0).setId(secretAdapter.getItem(position).getId());
                        tvQuestionOne.setTag(secretAdapter.getItem(position));
                        secretAdapter.removeItem(position);
                        popWindow.dissmiss();
                    } else if (tvPosition == 2) {
                        tvQuestionTwo.setText(secretAdapter.getItem(position).getContent());
                        answerBeans.get(1).setId(secretAdapter.getItem(position).getId());
                        tvQuestionTwo.setTag(secretAdapter.getItem(position));
                        secretAdapter.removeItem(position);
                        popWindow.dissmiss();
                    } else if (tvPosition == 3) {
                        tvQuestionThree.setText(secretAdapter.getItem(position).getContent());
                        answerBeans.get(2).setId(secretAdapter.getItem(position).getId());
                        tvQuestionThree.setTag(secretAdapter.getItem(position));
                        secretAdapter.removeItem(position);
                        popWindow.dissmiss();
                    }

                    // Runs after any branch, so the adapter is rebound to beanList even when
                    // tvPosition matched no slot.
                    secretAdapter.setData(beanList);


                }
            }
        });
        rvSecret.setAdapter(secretAdapter);

        // Full width and content height; onClick anchors it below the tapped slot.
        popWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(view).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).create();

        // Called last so the TextViews, adapter and answerBeans placeholders exist when the
        // response arrives.
        requestQuestion();
    }

    /**
     * Clears the map shared with the other requests first so keys such as "info" from an earlier
     * call are not sent again.
     */
    private void requestQuestion() {
        showLoadingDialog();
        map.clear();
        map.put("app", "Cas");
        map.put("class", "PwdProtect");
        // Type 4 follows a successful check and asks for the question list without a phone number.
        if (type != 4) {
            map.put("phone", phone);
        }

        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String info) {
                cancelLoadingDialog();
                // The response body is parsed as an array of questions; a null result leaves the
                // screen unchanged.
                beanList = JsonUtil.getListModel(info, SecretSecurityBean[].class);
                if (beanList != null) {
                    // Exactly three questions are treated as the user's existing set: each is
                    // shown in its slot and its id is copied into answerBeans, so only the answers
                    // are needed. Any other count, zero included, makes the list selectable
                    // instead.
                    if (beanList.size() == 3) {
                        tvQuestionOne.setText(beanList.get(0).getContent());
                        tvQuestionTwo.setText(beanList.get(1).getContent());
                        tvQuestionThree.setText(beanList.get(2).getContent());

                        answerBeans.get(0).setId(beanList.get(0).getId());
                        answerBeans.get(1).setId(beanList.get(1).getId());
                        answerBeans.get(2).setId(beanList.get(2).getId());
                    } else {
                        //密保问题
                        tvQuestionOne.setOnClickListener(SecretSecurityActivity.this);
                        tvQuestionTwo.setOnClickListener(SecretSecurityActivity.this);
                        tvQuestionThree.setOnClickListener(SecretSecurityActivity.this);

                        secretAdapter.setData(beanList);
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
     * For the tapped slot, its own earlier pick (the tag) is put back at the front of the list if
     * it is missing, so it can be chosen again. Picks held by the other two slots are removed from
     * beanList and the adapter is rebound, so they stay hidden. The popup then opens 10 px below
     * that slot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_secret1:
                tvPosition = 1;

                // Example: slot one already holds question A; opening slot one again adds A back
                // as the first row.
                if (tvQuestionOne.getTag() != null) {
                    SecretSecurityBean bean = (SecretSecurityBean) tvQuestionOne.getTag();

                    if (!secretAdapter.getData().contains(bean)) {
                        secretAdapter.addFirstItem(bean);
                    }
                }

                if (tvQuestionTwo.getTag() != null) {
                    SecretSecurityBean bean = (SecretSecurityBean) tvQuestionTwo.getTag();

                    if (secretAdapter.getData().contains(bean)) {
                        beanList.remove(bean);
                    }

                    secretAdapter.setData(beanList);
                }

                if (tvQuestionThree.getTag() != null) {
                    SecretSecurityBean bean = (SecretSecurityBean) tvQuestionThree.getTag();

                    if (secretAdapter.getData().contains(bean)) {
                        beanList.remove(bean);
                    }

                    secretAdapter.setData(beanList);
                }

                popWindow.showAsDropDown(tvQuestionOne, 0, 10);
                break;
            case R.id.tv_secret2:
                tvPosition = 2;

                if (tvQuestionTwo.getTag() != null) {
                    SecretSecurityBean bean = (SecretSecurityBean) tvQuestionTwo.getTag();

                    if (!secretAdapter.getData().contains(bean)) {
                        secretAdapter.addFirstItem(bean);
                    }
                }

                if (tvQuestionOne.getTag() != null) {
                    SecretSecurityBean bean = (SecretSecurityBean) tvQuestionOne.getTag();

                    if (secretAdapter.getData().contains(bean)) {
                        beanList.remove(bean);
                    }

                    secretAdapter.setData(beanList);
                }

                if (tvQuestionThree.getTag() != null) {
                    SecretSecurityBean bean = (SecretSecurityBean) tvQuestionThree.getTag();

                    if (secretAdapter.getData().contains(bean)) {
                        beanList.remove(bean);
                    }

                    secretAdapter.setData(beanList);
                }

                popWindow.showAsDropDown(tvQuestionTwo, 0, 10);

                break;
            case R.id.tv_secret3:
                tvPosition = 3;

                if (tvQuestionOne.getTag() != null) {
                    SecretSecurityBean bean = (SecretSecurityBean) tvQuestionOne.getTag();

                    if (secretAdapter.getData().contains(bean)) {
                        beanList.remove(bean);
                    }

                    secretAdapter.setData(beanList);
                }

                if (tvQuestionTwo.getTag() != null) {
                    SecretSecurityBean bean = (SecretSecurityBean) tvQuestionTwo.getTag();

                    if (secretAdapter.getData().contains(bean)) {
                        beanList.remove(bean);
                    }

                    secretAdapter.setData(beanList);
                }

                if (tvQuestionThree.getTag() != null) {
                    SecretSecurityBean bean = (SecretSecurityBean) tvQuestionThree.getTag();

                    if (!secretAdapter.getData().contains(bean)) {
                        secretAdapter.addFirstItem(bean);
                    }
                }

                popWindow.showAsDropDown(tvQuestionThree, 0, 10);

                break;
            case R.id.btn_commit:
                commitData();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the slots in order 1–3 and stops at the first missing question or answer with a
     * toast. A slot counts as unpicked when its text is the placeholder prompt or empty; it is
     * empty after the type-3 reset. Each answer is stored in answerBeans as soon as its slot
     * passes.
     */
    private void commitData() {
        ViseLog.d(tvQuestionOne.getText().toString());
        if ("请选择第一个问题".equals(tvQuestionOne.getText().toString()) || "".equals(tvQuestionOne.getText().toString())) {
            ToastUtils.showToast("您第一个问题尚未选择");
            return;
        }

        if (TextUtils.isEmpty(tvAnswerOne.getText())) {
            ToastUtils.showToast("您第一个问题尚未回答");
            return;
        }

        answerBeans.get(0).setContent(tvAnswerOne.getText().toString());


        if ("请选择第二个问题".equals(tvQuestionTwo.getText().toString()) || "".equals(tvQuestionTwo.getText().toString())) {
            ToastUtils.showToast("您第二个问题尚未选择");
            return;
        }

        if (TextUtils.isEmpty(tvAnswerTwo.getText())) {
            ToastUtils.showToast("您第二个问题尚未回答");
            return;
        }

        answerBeans.get(1).setContent(tvAnswerTwo.getText().toString());


        if ("请选择第三个问题".equals(tvQuestionThree.getText().toString()) || "".equals(tvQuestionThree.getText().toString())) {
            ToastUtils.showToast("您第三个问题尚未选择");
            return;
        }

        if (TextUtils.isEmpty(tvAnswerThree.getText())) {
            ToastUtils.showToast("您第三个问题尚未回答");
            return;
        }

        answerBeans.get(2).setContent(tvAnswerThree.getText().toString());


        // The three answer beans, each with the question id set by the picker or the fetch, are
        // serialised with Gson into the "info" payload.
        String answerContent = GsonUtil.gson().toJson(answerBeans);
        // Types 1 and 4 save the answers; types 2 and 3 only check them.
        if (type == 1) {//设置密保
            requestCommit(answerContent);
        } else if (type == 2) {//校验密保
            requestCheck(answerContent);
        } else if (type == 3) {//修改前先校验
            requestCheck(answerContent);
        } else if (type == 4) {//重新设置密保
            requestCommit(answerContent);
        }
    }

    //校验三个答案
    private void requestCheck(String content) {
        // Sends the answers together with the phone; any onNext counts as success, and the
        // reaction depends on the current type.
        showLoadingDialog();
        map.clear();
        map.put("app", "Cas");
        map.put("class", "CheckProtect");
        map.put("info", content);
        map.put("phone", phone);

        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String content) {
                cancelLoadingDialog();

                AlertDialog.Builder builder = new AlertDialog.Builder(SecretSecurityActivity.this);

                // Type 2 returns result code 991 with phone and password to the caller and closes
                // this screen.
                if (type == 2) {
                    builder.setMessage("密保问题校验成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.putExtra("phone", phone);
                            intent.putExtra("password", password);
                            setResult(991, intent);
                            finish();
                        }
                    }).create().show();

                } else if (type == 3) {
                    // Type 3 clears both the answer and question texts and both lists, re-adds the
                    // three placeholders, switches to type 4 and fetches again. The placeholders
                    // must be back before requestQuestion, whose callback calls setId on them.
                    builder.setMessage("密保问题校验成功，请重新设置密保问题").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            tvAnswerOne.setText("");
                            tvAnswerTwo.setText("");
                            tvAnswerThree.setText("");

                            tvQuestionOne.setText("");
                            tvQuestionTwo.setText("");
                            tvQuestionThree.setText("");

                            beanList.clear();
                            answerBeans.clear();

                            // From here on the screen saves instead of checking, and the next
                            // fetch omits the phone.
                            type = 4;

                            answerBeans.add(new SecretAnswerBean("", ""));
                            answerBeans.add(new SecretAnswerBean("", ""));
                            answerBeans.add(new SecretAnswerBean("", ""));

                            requestQuestion();
                        }
                    }).create().show();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the form stays as it is, so the user can submit again.
                cancelLoadingDialog();
            }
        });
    }

    //提交三个答案
    private void requestCommit(String content) {
        // SetProtect sends only the serialised answers; no phone is added to the map.
        showLoadingDialog();
        map.clear();
        map.put("app", "Cas");
        map.put("class", "SetProtect");
        map.put("info", content);

        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(SecretSecurityActivity.this);

                builder.setMessage("密保问题设置成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After the user confirms, the base-class helper is asked to finish
                        // LoginActivity as well, then this screen closes.
                        finishActivity(LoginActivity.class);
                        finish();
                    }
                }).create().show();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only the loading dialog is closed; no success dialog is shown.
                cancelLoadingDialog();
            }
        });
    }

}

/*
 * Shows an account-cancellation screen. On creation it fetches a title and a list of conditions
 * from the server and shows the conditions as a numbered list, while the agreement checkbox
 * switches the request button between a red and a gray background. Tapping the request button
 * needs the box checked. Users whose store flag is "0" go through SendCodeDialog; everyone else
 * gets a dialog saying to contact support. When that dialog's request succeeds, local user data is
 * wiped, the home screen opens, this screen finishes and a bus event is sent.
 */
package com.garteno.jxqz.module.account;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.WebViewActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.ZhugeUtil;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.List;

/*
账号注销
 */
public class DeleteAccount extends BaseActivity implements View.OnClickListener {

    private TextView tv_request_delete;

    private CheckBox cb;
    private TextView delete_account_one;
    private TextView delete_content;
    private TextView delete_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        setTitle("账号注销");
        ZhugeUtil.trackSamppleEvent("账号注销");
        tv_request_delete = (TextView) findViewById(R.id.tv_request_delete);
        tv_request_delete.setOnClickListener(this);
        cb = (CheckBox) findViewById(R.id.cb_sure_delete);
        delete_account_one = (TextView) findViewById(R.id.delete_account_one);
        delete_content = (TextView) findViewById(R.id.delete_content);
        delete_ = (TextView) findViewById(R.id.delete_);
        delete_.setOnClickListener(this);
        // The text is HTML so the agreement title renders blue and italic. A tap anywhere on this
        // view, not just on the title, opens the agreement through onClick.
        delete_.setText(Html.fromHtml("申请注销即表示你自愿放弃账号内所有虚拟资产并同意" + "<font color=#508cee ><i>《账号注销协议》</i></font>"));
        // This only changes how the button looks. onClick checks the box state again by itself, so
        // taps on the gray button still arrive and show a toast.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tv_request_delete.setBackgroundResource(R.drawable.red_radius_btn);
            } else {
                tv_request_delete.setBackgroundResource(R.drawable.gray_radius_btn);

            }
        });
        // The request starts after every view is bound, because its callback writes into
        // delete_content and delete_account_one.
        requestDeleteInfo();
    }

    private void requestDeleteInfo() {
        // map is a field this class does not declare. Clearing it first keeps keys from an earlier
        // request out of this body.
        map.clear();
        map.put("app", "Cas");
        map.put("class", "LogOutApply");
        mDataManager.loadPostJsonInfo("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // When parsing yields null, the screen keeps its layout defaults.
                DeleteInfo model = JsonUtil.getModel(s, DeleteInfo.class);
                if (model != null) {
                    delete_content.setText(model.getTitle());
                    StringBuilder builder = new StringBuilder();
                    // Numbering starts at 1 and every item ends with a newline. For options ["A",
                    // "B"], the text becomes "1.A\n2.B\n".
                    for (int i = 0; i < model.getOptions().size(); i++) {
                        builder.append((i + 1) + ".");
                        builder.append(model.getOptions().get(i));
                        builder.append("\n");
                    }
                    delete_account_one.setText(builder.toString());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_request_delete) {
            if (cb.isChecked()){
                // Only the exact string "0" takes the SMS path. Any other value, including null,
                // shows the contact-support dialog.
                if ("0".equals(User.getInstance().getIsStorer())) {
                    requestDelete();//验证码注销
                } else {
                    AutoDialog dialog = new AutoDialog(this);
                    dialog.setContent("商户账号注销需要联系客服");
                    dialog.show();
                }
            } else {
                ToastUtils.showToast("请认真阅读注销协议，并同意，才能注销该账户");
            }

        } else if (v.getId() == R.id.delete_) {
            ZhugeUtil.trackSamppleEvent("注销协议");
            // Opens the agreement page in WebViewActivity, passing content id "19" and the page
            // title as extras.
            ABAppUtil.moveTo(this, WebViewActivity.class, "content_id", "19", "title", "注销协议");
        }

    }

    private void requestDelete() {
        SendCodeDialog dialog = new SendCodeDialog(this, new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // Removes the saved phone entry, then every key in the "UserInfo" preferences,
                // then the in-memory user. This drops the cancelled account's local data before
                // leaving the screen.
                SharePreferenceUtil.remove(JxqzApplication.getInstance(), "phone");
                getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().clear().apply();
                User.clear();
                ABAppUtil.moveTo(DeleteAccount.this, NewHomeActivity.class);
                finishActivity();
                // The bus event goes out after this screen finishes. Any subscriber listening for
                // "MainActivity"/"Start" reacts to it.
                RxBus.getDefault().send(new RxBusBean("MainActivity", "Start"));
            }
        });
        // create() runs the dialog's onCreate, so its views exist before show() and before the
        // window flags are changed.
        dialog.create();
        dialog.show();
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no text input at creation. Clearing
        // that flag lets the code field bring up the soft keyboard, and the soft input mode asks
        // for the keyboard to be shown right away.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * JSON model read by JsonUtil.getModel. title fills delete_content, and options become the
     * numbered list.
     */
    public static class DeleteInfo {
        private String title;
        private List<String> options;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }
    }
}

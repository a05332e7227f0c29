/*
 * Shows a modal agreement prompt with a message from the constructor, a checkbox image that
 * toggles acceptance, a link to the protocol screen, and cancel and confirm buttons. Acceptance
 * lives only in isAllowProtocol. Confirm stores true under the CREDIT_ALLOW preference key and
 * dismisses, but only when that flag is set; otherwise the host activity shows a toast. Only the
 * two-argument constructor sets activity and msg, and onClick and initView rely on both. Views are
 * looked up in onCreate, so they exist only once show() has triggered it.
 */
package com.garteno.jxqz.module.credit.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.credit.activity.CreditMainActivity;
import com.garteno.jxqz.module.credit.activity.ProtocolActivity;
import com.garteno.jxqz.utils.SharePreferenceUtil;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

/**
 * 社区确认对话框
 */

public class CreditProcotolSureDialog extends AlertDialog implements View.OnClickListener {

    private ImageView iv_select;
    /**
     * Each new instance starts unaccepted, so the user must tick the box before confirm does
     * anything; the confirm button background follows this value.
     */
    private boolean isAllowProtocol = false;
    private TextView tv_protocol;
    private TextView tv_community_cancel;
    private TextView tv_community_sure;
    private String store_id;
    private TextView tv_protocol_content;
    private String msg;
    /**
     * Host activity used to read the preference key string, show toasts, launch the protocol
     * screen and end the flow on cancel.
     */
    private CreditMainActivity activity;

    public CreditProcotolSureDialog(Context context) {
        super(context);
    }

    public CreditProcotolSureDialog(CreditMainActivity context,String msg) {
        super(context);
        activity=context;
        this.msg=msg;
    }

    protected CreditProcotolSureDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected CreditProcotolSureDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_community_yinsi);
        // initView must run after setContentView, because findViewById searches the layout that
        // was just set.
        initView();
    }

    private void initView() {
        tv_protocol_content = (TextView) findViewById(R.id.tv_protocol_content);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        iv_select.setOnClickListener(this);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_protocol.setOnClickListener(this);
        tv_community_cancel = (TextView) findViewById(R.id.tv_community_cancel);
        tv_community_sure = (TextView) findViewById(R.id.tv_community_sure);
        tv_community_cancel.setOnClickListener(this);
        tv_community_sure.setOnClickListener(this);
        // msg is applied only here, so changing it after onCreate does not change the shown text.
        tv_protocol_content.setText(msg);
    }


    /**
     * Sends app, class and store_id fields to the shared endpoint and ignores the response body.
     */
    private void requestAllow() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Community");
        map.put("class", "setShow");
        map.put("store_id", store_id);
        DataManager.getDataManager().loadPostJsonInfo("https://www.api-host.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select:
                // Each tap flips the flag and swaps the icon and the confirm background together:
                // a first tap shows the selected images and sets true, and a second tap restores
                // both and sets false.
                if (!isAllowProtocol) {
                    iv_select.setImageResource(R.drawable.community_selected);
                    tv_community_sure.setBackgroundResource(R.drawable.bg_selected);
                    isAllowProtocol = true;
                } else {
                    iv_select.setImageResource(R.drawable.community_no_select);
                    tv_community_sure.setBackgroundResource(R.drawable.bg_no_select);
                    isAllowProtocol = false;
                }
                break;
            case R.id.tv_community_cancel:
                dismiss();
                // Declining dismisses the dialog and then hands control to the host's
                // finishActivity.
                activity.finishActivity();
                break;
            case R.id.tv_community_sure:
                if (isAllowProtocol) {
                    // This stored true value keeps the acceptance after the dialog is gone; cancel
                    // never writes it.
                    SharePreferenceUtil.put(activity.getString(R.string.CREDIT_ALLOW), true);
                    dismiss();
                } else {
                    // Without acceptance the dialog stays open and only a toast is shown.
                    activity.toast("请阅读《隐私政策》后并同意该协议");
                }
                break;
            case R.id.tv_protocol:
                // The protocol screen opens on top of the host while the dialog remains showing.
                Intent intent = new Intent(activity,ProtocolActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

}

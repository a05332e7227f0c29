/*
 * Settings screen whose switches start from stored preferences and whose rows open other screens
 * or dialogs. onCreate runs initView, then initShare, then initEvent. initView finds the views,
 * shows the cache size and shows the voice row only in barrier-free mode. initShare seeds the
 * switch states. initEvent overrides the no-picture switch from the static MAP flag and then
 * attaches the listeners, so the seeded states never fire them. Most switch and row handlers are
 * separate listener classes; the reset-password, security-question, barrier-free and
 * delete-account rows route through this class's onClick.
 */
package com.garteno.jxqz.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.listener.SystemSettingAPPInstructionListener;
import com.garteno.jxqz.listener.SystemSettingAboutUsListener;
import com.garteno.jxqz.listener.SystemSettingCommonProblemListener;
import com.garteno.jxqz.listener.SystemSettingContactUsListener;
import com.garteno.jxqz.listener.SystemSettingLogOffListener;
import com.garteno.jxqz.listener.SystemSettingNewsPushCheckBoxListener;
import com.garteno.jxqz.listener.SystemSettingNoPictureModelCheckboxListener;
import com.garteno.jxqz.listener.SystemSettingPrivacySettingCheckboxListener;
import com.garteno.jxqz.module.account.DeleteAccount;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.DataCleanManager;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.User;
import com.umeng.analytics.MobclickAgent;

import core.http.RxBus;

/**
 * 系统设置
 */
public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox newsPushCheckBox;//消息推送
    private CheckBox voiceSettingsCheckBox;//在线音频提醒
    private CheckBox privacySettingsCheckBox;//私密设置
    private CheckBox noPictureModelCheckBox;//无图模式
    private View commonProblemRelativeLayout;//常见问题
    private View appInstructionsRelativeLayout;//app说明
    private View aboutUsRelativeLayout;//关于我们
    private View contactUsRelativeLayout;//联系我们
    private View resetPasswordRelativeLayout;//修改密码
    private View wipeCacheRelativeLayout;//清除缓存
    private TextView logOffTextView;//注销登录
    /**
     * Static, so it outlives any one instance of this screen. initEvent applies it to the
     * no-picture switch, overriding the stored preference. It is read and written through isMAP()
     * and setMAP().
     */
    private static boolean MAP = false; //地图查看

    public static boolean isMAP() {
        return MAP;
    }

    public static void setMAP(boolean MAP) {
        SystemSettingsActivity.MAP = MAP;
    }

    private View change_barrier_free_status;
    /**
     * Starts as the empty string; onCreate replaces it with the Intent's "type" extra, which is
     * null when that extra is absent.
     */
    private String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_settings);
        setTitle(getString(R.string.system_settings));

        initView();
        initShare();//消息推送开关，私密设置开关
        initEvent();

        try {
            type = getIntent().getStringExtra("type");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page name has to match the one passed to onPageEnd in onPause so Umeng can pair the
        // visit.
        MobclickAgent.onPageStart("系统设置"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("系统设置"); // 结束统计页面
        MobclickAgent.onPause(this);
    }


    /**
     * Shows the total cache size; the clear-cache dialog refreshes it after clearing.
     */
    private TextView tv_size;
    private RelativeLayout versionUpdate;
    /**
     * 初始化view
     */
    private void initView() {
        newsPushCheckBox = (CheckBox) findViewById(R.id.activity_system_settings_allow_news_push_CheckBox);
        voiceSettingsCheckBox = (CheckBox) findViewById(R.id.activity_system_settings_allow_voice_CheckBox);
        privacySettingsCheckBox = (CheckBox) findViewById(R.id.activity_system_settings_allow_stranger_CheckBox);
        noPictureModelCheckBox = (CheckBox) findViewById(R.id.activity_system_settings_no_picture_CheckBox);
        commonProblemRelativeLayout = findViewById(R.id.activity_system_settings_common_problem_RelativeLayout);
        appInstructionsRelativeLayout = findViewById(R.id.activity_system_settings_app_instructions_RelativeLayout);
        aboutUsRelativeLayout = findViewById(R.id.activity_system_settings_about_us_RelativeLayout);
        contactUsRelativeLayout = findViewById(R.id.activity_system_settings_contact_us_RelativeLayout);
        // The contact-us row is hidden, though initEvent still attaches its listener.
        contactUsRelativeLayout.setVisibility(View.GONE);
        resetPasswordRelativeLayout = findViewById(R.id.activity_reset_password_RelativeLayout);
        wipeCacheRelativeLayout = findViewById(R.id.activity_system_settings_wipe_cache_RelativeLayout);
        logOffTextView = (TextView) findViewById(R.id.activity_system_settings_log_off_TextView);
        tv_size = (TextView) findViewById(R.id.tv_size);

        versionUpdate=(RelativeLayout) findViewById(R.id.activity_system_settings_app_version_update);
        // Cast to RelativeLayout but stored as a View, since only its click is used.
        change_barrier_free_status = (RelativeLayout) findViewById(R.id.change_barrier_free_status);
        change_barrier_free_status.setOnClickListener(this);
        // The voice-reminder row is visible only in barrier-free mode; in standard mode its
        // checkbox is still seeded and wired.
        if (JxqzApplication.IS_BARRIER_FREE) {
            findViewById(R.id.rl_voice).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.rl_voice).setVisibility(View.GONE);
        }
        findViewById(R.id.activity_system_security_question).setOnClickListener(this);

        versionUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SystemSettingsActivity.this, ActivityVersionUpdate.class);
                startActivity(intent);
            }
        });

        try {
            // If the size lookup throws, the stack trace is printed and the label keeps the text
            // from the layout.
            tv_size.setText("" + DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化相关的数据
     */
    private void initShare() {
        // Each switch is off only when its stored value is exactly "0". A missing key yields "",
        // so the switch starts checked; with no "push" preference file yet, for example, push
        // shows as enabled.
        SharedPreferences sharedPreferences1=getSharedPreferences("push", Context.MODE_PRIVATE);
        String state=sharedPreferences1.getString("state","");
        //1允许 0不允许
        if("0".equals(state)){
            newsPushCheckBox.setChecked(false);
        }else{
            newsPushCheckBox.setChecked(true);
        }

        SharedPreferences sharedPreferences2=getSharedPreferences("privacy", Context.MODE_PRIVATE);
        String state1=sharedPreferences2.getString("state1","");
        //1 私密 0公开
        if("0".equals(state1)){
            privacySettingsCheckBox.setChecked(false);
        }else{
            privacySettingsCheckBox.setChecked(true);
        }

        SharedPreferences sharedPreferences3 = getSharedPreferences("NoPicture", Context.MODE_PRIVATE);
        String state2 = sharedPreferences3.getString("state2", "");
        if ("0".equals(state2)) {
            //1为无图 0为有图
            noPictureModelCheckBox.setChecked(false);
        } else {
            noPictureModelCheckBox.setChecked(true);
        }
        // The result is cast to Boolean for setChecked, and the null check guards that unboxing.
        if (SharePreferenceUtil.get("voice_play", false) != null) {
            voiceSettingsCheckBox.setChecked((Boolean) SharePreferenceUtil.get("voice_play", false));
        }
    }

    /**
     * 初始化事件监听
     */
    private void initEvent() {
        // This runs after initShare, so the static MAP flag, not the NoPicture preference, decides
        // the no-picture switch's starting state.
        if (MAP) {
            noPictureModelCheckBox.setChecked(true);
        } else {
            noPictureModelCheckBox.setChecked(false);
        }

        // Stored directly as a boolean under "voice_play", the same key initShare reads back.
        voiceSettingsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharePreferenceUtil.put("voice_play", isChecked);
        });

        newsPushCheckBox.setOnCheckedChangeListener(new SystemSettingNewsPushCheckBoxListener(this));
        privacySettingsCheckBox.setOnCheckedChangeListener(new SystemSettingPrivacySettingCheckboxListener(this));
        noPictureModelCheckBox.setOnCheckedChangeListener(new SystemSettingNoPictureModelCheckboxListener(this));
        commonProblemRelativeLayout.setOnClickListener(new SystemSettingCommonProblemListener(this));
        appInstructionsRelativeLayout.setOnClickListener(new SystemSettingAPPInstructionListener(this));
        aboutUsRelativeLayout.setOnClickListener(new SystemSettingAboutUsListener(this));
        contactUsRelativeLayout.setOnClickListener(new SystemSettingContactUsListener(this));
        resetPasswordRelativeLayout.setOnClickListener(this);
        findViewById(R.id.rl_delete_account).setOnClickListener(this);
        // Clearing asks for confirmation first. On OK it clears the image loader's cache and the
        // internal cache, shows a toast, then recomputes the displayed size.
        wipeCacheRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NormalDialog dialog = new NormalDialog(SystemSettingsActivity.this);
                dialog.setContent("确认要清除缓存吗？");
                dialog.addOk(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ImageLoader.claarCache();
                        DataCleanManager.cleanInternalCache(SystemSettingsActivity.this);
                        Toast.makeText(getApplicationContext(), "清除缓存成功!", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        try {
                            tv_size.setText("" + DataCleanManager.getTotalCacheSize(SystemSettingsActivity.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
                dialog.addCancel();

                dialog.show();
            }
        });
        logOffTextView.setOnClickListener(new SystemSettingLogOffListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_reset_password_RelativeLayout:
                ABAppUtil.moveTo(this, ResetPasswordActivity.class);
                break;
            case R.id.activity_system_security_question: //密保
                // When pwd_protect is "1", the security screen opens with type 3, otherwise with
                // type 1; both cases pass the username as the "phone" extra.
                if (User.getInstance().getPwd_protect().equals("1")){
                    Intent intent = new Intent(this, SecretSecurityActivity.class);
                    intent.putExtra("phone",User.getInstance().getUsername());
                    intent.putExtra("type",3);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this, SecretSecurityActivity.class);
                    intent.putExtra("phone",User.getInstance().getUsername());
                    intent.putExtra("type",1);
                    startActivity(intent);
                }
                break;
            case R.id.change_barrier_free_status:

                // The title offers a switch to the other mode: standard mode while barrier-free
                // mode is on, and barrier-free mode otherwise.
                new AlertDialog.Builder(this).setTitle(
                        JxqzApplication.IS_BARRIER_FREE ? "是否切换到标准模式" : "是否切换到无障碍模式")
                        .setMessage("")//设置内容
                        .setPositiveButton("确定", (dialog, which) -> {
                            // Confirming flips the global flag, persists it under BARRIER_FREE,
                            // broadcasts the change on RxBus with "0" and closes this screen;
                            // cancelling changes nothing.
                            JxqzApplication.IS_BARRIER_FREE = !JxqzApplication.IS_BARRIER_FREE;
                            SharePreferenceUtil.put(JxqzApplication.BARRIER_FREE, JxqzApplication.IS_BARRIER_FREE);
                            RxBus.getDefault().send(new RxBusBean(JxqzApplication.BARRIER_FREE, "0"));
                            finishActivity();
                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                        }).create().show();
                break;
            case R.id.rl_delete_account:
                ABAppUtil.moveTo(this, DeleteAccount.class);
                break;
        }
    }
}

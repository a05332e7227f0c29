/*
 * Shows the about-us menu, where the about, service-agreement, qualification and privacy rows each
 * open WebViewActivity with a content_id string and a title. The contact row asks for CALL_PHONE
 * through PermissionX, which explains the request before asking and points to settings after a
 * lasting denial. It dials directly once the permission is granted. Permission results are also
 * passed on to EasyPermissions.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.permissionx.guolindev.PermissionX;

import pub.devrel.easypermissions.EasyPermissions;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        RelativeLayout rlayout_common_problem = (RelativeLayout) findViewById(R.id.activity_system_settings_common_problem_RelativeLayout);
        setTitle("关于我们");

        // The content_id values are sent as strings, not ints, and each row uses its own id and
        // title.
        rlayout_common_problem.setOnClickListener(view -> {
            Intent mIntent = new Intent(AboutUsActivity.this, WebViewActivity.class);
            mIntent.putExtra("content_id", "7");
            mIntent.putExtra("title", "关于我们");
            startActivity(mIntent);
        });
         /*
          * 联系我们
          */
        RelativeLayout rlayout_contact_us = (RelativeLayout) findViewById(R.id.activity_system_settings_contact_us_RelativeLayout);

        rlayout_contact_us.setOnClickListener(view -> callPhone());

        /*
         * 服务协议
         */
        RelativeLayout rlayout_service_protocol = (RelativeLayout) findViewById(R.id.activity_system_settings_service_protocol);
        rlayout_service_protocol.setOnClickListener(view -> {
            Intent mIntent = new Intent(AboutUsActivity.this, WebViewActivity.class);
            mIntent.putExtra("content_id", "15");
            mIntent.putExtra("title", "客户服务协议");
            startActivity(mIntent);
        });

        /*
         * 平台资质
         */
        RelativeLayout rlayout_platform_qualification = (RelativeLayout) findViewById(R.id.activity_system_settings_platform_qualification);
        rlayout_platform_qualification.setOnClickListener(view -> {
            Intent mIntent = new Intent(AboutUsActivity.this, WebViewActivity.class);
            mIntent.putExtra("content_id", "17");
            mIntent.putExtra("title", "平台资质");
            startActivity(mIntent);
        });

        findViewById(R.id.activity_system_privacy_agreement).setOnClickListener(v -> {
            Intent mIntent = new Intent(AboutUsActivity.this, WebViewActivity.class);
            mIntent.putExtra("content_id", "12");
            mIntent.putExtra("title", "隐私协议");
            startActivity(mIntent);
        });
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        // The reason dialog is shown before the system prompt, and onForwardToSettings is used
        // when the user has blocked the prompt. Its confirm button leads to the app's settings
        // page.
        PermissionX.init(this).permissions(Manifest.permission.CALL_PHONE).explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList, beforeRequest) -> scope.showRequestReasonDialog(deniedList, "需要您开启通话权限，以便您联系客服", "确定", "取消"))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "您已拒绝电话权限,如需继续拨打电话，需要去设置中心允许电话权限", "确定", "取消"))
                .request((allGranted, grantedList, deniedList) -> {
                    // ACTION_CALL places the call without a dialer step, which is why CALL_PHONE
                    // is required; if any permission is denied, nothing happens.
                    if (allGranted) {
                        Intent call = new Intent(Intent.ACTION_CALL);
                        call.setData(Uri.parse("tel:00000000"));
                        startActivity(call);
                    }
                });
    }

    /**
     * After super, the same result is passed to EasyPermissions, so any request made through that
     * library in this activity still gets its callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * No request codes are handled here; it only defers to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows the installed version and offers two ways to update: opening a download page in the
 * browser, or posting the installed version code to the server and acting on the reply.
 * requestVersion sends the request. getDataFromNet parses the reply into a VersionResponse and
 * then either reports that the app is current, shows the server message, or prepares an
 * UpdataService intent carrying the download URL. That intent is kept in a field so that, when
 * storage permission must be requested first, onRequestPermissionsResult can start the same
 * service once the user grants it.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.response.VersionResponse;
import com.garteno.jxqz.service.UpdataService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * 检测新版本
 */
public class ActivityVersionUpdate extends BaseActivity {

    private TextView tvVersion;
    private CardView convenientUpdate;
    private CardView browerUpdate;
    private NormalDialog dialog;

    /**
     * Built only when the server reports status "1" with a non-empty URL and stays null otherwise,
     * which is why the permission callback checks it before starting the service.
     */
    private Intent updataService;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; the
     * grant only starts the download when both sides use this same value.
     */
    private int REQUESTPERMISSION = 110;
    /**
     * Installed versionCode, sent to the server as the "vison" parameter; it stays 0 if the
     * package lookup fails.
     */
    private int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_update);
        initView();
        setTitle("版本更新");
    }

    private void initView() {

        tvVersion = (TextView) findViewById(R.id.tv_version);

        // If getPackageInfo returns null, the first dereference throws and the catch leaves the
        // label at its layout text and code at 0.
        try {
            String versionName = getPackageInfo(this).versionName;
            code = getPackageInfo(this).versionCode;
            tvVersion.setText("当前版本号：示例应用" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }


        convenientUpdate = findViewById(R.id.convenient_update);
        convenientUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVersion();
            }
        });
        browerUpdate = findViewById(R.id.browser_download);
        browerUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure to start a viewer for the VIEW intent, such as no app being able
                    // to handle it, is caught and only logged.
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("http://www.example-app.example/anzhuang"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取app的功能清单
     *
     * @param context   上下文环境
     * @return PackageInfo
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Looks up this app's own package; any exception is logged and null is returned, so
        // callers must cope with null.
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    16384);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reply handling and error handling both close the loading dialog. Exceptions thrown while
     * parsing or handling the reply are caught and logged, so a malformed reply shows nothing to
     * the user.
     */
    private void requestVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("app", "Index");
        map.put("class", "Chkvison");
        map.put("sign", "123456");
        map.put("type", "android");
        map.put("vison", code + "");
        getmDataManager().loadPostJsonResponse("https://www.example-app.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        cancelLoadingDialog();
                        try {
                            getDataFromNet(o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    private void getDataFromNet(String o) {
        // A null reply is reported as a connection timeout.
        if (o == null) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }
        Gson gson = new Gson();
        VersionResponse response = gson.fromJson(o
                , new TypeToken<VersionResponse>() {
                }.getType());
        // The status decides the outcome: "0" means already current, "1" means an update is
        // available, and any other value shows the server's msg.
        String status = response.getStatus();
        switch (status) {
            case "0"://已经是新版本
                dialog = new NormalDialog(this);
                dialog.setContent("当前已经是最新版本");
                dialog.addOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case "1":
                //可以更新
                if (response.getData().getUrl() != null) {
                    if (!response.getData().getUrl().equals("")) {
                        updataService = new Intent(this, UpdataService.class);
                        updataService.putExtra("downloadurl", response.getData().getUrl());
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                //有存储权限时启动下载服务，否则先申请权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The download then waits for onRequestPermissionsResult, which starts the
                    // stored intent after a grant.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTPERMISSION);
                } else {
                    startService(updataService);
                }
                break;
            default:
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUESTPERMISSION) {
            // Only the first entry of the result is examined, since exactly one permission was
            // requested.
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (updataService != null) {
                        startService(updataService);
                    }
                } else {
                    Toast.makeText(this, "没有权限", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}

/*
 * Shows the launch screen, makes use of the app wait on privacy-policy consent, and then hands off
 * to NewHomeActivity. On a launch without recorded consent, the consent panel is shown. Agreeing
 * starts the map, analytics and X5 web SDKs, records consent through StatusUtil, and reveals a
 * three-page guide whose last page or the skip button opens the home screen. With consent already
 * recorded, request() fetches and caches a welcome image, then starts a three-second MyThread
 * timer whose message opens the home screen with any invite code and content id parsed from the
 * launch URI. The openingPolicy flag, set when the policy page opens and cleared in onResume,
 * stops onPause and onStop from finishing or relaunching the splash.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.SDKInitializer;
import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.GuideViewPaperAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.broadcast.JpushBroadcast;
import com.garteno.jxqz.data.WelcomeImage;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.Config;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.StatusUtil;
import com.garteno.jxqz.utils.ZhugeUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.smtt.sdk.QbSdk;
import com.vise.log.ViseLog;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends BaseActivity {

    private String TAG = "SplashActivity";

    private ImageView imageView;

    public int TIME = 2000;

    private MyThread myThread;
    private Intent bigIntent;

    private String welcomeImageFirst;

    private PackageManager packageManager;


    /**
     * Stays null unless the launch URI held a "==" part; MyThread checks it to decide whether to
     * pass link extras to the home screen.
     */
    private String invite_code;
    /**
     * Starts as an empty string, so the "ID" extra is never null even when the URI gave no content
     * id.
     */
    private String content_id = "";

    private List<View> views;
    private ViewPager mViewPaper;
    private GuideViewPaperAdapter mAdapter;
    private int type;
    private TextView tvSkip;
    private ConstraintLayout cl_privacy_agreement;

    private int LOCATION_STORAGE_PERM = 103;

    private String[] allPerms = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private JpushBroadcast jpushBroadcast;

    private Boolean isNotch = false;

    /**
     * True only between tapping the policy link and the next onResume, so leaving for the policy
     * page is not treated as abandoning the splash.
     */
    private boolean openingPolicy = false;

    /**
     * Handler that runs the countdown's end on the main thread, holding the activity only weakly
     * so a pending delayed message does not keep a finished splash in memory.
     */
    private static class MyThread extends Handler {
        private final WeakReference<SplashActivity> mActivity;

        MyThread(SplashActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference is cleared once the activity is collected; the message is then
            // dropped and no navigation happens.
            if (mActivity.get() == null) {
                return;
            }
            if (msg.what == 0) {
                // A non-null invite code means the app was opened from a link, so both the code
                // and content id go to the home screen as extras; otherwise a plain intent is
                // used.
                if (mActivity.get().invite_code != null) {
                    ABAppUtil.moveTo(mActivity.get(), NewHomeActivity.class, "invite_code",
                            mActivity.get().invite_code, "ID", mActivity.get().content_id);
                } else {
                    mActivity.get().startActivity(new Intent(mActivity.get(), NewHomeActivity.class));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so onStop can relaunch the splash with the same intent, including its link data.
        bigIntent = getIntent();
        //修改状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View decor = getWindow().getDecorView();
            // Draws the layout under the status bar and asks for dark status icons; with the
            // transparent color set next, the splash image shows behind the bar.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.splash);

        try{
            //获取传来的url
            Uri uri = getIntent().getData();
            initView();
            if (uri != null && uri.toString().contains("=")) {
                try {
                    int FHao = uri.toString().indexOf("=");
                    int HHao = uri.toString().indexOf("==");
                    int AAfter = uri.toString().indexOf("&&");
                    invite_code = uri.toString().substring(HHao + 2);
                    content_id = uri.toString().substring(FHao + 1, AAfter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void initView() {
        imageView = (ImageView) findViewById(R.id.imageView);
        tvSkip = findViewById(R.id.tv_skip);
        TextView tv_privacy_agreement = findViewById(R.id.tv_privacy_agreement);
        LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
        views = new ArrayList<View>();
        // Pages are inflated without a parent because the pager adapter attaches them itself.
        views.add(inflater.inflate(R.layout.guide_one, null));
        views.add(inflater.inflate(R.layout.guide_two, null));
        View v3 = inflater.inflate(R.layout.guide_third, null);
        // Tapping the third guide page ends the guide the same way the skip button does.
        v3.setOnClickListener(view -> {
            startActivity(new Intent(SplashActivity.this,NewHomeActivity.class));
            finish();
        });
        views.add(v3);

        // 初始化适配器
        mAdapter = new GuideViewPaperAdapter(views, this);

        mViewPaper = findViewById(R.id.guide_viewpager);

        // 设置适配器
        mViewPaper.setAdapter(mAdapter);
        mViewPaper.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // 为跳过按钮添加点击事件。

        tvSkip.setOnClickListener(view -> {
            startActivity(new Intent(SplashActivity.this,NewHomeActivity.class));
            finish();
        });
        //隐私协议
        cl_privacy_agreement = (ConstraintLayout)
                findViewById(R.id.cl_privacy_agreement);
        // With consent already recorded, the guide stays hidden and the welcome image and
        // countdown drive navigation, with skip shown as a shortcut.
        if (StatusUtil.isApply()) {
            cl_privacy_agreement.setVisibility(View.GONE);
            request();
            mViewPaper.setVisibility(View.GONE);
            tvSkip.setVisibility(View.VISIBLE);

        } else {
            cl_privacy_agreement.setVisibility(View.VISIBLE);
            // Without consent only the privacy panel is visible; the guide pager appears only
            // after the agree button is tapped.
            mViewPaper.setVisibility(View.GONE);
            tvSkip.setVisibility(View.GONE);
        }

        findViewById(R.id.tv_agree).setOnClickListener(view -> {
            // SDK set-up waits for this tap, so none of these libraries start before the user
            // agrees.
            SDKInitializer.initialize(JxqzApplication.getInstance());
            ZhugeSDK.getInstance().setUploadURL(
                    "https://app-server.example:2143/APIPOOL/",
                    "https://app-server.example:2143/APIPOOL");
            SharedPreferences sharedPreferences = SplashActivity.this.getSharedPreferences("Jpush_id",
                    Context.MODE_PRIVATE);
            QbSdk.initX5Environment(SplashActivity.this, null);
            // Falls back to an empty string when no push id has been stored yet.
            Config.JPUSH_ID = sharedPreferences.getString("id", "");
            cl_privacy_agreement.setVisibility(View.GONE);
            mViewPaper.setVisibility(View.VISIBLE);
            ZhugeSDK.getInstance().openExceptionTrack();
            ZhugeSDK.getInstance().init(this);
            ZhugeSDK.getInstance().openExceptionTrack();
            //注册 BroadcastReceiver
            registerBroadcast();
            // Recorded last; from then on isApply() is true, so onStop stops relaunching the
            // splash and later launches take the consented branch.
            StatusUtil.apply();
        });

        findViewById(R.id.tv_no_agree).setOnClickListener(view -> {
            showPrivacyDialog();
        });

        //设置隐私协议文字点击事件
        String content = "点击查看<font color=#508cee ><i>《隐私政策》</i></font>";
        tv_privacy_agreement.setText(Html.fromHtml(content));
        tv_privacy_agreement.setOnClickListener(view -> {
            // Set before leaving so onPause keeps this activity alive and onStop does not relaunch
            // it while the policy page is open.
            openingPolicy = true;
            ABAppUtil.moveTo(SplashActivity.this, WebViewActivity.class,
                    "content_id", "12", "title", "隐私政策");
        });
    }

    private void registerBroadcast() {
    }

    private void showPrivacyDialog() {
        String msg = "若您不同意本隐私声明，很遗憾我们无法为您服务。";
        String title = "您需要同意本隐私声明才能继续使用";
        // Declining only asks again: the exit button records the first-into flag and ends the
        // activity, while the other button just closes the dialog, leaving the consent panel in
        // place.
        AlertDialog simpleDialog =
                new AlertDialog.Builder(SplashActivity.this).setMessage(msg).setTitle(title)
                        .setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //退出
                                StatusUtil.ModifyFirstInto(true, SplashActivity.this);
                                finishActivity();
                            }
                        }).setPositiveButton("我再想想", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //继续游览,什么都不用做
                            }
                        }).create();
        simpleDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initLogin() {
        //开始倒计时
        myThread = new MyThread(SplashActivity.this);
        // Message what 0 is the only one MyThread acts on; after 3000 ms it opens the home screen.
        myThread.sendEmptyMessageDelayed(0, 3 * 1000);
    }

    private void request() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Advert");
        map.put("class", "GetWelcome");
        map.put("sign", "123456");
        // Asks the server for the welcome advert; success passes the raw JSON to getDataFromNet,
        // which starts the countdown itself.
        mDataManager.loadPostJsonResponse("https://app-server.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String welcomeImage) {
                getDataFromNet(welcomeImage);
            }

            @Override
            public void onError(Throwable e) {
                // When the request fails, the image cached by the last good response is shown
                // instead, and the countdown still starts so the user is not stuck on the splash.
                String getwelcomeImage = (String) SharePreferenceUtil.get("welcomeImage", "");
                initLogin();
                try {
                    com.bumptech.glide.Glide.with(SplashActivity.this).load(getwelcomeImage).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
                } catch (Exception ea) {
                    ea.printStackTrace();
                }
                super.onError(e);
            }
        });

    }

    private void getDataFromNet(String info) {
        if (info != null) {
            WelcomeImage welcomeImage = WelcomeImage.objectFromData(info);
            // Status is compared as text, so a status of 0 from the response matches whatever type
            // getStatus returns.
            if ("0".equals("" + welcomeImage.getStatus())) {
                if (welcomeImage.getData() != null) {
                    long timestamp = welcomeImage.getData().getTimestamp();
                    // Offset in seconds between device and server clocks: a device time of
                    // 1,000,000 s against a server timestamp of 999,990 gives 10.
                    JxqzApplication.difftime = (System.currentTimeMillis() / 1000) - timestamp;
                    ViseLog.d("时间差：" + JxqzApplication.difftime);
                    if (welcomeImage.getData().getAdvert() != null) {
                        // Image path, content and title are all read from the first entry of
                        // the advert list.
                        welcomeImageFirst = welcomeImage.getData().getAdvert().get(0).getImg_path();
                        SharePreferenceUtil.put("welcomeImage", welcomeImageFirst);
                        SharePreferenceUtil.put("color", welcomeImage.getData().getAdvert().get(0).getContent());

                        // An empty title is skipped; a title that is not a whole number fails
                        // parsing, is logged, and leaves the old ALIAS_NUM in place.
                        if (!welcomeImage.getData().getAdvert().get(0).getTitle().isEmpty()) {
                            try {
                                SharePreferenceUtil.put("ALIAS_NUM", Integer.parseInt(welcomeImage.getData().getAdvert().get(0).getTitle()));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try{
                        com.bumptech.glide.Glide.with(this).load(welcomeImageFirst).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    // Status 0 with no data block falls back to the cached welcome image.
                    String getwelcomeImage = (String) SharePreferenceUtil.get("welcomeImage", "");
                    com.bumptech.glide.Glide.with(this).load(getwelcomeImage).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
                }
            }
        }
        // Runs for every outcome of the response, including null input or a non-zero status, so
        // navigation always follows a successful request.
        initLogin();

    }

    @Override
    protected void onResume() {
        ZhugeUtil.trackSamppleEvent("欢迎页");
        super.onResume();
        // Cleared on every return, so a later departure is again treated as leaving the splash.
        openingPolicy = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While consent is missing, leaving the screen (other than to read the policy) relaunches
        // the splash. The original intent is reused so link data is kept.
        if (!StatusUtil.isApply() && !openingPolicy) {
            if (bigIntent == null) {
                startActivity(new Intent(SplashActivity.this, SplashActivity.class));
            } else {
                startActivity(bigIntent);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause keeps the splash out of the back stack; together with onStop, an
        // unconsented user returns to a fresh splash. It stays while the policy page is open.
        if (!openingPolicy) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (myThread != null) {
            // Drops a pending countdown message so a destroyed splash cannot still open the home
            // screen.
            myThread.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}

/*
 * A landscape camera player, launched through one of two static helpers that put the app key,
 * token, URL and optional extras into the intent. onCreate finishes at once if any of the three
 * required extras is empty. Otherwise it builds the views, initialises EZUIKit and sets the URL.
 * onPrepared then starts playback and a one-second tick on MyHandler. The tick counts seconds
 * against the time limit, then stops playback and shows a replay image. onStop stops the player
 * and onResume restarts it if it was running. Screen and window size changes are passed to
 * setSurfaceSize.
 */
package com.garteno.jxqz.module.community.play;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.ezvizuikit.open.EZUIError;
import com.ezvizuikit.open.EZUIKit;
import com.ezvizuikit.open.EZUIPlayer;
import com.vise.log.ViseLog;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.json.JSONObject;

public class PlayActivity extends BaseActivity implements View.OnClickListener,
        WindowSizeChangeNotifier.OnWindowSizeChangedListener, EZUIPlayer.EZUIPlayerCallBack {

    /**
     * appkey
     */
    public static final String APPKEY = "AppKey";
    /**
     * token
     */
    public static final String AccessToekn = "AccessToekn";
    /**
     * play url
     */
    public static final String PLAY_URL = "play_url";

    /**
     * When this extra is non-empty, preparePlay uses the regional initialisation with this domain
     * instead of the plain one.
     */
    public static final String Global_AreanDomain = "global_arean_domain";
    /**
     * 播放时间
     */
    public static final String TIME = "time";
    /**
     * 播放提示
     */
    public static final String TIP = "tip";
    /**
     * 设备图片
     */
    public static final String IMG_URL = "img_url";
    /**
     * START is the per-second tick handled by MyHandler, and STOP ends playback once the tick
     * count passes the time limit.
     */
    private static final int START = 0;
    private static final int STOP = 1;
    private static final int END = 2;
    private static final String TAG = PlayActivity.class.getSimpleName();
    /**
     * ezuikit player
     */
    private EZUIPlayer mEZUIPlayer;

    /**
     * 停止、播放按钮
     */
    private Button mBtnPlay;

    /**
     * Set in onStop when the player was not in the stopped status 2, and cleared in onResume when
     * playback restarts.
     */
    private boolean isResumePlay = false;

    private String appkey;
    private String accesstoken;
    private String playUrl;
    private String mGlobalAreaDomain;
    /**
     * Playback limit in seconds, counted by MyHandler. It is Integer.MAX_VALUE when the intent has
     * no time extra.
     */
    private int time;
    private String tip;
    private ImageView ivPlay;
    private String imgUrl;
    private TextView tvTip;
    private MyHandler myHandler;
    private String name;
    private AlertDialog.Builder builder;

    /**
     * 启动播放界面
     * @param context
     * @param appKey
     * @param accessToken
     * @param playurl
     */
    public static void startPlayActivity(Context context, String appKey, String accessToken, String playurl, String time, String tip, String imgUrl, String name) {
        // This launcher carries time, tip, image and name but no area domain, so preparePlay takes
        // the plain initialisation path.
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra(APPKEY, appKey);
        intent.putExtra(AccessToekn, accessToken);
        intent.putExtra(PLAY_URL, playurl);
        intent.putExtra(TIME, time);
        intent.putExtra(TIP, tip);
        intent.putExtra(IMG_URL, imgUrl);
        intent.putExtra("名称", name);
        context.startActivity(intent);
    }

    /**
     * No time extra is set here, so time becomes Integer.MAX_VALUE and the tick never reaches STOP
     * in practice.
     */
    public static void startPlayActivityGlobal(Context context, String appKey, String accessToken, String playurl, String areaDomain) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra(APPKEY, appKey);
        intent.putExtra(AccessToekn, accessToken);
        intent.putExtra(PLAY_URL, playurl);
        intent.putExtra(Global_AreanDomain, areaDomain);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        Intent intent = getIntent();
        appkey = intent.getStringExtra(APPKEY);
        accesstoken = intent.getStringExtra(AccessToekn);
        playUrl = intent.getStringExtra(PLAY_URL);
        imgUrl = intent.getStringExtra(IMG_URL);
        mGlobalAreaDomain = intent.getStringExtra(Global_AreanDomain);
        String timeExtra = intent.getStringExtra(TIME);
        // For example, "30" gives a 30-second limit and null gives no limit. A non-numeric string
        // makes Integer.parseInt throw NumberFormatException.
        time = timeExtra == null ? Integer.MAX_VALUE : Integer.parseInt(timeExtra);
        tip = intent.getStringExtra(TIP);
        name = intent.getStringExtra("名称");
        // Finishing here returns before the detector, handler and player are assigned, which is
        // why onDestroy null-checks them.
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(accesstoken) || TextUtils.isEmpty(playUrl)) {
            finish();
            return;
        }
        mOrientationDetector = new MyOrientationDetector(this);
        new WindowSizeChangeNotifier(this, this);
        mBtnPlay = findViewById(R.id.btn_play);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        // The replay image hides itself, restarts playback and resets count to 0, so the full time
        // limit applies again.
        ivPlay.setOnClickListener(view -> {
            ivPlay.setVisibility(View.GONE);
            mEZUIPlayer.startPlay();
            count = 0;
            myHandler.sendEmptyMessageDelayed(START, 1000);
        });
        tvTip = findViewById(R.id.tip);
        tvTip.setText(tip);
        mEZUIPlayer = (EZUIPlayer) findViewById(R.id.player_ui);
        View loadingView = initProgressBar();
        mEZUIPlayer.setLoadingView(loadingView);
        mEZUIPlayer.seekPlayback(Calendar.getInstance());
        mBtnPlay.setOnClickListener(this);
        mBtnPlay.setText("停止");
        // Created before preparePlay, because setUrl leads to onPrepared, which posts to
        // myHandler.
        myHandler = new MyHandler(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        preparePlay();
        setSurfaceSize();
        ZhugeSDK.getInstance().startTrack("监控播放");
    }

    /**
     * Builds a black full-size layer with a centred spinner, which the player shows as its loading
     * view.
     */
    private View initProgressBar() {
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.parseColor("#000000"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        ProgressBar bar = new ProgressBar(this);
        bar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress));
        layout.addView(bar, params2);
        return layout;
    }

    /**
     * An empty or null area domain selects initWithAppKey, otherwise initWithAppKeyGlobal. The
     * token is set after initialisation, and the callback is registered before setUrl so that
     * onPrepared reaches this activity.
     */
    private void preparePlay() {
        EZUIKit.setDebug(true);
        if (TextUtils.isEmpty(mGlobalAreaDomain)) {
            EZUIKit.initWithAppKey(getApplication(), appkey);
        } else {
            EZUIKit.initWithAppKeyGlobal(getApplication(), appkey,
                    mGlobalAreaDomain);
        }
        EZUIKit.setAccessToken(accesstoken);
        mEZUIPlayer.setCallBack(PlayActivity.this);
        mEZUIPlayer.setUrl(playUrl);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume locks landscape again, since the detector may have switched the request to
        // sensor mode.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mOrientationDetector.disable();
        if (isResumePlay) {
            isResumePlay = false;
            mBtnPlay.setText("停止");
            mEZUIPlayer.startPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mOrientationDetector.disable();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Status 2 is the stopped state (onClick starts from it), so any other status marks
        // playback to be resumed by onResume.
        if (mEZUIPlayer.getStatus() != 2) {
            isResumePlay = true;
        }
        mEZUIPlayer.stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 参数校验失败时在初始化前就已 finish
        if (mEZUIPlayer != null) {
            mEZUIPlayer.releasePlayer();
        }

        // Pending START and STOP messages are dropped, so MyHandler does not run against the
        // destroyed activity.
        if (myHandler != null) {
            myHandler.removeMessages(START);
            myHandler.removeMessages(STOP);
            myHandler.removeCallbacks(null);
        }

        // Ends the analytics track started in onCreate, attaching the camera name. JSON or SDK
        // exceptions are only printed.
        try {
            JSONObject properties = new JSONObject();
            properties.put("名称", getIntent().getStringExtra("名称"));
            ZhugeSDK.getInstance().endTrack("监控播放", properties);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPlaySuccess() {
        mBtnPlay.setText("暂停");
    }

    @Override
    public void onPlayFail(EZUIError error) {
        // Only an error string equal to UE108, ignoring case, shows the toast. Every other code,
        // UE104 included, is silently ignored.
        if (!error.getErrorString().equals("UE104") && error.getErrorString().equalsIgnoreCase("UE108")) {
            Toast.makeText(this, "未找到录像文件", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPrepared() {
        // The first tick arrives one second after playback starts, so count approximates seconds
        // played.
        mEZUIPlayer.startPlay();
        myHandler.sendEmptyMessageDelayed(START, 1000);
    }


    @Override
    public void onClick(View view) {
        if (view == mBtnPlay) {
            // Status 3 is treated as playing and status 2 as stopped. Any other status leaves the
            // button and the player unchanged.
            if (mEZUIPlayer.getStatus() == 3) {
                mBtnPlay.setText("播放");
                mEZUIPlayer.stopPlay();
            } else if (mEZUIPlayer.getStatus() == 2) {
                mBtnPlay.setText("停止");
                mEZUIPlayer.startPlay();
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSurfaceSize();
    }

    /**
     * The player always receives the display width. The display height is passed only when the
     * display is wider than it is tall: 1920x1080 passes both values, while 1080x1920 passes 1080
     * and 0.
     */
    private void setSurfaceSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ViseLog.d(displayMetrics.widthPixels + ":" + displayMetrics.heightPixels);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if (!mOrientationDetector.isWideScrren()) {
            // 竖屏，surface的高度传0
            mEZUIPlayer.setSurfaceSize(displayMetrics.widthPixels, 0);
            return;
        }

        mEZUIPlayer.setSurfaceSize(displayMetrics.widthPixels,
                displayMetrics.heightPixels);
    }

    /**
     * Holds the activity weakly so that queued messages do not keep it alive. Each message reads
     * it back and uses its count, time, player and replay image.
     */
    private static class MyHandler extends Handler {
        WeakReference<PlayActivity> weakActivity;
        PlayActivity activity;
        MyHandler(PlayActivity activity) {
            weakActivity = new WeakReference<PlayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity = weakActivity.get();

            // Worked example with time 30: ticks at 1 to 30 seconds after onPrepared bring count
            // up to 30 and each reschedules START. At 31 seconds count is 31, so STOP is sent and
            // runs at about 32 seconds.
            switch (msg.what) {
                case START:
                    activity.count++;
                    if (activity.count <= activity.time) {
                        sendEmptyMessageDelayed(START, 1000);
                    } else {
                        sendEmptyMessageDelayed(STOP, 1000);
                    }

                    break;
                // Stops the player and shows the replay image, whose click listener restarts
                // playback and the count.
                case STOP:
                    activity.mEZUIPlayer.stopPlay();
                    activity.ivPlay.setVisibility(View.VISIBLE);
                    activity.ivPlay.setImageResource(R.drawable.community_play);
                    break;
            }
        }
    }


    /**
     * Seconds ticked since playback last started. Only the replay image click resets it;
     * onPrepared does not.
     */
    int count = 0;

    // ----- 处理横竖屏切换相关逻辑begin ------
    /**
     * 重力感应，监听横竖屏切换
     */
    private MyOrientationDetector mOrientationDetector;

    /**
     * 获取当前的横竖屏状态
     */
    public class MyOrientationDetector extends OrientationEventListener {
        /**
         * Last orientation bucket (0, 90, 180 or 270), so the requested orientation is only
         * changed when the bucket changes.
         */
        private int mLastOrientation = 0;
        private WindowManager mWindowManager;

        public MyOrientationDetector(Context context) {
            super(context);
            mWindowManager = (WindowManager) context
                    .getSystemService(WINDOW_SERVICE);
        }

        public boolean isWideScrren() {
            Display display = mWindowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            return size.x > size.y ? true : false; // 宽大于高为宽屏
        }

        @Override
        public void onOrientationChanged(int orientation) {
            int newOrientation = getCurentOrientationEx(orientation);
            if (newOrientation != mLastOrientation) {
                mLastOrientation = newOrientation;
                int setValue = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                int currentValue = getRequestedOrientation();
                if (currentValue == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || currentValue == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(setValue);
                }
            }
        }

        /**
         * Sorts degrees into buckets: [45,135) gives 90, [135,225) gives 180, [225,315) gives 270,
         * and anything else gives 0. For example, 100 gives 90, while 330 and the unknown value -1
         * both give 0.
         */
        private int getCurentOrientationEx(int orientation) {
            int curentOrientation = 0;
            if (orientation < 315 && orientation >= 45) {
                if (orientation >= 45 && orientation < 135) {
                    curentOrientation = 90;
                } else if (orientation >= 135 && orientation < 225) {
                    curentOrientation = 180;
                } else if (orientation >= 225 && orientation < 315) {
                    curentOrientation = 270;
                } else {
                    curentOrientation = 0;
                }
            } else {
                curentOrientation = 0;
            }
            return curentOrientation;
        }

    }

    @Override
    public void onWindowSizeChanged(int w, int h, int oldw, int oldh) {

        // The notifier is created in onCreate before mEZUIPlayer is assigned, so this guard covers
        // a size callback arriving in between.
        if (mEZUIPlayer != null) {
            setSurfaceSize();
        }
    }

    @Override
    public void onPlayFinish() {

    }

    @Override
    public void onPlayTime(Calendar calendar) {

    }

    @Override
    public void onVideoSizeChange(int i, int i1) {

    }

    //----- 处理横竖屏切换相关逻辑end ------
}

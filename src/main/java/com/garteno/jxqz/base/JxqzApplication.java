/*
 * Sets up process-wide state at launch. It restores the saved user, reads stored flags and the
 * push id, initializes the map and analytics SDKs and the web kernel, and configures the image
 * picker, toasts, logging, the HTTP client and the router. onCreate stores the instance first so
 * that getInstance and initActivityManager can reach it. It then runs four try blocks in order,
 * and an exception prints a stack trace and skips only the rest of its own block. getResources
 * then forces the font scale to 1.3 or 1 according to IS_BARRIER_FREE, which onCreate loads from
 * preferences.
 */
package com.garteno.jxqz.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.garteno.jxqz.utils.Config;
import com.garteno.jxqz.utils.GlideImageLoader;
import com.garteno.jxqz.utils.GlidePauseOnScrollListener;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.StatusUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.QbSdk;
import com.vise.log.ViseLog;
import com.vise.log.inner.LogcatTree;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.interceptor.HttpLogInterceptor;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import okhttp3.ConnectionPool;

public class JxqzApplication extends Application {


    public static String background="#f1f5f7";
    private static JxqzApplication instance;
    public static final String ACTIVITY_STACK = "ActivityStack";
    /**
     * Shared objects keyed by string. It is null until onCreate's third block creates it with
     * USER_ID mapped to an empty string, and initActivityManager then adds the activity stack
     * under ACTIVITY_STACK.
     */
    private Map<String, Object> dataMap;
    public static boolean isAct;
    public static String shopId;
    public static String shopName;


    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    /**
     * Becomes true only after the analytics SDK's init call returns inside the
     * StatusUtil.isApply() branch. It stays false when that branch is skipped or throws earlier.
     */
    public static boolean zhugeInit = false;

    /**
     * Read by getResources on every call. onCreate replaces this default with the value stored
     * under the BARRIER_FREE key.
     */
    public static Boolean IS_BARRIER_FREE = false;
    public static String BARRIER_FREE = "IS_BARRIER_FREE";


    /**
     * 获得JxqzApplication实例
     */
    public static synchronized JxqzApplication getInstance() {
        // Returns the object stored at the start of onCreate, and null before that.
        return instance;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so the extra dex files are available before onCreate
        // touches any class in them.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the init blocks because initActivityManager reaches dataMap through
        // instance.
        instance = this;
        // Init steps are grouped into separate try blocks. An exception skips only the rest of its
        // group and prints a stack trace, so later groups still run.
        try {
            /*********** 初始化User ***********/
            SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
            // "false" is the default when nothing was saved, so only a stored JSON string is
            // parsed into a User and set as the global user.
            String userJson = sharedPreferences.getString("userInfo", "false");
            if (!"false".equals(userJson)) {
                User user = new Gson().fromJson(userJson, new TypeToken<User>() {
                }.getType());
                User.setUser(user);
                // A non-empty saved phone replaces the username of the user restored just above.
                if (!TextUtils.isEmpty(sharedPreferences.getString("phone",""))) {
                    User.getInstance().setUsername(sharedPreferences.getString("phone",""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            /*********** 是否是第一次获得极光id ***********/
            SharedPreferences Jpush_id = getSharedPreferences("Jpush_id", MODE_PRIVATE);
            // Defaults to true when the preference was never written. It is cleared below only
            // when the isApply branch runs.
            isFirstStart = Jpush_id.getBoolean("isFirstStart", true);

            // The cast expects a Boolean for this key. Any other stored type throws
            // ClassCastException, which is caught and skips every SDK step left in this block.
            IS_BARRIER_FREE = (Boolean) SharePreferenceUtil.get(BARRIER_FREE, false);

            /*********** 初始化控制工具 ***********/
            if (StatusUtil.isApply()) {
                // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
                SDKInitializer.initialize(this);

                ZhugeSDK.getInstance().setUploadURL("https://www.shop-service.example:2143/APIPOOL/", "https://www.shop-service.example:2143/APIPOOL");
                //启用异常采集
                ZhugeSDK.getInstance().openExceptionTrack();
                ZhugeSDK.getInstance().init(this);
                zhugeInit = true;
                ZhugeSDK.getInstance().openExceptionTrack();
                /*********** 内核预加载 ***********/
                QbSdk.initX5Environment(this, null);

                /************************  极光****************************/
                Config.JPUSH_ID = Jpush_id.getString("id", "");
                // Writing false means later launches read isFirstStart as false. The write happens
                // only inside the isApply branch.
                if (isFirstStart) {
                    Jpush_id.edit()
                            .putBoolean("isFirstStart", false)
                            .apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            /*********** 其他 ***********/
            dataMap = new HashMap<>();
            // USER_ID is an instance field equal to "userid", so the map starts as {"userid": ""}.
            dataMap.put(USER_ID, "");

            // Runs after dataMap exists, since it reads and writes that map.
            initActivityManager();
            initGalleryFinal();
            //初始化Toast_管理类
            ToastUtils.init(this);
            initHot();
            ViseLog.getLogConfig()
                    .configAllowLog(false)//是否输出日志
                    .configShowBorders(true)//是否排版显示
                    .configTagPrefix("dev")//设置标签前缀
                    .configFormatTag("%d{HH:mm:ss:SSS} %t %c{-5}")//个性化设置标签
                    .configLevel(Log.VERBOSE);//设置日志最小输出级别
            ViseLog.plant(new LogcatTree());//添加Logcat打印输出类
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //模块：1.网络设置
            ViseHttp.init(this);
            // Sets the client-wide base URL, cookie handling, a new OkHttp connection pool and a
            // logging interceptor at BODY level, which logs request and response bodies.
            ViseHttp.CONFIG()
                    //配置全局baseUrl
                    .baseUrl("https://www.shop-service.example/apiSafe2/")
                    .setCookie(true)
                    .connectionPool(new ConnectionPool())
                    .interceptor(new HttpLogInterceptor().setLevel(HttpLogInterceptor.Level.BODY));
            // Shares this try block with the HTTP setup, so an exception there skips router
            // initialization.
            ARouter.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the picker theme and a function config that allows camera and preview and selects at
     * most one image. It combines these with the Glide loader into a core config and passes that
     * to GalleryFinal.init.
     */
    private void initGalleryFinal() {
        final int themeColor = Color.rgb(224, 175, 54);
        final int blackColor = Color.BLACK;
        final int whiteColor = Color.WHITE;
        final int redColor = Color.RED;
        final int blueColor = Color.BLUE;
        //自定义主题
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(themeColor)
                .setTitleBarTextColor(blackColor)
                .setTitleBarIconColor(blackColor)
                .setFabNornalColor(redColor)
                .setFabPressedColor(blueColor)
                .setCheckNornalColor(whiteColor)
                .setCheckSelectedColor(blackColor)
                .build();
        // Kept in a static field so getFunctionConfig returns the same object later. It is null
        // until onCreate reaches initGalleryFinal.
        functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setMutiSelectMaxSize(1)
                .build();
        //配置imageloader
        GlideImageLoader imageloader = new GlideImageLoader();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, theme)
                .setPauseOnScrollListener(new GlidePauseOnScrollListener(true, true))
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);
    }

    private static FunctionConfig functionConfig;

    public static FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    private void initHot() {
    }

    private boolean isFirstStart;
    public final String TAG = "JxqzApplication";

    /**
     * Creates the activity stack and stores it in dataMap under ACTIVITY_STACK. It throws
     * RuntimeException if a stack is already there, so it works only once per map. In onCreate
     * that exception is caught and skips the remaining steps of the third block.
     */
    private void initActivityManager() {
        //初始化activity管理栈
        Stack<Activity> activityStack = new Stack<>();
        if (instance.dataMap.get(ACTIVITY_STACK) != null) {
            throw new RuntimeException("不能二次初始化activity管理栈");
        }
        instance.dataMap.put(ACTIVITY_STACK, activityStack);
    }


    public final static String DEVICE_TYPE = "android";
    public final String USER_ID = "userid";


    @Override
    public Resources getResources() {
        // Recomputes on every call. In barrier-free mode a scale of exactly 1 becomes 1.3, and
        // outside it any scale other than 1 becomes 1. In both changed cases the method builds
        // Resources from a configuration context and sets scaledDensity to density times the new
        // scale, e.g. 3.0 × 1.3 = 3.9. In barrier-free mode a scale other than 1 is left as it is.
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            DisplayMetrics dd = res.getDisplayMetrics();
            if (IS_BARRIER_FREE) {
                if (config.fontScale == 1) {
                    config.fontScale = 1.3f;
                    res = this.createConfigurationContext(config).getResources();
                    dd.scaledDensity = dd.density * config.fontScale;
                }
            } else {
                if (config.fontScale != 1) {
                    config.fontScale = 1;
                    res = this.createConfigurationContext(config).getResources();
                    dd.scaledDensity = dd.density * config.fontScale;
                }
            }
        }
        return res;
    }


    /**
     * These are plain static fields, so their values last only as long as the process and start
     * from these defaults on each launch.
     */
    public static int NUM = 0;


    // 经度
    public static double my_lng;

    // 纬度
    public static double my_lat;

    public static String bean_tag = "";

    public static String road = "";
    public static String is_distable = "0";
    public static String carNumber = "0";

    public static int hasPassword = 0;



    public static String deleveryType = "2";
    public static String orderNo = "";
    public static String userStatus = "1";
    public static long difftime = 0;
    public static byte[] b;
}

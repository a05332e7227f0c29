/*
 * Builds the home screen by requesting the home navigation payload, then turning it into a
 * scrollable tab strip over a ViewPager. The first page receives the raw response and every later
 * page receives a category fragment. Two floating icons can be dragged, snap to the nearer side
 * edge on release, and open their target on a short tap. While the fragment is resumed, an
 * accelerometer listener turns a strong shake into a bus event, gated by login, the pay-password
 * flag taken from the home payload, and the host activity's current page. A bus subscription made
 * in onCreateView refreshes the message badge or the community icon on login events and is
 * disposed in onDestroy.
 */
package com.garteno.jxqz.module.home.FirstFrafment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.MessageActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.SearchAllActivity;
import com.garteno.jxqz.activity.TaskActivity;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.http.bean.NewsNumBean;
import com.garteno.jxqz.listener.HomeFaceListener;
import com.garteno.jxqz.module.community.detail.CommunityDetailActivity;
import com.garteno.jxqz.module.home.first.CategaryFragment;
import com.garteno.jxqz.module.home.first.FirstHomeFragment;
import com.garteno.jxqz.module.home.first.ViewPager2Adapter;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.ZhugeUtil;
import com.google.android.material.tabs.TabLayout;
import com.permissionx.guolindev.PermissionX;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.AppUtils;
import core.util.DensityUtils;
import core.util.JsonUtil;
import core.util.ToastUtil;
import core.util.logger.VibratorUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import zxing.MipcaActivityCapture;

/**
 * 新版首页
 */
public class NewFirstFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, EasyPermissions.PermissionCallbacks {

    /**
     * Argument keys written by newInstance and read back by onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public TabLayout tabFirst;
    /**
     * titles and fragments are parallel lists: titles.get(i) is the tab label for
     * fragments.get(i), and setData clears and refills both together.
     */
    private List<String> titles;
    private List<Fragment> fragments;
    private ImageView iv_first_head_bg;
    private ImageView iv_first_scanning;
    private ImageView iv_first_msg;
    private TextView tv_msg_num;
    //任务按钮
    private ImageView taskFloat;
    /**
     * Raw screen coordinates of the previous touch event, shared by both draggable icons; onTouch
     * measures each step's dx and dy from them.
     */
    private int lastX, lastY;
    /**
     * Raw position at ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private int firstX, firstY;
    private ImageView iv_community;

    public NewFirstFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NewFirstFragment.
     */
    public static NewFirstFragment newInstance(String param1, String param2) {
        NewFirstFragment fragment = new NewFirstFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built through the empty constructor rather than
        // newInstance, leaving both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    //摇一摇
    private SensorManager sensorManager; //声明一个SensorManager来管理传感器
    private String smartId;
    @Override
    public void onResume(){
        super.onResume();
        // sensorManager is assigned in onCreateView, which runs before onResume. Registering here
        // and unregistering in onPause keeps shake detection live only while the fragment is
        // resumed.
        if(sensorManager!=null){
            //加速度传感器用的是默认的
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            //注册传感器  参数：监听器，传感器，刷新速度
            sensorManager.registerListener(sensorEventListener,sensor,SensorManager.SENSOR_DELAY_NORMAL);
        }
        // The badge is refreshed on every resume, not only at creation, so counts that changed on
        // other screens show up on return.
        if (User.isLogin()) {

            loadMsgNum();
        }
    }

    //传感器监听
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        // Gravity alone is about 9.8 m/s² on whichever axis points down, so the 19 threshold needs
        // roughly twice that on one axis. A phone lying still never triggers it.
        @Override
        public void onSensorChanged(SensorEvent event) {
            //values是传感器取得的值，是一个float数组，单位是m/s^2
            float[] values = event.values;
            //values[0]:x轴方向的重力加速度，向右为正
            //values[1]:y轴方向的重力加速度，向前为正
            //values[2]:z轴方向的重力加速度，向上为正
            //任一方向的加速度绝对值超过19时视为摇动
            if (Math.abs(values[0]) > 19 || Math.abs(values[1]) > 19
                    || Math.abs(values[2]) > 19) {
                if (User.isLogin()) {
                    // hasPassword is written from the payload's has_payPwd in setData. Any value
                    // other than 1 shows the toast and returns with no vibration and no bus event.
                    if (JxqzApplication.hasPassword != 1) {
                        ToastUtil.showMsg("您还未设置支付密码，请先到钱包设置！");
                        return;
                    }
                    // The host is cast to NewHomeActivity. The event fires only when its static
                    // flag is true and its current fragment is its homeStartPageFragment.
                    NewHomeActivity activity = (NewHomeActivity) getActivity();
                    Fragment fragment = activity.getCurFg();
                    if (NewHomeActivity.flag && (fragment == activity.homeStartPageFragment)) {
                        VibratorUtil.Vibrate(getActivity(), 300);  //震动300毫秒
                        // The event's type is "MainActivity", so this fragment's own bus
                        // subscriber, which reacts only to type "Login", ignores it.
                        RxBus.getDefault().send(new RxBusBean("MainActivity", "SENSOR_SHAKE"));
                    }
                } else {
                    ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Shared drag handler for the two floating icons. Each event offsets the view's current bounds
     * by the raw movement since the previous event. ACTION_DOWN records the start point,
     * ACTION_MOVE clamps the view to the screen and lays it out, and ACTION_UP decides tap versus
     * drag and snaps the view to a side edge. Example: lastX 300 and raw X 320 give dx 20, so a
     * view spanning 500..620 moves to 520..640.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();  //判断用户手的动作
        //屏幕的宽和高
        DisplayMetrics s = getResources().getDisplayMetrics();
        int screenHeight = s.heightPixels;
        int screenWidth = s.widthPixels;
        //移动增量
        int dx = (int) event.getRawX() - lastX;
        int dy = (int) event.getRawY() - lastY;
        //获取ImageView坐标
        int left = v.getLeft() + dx;
        int bottom = v.getBottom() + dy;
        int right = v.getRight() + dx;
        int top = v.getTop() + dy;
        // Only big_work and iv_community are handled; any other view skips straight to the
        // parent-intercept call below.
        switch (v.getId()) {
            case R.id.big_work:
                switch (action) {   //判断编号
                    case MotionEvent.ACTION_DOWN:
                        firstX = (int) event.getRawX();
                        firstY = (int) event.getRawY();
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:

                        // A tap means the last recorded point stays strictly within 10 px of the
                        // down point on both axes. With firstX 200, lastX 209 passes and lastX 210
                        // fails. lastX here still holds the last MOVE (or DOWN) position, because
                        // it is updated only after this check.
                        boolean tempx = (firstX - 10 < lastX && lastX < firstX + 10);
                        boolean tempy = (firstY - 10 < lastY && lastY < firstY + 10);

                        if (tempx && tempy) {

                            if (User.isLogin()) {
                                startActivity(new Intent(getActivity(), TaskActivity.class));
                            } else {

                                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                            }
                            MobclickAgent.onEvent(getActivity(), "FloatTaskActivity");
                        }
                        //判断左右边界值

                        if ((left + right) / 2 > 0 && (left + right) / 2 < screenWidth / 2) {

                            right = v.getWidth();
                            left = 0;

                        }

                        if ((left + right) / 2 < screenWidth && (left + right) / 2 > screenWidth / 2) {
                            left = screenWidth - v.getWidth();

                        }
                        // Only the left-half branch sets left to exactly 0, so this picks the left
                        // edge with a 10dp margin. Every other case, including a centre at exactly
                        // half the screen, is placed flush with a 10dp margin from the right edge.
                        if (left == 0) {
                            left = DensityUtils.dp2px(10);
                            right = v.getWidth() + DensityUtils.dp2px(10);

                        } else {
                            right = screenWidth - DensityUtils.dp2px(10);
                            left = screenWidth - DensityUtils.dp2px(10) - v.getWidth();
                        }

                        // top and bottom keep the dragged vertical position; only the horizontal
                        // position snaps.
                        v.layout(left, top, right, bottom);

                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();
                        break;
                    //处理拖动事件
                    case MotionEvent.ACTION_MOVE:
                        // Each edge is clamped on its own while keeping the view's size. Example:
                        // width 120 and left -15 become left 0, right 120. Height is kept the same
                        // way at the top and bottom edges.
                        if (left < 0) {  //设置上下左右的临界值
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }
                        v.layout(left, top, right, bottom);
                        //记录坐标
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();
                        break;
                }
                break;
            // Same drag, tap and snap logic as big_work. A tap here opens the community page with
            // the user's smart_id as store_id plus an entry-channel extra, and logs the same Umeng
            // event name.
            case R.id.iv_community:
                switch (action) {   //判断编号
                    case MotionEvent.ACTION_DOWN:
                        firstX = (int) event.getRawX();
                        firstY = (int) event.getRawY();
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:

                        boolean tempx = (firstX - 10 < lastX && lastX < firstX + 10);
                        boolean tempy = (firstY - 10 < lastY && lastY < firstY + 10);

                        if (tempx && tempy) {

                            if (User.isLogin()) {
                                ABAppUtil.moveTo(getActivity(), CommunityDetailActivity.class,
                                        "store_id", User.getInstance().getSmart_id(), "进入渠道", "首页");
                            } else {

                                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                            }
                            MobclickAgent.onEvent(getActivity(), "FloatTaskActivity");
                        }
                        //判断左右边界值

                        if ((left + right) / 2 > 0 && (left + right) / 2 < screenWidth / 2) {

                            right = v.getWidth();
                            left = 0;

                        }

                        if ((left + right) / 2 < screenWidth && (left + right) / 2 > screenWidth / 2) {
                            left = screenWidth - v.getWidth();

                        }
                        if (left == 0) {
                            left = DensityUtils.dp2px(10);
                            right = v.getWidth() + DensityUtils.dp2px(10);

                        } else {
                            right = screenWidth - DensityUtils.dp2px(10);
                            left = screenWidth - DensityUtils.dp2px(10) - v.getWidth();
                        }

                        v.layout(left, top, right, bottom);

                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();
                        break;
                    //处理拖动事件
                    case MotionEvent.ACTION_MOVE:
                        if (left < 0) {  //设置上下左右的临界值
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }
                        v.layout(left, top, right, bottom);
                        //记录坐标
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();
                        break;
                }
                break;
        }

        // Called on every event, including the down event, so an enclosing scrolling parent such
        // as the ViewPager does not take over the drag.
        v.getParent().requestDisallowInterceptTouchEvent(true); //请求父布局不要拦截触摸事件
        // Returning false lets the view's own touch handling run, so its click listener also
        // fires. onClick has no case for these two ids, so opening their target is left to the tap
        // check above.
        return false;
    }

    private ViewPager vpFirst;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        View view = inflater.inflate(R.layout.fragment_new_first, container, false);
        // Receives every RxBusBean on the bus but acts only on type "Login". Info "update" reloads
        // the badge, "info" re-applies the community icon visibility, and other info values do
        // nothing. The empty error consumer keeps errors from reaching RxJava's global handler,
        // though after an error the subscription stops receiving.
        subscribe = RxBus.getDefault().toObservable(RxBusBean.class)
                .subscribe(new Consumer<RxBusBean>() {
                    @Override
                    public void accept(RxBusBean rxBusBean) throws Exception {
                        if ("Login".equals(rxBusBean.type)) {
                            switch (rxBusBean.info) {
                                case "update":
                                    loadMsgNum();
                                    break;
                                case "info":
                                    setIsShowSmart();
                                    break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        initView(view);
        return view;
    }

    private TextView tvFirstSearch;

    private void initView(View view) {
        vpFirst = (ViewPager) view.findViewById(R.id.vp_first);
        iv_first_head_bg = (ImageView) view.findViewById(R.id.iv_first_head_bg);
        // The header is tinted only for a stored value in the 7-character "#RRGGBB" form that
        // differs from the default. For example, "#ff6600" is applied while "#f60" is skipped. A
        // value with the right shape but bad hex digits makes parseColor throw, and the catch
        // leaves the header untinted.
        String color = (String) SharePreferenceUtil.get("color","#f5f5f5");
        if(color!=null&&!color.equals("#f5f5f5")) {
            if (color.startsWith("#") && color.length() == 7) {
                try {
                    iv_first_head_bg.setColorFilter(Color.parseColor(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        tabFirst = (TabLayout) view.findViewById(R.id.tab_first);
        // Fresh lists per view creation; setData fills them once the home request returns.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        tvFirstSearch = (TextView) view.findViewById(R.id.tv_first_search);
        tvFirstSearch.setOnClickListener(this);
        iv_first_scanning = (ImageView) view.findViewById(R.id.iv_first_scanning);
        // The first tap asks for the camera permission through PermissionX, showing the
        // explanation dialog before asking and the settings dialog after a permanent denial. Once
        // granted, the listener is replaced, so later taps open the scanner with tag "face" and
        // log a scan event.
        iv_first_scanning.setOnClickListener(v -> {
            // Guards against a tap arriving after the fragment has been detached, when there is no
            // activity to build dialogs on.
            if (getActivity() == null) {
                return;
            }
            PermissionX.init(this).permissions(Manifest.permission.CAMERA)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason((scope, deniedList) -> {
                        scope.showRequestReasonDialog(new CustomDialog(getActivity(), "需要您同意并开启相机权限方可正常使用扫码功能！", deniedList));
                    })
                    .onForwardToSettings((scope, deniedList) -> {
                        scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启以下权限方可正常使用扫码功能,请您前往设置中心允许该权限！", "确定", "取消");
                    })
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            iv_first_scanning.setOnClickListener(view2 -> {
                                    ABAppUtil.moveTo(getActivity(), MipcaActivityCapture.class, "tag", "face");
                                    ZhugeUtil.trackSamppleEvent("扫码");
                            });

                        }
                    });

        });
        iv_first_msg = (ImageView) view.findViewById(R.id.iv_first_msg);
        tv_msg_num = (TextView) view.findViewById(R.id.tv_msg_num);
        iv_first_msg.setOnClickListener(this);
        // Both floating icons get a click listener and a touch listener; onTouch does the real tap
        // and drag work.
        taskFloat = view.findViewById(R.id.big_work);
        iv_community = view.findViewById(R.id.iv_community);
        iv_community.setOnClickListener(this);
        taskFloat.setOnClickListener(this);
        taskFloat.setOnTouchListener(this);
        iv_community.setOnTouchListener(this);
        // Called last so that every view setData touches has already been bound.
        loadData();
    }

    /**
     * Unlike setData, this checks only the membership flag and not login. The null check covers a
     * bus event arriving while the icon is not bound.
     */
    private void setIsShowSmart() {
        if (iv_community != null) {
            if (User.getInstance().getIs_smart_member() == 1) {
                iv_community.setVisibility(View.VISIBLE);
            } else {
                iv_community.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied below with the
        // same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //相机权限请求码
        if (requestCode == 1971) {
            // Scan taps then go to HomeFaceListener, a separate path from the PermissionX flow in
            // initView.
            iv_first_scanning.setOnClickListener(new HomeFaceListener(getActivity()));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 1971) {
            // The settings dialog appears only if CAMERA is among the denied permissions;
            // otherwise nothing is shown.
            if (perms.contains(Manifest.permission.CAMERA)) {
                new AppSettingsDialog.Builder(this).setTitle("申请相机权限").setRationale("如需扫码请在系统设置允许相机权限").setPositiveButton("申请").setNegativeButton("取消").build().show();
            }
        } else if (requestCode == 18135) {
            //定位权限请求码

            if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {

                // For this request code, only a denied ACCESS_COARSE_LOCATION triggers the
                // settings dialog.
                new AppSettingsDialog.Builder(this).setTitle("申请位置权限").setRationale("开通定位权限及存储权限才可正常使用该模块").setPositiveButton("申请").setNegativeButton("取消").build().show();
            }
        }
    }

    /**
     * Requests the home payload with the module/class pair, the version code, and the user id when
     * logged in. The loading dialog is shown once here and cancelled on each final outcome: first
     * success, retry success, retry failure, or a first failure without a user id.
     */
    private void loadData() {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Index");
        params.put("class", "NewHome2");
        if (User.isLogin()) {
            params.put("userid", User.getInstance().getUserid());
        }
        params.put("versionCode", "" + AppUtils.getVersionCode());
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        //带用户id请求失败时，去掉用户id重试一次
                        if (params.containsKey("userid")) {
                            // params is the same map captured by the outer request, so removing
                            // the key here is what makes the retry anonymous. The retry has its
                            // own subscriber with no further retry.
                            params.remove("userid");
                            mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", params)
                                    .safeSubscribe(new HttpSubscriber<String>() {
                                        @Override
                                        public void onNext(String s) {
                                            cancelLoadingDialog();
                                            setData(s);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            cancelLoadingDialog();
                                            super.onError(e);
                                        }
                                    });
                        }else{
                            cancelLoadingDialog();
                        }
                        // Runs for the first failure in both branches, independently of the
                        // retry's outcome.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        setData(s);
                    }
                });
    }

    /**
     * Parses the payload and, if it yields a bean, prepends a synthetic "首页" item with category
     * "0" to the server's nav list. Example: server items A and B become tabs 首页, A, B, backed by
     * FirstHomeFragment(s), then CategaryFragment(idA, "A"), then CategaryFragment(idB, "B"). If
     * parsing yields null, the screen is left as it was.
     */
    private void setData(String s) {
        final NewFirstBean newFirstBean = JsonUtil.getModel(s, NewFirstBean.class);
        if (null != newFirstBean) {
            NewFirstBean.NavListBean navListBean = new NewFirstBean.NavListBean();
            navListBean.setTitle("首页");
            navListBean.setCategory_id("0");
            newFirstBean.getNavList().add(0, navListBean);
            if (User.isLogin() && User.getInstance().getIs_smart_member() == 1) {
                iv_community.setVisibility(View.VISIBLE);
            } else {
                iv_community.setVisibility(View.GONE);
            }
            titles.clear();
            fragments.clear();
            for (int i = 0; i < newFirstBean.getNavList().size(); i++) {
                titles.add(newFirstBean.getNavList().get(i).getTitle());
                if (i == 0) {
                    // Page 0 receives the whole raw response string, so it reads the same payload
                    // again on its own.
                    fragments.add(FirstHomeFragment.newInstance(s,""));
                } else {
                    fragments.add(CategaryFragment.newInstance(newFirstBean.getNavList().get(i).getCategory_id(), newFirstBean.getNavList().get(i).getTitle()));
                }
            }
            // This is the flag the shake listener checks before sending its event.
            JxqzApplication.hasPassword = newFirstBean.getHas_payPwd();
            // Disabling saved state keeps a recreated ViewPager from restoring an old position or
            // adapter state over the adapter built here.
            vpFirst.setSaveEnabled(false);
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED
            // and the others stop at STARTED.
            vpFirst.setAdapter(new ViewPager2Adapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, titles, fragments));
            // setupWithViewPager rebuilds the tabs from the adapter's titles. Custom views must
            // therefore be attached after this call, by index, which matches navList because of
            // the prepended item.
            tabFirst.setupWithViewPager(vpFirst);
            // Keeps one page on each side of the current one alive.
            vpFirst.setOffscreenPageLimit(1);
            tabFirst.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Sets the initial style, because the listener below fires only on later changes. The
            // selected tab gets 16sp text and the underline background; the others get 14sp and
            // the empty background.
            for (int i = 0; i < newFirstBean.getNavList().size(); i++) {
                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.first_tab_title, null);
                final TabLayout.Tab tab = tabFirst.getTabAt(i);
                final TextView tvFirstTitle = (TextView) view.findViewById(R.id.tv_first_title);
                final TextView tvFirstTitleSub = (TextView) view.findViewById(R.id.tv_first_title_sub);
                tvFirstTitle.setText(newFirstBean.getNavList().get(i).getTitle());
                if (null != tab) {
                    tab.setCustomView(view); //给每一个tab设置view
                    if (tab.isSelected()) {
                        tvFirstTitle.setTextSize(16);
                        tvFirstTitleSub.setBackgroundResource(R.drawable.first_tab_title_bg);
                    } else {
                        tvFirstTitle.setTextSize(14);
                        tvFirstTitleSub.setBackgroundResource(R.drawable.first_goods_title_null_bg);
                    }
                }
            }
            // Restyles tabs as the selection changes and records the selected title in Zhuge.
            // tab.getPosition indexes the captured bean's nav list, which includes the prepended
            // "首页" item, so positions line up with tabs.
            tabFirst.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (null != tab) {
                        final TextView tvFirstTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_first_title);
                        final TextView tvFirstTitleSub = (TextView) tab.getCustomView().findViewById(R.id.tv_first_title_sub);
                        tvFirstTitle.setTextSize(16);
                        tvFirstTitleSub.setBackgroundResource(R.drawable.first_tab_title_bg);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("名称", newFirstBean.getNavList().get(tab.getPosition()).getTitle());
                            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页导航", jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (null != tab) {
                        final TextView tvFirstTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_first_title);
                        final TextView tvFirstTitleSub = (TextView) tab.getCustomView().findViewById(R.id.tv_first_title_sub);
                        tvFirstTitle.setTextSize(14);
                        tvFirstTitleSub.setBackgroundResource(R.drawable.first_goods_title_null_bg);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

        }

    }

    /**
     * 获取消息个数
     */
    public void loadMsgNum() {
        // Sends an empty userid when logged out instead of leaving the key out.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Bts");
        map.put("class", "MessageIndex");
        map.put("userid", User.isLogin() ? User.getInstance().getUserid() : "");

        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        NewsNumBean bean = JsonUtil.getModel(s, NewsNumBean.class);
                        // The badge is updated only for a parsed response with status 0; otherwise
                        // it keeps its previous state.
                        if (bean != null && bean.getStatus() == 0) {
                            int msgNum = 0;
                            if (bean.getData() != null) {
                                for (NewsNumBean.DataBean data : bean.getData()) {
                                    try {
                                        // Counts are parsed and summed, and a non-numeric count is
                                        // skipped. Example: "3", "abc" and "120" sum to 123.
                                        int num = Integer.parseInt(data.getCount());
                                        msgNum += num;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (tv_msg_num != null) {
                                if (msgNum > 0) {
                                    tv_msg_num.setVisibility(View.VISIBLE);
                                    // Any total above 99 shows "..." in place of the number; a
                                    // total of 0 hides the badge.
                                    if (msgNum > 99) {
                                        tv_msg_num.setText("...");
                                    } else {
                                        tv_msg_num.setText(msgNum + "");
                                    }
                                } else {
                                    tv_msg_num.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Only the message icon and the search box are handled here. Clicks on the floating icons
        // fall through, because onTouch handles their taps.
        switch (v.getId()) {
            case R.id.iv_first_msg:
                if (User.isLogin()) {
                    ZhugeUtil.trackSamppleEvent("首页-消息");
                    ABAppUtil.moveTo(getActivity(), MessageActivity.class);
                } else {
                    // loginActivity comes from the base class and is given a prompt explaining why
                    // login is needed.
                    loginActivity(getActivity(), "登录后可查看消息");
                }
                break;
            case R.id.tv_first_search:
                ZhugeUtil.trackSamppleEvent("首页-搜索");
                Bundle bundle_search = new Bundle();
                // The search screen is opened with tag "0".
                bundle_search.putString("tag", "0");
                //去搜索
                Intent intent_search = new Intent(getActivity(), SearchAllActivity.class);
                intent_search.putExtras(bundle_search);
                startActivity(intent_search);
                break;
        }
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so a paused home screen never reacts to shakes.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        super.onPause();
    }

    /**
     * The bus subscription created in onCreateView; onDestroy disposes it.
     */
    Disposable subscribe;

    @Override
    public void onDestroy() {
        // Unregistering again is harmless and covers the case where the fragment is destroyed
        // without the listener having been removed.
        if (sensorManager != null) {//取消监听
            sensorManager.unregisterListener(sensorEventListener);
        }
        if (null != subscribe && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        super.onDestroy();
    }
}

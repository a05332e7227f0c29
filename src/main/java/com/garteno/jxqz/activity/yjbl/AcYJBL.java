/*
 * Hosts a bottom bar of five buttons that switch between four content fragments and a
 * shop-scanning screen. setTabSelection is the single entry point: taps arrive through
 * onTabClicked, and RxBus events of type "AcYJBL" arrive through the subscription made in
 * onCreate, both mapped to indices 0–4. Indices 0, 1, 2 and 4 create their fragment on first use
 * and pass it to changeFragment, which hides the one held in currentFragment and shows or adds the
 * target. Index 3 starts ScanShopActivity instead. The shop name and id come from launch extras
 * and are exposed through getters.
 */
package com.garteno.jxqz.activity.yjbl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.fragment.QRCodeFragment;
import com.garteno.jxqz.activity.yjbl.fragment.TodayMenuFragment;
import com.garteno.jxqz.activity.yjbl.fragment.YJBLGoodsTypeFragment;
import com.garteno.jxqz.activity.yjbl.fragment.YJBLHomeFragment;
import com.garteno.jxqz.activity.yjbl.fragment.YJBLMineFragment;
import com.garteno.jxqz.base.BaseFragmentActivity;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.dialog.CustomDialog;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.umeng.analytics.MobclickAgent;

import core.http.RxBus;

import io.reactivex.functions.Consumer;

import java.util.List;

public class AcYJBL extends BaseFragmentActivity {
    // Fragment
    private YJBLHomeFragment homeFragment;

    private YJBLGoodsTypeFragment typeFragment;

    private YJBLMineFragment mineFragment;

    private TodayMenuFragment todayMenuFragment;

    private QRCodeFragment qrCodeFragment;
    // 底部切换按钮以及管理Fragment
    private Button[] mTabs;
    private FragmentManager fm;
    /**
     * 底部5个按钮碎片数据
     */
    private Fragment[] fragments;
    /**
     * 当前的tab，默认为首页
     */
    private int index;

    private int currentTabIndex;
    //扫码进入店铺的信息
    private String shopName;
    private String shopId;

    private String intentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yjbl);
        // 获取FragmentManager
        fm = getSupportFragmentManager();
        // currentFragment stays null after this block, so the first setTabSelection hides nothing
        // and relies on these hides. Reusing the restored instances makes isAdded true for them,
        // so changeFragment shows them rather than adding fresh copies over the old ones.
        if (savedInstanceState != null) {
            // Reuse fragments restored by the manager and hide them until a tab is selected.
            FragmentTransaction restoreFt = fm.beginTransaction();
            for (Fragment f : fm.getFragments()) {
                if (f instanceof YJBLHomeFragment) {
                    homeFragment = (YJBLHomeFragment) f;
                } else if (f instanceof YJBLGoodsTypeFragment) {
                    typeFragment = (YJBLGoodsTypeFragment) f;
                } else if (f instanceof YJBLMineFragment) {
                    mineFragment = (YJBLMineFragment) f;
                } else if (f instanceof TodayMenuFragment) {
                    todayMenuFragment = (TodayMenuFragment) f;
                } else {
                    // Fragments of any other type, QRCodeFragment among them, are neither assigned
                    // to a field nor hidden.
                    continue;
                }
                restoreFt.hide(f);
            }
            restoreFt.commitAllowingStateLoss();
        }
        // initView must run before any setTabSelection call, because setTab indexes mTabs.
        initView();
        initStateBar(getResources().getColor(R.color.transparent));
        setStatusBarMode(this,true);
        // The extras are read before the first tab is chosen because intentType decides which one
        // it is. A missing extra leaves its field null.
        try {
            shopName = getIntent().getStringExtra("shopName");
            shopId = getIntent().getStringExtra("shopId");
            intentType = getIntent().getStringExtra("type");

        } catch (Exception e) {
            e.printStackTrace();
        }

        mSubscription = RxBus.getDefault().toObservable(RxBusBean.class)
                .subscribe(new Consumer<RxBusBean>() {
                    @Override
                    public void accept(RxBusBean rxBusBean) {
                        // Events of other types are ignored, and so are info values outside the
                        // five listed.
                        if ("AcYJBL".equals(rxBusBean.type)) {//事件的类型
                            switch (rxBusBean.info) {
                                case "Home":
                                    setTabSelection(0);
                                    break;
                                case "list":
                                    setTabSelection(1);
                                    break;
                                case "mine":
                                    setTabSelection(2);
                                    break;
                                // "scan" calls setTabSelection(3) directly, without the camera
                                // permission request that a tap on the scan button makes.
                                case "scan":
                                    setTabSelection(3);
                                    break;
                                case "today":
                                    setTabSelection(4);
                                    break;
                            }
                        }
                    }
                });
        addSubscription(mSubscription);
        // Without a "type" extra the home fragment opens. With any value the scan screen starts,
        // the scan button is highlighted, and no fragment is shown yet.
        if (intentType == null) {
            setTabSelection(0);
        } else {
            setTabSelection(3);
        }

    }

    /**
     * 初始化views
     */
    private void initView() {
        // The array order matches the setTabSelection indices: 0 home, 1 list, 2 mine, 3 scan, 4
        // today menu. Home starts selected before any tab is chosen.
        mTabs = new Button[5];
        mTabs[0] = (Button) findViewById(R.id.btn_home);
        mTabs[1] = (Button) findViewById(R.id.btn_list);
        mTabs[2] = (Button) findViewById(R.id.btn_mine);
        mTabs[3] = findViewById(R.id.btn_scan);
        mTabs[4] = findViewById(R.id.btn_today_menu);
        mTabs[0].setSelected(true);
    }

    /**
     * On API 23 and up, this sets or clears only the light-status-bar flag and keeps the other
     * system UI flags; true asks for dark status bar icons. Older versions are left unchanged.
     */
    public static void setStatusBarMode(Activity activity, boolean isLightStatusBar){
        if(Build.VERSION.SDK_INT >= 23){
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int systemUi = decorView.getSystemUiVisibility();
            if(isLightStatusBar){
                systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }else{
                systemUi &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(systemUi);
        }
    }

    /**
     * button点击事件
     */
    public void onTabClicked(View view) {
        // Each branch logs an analytics event before switching. The scan branch switches only from
        // inside the permission callback.
        switch (view.getId()) {
            case R.id.btn_home:
                MobclickAgent.onEvent(this, "yjbl_first");
                setTabSelection(0);
                break;
            case R.id.btn_list:
                MobclickAgent.onEvent(this, "yjbl_two");
                setTabSelection(1);
                break;
            case R.id.btn_mine:
                MobclickAgent.onEvent(this, "yjbl_three");
                setTabSelection(2);
                break;
            case R.id.btn_scan:
                MobclickAgent.onEvent(this, "yjbl_four");
                // Requests the camera permission, first showing CustomDialog with the reason. If
                // the user has denied it for good, a dialog offers to open the settings. The scan
                // screen opens only when every requested permission is granted, and a denial does
                // nothing further.
                PermissionX.init(this)
                        .permissions(Manifest.permission.CAMERA)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason(new ExplainReasonCallback() {
                            @Override
                            public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                                scope.showRequestReasonDialog(new CustomDialog(AcYJBL.this, "需要您同意并开启相机权限方可正常使用照相功能！", deniedList));
                            }
                        })
                        .onForwardToSettings(new ForwardToSettingsCallback() {
                            @Override
                            public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                                scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！", "确定", "取消");
                            }
                        })
                        .request(new RequestCallback() {
                            @Override
                            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                if (allGranted) {
                                    setTabSelection(3);
                                }

                            }
                        });
                break;
            case R.id.btn_today_menu:
                MobclickAgent.onEvent(this, "yjbl_five");
                setTabSelection(4);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the fragment currently shown in the content container. It is null until the first
     * fragment tab is selected, and index 3 leaves it unchanged.
     */
    Fragment currentFragment;

    /**
     * 根据点击对应切换Fragment
     */
    private void setTabSelection(int index) {
        // index must be 0–4: any other value matches no case and reaches setTab, where
        // mTabs[index] throws. Choosing the fragment that is already current returns early, so
        // neither the transaction nor setTab runs.
        switch (index) {
            case 0:
                if (null == currentFragment || currentFragment != homeFragment) {
                    if (null == homeFragment) {
                        homeFragment = new YJBLHomeFragment();
                    }
                    changeFragment(currentFragment, homeFragment, false, false);
                    currentFragment = homeFragment;
                } else {
                    return;
                }
                break;
            case 1:
                if (null == currentFragment || currentFragment != typeFragment) {
                    if (null == typeFragment) {
                        typeFragment = new YJBLGoodsTypeFragment();
                    }
                    changeFragment(currentFragment, typeFragment, false, false);
                    currentFragment = typeFragment;
                } else {
                    return;
                }
                break;
            case 2:
                if (null == currentFragment || currentFragment != mineFragment) {
                    if (null == mineFragment) {
                        mineFragment = new YJBLMineFragment();
                    }
                    changeFragment(currentFragment, mineFragment, false, false);
                    currentFragment = mineFragment;
                } else {
                    return;
                }
                break;
            case 3:
                // Every call starts a new activity. Because currentFragment is untouched, the
                // fragment shown before stays shown, while setTab still highlights the scan
                // button.
                startActivity(new Intent(this, ScanShopActivity.class));
                break;
            case 4:
                if (null == currentFragment || currentFragment != todayMenuFragment) {
                    if (null == todayMenuFragment) {
                        todayMenuFragment = new TodayMenuFragment();
                    }
                    changeFragment(currentFragment, todayMenuFragment, false, false);
                    currentFragment = todayMenuFragment;
                } else {
                    return;
                }
                break;
        }
        setTab(index);
    }

    /**
     * 改变碎片
     */
    public void changeFragment(Fragment currentFragment, Fragment targetFragment, boolean addBack,
                               boolean replace) {
        // With replace false, the current fragment is hidden rather than removed, so each tab
        // keeps its views and state between switches, and a target is added only the first time.
        // Every caller in this class passes false for both flags.
        FragmentTransaction ft = fm.beginTransaction();
        if (replace) {
            ft.replace(R.id.yyg_content, targetFragment);
        } else {
            if (null != currentFragment) {
                ft.hide(currentFragment);
            }
            if (!targetFragment.isAdded()) {
                ft.add(R.id.yyg_content, targetFragment);
                ft.show(targetFragment);
            } else {
                ft.show(targetFragment);
            }
        }
        if (addBack) {
            ft.addToBackStack(null);
        }
        // commitAllowingStateLoss does not throw when called after the activity state has been
        // saved. A change committed then can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 设置选择对应tab
     */
    private void setTab(int index) {
        // Clears all five buttons and then selects one, so exactly one ends up selected. This
        // relies on initView having filled mTabs.
        mTabs[0].setSelected(false);
        mTabs[1].setSelected(false);
        mTabs[2].setSelected(false);
        mTabs[3].setSelected(false);
        mTabs[4].setSelected(false);
        mTabs[index].setSelected(true);
    }

    /**
     * Returns the launch extra, or null when the activity was started without it.
     */
    public String getShopName() {
        return shopName;
    }

    public String getShopId() {
        return shopId;
    }
}

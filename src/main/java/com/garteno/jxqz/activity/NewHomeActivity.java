/*
 * Hosts the main tabs as fragments in one container, creating each on first use and hiding the
 * previous one instead of removing it. JxqzApplication.IS_BARRIER_FREE decides which home and mine
 * fragments are built and whether the cart tab shows. changeWzaStatus drops all fragments and
 * rebuilds from the home tab when the flag no longer matches. An RxBus subscription switches tabs,
 * opens the payment code screen on shake, or triggers that rebuild. Incoming intents can open a
 * goods page or the login screen.
 */
package com.garteno.jxqz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.module.cart.ShopCartFragment;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.module.home.FirstFrafment.NewFirstFragment;
import com.garteno.jxqz.module.home.first.WzaFirstHomeFragment;
import com.garteno.jxqz.module.home.mine.HomeMineFragment;
import com.garteno.jxqz.module.home.mine.WzaHomeMineFragment;
import com.garteno.jxqz.utils.MyLocationService;
import com.garteno.jxqz.voice.VoicePlayUtils;

import core.http.RxBus;
import core.util.AppUtils;
import core.util.ToastUtil;

/**
 * 主页：底部标签 首页 / 购物车 / 我的（无障碍模式：首页 / 我的）。
 * 标准模式的首页是 NewFirstFragment（homeStartPageFragment），无障碍模式的首页是 WzaFirstHomeFragment（firstHomeFragment）。
 * 通过 RxBus 接收 type 为 "MainActivity" 的切换事件（Start、My、SENSOR_SHAKE）以及 IS_BARRIER_FREE 模式切换。
 */
public class NewHomeActivity extends BaseActivity implements View.OnClickListener {
    /** 当前版本号，登录时作为 versionCode 上传 */
    public static int version;
    /** 主页是否在前台：摇一摇只在前台的首页上生效 */
    public static boolean flag;

    public Fragment homeStartPageFragment;
    public Fragment firstHomeFragment;
    private ShopCartFragment shopCartFragment;
    private Fragment mineFragment;
    private Fragment curFg;

    private RadioButton rbHome;
    private RadioButton rbCart;
    private RadioButton rbMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);
        version = AppUtils.getVersionCode();
        rbHome = findViewById(R.id.rb_home_first);
        rbCart = findViewById(R.id.rb_home_cart);
        rbMine = findViewById(R.id.rb_home_mine);
        rbHome.setOnClickListener(this);
        rbCart.setOnClickListener(this);
        rbMine.setOnClickListener(this);
        // Cart visibility doubles as a record of which mode the tabs were built for; onResume
        // compares it with the flag.
        rbCart.setVisibility(JxqzApplication.IS_BARRIER_FREE ? View.GONE : View.VISIBLE);
        if (JxqzApplication.IS_BARRIER_FREE) {
            VoicePlayUtils.init();
        }
        // Events whose type is neither MainActivity nor BARRIER_FREE are ignored; index 2 is the
        // mine tab.
        addSubscription(RxBus.getDefault().toObservable(RxBusBean.class).subscribe(bean -> {
            if ("MainActivity".equals(bean.type)) {
                if ("Start".equals(bean.info)) {
                    showTab(0);
                } else if ("My".equals(bean.info)) {
                    showTab(2);
                } else if ("SENSOR_SHAKE".equals(bean.info)) {
                    startActivity(new Intent(this, FuKuanCodeActivity.class));
                }
            } else if (JxqzApplication.BARRIER_FREE.equals(bean.type)) {
                changeWzaStatus();
            }
        }));
        new MyLocationService(this); // 首页各列表按 JxqzApplication.my_lat/my_lng 计算距离
        // The home tab is shown before handleIntent, so a type 9 intent calling showTab(0) again
        // finds the same fragment and returns after updating the radios.
        showTab(0);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /** 深链接带来的邀请码和商品 id 打开商品详情；type 9 表示登录失效，需要重新登录 */
    private void handleIntent(Intent intent) {
        String inviteCode = intent.getStringExtra("invite_code");
        // An empty or missing invite code opens nothing; the ID extra is forwarded as it is and
        // may be null.
        if (!TextUtils.isEmpty(inviteCode)) {
            Intent good = new Intent(this, NewGoodActivity.class);
            good.putExtra("ID", intent.getStringExtra("ID"));
            good.putExtra("invite_code", inviteCode);
            startActivity(good);
        }
        // The invite check and the type 9 check are independent, so one intent can trigger both.
        if (intent.getIntExtra("type", 0) == 9) {
            showTab(0);
            ToastUtil.showMsg("登录已失效，请重新登录");
            // 每个失效的应答都会带 type 9 回到这里：已有打开着的登录页时不再叠一个
            for (Activity open : activityStack) {
                if (open instanceof LoginActivity && !open.isFinishing()) {
                    return;
                }
            }
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set here and cleared in onPause, so it is true only while this screen is resumed.
        flag = true;
        // 无障碍登录会在别的页面切换模式，回到主页时按当前模式换标签
        if ((rbCart.getVisibility() == View.GONE) != JxqzApplication.IS_BARRIER_FREE) {
            changeWzaStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        flag = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rb_home_first) {
            showTab(0);
        } else if (v.getId() == R.id.rb_home_cart) {
            showTab(1);
        } else if (v.getId() == R.id.rb_home_mine) {
            showTab(2);
        }
    }

    /** 0 首页，1 购物车（无障碍模式没有），2 我的 */
    private void showTab(int index) {
        // Each fragment is created lazily and kept in its field, so switching back shows the same
        // instance with its state.
        Fragment target;
        if (index == 0) {
            if (JxqzApplication.IS_BARRIER_FREE) {
                if (firstHomeFragment == null) {
                    firstHomeFragment = new WzaFirstHomeFragment();
                }
                target = firstHomeFragment;
            } else {
                if (homeStartPageFragment == null) {
                    homeStartPageFragment = new NewFirstFragment();
                }
                target = homeStartPageFragment;
            }
        } else if (index == 1) {
            if (shopCartFragment == null) {
                shopCartFragment = ShopCartFragment.Companion.newInstance();
                // isHome is set once at creation, before the fragment is first added.
                shopCartFragment.isHome = true;
            }
            target = shopCartFragment;
        } else {
            if (mineFragment == null) {
                // The mine fragment's kind is fixed when it is created; a later mode change takes
                // effect only after changeWzaStatus clears the field.
                mineFragment = JxqzApplication.IS_BARRIER_FREE ? new WzaHomeMineFragment() : new HomeMineFragment();
            }
            target = mineFragment;
        }
        // The radios are updated even when the tab is already current, so a bus event still
        // corrects the checked button.
        rbHome.setChecked(index == 0);
        rbCart.setChecked(index == 1);
        rbMine.setChecked(index == 2);
        if (target == curFg) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (curFg != null) {
            transaction.hide(curFg);
        }
        // A fragment that is already added is only shown again; otherwise it is added to the
        // container on first display.
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.fl_home_content, target);
        }
        // commitAllowingStateLoss lets the switch run even after the activity's state has been
        // saved, at the cost of that change not being restored.
        transaction.commitAllowingStateLoss();
        curFg = target;
    }

    public Fragment getCurFg() {
        return curFg;
    }

    /** 无障碍模式下朗读文字 */
    public void speak(String words) {
        if (JxqzApplication.IS_BARRIER_FREE) {
            VoicePlayUtils.speak(words);
        }
    }

    /** 在标准模式和无障碍模式之间切换：换掉首页和我的两个标签，回到首页 */
    public void changeWzaStatus() {
        // Every fragment, the cart included, is removed, and all fields and curFg are reset below,
        // so showTab(0) builds fresh fragments for the new mode instead of showing removed ones.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : new Fragment[]{homeStartPageFragment, firstHomeFragment, shopCartFragment, mineFragment}) {
            if (fragment != null && fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        homeStartPageFragment = null;
        firstHomeFragment = null;
        shopCartFragment = null;
        mineFragment = null;
        curFg = null;
        // Setting cart visibility from the flag again keeps onResume's comparison in step with the
        // mode.
        rbCart.setVisibility(JxqzApplication.IS_BARRIER_FREE ? View.GONE : View.VISIBLE);
        if (JxqzApplication.IS_BARRIER_FREE) {
            VoicePlayUtils.init();
        }
        showTab(0);
    }
}

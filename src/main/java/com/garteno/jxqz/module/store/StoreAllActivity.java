/*
 * Hosts one store page. It reads the store id and courier flag from the launching intent and
 * fetches store info once. Depending on a flag in the response, it then adds either a food-store
 * fragment or a general store fragment into the frame container. The fragment is built only after
 * the response arrives, so the container stays empty until then, and nothing is added if the
 * parsed data is null. An analytics event is tracked right after the fragment is added.
 */
package com.garteno.jxqz.module.store;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.User;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

public class StoreAllActivity extends BaseActivity {
    private Fragment fragment;

    private String storeId;
    private String isCourier;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_all);

        // Either extra may be absent; null is then passed on both to the request and to the
        // fragment factory.
        storeId = getIntent().getStringExtra("store_id");
        isCourier = getIntent().getStringExtra("is_courier");

        requestInfo();
        initView();
    }

    private void initView() {


    }

    private void requestInfo() {
        // The map field comes from the base class and is reused between requests, so it is cleared
        // first to drop keys left by an earlier call.
        map.clear();
        map.put("class", "GetStoreinfo2");
        map.put("app", "Store");
        map.put("sign", "123456");
        map.put("store_id", storeId);
        // A logged-out user sends an empty userid rather than leaving the key out.
        map.put("userid", User.isLogin() ? User.getInstance().getUserid() : "");


        mDataManager.loadPostJsonInfo("https://www.shop-api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                StoreAllInfoBean.DataBean dataBean = JsonUtil.getModel(s, StoreAllInfoBean.DataBean.class);
                if (dataBean != null) {

                    // An is_foodstore value of "1" selects the food-store fragment, and any other
                    // value selects the general one. Both receive the same parsed data, store id
                    // and courier flag.
                    if(dataBean.getIs_foodstore().equals("1")){//吃货店
                        fragment = FoodStoreFragment.newInstance(dataBean,storeId,isCourier);
                    }else{
                        fragment = StoreFragment.newInstance(dataBean,storeId,isCourier);
                    }

                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_content);
                    // commitAllowingStateLoss lets the add go through even if the response lands
                    // after the activity's state was saved, where a plain commit would throw
                    // IllegalStateException. The trade-off is that the transaction may be lost on
                    // restore.
                    getSupportFragmentManager().beginTransaction().add(R.id.frame_content, fragment).commitAllowingStateLoss();

                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "进入店铺");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });


    }


}

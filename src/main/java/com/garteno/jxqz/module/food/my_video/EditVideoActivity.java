/*
 * Lets the user edit the dish, store, address and recommendation text of an uploaded food video
 * and post the changes to the server. createIntent packs the current values into extras, and
 * onCreate builds the form from them, then requests the full store list into beanList. Typing in
 * the store field filters beanList into a suggestion list, and tapping a suggestion fills the
 * field and sets storeId. The commit button checks the required fields and sends an editGoods
 * request. Both requests reuse the inherited map, and on success the list position is stored in
 * BaseFragment.modifyPosition before the screen closes.
 */
package com.garteno.jxqz.module.food.my_video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.module.food.play.FoodPlayActivity;
import com.garteno.jxqz.module.food.update_video.StoreAllAdapter;
import com.garteno.jxqz.module.food.update_video.StoreBean;
import com.garteno.jxqz.utils.ButtonUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.vise.log.ViseLog;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class EditVideoActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener {
    private StoreAllAdapter storeAllAdapter;
    private RecyclerView rv_all_stores;
    /**
     * The full store list, appended to once by requestStoreId; it is empty until that response
     * arrives, so filtering before then finds nothing.
     */
    private List<StoreBean> beanList = new ArrayList<>();
    /**
     * Holds the current filtered suggestions and is passed to the adapter on each change.
     */
    private List<StoreBean> updateList = new ArrayList<>();
    private List<StoreBean> updateList1 = new ArrayList<>();
    private TextView btnCommit;
    private EditText etRecommendReason, etRecommendStore, etRecommendAddress, etRecommendDishes, etRecommendConsume;
    public static String PLAY_URL = "url";
    public static String FOOD_NAME = "food_name";
    public static String STORE_NAME = "store_name";
    public static String STORE_ADDRESS = "store_address";
    public static String RECOMMEND_REASON = "recommend_reason";
    public static String STORE_ID = "store_id";
    public static String GOOD_ID = "good_id";
    public static String IMG_URL = "img_url";
    /**
     * storeId starts at "0", the value sent when no listed store is attached; initView overwrites
     * it from the intent.
     */
    private String recommendReason, storeAddress, storeName, dishesName, storeId = "0", goodId;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eait_video);
        initView();
        requestStoreId();
    }

    /**
     * goodId and storeId travel as String extras and position as an int; initView reads them back
     * under the same keys.
     */
    public static void createIntent(Activity activity, String playUrl, String foodName, String storeName, String recommendReason, String goodId, String storeId, String storeAddress, int position) {
        Intent i = new Intent(activity, EditVideoActivity.class);
        i.putExtra(PLAY_URL, playUrl);
        i.putExtra(FOOD_NAME, foodName);
        i.putExtra(STORE_NAME, storeName);
        i.putExtra(RECOMMEND_REASON, recommendReason);
        i.putExtra(STORE_ID, storeId);
        i.putExtra(GOOD_ID, goodId);
        i.putExtra(STORE_ADDRESS, storeAddress);
        i.putExtra("position", position);
        activity.startActivity(i);
    }

    private void initView() {
        btnCommit = (TextView) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);
        etRecommendReason = (EditText) findViewById(R.id.et_recommend_reason);
        etRecommendStore = (EditText) findViewById(R.id.et_recommend_store);
        etRecommendAddress = (EditText) findViewById(R.id.et_recommend_address);
        etRecommendDishes = (EditText) findViewById(R.id.et_recommend_dishes);
        etRecommendConsume = (EditText) findViewById(R.id.et_recommend_consume);
        rv_all_stores = (RecyclerView) findViewById(R.id.rv_all_stores);
        storeAllAdapter = new StoreAllAdapter(rv_all_stores, R.layout.adapter_store_spinner);
        storeAllAdapter.setOnItemChildClickListener(this);
        rv_all_stores.setLayoutManager(new LinearLayoutManager(this));
        rv_all_stores.setAdapter(storeAllAdapter);
        etRecommendStore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every change, including the setText calls in initView and
                // onItemChildClick, so any assignment of a real id must come after the text is
                // set.
                storeId = "0";
                //根据输入的关键字来自动过滤
                if (!TextUtils.isEmpty(s)) {
                    // Clearing and pushing the empty list first means an earlier match does not
                    // stay on screen when the new text matches nothing.
                    updateList.clear();
                    storeAllAdapter.setData(updateList);
                    if (beanList != null && beanList.size() > 0) {
                        for (StoreBean bean : beanList) {
                            // String.contains is a case-sensitive substring test, so "Noodle"
                            // matches "Noodle House" but not "noodle house"; the updateList check
                            // skips a bean already added.
                            if (bean.getStore_name().contains(s) && !updateList.contains(bean)) {
                                updateList.add(bean);
                                storeAllAdapter.setData(updateList);
                                // Visibility is only switched on here, so it changes only when at
                                // least one store matches.
                                rv_all_stores.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // Emptying the field hides the suggestions and drops the filtered list.
                    rv_all_stores.setVisibility(View.GONE);
                    updateList.clear();
                }
            }
        });
        if (getIntent() != null) {
            Intent intent = getIntent();
            etRecommendReason.setText(intent.getStringExtra(RECOMMEND_REASON));
            etRecommendAddress.setText(intent.getStringExtra(STORE_ADDRESS));
            etRecommendDishes.setText(intent.getStringExtra(FOOD_NAME));
            etRecommendStore.setText(intent.getStringExtra(STORE_NAME));
            // Read after etRecommendStore.setText above, because that setText fires the watcher,
            // which resets storeId to "0"; reading it earlier would lose the intent's id.
            storeId = intent.getStringExtra(STORE_ID);
            goodId = intent.getStringExtra(GOOD_ID);
            position = intent.getIntExtra("position", 0);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Goes through ButtonUtil.isFastDoubleClick so that rapid repeat taps do not send
                // the edit more than once.
                if (!ButtonUtil.isFastDoubleClick()) {
                    editVideoToServer();
                }
                break;
        }
    }

    private void editVideoToServer() {
        // Runs before validation, so it happens even when the submit stops at an empty field
        // below.
        finishActivity(FoodPlayActivity.class);
        showLoadingDialog();

        // Reason and address are optional and go out as empty strings when blank; store and dish
        // names are required.
        if (TextUtils.isEmpty(etRecommendReason.getText())) {
            recommendReason = "";
        } else {
            recommendReason = etRecommendReason.getText().toString();
        }
        if (TextUtils.isEmpty(etRecommendAddress.getText())) {
            storeAddress = "";
        } else {
            storeAddress = etRecommendAddress.getText().toString();
        }
        if (TextUtils.isEmpty(etRecommendStore.getText())) {
            // Each failed check dismisses the loading dialog shown above before returning.
            cancelLoadingDialog();
            ToastUtils.showToast("请输入商家名称");
            return;
        }
        if (TextUtils.isEmpty(etRecommendDishes.getText())) {
            cancelLoadingDialog();
            ToastUtils.showToast("请输入菜品名称");
            return;
        }
        storeName = etRecommendStore.getText().toString();
        dishesName = etRecommendDishes.getText().toString();
        // requestStoreId fills the same map, so it is cleared before the edit fields go in.
        map.clear();
        map.put("app", "Foodshop");
        map.put("class", "editGoods");
        map.put("userid", User.getInstance().getUserid());
        map.put("good_name", dishesName);
        map.put("store_name", storeName);
        map.put("store_address", storeAddress);
        map.put("recommend_reason", recommendReason);
        // storeId comes from the intent or from the last picked suggestion. Typing a store name by
        // hand resets it to "0".
        map.put("store_id", storeId);
        map.put("goods_id", goodId);
        ViseLog.d(map);
        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                // On failure only the dialog is dismissed, and the screen stays open with the
                // user's edits.
                super.onError(e);
                cancelLoadingDialog();
            }

            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                // Hands the index passed to createIntent to the static BaseFragment.modifyPosition
                // before this screen closes.
                BaseFragment.modifyPosition = position;
                finishActivity();
            }
        });
    }

    /**
     * Requests every store for the suggestion filter; the reply is parsed as a JSON array of
     * StoreBean and appended to beanList.
     */
    private void requestStoreId() {
        map.clear();
        map.put("app", "Foodshop");
        map.put("class", "getAllStores");
        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                beanList.addAll(JsonUtil.getListModel(s, StoreBean[].class));
            }
        });
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.tv_name:
                // position indexes the adapter's current, filtered data, not beanList.
                StoreBean picked = storeAllAdapter.getData().get(position);
                etRecommendStore.setText(picked.getStore_name());
                // Assigned after setText, because that setText runs the watcher, which resets
                // storeId to "0".
                storeId = picked.getStore_id();
                rv_all_stores.setVisibility(View.GONE);
                break;
        }
    }
}

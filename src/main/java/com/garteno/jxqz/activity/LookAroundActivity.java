/*
 * Shows a list of nearby users filtered by gender. onCreate registers the activity as the location
 * callback, and getLocation stores the coordinates and sends the first request with gender "1".
 * requestNet posts the coordinates, user id and gender code and shows a loading dialog.
 * getDataFromNet parses the reply and hands the list to initData, which installs a fresh adapter
 * and item click listener and only then attaches the gender radio group listener. onCheckedChanged
 * resends the request with the stored coordinates and the chosen gender code.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.LookAroundAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.http.bean.RimPeopleBean;
import com.garteno.jxqz.http.response.RimPeopleResponse;
import com.garteno.jxqz.listener.LookAroundListViewListener;
import com.garteno.jxqz.utils.MyLocationService;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LookAroundActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        MyLocationService.LocationMap {

    private ListView listView;
    private RadioGroup genderRadioGroup;
    /**
     * Only assigned when the server reports success but sends no data; it then holds the empty
     * list passed to initData so the screen shows no rows.
     */
    private List<RimPeopleBean> bean;
    private LoadingDialog loadingDialog;
    private LookAroundAdapter adapter;
    /**
     * Coordinates from the latest location fix, kept so a gender switch can repeat the query
     * without a new fix; they are 0.0 until getLocation has run.
     */
    private double lat;
    private double lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_around);
        // The service reports fixes back through getLocation, which starts the first network
        // request.
        MyLocationService myLocationService = new MyLocationService(this);
        myLocationService.setLocationMap(this);

        setTitle("附近的人");

        initView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.activity_look_around_ListView);
        genderRadioGroup = (RadioGroup) findViewById(R.id.activity_look_around_gender_RadioGroup);
    }

    /**
     * Each call builds a new adapter over the given list instead of updating the old one, so every
     * reply replaces the rows completely. The click listener gets the same list so that clicked
     * positions match rows. The radio group listener is attached here, so a gender choice has no
     * effect until the first reply has been bound.
     */
    private void initData(List<RimPeopleBean> list) {

        adapter = new LookAroundAdapter(this, list, R.layout.item_activity_look_around);
        listView.setAdapter(adapter);

        AdapterView.OnItemClickListener mItemClickListener = new LookAroundListViewListener(this, list);
        listView.setOnItemClickListener(mItemClickListener);

        genderRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("附近的人"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("附近的人"); // 统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    public void getLocation(BDLocation bdLocation) {
        lat = bdLocation.getLatitude();
        lng = bdLocation.getLongitude();
        // The first query defaults to gender code "1", the same code the boy-only radio button
        // sends.
        requestNet(String.valueOf(lat), String.valueOf(lng), "1");
    }

    @Override
    public void showLoadingDialog() {
        // A new dialog is created on each call and the field keeps only the newest, so
        // cancelLoadingDialog dismisses the dialog shown last.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void cancelLoadingDialog() {
        // The null check covers a call made before any dialog was shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the form map for the location query; coordinates arrive as strings such as "31.2".
     * The reply is delivered to onNext, which passes it to getDataFromNet.
     */
    public void requestNet(String lat, String lng, String gender) {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "SetLocation");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("gender", gender);
        DataManager.getDataManager().loadPostJsonResponse("https://www.mall.example/apiSafe2/", map).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });
    }

    /**
     * Status "0" means success: non-null data is bound, and null data is bound as an empty list,
     * which clears the rows. Any other status shows the server message, and a null body shows a
     * timeout toast. The dialog is dismissed after every branch.
     */
    private void getDataFromNet(String s) {
        if (s != null) {
            Gson gson = new Gson();
            RimPeopleResponse response = gson.fromJson(s, new TypeToken<RimPeopleResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                if (response.getData() != null) {
                    initData(response.getData());
                } else {
                    initData(bean = new ArrayList<>());
                }
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        cancelLoadingDialog();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the two radio buttons to gender codes "1" and "2" and ignores any other id. The
        // request is asynchronous, so notifyDataSetChanged redraws the current rows; the new
        // results arrive later through getDataFromNet, which installs a new adapter.
        switch (checkedId) {
            case R.id.activity_look_around_only_boy_RadioButton:
                requestNet(String.valueOf(lat), String.valueOf(lng), "1");
                adapter.notifyDataSetChanged();
                break;
            case R.id.activity_look_around_only_girl_RadioButton:
                requestNet(String.valueOf(lat), String.valueOf(lng), "2");
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}

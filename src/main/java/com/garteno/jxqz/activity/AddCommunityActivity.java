/*
 * Lists communities in a two-column staggered grid, with keyword search, distance from the user
 * and an add button on each row. onCreate wires the views, starts MyLocationService with this
 * activity as its LocationMap callback, and requests the list with an empty title. A keyboard
 * search request sends the typed title instead. Each reply is parsed into an AddCommunityResponse
 * and passed to setList, which builds a fresh CommonAdapter whose rows compute their distance from
 * the shared myLatLng. The location callback and the list reply can arrive in either order, so
 * getLocation refreshes the adapter whenever a new position comes in.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.CommunityDetailsBean;
import com.garteno.jxqz.http.response.AddCommunityResponse;
import com.garteno.jxqz.listener.AddCommunityButtonListener;
import com.garteno.jxqz.utils.DistanceConvertUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.MyLocationService;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：添加社区
 */
public class AddCommunityActivity extends BaseActivity implements MyLocationService.LocationMap {
    private RecyclerView mRecyclerView;//列表控件
    private CommonAdapter commonAdapter;//列表适配器
    private List<CommunityDetailsBean> list;//列表数据
    private EditText editText;//搜索框
    /**
     * Written only by getLocation and read by every row bind; it stays null until the first
     * location update arrives.
     */
    private LatLng myLatLng;//我的位置LatLng
    private MyLocationService service;//定位工具类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_community);
        initView();
        initData();
        setTitle("添加社区");

        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);//瀑布流式

        //定位
        service = new MyLocationService(this);//启动定位服务
        // Registering this activity as the LocationMap is what routes location updates into
        // getLocation, where myLatLng is set.
        service.setLocationMap(this);//获取定位地址接口
        //请求网络
        requestNet("");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the two analytics
        // calls pair up.
        MobclickAgent.onPageStart("添加社区");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加社区");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_add_community_recyclerView);

        editText = (EditText) findViewById(R.id.item_add_community_search_EditText);
        //搜索按钮
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search and the done IME actions send a request with the current text.
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    requestNet(editText.getText().toString());
                    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
                return false;
            }
        });
    }

    private void initData() {
        list = new ArrayList<>();
        CommunityDetailsBean communityDetailsBean = new CommunityDetailsBean();
        list.add(communityDetailsBean);
    }

    /**
     * 请求网络
     *
     * @param str title
     */
    public void requestNet(String str) {
        Map<String, String> map = new HashMap<>();
        //请求网络，请求参数补充
        map.put("app", "Community");
        map.put("class", "GetList2");
        map.put("sign", "123456");
        map.put("title", str);
        map.put("userid", User.getInstance().getUserid());

        getmDataManager().loadPostJsonResponse("https://www.example-app.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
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
                    }
                });
    }

    /**
     * 网络请求返回
     *
     * @param response 返回数据
     */
    private void getDataFromNet(String response) {
        // Status "0" replaces the list, using an empty list when data is null so that old rows are
        // cleared. Any other status shows msg and keeps the current adapter. A null reply is
        // reported as a timeout.
        cancelLoadingDialog();
        if (response != null) {
            Gson gson = new Gson();
            AddCommunityResponse addCommunityResponse = gson.fromJson(response
                    , new TypeToken<AddCommunityResponse>() {
                    }.getType());
            if ("0".equals(addCommunityResponse.getStatus())) {//请求成功
                if (addCommunityResponse.getData() != null) {
                    setList(addCommunityResponse.getData());
                } else {//数据为空
                    setList(new ArrayList<CommunityDetailsBean>());
                }
            } else {//响应码不为0，其他错误
                Toast.makeText(this, addCommunityResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {//网络请求错误提示
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        cancelLoadingDialog();
    }

    /**
     * 设置网络数据
     *
     * @param list 社区列表
     */

    public void setList(final List<CommunityDetailsBean> list) {
        if (list != null) {
            int size = list.size();
        }
        // A new adapter is created for every reply instead of updating the old one, so the grid
        // always shows exactly the list passed in.
        commonAdapter = new CommonAdapter<CommunityDetailsBean>(AddCommunityActivity.this, R.layout.item_add_community, list) {
            @Override
            protected void convert(ViewHolder holder, CommunityDetailsBean item, int position) {

                bindItem(holder, item, position);
            }

            protected void bindItem(ViewHolder holder, final CommunityDetailsBean item, final int position) {
                //社区名
                holder.setText(R.id.item_add_community_name_textView, item.getStore_name());
                //关注人数
                holder.setText(R.id.item_add_community_fans_textView, item.getFavorite_count()+"人已关注");
                //地址
                holder.setText(R.id.item_add_community_address_textView, item.getAddress());
                //社区图标
                ImageView Picture = (ImageView) holder.getView(R.id.item_add_community_picture_imageView);
                ImageLoader.displayImage(item.getLogo(), Picture);
                // Rows with an empty latitude or longitude show a blank distance. Otherwise both
                // strings are parsed as doubles, the distance to myLatLng is computed with
                // DistanceUtil, and the result is formatted by DistanceConvertUtil.
                if(!item.getLat().equals("") && !item.getLng().equals("")){
                    LatLng latLng1 = new LatLng(Double.parseDouble(item.getLat()),Double.parseDouble(item.getLng()));
                    double distance1 = DistanceUtil.getDistance(myLatLng, latLng1);
                    holder.setText(R.id.item_add_community_distance_textView, DistanceConvertUtil.getDistance(distance1));
                } else {
                    holder.setText(R.id.item_add_community_distance_textView, "");
                }

                // Both branches set the button's text, background, colour and listener because
                // recycled holders would otherwise keep another row's state. Clearing the listener
                // makes an already-added community's button do nothing.
                if (item.getIs_favorite().equals("1")) {
                    holder.setText(R.id.item_add_community_add_Button, "已添加");
                    holder.getView(R.id.item_add_community_add_Button).setBackgroundResource(R.drawable.grey_fillet_rim_button);
                    ((Button)holder.getView(R.id.item_add_community_add_Button)).setTextColor(Color.parseColor("#999999"));
                    holder.getView(R.id.item_add_community_add_Button).setOnClickListener(null);
                }else {
                    holder.setText(R.id.item_add_community_add_Button, "添加");
                    holder.getView(R.id.item_add_community_add_Button).setBackgroundResource(R.drawable.hollow_out_red_button);
                    Button viewById = (Button) holder.getView(R.id.item_add_community_add_Button);
                    viewById.setTextColor(getResources().getColor(R.color.style_red));
                    viewById.setOnClickListener(new AddCommunityButtonListener(AddCommunityActivity.this,viewById,item));
                }


                // Tapping anywhere on the row opens the details screen, passing the item's
                // store_id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddCommunityActivity.this, CommunityDetailsActivity.class);
                        intent.putExtra("store_id", item.getStore_id());
                        startActivity(intent);
                    }
                });

            }
        };
        mRecyclerView.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * 获取定位地址
     *
     * @param bdLocation 定位对象
     */
    @Override
    public void getLocation(BDLocation bdLocation) {
        //我的定位坐标
        myLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        if (commonAdapter != null) commonAdapter.notifyDataSetChanged();//列表可能先于定位到达，按新位置重算距离
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With commonAdapter cleared, the null check in getLocation skips the refresh if a
        // location update arrives after the activity is destroyed.
        commonAdapter = null;
        mRecyclerView = null;
        service = null;
        setContentView(R.layout.view_null);
    }
}

/*
 * Loads the comment list for one child order and shows it in a ListView through EvaluateAdapter.
 * onCreate reads orderID from the Intent, finds the list view, then calls requestNet to post the
 * request. getDataFromNet parses the reply and passes the items to initData only when the status
 * is "0". The loading dialog is dismissed in onNext, in onError, and again at the end of
 * getDataFromNet.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.EvaluateAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.OrderCommentData;
import com.garteno.jxqz.http.response.OrderCommentResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.retrofit.HttpSubscriber;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class EvaluateActivity extends BaseActivity {

    private ListView listView; // listView 视图

    private String orderID; //订单id

    private List<OrderCommentData> items;   //列表数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // Sent as child_order_id and also given to the adapter.
        orderID = getIntent().getStringExtra("orderID");

        //页面标题
        setTitle(getString(R.string.order_detail));

        //初始化视图
        initView();

        //请求网络
        requestNet();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        listView = (ListView) findViewById(R.id.activity_evaluate_ListView);
    }

    private void initData(List<OrderCommentData> items){
        try {
            // An exception while creating the adapter is printed, and the list stays without an
            // adapter.
            listView.setAdapter(new EvaluateAdapter(EvaluateActivity.this,items,orderID,R.layout.item_comment_order));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求网络获取订单评价列表数据
     */
    private void requestNet() {
        //加载对话框
        showLoadingDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Goods");
        map.put("class", "AppraiseList");
        map.put("sign", "123456");
        map.put("child_order_id", orderID);

        mDataManager.loadPostJsonResponse("https://www.shop-api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        getDataFromNet(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }

    /**
     * 获取网络数据
     */
    private void getDataFromNet(String data){

        // A null reply and a status other than "0" both show the same timeout toast.
        if(data == null){
            Toast.makeText(EvaluateActivity.this, "请求超时", Toast.LENGTH_LONG).show();
        }else {
            Gson gson = new Gson();
            Type type = new TypeToken<OrderCommentResponse>() {
            }.getType();
            OrderCommentResponse response = gson.fromJson(data, type);

            // Only status "0" replaces items and builds the adapter. Any other status leaves the
            // list as it was.
            if("0".equals(response.getStatus())){
                items = response.getData();
                initData(items);
            }else {
                Toast.makeText(EvaluateActivity.this, "请求超时", Toast.LENGTH_LONG).show();
            }
        }
        // 取消进度条
        cancelLoadingDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destruction the list reference is dropped and an empty layout replaces the
        // screen's content.
        listView = null;
        setContentView(R.layout.view_null);
    }
}

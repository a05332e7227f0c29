/*
 * Shows the private-letter messages with the user given by the "from_id" extra, ten per page, with
 * pull-to-refresh, load-more and a reply button. onCreate loads page 1, and the base class's
 * paging calls getPage, which requests getCurPage(). getDataFromNet records the server's current
 * page before setListView, which replaces the list on page "1" and appends otherwise. Coming back
 * from ReplyActivity with result 201 reloads page 1. Every response path ends by resetting the
 * refresh spinner and the load-more footer.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.InformationCenterAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.MyPrivateLetterEntity;
import com.garteno.jxqz.http.response.MyPrivateLetterResponse;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 信息中心
 */
public class InformationCenterActivity extends BaseActivity {
    private SwipeRefreshLayout swipe;
    private Gson gson;
    private LoadMoreListView listView;
    private InformationCenterAdapter adapter;
    private List<MyPrivateLetterEntity> letterEntityList = new ArrayList<>();
    private String currentPage;
    private String from_id;
    private TextView headClear;

@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_center);
        setTitle(getString(R.string.message_center_title));
        // The header's extra text view is reused here as a "回复" (reply) button.
        headClear = (TextView) this.findViewById(R.id.activity_shopping_car_head_clear);
        headClear.setVisibility(View.VISIBLE);
        headClear.setText("回复");
        headClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(InformationCenterActivity.this,ReplyActivity.class);
                intent.putExtra("toId",from_id);
                // Request code 200 is sent, but onActivityResult checks only the result code.
                InformationCenterActivity.this.startActivityForResult(intent,200);
            }
        });
        listView = (LoadMoreListView) this.findViewById(R.id.activity_my_collect_listView);
        swipe = (SwipeRefreshLayout) this.findViewById(R.id.activity_my_order_swipeRefreshLayout);
        try{
            // getStringExtra returns null when the extra is absent, so from_id then stays null.
            from_id=getIntent().getStringExtra("from_id");
        }catch (Exception e){
            e.printStackTrace();
        }
        // The arguments are page size "10", page "1" and the conversation partner's id.
        requestNet("10", "1", from_id);
        initPullToRefresh(swipe, listView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==201){
            // Reloading page "1" makes setListView clear the list, so it is replaced rather than
            // duplicated after a reply.
            InformationCenterActivity.this.requestNet("10", "1",from_id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("信息中心");
        // Both page-level and session-level tracking are started; onPause ends both.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("信息中心");
        MobclickAgent.onPause(this);
    }

    @Override
    protected boolean getPage(int page) {
        // When the base class rejects the page, no request is sent and false is returned.
        if (!super.getPage(page)) {
            return false;
        }
        getDataServer();
        return true;
    }

    /**
     * 获取server数据
     */
    private void getDataServer() {
        InformationCenterActivity.this.requestNet("10", "" + getCurPage(),from_id);
    }

    public InformationCenterAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(InformationCenterAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A null or empty page leaves the list and adapter as they are. currentPage must already be
     * set by getDataFromNet before this runs.
     */
    public void setListView(List<MyPrivateLetterEntity> data) {
        if (data == null) {
            return;
        }
        if (data.size() == 0) {
            return;
        }
        // The page number comes back from the server as a string, and "1" marks a fresh load that
        // replaces the old rows.
        if (currentPage.equals("1")) {
            letterEntityList.clear();
        }
        for (MyPrivateLetterEntity privateLetterEntity : data) {
            letterEntityList.add(privateLetterEntity);
        }
        // The adapter is created on the first non-empty page and holds this same list instance.
        // Later appends therefore need only notifyDataSetChanged.
        if (adapter == null) {
            adapter = new InformationCenterAdapter(this, letterEntityList,from_id);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求网络
     */
    public void requestNet(String psize, String page, String from_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bbs");
        map.put("class", "GetMsg");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("psize", psize);
        map.put("p", page);
        map.put("from_id", from_id);
        // Only onNext is overridden, so errors fall to HttpSubscriber's default handling and
        // getDataFromNet is not run for them.
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/",map).safeSubscribe(new HttpSubscriber<String>(){
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });

    }

    /**
     * A null string is reported as a timeout.
     */
    private void getDataFromNet(String json) {
        if (json != null) {
            gson = new Gson();
            MyPrivateLetterResponse response = gson.fromJson(json, new TypeToken<MyPrivateLetterResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                if (response.getData()!=null) {
                    // currentPage is stored before setListView, which reads it to decide between
                    // clearing and appending.
                    currentPage = response.getData().getCurrentpage();
                    setListView(response.getData().getInfo());
                }else {
                    Toast.makeText(this,"请求数据为空",Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, response.getMsg(),Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(this,"连接超时",Toast.LENGTH_LONG).show();
        }
        // These three calls run on every outcome, so the spinner and load-more footer always stop
        // after a response.
        setIsRefresh(true);
        swipe.setRefreshing(false);
        listView.onLoadComplete();
    }
}

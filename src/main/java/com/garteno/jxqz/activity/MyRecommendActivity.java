/*
 * Shows two things about the signed-in user: a paged list of users they recommended, and the phone
 * number of whoever recommended them. onCreate sends both POST requests to the same endpoint,
 * which differ only in the type parameter and in paging. Page 1 of the list is requested there,
 * and later pages come through the base class's getPage hook. Each list reply is parsed with Gson,
 * and the requested page is committed to currentPage only when data comes back. setListView then
 * clears on page 1 or appends into the one list the adapter holds, while the second reply fills
 * the header text and makes it open that user's profile.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyRecommendAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.MyRecommendBean;
import com.garteno.jxqz.http.response.MyRecoommendResponse;
import com.garteno.jxqz.http.response.OtherRecommendResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyRecommendActivity extends BaseActivity implements AdapterView.OnItemClickListener  {
    private ImageView ivBack;
    private LoadMoreListView listView;
    private MyRecommendAdapter adapter;
    private SwipeRefreshLayout swipe;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps reading the same object.
     */
    private List<MyRecommendBean> myTestListBeans = new ArrayList<>();

    /**
     * Page of the last successful list reply, kept as the string sent to the server; it stays null
     * until the first reply with data arrives.
     */
    private String currentPage;
    /**
     * Page of the request whose reply is being handled, set in onNext just before parsing so
     * getDataFromNet can commit it.
     */
    private String requestedPage;
    private TextView tv_my_recommend;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_recommend);
        setTitle("我的推荐");
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(),"我的推荐");

        initView();
        // Page 1 of the recommended list; the no-argument overload below asks who recommended this
        // user.
        requestMyCode("1");
        requestMyCode();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的推荐"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的推荐");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        tv_my_recommend = findViewById(R.id.tv_my_recommend);
        ivBack = (ImageView) findViewById(R.id.recommend_back);
        listView = (LoadMoreListView) findViewById(R.id.fragment_my_integral_get_integral_ListView);
        swipe = (SwipeRefreshLayout) findViewById(R.id.fragment_my_integral_get_integral_SwipeRefreshLayout);

        setIsRefresh(true);//设置可刷新
        initPullToRefresh(swipe, listView);//下拉刷新初始化
    }

    @Override
    protected boolean getPage(int start) {
        if (!super.getPage(start))
            return false;
        getDataServer();
        return true;
    }
    private void getDataServer() {
        // The base class's page number is sent as a string, so page 2 becomes p=2.
        requestMyCode("" + getCurPage());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes myTestListBeans directly, so the rows must stay in the same order as
        // that list.
        ABAppUtil.moveTo(this, OthersActivity.class,"friend_id",myTestListBeans.get(position).getUserid());
    }
    /**
     * The parameter shadows the currentPage field, so the callback records the page that was asked
     * for, not the one last shown.
     */
    public void requestMyCode(String currentPage) {
        //获取信息
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app","Cas");
        map.put("class","RmdUser");
        map.put("sign","123456");
        map.put("type","1");//我推荐的用户
        map.put("userid", User.getInstance().getUserid());
        map.put("p",currentPage);//当前页
        map.put("psize","10");//一页的数量
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(
                new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // With page "2", a successful reply makes currentPage "2" and the new rows
                        // are appended after the old ones.
                        requestedPage = currentPage;
                        getDataFromNet(s);
                    }
                }
        );
    }
    private void getDataFromNet(String s) {
        if (s!=null){
            MyRecoommendResponse myRecommendResponse = (MyRecoommendResponse) new Gson().fromJson(s,new TypeToken<MyRecoommendResponse>(){}.getType());
            if ("0".equals(myRecommendResponse.getStatus())){
                if (myRecommendResponse.getData()!=null){
                    // The page is committed only when data is present, so a failed or empty-data
                    // reply leaves the shown page unchanged.
                    currentPage = requestedPage;
                    List<MyRecommendBean> list;
                    if (myRecommendResponse.getData().getList() != null) {
                        list = myRecommendResponse.getData().getList();
                    } else {
                        list = new ArrayList<>();
                    }
                    setListView(list);
                } else {
                    Toast.makeText(this,myRecommendResponse.getMsg(),Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this,myRecommendResponse.getMsg(),Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this,"连接超时",Toast.LENGTH_LONG).show();
        }
        // Runs after every parsed or null reply, so the load-more footer, the swipe spinner and
        // the loading dialog are released whatever the outcome.
        listView.onLoadComplete();
        swipe.setRefreshing(false);//停止刷新
        setIsRefresh(true);//设置可刷新
        cancelLoadingDialog();
    }
    public void setListView(List<MyRecommendBean> list) {
        // Null or empty pages return before the page-1 clear, so the rows already shown are kept
        // as they are.
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        // Page "1" replaces the rows and any other page appends; ten rows on page 1 plus ten on
        // page 2 give twenty.
        if (currentPage.equals("1")) {
            myTestListBeans.clear();
        }

        for (MyRecommendBean bean : list) {
            myTestListBeans.add(bean);
        }

        // The adapter is built on the first non-empty page and reused after that, since it holds a
        // reference to myTestListBeans.
        if (adapter == null) {
            adapter = new MyRecommendAdapter(this, myTestListBeans);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 2 asks who recommended this user; no page parameters are sent and no loading dialog is
     * shown.
     */
    public void requestMyCode() {
        //获取信息
        HashMap<String, String> map = new HashMap<>();
        map.put("app","Cas");
        map.put("class","RmdUser");
        map.put("sign","123456");
        map.put("type","2");
        map.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(
                new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromTwoNet(s);
                    }
                }
        );
    }
    private void getDataFromTwoNet(String s) {
        if (s!=null){
            OtherRecommendResponse otherRecommendResponse = (OtherRecommendResponse) new Gson().fromJson(s,new TypeToken<OtherRecommendResponse>(){}.getType());
            if ("0".equals(otherRecommendResponse.getStatus())){
                if (otherRecommendResponse.getData() != null) {
                    // Shows the recommender's phone after a label; the same data object supplies
                    // the user id opened on click.
                    tv_my_recommend.setText("推荐我的   "+otherRecommendResponse.getData().getPhone());
                    tv_my_recommend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The user id comes from this response, so the click opens the recommender
                            // from the latest successful lookup.
                            ABAppUtil.moveTo(MyRecommendActivity.this, OthersActivity.class, "friend_id", otherRecommendResponse.getData().getUserid());
                        }
                    });
                } else {
                    Toast.makeText(this,otherRecommendResponse.getMsg(),Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(this,otherRecommendResponse.getMsg(),Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this,"连接超时",Toast.LENGTH_LONG).show();
        }

    }

}

/*
 * Shows the travel guide home: a list of guide articles under a header of eight category icons,
 * plus a search icon that opens SearchAllActivity. initView builds the header and finds the views,
 * then initEvent attaches the listeners and requests page 1 with an empty category id and a page
 * size of 10. Every reply, successful or failed, goes through getDataFromNet, which hands the data
 * to setData and then resets the loading indicators. setData appends into articleListBeans,
 * clearing it first when curPage is 1; getDataServer sets curPage each time the base class asks
 * for a page through getPage. Tapping a category icon opens TravelStrategyLIstActivity with a type
 * from "1" to "8".
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.TravelAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.TravelClassifyListBean;
import com.garteno.jxqz.view.LoadMoreListView;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
* 旅游攻略主页
* */
public class TravelStrategyActivity extends BaseActivity implements View.OnClickListener {
    private TravelAdapter adapter;
    private ImageView ivTravelSearch;
    private List<Bitmap> bimaps;
    private final String TAG="zpj";
    /**
     * Extra key for the category type; TravelStrategyLIstActivity reads the same literal "type"
     * with getStringExtra.
     */
    public static final String TYPE="type";
    private final String ContentId="content_id ";
    private ImageView ivSelfDriving;

    /**
     * Type values that onClick sends, one per header icon; TravelStrategyLIstActivity maps each to
     * a category id, so "1" (self-drive) becomes category "27".
     */
    public static final String ONE="1", TWO ="2", THREE ="3",
            FOUR="4",FIVE="5",SIX="6",SEVEN = "7",EIGHT ="8";


    private String category_id;//攻略类别id

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    private String content_id;//攻略id

    //声明变量
    private ImageView ivCharacteristic;
    private ImageView ivWithTheGroup;
    private ImageView ivTheme;
    private ImageView ivRecommend;
    private ImageView ivRim;
    private ImageView ivParentChild;
    private ImageView ivLandscape;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lvTravelStrategy;
    private List<TravelClassifyListBean.DataBean.ArticleListBean> articleBeans;

    private TravelClassifyListBean.DataBean dataBean;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_strategy);
        setTitle("旅游攻略");
        try {
            // initView must run first, because initEvent attaches listeners to the icon fields
            // that initView assigns, and a null field would throw. An exception from either step
            // is printed and swallowed, so the screen still opens.
            initView();
            initEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initEvent() {
        /*搜索*/
        ivTravelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TravelStrategyActivity.this, SearchAllActivity.class);
                startActivity(intent);
            }
        });
        try {
            // First load: empty category id, page size "10", page "1"; curPage is still 0 here, so
            // setData appends to the empty list instead of clearing it.
            requestNet("", "10", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        bimaps = new ArrayList<>();
        // The resource is decoded once, and the loop adds that same Bitmap instance ten times
        // rather than ten copies.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_list_image);
        for(int i=0;i<10;i++){
            bimaps.add(bitmap);
        }
        // All eight icons share this activity's onClick, which tells them apart by view id.
        ivSelfDriving.setOnClickListener(this);//自驾游
        ivParentChild.setOnClickListener(this);//亲子游
        ivTheme.setOnClickListener(this);    //主题游
        ivRim.setOnClickListener(this);       //周边游
        ivRecommend.setOnClickListener(this);
        ivLandscape.setOnClickListener(this);       //山水游
        ivCharacteristic.setOnClickListener(this);    //特色游
        ivWithTheGroup.setOnClickListener(this);

    }
    private void initView() {
        // The header is inflated with no parent, so its icons are looked up in headViewStudent
        // rather than through the activity's findViewById; they appear on screen only once
        // addHeaderView attaches the header to the list.
        View headViewStudent = LayoutInflater.from(this).inflate(R.layout.head_travel_strategy, null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.travel_strategy_swipe);
        /*攻略主页上的图标*/

        ivCharacteristic = (ImageView) headViewStudent.findViewById(R.id.iv_characteristic);//特色游
        ivWithTheGroup = (ImageView) headViewStudent.findViewById(R.id.iv_with_the_group);//跟团游
        ivTheme = (ImageView) headViewStudent.findViewById(R.id.iv_theme);//主题游
        ivRecommend = (ImageView) headViewStudent.findViewById(R.id.iv_recommend);    //推荐游
        ivRim = (ImageView) headViewStudent.findViewById(R.id.iv_rim);       //周边游
        ivParentChild = (ImageView) headViewStudent.findViewById(R.id.iv_parent_child);     //亲子游
        ivLandscape = (ImageView) headViewStudent.findViewById(R.id.iv_landscape);     //山水游
        ivSelfDriving = (ImageView) headViewStudent.findViewById(R.id.iv_self_driving);    //自驾游

        ivTravelSearch = (ImageView) findViewById(R.id.iv_search);   //搜索

        lvTravelStrategy = (LoadMoreListView) findViewById(R.id.lv_travel_strategy);
        lvTravelStrategy.setAdapter(adapter);
        // The header is attached to the list; the next call hands the swipe layout and the list to
        // the base class's pull-to-refresh and load-more setup.
        lvTravelStrategy.addHeaderView(headViewStudent);
        //添加下拉刷新、上拉加载
        initPullToRefresh( swipeRefreshLayout, lvTravelStrategy);

    }

    @Override
    public void onClick(View v) {
        // One intent serves every case and only the TYPE extra differs; an id outside these eight
        // starts nothing.
        Intent intent = new Intent(this,TravelStrategyLIstActivity.class);
        switch (v.getId()){
            case R.id.iv_self_driving://自驾游
                intent.putExtra(TYPE,ONE);
                startActivity(intent);
                break;
            case R.id.iv_recommend:     //攻略列表页推荐游
                intent.putExtra(TYPE,TWO);
                startActivity(intent);
                break;
            case R.id.iv_rim://周边游
                intent.putExtra(TYPE,THREE);
                startActivity(intent);
                break;
            case R.id.iv_theme://主题游
                intent.putExtra(TYPE,FOUR);
                startActivity(intent);
                break;
            case R.id.iv_with_the_group://跟团游
                intent.putExtra(TYPE,FIVE);
                startActivity(intent);
                break;
            case R.id.iv_parent_child://亲子游
                intent.putExtra(TYPE,SIX);
                startActivity(intent);
                break;
            case R.id.iv_landscape://山水游
                intent.putExtra(TYPE,SEVEN);
                startActivity(intent);
                break;
            case R.id.iv_characteristic://特色游
                intent.putExtra(TYPE,EIGHT);
                startActivity(intent);
                break;

        }
    }






    /**
     * The loading dialog opened here is closed only in getDataFromNet, which runs from onNext or onError. All
     * parameters are sent as strings, and an empty category id is sent as is.
     */
    public void requestNet(String categoryId,String pageSize,String page) {

        //显示dialog
        showLoadingDialog();
        // Every value is a string: "p" carries the page number and "psize" the page size, matching
        // the "10" and page strings that callers pass in.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("app","Article");
        parameters.put("class","TravelGuide");
        parameters.put("sign","123456");
        parameters.put("category_id",categoryId);
        parameters.put("psize",pageSize);
        parameters.put("p",page);


        // Both outcomes end in getDataFromNet. onError passes null after the base handling, so the
        // timeout toast shows and the list, spinner and dialog still get reset.
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                getDataFromNet(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getDataFromNet(null);
            }
        };

        // The request is asynchronous and safeSubscribe delivers the result to the subscriber
        // later, so requestNet returns before any data arrives.
        DataManager.getDataManager().loadPostJsonResponse("https://api.service.example/apiSafe2/", parameters).safeSubscribe(subscriber);
    }

    private void getDataFromNet(String data) {
        if(data != null){
            TravelClassifyListBean travelClassifyListBean = new TravelClassifyListBean();
            // The empty bean made above is replaced at once by the parsed one. Status is joined
            // with "" before comparing, so a numeric 0 and a string "0" both count as success; any
            // other value shows the failure toast.
            travelClassifyListBean = TravelClassifyListBean.objectFromData(data);
            //状态码
            if("0".equals(travelClassifyListBean.getStatus() + "")){
                if(travelClassifyListBean.getData() != null){
                    dataBean = travelClassifyListBean.getData();
                    if(dataBean != null){
                        setData(dataBean);
                    }
                }
            }else{
                Toast.makeText(this, "请求失败", Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        //加载完成
        lvTravelStrategy.onLoadComplete();
        // These resets run after every reply, whatever its outcome, so the load-more footer, the
        // swipe spinner and the loading dialog are all taken down.
        setIsRefresh(true);
        swipeRefreshLayout.setRefreshing(false);
        cancelLoadingDialog();
    }

    /**
     * Accumulates articles across pages. The adapter holds this same list, so setData changes it
     * in place and then only notifies.
     */
    private List<TravelClassifyListBean.DataBean.ArticleListBean> articleListBeans = new ArrayList<>();
    private void setData(TravelClassifyListBean.DataBean dataBean){
        if(dataBean == null){
            return;
        }
        //下拉刷新进行数据清空
        if("1".equals("" + curPage)){
            // The list is cleared before adding only when curPage is 1, so a page-1 reload
            // replaces the items while page 2 and later pages append. The first load from
            // initEvent leaves curPage at 0 and appends to the empty list.
            articleListBeans.clear();
        }
        List<TravelClassifyListBean.DataBean.ArticleListBean> articleList = dataBean.getArticleList();
        // Articles are appended in server order; for example, two loads of 10 give 20 items.
        for (TravelClassifyListBean.DataBean.ArticleListBean articleListBean : articleList) {
           articleListBeans.add(articleListBean);
        }
        /*
        * 旅游攻略主页的列表
        * */
        if( articleListBeans.size() > 0){
            // The adapter is built and set on the list at the first non-empty result; after that a
            // notify is enough, because it shares articleListBeans.
            if(adapter == null){
                adapter = new TravelAdapter(articleListBeans,this);
                lvTravelStrategy.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Page last requested through getDataServer; it stays 0 until the base class first asks for a
     * page.
     */
    private int curPage=0;
    //分页加载时请求对应页的数据
    @Override
    protected boolean getPage(int page) {
        // The base class decides whether this page may load; when it refuses, no request is sent
        // and false is returned.
        if (!super.getPage(page)){
            return false;
        }
        getDataServer();
        return true;
    }

    private void getDataServer() {
        // curPage is stored before the request goes out, so when the reply arrives setData can
        // tell a first-page reload from a later page.
        curPage = getCurPage();
        requestNet("","10",getCurPage()+"");
    }

}

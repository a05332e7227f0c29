/*
 * Shows the search results for a keyword passed in the launching intent, fetching paged results
 * from a POST endpoint into a load-more list. onCreate reads content and type from the extras, and
 * onResume sets up the tab bar through setLayout and requests page 1. Every later search goes
 * through requestNet, whether it comes from the keyboard, the search button, a tab click, or
 * paging via getPage. The response is parsed in getDataFromNet and handed to setListView, which
 * resets or extends the shared listInfo. The type field is shared by all requests and picks which
 * of two adapters backs the list; tapping an item opens a screen chosen by that item's own type
 * string.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.NewSearchResultAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.FirstPageRecommendList;
import com.garteno.jxqz.http.response.FirstPageRecommendResponse;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：搜索结果界面
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private LoadMoreListView listView;
    private EditText searchContentEditText;                                 //搜索文字
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list shared by both adapters; it is cleared only when the server reports page "1",
     * so later pages accumulate onto it.
     */
    private List<FirstPageRecommendList> listInfo = new ArrayList<FirstPageRecommendList>();

    /**
     * Page number as returned by the server, not the one requested; setListView compares it with
     * "1" to choose between reset and append.
     */
    private String currentPage;
    private Bundle bundle;
    private NewSearchResultAdapter adapterOne;//店铺Adapter
    private NewSearchResultAdapter adapterTwo;//now

    private TextView tv_search_all,tv_search_shop,tv_search_new,tv_search_chat,tv_search_active;
    private ImageView iv_search_all,iv_search_shop,iv_search_new,iv_search_chat,iv_search_active;
    private LinearLayout ll_all;
    /**
     * Besides 2 and 3, the tab handlers also set 0, 4 and 5; the value is sent as the request's
     * type parameter and selects the adapter in setListView.
     */
    private String type;//类型（2=店铺，3=现在）
    private String content;
    private double my_lat;
    private double my_lng;
    private String TAG = "zpj";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Location is read once at creation and reused by every request, turned into strings by
        // concatenation, e.g. 31.2 becomes "31.2".
        my_lat = JxqzApplication.my_lat;
        my_lng = JxqzApplication.my_lng;
        // Without extras, bundle is null and the resulting exception is caught here, leaving
        // content and type null.
        try{
            bundle = getIntent().getExtras();
            content = bundle.getString("content");
            type = bundle.getString("type");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Views must be bound here because onResume, which runs after onCreate, uses
        // searchContentEditText and ll_all.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the type extra is re-read each time and page 1 is fetched again
        // with the box reset to content.
        setLayout();
        // With no known type, no search is made and the screen waits for input.
        if(type!=null){
            searchContentEditText.setText(content);
            try{
                requestNet("1", content, type, my_lat + "", my_lng + "");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Umeng page tracking; these calls pair with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("搜索结果");
        MobclickAgent.onResume(this);      //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索结果");
        MobclickAgent.onPause(this);
    }

    private void init() {
        ll_all = (LinearLayout)findViewById(R.id.ll_all);
        LinearLayout ll_search_all = (LinearLayout) findViewById(R.id.ll_search_all);
        LinearLayout ll_search_shop = (LinearLayout) findViewById(R.id.ll_search_shop);
        LinearLayout ll_search_new = (LinearLayout) findViewById(R.id.ll_search_new);
        LinearLayout ll_search_chat = (LinearLayout) findViewById(R.id.ll_search_chat);
        LinearLayout ll_search_active = (LinearLayout) findViewById(R.id.ll_search_active);
        ll_search_all.setOnClickListener(this);
        ll_search_shop.setOnClickListener(this);
        ll_search_new.setOnClickListener(this);
        ll_search_chat.setOnClickListener(this);
        ll_search_active.setOnClickListener(this);

        tv_search_all = (TextView) findViewById(R.id.tv_search_all);
        tv_search_shop = (TextView) findViewById(R.id.tv_search_shop);
        tv_search_new = (TextView) findViewById(R.id.tv_search_new);
        tv_search_chat = (TextView) findViewById(R.id.tv_search_chat);
        tv_search_active = (TextView) findViewById(R.id.tv_search_active);

        iv_search_all = (ImageView) findViewById(R.id.iv_search_all);
        iv_search_shop = (ImageView) findViewById(R.id.iv_search_shop);
        iv_search_new = (ImageView) findViewById(R.id.iv_search_new);
        iv_search_chat = (ImageView) findViewById(R.id.iv_search_chat);
        iv_search_active = (ImageView) findViewById(R.id.iv_search_active);
        //搜索内容输入框
        searchContentEditText = (EditText) findViewById(R.id.activity_searching_search_content);
        // IME send, IME done, or an Enter key-down starts a page-1 search. Empty text searches
        // with "" and leaves content unchanged. Returning false lets the editor's default handling
        // continue.
        searchContentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    if(TextUtils.isEmpty(searchContentEditText.getText().toString())){
                        requestNet("1", "", type, my_lat + "", my_lng + "");
                    }else{
                        content = searchContentEditText.getText().toString();
                        requestNet("1", searchContentEditText.getText().toString(), type, my_lat + "", my_lng + "");
                    }
                }
                return false;
            }
        });
        TextView searching = (TextView) findViewById(R.id.activity_searching_search);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_search_result_swipe);
        listView = (LoadMoreListView) findViewById(R.id.activity_search_result_listView);
        // Connects swipe refresh and load-more to BaseActivity paging, which calls getPage; the
        // false set here is set back to true in getDataFromNet after each response.
        initPullToRefresh(swipeRefreshLayout,listView);
        setIsRefresh(false);

        searching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(searchContentEditText.getText().toString())){
                    requestNet("1", "", type, my_lat + "", my_lng + "");
                }else{
                    content = searchContentEditText.getText().toString();
                    requestNet("1", searchContentEditText.getText().toString(), type, my_lat + "", my_lng + "");
                }
            }
        });
    }

    /**
     * The local type shadows the field, so this reads the original extra and ignores any tab
     * choice. A "0" extra shows the tab bar and turns the field into "2", making the first request
     * a store search; any other value hides the bar.
     */
    private void setLayout(){
        String type = bundle.getString("type");
        if("0".equals(type)){
            ll_all.setVisibility(View.VISIBLE);
            this.type = "2";
        }else{
            ll_all.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean getPage(int cur) {
        if(!super.getPage(cur)){
            return false;
        }
        getDataServer();
        return true;
    }

    private void getDataServer() {
        if(searchContentEditText.getText()==null){
            requestNet(getCurPage() + "", "", type, my_lat + "", my_lng + "");
        }else{
            // Load-more uses the text currently in the box, even if it was never submitted, and
            // stores it as content.
            content = searchContentEditText.getText().toString();
            requestNet(getCurPage() + "", content, type, my_lat + "", my_lng + "");
        }
    }

    /**
     * 请求网络数据
     */
    public void requestNet(String curPage, String content,final String type, String lat, String lon) {
        // One loading dialog per request; getDataFromNet dismisses it.
        showLoadingDialog();
        // Page size is fixed at 10, p is the page as a string, title is the keyword and type is
        // the category.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Base");
        map.put("class","Search4");
        map.put("sign", "123456");
        map.put("psize", "10");
        map.put("p",curPage);
        map.put("lng", lon);
        map.put("lat", lat);
        map.put("title",content);
        map.put("type",type);

        try{
            // The tracked search type is the same constant whatever type is passed; a
            // JSONException only skips the event.
            JSONObject pro = new JSONObject();
            pro.put("搜索类型","全部");
            pro.put("关键字",content);
            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "搜索",pro);
        }catch (JSONException e1) {
            e1.printStackTrace();
        }

        // type is final so the anonymous subscriber can pass it on. Only onNext is overridden, so
        // failures fall to HttpSubscriber's own handling.
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s, type);
            }
        });
    }

    private void getDataFromNet(String s, String type) {
        // A null body shows a timeout toast, status "0" counts as success, and any other status
        // shows the server's msg.
        if (s != null) {
            Gson gson = new Gson();
            FirstPageRecommendResponse response = gson.fromJson(s, new TypeToken<FirstPageRecommendResponse>() {}.getType());
            if ("0".equals(response.getStatus())) {
                cancelLoadingDialog();
                List<FirstPageRecommendList> listData;
                // A null or empty info list yields an empty page and calls setIsEnableLoad(true)
                // on the list.
                if(response.getData().getInfo() != null && response.getData().getInfo().size() >0){
                    listData = response.getData().getInfo();
                }else{
                    listData = new ArrayList<FirstPageRecommendList>();
                    listView.setIsEnableLoad(true);
                }
                currentPage = response.getData().getCurrentpage();
                setListView(listData, type);
            }else{
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // Runs after the success, error-status and null paths alike, so the load-more footer, the
        // swipe spinner and the dialog are reset even after a toast.
        listView.onLoadComplete();
        swipeRefreshLayout.setRefreshing(false);
        setIsRefresh(true);
        cancelLoadingDialog();
    }

    public void setListView(List<FirstPageRecommendList> listData, String type) {
        cancelLoadingDialog();
        // Example: page "1" with 10 items clears the list and leaves 10; then page "2" with 10
        // more gives 20.
        if (currentPage.equals("1")) {
            listInfo.clear();
        }
        for (FirstPageRecommendList firstPageRecommendList : listData) {
            listInfo.add(firstPageRecommendList);
        }

        // Checks the accumulated list, so an empty later page shows no dialog when earlier items
        // remain.
        if(listInfo.size()==0){
            AutoDialog dialog=new AutoDialog(this);
            dialog.setContent("没有相应的搜索数据").setOnDismiss(false, this).show();
        }

        // Type "2" uses adapterOne and every other type uses adapterTwo. Switching clears the
        // other reference, so switching back builds a fresh adapter and sets it on the list again.
        // Both wrap listInfo, so within one type notifyDataSetChanged is enough.
        if(type.equals("2")){
            //店铺搜索
            this.adapterTwo = null;
            if(adapterOne == null){
                adapterOne = new NewSearchResultAdapter(this, listInfo, type);
                listView.setAdapter(adapterOne);
            }else{
                adapterOne.notifyDataSetChanged();
            }
        }else {
            //现在
            this.adapterOne = null;
            if(adapterTwo == null){
                adapterTwo = new NewSearchResultAdapter(this, listInfo,type);
                listView.setAdapter(adapterTwo);
            }else{
                adapterTwo.notifyDataSetChanged();
            }
        }
        // Set after each page; the handler looks up listInfo by position.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's type string picks the destination, and its id is passed under a key specific
        // to each screen; unlisted types do nothing.
        String itemType = listInfo.get(position).getType();
        switch (itemType){
            case "goods":
                ABAppUtil.moveTo(this, NewGoodActivity.class, "ID",listInfo.get(position).getId());
                break;
            case "store":
                ABAppUtil.moveTo(this,StoreAllActivity.class, "store_id",listInfo.get(position).getId());
                break;
            case "activity":
                ABAppUtil.moveTo(this,ActivityDetailsActivity.class, "content_id",listInfo.get(position).getId());
                break;
            case "bbs":
                ABAppUtil.moveTo(this,InvitationDetailActivity.class, "invitationId",listInfo.get(position).getId());
                break;
            case "article":
            // Articles and video articles open the same screen, which also receives the subtitle.
            case "articleVideo":
                Intent intent = new Intent(SearchResultActivity.this, InformationParticularsAllActivity.class);
                intent.putExtra("content_id", listInfo.get(position).getId());
                intent.putExtra("subtitle", listInfo.get(position).getSubtitle());
                startActivity(intent);
                break;
        }
    }

    /**
     * 设置为无选状态
     */
    public void setNo() {
        tv_search_all.setTextColor(getResources().getColor(R.color.content));
        tv_search_shop.setTextColor(getResources().getColor(R.color.content));
        tv_search_new.setTextColor(getResources().getColor(R.color.content));
        tv_search_chat.setTextColor(getResources().getColor(R.color.content));
        tv_search_active.setTextColor(getResources().getColor(R.color.content));

        iv_search_all.setVisibility(View.INVISIBLE);
        iv_search_shop.setVisibility(View.INVISIBLE);
        iv_search_new.setVisibility(View.INVISIBLE);
        iv_search_chat.setVisibility(View.INVISIBLE);
        iv_search_active.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search_all:
                searchAll();
                break;
            case R.id.ll_search_shop:
                setNo();
                tv_search_shop.setTextColor(getResources().getColor(R.color.style_red));
                iv_search_shop.setVisibility(View.VISIBLE);
                type = "2";
                requestNet("1", content, "2", my_lat + "", my_lng + "");
                break;
            case R.id.ll_search_new:
                setNo();
                tv_search_new.setTextColor(getResources().getColor(R.color.style_red));
                iv_search_new.setVisibility(View.VISIBLE);
                type = "3";
                requestNet("1", content, "3", my_lat + "", my_lng + "");
                break;
            case R.id.ll_search_chat:
                setNo();
                tv_search_chat.setTextColor(getResources().getColor(R.color.style_red));
                iv_search_chat.setVisibility(View.VISIBLE);
                type = "5";
                requestNet("1", content, "5", my_lat + "", my_lng + "");
                break;
            case R.id.ll_search_active:
                setNo();
                tv_search_active.setTextColor(getResources().getColor(R.color.style_red));
                iv_search_active.setVisibility(View.VISIBLE);
                type = "4";
                requestNet("1", content, "4", my_lat + "", my_lng + "");
                break;
        }
    }

    /**
     * Selects the all tab with type "0"; setLayout only reaches it via a click, since it maps a
     * "0" extra to "2".
     */
    private void searchAll(){
        setNo();
        tv_search_all.setTextColor(getResources().getColor(R.color.style_red));
        iv_search_all.setVisibility(View.VISIBLE);
        type = "0";
        requestNet("1", content, "0", my_lat + "", my_lng + "");
    }
}

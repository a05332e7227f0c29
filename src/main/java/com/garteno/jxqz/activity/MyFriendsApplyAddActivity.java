/*
 * Shows the user's friends and pending friend requests in one list with a letter index bar and a
 * nickname search header. Two posts run in a chain: the friend list is fetched first, and only if
 * its status is "0" is the request list fetched and merged into the same list. The friends' result
 * tags each row with a pinyin letter and type 1, and the requests' result tags each row with
 * letter "11" and type 0; the merged list is then sorted with PinyinComparator. The search button
 * is wired only after the second response, so searching works only once both calls have returned.
 */
package com.garteno.jxqz.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.AddressBookFriendsAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.http.bean.MyFriendsApplyListBean;
import com.garteno.jxqz.http.response.MyFriendsApplyListResponse;
import com.garteno.jxqz.listener.MyFriendsApplyAddFriendsListener;
import com.garteno.jxqz.utils.PinyinComparator;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @Description : 我的好友及好友申请列表
 */
public class MyFriendsApplyAddActivity extends BaseActivity {

    private static final String TAG = "MyFriendsApplyAdd";

    /**
     * Stays null unless the launching intent carries a "tag" extra; it is passed unchanged to the
     * adapter.
     */
    private String tag;

    /**
     * 加载数据对话框
     */
    private LoadingDialog loadingDialog;

    /**
     * 列表
     */
    private ListView mListView ;
    /**
     * 好友及好友申请列表
     */
    private List<MyFriendsApplyListBean> myList;

    private AddressBookFriendsAdapter adapter;

    /**
     * 右上角添加好友
     */
    private ImageView rightTitleImageView;
    /**
     * 头部搜索
     */
    private Button seekButton;
    /**
     * 右侧字母索引栏
     */
    private SideBar indexBar;

    /**
     * 头部输入框
     */
    private EditText seekEditText;

    /**
     * Fixed at "1" and only passed through to the adapter constructor.
     */
    private String pageType = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends_apply_add);

        setTitle(getString(R.string.my_friends));

        // getExtras() is dereferenced directly, so this activity expects to be started with an
        // extras bundle.
        if( getIntent().getExtras().getString("tag") != null ){
            tag = getIntent().getExtras().getString("tag");
        }

        //初始化
        init();
        // One loading dialog is shown here and covers both chained requests; each response handler
        // dismisses it.
        requestNet();

        initListener();

    }

    /**
     * 显示加载提示框
     */
    @Override
    public void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 统计当前 Activity
        MobclickAgent.onPageStart("我的好友");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        // 统计当前 Activity
        MobclickAgent.onPageEnd("我的好友");
        MobclickAgent.onPause(this);
    }
    /**
     * 初始化相关
     */
    private void init(){
        /**
         * 列表
         */
        mListView = (ListView)findViewById(R.id.activity_my_friends_apply_add_listView);
        /**
         * 右上方添加好友按钮
         */
        rightTitleImageView = (ImageView)findViewById(R.id.head_right_image);
        /**
         * 右侧文字选择栏
         */
        indexBar = (SideBar)findViewById(R.id.activity_my_friends_apply_add_sideBar);

        // This letter bubble is inflated with no parent because it is not placed in the activity
        // layout. It is added straight to the window below and starts invisible, so only the
        // SideBar shows it.
        TextView position = (TextView) LayoutInflater.from(MyFriendsApplyAddActivity.this).inflate(R.layout.item_address_book_friends_list_position, null);
        position.setVisibility(View.INVISIBLE);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // The bubble sizes to its text, is translucent, and takes neither touches nor focus, so
        // taps pass through to the list underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);

        wm.addView(position, lp);

        indexBar.setTextView(position);
    }

    private void initListener(){
        /**
         * 添加好友点击事件
         */
        rightTitleImageView.setOnClickListener( new MyFriendsApplyAddFriendsListener(this));
    }

    /**
     * 请求好友列表
     */
    private void requestNet() {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("class", "GetFrend");
        params.put("app", "Cas");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());

        // onNext hands the raw JSON string to getDataFromNet, which parses it, builds the list and
        // may start the second request.
        DataManager.getDataManager().loadPostJsonResponse("https://www.api-host.example/apiSafe2/",params).safeSubscribe(new HttpSubscriber<String>(){
            @Override
            public void onNext(String response) {
                getDataFromNet(response);
            }
        });
    }

    private void getDataFromNet(String string){
        if (string != null) {
            Gson gson = new Gson();
            MyFriendsApplyListResponse beanList = null;
            beanList = gson.fromJson(string, new TypeToken<MyFriendsApplyListResponse>() {}.getType());

            // Only status "0" counts as success. Any other status shows the server's message and
            // stops the chain, so requests are never loaded.
            if ("0".equals(beanList.getStatus()) ) {

                List<MyFriendsApplyListBean> dataBeanList = null;
                dataBeanList = beanList.getData();
                // A null data field becomes an empty list, so the adapter and the later addAll
                // still get a list instead of null.
                if (dataBeanList == null) {
                    dataBeanList = new ArrayList<>();
                }else {
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        // Each friend's index letter comes from their nickname through
                        // PinyinComparator.text. Type 1 marks the row as a friend, unlike request
                        // rows, which get type 0.
                        dataBeanList.get(i).setLetter(PinyinComparator.text(dataBeanList.get(i).getNickname()));
                        dataBeanList.get(i).setType(1);
                    }
                }

                // The search header is inflated on every successful friend response and added as a
                // list header.
                View seekLayout = LayoutInflater.from(this).inflate(R.layout.item_my_friends_apply_for_seek,null);

                // 获取视图控件
                seekEditText = (EditText)seekLayout.findViewById(R.id.item_my_friends_apply_for_seek_input);
                // 搜索按钮
                seekButton = (Button)seekLayout.findViewById(R.id.item_my_friends_apply_for_seek_button);

                //设置头部
                mListView.addHeaderView(seekLayout);

                indexBar.setListView(mListView);
                mListView.setAdapter(adapter);
                // myList and dataBeanList are the same object, so the sort below also orders
                // myList, and the adapter is built from that sorted list.
                myList = dataBeanList;
                Collections.sort(dataBeanList, new PinyinComparator());

                adapter = new AddressBookFriendsAdapter(this, myList, 1, pageType, tag);
                mListView.setAdapter(adapter);

                // The request list is fetched only after the friend list is in place, because
                // getDataFromApplyNet appends into myList and uses seekButton.
                requestApplyNet();
            }else {
                Toast.makeText(this, beanList.getMsg(), Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        cancelLoadingDialog();

    }

    /**
     * 请求好友申请列表
     */
    private void requestApplyNet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("class", "GetFrendApply");
        params.put("app", "Cas");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());

        DataManager.getDataManager().loadPostJsonResponse("https://www.api-host.example/apiSafe2/",params).safeSubscribe(new HttpSubscriber<String>(){
            @Override
            public void onNext(String response) {
                // The response is passed to getDataFromApplyNet, which merges requests into the
                // friend list.
                getDataFromApplyNet(response);
            }
        });
    }

    /**
     * 搜索按钮点击监听，按昵称筛选列表
     */
    View.OnClickListener seekClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if( v.getId() == R.id.item_my_friends_apply_for_seek_button ){
                // Before the friend list has loaded, or when it is empty, the click does nothing.
                if( myList == null  || myList.size() <= 0 ){
                    return;
                }else {
                    String string = seekEditText.getText().toString();
                    if( TextUtils.isEmpty(string) ){
                        adapter.bindData(myList);
                    }else {
                        List<MyFriendsApplyListBean> mySeekList = new ArrayList<>();
                        for (MyFriendsApplyListBean item : myList ){
                            if( TextUtils.equals(item.getNickname(),string) ){
                                mySeekList.add(item);
                            }
                        }
                        adapter.bindData(mySeekList);
                    }
                }
            }
        }
    };

    private void getDataFromApplyNet(String string){
        if (string != null) {
            Gson gson = new Gson();
            MyFriendsApplyListResponse beanList = new MyFriendsApplyListResponse();
            beanList = gson.fromJson(string, new TypeToken<MyFriendsApplyListResponse>() {}.getType());

            // This marks the list as having a header view, which the search header added earlier
            // provides.
            indexBar.setHasHead(1);
            // The search button is wired here rather than in initListener because seekButton
            // exists only after the friend response has been handled.
            seekButton.setOnClickListener(seekClickListener);

            if ("0".equals(beanList.getStatus())) {

                if (beanList.getData() != null){

                    List<MyFriendsApplyListBean> dataBeanList = beanList.getData();
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        // Every request row gets the fixed letter "11" and type 0. These values
                        // set where requests land when the merged list is sorted.
                        dataBeanList.get(i).setLetter("11");
                        dataBeanList.get(i).setType(0);
                    }

                    // Requests are appended to the same list the adapter was built from. The list
                    // is then re-sorted and set on the ListView again so the merged order is
                    // displayed.
                    myList.addAll(dataBeanList);
                    Collections.sort(myList, new PinyinComparator());
                    mListView.setAdapter(adapter);
                    indexBar.setListView(mListView);
                }else {

                    mListView.setAdapter(adapter);
                    Collections.sort(myList, new PinyinComparator());
                    indexBar.setListView(mListView);
                }

            }else {
                // On failure the friend rows already shown stay in place, and only a generic toast
                // is shown.
                Toast.makeText(this, "请求失败", Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // This second dismiss closes the dialog opened in requestNet. getDataFromNet has already
        // dismissed it once.
        cancelLoadingDialog();
    }
}

/*
 * Shows one article's detail screen as a list whose header holds the title, publish time, a
 * WebView with the body, like, collect and share controls, and a related-articles list, with
 * comments as the list rows below it. init() builds the header and starts the article request.
 * Only a successful article response fills the header, wires the buttons, and then asks for
 * comment page 1 and the related articles. Later comment pages come through the base class's
 * paging via getPage, and setListView merges each page into one shared list. Sharing goes through
 * OnekeyShare, whose callbacks post messages back to handleMessage, while analytics calls surround
 * the screen's create, pause, resume and destroy steps.
 */
package com.garteno.jxqz.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.InformationParticularsAllAdapter;
import com.garteno.jxqz.adapter.InformationParticularsNewsAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.http.bean.InformationParticularsAllInformationBean;
import com.garteno.jxqz.http.response.AboutArticleResponse;
import com.garteno.jxqz.http.response.InformationParticularsAllCommentResponse;
import com.garteno.jxqz.http.response.InformationParticularsAllInformationResponse;
import com.garteno.jxqz.listener.CollectConsultListener;
import com.garteno.jxqz.listener.InformationDetailPraiseListener;
import com.garteno.jxqz.listener.InformationParticularsCommentInformationListener;
import com.garteno.jxqz.utils.ScoreShareUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.LoadMoreListView;
import com.garteno.jxqz.view.MySwipeRefreshLayout;
import com.garteno.jxqz.view.MyWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯全部详情界面
 *
 */

public class InformationParticularsAllActivity extends BaseActivity implements Handler.Callback, TextWatcher,View.OnClickListener {
    //刷新控件
    private MySwipeRefreshLayout swipe;
    /**
     * Total comment count from the article response's comment_count, kept here and shown in
     * commentNum followed by the "people evaluate" string.
     */
    private int commentCount = 0;
    //滚动控件
    private LoadMoreListView listView;
    //当前页
    private String currentPage;
    //对象集合
    private List<InformationParticularsAllCommentInformationBean> allCommentInformationBeans = new ArrayList<>();
    //自定义适配器
    public InformationParticularsAllAdapter allAdapter;
    //头布局
    private View headView;
    //输入区域
    private View layout;
    //发送
    private Button sendButton;
    //输入
    private EditText commentEditText;
    //从哪里进入的
    private int from;
    /**
     * ************************************************************************************
     */
    //资讯标题
    private TextView informationTitle;
    //资讯发布时间
    private TextView informationTime;
    //"没有评论"
    private TextView noComment;
    //WebView
    private MyWebView webView;
    //布局
    private FrameLayout frameLayout;
    //资讯评价数量
    public TextView commentNum;
    //"收藏"
    private CheckBox collectInformation;
    //"赞"
    private CheckBox likeInformation;
    //关联新闻ListView
    private ListView headViewNews;
    //资讯id
    private String newsID;
    /**
     * ************************************************************************************
     */
    private String user_type;

    /**
     * Returns the article id taken from the "content_id" extra, or null when the intent had no
     * such extra.
     */
    public String getNewsID() {
        return newsID;
    }
    /**
     * Starts as the "title" extra. It is replaced by the article's own title only when the extra
     * was an empty string, and onDestroy uses it as the fallback name when no article was loaded.
     */
    private String title;
    /**
     * The "subtitle" extra, passed as the share text for every platform button.
     */
    private String subTitle;

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    /**
     * Page number as text, taken from the latest comment response. setListView treats "1" as a
     * fresh load and clears the accumulated comments.
     */
    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Article data from the last successful detail response. It is null until then, which is why
     * onDestroy checks it and why the share buttons only get listeners once it is set.
     */
    private InformationParticularsAllInformationBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init(), because init looks up every view by id and
        // inflates the header into the list.
        setContentView(R.layout.activity_information_particulars_all);

        setTitle(getString(R.string.details));
        // init() already sends the article request by reading the intent directly, so it does not
        // depend on newsID being set below.
        init();
        //传过来的id为null时不保存
        if (getIntent().getStringExtra("content_id") == null) {
        } else {
            setNewsID(getIntent().getStringExtra("content_id"));
            content_id=getIntent().getStringExtra("content_id");
        }
        subTitle= getIntent().getStringExtra("subtitle");
        title = getIntent().getStringExtra("title");
        ZhugeSDK.getInstance().startTrack("资讯详情");

        //分享的url
         shareUrl="http://www.portal.example/article/index/detail1?content_id="+newsID;

        // Hands the refresh layout and list to the base class, whose paging later calls getPage
        // for further comment pages.
        initPullToRefresh(swipe, listView);
    }

    /**
     * 初始化控件
     */
    private void init() {
        swipe = (MySwipeRefreshLayout) findViewById(R.id.activity_information_particulars_all_swipeRefreshLayout);
        listView = (LoadMoreListView) findViewById(R.id.activity_information_particulars_all_listView);
        layout = findViewById(R.id.activity_information_particulars_all_layout);
        commentEditText = (EditText) findViewById(R.id.activity_information_particulars_all_editText);
        sendButton = (Button) findViewById(R.id.activity_information_particulars_all_button);
        // The header is inflated with no parent and added before any adapter is set. The platform
        // ListView expects headers to be added before setAdapter on older API levels.
        headView = LayoutInflater.from(this).inflate(R.layout.item_activity_information_particulars_head,null);
        listView.addHeaderView(headView);

        listView.setLayout(layout);
        listView.setType(1);
        setIsHaveHeader(true);
        // The header views must exist before the request below, because the response handler
        // writes into them.
        headViewInit();

        // A logged-in user sends their user id, and a guest sends an empty string. Without a
        // "content_id" extra nothing is requested and the header stays empty.
        if (User.isLogin()){
            if (getIntent().getStringExtra("content_id") != null) {
                requestNet(User.getInstance().getUserid(),getIntent().getStringExtra("content_id"));
            }
        }
    else{
            if (getIntent().getStringExtra("content_id") != null) {
                requestNet("",getIntent().getStringExtra("content_id"));
            }
        }
    }

    /**
     * 由网页调用，按内容高度调整WebView的高度
     */
    @JavascriptInterface
    public void resize(final float height) {
        // Called from page script through the "App" bridge, which does not run on the UI thread,
        // so the layout change is posted to it. The height arrives in CSS pixels and is scaled by
        // density: 500 at density 3.0 gives a 1500 px tall view that spans the full screen width.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                        (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }

    private void headViewInit() {
        //头布局关联新闻ListView
        headViewNews = (ListView) headView.findViewById(R.id.activity_information_particulars_news_listView);
        //头布局资讯标题
        informationTitle = (TextView) headView.findViewById(R.id.activity_information_particulars_information_title);
        // Fake bold draws the title in bold with the font's regular weight.
        informationTitle.getPaint().setFakeBoldText(true);//加粗
        //头布局资讯时间
        informationTime = (TextView) headView.findViewById(R.id.activity_information_particulars_information_time);
        //头布局WebView布局
        frameLayout = (FrameLayout) headView.findViewById(R.id.activity_information_particulars_webView);
        //头布局WebView
        webView = new MyWebView(this);
        // These three bridge names are dropped before any page loads, so the only bridge added by
        // this class is "App".
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        frameLayout.addView(webView);
        //头布局收藏
        collectInformation = (CheckBox) headView.findViewById(R.id.activity_information_particulars_collect);
        likeInformation = (CheckBox) headView.findViewById(R.id.activity_information_particulars_like);

        //资讯评价数量

        commentNum = (TextView) headView.findViewById(R.id.item_activity_information_particulars_comment_replay_num);
        noComment = (TextView) headView.findViewById(R.id.item_activity_information_particulars_no_comment);
        qqZone = (ImageView) headView.findViewById(R.id.activity_information_particulars_collect_share_qq_space);
        weChat = (ImageView) headView.findViewById(R.id.activity_information_particulars_collect_share_we_chat);
        friendsCircle = (ImageView) headView.findViewById(R.id.activity_information_particulars_collect_share_friends_circle);
        sina = (ImageView) headView.findViewById(R.id.activity_information_particulars_collect_share_micro_blogging);
    }

    /**
     * 添加头布局监听事件
     */
    private void initListener() {
        // Runs after each comment page arrives, because the listener below is built with
        // allAdapter, which setListView only creates once the first comments have loaded.
        commentEditText.addTextChangedListener(this);
        commentNum.setOnClickListener(new InformationParticularsCommentInformationListener(layout, sendButton, allCommentInformationBeans, commentEditText, allAdapter, noComment, this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back first closes an open comment input area and consumes the key. It only reaches the
        // default handling, which finishes the screen, once that area is hidden.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 上拉刷新时调用
     *
     * @param curPage
     */
    @Override
    protected boolean getPage(int curPage) {
        // The base class decides whether another page may be loaded. When it refuses, no request
        // is sent and false is returned.
        if (!super.getPage(curPage)) {
            return false;
        }
        getDataServer();
        return true;
    }

    private void getDataServer() {

        // Asks for the base class's current page number as text, for example "2", with the same
        // user-id-or-empty rule as init().
        if(User.isLogin()){
            if (getIntent().getStringExtra("content_id") != null) {
                requestNetComment("" + getCurPage(), User.getInstance().getUserid(),getIntent().getStringExtra("content_id"));
            }
        }
        else{
            if (getIntent().getStringExtra("content_id") != null) {
                requestNetComment("" + getCurPage(), "",getIntent().getStringExtra("content_id"));

            }
        }


    }

    /**
     * 网络请求
     */
    private void requestNet(String userid,String cotent_id) {
        // The dialog opened here is closed by the comment handler or by a null result. The article
        // handler leaves it open because the comment request follows.
        showLoadingDialog();
        setDialogCancelable();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Article");
        map.put("class", "GetArticleContentDetail2");
        map.put("sign", "123456");
        map.put("content_id", cotent_id);
        map.put("userid", userid);
        mDataManager.loadPostJsonResponse("https://www.portal.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                getDataFromNet(result);
            }
        });
    }

    /**
     * Status "0" marks success. A response whose data is missing or has no body_url is treated as
     * a failure even when its status is "0".
     */
    private void getDataFromNet(String result) {
        if (result != null) {
            InformationParticularsAllInformationResponse response = new InformationParticularsAllInformationResponse();
            response = new Gson().fromJson(result, new TypeToken<InformationParticularsAllInformationResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                if (response.getData() != null && response.getData().getBody_url() != null) {
                    bean = response.getData();
                    if ("".equals(title)){
                        title = bean.getTitle();
                    }


                    //发布时间以"00"开头时使用传入的时间
                    if (!TextUtils.isEmpty(bean.getCtime())&& "00".equals(bean.getCtime().substring(0, 2))) {
                        informationTime.setText(getIntent().getExtras().getString("time"));//发布时间
                    } else {
                        if (!TextUtils.isEmpty(bean.getCtime())) {
                            informationTime.setText(bean.getCtime());
                        }
                    }
                    //资讯标题
                    informationTitle.setText(bean.getTitle());


                    // JavaScript is only switched on here from API 21 up, and the "App" bridge
                    // exposes this activity's annotated resize method to page script.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        webView.getSettings().setJavaScriptEnabled(true);
                    }
                    webView.addJavascriptInterface(this, "App");
                    // The bundled empty page loads first, and the article body URL replaces it
                    // straight after.
                    webView.loadUrl("file:///android_asset/Empty.html");
                    webView.loadUrl(bean.getBody_url());
                    String a = getResources().getString(R.string.people_evaluate);
                    // A missing or empty comment_count counts as 0. A value of "12" shows as 12
                    // followed by the "people evaluate" text.
                    if (bean.getComment_count()!=null&&!bean.getComment_count().equals("")) {
                        setCommentCount(Integer.parseInt(bean.getComment_count()));
                    } else {
                        setCommentCount(0);
                    }
                    commentNum.setText(getCommentCount()+a);
                    //文章是否喜欢
                    if (bean.getIs_agree() == 1) {
                        //该文章已经被喜欢
                        likeInformation.setChecked(true);
                        likeInformation.setEnabled(false);
                    } else {
                        //该文章未被喜欢 设置点击事件
                        likeInformation.setChecked(false);
                        likeInformation.setEnabled(true);
                        likeInformation.setOnClickListener(new InformationDetailPraiseListener(bean, this, likeInformation));
                    }
                    //文章是否被收藏
                    if (bean.getIs_favorite() == 0) {
                        //未被收藏
                        collectInformation.setChecked(false);
                        collectInformation.setTag("0");
                    } else {
                        //已收藏
                        collectInformation.setChecked(true);
                        collectInformation.setTag("1");
                    }
                    //文章分享
                    weChat.setOnClickListener(this);
                    qqZone.setOnClickListener(this);
                    friendsCircle.setOnClickListener(this);
                    sina.setOnClickListener(this);
                    //收藏
                    collectInformation.setOnClickListener(new CollectConsultListener( this, collectInformation, bean));
                    // Detaches any adapter before comment page 1 is requested for this article.
                    listView.setAdapter(null);
                    // Comments and related articles are requested only after the article itself
                    // succeeded, and only when the intent carries a content id.
                    if (User.isLogin()) {
                        if (getIntent().getStringExtra("content_id") != null) {
                            requestNetComment("1", User.getInstance().getUserid(),getIntent().getStringExtra("content_id"));
                            requestNetAbout(getIntent().getStringExtra("content_id"));
                        }
                    }
                    else{
                        if (getIntent().getStringExtra("content_id") != null) {
                            requestNetComment("1", "",getIntent().getStringExtra("content_id"));
                            requestNetAbout(getIntent().getStringExtra("content_id"));
                        }
                    }


                } else {
                    // Status "0" but no usable body URL.
                    Toast.makeText(this, "获取资源失败", Toast.LENGTH_LONG).show();
                }
            } else {
                // Shows the server's own message for a non-zero status.
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            // A null result is treated as a timeout, and the loading dialog is closed because no
            // follow-up request will close it.
            cancelLoadingDialog();
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Asks for articles related to this one, passing the article id as parent_id, and hands the
     * reply to getDataFromNetAbout.
     */
    private void requestNetAbout(  String content_id) {
        HashMap<String, String> map = new HashMap<>();

        map.put("app", "Article");
        map.put("class", "GetArticleHot");
        map.put("sign", "123456");
        map.put("parent_id", content_id);

        mDataManager.loadPostJsonResponse("https://www.portal.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                getDataFromNetAbout(result);
            }
        });

    }
    @Override
    protected void onDestroy() {

        // The WebView is emptied and destroyed before super.onDestroy, because the activity
        // creates it itself in headViewInit.
        webView.removeAllViews();
        webView.destroy();


        try {
            JSONObject properties=new JSONObject();

            // 资讯名称
            properties.put("名称", bean != null ? bean.getTitle() : title);
            properties.put("进入渠道", getIntent().getStringExtra("进入渠道"));

            ZhugeSDK.getInstance().endTrack("资讯详情",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * A successful reply with no data still sets an adapter, built over an empty list, so the
     * header list is reset rather than left stale.
     */
    private void getDataFromNetAbout(String result) {
        if (result != null) {
            AboutArticleResponse response = new AboutArticleResponse();
            response = new Gson().fromJson(result, new TypeToken<AboutArticleResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                List newsList;
                if (response.getData() != null) {
                    newsList = response.getData();
                } else {
                    newsList = new ArrayList<>();
                }
                InformationParticularsNewsAdapter mNewsAdapter = new InformationParticularsNewsAdapter(newsList, this);
                headViewNews.setAdapter(mNewsAdapter);
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            cancelLoadingDialog();
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Nothing is needed before the text changes, but TextWatcher requires this method.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Nothing is needed during the change, but TextWatcher requires this method.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Any typed text gives the send button the red style with white text. Clearing the field
        // returns it to the gray outline with gray text.
        if(s.length()>0){
            sendButton.setBackgroundResource(R.drawable.red_button_pressed);
            sendButton.setTextColor(Color.WHITE);
        }
        else {
            sendButton.setBackgroundResource(R.drawable.stroke_gray);
            sendButton.setTextColor(Color.GRAY);
        }
    }
    /**
     * Set from the "content_id" extra in onCreate and stays "" without it. handleMessage sends it
     * with the share-score request.
     */
    private String content_id="";//文章id
    private ImageView friendsCircle;
    private ImageView weChat;
    private ImageView qqZone;
    private ImageView sina;
    /**
     * ShareSDK is initialised on every click before sharing. On API 26 and up the Weibo and QZone
     * buttons only show a toast and share nothing.
     */
    public void onClick(View view) {
        ShareSDK.initSDK(this);
        switch (view.getId()){

            case R.id.activity_information_particulars_collect_share_friends_circle://朋友圈
                showShare(this, WechatMoments.NAME, false, shareUrl, bean.getTitle(), subTitle);
                break;
            case R.id.activity_information_particulars_collect_share_micro_blogging://微博
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ToastUtils.showToast("微博暂不支持安卓8.0分享");
                }else {
                    showShare(this, SinaWeibo.NAME, false, shareUrl, bean.getTitle(), subTitle);
                }
                break;
            case R.id.activity_information_particulars_collect_share_qq_space://QQ空间
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ToastUtils.showToast("qq暂不支持安卓8.0分享");
                }else {
                    showShare(this, QZone.NAME, false, shareUrl, bean.getTitle(), subTitle);
                }
                break;
            case R.id.activity_information_particulars_collect_share_we_chat://微信好友
                showShare(this, Wechat.NAME, false, shareUrl, bean.getTitle(), subTitle);
                break;

        }
    }

    /**
     * Last count set from the article response.
     */
    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }


    /**
     * Requests one page of comments for the article. Each page holds 10 items, "p" is the page
     * number as text ("1", "2", ...), and category_type is fixed at "1".
     */
    private void requestNetComment(String page,String userid,String content_id) {
        HashMap map = new HashMap();

        map.put("app", "Comment");
        map.put("class", "GetList2");
        map.put("sign", "123456");
        map.put("content_id", content_id);
        map.put("category_type", "1");
        map.put("psize", "10");
        map.put("p", page + "");
        map.put("userid", userid);
        mDataManager.loadPostJsonResponse("https://www.portal.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                getDataFromNetComment(result);
            }
        });
    }

    private void getDataFromNetComment(String result) {
        // The loading dialog opened by requestNet is closed here whether or not this reply
        // succeeded.
        cancelLoadingDialog();

        List<InformationParticularsAllCommentInformationBean> commentInformationBeans;
        if (result != null) {
            InformationParticularsAllCommentResponse response = new InformationParticularsAllCommentResponse();

            response = new Gson().fromJson(result, new TypeToken<InformationParticularsAllCommentResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                List data = new ArrayList();
                // A null or empty info list becomes an empty list, and the "no comment" label is
                // hidden only when at least one comment came back.
                if (response.getData().getInfo() != null&&response.getData().getInfo().size()>0  ) {
                    commentInformationBeans = response.getData().getInfo();
                    noComment.setVisibility(View.GONE);
                } else {
                    commentInformationBeans = data;
                }
                // currentPage must be updated before setListView, which reads it to decide whether
                // to clear the existing comments.
                currentPage = response.getData().getCurrentpage();
                setListView(commentInformationBeans);
                // initListener needs allAdapter, which setListView has just created on the first
                // page.
                initListener();
                // Ends the list's load-more state and lets the base class refresh again.
                listView.onLoadComplete();
                setIsRefresh(true);
            } else {
                Toast.makeText(this, "获取资源失败", Toast.LENGTH_LONG).show();
            }
        } else {
            cancelLoadingDialog();
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // The refresh spinner stops after every reply, including failed and timed-out ones.
        swipe.setRefreshing(false);
    }

    /**
     * 设置评价列表
     *
     * @param commentInformationBeans
     */
    public void setListView(List<InformationParticularsAllCommentInformationBean> commentInformationBeans) {
        // A null list changes nothing. Otherwise page "1" clears the old rows first and every page
        // is then appended, so page 1 with 10 comments gives 10 rows and page 2 with 10 more gives
        // 20.
        if (commentInformationBeans == null) {
        } else {
            //首次进入更新，或重新刷新时
            if (currentPage.equals("1"))
                allCommentInformationBeans.clear();
            //不论是首页还是分页均需添加
            for (InformationParticularsAllCommentInformationBean bean : commentInformationBeans) {
                allCommentInformationBeans.add(bean);
            }
            // The adapter is created once over the shared list and later pages only notify it,
            // since they change that same list in place.
            if (allAdapter == null) {
                allAdapter = new InformationParticularsAllAdapter(this, allCommentInformationBeans, layout, commentEditText, sendButton);
                listView.setAdapter(allAdapter);
            } else {
                allAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        // Page timing for analytics ends here, before super.onPause.
        MobclickAgent.onPageEnd("资讯详情");  //统计页面
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Page timing restarts on every resume and pairs with the end call in onPause.
        MobclickAgent.onPageStart("资讯详情"); //统计页面
        MobclickAgent.onResume(this);  //统计时长
        super.onResume();
    }


    /**
     * Share link built once in onCreate from the article id.
     */
    private String shareUrl;


    /**
     * With a non-null platform the share is preselected and an analytics event records its channel
     * label, title and type. A null url shares fixed sample text, otherwise the given title, url
     * and text are used. The image is always the fixed logo address.
     */
    public void showShare(Context context, String platform, boolean silent, String url, String title, String text) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        if (platform != null) {
            oks.setPlatform(platform);
            try {
                JSONObject MapParams=new JSONObject();

                if(platform.equals(WechatMoments.NAME))
                    MapParams.put("分享渠道","微信朋友圈");
                else if(platform.equals(Wechat.NAME)){
                    MapParams.put("分享渠道","微信好友");
                }else if(platform.equals(QZone.NAME)){
                    MapParams.put("分享渠道","qq空间");
                }else if(platform.equals(SinaWeibo.NAME)){
                    MapParams.put("分享渠道","新浪微博");
                }
                MapParams.put("名称", title);
                MapParams.put("类型", "资讯");

                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "分享", MapParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        if (url == null) {
            // title标题，微信、QQ和QQ空间等平台使用
            oks.setTitle("优品汇分享--文本");
            // titleUrl QQ和QQ空间跳转链接
            oks.setTitleUrl("http://www.mob.com");
            oks.setSite("优品汇");
            // siteUrl是分享此内容的网站地址，仅在QQ空间使用
            oks.setSiteUrl("http://www.mob.com");
            // text是分享文本，所有平台都需要这个字段
            oks.setText("优品汇分享--内容" + "http://www.mob.com");
            // url在微信、微博，Facebook等平台中使用
            oks.setUrl("http://www.mob.com");

        } else {
            // title标题，微信、QQ和QQ空间等平台使用
            oks.setTitle(title);
            // titleUrl QQ和QQ空间跳转链接
            oks.setTitleUrl(url);
            oks.setSite("优品汇");
            // siteUrl是分享此内容的网站地址，仅在QQ空间使用
            oks.setSiteUrl(url);
            // text是分享文本，所有平台都需要这个字段
            oks.setText(text);
            // url在微信、微博，Facebook等平台中使用
            oks.setUrl(url);

        }
        oks.setImageUrl("http://www.portal.example/static/index/img/logo.png");
        // Each outcome becomes a Message whose arg1 is 1 for success, 2 for failure or 3 for
        // cancel. UIHandler delivers it to this activity's handleMessage.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                //分享失败的时候走这个方法
                Message msg = new Message();
                msg.obj = arg2;
                msg.arg1 = 2;
                UIHandler.sendMessage(msg, InformationParticularsAllActivity.this);
            }

            @Override
            public void onComplete(Platform arg0, int agr1, HashMap<String, Object> res) {
                //分享成功的时候走这个方法
                Message msg = new Message();
                msg.obj = res;
                msg.arg1 = 1;
                UIHandler.sendMessage(msg, InformationParticularsAllActivity.this);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                //分享取消的时候走这个方法
                Message msg = new Message();
                msg.arg1 = 3;
                UIHandler.sendMessage(msg, InformationParticularsAllActivity.this);
            }
        });
        // 启动分享GUI
        oks.show(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches on the arg1 code set in showShare's callbacks. Codes other than 1, 2 and 3 do
        // nothing.
        switch (msg.arg1) {
            case 1:
                //成功
                Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                Log.e("*****************","分享成功");
                // Only a successful share sends the score request, with the fixed type "1" and
                // this article's content_id.
                ScoreShareUtil shareUtil=new ScoreShareUtil();
                shareUtil.setContext(this);
                shareUtil.requestNetComment(this,"1",content_id);

                break;
            case 2:
                //失败
                Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
                Log.e("*****************","分享失败");
                break;
            case 3:
                //取消
                Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();

                Log.e("*****************","分享取消");
                break;
        }
        // Returns false in every case, so the message is not reported as handled.
        return false;
    }
}

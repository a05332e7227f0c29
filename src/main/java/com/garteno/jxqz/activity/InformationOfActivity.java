/*
 * Shows one article: a RecyclerView whose header holds the title, time, a web view for the body,
 * collect and like boxes and share icons, and whose rows are comments. initView reads the
 * "subtitle" and "content_id" extras, builds the views, then calls requestNetForDetail. When the
 * detail stream completes, requestNetComment loads comment page 1 into the adapter. Comments are
 * therefore fetched only after the detail request has finished.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.InformationDetailAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentBean;
import com.garteno.jxqz.http.bean.InformationParticularsAllInformationBean;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.MyWebView;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

public class InformationOfActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MyWebView webView;
    private String subTitle;
    private String contentId;
    private String title;
    private View headView;

    private TextView informationTitle;
    private TextView informationTime;
    private CheckBox collectInformation;
    private CheckBox likeInformation;

    private FrameLayout frameLayout;

    private ListView headViewNews;

    private TextView tvTitleName;

    private TextView tvTime;

    private ImageView qqZone;
    private ImageView weChat;
    private ImageView friendsCircle;
    private ImageView sina;

    private TextView tvWriteComment;
    private ImageView ivCommentNum;
    private ImageView ivCollect;
    private ImageView ivLike;
    private ImageView ivShare;

    public TextView commentNum;

    private InformationDetailAdapter detailAdapter;


    private TextView noComment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_of);
        setTitle("详情");
        initView();



    }


    private void initView() {

        try {
            // The "subtitle" extra goes into the title field; subTitle is set later from the
            // response.
            title = getIntent().getStringExtra("subtitle");
            contentId=getIntent().getStringExtra("content_id");
        }catch (Exception e){
            e.printStackTrace();
        }

        //今天新闻详情页RecycleView
        recyclerView=(RecyclerView)findViewById(R.id.my_web_view);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The comment row layout goes to the adapter. The header is added before the wrapped
        // header-and-footer adapter is installed, so the list shows the header first and then the
        // comments.
        detailAdapter=new InformationDetailAdapter(recyclerView,R.layout.item_activity_information_particulars_comment);
        headView= LayoutInflater.from(this).inflate(R.layout.item_activity_information_particulars_head,null);
        // A view inflated with a null parent has no layout params, so full width and wrapped
        // height are set explicitly for the RecyclerView.
        headView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        detailAdapter.addHeaderView(headView);
        recyclerView.setAdapter(detailAdapter.getHeaderAndFooterAdapter());

        //最底部Linear Layout 相关的布局
        //写评论
        tvWriteComment = (TextView)findViewById(R.id.tv_write_comment);
        //评论数量
        ivCommentNum = (ImageView)findViewById(R.id.iv_comment_num);
        //收藏
        ivCollect = (ImageView)findViewById(R.id.iv_collect);
        //点赞
        ivLike = (ImageView)findViewById(R.id.iv_like);
        //分享
        ivShare = (ImageView)findViewById(R.id.iv_share);

        //列表的相关布局
        headViewNews=(ListView)headView.findViewById(R.id.activity_information_particulars_news_listView);
        //新闻title
        informationTitle =(TextView)headView.findViewById(R.id.activity_information_particulars_information_title);
        // Fake bold draws heavier strokes with the regular typeface instead of switching to a bold
        // font.
        informationTitle.getPaint().setFakeBoldText(true);
        //新闻时间
        informationTime=(TextView)headView.findViewById(R.id.activity_information_particulars_information_time);
        //收藏新闻
        collectInformation=(CheckBox)headView.findViewById(R.id.activity_information_particulars_collect);
        //点赞新闻
        likeInformation=(CheckBox)headView.findViewById(R.id.activity_information_particulars_like);



        //新建webView
        webView=new MyWebView(this);
        // The web view is built in code and then placed into the header's FrameLayout, so it
        // scrolls with the header.
        frameLayout=(FrameLayout)headView.findViewById(R.id.activity_information_particulars_webView);
        frameLayout.addView(webView);
        //评论数量
        commentNum = (TextView)headView.findViewById(R.id.item_activity_information_particulars_comment_replay_num);

        noComment=(TextView)headView.findViewById(R.id.item_activity_information_particulars_no_comment);
        //分享
        qqZone=(ImageView)headView.findViewById(R.id.activity_information_particulars_collect_share_qq_space);
        weChat=(ImageView)headView.findViewById(R.id.activity_information_particulars_collect_share_we_chat);
        friendsCircle=(ImageView)headView.findViewById(R.id.activity_information_particulars_collect_share_friends_circle);
        sina=(ImageView)headView.findViewById(R.id.activity_information_particulars_collect_share_micro_blogging);
        String userId;
        // Guests send an empty user id.
        if (User.isLogin()) {
            userId = User.getInstance().getUserid();
        }else {
            userId = "";
        }
        requestNetForDetail(contentId,userId);
    }



    private void requestNetForDetail(String contentId, String userId) {

        map.put("app", "Article");
        map.put("class", "GetArticleContentDetail2");
        map.put("sign", "123456");
        map.put("content_id", contentId);
        map.put("userid", userId);

        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/",map).safeSubscribe(new HttpSubscriber<String>() {

            // Comments are requested from onCompleted, so they load only after the detail stream
            // ends.
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Page "1" is requested. The second argument is sent as the userid field, empty
                // here.
                requestNetComment("1","",contentId);
            }

            @Override

            public void onNext(String json) {
                InformationParticularsAllInformationBean mInformationAll=JsonUtil.getModel(json,InformationParticularsAllInformationBean.class);
                if ("".equals(mInformationAll.getTitle())) {
                    InformationOfActivity.this.subTitle = mInformationAll.getTitle();
                }else {
                    InformationOfActivity.this.subTitle = title;
                }
                // A ctime whose first two characters are "00" is replaced by the intent's "time"
                // extra. An empty ctime leaves the time text unchanged.
                if (!TextUtils.isEmpty(mInformationAll.getCtime()) && "00".equals(mInformationAll.getCtime().substring(0,2))) {
                    informationTime.setText(getIntent().getExtras().getString("time"));
                }else if (!TextUtils.isEmpty(mInformationAll.getCtime())) {
                    informationTime.setText(mInformationAll.getCtime());
                }
                informationTitle.setText(mInformationAll.getTitle());
                // The article body is not inline; it is loaded from body_url into the web view.
                webView.loadUrl(mInformationAll.getBody_url());
            }
        });

    }

    private void requestNetComment(String page,String theme,String contentId){
        HashMap<String,String> map=new HashMap<>();
        map.put("app","Comment");
        map.put("class","GetList2");
        map.put("sign","123456");
        map.put("content_id",contentId);
        // Comments are requested with category_type "1" and ten per page.
        map.put("category_type","1");
        map.put("psize","10");
        map.put("p","" + page);
        map.put("userid",theme);

        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/",map).safeSubscribe(new HttpSubscriber<String>(){

            @Override
            public void onNext(String s) {
                InformationParticularsAllCommentBean mCommentEntity=JsonUtil.getModel(s,InformationParticularsAllCommentBean.class);
                // Each response's info list is handed to addNewData on the header-wrapped adapter.
                detailAdapter.addNewData(mCommentEntity.getInfo());
            }
        });

    }





}

/*
 * Shows one community's profile screen for the store id passed in the launching intent. onCreate
 * binds the views in initView and then starts two independent POST requests. The detail response
 * is parsed and passed to initEvent, which fills the texts, builds the activity rows and attaches
 * the button listeners. The notice response goes to assignment, which fills the latest-notice
 * line. Until the detail response arrives, id and title keep their initial values, so what the
 * chat button does depends on that response. Analytics track the page from onCreate to onDestroy
 * and across each resume and pause.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.AListData;
import com.garteno.jxqz.data.CommunityData;
import com.garteno.jxqz.http.bean.CommunityDetailsBean;
import com.garteno.jxqz.http.bean.CommunityNoticeBean;
import com.garteno.jxqz.listener.AddCommunityListener;
import com.garteno.jxqz.listener.BackImageViewListener;
import com.garteno.jxqz.listener.CommunityActivityListener;
import com.garteno.jxqz.listener.MessageHistoryListener;
import com.garteno.jxqz.listener.RimListener;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 社区简介界面
 */

public class CommunityDetailsActivity extends BaseActivity {
    //返回键
    private ImageView backImageView;
    //顶部背景图
    private ImageView communityPicture;
    //社区名称
    private TextView communityNameTextView;
    //关注人数
    private TextView attentionPeopleNumberTextView;
    //日期
    private TextView dateTextView;
    //社区介绍详情
    private TextView communityIntroduceDetailsTextView;
    //地址
    private TextView addressTextView;
    //社区活动
    private TextView communityActivityTextView;
    //川圈
    private TextView rimTextView;
    //聊一聊
    private TextView chatTextView;
    //历史消息
    private TextView messageHistoryTextView;
    //关注
    private TextView addCommunityTextView;
    //社区最新公告
    private TextView detailNoteTextView;
    //报修预约
    private TextView repairTv;
    //新资讯模块
    private LinearLayout ll_add_new;
    CommunityData communityData;

    /**
     * Bulletin-board category id copied from the detail response. Only the exact value "0" stops
     * the chat button; any other value is forwarded as the chat screen's id extra.
     */
    private String id = "";
    /**
     * Community name copied from the detail response and passed to the chat screen as its title.
     */
    private String title;
    private TextView tv_simple_new;

    /**
     * Store id from the launching intent, kept so the repair button can forward it. It is assigned
     * only after both requests have been started, so if either call throws it stays null.
     */
    private String homeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_details);
        initView();
        // A failure reading the intent or starting a request is only printed. Tracking and
        // listener() below still run, leaving the layout's default texts on screen.
        try {
            Intent i = getIntent();
            String store_id = i.getStringExtra("store_id");
            // Logged-in users send their user id; guests send an empty user id.
            if (User.isLogin())
                requestNet(store_id, User.getInstance().getUserid());
            else
                requestNet(store_id, "");
            // The notice request runs alongside the detail request. Each response fills its own
            // views, so they may arrive in either order.
            requestNetNotice(store_id);
            homeId = store_id;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts a timed analytics event; onDestroy ends it under the same event name.
        ZhugeSDK.getInstance().startTrack("社区详情");
        listener();
    }

    @Override
    protected void onDestroy() {
        try {
            // The event's properties are the entry-channel extra from the launching intent and the
            // community name currently shown. If the detail response never arrived, that name is
            // still the layout's own text.
            JSONObject map = new JSONObject();
            map.put("进入渠道", getIntent().getStringExtra("进入渠道"));
            map.put("名称", communityNameTextView.getText().toString());
            ZhugeSDK.getInstance().endTrack("社区详情", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 初始化
     */
    public void initView() {
        //返回键
        backImageView = findViewById(R.id.back);
        //顶部背景图
        communityPicture = findViewById(R.id.activity_community_details_communityBackground_textView);
        //社区名称
        communityNameTextView = findViewById(R.id.activity_community_details_communityName_textView);
        //关注人数
        attentionPeopleNumberTextView = findViewById(R.id.activity_community_details_attentionPeopleNumber_textView);
        //日期
        dateTextView = findViewById(R.id.activity_community_details_date_textView);
        //社区介绍详情
        communityIntroduceDetailsTextView = findViewById(R.id.activity_community_details_communityIntroduceDetails_textView);
        //地址
        addressTextView = findViewById(R.id.activity_community_details_address_textView);
        //社区活动
        communityActivityTextView = findViewById(R.id.activity_community_details_communityActivity_textView);
        //川圈
        rimTextView = findViewById(R.id.activity_community_details_rim_textView);
        //聊一聊
        chatTextView = findViewById(R.id.activity_community_details_chatCommunity_textView);
        //预约报修
        repairTv = findViewById(R.id.activity_community_details_repair);
        // The listener reads id and title at click time, so it uses the latest values set by
        // initEvent.
        chatTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(id)) {
                    Toast.makeText(getApplicationContext(), "暂未开通", Toast.LENGTH_LONG).show();
                } else {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(CommunityDetailsActivity.this, CommunitychatActivity.class);
                    bundle.putString("title", title);
                    bundle.putString("id", id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        //历史消息
        messageHistoryTextView = findViewById(R.id.activity_community_details_messageHistory_textView);
        //关注
        addCommunityTextView = findViewById(R.id.activity_community_details_addCommunity_textView);
        //社区最新公告
        detailNoteTextView = findViewById(R.id.activity_community_details_note_textView);
        //新资讯栏目
        ll_add_new = findViewById(R.id.ll_add_new);
        tv_simple_new = findViewById(R.id.tv_simple_new);
        // Forwards the store id kept in homeId to the repair screen under the key "id".
        repairTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(CommunityDetailsActivity.this, RepairApplyActivity.class);
                bundle.putString("id", homeId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * 初始化数据
     */
    public void initEvent(final CommunityDetailsBean communityDetailsBean) {
        // The date shown is the device's current date in yyyy-MM-dd form; it does not come from
        // the response.
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String newDate = sdf.format(dt);

        ImageLoader.displayImage(communityDetailsBean.getLogo(), communityPicture);
        communityPicture.setScaleType(ImageView.ScaleType.FIT_XY);

        communityNameTextView.setText(communityDetailsBean.getStore_name());

        // Favorite count followed by the attention_people string resource. For example, a count of
        // 12 shows "12" plus that suffix.
        String attentionNumber = communityDetailsBean.getFavorite_count() + getString(R.string.attention_people);
        attentionPeopleNumberTextView.setText(attentionNumber);
        dateTextView.setText(newDate);
        // A null or empty memo shows the placeholder text.
        if (communityDetailsBean.getMemo() == null || communityDetailsBean.getMemo().equals("")) {
            communityIntroduceDetailsTextView.setText("社区简介内容");
        } else {
            communityIntroduceDetailsTextView.setText(communityDetailsBean.getMemo());
        }
        // Stored for the chat button's listener, which reads these fields only when it is clicked.
        title = communityDetailsBean.getStore_name();
        id = communityDetailsBean.getBbs_category_id();
        String address = getString(R.string.community_address) + communityDetailsBean.getAddress();
        addressTextView.setText(address);
        //指定活动列表内容
        if (communityDetailsBean.getaList() != null) {
            for (int i = 0; i < communityDetailsBean.getaList().size(); i++) {
                View view = LayoutInflater.from(CommunityDetailsActivity.this).inflate(R.layout.item_simple_people_new, null);
                ConstraintLayout ll_item = (ConstraintLayout) view.findViewById(R.id.ll_item);
                ll_item.setTag(i);

                ImageView iv_activity_pic = (ImageView) view.findViewById(R.id.iv_activity_pic);
                TextView item_history_message_content_textView = (TextView) view.findViewById(R.id.item_history_message_content_textView);

                TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                TextView item_history_message_date_textView = (TextView) view.findViewById(R.id.item_history_message_date_textView);

                //标题
                item_history_message_content_textView.setText(communityDetailsBean.getaList().get(i).getTitle());
                //图片
                ImageLoader.displayImage(communityDetailsBean.getaList().get(i).getImage(), iv_activity_pic);
                //评论
                tv_comment.setText(communityDetailsBean.getaList().get(i).getComment_count() + "评论");
                //阅读
                item_history_message_date_textView.setText(communityDetailsBean.getaList().get(i).getAgree_count() + "阅读");
                ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CommunityDetailsActivity.this, InformationParticularsAllActivity.class);
                        intent.putExtra("content_id", communityDetailsBean.getaList().get((Integer) v.getTag()).getContent_id());
                        intent.putExtra("subtitle", communityDetailsBean.getaList().get((Integer) v.getTag()).getTitle());
                        startActivity(intent);

                    }
                });
                ll_add_new.addView(view);
            }
        }

        // The "new" label and the follow button each get their own AddCommunityListener. Both are
        // built from the same favorite flag and store id, and both are given addCommunityTextView.
        tv_simple_new.setOnClickListener(new AddCommunityListener(this, addCommunityTextView, communityDetailsBean.getIs_favorite(), communityDetailsBean.getStore_id()));

        addCommunityTextView.setOnClickListener(new AddCommunityListener(this, addCommunityTextView, communityDetailsBean.getIs_favorite(), communityDetailsBean.getStore_id()));

        // The remaining buttons get listeners built from response values: the coordinates for the
        // rim screen, and the store id for the activities and message-history screens.
        rimTextView.setOnClickListener(new RimListener(this, communityDetailsBean.getLng(), communityDetailsBean.getLat()));
        communityActivityTextView.setOnClickListener(new CommunityActivityListener(this, communityDetailsBean.getStore_id()));
        messageHistoryTextView.setOnClickListener(new MessageHistoryListener(this, communityDetailsBean.getStore_id()));
    }

    /**
     * 各种button的监听
     */
    private void listener() {
        //返回键监听
        backImageView.setOnClickListener(new BackImageViewListener(this));
    }

    /**
     * A non-null notice is shown at 14 scaled pixels in black. A null notice shows the fallback
     * string resource in red, centered.
     */
    public void assignment(CommunityNoticeBean communityNoticeBean) {
        if (communityNoticeBean != null) {
            detailNoteTextView.setTextSize(14);
            detailNoteTextView.setText(communityNoticeBean.getText());
            detailNoteTextView.setTextColor(Color.BLACK);
        } else {
            detailNoteTextView.setText(getResources().getString(R.string.activity_community_details_newNotice_textView));
            detailNoteTextView.setTextColor(Color.RED);
            detailNoteTextView.setGravity(Gravity.CENTER);
        }


    }

    /**
     * 请求数据
     *
     * @param userid
     */
    public void requestNet(String store_id, String userid) {
        // Both requests show the loading dialog. Each one cancels it on its own success or error.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Community");
        map.put("class", "Detail2");
        map.put("sign", "123456");
        map.put("store_id", store_id);
        map.put("userid", userid);
        // On success the dialog is closed before parsing. If parsing or initEvent throws, the
        // exception is only printed and the screen keeps whatever was already filled.
        getmDataManager().loadPostJsonInfo("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                try {
                    CommunityDetailsBean communityDetailsBean1 = JsonUtil.getModel(s, CommunityDetailsBean.class);
                    initEvent(communityDetailsBean1);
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
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Same endpoint with different app and class values. Whatever getModel returns is passed to
     * assignment, whose null branch shows the fallback text.
     */
    public void requestNetNotice(String store_id) {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Store");
        map.put("class", "GetMsg");
        map.put("sign", "123456");
        map.put("store_id", store_id);

        getmDataManager().loadPostJsonInfo("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                try {
                    CommunityNoticeBean communityNoticeBean = JsonUtil.getModel(s, CommunityNoticeBean.class);
                    assignment(communityNoticeBean);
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
                cancelLoadingDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-level analytics start here and end in onPause under the same page name.
        MobclickAgent.onPageStart("社区详情");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("社区详情");
        MobclickAgent.onPause(this);
    }

}

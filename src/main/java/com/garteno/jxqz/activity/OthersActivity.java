/*
 * Shows another user's profile page, chosen by the "friend_id" intent extra, and lets the viewer
 * manage the friendship and a private remark. onCreate starts four independent POST requests:
 * profile, posts, activities and favorited news. It then binds views and listeners. Each request's
 * onNext passes the raw JSON string to a matching handler, which parses it with Gson and fills one
 * section, hiding that section when its list is empty. The relationship code in withMe, set by the
 * profile handler, drives the friend label and decides which dialog the friend button opens.
 * Editing the remark swaps the label for an editor and a confirm image until the save succeeds.
 */
package com.garteno.jxqz.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.bean.MyActionInfoEntity;
import com.garteno.jxqz.http.bean.MyCommentNewsBean;
import com.garteno.jxqz.http.bean.MyInvitationBean;
import com.garteno.jxqz.http.bean.MyInvitationImageBean;
import com.garteno.jxqz.http.bean.MyInvitationInformationBean;
import com.garteno.jxqz.http.bean.MyInvitationResponse;
import com.garteno.jxqz.http.bean.OthersBean;
import com.garteno.jxqz.http.response.MyActionListResponse;
import com.garteno.jxqz.http.response.MyCommentNewsResponse;
import com.garteno.jxqz.http.response.NoResultResponse;
import com.garteno.jxqz.http.response.OthersResponse;
import com.garteno.jxqz.listener.OtherReportListener;
import com.garteno.jxqz.listener.OthersClickListener;
import com.garteno.jxqz.listener.OthersFriendListener;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 他的主页界面
 */
public class OthersActivity extends BaseActivity implements View.OnClickListener {
    private ImageView headViewImageView;
    private ImageView genderImageView;
    private TextView nicknameTextView;
    private TextView lastLoginTextView;
    private TextView withMeTextView;
    private TextView remarkTextView;
    private TextView informationTextView;
    private ImageView informationImageView;
    private TextView activityTextView;
    private ImageView activityImageView;
    private TextView cardTextView;
    private ImageView cardImageView;
    private TextView sendTextView;
    private TextView friendTextView;
    private ImageView remarkImageView;
    private EditText remarkEditText;
    /**
     * Relationship code from the last profile response, null until that response arrives.
     * setFriendInfo and the click handlers branch on it rather than on the bean.
     */
    private String withMe;
    private String otherid;//他人ID
    /**
     * Remark shown after editing. It is only assigned in getDataFromNet after a successful save,
     * so the editor opens empty until the first save on this screen.
     */
    private String remark;
    private ImageView report;//举报按钮
    public String TAG = "OthersActivity";
    private ImageView headBackground;
    private ProgressDialog dialog;

    /**
     * Returns the relationship code as last read from the profile, or null before the profile
     * request has answered.
     */
    public String getWithMe() {
        return withMe;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others);
        // initData must run before initListener, because it sets otherid, which initListener then
        // passes to the report listener.
        initData();
        initView();
        initListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one given to onPageEnd in onPause so the analytics library
        // can pair the start and end of the visit.
        MobclickAgent.onPageStart("TA的主页"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TA的主页");
        MobclickAgent.onPause(this);

    }

    //请求接口获取数据
    public void initData() {
        // Without an id nothing is requested and the page keeps its layout defaults. otherid then
        // stays null or empty and is passed that way to the report listener too.
        otherid = getIntent().getStringExtra("friend_id");
        if (otherid == null || otherid.isEmpty()) {
            return;
        }
        requestInfo(otherid);
        // Posts and activities are both asked for with page "0" and size "10", but only the first
        // entry of each returned list is displayed.
        requestInvitation("0");
        requestAction("0");
        requestComment();
    }


    /**
     * 实例化控件
     */
    private void initView() {
        headBackground = (ImageView) findViewById(R.id.activity_others_background_imageView);
        headViewImageView = (ImageView) findViewById(R.id.activity_others_head_imageView);
        genderImageView = (ImageView) findViewById(R.id.activity_others_gender_imageView);
        nicknameTextView = (TextView) findViewById(R.id.activity_others_nickname_textView);
        lastLoginTextView = (TextView) findViewById(R.id.activity_others_login_textView);
        withMeTextView = (TextView) findViewById(R.id.activity_others_with_textView);
        remarkTextView = (TextView) findViewById(R.id.activity_others_remark_textView);
        remarkEditText = (EditText) findViewById(R.id.activity_others_remark_editText);
        // The remark editor and its confirm image start hidden. onClick swaps them in for
        // remarkTextView, and getDataFromNet swaps them back after a successful save.
        remarkEditText.setVisibility(View.GONE);
        remarkImageView = (ImageView) findViewById(R.id.activity_others_remark_complete_imageView);
        remarkImageView.setVisibility(View.GONE);

        cardImageView = (ImageView) findViewById(R.id.activity_others_card_title_imageView);
        activityImageView = (ImageView) findViewById(R.id.activity_others_activity_title_imageView);
        informationImageView = (ImageView) findViewById(R.id.activity_others_comment_title_imageView);
        cardTextView = (TextView) findViewById(R.id.activity_others_card_title_textView);
        activityTextView = (TextView) findViewById(R.id.activity_others_activity_title_textView);
        informationTextView = (TextView) findViewById(R.id.activity_others_comment_title_textView);
        friendTextView = (TextView) findViewById(R.id.activity_others_friend_textView);
        sendTextView = (TextView) findViewById(R.id.activity_others_send_textView);
        report = (ImageView) findViewById(R.id.activity_others_report);
    }


    /**
     * 设置监听
     */
    private void initListener() {
        // This activity handles the friend, remark and remark-confirm clicks itself. The report
        // button gets its own listener here, and the four section views get a shared one only
        // later, in initInfo.
        friendTextView.setOnClickListener(this);
        remarkTextView.setOnClickListener(this);
        remarkImageView.setOnClickListener(this);
        report.setOnClickListener(new OtherReportListener(this, otherid));
    }


    /**
     * Fills the header from the profile bean and only then wires the section and message clicks,
     * so those views do nothing until the profile request succeeds.
     */
    private void initInfo(OthersBean dataEntity) {
        //头像
        if (!"".equals(dataEntity.getAvatar())) {
            // A non-empty avatar URL is used twice: blurred as the header background and as the
            // round head image. An empty string leaves the background untouched and shows the
            // bundled default head instead.
            ImageLoader.displayBlur(dataEntity.getAvatar(), headBackground);
            ImageLoader.displayImage(dataEntity.getAvatar(), headViewImageView, 80);
        } else {
            ImageLoader.displayImage(R.drawable.home_my_head, headViewImageView, 80);
        }

        //性别
        if ("2".equals(dataEntity.getGender())) {
            // Only gender "2" selects the female icon. Every other value, including null, shows
            // the male icon.
            genderImageView.setImageResource(R.drawable.icon_female);
        } else {
            genderImageView.setImageResource(R.drawable.icon_male);
        }
        //昵称
        nicknameTextView.setText(dataEntity.getNickname());
        //上次登录信息
        lastLoginTextView.setText(dataEntity.getLast_login_time());

        //备注
        remarkTextView.setText(dataEntity.getMemo());

        // Stored before setFriendInfo runs, because that method and onClick read this field, not
        // the bean.
        withMe = dataEntity.getIs_frend();//与本人状态，0陌生人,1好友,2申请中

        setFriendInfo();

        //最下边按钮
        sendTextView.setText(getResources().getString(R.string.send_message));

        // One listener instance serves all four views and is given the bean, the nickname view and
        // otherid.
        OthersClickListener clickListener = new OthersClickListener(this, dataEntity, nicknameTextView, otherid);

        cardTextView.setOnClickListener(clickListener);
        activityTextView.setOnClickListener(clickListener);
        informationTextView.setOnClickListener(clickListener);
        sendTextView.setOnClickListener(clickListener);
    }

    /**
     * Maps withMe to the relationship label, its trailing icon and the friend button text. Friend
     * shows the remove action. Stranger and applying both show the add action with the stranger
     * icon. Any other code leaves the three views as they were.
     */
    public void setFriendInfo() {
        //与本人状态，0陌生人,1好友,2申请中
        if (withMe.equals("1")) {
            withMeTextView.setText(getResources().getString(R.string.friend));//好友
            withMeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_friend, 0);
            friendTextView.setText(getResources().getString(R.string.remove_friend));
        } else if (withMe.equals("0")) {
            withMeTextView.setText(getResources().getString(R.string.stranger));//陌生人
            withMeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_stranger, 0);
            friendTextView.setText(getResources().getString(R.string.add_my_friends));

        } else if (withMe.equals("2")) {
            withMeTextView.setText(getResources().getString(R.string.applying));//申请中
            withMeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_stranger, 0);
            friendTextView.setText(getResources().getString(R.string.add_my_friends));
        }
    }

    public void requestInfo(String otherid) {
        Map<String, String> pa = new HashMap<>();
        pa.put("class", "OtherInfo");
        pa.put("app", "Cas");
        pa.put("sign", "123456");
        // A signed-out viewer is sent as an empty userid rather than a null map value.
        pa.put("userid", User.getInstance().getUserid() == null ? "" : User.getInstance().getUserid());
        pa.put("otherid", otherid);

        // The response arrives in onNext as the raw JSON string and is parsed by getInfo.
        mDataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", pa)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getInfo(s);
                    }
                });
    }

    private void getInfo(String s) {
        // A null string is treated as a timeout and only toasted, so the header keeps its
        // defaults.
        if (s == null) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }
        Gson gson = new Gson();

        Type type = new TypeToken<OthersResponse>() {
        }.getType();
        OthersResponse response = gson.fromJson(s, type);
        // Status "0" means success here and in every other handler of this class. Any other status
        // shows the server message in a toast.
        if ("0".equals(response.getStatus())) {

            initInfo(response.getData());
        } else {
            Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
        }

    }


    /**
     * 请求他人的帖子信息
     */
    private void requestInvitation(String p) {

        Map<String, String> pa = new HashMap<>();
        pa.put("app", "Bbs");
        pa.put("class", "GetUserList");
        pa.put("sign", "123456");
        // The userid here is the other user's id, so the server lists that user's posts rather
        // than the viewer's.
        pa.put("userid", otherid);
        pa.put("p", p);
        pa.put("psize", "10");

        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", pa)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getInvitation(s);
                    }
                });
    }

    /**
     * Shows the other user's first post. The card layout is hidden when data or its info list is
     * missing or empty, and made visible otherwise. The image is taken from the first attachment
     * of that post.
     */
    private void getInvitation(String s) {
        if (s == null) {
            Toast.makeText(this, "请求超时", Toast.LENGTH_LONG).show();
            return;
        }
        Gson gson = new Gson();

        Type type = new TypeToken<MyInvitationResponse>() {
        }.getType();
        MyInvitationResponse response = gson.fromJson(s, type);
        if ("0".equals(response.getStatus())) {

            MyInvitationBean data = response.getData();
            if (data == null || data.equals("")) {
                findViewById(R.id.activity_others_card_layout).setVisibility(View.GONE);
                return;
            }
            List<MyInvitationInformationBean> info = response.getData().getInfo();
            if (info == null || info.isEmpty()) {
                findViewById(R.id.activity_others_card_layout).setVisibility(View.GONE);
                return;
            } else {
                findViewById(R.id.activity_others_card_layout).setVisibility(View.VISIBLE);
            }
            //第一个帖子标题
            if (info.get(0).getTitle() == null || info.get(0).getTitle().isEmpty()) {
                // Without a title the image branch is skipped too, so cardImageView is neither
                // loaded nor hidden.
                cardTextView.setVisibility(View.GONE);
            } else {
                cardTextView.setText(info.get(0).getTitle());
                //第一个帖子图片

                try {
                    // Any exception while reaching the first attachment, for example from a null
                    // or empty attachment list, is caught and ignored, which leaves cardImageView
                    // as it was.
                    if (info.get(0).getAttachment_s().get(0).getImg_path() == null || info.get(0).getAttachment_s().get(0).getImg_path().isEmpty()) {
                        cardImageView.setVisibility(View.GONE);
                    } else {
                        ImageLoader.displayImage(info.get(0).getAttachment_s().get(0).getImg_path(), cardImageView);
                    }
                } catch (Exception e) {
                }
            }

        } else {
            Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 请求他人的活动
     *
     * @param p 页码
     */
    private void requestAction(String p) {
        // Same paging values as the posts request, but sent to the activity service and again
        // keyed by otherid.
        Map<String, String> pa = new HashMap<>();
        pa.put("app", "Activity");
        pa.put("class", "GetUserList");
        pa.put("sign", "123456");
        pa.put("userid", otherid);
        pa.put("psize", "10");
        pa.put("p", p);
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", pa)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getActionFromNet(s);
                    }
                });

    }

    /**
     * Mirrors getInvitation for activities. The image URL is a plain field of the first activity,
     * so it is read directly and checked for null or empty. The action layout is hidden when data
     * is null or its list is empty.
     */
    private void getActionFromNet(String s) {
        if (s == null) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }
        Gson gson = new Gson();

        Type type = new TypeToken<MyActionListResponse>() {
        }.getType();
        MyActionListResponse response = gson.fromJson(s, type);
        if ("0".equals(response.getStatus())) {

            if (response.getData() == null) {
                findViewById(R.id.activity_others_action_layout).setVisibility(View.GONE);
                return;
            }
            List<MyActionInfoEntity> info = response.getData().getInfo();
            if (info == null || info.isEmpty()) {
                findViewById(R.id.activity_others_action_layout).setVisibility(View.GONE);
                return;
            } else {
                findViewById(R.id.activity_others_action_layout).setVisibility(View.VISIBLE);
            }
            //第一个活动标题
            if (info.get(0).getTitle() == null || info.get(0).getTitle().isEmpty()) {
                // As in the posts section, a missing title also skips loading the image.
                activityTextView.setVisibility(View.GONE);
            } else {
                activityTextView.setText(info.get(0).getTitle());

                //第一个活动图片
                String myActionImageUrl = info.get(0).getImage_default();
                if (myActionImageUrl == null || myActionImageUrl.isEmpty()) {
                    activityImageView.setVisibility(View.GONE);
                } else {
                    ImageLoader.displayImage(myActionImageUrl, activityImageView);
                }
            }

        } else {
            Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 他人收藏的资讯
     */
    private void requestComment() {
        // Asks for the other user's favorites with type "1" and listtype "other". Unlike the posts
        // and activities requests, it sends no paging values.
        Map<String, String> pa = new HashMap<>();
        pa.put("app", "Comment");
        pa.put("class", "GetFavorites2");
        pa.put("type", "1");
        pa.put("userid", otherid);
        pa.put("sign", "123456");
        pa.put("listtype", "other");

        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", pa)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getCommentFromNet(s);
                    }
                });
    }

    private void getCommentFromNet(String s) {
        if (s == null) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }
        Gson gson = new Gson();

        Type type = new TypeToken<MyCommentNewsResponse>() {
        }.getType();
        MyCommentNewsResponse response = gson.fromJson(s, type);
        if ("0".equals(response.getStatus())) {

            // Here data is the list itself rather than a wrapper holding an info list. The first
            // entry's name serves as the section title.
            List<MyCommentNewsBean> data = response.getData();
            if (data == null || data.isEmpty()) {
                findViewById(R.id.activity_others_comment_layout).setVisibility(View.GONE);
                return;
            } else {
                findViewById(R.id.activity_others_comment_layout).setVisibility(View.VISIBLE);
            }
            //第一个收藏资讯标题
            if (data.get(0).getName() == null || data.get(0).getName().isEmpty()) {
                informationTextView.setVisibility(View.GONE);
            } else {
                informationTextView.setText(data.get(0).getName());

                //第一个收藏资讯图片
                String commentImageUrl = data.get(0).getImage_default();
                if (commentImageUrl == null || commentImageUrl.isEmpty()) {
                    informationImageView.setVisibility(View.GONE);
                } else {
                    ImageLoader.displayImage(commentImageUrl, informationImageView);
                }
            }

        } else {
            Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_others_remark_complete_imageView:
                // Saving a remark requires a signed-in viewer. Otherwise LoginActivity opens and
                // nothing is sent.
                if (User.getInstance().getUserid() == null) {
                    ABAppUtil.moveTo(this, LoginActivity.class);
                    return;
                }
                requestRemark();
                break;
            case R.id.activity_others_remark_textView:
                // Only a stranger is refused. Friends, pending applications and a withMe that has
                // not loaded yet all open the editor, prefilled with the last remark saved here.
                if ("0".equals(withMe)) {
                    Toast.makeText(this, "你们还不是好友", Toast.LENGTH_LONG).show();
                } else {
                    remarkTextView.setVisibility(View.GONE);

                    remarkEditText.setText(remark);
                    remarkEditText.setVisibility(View.VISIBLE);
                    remarkImageView.setVisibility(View.VISIBLE);
                }


                break;

            case R.id.activity_others_friend_textView:
                // Friends get a removal confirmation and strangers get an add confirmation. For a
                // pending application ("2") or a missing code the tap does nothing.
                // OthersFriendListener receives the current code along with otherid.
                if ("1".equals(withMe)) {
                    NormalDialog dialog = new NormalDialog(this);
                    dialog.setContent(getResources().getString(R.string.remove_friend_hint))
                            .addCancel().addOk(new OthersFriendListener(dialog, this, otherid, withMe)).show();
                } else if ("0".equals(withMe)) {

                    // Adding yourself is refused locally with an auto dialog before any
                    // confirmation is shown.
                    if (otherid.equals(User.getInstance().getUserid())) {
                        new AutoDialog(this).setContent("您不能添加自己为好友").show();
                        return;
                    }
                    NormalDialog dialog = new NormalDialog(this);
                    dialog.setContent(getResources().getString(R.string.add_friend_hint))
                            .addCancel().addOk(new OthersFriendListener(dialog, this, otherid, withMe)).show();
                }
                break;
        }
    }


    /**
     * Sends the editor's current text as the memo for otherid on behalf of the viewer. onClick has
     * already checked that the viewer's userid is not null.
     */
    private void requestRemark() {
        Map<String, String> pa = new HashMap<>();
        pa.put("class", "FrendMemo");
        pa.put("app", "Cas");
        pa.put("sign", "123456");
        pa.put("userid", User.getInstance().getUserid());
        pa.put("frendid", otherid);
        pa.put("memo", remarkEditText.getText().toString());

        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", pa)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });
    }

    private void getDataFromNet(String s) {
        if (s == null) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }
        Gson gson = new Gson();

        Type type = new TypeToken<NoResultResponse>() {
        }.getType();
        NoResultResponse response = gson.fromJson(s, type);
        if ("0".equals(response.getStatus())) {

            new AutoDialog(this).setContent("修改成功").show();
            // An empty entry is still sent as the memo, but remark and the label keep the previous
            // value. For example, saving "" after "old" still shows "old".
            if (!remarkEditText.getText().toString().isEmpty()) {

                remark = remarkEditText.getText().toString();
            }
            remarkTextView.setText(remark);

            // The switch back to the label happens only on success. On a failure status the editor
            // stays open with its text, so the user can try again.
            remarkTextView.setVisibility(View.VISIBLE);
            remarkEditText.setVisibility(View.GONE);
            remarkImageView.setVisibility(View.GONE);

        } else {
            Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
        }
    }
}

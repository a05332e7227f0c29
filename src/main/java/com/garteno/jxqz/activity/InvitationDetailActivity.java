/*
 * Shows one forum post: a header with author, title, body, image banner and praise and comment
 * counts, followed by a paged list of comments in a pull-to-refresh list. The post id arrives as
 * an intent extra and is read in init, which then starts two independent requests: one fills the
 * header through setHead, and one fetches page 1 of comments into recommendList through
 * getDataFromNetRecommend and setListView. Pull-to-refresh resets currentPage to 1, load-more
 * increments it, and a failed request rolls it back. The comment edit box carries two text
 * watchers: an inline one that undoes any pasted or typed emoji, and the activity itself, which
 * restyles the submit button. The comment panel and its views are public and passed to the
 * adapter, which shares them with this screen.
 */
package com.garteno.jxqz.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.InvitationDetailAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.ShareDialog;
import com.garteno.jxqz.http.bean.HomeChatContentInformationBean;
import com.garteno.jxqz.http.bean.HomeChatContentPictureBean;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.http.response.InformationParticularsAllCommentResponse;
import com.garteno.jxqz.listener.InvitationDetailPraiseListener;
import com.garteno.jxqz.listener.ReplyReportPopupWindowListener;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.BtsUtils;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @desc 帖子详情页面
 */
public class InvitationDetailActivity extends BaseActivity implements TextWatcher, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {



    /**
     * Intent extra key for the post id; init reads it once, and the header request, report
     * listener, share URL and comment requests all depend on it.
     */
    public static final String INVITATION_ID = "invitationId";

    /**
     * One-based page number of the comment list; page 1 replaces recommendList, while later pages
     * append to it.
     */
    private int currentPage = 1;
    private ImageView iv_hui_post;
    private ImageView share;
    private View headerView; // 头部视图
    private ImageView headOwnerImage; // 拥有者的头像
    private TextView headOwnerName; // 拥有者的姓名
    private TextView headInvitationTitle; // 帖子的标题
    private TextView headInvitationContent; // 帖子的内容
    private CheckBox headPraise; // 赞
    private TextView headEvaluate; // 评论
    /**
     * Set just before the emoji filter calls setText, so the nested watcher call this triggers is
     * recognised and skipped once.
     */
    private boolean resetText;
    private int cursorPos;
    /**
     * Snapshot of the box text taken in beforeTextChanged, used to restore the text when an emoji
     * is inserted.
     */
    private String inputAfterText;

    /**
     * Backing list handed to the adapter; it is mutated in place so notifyDataSetChanged can pick
     * up the new rows.
     */
    private List<InformationParticularsAllCommentInformationBean> recommendList = new ArrayList<>();
    private BGARefreshLayout swipeRefreshLayout; // 刷新
    private ListView listView;
    private ImageView stick; // 悬浮
    public View commentView;
    public EditText commentEditText;
    public Button submitButton;
    private InvitationDetailAdapter invitationDetailAdapter; // 帖子详情的适配器

    private MyBanner myBanner;//轮播
    private String invitationId;
    /**
     * Id of the post's author, filled from the header response; profile clicks check it for null
     * before navigating.
     */
    public  String getSetInvitationId() {
        return setInvitationId;
    }

    public void setSetInvitationId(String setInvitationId) {
        this.setInvitationId = setInvitationId;
    }

    private String setInvitationId;//发帖人的id

    /**
     * Score captured on entry and passed to every adapter this screen creates.
     */
    String oldBtsScore;

    public String getOldBtsScore() {
        return oldBtsScore;
    }

    public void setOldBtsScore(String oldBtsScore) {
        this.oldBtsScore = oldBtsScore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the user's score before anything loads, so later screens can compare against the
        // value held when the post was opened.
        BtsUtils.setOldBtsScore(User.getInstance().getBts_score());//记录进入详情时积分情况
        oldBtsScore = BtsUtils.getOldBtsScore();
        setContentView(R.layout.activity_invitation_detail);
        setTitle(getString(R.string.invitation_detail));
        init();
        ZhugeSDK.getInstance().startTrack("聊吧详情");
    }


    /**
     * Reuses the activity: reloads page 1 of comments for the invitationId already held rather
     * than one taken from the new intent, and for a logged-in user announces points earned when a
     * "score" extra is present.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        currentPage = 1;
        if (User.isLogin()) {
            requestNetRecommend(User.getInstance().getUserid(), "" + 1, invitationId);
            // The snackbar shows only for a non-null value other than "0"; its action opens the
            // points screen.
            if (!"0".equals(intent.getStringExtra("score")) && intent.getStringExtra("score") != null) {
                Snackbar.make(iv_hui_post, "您发帖获得" + intent.getStringExtra("score") + "积分", Snackbar.LENGTH_SHORT)
                        .setAction("积分详情", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ABAppUtil.moveTo(v.getContext(), MyIntegralActivity.class, "key", "0");
                            }
                        })
                        .setActionTextColor(Color.RED)
                        .show();
            }
        } else {
            requestNetRecommend("", "" + 1, invitationId);
        }

    }

    /*------------统计--------*/
    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume tracking here are paired with the end and pause calls in onPause.
        MobclickAgent.onPageStart("帖子详情");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("帖子详情");
        MobclickAgent.onPause(this);
    }


    /**
     * Binds the views, reads the post id and then starts the header and first-page requests; the
     * id must be read before the requests, the report listener and the share URL, which all
     * capture it.
     */
    public void init() {
        iv_hui_post = (ImageView) findViewById(R.id.iv_hui_post);
        iv_hui_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("toId", invitationId);
                    Intent t = new Intent(InvitationDetailActivity.this, CommentPostActivity.class);
                    t.putExtras(bundle);
                    startActivity(t);
                } else {
                    ABAppUtil.moveTo(InvitationDetailActivity.this, LoginActivity.class);
                }
            }
        });
        share = (ImageView) findViewById(R.id.activity_invitation_detail_share);
        // The header is inflated with no parent and later added to the list as its first row, so
        // its views scroll with the comments.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_invitation_detail_head_view, null);
        ImageView report = (ImageView) headerView.findViewById(R.id.activity_invitation_detail_head_view_report);
        headOwnerImage = (ImageView) headerView.findViewById(R.id.activity_invitation_detail_head_view_head_image);
        headOwnerName = (TextView) headerView.findViewById(R.id.activity_invitation_detail_head_view_name);
        headInvitationTitle = (TextView) headerView.findViewById(R.id.activity_invitation_detail_head_view_title);
        headInvitationTitle.getPaint().setFakeBoldText(true);
        headInvitationContent = (TextView) headerView.findViewById(R.id.activity_invitation_detail_head_view_content);
        headPraise = (CheckBox) headerView.findViewById(R.id.activity_invitation_detail_head_view_praise);
        headEvaluate = (TextView) headerView.findViewById(R.id.activity_invitation_detail_head_view_evaluate);

        headListView = (ListView) headerView.findViewById(R.id.activity_invitation_detail_head_view_listView);


        myBanner = (MyBanner) headerView.findViewById(R.id.mb_invitation_pic);
        listView = (ListView) findViewById(R.id.activity_invitation_detail_listView);
        swipeRefreshLayout = (BGARefreshLayout) findViewById(R.id.activity_invitation_detail_swipe);
        // 设置刷新回调
        swipeRefreshLayout.setDelegate(this);
        // Installs the custom pull-down header view used while refreshing.
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(this, true);
        swipeRefreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        stick = (ImageView) findViewById(R.id.activity_invitation_detail_stick);
        commentView = findViewById(R.id.activity_invitation_detail_head_view_evaluate_layout);
        commentEditText = (EditText) findViewById(R.id.activity_invitation_detail_head_view_evaluate_editText);
        submitButton = (Button) findViewById(R.id.activity_invitation_detail_head_view_evaluate_send_comment_button);

        headEvaluate.setOnClickListener(this);

        // 过滤输入的Emoji表情
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshots the text only outside a revert, so the restored text is not
                // overwritten by the nested callback.
                if (!resetText) {
                    cursorPos = commentEditText.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // Single typed chars are never checked, since a char above U+FFFF needs two
                    // UTF-16 chars; a paste of ordinary text of length two or more is checked too.
                    if (count >= 2) {// 表情符号的字符长度最短为2
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            // setText below fires this watcher again; the flag makes that nested
                            // onTextChanged take the else branch and clear itself.
                            resetText = true;

                            Toast.makeText(InvitationDetailActivity.this, "不支持输入Emoji表情符号", Toast.LENGTH_LONG).show();

                            // 是表情符号就将文本还原为输入表情符号之前的内容
                            commentEditText.setText(inputAfterText);
                            // After restoring the text, the cursor is moved to its end.
                            CharSequence text = commentEditText.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    // Consumes the flag set by the revert, so the next real edit is filtered
                    // again.
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(this);
        // 设置列表可以刷新
        setIsRefresh(true);
        setIsHaveHeader(true);
        try {
            // A missing extra leaves invitationId null, and the requests below then send null as
            // content_id.
            invitationId = getIntent().getStringExtra(INVITATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Guests send an empty user id; logged-in users send their own.
        if (User.isLogin()) {
            requestNetHead(User.getInstance().getUserid(), invitationId);

        } else {
            requestNetHead("", invitationId);
        }
        // Created after the id is read, so the report listener carries the current post id.
        report.setOnClickListener(new ReplyReportPopupWindowListener(this, 1, invitationId, 1));
        headOwnerImage.setOnClickListener(this);
        headOwnerName.setOnClickListener(this);
        // Second watcher on the same box; only its afterTextChanged does work, restyling the
        // submit button.
        commentEditText.addTextChangedListener(this);

        // An initial adapter over the still-empty recommendList; setListView creates and sets
        // another the first time comments arrive.
        listView.setAdapter(new InvitationDetailAdapter(recommendList, this, setInvitationId, commentView, commentEditText, submitButton,oldBtsScore));
        listView.addHeaderView(headerView);

        if (User.isLogin()) {
            requestNetRecommend(User.getInstance().getUserid(), "" + 1, invitationId);

        } else {
            requestNetRecommend("", "" + 1, invitationId);
        }
        stick.setOnClickListener(this);
        // Share link built from the post id; it requires invitationId to be read first.
        shareUrl = "http://www.forum-app.example/bbs/index/detail?content_id=" + invitationId;
    }

    /**
     * Ends the timed analytics event with the entry channel extra and the post title; the try
     * keeps a JSON error from skipping super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("进入渠道", getIntent().getStringExtra("进入渠道"));
            properties.put("名称", headInvitationTitle.getText().toString());
            ZhugeSDK.getInstance().endTrack("聊吧详情", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * 检测是否有emoji表情
     *
     * @param source
     * @return
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     * @return
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }


    /**
     * Scrolls the list to the given row and hides the floating scroll-to-top button.
     */
    private void setListViewPos(int pos) {
        listView.setSelection(pos);
        stick.setVisibility(View.GONE);

    }


    private String shareUrl;

    @Override
    public void onClick(View v) {
        Bundle bundle;
        Intent t;
        switch (v.getId()) {

            // Writing a comment requires login; guests are sent to the login screen instead.
            case R.id.activity_invitation_detail_head_view_evaluate:
                if (User.isLogin()) {
                    bundle = new Bundle();
                    bundle.putString("toId", invitationId);
                    t = new Intent(this, CommentPostActivity.class);
                    t.putExtras(bundle);
                    startActivity(t);
                } else {
                    ABAppUtil.moveTo(this, LoginActivity.class);
                }
                break;

            // The share dialog takes title and body from the header views as they are now, so
            // before the header loads they hold the layout's default text.
            case R.id.activity_invitation_detail_share:

                final ShareDialog dialog = new ShareDialog(this);
                dialog.setShareURL(shareUrl);
                dialog.setContent_id(invitationId);
                dialog.setType("2");
                dialog.setTitle(headInvitationTitle.getText().toString());
                dialog.setContent(headInvitationContent.getText().toString());
                dialog.show();
                break;
            // The avatar opens a profile only when the author is not the current user; the name
            // click below has no such check.
            case R.id.activity_invitation_detail_head_view_head_image:
                if (setInvitationId != null && !setInvitationId.equals(User.getInstance().getUserid()))
                ABAppUtil.moveTo(this, OthersActivity.class,"friend_id",setInvitationId);
                break;
            case R.id.activity_invitation_detail_head_view_name:
                if (setInvitationId != null)
                ABAppUtil.moveTo(this, OthersActivity.class,"friend_id",setInvitationId);
                break;
            // Jumps to row 0, which is the header view.
            case R.id.activity_invitation_detail_stick:
                setListViewPos(0);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back hides the open comment panel and keyboard, and then goes no further, so the
            // screen stays; with the panel closed the default back handling runs.
            if (commentView.getVisibility() == View.VISIBLE) {
                commentView.setVisibility(View.GONE);
                //隐藏软键盘
                InputMethodManager inm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows the loading dialog but does not close it; the comment request's callbacks cancel it.
     */
    private void requestNetHead(String userid, String content_id) {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Bbs");
        params.put("class", "GetBbsContentDetail");
        params.put("sign", "123456");
        params.put("userid", userid);
        params.put("content_id", content_id);
        getmDataManager().
                loadPostJsonInfo("https://www.forum-app.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // A response that does not parse to the model gives a failure toast and
                        // leaves the header unchanged.
                        HomeChatContentInformationBean homeChatContentInformationBean = JsonUtil.getModel(s, HomeChatContentInformationBean.class);
                        if (homeChatContentInformationBean != null) {
                            setHead(homeChatContentInformationBean);
                        } else {
                            toast("获取帖子失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Each field is written only when non-empty, so a missing value leaves whatever the view held
     * before.
     */
    public void setHead(HomeChatContentInformationBean homeChatContentInformationBean) {
        if (homeChatContentInformationBean != null) {
            if (!StringUtil.isEmpty(homeChatContentInformationBean.getAvatar())) {
                ImageLoader.displayImage(homeChatContentInformationBean.getAvatar(), headOwnerImage, 1);
            } else {
                ImageLoader.displayImage(R.drawable.home_my_head, headOwnerImage);
            }
            if (!StringUtil.isEmpty(homeChatContentInformationBean.getNickname())) {
                headOwnerName.setText(Util.getNickName(homeChatContentInformationBean.getNickname()));
            }
            if (!StringUtil.isEmpty(homeChatContentInformationBean.getTitle())) {
                headInvitationTitle.setText(homeChatContentInformationBean.getTitle());
            }
            if (!StringUtil.isEmpty(homeChatContentInformationBean.getBody())) {
                headInvitationContent.setText(homeChatContentInformationBean.getBody());
            }

            // Image paths from the attachments feed the banner; a null attachment list hides it,
            // while an empty list is still passed to initImg.
            if (homeChatContentInformationBean.getAttachment_s() != null) {

                List<String>list = new ArrayList<>();
                for (int i = 0; i < homeChatContentInformationBean.getAttachment_s().size(); i++) {
                    list.add(homeChatContentInformationBean.getAttachment_s().get(i).getImg_path());
                }
                myBanner.initImg(this,null,null,list);
            } else {
                myBanner.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(homeChatContentInformationBean.getComment_count())) {
                headEvaluate.setText(homeChatContentInformationBean.getComment_count());
            }
            if (!StringUtil.isEmpty(homeChatContentInformationBean.getAgree_count())) {
                headPraise.setText(homeChatContentInformationBean.getAgree_count());
            }
            // Stores the author id used by the profile clicks and by adapters created afterwards.
            if (!StringUtil.isEmpty(homeChatContentInformationBean.getUserid())) {
                setSetInvitationId(homeChatContentInformationBean.getUserid());
            }
            // Already praised: box checked and disabled; otherwise enabled with a listener that
            // carries this post's data.
            if (homeChatContentInformationBean.getIs_agree().equals("1")) {
                headPraise.setChecked(true);
                headPraise.setEnabled(false);
            } else {
                headPraise.setChecked(false);
                headPraise.setEnabled(true);
                headPraise.setOnClickListener(new InvitationDetailPraiseListener(homeChatContentInformationBean, InvitationDetailActivity.this, headPraise));
            }
            // Long-press on the body offers to copy it; returning false leaves the long click
            // unconsumed.
            headInvitationContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    showCopyDialog();
                    return false;
                }
            });
        }

    }

    //复制
    public Dialog showCopyDialog() {
        AlertDialog ad = new AlertDialog.Builder(this)
                .setPositiveButton("全部复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        copy(headInvitationContent.getText().toString(), getBaseContext());
                        Toast.makeText(getBaseContext(), "文本已复制到粘贴板", Toast.LENGTH_LONG).show();
                    }
                }).setNegativeButton("取消", null).create();


        ad.setCanceledOnTouchOutside(false);
        ad.show();
        return ad;
    }

    /**
     * Puts the trimmed text on the clipboard, replacing what it held.
     */
    public static void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }


    /**
     * Fetches one page of ten comments; p is the page number as text and is final so onError can
     * compare it with currentPage.
     */
    private void requestNetRecommend(String userid, final String p, String content_id) {

        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Comment");
        params.put("class", "GetList2");
        params.put("sign", "123456");
        params.put("userid", User.isLogin() ? User.getInstance().getUserid() : "");// 用户id
        params.put("content_id", content_id);// 内容id
        params.put("category_type", "5");// 类型
        params.put("psize", "10");// 分页条数
        params.put("p", p + "");// 当前页数


        mDataManager.
                loadPostJsonResponse("https://www.forum-app.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // Both refresh and load-more states are ended whichever one started the
                        // request, and the loading dialog from the header request is closed here.
                        swipeRefreshLayout.endRefreshing();
                        swipeRefreshLayout.endLoadingMore();
                        cancelLoadingDialog();
                        getDataFromNetRecommend(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment of a failed load-more, so the next attempt asks for
                        // the same page. Example: currentPage 3 and p "3" fail, currentPage
                        // becomes 2 and the next load-more requests 3 again; page 1 is never
                        // decremented.
                        if (currentPage > 1 && ("" + currentPage).equals(p)) {
                            currentPage--;
                        }
                        swipeRefreshLayout.endRefreshing();
                        swipeRefreshLayout.endLoadingMore();
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }

    /**
     * Parses the comment response: status "0" with a non-empty info list updates the list, an
     * empty list shows a no-more-data toast, and any other status shows the server message.
     */
    private void getDataFromNetRecommend(String s) {
        if (s != null) {
            Gson gson = new Gson();
            InformationParticularsAllCommentResponse informationParticularsAllCommentResponse = gson.fromJson(s,
                    new TypeToken<InformationParticularsAllCommentResponse>() {
                    }.getType());
            // A successful status with null data changes nothing and shows no toast.
            if ("0".equals(informationParticularsAllCommentResponse.getStatus())) {
                if (informationParticularsAllCommentResponse.getData() != null) {
                    if (informationParticularsAllCommentResponse.getData().getInfo() != null && informationParticularsAllCommentResponse.getData().getInfo().size() > 0) {
                        setListView(informationParticularsAllCommentResponse.getData().getInfo());
                    } else {
                        Toast.makeText(this, "已没有更多数据", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(this, informationParticularsAllCommentResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }

        // Always re-enables refreshing and closes the loading dialog, whatever the outcome.
        setIsRefresh(true);
        cancelLoadingDialog();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    /**
     * Page 1 replaces the list and later pages append; the adapter is created once on first data
     * and only notified afterwards.
     */
    public void setListView(List<InformationParticularsAllCommentInformationBean> informationParticularsAllCommentInformationBeen) {
        if (informationParticularsAllCommentInformationBeen == null) {
            return;
        }
        if (currentPage == 1) {
            recommendList.clear();
        }
        recommendList.addAll(informationParticularsAllCommentInformationBeen);
        if (invitationDetailAdapter == null) {
            invitationDetailAdapter = new InvitationDetailAdapter(recommendList, this, setInvitationId, commentView, commentEditText, submitButton,oldBtsScore);
            listView.setAdapter(invitationDetailAdapter);
        } else {
            invitationDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A non-empty box gives the submit button a red background and white text; an empty box gives
     * a gray outline and gray text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            submitButton.setBackgroundResource(R.drawable.red_button_pressed);
            submitButton.setTextColor(Color.WHITE);
        } else {
            submitButton.setBackgroundResource(R.drawable.stroke_gray);
            submitButton.setTextColor(Color.GRAY);
        }
    }

    /**
     * Adds one to the comment count shown in the header. Example: "12" becomes "13"; the text must
     * be a plain integer for parseInt.
     */
    public void setCommentNumber() {
        int evaluateCount = Integer.parseInt(headEvaluate.getText().toString()) + 1;
        headEvaluate.setText(evaluateCount + "");
    }

    private boolean scrollFlag = false;
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置


    private ListView headListView;

    // 刷新时回调
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout swipeRefreshLayout) {
        currentPage = 1;

        requestNetRecommend(User.getInstance().getUserid(), "" + currentPage, invitationId);
    }

    // 加载更多时回调
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout swipeRefreshLayout) {
        currentPage++;
        requestNetRecommend(User.getInstance().getUserid(), "" + currentPage, invitationId);
        return true;
    }
}

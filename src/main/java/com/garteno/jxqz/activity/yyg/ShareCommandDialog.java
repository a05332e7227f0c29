/*
 * Shows a full-width dialog at the bottom of the screen with four share targets; tapping one opens
 * a one-key share for that single platform and dismisses the dialog. Callers set title, content,
 * shareURL and content_id through the setters before a target is tapped. showShare reads the first
 * three, and handleMessage uses content_id. The share library's outcomes are posted through
 * UIHandler to handleMessage with arg1 set to 1, 2 or 3 for success, failure and cancel. On
 * success it also calls ScoreShareUtil.requestNetComment with "3" and content_id.
 */
package com.garteno.jxqz.activity.yyg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.ScoreShareUtil;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * Description: 分享弹窗
 * <p>
 */
public class ShareCommandDialog extends Dialog implements Handler.Callback, View.OnClickListener {

    /**
     * Passed to showShare as the context the share UI is opened on.
     */
    private BaseActivity activity;
    private ImageView friendsCircle;
    private ImageView weChat;
    private ImageView qqSpace;
    private ImageView microBlogging;
    private String title; //文章标题
    private String content; //文章内容
    private String shareURL; //分享路径
    /**
     * Read only after a successful share, as the id handed to ScoreShareUtil.
     */
    private String content_id; //文章ID

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public ShareCommandDialog(BaseActivity activity) {
        super(activity, R.style.FullDialog);
        this.activity = activity;
    }

    /**
     * Order matters: init must find the views before initListener attaches this dialog as their
     * click listener, and initDialog comes after setContentView so the window already holds the
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_information);
        init();
        initListener();
        initDialog();
    }

    /**
     * 初始化View
     */
    private void init() {
        friendsCircle = (ImageView) findViewById(R.id.dialog_share_information_share_friends_circle);
        weChat = (ImageView) findViewById(R.id.dialog_share_information_share_we_chat);
        qqSpace = (ImageView) findViewById(R.id.dialog_share_information_share_qq_space);
        microBlogging = (ImageView) findViewById(R.id.dialog_share_information_share_micro_blogging);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        friendsCircle.setOnClickListener(this);
        weChat.setOnClickListener(this);
        qqSpace.setOnClickListener(this);
        microBlogging.setOnClickListener(this);
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        //获取Dialog所在的窗体
        Window window = getWindow();
        //设置Dialog从窗体底部弹出
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity, together with zero decor padding and a MATCH_PARENT width below, makes
        // the dialog sit flush along the bottom edge with no side margins.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        //获得窗体的装饰(Decor)View
        View decorView = window.getDecorView();
        //设置装饰(Decor)View 的padding,让Dialog全屏显示在底部
        decorView.setPadding(0, 0, 0, 0);
        //获得窗体的属性
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        //使Dialog 的宽度充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //高度自适应内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_share_information_share_friends_circle:
                // Each target passes the dialog's current URL, title and content. The outcome
                // still reaches handleMessage after the dismiss, because the callback hands it to
                // UIHandler with this dialog as the receiver.
                showShare(activity, WechatMoments.NAME, false, getShareURL(), getTitle(), getContent());
                dismiss();
                break;
            case R.id.dialog_share_information_share_we_chat:
                showShare(activity, Wechat.NAME, false, getShareURL(), getTitle(), getContent());
                dismiss();
                break;
            case R.id.dialog_share_information_share_qq_space:
                showShare(activity, QZone.NAME, false, getShareURL(), getTitle(), getContent());
                dismiss();
                break;
            case R.id.dialog_share_information_share_micro_blogging:
                showShare(activity, SinaWeibo.NAME, false, getShareURL(), getTitle(), getContent());
                dismiss();
                break;
        }
    }

    /**
     * Builds and opens a one-key share. A null platform leaves the platform choice to the share
     * UI, while any other value fixes it.
     */
    public void showShare(Context context, String platform, boolean silent, String shareURL, String title, String content) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //设置分享的主题
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // With a null shareURL, fixed placeholder text and links are shared and the passed title
        // and content are ignored. Otherwise content must be non-null because its length is read,
        // and text over 100 characters is cut to the first 100 plus "...", so 150 characters
        // become 103.
        if (shareURL == null) {
            // title标题，微信、QQ和QQ空间等平台使用
            oks.setTitle("悦购优选分享--文本");
            // titleUrl QQ和QQ空间跳转链接
            oks.setTitleUrl("http://www.mob.com");
            // site是分享此内容的网站名称，仅在QQ空间使用
            oks.setSite("悦购优选");
            // siteUrl是分享此内容的网站地址，仅在QQ空间使用
            oks.setSiteUrl("http://www.mob.com");
            // text是分享文本，所有平台都需要这个字段
            oks.setText("悦购优选分享--文本" + "http://www.mob.com");
            // url在微信、微博，Facebook等平台中使用
            oks.setUrl("http://www.mob.com");
        } else {
            // title标题，微信、QQ和QQ空间等平台使用
            oks.setTitle(title);
            // titleUrl QQ和QQ空间跳转链接
            oks.setTitleUrl(shareURL);
            // site是分享此内容的网站名称，仅在QQ空间使用
            oks.setSite("悦购优选");
            // siteUrl是分享此内容的网站地址，仅在QQ空间使用
            oks.setSiteUrl(shareURL);
            // text是分享文本，所有平台都需要这个字段
            oks.setText(content.length() > 100 ? content.substring(0, 100) + "..." : content);
            // url在微信、微博，Facebook等平台中使用
            oks.setUrl(shareURL);
        }

        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl("http://www.shop.example/static/index/img/logo.png");

        // Results are not shown here. Each one is wrapped in a Message and relayed to
        // handleMessage, and the arg1 codes set here must match the cases there.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message msg = new Message();
                msg.obj = throwable;
                msg.arg1 = 2;
                UIHandler.sendMessage(msg, ShareCommandDialog.this);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Message msg = new Message();
                msg.obj = hashMap;
                msg.arg1 = 1;
                UIHandler.sendMessage(msg, ShareCommandDialog.this);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message msg = new Message();
                msg.arg1 = 3;
                UIHandler.sendMessage(msg, ShareCommandDialog.this);
            }
        });
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Any arg1 other than 1, 2 or 3 shows nothing. getContext still works after dismiss, because a
     * dialog keeps the context it was built with.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.arg1) {
            case 1:/* 分享成功 */
                Toast.makeText(getContext(), "分享成功", Toast.LENGTH_LONG).show();
                // The helper is built fresh for each success and given the dialog's context before
                // the request; a null content_id is passed on as is.
                ScoreShareUtil mCreditsOperationUtils = new ScoreShareUtil();
                mCreditsOperationUtils.setContext(getContext());
                mCreditsOperationUtils.requestNetComment(getContext(), "3", content_id);
                break;
            case 2:/* 分享失败 */
                Toast.makeText(getContext(), "分享失败", Toast.LENGTH_LONG).show();
                break;
            case 3:/* 取消分享 */
                Toast.makeText(getContext(), "分享取消", Toast.LENGTH_LONG).show();
                break;
        }
        return false;
    }
}

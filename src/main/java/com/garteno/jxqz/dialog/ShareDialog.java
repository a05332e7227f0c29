/*
 * Shows a bottom-anchored sheet with four share buttons; tapping one records an analytics event,
 * passes the caller's URL, title and content to an OnekeyShare panel for that platform, and closes
 * the sheet. Callers fill title, content, shareURL, type and content_id through the setters before
 * a tap, because showShare and handleMessage read those fields when they run. The share SDK
 * reports error, completion or cancel through a listener that posts a Message, tagged in arg1, to
 * UIHandler with this dialog as the callback. handleMessage then shows a toast and, only on
 * success, asks ScoreShareUtil to award points for type and content_id.
 */
package com.garteno.jxqz.dialog;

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
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ScoreShareUtil;
import com.garteno.jxqz.utils.ZhugeUtil;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享的dialog
 */
public class ShareDialog extends Dialog implements Handler.Callback, View.OnClickListener {
    /**
     * Kept so each button can pass the owning activity to showShare as the context that shows the
     * share panel.
     */
    private BaseActivity activity;
    //朋友圈、微信、qq空间、微博
    private ImageView friendsCircle, weChat, qqSpace, microBlogging;

    private String title;
    private String content;
    /**
     * showShare reads this to set the share type property on the analytics event, and
     * handleMessage reads it to award points; a value outside 1 to 4 leaves that property out.
     */
    private String type;//分享类型：1是资讯，2是聊吧, 3是商品, 4是活动

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    /**
     * Used only after a successful share, when it is sent to ScoreShareUtil together with type.
     */
    private String content_id;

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

    /**
     * A null value makes showShare ignore title and content and fill the share with its fixed
     * sample texts instead.
     */
    private String shareURL;

    public ShareDialog(BaseActivity activity) {
        super(activity, R.style.FullDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_information);

        // init must find the four buttons before initListener attaches to them. initDialog runs
        // after setContentView so the window already holds the layout.
        init();
        initListener();
        initDialog();
    }

    private void init() {
        friendsCircle = (ImageView) findViewById(R.id.dialog_share_information_share_friends_circle);
        weChat = (ImageView) findViewById(R.id.dialog_share_information_share_we_chat);
        qqSpace = (ImageView) findViewById(R.id.dialog_share_information_share_qq_space);
        microBlogging = (ImageView) findViewById(R.id.dialog_share_information_share_micro_blogging);
    }

    private void initListener() {
        friendsCircle.setOnClickListener(this);
        weChat.setOnClickListener(this);
        qqSpace.setOnClickListener(this);
        microBlogging.setOnClickListener(this);
    }

    /*设置对话框相关属性*/
    private void initDialog() {
        Window window = getWindow();
        WindowManager.LayoutParams windowManagerParams = window.getAttributes();/*窗口属性*/

        windowManagerParams.gravity = Gravity.BOTTOM;/*显示在底部*/

        window.setAttributes(windowManagerParams);

        // Zeroing the decor view's padding removes the theme's inset, so the MATCH_PARENT width
        // set below spans the whole window.
        window.getDecorView().setPadding(0, 0, 0, 0);/*设置窗口内部视图距离窗口的间距*/

        // This reads the same attributes that already carry the bottom gravity and adds full width
        // and content height on top of it.
        WindowManager.LayoutParams layoutParams = window.getAttributes();/*窗口属性：控制窗口自身*/
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Each branch follows the same steps. The WeChat targets are tracked through ZhugeUtil and
        // the QZone and Weibo targets through Umeng. A platform name is passed, so the panel goes
        // straight to that platform, and then the sheet closes.
        switch (v.getId()) {
            case R.id.dialog_share_information_share_friends_circle:
                ZhugeUtil.trackSamppleEvent("分享到朋友圈");
                showShare(activity, WechatMoments.NAME, false, getShareURL(), getTitle(), getContent());
                ShareDialog.this.dismiss();
                break;
            case R.id.dialog_share_information_share_we_chat:
                ZhugeUtil.trackSamppleEvent("分享到朋友");
                showShare(activity, Wechat.NAME, false, getShareURL(), getTitle(), getContent());
                ShareDialog.this.dismiss();
                break;
            case R.id.dialog_share_information_share_qq_space:
                MobclickAgent.onEvent(v.getContext(), "share_qq_space");
                showShare(activity, QZone.NAME, false, getShareURL(), getTitle(), getContent());
                ShareDialog.this.dismiss();
                break;
            case R.id.dialog_share_information_share_micro_blogging:
                MobclickAgent.onEvent(v.getContext(), "share_blog");
                showShare(activity, SinaWeibo.NAME, false, getShareURL(), getTitle(), getContent());
                ShareDialog.this.dismiss();
                break;
        }
    }

    /**
     * The silent argument is not read; silent mode is always set to false. When platform is null,
     * no platform is forced and no analytics event is sent.
     */
    public void showShare(Context context, String platform, boolean silent,
                          String url, String title, String content) {
        OnekeyShare oks = new OnekeyShare();

        oks.setSilent(false);

        if (platform != null) {
            oks.setPlatform(platform);
            try {
                JSONObject argProperties = new JSONObject();
                // A platform other than these four gets no channel property, but the name and type
                // properties are still added.
                if (platform.equals(WechatMoments.NAME)) {
                    argProperties.put("分享渠道", "微信朋友圈");
                } else if (platform.equals(Wechat.NAME)) {
                    argProperties.put("分享渠道", "微信好友");
                } else if (platform.equals(QZone.NAME)) {
                    argProperties.put("分享渠道", "qq空间");
                } else if (platform.equals(SinaWeibo.NAME)) {
                    argProperties.put("分享渠道", "新浪微博");
                }
                argProperties.put("名称", title);
                if ("4".equals(type)) {
                    argProperties.put("分享类型", "活动");
                } else if ("1".equals(type)) {
                    argProperties.put("分享类型", "资讯");
                } else if ("2".equals(type)) {
                    argProperties.put("分享类型", "聊吧");
                } else if ("3".equals(type)) {
                    argProperties.put("分享类型", "商品");
                }
                // Tracking uses the application instance from JxqzApplication rather than the
                // context argument.
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "分享", argProperties);

            } catch (JSONException e) {
                // A JSONException from put is only printed; the share still goes ahead without the
                // event.
                e.printStackTrace();
            }
        }

        oks.disableSSOWhenAuthorize();
        oks.setTheme(OnekeyShareTheme.CLASSIC);//设置分享列表的主题

        if (url == null) {
            oks.setTitle("示例应用分享--文本");
            oks.setTitleUrl("http://www.mob.com");//分享标题的链接
            oks.setSite("示例应用");//分享内容来源的网站的名称
            oks.setSiteUrl("http://www.mob.com");//分享内容来源的网站地址
            oks.setText("示例应用分享--文本http://www.mob.com");//分享的文本
            oks.setUrl("http://www.mob.com");
        } else {
            oks.setTitle(title);//分享标题
            oks.setTitleUrl(url);//分享标题的链接
            oks.setSite("示例应用");//分享内容来源的网站的名称
            oks.setSiteUrl(url);//分享内容来源的网站地址
            // Text longer than 100 characters keeps the first 100 plus "...". For example, 150
            // characters become 103. content must not be null on this branch, because length() is
            // called on it.
            oks.setText(content.length() > 100 ? content.substring(0, 100) + "..." : content);//分享的文本
            oks.setUrl(url);
        }
        // Every share carries the same image URL, whatever the type or content.
        oks.setImageUrl("http://www.shop.example/static/index/img/logo.png");

        // The three callbacks differ only in arg1 (1 completed, 2 error, 3 cancelled) and in the
        // object they carry. UIHandler routes each Message to this dialog's handleMessage, which
        // is the only place the outcome is acted on.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message msg = new Message();
                msg.obj = throwable;
                msg.arg1 = 2;
                UIHandler.sendMessage(msg, ShareDialog.this);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> data) {
                Message msg = new Message();
                msg.obj = data;
                msg.arg1 = 1;
                UIHandler.sendMessage(msg, ShareDialog.this);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message msg = new Message();
                msg.arg1 = 3;
                UIHandler.sendMessage(msg, ShareDialog.this);
            }
        });
        oks.show(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        String text;
        switch (msg.arg1) {
            case 1: {
                text = "分享成功";
                Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();

                //分享给积分
                ScoreShareUtil scoreShareUtil = new ScoreShareUtil();
                // The points request reads type and content_id as they stand when the callback
                // arrives, so setting them again after the tap changes what is credited.
                scoreShareUtil.setContext(getContext());
                scoreShareUtil.requestNetComment(getContext(), type, content_id);
            }
            break;
            case 2: {
                text = "分享失败";
                Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
            }
            break;
            case 3: {
                text = "分享取消";
                Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
            }
            break;
        }
        return false;
    }
}

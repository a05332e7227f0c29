/*
 * Shows an invite screen. On create it wires the invite button, starts an analytics track and
 * posts the current user's id to the invite endpoint. The reply is parsed into a DataBean kept in
 * notice, and its image is loaded into the background view. The invite button does nothing until
 * notice is set. After that it opens a share dialog whose link carries the invite code. onDestroy
 * ends an analytics track.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.ShareDialog;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class InviteForCoupons extends BaseActivity {
    private DataBean data;
    private ImageView imageView;
    private String msg;
    private int status;
    /**
     * Stays null until the request's onNext runs; the invite button checks it to know whether the
     * reply has arrived.
     */
    private DataBean notice;
    String shareUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_for_coupons);
        setTitle("邀请好友");
        initView();
        ZhugeSDK.getInstance().startTrack("邀请好友");
        // Runs after initView because onNext draws into imageView, which must already be looked up
        // by then.
        request();

    }

    private void request() {
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("app", "Cas");
        postMap.put("class", "Invite");
        postMap.put("userid", User.getUser().getUserid());
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/",postMap).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                notice = JsonUtil.getModel(s, DataBean.class);
                ImageLoader.displayImage(notice.getInvite_img(),imageView);
            }
        });
    }

    private void initView() {
        imageView = (ImageView) findViewById(R.id.iv_bg);
        ImageButton invite = (ImageButton) findViewById(R.id.ib_invite);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before the reply arrives, or when it never arrives, is ignored
                // instead of building a link from a missing bean.
                if (notice == null) {
                    return;
                }
                ShareDialog shareDialog = new ShareDialog(InviteForCoupons.this);
                shareDialog.setTitle("注册有好礼");
                shareDialog.setType("4");
                shareDialog.setContent("注册人获得新人券，邀请人同时获得邀请券");
                // The invite code is appended as the signCode query value, so a code of ab12 makes
                // the link end with signCode=ab12.
                shareDialog.setShareURL("http://www.shop.example/cas/logon/up1?signCode="+notice.getInvite_code());
                shareDialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZhugeSDK.getInstance().endTrack("邀请有利", new JSONObject());
    }

    /**
     * Holds the two reply values the screen uses: the code put into the share link and the image
     * address shown as the background.
     */
    public static class DataBean {

        private String invite_code;
        private String invite_img;

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public String getInvite_img() {
            return invite_img;
        }

        public void setInvite_img(String invite_img) {
            this.invite_img = invite_img;
        }
    }
}

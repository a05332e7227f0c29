/*
 * Handles a tap on the article favourite checkbox. For a logged-in user it sends CollectHttp the
 * user id, the article's content id and the type "article", along with the activity and the
 * checkbox. A guest instead has the checkbox cleared and sees a yes/no dialog whose yes button
 * opens LoginActivity.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.CheckBox;

import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.bean.InformationParticularsAllInformationBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.CollectHttp;
import com.garteno.jxqz.utils.User;

/**
 * 类描述：收藏资讯监听
 */
public class CollectConsultListener implements View.OnClickListener {
    private BaseActivity baseActivity;
    private CheckBox checkBox;
    private InformationParticularsAllInformationBean dataEntity;

    public CollectConsultListener(BaseActivity context, CheckBox checkBox, InformationParticularsAllInformationBean dataEntity) {
        this.baseActivity = context;
        this.checkBox = checkBox;
        this.dataEntity = dataEntity;
    }

    @Override
    public void onClick(View v) {
        if (User.isLogin()) {
            new CollectHttp(User.getInstance().getUserid(), dataEntity.getContent_id(), "article", baseActivity,checkBox).requestNet();
        } else {
            // A CheckBox flips its checked state before its click listener runs, so a guest's tap
            // would leave it looking checked; forcing it to false undoes that.
            checkBox.setChecked(false);
            // Declared final so that the button callbacks below can dismiss this same dialog
            // instance.
            final NormalDialog normalDialog = new NormalDialog(v.getContext());
            normalDialog.setContent("是否登录？")
                    .addButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ABAppUtil.moveTo(baseActivity, LoginActivity.class);
                            normalDialog.dismiss();
                        }
                    }).addButton("否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalDialog.dismiss();
                }
            }).show();
        }
    }
}

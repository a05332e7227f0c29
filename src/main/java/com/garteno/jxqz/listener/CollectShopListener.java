/*
 * Follows the same flow as the article favourite, but for a store. A logged-in user triggers a
 * CollectHttp request keyed by the store id with the type "store", and the activity and checkbox
 * are passed along. A guest has the checkbox unchecked and sees a dialog asking whether to log in;
 * its yes button opens LoginActivity.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.CheckBox;

import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.bean.StoreInfoBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.CollectHttp;
import com.garteno.jxqz.utils.User;

/**
 * 类描述：收藏商家监听
 */
public class CollectShopListener implements View.OnClickListener {
    private BaseActivity baseActivity;
    private CheckBox checkBox;
    private StoreInfoBean infoBean;

    public CollectShopListener(BaseActivity context, CheckBox checkBox, StoreInfoBean infoBean) {
        this.baseActivity = context;
        this.checkBox = checkBox;
        this.infoBean = infoBean;

    }

    @Override
    public void onClick(View v) {
        if (User.isLogin()) {
            // Only the id and the "store" type differ from the article listener; the infoBean
            // given to the constructor must be non-null.
            new CollectHttp(User.getInstance().getUserid(), infoBean.getStore_id(), "store", baseActivity,checkBox).requestNet();
        } else {
            // Undoes the check that the CheckBox applied on tap, because a guest is not allowed to
            // hold a favourite.
            checkBox.setChecked(false);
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

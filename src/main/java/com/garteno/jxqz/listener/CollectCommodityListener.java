/*
 * Handles the collect check box on a commodity page. A logged-in user's click goes to CollectHttp
 * with the user id, the commodity's content_id and the kind "goods". Otherwise the box is reset
 * and a dialog asks whether to log in. Choosing 是 (yes) opens LoginActivity, and choosing 否 (no)
 * just closes the dialog.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.CheckBox;

import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.response.CommodityInformationResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.CollectHttp;
import com.garteno.jxqz.utils.User;

public class CollectCommodityListener implements View.OnClickListener{

    private BaseActivity baseActivity;
    private CheckBox checkBox;
    private CommodityInformationResponse.DataBean dataEntity;

    public CollectCommodityListener(BaseActivity baseActivity, CheckBox checkBox, CommodityInformationResponse.DataBean dataEntity){
        this.baseActivity = baseActivity;
        this.checkBox = checkBox;
        this.dataEntity = dataEntity;

    }

    @Override
    public void onClick(View v) {
        if (User.isLogin()) {
            new CollectHttp(User.getInstance().getUserid(), dataEntity.getContent_id(),
                    "goods", baseActivity, checkBox).requestNet();
        } else {
            // The click has already ticked the box, so the box is cleared when nothing is
            // collected.
            checkBox.setChecked(false);
            // Declared final so the two anonymous button listeners can dismiss it.
            final NormalDialog normalDialog = new NormalDialog(v.getContext());
            normalDialog.setContent("是否登录？")
                    .addButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is closed after the login screen is started, so either
                            // button leaves it dismissed.
                            ABAppUtil.moveTo(baseActivity, LoginActivity.class);
                            normalDialog.dismiss();
                        }
                    })
                    .addButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            normalDialog.dismiss();
                        }
                    }).show();
        }
    }
}

/*
 * Guards the shopping cart behind login: a logged-in user goes straight to ShopCartActivity, and
 * anyone else gets a NormalDialog asking whether to log in. "是" opens LoginActivity and closes the
 * dialog, while "否" only closes it.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.module.cart.ShopCartActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

public class ShopCarListener implements View.OnClickListener{
    private BaseActivity baseActivity;

    public ShopCarListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void onClick(final View v) {
        if (User.isLogin()){
            Intent intent = new Intent(baseActivity, ShopCartActivity.class);
            baseActivity.startActivity(intent);
        }else {
            // The dialog is built on the clicked view's context, while the login screen is started
            // from baseActivity; the dialog is dismissed right after moveTo so it is gone when the
            // user comes back.
            final NormalDialog normalDialog = new NormalDialog(v.getContext());
            normalDialog.setContent("是否登录？")
                    .addButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ABAppUtil.moveTo(baseActivity,LoginActivity.class);
                            normalDialog.dismiss();
                        }
                    })
                    .addButton("否",new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            normalDialog.dismiss();
                        }
                    })
                    .show();
        }
    }
}

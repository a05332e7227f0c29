/*
 * Shows a shooting-guide picture chosen by the type given to the constructor. Type 1 selects the
 * front-side image, type 2 the back-side image, and any other value keeps the layout's default.
 * The choice is made in onCreate, so type must be set through the three-argument constructor
 * before show().
 */
package com.garteno.jxqz.module.credit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.credit.frgment.edit.UpdateIDCardFragment;

/**
 * 编辑个人信息 拍摄dialog
 */

public class CreditShooting extends AlertDialog {

    /**
     * Expected values are 1 for front and 2 for back; the protected constructors leave it at 0,
     * which matches neither branch.
     */
    private int type; //类型
    private UpdateIDCardFragment updateIDCardFragment;


    public CreditShooting(Context context, int type,UpdateIDCardFragment updateIDCardFragment) {
        super(context);
        this.type = type;
        this.updateIDCardFragment = updateIDCardFragment;
    }

    protected CreditShooting(Context context, int theme) {
        super(context, theme);
    }

    protected CreditShooting(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_credit_shooting);
        ImageView dialog_credit_shooting = (ImageView) findViewById(R.id.iv_credit_shooting);
        // Each branch checks for null because findViewById returns null when the layout lacks the
        // iv_credit_shooting id.
        if (dialog_credit_shooting != null && type == 1){
            dialog_credit_shooting.setImageResource(R.drawable.credit_shooting_front);
        }else if (dialog_credit_shooting != null && type == 2){
            dialog_credit_shooting.setImageResource(R.drawable.credit_shooting_back);
        }
        if (dialog_credit_shooting != null){
            dialog_credit_shooting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public void sure(MyOnClickListner listener) {

    }


    /**
     * Package-private callback with a single no-argument method, used as the parameter type of
     * sure.
     */
    interface MyOnClickListner {
        void onclick();
    }
}

/*
 * Handles taps in a payment popup menu and picks the target screen by the type string given at
 * construction. A logged-in user (non-null userid) goes to the scanner for "1", FacePayActivity
 * for "2", FaceGetActivity for "3" and PosActivity for any other value. The popup closes only when
 * a screen actually opens. Without a userid, a toast asks the user to log in and LoginActivity
 * opens.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.garteno.jxqz.activity.FaceGetActivity;
import com.garteno.jxqz.activity.FacePayActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.PosActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.umeng.analytics.MobclickAgent;

import zxing.MipcaActivityCapture;

public class PopFaceListener implements View.OnClickListener {

    private Context context;
    private PopupWindow popupWindow;
    private String type;
    public PopFaceListener(Context context, PopupWindow popupWindow, String type) {
        this.context = context;
        this.popupWindow = popupWindow;
        this.type = type;
    }
    @Override
    public void onClick(View v) {
        User user= User.getInstance();
        if (user.getUserid()!=null){
            if(type.equals("1")){//扫一扫
                // The scanner is opened with tag set to face, and the analytics event is logged
                // after navigating.
                ABAppUtil.moveTo(context, MipcaActivityCapture.class,"tag","face");
                popupWindow.dismiss();
                MobclickAgent.onEvent(context, "MipcaActivityCapture");
            }else if (type.equals("2")){//当面付
                // The analytics event is logged before the isStorer check, so it is recorded even
                // when the user is refused.
                MobclickAgent.onEvent(context, "FacePayActivity");
                // Users whose isStorer is "1" are refused here and the popup stays open; case "3"
                // applies the opposite rule.
                if("1".equals(user.getIsStorer())){
                    Toast.makeText(context, "该功能暂时不针对商家使用", Toast.LENGTH_LONG).show();
                }else{
                    ABAppUtil.moveTo(context, FacePayActivity.class);
                    popupWindow.dismiss();
                }
            } else if (type.equals("3")){//收款
                MobclickAgent.onEvent(context, "FaceGetActivity");
                if("1".equals(user.getIsStorer())){//收款
                    ABAppUtil.moveTo(context, FaceGetActivity.class);
                    popupWindow.dismiss();
                }else{
                    Toast.makeText(context, "该功能暂时不针对用户使用", Toast.LENGTH_LONG).show();
                }
            } else {
                // Any type other than "1", "2" or "3", including an unexpected string, ends here.
                MobclickAgent.onEvent(context, "PosActivity");
                ABAppUtil.moveTo(context, PosActivity.class);
                popupWindow.dismiss();
            }

        }else {
            // The popup is left open when redirecting to login.
            Toast.makeText(context, "您尚未登录，请登录后再试", Toast.LENGTH_LONG).show();
            ABAppUtil.moveTo(context, LoginActivity.class);
        }
    }
}

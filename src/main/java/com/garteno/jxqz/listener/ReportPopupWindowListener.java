/*
 * Handles one option in the report sheet: codes 0 to 2 post a report for invitationId with a fixed
 * Chinese reason text, and any other code only closes the sheet. The report is a POST of form
 * parameters through DataManager; the string reply is parsed with Gson into
 * InvitationDetailResponse and answered with an AutoDialog on success or a Toast carrying the
 * server's message otherwise.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.response.InvitationDetailResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

/**
 * 举报按钮点击事件类型统一
 */

public class ReportPopupWindowListener implements View.OnClickListener{
    private int type;
    private String invitationId;
    private PopupWindow popupWindow;
    private BaseActivity activity;
    private final int TYPE_LANGUAGE_REACTION = 0;
    private final int TYPE_ABUSE_OTHERS = 1;
    private final int TYPE_CONTENT_YELLOW = 2;
    private final int TYPE_CANCEL = 3;
    private int reportType;
    /**
     * Created fresh on each click so the asynchronous reply, which arrives after the popup is
     * gone, still has a dialog bound to the activity.
     */
    private AutoDialog dialog;
    public ReportPopupWindowListener(PopupWindow popupWindow
            ,int type,String invitationId,BaseActivity activity,int reportType){
        this.popupWindow = popupWindow;
        this.type = type;
        this.invitationId = invitationId;
        this.activity = activity;
        this.reportType = reportType;
    }

    @Override
    public void onClick(View view) {
        dialog = new AutoDialog(activity);
        if (type==TYPE_LANGUAGE_REACTION){
            // A null invitationId skips the request, but the sheet is still dismissed.
            if(invitationId!=null){
                requestNet(invitationId,"语言反动",reportType+"");
            }
            popupWindow.dismiss();
        }else if (type==TYPE_ABUSE_OTHERS){
            if(invitationId!=null){
                requestNet(invitationId,"辱骂他人",reportType+"");
            }
            popupWindow.dismiss();
        }else if (type==TYPE_CONTENT_YELLOW){
            if(invitationId!=null){
                requestNet(invitationId,"内容涉黄",reportType+"");
            }
            popupWindow.dismiss();
        }else {
            popupWindow.dismiss();
        }
    }

    /**
     * The type argument is reportType as a decimal string, so 2 becomes "2"; text is the reason
     * label chosen in onClick.
     */
    private void requestNet(String invitationId,String text,String type){
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Bbs");
        params.put("class", "Report");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("content_id", invitationId)     ;
        params.put("text", text);
        params.put("type", type);


        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });
    }

    /**
     * A status of "0" counts as success; any other status shows the server's msg as a long Toast.
     * A null string is treated as a network failure and shows a check-your-network message.
     */
    private void getDataFromNet(String result){
        if (result!= null) {
            InvitationDetailResponse response = new InvitationDetailResponse();
            Gson gson = new Gson();
            response = gson.fromJson(result, new TypeToken<InvitationDetailResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                dialog.setContent("举报成功");
                dialog.show();
            } else {
                Toast.makeText(activity,response.getMsg(),Toast.LENGTH_LONG).show();
            }
        } else {
            dialog.setContent("请检查您的网络");
            dialog.show();
        }
    }
}

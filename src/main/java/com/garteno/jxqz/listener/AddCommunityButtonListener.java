/*
 * Adds a community to the logged-in user's favorites on click. It posts an AddFavorite request
 * with the bean's store id as content_id and parses the JSON reply. On status "0" the button is
 * restyled as added; any other status toasts the server message.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.CommunityDetailsBean;
import com.garteno.jxqz.http.response.UserCollectInformationResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

public class AddCommunityButtonListener implements View.OnClickListener{
    private Context context;
    private CommunityDetailsBean data;
    private Button button;

    public AddCommunityButtonListener(Context context, Button button, CommunityDetailsBean data) {
        this.context = context;
        this.button = button;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The store id is read at click time, so it reflects the bean's current value.
        requestNet(data.getStore_id());
    }

    private void requestNet(String content_id) {
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("class","AddFavorite");
        paramsMap.put("type","community");
        paramsMap.put("app","Cas");
        paramsMap.put("sign","123456");
        // Userid comes from the User singleton when the request is built.
        paramsMap.put("userid", User.getInstance().getUserid());
        paramsMap.put("content_id",content_id);
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", paramsMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // Only onNext is overridden; the raw reply string goes straight to the
                        // handler, and other callbacks are left to HttpSubscriber.
                        getDataFromNet(s);
                    }
                });

    }
    private void getDataFromNet(String s) {
        // A null reply is reported as a connection timeout toast.
        if (s != null) {
            UserCollectInformationResponse userCollectInformationResponse = new Gson().fromJson(s,
                    new TypeToken<UserCollectInformationResponse>(){}.getType());
            String status = userCollectInformationResponse.getStatus();
            // Putting the constant first means a missing status counts as failure instead of
            // throwing.
            if ("0".equals(status)) {
                // The button is only restyled, not disabled, so it stays clickable afterwards.
                button.setText("已添加");
                button.setBackgroundResource(R.drawable.grey_fillet_rim_button);
                button.setTextColor(Color.parseColor("#999999"));
            }else{
                Toast.makeText(context, userCollectInformationResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(context, "连接超时", Toast.LENGTH_LONG).show();
        }

    }
}

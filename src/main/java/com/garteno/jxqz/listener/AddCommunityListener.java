/*
 * Drives a community add/remove toggle on a text button. A click only opens
 * SimplePeopleNewActivity with the content id as c_id. The separate public requestNet posts an
 * AddFavorite request; a reply with status "0" makes jude flip the label, the top drawable and the
 * favorite flag between "0" and "1", while other replies toast the server message.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.SimplePeopleNewActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.response.CollectResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

public class AddCommunityListener implements View.OnClickListener{
    private BaseActivity baseActivity;
    private TextView addCommunity;
    /**
     * Current favorite state as a string flag, "0" or "1"; jude reads and rewrites it, so it must
     * be non-null.
     */
    private String favorite;
    private String contentId;

    public AddCommunityListener(BaseActivity baseActivity, TextView addCommunity, String favorite, String contentId) {
        this.baseActivity = baseActivity;
        this.addCommunity = addCommunity;
        this.favorite = favorite;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle =new Bundle();
        bundle.putString("c_id",contentId);
        Intent mIntent = new Intent(baseActivity, SimplePeopleNewActivity.class);
        mIntent.putExtras(bundle);
        baseActivity.startActivity(mIntent);
    }

    /**
     * Uses its own contentId argument rather than the stored field.
     */
    public void requestNet(String contentId) {

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("app", "Cas");
        params.put("class","AddFavorite");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("type", "community");
        params.put("content_id", contentId);
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });
    }

    private void getDataFromNet(String s){
        if (s != null) {
            CollectResponse collectResponse = new Gson().fromJson(s, new TypeToken<CollectResponse>() {
            }.getType());
            if (collectResponse.getStatus().equals("0")) {
                jude(collectResponse.getStatus());
            } else {
                Toast.makeText(baseActivity, collectResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            // A null reply is treated as a connection timeout.
            Toast.makeText(baseActivity, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    private void jude(String status) {
        if (status.equals("0")) {
            // Example: favorite "0" on success shows the subtract drawable with its label and
            // stores "1"; the next success restores the add drawable and stores "0".
            if (favorite.equals("0")) {
                // The drawable id goes in the top slot; the left, right and bottom slots are
                // cleared with 0.
                addCommunity.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.subtract_community_picture, 0, 0);
                addCommunity.setText("删除社区");
                favorite = "1";
            } else {
                addCommunity.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.add_community_picture, 0, 0);
                addCommunity.setText("添加社区");
                favorite = "0";
            }
        }
    }
}

/*
 * Sends a like for one comment entry and marks the entry as liked on success. onClick checks the
 * entry's is_agree value: "0" starts requestNet, and any other value shows an "already liked"
 * toast. requestNet posts the entry's to_id as content_id, and getDateFromNet parses the reply. On
 * status "0" it sets is_agree to "1" and swaps the thumbs icon to its checked drawable.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.FriendsCommentBean;
import com.garteno.jxqz.http.response.OtherCommentThumbsResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

public class OtherCommentThumbsListener implements View.OnClickListener{


    private BaseActivity activity ;
    private ImageView thumbsImageView ;
    private FriendsCommentBean item ;

    public OtherCommentThumbsListener(BaseActivity activity ,
                                      ImageView thumbsImageView , FriendsCommentBean item){

        this.activity = activity ;
        this.thumbsImageView = thumbsImageView ;
        this.item = item ;

    }

    @Override
    public void onClick(View v) {
        // Only the exact string "0" counts as not yet liked; null or any other value is treated as
        // already liked.
        if ("0".equals(item.getIs_agree())) {
                requestNet(item.getTo_id());
        }else {
            Toast.makeText(activity , "您已经点过赞" , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 请求网络
     *
     * @param to_id 被点赞内容的id
     */
    private void requestNet(String to_id) {
        HashMap<String, String> query = new HashMap<String, String>();
        query.put("app", "Cas");
        query.put("class", "AddAgree");
        query.put("sign", "123456");
        query.put("userid", User.getInstance().getUserid());
        query.put("type", "article");
        // The entry's to_id is sent as the liked content's id, with type fixed to article.
        query.put("content_id", to_id);
        DataManager.getDataManager().loadPostJsonResponse("https://api.app.example/apiSafe2/", query).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String stringResponseResponse) {
                getDateFromNet(stringResponseResponse);
            }
        });

    }

    /**
     * 网络获取到的数据
     *
     * @param data data
     */
    private void getDateFromNet(String data) {
        // A null body is dropped without any feedback.
        if (data != null) {
            OtherCommentThumbsResponse obj = new Gson().fromJson(data, new TypeToken<OtherCommentThumbsResponse>() {
            }.getType());
            if ("0".equals(obj.getStatus())) {
                // Setting is_agree to "1" on the shared bean makes the next onClick on this item
                // show the already-liked toast instead of posting again.
                item.setIs_agree("1");
                thumbsImageView.setImageResource(R.drawable.other_comment_thumbs_checked);
                Toast.makeText(activity , "点赞成功" , Toast.LENGTH_LONG).show();
            } else {
                // Any status other than "0" shows the server's msg and leaves the item and its
                // icon unchanged.
                Toast.makeText(activity , obj.getMsg() , Toast.LENGTH_LONG).show();
            }

        }
    }


}

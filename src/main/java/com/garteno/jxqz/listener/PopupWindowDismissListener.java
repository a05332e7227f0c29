/*
 * Saves the user's chosen channel list when the channel-editing popup closes. onDismiss joins the
 * category ids of myChannelList into one comma-separated string and passes it, with the current
 * userid, to requestNet, which posts SaveUserCategory. On status "0", getDataFromNet asks the
 * InformationActivity to reload the user's data and totals. A failure and a null reply each show a
 * toast.
 */
package com.garteno.jxqz.listener;

import android.widget.PopupWindow;
import android.widget.Toast;

import com.garteno.jxqz.activity.InformationActivity;
import com.garteno.jxqz.http.bean.MessageClassifyBean;
import com.garteno.jxqz.http.response.SaveMyChannelResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

public class PopupWindowDismissListener implements PopupWindow.OnDismissListener{

    private List<MessageClassifyBean> myChannelList;
    private InformationActivity activity ;
    private String ID ;
    private List<MessageClassifyBean> oldMyChannelList ;

    public PopupWindowDismissListener(List<MessageClassifyBean> myChannelList ,
                                      InformationActivity activity , List<MessageClassifyBean> oldMyChannelList ){
        this.myChannelList = myChannelList ;
        this.activity = activity ;
        this.oldMyChannelList = oldMyChannelList ;
    }

    @Override
    public void onDismiss() {
        for (MessageClassifyBean channel : myChannelList){
            // While ID is null, the first id stands alone; each later id is appended after a
            // comma, so ids 3, 7 and 9 give "3,7,9"; an empty list leaves ID null, and null is
            // then sent as category_ids.
            if (ID == null){
                ID = channel.getCategory_id() + "";
            }else {
                ID = ID + "," + channel.getCategory_id();
            }
        }
        requestNet(User.getInstance().getUserid() , ID);
    }

    /**
     * 请求网络
     *
     * @param userid userid
     */
    public void requestNet(String userid , String ID) {
        HashMap<String, String> query = new HashMap<String, String>();
        query.put("app", "Article");
        query.put("class", "SaveUserCategory");
        query.put("sign", "123456");
        query.put("userid", userid);
        // The joined string keeps myChannelList's order.
        query.put("category_ids",ID );
        DataManager.getDataManager().loadPostJsonResponse("https://api.app.example/apiSafe2/", query)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        getDataFromNet(json);
                    }
                });
    }

    /**
     * 处理数据
     *
     * @param json json
     */
    private void getDataFromNet(String json){
        if(json!=null){
            SaveMyChannelResponse res = new Gson().fromJson(json, new TypeToken<SaveMyChannelResponse>() {}.getType());
            // Status "0" triggers two reloads on the activity: requestNet for the user, and
            // requestNetTotal with an empty string.
            if(res.getStatus().equals("0")){//成功	0
                activity.requestNet(User.getInstance().getUserid());
                activity.requestNetTotal("");
            }else{
                Toast.makeText(activity, "更改失败", Toast.LENGTH_LONG).show();
            }
        }else{
            // A null body is reported as a connection timeout.
            Toast.makeText(activity, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}

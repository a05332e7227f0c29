/*
 * Handles the ignore button on one friend-application row. On click it posts a request for the
 * application at the captured position. When the reply parses with status "0", it removes that
 * entry from the shared list and refreshes the adapter. The list and adapter are shared with the
 * row's owner, so the captured position must still point at the same entry when the reply arrives.
 * Any other status, or a null reply, only shows a toast.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.Toast;

import com.garteno.jxqz.adapter.AddressBookFriendsAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.MyFriendsApplyListBean;
import com.garteno.jxqz.http.response.MyFriendsApplyListResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

public class AddMyFriendsIgnoreButtonListener implements View.OnClickListener {
    private AddressBookFriendsAdapter adapter;
    private List<MyFriendsApplyListBean> list;
    /**
     * Index into list, fixed at construction. It is read when building the request and again when
     * removing the entry after the reply.
     */
    private int position;
    private BaseActivity mContext;

    public AddMyFriendsIgnoreButtonListener(AddressBookFriendsAdapter adapter, List<MyFriendsApplyListBean> list, int position, BaseActivity mContext) {
        this.adapter = adapter;
        this.list = list;
        this.position = position;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View v) {
        requestNet();
    }

    /**
     * Builds the form map from the user's id and the application id at position, then posts it
     * through the activity's DataManager. The reply string is handed to getDataFromNet.
     */
    private void requestNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "FrendApplyAction");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("applyid", list.get(position).getAppplyid());
        // The ignore action sends "2"; the accept listener sends "1" for the same request class.
        map.put("applyaction", "2");
        DataManager dataManager = mContext.getmDataManager();
        dataManager.loadPostJsonInfo("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String s) {
                // Exceptions from parsing or from removing the entry are caught and printed here,
                // so they do not reach the subscriber.
                try {
                    getDataFromNet(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getDataFromNet(String s) {
        if (s != null) {
            MyFriendsApplyListResponse myFriendsApplyListResponse = new MyFriendsApplyListResponse();
            Gson gson = new Gson();
            myFriendsApplyListResponse = gson
                    .fromJson(s, new TypeToken<MyFriendsApplyListResponse>() {
                    }.getType());
            String status = myFriendsApplyListResponse.getStatus();
            if ("0".equals(status)) {
                // Removing the entry shifts every later entry down by one index;
                // notifyDataSetChanged then redraws the whole list.
                list.remove(position);
                adapter.notifyDataSetChanged();
                Toast.makeText(mContext, "已忽略", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, "222222", Toast.LENGTH_LONG).show();
            }
        } else {
            // A null reply string is treated as a connection timeout.
            Toast.makeText(mContext, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Handles the accept button on a friend-application row by posting the application id at the
 * captured position. On status "0" it sets that entry's type to 1 and gives it a letter derived
 * from its nickname. It then re-sorts the shared list with PinyinComparator and refreshes the
 * adapter. It uses the global DataManager rather than the activity's. Its subscriber overrides
 * only onNext, so exceptions thrown while handling the reply are left to HttpSubscriber.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.Toast;

import com.garteno.jxqz.adapter.AddressBookFriendsAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.MyFriendsApplyListBean;
import com.garteno.jxqz.http.response.MyFriendsApplyListResponse;
import com.garteno.jxqz.utils.PinyinComparator;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AddMyFriendsSureButtonListener implements View.OnClickListener {
    private AddressBookFriendsAdapter adapter;
    private List<MyFriendsApplyListBean> list;
    private int position;
    private BaseActivity mContext;

    public AddMyFriendsSureButtonListener(AddressBookFriendsAdapter adapter, List<MyFriendsApplyListBean> list, int position, BaseActivity mContext) {
        this.adapter = adapter;
        this.list = list;
        this.position = position;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View v) {
        requestNet();
    }

    private void requestNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "FrendApplyAction");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("applyid", list.get(position).getAppplyid());
        // This listener sends "1"; the ignore listener sends "2" for the same request class.
        map.put("applyaction", "1");
        DataManager.getDataManager().loadPostJsonInfo("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    private void getDataFromNet(String s) {
        if (s != null) {
            Gson gson = new Gson();
            MyFriendsApplyListResponse myFriendsApplyListResponse = gson
                    .fromJson(s, new TypeToken<MyFriendsApplyListResponse>() {
                    }.getType());
            String status = myFriendsApplyListResponse.getStatus();
            if ("0".equals(status)) {
                // Type and letter are set before sorting so the comparator sees the entry's new
                // letter.
                list.get(position).setType(1);
                list.get(position).setLetter(PinyinComparator.text(list.get(position).getNickname()));
                // Sorts the shared list in place, so after this the entry can sit at a different
                // index than position.
                Collections.sort(list, new PinyinComparator());
                adapter.notifyDataSetChanged();
                Toast.makeText(mContext, "添加好友成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, "222222", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mContext, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

}

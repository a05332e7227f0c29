/*
 * Shows the comments the user has posted in discussions, requested with type "5" and listtype
 * "me". onCreateView inflates the layout and calls init, which opens the loading dialog and sends
 * the request. onNext parses the JSON reply with Gson, fills the ListView and closes the dialog at
 * the end. Both sending and parsing sit inside try/catch blocks that only print the stack trace.
 * Rows are clickable through an OtherInvitationItemListener built from the reply's data.
 */
package com.garteno.jxqz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyCommentChatAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.MyCommentChatBean;
import com.garteno.jxqz.http.response.MyCommentChatResponse;
import com.garteno.jxqz.listener.OtherInvitationItemListener;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：我的-评论-讨论(Fragment实现)
 */
public class MyCommentChatFragment extends BaseFragment {
    private ListView listView;
    private ImageView ivBack;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_comment_list, container, false);
        ivBack = view.findViewById(R.id.comment_back);
        init();
        return view;
    }

    /**
     * The list is bound before the request is sent, because getDataFromNet writes to listView.
     */
    private void init() {
        listView = view.findViewById(R.id.fragment_my_comment_listView);
        showLoadingDialog();
        // Any exception raised while building or sending the request is printed and then dropped.
        try {
            requestNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the favourites screens, this request uses app "Comment", class "GetFavorites2" and
     * listtype "me".
     */
    private void requestNet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Comment");
        params.put("class", "GetFavorites2");
        params.put("type", "5");
        params.put("userid", User.getInstance().getUserid());
        params.put("sign", "123456");
        params.put("listtype", "me");
        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.shop-api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        // Exceptions from parsing or from the view updates are printed and dropped
                        // inside the callback.
                        try {
                            getDataFromNet(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getDataFromNet(String response) {
        if (response != null) {
            MyCommentChatResponse data = new Gson().fromJson(response, new TypeToken<MyCommentChatResponse>() {
            }.getType());
            // Only the exact status "0" counts as success. Any other status shows the server's
            // msg.
            if ("0".equals(data.getStatus())) {
                if (data.getData() != null) {
                    // With data, the placeholder is hidden, the list is shown, and an adapter and
                    // a click listener are both built over the returned list.
                    ivBack.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    List<MyCommentChatBean> list = data.getData();
                    MyCommentChatAdapter myCommentChatAdapter = new MyCommentChatAdapter(this.getContext(), list);
                    listView.setAdapter(myCommentChatAdapter);
                    listView.setOnItemClickListener(new OtherInvitationItemListener(getActivity(), data.getData()));
                } else {
                    // Without data, the list is hidden and the placeholder shown. An empty adapter
                    // is still set, so rows from an earlier reply are cleared.
                    listView.setVisibility(View.GONE);
                    ivBack.setVisibility(View.VISIBLE);
                    //虚假数据，为空
                    List<MyCommentChatBean> list = new ArrayList<>();
                    MyCommentChatAdapter myCommentChatAdapter = new MyCommentChatAdapter(this.getContext(), list);
                    listView.setAdapter(myCommentChatAdapter);
                    listView.setOnItemClickListener(new OtherInvitationItemListener(getActivity(), data.getData()));
                }
            } else Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
        } else Toast.makeText(getActivity(), "请求超时", Toast.LENGTH_LONG).show();
        // Reached after each handled branch, so the dialog opened in init is closed.
        cancelLoadingDialog();
    }

}

/*
 * Lists the user's comments on news items, requested with comment type "1". It follows the same
 * flow as the goods comment list. onCreateView binds the views and sends the request, and the JSON
 * reply is parsed with Gson. On status "0", either the returned list or an empty list is bound to
 * a MyCommentNewsAdapter. Adapter creation and toasts are skipped while getActivity() is null. It
 * extends BaseFragment but opens no loading dialog.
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
import com.garteno.jxqz.adapter.MyCommentNewsAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.MyCommentNewsBean;
import com.garteno.jxqz.http.response.MyCommentNewsResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：我的-评论-资讯(Fragment实现)
 */
public class MyCommentNewsFragment extends BaseFragment {
    private ListView listView;
    private ImageView ivBack;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout and ids as the goods comment list. Only the request type and adapter differ.
        view = inflater.inflate(R.layout.fragment_my_comments, container, false);
        ivBack = view.findViewById(R.id.comment_back);
        listView = view.findViewById(R.id.fragment_my_comments_listView);
        requestNet();
        return view;
    }

    /**
     * The comment query with type "1". The reply is handed to getDataFromNet from onNext.
     */
    private void requestNet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Comment");
        params.put("class", "GetFavorites2");
        params.put("type", "1");
        params.put("userid", User.getInstance().getUserid());
        params.put("sign", "123456");
        params.put("listtype", "me");
        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.shop-api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        getDataFromNet(response);
                    }
                });
    }

    private void getDataFromNet(String response) {
        if (response != null) {
            MyCommentNewsResponse data = new MyCommentNewsResponse();
            data = new Gson().fromJson(response, new TypeToken<MyCommentNewsResponse>() {
            }.getType());
            // Only the exact status "0" counts as success. Other statuses show the fixed timeout
            // text.
            if ("0".equals(data.getStatus())) {
                if (data.getData() != null) {
                    ivBack.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    List<MyCommentNewsBean> list = data.getData();
                    if (getActivity() != null) {
                        // Rows use the collected-information item layout, and this fragment is
                        // passed to the adapter.
                        MyCommentNewsAdapter myCommentNewsAdapter = new MyCommentNewsAdapter(getActivity(), list, R.layout.item_my_collect_information, this);
                        listView.setAdapter(myCommentNewsAdapter);
                    }
                } else {
                    // When data is null, the placeholder is shown and an empty adapter clears any
                    // rows left from an earlier reply.
                    listView.setVisibility(View.GONE);
                    ivBack.setVisibility(View.VISIBLE);
                    //虚假数据，为空
                    List<MyCommentNewsBean> list = new ArrayList<>();
                    if (getActivity() != null) {
                        MyCommentNewsAdapter myCommentNewsAdapter = new MyCommentNewsAdapter(getActivity(), list, R.layout.item_my_collect_information, this);
                        listView.setAdapter(myCommentNewsAdapter);
                    }
                }
            } else if (getActivity() != null) Toast.makeText(getActivity(), "请求超时", Toast.LENGTH_LONG).show();
        } else if (getActivity() != null) Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_LONG).show();
    }
}

/*
 * Lists the user's comments on goods, requested with comment type "2", in a plain Fragment.
 * onCreateView binds the views and sends the request straight away. The JSON reply is parsed with
 * Gson. It either binds the returned list or, when data is null, shows the placeholder and binds
 * an empty list. Adapters are created, and toasts shown, only while getActivity() is non-null. A
 * reply handled while detached therefore changes only view visibility.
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
import androidx.fragment.app.Fragment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyCommentCommodityAdapter;
import com.garteno.jxqz.http.bean.MyCommentCommodityBean;
import com.garteno.jxqz.http.response.MyCommentCommodityResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：我的-评论-商品(Fragment实现)
 */
public class MyCommentCommodityFragment extends Fragment {
    private ListView listView;
    private ImageView ivBack;
    private View view;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This layout and its ids are shared with the news comment list.
        view = inflater.inflate(R.layout.fragment_my_comments, container, false);
        ivBack = view.findViewById(R.id.comment_back);
        listView = view.findViewById(R.id.fragment_my_comments_listView);
        requestNet();
        return view;
    }

    /**
     * Uses the comment query with type "2" and listtype "me" for the current user. The reply
     * reaches getDataFromNet through onNext.
     */
    private void requestNet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Comment");
        params.put("class", "GetFavorites2");
        params.put("type", "2");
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
            MyCommentCommodityResponse data = new Gson().fromJson(response, new TypeToken<MyCommentCommodityResponse>() {
            }.getType());
            // Only the exact status "0" counts as success. Any other status shows the fixed
            // timeout text, not the server's msg.
            if ("0".equals(data.getStatus())) {
                if (data.getData() != null) {
                    // With data, the placeholder is hidden and the list shown before the adapter
                    // is built.
                    ivBack.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    List<MyCommentCommodityBean> list = data.getData();
                    if (getActivity() != null) {
                        // The adapter gets the collected-commodity row layout and this fragment
                        // along with the list.
                        MyCommentCommodityAdapter myCommentCommodityAdapter = new MyCommentCommodityAdapter(getActivity(), list, R.layout.item_fragment_my_collect_commodity, this);
                        listView.setAdapter(myCommentCommodityAdapter);
                    }
                } else {
                    // When data is null, the placeholder is shown, the list is hidden, and an
                    // empty adapter replaces any rows from an earlier reply.
                    listView.setVisibility(View.GONE);
                    ivBack.setVisibility(View.VISIBLE);
                    //虚假数据，为空
                    List<MyCommentCommodityBean> list = new ArrayList<>();
                    if (getActivity() != null) {
                        MyCommentCommodityAdapter myCommentCommodityAdapter = new MyCommentCommodityAdapter(getActivity(), list, R.layout.item_fragment_my_collect_commodity, this);
                        listView.setAdapter(myCommentCommodityAdapter);
                    }
                }
            } else if (getActivity() != null) Toast.makeText(getActivity(), "请求超时", Toast.LENGTH_LONG).show();
        } else if (getActivity() != null) Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_LONG).show();
    }
}

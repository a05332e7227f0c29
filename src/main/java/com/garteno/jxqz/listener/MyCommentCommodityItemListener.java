/*
 * On tap, checks with the server that the commented goods still exist before opening their page.
 * onClick reads the target id and current user id, requestNet posts them with the Goods detail
 * parameters, and getDataFromNet parses the reply. Status "0" opens the goods screen with the id
 * under "ID". Any other status shows a toast saying the goods may have been taken down.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.http.bean.MyCommentCommodityBean;
import com.garteno.jxqz.http.response.CommodityInformationResponse;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

public class MyCommentCommodityItemListener implements View.OnClickListener {

    private Fragment fragment;
    private MyCommentCommodityBean item;

    public MyCommentCommodityItemListener(Fragment fragment, MyCommentCommodityBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String to_id = item.getTo_id();
        String userid = User.getInstance().getUserid();
        requestNet(to_id, userid);
    }

    private void requestNet(String id, String userid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Goods");
        map.put("class", "GetGoodsDetail3");
        map.put("sign", "123456");
        map.put("content_id", id);
        map.put("userid", userid);
        // The reply arrives later through onNext, so the fragment may have detached by the time
        // getDataFromNet runs.
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        getDataFromNet(response);
                    }
                });
    }

    private void getDataFromNet(String response) {
        // A null reply, or a fragment no longer attached to an activity, ends the flow silently.
        // Both the navigation and the toast need the activity as context.
        if (response != null && fragment.getActivity() != null) {
            CommodityInformationResponse result = new Gson().fromJson(response, CommodityInformationResponse.class);
            String status = result.getStatus();
            if ("0".equals(status)) {
                ABAppUtil.moveTo(fragment.getActivity(), NewGoodActivity.class, "ID", item.getTo_id());
            } else {
                Toast.makeText(fragment.getActivity(), "商品可能已经下架", Toast.LENGTH_LONG).show();
            }
        }
    }
}

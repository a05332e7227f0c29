/*
 * Shows the tracking history of one child order as a list. onCreate takes the order number from
 * the intent, sets up the list and its adapter, then requestTrack posts it and passes the parsed
 * track list to the adapter. Before display each entry is given a type: "1" for an entry with
 * track status "4" that is not the last entry, "0" for every other entry. The adapter's child
 * clicks open a barcode view, a courier map or the phone dialer for the clicked entry.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.ScOrderFollowAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.ScOrderFlowBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.List;

public class ScGoodFlowDetailActivity extends BaseActivity {

    private RecyclerView rvList;
    private ScOrderFollowAdapter orderFollowAdapter;
    private List<ScOrderFlowBean.DataBean.TrackListBean> list;

    private String order_no;

    /**
     * Index of the last entry with track status "4" in the most recent reply.
     */
    private int sendingPosition;

    private boolean isSended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_good_flow_detail);
        setTitle("物流详情");
        order_no = getIntent().getStringExtra("child_order_number");
        initView();
        requestTrack();
    }

    private void initView() {
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        orderFollowAdapter = new ScOrderFollowAdapter(rvList);
        rvList.setAdapter(orderFollowAdapter);
        // position indexes the adapter's current data, so these lookups read the same list that
        // was passed to setData.
        orderFollowAdapter.setOnItemChildClickListener((group, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_tm:
                    ABAppUtil.moveTo(this, BigTiaoXingActivity.class, "info", orderFollowAdapter.getData().get(position).getRec_code());
                    break;
                case R.id.tv_courier_location:
                    ABAppUtil.moveTo(this, OrderFlowMapActivity.class, "order_no", order_no);
                    break;
                case R.id.tv_courier_phone:
                    // ACTION_DIAL only opens the dialer with the number filled in; placing the
                    // call is left to the user.
                    startActivity(new Intent().setData(Uri.parse("tel:" + orderFollowAdapter.getData().get(position).getPhone()))
                            .setAction(Intent.ACTION_DIAL));
                    break;
                case R.id.tv_phone:
                    startActivity(new Intent().setData(Uri.parse("tel:" + orderFollowAdapter.getData().get(position).getPhone()))
                            .setAction(Intent.ACTION_DIAL));
                    break;
            }
        });
    }

    private void requestTrack() {
        // map is not declared in this class and comes from BaseActivity; clearing it keeps keys
        // from any earlier request out of this one.
        map.clear();
        map.put("app", "Order");
        map.put("class", "Track");
        map.put("userid", User.getInstance().getUserid());
        map.put("order_no", order_no);
        map.put("sign", "123456");

        getmDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }

            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                ScOrderFlowBean model = JsonUtil.getModel(s, ScOrderFlowBean.class);
                // A null model, null data, or a null or empty track list leaves the adapter
                // unchanged.
                if (model != null && model.getData() != null) {
                    if (model.getData().getTrack_list() != null && model.getData().getTrack_list().size() > 0) {
                        list = model.getData().getTrack_list();
                        // Example: with three entries whose statuses are "1", "4", "4", index 0
                        // gets "0", index 1 gets "1" because index 2 follows it, index 2 gets "0"
                        // as the last entry, and sendingPosition ends at 2.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getTrack_status().equals("4")) {
                                sendingPosition = i;
                                if (sendingPosition + 1 < list.size()) {
                                    list.get(i).setType("1");
                                } else {
                                    list.get(i).setType("0");
                                }
                            } else {
                                list.get(i).setType("0");
                            }
                        }
                        orderFollowAdapter.setData(list);
                    }
                }
            }
        });
    }
}

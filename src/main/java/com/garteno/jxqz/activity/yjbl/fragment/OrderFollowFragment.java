/*
 * Loads and lists the tracking steps of one order, whose number comes from the fragment arguments.
 * initData posts a signed request, reverses the returned list, marks the in-delivery step and
 * hands the list to OrderFollowAdapter. It runs on creation, on the same two RxBus event types as
 * the detail page, and on resume while visible. Taps on row children open the enlarged code, the
 * courier map, or the dialer with that row's phone.
 */
package com.garteno.jxqz.activity.yjbl.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.BigTiaoXingActivity;
import com.garteno.jxqz.activity.OrderFlowMapActivity;
import com.garteno.jxqz.activity.yjbl.adapter.OrderFollowAdapter;
import com.garteno.jxqz.activity.yjbl.bean.OrderFollowBean;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 订单跟进
 */
public class OrderFollowFragment extends BaseFragment {
    private RecyclerView rvList;
    private OrderFollowAdapter orderFollowAdapter;
    private String order_no;
    /**
     * Index of the last status-4 entry found in the most recently loaded list after reversal. It
     * carries over between loads.
     */
    int sendingPosition = 0;
    public static OrderFollowFragment newInstance(String param1) {
        OrderFollowFragment fragment = new OrderFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_no", param1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_order_follow, container, false);
        // Without arguments order_no stays null and is put into the request as null.
        if (getArguments() != null) {
            order_no = getArguments().getString("order_no");
        }
        rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderFollowAdapter = new OrderFollowAdapter(rvList);
        rvList.setAdapter(orderFollowAdapter);
        // The child view id chooses the action. tv_phone and tv_courier_phone both dial the tapped
        // row's getRela_data().getPhone().
        orderFollowAdapter.setOnItemChildClickListener((parent, childView, position) -> {
                switch (childView.getId()) {
                    case R.id.iv_tm:
                        ABAppUtil.moveTo(getActivity(), BigTiaoXingActivity.class, "info", orderFollowAdapter.getData().get(position).getRela_data().getRec_code());
                        break;
                    case R.id.tv_courier_location:
                        // The map screen receives only the order number, not data from the row.
                        ABAppUtil.moveTo(getActivity(), OrderFlowMapActivity.class,
                                "order_no", order_no);
                        break;
                    case R.id.tv_phone:
                    case R.id.tv_courier_phone:
                        Intent intent2 = new Intent();
                        intent2.setData(Uri.parse("tel:" + orderFollowAdapter.getData().get(position).getRela_data().getPhone()));
                        intent2.setAction(Intent.ACTION_DIAL);
                        startActivity(intent2);
                        break;
                }
        });
        // Either event type triggers a fresh server load, not a redraw of cached data.
        mSubscription = RxBus.getDefault().toObservable(RxBusBean.class)
                .subscribe(new Consumer<RxBusBean>() {
                    @Override
                    public void accept(RxBusBean rxBusBean) {
                        if (rxBusBean.type .equals( "YJBLOrderDetailActivity")) {
                            initData();
                        } else if (rxBusBean.type .equals( "YJBLWalletPasswordDialog")){
                            initData();
                        }
                    }
                });
        addSubscription(mSubscription);
        initData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initData() {
        // The dialog is shown before each request and closed in both onNext and onError.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "Track");
        map.put("userid", User.getInstance().getUserid());
        map.put("order_no", order_no);
        // The sign is built from the named keys by StringUtil.getSginString and added last, so it
        // is not part of its own input.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "order_no"}, map));
        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        List<OrderFollowBean> listData = JsonUtil.getListModel(s, OrderFollowBean[].class);
                        // Reversed so the list runs in the opposite order from the server's. The
                        // type marks below use the reversed indexes.
                        Collections.reverse(listData);
                        for (int i = 0; i < listData.size(); i++) {
                            // A status-4 entry gets type 1 only when another entry follows it, and
                            // every other entry gets type 0. With three entries, status 4 at index
                            // 0 gives 0+1<3 and so type 1, while at index 2 it gives 3>=3 and so
                            // type 0. getTrack_status must be non-null.
                            if (listData.get(i).getTrack_status().equals("4")) {    //配送中
                                sendingPosition = i;
                                if (sendingPosition + 1 >= listData.size()) {
                                    listData.get(i).setType("0");
                                } else {
                                    listData.get(i).setType("1");
                                }
                            } else {
                                listData.get(i).setType("0");
                            }
                        }
                        // Replaces the adapter's whole list with the marked steps.
                        orderFollowAdapter.setData(listData);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Closes the dialog before HttpSubscriber's own error handling runs.
                        cancelLoadingDialog();
                        super.onError(t);
                    }
                });
        addSubscription(mSubscription);
    }
}

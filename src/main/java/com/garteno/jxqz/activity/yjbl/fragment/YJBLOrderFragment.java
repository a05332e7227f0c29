/*
 * Pages through orders for one status tab, with page, loading and hasMore shared by the
 * pull-to-refresh listener, the scroll listener, the RxBus listener and the request callbacks.
 * Every reload resets page to 1 and replaces the adapter data, while reaching the bottom bumps
 * page and appends. onOrderClick reads the tapped row from the adapter and opens a dialog, the pay
 * chooser or another screen depending on the child view id.
 */
package com.garteno.jxqz.activity.yjbl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.BigTiaoXingActivity;
import com.garteno.jxqz.activity.yjbl.RefundListAcitivty;
import com.garteno.jxqz.activity.yjbl.WriteCommentActivity;
import com.garteno.jxqz.activity.yjbl.YJBLOrderDetailActivity;
import com.garteno.jxqz.activity.yjbl.adapter.OrderAdapter;
import com.garteno.jxqz.activity.yjbl.bean.OrderBean;
import com.garteno.jxqz.activity.yjbl.dialog.YJBLCancelOrderDialog;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import java.util.HashMap;
import java.util.List;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

/**
 * 易教宝乐“我的订单”的一个标签页：按订单状态（-1 全部、0 待付款、1 待收货、2 待评价、9 退款）分页取订单（Order/List），
 * 行内可取消、去支付、评价、看退款和取货码。取消、支付、评价后重新加载。
 */
public class YJBLOrderFragment extends BaseFragment {

    /**
     * Sent as perpage and also used as the end-of-list test: a page with fewer than 10 rows means
     * no further pages.
     */
    private static final int PER_PAGE = 10;

    /**
     * Read once from the arguments in onCreateView; it is "-1" when no arguments or key were
     * given, and it is passed to WriteCommentActivity as type.
     */
    private String status;
    private int page = 1;
    /**
     * True while a request is in flight; it stops the scroll listener from starting a second
     * load-more, but pull-to-refresh and RxBus reloads do not check it.
     */
    private boolean loading;
    private boolean hasMore = true;
    private SwipeRefreshLayout swipeRefresh;
    private OrderAdapter orderAdapter;
    private View emptyView;

    public static YJBLOrderFragment newInstance(String status) {
        YJBLOrderFragment fragment = new YJBLOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_yjbl_order, container, false);
        // getString with a default covers a missing key, and the null check covers a fragment
        // created without newInstance.
        status = getArguments() == null ? "-1" : getArguments().getString("status", "-1");
        emptyView = view.findViewById(R.id.tv_order_empty);
        swipeRefresh = view.findViewById(R.id.srl_order);
        swipeRefresh.setOnRefreshListener(() -> {
            page = 1;
            requestOrders();
        });
        RecyclerView rvOrder = view.findViewById(R.id.rv_order);
        rvOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new OrderAdapter(rvOrder);
        orderAdapter.setOnItemChildClickListener((parent, childView, position) -> onOrderClick(childView, position));
        rvOrder.setAdapter(orderAdapter);
        rvOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling has stopped, the list cannot scroll
                // further down, more pages are expected and no request is running. Example: after
                // a full first page of 10 rows, page becomes 2 and the next call asks for rows 11
                // to 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                        && hasMore && !loading) {
                    page++;
                    requestOrders();
                }
            }
        });
        addSubscription(RxBus.getDefault().toObservable(RxBusBean.class).subscribe(rxBusBean -> {
            // Any of these event types means order states may have changed; the detail screen's
            // event counts only when its info is "cancel".
            if ("YJBLCancelOrderDialog".equals(rxBusBean.type) || "YJBLWalletPasswordDialog".equals(rxBusBean.type)
                    || "WriteCommentActivity".equals(rxBusBean.type)
                    || ("YJBLOrderDetailActivity".equals(rxBusBean.type) && "cancel".equals(rxBusBean.info))) {
                page = 1;
                requestOrders();
            }
        }));
        requestOrders();
        return view;
    }

    private void requestOrders() {
        loading = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "List");
        map.put("userid", User.getInstance().getUserid());
        map.put("order_status", status);
        map.put("page", page + "");
        map.put("perpage", PER_PAGE + "");
        // The signature is built from the same map, so it is computed only after the other entries
        // are put.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "order_status", "page", "perpage"}, map));
        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        loading = false;
                        swipeRefresh.setRefreshing(false);
                        OrderBean orderBean = JsonUtil.getModel(s, OrderBean.class);
                        List<OrderBean.OrdersBean> orders = orderBean == null ? null : orderBean.getOrders();
                        // A full page means more may follow: 10 rows sets hasMore true, while 7
                        // rows or a null list sets it false.
                        hasMore = orders != null && orders.size() >= PER_PAGE;
                        // Page 1 passes the result, null included, to setData; later pages append
                        // only a non-null list.
                        if (page == 1) {
                            orderAdapter.setData(orders);
                        } else if (orders != null) {
                            orderAdapter.addMoreData(orders);
                        }
                        // The empty view follows the adapter's total count, so it stays hidden
                        // when a later page comes back empty.
                        emptyView.setVisibility(orderAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more steps the page back, so the next one asks for it again.
                        if (page > 1) page--;
                        loading = false;
                        swipeRefresh.setRefreshing(false);
                        super.onError(e);
                    }
                });
    }

    private void onOrderClick(View childView, int position) {
        OrderBean.OrdersBean order = orderAdapter.getItem(position);
        switch (childView.getId()) {
            case R.id.bt_cancel_order:
                new YJBLCancelOrderDialog(getActivity(), this, order.getOrder_no()).show();
                break;
            case R.id.bt_pay:
                // The cast requires the host activity to be a BaseActivity; the amount and store
                // id go along with the order number.
                YJBLOrderDetailActivity.showPayChoice((BaseActivity) getActivity(), order.getOrder_no(),
                        order.getReal_amount(), order.getStore_id());
                break;
            case R.id.bt_comment:
                Intent intent = new Intent(getActivity(), WriteCommentActivity.class);
                intent.putExtra("info", order.getOrder_no());
                intent.putExtra("shopId", order.getStore_id());
                intent.putExtra("shopName", order.getStore_name());
                // The tab's status is passed as type, so the comment screen knows which list it
                // was opened from.
                intent.putExtra("type", status);
                startActivity(intent);
                break;
            case R.id.tv_refund_detail:
                ABAppUtil.moveTo(getActivity(), RefundListAcitivty.class, "order_no", order.getOrder_no(),
                        "shopId", order.getStore_id());
                break;
            case R.id.iv_code:
                ABAppUtil.moveTo(getActivity(), BigTiaoXingActivity.class, "info", order.getRec_code());
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of purchase records for a user. It serves both the
 * grab-record tab and the won-record tab, which differ only in the "type" argument. The first page
 * is requested when the view is created. requestNet posts the type, user id and page.
 * getDataFromNet parses the JSON with Gson and shows a toast for empty, error or null replies.
 * initAdapter resets the shared list on page 1 and appends later pages. Pull-down and pull-up move
 * the shared currentPage cursor.
 */
package com.garteno.jxqz.fragment.yyg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.yyg.YygRecordAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.HisOrderListBean;
import com.garteno.jxqz.http.response.HisOrderListResponse;
import com.garteno.jxqz.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//抢中和抢宝的fragment一样，
public class RecordFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Backing list given to YygRecordAdapter by reference; clear and addAll change it in place, so
     * notifyDataSetChanged picks up the new rows.
     */
    private List<HisOrderListBean> infoBean = new ArrayList<>();
    private MyListView listView;
    YygRecordAdapter recordAdapter;
    private PullToRefreshScrollView fragment_swipe_refresh_layout;
    private int currentPage;
    /**
     * Read from the arguments, which must be present. All three are passed unchanged to the
     * adapter; type and user id are also sent with each request.
     */
    private String type = "", his_userid = "", from = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_yyg_my_record, container, false);
        type = getArguments().getString("type");
        his_userid = getArguments().getString("userid");
        from = getArguments().getString("from");
        initView(view);
        return view;
    }

    private void initView(View view) {
        listView = view.findViewById(R.id.fragment_grablist_listView);
        fragment_swipe_refresh_layout = view.findViewById(R.id.fragment_swipe_refresh_layout);
        fragment_swipe_refresh_layout.setOnRefreshListener(this);
        currentPage = 1;
        // The first load happens here, during onCreateView, not in onResume. Coming back to this
        // fragment does not refetch; the list is only reloaded when the view is recreated or the
        // user pulls down.
        requestNet("1");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void requestNet(String page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Oybuy");
        map.put("class", "My");
        map.put("sign", "123456");
        map.put("type", type);
        map.put("userid", his_userid);
        map.put("psize", "10");
        map.put("p", page);

        DataManager.getDataManager().loadPostJsonResponse("https://www.mall.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    private void getDataFromNet(String s) {
        if (s != null) {
            HisOrderListResponse hisOrderListResponse = new Gson().fromJson(s, new TypeToken<HisOrderListResponse>() {
            }.getType());
            // Status "0" means success; any other status shows the server's msg. A successful
            // reply without data or list is read as the end of paging.
            if ("0".equals(hisOrderListResponse.getStatus())) {
                if (hisOrderListResponse.getData() != null && hisOrderListResponse.getData().getList() != null) {
                    initAdapter(hisOrderListResponse.getData().getList());
                } else {
                    // getActivity() is the toast context, and it is null once the fragment is
                    // detached, so the reply must arrive while the fragment is attached.
                    Toast.makeText(getActivity(), "已没有更多数据", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), hisOrderListResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_LONG).show();
        }
        // Runs after every branch so the refresh indicator stops whatever the reply was.
        fragment_swipe_refresh_layout.onRefreshComplete();
    }

    private void initAdapter(List<HisOrderListBean> data) {
        // The decision uses currentPage rather than the page string that was sent. After a
        // pull-down from page 3, the three pages of rows are replaced by the new first page.
        if (currentPage == 1) {
            infoBean.clear();
        }
        infoBean.addAll(data);
        // The adapter is created on the first reply that has a list; later replies only notify it.
        if (recordAdapter == null) {
            recordAdapter = new YygRecordAdapter(getActivity(), infoBean, type, his_userid, from);
            listView.setAdapter(recordAdapter);
        } else {
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        requestNet(currentPage + "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        currentPage++;
        // Advanced before the request and not rolled back on an empty or failed reply, so the next
        // pull-up skips past that page.
        requestNet(currentPage + "");
    }
}

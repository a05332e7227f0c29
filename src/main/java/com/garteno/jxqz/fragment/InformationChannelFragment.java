/*
 * Shows the articles of one channel as a vertical list with pull-to-refresh and load-more. The
 * channel is the category id the host passes under "key", kept as parent_id. requestNetList
 * fetches pages of 10, and the first page's JSON is also saved under "zixun" plus parent_id so it
 * can be shown offline. currentPage chooses between replacing the list on page 1 and appending
 * later pages, and it is rolled back when a later page fails. Tapping an item child opens the
 * article detail by its content_id.
 */
package com.garteno.jxqz.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.adapter.BgaInformationAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.InformationBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.NetworkUtil;
import core.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class InformationChannelFragment extends BaseFragment implements BGAOnItemChildClickListener{
    private View view;
    private RecyclerView recyclerView;
    private BgaInformationAdapter bgaInformationAdapter;
    private String parent_id;
    /**
     * Page last requested: refresh sets it to 1, load-more raises it before requesting, and a
     * failed later page lowers it again.
     */
    private int currentPage = 1;
    private List<InformationBean.DataBean.InfoBean> infoBeans = new ArrayList<>();
    private BGARefreshLayout bgaRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.information_fragment_content, container, false);
        // Called before initView and before the first request is made.
        setIsRefresh(false);
        initView();
        assignment();
        // Paired with endTrack of the same name in onDestroy.
        ZhugeSDK.getInstance().startTrack("资讯板块");
        return view;
    }

    /**
     * Offline, the cached first page for this channel is parsed if one exists; since currentPage
     * is already 1, it replaces the list content.
     */
    private void assignment() {
        parent_id = getArguments().getString("key");
        currentPage = 1;
        if (NetworkUtil.checkConnection(getActivity())) {
            requestNetList(parent_id, "10", currentPage + "");
        } else {
            ToastUtil.showMsg("当前网络不可用，请检查网络");
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "zixun" + parent_id, ""))) {
                getDataFromNetList((String) SharePreferenceUtil.get(getActivity(), "zixun" + parent_id, ""));
            }
        }
    }

    private void requestNetList(String parent_id, String psize, String p) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Article");
        map.put("class", "GetArticleContents");
        map.put("sign", "123456");
        map.put("parent_id", parent_id);
        map.put("psize", psize);
        map.put("p", p);
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        bgaRefreshLayout.endRefreshing();
                        bgaRefreshLayout.endLoadingMore();
                        // A failed page above 1 undoes the increment made by load-more, but only
                        // if no newer request has moved currentPage since. Example: load-more sets
                        // 3 and page 3 fails, so currentPage drops to 2 and the next load-more
                        // asks for 3 again.
                        if (!p.equals("1") && currentPage == Integer.parseInt(p)) {
                            currentPage -= 1;
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Only page 1 is cached, so offline viewing shows just the first 10 items
                        // of the channel.
                        if (p.equals("1")) {
                            SharePreferenceUtil.put(getActivity(), "zixun" + parent_id, s);
                        }
                        getDataFromNetList(s);
                    }
                });
    }

    private void getDataFromNetList(String json) {
        if (json != null) {
            Gson gson = new Gson();
            InformationBean data = gson.fromJson(json, new TypeToken<InformationBean>() {
            }.getType());
            // A status of 0 means success; on success both loading indicators end after the items
            // are applied, and on other statuses they end after the error toast.
            if (data.getStatus() == 0) {
                if (data.getData() != null) {
                    setAdapter(data.getData().getInfo());
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            } else {
                Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
            }
        }

    }

    /**
     * Page 1 replaces the adapter contents with setData, and any other page appends with
     * addMoreData. A null list shows an error toast and changes nothing.
     */
    private void setAdapter(List<InformationBean.DataBean.InfoBean> data) {
        if (data == null) {
            ToastUtils.showToast("信息错误");
            return;
        }
        if (currentPage == 1) {
            bgaInformationAdapter.setData(data);
        } else {
            bgaInformationAdapter.addMoreData(data);
        }
    }

    private void initView() {
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(getActivity(), true);
        bgaRefreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // A pull to refresh always restarts from page 1, without the network check that
                // load-more makes.
                currentPage = 1;
                requestNetList(parent_id, "10", currentPage + "");
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Offline, returning false tells the layout that no loading starts, and
                // currentPage is left unchanged, so no rollback is needed.
                if (NetworkUtil.checkConnection(getActivity())) {
                    currentPage += 1;
                    requestNetList(parent_id, "10", currentPage + "");
                    return true;
                } else {
                    ToastUtil.showMsg("当前网络不可用，请检查网络");
                    return false;
                }
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_information);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        bgaInformationAdapter = new BgaInformationAdapter(recyclerView);
        // The fragment itself handles child clicks through onItemChildClick.
        bgaInformationAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(bgaInformationAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause share the page name, so each visible period
        // counts once.
        MobclickAgent.onPageStart("资讯列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("资讯列表");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZhugeSDK.getInstance().endTrack("资讯板块", new JSONObject());
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Items without a content_id are ignored, because the detail screen is opened with that
        // id.
        if (bgaInformationAdapter.getItem(position).getContent_id() != null) {
            ABAppUtil.moveTo(getActivity(), InformationParticularsAllActivity.class, "content_id", bgaInformationAdapter.getItem(position).getContent_id());
        }
    }
}

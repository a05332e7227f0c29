/*
 * Shows the information section as a scrollable tab strip over a pager, with one
 * InformationChannelFragment page per channel. On creation it fetches the user's channel list,
 * sending the user id when logged in and an empty one otherwise. Offline, it instead reuses the
 * JSON saved under the "tab" preference. getDataFromNet parses that list into myChannelList, and
 * getTableList builds the tabs and pages from it. Only then does it fetch the full channel list,
 * online or from "tab_total", and choose keeps the channels missing from myChannelList as
 * recommendChannelList.
 */
package com.garteno.jxqz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.SearchAllActivity;
import com.garteno.jxqz.adapter.HomeInformationChannelAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.MessageClassifyBean;
import com.garteno.jxqz.http.response.MessageClassifyResponse;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe:资讯模块
 */
public class HomeInformationFragment extends BaseFragment {
    private TabLayout tabTitle;
    private ViewPager viewPager;
    /**
     * Tab labels, index-aligned with fragments; each is the channel title padded with three spaces
     * on both sides.
     */
    private List<String> title;//标题
    private List<Fragment> fragments;//fragment集合
    private FragmentStatePagerAdapter adapter;
    /**
     * Holds only the last page created in getTableList; every page is also kept in fragments.
     */
    private InformationChannelFragment channelFragment;
    private ImageView addChannelImageView;
    private TextView commentTextView;
    private TextView headTitleTextView;
    private View view;
    /**
     * Full channel list from the second request, used as the input to choose.
     */
    private List<MessageClassifyBean> totalChannelList;
    /**
     * Channels from the first request; it must be set before choose runs, because choose compares
     * every full-list entry against it.
     */
    private List<MessageClassifyBean> myChannelList;
    /**
     * Channels in totalChannelList whose category id is absent from myChannelList; it stays null
     * until the second response is parsed.
     */
    private List<MessageClassifyBean> recommendChannelList;
    private ImageView iv_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_information, container, false);
        initView();
        initEvent();
        // Online, the request depends on login state; offline, the cached JSON under "tab" is
        // parsed instead, and nothing is built if that cache is empty.
        if (NetworkUtil.checkConnection(getActivity())) {
            if (User.isLogin()) {
                requestNet(User.getInstance().getUserid());
            } else {
                requestNet("");
            }
        } else {
            ToastUtils.showToast("当前网络不可用，请检查网络");
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "tab", ""))) {
                getDataFromNet((String) SharePreferenceUtil.get(getActivity(), "tab", ""));
            }
        }
        return view;
    }

    public void initView() {
        tabTitle = (TabLayout) view.findViewById(R.id.fragment_information_tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.fragment_information_viewPager);
        addChannelImageView = (ImageView) view.findViewById(R.id.fragment_information_add_imageView);
        headTitleTextView = (TextView) view.findViewById(R.id.head_title);
        commentTextView = (TextView) view.findViewById(R.id.head_commit);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
    }

    public void initEvent() {
        headTitleTextView.setText(getString(R.string.information));
        commentTextView.setText(getString(R.string.friends_comment_title));
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "3");
                Intent intent = new Intent(getActivity(), SearchAllActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * A null or empty list returns before touching the tabs, so the existing pages stay and the
     * full-list request is never made.
     */
    private void getTableList(List<MessageClassifyBean> data) {
        if (data == null) {
            return;
        }
        if (data.size() == 0) {
            return;
        }
        // Clears tabs left from an earlier call so that repeated responses do not stack up.
        tabTitle.removeAllTabs();
        title = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            title.add("   " + data.get(i).getTitle() + "   ");
            tabTitle.addTab(tabTitle.newTab().setText(title.get(i)));
        }
        fragments = new ArrayList<>();
        // Each page gets its channel's category id under "key", which InformationChannelFragment
        // reads as parent_id.
        for (int i = 0; i < data.size(); i++) {
            channelFragment = new InformationChannelFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key", data.get(i).getCategory_id());
            channelFragment.setArguments(bundle);
            fragments.add(channelFragment);
        }
        adapter = new HomeInformationChannelAdapter(getChildFragmentManager()
                , fragments, title);
        // An offscreen limit equal to the channel count keeps every created page alive, so
        // switching tabs does not rebuild lists; with 8 channels, all 8 pages are retained.
        viewPager.setOffscreenPageLimit(data.size());
        viewPager.setAdapter(adapter);
        // setupWithViewPager repopulates the tabs from the adapter's page titles, replacing those
        // added above, so the adapter has to be set first.
        tabTitle.setupWithViewPager(viewPager);
        tabTitle.setTabsFromPagerAdapter(adapter);
        tabTitle.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The full channel list is requested only here, after myChannelList is in place, because
        // choose needs it.
        if (NetworkUtil.checkConnection(getActivity())) {
            requestNetTotal("");
        } else {
            ToastUtils.showToast("当前网络不可用，请检查网络");
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "tab_total", ""))) {
                getDataFromNetTotal((String) SharePreferenceUtil.get(getActivity(), "tab_total", ""));
            }
        }
    }

    /**
     * For each channel in data, i counts through myChannelList, and the channel is added only when
     * i reaches the last entry with no id match. Example: my ids [A, B] and data [A, B, C]: A and
     * B break on a match, while C reaches i == 2 unmatched, so recommendChannelList is [C]. An
     * empty myChannelList never enters the inner loop, so nothing is recommended.
     */
    private void choose(List<MessageClassifyBean> data) {
        recommendChannelList = new ArrayList<>();
        for (MessageClassifyBean messageClassifyBeen : data) { //totalChannelList
            int i = 1;
            for (MessageClassifyBean messageClassifyBean : myChannelList) {
                if (messageClassifyBeen.getCategory_id().equals(messageClassifyBean.getCategory_id())) {
                    break;
                }
                if (i == myChannelList.size()) {
                    recommendChannelList.add(messageClassifyBeen);
                }
                i++;
            }
        }
    }

    /**
     * The loading dialog is hidden in both onNext and onError so it is not left open. The key
     * "tab" is the same one the offline path in onCreateView reads back.
     */
    public void requestNet(String userid) {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Article");
        map.put("class", "GetCategory2");
        map.put("sign", "123456");
        map.put("userid", userid);
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map, "tab")
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        getDataFromNet(s);
                    }
                });
    }

    /**
     * Status "0" means success; any other value shows the server's message and leaves the tabs
     * unchanged. myChannelList is assigned before getTableList so that the later choose step sees
     * it.
     */
    private void getDataFromNet(String json) {
        if (json != null) {
            Gson gson = new Gson();
            MessageClassifyResponse data = gson.fromJson(json, new TypeToken<MessageClassifyResponse>() {
            }.getType());
            if ("0".equals(data.getStatus())) {
                myChannelList = data.getData();
                getTableList(myChannelList);
            } else {
                Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same request as requestNet, but with no loading dialog and the "tab_total" key, whose value
     * getTableList reads when offline; the caller passes an empty user id.
     */
    public void requestNetTotal(String userid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Article");
        map.put("class", "GetCategory2");
        map.put("sign", "123456");
        map.put("userid", userid);
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map, "tab_total")
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String s) {
                        getDataFromNetTotal(s);
                    }
                });
    }

    /**
     * On success the list becomes totalChannelList and is split by choose; a failure shows a fixed
     * toast rather than the server message.
     */
    private void getDataFromNetTotal(String json) {
        if (json != null) {
            Gson gson = new Gson();
            MessageClassifyResponse data = gson.fromJson(json, new TypeToken<MessageClassifyResponse>() {
            }.getType());
            if ("0".equals(data.getStatus())) {
                totalChannelList = data.getData();
                choose(totalChannelList);
            } else {
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so each visible period
        // is counted as one page view.
        MobclickAgent.onPageStart("首页资讯");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页资讯");
    }

}

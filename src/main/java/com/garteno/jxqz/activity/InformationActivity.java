/*
 * Shows the news screen, with one tab and one page per channel fetched from the server, and splits
 * the full channel list into the user's channels and recommended ones. onCreate requests the
 * user's channel list, or offline replays JSON saved under the "tab" preference. getDataFromNet
 * stores that list in myChannelList, and getTableList builds tabs and InformationChannelFragment
 * pages from it. getTableList then fetches the full list, or the cached "tab_total" JSON, and
 * choose compares it against myChannelList. So choose depends on myChannelList having been set
 * first by this chain.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.HomeInformationChannelAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.fragment.InformationChannelFragment;
import com.garteno.jxqz.http.bean.MessageClassifyBean;
import com.garteno.jxqz.http.response.MessageClassifyResponse;
import com.garteno.jxqz.listener.GoFriendsCommentListener;
import com.garteno.jxqz.listener.HomeInformationAddChannelListener;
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
 * 首页资讯
 *
 */
public class InformationActivity extends BaseActivity {
    private ImageView addChannelImageView;
    private TabLayout tabTitle;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private InformationChannelFragment channelFragment;
    private FragmentStatePagerAdapter adapter;
    private List<String> title;
    private TextView headTitleTextView;
    private TextView commentTextView;
    private List<MessageClassifyBean> myChannelList;
    private List<MessageClassifyBean> recommendChannelList;
    private List<MessageClassifyBean> totalChannelList;
    private ImageView iv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_information);
        //初始化view
        initView();
        //初始化view的事件
        initEvent();
        //请求网络
        if (NetworkUtil.checkConnection(this)) {
            // A logged-in user's id is sent so the server can return that user's channels; guests
            // send an empty id.
            if (User.isLogin()) {
                requestNet(User.getInstance().getUserid());
            }else {
                requestNet("");
            }
        }else {
            ToastUtils.showToast("当前网络不可用，请检查网络");
            // Offline, the JSON stored under "tab" is parsed through the same path as a live
            // response. "tab" is the key the online request passes to the data manager. An empty
            // stored value shows only the toast and builds no tabs.
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(this,"tab",""))) {
                getDataFromNet((String) SharePreferenceUtil.get(this, "tab",""));
            }
        }
    }

    public void initView() {
        tabTitle = (TabLayout) this.findViewById(R.id.fragment_information_tabLayout);
        viewPager = (ViewPager) this.findViewById(R.id.fragment_information_viewPager);
        addChannelImageView = (ImageView) this.findViewById(R.id.fragment_information_add_imageView);
        headTitleTextView = (TextView) this.findViewById(R.id.head_title);
        commentTextView = (TextView) this.findViewById(R.id.head_commit);
        iv_search = (ImageView)this.findViewById(R.id.iv_search);
    }


    public void initEvent() {
        headTitleTextView.setText(this.getString(R.string.information));
        commentTextView.setText(this.getString(R.string.friends_comment_title));
        commentTextView.setOnClickListener(new GoFriendsCommentListener(InformationActivity.this));
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定Bundle传递数据
                Bundle bundle = new Bundle();
                // The search screen is started with the string "3" under "tag" in the extras
                // bundle.
                bundle.putString("tag", "3");
                Intent intent = new Intent(InformationActivity.this, SearchAllActivity.class);
                intent.putExtras(bundle);
                InformationActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 添加类别目录
     */
    private void getTableList(List<MessageClassifyBean> channelList) {
        // A null or empty list returns before anything is touched, so existing tabs stay. The
        // full-list request is also skipped, so recommendations are not rebuilt.
        if (channelList == null) {
            return;
        }
        if (channelList.size() == 0) {
            return;
        }
        //清除所有Tab
        tabTitle.removeAllTabs();
        title = new ArrayList<>();
        for (int i=0;i< channelList.size();i++){
            // Each title is padded with three spaces on both sides, e.g. "Sports" becomes "
            // Sports   ", which widens the tab. The same list feeds the adapter, so title index i
            // matches fragment index i.
            title.add("   "+channelList.get(i).getTitle()+"   ");
            tabTitle.addTab(tabTitle.newTab().setText(title.get(i)));
        }
        fragments = new ArrayList<>();
        for (int i = 0; i < channelList.size(); i++) {
            // A new fragment is made per channel and receives that channel's category_id under
            // "key".
            channelFragment = new InformationChannelFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key", channelList.get(i).getCategory_id());
            channelFragment.setArguments(bundle);
            fragments.add(channelFragment);
        }
        adapter = new HomeInformationChannelAdapter(getSupportFragmentManager(), fragments, title);
        // An offscreen limit equal to the channel count keeps every page alive, so all channels
        // load up front instead of on swipe.
        viewPager.setOffscreenPageLimit(channelList.size());//预加载其他栏
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, replacing the tabs
        // added in the loop above.
        tabTitle.setupWithViewPager(viewPager);
        tabTitle.setTabsFromPagerAdapter(adapter);
        tabTitle.setTabMode(TabLayout.MODE_SCROLLABLE);//Fixed 无滚动特效SCROLLABLE 允许滚动的
        // The full list is requested only after myChannelList is set, because choose compares
        // against it.
        if (NetworkUtil.checkConnection(this)) {
            requestNetTotal("");
        }else {
            ToastUtils.showToast("当前网络不可用，请检查网络");
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(this,"tab_total",""))) {
                getDataFromNetTotal((String) SharePreferenceUtil.get(this, "tab_total",""));
            }
        }
    }

    /**
     * 推荐列表
     * @param channelList
     */
    private void choose(List<MessageClassifyBean> channelList) {
        // The recommended list is rebuilt from scratch on every call.
        recommendChannelList = new ArrayList<>();

        for (MessageClassifyBean totalChannel : channelList) {
            // i counts the user's channels compared so far. A total channel is added only when the
            // last one is reached without a match. With my = [A, B], channel C misses at i=1, then
            // misses at i=2 == size and is added. Channel B matches at i=2 and breaks, so it is
            // not added. An empty myChannelList never enters the loop, so nothing is recommended.
            int i = 1;
            for (MessageClassifyBean myChannel : myChannelList) {
                if (totalChannel.getCategory_id().equals(myChannel.getCategory_id())) {
                    break;
                }
                if (i == myChannelList.size()) {
                    //遍历完我的栏目仍未匹配，说明该栏目属于推荐栏目
                    recommendChannelList.add(totalChannel);
                }
                i++;
            }
        }
        // The add-channel button is rebound with both current lists each time choose runs.
        addChannelImageView.setOnClickListener(new HomeInformationAddChannelListener(InformationActivity.this,myChannelList, recommendChannelList));
    }

    /**
     * 请求资讯列表
     */
    public void requestNet(String userId) {
        // The dialog opened here is closed in both onNext and onError, so it never stays up after
        // the request ends.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Article");
        map.put("class", "GetCategory2");
        map.put("sign", "123456");
        map.put("userid", userId);
        // The third argument "tab" matches the preference key read in onCreate when offline.
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map,"tab").safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                cancelLoadingDialog();
                getDataFromNet(json);
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

    /**
     * A null string is ignored silently. Status "0" means success; any other status shows the
     * server's msg text.
     */
    private void getDataFromNet(String json) {
        if (json != null) {
            Gson gson = new Gson();
            MessageClassifyResponse response = gson.fromJson(json, new TypeToken<MessageClassifyResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                myChannelList = response.getData();
                getTableList(myChannelList);
            } else {
                Toast.makeText(InformationActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * No loading dialog is shown for this follow-up request. getTableList passes an empty id, so
     * the full list is not tied to the user.
     */
    public void requestNetTotal(String userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Article");
        map.put("class", "GetCategory2");
        map.put("sign", "123456");
        map.put("userid", userId);
        // "tab_total" matches the preference key that getTableList reads when offline.
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map,"tab_total").safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                getDataFromNetTotal(json);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void getDataFromNetTotal(String json) {
        if (json != null) {
            Gson gson = new Gson();
            MessageClassifyResponse response = gson.fromJson(json, new TypeToken<MessageClassifyResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                totalChannelList = response.getData();
                choose(totalChannelList);
            } else {
                // A failure here shows a fixed message instead of the server's msg.
                Toast.makeText(InformationActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and is ended in onPause under the same page name.
        MobclickAgent.onPageStart("首页资讯");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页资讯");
    }
}

/*
 * Shows the chat home screen as scrollable tabs over a ViewPager, with one MunBabyFragment page
 * for each category. Categories come from the server when online, or from the "chat" preference
 * when offline, and are parsed with Gson; only a response with status "0" builds tabs. The post
 * button checks login and JxqzApplication.userStatus before opening PostActivity with the current
 * tab's title, and the search button opens SearchAllActivity with tag "5". Page-view statistics
 * start in onResume and end in onPause under the same page name.
 */
package com.garteno.jxqz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.PostActivity;
import com.garteno.jxqz.activity.SearchAllActivity;
import com.garteno.jxqz.adapter.ActionTabLayoutAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.HomeChatTopBean;
import com.garteno.jxqz.http.response.HomeChatResponse;
import com.garteno.jxqz.listener.HomeChatHeadMoreListener;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.SharePreferenceUtil;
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

public class HomeChatFragment extends BaseFragment {

    /**
     * Argument key under which each page receives its category id.
     */
    public static final String CATEGORY_KEY = "key";

    private TabLayout tabTitle;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> titles;
    private FragmentPagerAdapter adapter;
    private MunBabyFragment munBabyFragment;
    private View view;
    private ImageView headMoreImageView;
    private ImageView iv_release_post;
    private ImageView iv_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_home_chat, container, false);
        init();
        return view;
    }



    private void init() {
        headMoreImageView = (ImageView) view.findViewById(R.id.head_more);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        tabTitle = (TabLayout) view.findViewById(R.id.fragment_home_chat_tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.fragment_home_chat_viewPager);
        iv_release_post = (ImageView) view.findViewById(R.id.iv_release_post);
        // A null user id shows a toast and opens login; status "1" may post, "0" gets a banned
        // message, and any other value gets an error toast.
        iv_release_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().getUserid() != null) {
                    String userStatus = JxqzApplication.userStatus;
                    if ("1".equals(userStatus)) {
                        // 1开启
                        Bundle bundle = new Bundle();
                        // Before categories load titles is null, so a tap does nothing.
                        if (titles == null || titles.isEmpty()) {
                            return;
                        }
                        // The tab title is sent as the name, including the spaces initData pads
                        // around it.
                        bundle.putString("name", titles.get(viewPager.getCurrentItem()));
                        bundle.putString("tag", "聊吧列表");
                        Intent intent = new Intent(getActivity(), PostActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if ("0".equals(userStatus)) {
                        //表示冻结
                        Toast.makeText(getActivity(), "您已被封号，无权操作", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(getActivity(), "错误", Toast.LENGTH_LONG).show();
                    }

                } else {
                    String s = "您尚未登录，请登录后再试";
                    Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
                    ABAppUtil.moveTo(getActivity(), LoginActivity.class);

                }

            }
        });
        // Categories load once, when the view is created; offline, the cache is used only if it is
        // not empty.
        if (NetworkUtil.checkConnection(getActivity())) {
            requestNet();
        } else {
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "chat", ""))){
                String cache = (String) SharePreferenceUtil.get(getActivity(), "chat", "");
                getDateFromNet(cache);
            }
        }

        HomeChatHeadMoreListener listener = new HomeChatHeadMoreListener(getActivity());
        headMoreImageView.setOnClickListener(listener);

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "5");
                Intent intent = new Intent(getActivity(), SearchAllActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Requests the category list while a loading dialog shows; both the success and the error path
     * close the dialog, and success hands the body to getDateFromNet.
     */
    private void requestNet() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Bbs");
        map.put("class", "GetCategory");
        map.put("sign", "123456");
        mDataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", map, "chat").safeSubscribe(
                new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        getDateFromNet(s);

                    }


                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                }
        );

    }

    //解析服务器返回的json数据
    private void getDateFromNet(String s) {
        // A null body is ignored, and a status other than "0" leaves the tabs unchanged; status
        // "0" with null data builds zero tabs.
        if (s != null) {
            Gson gson = new Gson();
            HomeChatResponse response = gson.fromJson(s, new TypeToken<HomeChatResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                if (response.getData() != null) {
                    initData(response.getData());
                } else {
                    initData(new ArrayList<HomeChatTopBean>());
                }


            }
        }
    }

    //页面数据源
    private void initData(List<HomeChatTopBean> catorays) {
        titles = new ArrayList<>();
        for (int i = 0; i < catorays.size(); i++) {
            //vp显示的页面标题
            titles.add("   " + catorays.get(i).getCategory_name() + "   ");
            tabTitle.addTab(tabTitle.newTab().setText(titles.get(i)));
        }

        fragments = new ArrayList<>();
        for (int i = 0; i < catorays.size(); i++) {
            //vp的fragment页面
            munBabyFragment = new MunBabyFragment();
            Bundle bundle = new Bundle();
            bundle.putString(CATEGORY_KEY, catorays.get(i).getCategory_id());
            munBabyFragment.setArguments(bundle);

            fragments.add(munBabyFragment);
        }
        // Pages are managed by this fragment's child manager, not the activity's fragment manager.
        adapter = new ActionTabLayoutAdapter(getChildFragmentManager(), fragments, titles);
        // The limit equals the category count so every page is kept alive; ViewPager treats values
        // below 1 as 1, which covers zero categories.
        viewPager.setOffscreenPageLimit(catorays.size());
        viewPager.setAdapter(adapter);
        // Scrollable mode lets any number of tabs fit by scrolling instead of squeezing.
        tabTitle.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabTitle.setupWithViewPager(viewPager);
        tabTitle.setTabsFromPagerAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onPause so the start and end calls pair up.
        MobclickAgent.onPageStart("首页聊吧");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页聊吧");
    }

}

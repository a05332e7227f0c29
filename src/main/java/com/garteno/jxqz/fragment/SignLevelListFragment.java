/*
 * Shows a sign-in ranking list whose header row holds the current user's own name, sign-in days,
 * points and rank. onCreateView builds that header and hands it to the list adapter. initData
 * fetches the ranking each time the fragment resumes while visible to the user, and
 * setUserVisibleHint turns visibility changes into onResume and onPause calls.
 */
package com.garteno.jxqz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.PersonalInformationActivity;
import com.garteno.jxqz.adapter.SignLevelListAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.data.SignLevelListData;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.User;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

public class SignLevelListFragment extends BaseFragment {
    private RecyclerView rvList;
    private SignLevelListAdapter adapter;
    private View headview;
    private ViewGroup.LayoutParams paarms;
    private TextView tvName, tvQiandao, tvJifen, tvPaiming;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fg_sign_level_list, container, false);
        rvList = (RecyclerView) inflate.findViewById(R.id.rv_list);
        // Inflated with no parent, so it has no layout params until they are set just below;
        // MATCH_PARENT makes the header fill the list's width.
        headview = inflater.inflate(R.layout.item_signlevel_my, null);
        /** 设置宽 */
        paarms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headview.setLayoutParams(paarms);
        tvName = (TextView) headview.findViewById(R.id.tv_name);
        tvQiandao = (TextView) headview.findViewById(R.id.tv_qiandao);
        tvJifen = (TextView) headview.findViewById(R.id.tv_jifen);
        tvPaiming = (TextView) headview.findViewById(R.id.tv_paiming);
        initRvList();
        return inflate;
    }

    private void initRvList() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SignLevelListAdapter(rvList);
        adapter.addHeaderView(headview);
        // The RecyclerView gets the wrapping adapter that includes the header, not the plain list
        // adapter.
        rvList.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //isVisibleToUser这个boolean值表示:该Fragment的UI 用户是否可见
        if (isVisibleToUser && isResumed()) {
            // The isResumed check keeps the reload from running before the fragment has really
            // resumed.
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //isVisible = getUserVisibleHint() ： 该Fragment的UI用户是可见的
        if (getUserVisibleHint()) {
            initData();
        }
    }

    /**
     * 获取签到排行
     */
    private void initData() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "QianDaoTop");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        getmDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        cancelLoadingDialog();
                        SignLevelListData data = JsonUtil.getModel(json, SignLevelListData.class);
                        // Without a nickname, the username is shown through
                        // PersonalInformationActivity.setPhoneNum instead.
                        if (TextUtil.isEmpty(data.getMy_top().getNickname())) {
                            tvName.setText(PersonalInformationActivity.setPhoneNum(data.getMy_top().getUsername()));
                        } else {
                            tvName.setText(data.getMy_top().getNickname());
                        }
                        tvJifen.setText(data.getMy_top().getMy_num());
                        tvQiandao.setText(data.getMy_top().getDay());
                        // Concatenating with an empty string turns the rank into text before it is
                        // set.
                        tvPaiming.setText(data.getMy_top().getList() + "");
                        // The header is filled first, then the ranking rows are handed to the
                        // adapter.
                        adapter.setData(data.getList());
                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        super.onError(t);
                    }
                });
    }
}

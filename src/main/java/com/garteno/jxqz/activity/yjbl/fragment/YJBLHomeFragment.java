/*
 * Builds a store's home screen as stacked vlayout sections in one RecyclerView, filled from a
 * signed POST request for the current store and user. onCreateView wires the views and the
 * pull-to-refresh delegate, then initData fetches the home data, updates the cart badge and
 * appends section adapters to the shared DelegateAdapter: a ConvenientBannerAdapter header, then
 * the special-offer title and grid, today's title and grid, and a banner plus an optional goods
 * grid for each advert. Each onResume refreshes the message badge, and every resume after the
 * first also re-fetches the cart count through getdata. Both badges show the number from 1 to 99,
 * switch to a separate background with no text above 99, and hide at zero or below.
 */
package com.garteno.jxqz.activity.yjbl.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MessageActivity;
import com.garteno.jxqz.activity.yjbl.SearchGoodsActivity;
import com.garteno.jxqz.activity.yjbl.ShopCarActivity;
import com.garteno.jxqz.activity.yjbl.WebActivity;
import com.garteno.jxqz.activity.yjbl.adapter.BannerAdapter;
import com.garteno.jxqz.activity.yjbl.adapter.ConvenientBannerAdapter;
import com.garteno.jxqz.activity.yjbl.adapter.GridAdvertAdapter;
import com.garteno.jxqz.activity.yjbl.adapter.GridTeHuiAdapter;
import com.garteno.jxqz.activity.yjbl.adapter.GridTodayAdapter;
import com.garteno.jxqz.activity.yjbl.adapter.TehuiTitleAdapter;
import com.garteno.jxqz.activity.yjbl.adapter.TopTitleAdapter;
import com.garteno.jxqz.activity.yjbl.bean.FgHomeBean;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.NewsNumBean;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.DensityUtil;
import core.util.JsonUtil;
import core.util.StatusBarUtils;

import java.util.HashMap;
import java.util.List;

public class YJBLHomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Last parsed home response, replaced by each initData or getdata reply; getAdapter reads it,
     * so it must be set before that call.
     */
    private FgHomeBean bean;
    private RecyclerView recyclerView;
    /**
     * Overwritten by every factory method below, so it only holds the most recently built section.
     */
    private DelegateAdapter.Adapter adapter;
    private DelegateAdapter delegateAdapter;
    private LinearLayoutHelper linearLayoutHelper;
    /**
     * Limits the blocking loading dialog to the first initData call; pull-to-refresh calls rely on
     * the refresh header instead.
     */
    private boolean isFirst = true;
    private TextView head_title, tv_car_number, tv_msg_number;
    private TextView tv_home;
    private RelativeLayout rl_car, rl_xx;
    private BGARefreshLayout swipeRefreshLayout;
    /**
     * Stays true until the first onResume, which lets that resume skip getdata because
     * onCreateView has just called initData.
     */
    private boolean Flag = true;
    /**
     * Total unread messages, reset at the start of each message response before summing.
     */
    private int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fg_yjbl_home, container, false);
        head_title = inflate.findViewById(R.id.head_title);
        View sbar = inflate.findViewById(R.id.sbar);
        // Gives the spacer view the status bar's height so the header content starts below the
        // status bar.
        sbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getHeight(getContext())));
        inflate.findViewById(R.id.head_title).setOnClickListener(this);
        TextView tv_act = inflate.findViewById(R.id.tv_act);
        tv_car_number = inflate.findViewById(R.id.tv_car_number);
        tv_msg_number = inflate.findViewById(R.id.tv_msg_number);
        tv_act.setOnClickListener(this);
        inflate.findViewById(R.id.tv_home).setOnClickListener(this);
        rl_car = inflate.findViewById(R.id.rl_car);
        rl_xx = inflate.findViewById(R.id.rl_xx);
        rl_car.setOnClickListener(this);
        rl_xx.setOnClickListener(this);
        swipeRefreshLayout = (BGARefreshLayout) inflate.findViewById(R.id.refreshLayout);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Lets the shared pool keep up to 10 recycled views of view type 0.
        viewPool.setMaxRecycledViews(0, 10);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(getActivity(), true);
        swipeRefreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        swipeRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Removes the old sections before initData appends fresh ones; without this, each
                // refresh would duplicate every section.
                delegateAdapter.clear();
                initData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning false turns load-more off, so only pull-down refresh is handled.
                return false;
            }
        });
        // First load; later loads come from pull-to-refresh or, for the cart count only, from
        // getdata.
        initData();
        return inflate;
    }

    /**
     * Fetches the home data and appends the sections in display order, because DelegateAdapter
     * shows sub-adapters in the order they were added.
     */
    private void initData() {
        if (isFirst) {
            showLoadingDialog();
            // Flips to false so later calls skip the dialog.
            isFirst = !isFirst;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Store");
        map.put("c", "Home3");
        map.put("store_id", JxqzApplication.shopId);
        map.put("userid", User.getInstance().getUserid());
        // The signature is built from the listed keys and the map, so store_id and the other
        // signed entries must already be in the map; userid is put but not listed.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "SIGN_SALT_PLACEHOLDER", "store_id"}, map));
        getmDataManager().loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // Ends the refresh animation and dismisses the dialog before parsing, so
                        // neither stays up when the reply arrives.
                        swipeRefreshLayout.endRefreshing();
                        cancelLoadingDialog();
                        bean = JsonUtil.getModel(s, FgHomeBean.class);
                        // Stores the count as a string in the app-wide field that updateCar reads
                        // later.
                        JxqzApplication.carNumber = bean.getCart_num() + "";
                        // Badge rule, for example: 0 hides it, 42 shows "42", 150 shows the
                        // too-many background with empty text.
                        if (bean.getCart_num() > 0) {
                            tv_car_number.setVisibility(View.VISIBLE);
                            if (bean.getCart_num() > 99) {
                                tv_car_number.setBackgroundResource(R.drawable.my_too_many);
                                tv_car_number.setText("");
                            } else {
                                tv_car_number.setBackgroundResource(R.drawable.my_number);
                                tv_car_number.setText("" + bean.getCart_num());
                            }
                        } else {
                            tv_car_number.setVisibility(View.INVISIBLE);
                        }
                        // The header section always goes first; getAdapter reads the bean assigned
                        // just above.
                        delegateAdapter.addAdapter(getAdapter());
                        // The title and grid are added together, and only when the list has items.
                        if (bean.getSpec_goods() != null &&
                                bean.getSpec_goods().size() > 0) {
                            delegateAdapter.addAdapter(getSpecTitleAdapter("tehui", ""));
                            delegateAdapter.addAdapter(getTeHuiAdapter(bean.getSpec_goods()));
                        }
                        if (bean.getMenu_today() != null &&
                                bean.getMenu_today().getList().size() > 0) {
                            // The today title receives the whole raw response, while the
                            // special-offer title above gets an empty string.
                            delegateAdapter.addAdapter(getTitleAdapter("today", s));
                            delegateAdapter.addAdapter(getTodayGridAdapter(bean.getMenu_today()));
                        }
                        List<FgHomeBean.AdvertsBean> adverts = bean.getAdverts();
                        if (adverts != null) {
                            // Each advert adds a banner, followed by a goods grid only when it has
                            // goods. For example, two adverts where the second has none give
                            // banner, grid, banner.
                            for (FgHomeBean.AdvertsBean item : adverts) {
                                delegateAdapter.addAdapter(getBannerAdapter(item));
                                if (item != null &&
                                        item.getGoods() != null &&
                                        item.getGoods().size() > 0) {
                                    delegateAdapter.addAdapter(getLastGridAdapter(item.getGoods()));
                                }
                            }
                        }
                        // Set after all sections are added; a refresh sets the same
                        // DelegateAdapter again after refilling it.
                        recyclerView.setAdapter(delegateAdapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismisses the dialog and ends refreshing on failure so neither spinner
                        // stays visible.
                        cancelLoadingDialog();
                        swipeRefreshLayout.endRefreshing();
                        super.onError(e);
                    }
                });
    }


    /**
     * Each factory creates its own layout helper, because a vlayout helper lays out the item range
     * of the single adapter it is paired with.
     */
    private DelegateAdapter.Adapter getBannerAdapter(FgHomeBean.AdvertsBean datas) {
        linearLayoutHelper = new LinearLayoutHelper();
        adapter = new BannerAdapter(getActivity(), linearLayoutHelper, datas);
        return adapter;
    }

    private DelegateAdapter.Adapter getTeHuiAdapter(List<FgHomeBean.SpecGoodsBean> spec_goods) {
        // Three-column grid with a margin of 3 on each side. With auto-expand off, a short last
        // row keeps one-third-width cells instead of stretching them.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setMargin(3, 3, 3, 3);
        gridLayoutHelper.setAutoExpand(false);
        adapter = new GridTeHuiAdapter(getActivity(), gridLayoutHelper, spec_goods, this);
        return adapter;
    }

    /**
     * Today's section title, built with TopTitleAdapter; the special-offer title below uses
     * TehuiTitleAdapter.
     */
    private DelegateAdapter.Adapter getTitleAdapter(String type, String json) {
        linearLayoutHelper = new LinearLayoutHelper();
        adapter = new TopTitleAdapter(getActivity(), linearLayoutHelper, type, json);
        return adapter;
    }

    private DelegateAdapter.Adapter getSpecTitleAdapter(String type, String json) {
        linearLayoutHelper = new LinearLayoutHelper();
        adapter = new TehuiTitleAdapter(getActivity(), linearLayoutHelper, type, json);
        return adapter;
    }

    private DelegateAdapter.Adapter getTodayGridAdapter(FgHomeBean.MenuTodayBean menu_today) {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        // A bottom margin of 20 separates this grid from the advert sections that follow.
        gridLayoutHelper.setMargin(0, 0, 0, 20);
        gridLayoutHelper.setAutoExpand(false);
        adapter = new GridTodayAdapter(getActivity(), gridLayoutHelper, menu_today, this);
        return adapter;
    }

    private DelegateAdapter.Adapter getLastGridAdapter(List<FgHomeBean.AdvertsBean.GoodsBean> goodsList) {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setMargin(0, 0, 0, 0);
        gridLayoutHelper.setAutoExpand(false);
        adapter = new GridAdvertAdapter(getActivity(), gridLayoutHelper, goodsList, this);
        return adapter;
    }

    /**
     * The header section built from the whole bean and the current shop id; setMargin then sets
     * the bottom margin to 20, replacing the 0 set just before.
     */
    private DelegateAdapter.Adapter getAdapter() {
        linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setDividerHeight(0);
        linearLayoutHelper.setMarginBottom(0);
        linearLayoutHelper.setMargin(0, 0, 0, 20);
        adapter = new ConvenientBannerAdapter(getActivity(), linearLayoutHelper, bean, JxqzApplication.shopId, this);
        return adapter;
    }


    @Override
    public void onClick(View v) {
        // The title finishes the host activity; the action text and search entry log an analytics
        // event after navigating, while the cart and message entries only navigate.
        switch (v.getId()) {
            case R.id.head_title:
                getActivity().finish();
                break;
            case R.id.tv_act:
                ABAppUtil.moveTo(getActivity(), WebActivity.class, "url", "http://www.shop.example:83/apiweb/convenient/recharge_explain");
                MobclickAgent.onEvent(getActivity(), "yjbl_action");
                break;
            case R.id.tv_home:
                ABAppUtil.moveTo(getActivity(), SearchGoodsActivity.class);
                MobclickAgent.onEvent(getActivity(), "yjbl_search");
                break;
            case R.id.rl_car: {
                ABAppUtil.moveTo(getActivity(), ShopCarActivity.class);
            }
            break;
            case R.id.rl_xx:
                ABAppUtil.moveTo(v.getContext(), MessageActivity.class);
                break;

        }
    }

    /**
     * The title is reset from the app-wide shop name each time, and the message badge is
     * re-requested on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        head_title.setText(JxqzApplication.shopName);
        requestMessageNum();
        // The first resume only clears the flag; later resumes refresh the cart badge through
        // getdata.
        if (Flag) {
            Flag = !Flag;
        } else {
            getdata();
        }
    }

    /**
     * When the fragment is shown while already resumed, this runs the same refresh as onResume;
     * when it is hidden, it calls onPause.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) { // 可见
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    /**
     * Sends the same signed request as initData but only updates the bean, the shared cart count
     * and the badge. It does not rebuild sections, show a dialog or end refreshing.
     */
    public void getdata() {
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Store");
        map.put("c", "Home3");
        map.put("store_id", JxqzApplication.shopId);
        map.put("userid", User.getInstance().getUserid());
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "SIGN_SALT_PLACEHOLDER", "store_id"}, map));
        getmDataManager().loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        bean = JsonUtil.getModel(s, FgHomeBean.class);
                        JxqzApplication.carNumber = bean.getCart_num() + "";
                        if (bean.getCart_num() > 0) {
                            tv_car_number.setVisibility(View.VISIBLE);
                            if (bean.getCart_num() > 99) {
                                tv_car_number.setBackgroundResource(R.drawable.my_too_many);
                                tv_car_number.setText("");
                            } else {
                                tv_car_number.setBackgroundResource(R.drawable.my_number);
                                tv_car_number.setText("" + bean.getCart_num());
                            }
                        } else {
                            tv_car_number.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    /**
     * Requests unread-message counts from a separate endpoint, with no signature, and sums them
     * into the message badge.
     */
    private void requestMessageNum() {
        HashMap<String, String> mapNum = new HashMap<>();
        mapNum.put("app", "Bts");
        mapNum.put("class", "MessageIndex");
        mapNum.put("userid", User.getUser().getUserid());
        mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/", mapNum).safeSubscribe(
                new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // Resetting here keeps repeated resumes from adding onto the previous
                        // total.
                        count = 0;
                        NewsNumBean newsNumBean = JsonUtil.getModel(s, NewsNumBean.class);
                        // Only status 0 updates the badge; any other status leaves it as it was.
                        if (newsNumBean.getStatus() == 0) {
                            for (NewsNumBean.DataBean dataBean : newsNumBean.getData()) {
                                // Counts that fail to parse are skipped, so "3", "x", "5" sum to
                                // 8.
                                try {
                                    count += Integer.parseInt(dataBean.getCount());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Same badge rule as the cart: 1 to 99 shows the number, above 99
                            // shows the too-many background, and 0 hides it.
                            if (count > 0) {
                                tv_msg_number.setVisibility(View.VISIBLE);
                                if (count > 99) {
                                    tv_msg_number.setBackgroundResource(R.drawable.my_too_many);
                                    tv_msg_number.setText("");
                                } else {
                                    tv_msg_number.setBackgroundResource(R.drawable.my_number);
                                    tv_msg_number.setText("" + count);
                                }
                            } else {
                                tv_msg_number.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Redraws the cart badge from the app-wide count string without a network call. Empty or "0"
     * hides it, "120" shows the too-many background, and "7" shows "7".
     */
    public void updateCar() {
        if (TextUtil.isEmpty(JxqzApplication.carNumber) || JxqzApplication.carNumber.equals("0")) {
            tv_car_number.setVisibility(View.INVISIBLE);
        } else {
            tv_car_number.setVisibility(View.VISIBLE);
            if (Integer.parseInt(JxqzApplication.carNumber) > 99) {
                tv_car_number.setText("");
                tv_car_number.setBackgroundResource(R.drawable.my_too_many);
            } else {
                tv_car_number.setBackgroundResource(R.drawable.my_number);
                tv_car_number.setText(JxqzApplication.carNumber);
            }
        }
    }

}

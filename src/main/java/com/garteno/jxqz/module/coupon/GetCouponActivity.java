/*
 * Runs the coupon center screen: category tabs on top and a paged, pull-to-refresh coupon list
 * below. initView wires the views and calls requestTabs. Once the categories arrive, it fills the
 * tabs, takes the first category as cate_id and calls requestCoupons. Tab changes, refresh and
 * load-more all change the fields cate_id and page and then call requestCoupons again, and page 1
 * replaces the list while later pages append to it. The claim button either opens a screen where
 * the coupon can be used or sends a claim request, after which the row is redrawn. A tracking
 * session starts in onCreate and ends in onDestroy.
 */
package com.garteno.jxqz.module.coupon;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MyCouponsActivity;
import com.garteno.jxqz.activity.StoreActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.response.GetVoucherResponse;
import com.garteno.jxqz.module.category.CategoryActivity;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import org.json.JSONObject;

public class GetCouponActivity extends BaseActivity implements BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private TabLayout tab_coupon;
    private BGARefreshLayout bga_coupons;
    private RecyclerView rv_coupons;
    private GetCouponsAdapter getCouponsAdapter;

    /**
     * Category id sent with every coupon list request; it is set from the first tab, then from
     * each selected tab.
     */
    private String cate_id;
    /**
     * 1-based page number sent as p; with a page size of 10, page 3 asks for items 21 to 30.
     */
    private int page = 1;
    private TextView head_title;
    private ImageView head_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_center);
        initView();
        ZhugeSDK.getInstance().startTrack("领券中心");
    }


    private void initView() {
        bga_coupons = (BGARefreshLayout) findViewById(R.id.bga_coupons);
        tab_coupon = (TabLayout) findViewById(R.id.tab_coupon);
        rv_coupons = (RecyclerView) findViewById(R.id.rv_coupons);
        head_title = (TextView) findViewById(R.id.head_title);
        head_title.setBackgroundResource(R.drawable.get_coupon_head_);
        head_iv = (ImageView) findViewById(R.id.head_iv);
        head_iv.setVisibility(View.VISIBLE);
        head_iv.setImageResource(R.drawable.get_coupon_to_mine);
        // Opens the user's own coupon list with couponsType set to -1.
        head_iv.setOnClickListener(v -> ABAppUtil.moveTo(GetCouponActivity.this, MyCouponsActivity.class, "couponsType", "-1"));
        getCouponsAdapter = new GetCouponsAdapter(rv_coupons, R.layout.adapter_get_coupons);
        // Child clicks on each row's claim button come back to onItemChildClick here.
        getCouponsAdapter.setOnItemChildClickListener(this);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(this, true);
        bga_coupons.setRefreshViewHolder(customHeaderViewHolder);
        // Pull-down and load-more gestures are delivered to the two delegate methods below.
        bga_coupons.setDelegate(this);
        rv_coupons.setLayoutManager(new LinearLayoutManager(this));
        rv_coupons.setAdapter(getCouponsAdapter);
        requestTabs();
    }

    private void requestTabs() {
        showLoadingDialog();
        // The inherited map is shared by all requests here, so it is cleared to keep keys such as
        // cate_id or p from a previous call out of this one.
        map.clear();
        map.put("app", "Index");
        map.put("class", "CouponCategoryList");
        map.put("sign", "123456");
        mDataManager.loadPostJsonInfo("https://www.api-host.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        cancelLoadingDialog();
                        GetCouponsBean couponCategories = JsonUtil.getModel(o, GetCouponsBean.class);
                        if (couponCategories != null) {
                            for (int i = 0; i < couponCategories.getList().size(); i++) {
                                tab_coupon.addTab(tab_coupon.newTab().setText(couponCategories.getList().get(i).getCate_name()));
                            }
                            // The first category is loaded at once, without waiting for a tab
                            // selection.
                            cate_id = couponCategories.getList().get(0).getCate_id();
                            requestCoupons();
                            // The listener is added only after the tabs exist, so selecting the
                            // first tab while adding does not fire onTabSelected and send a second
                            // request.
                            tab_coupon.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    // page goes back to 1 so the new category's coupons replace
                                    // the old list instead of being appended.
                                    page = 1;
                                    // The tab position is used as an index into the same category
                                    // list that built the tabs, so tab order and list order match.
                                    cate_id = couponCategories.getList().get(tab.getPosition()).getCate_id();
                                    requestCoupons();
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {

                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    private void requestCoupons() {
        showLoadingDialog();
        map.clear();
        map.put("app", "Index");
        map.put("class", "CouponList");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("cate_id", cate_id);
        // Sent as text; for example page 2 is sent as "2".
        map.put("p", "" + page);
        map.put("psize", "10");
        mDataManager.loadPostJsonInfo("https://www.api-host.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        // Both the refresh and load-more indicators are stopped whichever one
                        // started the request.
                        bga_coupons.endLoadingMore();
                        bga_coupons.endRefreshing();
                        cancelLoadingDialog();
                        GetCouponsCenterBean coupons = JsonUtil.getModel(o, GetCouponsCenterBean.class);
                        if (coupons != null) {
                            // Page 1 comes from the first load, a refresh or a tab switch, and
                            // replaces the rows; any later page is appended to them.
                            if (page == 1) {
                                getCouponsAdapter.setData(coupons.getList());
                            } else {
                                getCouponsAdapter.addMoreData(coupons.getList());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The indicators are also stopped on failure, so the layout does not stay
                        // in its refreshing or loading state.
                        bga_coupons.endRefreshing();
                        bga_coupons.endLoadingMore();
                        cancelLoadingDialog();
                    }
                });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        // A pull-down reloads the current category from page 1.
        requestCoupons();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        page++;
        requestCoupons();
        // Returning true keeps the layout in its loading-more state until the request's callback
        // calls endLoadingMore.
        return true;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        if (childView.getId() == R.id.tv_get_it_right_now) {
            // get_or equal to "1" marks a coupon the user already holds, so the button navigates
            // to a place to use it rather than claiming it again.
            if (getCouponsAdapter.getItem(position).getGet_or().equals("1")) {
                if (getCouponsAdapter.getItem(position).getType().equals("1")) {
                    ABAppUtil.moveTo(GetCouponActivity.this, CategoryActivity.class, "category", "5", "title", "融信特惠");
                } else if (getCouponsAdapter.getItem(position).getType().equals("2")) {
                    // Coupons of type "2" open a store screen: this one store id goes to
                    // StoreActivity, any other id goes to StoreAllActivity with that id. Types
                    // other than "1" and "2" do nothing.
                    if ("770".equals(getCouponsAdapter.getItem(position).getStore_id())) {
                        ABAppUtil.moveTo(GetCouponActivity.this, StoreActivity.class);
                    } else {
                        ABAppUtil.moveTo(GetCouponActivity.this, StoreAllActivity.class, "store_id", getCouponsAdapter.getItem(position).getStore_id());
                    }
                }
            } else {
                // An unclaimed coupon is claimed, and its row position is passed along so that row
                // can be updated later.
                getCoupon(getCouponsAdapter.getItem(position).getCoupon_id(), position);
            }
        }
    }

    public void getCoupon(String coupon_id, final int position) {
        showLoadingDialog();
        map.clear();
        map.put("app", "Bts");
        map.put("class", "CouponGet");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("coupon_id", coupon_id);
        // This call uses loadPostJsonResponse rather than the loadPostJsonInfo used by the list
        // requests.
        mDataManager.loadPostJsonResponse("https://www.api-host.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        cancelLoadingDialog();
                        GetVoucherResponse getVoucherResponse = JsonUtil.getModel(o, GetVoucherResponse.class);
                        if (getVoucherResponse != null) {
                            // Status "0" counts as success; any other status shows the server's
                            // message as a toast.
                            if ("0".equals(getVoucherResponse.getStatus())) {
                                // Setting get_or to "1" and redrawing only this row makes
                                // bindCoupon switch the button label, and the next click navigates
                                // instead of claiming.
                                getCouponsAdapter.getData().get(position).setGet_or("1");
                                getCouponsAdapter.notifyItemChanged(position);
                            } else {
                                ToastUtils.showToast(getVoucherResponse.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the tracking session opened in onCreate under the same event name.
        ZhugeSDK.getInstance().endTrack("领券中心", new JSONObject());
    }
}

/*
 * Shows the user's orders on five swipeable pages, each a YJBLOrderFragment created with its own
 * status argument, under a tab strip whose titles can carry count badges. onCreate binds the views
 * and calls initData. initData installs the pager, builds the tab strip with zero counts, opens
 * the page named by the "select" extra, then calls updateTab to fetch the real counts. mDataList
 * is the shared state: the navigator adapter reads it, and initMagicIndicator and updateTab write
 * it. Choosing another shop starts YJBLMainActivity for a result, which swaps shopId, refetches
 * the counts and posts an RxBus event.
 */
package com.garteno.jxqz.activity.yjbl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.OrderNumBean;
import com.garteno.jxqz.activity.yjbl.bean.TabBean;
import com.garteno.jxqz.activity.yjbl.fragment.YJBLOrderFragment;
import com.garteno.jxqz.adapter.MyOrderViewPagerAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

public class YJBLOrderActivity extends BaseActivity implements View.OnClickListener {

    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    private CommonNavigator commonNavigator;
    /**
     * Holds one title and one badge count per tab, in the same order as the fragments in initData,
     * so tab index i shows page i.
     */
    private List<TabBean> mDataList = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private ImageView iv_search;
    private ImageView right_icon;
    private HashMap<String, String> map;
    private OrderNumBean bean;
    private TextView tv_select_shop;
    /**
     * Read once from JxqzApplication.shopId when the activity is built, replaced only in
     * onActivityResult, and passed on to the search screen.
     */
    private String shopId = JxqzApplication.shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yjbl_order);
        setTitle("我的订单");
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mViewPager = (ViewPager) findViewById(R.id.vp_pager);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        right_icon = (ImageView) findViewById(R.id.right_icon);
        tv_select_shop = (TextView) findViewById(R.id.tv_select_shop);
        tv_select_shop.setOnClickListener(this);
        right_icon.setOnClickListener(new HeadMoreClickListener(this, "ORDER", "", "", ""));
        iv_search.setOnClickListener(this);

        initData();
    }

    private void initData() {
        ArrayList<Fragment> mFragments = new ArrayList<>();
        // This list order sets the page indices 0 to 4, which must match the tab order in
        // initMagicIndicator and the values callers send in the "select" extra.
        mFragments.add(YJBLOrderFragment.newInstance("-1"));
        mFragments.add(YJBLOrderFragment.newInstance("0"));
        mFragments.add(YJBLOrderFragment.newInstance("1"));
        mFragments.add(YJBLOrderFragment.newInstance("2"));
        mFragments.add(YJBLOrderFragment.newInstance("9"));
        mViewPager.setAdapter(new MyOrderViewPagerAdapter(getSupportFragmentManager(), mFragments));
        // Runs after the pager adapter is set, because ViewPagerHelper.bind attaches the indicator
        // to this pager, and before setCurrentItem so that the first selection reaches the strip.
        initMagicIndicator();
        // A missing "select" extra falls back to 0, the first page; for example select=2 opens the
        // third page.
        mViewPager.setCurrentItem(getIntent().getIntExtra("select", 0));
        // Tells the navigator about the selection directly, so the highlighted title matches the
        // opened page without waiting for a pager callback.
        commonNavigator.onPageSelected(getIntent().getIntExtra("select", 0));
        // The counts arrive asynchronously, so until the response comes the tabs show the
        // placeholder entries.
        updateTab();
    }

    private void initMagicIndicator() {
        // Placeholder entries with count "0", so the strip can draw all five titles without badges
        // before the network replies.
        mDataList.add(new TabBean("全部", "0"));
        mDataList.add(new TabBean("待付款", "0"));
        mDataList.add(new TabBean("待收货", "0"));
        mDataList.add(new TabBean("待评价", "0"));
        mDataList.add(new TabBean("退款", "0"));

        commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index).name);
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.style_red));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                // The comparison is on the count string. "3" gets a badge view showing 3, and
                // exactly "0" gets none.
                if (!mDataList.get(index).num.equals("0")) {
                    TextView badgeTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout, null);
                    badgeTextView.setText(mDataList.get(index).num);
                    badgePagerTitleView.setBadgeView(badgeTextView);
                }
                // Pins the badge to the right edge of the title text, pulled 6dp back to the left,
                // and aligns it with the top of the text.
                badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 6)));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                // With auto-cancel off, the badge stays visible after its tab is selected.
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.style_red));
                return indicator;
            }
        };
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);

        // Keeps the indicator and the pager in step, so swiping moves the highlight and the clicks
        // above change the page.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // Sends the shop currently chosen on this screen, under the extra key "shopId".
                ABAppUtil.moveTo(YJBLOrderActivity.this, OrderSearchActivity.class, "shopId", shopId);
                break;
            case R.id.tv_select_shop:
                Intent intent = new Intent(this, YJBLMainActivity.class);
                intent.putExtra("type", "change");
                // The request code is 100, but onActivityResult checks only the result code.
                startActivityForResult(intent, 100);
                break;
        }
    }

    public void updateTab() {
        // A new map is built on every call, so no parameters carry over from a previous request.
        map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "OrderNum2");
        map.put("userid", User.getInstance().getUserid());
        // The signature is built from the listed keys and from the map, so it is added last, after
        // the values it is computed from are already in place.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "SIGN_SALT_PLACEHOLDER"}, map));
        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        bean = JsonUtil.getModel(data, OrderNumBean.class);
                        // The list is cleared and refilled with five entries in the same order as
                        // the placeholders, which keeps the tab indices lined up with the
                        // fragments.
                        mDataList.clear();
                        mDataList.add(new TabBean("全部", bean.getAll_num()));
                        mDataList.add(new TabBean("待付款", bean.getStay_pay_num()));
                        mDataList.add(new TabBean("待收货", bean.getStay_receipt_num()));
                        mDataList.add(new TabBean("待评价", bean.getStay_rated_num()));
                        mDataList.add(new TabBean("退款", bean.getRefund_num()));
                        // The store name from the same response becomes the text of the shop
                        // selector.
                        tv_select_shop.setText(bean.getStore_name());

                        // The navigator is refreshed so it rebuilds the title views from the new
                        // mDataList, which creates or drops badges according to the new counts.
                        commonNavigator.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the default HttpSubscriber error handling runs, so the tabs keep
                        // whatever counts they showed before.
                        super.onError(e);
                    }
                });
        addSubscription(mSubscription);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 triggers a refresh. Any other result, including a cancel, leaves
        // the shop and the counts unchanged.
        if (resultCode == 200) {
            // The new shop id replaces shopId, so later searches use the newly chosen shop.
            shopId = data.getStringExtra("shopId");
            updateTab();
            // Posts the new shop id tagged "YJBLOrderActivity", so any RxBus subscriber that
            // listens for this tag can reload for the new shop.
            RxBus.getDefault().send(new RxBusBean("YJBLOrderActivity", shopId));
        }

    }
}

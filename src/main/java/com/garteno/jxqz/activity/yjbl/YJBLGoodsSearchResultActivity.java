/*
 * Shows search results for goods in a one-tab pager whose only page is a GoodsSearchResultFragment
 * seeded with the "content" extra from the launching intent. initView builds the tab strip and
 * wires the search box and button, then initData creates the fragment and hands it to the pager,
 * so vpPager must be found before initData runs. Later searches, from the keyboard's search action
 * or the search button, trim the typed text and pass it to the same fragment's search method
 * instead of recreating the page; empty input only shows a toast.
 */
package com.garteno.jxqz.activity.yjbl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.fragment.GoodsSearchResultFragment;
import com.garteno.jxqz.adapter.MyCommentViewPagerAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.pickerview.TextUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class YJBLGoodsSearchResultActivity extends BaseActivity implements View.OnClickListener {
    private MagicIndicator magic_indicator;
    private ViewPager vpPager;
    /**
     * The single result page, kept so both search triggers can call search on it; it is assigned
     * in initData, after the listeners that use it are installed.
     */
    private GoodsSearchResultFragment fragment;
    private RelativeLayout rl_fujin;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yjbl_goods_search_result);

        initView();
        initData();
    }


    private void initData() {

        // The list holds exactly one page, which matches the navigator's count of 1.
        List<Fragment> list_fragment = new ArrayList<Fragment>();
        fragment = new GoodsSearchResultFragment();
        Bundle bundle = new Bundle();
        // Passes the launching intent's query on as the fragment argument "content"; if the extra
        // is absent the argument is null.
        bundle.putString("content", getIntent().getStringExtra("content"));

        fragment.setArguments(bundle);
        list_fragment.add(fragment);
        vpPager.setAdapter(new MyCommentViewPagerAdapter(getSupportFragmentManager(), list_fragment));
    }

    private void initView() {
        etSearch = (EditText) findViewById(R.id.activity_searching_search_content);
        findViewById(R.id.activity_searching_search).setOnClickListener(this);
        magic_indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        vpPager = (ViewPager) findViewById(R.id.vp_pager);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab only, paired with the single fragment added in initData.
                return 1;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.style_red));
                simplePagerTitleView.setText("全部");
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps on the title switch the pager to that tab's index, which can only
                        // be 0 here.
                        vpPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                //设置滚动颜色
                indicator.setColors(
                        getResources().getColor(R.color.lingqu));
                return indicator;
            }
        });
        magic_indicator.setNavigator(commonNavigator);
        // The title container only exists once the navigator is attached, so the dividers are set
        // up after that call.
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable created without a color is transparent, so the divider only adds 15dp of
        // empty space between titles; with a single title no middle divider is drawn.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(YJBLGoodsSearchResultActivity.this, 15);
            }
        });
        // The navigator is not bound directly to the ViewPager, so this helper is fed page
        // selections by hand below to move and animate the indicator.
        final FragmentContainerHelper aci = new FragmentContainerHelper(magic_indicator);
        // An overshoot tension of 2.0 with a 300 ms duration makes the indicator slide past its
        // target and settle back.
        aci.setInterpolator(new OvershootInterpolator(2.0f));
        aci.setDuration(300);
        vpPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                aci.handlePageSelected(position);
            }


        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (!TextUtil.isEmpty(etSearch.getText().toString().trim())) {
                            // Reuses the fragment built in initData rather than opening a new
                            // screen.
                            fragment.search(etSearch.getText().toString().trim());
                        } else {
                            toast("请输入搜索内容");
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Same check as the keyboard path: whitespace-only text counts as empty after trim.
        if (TextUtil.isEmpty(etSearch.getText().toString().trim())) {
            toast("请输入搜索内容");
            return;
        }
        fragment.search(etSearch.getText().toString().trim());

    }
}

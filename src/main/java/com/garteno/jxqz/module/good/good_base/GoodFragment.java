/*
 * Shows the upper part of a product page, a child fragment for either a regular or a flash-sale
 * product. Below it, inside a SlideDetailsLayout, sit a web page of product details and a list of
 * recommended goods. Two RxBus subscriptions fill shared fields: one sets newUrl from a product id
 * event, the other stores recomGoods for this host activity. Sliding the layout open loads newUrl
 * into the WebView on the first open or when it has changed, and a finished page with height
 * reveals the recommendations. The host is cast to NewGoodActivity, so the fragment works only
 * inside that activity.
 */
package com.garteno.jxqz.module.good.good_base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.data.RxBusCommonGoodBean;
import com.garteno.jxqz.http.bean.GoodsListBean;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.module.home.first.CategaryGoodsAdapter;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.UpdateApkUtil.AnimationUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.SlideDetailsLayout;

import core.http.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GoodFragment extends Fragment {
    /**
     * Argument key for the regular product id; the three flash-sale ids use literal keys.
     */
    private static final String ARG_PARAM1 = "param1";

    private String goodId;
    private String vGoodId;
    private String ruleId;
    private String actId;
    /**
     * newUrl is the latest detail-page address from the bus, and oldUrl is the one last loaded;
     * comparing them skips reloading the same page.
     */
    private String newUrl;
    private String oldUrl;
    /**
     * Stays true until the first slide-open has loaded the page.
     */
    private boolean isFirstOpen = true;

    private Disposable mRxBus;
    private Disposable mRxBus1;

    private OnFragmentInteractionListener mListener;

    private View view;
    private GoodBaseFragment goodBaseFragment;
    private SecKillGoodFragment secKillGoodFragment;
    private RecyclerView rv_goods;
    private CategaryGoodsAdapter categaryGoodsAdapter;
    private WebView webView;
    private TextView tvRecommend;
    private SlideDetailsLayout slideDetailsLayout;
    /**
     * Set from the bus and read only in onPageFinished; it stays null until an event for this
     * activity arrives.
     */
    private List<GoodsListBean> recomGoods;


    /**
     * Callers pass either a regular goodId with empty flash-sale ids, or an empty goodId with the
     * three flash-sale ids, as GoodFragmentAdapter does.
     */
    public static GoodFragment newInstance(String goodId, String vGoodId, String ruleId, String actId) {
        GoodFragment fragment = new GoodFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, goodId);
        args.putString("v_good_id", vGoodId);
        args.putString("rule_id", ruleId);
        args.putString("act_id", actId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goodId = getArguments().getString(ARG_PARAM1);
            vGoodId = getArguments().getString("v_good_id");
            ruleId = getArguments().getString("rule_id");
            actId = getArguments().getString("act_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_good, container, false);
        webView = view.findViewById(R.id.wb_good_detail);
        tvRecommend = view.findViewById(R.id.tv_recommend);
        slideDetailsLayout = view.findViewById(R.id.slide_details);

        // Only records the URL. Loading waits for the slide listener, so a later event replaces
        // the page on the next open.
        mRxBus = RxBus.getDefault().toObservable(RxBusBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxBus -> {
                    if ("goodId".equals(rxBus.type)) {
                        newUrl = "http://www.shop.example/goods/index/detail1?content_id=" + rxBus.info;
                    }
                });

        // onPageFinished reads categaryGoodsAdapter, which is assigned further down. Pages load
        // only from the slide-open task, and that task runs after this method has returned.
        loadWeb();

        mRxBus1 = RxBus.getDefault().toObservable(RxBusCommonGoodBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxBus -> {
                    // The event type is matched against the host activity's toString, so
                    // recommendations meant for another product screen are ignored. The stored
                    // list is shown only after the web page finishes.
                    if (rxBus.type.equals(getActivity().toString()) && rxBus != null && rxBus.bean != null) {
                        recomGoods = rxBus.bean.getRecomGoods();

                    }
                });


        // The child goes into fl_good_base through the activity's fragment manager, not this
        // fragment's child manager.
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();

        // A null or empty goodId selects the flash-sale child, built from vGoodId, ruleId and
        // actId.
        if (goodId != null && !goodId.equals("")) {
            goodBaseFragment = GoodBaseFragment.newInstance(goodId, "");
            supportFragmentManager.beginTransaction().replace(R.id.fl_good_base, goodBaseFragment).commit();
        } else {
            secKillGoodFragment = SecKillGoodFragment.newInstance("", vGoodId, ruleId, actId);
            supportFragmentManager.beginTransaction().replace(R.id.fl_good_base, secKillGoodFragment).commit();
        }

        rv_goods = view.findViewById(R.id.rv_recommend_goods);
        rv_goods.setLayoutManager(new LinearLayoutManager(getActivity()));
        categaryGoodsAdapter = new CategaryGoodsAdapter(rv_goods, R.layout.adapter_categary_goods_detail);

        rv_goods.setAdapter(categaryGoodsAdapter);
        // Tapping an item's content opens another NewGoodActivity for that product, typed as a
        // normal good. The cart icon adds the product through the host when the user is logged in
        // and otherwise opens login.
        categaryGoodsAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                if (childView.getId() == R.id.content) {
                    Intent intent = new Intent(getActivity(), NewGoodActivity.class);
                    intent.putExtra("ID", categaryGoodsAdapter.getItem(position).getContent_id());
                    intent.putExtra("sum", categaryGoodsAdapter.getItem(position).getSaleNum());
                    intent.putExtra("进入渠道", "商品-推荐");
                    intent.putExtra("type", "normal");
                    startActivity(intent);
                } else if (childView.getId() == R.id.iv_add_cart) {
                    String goodsID = categaryGoodsAdapter.getItem(position).getContent_id();
                    categaryGoodsAdapter.getItem(position).getName();
                    categaryGoodsAdapter.getItem(position).getPrice();
                    if (User.isLogin()) {
                        NewGoodActivity activity = (NewGoodActivity) getActivity();
                        if (activity != null) {
                            activity.requestAddShopCar(goodsID, "");
                        }
                    } else {
                        ABAppUtil.loginActivity(getActivity());
                    }
                }
            }
        });
        return view;
    }

    /**
     * Configures the WebView and registers the slide listener that drives page loading and the
     * header changes. It needs webView, tvRecommend and slideDetailsLayout to be found already.
     */
    private void loadWeb() {
        WebSettings settings = webView.getSettings();
        //设置js交互
        settings.setJavaScriptEnabled(true);
        //设置是否可以缩放
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        // With a wide viewport the page's viewport meta width applies instead of the screen width.
        settings.setUseWideViewPort(true);

        // Enables the page's localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);

        // Returning true after loadUrl keeps every link the page follows inside this WebView.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (view != null) {
                    // measure(0, 0) uses an UNSPECIFIED spec, which gives the content's natural
                    // height. A height of zero means nothing was rendered, so the same URL is
                    // loaded again.
                    view.measure(0, 0);
                    if (view.getMeasuredHeight() == 0) {
                        view.loadUrl(url);
                    } else {
                        // Recommendations appear only once the page has height and a bus event has
                        // supplied them. If the event arrives later, they wait for another page
                        // finish.
                        if (recomGoods != null) {
                            categaryGoodsAdapter.setData(recomGoods);
                            tvRecommend.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        class MyJavaScriptInterface {

            @SuppressWarnings("unused")
            void setLoadWithOverviewMode(boolean bool) {
                settings.setLoadWithOverviewMode(bool);
            }
        }
        // The local class is called directly rather than registered with the WebView, so this just
        // turns on overview mode, which fits a wide page to the screen width.
        new MyJavaScriptInterface().setLoadWithOverviewMode(true);

        // Uses cached content even when it is stale and goes to the network only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // The listener below uses this captured host for its tab layout and title.
        NewGoodActivity activity = (NewGoodActivity) getActivity();

        slideDetailsLayout.setOnSlideDetailsListener(status -> {
            //更新界面
            if (status == SlideDetailsLayout.Status.OPEN) {
                //打开
                if (isFirstOpen) {
                    // Posting to the decor view runs the load on the main thread after the current
                    // slide callback returns.
                    getActivity().getWindow().getDecorView().post(
                            () -> {
                                webView.loadUrl(newUrl);
                                oldUrl = newUrl;
                                isFirstOpen = false;
                            }
                    );
                } else {
                    // After the first open, the page reloads only when a bus event has changed
                    // newUrl since the last load.
                    if (!newUrl.equals(oldUrl)) {
                        getActivity().getWindow().getDecorView().post(
                                () -> {
                                    webView.loadUrl(newUrl);
                                    oldUrl = newUrl;
                                    isFirstOpen = false;
                                }
                        );
                    }
                }

                // actId picks which child's pull hint to change. With GoodFragmentAdapter's
                // arguments it is non-empty for the flash-sale child created in onCreateView.
                if (actId != null && !"".equals(actId)) {
                    secKillGoodFragment.tvPullLook.setText("下拉收起图文详情");
                    secKillGoodFragment.ivPullLook.setImageResource(R.drawable.good_down_arrow);
                } else {
                    goodBaseFragment.tvPullLook.setText("下拉收起图文详情");
                    goodBaseFragment.ivPullLook.setImageResource(R.drawable.good_down_arrow);
                }

                // The open state hides the tab layout and shows the title, each with its own
                // AnimationUtil animation.
                activity.tabLayout.setVisibility(View.INVISIBLE);
                activity.tabLayout.setAnimation(AnimationUtil.moveToViewTop());

                activity.tvGoodTitle.setVisibility(View.VISIBLE);
                activity.tvGoodTitle.setAnimation(AnimationUtil.moveToViewLocation());

            } else {
                //关闭
                if (actId != null && !actId.equals("")) {
                    secKillGoodFragment.tvPullLook.setText("上拉查看图文详情");
                    secKillGoodFragment.ivPullLook.setImageResource(R.drawable.good_up_arrow);
                } else {
                    goodBaseFragment.tvPullLook.setText("上拉查看图文详情");
                    goodBaseFragment.ivPullLook.setImageResource(R.drawable.good_up_arrow);
                }

                // Closing restores the tabs and hides the title, reversing the open state.
                activity.tabLayout.setVisibility(View.VISIBLE);
                activity.tabLayout.setAnimation(AnimationUtil.moveTopToViewLoction());

                activity.tvGoodTitle.setVisibility(View.INVISIBLE);
                activity.tvGoodTitle.setAnimation(AnimationUtil.moveToViewBottom());
            }
        });
    }

    /**
     * Forwards to mListener when one is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Both subscriptions are created in onCreateView, so they are null if it never ran.
        if (mRxBus != null && !mRxBus.isDisposed()) {
            mRxBus.dispose();
        }
        if (mRxBus1 != null && !mRxBus1.isDisposed()) mRxBus1.dispose();
        super.onDestroy();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

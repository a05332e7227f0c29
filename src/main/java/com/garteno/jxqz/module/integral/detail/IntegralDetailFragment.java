/*
 * Renders a product detail from the bean given to newInstance. The bean is stored as a
 * Serializable argument, read back in onCreate and bound to views in initView during onCreateView.
 * It fills the banner, a web view with the product's detail page, the name, the points price text,
 * a struck-through market price, up to two rule lines and the user's available points. The price
 * text follows the same rule as in IntegralDetailActivity.
 */
package com.garteno.jxqz.module.integral.detail;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.view.MyWebView;

public class IntegralDetailFragment extends BaseFragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private IntegralDetailBean bean;
    private String mParam2;
    private MyBanner myBanner;
    private TextView tvIntegral, tv_integral_price, tv_integral_name, tv_rule_one, tv_rule_two, tv_user_integral;
    private MyWebView web_integral;
    private boolean isEnough;
    private String goodIntegral;

    public static IntegralDetailFragment newInstance(IntegralDetailBean param1, String param2) {
        IntegralDetailFragment fragment = new IntegralDetailFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the bean is restored when the system recreates the
        // fragment.
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bean = (IntegralDetailBean) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View innerView = inflater.inflate(R.layout.fragment_integral_detail, container, false);
        // initView reads bean without a null check, so the fragment has to be built through
        // newInstance.
        initView(innerView);
        return innerView;

    }

    private void initView(View inflate) {
        myBanner = (MyBanner) inflate.findViewById(R.id.integral_banner);
        tvIntegral = (TextView) inflate.findViewById(R.id.tv_integral);
        tv_integral_price = (TextView) inflate.findViewById(R.id.tv_integral_price);
        tv_integral_name = (TextView) inflate.findViewById(R.id.tv_integral_name);
        tv_rule_one = (TextView) inflate.findViewById(R.id.tv_rule_one);
        tv_rule_two = (TextView) inflate.findViewById(R.id.tv_rule_two);
        tv_user_integral = (TextView) inflate.findViewById(R.id.tv_user_integral);
        web_integral = (MyWebView) inflate.findViewById(R.id.web_integral);
        // The banner is only set up when there is at least one image; otherwise it keeps its
        // layout state.
        if (bean.getBanner_group() != null && bean.getBanner_group().size() > 0) {
            myBanner.initGoodImg(getActivity(), bean.getBanner_group());
        }
        // The web view shows the product's page, addressed by the bean's content_id.
        String url = "https://www.mall.example/goods/index/detail1?content_id=" + bean.getContent_id();
        web_integral.loadUrl(url);
        tv_integral_name.setText(bean.getGoods_name());
        // Example: point_price "200" with money_price "5" shows "200积分+5元"; with "0" it shows
        // "200积分".
        if ("0".equals(bean.getMoney_price())) {
            goodIntegral = bean.getPoint_price() + "积分";
        } else {
            goodIntegral = bean.getPoint_price() + "积分+" + bean.getMoney_price() + "元";
        }
        tvIntegral.setText(goodIntegral);
        tv_integral_price.setText("￥" + bean.getMarket_price());
        tv_integral_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // Only the first two mark entries are shown, one per rule line; each is cast to
        // CharSequence, so entries must be strings.
        if (bean.getMark() != null) {
            if (bean.getMark().size() > 0) {
                tv_rule_one.setText((CharSequence) bean.getMark().get(0));
            }
            if (bean.getMark().size() > 1) {
                tv_rule_two.setText((CharSequence) bean.getMark().get(1));
            }
        }
        tv_user_integral.setText("当前可用积分：" + bean.getUser_integral());
    }

    /**
     * Only defers to the base class; no reference to the host is kept.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}

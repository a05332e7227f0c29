/*
 * Lists coupons for a UseCouponActivity host and, on commit, hands the checked coupon's id, name,
 * reduce amount and full amount back through setBackValue. The "type" argument picks the mode. "1"
 * marks coupons usable and shows the commit button, while any other or missing value marks them
 * unusable and hides it. The list starts empty, and the host fills it through setmList, which
 * refills the mList that the adapter shows and onClick indexes into.
 */
package com.garteno.jxqz.activity.yjbl.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.UseCouponActivity;
import com.garteno.jxqz.activity.yjbl.adapter.CouponAdapter;
import com.garteno.jxqz.activity.yjbl.bean.SelectCouponBean;
import com.garteno.jxqz.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment implements View.OnClickListener {

    private ArrayList<SelectCouponBean.UnableBean> mList;
    private CouponAdapter mAdapter;
    private Boolean isCanUse;
    private String type;

    /**
     * Set by the cast in onAttach, so attaching this fragment to any other activity type throws
     * ClassCastException.
     */
    private UseCouponActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (UseCouponActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_coupon, container, false);
        // getArguments must be non-null; a missing "type" gives null, which TextUtils.equals
        // treats as not "1", so the fragment falls into unusable mode.
        type = getArguments().getString("type");
        ListView lv = (ListView) view.findViewById(R.id.lv_coupon);
        TextView tvCommit = (TextView) view.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
        if (TextUtils.equals(type, "1")) {
            isCanUse = true;
            tvCommit.setVisibility(View.VISIBLE);
        } else {
            isCanUse = false;
            tvCommit.setVisibility(View.GONE);
        }
        mList = new ArrayList<>();
        mAdapter = new CouponAdapter(getActivity(), mList, isCanUse, type);
        lv.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // The adapter's checked position is used directly as an index into mList; below
                // zero the click does nothing.
                int checkIn = mAdapter.getCheckIn();
                if (checkIn >= 0) {
                    String couponId = mList.get(checkIn).getUc_id();
                    String couponName = mList.get(checkIn).getCoupon_name();
                    String couponPrice = mList.get(checkIn).getReduce_amount();
                    String orderPrice = mList.get(checkIn).getFull_amount();
                    activity.setBackValue(couponId, couponName, couponPrice, orderPrice);
                }
                break;
        }
    }

    /**
     * mList and mAdapter are created in onCreateView, so this must only be called after the view
     * exists. The list is cleared and refilled in place, then handed to the adapter again.
     */
    public void setmList(List<SelectCouponBean.UnableBean> list) {
        if (!mList.isEmpty())
            mList.clear();
        mList.addAll(list);
        mAdapter.setList(mList);
    }

}

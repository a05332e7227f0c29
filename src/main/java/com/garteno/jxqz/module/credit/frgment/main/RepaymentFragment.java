/*
 * Lists the user's current loans and opens the repayment plan of the one tapped. Each onResume
 * posts a RepayList request with the current user id, so the list reloads every time the screen
 * comes back, including after returning from a plan. The reply is parsed into
 * CreditRepaymentsBean, its file list feeds the adapter, and an empty or failed reply shows the no
 * repayment image. The host must implement OnFragmentInteractionListener or attaching throws.
 */
package com.garteno.jxqz.module.credit.frgment.main;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.module.credit.activity.RepaymentPlanActivity;
import com.garteno.jxqz.module.credit.adapter.RepaymentsAdapter;
import com.garteno.jxqz.module.credit.bean.CreditRepaymentsBean;
import com.garteno.jxqz.module.credit.bean.RepayFileBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

import java.util.HashMap;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

/**
 * 我要还款：列出在还的贷款（Credit/RepayList），点一笔进入它的还款计划。
 */
public class RepaymentFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;
    /**
     * Created once in onCreateView; each later reply replaces its data instead of building a new
     * adapter.
     */
    private RepaymentsAdapter repaymentsAdapter;
    /**
     * Visible for an empty or failed load and hidden once at least one loan arrives.
     */
    private ImageView ivNoRepayment;

    public static RepaymentFragment newInstance(String param1, String param2) {
        RepaymentFragment fragment = new RepaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repayment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_repayment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ivNoRepayment = view.findViewById(R.id.iv_back_no_repayment);
        repaymentsAdapter = new RepaymentsAdapter(recyclerView, R.layout.adapter_credit_repayment);
        // Only taps on the cl_repayment child react. position indexes the adapter's current data,
        // so it always refers to the list from the latest reply.
        repaymentsAdapter.setOnItemChildClickListener((parent, childView, position) -> {
            if (childView.getId() == R.id.cl_repayment) {
                RepayFileBean loan = repaymentsAdapter.getData().get(position);
                // The loan is passed as the extras loanacno and acflag; the plan page has to read
                // the same key names.
                ABAppUtil.moveTo(getActivity(), RepaymentPlanActivity.class, "loanacno", loan.getLoanacno(), "acflag", loan.getAcflag());
            }
        });
        recyclerView.setAdapter(repaymentsAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume shows the loading dialog again and replaces the list with the fresh reply.
        request();
    }

    private void request() {
        // Both onNext and onError cancel the dialog, so it closes whether the request succeeds or
        // fails.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Credit");
        map.put("class", "RepayList");
        map.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonInfo("https://www.creditapp.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        cancelLoadingDialog();
                        CreditRepaymentsBean bean = JsonUtil.getModel(json, CreditRepaymentsBean.class);
                        // A reply that cannot be parsed, a reply without a file list and an empty
                        // list all count as empty. For example, a reply whose file is [] sets
                        // empty to true and shows the image, and the empty list still goes to the
                        // adapter.
                        boolean empty = bean == null || bean.getFile() == null || bean.getFile().isEmpty();
                        ivNoRepayment.setVisibility(empty ? View.VISIBLE : View.GONE);
                        // Any parsed reply replaces the adapter data, even an empty one, so loans
                        // gone since the last visit drop out. An unparsable reply leaves the
                        // previous rows in place.
                        if (bean != null) {
                            repaymentsAdapter.setData(bean.getFile());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                        // The placeholder is shown but the adapter is not cleared, so rows from an
                        // earlier successful load stay in it.
                        ivNoRepayment.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Passes the Uri to the host only while attached; after onDetach the listener is null and the
     * call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, naming the host class, when the host does not implement the
        // interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep a reference to the activity after detach.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

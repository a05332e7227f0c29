/*
 * Shows the current user's repayment records as a list and opens one record's details on tap. Each
 * onResume posts a request carrying app, class and userid, parses the JSON reply into a
 * CreditRepaymentsBean, and passes its file list to a CreditMineAdapter bound to the RecyclerView
 * in initView. A failed request shows the empty-state image instead. The hosting context must
 * implement OnFragmentInteractionListener, or onAttach throws.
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

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.module.credit.activity.CreditDetailsActivity;
import com.garteno.jxqz.module.credit.adapter.CreditMineAdapter;
import com.garteno.jxqz.module.credit.bean.CreditRepaymentsBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.ZhugeUtil;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 还款记录
 */
public class CreditMineFragment extends BaseFragment implements BGAOnItemChildClickListener {
    /**
     * Bundle keys: newInstance writes the arguments under these names and onCreate reads them back
     * with the same names.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach, so onButtonPressed only forwards
     * while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    private CreditMineAdapter repaymentsAdapter;
    /**
     * Empty-state image: hidden once a reply parses into a bean, shown when the request fails.
     */
    private ImageView ivBackNoCredit;

    public CreditMineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CreditMineFragment.
     */
    public static CreditMineFragment newInstance(String param1, String param2) {
        // Arguments go through setArguments rather than fields, so they survive when the framework
        // recreates the fragment through the empty constructor.
        CreditMineFragment fragment = new CreditMineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor, and then both
        // fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_credit_mine, container, false);
        // The views must be bound here, because the request started in onResume writes to
        // ivBackNoCredit and the adapter from its callbacks.
        initView(view);
        //还款记录页面统计
        ZhugeUtil.trackSamppleEvent("贷款-我的");

        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_credit_mine);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ivBackNoCredit = view.findViewById(R.id.iv_back_no_credit);
        // The adapter is built on the same RecyclerView it is set on. Registering this fragment as
        // its child-click listener routes row taps to onItemChildClick.
        repaymentsAdapter = new CreditMineAdapter(recyclerView, R.layout.adapter_credit_repayment);
        recyclerView.setAdapter(repaymentsAdapter);
        repaymentsAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting on every resume refreshes the list each time the user comes back, for example
        // from CreditDetailsActivity.
        request();
    }

    private void request() {
        // The dialog opened here is cancelled in both onNext and onError, so it closes on either
        // outcome.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Credit");
        map.put("class", "RepayList");
        map.put("userid", User.getInstance().getUserid());

        DataManager dataManager = DataManager.getDataManager();
        dataManager.loadPostJsonInfo("https://www.creditapp.example/apiSafe2/", map).
                safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String json) {
                        cancelLoadingDialog();
                        CreditRepaymentsBean creditRepaymentsBean = JsonUtil.getModel(json, CreditRepaymentsBean.class);
                        // If the reply does not parse, the dialog is already closed and the list
                        // and image keep their previous state.
                        if (creditRepaymentsBean != null) {
                            ivBackNoCredit.setVisibility(View.GONE);
                            // The adapter's list is replaced wholesale with the bean's file list.
                            repaymentsAdapter.setData(creditRepaymentsBean.getFile());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                        // On failure only the empty-state image changes. Rows loaded by an earlier
                        // successful request stay in the adapter.
                        ivBackNoCredit.setVisibility(View.VISIBLE);
                    }
                });
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails immediately, with the host's name in
        // the message.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only taps on the cl_repayment child react. The position indexes the adapter's data, and
        // the item is cast to Serializable so ABAppUtil.moveTo can pass it under the extra key
        // "data".
        if (childView.getId() == R.id.cl_repayment) {
            ABAppUtil.moveTo(getActivity(), CreditDetailsActivity.class, "data", (Serializable) repaymentsAdapter.getData().get(position));
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

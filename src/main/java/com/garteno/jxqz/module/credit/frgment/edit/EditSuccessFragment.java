/*
 * Last step of the profile form, showing that the submitted data is under review. Its single
 * button closes the whole hosting activity instead of going back one step. The host activity must
 * implement OnFragmentInteractionListener, or attaching fails.
 */
package com.garteno.jxqz.module.credit.frgment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseFragment;

/**
 * 个人资料提交成功：提示资料审核中，“完成”关闭填写资料页面。
 */
public class EditSuccessFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;

    /**
     * Build instances through this factory so the arguments bundle survives when the system
     * recreates the fragment from saved state.
     */
    public static EditSuccessFragment newInstance(String param1, String param2) {
        EditSuccessFragment fragment = new EditSuccessFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_success, container, false);
        // finish() ends the host activity, which also removes every step it hosts; requireActivity
        // throws if the fragment is no longer attached when the click arrives.
        view.findViewById(R.id.btn_complete).setOnClickListener(v -> requireActivity().finish());
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking at attach time makes a host without the interface fail at once, with its class
        // named in the message, instead of failing at first use.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to an activity that is going away.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Fragment fragment);
    }
}

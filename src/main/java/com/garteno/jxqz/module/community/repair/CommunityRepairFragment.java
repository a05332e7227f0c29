package com.garteno.jxqz.module.community.repair;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseFragment;

/**
 * Use the {@link CommunityRepairFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CommunityRepairFragment extends BaseFragment {
    /**
     * Argument keys used both by newInstance and by onCreate; the two must stay the same.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String DATA = "data";

    private String mParam1;
    private CommunityRepairBean data;

    public CommunityRepairFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment CommunityRepairFragment.
     */
    public static CommunityRepairFragment newInstance(String param1, CommunityRepairBean data) {
        CommunityRepairFragment fragment = new CommunityRepairFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putSerializable(DATA,data);
        // Values travel in the arguments bundle, not the constructor, so the system can rebuild
        // the fragment with the same values.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the empty constructor has no arguments, so mParam1 and data stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            data = (CommunityRepairBean) getArguments().getSerializable(DATA);//序列化传递数据
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_community__repair, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}

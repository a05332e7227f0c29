/*
 * Shows the credit-data edit screen. Two tiles open the base-info and ID-card editors, their
 * status labels are refreshed from the server, and a checkbox gates the final submission.
 * requestStatus runs when the view is built and again on each onResume, turning the server's
 * status code into upload labels. Submitting posts the user id and a farmflag derived from
 * mParam1. On success it asks the host activity, through OnFragmentInteractionListener, to show
 * EditSuccessFragment. The shared map is cleared before each request so fields from the other
 * request are not sent.
 */
package com.garteno.jxqz.module.credit.frgment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.WebViewActivity;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.module.credit.activity.UpdateBaseActivity;
import com.garteno.jxqz.module.credit.activity.UpdateIDCardActivity;
import com.garteno.jxqz.module.credit.bean.CreditStatusBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link CreditEditFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link CreditEditFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CreditEditFragment extends BaseFragment implements View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Source type handed to the base-info editor and used to choose farmflag; the code recognises
     * "town" and "village".
     */
    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach; onButtonPressed does nothing while
     * it is null.
     */
    private OnFragmentInteractionListener mListener;
    private TextView tv_credit_info_notice;
    private TextView tv_credit_base_info_bg;
    private TextView tv_credit_base_type;
    private TextView tv_credit_id_card_bg;
    private TextView tv_credit_id_card_type;
    private ImageView ivProtocol;
    private TextView tv_info_protocol;
    private Button btn_commit_info;
    // 是否同意协议
    private boolean allowCommit;

    public CreditEditFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CreditEditFragment.
     */
    public static CreditEditFragment newInstance(String param1, String param2) {
        // Parameters travel in the arguments Bundle so they are still there when the framework
        // recreates the fragment through the empty constructor.
        CreditEditFragment fragment = new CreditEditFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made without newInstance has no arguments, which leaves both params null;
        // requestActivation then sends no farmflag.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_credit_edit, container, false);
        // initView also fires the first status request, so onResume requests the status a second
        // time right after creation.
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_credit_info_notice = view.findViewById(R.id.tv_credit_info_notice);
        tv_credit_base_info_bg = view.findViewById(R.id.tv_credit_base_info_bg);
        tv_credit_base_info_bg.setOnClickListener(this);
        tv_credit_base_type = view.findViewById(R.id.tv_credit_base_type);
        tv_credit_id_card_bg = view.findViewById(R.id.tv_credit_id_card_bg);
        tv_credit_id_card_bg.setOnClickListener(this);
        tv_credit_id_card_type = view.findViewById(R.id.tv_credit_id_card_type);

        ivProtocol = view.findViewById(R.id.iv_protocol);
        ivProtocol.setOnClickListener(this);
        tv_info_protocol = view.findViewById(R.id.tv_info_protocol);
        // Html.fromHtml colours the protocol title inside the sentence; a tap anywhere on the
        // TextView opens the protocol page.
        tv_info_protocol.setText(Html.fromHtml("我同意<font color=#508cee>《榆次融信村镇银行查询征信记录授权协议及相关协议》</font>，" +
                "点击“提交”表示你同意遵守相关协议内容"));
        tv_info_protocol.setOnClickListener(this);


        btn_commit_info = view.findViewById(R.id.btn_commit_info);
        btn_commit_info.setOnClickListener(this);
        requestStatus();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the labels on return from the editor screens, so an upload finished there
        // shows as done.
        requestStatus();
    }

    /**
     * 请求状态
     */
    private void requestStatus() {
        // Clearing the reused map drops keys such as farmflag left over from a submission.
        map.clear();
        map.put("app", "Credit");
        map.put("class", "GetDataStatus");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonInfo("https://www.api-host.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // Parses the response directly into DataBean; a null model or a missing
                        // data_status leaves both labels unchanged.
                        CreditStatusBean.DataBean creditStatus = JsonUtil.getModel(s, CreditStatusBean.DataBean.class);
                        if (creditStatus != null && creditStatus.getData_status() != null) {
                            // Status codes map to labels: "0" means neither part is uploaded, "1"
                            // means only base info, and "2" or "3" mean both; any other value
                            // changes nothing.
                            if ("0".equals(creditStatus.getData_status().getStatus())) {
                                tv_credit_base_type.setText("未上传");
                                tv_credit_id_card_type.setText("未上传");
                            } else if ("1".equals(creditStatus.getData_status().getStatus())) {
                                tv_credit_base_type.setText("已上传");
                                tv_credit_id_card_type.setText("未上传");
                            } else if ("2".equals(creditStatus.getData_status().getStatus())
                                    || "3".equals(creditStatus.getData_status().getStatus())) {
                                tv_credit_base_type.setText("已上传");
                                tv_credit_id_card_type.setText("已上传");
                            }
                        }
                    }
                });
    }


    /**
     * Passes the next fragment to the host, which decides how to show it.
     */
    public void onButtonPressed(Fragment fragment) {
        if (mListener != null) {
            mListener.onFragmentInteraction(fragment);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host without the listener fail at attach time, before any
        // navigation can be lost.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_info_protocol:
                // Opens the web view with the protocol address and a title, passed as key/value
                // extras.
                ABAppUtil.moveTo(getActivity(), WebViewActivity.class, "url",
                        "http://www.api-host.example:9080/apiweb/credit/creditProtocol", "title", "协议");
                break;
            case R.id.tv_credit_base_info_bg:
                // 把类型传到编辑信息页
                ABAppUtil.moveTo(getActivity(), UpdateBaseActivity.class, "from", mParam1);
                break;
            case R.id.tv_credit_id_card_bg:
                // The ID-card editor is opened with no extras.
                ABAppUtil.moveTo(getActivity(), UpdateIDCardActivity.class);
                break;
            case R.id.iv_protocol:
                // Each tap flips allowCommit and swaps both the icon and the submit background;
                // going from unchecked to checked shows red_selected and the red button.
                if (allowCommit) {
                    ivProtocol.setImageResource(R.drawable.red_no_selected);
                    btn_commit_info.setBackground(requireActivity().getResources().getDrawable(R.drawable.credit_commit_gray_button));
                    allowCommit = false;
                } else {
                    ivProtocol.setImageResource(R.drawable.red_selected);
                    btn_commit_info.setBackground(requireActivity().getResources().getDrawable(R.drawable.credit_commit_red_button));
                    allowCommit = true;
                }
                break;
            case R.id.btn_commit_info:
                // Submission is blocked until the box is checked; otherwise only a toast appears.
                if (allowCommit) {
                    // 确认开通 进行提交
                    requestActivation();
                } else {
                    ToastUtils.showToast("请先同意相关协议");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求激活
     */
    private void requestActivation() {
        // The loading dialog is closed in both onError and onNext, so a failed request does not
        // leave it on screen.
        showLoadingDialog();
        map.clear();
        map.put("app", "Credit");
        map.put("class", "SubmitData");
        // farmflag is "0" for town and "1" for village, and it is left out for any other mParam1,
        // including null.
        if ("town".equals(mParam1)) {
            map.put("farmflag", "0");
        } else if ("village".equals(mParam1)) {
            map.put("farmflag", "1");
        }
        map.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonInfo("https://www.api-host.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        // On success the host is asked to show EditSuccessFragment; if the
                        // fragment has detached, mListener is null and nothing happens.
                        onButtonPressed(EditSuccessFragment.newInstance("", ""));
                    }
                });
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the fragment the host should switch to.
         */
        void onFragmentInteraction(Fragment fragment);
    }
}

/*
 * Runs the loan home page by chaining server requests that decide what the user sees. On each
 * resume, requestStatus asks for the user's data status and branches. A status of 9 opens
 * EditSuccessActivity and finishes the host. A loan_status of 1 leads to requestLoanDataNet and
 * SureLoanActivity. Otherwise requestData fills either the town and village product cards or the
 * credit-limit card. The three requests share the inherited map field and one loading dialog,
 * which requestStatus opens and the callback ending each path closes. The button handlers in
 * onClick read the data_status and creditLoanBean values saved by requestData.
 */
package com.garteno.jxqz.module.credit.frgment.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ChangeMobileActivity;
import com.garteno.jxqz.activity.FaceAddBankActivity;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.module.credit.activity.CreditLoanInfoActivity;
import com.garteno.jxqz.module.credit.activity.EditBaseInfoActivity;
import com.garteno.jxqz.module.credit.activity.EditSuccessActivity;
import com.garteno.jxqz.module.credit.activity.SureLoanActivity;
import com.garteno.jxqz.module.credit.bean.CreditFacedBean;
import com.garteno.jxqz.module.credit.bean.CreditLoanBean;
import com.garteno.jxqz.module.credit.bean.CreditStatusBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.ZhugeUtil;
import com.garteno.jxqz.view.NetWorkImageHolderView;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

public class LoanFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Key under which newInstance stores its first argument. onCreate copies that value into
     * data_status.
     */
    private static final String ARG_PARAM1 = "data_status";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Starts at "0", can be replaced by the argument in onCreate, and is replaced again by each
     * Home reply in requestData. onClick compares it with "3".
     */
    private String data_status = "0";
    /**
     * Set from the loan's Credstat in the credit-limit branch of requestData.
     */
    private String status = "";
    private Button btn_town_loan,btn_village_loan;
    private TextView kf_phone;

    private String mParam1;
    private String mParam2;
    NetWorkImageHolderView netImageHolder;
    private OnFragmentInteractionListener mListener;
    private Button btn_want_loan;

    private TextView tv_credit_limit;
    private TextView tv_credit_instructions;
    private TextView tv_credit_interest_rate;
    private TextView limit_range;
    private TextView tv_month_repayment_amount;
    private MyBanner myBanner;
    private ProgressBar pb_progressbar;
    private TextView notice;
    /**
     * Created lazily by checkStatus on first use and reused after that.
     */
    private Handler handler;
    /**
     * The last parsed Home reply. The phone click listener and the btn_want_loan handler read this
     * field when they run, so they always see the newest reply.
     */
    private CreditLoanBean creditLoanBean;
    /**
     * The credit-limit card (clTop) and the two product cards (clTown, clVillage) are shown in
     * turn by requestData, depending on data_status.
     */
    private ConstraintLayout clTop;
    private ConstraintLayout clTown;
    private ConstraintLayout clVillage;
    private TextView tv_town_loan_info;
    private TextView tv_town_loan_amount;
    private TextView tv_village_loan_amount;
    private TextView tv_town_village_info;

    public LoanFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param data_status Parameter 1.
     * @param param2      Parameter 2.
     * @return A new instance of fragment LoanFragment.
     */
    public static LoanFragment newInstance(String data_status, String param2) {
        // The arguments are stored in a Bundle so they survive when the framework recreates the
        // fragment.
        LoanFragment fragment = new LoanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, data_status);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, data_status keeps its initial "0".
        if (getArguments() != null) {
            data_status = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking again on every resume re-runs the routing after the user returns from any of
        // the pages it opens.
        requestStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_loan, container, false);
        //产品页统计
        ZhugeUtil.trackSamppleEvent("贷款-产品页");
        // Views must be bound before returning, because the callbacks started from onResume write
        // to them.
        initView(view);
        return view;
    }

    /**
     * 查询资料状态
     */
    private void requestStatus() {
        // The dialog stays open while requestLoanDataNet or requestData runs as the next step.
        // Every path that ends the chain cancels it.
        showLoadingDialog();
        // The map is shared by all three requests, so it is cleared so that no entry from an
        // earlier request is sent again.
        map.clear();
        map.put("app", "Credit");
        map.put("class", "GetDataStatus");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonResponse("https://www.creditapp.example/apiSafe2/", map).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // A null bean leaves everything as it is, and no branch below runs.
                        CreditStatusBean bean = JsonUtil.getModel(s, CreditStatusBean.class);
                        if (bean != null) {
                            // Worked cases: status 0 with Data_status.status "9" opens
                            // EditSuccessActivity; status 0 with status "2" and loan_status "1"
                            // goes to requestLoanDataNet; status 0 with loan_status "0" goes to
                            // requestData. Status 0 with null data matches none of the later codes
                            // and ends in the final else branch.
                            if (bean.getStatus() == 0 && bean.getData() != null) {
                                // "9" is tested before loan_status, so it wins even when
                                // loan_status is "1".
                                if ("9".equals(bean.getData().getData_status().getStatus())) {
                                    cancelLoadingDialog();
                                    ABAppUtil.moveTo(getActivity(), EditSuccessActivity.class);
                                    getActivity().finish();
                                } else if ("1".equals((bean.getData().getData_status().getLoan_status()))) {
                                    // The dialog is deliberately left open here.
                                    // requestLoanDataNet cancels it when its reply or error
                                    // arrives.
                                    requestLoanDataNet();
                                } else {
                                    requestData();
                                }
                            } else if (bean.getStatus() == 1) {
                                cancelLoadingDialog();
                                ToastUtils.showToast(bean.getMsg());
                            } else if (bean.getStatus() == 2 || bean.getStatus() == 4) {
                                cancelLoadingDialog();
                                //跳转到人脸识别页面
                                ABAppUtil.moveTo(getActivity(), FaceAddBankActivity.class, "card_no", "");
                                ToastUtils.showToast(bean.getMsg());
                            } else if (bean.getStatus() == 3) {
                                cancelLoadingDialog();
                                //跳转到更换手机号码页面
                                ABAppUtil.moveTo(getActivity(), ChangeMobileActivity.class, "type", "1");
                                ToastUtils.showToast(bean.getMsg());
                            } else {
                                cancelLoadingDialog();
                                ToastUtils.showToast(bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed status request only closes the dialog. No page is opened and
                        // the views keep their contents.
                        cancelLoadingDialog();
                    }
                });
    }

    private void requestLoanDataNet() {
        map.clear();
        map.put("app", "Credit");
        map.put("class", "LoaningData");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonInfo("https://www.creditapp.example/apiSafe2/", map).
                safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String json) {
                        // The reply parses directly into a CreditFacedBean.DataBean, which is
                        // handed to SureLoanActivity.startLoan unchanged.
                        CreditFacedBean.DataBean dataBean = JsonUtil.getModel(json, CreditFacedBean.DataBean.class);
                        cancelLoadingDialog();
                        if (dataBean != null) {
                            // The host is finished and SureLoanActivity is started in the same
                            // callback, so the loan page replaces this screen.
                            getActivity().finish();
                            SureLoanActivity.startLoan(getActivity(), dataBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    private void initView(View view) {
        btn_want_loan = view.findViewById(R.id.btn_want_loan);
        kf_phone = view.findViewById(R.id.kf_phone);
        // All three buttons share this fragment's onClick, which tells them apart by view id.
        btn_want_loan.setOnClickListener(this);
        tv_credit_limit = view.findViewById(R.id.tv_credit_limit);
        tv_credit_instructions = view.findViewById(R.id.tv_credit_instructions);
        tv_credit_interest_rate = view.findViewById(R.id.tv_credit_interest_rate);
        limit_range = view.findViewById(R.id.limit_range);
        tv_month_repayment_amount = view.findViewById(R.id.tv_month_repayment_amount);
        myBanner = view.findViewById(R.id.mb_credit_loan);
        pb_progressbar = view.findViewById(R.id.pb_progressbar);
        notice = view.findViewById(R.id.notice);

        clTop = view.findViewById(R.id.cl_top);
        clTown = view.findViewById(R.id.cl_town);
        clVillage = view.findViewById(R.id.cl_village);

        tv_town_loan_info = view.findViewById(R.id.tv_town_loan_info);
        tv_town_loan_amount = view.findViewById(R.id.tv_town_loan_amount);
        btn_town_loan = view.findViewById(R.id.btn_town_loan);
        btn_town_loan.setOnClickListener(this);
        tv_town_village_info = view.findViewById(R.id.tv_town_village_info);
        tv_village_loan_amount = view.findViewById(R.id.tv_village_loan_amount);
        btn_village_loan = view.findViewById(R.id.btn_village_loan);
        btn_village_loan.setOnClickListener(this);
    }

    /**
     * The progress bar and notice text are always shown and hidden together, through checkStatus.
     */
    private void showLoading() {
        pb_progressbar.setVisibility(View.VISIBLE);
        notice.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        pb_progressbar.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
    }

    //请求借款数据
    private void requestData() {
        // Reached from requestStatus while its dialog is still open, so onNext and onError here
        // must cancel it.
        map.clear();
        map.put("app", "Credit");
        map.put("class", "Home");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        DataManager dataManager = DataManager.getDataManager();
        dataManager.loadPostJsonInfo("https://www.creditapp.example/apiSafe2/", map).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        // The dialog is cancelled before parsing, so it closes even when the reply
                        // does not parse.
                        cancelLoadingDialog();
                        creditLoanBean = JsonUtil.getModel(json, CreditLoanBean.class);
                        if (creditLoanBean != null) {
                            kf_phone.setText("客服电话：" + creditLoanBean.getKf_phone());
                            // ACTION_DIAL with a "tel:" URI only opens the dialer with the number
                            // filled in. The number is read from creditLoanBean at click time, not
                            // when the listener is set.
                            kf_phone.setOnClickListener(view -> {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + creditLoanBean.getKf_phone()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            });
                            // Saving the server's value here lets onClick decide what
                            // btn_want_loan does.
                            data_status = creditLoanBean.getData_status();
                            btn_want_loan.setVisibility(View.VISIBLE);

                            // Data_status values "0", "1" and "2" show the two product cards. Any
                            // other value, for example "3", shows the credit-limit card, and
                            // btn_want_loan then opens the loan details.
                            if (creditLoanBean.getData_status().equals("0") ||
                                    creditLoanBean.getData_status().equals("1") ||
                                    creditLoanBean.getData_status().equals("2")) {
                                clTop.setVisibility(View.GONE);
                                clTown.setVisibility(View.VISIBLE);
                                clVillage.setVisibility(View.VISIBLE);
                                // Concatenating with "" turns showmaxamt into text whatever its
                                // type.
                                tv_town_loan_amount.setText("" +  creditLoanBean.getLoan().getShowmaxamt());
                                tv_town_loan_info.setText(creditLoanBean.getLoan().getRepayment() + ",年利率为" + creditLoanBean.getLoan().getInterate());

                                // The village card reads from the farmers object, while the town
                                // card reads from the loan object.
                                tv_village_loan_amount.setText(creditLoanBean.getFarmers().getShowmaxamt());
                                tv_town_village_info.setText(creditLoanBean.getFarmers().getRepayment() + ",年利率为" + creditLoanBean.getFarmers().getInterate());
                            } else {
                                // The credit-limit card shows the loan's limit, interest rate and
                                // used amount, and relabels the button and captions for that card.
                                clTop.setVisibility(View.VISIBLE);
                                clTown.setVisibility(View.GONE);
                                clVillage.setVisibility(View.GONE);
                                btn_want_loan.setText("立即贷款");
                                limit_range.setText("可用额度(元)");
                                tv_credit_instructions.setVisibility(View.VISIBLE);
                                tv_credit_limit.setText("" + creditLoanBean.getLoan().getShowmaxamt());
                                tv_credit_interest_rate.setText(creditLoanBean.getLoan().getInterate());
                                tv_month_repayment_amount.setText(creditLoanBean.getLoan().getCredamt_used());
                                status = creditLoanBean.getLoan().getCredstat();
                                tv_credit_instructions.setText("已用额度(元)");
                            }
                            // The banner is refilled from the advert list on every successful
                            // reply, in both branches.
                            myBanner.initImg(requireContext(),creditLoanBean.getAdvert());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the loan button is still made visible, so the user can tap it
                        // after a failed load.
                        btn_want_loan.setVisibility(View.VISIBLE);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * 状态为 "0" 时显示进度并在 5 秒后重新请求数据，否则隐藏进度
     */
    private void checkStatus(String status) {
        // A single Handler is kept, so repeated calls post to the same queue.
        if (handler == null) {
            handler = new Handler();
        }
        // Example: "0" shows the progress views and runs requestData once after 5000 ms. Any other
        // value hides them. Each call schedules at most one retry.
        if ("0".equals(status)) {
            showLoading();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestData();
                }
            }, 5000);
        } else {
            hideLoading();
        }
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_town_loan:
                //跳转到信息
                startActivity(EditBaseInfoActivity.newInstance(getActivity(),"town"));
                break;
            case R.id.btn_village_loan:
                //跳转到信息
                startActivity(EditBaseInfoActivity.newInstance(getActivity(),"village"));
                break;
            case R.id.btn_want_loan:
                // Only a data_status of "3" opens CreditLoanInfoActivity, passing the last Home
                // reply as the "creditLoanBean" extra. Any other value makes the tap do nothing.
                if (data_status.equals("3")) {
                    //上面借款详情页面
                    Intent intent = new Intent(getActivity(), CreditLoanInfoActivity.class);
                    intent.putExtra("creditLoanBean", creditLoanBean);
                    startActivity(intent);
                }
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

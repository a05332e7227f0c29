/*
 * Shows the signed-in user's profile page: order badges, sign-in state, unread messages, an
 * advert, account figures and a grid of tool shortcuts. Each onResume starts a refresh. It fetches
 * the sign-in days and the unread message total, and when online it also fetches the profile,
 * which getDataFromNet caches and showData renders; when offline, cached JSON fills the page
 * instead. Taps on header views and grid tools go through onClick and onItemChildClick to other
 * screens, and in barrier-free mode the host activity can speak a label for the item. Shared state
 * lives in the User singleton, the JxqzApplication flags and the count field that links
 * initSignDays with updateQianDao.
 */
package com.garteno.jxqz.module.home.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.AboutUsActivity;
import com.garteno.jxqz.activity.FaceBidingBankActivity;
import com.garteno.jxqz.activity.FaceDetailActivity;
import com.garteno.jxqz.activity.InviteForCoupons;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.MessageActivity;
import com.garteno.jxqz.activity.MyCollectActivity;
import com.garteno.jxqz.activity.MyCommentActivity;
import com.garteno.jxqz.activity.MyCommunityActivity;
import com.garteno.jxqz.activity.MyCouponsActivity;
import com.garteno.jxqz.activity.MyFriendsApplyAddActivity;
import com.garteno.jxqz.activity.MyOrderActivity;
import com.garteno.jxqz.activity.MyRepairActivity;
import com.garteno.jxqz.activity.MyTestActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.PersonalInformationActivity;
import com.garteno.jxqz.activity.SignActivity;
import com.garteno.jxqz.activity.SimpleLifeActivity;
import com.garteno.jxqz.activity.SystemSettingsActivity;
import com.garteno.jxqz.activity.WebViewActivity;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.BuQianDate;
import com.garteno.jxqz.data.SignData;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.http.bean.NewsNumBean;
import com.garteno.jxqz.http.response.InformationResponse;
import com.garteno.jxqz.http.response.MyOrderResponse;
import com.garteno.jxqz.module.coupon.GetCouponActivity;
import com.garteno.jxqz.module.integral.IntegralRuleActivity;
import com.garteno.jxqz.module.wallet.WalletOneActivity;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ABFileUtil;
import com.garteno.jxqz.utils.Config;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.JumpUtils;
import com.garteno.jxqz.utils.MoorWebCenter;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.ZhugeUtil;
import com.garteno.jxqz.web.MyWebViewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.NetworkUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import zxing.MipcaActivityCapture;

/**
 * Acts as its own click listener for the header views, item-child listener for the tool grid and
 * EasyPermissions callback target; each of these routes through the dispatch methods below.
 */
public class HomeMineFragment extends BaseFragment implements View.OnClickListener, BGAOnItemChildClickListener, EasyPermissions.PermissionCallbacks {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Root inflated in onCreateView; initView looks up every child through it, so it must be set
     * before initView runs.
     */
    private View view;
    private String mParam1;
    private String mParam2;

    private ImageView iv_sign;
    private ImageView iv_head;
    private ImageView iv_mine_ad;
    private ImageView iv_mine_scan;
    private ImageView iv_mine_friends;
    private ImageView iv_mine_setting;

    /**
     * Red dot that onResume hides once the wallet click has stored a non-empty "xin" preference.
     */
    private TextView xin;
    private TextView tv_user_name;
    private TextView tv_rx_consumption;
    private TextView tv_rx_reduce;
    private TextView tv_loan_amount;
    private TextView tv_mine_score_num;
    private TextView tv_mine_score_num_;
    private TextView tv_sign_score;
    private TextView tv_sign;
    private TextView tv_mine_coupon;
    private TextView tv_mine_coupon_;
    private TextView tv_mine_msg;
    private TextView tv_mine_msg_;
    private TextView tv_mine_collect;
    private TextView tv_mine_collect_;
    private TextView tv_all_order_;
    private TextView tv_wait_pay;
    private TextView tv_wait_pay_num;
    private TextView tv_wait_use;
    private TextView tv_wait_user_num;
    private TextView tv_wait_comment;
    private TextView tv_wait_comment_num;
    private TextView tv_wait_refund;
    private TextView tv_wait_refund_num;

    private ConstraintLayout cl_vip;
    private ConstraintLayout cl_wallet;
    private ConstraintLayout cl_rx_consumption;
    private ConstraintLayout cl_rx_loan;
    private ConstraintLayout cl_mine_ad;

    private RecyclerView rv_tools;
    private RatingBar rb_mine_rating;

    /**
     * Adapter for the tool grid; onItemChildClick reads its data list by position to find the
     * tapped tool.
     */
    private ToolsAdapter toolsAdapter;
    /**
     * Rebuilt from scratch by each showData call, so repeated refreshes replace the tools rather
     * than append to them.
     */
    private List<ToolsBean> toolsBeans;
    /**
     * Consecutive sign-in days from the last initSignDays reply; updateQianDao shows one more than
     * this after a successful sign-in, and it stays 0 until that reply arrives.
     */
    private int count;
    /**
     * Barrier-free mode toggle; showData hides it for accounts flagged "1".
     */
    private TextView tvWza;

    public HomeMineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeMineFragment.
     */
    public static HomeMineFragment newInstance(String param1, String param2) {
        // The values go into the arguments Bundle rather than straight into fields so the
        // framework can restore them when it recreates the fragment; onCreate reads them back
        // under the same keys.
        HomeMineFragment fragment = new HomeMineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built through the empty constructor, and the
        // two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_mine_one, container, false);
        // initView looks up children through view, so it has to run after the inflate above.
        initView();
        return view;
    }
    private void initView() {
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_sign_score = view.findViewById(R.id.tv_sign_score);
        tv_sign = view.findViewById(R.id.tv_sign);
        iv_sign = view.findViewById(R.id.iv_sign);
        tv_mine_score_num = view.findViewById(R.id.tv_mine_score_num);
        tv_mine_score_num_ = view.findViewById(R.id.tv_mine_score_num_);
        tv_mine_coupon = view.findViewById(R.id.tv_mine_coupon);
        tv_mine_coupon_ = view.findViewById(R.id.tv_mine_coupon_);
        tv_mine_collect = view.findViewById(R.id.tv_mine_collect);
        tv_mine_collect_ = view.findViewById(R.id.tv_mine_collect_);
        tv_mine_msg = view.findViewById(R.id.tv_mine_msg);
        tv_mine_msg_ = view.findViewById(R.id.tv_mine_msg_);
        tv_all_order_ = view.findViewById(R.id.tv_all_order_);
        tv_wait_pay = view.findViewById(R.id.tv_wait_pay);
        tv_wait_pay_num = view.findViewById(R.id.tv_wait_pay_num);
        tv_wait_use = view.findViewById(R.id.tv_wait_use);
        tv_wait_user_num = view.findViewById(R.id.tv_wait_user_num);
        tv_wait_comment = view.findViewById(R.id.tv_wait_comment);
        tv_wait_comment_num = view.findViewById(R.id.tv_wait_comment_num);
        tv_wait_refund = view.findViewById(R.id.tv_wait_refund);
        tv_wait_refund_num = view.findViewById(R.id.tv_wait_refund_num);
        xin = view.findViewById(R.id.xin);
        cl_vip = view.findViewById(R.id.cl_vip);
        cl_wallet = view.findViewById(R.id.cl_wallet);
        cl_rx_consumption = view.findViewById(R.id.cl_rx_consumption);
        cl_rx_loan = view.findViewById(R.id.cl_rx_loan);
        iv_head = view.findViewById(R.id.iv_head);
        iv_mine_friends = view.findViewById(R.id.iv_mine_friends);
        iv_mine_setting = view.findViewById(R.id.iv_mine_setting);
        TextView tv_mine_setting = view.findViewById(R.id.tv_mine_setting);
        iv_mine_scan = view.findViewById(R.id.iv_mine_scan);
        iv_mine_ad = view.findViewById(R.id.iv_mine_ad);
        cl_mine_ad = view.findViewById(R.id.cl_mine_ad);
        tv_rx_consumption = view.findViewById(R.id.tv_rx_consumption);
        tv_rx_reduce = view.findViewById(R.id.tv_rx_reduce);
        tv_loan_amount = view.findViewById(R.id.tv_loan_amount);
        tvWza = view.findViewById(R.id.tv_wza);

        // Every header view shares this fragment as its listener and onClick tells them apart by
        // view id, so a new clickable view needs a listener here and a case there.
        tvWza.setOnClickListener(this);
        tv_user_name.setOnClickListener(this);
        iv_mine_scan.setOnClickListener(this);
        tv_sign_score.setOnClickListener(this);
        iv_sign.setOnClickListener(this);
        tv_mine_score_num.setOnClickListener(this);
        tv_mine_score_num_.setOnClickListener(this);
        tv_mine_coupon.setOnClickListener(this);
        tv_mine_coupon_.setOnClickListener(this);
        tv_mine_collect.setOnClickListener(this);
        tv_mine_collect_.setOnClickListener(this);
        tv_mine_msg.setOnClickListener(this);
        tv_mine_msg_.setOnClickListener(this);
        tv_all_order_.setOnClickListener(this);
        tv_wait_pay.setOnClickListener(this);
        tv_wait_pay_num.setOnClickListener(this);
        tv_wait_use.setOnClickListener(this);
        tv_wait_user_num.setOnClickListener(this);
        tv_wait_comment.setOnClickListener(this);
        tv_wait_comment_num.setOnClickListener(this);
        tv_wait_refund.setOnClickListener(this);
        tv_wait_refund_num.setOnClickListener(this);
        cl_vip.setOnClickListener(this);
        cl_wallet.setOnClickListener(this);
        cl_rx_consumption.setOnClickListener(this);
        cl_rx_loan.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        iv_mine_friends.setOnClickListener(this);
        iv_mine_setting.setOnClickListener(this);
        // The layout may not contain this label, so it is only wired when it is found.
        if (tv_mine_setting != null) {
            tv_mine_setting.setOnClickListener(this);
        }

        rb_mine_rating = view.findViewById(R.id.rb_mine_rating);
        TextView tv_mine_rating = view.findViewById(R.id.tv_mine_rating);
        tv_mine_rating.setOnClickListener(view -> {

        });
        rb_mine_rating.setOnRatingBarChangeListener(null);

        rv_tools = view.findViewById(R.id.rv_tools);
        // With nested scrolling off, the grid moves with its scrolling parent instead of scrolling
        // on its own; the layout manager lays the tools out four to a row.
        rv_tools.setNestedScrollingEnabled(false);
        rv_tools.setLayoutManager(new GridLayoutManager(getActivity(),4));
        // Tool taps arrive in onItemChildClick, which switches on each tool's id rather than its
        // grid position.
        toolsAdapter = new ToolsAdapter(rv_tools, R.layout.adapter_mine_tool);
        toolsAdapter.setOnItemChildClickListener(this);
        rv_tools.setAdapter(toolsAdapter);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The sign-in state and unread message total are fetched on every resume, before the
        // connectivity check and whatever its result.
        initSignDays();
        loadMsgNum();
        // The wallet click stores a non-empty "xin" value, so after the wallet has been opened
        // once the red dot stays hidden on every later resume.
        if (xin != null) {
            //已点击过无需显示reddot
            if (!TextUtil.isEmpty((String) SharePreferenceUtil.get(getActivity(), "xin", ""))) {
                xin.setVisibility(View.GONE);
            }
        }
        // Online, a fresh profile request feeds getDataFromNet; offline, a toast says the network
        // is unavailable and any cached order summary and cached user JSON are used instead.
        if (NetworkUtil.checkConnection(getActivity())) {
            requestNet(User.getInstance().getUserid());
        } else {
            ToastUtils.showToast("当前网络不可用，请检查网络");
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(),
                    "order_my",""))){
                // The cached order summary is used only on this offline path; online, showData
                // sets the same badges from the profile's order numbers.
                getDataFromNetOrder((String) SharePreferenceUtil.get(getActivity(), "order_my", ""));
            }

            if(!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(),
                    "userInfo",""))){
                // The cached JSON replaces the User singleton before showData, so the page renders
                // the last known profile.
                User.setUser(JsonUtil.getModel((String) SharePreferenceUtil.get(getActivity(),
                        "userInfo",""),User.class));
                showData();
            }

        }

        // The page-start analytics event is logged only for a signed-in user.
        if (User.isLogin()){
            MobclickAgent.onPageStart("首页我的");
        }
    }
    /**
     * Renders a cached order summary into the waiting-for-payment and waiting-for-use badges. For
     * each count, "0" or empty hides the badge, a value above 99 swaps in the overflow background,
     * and anything else is shown as text: "7" shows 7, while "150" gets the overflow background
     * and keeps whatever text the badge already had. A status other than "0" or a missing data
     * block shows the server message as a toast.
     */
    private void getDataFromNetOrder(String data) {
        if (data != null) {
            Gson gson = new Gson();
            MyOrderResponse response = gson.fromJson(data, new TypeToken<MyOrderResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                if (response.getData() != null) {
                    if ("0".equals(response.getData().getNum()) || TextUtils.isEmpty(response.getData().getNum())) {
                        tv_wait_pay_num.setVisibility(View.INVISIBLE);
                    } else{
                        tv_wait_pay_num.setBackgroundResource(R.drawable.my_number);
                        // Integer.parseInt throws NumberFormatException for a non-numeric count,
                        // so these counts must arrive as digits.
                        if (Integer.parseInt(response.getData().getNum())>99){
                            tv_wait_pay_num.setBackgroundResource(R.drawable.my_too_many);
                        }else {
                            tv_wait_pay_num.setText(response.getData().getNum());
                        }
                    }
                    if ("0".equals(response.getData().getUnUseNum()) || TextUtils.isEmpty(response.getData().getUnUseNum())) {
                        tv_wait_user_num.setVisibility(View.INVISIBLE);
                    } else {
                        tv_wait_user_num.setBackgroundResource(R.drawable.my_number);
                        if (Integer.parseInt(response.getData().getUnUseNum())>99){
                            tv_wait_user_num.setBackgroundResource(R.drawable.my_too_many);
                        }else {
                            tv_wait_user_num.setText(response.getData().getUnUseNum());
                        }
                    }
                } else {
                    Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getContext(), "连接超时", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Posts a profile request to the shared API endpoint and takes the user id from the User
     * singleton. Only onNext is overridden, so failures go to the default handling in
     * HttpSubscriber, and each reply is passed to getDataFromNet.
     */
    public void requestNet(String userid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("class", "GetUserinfo31");
        params.put("app", "Cas");
        params.put("sign", "123456");
        params.put("pushid", Config.JPUSH_ID);
        params.put("pushdtype", "1");
        params.put("userid", User.getInstance().getUserid());

        mDataManager
                .loadPostJsonResponse("https://api.shop-portal.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        getDataFromNet(data);
                    }

                });
    }
    /**
     * A status of "0" means success. The reply's data becomes the User singleton and its
     * pay-password flag is copied into JxqzApplication.hasPassword. The user is then serialized to
     * JSON and stored under "userInfo" in the private "UserInfo" preferences, and showData renders
     * it. Any other status shows the server message and opens LoginActivity; a null reply shows a
     * timeout toast.
     */
    private void getDataFromNet(String data) {
        if (data != null) {
            Gson gson = new Gson();
            InformationResponse response = gson.fromJson(data, new TypeToken<InformationResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                // 保存用户信息
                User.setUser(response.getData());
                String json = ABFileUtil.objectToJson(User.getInstance());
                JxqzApplication.hasPassword = response.getData().getHas_payPwd();
                if (json != null) {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("userInfo", json);
                    // apply writes the preferences in the background, so rendering does not wait
                    // for the disk.
                    editor.apply();
                }
                showData();
            } else {
                ToastUtils.showToast(response.getMsg());
                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
            }
        } else {
            ToastUtils.showToast("连接超时");
        }
    }
    /**
     * Paints the User singleton into the page: order badges, advert, avatar, name, counters, the
     * barrier-free toggle, the tool grid, the scan icon and the score. It reads only in-memory
     * state, so both the online path and the offline cache path end here.
     */
    private void showData() {
        toolsBeans = new ArrayList<>();
        User user = User.getInstance();
        if (user.getOrder_num() != null) {
            final String totalnum = user.getOrder_num().getTotalnum();
            final String totalnum1 = user.getOrder_num().getTotalnum1();
            final String totalnum2 = user.getOrder_num().getTotalnum2();
            // The star rating is only updated when order numbers are present.
            rb_mine_rating.setRating(user.getStars());
            // All three counters follow one badge rule: "0" or empty hides the badge, 1 to 99
            // shows the number on the normal background, and above 99 shows the overflow
            // background with the digits blanked. For example "42" shows 42, while "120" shows the
            // overflow image and no number.
            if ("0".equals(totalnum) || TextUtils.isEmpty(totalnum)) {
                tv_wait_pay_num.setVisibility(View.INVISIBLE);
            } else{
                tv_wait_pay_num.setVisibility(View.VISIBLE);
                if (Integer.parseInt(totalnum)>99){
                    tv_wait_pay_num.setBackgroundResource(R.drawable.my_too_many);
                    tv_wait_pay_num.setText("");
                }else {
                    tv_wait_pay_num.setBackgroundResource(R.drawable.my_number);
                    tv_wait_pay_num.setText(totalnum);
                }
            }
            // totalnum1 feeds the waiting-for-use badge; in its overflow case the text becomes two
            // spaces instead of an empty string, as it also does for the comment badge below.
            if ("0".equals(totalnum1) || TextUtils.isEmpty(totalnum1)) {
                tv_wait_user_num.setVisibility(View.INVISIBLE);
            } else {
                tv_wait_user_num.setVisibility(View.VISIBLE);
                if (Integer.parseInt(totalnum1)>99){
                    tv_wait_user_num.setBackgroundResource(R.drawable.my_too_many);
                    tv_wait_user_num.setText("  ");
                }else {
                    tv_wait_user_num.setBackgroundResource(R.drawable.my_number);
                    tv_wait_user_num.setBackgroundResource(R.drawable.my_number);
                    tv_wait_user_num.setText(totalnum1);
                }
            }
            // totalnum2 feeds the waiting-for-comment badge.
            if ("0".equals(totalnum2) || TextUtils.isEmpty(totalnum2)) {
                tv_wait_comment_num.setVisibility(View.INVISIBLE);
            } else {
                tv_wait_comment_num.setVisibility(View.VISIBLE);
                if (Integer.parseInt(totalnum2)>99){
                    tv_wait_comment_num.setBackgroundResource(R.drawable.my_too_many);
                    tv_wait_comment_num.setText("  ");
                }else {
                    tv_wait_comment_num.setBackgroundResource(R.drawable.my_number);
                    tv_wait_comment_num.setText(totalnum2);
                }
            }
        }
        //商家广告
        if (user.getAdvert() != null) {
            // The click listener reads the advert from the captured user object at tap time and
            // passes its link type and URL to JumpUtils.smartJump.
            cl_mine_ad.setVisibility(View.VISIBLE);

            ImageLoader.displayImage(user.getAdvert().getImg_path(), iv_mine_ad);
            cl_mine_ad.setOnClickListener((view) -> {
                JumpUtils.smartJump(requireContext(),
                        user.getAdvert().getLink_type(),
                        user.getAdvert().getLink_url(),
                        null);
            });
        } else {
            // Without an advert the whole block is removed from the layout.
            cl_mine_ad.setVisibility(View.GONE);
        }

        // The avatar string must be non-null because equals is called on it; an empty string falls
        // back to the bundled default images.
        if (!user.getAvatar().equals("")) {
            ImageLoader.displayImage(user.getAvatar(), iv_head, 1);
        } else {
            ImageLoader.displayImage(R.drawable.home_my_head, iv_head, 1);
            iv_head.setImageResource(R.drawable.home_my_back);
        }
        // Without a nickname, the username is shown after passing through
        // PersonalInformationActivity.setPhoneNum.
        if (TextUtil.isEmpty(user.getNickname())) {
            tv_user_name.setText(PersonalInformationActivity.setPhoneNum(user.getUsername()));
        } else {
            tv_user_name.setText(user.getNickname());
        }
        if (user.getFav() != null) {
            tv_mine_collect.setText(user.getFav());
        }
        if (user.getCoupons() != null) {
            tv_mine_coupon.setText(user.getCoupons());
        }
        // String concatenation turns the loan value into text whatever its type; the two account
        // figures below are shown the same way.
        tv_loan_amount.setText(user.getLoan() + "");
        //企业账号隐藏无障碍模式
		if ("1".equals(User.getInstance().getIsStorer())) {
			// Only the flag value "1" hides the barrier-free toggle; any other value, null
			// included, shows it.
			tvWza.setVisibility(View.GONE);
		} else {
			tvWza.setVisibility(View.VISIBLE);
		}

        tv_rx_consumption.setText(user.getRx_money() + "");
        tv_rx_reduce.setText(user.getRx_reduce() + "");
        // Barrier-free mode shows only four tools, which reuse ids from the standard list so one
        // switch in onItemChildClick handles both lists.
        if (JxqzApplication.IS_BARRIER_FREE){
            for (int i = 0; i < 4; i++) {
                ToolsBean toolsBean = new ToolsBean();
                // i=0 gives id 13 (wallet), and i=1, 2, 3 give 9, 10 and 11, the same ids the
                // standard list uses for the help, service and about tools.
                toolsBean.setId(i == 0 ? 13 : i + 8);
                switch (i) {
                    case 0:
                        toolsBean.setDrawble(R.drawable.mine_coupon);
                        toolsBean.setToolName("钱包");
                        addTool(toolsBean);
                        break;
                    case 1:
                        toolsBean.setDrawble(R.drawable.mine_problem);
                        toolsBean.setToolName("常见问题");
                        addTool(toolsBean);
                        break;
                    case 2:
                        toolsBean.setDrawble(R.drawable.mine_connecter);
                        toolsBean.setToolName("晋享客服");
                        addTool(toolsBean);
                        break;
                    case 3:
                        toolsBean.setDrawble(R.drawable.mine_we);
                        toolsBean.setToolName("关于我们");
                        addTool(toolsBean);
                        break;
                }
            }
        }else {
            // Standard mode gives each tool an id equal to its loop index. Ids 0 to 11 are added
            // for everyone and id 12 only for accounts flagged "1", so the grid holds 12 or 13
            // tools.
            for (int i = 0; i < 13; i++) {
                ToolsBean toolsBean = new ToolsBean();
                toolsBean.setId(i);
                switch (i) {
                    case 0:
                        toolsBean.setDrawble(R.drawable.mine_coupon);
                        toolsBean.setToolName("领券中心");
                        addTool(toolsBean);
                        break;
                    case 1:
                        toolsBean.setDrawble(R.drawable.mine_charge);
                        toolsBean.setToolName("充值中心");
                        addTool(toolsBean);
                        break;
                    case 2:
                        toolsBean.setDrawble(R.drawable.mine_community);
                        toolsBean.setToolName("我的社区");
                        addTool(toolsBean);
                        break;
                    case 3:
                        toolsBean.setDrawble(R.drawable.mine_hotel);
                        toolsBean.setToolName("智慧酒店");
                        addTool(toolsBean);
                        break;
                    case 4:
                        toolsBean.setDrawble(R.drawable.mine_repair);
                        toolsBean.setToolName("我的报修");
                        addTool(toolsBean);
                        break;
                    case 5:
                        toolsBean.setDrawble(R.drawable.mine_comments);
                        toolsBean.setToolName("我的评论");
                        addTool(toolsBean);
                        break;
                    case 6:
                        toolsBean.setDrawble(R.drawable.mine_invite);
                        toolsBean.setToolName("邀请好友");
                        addTool(toolsBean);
                        break;
                    case 7:
                        toolsBean.setDrawble(R.drawable.mine_cooperation);
                        toolsBean.setToolName("我要合作");
                        addTool(toolsBean);
                        break;
                    case 8:
                        toolsBean.setDrawble(R.drawable.mine_receive_payment);
                        toolsBean.setToolName("收付款");
                        addTool(toolsBean);
                        break;
                    case 9:
                        toolsBean.setDrawble(R.drawable.mine_problem);
                        toolsBean.setToolName("常见问题");
                        addTool(toolsBean);
                        break;
                    case 10:
                        toolsBean.setDrawble(R.drawable.mine_connecter);
                        toolsBean.setToolName("晋享客服");
                        addTool(toolsBean);
                        break;
                    case 11:
                        toolsBean.setDrawble(R.drawable.mine_we);
                        toolsBean.setToolName("关于我们");
                        addTool(toolsBean);
                        break;
                    case 12:
                        // For accounts not flagged "1" this tool is left out; the grid shows no
                        // gap because the click switch goes by ids, not positions.
                        if ("1".equals(User.getInstance().getIsStorer())) {
                            toolsBean.setDrawble(R.drawable.mine_verify);
                            toolsBean.setToolName("商户验证");
                            addTool(toolsBean);
                        }
                        break;
                }
            }
        }
        // Hands the freshly built list to the adapter in one call, replacing the previous set.
        toolsAdapter.setData(toolsBeans);
        // The scan icon is shown for "1" and hidden for "0"; any other value leaves it as it was.
        if ("1".equals(user.getIsStorer())) {
            iv_mine_scan.setVisibility(View.VISIBLE);
        } else if ("0".equals(user.getIsStorer())) {
            iv_mine_scan.setVisibility(View.GONE);
        }

        tv_mine_score_num.setText(user.getBts_score());
    }
    /**
     * Appends to the list that showData has just created, so it is only valid during a showData
     * pass.
     */
    private void addTool(ToolsBean toolsBean) {
        toolsBeans.add(toolsBean);
    }
    /**
     * Asks the server for the sign-in state of the current month, sent as year plus two-digit
     * month. The reply's day field picks the label: 0 shows the sign-in prompt with the points on
     * offer from q_score, and 1 shows the consecutive-day count. Any other day value leaves both
     * labels unchanged. The count is kept in the field for updateQianDao.
     */
    private void initSignDays() {
        Date date = new Date();
        // SimpleDateFormat uses the device's default locale and time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMM");
        final HashMap<String, String> param = new HashMap<String, String>();
        param.put("app", "Cas");
        param.put("class", "SelQianDao");
        param.put("sign", "123456");
        param.put("userid", User.getInstance().getUserid());
        param.put("date", dateFormat.format(date));
        getmDataManager().loadPostJsonInfo("https://api.shop-portal.example/apiSafe2/", param)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        SignData signData = JsonUtil.getModel(s,SignData.class);
                        // String.valueOf never yields an empty string, so count always takes the
                        // reply's count.
                        count = TextUtil.isEmpty(String.valueOf(signData.getCount())) ? 0 : signData.getCount();
                        switch (signData.getDay()) {
                            case 0:
                                tv_sign.setText("签到");
                                tv_sign_score.setVisibility(View.VISIBLE);
                                // A missing user or a missing q_score blanks the points label
                                // rather than printing a null into it.
                                if(User.getInstance()==null){
                                    tv_sign_score.setText("");
                                }else if(User.getInstance().getQ_score()==null){
                                    tv_sign_score.setText("");
                                }else{
                                    tv_sign_score.setText("+" + User.getInstance().getQ_score() + "积分");
                                }

                                break;
                            case 1:
                                tv_sign.setText("已签到" + count + "天");
                                tv_sign_score.setVisibility(View.GONE);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog is also dismissed on failure, before the default
                        // error handling runs.
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }
    /**
     * Dispatches header clicks by view id. Most cases open a screen and, when barrier-free mode is
     * on and the host is NewHomeActivity, ask that activity to speak a label for the item. Some
     * entries also record an analytics event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_wallet:
                // Marks the wallet as visited, so onResume hides the red dot from now on.
                SharePreferenceUtil.put(getActivity(), "xin", "11111");
                ZhugeUtil.trackSamppleEvent("我的-钱包");
                ABAppUtil.moveTo(v.getContext(), WalletOneActivity.class);
                // instanceof is false for null, so speak only runs when the host really is a
                // NewHomeActivity; the same guard is repeated in each case below.
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("钱包");
                }
                break;
            case R.id.cl_rx_consumption:
                ZhugeUtil.trackSamppleEvent("我的-我的融信");
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("我的融信");
                }
                startActivity(new Intent(getActivity(), FaceBidingBankActivity.class));
                break;
            case R.id.cl_rx_loan:
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("融信速贷");
                }
                ZhugeUtil.trackSamppleEvent("我的-融信速贷");
                // The loan and VIP entries open the same personal_center URL under different
                // titles.
                MyWebViewActivity.startActivity(getActivity(), "融信速贷", User.getInstance().getPersonal_center());
                break;
            case R.id.cl_vip:
                MyWebViewActivity.startActivity(getActivity(), "会员中心", User.getInstance().getPersonal_center());
                ZhugeUtil.trackSamppleEvent("我的-会员中心");
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("会员中心");
                }
                break;
            case R.id.iv_mine_scan:
                // Scanning needs the camera, so check requests that permission first and opens the
                // scanner only when it is granted.
                check();
                break;
            case R.id.iv_mine_setting:
            case R.id.tv_mine_setting:
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("系统设置");
                }
                ABAppUtil.moveTo(v.getContext(), SystemSettingsActivity.class);
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "系统设置");
                break;
            case R.id.iv_sign:
                // An is_q of "0" starts the sign-in request, which opens SignActivity itself on
                // success; any other value, null included, opens SignActivity directly.
                if ("0".equals(User.getUser().getIs_q())) {
                    signIn();
                } else {
                    ABAppUtil.moveTo(getActivity(), SignActivity.class);
                }
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("签到");
                }
                break;
            case R.id.iv_head:
                MobclickAgent.onEvent(v.getContext(), "mine_information");
                // The avatar and the user name both open the personal information screen,
                // announced under different labels.
                ABAppUtil.moveTo(v.getContext(), PersonalInformationActivity.class);
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("个人信息");
                }
                break;
            case R.id.iv_mine_friends:
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("好友");
                }
                ABAppUtil.moveTo(v.getContext(), MyFriendsApplyAddActivity.class, "tag", "friend");
                break;
            case R.id.tv_user_name:
                ABAppUtil.moveTo(getActivity(), PersonalInformationActivity.class);
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("个人中心");
                }
                break;
            case R.id.tv_mine_score_num:
            case R.id.tv_mine_score_num_:
                ABAppUtil.moveTo(getActivity(), IntegralRuleActivity.class);
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("积分规则");
                }
                break;
            case R.id.tv_mine_coupon:
            case R.id.tv_mine_coupon_:
                // Coupons open with couponsType "-1" and all "1" as extras.
                ABAppUtil.moveTo(v.getContext(), MyCouponsActivity.class, "couponsType", "-1", "all", "1");
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("优惠券");
                }
                break;
            case R.id.tv_mine_msg:
            case R.id.tv_mine_msg_:
                ABAppUtil.moveTo(getActivity(), MessageActivity.class);
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("消息");
                }
                break;
            case R.id.tv_mine_collect:
            case R.id.tv_mine_collect_:
                ABAppUtil.moveTo(getActivity(), MyCollectActivity.class);
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("收藏");
                }
                break;
			case R.id.tv_all_order_:
                ABAppUtil.moveTo(getActivity(), MyOrderActivity.class);
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("我的订单");
                }
                break;
            case R.id.tv_wait_pay:
                // The four order shortcuts open MyOrderActivity with a type extra of "0", "1", "2"
                // or "4,5", plus home "yes"; the refund entry passes two values as one
                // comma-separated string.
                ABAppUtil.moveTo(getActivity(), MyOrderActivity.class, "type", "0", "home", "yes");
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("待支付");
                }
                break;
            case R.id.tv_wait_use:
                ABAppUtil.moveTo(getActivity(), MyOrderActivity.class, "type", "1", "home", "yes");
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("待使用");
                }
                break;
            case R.id.tv_wait_comment:
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("待评价");
                }
                ABAppUtil.moveTo(getActivity(), MyOrderActivity.class, "type", "2", "home", "yes");
                break;
            case R.id.tv_wait_refund:
                ABAppUtil.moveTo(getActivity(), MyOrderActivity.class, "type", "4,5", "home", "yes");
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity && (NewHomeActivity) getActivity() != null) {
                    ((NewHomeActivity) getActivity()).speak("待退款");
                }
                break;
			case R.id.tv_wza:
				// The title offers standard mode when the flag is on and barrier-free mode when it
				// is off. Confirming flips the global flag, saves it under
				// JxqzApplication.BARRIER_FREE and calls changeWzaStatus on the host. That cast
				// assumes the host is NewHomeActivity and would throw ClassCastException
				// otherwise. Cancel does nothing.
				new AlertDialog.Builder(getActivity())
						.setTitle(JxqzApplication.IS_BARRIER_FREE ? "是否切换到标准模式" : "是否切换到无障碍模式")
						.setMessage("")
						.setPositiveButton("确定", (di, i) -> {
							JxqzApplication.IS_BARRIER_FREE = !JxqzApplication.IS_BARRIER_FREE;
							SharePreferenceUtil.put(JxqzApplication.BARRIER_FREE, JxqzApplication.IS_BARRIER_FREE);
							((NewHomeActivity) getActivity()).changeWzaStatus();
						})
						.setNegativeButton("取消", (di, i) -> {
						})
						.create()
						.show();
				break;
        }
    }
    /**
     * Requests the camera permission through PermissionX. An explanation dialog appears before the
     * system prompt, and a permanently denied permission leads to a dialog pointing to system
     * settings. The scanner activity opens only when every requested permission is granted;
     * otherwise the callback does nothing.
     */
    private void check() {
        PermissionX.init(this)
            .permissions("android.permission.CAMERA")
            .explainReasonBeforeRequest()
            .onExplainRequestReason((ExplainScope scope, List<String> deniedList) -> {
                        scope.showRequestReasonDialog(new CustomDialog(getActivity(),
                                "需要您同意并开启相机权限方可正常使用照相功能！", deniedList));
                    }
            )
            .onForwardToSettings((ForwardScope scope, List<String> deniedList) ->
                    scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用扫码功能,请您前往设置中心允许该权限！", "确定", "取消")
            )
            .request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    ABAppUtil.moveTo(getActivity(), MipcaActivityCapture.class);
                }
            });
    }
    /**
     * Forwards the result to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    public void onButtonPressed(Uri uri) {
    }
    /**
     * 向网络请求未读消息的数量
     */
    public void loadMsgNum() {
        // When nobody is signed in, an empty userid is sent, so the request still goes out.
        HashMap<String, String> param = new HashMap<>();
        param.put("app", "Bts");
        param.put("class", "MessageIndex");
        param.put("userid", User.isLogin() ? User.getInstance().getUserid(): "");
        // Uses the static DataManager instead of the fragment's own manager.
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop-portal.example/apiSafe2/", param)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        // 设置数量
                        NewsNumBean newsNumBean = JsonUtil.getModel(data, NewsNumBean.class);
                        // Status 0 means success. Each item's count is summed, and an unparseable
                        // count is logged and skipped: counts "3", "x" and "120" give a total of
                        // 123, shown as "...". This local count is separate from the sign-day
                        // field of the same name.
                        if (newsNumBean != null && newsNumBean.getStatus() == 0) {
                            int count = 0;
                            if (newsNumBean.getData() != null) {
                                for (NewsNumBean.DataBean item : newsNumBean.getData()) {
                                    try {
                                        count += Integer.parseInt(item.getCount());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // A total of zero still shows the badge, as "0"; only a negative total
                            // leaves it as it was.
                            if (count >= 0) {
                                tv_mine_msg.setVisibility(View.VISIBLE);
                                if (count > 99) {
                                    tv_mine_msg.setText("...");
                                } else {
                                    tv_mine_msg.setText(count + "");
                                }
                            }
                        }
                    }

                });
    }
    /**
     * Shows a loading dialog and posts the sign-in request. On success it dismisses the dialog,
     * shows the success message, moves the day label forward through updateQianDao and opens
     * SignActivity. On failure it dismisses the dialog and falls back to the default error
     * handling.
     */
    private void signIn() {
        showLoadingDialog();
        final HashMap<String, String> param = new HashMap<String, String>();
        param.put("class", "QianDao");
        param.put("app", "Cas");
        param.put("sign", "123456");
        param.put("userid", User.getInstance().getUserid());

        getmDataManager().loadPostJsonInfo("https://api.shop-portal.example/apiSafe2/", param)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        BuQianDate buqiandate= JsonUtil.getModel(s,BuQianDate.class);
                        AutoDialog dialog = new AutoDialog(getActivity());
                        dialog.setContent(getString(R.string.sign_successful)).show();
                        updateQianDao(buqiandate);
                        ABAppUtil.moveTo(getActivity(), SignActivity.class);
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }
    /**
     * Shows one more day than the count from the last initSignDays reply and hides the points
     * label: count 4 becomes 5 days. If that reply has not arrived yet, count is still 0 and the
     * label reads 1.
     */
    public void updateQianDao(BuQianDate buqiandate) {
        tv_sign.setText("已签到" + (count+1) + "天");
        tv_sign_score.setVisibility(View.GONE);
    }
    /**
     * Only taps on the child with id content are handled. The tool is looked up by adapter
     * position and dispatched on its id, so the same ids work in both the standard and the
     * barrier-free lists.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        if (childView.getId() == R.id.content) {
            switch (toolsAdapter.getData().get(position).getId()) {
                case 0:
                    ABAppUtil.moveTo(getActivity(), GetCouponActivity.class);
                    break;
                case 1:
                    ABAppUtil.moveTo(getActivity(), SimpleLifeActivity.class);
                    break;
                case 2:
                    ABAppUtil.moveTo(getActivity(), MyCommunityActivity.class);
                    break;
                case 3:
                    // Launches the release version of a WeChat mini program; if sendReq returns
                    // false, a toast asks the user to make sure WeChat is installed.
                    IWXAPI api = WXAPIFactory.createWXAPI(getActivity(),"YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID";
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    if(!api.sendReq(req)){
                        ToastUtils.showToast("跳转微信失败，请您确保手机安装微信程序！");
                    }
                    break;
                case 4:
                    ABAppUtil.moveTo(getActivity(), MyRepairActivity.class);
                    break;
                case 5:
                    ABAppUtil.moveTo(getActivity(), MyCommentActivity.class);
                    break;
                case 6:
                    ZhugeUtil.trackSamppleEvent("邀请好友");
                    ABAppUtil.moveTo(getActivity(), InviteForCoupons.class);
                    break;
                case 7:
                    ZhugeUtil.trackSamppleEvent("我要合作");
                    ABAppUtil.moveTo(getActivity(), WebViewActivity.class,"content_id","10","title","我要合作");
                    break;
                case 8:
                    ZhugeUtil.trackSamppleEvent("收付款");
                    ABAppUtil.moveTo(getActivity(), FaceDetailActivity.class);
                    break;
                case 9:
                    ZhugeUtil.trackSamppleEvent("常见问题");
                    ABAppUtil.moveTo(getActivity(),WebViewActivity.class,"content_id","16","title","常见问题");
                    break;
                case 10:
                    ZhugeUtil.trackSamppleEvent("晋享客服");
                    // The username goes into the JSON fragment through %s, so a username abc gives
                    // &otherParams={"nickName":"abc"}. That fragment is appended after clientId in
                    // the chat page URL, which MoorWebCenter opens.
                    String userInfo="&otherParams={\"nickName\":\"%s\"}";
                    userInfo=String.format(userInfo, User.getInstance().getUsername());
                    ABAppUtil.moveTo(getActivity(), MoorWebCenter.class,
                            "OpenUrl",
                            "https://webchat.7moor.com/wapchat.html?accessId=" + "YOUR_7MOOR_ACCESS_ID" +
                                    "&fromUrl=" + "www.shop-portal.example" +
                                    "&urlTitle=" + "晋享其中" +
                                    "&clientId=" + User.getInstance().getUsername()+
                                    userInfo,
                            "进入渠道",
                            "晋享其中");
                    break;
                case 11:
                    ZhugeUtil.trackSamppleEvent("关于我们");
                    ABAppUtil.moveTo(getActivity(), AboutUsActivity.class);
                    break;
                case 12:
                    ZhugeUtil.trackSamppleEvent("我的-商户验证");
                    ABAppUtil.moveTo(getActivity(), MyTestActivity.class);
                    break;
                case 13:
                    ABAppUtil.moveTo(getActivity(), WalletOneActivity.class);
                    break;

            }
        }
    }
    /**
     * When EasyPermissions reports a grant, check runs again to carry on to the scanner.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        check();
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only request code 1971 with the camera among the denied permissions shows the dialog
        // that leads to app settings; every other denial is ignored.
        if (requestCode == 1971 && perms.contains("android.permission.CAMERA")) {
            AppSettingsDialog appSettingsDialog = new AppSettingsDialog.Builder(this)
                    .setTitle("申请相机权限")
                    .setRationale("如需扫码请在系统设置允许相机权限")
                    .setPositiveButton("申请")
                    .setNegativeButton("取消")
                    .build();

            appSettingsDialog.show();
        }
    }
}

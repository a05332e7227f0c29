/*
 * Builds the "mine" tab: it inflates the profile layout, routes clicks through one handler, and on
 * every resume fetches this month's sign-in state, unread message counts and the user profile from
 * the same JSON endpoint, then fills badges, counters, an advert and a grid of tools. A successful
 * profile fetch replaces the User singleton and caches it as JSON, so the offline branch of
 * onResume can redraw from that cache through showData. showData rebuilds the tool list, and
 * onItemChildClick maps each tool's numeric id back to a screen; ids 0 to 3 mean different screens
 * in barrier-free mode. In barrier-free mode, clicks made while hosted by NewHomeActivity also
 * speak a label. The count field carries the sign-in query result into the update made right after
 * a successful sign-in.
 */
package com.garteno.jxqz.module.home.mine;

import android.Manifest;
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

import androidx.annotation.NonNull;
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
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import zxing.MipcaActivityCapture;

/**
 * 我的页面
 * Use the {@link WzaHomeMineFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WzaHomeMineFragment extends BaseFragment implements View.OnClickListener, BGAOnItemChildClickListener
        ,EasyPermissions.PermissionCallbacks
{


    /**
     * Clickable rows. A wallet click also writes the "xin" preference, and onResume hides the xin
     * badge once that preference is set.
     */
    private ConstraintLayout cl_vip,cl_wallet;
    private ImageView iv_head ,iv_mine_setting,iv_mine_scan,iv_sign;
    /**
     * tv_sign shows the sign-in state and tv_sign_score shows the points reward. The reward is
     * visible only while today's sign-in is still open; both initSignDays and updateQianDao change
     * the two views together.
     */
    private TextView tv_user_name,tv_mine_setting,tvWza,
            tv_sign_score, tv_sign, tv_all_order_,tv_wait_pay,tv_wait_use,tv_wait_refund,
            tv_wait_comment, tv_loan_amount;
    /**
     * In each of these pairs, both views share one branch in onClick, so tapping either view opens
     * the same screen.
     */
    private TextView tv_mine_score_num, tv_mine_score_num_;
    private TextView tv_mine_coupon, tv_mine_coupon_;
    private TextView tv_mine_msg, tv_mine_msg_;
    private TextView tv_mine_collect, tv_mine_collect_;
    /**
     * Root of the inflated layout. initView finds every child through it, so it must be assigned
     * before initView runs.
     */
    private View view;
    /**
     * Order badges follow one rule: they are hidden for a count of "0" or an empty count, get the
     * overflow background above 99, and otherwise show the number on the normal badge drawable.
     */
    private TextView tv_wait_pay_num;
    private TextView tv_wait_user_num;
    private TextView tv_wait_comment_num;
    /**
     * The xin badge is hidden on resume once any non-empty value is stored under the "xin"
     * preference key.
     */
    private TextView tv_wait_refund_num,xin;
    private ConstraintLayout cl_rx_consumption;
    private TextView tv_rx_consumption;
    private TextView tv_rx_reduce;
    private ImageView iv_mine_friends;
    private ConstraintLayout cl_rx_loan;
    private ImageView iv_mine_ad;
    private ConstraintLayout cl_mine_ad;
    /**
     * The adapter is created once in initView and is handed a new list from showData on each
     * profile refresh.
     */
    private ToolsAdapter toolsAdapter;
    private RecyclerView rv_tools;
    /**
     * showData replaces this list with a new one each time before filling it, so repeated resumes
     * never duplicate tools. addTool appends to whichever list is current.
     */
    private List<ToolsBean> toolsBeans;
    /**
     * Days signed this month, as reported by the sign-in query. updateQianDao shows count + 1
     * without querying again; for example, a query result of 4 becomes "已签到5天" after a successful
     * sign-in.
     */
    private int count;
    /**
     * Set from user.getStars() in showData, but only when the profile carries order counts. It has
     * no change listener, so setting the rating only redraws the bar.
     */
    private RatingBar rb_mine_rating;
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copies of the factory arguments, filled in onCreate. They stay null when the fragment is
     * built without arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * The framework re-creates fragments through this no-argument constructor and then restores
     * their arguments, so any setup values must go through the Bundle built in newInstance.
     */
    public WzaHomeMineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WzaHomeMineFragment.
     */
    public static WzaHomeMineFragment newInstance(String param1, String param2) {
        // The arguments are stored in a Bundle rather than in fields, so they survive the
        // framework re-creating the fragment.
        WzaHomeMineFragment fragment = new WzaHomeMineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads back the factory arguments. Both fields stay null when getArguments() is null, as it
     * is after the plain constructor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    /**
     * Inflates with attachToRoot false because the container attaches the view itself, then binds
     * the views. No data is loaded here; that happens in onResume, which runs after this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.wza_mine_layout, container, false);
        initView();
        return view;
    }

    /**
     * 获取控件
     */
    private void initView() {
        // Looks up every view under the inflated root and registers this fragment as their click
        // listener. This must run before onResume, because all the response handlers write into
        // these fields.
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_sign_score = (TextView) view.findViewById(R.id.tv_sign_score);
        tv_sign = (TextView) view.findViewById(R.id.tv_sign);
        tv_sign.setOnClickListener(this);
        iv_sign = (ImageView) view.findViewById(R.id.iv_sign);

        tv_mine_score_num = (TextView) view.findViewById(R.id.tv_mine_score_num);
        tv_mine_score_num_ = (TextView) view.findViewById(R.id.tv_mine_score_num_);
        tv_mine_coupon = (TextView) view.findViewById(R.id.tv_mine_coupon);
        tv_mine_coupon_ = (TextView) view.findViewById(R.id.tv_mine_coupon_);
        tv_mine_collect = (TextView) view.findViewById(R.id.tv_mine_collect);
        tv_mine_collect_ = (TextView) view.findViewById(R.id.tv_mine_collect_);
        tv_mine_msg = (TextView) view.findViewById(R.id.tv_mine_msg);
        tv_mine_msg_ = (TextView) view.findViewById(R.id.tv_mine_msg_);
        tv_all_order_ = (TextView) view.findViewById(R.id.tv_all_order_);
        tv_wait_pay = (TextView) view.findViewById(R.id.tv_wait_pay);
        tv_wait_pay_num = (TextView) view.findViewById(R.id.tv_wait_pay_num);
        tv_wait_use = (TextView) view.findViewById(R.id.tv_wait_use);
        tv_wait_user_num = (TextView) view.findViewById(R.id.tv_wait_user_num);
        tv_wait_comment = (TextView) view.findViewById(R.id.tv_wait_comment);
        tv_wait_comment_num = (TextView) view.findViewById(R.id.tv_wait_comment_num);
        tv_wait_refund = (TextView) view.findViewById(R.id.tv_wait_refund);
        tv_wait_refund_num = (TextView) view.findViewById(R.id.tv_wait_refund_num);
        xin = (TextView) view.findViewById(R.id.xin);

        cl_vip = (ConstraintLayout) view.findViewById(R.id.cl_vip);
        cl_wallet = (ConstraintLayout) view.findViewById(R.id.cl_wallet);
        cl_rx_consumption = (ConstraintLayout) view.findViewById(R.id.cl_rx_consumption);
        cl_rx_loan = (ConstraintLayout) view.findViewById(R.id.cl_rx_loan);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        iv_mine_friends = (ImageView) view.findViewById(R.id.iv_mine_friends);
        iv_mine_setting = (ImageView) view.findViewById(R.id.iv_mine_setting);
        tv_mine_setting = (TextView) view.findViewById(R.id.tv_mine_setting);
        iv_mine_scan = (ImageView) view.findViewById(R.id.iv_mine_scan);
        iv_mine_ad = (ImageView) view.findViewById(R.id.iv_mine_ad);
        cl_mine_ad = (ConstraintLayout) view.findViewById(R.id.cl_mine_ad);
        tv_rx_consumption = (TextView) view.findViewById(R.id.tv_rx_consumption);
        tv_rx_reduce = (TextView) view.findViewById(R.id.tv_rx_reduce);
        tv_loan_amount = (TextView) view.findViewById(R.id.tv_loan_amount);
        tvWza = (TextView) view.findViewById(R.id.tv_wza);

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
        // This view is wired only when the layout provides it, and it shares the settings branch
        // with iv_mine_setting.
        if (tv_mine_setting != null) {
            tv_mine_setting.setOnClickListener(this);
        }
        rb_mine_rating = view.findViewById(R.id.rb_mine_rating);
        TextView viewById = view.findViewById(R.id.tv_mine_rating);
        viewById.setOnClickListener(v->{

        });
        // The rating bar is display-only, so the value set in showData triggers no callback.
        rb_mine_rating.setOnRatingBarChangeListener(null);
        rv_tools = view.findViewById(R.id.rv_tools);
        // With nested scrolling off, the grid moves together with the enclosing page instead of
        // scrolling on its own.
        rv_tools.setNestedScrollingEnabled(false);
        // The grid has four columns. The four barrier-free tools fill one row. The standard list
        // has 12 or 13 tools: 12 fill three rows exactly, and 13 need a fourth row holding one
        // tool.
        rv_tools.setLayoutManager(new GridLayoutManager(getActivity(),4));
        toolsAdapter = new ToolsAdapter(rv_tools,R.layout.adapter_mine_tool);
        // Clicks on item child views go to onItemChildClick together with the adapter position.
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

    /**
     * Only delegates. Showing or hiding the tab does not reload data; the refresh happens in
     * onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are sent before the connectivity check below, so they go out even when
        // offline. Their errors fall through to HttpSubscriber's default handling.
        initSignDays(); // 查询本月的签到信息
        loadMsgNum();
        // The badge stays hidden after the first wallet tap, because that tap stores a non-empty
        // "xin" value.
        if(xin!=null){
            if(!TextUtil.isEmpty((String) SharePreferenceUtil.get(getActivity(),"xin",""))){
                xin.setVisibility(View.GONE);
            }
        }
        // Online, the profile is fetched again. Offline, the screen is redrawn from cached JSON
        // strings, provided those strings exist.
        if (NetworkUtil.checkConnection(getActivity())) {
            requestNet(User.getInstance().getUserid());//请求用户的信息
        } else {
            ToastUtils.showToast("当前网络不可用，请检查网络");
            // Cached order JSON goes through the same parser as a live order response, so the
            // badge rules are the same in both cases.
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "order_my", ""))) {
                String data = (String) SharePreferenceUtil.get(getActivity(), "order_my", "");
                getDataFromNetOrder(data);
            }
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "userInfo", ""))) {
                String data = (String) SharePreferenceUtil.get(getActivity(), "userInfo", "");
                // Restores the User singleton from the cached JSON before showData runs, because
                // showData reads everything from User.getInstance().
                User.setUser(JsonUtil.getModel(data, User.class));
                showData();
            }
        }
        // The page-start analytics event is recorded only for logged-in users.
        if (User.isLogin()) {
            MobclickAgent.onPageStart("首页我的");
        }
    }//订单的代码开始处

    /**
     * Parses an order response and sets the to-pay and to-use badges. A null string gives a
     * timeout toast. A status other than "0", or a success with no data, gives a toast with the
     * server message. For example, a num of "0" hides the to-pay badge, while "12" shows "12".
     */
    private void getDataFromNetOrder(String data) {
        if (data != null) {
            Gson gson = new Gson();
            MyOrderResponse response = gson.fromJson(data, new TypeToken<MyOrderResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                if (response.getData()!=null) {
                    if ("0".equals(response.getData().getNum()) || TextUtils.isEmpty(response.getData().getNum())) {
                        tv_wait_pay_num.setVisibility(View.INVISIBLE);
                    } else {
                        tv_wait_pay_num.setBackgroundResource(R.drawable.my_number);
                        // Counts above 99 switch to the overflow drawable without setting any
                        // text. Smaller counts keep my_number and show the number; for example,
                        // "100" gives the overflow drawable and "7" shows "7". A count that is not
                        // numeric makes parseInt throw.
                        if (Integer.parseInt(response.getData().getNum()) > 99) {
                            tv_wait_pay_num.setBackgroundResource(R.drawable.my_too_many);
                        } else {
                            tv_wait_pay_num.setText(response.getData().getNum());
                        }
                    }
                    if ("0".equals(response.getData().getUnUseNum()) || TextUtils.isEmpty(response.getData().getUnUseNum())) {
                        tv_wait_user_num.setVisibility(View.INVISIBLE);
                    } else {
                        tv_wait_user_num.setBackgroundResource(R.drawable.my_number);
                        if (Integer.parseInt(response.getData().getUnUseNum()) > 99) {
                            tv_wait_user_num.setBackgroundResource(R.drawable.my_too_many);
                        } else {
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
     * 请求网络  Request network
     *
     */

    public void requestNet(String userid) {
        // Posts the profile request to the shared endpoint, with the user id read from the User
        // singleton. The response string is passed unchanged to getDataFromNet.
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "GetUserinfo31");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("pushid", Config.JPUSH_ID);
        map.put("pushdtype", "1");
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonResponse("https://www.mall-service.example/apiSafe2/", map).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        // Only the success path is handled here; errors use HttpSubscriber's
                        // default behavior.
                        getDataFromNet(data);
                    }
                });

    }

    /**
     * 数据  data
     *
     * @param mineData
     */
    private void getDataFromNet(String mineData) {
        // A null response gives a timeout toast and returns early, so the singleton, the cache and
        // the views all stay as they were.
        if (mineData == null) {
            ToastUtils.showToast("连接超时");
            return;
        }
        Gson gson = new Gson();
        InformationResponse response = gson.fromJson(mineData, new TypeToken<InformationResponse>() {
        }.getType());
        if ("0".equals(response.getStatus())) {
            // The singleton is replaced before it is serialized, so the cached JSON matches what
            // showData draws. The pay-password flag is copied into a global on the application
            // class.
            User.setUser(response.getData());
            String userInfo = ABFileUtil.objectToJson(User.getInstance());
            JxqzApplication.hasPassword =response.getData().getHas_payPwd();
            if (userInfo != null) {
                // The profile is stored under "userInfo" in the private "UserInfo" preferences
                // file. apply() writes to disk in the background, so the next read inside this
                // process already sees the new value.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("userInfo", userInfo);
                editor.apply();
            }
            showData();
        } else {
            // Any status other than "0" is handled as a failed session: the server message is
            // shown as a toast and the login screen opens.
            ToastUtils.showToast(response.getMsg());
            ABAppUtil.moveTo(getActivity(), LoginActivity.class);
        }
    }

    /**
     * 显示数据
     */
    private void showData() {
        // Redraws the whole profile from User.getInstance(). The tool list is rebuilt from scratch
        // so that it matches the current barrier-free mode and store-owner flag.
        toolsBeans = new ArrayList<>();
        User user = User.getInstance();
        // The order badges and the rating are updated only when the profile includes order_num.
        // Without it, those views keep whatever they showed before.
        if (user.getOrder_num() != null) {
            String num1 = user.getOrder_num().getTotalnum();
            String num2 = user.getOrder_num().getTotalnum1();
            String num3 = user.getOrder_num().getTotalnum2();
            rb_mine_rating.setRating(user.getStars());
            if ("0".equals(num1) || TextUtils.isEmpty(num1)) {
                tv_wait_pay_num.setVisibility(View.INVISIBLE);
            } else {
                tv_wait_pay_num.setVisibility(View.VISIBLE);
                // Above 99, the text is cleared so the old number does not sit on the overflow
                // drawable. For example, "150" shows an empty overflow badge, while "42" shows
                // "42" on my_number. The other two badges clear to two spaces instead of an empty
                // string.
                if (Integer.parseInt(num1) > 99) {
                    tv_wait_pay_num.setBackgroundResource(R.drawable.my_too_many);
                    tv_wait_pay_num.setText("");
                } else {
                    tv_wait_pay_num.setBackgroundResource(R.drawable.my_number);
                    tv_wait_pay_num.setText(num1);
                }
            }

            if ("0".equals(num2) || TextUtils.isEmpty(num2)) {
                tv_wait_user_num.setVisibility(View.INVISIBLE);
            } else {
                tv_wait_user_num.setVisibility(View.VISIBLE);
                if (Integer.parseInt(num2) > 99) {
                    tv_wait_user_num.setBackgroundResource(R.drawable.my_too_many);
                    tv_wait_user_num.setText("  ");
                } else {
                    tv_wait_user_num.setBackgroundResource(R.drawable.my_number);

                    tv_wait_user_num.setText(num2);
                }
            }

            if ("0".equals(num3) || TextUtils.isEmpty(num3)) {
                tv_wait_comment_num.setVisibility(View.INVISIBLE);
            } else {
                tv_wait_comment_num.setVisibility(View.VISIBLE);
                if (Integer.parseInt(num3) > 99) {
                    tv_wait_comment_num.setBackgroundResource(R.drawable.my_too_many);
                    tv_wait_comment_num.setText("  ");
                } else {
                    tv_wait_comment_num.setBackgroundResource(R.drawable.my_number);
                    tv_wait_comment_num.setText(num3);
                }
            }
        }
        // When an advert is present, its image is shown and a click jumps by its link type and
        // URL, both read from the captured user at click time. Without an advert the whole block
        // is hidden.
        if(user.getAdvert()!=null){
            cl_mine_ad.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(user.getAdvert().getImg_path(),iv_mine_ad);
            cl_mine_ad.setOnClickListener(v->{
                JumpUtils.smartJump(requireContext(),user.getAdvert().getLink_type(),user.getAdvert().getLink_url(),null);
            });

        }else{
            cl_mine_ad.setVisibility(View.GONE);
        }
        // An empty avatar string uses local drawables in place of a remote image. Both branches
        // pass 1 as the loader's extra argument.
        if (!user.getAvatar().equals("")) {
            ImageLoader.displayImage(user.getAvatar(), iv_head, 1);
        } else {
            ImageLoader.displayImage(R.drawable.home_my_head, iv_head, 1);
            iv_head.setImageResource(R.drawable.home_my_back);
        }
        // When there is no nickname, the name view shows the username formatted by
        // PersonalInformationActivity.setPhoneNum.
        if (TextUtil.isEmpty(User.getInstance().getNickname())) {
            tv_user_name.setText(PersonalInformationActivity.setPhoneNum(user.getUsername()));
        } else {
            tv_user_name.setText(user.getNickname());
        }
        // Favourites and coupon counts are overwritten only when non-null, so a profile without
        // them leaves the previous text.
        if (user.getFav() != null) {
            tv_mine_collect.setText(user.getFav());
        }
        if (user.getCoupons() != null) {
            tv_mine_coupon.setText(user.getCoupons());
        }
        // Concatenating with an empty string turns whatever type these getters return into display
        // text.
        tv_loan_amount.setText("" + user.getLoan());
        tv_rx_consumption.setText("" + user.getRx_money());
        tv_rx_reduce.setText("" + user.getRx_reduce());
        // Barrier-free mode gets four tools with ids 0 to 3, in this order: wallet, FAQ, customer
        // service, about. onItemChildClick gives these same ids those meanings only while the mode
        // is still barrier-free.
        if (JxqzApplication.IS_BARRIER_FREE){
            for (int i = 0; i < 4; i++) {
                ToolsBean toolsBean = new ToolsBean();
                toolsBean.setId(i);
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
                        toolsBean.setToolName("优品客服");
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
            // The standard mode uses the loop index as the tool id, so ids line up with the switch
            // cases in onItemChildClick. Id 12, merchant verification, is added only when isStorer
            // is "1", which makes 12 or 13 tools; because it comes last, list positions and ids
            // stay equal.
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
                        toolsBean.setToolName("优品客服");
                        addTool(toolsBean);
                        break;
                    case 11:
                        toolsBean.setDrawble(R.drawable.mine_we);
                        toolsBean.setToolName("关于我们");
                        addTool(toolsBean);
                        break;
                    case 12:
                        if ("1".equals(User.getInstance().getIsStorer())) {
                            toolsBean.setDrawble(R.drawable.mine_verify);
                            toolsBean.setToolName("商户验证");
                            addTool(toolsBean);
                        }
                        break;
                }
            }
        }
        // The list is passed to the adapter only after it is complete, so the grid never draws a
        // partial set of tools.
        toolsAdapter.setData(toolsBeans);
        // The scan button is shown for isStorer "1" and hidden for "0". Any other value, including
        // null, leaves its current visibility unchanged.
        if("1".equals(user.getIsStorer())){
            iv_mine_scan.setVisibility(View.VISIBLE);
        }else{
            if("0".equals(user.getIsStorer())){
                iv_mine_scan.setVisibility(View.GONE);
            }
        }
        // Points text comes directly from the profile's bts_score.
        tv_mine_score_num.setText(user.getBts_score());
    }

    /**
     * Appends to the list that showData created on this pass. It must only be called after that
     * list exists.
     */
    private void addTool(ToolsBean toolsBean) {
        toolsBeans.add(toolsBean);
    }

    /**
     * 查询本月的签到信息，更新签到按钮
     * Query this month's sign-in information and update the sign-in button
     */
    private void initSignDays() {
        // Asks the server for this month's sign-in record and sets the sign button from it. Its
        // count result feeds updateQianDao after a later sign-in.
        Date date = new Date();
        // The pattern gives year then zero-padded month as six digits, formatted in the device's
        // default time zone.
        SimpleDateFormat df1 = new SimpleDateFormat("yyyyMM");
        HashMap<String, String> map = new HashMap();
        map.put("app", "Cas");
        map.put("class", "SelQianDao");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("date", df1.format(date));
        getmDataManager()
                .loadPostJsonInfo("https://www.mall-service.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        // Closes any loading dialog on both the success and error paths, because
                        // signIn shows one and shares this same dialog.
                        cancelLoadingDialog();
                        SignData data = JsonUtil.getModel(json, SignData.class);
                        // count falls back to 0 when the reported count is empty, so the later
                        // "count + 1" in updateQianDao always starts from a number.
                        count = TextUtil.isEmpty(String.valueOf(data.getCount())) ? 0 : data.getCount();
                        int day = data.getDay();
                        // day 0 means today is not signed yet and 1 means it is. Any other value
                        // leaves the button exactly as it was.
                        switch (day) {
                            case 0://还没有签到
                                tv_sign.setText("签到");
                                tv_sign_score.setVisibility(View.VISIBLE);
                                // The reward line reads "+N积分" when the user has a q_score, for
                                // example "+5积分" for a q_score of 5. Otherwise it is blank but
                                // still visible.
                                if (User.getInstance() == null) {
                                    tv_sign_score.setText("");
                                } else {
                                    if (User.getInstance().getQ_score() == null) {
                                        tv_sign_score.setText("");
                                    } else {
                                        tv_sign_score.setText("+" + User.getInstance().getQ_score() + "积分");
                                    }
                                }
                                break;
                            case 1://已经签到
                                // For example, count 3 shows "已签到3天", and the reward line is
                                // hidden.
                                tv_sign.setText("已签到" + count + "天");
                                tv_sign_score.setVisibility(View.GONE);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        cancelLoadingDialog();
                        super.onError(error);
                    }
                });
    }

    /**
     * 处理点击事件  Handle click events
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Most branches open one screen, some send an
        // analytics event, and in barrier-free mode the branches also speak a label through the
        // host activity.
        switch (v.getId()) {
            case R.id.iv_mine_setting:
            case R.id.tv_mine_setting:
                // Speaking happens only in barrier-free mode and only when the host is
                // NewHomeActivity. Each branch below repeats this same check.
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("系统设置");
                    }
                }
                ABAppUtil.moveTo(v.getContext(), SystemSettingsActivity.class);// 跳转至系统设置页面  Jump to the system settings page
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "系统设置");

                break;
            case R.id.cl_vip:
                MyWebViewActivity.startActivity(getActivity(),"会员中心",User.getInstance().getPersonal_center());
                ZhugeUtil.trackSamppleEvent("我的-会员中心");
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("会员中心");
                    }
                }
                break;
            case R.id.cl_wallet:
                // Stores the "xin" marker before navigating, so the wallet badge is hidden from
                // the next resume onward.
                SharePreferenceUtil.put(getActivity(),"xin","11111");
                ZhugeUtil.trackSamppleEvent("我的-钱包");
                ABAppUtil.moveTo(v.getContext(), WalletOneActivity.class);// 点击钱包   Click Wallet
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("钱包");
                    }
                }
                break;
            case R.id.iv_head:
                MobclickAgent.onEvent(v.getContext(), "mine_information");
                ABAppUtil.moveTo(v.getContext(), PersonalInformationActivity.class);// 点击头像   Click Avatar
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("个人信息");
                    }
                }
                break;
            case R.id.cl_rx_loan:
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("融信速贷");
                    }
                }
                ZhugeUtil.trackSamppleEvent("我的-融信速贷");
                // Opens the same personal-center URL as the VIP row, but under the loan title.
                MyWebViewActivity.startActivity(getActivity(),"融信速贷",User.getInstance().getPersonal_center());
                break;

            case R.id.iv_mine_friends:
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("好友");
                    }
                }
                // Passes the extra "tag" = "friend" to the friends screen.
                ABAppUtil.moveTo(v.getContext(), MyFriendsApplyAddActivity.class,"tag","friend");
                break;
            case R.id.iv_mine_scan:
                // The scanner opens only after the camera permission is granted; check() handles
                // the request.
                check();
                break;
            case R.id.cl_rx_consumption:
                ZhugeUtil.trackSamppleEvent("我的-我的融信");
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("我的融信");
                    }
                }
                // Starts the screen with a plain Intent and no extras, unlike the other branches,
                // which use ABAppUtil.
                startActivity(new Intent(getActivity(), FaceBidingBankActivity.class));
                break;
            case R.id.tv_wza:
                showWzaDialog();
                break;

            case R.id.tv_mine_coupon:
            case R.id.tv_mine_coupon_:
                // Opens coupons with couponsType "-1" and all "1" as extras.
                ABAppUtil.moveTo(v.getContext(), MyCouponsActivity.class, "couponsType", "-1", "all", "1");// 点击优惠券   Click Coupon
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("优惠券中心");
                    }
                }
                break;
            case R.id.tv_mine_score_num:
            case R.id.tv_mine_score_num_:
                ABAppUtil.moveTo(getActivity(), IntegralRuleActivity.class);// 点击积分   Click on the integral
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("积分规则");
                    }
                }

                break;
            case R.id.tv_mine_msg:
            case R.id.tv_mine_msg_:
                ABAppUtil.moveTo(getActivity(), MessageActivity.class);// 点击消息   Click Message
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("消息中心");
                    }
                }
                break;
            case R.id.tv_mine_collect:
            case R.id.tv_mine_collect_:
                ABAppUtil.moveTo(getActivity(), MyCollectActivity.class);
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("收藏");
                    }
                }
                break;
            case R.id.tv_all_order_:
                ABAppUtil.moveTo(getActivity(), MyOrderActivity.class);
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("我的订单");
                    }
                }
                break;
            case R.id.tv_wait_comment:
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("待评价");
                    }
                }
                // The order list is filtered by the "type" extra: "2" for to-comment, "0" for
                // to-pay, "1" for to-use and "4,5" for refund. All four pass "home" = "yes".
                ABAppUtil.moveTo(getActivity(), MyOrderActivity.class, "type", "2", "home", "yes");
                break;
            case R.id.tv_wait_pay:
                ABAppUtil.moveTo(getActivity(), MyOrderActivity.class, "type", "0", "home", "yes");
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("待付款");
                    }
                }
                break;
            case R.id.tv_wait_use:
                ABAppUtil.moveTo(getActivity(), MyOrderActivity.class, "type", "1", "home", "yes");
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("待使用");
                    }
                }
                break;
            case R.id.tv_wait_refund:
                ABAppUtil.moveTo(getActivity(), MyOrderActivity.class, "type", "4,5", "home", "yes");
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("待退款");
                    }
                }
                break;
            case R.id.tv_user_name:
                ABAppUtil.moveTo(getActivity(), PersonalInformationActivity.class);
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("个人中心");
                    }
                }
                break;
            case R.id.tv_sign:
                // If is_q is "0", a sign-in request is sent. Any other value, including null,
                // opens the sign-in screen instead.
                if ("0".equals(User.getUser().getIs_q())) {
                    //未签到
                    signIn();
                } else {
                    //已签到
                    ABAppUtil.moveTo(getActivity(), SignActivity.class);//前往签到界面  Go to the sign-in screen
                }
                if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                    if ((NewHomeActivity) (getActivity()) != null) {
                        ((NewHomeActivity) (getActivity())).speak("签到");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * The dialog title depends on the current mode. The current flag is written first, before the
     * dialog opens. Confirm flips the flag, stores it again and asks the host to rebuild for the
     * new mode, so the host must be NewHomeActivity or the cast throws. Cancel does nothing.
     */
    private void showWzaDialog() {
        SharePreferenceUtil.put(JxqzApplication.BARRIER_FREE, JxqzApplication.IS_BARRIER_FREE);
        new AlertDialog.Builder(getActivity()).setTitle(JxqzApplication.IS_BARRIER_FREE?"是否切换到标准模式":"是否切换到无障碍模式").setMessage("").setPositiveButton("确定",
                (dialog, which) -> {
                    JxqzApplication.IS_BARRIER_FREE = !JxqzApplication.IS_BARRIER_FREE;
                    SharePreferenceUtil.put(JxqzApplication.BARRIER_FREE,
                            JxqzApplication.IS_BARRIER_FREE);
                    ((NewHomeActivity) (getActivity())).changeWzaStatus();
                }).setNegativeButton("取消", (dialog, which) -> {

        }).create().show();
    }


    /**
     * Requests the camera permission through PermissionX, explaining the reason before the first
     * prompt and offering a settings dialog once the user has permanently denied it.
     */
    private void check() {
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(new CustomDialog(getActivity(), "需要您同意并开启相机权限方可正常使用照相功能！", deniedList)))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用扫码功能,请您前往设置中心允许该权限！", "确定", "取消"))
                .request((allGranted, grantedList, deniedList) -> {
                    // The scanner opens only when every requested permission was granted. Denials
                    // end here with no further action.
                    if (allGranted) {
                        ABAppUtil.moveTo(getActivity(), MipcaActivityCapture.class);
                    }
                });
    }

    /**
     * Forwards the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * 加载消息的个数
     */
    public void loadMsgNum() {
        // Fetches the per-type message counts, adds them up and shows the total on tv_mine_msg.
        // Logged-out users send an empty user id.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "MessageIndex");
        map.put("userid",User.isLogin()?User.getInstance().getUserid():"");
        DataManager.getDataManager().loadPostJsonResponse("https://www.mall-service.example/apiSafe2/", map)
                .safeSubscribe( new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        NewsNumBean newsNumBean = JsonUtil.getModel(json,NewsNumBean.class);
                        // The bean must be non-null and have status 0. Otherwise the message view
                        // is left unchanged.
                        if(newsNumBean!=null&&newsNumBean.getStatus() == 0){
                            int count = 0;
                            if(newsNumBean.getData()!=null) {
                                for(NewsNumBean.DataBean dataBean:newsNumBean.getData()){
                                    // Entries that fail to parse are skipped, so one bad count
                                    // does not drop the rest. For example, "3", "x" and "120" give
                                    // a total of 123. This local count shadows the sign-in count
                                    // field and leaves it untouched.
                                    try {
                                        count+=Integer.parseInt(dataBean.getCount());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The total is shown whenever it is zero or more. Totals above 99
                            // collapse to "...", so 123 is shown as "...".
                            if(count>=0){
                                tv_mine_msg.setVisibility(View.VISIBLE);
                                if(count>99){
                                    tv_mine_msg.setText("...");
                                }else{
                                    tv_mine_msg.setText(count+"");
                                }
                            }

                        }

                    }
                });
    }

    public void onButtonPressed(Uri uri) {
    }

    /**
     * Shows the loading dialog and posts the sign-in request. On success it closes the dialog,
     * shows a success dialog, updates the button and opens the sign-in screen. On error it closes
     * the dialog and falls back to the default error handling.
     */
    private void signIn() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap();
        map.put("class", "QianDao");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        getmDataManager()
                .loadPostJsonInfo("https://www.mall-service.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {

                        cancelLoadingDialog();
                        BuQianDate data = JsonUtil.getModel(json, BuQianDate.class);
                        AutoDialog autoDialog = new AutoDialog(getActivity()).setContent(getString(R.string.sign_successful));
                        autoDialog.show();

                        updateQianDao(data);
                        // The sign-in screen opens right after the success dialog is shown, so
                        // both appear together.
                        ABAppUtil.moveTo(getActivity(), SignActivity.class);

                    }

                    @Override
                    public void onError(Throwable error) {
                        cancelLoadingDialog();
                        super.onError(error);
                    }
                });
    }

    /**
     * 签到
     * Sign in
     */
    public void updateQianDao(BuQianDate data) {
        // Updates the button locally instead of querying again, for example count 4 becomes
        // "已签到5天". The next onResume runs the query again and overwrites this text.
        tv_sign.setText("已签到" + (count + 1) + "天");
        tv_sign_score.setVisibility(View.GONE);
    }

    /**
     * Reacts only to clicks on the R.id.content child. It finds the tool at that position and
     * switches on the tool's id, not on the position. For ids 0 to 3, the meaning depends on
     * IS_BARRIER_FREE at click time; the inline case labels name the standard-mode targets.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        if (childView.getId() == R.id.content) {
            switch (toolsAdapter.getData().get(position).getId()) {
                case 0://领券
                    // In barrier-free mode, id 0 is the wallet tool, so it repeats the wallet
                    // row's analytics event, navigation and spoken label.
                    if (JxqzApplication.IS_BARRIER_FREE) {
                        ZhugeUtil.trackSamppleEvent("我的-钱包");
                        ABAppUtil.moveTo(getContext(), WalletOneActivity.class);
                        if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                             if ((NewHomeActivity) (getActivity()) != null) {
                                ((NewHomeActivity) (getActivity())).speak("钱包");
                            }
                        }
                    }else {
                        ABAppUtil.moveTo(getActivity(), GetCouponActivity.class);
                    }

                    break;
                case 1://充值
                    // In barrier-free mode, id 1 opens the FAQ web page with content_id "16", the
                    // same page as standard-mode id 9.
                    if (JxqzApplication.IS_BARRIER_FREE) {
                        ZhugeUtil.trackSamppleEvent("常见问题");
                        ABAppUtil.moveTo(getActivity(), WebViewActivity.class, "content_id", "16", "title", "常见问题");
                        if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                            if ((NewHomeActivity) (getActivity()) != null) {
                                ((NewHomeActivity) (getActivity())).speak("常见问题");
                            }
                        }
                    }else{
                        ABAppUtil.moveTo(getActivity(), SimpleLifeActivity.class);
                    }
                    break;
                case 2://社区
                    if (JxqzApplication.IS_BARRIER_FREE) {
                        ZhugeUtil.trackSamppleEvent("优品客服");
                        // Adds the nickname parameter after the client id; for the username
                        // "alice", this gives clientId=alice&otherParams={"nickName":"alice"}.
                        String str1 = String.format("&otherParams={\"nickName\":\"%s\"}", User.getInstance().getUsername());
                        ABAppUtil.moveTo(getActivity(), MoorWebCenter.class, "OpenUrl", "https://webchat.7moor.com/wapchat.html?accessId=YOUR_7MOOR_ACCESS_ID&fromUrl=www.mall-service.example&urlTitle=优品生活&clientId=" + User.getInstance().getUsername() + str1, "进入渠道", getHttpTitle());
                        if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                            if ((NewHomeActivity) (getActivity()) != null) {
                                ((NewHomeActivity) (getActivity())).speak("优品客服");
                            }
                        }
                    }else{
                        ABAppUtil.moveTo(getActivity(), MyCommunityActivity.class);
                    }
                    break;
                case 3://酒店
                    if (JxqzApplication.IS_BARRIER_FREE) {
                        ZhugeUtil.trackSamppleEvent("关于我们");
                        ABAppUtil.moveTo(getContext(), AboutUsActivity.class);
                        if (JxqzApplication.IS_BARRIER_FREE && getActivity() instanceof NewHomeActivity) {
                            if ((NewHomeActivity) (getActivity()) != null) {
                                ((NewHomeActivity) (getActivity())).speak("关于我们");
                            }
                        }
                    }else{
                        // Launches a WeChat mini program through the WeChat SDK. sendReq returning
                        // false shows a toast asking the user to install WeChat.
                        IWXAPI api =  WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID";
                        req.miniprogramType = 0;
                        boolean b = api.sendReq(req);
                        if (!b) {
                            ToastUtils.showToast("跳转微信失败，请您确保手机安装微信程序！");
                        }
                    }
                    break;
                // Ids 4 to 12 exist only in the standard tool list, so these branches do not
                // depend on the mode.
                case 4://报修
                    ABAppUtil.moveTo(getActivity(), MyRepairActivity.class);
                    break;
                case 5://评论
                    ABAppUtil.moveTo(getActivity(), MyCommentActivity.class);
                    break;
                case 6://邀请好友
                    ZhugeUtil.trackSamppleEvent("邀请好友");
                    ABAppUtil.moveTo(getActivity(), InviteForCoupons.class);
                    break;
                case 7://我要合作
                    ZhugeUtil.trackSamppleEvent("我要合作");
                    // Opens the cooperation web page with content_id "10".
                    ABAppUtil.moveTo(getActivity(), WebViewActivity.class, "content_id", "10", "title", "我要合作");

                    break;
                case 8://收付款
                    ZhugeUtil.trackSamppleEvent("收付款");
                    ABAppUtil.moveTo(getActivity(), FaceDetailActivity.class);
                    break;
                // Same FAQ page as barrier-free id 1.
                case 9:
                    ZhugeUtil.trackSamppleEvent("常见问题");
                    ABAppUtil.moveTo(getActivity(), WebViewActivity.class, "content_id", "16", "title", "常见问题");
                    break;
                // Same customer-service chat page as barrier-free id 2, built the same way from
                // the username.
                case 10:
                    ZhugeUtil.trackSamppleEvent("优品客服");
                    String str = String.format("&otherParams={\"nickName\":\"%s\"}", User.getInstance().getUsername());
                    ABAppUtil.moveTo(getActivity(), MoorWebCenter.class, "OpenUrl", "https://webchat.7moor.com/wapchat.html?accessId=YOUR_7MOOR_ACCESS_ID&fromUrl=www.mall-service.example&urlTitle=优品生活&clientId=" + User.getInstance().getUsername() + str, "进入渠道", getHttpTitle());
                    break;
                case 11:
                    ZhugeUtil.trackSamppleEvent("关于我们");
                    ABAppUtil.moveTo(getActivity(), AboutUsActivity.class);
                    break;
                // Present only for users with isStorer "1", because showData adds id 12 only for
                // them.
                case 12:
                    ZhugeUtil.trackSamppleEvent("我的-商户验证");
                    ABAppUtil.moveTo(getActivity(), MyTestActivity.class);
                    break;
            }
        }

    }

    /**
     * 客服页面标题  Customer service page title
     * @return
     */
    private String getHttpTitle() {
        // Fixed title passed to the customer-service page as an extra.
        return "优品生活";
    }
    /**
     * Runs check() again, which now finds the permission granted and opens the scanner.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        check();

    }

    /**
     * Reacts only to request code 1971 when the camera is among the denied permissions, and then
     * offers the system settings dialog. Other codes are ignored.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 1971) {
            if (perms.contains(Manifest.permission.CAMERA)) {
                new AppSettingsDialog.Builder(this).setTitle("申请相机权限").setRationale("如需扫码请在系统设置允许相机权限").setPositiveButton("申请").setNegativeButton("取消").build().show();
            }
        }

    }
}

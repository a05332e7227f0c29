/*
 * Builds the account tab of the home screen. It inflates the layout, binds views and click
 * handlers, and on every resume asks the server for sign-in days, the score progress ring and the
 * user profile. Profile and order replies are parsed with Gson and copied into the User singleton,
 * which showData renders into badges, avatar, nickname, level and gender icons. A successful
 * profile reply is also cached as JSON under the "userInfo" preference, so showData can run from
 * it when there is no network. The count field is filled by the sign-in query and read by
 * updateQianDao to show one more day after a sign-in event.
 */
package com.garteno.jxqz.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.AboutUsActivity;
import com.garteno.jxqz.activity.FaceBidingBankActivity;
import com.garteno.jxqz.activity.FaceDetailActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.MyActiveActivity;
import com.garteno.jxqz.activity.MyIntegralActivity;
import com.garteno.jxqz.activity.MyOrderActivity;
import com.garteno.jxqz.activity.MyRecommendActivity;
import com.garteno.jxqz.activity.MyTestActivity;
import com.garteno.jxqz.activity.PersonalInformationActivity;
import com.garteno.jxqz.activity.ShowBigPicActivity;
import com.garteno.jxqz.activity.SignActivity;
import com.garteno.jxqz.activity.WebViewActivity;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.BuQianDate;
import com.garteno.jxqz.data.SignData;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.NewsNumBean;
import com.garteno.jxqz.http.response.InformationResponse;
import com.garteno.jxqz.http.response.MyOrderResponse;
import com.garteno.jxqz.listener.MineClickListener;
import com.garteno.jxqz.listener.MineSignListener;
import com.garteno.jxqz.module.food.my_video.MyFoodVideoActivity;
import com.garteno.jxqz.module.integral.IntegralRuleActivity;
import com.garteno.jxqz.module.integral.store.IntegralStoreActivity;
import com.garteno.jxqz.module.seckill.SeckillWebActivity;
import com.garteno.jxqz.module.wallet.WalletOneActivity;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ABFileUtil;
import com.garteno.jxqz.utils.Config;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ListToDigitGroup;
import com.garteno.jxqz.utils.MoorWebCenter;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CircleProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.NetworkUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import zxing.MipcaActivityCapture;

/**
 * 首页 我的
 */
public class HomeMyFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Host activity, set in onCreateView; used for toasts, the login redirect and opening the
     * score rule screen.
     */
    private Context context;
    private ImageView headBackgroundImageView;
    private ImageView headViewImageView;
    private TextView nicknameTextView;
    private ImageView genderImageView;
    private TextView pointTextView;
    private TextView valueTextView;
    private ImageView vipImageView;
    private RelativeLayout rl_sign;
    private RelativeLayout rl_top;
    private RelativeLayout rl_record;
    private RelativeLayout rl_wallet;
    private TextView tvMyFaceDetail;
    private TextView tvConnectUs; // 我要合作
    private TextView walletHintTextView;
    private TextView bankCardTextView; // 绑定银行卡
    private TextView fragment_mine_food_video;
    private TextView signTextView; // 签到
    private ImageView iconImageVIew; // 门店二维码
    private TextView myTestTextView; //测肤
    private TextView recommendTextView; //我要推荐
    private TextView activeTextView; //我的活动
    private TextView moneyTextView; //金币明细
    private TextView scoreNumberTextView;
    private TextView msgNumberTextView;

    private TextView invitelayout;
    private TextView tv_vip_star;
    private View dividerOne;
    private TextView tvDivider;
    /*
        待评价
        */
    private TextView tvWaitComment;
    /**
     * 退款
     */
    private TextView mine_wait_back;
    /*
    待付款
    */
    private TextView tvWaitPay;
    /*
    待使用
    */
    private TextView tvWaitUse;
    /**
     * 待付款数字
     */
    private TextView tvWaitPayNum;
    /**
     * 待使用数字
     */
    private TextView tvWaitUseNum;
    /**
     * 待评价数字
     */
    private TextView tvWaitCommentNum;
    /**
     * Sign-in day total from the last monthly sign query; updateQianDao adds one for display but
     * never writes the sum back.
     */
    private int count;
    private TextView tvUsuallyQuestion;
    /**
     * Root of the inflated layout, kept so showData can look up views that have no field of their
     * own, such as the QR label and the friend hint.
     */
    private View view;
    /**
     * Becomes true once the score store row is tapped; from then on every showData call on this
     * instance keeps the coin badge hidden.
     */
    private boolean isShowIntegral;
    /**
     * Total unread messages across all categories; reset to zero and summed again on every message
     * reply.
     */
    int unreadMessageCount;
    private CircleProgressBar cpb_integral_progress;
    private TextView tv_integral_progress;

    /**
     * initView must run before initListener, because initListener attaches listeners to
     * headViewImageView and signTextView, which only initView assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();

        view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);//初始化界面控件
        initListener(view);//初始化事件方法
        return view;
    }

    /**
     * 初始化签到信息
     */
    private void InitSignDays() {
        // Queries the sign-in record for the current month only; the date key is six digits, four
        // for the year followed by two for the month.
        Date date = new Date();
        DateFormat df = new SimpleDateFormat("yyyyMM");
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "SelQianDao");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("date", df.format(date));// 格式化

        getmDataManager().loadPostJsonInfo("https://api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String val) {
                        // The loading dialog is dismissed on both success and error, so neither
                        // path leaves it on screen.
                        cancelLoadingDialog();
                        SignData signData = JsonUtil.getModel(val, SignData.class);
                        // With day 1 and a count of 5, the label becomes two lines: 已签到 followed
                        // by 5天.
                        count = TextUtil.isEmpty(String.valueOf(signData.getCount())) ? 0 : signData.getCount();
                        // Only day values 0 and 1 change the label; any other value leaves the
                        // previous text in place.
                        switch (signData.getDay()) {
                            case 0://未签到
                                signTextView.setText(getResources().getString(R.string.sign));
                                break;
                            case 1://已签到
                                signTextView.setText("已签到\n" + count + "天");
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        cancelLoadingDialog();
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Showing a hidden fragment does not call onResume, so the message badge is refreshed here
     * each time the tab becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestMessageNum();
        }

    }

    /**
     * Runs on every return to the tab. Sign days and the score ring are requested whatever the
     * connectivity. The profile comes from the server when online, or from the cached preference
     * JSON when offline.
     */
    @Override
    public void onResume() {
        super.onResume();
        InitSignDays();
        // The wallet hint stays hidden once the "xin" preference holds any non-empty value; the
        // wallet row click writes that key, so the hint disappears after the first wallet visit.
        if (walletHintTextView != null && !TextUtil.isEmpty((String) SharePreferenceUtil.get(getActivity(), "xin", ""))) {
            walletHintTextView.setVisibility(View.GONE);
        }
        requestIntegralInfo(); // 请求积分进度
        if (NetworkUtil.checkConnection(getActivity())) {
            requestNet(User.getInstance().getUserid()); // 去用户登录网络请求
        } else {
            ToastUtils.showToast("当前网络不可用，请检查网络");
            // Offline, cached order JSON under "order_my" feeds only the pending-pay and
            // pending-use badges.
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "order_my", ""))) {
                getDataFromNetOrder((String) SharePreferenceUtil.get(getActivity(), "order_my", "")); // 去订单接口数据加载
            }
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "userInfo", ""))) {
                // Restores the User singleton from the JSON that getDataFromNet cached, so
                // showData renders the last known profile.
                User.setUser(JsonUtil.getModel((String) SharePreferenceUtil.get(getActivity(), "userInfo", ""), User.class));
                showData(); // 展示数据
            }
        }
        // The page start is recorded only for logged-in users, while onPause records the page end
        // unconditionally.
        if (User.isLogin()) {
            MobclickAgent.onPageStart("首页我的");
        }
    }

    /**
     * Parses an order-count response. Status "0" with a data block updates the pending-pay and
     * pending-use badges; a missing data block or any other status shows the server message
     * instead.
     */
    private void getDataFromNetOrder(String result) {
        if (result != null) {
            Gson gson = new Gson();
            MyOrderResponse response = gson.fromJson(result, new TypeToken<MyOrderResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                if (response.getData() != null) {
                    // "0" or an empty count hides the badge. A count such as "7" shows 7 on the
                    // number background. "150" switches to the overflow background and leaves the
                    // text as it was. Non-empty, non-"0" counts must parse as integers.
                    if ("0".equals(response.getData().getNum()) || TextUtils.isEmpty(response.getData().getNum())) {
                        //待付款
                        tvWaitPayNum.setVisibility(View.INVISIBLE);
                    } else {
                        //待付款
                        tvWaitPayNum.setBackgroundResource(R.drawable.my_number);
                        if (Integer.parseInt(response.getData().getNum()) > 99) {
                            tvWaitPayNum.setBackgroundResource(R.drawable.my_too_many);
                        } else {
                            tvWaitPayNum.setText(response.getData().getNum());
                        }
                    }
                    if ("0".equals(response.getData().getUnUseNum()) || TextUtils.isEmpty(response.getData().getUnUseNum())) {
                        //待使用
                        tvWaitUseNum.setVisibility(View.INVISIBLE);
                    } else {
                        //待使用
                        tvWaitUseNum.setBackgroundResource(R.drawable.my_number);
                        if (Integer.parseInt(response.getData().getUnUseNum()) > 99) {
                            tvWaitUseNum.setBackgroundResource(R.drawable.my_too_many);
                        } else {
                            tvWaitUseNum.setText(response.getData().getUnUseNum());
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
     * GetUserinfo
     */
    public void requestNet(String userId) {
        // The user id is read from the User singleton, and the push registration id and push
        // device type travel with it.
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "GetUserinfo31");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("pushid", Config.JPUSH_ID);
        map.put("pushdtype", "1");
        map.put("userid", User.getInstance().getUserid());

        // Only onNext is overridden, so errors fall to HttpSubscriber's default handling, and the
        // reply text goes straight to getDataFromNet.
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String info) {
                getDataFromNet(info);
            }
        });
    }

    /**
     * Status "0" replaces the User singleton with the returned data, caches it as JSON under
     * "userInfo" and renders it. Any other status shows the message and moves to the login screen.
     */
    private void getDataFromNet(String result) {

        if (result == null) {
            Toast.makeText(context, "连接超时", Toast.LENGTH_LONG).show();
        } else {
            Gson gson = new Gson();
            InformationResponse response = gson.fromJson(result, new TypeToken<InformationResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {//0表示成功，其他表示异常或错误
                User.setUser(response.getData());
                SharePreferenceUtil.put(getActivity(), "userInfo", ABFileUtil.objectToJson(User.getInstance()));
                showData();
            } else {
                Toast.makeText(context, response.getMsg(), Toast.LENGTH_LONG).show();
                ABAppUtil.moveTo(context, LoginActivity.class);
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页我的");
    }

    /**
     * 点击事件的监听
     *
     * @param v
     */
    private void initListener(View v) {
        // One MineClickListener instance is shared by every row bound to it below.
        MineClickListener mineClickListener = new MineClickListener();
        headViewImageView.setOnClickListener(this);
        signTextView.setOnClickListener(new MineSignListener(HomeMyFragment.this));
        v.findViewById(R.id.fragment_mine_code_imageView).setOnClickListener(mineClickListener);
        v.findViewById(R.id.mine_all_order).setOnClickListener(mineClickListener);
        v.findViewById(R.id.fragment_mine_rule_textView).setOnClickListener(mineClickListener);
        v.findViewById(R.id.fragment_mine_message_textView).setOnClickListener(mineClickListener);
        v.findViewById(R.id.fragment_mine_friend_textView).setOnClickListener(mineClickListener);
        v.findViewById(R.id.fragment_mine_information_textView).setOnClickListener(mineClickListener);
        v.findViewById(R.id.rl_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入积分商城后隐藏积分提示
                ABAppUtil.moveTo(getActivity(), IntegralStoreActivity.class
                        , "进入渠道"
                        , "我的");
                // The flag takes effect only at the next showData call, such as the profile reload
                // in onResume after returning from the store.
                isShowIntegral = true;
            }
        });
        v.findViewById(R.id.fragment_mine_jifen).setOnClickListener(mineClickListener); //vip等级
        v.findViewById(R.id.rl_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the wallet as visited; onResume reads this key and hides the wallet hint
                // from then on.
                SharePreferenceUtil.put(getActivity(), "xin", "11111");
                ABAppUtil.moveTo(v.getContext(), WalletOneActivity.class);
            }
        });
        v.findViewById(R.id.fragment_mine_shopping_cart_textView).setOnClickListener(mineClickListener);
        v.findViewById(R.id.fragment_mine_order_textView).setOnClickListener(mineClickListener);
        v.findViewById(R.id.fragment_mine_coupon_textView).setOnClickListener(mineClickListener);
        v.findViewById(R.id.fragment_mine_collect_textView).setOnClickListener(mineClickListener);
        v.findViewById(R.id.fragment_mine_community_textView).setOnClickListener(mineClickListener);
        v.findViewById(R.id.fragment_mine_activity_textView).setOnClickListener(mineClickListener);
        v.findViewById(R.id.fragment_mine_comment_textView).setOnClickListener(mineClickListener);
        v.findViewById(R.id.fragment_mine_setting_textView).setOnClickListener(mineClickListener);
        v.findViewById(R.id.fragment_mine_my_repair_textView).setOnClickListener(mineClickListener);
    }

    /**
     * 初始化界面控件
     */
    private void initView(View v) {
        // Some views get inline handlers here, while others are routed to this fragment's onClick
        // through setOnClickListener(this).
        cpb_integral_progress = (CircleProgressBar) v.findViewById(R.id.cpb_integral_progress);
        tv_integral_progress = (TextView) v.findViewById(R.id.tv_integral_progress);
        cpb_integral_progress.setOnClickListener(this);
        invitelayout = (TextView) v.findViewById(R.id.rl_invite);
        tv_vip_star = (TextView) v.findViewById(R.id.tv_vip_star);
        invitelayout.setOnClickListener(v1 -> {
            MobclickAgent.onEvent(v1.getContext(), "OpenUrl");
            // The username fills both the chat client id and a small JSON object under nickName; a
            // username u1 appends &otherParams={"nickName":"u1"} to the chat page address.
            String val = String.format("&otherParams={\"nickName\":\"%s\"}", User.getInstance().getUsername());
            ABAppUtil.moveTo(getActivity(), MoorWebCenter.class, "OpenUrl",
                    "https://webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl=www.shop.example&urlTitle=示例商城&clientId="
                            + User.getInstance().getUsername() + val
                    , "进入渠道", "示例商城");
        });
        tvMyFaceDetail = v.findViewById(R.id.fragment_mine_face_textView);
        rl_record = v.findViewById(R.id.rl_record);
        rl_wallet = v.findViewById(R.id.rl_wallet);
        tvMyFaceDetail.setOnClickListener(v1 -> {
            MobclickAgent.onEvent(v1.getContext(), "mine_face");
            ABAppUtil.moveTo(getContext(), FaceDetailActivity.class);
        });
        tvConnectUs = v.findViewById(R.id.fragment_mine_connect_us);

        rl_sign = v.findViewById(R.id.rl_sign);
        rl_sign.setOnClickListener(v1 -> {
            MobclickAgent.onEvent(v1.getContext(), "mine_sign");
            ABAppUtil.moveTo(getActivity(), SignActivity.class);
        });
        tvConnectUs.setOnClickListener(v1 -> {
            ABAppUtil.moveTo(getActivity(), WebViewActivity.class, "content_id", "10", "title", "我要合作");
        });
        bankCardTextView = v.findViewById(R.id.fragment_mine_bank_card_textView);
        bankCardTextView.setOnClickListener(view -> {
            MobclickAgent.onEvent(view.getContext(), "mine_bank");
            startActivity(new Intent(getActivity(), FaceBidingBankActivity.class));
        });
        //定义全部订单页面的显示
        Intent intent = new Intent(getContext(), MyOrderActivity.class);
        //待评价
        tvWaitComment = (TextView) v.findViewById(R.id.mine_wait_comment);
        // The four order shortcuts share the single Intent built above, and each click overwrites
        // type and home before starting it. The type values are "2" for awaiting comment, "4,5"
        // for refunds, "0" for awaiting payment and "1" for awaiting use.
        tvWaitComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("type", "2");
                intent.putExtra("home", "yes");
                startActivity(intent);
            }
        });
        //退款
        mine_wait_back = v.findViewById(R.id.mine_wait_back);
        mine_wait_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("type", "4,5");
                intent.putExtra("home", "yes");
                startActivity(intent);
            }
        });
        dividerOne = v.findViewById(R.id.divider_one);
        //待付款
        tvWaitPay = (TextView) v.findViewById(R.id.mine_wait_pay);
        tvWaitPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("type", "0");
                intent.putExtra("home", "yes");
                startActivity(intent);
            }
        });
        //待使用
        tvWaitUse = (TextView) v.findViewById(R.id.mine_wait_use);
        tvWaitUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("type", "1");
                intent.putExtra("home", "yes");
                startActivity(intent);
            }
        });
        // These badges are filled later by showData and by getDataFromNetOrder.
        tvWaitCommentNum = (TextView) v.findViewById(R.id.mine_wait_comment_num);
        tvWaitPayNum = (TextView) v.findViewById(R.id.mine_wait_pay_num);
        tvWaitUseNum = (TextView) v.findViewById(R.id.mine_wait_use_num);
        //常见问题
        tvUsuallyQuestion = v.findViewById(R.id.fragment_mine_usually_question);
        tvUsuallyQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("content_id", "5");
                intent.putExtra("title", "常见问题");
                getActivity().startActivity(intent);
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "我要合作");

            }
        });
        walletHintTextView = v.findViewById(R.id.xin);
        headBackgroundImageView = v.findViewById(R.id.fragment_mine_background_imageView);
        headViewImageView = v.findViewById(R.id.fragment_mine_head_imageView);
        nicknameTextView = v.findViewById(R.id.fragment_mine_nickname_textView);
        genderImageView = v.findViewById(R.id.fragment_mine_gender_imageView);
        pointTextView = v.findViewById(R.id.fragment_mine_point_textView);
        valueTextView = v.findViewById(R.id.fragment_mine_value_textView);
        vipImageView = v.findViewById(R.id.fragment_mine_jifen);
        //我的类别
        rl_top = v.findViewById(R.id.rl_top);
        signTextView = v.findViewById(R.id.fragment_mine_sign_textView);
        iconImageVIew = v.findViewById(R.id.fragment_mine_icon_imageView);//门店二维码
        iconImageVIew.setOnClickListener(this);
        myTestTextView = v.findViewById(R.id.fragment_mine_test_textView);
        tvDivider = v.findViewById(R.id.text_divider);
        myTestTextView.setOnClickListener(this);
        //我的活动
        activeTextView = v.findViewById(R.id.fragment_mine_active_textView);
        activeTextView.setOnClickListener(this);

        //我要推荐
        recommendTextView = v.findViewById(R.id.fragment_mine_recommend_textView);
        recommendTextView.setOnClickListener(this);
        //我要赚钱
        moneyTextView = v.findViewById(R.id.fragment_mine_money_textView);
        moneyTextView.setOnClickListener(this);
        msgNumberTextView = v.findViewById(R.id.tv_message_number);////消息提示
        scoreNumberTextView = v.findViewById(R.id.tv_gold_number);//积分提示

        TextView textView = (TextView) v.findViewById(R.id.fragment_mine_about_us);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "关于我们");
                ABAppUtil.moveTo(getActivity(), AboutUsActivity.class);
            }
        });
        // Requests unread counts as soon as msgNumberTextView is bound; onHiddenChanged repeats
        // the request later.
        requestMessageNum();
        fragment_mine_food_video = v.findViewById(R.id.fragment_mine_food_video);//食材视频
        fragment_mine_food_video.setOnClickListener(this);
    }

    /** 请求积分进度条 */
    private void requestIntegralInfo() {
        // Reuses the inherited request map, clearing it first so only the app and class keys are
        // sent.
        map.clear();
        map.put("app", "Cas");
        map.put("class", "getScoreLimit");
        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        IntegralRuleActivity.IntegralDataBean integralDataBean = JsonUtil.getModel(s, IntegralRuleActivity.IntegralDataBean.class);
                        if (integralDataBean != null) {
                            // A score_max of "-1" shows an empty ring (0 of 10) labelled "无上限"
                            // instead of a percentage.
                            if ("-1".equals(integralDataBean.getScore_max())) {
                                cpb_integral_progress.setMax(10);
                                cpb_integral_progress.setProgress(0);
                                tv_integral_progress.setText("无上限");
                            } else {
                                // Otherwise score_max becomes the ring maximum and must be an
                                // integer string. The label is a one-decimal percentage computed
                                // in floating point: max "200" with score 50 gives 50 / 200.0 ×
                                // 100 = 25.0, shown as "25.0%", and a score of 1 out of 3 shows
                                // "33.3%".
                                cpb_integral_progress.setMax(Integer.parseInt(integralDataBean.getScore_max()));
                                cpb_integral_progress.setProgress(integralDataBean.getUserScore());
                                float fTemp = Float.parseFloat(integralDataBean.getScore_max());
                                double v = (integralDataBean.getUserScore() / fTemp) * 100;
                                DecimalFormat df = new DecimalFormat("0.0");
                                tv_integral_progress.setText(df.format(v) + "%");
                            }
                        }
                    }
                });
    }

    /**
     * Handles taps on views registered with this fragment as their listener; any other id falls to
     * default and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cpb_integral_progress://积分规则
                ABAppUtil.moveTo(context, IntegralRuleActivity.class);
                break;
            case R.id.fragment_mine_active_textView: // 我的活动
                ABAppUtil.moveTo(getActivity(), MyActiveActivity.class);
                break;
            case R.id.fragment_mine_food_video://我的视频
                ABAppUtil.moveTo(getActivity(), MyFoodVideoActivity.class);
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "我的视频");
                break;
            case R.id.fragment_mine_head_imageView://头像
                // The avatar address is wrapped in a one-element array and converted to an
                // ArrayList, because the picture viewer reads a string list under "myImageList".
                String[] strings = new String[1];
                for (int i = 0; i < strings.length; i++) {
                    strings[i] = User.getInstance().getAvatar();
                }
                Intent intentBig = new Intent(view.getContext(), ShowBigPicActivity.class);
                intentBig.putStringArrayListExtra("myImageList", (ArrayList<String>) ListToDigitGroup.digitGroupToList(strings));
                view.getContext().startActivity(intentBig);

                break;
            case R.id.fragment_mine_icon_imageView://门店二维码
                Intent intent1 = new Intent(getActivity(), MipcaActivityCapture.class);
                // Opens the scanner with tag "order".
                intent1.putExtra("tag", "order");
                getActivity().startActivity(intent1);
                break;
            case R.id.fragment_mine_money_textView: // 金币明细
                ABAppUtil.moveTo(view.getContext(), MyIntegralActivity.class, "key", "2");
                break;
            case R.id.fragment_mine_recommend_textView: // 我要推荐
                MobclickAgent.onEvent(view.getContext(), "mine_recommend");
                ABAppUtil.moveTo(getActivity(), MyRecommendActivity.class);
                break;
            case R.id.fragment_mine_test_textView: // 我要测肤
                ABAppUtil.moveTo(getActivity(), MyTestActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 获取消息的数量
     */
    private void requestMessageNum() {
        // Sums the unread counts of every category. A count that fails to parse is skipped by the
        // catch, so "3", "abc" and "120" total 123. That is above 99, so the badge gets the
        // overflow background with empty text.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "MessageIndex");
        map.put("userid", User.getUser().getUserid());
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                unreadMessageCount = 0;
                NewsNumBean newsNumBean = JsonUtil.getModel(s, NewsNumBean.class);
                // A non-zero status leaves the badge exactly as it was.
                if (newsNumBean.getStatus() == 0) {
                    if (newsNumBean.getData() != null) {
                        for (NewsNumBean.DataBean messageBean : newsNumBean.getData()) {
                            try {
                                unreadMessageCount = unreadMessageCount + Integer.parseInt(messageBean.getCount());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (unreadMessageCount > 0) {
                        msgNumberTextView.setVisibility(View.VISIBLE);
                        if (unreadMessageCount > 99) {
                            msgNumberTextView.setBackgroundResource(R.drawable.my_too_many);
                            msgNumberTextView.setText("");
                        } else {
                            msgNumberTextView.setBackgroundResource(R.drawable.my_number);
                            msgNumberTextView.setText(unreadMessageCount + "");
                        }
                    } else {
                        msgNumberTextView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 展示不同状态的数据
     */
    private void showData() {
        // Renders the User singleton. Each call replaces the star label's listener; the link is
        // read at tap time from the user object captured here.
        final User user = User.getInstance();
        tv_vip_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SeckillWebActivity.class);
                intent.putExtra("LINK_URL", user.getPersonal_center());
                startActivity(intent);
            }
        });
        // Order badges change only when order_num is present. Each count follows the same rule:
        // "0" or empty hides the badge, values up to 99 are shown, and larger values get the
        // overflow background with blank text.
        if (user.getOrder_num() != null) {
            String totalnum = user.getOrder_num().getTotalnum(); // 待付款
            String totalnum1 = user.getOrder_num().getTotalnum1();// 待使用
            String totalnum2 = user.getOrder_num().getTotalnum2();// 待评价
            //星级文字
            tv_vip_star.setText(user.getStar());
            if ("0".equals(totalnum) || TextUtils.isEmpty(totalnum)) {
                //待付款
                tvWaitPayNum.setVisibility(View.INVISIBLE);
            } else {
                //待付款
                tvWaitPayNum.setVisibility(View.VISIBLE);
                if (Integer.parseInt(totalnum) > 99) { // 大于99时只显示省略背景
                    tvWaitPayNum.setBackgroundResource(R.drawable.my_too_many);
                    tvWaitPayNum.setText("");
                } else {
                    tvWaitPayNum.setBackgroundResource(R.drawable.my_number);
                    tvWaitPayNum.setText(totalnum);
                }
            }
            if ("0".equals(totalnum1) || TextUtils.isEmpty(totalnum1)) {
                //待使用
                tvWaitUseNum.setVisibility(View.INVISIBLE);
            } else {
                //待使用
                tvWaitUseNum.setVisibility(View.VISIBLE);
                if (Integer.parseInt(totalnum1) > 99) {
                    tvWaitUseNum.setBackgroundResource(R.drawable.my_too_many);
                    tvWaitUseNum.setText("  ");
                } else {
                    tvWaitUseNum.setBackgroundResource(R.drawable.my_number);
                    tvWaitUseNum.setText(totalnum1);
                }
            }
            if ("0".equals(totalnum2) || TextUtils.isEmpty(totalnum2)) {
                //待评价
                tvWaitCommentNum.setVisibility(View.INVISIBLE);
            } else {
                //待评价
                tvWaitCommentNum.setVisibility(View.VISIBLE);
                if (Integer.parseInt(totalnum2) > 99) {
                    tvWaitCommentNum.setBackgroundResource(R.drawable.my_too_many);
                    tvWaitCommentNum.setText("  ");
                } else {
                    tvWaitCommentNum.setBackgroundResource(R.drawable.my_number);
                    tvWaitCommentNum.setText(totalnum2);
                }
            }
        }
        // getAvatar must not return null here. An empty string falls back to the bundled head and
        // background images; otherwise the same address feeds both the blurred background and the
        // head image.
        if (!user.getAvatar().equals("")) { // 判断头像是否为空
            ImageLoader.displayBlur(user.getAvatar(), headBackgroundImageView); // 将图片虚化
            ImageLoader.displayImage(user.getAvatar(), headViewImageView, 1);
        } else {
            ImageLoader.displayImage(R.drawable.home_my_head, headViewImageView, 1);
            headBackgroundImageView.setImageResource(R.drawable.home_my_back);
        }
        if (TextUtil.isEmpty(user.getNickname())) {
            // Without a nickname, the username is shown after formatting by
            // PersonalInformationActivity.setPhoneNum.
            nicknameTextView.setText(PersonalInformationActivity.setPhoneNum(user.getUsername())); // 设置手机号
        } else {
            nicknameTextView.setText(user.getNickname()); // 设置用户名称
        }
        // isStorer "1" shows the store code icon, its label, the divider and the skin test entry.
        // "0" hides them, with the icon kept INVISIBLE so it still takes space. Any other value
        // leaves visibility unchanged.
        if ("1".equals(user.getIsStorer())) { // 根据是否为店主展示
            iconImageVIew.setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_qr_code).setVisibility(View.VISIBLE);
            dividerOne.setVisibility(View.VISIBLE);
            myTestTextView.setVisibility(View.VISIBLE);
            tvDivider.setVisibility(View.GONE);
        } else if ("0".equals(user.getIsStorer())) {
            dividerOne.setVisibility(View.GONE);
            view.findViewById(R.id.tv_qr_code).setVisibility(View.GONE);
            iconImageVIew.setVisibility(View.INVISIBLE);
            tvDivider.setVisibility(View.GONE);
            myTestTextView.setVisibility(View.GONE);
        }
        // Coin badge: "0" hides it, above 99 switches to the overflow background, and any other
        // value must be numeric. After that, isShowIntegral can still hide it.
        if ("0".equals(user.getScoreCNum())) { // 金币数量
            scoreNumberTextView.setVisibility(View.INVISIBLE);
        } else {
            scoreNumberTextView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(user.getScoreCNum()) > 99) {
                scoreNumberTextView.setBackgroundResource(R.drawable.my_too_many);
            } else {
                scoreNumberTextView.setText(user.getScoreCNum());
            }
        }
        if (isShowIntegral) {
            scoreNumberTextView.setVisibility(View.INVISIBLE);
        }
        // Levels "1" to "7" each pick their own icon; any other level keeps the icon already
        // shown.
        switch (user.getScoreLevel()) { // vip 等级展示
            case "1":
                vipImageView.setImageResource(R.drawable.vip_icon_one);
                break;
            case "2":
                vipImageView.setImageResource(R.drawable.vip_icon_two);
                break;
            case "3":
                vipImageView.setImageResource(R.drawable.vip_icon_three);
                break;
            case "4":
                vipImageView.setImageResource(R.drawable.vip_icon_four);
                break;
            case "5":
                vipImageView.setImageResource(R.drawable.vip_icon_five);
                break;
            case "6":
                vipImageView.setImageResource(R.drawable.vip_icon_six);
                break;
            case "7":
                vipImageView.setImageResource(R.drawable.vip_icon_seven);
                break;
            default:
                break;

        }
        // 根据性别动态 设置不同的 图片
        switch (user.getGender()) {
            case "1":
                genderImageView.setImageResource(R.drawable.icon_male);
                break;
            case "2":
                genderImageView.setImageResource(R.drawable.icon_female);
                break;
            default:
                break;
        }
        // Any value other than "0", null included, shows the new-friend hint.
        if ("0".equals(user.getIs_frendmsg())) {
            //没有新的朋友
            view.findViewById(R.id.fragment_mine_friend_hint_imageView).setVisibility(View.GONE);
        } else {
            //有新的朋友
            view.findViewById(R.id.fragment_mine_friend_hint_imageView).setVisibility(View.VISIBLE);
        }
        // The point label is the localized prefix followed directly by the score value.
        pointTextView.setText(getActivity().getString(R.string.point) + user.getBts_score());
        valueTextView.setText(getActivity().getString(R.string.value));
    }

    /**
     * 拨打电话
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Called by EasyPermissions after a grant; only request code 101 starts a direct call with
        // ACTION_CALL, which needs the call permission just granted.
        if (requestCode == 101) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + "95000000");
            intent.setData(data);
            startActivity(intent);
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial for request code 101 shows a dialog saying the call cannot be made; other codes
        // are ignored.
        if (requestCode == 101) {
            AutoDialog autoDialog = new AutoDialog(getActivity());
            autoDialog.setContent("请求权限失败，无法拨打电话");
            autoDialog.show();
        }
    }

    /**
     * Shows one day more than the last queried count without changing count. With count 5 the
     * label reads 6天, and it stays 6天 on repeat calls until the next sign query.
     */
    public void updateQianDao(BuQianDate event) {
        signTextView.setText("已签到\n" + (count + 1) + "天");
    }
}

/*
 * Shows the shopping user's profile page. On creation it binds the header, counters and menu
 * entries, then posts a signed request for the user summary. From the reply it fills in the name,
 * masked phone, avatar, gender icon, points, coupons, balance and four order-count badges. Every
 * menu entry goes through the single onClick, which logs an analytics event for most entries and
 * opens the matching screen, passing a tab index for the order shortcuts. The profile is fetched
 * again whenever the fragment resumes while its visibility hint is true, and setUserVisibleHint
 * forwards visibility changes to onResume and onPause, so switching tabs also refreshes it.
 */
package com.garteno.jxqz.activity.yjbl.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MyIntegralActivity;
import com.garteno.jxqz.activity.yjbl.BlldAddressManagerActivity;
import com.garteno.jxqz.activity.yjbl.MyFootHistoryActivity;
import com.garteno.jxqz.activity.yjbl.MyRefundListActivity;
import com.garteno.jxqz.activity.yjbl.MyUnConfirmListActivity;
import com.garteno.jxqz.activity.yjbl.MyYouHuiQuanActivity;
import com.garteno.jxqz.activity.yjbl.NewMyConfirmListActivity;
import com.garteno.jxqz.activity.yjbl.ShopCarActivity;
import com.garteno.jxqz.activity.yjbl.ShopRefundListActivity;
import com.garteno.jxqz.activity.yjbl.YJBLCommentsActivity;
import com.garteno.jxqz.activity.yjbl.YJBLOrderActivity;
import com.garteno.jxqz.activity.yjbl.bean.YjblUserBean;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.module.wallet.WalletOneActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.MoorWebCenter;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.DensityUtil;
import core.util.JsonUtil;
import core.util.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the views found in onCreateView as fields so that the network callback in initData and the
 * click handler can update them after the layout exists.
 */
public class YJBLMineFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_name;
    private TextView tv_phone;
    private ImageView iv_bg;
    private ImageView iv_head;
    private ImageView iv_sex;
    private TextView tv_score;
    private TextView tv_youhui;
    private TextView tv_wallet;
    private TextView tv_my_refund;
    private TextView tv_my_un_confirm;
    private TextView mine_wait_pay_num;
    private TextView mine_wait_use_num;
    private TextView mine_wait_comment_num;
    private TextView tv_offend_num;
    private RelativeLayout mine_all_order;
    private RelativeLayout rl_daifukuan;
    private RelativeLayout rl_daishouhuo;
    private RelativeLayout rl_daipingjia;
    private RelativeLayout rl_tuikuan;
    private TextView tv_car;
    private TextView tv_my_comment;
    private TextView tv_foot;
    private TextView tv_my_confirm;
    private TextView tv_shop_refund;
    private TextView tv_address;
    private TextView iv_mine_contact_customer;

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = mInflater.inflate(R.layout.fg_yjbl_mine, container, false);
        iv_mine_contact_customer = mRootView.findViewById(R.id.iv_mine_contact_customer);
        // Opens the in-app web view on a customer-service chat page. The current username is sent
        // both as the client id and, inside a JSON otherParams fragment, as the nickname, so each
        // press rebuilds the URL from the current User.
        iv_mine_contact_customer.setOnClickListener(v -> {
            String customInfo = String.format("&otherParams={\"nickName\":\"%s\"}", User.getInstance().getUsername());
            ABAppUtil.moveTo(getActivity(), MoorWebCenter.class, "OpenUrl", "https://webchat.7moor.com/wapchat.html?accessId=YOUR_7MOOR_ACCESS_ID&fromUrl=www.shop-api.example&urlTitle=一家便利&clientId=" + User.getInstance().getUsername() + customInfo, "进入渠道", "一家便利");
        });
        View sBar = mRootView.findViewById(R.id.sbar);
        // Sizes the spacer view to the status bar height so the header content starts below the
        // system bar. The params are RelativeLayout's, so the spacer is expected to sit inside a
        // RelativeLayout in fg_yjbl_mine.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getHeight(getContext()));
        sBar.setLayoutParams(lp);
        iv_bg = mRootView.findViewById(R.id.iv_bg);
        iv_head = mRootView.findViewById(R.id.iv_head);
        iv_sex = mRootView.findViewById(R.id.iv_sex);
        tv_name = mRootView.findViewById(R.id.tv_name);
        tv_phone = mRootView.findViewById(R.id.tv_phone);
        tv_my_confirm = mRootView.findViewById(R.id.tv_my_confirm);
        tv_shop_refund = mRootView.findViewById(R.id.tv_shop_refund);
        tv_score = mRootView.findViewById(R.id.tv_score);
        tv_youhui = mRootView.findViewById(R.id.tv_youhui);
        tv_wallet = mRootView.findViewById(R.id.tv_wallet);
        tv_my_refund = mRootView.findViewById(R.id.tv_my_refund);
        mine_wait_pay_num = mRootView.findViewById(R.id.mine_wait_pay_num);
        mine_wait_use_num = mRootView.findViewById(R.id.mine_wait_use_num);
        mine_wait_comment_num = mRootView.findViewById(R.id.mine_wait_comment_num);
        tv_offend_num = mRootView.findViewById(R.id.tv_offend_num);
        mine_all_order = mRootView.findViewById(R.id.mine_all_order);
        rl_daifukuan = mRootView.findViewById(R.id.rl_daifukuan);
        rl_daishouhuo = mRootView.findViewById(R.id.rl_daishouhuo);
        rl_daipingjia = mRootView.findViewById(R.id.rl_daipingjia);
        rl_tuikuan = mRootView.findViewById(R.id.rl_tuikuan);
        tv_car = mRootView.findViewById(R.id.tv_car);
        tv_car = mRootView.findViewById(R.id.tv_car);
        tv_my_comment = mRootView.findViewById(R.id.tv_my_comment);
        tv_foot = mRootView.findViewById(R.id.tv_foot);
        tv_address = mRootView.findViewById(R.id.tv_address);
        tv_my_un_confirm = mRootView.findViewById(R.id.tv_my_un_confirm);
        // Every clickable entry shares this fragment as its listener, so each id wired here needs
        // a matching case in onClick; an id without one falls into the empty default.
        tv_my_un_confirm.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_score.setOnClickListener(this);
        tv_youhui.setOnClickListener(this);
        tv_wallet.setOnClickListener(this);
        mine_all_order.setOnClickListener(this);
        rl_daifukuan.setOnClickListener(this);
        rl_daishouhuo.setOnClickListener(this);
        rl_daipingjia.setOnClickListener(this);
        rl_tuikuan.setOnClickListener(this);
        tv_car.setOnClickListener(this);
        tv_my_comment.setOnClickListener(this);
        tv_foot.setOnClickListener(this);
        tv_my_refund.setOnClickListener(this);
        tv_my_confirm.setOnClickListener(this);
        tv_shop_refund.setOnClickListener(this);
        // Loads the profile as soon as the views exist; onResume requests it again whenever the
        // fragment resumes while visible.
        initData();
        return mRootView;
    }

    /**
     * Posts the profile request with the store and user ids plus a signature, and shows the
     * loading dialog until either callback dismisses it.
     */
    private void initData() {
        showLoadingDialog();
        Map<String, String> v = new HashMap<String, String>();
        v.put("v", "CV1");
        v.put("m", "Home");
        v.put("c", "Index2");
        v.put("store_id", JxqzApplication.shopId);
        v.put("userid", User.getInstance().getUserid());
        // The signature is computed from the listed keys against the map before sign itself is
        // added, so sign is not part of its own input. The key list names store_id but not userid.
        String vStr = StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "store_id"}, v);
        v.put("sign", vStr);
        getmDataManager()
                .loadPostJsonInfo("https://www.shop-api.example:1343/apicontrol/CvsSafe2/", v)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        // The whole reply is parsed into YjblUserBean, whose nested user and order
                        // objects the rest of this callback reads directly.
                        YjblUserBean bean = JsonUtil.getModel(s, YjblUserBean.class);
                        tv_name.setText(bean.getUser().getNickname());
                        // Mask the middle digits of the phone number
                        if (!TextUtils.isEmpty(bean.getUser().getPhone()) && bean.getUser().getPhone().length() > 6) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < bean.getUser().getPhone().length(); i++) {
                                char c = bean.getUser().getPhone().charAt(i);
                                // Positions 3 to 6 inclusive become asterisks and all others are
                                // kept, so 12345678901 shows as 123****8901. An empty number or
                                // one of 6 or fewer characters leaves tv_phone unchanged.
                                if (i >= 3 && i <= 6) {
                                    sb.append('*');
                                } else {
                                    sb.append(c);
                                }
                            }
                            tv_phone.setText(sb.toString());
                        }
                        // The three clerk-only entries are made visible only when clerk_or is
                        // exactly "1". Nothing here hides them again, so otherwise they keep
                        // whatever visibility the layout gives them.
                        if (TextUtils.equals("1", bean.getUser().getClerk_or())) {
                            tv_shop_refund.setVisibility(View.VISIBLE);
                            tv_my_confirm.setVisibility(View.VISIBLE);
                            tv_my_un_confirm.setVisibility(View.VISIBLE);
                        }
                        // The same avatar URL feeds both the sharp head image and the blurred
                        // header background.
                        ImageLoader.displayImage(bean.getUser().getAvatar(), iv_head, 0);
                        ImageLoader.displayBlur(bean.getUser().getAvatar(), iv_bg);
                        // Gender codes "0" and "2" both map to the female icon and "1" to the male
                        // icon. Any other value leaves iv_sex with whatever image it already had.
                        switch (bean.getUser().getGender()) {
                            case "0":
                                iv_sex.setImageResource(R.drawable.icon_female);
                                break;
                            case "1":
                                iv_sex.setImageResource(R.drawable.icon_male);
                                break;
                            case "2":
                                iv_sex.setImageResource(R.drawable.icon_female);
                                break;
                        }

                        // Points, coupon count and balance are shown as returned by the server,
                        // each after a fixed label.
                        tv_score.setText("积分 " + bean.getIntegral());
                        tv_youhui.setText("优惠券 " + bean.getCoupon_num());
                        tv_wallet.setText("钱包 " + bean.getBalance());
                        // Each order count drives one badge by the same rule: zero or less hides
                        // it, 1 to 99 shows the number on the my_number background, and above 99
                        // clears the text and uses the my_too_many background. For example, 7
                        // shows "7" while 120 shows an empty badge.
                        if (Integer.parseInt(bean.getOrder().getWait_pay()) > 0) {
                            mine_wait_pay_num.setVisibility(View.VISIBLE);
                            if (Integer.parseInt(bean.getOrder().getWait_pay()) > 99) {
                                mine_wait_pay_num.setText("");
                                mine_wait_pay_num.setBackgroundResource(R.drawable.my_too_many);
                            } else {
                                mine_wait_pay_num.setBackgroundResource(R.drawable.my_number);
                                mine_wait_pay_num.setText(bean.getOrder().getWait_pay());
                            }
                        } else {
                            mine_wait_pay_num.setVisibility(View.GONE);
                        }
                        // Same badge rule for wait_receipt, shown on mine_wait_use_num.
                        if (Integer.parseInt(bean.getOrder().getWait_receipt()) > 0) {
                            mine_wait_use_num.setVisibility(View.VISIBLE);
                            if (Integer.parseInt(bean.getOrder().getWait_receipt()) > 99) {
                                mine_wait_use_num.setBackgroundResource(R.drawable.my_too_many);
                                mine_wait_use_num.setText("");
                            } else {
                                mine_wait_use_num.setBackgroundResource(R.drawable.my_number);
                                mine_wait_use_num.setText(bean.getOrder().getWait_receipt());
                            }
                        } else {
                            mine_wait_use_num.setVisibility(View.GONE);
                        }
                        // Same badge rule for wait_evaluate, shown on mine_wait_comment_num.
                        if (Integer.parseInt(bean.getOrder().getWait_evaluate()) > 0) {
                            mine_wait_comment_num.setVisibility(View.VISIBLE);
                            if (Integer.parseInt(bean.getOrder().getWait_evaluate()) > 99) {
                                mine_wait_comment_num.setText("");
                                mine_wait_comment_num.setBackgroundResource(R.drawable.my_too_many);
                            } else {
                                mine_wait_comment_num.setBackgroundResource(R.drawable.my_number);
                                mine_wait_comment_num.setText(bean.getOrder().getWait_evaluate());
                            }
                        } else {
                            mine_wait_comment_num.setVisibility(View.GONE);
                        }
                        // Same badge rule for the refund count, shown on tv_offend_num.
                        if (Integer.parseInt(bean.getOrder().getRefund()) > 0) {
                            tv_offend_num.setVisibility(View.VISIBLE);
                            if (Integer.parseInt(bean.getOrder().getRefund()) > 99) {
                                tv_offend_num.setText("");
                                tv_offend_num.setBackgroundResource(R.drawable.my_too_many);
                            } else {
                                tv_offend_num.setBackgroundResource(R.drawable.my_number);
                                tv_offend_num.setText(bean.getOrder().getRefund());
                            }
                        } else {
                            tv_offend_num.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismisses the dialog opened in initData, then lets HttpSubscriber apply
                        // its own error handling.
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The default case is listed first, but a switch still matches every case label; ids
        // without a case do nothing.
        switch (v.getId()) {
            default:
                break;
            // All five order entries open the same order screen and log the same event.
            // rl_daifukuan passes select 1, rl_daishouhuo 2, rl_daipingjia 3 and rl_tuikuan 4,
            // while the all-orders entry passes no select extra.
            case R.id.mine_all_order:
                MobclickAgent.onEvent(getActivity(), "yjbl_mine_all");
                ABAppUtil.moveTo(getActivity(), YJBLOrderActivity.class);
                break;
            case R.id.rl_daifukuan:
                MobclickAgent.onEvent(getActivity(), "yjbl_mine_all");
                ABAppUtil.moveTo(getActivity(), YJBLOrderActivity.class, "select", 1);
                break;
            case R.id.rl_daipingjia:
                MobclickAgent.onEvent(getActivity(), "yjbl_mine_all");
                ABAppUtil.moveTo(getActivity(), YJBLOrderActivity.class, "select", 3);
                break;
            case R.id.rl_daishouhuo:
                MobclickAgent.onEvent(getActivity(), "yjbl_mine_all");
                ABAppUtil.moveTo(getActivity(), YJBLOrderActivity.class, "select", 2);
                break;
            case R.id.rl_tuikuan:
                MobclickAgent.onEvent(getActivity(), "yjbl_mine_all");
                ABAppUtil.moveTo(getActivity(), YJBLOrderActivity.class, "select", 4);
                break;
            case R.id.tv_address:
                MobclickAgent.onEvent(getActivity(), "yjbl_mine_adress");
                ABAppUtil.moveTo(getActivity(), BlldAddressManagerActivity.class);
                break;
            case R.id.tv_car:
                MobclickAgent.onEvent(getActivity(), "yjbl_mine_car");
                ABAppUtil.moveTo(getActivity(), ShopCarActivity.class);
                break;
            case R.id.tv_foot:
                MobclickAgent.onEvent(getActivity(), "yjbl_mine_foot");
                ABAppUtil.moveTo(getActivity(), MyFootHistoryActivity.class);
                break;
            case R.id.tv_my_comment:
                MobclickAgent.onEvent(getActivity(), "yjbl_mine_comment");
                ABAppUtil.moveTo(getActivity(), YJBLCommentsActivity.class);
                break;
            case R.id.tv_my_refund:
                MobclickAgent.onEvent(getActivity(), "yjbl_mine_refund");
                ABAppUtil.moveTo(getActivity(), MyRefundListActivity.class);
                break;
            // tv_my_confirm, tv_my_un_confirm and tv_shop_refund are the entries that initData
            // only makes visible for clerks.
            case R.id.tv_my_confirm:
                MobclickAgent.onEvent(getActivity(), "yjbl_mine_confirm");
                ABAppUtil.moveTo(getActivity(), NewMyConfirmListActivity.class);
                break;
            case R.id.tv_my_un_confirm:
                MobclickAgent.onEvent(getActivity(), "yjbl_mine_un_confirm");
                ABAppUtil.moveTo(getActivity(), MyUnConfirmListActivity.class);
                break;
            case R.id.tv_shop_refund:
                MobclickAgent.onEvent(getActivity(), "yjbl_mine_srefund");
                ABAppUtil.moveTo(getActivity(), ShopRefundListActivity.class);
                break;
            case R.id.tv_youhui:
                MobclickAgent.onEvent(getActivity(), "yjbl_mine_coupon");
                ABAppUtil.moveTo(getActivity(), MyYouHuiQuanActivity.class);
                break;

            // The points and wallet entries log no analytics event; the points screen receives key
            // "0".
            case R.id.tv_score:
                ABAppUtil.moveTo(getActivity(), MyIntegralActivity.class, "key", "0");
                break;
            case R.id.tv_wallet:
                // Stores the value under the preference key xin before navigating, so it is
                // already saved when WalletOneActivity starts.
                SharePreferenceUtil.put(getActivity(), "xin", "11111");
                ABAppUtil.moveTo(getActivity(), WalletOneActivity.class);
                break;


        }
    }


    /**
     * Forwards visibility changes to the lifecycle callbacks. Becoming visible while already
     * resumed calls onResume and thus reloads, and becoming hidden calls onPause. Becoming visible
     * before resume does nothing here, so the later real onResume does the load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }

    }

    /**
     * Reloads only when the visibility hint is true, so a fragment that resumes while off-screen
     * does not fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {

            initData();
        }
    }

    /**
     * Adds nothing to the superclass, so hiding the fragment through setUserVisibleHint only runs
     * the base pause handling.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}

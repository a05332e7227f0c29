/*
 * Shows a time-limited sale product page. onCreate reads the virtual-good, rule and activity ids
 * from the arguments and asks GoodBasePresenter to load the sale. The presenter's showSecKillGood
 * callback then fills the price, countdown, purchase-limit, coupon, spec-picker, store and comment
 * sections from the returned data. State moves both ways with the host NewGoodActivity: the
 * fragment reads the host's isBuy flag and tab layout, and writes back the chosen attribute id,
 * quantity and choice before asking the host to add to cart or commit an order. Store actions open
 * a map-navigation chooser, the store's photo360 URI or a phone call, with PermissionX and
 * EasyPermissions running the permission flows. Coupon claiming goes to GetVoucherActivity and
 * returns through onActivityResult.
 */
package com.garteno.jxqz.module.good.good_base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.beloo.widget.chipslayoutmanager.layouter.breaker.IRowBreaker;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.FaceBidingBankActivity;
import com.garteno.jxqz.activity.GetVoucherActivity;
import com.garteno.jxqz.activity.StoreMapActivity;
import com.garteno.jxqz.adapter.GoodCommentAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.data.RxBusSeckillGoodBean;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.dialog.ShopTagDiglog;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentBean;
import com.garteno.jxqz.http.response.CommodityInformationResponse;
import com.garteno.jxqz.module.good.GoodDetailRepository;
import com.garteno.jxqz.module.good.GoodRemoteDataSource;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.BuyTagUtil;
import com.garteno.jxqz.utils.HisLocationBean;
import com.garteno.jxqz.utils.MapUtil;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.UpdateApkUtil.AnimationUtil;
import com.garteno.jxqz.view.SnapUpCountDownTimerView;
import com.garteno.jxqz.view.SpaceItemDecoration;
import com.garteno.jxqz.view.TagContainerLayout;
import com.example.zhouwei.library.CustomPopWindow;
import com.permissionx.guolindev.PermissionX;
import com.zhy.adapter.recyclerview.CommonAdapter;

import core.http.RxBus;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SecKillGoodFragment extends BaseFragment implements GoodBaseContract.View, EasyPermissions.PermissionCallbacks {
    private static final String GOOD_ID = "ID";
    private GoodBasePresenter presenter;
    private LinearLayout llSecKicll, llGoodComment, llDetailSize;
    private TextView tvGoodSecKillPrice,
            tvGoodContentPrice,
            tvGoodBaseInfo,
            tvCouponType,
            tvGoodCouponInfo,
            tvGoodStoreName,
            tvGoodStoreAddress,
            tvGoodStore3D,
            tvGoodBaseCall,
            tvGoodBaseName,
            tvGoodAllComment,
            tvGoodNoComment,
            tvShowAll,
            tvDdetailSize,
            tv_sec_kill_type,
            tvGoodOnlinePrice,
            tvGoodOfflinePrice,
            tvGoodRxPrefential,
            tvGoodBaseToStore,
            tvSecLimit,
            tvGoodCouponStatus,
            tvSaleNum,
            tvGoodSaled;
    public TextView tvPullLook;
    private SnapUpCountDownTimerView tvGoodBaseTime;
    public ImageView ivPullLook;
    private ImageView ivDownOrUp, btn_video;
    private CommonAdapter<GoodDetailBean.DataBean.StoreGoodsBean> commonAdapter;
    private RelativeLayout rlGood, rlLookAll, rlGoodBaseRx, rlGoodBaseCoupon;
    private RecyclerView rvGoodCommentList, rvGoodStoreList;
    private MyBanner myBanner;
    private View view;
    /**
     * contentId is copied from the loaded sale's content id in showSecKillGood and handed to the
     * spec picker, so it must be set before initShopTagDialog runs; vGoodId, ruleId and actId come
     * from the fragment arguments.
     */
    private String vGoodId, contentId, attId, actId, ruleId;
    /**
     * Holds the last number passed to callStorePhone, so onPermissionsGranted can retry the call
     * for request code 101.
     */
    private String tel;
    private boolean hasSize;
    /**
     * Store of the loaded sale, assigned only when the response contains one; navBaiDu reads its
     * coordinates and address from here.
     */
    SecKillGoodBean.DataBean.StoreInfoBean storeInfo;
    /**
     * The spec picker is built only when the sale has attributes and stays null otherwise; the
     * size row, its only opener, is hidden in that case.
     */
    private ShopTagDiglog shopTagDiglog;
    private List<CommodityInformationResponse.DataBean.AttributeBean> attributeBeanList;
    private List<GoodDetailBean.DataBean.StoreGoodsBean> goods;
    private boolean isFirstLoadGoods = true;
    private CommonAdapter<SecKillGoodBean.DataBean.CommentInfoBean.ListBean> commentsAdapter;
    List<SecKillGoodBean.DataBean.CommentInfoBean.ListBean> beanList = new ArrayList<>();
    private int quantity;
    /**
     * Coupons of the loaded sale, kept so onActivityResult can redraw the coupon row after
     * GetVoucherActivity returns.
     */
    private List<SecKillGoodBean.DataBean.CouponBean> coupons;
    /**
     * The host activity cast to NewGoodActivity, assigned in showSecKillGood; click handlers wired
     * in initView dereference it, so they depend on the sale having loaded first.
     */
    private NewGoodActivity goodActivity;

    private OnFragmentInteractionListener mListener;

    public SecKillGoodFragment() {
    }

    /**
     * Binds the views of the inflated layout and wires the handlers that need no loaded data;
     * onCreateView calls it, so every view field is null before then.
     */
    private void initView(View view) {
        llGoodComment = view.findViewById(R.id.ll_good_comment);
        btn_video = view.findViewById(R.id.btn_video);
        myBanner = view.findViewById(R.id.good_banner);
        llSecKicll = view.findViewById(R.id.ll_sec_kill);
        tvGoodSecKillPrice = view.findViewById(R.id.tv_good_sec_kill_price);
        tvGoodContentPrice = view.findViewById(R.id.tv_good_content_price);
        tvSaleNum = view.findViewById(R.id.tv_sale_num);
        tvGoodBaseTime = view.findViewById(R.id.tv_good_base_time);
        tv_sec_kill_type = view.findViewById(R.id.tv_sec_kill_type);
        tvSecLimit = view.findViewById(R.id.tv_good_base_sec_limit);
        tvGoodBaseInfo = view.findViewById(R.id.tv_good_base_info);
        rlGoodBaseRx = view.findViewById(R.id.rl_good_base_rx);
        tvGoodRxPrefential = view.findViewById(R.id.tv_good_rx_preferential);
        rlGoodBaseCoupon = view.findViewById(R.id.rl_good_base_coupon);
        tvCouponType = view.findViewById(R.id.tv_coupon_type);
        tvGoodCouponInfo = view.findViewById(R.id.tv_good_coupon_info);
        rvGoodStoreList = view.findViewById(R.id.rv_good_store_list);
        tvGoodStoreName = view.findViewById(R.id.tv_good_store_name);
        tvGoodStoreAddress = view.findViewById(R.id.tv_good_store_address);
        tvGoodStore3D = view.findViewById(R.id.tv_good_store_3d);
        tvGoodBaseCall = view.findViewById(R.id.tv_good_base_call);
        tvGoodBaseName = view.findViewById(R.id.tv_good_base_name);
        tvGoodBaseToStore = view.findViewById(R.id.tv_good_base_to_store);
        rvGoodCommentList = view.findViewById(R.id.rv_good_comment_list);
        // Nested scrolling is off so the comment list scrolls with its enclosing scroll container
        // rather than on its own.
        rvGoodCommentList.setNestedScrollingEnabled(false);
        rvGoodCommentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvGoodAllComment = view.findViewById(R.id.tv_good_all_comment);
        // Switches the host to its third tab and pager page; goodActivity is still null until
        // showSecKillGood has run.
        tvGoodAllComment.setOnClickListener(v -> {
            if (goodActivity.tabLayout.getTabAt(2) != null){
                goodActivity.tabLayout.getTabAt(2).select();
            }
            goodActivity.vpGood.setCurrentItem(2);
        });
        tvGoodNoComment = view.findViewById(R.id.tv_good_base_no_comment);
        ivDownOrUp = view.findViewById(R.id.iv_good_all);
        rlLookAll = view.findViewById(R.id.rl_all_goods);
        tvShowAll = view.findViewById(R.id.tv_all_goods);
        tvPullLook = view.findViewById(R.id.tv_pull_look);
        ivPullLook = view.findViewById(R.id.iv_pull_look);
        llDetailSize = view.findViewById(R.id.ll_detail_size);
        tvDdetailSize = view.findViewById(R.id.tv_detail_size);
        // Opening the picker from the size row sets isBuy to 0, so the picker's confirm listener
        // only records the choice and neither adds to cart nor orders.
        tvDdetailSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodActivity.isBuy = "0";
                shopTagDiglog.show();
            }
        });
        tvGoodOnlinePrice = view.findViewById(R.id.tv_good_online_price);
        rlGood = view.findViewById(R.id.rl_common_good_price);
        tvGoodOfflinePrice = view.findViewById(R.id.tv_good_offline_price);
        tvGoodSaled = view.findViewById(R.id.tv_good_saled);
        tvGoodCouponStatus = view.findViewById(R.id.tv_good_coupon_status);
        // Chip layout for the store goods list: up to six items per row, every item centred, and
        // no item forces a row break.
        ChipsLayoutManager manager = ChipsLayoutManager.newBuilder(getActivity())
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setMaxViewsInRow(6)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int i) {
                        return Gravity.CENTER;
                    }
                })
                .setRowBreaker(new IRowBreaker() {
                    @Override
                    public boolean isItemBreakRow(int i) {
                        return false;
                    }
                })
                .setOrientation(1)
                .setRowStrategy(1)
                .withLastRow(true)
                .build();
        rvGoodStoreList.setLayoutManager(manager);
        // Gaps of 5 dp between chips, converted to pixels for the current display density.
        rvGoodStoreList.addItemDecoration(new SpaceItemDecoration(dp2px(5)));
    }

    /**
     * Stores the four ids under fixed bundle keys so they survive fragment re-creation; onCreate
     * reads back v_good_id, rule_id and act_id.
     */
    public static SecKillGoodFragment newInstance(String ID, String vGoodId, String ruleId, String actId) {
        SecKillGoodFragment fragment = new SecKillGoodFragment();
        Bundle args = new Bundle();
        args.putString(GOOD_ID, ID);
        args.putString("v_good_id", vGoodId);
        args.putString("rule_id", ruleId);
        args.putString("act_id", actId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three ids stay null, and the load request below is still sent with
        // those nulls.
        if (getArguments() != null) {
            vGoodId = getArguments().getString("v_good_id");
            ruleId = getArguments().getString("rule_id");
            actId = getArguments().getString("act_id");
        }
        // The presenter gets this fragment as its view and a repository over the remote source.
        // showSecKillGood writes to views bound in initView, so it relies on being called after
        // onCreateView.
        presenter = new GoodBasePresenter(this,
                GoodDetailRepository.getInstance(GoodRemoteDataSource.getInstance()));
        presenter.loadSecKillGood(vGoodId, ruleId, actId);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown view before the presenter is released, so the ticking ends with the
        // fragment.
        if (tvGoodBaseTime != null) {
            tvGoodBaseTime.stop();
            tvGoodBaseTime.destroyDrawingCache();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        if (beanList != null) {
            beanList = null;
        }
        if (attributeBeanList != null) {
            attributeBeanList = null;
        }
        myBanner = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_good_base, container, false);
        initView(view);
        return view;
    }

    /**
     * The presenter is created in onCreate, so the one passed in here is ignored.
     */
    @Override
    public void setPresenter(GoodBaseContract.Presenter presenter) {

    }

    /**
     * Left empty; this fragment renders only through showSecKillGood.
     */
    @Override
    public void showGoodBase(GoodDetailBean.DataBean dataBean) {

    }

    /**
     * Forwards the URI to the host only when onAttach found that the host implements the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    /**
     * Converts dp to pixels using the display density and truncates toward zero. For example, 5 dp
     * gives 15 px at density 3.0 and 7 px at density 1.5, because 7.5 is truncated.
     */
    private int dp2px(float dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dps, getResources().getDisplayMetrics());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void showSecKillGood(final SecKillGoodBean.DataBean result) {
        cancelLoadingDialog();
        RxBus.getDefault().send(new RxBusSeckillGoodBean(getActivity().toString(), result));
        String goodId = result.getContent_id();
        RxBus.getDefault().send(new RxBusBean("goodId", goodId));
        contentId = goodId;

        int time_limit_start = result.getTime_s();
        int time_limit_end = result.getTime_e();
        int time_curt = result.getTime_curt();
        // The three ints are treated as seconds from the server: sale start, sale end and the
        // server's current time. The countdown therefore does not depend on the device clock.
        setTime(time_curt, time_limit_start, time_limit_end);
        tvShowAll.setVisibility(View.GONE);
        coupons = result.getCoupons();
        // The first coupon with receive status 0 is shown as claimable and the loop stops there.
        // When every coupon is received, each pass overwrites the row, so the last coupon is shown
        // as received. For statuses [1, 0, 1], coupon 1 is shown claimable; for [1, 1], coupon 1
        // is shown received.
        if (coupons != null && coupons.size() > 0) {
            rlGoodBaseCoupon.setVisibility(View.VISIBLE);
            for (int i = 0; i < coupons.size(); i++) {
                if (coupons.get(i).getRecv_status() == 0) {
                    tvGoodCouponStatus.setText("领取");
                    tvGoodCouponStatus.setTextColor(getResources().getColor(R.color.white));
                    tvGoodCouponStatus.setBackgroundResource(R.drawable.good_red_button);
                    tvGoodCouponInfo.setText("满" + coupons.get(i).getMinnum() + "减" + coupons.get(i).getMoney() + "元代金券");
                    break;
                } else {
                    tvGoodCouponStatus.setText("已领取");
                    tvGoodCouponInfo.setText("满" + coupons.get(i).getMinnum() + "减" + coupons.get(i).getMoney() + "元代金券");
                    tvGoodCouponStatus.setTextColor(getResources().getColor(R.color.content));
                    tvGoodCouponStatus.setBackgroundResource(R.drawable.good_white_button);
                }
            }
        } else {
            rlGoodBaseCoupon.setVisibility(View.GONE);
        }
        // onActivityResult matches request code 1000 to refresh the coupon row after a claim.
        rlGoodBaseCoupon.setOnClickListener((View v) -> {
            Intent i = new Intent(getActivity(), GetVoucherActivity.class);
            i.putExtra("store_id", result.getStoreInfo().getStore_id());
            startActivityForResult(i, 1000);
        });
        llSecKicll.setVisibility(View.VISIBLE);
        rvGoodStoreList.setVisibility(View.GONE);
        rlGood.setVisibility(View.GONE);

        rlLookAll.setVisibility(View.GONE);

        tvGoodSecKillPrice.setText("¥" + result.getPrice_sale());
        tvGoodContentPrice.setText("¥" + result.getPrice_market());
        // setFlags replaces every existing paint flag with strike-through, so only the market
        // price gets the struck-out look.
        tvGoodContentPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvSaleNum.setText("已售 " + result.getSales_volume());
        int videoOr = result.getVideo_or();
        // A video_or of 0 hides the video button; any other value shows it and makes it switch the
        // host to its second tab.
        if (videoOr == 0) {
            btn_video.setVisibility(View.GONE);
        } else {
            btn_video.setVisibility(View.VISIBLE);
            btn_video.setOnClickListener(v -> {
                if (((NewGoodActivity) getActivity()).tabLayout != null) {
                    if (((NewGoodActivity) getActivity()).tabLayout.getTabAt(1) != null) {
                        ((NewGoodActivity) getActivity()).tabLayout.getTabAt(1).select();
                    }
                }

            });
        }

        // Builds the purchase-limit banner from two string flags. It shows both limits, only the
        // activity-wide limit, or only the per-round limit, depending on which flags are 1; any
        // other combination, null included, hides it.
        if ("1".equals(result.getLimitbuy_or_actv()) && "1".equals(result.getLimitbuy_or_rule())) {
            tvSecLimit.setVisibility(View.VISIBLE);
            tvSecLimit.setText("特惠商品: 本次活动限购" + result.getLimitbuy_num_actv() + "件,单场限购" + result.getLimitbuy_num_rule() + "件");
        } else if ("1".equals(result.getLimitbuy_or_actv()) && "0".equals(result.getLimitbuy_or_rule())) {
            tvSecLimit.setVisibility(View.VISIBLE);
            tvSecLimit.setText("特惠商品: 本次活动限购" + result.getLimitbuy_num_actv() + "件");
        } else if ("0".equals(result.getLimitbuy_or_actv()) && "1".equals(result.getLimitbuy_or_rule())) {
            tvSecLimit.setVisibility(View.VISIBLE);
            tvSecLimit.setText("特惠商品:单场限购" + result.getLimitbuy_num_rule() + "件");
        } else {
            tvSecLimit.setVisibility(View.GONE);
        }

        //商品规格按钮
        attributeBeanList = result.getAttribute();
        // A null attribute list hides the spec row and skips building the picker. An empty but
        // non-null list still shows the row, with empty text.
        if (attributeBeanList == null) {
            hasSize = false;
            llDetailSize.setVisibility(View.GONE);
        } else {
            llDetailSize.setVisibility(View.VISIBLE);
            hasSize = true;
            // The sale stock is passed as both the current stock and the default stock.
            initShopTagDialog(result.getStock(), result.getStock(), result.getPrice_sale(), result.getImage_default());
            StringBuilder stringBuilder = new StringBuilder();
            // Builds the text for the spec row: each attribute name and a colon, then its values
            // whose is_default is 1. A comma follows such a value unless it has the last index in
            // its list, and nothing separates one attribute from the next.
            for (int i = 0; i < attributeBeanList.size(); i++) {
                stringBuilder.append(attributeBeanList.get(i).getAtt_name());
                stringBuilder.append(":");
                for (int j = 0; j < attributeBeanList.get(i).getValue().size(); j++) {
                    if (attributeBeanList.get(i).getValue().get(j).getIs_default().equals("1")) {
                        stringBuilder.append(attributeBeanList.get(i).getValue().get(j).getVal_name());
                        if (j < attributeBeanList.get(i).getValue().size() - 1) {
                            stringBuilder.append(",");
                        }
                    }
                }
            }
            tvDdetailSize.setText(stringBuilder);

        }
        rvGoodStoreList.setVisibility(View.GONE);
        tvShowAll.setVisibility(View.GONE);
        rlLookAll.setVisibility(View.GONE);


        // goodActivity is assigned here; the picker listener and the all-comments click both
        // depend on it. The cast throws if the host is not a NewGoodActivity.
        goodActivity = (NewGoodActivity) getActivity();
        if (goodActivity != null) {
            // Reveals the host's bottom bar with a move-in animation once data is present.
            goodActivity.llGoodBottom.setVisibility(View.VISIBLE);
            goodActivity.llGoodBottom.setAnimation(AnimationUtil.moveToViewLocation()
            );
        }
        // Loads the group images into the banner, but only when a cover image is present.
        if (result.getVgoods_coverimg() != null) {
            myBanner.initGoodImg(getActivity(), result.getVgoods_groupimg());
        }

        tvGoodBaseName.setText(result.getVgoods_name());
        tvGoodBaseInfo.setText(result.getVgoods_desc());
        // A reduce_or of exactly 0 hides the payment-discount row; any other value, null included,
        // shows the row with reduce_amount.
        if ("0".equals(result.getReduce_or())) {
            rlGoodBaseRx.setVisibility(View.GONE);
        } else {
            rlGoodBaseRx.setVisibility(View.VISIBLE);
            tvGoodRxPrefential.setText("融信支付立减" + result.getReduce_amount() + "元");
        }
        rlGoodBaseRx.setOnClickListener((View v) -> {
            ABAppUtil.moveTo(getActivity(), FaceBidingBankActivity.class);
        });

        // Store actions are wired only when the response includes a store. This also ensures
        // storeInfo is set before these clicks can reach navBaiDu.
        if (result.getStoreInfo() != null) {
            storeInfo = result.getStoreInfo();
            // Tapping the store name or address opens the map chooser directly, with no location
            // permission request first.
            tvGoodStoreAddress.setOnClickListener(v -> navBaiDu());
            tvGoodStoreName.setOnClickListener(v -> navBaiDu());
            tvGoodStoreName.setText(result.getStoreInfo().getStore_name());
            // The address shown is region_name followed directly by address, with no separator.
            tvGoodStoreAddress.setText(result.getStoreInfo().getRegion_name() + result.getStoreInfo().getAddress());
            tvGoodStore3D.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (result.getStoreInfo().getPhoto360() != null && result.getStoreInfo().getPhoto360().equals("")) {
                        Toast.makeText(getActivity(), "当前商家暂无360全景展示", Toast.LENGTH_LONG).show();
                    } else {
                        // A parse or launch failure, such as no app handling the URI, is caught
                        // and reported with a toast instead of ending the activity.
                        try {
                            Uri uri = Uri.parse(result.getStoreInfo().getPhoto360());
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "本店全景暂时不可用", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

        }
        if (result.getStoreInfo() != null) {
            // The number is read at click time and goes through callStorePhone's permission flow.
            tvGoodBaseCall.setOnClickListener((View v) -> callStorePhone(result.getStoreInfo().getTel()));
            tvGoodBaseToStore.setOnClickListener((View v) -> ABAppUtil.moveTo(getActivity(), StoreAllActivity.class, "store_id",
                    result.getStoreInfo().getStore_id()));
        }
        // The comment count arrives as a string: exactly 0 gives a plain title, and any other
        // value is appended in parentheses.
        TextView commentNum = view.findViewById(R.id.tv_good_comment_num);
        // getCommentInfo() and its list are dereferenced without null checks, so the response must
        // carry both.
        if ("0".equals(result.getCommentInfo().getNum())) {
            commentNum.setText("商品评价");
        } else {
            commentNum.setText("商品评价(" + result.getCommentInfo().getNum() + ")");
        }

        llGoodComment.setVisibility(View.VISIBLE);
        tvGoodNoComment.setVisibility(View.GONE);
        rvGoodCommentList.setVisibility(View.VISIBLE);
        GoodCommentAdapter goodCommentAdapter = new GoodCommentAdapter(rvGoodCommentList, R.layout.item_good_comment);
        rvGoodCommentList.setAdapter(goodCommentAdapter);
        // At most two comments are previewed. With three or more, the first two are shown and the
        // all-comments link stays visible; with two or fewer, all are shown and the link is
        // hidden.
        if (result.getCommentInfo().getList().size() > 2) {
            goodCommentAdapter.setData(result.getCommentInfo().getList().subList(0, 2));
        } else {
            if (result.getCommentInfo().getList().size() <= 2) {
                tvGoodAllComment.setVisibility(View.GONE);
                goodCommentAdapter.setData(result.getCommentInfo().getList());
            }
        }
    }

    /**
     * Lets the user pick an installed navigation app to reach the store. MapUtil.hasMap is queried
     * on each use, and its entries are compared with known package names; each match wires that
     * entry's click handler to navigate from the application's my_lat and my_lng to the store's
     * parsed coordinates. With no map app reported, a dialog offers the in-app StoreMapActivity
     * instead.
     */
    private void navBaiDu() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_map_window, null);

        TextView baiduTv = popView.findViewById(R.id.baidu);
        TextView gaodeTv = popView.findViewById(R.id.gaode);
        TextView tengxunTv = popView.findViewById(R.id.tengxun);
        TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
        if (MapUtil.hasMap(getActivity()).size() > 0) {
            // The chooser is built only when at least one map app is reported, and its cancel
            // entry just dismisses it.
            CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .enableBackgroundDark(true)
                    //控制亮度
                    .size(ScreenUtil.getScreenWidth(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT)
                    //显示大小
                    .setView(popView)//显示的布局
                    .setAnimationStyle(R.style.SelectPicture)
                    .create();
            // Shown at the bottom of the window, at full screen width.
            customPopWindow.showAtLocation(tvGoodBaseName, Gravity.BOTTOM, 0, 0);
            tv_cancel.setOnClickListener(v -> customPopWindow.dissmiss());
            for (int i = 0; i < MapUtil.hasMap(getActivity()).size(); i++) {
                if ("com.baidu.BaiduMap".equals(MapUtil.hasMap(getActivity()).get(i))) {

                    baiduTv.setOnClickListener((v) -> {
                        try {

                            // The route starts from the application-wide my_lat and my_lng, so
                            // those must hold the intended start point before this handler runs.
                            LatLng startPt = new LatLng(JxqzApplication.my_lat, JxqzApplication.my_lng);
                            LatLng endPt = new LatLng(Double.parseDouble(storeInfo.getLat()),
                                    Double.parseDouble(storeInfo.getLng()));
                            NaviParaOption option = new NaviParaOption()
                                    .startPoint(startPt)
                                    .endPoint(endPt)
                                    .endName(storeInfo.getAddress());
                            BaiduMapNavigation.openBaiduMapNavi(option, getActivity());

                        } catch (BaiduMapAppNotSupportNaviException e) {
                            e.printStackTrace();
                        }
                        BaiduMapNavigation.finish(getActivity());
                        customPopWindow.dissmiss();
                    });

                } else {
                    // A match for com.autonavi.minimap shows the second entry and passes the start
                    // point, store coordinates and address to MapUtil.toGaodeNavi.
                    if ("com.autonavi.minimap".equals(MapUtil.hasMap(getActivity()).get(i))) {
                        gaodeTv.setVisibility(View.VISIBLE);

                        gaodeTv.setOnClickListener((View.OnClickListener) v -> {

                            MapUtil.toGaodeNavi(getActivity(),
                                    new HisLocationBean(
                                            JxqzApplication.my_lat,
                                            JxqzApplication.my_lng,
                                            Double.parseDouble(storeInfo.getLat()),
                                            Double.parseDouble(storeInfo.getLng()),
                                            storeInfo.getAddress())
                            );
                            customPopWindow.dissmiss();
                        });

                    } else {
                        // A match for com.tencent.map shows the third entry and passes the same
                        // HisLocationBean data to MapUtil.toTencent.
                        if ("com.tencent.map".equals(MapUtil.hasMap(getActivity()).get(i))) {
                            tengxunTv.setVisibility(View.VISIBLE);

                            tengxunTv.setOnClickListener((View.OnClickListener) v -> {

                                MapUtil.toTencent(getActivity(),
                                        new HisLocationBean(
                                                JxqzApplication.my_lat,
                                                JxqzApplication.my_lng,
                                                Double.parseDouble(storeInfo.getLat()),
                                                Double.parseDouble(storeInfo.getLng()),
                                                storeInfo.getAddress())
                                );
                                customPopWindow.dissmiss();
                            });

                        } else {
                            Intent intent = new Intent(getActivity(), StoreMapActivity.class);
                            intent.putExtra("lat", Double.parseDouble(storeInfo.getLat()));
                            intent.putExtra("lng", Double.parseDouble(storeInfo.getLng()));
                            startActivity(intent);
                        }

                    }
                }
            }
        } else {
            // With no recognized map app, confirming opens StoreMapActivity with the store
            // coordinates as double extras, and cancelling does nothing.
            new AlertDialog.Builder(getActivity()).setTitle("地图提示").setMessage("您未安装地图导航应用，是否进入app内部地图?")
                    .setPositiveButton("确定", (di, which) -> {
                        Intent intent = new Intent(getActivity(), StoreMapActivity.class);
                        intent.putExtra("lat", Double.parseDouble(storeInfo.getLat()));
                        intent.putExtra("lng", Double.parseDouble(storeInfo.getLng()));
                        startActivity(intent);
                    })
                    .setNegativeButton("取消", (di, which) -> {
                    })
                    .create()
                    .show();
        }
    }


    private void checkLocation() {
        PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .explainReasonBeforeRequest().onExplainRequestReason((scope, deniedList) -> {
            CustomDialog customDialog = new CustomDialog(getActivity(), "您需要授权使用您的位置信息权限,以便使用地图功能！", deniedList);

            scope.showRequestReasonDialog(customDialog);

        })
                .onForwardToSettings((scope, deniedList) -> {

                    scope.showForwardToSettingsDialog(deniedList, "您已拒绝app使用您的位置权限，如需继续使用地图" +
                            "功能，需要前往设置中心允许使用位置", "确定", "取消");
                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        navBaiDu();
                    }
                });
    }

    //商品规格布局
    private void initShopTagDialog(String goodStock, String bit_stock, String price, String imageDefault) {
        // Builds the spec picker from the sale's attributes, default image, stock and price. It
        // also passes the sale's rule, activity and virtual-good ids, the fixed sec type 2, and
        // the mDataManager inherited from BaseFragment.
        shopTagDiglog = new ShopTagDiglog.Builder(getActivity())
                .setBanViewColor(new TagContainerLayout.ViewColor())
                .setDefaultViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(getActivity(), R.color.backGroundColor), 0, ContextCompat.getColor(getActivity(), R.color.textColor)))
                .setClickViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(getActivity(), R.color.clickBackGroundColor), 0, ContextCompat.getColor(getActivity(), R.color.clickTextColor)))
                .setManager(mDataManager)
                .setContentId(contentId)
                .setTagBean(attributeBeanList)
                .setImage(imageDefault)
                .setStock(goodStock)
                .setDefaultStock(bit_stock)
                .setPrice(price)
                .setActv_id(actId)
                .setSecType("2")
                .setRule_id(ruleId)
                .setVgoods_id(vGoodId)
                .create();

        // On confirm, the choice is copied to the host: an empty attribute id keeps the host's
        // previous one, while quantity and label are overwritten. isBuy then picks the follow-up:
        // 1 adds to the cart, 2 commits an order, and any other value, such as the 0 set by the
        // spec row, stops after updating the label.
        shopTagDiglog.setListener((attId, quantity, myChoose) -> {
            if (!attId.equals("")) {
                goodActivity.attId = attId;
            }
            goodActivity.quantity = quantity;
            goodActivity.myChoose = myChoose;
            goodActivity.isShowPop = false;
            tvDdetailSize.setText("已选择" + myChoose);
            if (TextUtils.equals(goodActivity.isBuy, "1")) {
                goodActivity.addShopCar();
            } else if (TextUtils.equals(goodActivity.isBuy, "2")) {
                goodActivity.commitOrder();
            }
        });
    }

    /**
     * Sets the countdown label and the global BuyTagUtil.buyTag from server seconds. Before the
     * start it counts down to the start (tag 1); from start to end inclusive it counts down to the
     * end (tag 2); after the end it shows the ended label (tag 3), and the remaining time stays 0.
     */
    private void setTime(int curtTime, int time_start, int time_end) {
        int result = 0;//时间差
        if (curtTime < time_start) {
            tv_sec_kill_type.setText("距开始还有：");
            result = time_start - curtTime;
            BuyTagUtil.buyTag = "1";
        } else if (curtTime >= time_start && curtTime <= time_end) {
            tv_sec_kill_type.setText("距结束还剩：");
            result = time_end - curtTime;
            BuyTagUtil.buyTag = "2";
        } else if (curtTime > time_end) {
            BuyTagUtil.buyTag = "3";
            tv_sec_kill_type.setText("该场秒杀已结束：");
        }

        // Splits the seconds into hours, minutes and seconds, then styles and starts the timer;
        // after the end it starts from 0:0:0. For example, 3725 s gives 1 h 2 min 5 s (mod 3600 =
        // 125, then 125 / 60 = 2 and 125 % 60 = 5), and 125 s gives 0 h 2 min 5 s.
        if (result >= 0) {
            int hours = 0, minutes = 0, seconds = 0;
            int mod60 = result % 3600;
            if (result > 3600) {
                hours = result / 3600;
                if (mod60 != 0) {
                    if (mod60 > 60) {
                        minutes = mod60 / 60;
                        seconds = mod60 % 60;
                        if (seconds == 0) {
                            seconds = 0;
                        }
                    } else {
                        minutes = 0;
                        seconds = mod60;
                    }
                } else {
                    minutes = 0;
                    seconds = 0;
                }
            } else {
                minutes = result / 60;
                seconds = result % 60;
                if (seconds == 0) {
                    seconds = 0;
                }
            }
            tvGoodBaseTime.setTime(hours, minutes, seconds);
            tvGoodBaseTime.setLayoutBackground(R.drawable.good_time_bg);
            tvGoodBaseTime.setFontColor("#e43b3b");
            tvGoodBaseTime.start();
        }
    }

    /**
     * Handles the return from the coupon page and from the settings screens opened through
     * AppSettingsDialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a claim, the coupons list is scanned again to redraw the row. The three lines
        // after the loops then restyle the status as received, leaving whichever info text was set
        // last.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            try {
                if (data != null) {
                    String coupon_id = data.getStringExtra("coupon_id");
                    if (coupons != null && coupons.size() > 0) {
                        for (SecKillGoodBean.DataBean.CouponBean couponBean : coupons) {
                            if (couponBean.getRecv_status() == 0) {
                                if (couponBean.getCoupon_id().equals(coupon_id)) {
                                } else {
                                    tvGoodCouponStatus.setText("领取");
                                    tvGoodCouponStatus.setTextColor(getResources().getColor(R.color.white));
                                    tvGoodCouponStatus.setBackgroundResource(R.drawable.good_red_button);
                                    tvGoodCouponInfo.setText("满" + couponBean.getMinnum() + "减" + couponBean.getMoney() + "元代金券");
                                    break;
                                }
                            }
                        }
                        // Unlike the loop in showSecKillGood, this pass has no break, so the text
                        // of the last coupon is what remains.
                        for (int i = 0; i < coupons.size(); i++) {
                            if (coupons.get(i).getRecv_status() == 0) {
                                tvGoodCouponStatus.setText("领取");
                                tvGoodCouponStatus.setTextColor(getResources().getColor(R.color.white));
                                tvGoodCouponStatus.setBackgroundResource(R.drawable.good_red_button);
                                tvGoodCouponInfo.setText("满" + coupons.get(i).getMinnum() + "减" + coupons.get(i).getMoney() + "元代金券");
                            } else {
                                tvGoodCouponStatus.setText("已领取");
                                tvGoodCouponInfo.setText("满" + coupons.get(i).getMinnum() + "减" + coupons.get(i).getMoney() + "元代金券");
                                tvGoodCouponStatus.setTextColor(getResources().getColor(R.color.content));
                                tvGoodCouponStatus.setBackgroundResource(R.drawable.good_white_button);
                            }
                        }
                    }
                }
                tvGoodCouponStatus.setText("已领取");
                tvGoodCouponStatus.setTextColor(getResources().getColor(R.color.content));
                tvGoodCouponStatus.setBackgroundResource(R.drawable.good_white_button);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == 16061 && requestCode == 18135) { //权限申请
            String string = "定位权限授权失败";
            if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                string = "定位权限成功授权";
            }
            ToastUtils.showToast(string);
        } else if (resultCode == 16061 && requestCode == 101) { //权限申请
            String string = "电话权限授权失败";
            if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
                string = "电话权限成功授权";
            }
            ToastUtils.showToast(string);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showGoodComments(InformationParticularsAllCommentBean result) {
        // Only closes the loading dialog; the comments on this page come from the data given to
        // showSecKillGood.
        cancelLoadingDialog();
    }

    @Override
    public void showNoComments() {
        // Hides the whole comment section and shows the empty-state text in its place.
        llGoodComment.setVisibility(View.GONE);
        tvGoodNoComment.setVisibility(View.VISIBLE);
        rvGoodCommentList.setVisibility(View.GONE);
    }

    /**
     * Asks for CALL_PHONE through PermissionX, explaining before the request and pointing to
     * settings after a permanent refusal. Once granted, a confirmation dialog places the call with
     * an ACTION_CALL intent to tel: plus the number. A null or empty number shows a notice and
     * requests nothing.
     */
    private void callStorePhone(String phone) {
        // Stored before the number is checked, so a later permission grant can retry with the same
        // number.
        tel = phone;
        if (null == phone || phone.equals("")) {
            new AutoDialog(getActivity()).setContent("电话号码为空").show();

        } else {
            PermissionX.init(this)
                    .permissions(Manifest.permission.CALL_PHONE)
                    .explainReasonBeforeRequest().onExplainRequestReason((scope, deniedList) -> {
                scope.showRequestReasonDialog(deniedList, "需要您开启通话权限，以便您联系商家", "确定", "取消");

            })
                    .onForwardToSettings((scope, deniedList) -> {

                        scope.showForwardToSettingsDialog(deniedList, "您已经拒绝了电话权限，如需继续拨打电话，需要去设置中心允许电话权限", "确定", "取消");
                    })
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            new AlertDialog.Builder(getActivity()).setMessage("是否现在拨打电话:" + phone)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request code 101 retries the call with the stored number, and 18135 reopens the map
        // chooser.
        if (requestCode == 101) {
            callStorePhone(tel);
        } else if (requestCode == 18135) {
            navBaiDu();
        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //当权限被永久拒绝时点“确定”按钮,将进入 当前app信息控制台
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == 101) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale("拨打电话需要电话权限，您可以在系统设置中开启权限")
                        .setRequestCode(101)
                        .build()
                        .show();
            } else if (requestCode == 18135) {
                if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    new AppSettingsDialog.
                            Builder(this).
                            setTitle("申请位置权限").
                            setRequestCode(requestCode).
                            setRationale("开通定位权限及存储权限才可正常使用该模块").
                            setPositiveButton("申请").
                            setNegativeButton("取消").
                            build().show();
                }
            }
        }

    }

    //此类用于Fragment向Activity传值
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed, but only when the host activity implements this interface.
         */
        void onFragmentInteraction(Uri uri);
    }
}

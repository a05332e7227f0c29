/*
 * Shows the base tab of a product detail screen. onCreate asks a presenter to load the product
 * detail and the first comment page for the id in the arguments, and the GoodBaseContract.View
 * callbacks then fill the widgets bound in initView. showGoodBase chooses a normal or flash-sale
 * price layout and builds the spec dialog, the discount and coupon rows and the store info. It
 * also builds a collapsible chip list of the store's other goods and stores the hosting
 * NewGoodActivity, whose fields and methods the spec dialog and several clicks then drive. Tapping
 * a chip swaps contentId and repeats both loads, so the same views are refilled. Navigation,
 * calling the store and location access go through PermissionX requests, and EasyPermissions and
 * activity results cover the return from the settings screen.
 */
package com.garteno.jxqz.module.good.good_base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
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
import com.garteno.jxqz.adapter.GoodCommentAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.data.RxBusCommonGoodBean;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.dialog.ShopTagDiglog;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentBean;
import com.garteno.jxqz.http.response.CommodityInformationResponse;
import com.garteno.jxqz.module.good.GoodDetailRepository;
import com.garteno.jxqz.module.good.GoodRemoteDataSource;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.module.oil.main.OilMainActivity;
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
import com.google.android.material.tabs.TabLayout;
import com.permissionx.guolindev.PermissionX;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import core.http.RxBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 新版商品界面
 * A simple {@link Fragment} subclass.
 * Use the {@link GoodBaseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GoodBaseFragment extends BaseFragment implements GoodBaseContract.View, EasyPermissions.PermissionCallbacks {

    /**
     * These widgets are bound only in initView, which runs from onCreateView, so they stay null
     * until the view exists; the presenter callbacks write to them directly.
     */
    private TextView tvGoodBaseName, tvGoodBaseInfo, tvGoodRxPrefential, tvGoodCouponInfo, tvGoodStoreName, tvGoodStoreAddress, tvGoodStore3D;
    private SnapUpCountDownTimerView tvGoodBaseTime;
    private MyBanner myBanner;
    private ImageView btn_video;
    private RecyclerView rvGoodStoreList;
    private RecyclerView rvGoodCommentList;

    private LinearLayout llGoodComment, llSecKicll;

    public TextView tvPullLook;

    public ImageView ivPullLook;

    private TextView tvSecKillType, tvGoodSecKillPrice, tvGoodContentPrice, tvSaleNum, tvSecLimit;

    private TextView tvGoodOnlinePrice, tvGoodOfflinePrice, tvGoodSaled, tvDdetailSize;

    private TextView tvGoodCouponStatus, tvGoodBaseCall, tvGoodBaseToStore, tvGoodAllComment, tvGoodNoComment;

    private RelativeLayout rlLookAll, rlGood, rlGoodBaseRx, rlGoodBaseCoupon;
    private TextView tvCouponType;

    private TextView tvShowAll;
    private ImageView ivDownOrUp;

    /**
     * The root view is kept so showGoodBase can look up the comment count label after initView has
     * finished.
     */
    private View view;

    private static final String ARG_PARAM2 = "param2";
    /**
     * Created once, on the first setGoodsAdapter call, around displayedGoods; later calls only
     * refill that list and notify, so the adapter and the list must stay the same instance.
     */
    private CommonAdapter<GoodDetailBean.DataBean.StoreGoodsBean> commonAdapter;
    /**
     * Cleared and refilled in place by setGoodsAdapter and the expand/collapse click, never
     * reassigned, because the adapter holds this exact list.
     */
    List<GoodDetailBean.DataBean.StoreGoodsBean> displayedGoods = new ArrayList<>();  //显示的集合
    /**
     * The store goods from the first detail load that had any; later loads reuse this list, so the
     * chips stay put while only the selected mark follows contentId.
     */
    private List<GoodDetailBean.DataBean.StoreGoodsBean> goods;

    private LinearLayout llDetailSize;
    private String myChoose;
    private String attId;

    /**
     * Built by initShopTagDialog only when a loaded product has attributes; null until then.
     */
    private ShopTagDiglog shopTagDiglog;
    private List<CommodityInformationResponse.DataBean.AttributeBean> attributeBeanList;
    private GoodBasePresenter presenter;

    private OnFragmentInteractionListener mListener;
    private static final String GOOD_ID = "ID";
    /**
     * contentId is the product currently shown and is replaced when a chip is tapped; contentId2
     * keeps the id read from the arguments.
     */
    private String contentId, contentId2;

    private boolean isFirstLoadGoods = true;//是否是本页面第一次加载商品数据
    /**
     * Assigned at the end of each showGoodBase by casting getActivity(); the size row click and
     * the spec dialog listener read and write its fields, so they only work after a detail has
     * arrived.
     */
    private NewGoodActivity goodActivity;
    /**
     * Store of the latest detail that had one; navBaiDu reads its lat, lng and address strings
     * from here.
     */
    private GoodDetailBean.DataBean.StoreBean store;
    /**
     * Last number handed to callStorePhone, empty or null included.
     */
    private String tel;
    private int quantity;
    private boolean hasSize;
    /**
     * Index of the first coupon with receive_status "0" found by showGoodBase; it keeps its old
     * value, 0 at first, when all coupons are claimed or there are none.
     */
    private int no = 0; //获取当前领取的那个优惠券的索引  默认是第一个

    public GoodBaseFragment() {
        // Required empty public constructor
    }

    private void initView(View view) {
        llGoodComment = view.findViewById(R.id.ll_good_comment);
        myBanner = (MyBanner) view.findViewById(R.id.good_banner);
        llSecKicll = view.findViewById(R.id.ll_sec_kill);
        tvGoodSecKillPrice = view.findViewById(R.id.tv_good_sec_kill_price);
        tvGoodContentPrice = view.findViewById(R.id.tv_good_content_price);
        tvSaleNum = view.findViewById(R.id.tv_sale_num);
        tvGoodBaseTime = view.findViewById(R.id.tv_good_base_time);
        tvSecKillType = view.findViewById(R.id.tv_sec_kill_type);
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
        // Nested scrolling is turned off so the comment list moves with the outer page instead of
        // scrolling by itself.
        rvGoodCommentList.setNestedScrollingEnabled(false);
        rvGoodCommentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvGoodAllComment = view.findViewById(R.id.tv_good_all_comment);

        tvGoodAllComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the comments page by selecting tab 2 and moving the activity's view
                // pager to page 2; each null check ends quietly, e.g. when goodActivity is still
                // null because no detail has loaded yet.
                if (goodActivity != null) {
                    if (goodActivity.tabLayout != null) {
                        if (goodActivity.tabLayout.getTabAt(2) != null) {
                            //切换到评价页
                            TabLayout.Tab tabAt = goodActivity.tabLayout.getTabAt(2);
                            Objects.requireNonNull(tabAt).select();
                            goodActivity.vpGood.setCurrentItem(2);
                        }
                    }
                }
            }
        });

        tvGoodNoComment = view.findViewById(R.id.tv_good_base_no_comment);
        ivDownOrUp = view.findViewById(R.id.iv_good_all);
        rlLookAll = view.findViewById(R.id.rl_all_goods);
        tvShowAll = view.findViewById(R.id.tv_all_goods);
        tvPullLook = view.findViewById(R.id.tv_pull_look);
        ivPullLook = view.findViewById(R.id.iv_pull_look);
        llDetailSize = view.findViewById(R.id.ll_detail_size);
        btn_video = view.findViewById(R.id.btn_video);
        tvDdetailSize = view.findViewById(R.id.tv_detail_size);
        //选择尺码颜色 弹窗
        tvDdetailSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isBuy "0" means the dialog is opened only to choose a spec, so its listener
                // neither adds to the cart ("1") nor orders ("2"); this click needs goodActivity
                // and shopTagDiglog, which only showGoodBase sets, the dialog only for products
                // with attributes.
                goodActivity.isBuy = "0";
                shopTagDiglog.show();
            }
        });
        tvGoodOnlinePrice = view.findViewById(R.id.tv_good_online_price);
        rlGood = view.findViewById(R.id.rl_common_good_price);
        tvGoodOfflinePrice = view.findViewById(R.id.tv_good_offline_price);
        tvGoodSaled = view.findViewById(R.id.tv_good_saled);
        tvGoodCouponStatus = view.findViewById(R.id.tv_good_coupon_status);

        // Chip layout for the store goods: at most six chips per row, each centred, and the row
        // breaker never forces a new row, so rows wrap only on width.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(getActivity())
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setMaxViewsInRow(6)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.CENTER;
                    }
                })
                .setRowBreaker(new IRowBreaker() {
                    @Override
                    public boolean isItemBreakRow(final int position) {
                        // return true if you'd like to place next view into the new row
                        // return false otherwise
                        return false;
                    }
                })
                .setOrientation(1)
                .setRowStrategy(1)
                .withLastRow(true)
                .build();
        // The decoration adds 5dp of spacing around the chips, converted through dp2px.
        rvGoodStoreList.setLayoutManager(chipsLayoutManager);
        rvGoodStoreList.addItemDecoration(new SpaceItemDecoration(dp2px(5)));
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GoodBaseFragment.
     */
    public static GoodBaseFragment newInstance(String param1, String param2) {
        // param1 is stored under GOOD_ID and becomes contentId in onCreate; param2 is stored under
        // ARG_PARAM2.
        GoodBaseFragment fragment = new GoodBaseFragment();
        Bundle args = new Bundle();
        args.putString(GOOD_ID, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ids come from the same GOOD_ID argument, so they start equal; only contentId
        // changes later.
        if (getArguments() != null) {
            contentId = getArguments().getString(GOOD_ID);
            contentId2 = getArguments().getString(GOOD_ID);
        }
        // The loads start here, before onCreateView binds the widgets, so the view callbacks rely
        // on the answers arriving after the view is created.
        presenter = new GoodBasePresenter(this, GoodDetailRepository.getInstance(GoodRemoteDataSource.getInstance()));
        presenter.loadGoodDetail(contentId);
        presenter.loadGoodComment(contentId, "1");

        //接收已选规格名称，更新tvDdetailSize
        addSubscription(RxBus.getDefault().toObservable(RxBusBean.class).subscribe(new Consumer<RxBusBean>() {
            @Override
            public void accept(RxBusBean rxBusBean) {
                if ("SetChooseName".equals(rxBusBean.type)) {
                    tvDdetailSize.setText("已选择" + rxBusBean.info);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        }));
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so it no longer ticks on the label, ends the presenter, and drops
        // the attribute list and the banner reference before the fragment is destroyed.
        if (tvGoodBaseTime != null) {
            tvGoodBaseTime.stop();
            tvGoodBaseTime.destroyDrawingCache();
        }
        if (presenter != null) {
            presenter.destroy();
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
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_good_base, container, false);
        initView(view);
        return view;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Forwards to the host only when onAttach found that the context implements
     * OnFragmentInteractionListener; otherwise the call does nothing.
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
     * Converts dp to pixels with the screen density and truncates to int; e.g. at density 3.0,
     * dp2px(5) gives 15.
     */
    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 规格选择弹窗
     *
     * @param stock
     * @param defaultStock
     * @param price
     * @param image
     */
    private void initShopTagDialog(String stock, String defaultStock, String price, String image) {
        // Builds the spec dialog with three tag styles (banned, default and selected) and hands it
        // the data manager from BaseFragment, the current contentId, the attribute list, image,
        // stock, default stock, price and sec type "1".
        shopTagDiglog = new ShopTagDiglog.Builder(getActivity())
                //设置不可用态的样式
                .setBanViewColor(new TagContainerLayout.ViewColor())
                //设置默认态的样式
                .setDefaultViewColor(new TagContainerLayout.ViewColor(
                        ContextCompat.getColor(getActivity(), R.color.backGroundColor),
                        Color.TRANSPARENT,
                        ContextCompat.getColor(getActivity(), R.color.textColor)))
                //设置选中态的样式
                .setClickViewColor(new TagContainerLayout.ViewColor(
                        ContextCompat.getColor(getActivity(), R.color.clickBackGroundColor),
                        Color.TRANSPARENT,
                        ContextCompat.getColor(getActivity(), R.color.clickTextColor)))
                .setManager(mDataManager)
                .setContentId(contentId)
                .setTagBean(attributeBeanList)
                .setImage(image)
                .setStock(stock)
                .setDefaultStock(defaultStock)
                .setPrice(price)
                .setSecType("1")
                .create();
        // When a spec is confirmed, an empty attId leaves the activity's previous attId in place,
        // while quantity and choice are always copied and the size label is updated. isBuy then
        // decides the follow-up: "1" adds to the cart, "2" commits the order, and any other value,
        // such as "0" from the size row, does nothing more.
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

    @Override
    public void showSecKillGood(SecKillGoodBean.DataBean secGoodBean) {

    }

    @Override
    public void showGoodBase(GoodDetailBean.DataBean dataBean) {
        cancelLoadingDialog();
        // Broadcasts the whole detail, keyed by the activity's toString, and the product id as a
        // "goodId" event, so other subscribers on the same bus can update from this load.
        RxBus.getDefault().send(new RxBusCommonGoodBean(getActivity().toString(), dataBean));
        RxBus.getDefault().send(new RxBusBean("goodId", dataBean.getContent_id()));

        //普通商品
        if ("1".equals(dataBean.getGoods_type()) || "7".equals(dataBean.getGoods_type())) {
            llSecKicll.setVisibility(View.GONE);
            rlGoodBaseCoupon.setVisibility(View.VISIBLE);
            // Shrinks the decimals: price "129.90" becomes "¥<big>129</big><small>.90</small>",
            // which Html.fromHtml renders; a price without a dot is shown plainly as "¥129".
            if (dataBean.getPrice().contains(".")) {
                String s = "<big>" + dataBean.getPrice().substring(0, dataBean.getPrice().indexOf(".")) + "</big>" + "<small>" + dataBean.getPrice().substring(dataBean.getPrice().indexOf(".")) + "</small>";
                tvGoodOnlinePrice.setText(Html.fromHtml("¥" + s));
            } else {
                tvGoodOnlinePrice.setText("¥" + dataBean.getPrice());
            }
            tvGoodOfflinePrice.setText("¥" + dataBean.getPrice_market());
            // setFlags replaces all of the paint's flags with strike-through alone, so the market
            // price is drawn crossed out.
            tvGoodOfflinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvGoodSaled.setText("已售" + dataBean.getSalenum());
        } else if ("2".equals(dataBean.getGoods_type())) { // 秒杀
            //秒杀倒计时
            String start = "".equals(dataBean.getSigning_time_start()) ? "0" : dataBean.getSigning_time_start();
            String end = "".equals(dataBean.getSigning_time_end()) ? "0" : dataBean.getSigning_time_end();
            setTime(dataBean.getCurrent_timestamp(), Integer.parseInt(start), Integer.parseInt(end));
            //秒杀价格
            tvShowAll.setVisibility(View.GONE);
            rlGoodBaseCoupon.setVisibility(View.GONE);
            llSecKicll.setVisibility(View.VISIBLE);
            rvGoodStoreList.setVisibility(View.GONE);
            rlGood.setVisibility(View.GONE);
            rlLookAll.setVisibility(View.GONE);
            tvGoodSecKillPrice.setText("¥" + dataBean.getPrice());
            tvGoodContentPrice.setText("¥" + dataBean.getPrice_market());
            tvGoodContentPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvSaleNum.setText("已售 " + dataBean.getSalenum());
        }

        // is_spec "1" shows the purchase limit, e.g. spec_num 2 gives "特惠商品 限购2件"; any other value
        // hides it.
        if ("1".equals(dataBean.getIs_spec())) {
            tvSecLimit.setVisibility(View.VISIBLE);
            tvSecLimit.setText("特惠商品 " + "限购" + dataBean.getSpec_num() + "件");
        } else {
            tvSecLimit.setVisibility(View.GONE);
        }

        //商店商品展示
        if (dataBean.getStore_goods() == null) {
            rvGoodStoreList.setVisibility(View.GONE);
            tvShowAll.setVisibility(View.GONE);
            rlLookAll.setVisibility(View.GONE);
        } else {
            if (isFirstLoadGoods) {
                goods = dataBean.getStore_goods();
                isFirstLoadGoods = false;
                setGoodsAdapter(goods);
            } else {
                setGoodsAdapter(goods);
            }
        }

        //规格标签，为空时不显示规格选择
        attributeBeanList = dataBean.getAttribute();
        if (attributeBeanList == null) {
            //不可购买
            hasSize = false;
            llDetailSize.setVisibility(View.GONE);
        }else {
            llDetailSize.setVisibility(View.VISIBLE);
            hasSize = true;
            initShopTagDialog(dataBean.getStock(), dataBean.getDefault_stock(), dataBean.getPrice(), dataBean.getImage_default());
        }

        if (dataBean.getAttribute() == null) {
            llDetailSize.setVisibility(View.GONE);
        } else {
            llDetailSize.setVisibility(View.VISIBLE);
        }

        // The cast needs the host to be NewGoodActivity, or it throws ClassCastException; once the
        // detail is in, the activity's bottom bar is shown with a slide-in animation.
        goodActivity = (NewGoodActivity) getActivity();
        goodActivity.llGoodBottom.setVisibility(View.VISIBLE);
        goodActivity.llGoodBottom.setAnimation(AnimationUtil.moveToViewLocation());

        // The banner is only rebuilt when there is at least one attachment; with none, it keeps
        // the images from an earlier load.
        List<String> list = new ArrayList<>();
        if (dataBean.getAttachment_s() != null && dataBean.getAttachment_s().size() > 0) {
            for (int i = 0; i < dataBean.getAttachment_s().size(); i++) {
                list.add(dataBean.getAttachment_s().get(i).getImg_path());
            }
            myBanner.initGoodImg(getActivity(), list);
        }

        // video_or 0 hides the video button; any other value makes it jump to tab 1, doing nothing
        // if the tab layout or that tab is missing.
        if (dataBean.getVideo_or() == 0) {
            btn_video.setVisibility(View.GONE);
        } else {
            btn_video.setVisibility(View.VISIBLE);
            btn_video.setOnClickListener(v -> {
                //跳转指定tab
                if (((NewGoodActivity) getActivity()).tabLayout != null) {
                    if (((NewGoodActivity) getActivity()).tabLayout.getTabAt(1) != null) {
                        ((NewGoodActivity) getActivity()).tabLayout.getTabAt(1).select();
                    }
                }
            });
        }

        tvGoodBaseName.setText(dataBean.getName());
        tvGoodBaseInfo.setText(dataBean.getMemo());

        //融信平台 判断是否参与融信是否为0.00 ，确定显示出来
        if ("0.00".equals(dataBean.getRx_reduce()) || "0".equals(dataBean.getRx_reduce())) {
            rlGoodBaseRx.setVisibility(View.GONE);
        } else {
            rlGoodBaseRx.setVisibility(View.VISIBLE);
            tvGoodRxPrefential.setText("融信支付立减" + dataBean.getRx_reduce() + "元");
        }
        //点击 跳转融信一站式办理
        rlGoodBaseRx.setOnClickListener(v -> {
            ABAppUtil.moveTo(getActivity(), FaceBidingBankActivity.class);
        });

        //只有有优惠卷的情况下 rl_good_base_coupon才能显示 没有就隐藏
        if (dataBean.getNew_coupon_list() != null && dataBean.getNew_coupon_list().size() > 0) {
            for (int i = 0; i < dataBean.getNew_coupon_list().size(); i++) {
                if ("0".equals(dataBean.getNew_coupon_list().get(i).getReceive_status())) {
                    no = i;
                    //领取
                    tvGoodCouponStatus.setText("领取");
                    tvGoodCouponStatus.setTextColor(getResources().getColor(R.color.white));
                    tvGoodCouponStatus.setBackgroundResource(R.drawable.good_red_button);
                    try {
                        String[] split = dataBean.getNew_coupon_list().get(i).getTitle().split("/");
                        tvGoodCouponInfo.setText(split[0]);
                    } catch (Exception e) {
                        tvGoodCouponInfo.setText(dataBean.getNew_coupon_list().get(i).getTitle());
                        e.printStackTrace();
                    }
                    break;
                } else {
                    tvGoodCouponStatus.setText("已领取");
                    String[] split = dataBean.getNew_coupon_list().get(i).getTitle().split("/");
                    tvGoodCouponInfo.setText(split[0]);
                    tvGoodCouponStatus.setTextColor(getResources().getColor(R.color.content));
                    tvGoodCouponStatus.setBackgroundResource(R.drawable.good_white_button);
                }
            }

        } else {
            rlGoodBaseCoupon.setVisibility(View.GONE);
        }

        // Opens the coupon screen for the store with request code 1000; onActivityResult turns the
        // button to "已领取" when that screen returns RESULT_OK.
        rlGoodBaseCoupon.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), GetVoucherActivity.class);
            intent.putExtra("store_id", dataBean.getStore().getStore_id());
            startActivityForResult(intent, 1000);
        });

        // Name, address and 3D view handlers are only attached when the detail has a store, and
        // the store is cached here for navBaiDu.
        if (dataBean.getStore() != null) {
            store = dataBean.getStore();
            tvGoodStoreAddress.setOnClickListener(v -> navBaiDu());
            tvGoodStoreName.setOnClickListener(v -> navBaiDu());
            tvGoodStoreName.setText(dataBean.getStore().getStore_name());
            tvGoodStoreAddress.setText(dataBean.getStore().getRegion_name() + dataBean.getStore().getAddress());
            tvGoodStore3D.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "no panorama" toast only appears for an empty, non-null link; any other
                    // value is parsed and opened with ACTION_VIEW, and an exception while doing so
                    // shows "本店全景暂时不可用" instead.
                    if (dataBean.getStore().getPhoto360() != null && dataBean.getStore().getPhoto360().equals("")) {
                        Toast.makeText(getActivity(), "当前商家暂无360全景展示", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            Uri uri = Uri.parse(dataBean.getStore().getPhoto360());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "本店全景暂时不可用", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }

        // Without a store a null number is passed, which callStorePhone answers with its
        // empty-number dialog.
        tvGoodBaseCall.setOnClickListener(v -> callStorePhone(dataBean.getStore() == null ? null : dataBean.getStore().getTel()));

        tvGoodBaseToStore.setOnClickListener(v -> {
            if (dataBean.getStore() != null) {
                ABAppUtil.moveTo(getActivity(), StoreAllActivity.class, "store_id", dataBean.getStore().getStore_id());
            }
        });

        // A count of "0" shows the plain "商品评价" title; any other value is shown in brackets, e.g.
        // "12" gives "商品评价(12)".
        TextView viewById = view.findViewById(R.id.tv_good_comment_num);
        if ("0".equals(dataBean.getComment_count())) {
            viewById.setText("商品评价");
        } else {
            viewById.setText("商品评价(" + dataBean.getComment_count() + ")");
        }
    }

    /**
     * 设置显示时间
     *
     * @param presentTime
     * @param beginTime
     * @param endTime
     */
    private void setTime(int presentTime, int beginTime, int endTime) {
        // Arguments are timestamps in the same unit as the detail's current_timestamp; the
        // difference is split into hours, minutes and seconds for the countdown view.
        int hour = 0;
        int minute = 0;
        int second = 0;
        int temp = 0;
        // Picks the sale window and sets the global buyTag: "1" before start (counting down to
        // start), "2" from start to end inclusive (counting down to end), "3" after end.
        if (presentTime < beginTime) {
            temp = beginTime - presentTime;
            tvSecKillType.setText("距开始还有：");
            BuyTagUtil.buyTag = "1";
        } else if (presentTime >= beginTime && presentTime <= endTime) {
            temp = endTime - presentTime;
            tvSecKillType.setText("距结束还剩：");
            BuyTagUtil.buyTag = "2";
        } else if (presentTime > endTime) {
            BuyTagUtil.buyTag = "3";
            tvSecKillType.setText("该场秒杀已结束：");
        }
        // After the end, temp stays 0, so the timer is set to 0:0:0 and still started.
        if (temp >= 0) {
            //大于一小时
            if (temp > 3600) {
                hour = temp / 3600;
                temp = temp % 3600;
                if (temp != 0) {
                    //不超过60秒
                    if (temp <= 60) {
                        second = temp;
                    } else {
                        minute = temp / 60;
                        temp = temp % 60;
                        if (temp != 0) {
                            second = temp;
                        }
                    }
                }
            } else {
                minute = temp / 60;
                temp = temp % 60;
                if (temp != 0) {
                    second = temp;
                }
            }
            tvGoodBaseTime.setTime(hour, minute, second);
            tvGoodBaseTime.setLayoutBackground(R.drawable.good_time_bg);
            tvGoodBaseTime.setFontColor("#e43b3b");
            tvGoodBaseTime.start();
        }
    }

    /**
     * The passed presenter is ignored; the field is created directly in onCreate.
     */
    @Override
    public void setPresenter(GoodBaseContract.Presenter presenter) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 comes from the coupon screen; RESULT_OK flips the button to claimed, and
        // any exception from the view updates is printed and ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            //优惠券已领取
            try {
                tvGoodCouponStatus.setText("已领取");
                tvGoodCouponStatus.setTextColor(getResources().getColor(R.color.content));
                tvGoodCouponStatus.setBackgroundResource(R.drawable.good_white_button);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == 16061 && requestCode == 18135) {

            if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ToastUtils.showToast("定位权限成功授权");
            } else {
                ToastUtils.showToast("定位权限授权失败");
            }
        } else if (resultCode == 16061 && requestCode == 101) {

            if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
                ToastUtils.showToast("电话权限成功授权");
            } else {
                ToastUtils.showToast("电话权限授权失败");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    //计算折叠时显示的商品数量（超过两行时截断）
    private int calculateIsNext(List<GoodDetailBean.DataBean.StoreGoodsBean> list) {
        // Estimates how many store chips fit in two rows of the screen width minus 20dp. Each chip
        // counts as name length × 12sp + 30dp. Crossing the width starts a new row and resets the
        // running total to 0, not to that chip's width. Example with width 1000px and each chip
        // 400px: chips 0 and 1 sum to 800, chip 2 makes 1200 and opens row 2, chips 3 and 4 add up
        // to 800, and chip 5 opens row 3, so the scan stops at index 5 and returns 6.
        int width = ScreenUtil.getScreenWidth(getActivity()) - dp2px(20);
        int index = 0;
        int lengthTotal = 0;
        int row = 1;
        int previousIndex = 0;
        while (true) {
            // Reaching the end of the list while still under three rows falls back to
            // previousIndex, the last index, so the return value is the full size; an empty list
            // returns 0.
            if (index >= list.size()) {
                index = previousIndex;
                break;
            }
            lengthTotal += ((list.get(index).getName().length() * sp2px(getActivity(), 12)) + dp2px(30));
            if (lengthTotal > width) {
                row++;
                lengthTotal = 0;
            }
            if (row == 3) {
                break;
            }
            if (row < 3) {
                previousIndex = index;
            }
            index++;
        }
        // When everything fits in fewer than three rows, the expand/collapse toggle is hidden.
        if (row < 3) {
            rlLookAll.setVisibility(View.GONE);
        }
        return Math.min(index + 1, list.size());
    }

    /**
     * Converts sp to pixels, so it follows the user's font scale; e.g. with a scaled density of
     * 3.0, 12sp is 36px.
     */
    public static int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Fills displayedGoods from list and marks the chip for the current contentId, creating the
     * adapter on the first call and only notifying on later ones.
     */
    private void setGoodsAdapter(List<GoodDetailBean.DataBean.StoreGoodsBean> list) {
        //动态设置num的大小
        int num;
        // The toggle's text holds the expand state: the collapsed label "查看全部商品" shows the
        // computed two-row count, and any other text shows the whole list.
        if ("查看全部商品".equals(tvShowAll.getText().toString())) {
            //计算的
            num = calculateIsNext(list);
        } else {
            num = list.size();
        }
        displayedGoods.clear();
        for (int i = 0; i < num; i++) {
            displayedGoods.add(i, list.get(i));
        }
        rvGoodStoreList.setNestedScrollingEnabled(false);

        // Only the item whose content_id equals the current contentId is marked selected, which
        // drives the red styling in bindGoodItem.
        for (int i = 0; i < displayedGoods.size(); i++) {
            if (displayedGoods.get(i).getContent_id().equals(contentId)) {
                displayedGoods.get(i).setSelected(true);
            } else {
                displayedGoods.get(i).setSelected(false);
            }
        }
        if (commonAdapter == null) {
            //适配器
            commonAdapter = new CommonAdapter<GoodDetailBean.DataBean.StoreGoodsBean>(getActivity(), R.layout.adapter_store_good_list, displayedGoods) {
                @Override
                protected void convert(ViewHolder holder, GoodDetailBean.DataBean.StoreGoodsBean storeGoodsBean, int position) {
                    bindGoodItem(holder, storeGoodsBean, position);
                }

                // Tapping a chip replaces contentId, shows the loading dialog and repeats both
                // loads; the callbacks then rebuild the chips from the cached goods with the new
                // selection.
                protected void bindGoodItem(ViewHolder holder, GoodDetailBean.DataBean.StoreGoodsBean storeGoodsBean, int pos) {
                    CardView cvStoreGoods = holder.getView(R.id.cv_store_goods);
                    ImageView ivSelected = holder.getView(R.id.iv_selected);
                    TextView tvStoreGoodsName = holder.getView(R.id.tv_store_goods_name);
                    //设置商品名
                    holder.setText(R.id.tv_store_goods_name, storeGoodsBean.getName());
                    //点击事件
                    holder.setOnClickListener(R.id.tv_store_goods_name, v -> {
                        //赋值新的content_id并重新加载商品详情和评价
                        contentId = storeGoodsBean.getContent_id();
                        showLoadingDialog();
                        presenter.loadGoodDetail(contentId);
                        presenter.loadGoodComment(contentId, "1");
                    });

                    // The selected chip shows the check icon, red text and a red border; the
                    // others hide the icon with INVISIBLE, keeping its space, and get a black
                    // border.
                    if (storeGoodsBean.isSelected()) {
                        //显示图标，字体变成红色
                        ivSelected.setVisibility(View.VISIBLE);
                        tvStoreGoodsName.setTextColor(getResources().getColor(R.color.font_red));
                        // 设置背景为格子红
                        cvStoreGoods.setBackgroundResource(R.drawable.bg_red_stoke);
                    } else {
                        //隐藏图标显示
                        ivSelected.setVisibility(View.INVISIBLE);
                        tvStoreGoodsName.setTextColor(getResources().getColor(R.color.content));
                        // 设置背景为格子黑
                        cvStoreGoods.setBackgroundResource(R.drawable.bg_black_stoke);
                    }
                }
            };
        } else {
            commonAdapter.notifyDataSetChanged();
        }

        // The toggle click is replaced on every call and captures the current list: expanding
        // copies all items and switches the label to "收起", and collapsing recomputes the two-row
        // count.
        rlLookAll.setOnClickListener(v -> {
            if ("查看全部商品".equals(tvShowAll.getText().toString())) {
                //展开全部
                ivDownOrUp.setImageResource(R.drawable.good_up_arrow);
                tvShowAll.setText("收起");
                displayedGoods.clear();
                for (int i = 0; i < list.size(); i++) {
                    displayedGoods.add(i, list.get(i));
                }
                commonAdapter.notifyDataSetChanged();
            } else {
                //收起
                ivDownOrUp.setImageResource(R.drawable.good_down_arrow);
                displayedGoods.clear();
                tvShowAll.setText("查看全部商品");
                for (int i = 0; i < calculateIsNext(list); i++) {
                    displayedGoods.add(i, list.get(i));
                }
                commonAdapter.notifyDataSetChanged();
            }
        });
        // The adapter is set again on every call, including when it already belongs to this list.
        rvGoodStoreList.setAdapter(commonAdapter);
    }

    @Override
    public void showGoodComments(InformationParticularsAllCommentBean allCommentBean) {
        // A new adapter is attached on each load. More than two comments shows only the first two;
        // two or fewer shows all and hides the "all comments" link.
        cancelLoadingDialog();
        llGoodComment.setVisibility(View.VISIBLE);
        // 显示
        tvGoodNoComment.setVisibility(View.GONE);
        rvGoodCommentList.setVisibility(View.VISIBLE);
        //适配器
        GoodCommentAdapter goodCommentAdapter = new GoodCommentAdapter(rvGoodCommentList, R.layout.item_good_comment);
        rvGoodCommentList.setAdapter(goodCommentAdapter);
        if (allCommentBean.getInfo().size() > 2) {
            goodCommentAdapter.setData(allCommentBean.getInfo().subList(0, 2));
        } else if (allCommentBean.getInfo().size() <= 2) {
            tvGoodAllComment.setVisibility(View.GONE);
            goodCommentAdapter.setData(allCommentBean.getInfo());
        }
    }

    @Override
    public void showNoComments() {
        // Hides the comment section and shows the "no comments" label instead.
        llGoodComment.setVisibility(View.GONE);
        // 显示
        tvGoodNoComment.setVisibility(View.VISIBLE);
        rvGoodCommentList.setVisibility(View.GONE);
    }

    //选择导航菜单
    private void navBaiDu() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_map_window, null);
        TextView tvBaiDuWay = inflate.findViewById(R.id.baidu);
        TextView tvGaoDeWay = inflate.findViewById(R.id.gaode);
        TextView tvTengXunWay = inflate.findViewById(R.id.tengxun);
        TextView tvNavCancel = inflate.findViewById(R.id.tv_cancel);

        // hasMap lists the recognised map apps that are installed; with none, the popup is skipped
        // and only the location check runs.
        if (MapUtil.hasMap(getActivity()).size() > 0) {
            final CustomPopWindow showBaiDuMapPop = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                    .size(ScreenUtil.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setView(inflate)
                    .setAnimationStyle(R.style.SelectPicture)
                    .create();
            // The popup spans the screen width and is anchored to the bottom of the window through
            // the product name view.
            showBaiDuMapPop.showAtLocation(tvGoodBaseName, Gravity.BOTTOM, 0, 0);

            //取消
            tvNavCancel.setOnClickListener(v -> showBaiDuMapPop.dissmiss());
            //按已安装的地图应用设置导航入口
            for (int i = 0; i < MapUtil.hasMap(getActivity()).size(); i++) {
                if ("com.baidu.BaiduMap".equals(MapUtil.hasMap(getActivity()).get(i))) {
                    tvBaiDuWay.setOnClickListener(v -> {
                        try {
                            // The start is the app-wide my_lat/my_lng and the end is parsed from
                            // the store's strings; only the SDK's not-supported exception is
                            // caught here. BaiduMapNavigation.finish and the dismiss run either
                            // way.
                            LatLng startPt = new LatLng(JxqzApplication.my_lat, JxqzApplication.my_lng);  //开始位置
                            LatLng endPt = new LatLng(Double.parseDouble(store.getLat()), Double.parseDouble(store.getLng()));  //结束位置
                            NaviParaOption para = new NaviParaOption().startPoint(startPt).endPoint(endPt).endName(store.getAddress());
                            BaiduMapNavigation.openBaiduMapNavi(para, getActivity());

                        } catch (BaiduMapAppNotSupportNaviException e) {
                            e.printStackTrace();
                        }
                        BaiduMapNavigation.finish(getActivity());
                        showBaiDuMapPop.dissmiss();
                    });
                } else if ("com.autonavi.minimap".equals(MapUtil.hasMap(getActivity()).get(i))) {
                    tvGaoDeWay.setVisibility(View.VISIBLE);
                    tvGaoDeWay.setOnClickListener(v -> {
                        //使用高德地图导航
                        MapUtil.toGaodeNavi(getActivity(), new HisLocationBean(JxqzApplication.my_lat, JxqzApplication.my_lng, Double.parseDouble(store.getLat()), Double.parseDouble(store.getLng()), store.getAddress()));
                        showBaiDuMapPop.dissmiss();
                    });
                } else if ("com.tencent.map".equals(MapUtil.hasMap(getActivity()).get(i))) {
                    //使用腾讯地图导航
                    tvTengXunWay.setVisibility(View.VISIBLE);
                    tvTengXunWay.setOnClickListener(v -> {
                        MapUtil.toTencent(getActivity(), new HisLocationBean(JxqzApplication.my_lat, JxqzApplication.my_lng, Double.parseDouble(store.getLat()), Double.parseDouble(store.getLng()), store.getAddress()));
                        showBaiDuMapPop.dissmiss();
                    });
                } else {
                    //其他应用，检查定位权限
                    checkLocation();
                }
            }
        } else {
            //没有这么三个地图进行位置检测
            checkLocation();
        }
    }

    /**
     * 检查开启位置权限
     */
    private void checkLocation() {
        // Asks for both location permissions with an explanation first and offers the settings
        // screen when they are permanently denied; only when all are granted does it open
        // OilMainActivity, and otherwise nothing happens.
        PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(new CustomDialog(getActivity(), "为了为您推荐更准确的加油站，您需要授权位置权限", deniedList)))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "为了为您推荐更准确的加油站，您需要授权位置权限,请您前往设置中心允许该权限！", "确定", "取消"))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        //开启
                        ABAppUtil.moveTo(getActivity(), OilMainActivity.class);
                    }
                });
    }

    /**
     * 打电话
     *
     * @param number
     */
    private void callStorePhone(String number) {
        // Records the number, then shows an "电话号码为空" dialog for null or empty input instead of
        // requesting any permission.
        tel = number;
        if (number == null || number.equals("")) {
            new AutoDialog(getActivity()).setContent("电话号码为空").show();
        } else {
            PermissionX.init(this)
                    .permissions(Manifest.permission.CALL_PHONE)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(deniedList, "需要您开启通话权限，以便您联系商家", "确定", "取消"))
                    .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "您已经拒绝了电话权限，如需继续拨打电话，需要去设置中心允许电话权限", "确定", "取消"))
                    .request((allGranted, grantedList, deniedList) -> {
                        // ACTION_CALL dials at once, which is why CALL_PHONE must be granted
                        // first; the user still confirms in a dialog, and "取消" does nothing.
                        if (allGranted) {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(
                                            "是否现在拨打电话:" + number)
                                    .setPositiveButton(
                                            "确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    Intent intent = new Intent(
                                                            Intent.ACTION_CALL,
                                                            Uri.parse("tel:"
                                                                    + number));
                                                    startActivity(intent);
                                                }
                                            })
                                    .setNegativeButton(
                                            "取消",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                }
                                            })
                                    .create()
                                    .show();
                        }
                    });

        }
    }

    /**
     * 权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to EasyPermissions, which calls back onPermissionsDenied or
        // onPermissionsGranted on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 拒绝
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Reacts only when a permission is permanently denied: code 101 offers the settings screen
        // for the phone permission, and code 18135 does so for location only when coarse location
        // is among the denied permissions.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //权限设置界面
            if (requestCode == 101) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale("拨打电话需要电话权限，您可以在系统设置中开启权限")
                        .setRequestCode(101)
                        .build()
                        .show();
            } else if (requestCode == 18135) {
                if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle("申请位置权限")
                            .setRequestCode(18135)
                            .setRationale("开通定位权限及存储权限才可正常使用该模块")
                            .setPositiveButton("申请")
                            .setNegativeButton("取消")
                            .build().show();
                }
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }


}

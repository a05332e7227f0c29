/*
 * Shows one food store's detail page from a store bean passed in through fragment arguments, then
 * fills in group-buy goods and coupons as the presenter delivers them through the
 * StoreDetailContract.View callbacks. onCreate restores the arguments, onCreateView builds the
 * views and presenter, and showStore paints the initial data. setPresenter starts the first goods
 * and coupon loads, and later pages come from load-more on the refresh layout. The fields tel,
 * storeLat, storeLng, urlOne, urlTwo and isCollected are shared state: the show methods write them
 * and the click handlers read them. Phone calls go through a runtime CALL_PHONE permission flow
 * before an ACTION_CALL intent is started.
 */
package com.garteno.jxqz.module.store;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.GetVoucherActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.StoreMapActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.CouponsBean;
import com.garteno.jxqz.http.bean.StoreInfoBean;
import com.garteno.jxqz.module.food.all_videos.AllFoodVideoActivity;
import com.garteno.jxqz.module.food.play.VideosPlayerActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the View of the store-detail contract and as the click listener for its own widgets and
 * for the recommended-dish list's child views.
 */
public class FoodStoreFragment extends Fragment implements
        View.OnClickListener,
        BGAOnItemChildClickListener, StoreDetailContract.View , EasyPermissions.PermissionCallbacks{


    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String STORE_INFO = "store_info";
    private static final String STORE_ID = "store_id";
    private static final String IS_COURIER = "isCourier";
    private TextView tvTitle;
    private TextView tvStoreName;
    private TextView tvRecommendReason;
    private TextView tvRatingNum;
    private TextView tvStoreStar;
    private TextView tvBusinessTime;
    private TextView tvStoreAddress;
    private TextView tvCouponAmount;
    private TextView tvCouponDate;
    private TextView tvCouponLimit;
    private TextView tvCouponGet;
    private TextView tvRmb;
    private ImageView ivCoupon;
    private ImageView ivStoreIcon;
    private ImageView ivFoodStar;
    private ImageView ivFoodStoreCollect;
    private ImageView ivFoodShare;
    private ImageView tvStoreCall;
    private ImageView ivRecommendIcon;
    private RatingBar rbStoreBar;
    private RecyclerView rvRecommendDishes;
    private RecyclerView rvGroupBuy;
    private BGARefreshLayout bgaRefreshLayout;
    private TextView favourableActivity;

    private View line5;
    private StoreDishesAdapter storeDishesAdapter;
    private StoreGoodsAdapter storeGoodsAdapter;
    private StoreDetailContract.Presenter storeDetailPresenter;
    /**
     * Initial store data from the arguments; it can be null if the fragment was created without
     * arguments, and showStore then draws nothing.
     */
    private StoreAllInfoBean.DataBean storeInfo;
    private String storeId ;
    /**
     * Passed unchanged to every loadStoreGoods call; onCreate overwrites this default with
     * whatever the arguments hold.
     */
    private String isCourier ="";
    /**
     * Coordinates are kept as strings and only parsed to doubles when the address is tapped.
     */
    private String storeLat;
    private String storeLng;
    /**
     * One-based page of group-buy goods; showStoreGoods replaces the list on page 1 and appends on
     * any later page.
     */
    private int page = 1;
    private ImageView iv_coupon_type;
    private ImageView iv_license_icon;
    private TextView tv_store_license;
    private TextView tv_group_buy;
    private TextView recommend_dishes;
    private View line7;
    /**
     * Business-image and food-certificate URLs captured by showStore and handed to the license
     * screen.
     */
    private String urlOne;
    private String urlTwo;
    /**
     * Local mirror of the store's favourite state; showCollected flips it on every callback, so it
     * must start out matching the server value.
     */
    private boolean isCollected = false;

    /**
     * Creates a new instance of this fragment with the given store data.
     */
    public static FoodStoreFragment newInstance(StoreAllInfoBean.DataBean storeInfo , String store_id ,
                                                String isCourier) {
        // Packs the three values into the arguments Bundle so they survive fragment re-creation;
        // the store bean must be Serializable for putSerializable.
        FoodStoreFragment fragment = new FoodStoreFragment();
        Bundle args = new Bundle();
        args.putSerializable(STORE_INFO, storeInfo);
        args.putString(STORE_ID, store_id);
        args.putString(IS_COURIER, isCourier);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, so storeId stays null and isCourier
        // stays an empty string.
        if (getArguments() != null) {
            storeInfo = (StoreAllInfoBean.DataBean) getArguments().getSerializable(STORE_INFO);
            storeId = getArguments().getString(STORE_ID);
            isCourier = getArguments().getString(IS_COURIER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_food_store, container, false);
        // initView also builds the presenter and calls showStore, so the views must be found
        // before that first render.
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View inflate) {

        iv_license_icon = ((ImageView) inflate.findViewById(R.id.iv_license_icon));
        tv_store_license = ((TextView) inflate.findViewById(R.id.tv_store_license));
        tv_group_buy = ((TextView) inflate.findViewById(R.id.tv_group_buy));
        recommend_dishes = ((TextView) inflate.findViewById(R.id.recommend_dishes));
        tv_store_license.setOnClickListener(this);

        line7 = inflate.findViewById(R.id.line7);
        iv_coupon_type = ((ImageView) inflate.findViewById(R.id.iv_coupon_type));
        tvTitle = inflate.findViewById(R.id.tv_title);
        tvStoreName = inflate.findViewById(R.id.tv_store_name);
        tvRatingNum = inflate.findViewById(R.id.tv_rating_num);
        tvStoreStar = inflate.findViewById(R.id.tv_store_star);
        tvBusinessTime = inflate.findViewById(R.id.tv_business_time);
        tvStoreAddress = inflate.findViewById(R.id.tv_store_address);
        tvStoreAddress.setOnClickListener(this);
        tvRecommendReason = inflate.findViewById(R.id.tv_recommend_reason);

        tvCouponAmount = inflate.findViewById(R.id.tv_coupon_amount);
        tvCouponDate = inflate.findViewById(R.id.tv_coupon_date);
        tvCouponLimit = inflate.findViewById(R.id.tv_coupon_limit);
        tvCouponGet = inflate.findViewById(R.id.tv_coupon_get);
        ivCoupon = inflate.findViewById(R.id.iv_coupon);
        tvRmb = inflate.findViewById(R.id.tv_rmb);

        ivFoodStoreCollect = inflate.findViewById(R.id.iv_food_store_collect);
        ivFoodStoreCollect.setOnClickListener(this);

        ivFoodShare = inflate.findViewById(R.id.iv_food_share);

        ivStoreIcon = inflate.findViewById(R.id.iv_store_icon);
        ivFoodStar = inflate.findViewById(R.id.iv_food_star);

        tvStoreCall = inflate.findViewById(R.id.tv_store_call);
        tvStoreCall.setOnClickListener(this);

        ivRecommendIcon = inflate.findViewById(R.id.iv_recommend_icon);
        ivRecommendIcon.setOnClickListener(this);

        rbStoreBar = inflate.findViewById(R.id.rb_store_bar);
        rvRecommendDishes = inflate.findViewById(R.id.rv_recommend_dishes);
        // Recommended dishes scroll sideways, while the group-buy list below is vertical.
        rvRecommendDishes.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        rvGroupBuy = inflate.findViewById(R.id.rv_group_buy);
        // Nested scrolling is turned off so the group-buy list scrolls with the enclosing refresh
        // layout instead of on its own.
        rvGroupBuy.setNestedScrollingEnabled(false);
        storeGoodsAdapter = new StoreGoodsAdapter(rvGroupBuy, R.layout.adapter_store_goods);
        rvGroupBuy.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGroupBuy.setAdapter(storeGoodsAdapter);

        line5 = inflate.findViewById(R.id.line5);
        favourableActivity = inflate.findViewById(R.id.favourable_activity);
        bgaRefreshLayout = (BGARefreshLayout) inflate.findViewById(R.id.bga_refresh_layout);
        CustomHeaderViewHolder bgaViewHolder = new CustomHeaderViewHolder(getActivity(), true);

        storeDishesAdapter = new StoreDishesAdapter(rvRecommendDishes, R.layout.adapter_store_dishes);
        storeDishesAdapter.setOnItemChildClickListener(this);

        rvRecommendDishes.setAdapter(storeDishesAdapter);
        bgaRefreshLayout.setRefreshViewHolder(bgaViewHolder);
        // Pull-down refresh is disabled; only load-more at the bottom is active, so the empty
        // begin-refreshing callback never has work to do.
        bgaRefreshLayout.setPullDownRefreshEnable(false);
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

                // The page counter is advanced before the request, so showStoreGoods sees page
                // greater than 1 and appends the new items rather than replacing the list.
                page++;
                // The presenter field is assigned below, after this delegate is installed; this
                // works because the callback only runs later, on a user scroll.
                storeDetailPresenter.loadStoreGoods(isCourier, storeId, page);

                return true;
            }
        });

        // The repository singleton obtained here is the same one that onDestroy releases with
        // destroyInstance.
        storeDetailPresenter = new StoreDetailPresenter(this,
                StoreDetailRepository.getInstance(StoreDetailRemoteDataSource.getInstance()));
        // Draws the argument data right away, so the header is filled before any presenter
        // callback arrives.
        showStore(storeInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_store_address:
                Intent intent = new Intent(getActivity(), StoreMapActivity.class);
                // Both coordinates must be present; the map screen receives them as double extras
                // named lat and lng.
                if (storeLat != null && storeLng != null) {
                    intent.putExtra("lat", Double.parseDouble(storeLat));
                    intent.putExtra("lng", Double.parseDouble(storeLng));
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("经纬度不能为空");
                }
                break;
            case R.id.tv_store_call:
                // Uses the number last stored by showStore or showStoreInfo; callStorePhone
                // handles a null or empty value itself.
                callStorePhone(tel);
                break;
            case R.id.iv_recommend_icon:
                AllFoodVideoActivity.createStoreIntent(getActivity(), 0, storeInfo.getFoodstore_info(), "0");
                break;
            case R.id.iv_food_store_collect:
                //是否登录
                if (User.isLogin()) {
                    // The result arrives in showCollected, which toggles the icon based on the
                    // local isCollected flag.
                    storeDetailPresenter.collectStore(storeId);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("您还没有登录，是否现在登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.tv_store_license:
                StoreLicenseActivity.goLicense(getActivity(), urlOne, urlTwo);
                break;
            default:
                break;
        }
    }

    private String tel;

    /**
     * Copies the store bean into the header views and the shared fields; a null bean leaves
     * everything as inflated.
     */
    private void showStore(StoreAllInfoBean.DataBean storeInfo) {
        if(storeInfo!=null)
        {
            urlOne = storeInfo.getBusiness_image();
            urlTwo = storeInfo.getFood_certificate();
            tel = storeInfo.getTel();
            storeLat = storeInfo.getLat();
            storeLng = storeInfo.getLng();
            ImageLoader.displayImage(storeInfo.getLogo(), ivStoreIcon);
            // The license row is shown when either URL differs from the empty string, and a null
            // URL also counts as different. This method only ever makes the row visible and never
            // hides it.
            if(!"".equals(storeInfo.getBusiness_image())||!"".equals(storeInfo.getFood_certificate()))
            {
                tv_store_license.setVisibility(View.VISIBLE);
                iv_license_icon.setVisibility(View.VISIBLE);
                line7.setVisibility(View.VISIBLE);
            }
            tvStoreAddress.setText(storeInfo.getRegion_name() + storeInfo.getAddress());
            tvStoreName.setText(storeInfo.getStore_name());
            rbStoreBar.setRating(storeInfo.getRank_base());
            // When the nested foodstore info or its goods list is missing, both the section title
            // and the video icon are hidden, and the dish adapter is never filled.
            if(null== storeInfo.getFoodstore_info()||null== storeInfo.getFoodstore_info().getGoods_info())
            {
                recommend_dishes.setVisibility(View.GONE);
                ivRecommendIcon.setVisibility(View.GONE);
            }
            else {
                storeDishesAdapter.setData(storeInfo.getFoodstore_info().getGoods_info());
            }
            // Any is_favorite value other than "0" counts as collected.
            if(storeInfo.getIs_favorite().equals("0"))
            {
                isCollected = false;
                ivFoodStoreCollect.setImageResource(R.drawable.food_store_collect);
            }
            else
            {
                isCollected = true;
                ivFoodStoreCollect.setImageResource(R.drawable.food_store_collected);
            }

            tvBusinessTime.setText(storeInfo.getShop_time());
            tvRatingNum.setText(storeInfo.getRank_base()+"分");
            if(null!=storeInfo.getFoodstore_info()&&null!=storeInfo.getFoodstore_info().getStore_info())
            {
                tvRecommendReason.setText(storeInfo.getFoodstore_info().getStore_info().getRecommend_reason());

                // Only star values "1", "2" and "3" change the badge; any other value leaves the
                // star icon and text as inflated.
                switch (storeInfo.getFoodstore_info().getStore_info().getStore_star()) {
                    case "1":
                        ivFoodStar.setImageResource(R.drawable.food_one_star);
                        tvStoreStar.setText("一钻餐厅");
                        break;
                    case "2":
                        ivFoodStar.setImageResource(R.drawable.food_two_star);
                        tvStoreStar.setText("二钻餐厅");
                        break;
                    case "3":
                        ivFoodStar.setImageResource(R.drawable.food_three_star);
                        tvStoreStar.setText("三钻餐厅");
                        break;
                }
            }
        }
    }

    /**
     * Presenter callback that refreshes a subset of the header from a StoreInfoBean and follows
     * the same favourite rule as showStore.
     */
    @Override
    public void showStoreInfo(StoreInfoBean storeInfo) {
        tel = storeInfo.getTel();
        storeLat = storeInfo.getLat();
        storeLng = storeInfo.getLng();
        ImageLoader.displayImage(storeInfo.getLogo(), ivStoreIcon);
        tvStoreAddress.setText(storeInfo.getRegion_name() + storeInfo.getAddress());
        tvStoreName.setText(storeInfo.getStore_name());
        // Unlike the bean in showStore, this bean gives rank_base as a string, so it is parsed to
        // a float here.
        rbStoreBar.setRating(Float.parseFloat(storeInfo.getRank_base()));
        if(storeInfo.getIs_favorite().equals("0"))
        {
            isCollected = false;
            ivFoodStoreCollect.setImageResource(R.drawable.food_store_collect);
        }
        else
        {
            isCollected = true;
            ivFoodStoreCollect.setImageResource(R.drawable.food_store_collected);
        }
    }

    @Override
    public void showStoreGoods(StoreGoodsBean.DataBean store) {
        if(store.getInfo()==null) tv_group_buy.setVisibility(View.GONE);
        if (page == 1) {
            storeGoodsAdapter.setData(store.getInfo());
        } else {
            storeGoodsAdapter.addMoreData(store.getInfo());
        }

    }


    @Override
    public void endRefresh() {
        // Both the loading-more and refreshing states are ended, so this one callback covers
        // either way a load was started.
        bgaRefreshLayout.endLoadingMore();
        bgaRefreshLayout.endRefreshing();
    }

    /**
     * The message argument is not read; the toast and icon come only from flipping isCollected.
     * For example, a store first shown as not collected shows "collected" after one callback and
     * "uncollected" after the next.
     */
    @Override
    public void showCollected(String message) {
        if (!isCollected) {
            ToastUtils.showToast("收藏成功");
            ivFoodStoreCollect.setImageResource(R.drawable.food_store_collected);
            isCollected = true;
        } else {
            ivFoodStoreCollect.setImageResource(R.drawable.food_store_collect);
            ToastUtils.showToast("取消收藏");
            isCollected = false;
        }
    }

    @Override
    public void showCarNum(String carNum) {

    }

    @Override
    public void showCoupons(final List<CouponsBean.DataBean> coupons) {

        if (coupons.size() > 0) {
            tvCouponAmount.setVisibility(View.VISIBLE);
            favourableActivity.setVisibility(View.VISIBLE);
            tvRmb.setVisibility(View.VISIBLE);
            ivCoupon.setVisibility(View.VISIBLE);
            tvCouponDate.setVisibility(View.VISIBLE);
            tvCouponLimit.setVisibility(View.VISIBLE);
            tvCouponGet.setVisibility(View.VISIBLE);
            iv_coupon_type.setVisibility(View.VISIBLE);
            line5.setVisibility(View.VISIBLE);
            // A receive_status of "0" means the coupon is still claimable, which the click handler
            // below checks again at tap time.
            if("0".equals(coupons.get(0).getReceive_status()))
            {
                iv_coupon_type.setImageResource(R.drawable.food_coupon_get);
            }
            else {
                iv_coupon_type.setImageResource(R.drawable.food_coupon_geted);
            }
            tvCouponAmount.setText(coupons.get(0).getMoney());
            // Takes the first ten characters of each timestamp and rebuilds characters 0–3, 5–6
            // and 8–9 with slashes, so a yyyy-MM-dd prefix becomes yyyy/MM/dd. Both strings must
            // be at least ten characters long.
            String beginTime = coupons.get(0).getBegin_time().substring(0,10);
            String endTime = coupons.get(0).getEnd_time().substring(0,10);
            String beginTime1 = beginTime.substring(0,4)+"/"+beginTime.substring(5,7)+"/"+beginTime.substring(8,10);
            String endTime1 = endTime.substring(0,4)+"/"+endTime.substring(5,7)+"/"+endTime.substring(8,10);
            String dateTime = beginTime1 +"-"+endTime1;
            tvCouponDate.setText("有效期："+ dateTime);
            // The memo field fills the minimum-spend amount in the "spend X yuan to use" text.
            tvCouponLimit.setText("满"+coupons.get(0).getMemo()+"元可用");
            ivCoupon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The list is captured as final, so the status checked here is the one
                    // delivered with this callback, not a fresh value.
                    if("0".equals(coupons.get(0).getReceive_status()))
                    {
                        Intent intent = new Intent(getActivity(), GetVoucherActivity.class);
                        intent.putExtra("store_id", storeId);
                        intent.putExtra("coupon_id", coupons.get(0).getCoupon_id());
                        // Request code 1000 is used, but onActivityResult only forwards to super,
                        // so the coupon area is not refreshed after returning.
                        startActivityForResult(intent, 1000);
                    }
                    else {
                        Toast.makeText(getActivity(),"已领取过该优惠券",Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void goneCoupon() {
        tvCouponAmount.setVisibility(View.GONE);
        favourableActivity.setVisibility(View.GONE);
        tvRmb.setVisibility(View.GONE);
        ivCoupon.setVisibility(View.GONE);
        tvCouponDate.setVisibility(View.GONE);
        tvCouponLimit.setVisibility(View.GONE);
        tvCouponGet.setVisibility(View.GONE);
        line5.setVisibility(View.GONE);
        iv_coupon_type.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(@NonNull StoreDetailContract.Presenter presenter) {
        storeDetailPresenter = Util.checkNotNull(presenter);

        storeDetailPresenter.loadStoreGoods(isCourier, storeId, page);

        storeDetailPresenter.loadStoreCoupons(storeId);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which dispatches to onPermissionsGranted
        // or onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Dials the number in the tel field directly with no confirmation dialog; the permission
        // is checked again because ACTION_CALL requires CALL_PHONE.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial leads anywhere, opening a dialog that sends the user to the
        // app's system settings; a simple denial is ignored.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //用户选择了拒绝必不再询问，则直接打开App设置界面
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("拨打电话需要电话权限，您可以在系统设置中开启权限")
                    .build()
                    .show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the repository whose getInstance supplied the presenter in initView.
        StoreDetailRepository.destroyInstance();
    }

    @AfterPermissionGranted(101)
    private void callStorePhone(String phone) {

        // The number is saved to tel before validation, so the EasyPermissions granted path dials
        // the same value.
        tel = phone;

        if (phone!= null&&!phone.equals("")) {

            // PermissionX first explains why it needs the permission and, after a permanent
            // denial, offers to open settings. The call is only offered when every requested
            // permission is granted.
            PermissionX.init(this)
                    .permissions(Manifest.permission.CALL_PHONE)
                    //开启申请权限说明弹窗
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason((ExplainScope scope, List<String> deniedList) -> {
                        scope.showRequestReasonDialog(deniedList, "需要您开启通话权限，以便您联系店铺客服", "确定", "取消");
                    }).onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
                        scope.showForwardToSettingsDialog(deniedList, "您已经拒绝了电话权限，如果需要继续拨打电话，需要去设置中心允许电话权限", "确定", "取消");
                    }).request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    // Even with the permission granted, the user must confirm the number shown
                    // before ACTION_CALL is started; cancelling just closes the dialog.
                    new android.app.AlertDialog.Builder(getActivity()).setMessage("是否现在拨打电话:" + phone)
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
        } else {
            // A null or empty number never triggers a permission request; the user only sees a
            // dialog saying the phone number is empty.
            new AutoDialog(getActivity()).setContent("电话号码为空").show();
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only taps on the dish image react, and the adapter position is passed on as the index
        // into the store's foodstore info.
        if (childView.getId() == R.id.iv_dishes) {
            VideosPlayerActivity.createStoreIntent1(getActivity(), position, storeInfo.getFoodstore_info(), "3");
        }
    }

}

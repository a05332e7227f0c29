/*
 * Shows one store's details: header info, a paged goods list, the first coupon, the favorite
 * toggle and a cart-count badge. onCreate reads store_id and is_courier from the intent and builds
 * the presenter; setPresenter stores the presenter and starts the info, goods and coupon loads,
 * whose results come back through the show methods of the view contract. The page field is shared
 * by the load-more callback, which raises it before each request, and showStoreGoods, which
 * replaces the list on page 1 and appends otherwise. Phone calls are placed through PermissionX in
 * callStorePhone, while EasyPermissions callbacks can also place the call once CALL_PHONE is
 * granted.
 */
package com.garteno.jxqz.module.store;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.GetVoucherActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.StoreMapActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.CouponsBean;
import com.garteno.jxqz.http.bean.StoreInfoBean;
import com.garteno.jxqz.module.cart.ShopCartActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.permissionx.guolindev.PermissionX;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

//店铺详情
public class StoresDetailActivity extends BaseActivity implements View.OnClickListener, StoreDetailContract.View, EasyPermissions.PermissionCallbacks {


    //店铺图标
    private ImageView ivStoreIcon;
    //店铺手机号
    private TextView tvStorePhone;
    //店铺地址
    private TextView tvStoreAddress;
    //店铺名称
    private TextView tvStoreName;

    /**
     * Star rating set from the store's rank_base in showStoreInfo.
     */
    private RatingBar rbStore;

    //优惠券的类型（已领取？）
    private TextView tvCouponeType;
    /**
     * Read from the is_courier extra and passed unchanged to every goods load.
     */
    private String isCourier = "";
    //优惠名称
    private TextView tvCouponName;
    //优惠券领取与否
    private TextView tvGetCouponType;
    //店铺商品列表
    private RecyclerView rvGoods;
    //商品适配器
    private StoreGoodsAdapter storeGoodsAdapter;
    //营业时间
    private TextView tvSaleTime;
    // 收藏人数
    private TextView tvCollectNum;
    //商家收藏
    private RelativeLayout rlStoreCollect;
    //商家优惠券
    private RelativeLayout rlStoreCoupon;
    //下拉加载
    private BGARefreshLayout bgaRefreshLayout;

    /**
     * Assigned in onCreate and again in setPresenter; load-more and the favorite tap both call
     * through it.
     */
    private StoreDetailContract.Presenter storeDetailPresenter;
    //这一家店id
    private String storeId;

    /**
     * Cart-count badge filled by requestCarNum; hidden when the reply is empty.
     */
    private TextView tvCarNum;
    //第几页
    private int page = 1;
    //收藏状态
    private boolean isCollected = false;
    //被收藏人数
    private int collect_num = 0;
    //店铺的手机号
    private String tel;
    /**
     * Text coordinates from the store info; both stay null until showStoreInfo runs, and the
     * address tap checks for that.
     */
    private String storeLat, storeLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_detail);

        initView();
        setTitle("店铺详情");

        // storeId and isCourier are read before the presenter is built, so they are already set
        // when setPresenter issues the loads that use them.
        storeId = getIntent().getStringExtra("store_id");
        isCourier = getIntent().getStringExtra("is_courier");

        //P实例化与绑定
        storeDetailPresenter = new StoreDetailPresenter(this, StoreDetailRepository.getInstance(StoreDetailRemoteDataSource.getInstance()));
    }


    private void initView() {
        //下拉刷新部分
        bgaRefreshLayout = findViewById(R.id.bga_refresh_layout);
        CustomHeaderViewHolder headerViewHolder = new CustomHeaderViewHolder(StoresDetailActivity.this, true);
        bgaRefreshLayout.setRefreshViewHolder(headerViewHolder);
        // Pull-down is off, so only load-more reaches the delegate and the refreshing callback is
        // left empty.
        bgaRefreshLayout.setPullDownRefreshEnable(false);
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // page is raised before the request, so showStoreGoods sees a value above 1 and
                // appends the new rows.
                page++;
                storeDetailPresenter.loadStoreGoods(isCourier, storeId, page);
                return true;
            }
        });
        tvGetCouponType = findViewById(R.id.tv_store_coupon_get_type);
        tvSaleTime = findViewById(R.id.tv_store_time);

        tvStoreName = findViewById(R.id.tv_store_name);
        //店铺收藏数视图
        tvCollectNum = findViewById(R.id.tv_collect_num);
        //店铺服务评分
        rbStore = findViewById(R.id.rb_store_bar);

        ivStoreIcon = findViewById(R.id.iv_store_image);

        tvStoreAddress = findViewById(R.id.tv_store_address);

        tvStorePhone = findViewById(R.id.tv_store_phone);

        tvCouponeType = findViewById(R.id.tv_coupon_type);

        tvCouponName = findViewById(R.id.tv_store_coupon_name);

        rlStoreCoupon = findViewById(R.id.rl_store_coupon);

        rvGoods = findViewById(R.id.rv_store_goods);
        rvGoods.setNestedScrollingEnabled(false);
        storeGoodsAdapter = new StoreGoodsAdapter(rvGoods,R.layout.adapter_store_goods);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        rvGoods.setAdapter(storeGoodsAdapter);

        // Address, phone, cart, favorite and coupon rows all go to onClick; the coupon row has no
        // case there, so a tap does nothing until showCoupons sets its own listener.
        findViewById(R.id.rl_store_address).setOnClickListener(this);

        findViewById(R.id.rl_store_phone).setOnClickListener(this);

        rlStoreCollect = findViewById(R.id.rl_store_collect);
        findViewById(R.id.iv_search).setVisibility(View.GONE);

        findViewById(R.id.head_shopCar).setOnClickListener(this);
        tvCarNum = findViewById(R.id.tv_car_number);
        rlStoreCollect.setOnClickListener(this);

        findViewById(R.id.rl_store_coupon).setOnClickListener(this);

    }

    @Override
    public void setPresenter(StoreDetailContract.Presenter presenter) {
        // checkNotNull keeps a null presenter from being stored; the three loads then start in
        // this order, each using storeId.
        storeDetailPresenter = Util.checkNotNull(presenter);
        //拉取店铺信息
        storeDetailPresenter.loadStoreInfo(storeId);
        //拉取店铺商品
        storeDetailPresenter.loadStoreGoods(isCourier, storeId, page);
        //加载店铺优惠券
        storeDetailPresenter.loadStoreCoupons(storeId);
        // The cart request sends the user id, so it is only made after login; otherwise the badge
        // keeps its layout state.
        if(User.isLogin()){
            //设置购物车角标
            requestCarNum();
        }

    }
    //设置购物车角标
    private void requestCarNum(){
        // Form parameters select the cart-count call for the current user; the reply is used as
        // the badge text as is.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app", "Bts");
        params.put("class", "CartGetCount");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());

        DataManager.getDataManager().loadPostJsonInfo("https://shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String data) {
                // An empty reply hides the badge, e.g. "" hides it while "3" shows 3.
                if("".equals(data)) {
                    tvCarNum.setVisibility(View.GONE);
                } else {
                    tvCarNum.setVisibility(View.VISIBLE);
                    tvCarNum.setText(data);
                }
            }
        });
    }
    @Override
    public void showStoreInfo(StoreInfoBean account) {
        // tel, storeLat and storeLng are kept for the phone and address taps, which may come much
        // later.
        tel = account.getTel();
        storeLat = account.getLat();
        storeLng = account.getLng();
        ImageLoader.displayImage(account.getLogo(), ivStoreIcon);
        tvStorePhone.setText(account.getTel());
        // Region and address are joined with no separator.
        tvStoreAddress.setText(account.getRegion_name() + account.getAddress());
        tvStoreName.setText(account.getStore_name());
        rbStore.setRating(Float.parseFloat(account.getRank_base()));
        //判断收藏
        if (account.getIs_favorite().equals("0")) {
            isCollected = false;
            rlStoreCollect.setBackgroundResource(R.drawable.store_collect);
        } else {
            isCollected = true;
            rlStoreCollect.setBackgroundResource(R.drawable.store_collected);
        }
        // The count is kept as an int so showCollected can adjust it locally, e.g. 12 becomes 13
        // after collecting, with no reload.
        collect_num = Integer.parseInt(account.getFavorite_count());
        tvSaleTime.setText(account.getShop_time());
        tvCollectNum.setText(collect_num + "人");
    }

    //设置商品信息
    @Override
    public void showStoreGoods(StoreGoodsBean.DataBean account) {

        // Page 1 replaces the list; each later page is appended to what is already shown.
        if (page == 1) {
            storeGoodsAdapter.setData(account.getInfo());
        } else {
            storeGoodsAdapter.addMoreData(account.getInfo());
        }
    }

    @Override
    public void endRefresh() {
        // Ends both the load-more footer and the refresh header, whichever one is running.
        bgaRefreshLayout.endLoadingMore();
        bgaRefreshLayout.endRefreshing();
    }

    @Override
    public void showCollected(String account) {
        // The argument is not read: the result flips the local state, so it relies on isCollected
        // matching the server as set in showStoreInfo. Example: not collected with 5 gives
        // collected with 6 and a success toast.
        if (!isCollected) {
            ToastUtils.showToast("收藏成功");
            rlStoreCollect.setBackgroundResource(R.drawable.store_collected);
            collect_num++;
            tvCollectNum.setText(collect_num + "人");
            isCollected = true;
        } else {
            rlStoreCollect.setBackgroundResource(R.drawable.store_collect);
            collect_num--;
            ToastUtils.showToast("取消收藏");
            tvCollectNum.setText(collect_num + "人");
            isCollected = false;
        }
    }

    @Override
    public void showCoupons(final List<CouponsBean.DataBean> coupons) {

        // Only the first coupon is used; an empty list leaves the row unchanged, and goneCoupon is
        // the separate way to hide it.
        if(coupons.size()>0){
            if("0".equals(coupons.get(0).getReceive_status())){
                tvGetCouponType.setText("领取");
            }else{
                tvGetCouponType.setText("已领取");
            }
            try{
                // The text before the first "/" becomes the name, so "A/B" shows "A"; a title of
                // only "/" gives an empty array, arr[0] throws, and the raw title is shown
                // instead.
                String[] arr = coupons.get(0).getTitle().split("/");
                tvCouponName.setText(arr[0]);
            }catch (Exception e){
                tvCouponName.setText(coupons.get(0).getTitle());
                e.printStackTrace();
            }

            // This listener replaces the activity-wide one set in initView for the same row.
            rlStoreCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The claim page opens only if receive_status is "0" and the label still reads
                    // 领取; otherwise a toast says the coupon was already claimed.
                    if("0".equals(coupons.get(0).getReceive_status()) && "领取".equals(tvGetCouponType.getText().toString())){
                        Intent intent = new Intent(StoresDetailActivity.this, GetVoucherActivity.class);
                        intent.putExtra("coupon_id", coupons.get(0).getCoupon_id());
                        startActivityForResult(intent, 1000);
                    }else{
                        Toast.makeText(StoresDetailActivity.this, "已领取过该优惠券", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class; request code 1000 from the coupon row gets no extra
        // handling here, so the label is not changed by it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void goneCoupon() {
        rlStoreCoupon.setVisibility(View.GONE);
    }

    /**
     * Left empty; the badge is set by the subscriber in requestCarNum instead.
     */
    @Override
    public void showCarNum(String data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_shopCar:
                ABAppUtil.moveTo(StoresDetailActivity.this, ShopCartActivity.class);
                break;
            //查看店铺地址
            case R.id.rl_store_address:
                Intent intent = new Intent(this, StoreMapActivity.class);
                // Both values must be loaded before the map opens; they are parsed to double and
                // passed as lat and lng.
                if(storeLat != null && storeLng != null){
                    intent.putExtra("lat", Double.parseDouble(storeLat));
                    intent.putExtra("lng", Double.parseDouble(storeLng));
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("经纬度不能为空");
                }
                break;
            case R.id.rl_store_collect:
                // Favoriting needs a logged-in user; otherwise a dialog offers the login page, and
                // its negative button only closes the dialog.
                if (User.isLogin()) {
                    storeDetailPresenter.collectStore(storeId);
                } else {
                    AlertDialog.Builder alter = new AlertDialog.Builder(this);
                    alter.setMessage("您还没有登录，是否现在登录");
                    alter.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ABAppUtil.moveTo(StoresDetailActivity.this, LoginActivity.class);
                        }
                    });
                    alter.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alter.create().show();
                }
                break;
            //点击拨打店铺电话
            case R.id.rl_store_phone:
                // tel is null until showStoreInfo runs, which callStorePhone turns into the
                // empty-number dialog.
                callStorePhone(tel);
                break;
        }
    }


    //拨打电话
    @AfterPermissionGranted(101)
    private void callStorePhone(String phone) { //跳转到服务拨打电话
        // tel is rewritten here so onPermissionsGranted dials the same number. A non-empty number
        // goes through PermissionX: a reason dialog before asking, a settings dialog after a
        // permanent denial, and once granted a confirm dialog that starts ACTION_CALL.
        tel = phone;
        if (phone != null && !phone.equals("")) {
            PermissionX.init(this)
                    .permissions(Manifest.permission.CALL_PHONE)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason((scope, deniedList) -> {
                        scope.showRequestReasonDialog(deniedList, "需要您开启通话权限，以便您联系店铺客服", "确定", "取消");
                    })
                    .onForwardToSettings((scope, deniedList) -> {
                        scope.showForwardToSettingsDialog(deniedList, "您已经拒绝了电话权限，如果需要继续拨打电话，需要去设置中心允许电话权限", "确定", "取消");
                    })
                    .request((allGranted, grantedList, deniedList) -> {
                        // Nothing happens here when the permission is denied; the denial dialogs
                        // above are the only feedback.
                        if (allGranted) {
                            new android.app.AlertDialog.Builder(this)
                                    .setMessage("是否现在拨打电话:" + phone)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 跳转到呼出电话界面的intent对象
                                            Intent intent1 = new Intent(
                                                    "android.intent.action.CALL",
                                                    Uri.parse("tel:" + phone));
                                            startActivity(intent1);
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            return;
                                        }
                                    })
                                    .create().show();

                        }
                    });
        } else {
            new AutoDialog(this)
                    .setContent("电话号码为空")
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions route the result to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Intent intent1 = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));//url:统一资源定位符
        // Returns without calling unless CALL_PHONE is held at this moment.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent1);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog only shows when a permission is permanently denied; a plain denial
        // is ignored.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("拨打电话需要电话权限，您可以在系统设置中开启权限")
                    .build()
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the repository singleton so the next open gets a new one from getInstance.
        StoreDetailRepository.destroyInstance();
    }
}

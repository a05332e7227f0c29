/*
 * Shows one store's page: a header with logo, name, rating, address, phone, hours, favorite count
 * and license images, then the store's goods, its first coupon and a cart badge. The header comes
 * from the store bean that newInstance puts in the arguments and onCreate reads back. The goods,
 * coupons and favorite toggles go through a StoreDetailContract presenter, which reports back
 * through the show* callbacks. The cart count and add-to-cart requests are posted straight through
 * DataManager. The cached phone, coordinates, license URLs, favorite state and cartNum are shared
 * between these callbacks and the click handlers that later use them.
 */
package com.garteno.jxqz.module.store;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.GetVoucherActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.StoreMapActivity;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.AddCarBean;
import com.garteno.jxqz.http.bean.CouponsBean;
import com.garteno.jxqz.http.bean.StoreInfoBean;
import com.garteno.jxqz.module.cart.ShopCartActivity;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.permissionx.guolindev.PermissionX;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the contract's view, as the click listener for the header widgets, and as the
 * EasyPermissions callback target for the phone permission.
 */
public class StoreFragment extends BaseFragment implements View.OnClickListener, StoreDetailContract.View, EasyPermissions.PermissionCallbacks {

    private ImageView ivStoreIcon;
    private RatingBar rbStore;
    private TextView tvStoreName;
    private ImageView iv_store_license;
    private RelativeLayout rlStoreCoupon;
    private RecyclerView rvGoods;
    private RecyclerView rv_store_category;
    private StoreCategoryAdapter storeCategoryAdapter;
    private NewStoreGoodsAdapter storeGoodsAdapter;
    private TextView tvGetCouponType;
    private TextView tvSaleTime;
    private TextView tvCollectNum;
    private RelativeLayout rlStoreCollect;
    private TextView tvStoreAddress;
    private TextView tvStorePhone;
    private TextView tvCouponName;
    private TextView tvCouponeType;
    /**
     * Replaced in setPresenter, which also starts the goods, coupon and cart-count loads.
     */
    private StoreDetailContract.Presenter storeDetailPresenter;
    private String storeId;
    /**
     * Overwritten in onCreate with the argument value, which is null if the key was never put.
     */
    private String isCourier = "";
    private StoreAllInfoBean.DataBean storeInfo;
    private String tel;
    /**
     * Never changed here, so goods are always requested with page 1.
     */
    private int page = 1;
    /**
     * Kept as strings and parsed to double only when the map is opened.
     */
    private String storeLat;
    private String storeLng;
    private TextView tvCarNum;
    /**
     * Favorite state is kept locally, seeded in showStore and flipped by showCollected after each
     * collect call.
     */
    private boolean isCollected = false;
    private int collect_num = 0;
    /**
     * Business-license and food-certificate image URLs, cached for the license viewer.
     */
    private String urlOne;
    private String urlTwo;
    private static final String STORE_ID = "store_id";
    private static final String IS_COURIER = "isCourier";
    private static final String STORE_INFO = "store_info";
    /**
     * Badge count. showCarNum seeds it from the server and requestAddShopCar raises it by one per
     * success.
     */
    private int cartNum;
    /**
     * The bean must be a StoreAllInfoBean.DataBean, because onCreate casts it back to that type.
     */
    public static StoreFragment newInstance(Serializable storeInfo, String storeID, String isCourier) {
        StoreFragment fragment = new StoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(STORE_INFO, storeInfo);
        bundle.putString(STORE_ID, storeID);
        bundle.putString(IS_COURIER, isCourier);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the arguments bundle from newInstance; a fragment created without it has none
        // to read here.
        storeInfo = (StoreAllInfoBean.DataBean) getArguments().getSerializable(STORE_INFO);
        storeId = getArguments().getString(STORE_ID);
        isCourier = getArguments().getString(IS_COURIER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView=inflater.inflate(R.layout.activity_stores_detail,container,false);
        initView(rootView);
        return rootView;
    }
    private void initView(View rootView) {
        Intent intent = getActivity().getIntent();
        Bundle b = intent.getExtras();
        if (b != null) {
            b.getSerializable("info");
        }
        tvGetCouponType = (TextView) rootView.findViewById(R.id.tv_store_coupon_get_type);
        tvSaleTime = (TextView) rootView.findViewById(R.id.tv_store_time);
        tvStoreName = (TextView) rootView.findViewById(R.id.tv_store_name);
        tvCollectNum = (TextView) rootView.findViewById(R.id.tv_collect_num);
        rbStore = (RatingBar) rootView.findViewById(R.id.rb_store_bar);
        ivStoreIcon = (ImageView) rootView.findViewById(R.id.iv_store_image);
        tvStoreAddress = (TextView) rootView.findViewById(R.id.tv_store_address);
        tvStorePhone = (TextView) rootView.findViewById(R.id.tv_store_phone);
        tvCouponeType = (TextView) rootView.findViewById(R.id.tv_coupon_type);
        tvCouponName = (TextView) rootView.findViewById(R.id.tv_store_coupon_name);
        rlStoreCoupon = (RelativeLayout) rootView.findViewById(R.id.rl_store_coupon);
        rv_store_category = (RecyclerView) rootView.findViewById(R.id.rv_store_category);
        // Categories are a vertical list. Nested scrolling is off on both lists so they don't run
        // their own nested scroll inside the page.
        rv_store_category.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_store_category.setNestedScrollingEnabled(false);
        storeCategoryAdapter = new StoreCategoryAdapter(rv_store_category, R.layout.adapter_store_category);
        rv_store_category.setAdapter(storeCategoryAdapter);
        // No layout manager is set yet; showStoreGoods picks a linear or grid layout once it knows
        // the goods shape.
        rvGoods = (RecyclerView) rootView.findViewById(R.id.rv_store_goods);
        rvGoods.setNestedScrollingEnabled(false);
        rootView.findViewById(R.id.rl_store_address).setOnClickListener(this);
        rootView.findViewById(R.id.iv_call_phone).setOnClickListener(this);
        rlStoreCollect = (RelativeLayout) rootView.findViewById(R.id.rl_store_collect);
        rootView.findViewById(R.id.iv_search).setVisibility(View.GONE);
        rootView.findViewById(R.id.head_shopCar).setOnClickListener(this);
        tvCarNum = (TextView) rootView.findViewById(R.id.tv_car_number);

        iv_store_license = (ImageView) rootView.findViewById(R.id.iv_store_license);
        iv_store_license.setOnClickListener(this);
        rlStoreCollect.setOnClickListener(this);
        rootView.findViewById(R.id.rl_store_coupon).setOnClickListener(this);
        // The repository is a shared singleton, which onDestroy releases.
        storeDetailPresenter = new StoreDetailPresenter(this,
                StoreDetailRepository.getInstance(StoreDetailRemoteDataSource.getInstance()));
        // A null bean leaves the header at its layout defaults, and the cached phone and
        // coordinates stay null.
        showStore(storeInfo);
    }
    //加入购物车
    private void requestAddShopCar(String id, String goodsName, String price) {
        showLoadingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.clear();
        paramsMap.put("app", "Bts");
        paramsMap.put("class", "AddCarts");
        paramsMap.put("content_id", id);
        paramsMap.put("goods_type", "1");
        paramsMap.put("userid", User.getInstance().getUserid());
        paramsMap.put("quantity", "1");

        DataManager.getDataManager().loadPostJsonResponse("https://www.shop-api.example/apiSafe2/", paramsMap).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String json) {
                // The dialog is closed before parsing, so it closes whatever the reply contains.
                cancelLoadingDialog();
                AddCarBean cartBean = JsonUtil.getModel(json, AddCarBean.class);
                if (cartBean != null) {
                    if (cartBean.getStatus() == 0) {
                        // The badge is updated locally instead of being refetched; a count of 3
                        // becomes 4 and the badge text becomes "4".
                        cartNum++;
                        tvCarNum.setText(cartNum + "");
                        if (cartNum > 0) {
                            // Reveals the badge that showCarNum may have hidden when it got an
                            // empty count.
                            tvCarNum.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showToast("加入购物车成功");
                        JSONObject object;
                        // JSONException from building the event is caught and logged, so tracking
                        // can't undo the cart update already shown.
                        try {
                            object = new JSONObject();
                            object.put("名称", goodsName);
                            object.put("id", id);
                            object.put("价格", price);
                            object.put("秒杀", "否");
                            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "加入购物车", object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(cartBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Also closes the dialog on failure so it doesn't stay on screen.
                cancelLoadingDialog();
            }
        });
    }


    /**
     * 展示商铺的信息
     *
     * @param storeInfo
     */
    private void showStore(StoreAllInfoBean.DataBean storeInfo) {
        if (storeInfo != null) {
            // Phone, coordinates and license URLs are cached for onClick, which runs after this
            // bean is gone from scope.
            tel = storeInfo.getTel();
            storeLat = storeInfo.getLat();
            storeLng = storeInfo.getLng();
            urlOne = storeInfo.getBusiness_image();
            urlTwo = storeInfo.getFood_certificate();
            // The license icon is hidden only when both URLs are empty; one non-empty URL is
            // enough to show it.
            if (urlOne.equals("") && urlTwo.equals("")) {
                iv_store_license.setVisibility(View.GONE);
            } else {
                iv_store_license.setVisibility(View.VISIBLE);
            }
            ImageLoader.displayImage(storeInfo.getLogo(), ivStoreIcon);
            tvStorePhone.setText(storeInfo.getTel());
            // Region and street address are joined with no separator.
            tvStoreAddress.setText(storeInfo.getRegion_name() + storeInfo.getAddress());
            tvStoreName.setText(storeInfo.getStore_name());
            rbStore.setRating(storeInfo.getRank_base());
            // Only the exact value "0" means not favorited; any other value counts as favorited.
            if (storeInfo.getIs_favorite().equals("0")) {
                isCollected = false;
                rlStoreCollect.setBackgroundResource(R.drawable.store_collect);
            } else {
                isCollected = true;
                rlStoreCollect.setBackgroundResource(R.drawable.store_collected);

            }
            // A favorite_count that isn't an integer makes parseInt throw NumberFormatException
            // here.
            collect_num = Integer.parseInt(storeInfo.getFavorite_count());
            tvSaleTime.setText("营业时间：" + storeInfo.getShop_time());
            // A count of 12 shows as "12人".
            tvCollectNum.setText(collect_num + "人");
        }
    }

    /**
     * 展示商铺的商品信息,此处判断商铺类型，以展示不同的商品信息
     *
     * @param all_goods
     */
    @Override
    public void showStoreGoods(StoreGoodsBean.DataBean all_goods) {
        // Two response shapes are handled. A flat info list gets a single-column list with the
        // category column hidden. Otherwise a non-empty category list gets a two-column grid
        // beside a category column, with the first category pre-selected. If neither is present,
        // the views stay as they were.
        if (all_goods.getInfo() != null) {
            rvGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
            // A new adapter is built on each call, so the item listener below has to be attached
            // again every time.
            storeGoodsAdapter = new NewStoreGoodsAdapter(rvGoods, R.layout.adapter_categary_goods);
            rvGoods.setAdapter(storeGoodsAdapter);
            rv_store_category.setVisibility(View.GONE);
            storeGoodsAdapter.setData(all_goods.getInfo());
        } else if (all_goods.getCate_info() != null && all_goods.getCate_info().size() > 0) {
            rvGoods.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            storeGoodsAdapter = new NewStoreGoodsAdapter(rvGoods, R.layout.adapter_categary_goods_store);
            rvGoods.setAdapter(storeGoodsAdapter);
            rv_store_category.setVisibility(View.VISIBLE);
            storeCategoryAdapter.setData(all_goods.getCate_info());
            // Marks the first category so its row is highlighted and matches the goods shown next
            // to it.
            all_goods.getCate_info().get(0).setSelect(true);
            storeGoodsAdapter.setData(all_goods.getCate_info().get(0).getGoods_lists());
            storeCategoryAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
                @Override
                public void onItemChildClick(ViewGroup parent, View childView, int position) {
                    // Clearing every flag first keeps exactly one category selected after the
                    // click.
                    for (StoreGoodsBean.DataBean.CateInfoBean bean : storeCategoryAdapter.getData()) {
                        if (bean.isSelect()) {
                            bean.setSelect(false);
                        }
                    }
                    storeCategoryAdapter.getItem(position).setSelect(true);
                    if (childView.getId() == R.id.tv_category_title) {
                        // The position indexes all_goods's category list, which is the list handed
                        // to the category adapter above. The goods are swapped only when the title
                        // view was the clicked child.
                        storeGoodsAdapter.setData(all_goods.getCate_info().get(position).getGoods_lists());
                    }
                    // A full refresh redraws both the old and the new selection highlights.
                    storeCategoryAdapter.notifyDataSetChanged();
                }
            });
        }
        // This is attached after the branches because either branch may have replaced the adapter.
        // It is skipped while neither branch has set storeGoodsAdapter yet.
        if (storeGoodsAdapter == null) {
            return;
        }
        storeGoodsAdapter.setOnItemChildClickListener((parent, childView, position) -> {
            // Tapping the item body opens the goods detail with its id, sales volume, an
            // entry-channel tag and the normal type.
            if (childView.getId() == R.id.content) {
                Intent intent = new Intent(getActivity(), NewGoodActivity.class);
                intent.putExtra("ID", storeGoodsAdapter.getItem(position).getContent_id());
                intent.putExtra("sum", storeGoodsAdapter.getItem(position).getSales_volume());
                intent.putExtra("进入渠道", "列表");
                intent.putExtra("type", "normal");
                getActivity().startActivity(intent);
            } else if (childView.getId() == R.id.iv_add_cart) {
                String id = storeGoodsAdapter.getItem(position).getContent_id();
                String name = storeGoodsAdapter.getItem(position).getName();
                String price = storeGoodsAdapter.getItem(position).getPrice();
                // Adding to cart needs a logged-in user; otherwise the login screen opens and
                // nothing is posted.
                if (User.isLogin()) {
                    requestAddShopCar(id, name, price);
                } else {
                    ABAppUtil.loginActivity(getActivity());
                }
            }
        });
    }


    @Override
    public void endRefresh() {
    }

    @Override
    public void showCollected(String ex) {
        if (!isCollected) {
            ToastUtils.showToast("收藏成功");
            rlStoreCollect.setBackgroundResource(R.drawable.store_collected);
            // With 12 favorites and not yet collected, the count becomes 13 and the flag becomes
            // true; a second call brings it back to 12.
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
        // Only the first coupon is shown. An empty list changes nothing, and the row keeps the
        // fragment as its click listener, which has no case for it.
        if (coupons.size() > 0) {
            // Receive status "0" means not yet claimed; any other value shows the claimed label.
            if ("0".equals(coupons.get(0).getReceive_status())) {
                tvGetCouponType.setText("领取");
            } else {
                tvGetCouponType.setText("已领取");
            }
            try {
                // Keeps the text before the first slash, so "A/B" shows "A". A title of only
                // slashes splits to an empty array, and a null title throws; both fall back to the
                // raw title.
                String s = coupons.get(0).getTitle().split("/")[0];
                tvCouponName.setText(s);
            } catch (Exception e) {
                tvCouponName.setText(coupons.get(0).getTitle());
                e.printStackTrace();
            }

            // Replaces the fragment listener set in initView, so the coupon id captured here is
            // used on click.
            rlStoreCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GetVoucherActivity.class);
                    intent.putExtra("store_id", storeId);
                    intent.putExtra("coupon_id", coupons.get(0).getCoupon_id());
                    // Request code 1000 is matched in onActivityResult to update the claim label.
                    startActivityForResult(intent, 1000);
                }
            });
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying data changes the label: an "isGet" extra of "yes" marks it
        // claimed, and anything else marks it unclaimed.
        if (1000 == requestCode && data != null) {
            if ("yes".equals(data.getStringExtra("isGet"))) {
                tvGetCouponType.setText("已领取");
            } else {
                tvGetCouponType.setText("领取");
            }
        }
    }

    @Override
    public void goneCoupon() {
        rlStoreCoupon.setVisibility(View.GONE);
    }

    /**
     * 展示购物车数量
     *
     * @param json
     */
    @Override
    public void showCarNum(String json) {
        // An empty reply hides the badge. Any other reply must be an integer string, since
        // parseInt throws otherwise.
        if ("".equals(json)) {
            tvCarNum.setVisibility(View.GONE);
        } else {
            tvCarNum.setVisibility(View.VISIBLE);
            // Seeds cartNum so later add-to-cart increments continue from the server count.
            cartNum = Integer.parseInt(json);
            tvCarNum.setText(json);
        }
    }

    @Override
    public void setPresenter(StoreDetailContract.Presenter presenter) {
        // Util.checkNotNull guards the assignment. The goods and coupon loads start here, and the
        // cart count loads only for a logged-in user.
        storeDetailPresenter = Util.checkNotNull(presenter);
        storeDetailPresenter.loadStoreGoods(isCourier, storeId, page);
        storeDetailPresenter.loadStoreCoupons(storeId);
        if (User.isLogin()) {
            requestCarNum();
        }
    }

    /**
     * Only onNext is handled, and the raw reply string goes straight to showCarNum.
     */
    private void requestCarNum() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "CartGetCount");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonInfo("https://www.shop-api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                showCarNum(s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_store_license:
            case R.id.rl_store_license:
                // Opens the license viewer with both cached URLs, which may be empty.
                StoreLicenseActivity.goLicense(getActivity(), urlOne, urlTwo);
                break;
            case R.id.rl_store_address:
                Intent mapIntent = new Intent(getActivity(), StoreMapActivity.class);
                // Only a null check is done here. The strings are parsed after permission is
                // granted, and non-numeric values make parseDouble throw.
                if (storeLat != null && storeLng != null) {
                    PermissionX.init(this)
                            .permissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
                            .explainReasonBeforeRequest()
                            .onExplainRequestReason((scope, deniedList) -> {
                                String message = "您需要授权使用您的位置信息权限,以便使用地图功能";
                                String positiveText = "确定";
                                String negativeText = "取消";
                                scope.showRequestReasonDialog(deniedList, message, positiveText, negativeText);
                            })
                            .onForwardToSettings((scope, deniedList) -> {
                                String message = "您已拒绝app使用您的位置权限，如需继续使用地图功能，需要前往设置中心允许使用位置";
                                String positiveText = "确定";
                                String negativeText = "取消";
                                scope.showForwardToSettingsDialog(deniedList, message, positiveText, negativeText);
                            })
                            .request((allGranted, grantedList, deniedList) -> {
                                // Both location permissions must be granted; a partial grant does
                                // not open the map.
                                if (allGranted) {
                                    mapIntent.putExtra("lat", Double.parseDouble(storeLat));
                                    mapIntent.putExtra("lng", Double.parseDouble(storeLng));
                                    startActivity(mapIntent);
                                }
                            });
                } else {
                    ToastUtils.showToast("经纬度不能为空");
                }
                break;
            case R.id.iv_call_phone:
                //调用拨打电话
                callStorePhone(tel);
                break;
            case R.id.rl_store_collect:
                // Favoriting needs a logged-in user; otherwise a dialog offers to open the login
                // screen and its negative button just closes it.
                if (User.isLogin()) {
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

            case R.id.head_shopCar:
                ABAppUtil.moveTo(getActivity(), ShopCartActivity.class);
                break;
            default:
                break;
        }
    }

    @AfterPermissionGranted(101)
    private void callStorePhone(String tel) {
        // Caches the number so onPermissionsGranted can dial it after an EasyPermissions grant.
        this.tel = tel;
        if (tel != null && !tel.equals("")) {
            PermissionX.init(this)
                    .permissions(android.Manifest.permission.CALL_PHONE)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason((scope, deniedList) -> {
                        String message = "需要您开启通话权限，以便您联系店铺客服";
                        String positiveText = "确定";
                        String negativeText = "取消";
                        scope.showRequestReasonDialog(deniedList, message, positiveText, negativeText);
                    })
                    .onForwardToSettings((scope, deniedList) -> {
                        String message = "您已经拒绝了电话权限，如果需要继续拨打电话，需要去设置中心允许电话权限";
                        String positiveText = "确定";
                        String negativeText = "取消";
                        scope.showForwardToSettingsDialog(deniedList, message, positiveText, negativeText);
                    })
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            new android.app.AlertDialog.Builder(getActivity()).setMessage("是否现在拨打电话:" + tel).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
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
            new AutoDialog(getActivity()).setContent("电话号码为空").show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which routes it to onPermissionsGranted or
        // onPermissionsDenied and to the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);


    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        // Checked again because starting ACTION_CALL without CALL_PHONE throws SecurityException;
        // the call is silently skipped here.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        startActivity(intent);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when a permission was permanently denied; an ordinary
        // denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请").setRationale("拨打电话需要电话权限，您可以在系统设置中开启权限").build().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the repository singleton so the next store page builds a new one.
        StoreDetailRepository.destroyInstance();
    }

    @Override
    public void showStoreInfo(StoreInfoBean storeInfoBean) {

    }
}

/*
 * Shows a delivery home screen: once the device location is known, it fetches a header with
 * category tabs and banner ads, then loads a paged list of stores and their goods for the chosen
 * category, sort key and direction. Location comes either from coordinates cached on the
 * application object or from a location client whose listener sends the first header request; if
 * location services are off, a dialog opens system settings and the result is checked again on
 * return. The header response selects the first category and starts the first goods load, while
 * category taps, sort buttons, pull-to-refresh and load-more change the page, order, sort and
 * category_id fields that requestGoods reads. The cart badge is refreshed on each resume while
 * logged in.
 */
package com.garteno.jxqz.module.send.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.module.cart.ShopCartActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送首页
 */
public class SendActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private TextView tv_send_all;
    private TextView tv_send_distance;
    private TextView tv_send_price;
    private TextView tv_send_volume;
    private TextView tv_send_comment;
    private RecyclerView rv_send_nav;
    private SendNavAdapter sendNavAdapter;
    private RecyclerView rv_send_goods;
    private SendRvGoodsAdapter sendRvGoodsAdapter;
    private ImageView iv_send_search;
    private ImageView iv_send_car;
    private MyBanner mb_send_banner;//顶部轮播图
    private BGARefreshLayout bgaRefreshLayout;
    private TextView tvCarNum;
    /**
     * Category sent with each goods request; set from the first nav item when a header arrives and
     * from a tapped nav item, and null before either happens.
     */
    private String category_id;
    private String lat;
    private String lng;
    /**
     * Sort key sent as "order": the all button writes "5", distance "1", price "2", volume "3" and
     * comment "4"; it starts as "5".
     */
    private String order = "5";

    /**
     * Direction sent with order, "1" or "2"; requestGoods reads this field, so it must be set
     * before sortPort triggers the request.
     */
    private String sort = "1";
    private String psize;
    /**
     * One-based page for requestGoods: page 1 replaces the store list, any higher page appends to
     * it.
     */
    private int page = 1;
    /**
     * Per-button toggle flags: each tap flips the button's own flag and so picks the direction
     * opposite to that button's previous tap; switching to another button leaves the other flags
     * as they were.
     */
    private boolean aBooleanArea = true;
    private boolean aBooleanTime = true;
    private boolean aBooleanPrice = true;
    private boolean aBooleanSalesVolume = true;
    private boolean aBooleanEvaluate = true;
    private List<SendGoodsBean.InfoBean> beans;
    private TextView tvSendBackground;
    private ImageView ivSendBackground;
    private SendGoodsAdapter mAdapter;

    /**
     * Limits the location listener to one header request, made on the first fix that arrives while
     * GPS is enabled.
     */
    private boolean isFirst = true;
    private LocationClient locationClient = null;
    /**
     * Runs for each fix delivered by the location client; it stores the coordinates on the
     * application object, where requestGoods and initView read them, and ignores a null fix.
     */
    public BDLocationListener myListener = bdLocation -> {
        if (bdLocation == null) {
            return;
        }
        JxqzApplication.my_lat = bdLocation.getLatitude();
        JxqzApplication.my_lng = bdLocation.getLongitude();
        //定位刷新界面

        if (isFirst) {
            // If GPS is off when a fix arrives, the coordinates still update but isFirst stays
            // true, so the header request waits for a later fix with GPS on.
            if (ABAppUtil.isGpsEnable()) {
                requestHeader();
                isFirst = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colouring the status bar needs API 21 or higher; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.send_background_color));
        }
        setContentView(R.layout.activity_send);
        beans = new ArrayList<>();
        // initView also starts the location and header chain, so it runs after the layout is set.
        initView();
        // Records an analytics event each time this screen is created.
        ZhugeSDK.getInstance().track(this, "晋享专送");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_send_all = (TextView) findViewById(R.id.tv_send_all);
        tv_send_distance = (TextView) findViewById(R.id.tv_send_distance);
        tv_send_price = (TextView) findViewById(R.id.tv_send_price);
        tv_send_volume = (TextView) findViewById(R.id.tv_send_volume);
        tv_send_comment = (TextView) findViewById(R.id.tv_send_comment);
        rv_send_nav = (RecyclerView) findViewById(R.id.rv_send_nav);
        // The category tabs scroll horizontally.
        rv_send_nav.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tvCarNum = findViewById(R.id.tv_good_car_num);

        sendNavAdapter = new SendNavAdapter(rv_send_nav, R.layout.adapter_send_nav);
        // Child clicks inside nav items are routed to onItemChildClick on this activity.
        sendNavAdapter.setOnItemChildClickListener(this);
        rv_send_nav.setAdapter(sendNavAdapter);

        rv_send_goods = (RecyclerView) findViewById(R.id.rv_send_goods);
        sendRvGoodsAdapter = new SendRvGoodsAdapter(rv_send_goods, R.layout.adapter_item_add);
        rv_send_goods.setAdapter(sendRvGoodsAdapter);

        iv_send_search = findViewById(R.id.iv_send_search);
        iv_send_car = findViewById(R.id.iv_send_car);

        mb_send_banner = findViewById(R.id.mb_send_banner);
        bgaRefreshLayout = findViewById(R.id.bga_refresh);
        CustomHeaderViewHolder headerViewHolder = new CustomHeaderViewHolder(this, true);
        bgaRefreshLayout.setRefreshViewHolder(headerViewHolder);
        // Pull and load-more gestures call back into the two BGARefreshLayout delegate methods
        // below.
        bgaRefreshLayout.setDelegate(this);

        tv_send_all.setOnClickListener(this);
        tv_send_distance.setOnClickListener(this);
        tv_send_price.setOnClickListener(this);
        tv_send_volume.setOnClickListener(this);
        tv_send_comment.setOnClickListener(this);
        iv_send_search.setOnClickListener(this);
        iv_send_car.setOnClickListener(this);

        ivSendBackground = findViewById(R.id.iv_send_background);
        tvSendBackground = findViewById(R.id.tv_send_background);

        // Three outcomes: GPS on with both cached coordinates nonzero requests the header at once;
        // GPS on with either coordinate exactly 0 starts the location client and waits for
        // myListener; GPS off shows the settings dialog.
        if (ABAppUtil.isGpsEnable()) {
            if (JxqzApplication.my_lng != 0 && JxqzApplication.my_lat != 0) {
                requestHeader();
            } else {
                setLocationOption();
            }
        } else {
            openGPS();
        }

    }

    /**
     * 请求购物车数量
     */
    private void requestCartNum() {
        // The map is a shared inherited field that requestHeader and requestGoods also clear and
        // refill, so its contents hold only for the request being built.
        map.clear();
        map.put("app", "Bts");
        map.put("class", "CartGetCount");
        map.put("sign", "123456");
        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                // A non-empty result is shown as the badge text as is; an empty string hides the
                // badge but keeps its space because INVISIBLE is used.
                if (!"".equals(result)) {
                    tvCarNum.setVisibility(View.VISIBLE);
                    tvCarNum.setText(result);
                } else {
                    tvCarNum.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The client is stopped only if it exists and was started, so no further fixes reach
        // myListener after the activity is destroyed.
        if (null != locationClient) {
            if (locationClient.isStarted()) {
                locationClient.stop();
                locationClient = null;
            }
        }
        super.onDestroy();
    }

    private void setLocationOption() {
        // Each call builds and starts a new client; onActivityResult can call this again after the
        // user returns from settings.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开 GPS
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");// 可选，设置经纬度类型，默认gcj02。
        // With a 3000 ms span the client keeps delivering fixes until it is stopped in onDestroy,
        // which is why isFirst guards the header request.
        option.setScanSpan(3000);// 可选，默认0，即仅定位一次
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要。
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 请求顶部分类和广告数据
     */
    private void requestHeader() {
        map.clear();
        map.put("app", "Dist");
        map.put("class", "getListInfo");
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                // Both indicators are ended because this request can come from pull-to-refresh as
                // well as from location.
                bgaRefreshLayout.endLoadingMore();
                bgaRefreshLayout.endRefreshing();
                // If parsing yields null, the tabs, banner and goods list stay as they were.
                SendHeaderBean sendHeaderBean = JsonUtil.getModel(result, SendHeaderBean.class);
                if (sendHeaderBean != null) {
                    //设置导航栏
                    sendHeaderBean.getNavList().get(0).setSelect(true);
                    // The first tab is flagged selected before the list reaches the adapter, so it
                    // renders highlighted; the nav list must hold at least one item for get(0).
                    sendNavAdapter.setData(sendHeaderBean.getNavList());
                    //设置Banner图
                    mb_send_banner.initImg(SendActivity.this, sendHeaderBean.getAdvert());
                    //第一次进来获取分类id
                    category_id = sendHeaderBean.getNavList().get(0).getCategory_id();
                    // Starts the goods load for the first category; after pull-to-refresh page was
                    // already reset to 1, so the list is replaced.
                    requestGoods();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                bgaRefreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public void onBack(View view) {
        // Defers entirely to the base screen's back handling.
        super.onBack(view);
    }

    @Override
    public void onClick(View v) {
        // Each sort case recolours the buttons, flips its flag, writes order and sort, then calls
        // sortPort, which reloads page 1. Example for price: first tap turns aBooleanPrice false
        // and sends order "2", sort "1" with an up arrow; the second tap sends order "2", sort "2"
        // with a down arrow.
        switch (v.getId()) {
            case R.id.iv_send_car:
                // The cart needs a logged-in user; otherwise the login screen is opened, and the
                // cart screen gets a "send" extra set to true.
                if (User.isLogin()) {
                    Intent intent = new Intent(this, ShopCartActivity.class);
                    intent.putExtra("send", true);
                    startActivity(intent);
                } else {
                    loginActivity(this);
                }
                break;
            case R.id.iv_send_search:
                ABAppUtil.moveTo(this, SearchSendActivity.class);
                break;
            case R.id.tv_send_all:
                sortTextView(tv_send_all);
                // Unlike the other four buttons, the first tap on the all button sends sort "2"
                // with a down arrow, and the next tap sends "1".
                if (aBooleanArea) {
                    aBooleanArea = false;
                    order = "5";
                    sort = "2";
                    sortPort(tv_send_all, R.drawable.down_picture, category_id, "10", "1", "5", "2");
                } else {
                    aBooleanArea = true;
                    order = "5";
                    sort = "1";
                    sortPort(tv_send_all, R.drawable.up_picture, category_id, "10", "1", "5", "1");
                }
                break;
            case R.id.tv_send_comment:
                sortTextView(tv_send_comment);
                if (aBooleanEvaluate) {
                    aBooleanEvaluate = false;
                    order = "4";
                    sort = "1";
                    sortPort(tv_send_comment, R.drawable.up_picture, category_id, "10", "1", "4", "1");
                } else {
                    aBooleanEvaluate = true;
                    order = "4";
                    sort = "2";
                    sortPort(tv_send_comment, R.drawable.down_picture, category_id, "10", "1", "4", "2");
                }
                break;
            case R.id.tv_send_distance:
                sortTextView(tv_send_distance);
                if (aBooleanTime) {
                    aBooleanTime = false;
                    order = "1";
                    sort = "1";
                    sortPort(tv_send_distance, R.drawable.up_picture, category_id, "10", "1", "1", "1");
                } else {
                    aBooleanTime = true;
                    order = "1";
                    sort = "2";
                    sortPort(tv_send_distance, R.drawable.down_picture, category_id, "10", "1", "1", "2");

                }
                break;
            case R.id.tv_send_price:
                sortTextView(tv_send_price);
                if (aBooleanPrice) {
                    aBooleanPrice = false;
                    order = "2";
                    sort = "1";
                    sortPort(tv_send_price, R.drawable.up_picture, category_id, "10", "1", "2", "1");
                } else {
                    aBooleanPrice = true;
                    order = "2";
                    sort = "2";
                    sortPort(tv_send_price, R.drawable.down_picture, category_id, "10", "1", "2", "2");
                }
                break;
            case R.id.tv_send_volume:
                sortTextView(tv_send_volume);
                if (aBooleanSalesVolume) {
                    aBooleanSalesVolume = false;
                    order = "3";
                    sort = "1";
                    sortPort(tv_send_volume, R.drawable.up_picture, category_id, "10", "1", "3", "1");
                } else {
                    aBooleanSalesVolume = true;
                    order = "3";
                    sort = "2";
                    sortPort(tv_send_volume, R.drawable.down_picture, category_id, "10", "1", "3", "2");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 下拉刷新的回调
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Page is reset before the header request so that the goods load chained from it replaces
        // the list.
        this.page = 1;
        requestHeader();
    }

    /**
     * 上拉加载的回调
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Page is increased before the request; an empty or failed response does not roll it back,
        // so the next load-more asks for the page after.
        page++;
        requestGoods();
        return false;
    }

    /**
     * 确定打开定位
     */
    private void openGPS() {
        // Cancel closes this screen; Open launches the system location settings with request code
        // 887, handled in onActivityResult.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("位置服务")
                .setMessage("请开启位置服务")
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> finishActivity())
                .setPositiveButton("打开", (dialog, which) -> {
                    Intent it = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(it, 887);
                    dialog.dismiss();
                }).show();
    }

    /**
     * 打开设置界面的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 887 must match the request code passed in openGPS. If location is still off, the dialog
        // is shown again; if it is on but no coordinates are cached, the location client is
        // started and a toast is shown.
        if (requestCode == 887) {
            if (ABAppUtil.isGpsEnable()) {
                if (JxqzApplication.my_lng != 0 && JxqzApplication.my_lat != 0) {
                    requestHeader();
                } else {
                    setLocationOption();
                    ToastUtils.showToast("正在获取位置信息，请稍等");
                }
            } else {
                openGPS();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the cart screen; when logged out, the
        // badge is left untouched.
        if (User.isLogin()) {
            requestCartNum();
        }
    }

    /**
     * 请求配送商品
     */
    private void requestGoods() {
        // The loading dialog is shown for every page and cancelled in both onNext and onError.
        showLoadingDialog();
        map.clear();
        map.put("app", "Dist");
        map.put("class", "getDistGoods2");
        map.put("sign", "123456");
        // Coordinates come from the application object and are sent as text, so an unlocated
        // device sends "0.0".
        map.put("lng", JxqzApplication.my_lng + "");
        map.put("lat", JxqzApplication.my_lat + "");
        map.put("category_id", category_id);
        // Page, order, sort and category reflect whatever the last tab tap, sort tap, refresh or
        // load-more left in the fields.
        map.put("p", page + "");
        map.put("order", order);
        map.put("sort", sort);

        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                cancelLoadingDialog();
                bgaRefreshLayout.endLoadingMore();
                bgaRefreshLayout.endRefreshing();
                SendGoodsBean sendGoodsBean = JsonUtil.getModel(result, SendGoodsBean.class);
                // A response with an info list shows the list and hides the empty state; a missing
                // list on page 1 swaps the list for the empty-state image and text, while on later
                // pages the current list is kept.
                if (sendGoodsBean != null && sendGoodsBean.getInfo() != null) {
                    rv_send_goods.setVisibility(View.VISIBLE);
                    ivSendBackground.setVisibility(View.GONE);
                    tvSendBackground.setVisibility(View.GONE);
                    // Page 1 comes from a refresh, a new category or a new sort, so the data is
                    // replaced; later pages are appended.
                    if (page == 1) {
                        sendRvGoodsAdapter.setData(sendGoodsBean.getInfo());
                    } else {
                        sendRvGoodsAdapter.addMoreData(sendGoodsBean.getInfo());
                    }
                } else {
                    if (page == 1) {
                        rv_send_goods.setVisibility(View.GONE);
                        ivSendBackground.setVisibility(View.VISIBLE);
                        tvSendBackground.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                cancelLoadingDialog();
            }
        });
    }

    /**
     * 导航栏item点击的回调
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

        // Only taps on the content view count. The loop marks the tapped item selected and clears
        // the others, and sets the category and reloads page 1 once, at i equal to position;
        // tapping the tab that is already selected reloads as well.
        if (childView.getId() == R.id.content) {
            for (int i = 0; i < sendNavAdapter.getData().size(); i++) {
                if (i == position) {
                    sendNavAdapter.getData().get(i).setSelect(true);
                    category_id = sendNavAdapter.getData().get(i).getCategory_id();
                    page = 1;
                    requestGoods();
                } else {
                    sendNavAdapter.getData().get(i).setSelect(false);
                }
            }
            // Redraws every tab, since the old and new selected items both changed.
            sendNavAdapter.notifyDataSetChanged();
            // 统计导航分类点击
            try {
                // Sends the tapped category's title and id to analytics; a JSONException from put
                // is only printed.
                JSONObject obj = new JSONObject();
                obj.put("名称", sendNavAdapter.getData().get(position).getTitle());
                obj.put("id", sendNavAdapter.getData().get(position).getCategory_id());
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "配送分类", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置排序箭头并从第一页重新请求商品
     */
    private void sortPort(TextView textView, int drawable, String categoryId, String psize,
                          String currentPage, String type, String sort) {
        // Puts the arrow drawable to the right of the button text, then reloads from page 1 using
        // the order and sort fields the caller has just set.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        page = 1;
        requestGoods();
    }

    /**
     * 重置textView字体颜色
     */
    private void sortTextView(TextView textView) {
        // All five sort buttons are reset to black first, so that only the button passed in ends
        // up red.
        tv_send_all.setTextColor(getResources().getColor(R.color.font_black));
        tv_send_comment.setTextColor(getResources().getColor(R.color.font_black));
        tv_send_distance.setTextColor(getResources().getColor(R.color.font_black));
        tv_send_price.setTextColor(getResources().getColor(R.color.font_black));
        tv_send_volume.setTextColor(getResources().getColor(R.color.font_black));
        textView.setTextColor(getResources().getColor(R.color.style_red));
    }
}

/*
 * Shows a product detail page with two layouts, chosen in onCreate by
 * JxqzApplication.IS_BARRIER_FREE. The barrier-free path calls loadGoodDetail, which fetches the
 * detail itself and fills a static layout. The normal path builds a three-tab ViewPager, then
 * waits for RxBus events tagged with this activity's toString() to deliver a regular or seckill
 * product bean; initData then copies that bean into the shared fields. Those fields (dataBean,
 * seckGoodBean, goods_type, attId, quantity, isShowPop, isBuy) drive the buy, add-to-cart,
 * favorite, share and store buttons, and the optional spec dialog. After the user picks a spec,
 * the dialog's callback resumes either the add-to-cart or the order flow.
 */
package com.garteno.jxqz.module.good;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.FaceBidingBankActivity;
import com.garteno.jxqz.activity.InviteForCoupons;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.NewSureOrderActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.data.RxBusCommonGoodBean;
import com.garteno.jxqz.data.RxBusSeckillGoodBean;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.ShareDialog;
import com.garteno.jxqz.dialog.ShopTagDiglog;
import com.garteno.jxqz.http.bean.AddCarBean;
import com.garteno.jxqz.http.response.CommodityInformationResponse;
import com.garteno.jxqz.module.cart.ShopCartActivity;
import com.garteno.jxqz.module.good.good_base.GoodDetailBean;
import com.garteno.jxqz.module.good.good_base.SecKillGoodBean;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.BuyTagUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.MoorWebCenter;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.TagContainerLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.vise.log.ViseLog;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页
 */
public class NewGoodActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Intent extra keys. GOOD_TITLE and GOOD_MEMO are only written, by the static launcher; the
     * public ones are read back in onCreate.
     */
    private static final String GOOD_TITLE = "good_title";
    private static final String GOOD_MEMO = "good_memo";
    public static final String ACT_ID = "act_id";
    public static final String RULE_ID = "rule_id";
    public static final String V_GOOD_ID = "v_good_id";
    public TabLayout tabLayout;
    public ViewPager vpGood;
    /**
     * Cart badge count. requestCarNum sets it from the server, and handleMessage raises it locally
     * after each successful add to cart.
     */
    private int carNum = 0;
    private TextView tvCarNum, tv_contact_customer;
    public TextView tvGoodTitle;
    public LinearLayout llGoodBottom;
    /**
     * The extra holding the product content id. It is also the fallback id for the fragment
     * adapter when no V_GOOD_ID extra is given.
     */
    public static final String GOOD_ID = "ID";
    private static final String INVITE_CODE = "invite_code";
    private String goodId = "";
    private String type = "";
    private String inviteCode = "";
    private String store_id;
    private TextView tvGoodAddCar;
    private TextView tvGoodBuy;
    private TextView tvGoodCollect;
    /**
     * Pending action for the spec dialog: onClick writes "1" for add to cart and "2" for buy, and
     * the dialog's listener branches on it. "0" means neither.
     */
    public String isBuy = "0";
    /**
     * Price sent to the order page. It is seeded from the detail response and replaced by
     * non-empty "price" RxBusBean events.
     */
    private String shopPrice = "";
    /**
     * When true, buy and add-to-cart open the spec dialog instead of acting at once. This class
     * itself only ever writes false to it.
     */
    public boolean isShowPop = false;
    private String goodType = "1";
    /**
     * Local mirror of the favorite state. It is toggled after each AddFavorite reply, so the icon
     * is decided here and not re-read from the server.
     */
    private boolean isCollected;
    /**
     * Attribute (spec) id, quantity and spec label chosen in the spec dialog. They are forwarded
     * to the cart request and the order page.
     */
    public String attId;
    public String myChoose;
    public int quantity;
    /**
     * Stock shown by the spec dialog. It comes from default_stock when is_att is "1", otherwise
     * from stock, and is also updated by "stock" RxBusBean events.
     */
    private String defaultStock;
    private String defaultImage = "";
    /**
     * Spec attributes of the current product. When this is null, hasSize stays false and no spec
     * dialog is built.
     */
    private List<CommodityInformationResponse.DataBean.AttributeBean> attributeBeanList;
    private ShopTagDiglog shopTagDiglog;
    /**
     * Exactly one of dataBean and seckGoodBean is normally set. Several methods test dataBean
     * first, so a regular product wins if both are present.
     */
    private GoodDetailBean.DataBean dataBean;
    private SecKillGoodBean.DataBean seckGoodBean;
    private String goodName, goodPrice;
    /**
     * Subscriptions for the regular and seckill product events. They are kept so onDestroy can
     * dispose them.
     */
    private Disposable mRxBus;
    private Disposable mRxBus1;
    /**
     * Product kind as a string code: "1" and "7" take the regular path in initData, "2" the
     * seckill path. "7" also changes the cart button and the cart-count request.
     */
    private String goods_type;
    private static final String TYPE = "type";
    /**
     * Whether the product has spec attributes. When true, requestAddShopCar adds the "att" field.
     */
    private boolean hasSize;
    /**
     * Activity, rule and virtual-good ids from the intent. A non-null vGoodId selects the activity
     * variant of the fragment adapter, and actId selects seckill text when sharing.
     */
    public String actId;
    public String ruleId;
    public String vGoodId;

    /**
     * Reads the launch extras and subscribes to RxBusBean updates. It starts the "商品详情" analytics
     * track, whose matching endTrack runs in onDestroy, and then picks the layout mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_good);
        // A translucent window format lets the page's WebView content blend with the window
        // instead of drawing over an opaque surface.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // A failure while reading the extras is only logged. The id fields then keep whatever
        // values they had, and any extra that is absent is read as null.
        try {
            goodId = getIntent().getStringExtra(GOOD_ID);
            inviteCode = getIntent().getStringExtra(INVITE_CODE);
            actId = getIntent().getStringExtra(ACT_ID);
            ruleId = getIntent().getStringExtra(RULE_ID);
            vGoodId = getIntent().getStringExtra(V_GOOD_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // RxBusBean events carry spec-dependent price, stock and image values. The empty error
        // consumer keeps an error on this stream from reaching RxJava's global error handler.
        addSubscription(RxBus.getDefault().toObservable(RxBusBean.class)
                .subscribe(new Consumer<RxBusBean>() {
                    @Override
                    public void accept(RxBusBean bean) throws Exception {
                        if ("price".equals(bean.type)) {
                            // An empty price is ignored so the last known price stays. Stock and
                            // image accept any value, including empty.
                            if (!bean.info.equals("")) {
                                shopPrice = bean.info;
                            }

                        } else if ("stock".equals(bean.type)) {
                            defaultStock = bean.info;
                        } else if ("image".equals(bean.type)) {
                            defaultImage = bean.info;
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
        // Overlay view shown only in barrier-free mode. In that mode the tab and pager setup in
        // initView is skipped entirely.
        View view = findViewById(R.id.wza_view);
        ZhugeSDK.getInstance().startTrack("商品详情");
        if (JxqzApplication.IS_BARRIER_FREE) {
            view.setVisibility(View.VISIBLE);
            // The cart badge is looked up here because initView, which normally finds it, does not
            // run in barrier-free mode.
            tvCarNum = findViewById(R.id.tv_good_car_num);
            initWza();

        } else {
            initView();
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Barrier-free entry point. It loads the detail directly by the id from the intent instead of
     * waiting for RxBus events from fragments.
     */
    private void initWza() {
        loadGoodDetail(goodId);


    }

    /**
     * Posts a GetGoodsDetail34 request for content_id; a logged-out user is sent with an empty
     * userid. On a parsed response it fills the static layout and copies id, price, image,
     * attribute id and store id into the shared fields. It fixes goods_type to "1", so this path
     * always treats the product as regular. A null bean or missing data leaves the page unchanged.
     */
    public void loadGoodDetail(String content_id) {

        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Goods");
        map.put("class", "GetGoodsDetail34");
        map.put("sign", "123456");
        map.put("content_id", content_id);
        if (User.isLogin()) {
            map.put("userid", User.getInstance().getUserid());
        } else {
            map.put("userid", "");
        }

        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        GoodDetailBean bean = JsonUtil.getModel(s, GoodDetailBean.class);
                        if (bean != null && bean.getData() != null) {
                            dataBean = bean.getData();
                            showGoodsBase(bean.getData());
                            goodId = dataBean.getContent_id();
                            shopPrice = dataBean.getPrice();
                            defaultImage = dataBean.getImage_default();
                            attId = dataBean.getAtt_id();
                            store_id = dataBean.getStore().getStore_id();
                            goods_type = "1";
                            final RelativeLayout rxLayout = findViewById(R.id.rl_good_base_rx);
                            final TextView preferentialView = findViewById(R.id.tv_good_rx_preferential);
                            // The payment-discount row is hidden for "0.00" or "0". Any other
                            // value is shown in the text; for example "5.00" becomes
                            // "融信支付立减5.00元".
                            if ("0.00".equals(dataBean.getRx_reduce()) || "0".equals(dataBean.getRx_reduce())) {
                                rxLayout.setVisibility(View.GONE);
                            } else {
                                rxLayout.setVisibility(View.VISIBLE);
                                preferentialView.setText("融信支付立减" + dataBean.getRx_reduce() + "元");
                            }
                            // The click listener is attached even when the row is hidden, but it
                            // can only fire while the row is visible.
                            rxLayout.setOnClickListener(view -> ABAppUtil.moveTo(NewGoodActivity.this, FaceBidingBankActivity.class));

                        }
                    }
                });


    }

    /**
     * Fills the barrier-free layout with the product's name, image, memo, prices and sales count.
     * It loads the HTML description into a WebView and wires the bottom buttons to onClick. The
     * contact button gets its own lambda, which opens the chat page and sends an analytics event.
     */
    private void showGoodsBase(GoodDetailBean.DataBean data) {

        ImageButton ibGoodCar = findViewById(R.id.ib_good_car);
        ibGoodCar.setOnClickListener(this);
        tvGoodTitle = findViewById(R.id.tv_good_title);
        tvGoodTitle.setText("商品详情");
        tvGoodTitle.setVisibility(View.VISIBLE);
        TextView tvGoodName = findViewById(R.id.tv_good_name);
        tvGoodName.setText(data.getName());
        ImageView ivGoodImage = findViewById(R.id.iv_good_image);
        ImageLoader.displayImage(data.getImage_default(), ivGoodImage);
        TextView tvGoodMemo = findViewById(R.id.tv_good_memo);
        TextView tvGoodPrice = findViewById(R.id.tv_good_price);
        TextView tvGoodMarket = findViewById(R.id.tv_good_market);
        TextView tvGoodSales = findViewById(R.id.tv_good_sales);
        tvGoodMemo.setText(data.getMemo());
        // Both prices are shown with a "¥" prefix exactly as the server strings arrive, with no
        // numeric formatting.
        tvGoodPrice.setText("¥" + data.getPrice());
        tvGoodMarket.setText("¥" + data.getPrice_market());
        tvGoodSales.setText("已售" + data.getSalenum());
        WebView wbGoodInfo = findViewById(R.id.wb_good_desc);
        WebSettings webSettings = wbGoodInfo.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置支持缩放
        webSettings.setSupportZoom(false);
        //启用内置缩放装置
        webSettings.setBuiltInZoomControls(false);
        // 支持自动适配
        webSettings.setUseWideViewPort(true);
        // DOM storage lets the description page use localStorage, which a WebView turns off by
        // default.
        webSettings.setDomStorageEnabled(true);
        ViseLog.d("https://www.shop.example/goods/index/detail1?content_id=" + data.getContent_id());
        // The description URL is built from the response's content_id, not from the id passed in
        // the intent.
        wbGoodInfo.loadUrl("https://www.shop.example/goods/index/detail1?content_id=" + data.getContent_id());
        wbGoodInfo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link is loaded inside this same WebView. Returning true tells the WebView
                // the navigation has been handled here, so no external browser opens.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


                if (view != null) {
                    // measure(0, 0) passes UNSPECIFIED specs, so the measured height reflects the
                    // page's own content and not the parent's bounds.
                    view.measure(0, 0);
                    // 内容高度为0时重新加载
                    if (view.getMeasuredHeight() == 0) {
                        view.loadUrl(url);
                    }

                }


            }
        });
        // The local class only forwards to webSettings.setLoadWithOverviewMode. A local class may
        // capture webSettings because that variable is effectively final, so the call has the same
        // effect as a direct one.
        class MyClass {
            void setLoadWithOverviewMode(boolean overview) {
                webSettings.setLoadWithOverviewMode(overview);
            }
        }
        new MyClass().setLoadWithOverviewMode(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even if it has
        // expired, and goes to the network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        TextView tvGoodShare = findViewById(R.id.tv_good_share);
        tvGoodShare.setOnClickListener(this);
        tvGoodBuy = findViewById(R.id.tv_good_buy);
        tvGoodBuy.setOnClickListener(this);

        tvGoodCollect = findViewById(R.id.tv_good_collect);
        tvGoodCollect.setOnClickListener(this);
        tvGoodAddCar = findViewById(R.id.tv_good_add_car);
        tvGoodAddCar.setOnClickListener(this);
        TextView tvGoodStore = findViewById(R.id.tv_good_store);
        tvGoodStore.setOnClickListener(this);
        // This local variable shadows the tv_contact_customer field, so the field stays null in
        // barrier-free mode.
        TextView tv_contact_customer = findViewById(R.id.tv_contact_customer);
        tv_contact_customer.setOnClickListener(v -> {
            // The username is used twice: as clientId and inside a JSON fragment for otherParams.
            // For a user "amy" this gives &otherParams={"nickName":"amy"}.
            String otherParams = String.format("&otherParams={\"nickName\":\"%s\"}", User.getInstance().getUsername());
            String str = User.getInstance().getUsername();
            ABAppUtil.moveTo(
                    NewGoodActivity.this,
                    MoorWebCenter.class,
                    "OpenUrl", "https://webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl=www.shop.example&urlTitle=示例商城&clientId=" + str + otherParams,
                    "进入渠道",
                    "商品详情");
            // The analytics payload adds a type label only for goods_type "1", "2" or "7". Any
            // other code sends the event without a "类型" key.
            try {
                JSONObject jo = new JSONObject();
                jo.put("进入渠道", getIntent().getStringExtra("进入渠道"));
                jo.put("名称", goodName);
                jo.put("id", goodId);
                if ("1".equals(goods_type)) {
                    jo.put("类型", "普通");
                } else if ("2".equals(goods_type)) {
                    jo.put("类型", "秒杀");
                } else if ("7".equals(goods_type)) {
                    jo.put("类型", "配送");
                }
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "商品客服", jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        });


    }

    /**
     * Copies the bean from an RxBus event into the shared fields, sets the favorite icon and
     * builds the spec dialog when attributes exist. Any goods_type other than "1", "7" or "2"
     * leaves everything untouched. It is reached through the RxBus subscriptions in initView, so
     * tvGoodAddCar and tvGoodCollect must already be bound.
     */
    private void initData() {
        if ("1".equals(goods_type) || "7".equals(goods_type)) {

            tvGoodAddCar.setVisibility(View.VISIBLE);
            attributeBeanList = dataBean.getAttribute();
            goodId = dataBean.getContent_id();
            shopPrice = dataBean.getPrice();
            defaultImage = dataBean.getImage_default();
            attId = dataBean.getAtt_id();
            store_id = dataBean.getStore().getStore_id();
            // Products with specs report their stock as default_stock; products without specs use
            // stock.
            if (dataBean.getIs_att().equals("1")) {
                defaultStock = dataBean.getDefault_stock();
            } else {
                defaultStock = dataBean.getStock();
            }
            //设置收藏按钮的选中图标
            if (dataBean.getIs_favorite().equals("1")) {
                // setBounds is needed because setCompoundDrawables draws with the drawable's
                // existing bounds. Without it the icon would have zero size and not appear.
                isCollected = true;
                Drawable drawables = getResources().getDrawable(R.drawable.good_collected);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                tvGoodCollect.setCompoundDrawables(null, drawables, null, null);
            } else if (dataBean.getIs_favorite().equals("0")) {
                isCollected = false;
                Drawable drawables = getResources().getDrawable(R.drawable.good_collect);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                tvGoodCollect.setCompoundDrawables(null, drawables, null, null);
            }


            // A null attribute list means the product has no specs, so buy and add-to-cart act
            // directly. A non-null list, even an empty one, builds the dialog.
            if (attributeBeanList == null) {
                hasSize = false;
                isShowPop = false;
            } else {
                hasSize = true;
                initShopTagDialog(dataBean.getStock(), dataBean.getDefault_stock(), dataBean.getAtt_id(), dataBean.getPrice(), dataBean.getImage_default());

            }
        } else if ("2".equals(goods_type)) {
            // The seckill branch does nothing until a seckill bean has arrived.
            if (seckGoodBean != null) {
                goodId = seckGoodBean.getContent_id();
                attId = seckGoodBean.getAtt_id();
                if (seckGoodBean.getTime_e() < System.currentTimeMillis() / 1000 && seckGoodBean.getTime_s() > System.currentTimeMillis() / 1000) {
                    tvGoodAddCar.setVisibility(View.INVISIBLE);
                } else {
                    tvGoodAddCar.setVisibility(View.VISIBLE);
                }
                // While the global JxqzApplication.isAct flag is set, the buy button is made
                // invisible for seckill products.
                if (JxqzApplication.isAct) {
                    tvGoodBuy.setVisibility(View.INVISIBLE);
                }
                //设置收藏按钮的选中图标
                if (seckGoodBean.getIs_favorite().equals("1")) {
                    isCollected = true;
                    Drawable drawables = getResources().getDrawable(R.drawable.good_collected);
                    drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                    tvGoodCollect.setCompoundDrawables(null, drawables, null, null);
                } else if (seckGoodBean.getIs_favorite().equals("0")) {
                    isCollected = false;
                    Drawable drawables = getResources().getDrawable(R.drawable.good_collect);
                    drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                    tvGoodCollect.setCompoundDrawables(null, drawables, null, null);
                }
                // Unlike the regular branch, this branch does not copy price, image or store id
                // into the shared fields. Later code reads them from seckGoodBean directly.
                attributeBeanList = seckGoodBean.getAttribute();

                if (attributeBeanList == null) {
                    hasSize = false;
                    isShowPop = false;
                } else {
                    hasSize = true;
                    // For seckill products, stock is passed as both the stock and the default
                    // stock, and the sale price is passed as the price.
                    initShopTagDialog(seckGoodBean.getStock(), seckGoodBean.getStock(), seckGoodBean.getAtt_id(), seckGoodBean.getPrice_sale(), seckGoodBean.getImage_default());

                }
            }


        }
    }

    /**
     * Static launcher, distinct from the inherited getIntent() by its parameters. It sets no act,
     * rule or virtual-good ids, so pages opened through it use the plain fragment adapter keyed by
     * good_id.
     */
    public static void getIntent(Context context, String good_id, String goodName, String memo, String type, String inviteCode) {
        Intent intent = new Intent(context, NewGoodActivity.class);
        intent.putExtra(GOOD_ID, good_id);
        intent.putExtra(GOOD_TITLE, goodName);
        intent.putExtra(GOOD_MEMO, memo);
        intent.putExtra(TYPE, type);
        intent.putExtra(INVITE_CODE, inviteCode);
        context.startActivity(intent);
    }

    /**
     * Replaces every resource lookup in this activity with resources built from a configuration
     * whose font scale is 1. This keeps the page's text size independent of the system font
     * setting.
     */
    @Override
    public Resources getResources() {//还原字体大小
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        // With a system font scale of 1.3 and a density of 3.0, the scaled density drops from 3.9
        // to 3.0, so sp sizes render like dp.
        if (config.fontScale != 1) {//非默认值
            config.fontScale = 1;
            // createConfigurationContext returns a new context, and its resources, not the
            // original ones, are what this override returns.
            Context context = createConfigurationContext(config);
            res = context.getResources();
            dm.scaledDensity = dm.density * config.fontScale;
        }
        return res;
    }

    /**
     * Binds the tabbed layout and sets up the pager with GoodFragmentAdapter. It subscribes to the
     * regular and seckill product events that supply the data initData needs. The tab listener and
     * the page listener keep the tab bar, the pager and the title in step.
     */
    private void initView() {
        ViseLog.d("商品：");

        // The observeOn(mainThread) step lets the subscriber touch views and call initData
        // directly.
        mRxBus = RxBus.getDefault().toObservable(RxBusCommonGoodBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Only events whose type equals this activity's toString() are accepted.
                    // Events meant for another detail page in the back stack are ignored.
                    if (bean.type.equals(this.toString())) {
                        dataBean = bean.bean;
                        goodName = dataBean.getName();
                        goodPrice = dataBean.getPrice();
                        goods_type = dataBean.getGoods_type();
                        initData();
                    }
                });
        mRxBus1 = RxBus.getDefault().toObservable(RxBusSeckillGoodBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.type.equals(this.toString())) {
                        seckGoodBean = bean.bean;
                        // A seckill event forces goods_type to "2" and takes its name and price
                        // from the seckill fields. Regular events instead take goods_type from the
                        // bean.
                        goods_type = "2";
                        goodName = seckGoodBean.getVgoods_name();
                        goodPrice = seckGoodBean.getPrice_sale();
                        initData();
                    }
                    initData();
                });

        // The contact button is stored in the field in this mode, unlike in showGoodsBase.
        tvCarNum = findViewById(R.id.tv_good_car_num);

        tv_contact_customer = findViewById(R.id.tv_contact_customer);

        tv_contact_customer.setOnClickListener(view -> {
            String otherParams = String.format("&otherParams={\"nickName\":\"%s\"}", User.getInstance().getUsername());
            String str = User.getInstance().getUsername();
            ABAppUtil.moveTo(
                    NewGoodActivity.this,
                    MoorWebCenter.class,
                    "OpenUrl", "https://webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl=www.shop.example&urlTitle=示例商城&clientId=" + str + otherParams,
                    "进入渠道",
                    "商品详情");
            try {
                JSONObject jo = new JSONObject();
                jo.put("进入渠道", getIntent().getStringExtra("进入渠道"));
                jo.put("名称", goodName);
                jo.put("id", goodId);
                if ("1".equals(goods_type)) {
                    jo.put("类型", "普通");
                } else if ("2".equals(goods_type)) {
                    jo.put("类型", "秒杀");
                } else if ("7".equals(goods_type)) {
                    jo.put("类型", "配送");
                }
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "商品客服", jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        ImageButton ibGoodCar = findViewById(R.id.ib_good_car);
        ibGoodCar.setOnClickListener(this);

        llGoodBottom = findViewById(R.id.ll_good_bottom);

        tvGoodAddCar = findViewById(R.id.tv_good_add_car);

        tvGoodAddCar.setOnClickListener(this);

        TextView tvGoodStore = findViewById(R.id.tv_good_store);

        tvGoodStore.setOnClickListener(this);

        TextView tvGoodShare = findViewById(R.id.tv_good_share);
        tvGoodShare.setOnClickListener(this);

        tvGoodBuy = findViewById(R.id.tv_good_buy);

        tvGoodBuy.setOnClickListener(this);

        tvGoodCollect = findViewById(R.id.tv_good_collect);
        tvGoodCollect.setOnClickListener(this);

        tabLayout = findViewById(R.id.tab_layout);
        vpGood = findViewById(R.id.vp_good_detail);
        tvGoodTitle = findViewById(R.id.tv_good_title);
        // With three pages and a limit of 2, every page stays alive once created, so switching
        // tabs does not rebuild fragments.
        vpGood.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(vpGood);

        tabLayout.addTab(tabLayout.newTab().setText("商品"));
        tabLayout.addTab(tabLayout.newTab().setText("详情"));
        tabLayout.addTab(tabLayout.newTab().setText("评价"));


        // A virtual-good id selects the activity-specific adapter, which also takes the rule and
        // activity ids. Otherwise the adapter is keyed by the plain goodId.
        if (vGoodId == null) {
            vpGood.setAdapter(new GoodFragmentAdapter(getSupportFragmentManager(), goodId));
        } else {
            vpGood.setAdapter(new GoodFragmentAdapter(getSupportFragmentManager(), vGoodId, ruleId, actId));
        }

        // Tab taps move the pager, and the page listener below selects the matching tab. Together
        // they keep both in step whichever one the user moves.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vpGood.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        vpGood.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getTabAt returns null for a position that has no tab, so the check avoids
                // selecting a tab that does not exist.
                if (tabLayout.getTabAt(position) != null) {
                    tabLayout.getTabAt(position).select();
                }
                // Page 2 is the reviews page, so the title shows "评价" there and "商品详情" on the
                // other pages.
                if (position == 2) {
                    tvGoodTitle.setText("评价");
                } else {
                    tvGoodTitle.setText("商品详情");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Clears the repository singleton and the detail bean. It resets the global BuyTagUtil.buyTag
     * to "0", so the next detail page does not inherit a seckill "not started" or "ended" state.
     */
    @Override
    protected void onDestroy() {
        GoodDetailRepository.destroyInstance();
        dataBean = null;
        BuyTagUtil.buyTag = "0";
        try {
            JSONObject jo = new JSONObject();
            jo.put("进入渠道", getIntent().getStringExtra("进入渠道"));
            jo.put("名称", goodName);
            jo.put("id", goodId);
            if ("1".equals(goods_type)) {
                jo.put("类型", "普通");
            } else if ("2".equals(goods_type)) {
                jo.put("类型", "秒杀");
            } else if ("7".equals(goods_type)) {
                jo.put("类型", "配送");
            }
            // This closes the "商品详情" track opened in onCreate, attaching the same name, id and
            // type fields as the other events.
            ZhugeSDK.getInstance().endTrack("商品详情", jo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Disposing the subscriptions stops RxBus events from reaching this activity after it is
        // destroyed.
        if (mRxBus != null && !mRxBus.isDisposed()) {
            mRxBus.dispose();
        }
        if (mRxBus1 != null && !mRxBus1.isDisposed()) {
            mRxBus1.dispose();
        }
        super.onDestroy();
    }

    /**
     * Asks the server for the cart count and shows it on the badge. It is called from onResume
     * only for a logged-in user, so the badge refreshes after returning from the cart or the login
     * page.
     */
    private void requestCarNum() {


        // map is reused between calls, so it is cleared first. For goods_type "7" nothing is
        // added, and the request is posted with an empty map.
        map.clear();
        if (!"7".equals(goods_type)) {
            map.put("app", "Bts");
            map.put("class", "CartGetCount");
            map.put("sign", "123456");
        }

        DataManager.getDataManager()
                .loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).
                        safeSubscribe(new HttpSubscriber<String>() {
                            @Override
                            public void onNext(String s) {

                                // An empty reply hides the badge. Otherwise the reply is taken as
                                // the count: "3" sets carNum to 3 and shows "3".
                                if (!"".equals(s)) {
                                    carNum = Integer.parseInt(s);
                                    tvCarNum.setVisibility(View.VISIBLE);
                                    tvCarNum.setText(s);
                                } else {
                                    tvCarNum.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
    }

    /**
     * Routes the bottom-bar clicks. The cart, store and favorite actions run at once; share needs
     * login; add-to-cart and buy go through addShopCar or commitOrder and record the chosen action
     * in isBuy.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_good_car:
                // Delivery products ("7") open the cart with the "send" extra set to true; every
                // other type opens the plain cart.
                if ("7".equals(goods_type)) {
                    Intent intent = new Intent(this, ShopCartActivity.class);
                    intent.putExtra("send", true);
                    startActivity(intent);
                } else {
                    ABAppUtil.moveTo(NewGoodActivity.this, ShopCartActivity.class);
                }
                break;
            // Sharing needs an invite code, which comes from a logged-in request. A logged-out
            // user gets a dialog whose confirm button opens the login page.
            case R.id.tv_good_share:
                if (User.isLogin()) {
                    requestInvite();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewGoodActivity.this);
                    builder
                            .setTitle("登录")
                            .setMessage("分享商品需要登录")
                            .setCancelable(true)
                            .setNegativeButton(
                                    "取消", (dialog, id) -> {
                                    }
                            )
                            .setPositiveButton(
                                    "确定",
                                    (dialog, id) ->
                                            ABAppUtil.moveTo(NewGoodActivity.this, LoginActivity.class)
                            );
                    AlertDialog dialog = builder.create();
                    dialog.show();

                }


                break;
            case R.id.tv_good_store:
                // The store id comes from the regular bean's store, or else from the seckill
                // bean's store info. With neither bean loaded, the click does nothing.
                if (dataBean != null) {
                    ABAppUtil.moveTo(NewGoodActivity.this, StoreAllActivity.class, "store_id", dataBean.getStore().getStore_id());
                } else if (seckGoodBean != null) {
                    ABAppUtil.moveTo(NewGoodActivity.this, StoreAllActivity.class, "store_id", seckGoodBean.getStoreInfo().getStore_id());
                }

                break;
            case R.id.tv_good_collect:
                if (User.isLogin()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("app", "Cas");
                    map.put("class", "AddFavorite");
                    map.put("sign", "123456");
                    map.put("userid", User.getInstance().getUserid());
                    map.put("type", "goods");
                    map.put("content_id", goodId);
                    // The same AddFavorite call is sent both to add and to remove. The reply body
                    // is not inspected: any onNext simply flips the local state and icon.
                    DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).
                            safeSubscribe(new HttpSubscriber<String>() {
                                @Override
                                public void onNext(String s) {
                                    if (isCollected) {
                                        isCollected = false;
                                        Drawable drawables = getResources().getDrawable(R.drawable.good_collect);
                                        drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                                        tvGoodCollect.setCompoundDrawables(null, drawables, null, null);
                                    } else {
                                        isCollected = true;
                                        Drawable drawables = getResources().getDrawable(R.drawable.good_collected);
                                        drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                                        tvGoodCollect.setCompoundDrawables(null, drawables, null, null);
                                        // Only the change to the favorited state sends the "商品收藏"
                                        // analytics event; removing a favorite sends nothing.
                                        try {
                                            JSONObject jo = new JSONObject();
                                            jo.put("进入渠道", getIntent().getStringExtra("进入渠道"));
                                            jo.put("名称", goodName);
                                            jo.put("id", goodId);
                                            if ("1".equals(goods_type)) {
                                                jo.put("类型", "普通");
                                            } else if ("2".equals(goods_type)) {
                                                jo.put("类型", "秒杀");
                                            } else if ("7".equals(goods_type)) {
                                                jo.put("类型", "配送");
                                            }
                                            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "商品收藏", jo);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewGoodActivity.this);
                    builder
                            .setTitle("登录")
                            .setMessage("收藏商品需要登录")
                            .setCancelable(true)
                            .setNegativeButton(
                                    "取消", (dialog, id) -> {
                                    }
                            )
                            .setPositiveButton(
                                    "确定",
                                    (dialog, id) ->
                                            ABAppUtil.moveTo(NewGoodActivity.this, LoginActivity.class)
                            );
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
            case R.id.tv_good_add_car:
                addShopCar();
                // isBuy is set after the call on purpose. The spec dialog opened by addShopCar
                // reads it only when the user confirms, which happens after this click handler
                // returns.
                isBuy = "1";
                break;
            // isBuy "2" tells the spec dialog's listener to open the order page instead of adding
            // to the cart.
            case R.id.tv_good_buy:
                commitOrder();
                isBuy = "2";
                break;

        }
    }

    /**
     * Fetches the user's invite code, then opens the share dialog for this product and sends a
     * "商品分享" analytics event. It is only called for a logged-in user, since the request reads the
     * current user's id.
     */
    private void requestInvite() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "Invite");
        map.put("userid", User.getUser().getUserid());
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        InviteForCoupons.DataBean bean = JsonUtil.getModel(s, InviteForCoupons.DataBean.class);
                        String shareUrl;
                        // A parsed reply builds the goods detail link with the invite code as
                        // signCode. If parsing fails, the link points to the activity detail path
                        // and carries no code.
                        if (bean != null) {
                            shareUrl = "https://www.shop.example/goods/index/detail?content_id=" + goodId + "&signCode=" + bean.getInvite_code();
                        } else {
                            shareUrl = "https://www.shop.example/activity/index/detail?content_id=" + goodId;
                        }
                        // Share type "3" is passed to ShareDialog together with the link and the
                        // content id.
                        ShareDialog shareDialog = new ShareDialog(NewGoodActivity.this);
                        shareDialog.setShareURL(shareUrl);
                        shareDialog.setContent_id(goodId);
                        shareDialog.setType("3");
                        // Pages without an activity id take the title and text from the regular
                        // bean; activity pages take them from the seckill bean.
                        if (actId == null) {
                            shareDialog.setTitle(dataBean.getName());
                            shareDialog.setContent(dataBean.getMemo());
                        } else {
                            shareDialog.setTitle(seckGoodBean.getVgoods_id());
                            shareDialog.setContent(seckGoodBean.getVgoods_desc());
                        }
                        shareDialog.show();
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("进入渠道", getIntent().getStringExtra("进入渠道"));
                            jo.put("名称", goodName);
                            jo.put("id", goodId);
                            if ("1".equals(goods_type)) {
                                jo.put("类型", "普通");
                            } else if ("2".equals(goods_type)) {
                                jo.put("类型", "秒杀");
                            } else if ("7".equals(goods_type)) {
                                jo.put("类型", "配送");
                            }
                            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "商品分享", jo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the spec-picker dialog from the current attribute list, ids, stock, price and image,
     * with fixed colors for the default, clicked and banned tags. It registers the callback that
     * finishes an add-to-cart or buy the user started.
     */
    private void initShopTagDialog(String stock, String defaultStock, String attIdValue, String price, String shopImage) {
        // The builder also gets the activity, virtual-good and rule ids and goods_type, so one
        // dialog serves both regular and seckill products.
        shopTagDiglog = new ShopTagDiglog.Builder(this)
                .setBanViewColor(new TagContainerLayout.ViewColor())
                .setDefaultViewColor(new TagContainerLayout.ViewColor(
                        ContextCompat.getColor(this, R.color.backGroundColor),
                        0, ContextCompat.getColor(this, R.color.textColor)))
                .setClickViewColor(new TagContainerLayout.ViewColor(
                        ContextCompat.getColor(this, R.color.clickBackGroundColor),
                        0, ContextCompat.getColor(this, R.color.clickTextColor)))
                .setManager(DataManager.getDataManager())
                .setContentId(goodId)
                .setTagBean(attributeBeanList)
                .setImage(shopImage)
                .setStock(stock)
                .setDefaultStock(defaultStock)
                .setActv_id(actId)
                .setVgoods_id(vGoodId)
                .setRule_id(ruleId)
                .setSecType(goods_type)
                .setAttId(attIdValue)
                .setPrice(price)
                .create()
        ;
        // The callback stores the chosen attribute id, quantity and label. It clears isShowPop and
        // then continues the action recorded in isBuy.
        shopTagDiglog.setListener((attId, qty, chooseNum) -> {

            NewGoodActivity.this.attId = attId;
            NewGoodActivity.this.quantity = qty;
            myChoose = chooseNum;
            isShowPop = false;
            // The chosen label is broadcast as a "SetChooseName" RxBusBean, so other subscribers
            // can display the selected spec.
            RxBus.getDefault().send(new RxBusBean("SetChooseName", chooseNum));
            if (TextUtils.equals(isBuy, "1")) {
                if (!isShowPop) {
                    // Seckill products are added to the cart by their getId() value; regular
                    // products are added by content_id.
                    requestAddShopCar("2".equals(goods_type) ? seckGoodBean.getId() : dataBean.getContent_id(), this.attId);
                }
            } else if (TextUtils.equals(isBuy, "2")) {
                if (!isShowPop) {
                    // The order bundle mirrors the one built in commitOrder, except that quantity
                    // always comes from the dialog, because this path only runs after a spec was
                    // picked.
                    if (dataBean != null) {
                        Intent intent = new Intent(NewGoodActivity.this, NewSureOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("store_name", dataBean.getStore().getStore_name());
                        bundle.putString("store_id", dataBean.getStore().getStore_id());
                        bundle.putString("store_image", defaultImage);
                        bundle.putString("shop_name", dataBean.getName());
                        bundle.putString("shop_price", shopPrice);
                        bundle.putString("isRongXin", dataBean.getRx_reduce());
                        bundle.putString("content_id", dataBean.getContent_id());
                        bundle.putString("is_need_card", dataBean.getIs_need_idcard());
                        bundle.putString("startTimeTk", dataBean.getTicket_time_start());
                        bundle.putString("endTimeTk", dataBean.getTicket_time_end());
                        bundle.putString("last_order_time", dataBean.getLast_order_time());
                        bundle.putString("Type", "0");
                        bundle.putString("goods_type", goods_type);
                        bundle.putString("is_tickets", dataBean.getIs_tickets());
                        bundle.putString("type", type);
                        bundle.putString("store_id", dataBean.getStore().getStore_id());
                        bundle.putString("invite_code", inviteCode);
                        bundle.putString("attId", NewGoodActivity.this.attId);
                        bundle.putString("attribute", myChoose);
                        bundle.putString("quantity", NewGoodActivity.this.quantity + "");
                        bundle.putString("isAtt", dataBean.getIs_att());

                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // The seckill bundle also carries the activity, virtual-good and rule ids
                        // so the order page can price it as an activity item.
                        Intent intent = new Intent(NewGoodActivity.this, NewSureOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("store_name", seckGoodBean.getStoreInfo().getStore_name());
                        bundle.putString("store_id", seckGoodBean.getStoreInfo().getStore_id());
                        bundle.putString("store_image", defaultImage);
                        bundle.putString("shop_name", seckGoodBean.getVgoods_name());
                        bundle.putString("shop_price", seckGoodBean.getPrice_sale());
                        bundle.putString("isRongXin", seckGoodBean.getReduce_amount());
                        bundle.putString("content_id", seckGoodBean.getContent_id());
                        bundle.putString("Type", "0");
                        bundle.putString("goods_type", goods_type);
                        bundle.putString("type", type);
                        bundle.putString("invite_code", inviteCode);
                        bundle.putString("attId", NewGoodActivity.this.attId);
                        bundle.putString("attribute", myChoose);
                        bundle.putString("v_good_id", vGoodId);
                        bundle.putString("act_id", actId);
                        bundle.putString("rule_id", ruleId);
                        // A seckill product with attributes sends the dialog quantity and isAtt
                        // "1". Without attributes it sends quantity "1" and isAtt "0".
                        if (seckGoodBean.getAttribute() != null) {
                            bundle.putString("quantity", NewGoodActivity.this.quantity + "");
                            bundle.putString("isAtt", "1");

                        } else {
                            bundle.putString("quantity", "1");
                            bundle.putString("isAtt", "0");
                        }

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

            }
        });


    }


    /**
     * Starts a purchase. The regular bean is tried first: it needs login, an on-shelf product, no
     * seckill block from BuyTagUtil.buyTag, and a ticket that has not expired. It then shows the
     * spec dialog when isShowPop is set, or else opens NewSureOrderActivity directly. The seckill
     * branch applies the same checks except the shelf and ticket checks.
     */
    public void commitOrder() {
        if (dataBean != null) {
            if (User.isLogin()) {
                // is_shelf "0" marks an off-shelf product, which blocks buying before any seckill
                // check.
                if ("0".equals(dataBean.getIs_shelf())) {
                    AutoDialog autoDialog = new AutoDialog(this);
                    autoDialog.setContent("该商品已下架，不能购买").show();
                } else if ("1".equals(BuyTagUtil.buyTag)) {
                    AutoDialog autoDialog = new AutoDialog(this);
                    autoDialog.setContent("秒杀未开始").show();
                } else if ("3".equals(BuyTagUtil.buyTag)) {
                    AutoDialog autoDialog = new AutoDialog(this);
                    autoDialog.setContent("秒杀已结束").show();
                } else {
                    // As an example, a ticket end of 1234 seconds becomes 1234000 ms for the
                    // comparison. Only is_tickets "1" products are checked, and on expiry the
                    // method returns before any dialog or order page opens.
                    long systemTime = System.currentTimeMillis();
                    // 结束时间为秒，补成毫秒后比较
                    if ("1".equals(dataBean.getIs_tickets())
                            && systemTime > Long.parseLong(dataBean.getTicket_time_end() + "000")) {
                        AutoDialog autoDialog = new AutoDialog(this);
                        autoDialog.setContent("该商品已过期").show();
                        return;
                    }
                    // The dialog is shown only if it was built. Without it, an isShowPop of true
                    // makes the tap do nothing.
                    if (isShowPop) {
                        if (shopTagDiglog != null) {
                            shopTagDiglog.show();
                        }
                    } else {
                        // The order page receives everything it needs as string extras: store,
                        // product, price, discount, ticket window, type codes, invite code and the
                        // chosen spec.
                        Intent intent = new Intent(NewGoodActivity.this, NewSureOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("store_name", dataBean.getStore().getStore_name());
                        bundle.putString("store_id", dataBean.getStore().getStore_id());
                        bundle.putString("store_image", defaultImage);
                        bundle.putString("shop_name", dataBean.getName());
                        bundle.putString("shop_price", shopPrice);
                        bundle.putString("isRongXin", dataBean.getRx_reduce());
                        bundle.putString("content_id", dataBean.getContent_id());
                        bundle.putString("is_need_card", dataBean.getIs_need_idcard());
                        bundle.putString("startTimeTk", dataBean.getTicket_time_start());
                        bundle.putString("endTimeTk", dataBean.getTicket_time_end());
                        bundle.putString("last_order_time", dataBean.getLast_order_time());
                        bundle.putString("Type", "0");
                        bundle.putString("goods_type", goods_type);
                        bundle.putString("is_tickets", dataBean.getIs_tickets());
                        bundle.putString("type", type);
                        bundle.putString("store_id", dataBean.getStore().getStore_id());
                        bundle.putString("invite_code", inviteCode);
                        bundle.putString("attId", attId);
                        bundle.putString("attribute", myChoose);
                        // Products with specs send the chosen quantity; products without specs
                        // always order one item.
                        if (dataBean.getIs_att().equals("1")) {
                            bundle.putString("quantity", quantity + "");
                        } else {
                            bundle.putString("quantity", "1");
                        }

                        bundle.putString("isAtt", dataBean.getIs_att());

                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Leaving for the order page closes the detail track with the price
                        // included, ahead of the close in onDestroy.
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("进入渠道", getIntent().getStringExtra("进入渠道"));
                            jo.put("名称", goodName);
                            jo.put("id", goodId);
                            jo.put("价格", goodPrice);
                            if ("1".equals(goods_type)) {
                                jo.put("类型", "普通");
                            } else if ("2".equals(goods_type)) {
                                jo.put("类型", "秒杀");
                            } else if ("7".equals(goods_type)) {
                                jo.put("类型", "配送");
                            }
                            ZhugeSDK.getInstance().endTrack("商品详情", jo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder
                        .setTitle("登录")
                        .setMessage("购买商品需要登录")
                        .setCancelable(true)
                        .setNegativeButton(
                                "取消", (dialog, id) -> {
                                }
                        )
                        .setPositiveButton(
                                "确定",
                                (dialog, id) ->
                                        ABAppUtil.moveTo(this, LoginActivity.class)
                        );
                AlertDialog dialog = builder.create();
                dialog.show();

            }

        } else if (seckGoodBean != null) {
            // The seckill branch has no shelf or ticket-expiry check; only login and buyTag gate
            // it.
            if (User.isLogin()) {
                if ("1".equals(BuyTagUtil.buyTag)) {
                    AutoDialog autoDialog = new AutoDialog(this);
                    autoDialog.setContent("秒杀未开始").show();
                } else if ("3".equals(BuyTagUtil.buyTag)) {
                    AutoDialog autoDialog = new AutoDialog(this);
                    autoDialog.setContent("秒杀已结束").show();
                } else {

                    if (isShowPop) {
                        if (shopTagDiglog != null) {
                            shopTagDiglog.show();
                        }
                    } else {

                        Intent intent = new Intent(NewGoodActivity.this, NewSureOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("store_name", seckGoodBean.getStoreInfo().getStore_name());
                        bundle.putString("store_id", seckGoodBean.getStoreInfo().getStore_id());
                        // The seckill order uses the virtual-good cover image, whereas the regular
                        // order uses defaultImage.
                        bundle.putString("store_image", seckGoodBean.getVgoods_coverimg());
                        bundle.putString("shop_name", seckGoodBean.getVgoods_name());
                        bundle.putString("shop_price", seckGoodBean.getPrice_sale());
                        bundle.putString("isRongXin", seckGoodBean.getReduce_amount());
                        bundle.putString("content_id", seckGoodBean.getContent_id());
                        bundle.putString("Type", "0");
                        bundle.putString("goods_type", goods_type);
                        bundle.putString("type", type);
                        bundle.putString("store_id", seckGoodBean.getStoreInfo().getStore_id());
                        bundle.putString("invite_code", inviteCode);
                        bundle.putString("attId", attId);
                        bundle.putString("attribute", myChoose);
                        if (seckGoodBean.getAttribute() != null) {
                            bundle.putString("quantity", quantity + "");
                            bundle.putString("isAtt", "1");

                        } else {
                            bundle.putString("quantity", "1");
                            bundle.putString("isAtt", "0");
                        }

                        // The activity ids are forwarded so the order page can tie the purchase to
                        // the same activity rule the page was opened with.
                        bundle.putString("act_id", actId);
                        bundle.putString("v_good_id", vGoodId);
                        bundle.putString("rule_id", ruleId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("进入渠道", getIntent().getStringExtra("进入渠道"));
                            jo.put("名称", goodName);
                            jo.put("id", goodId);
                            jo.put("价格", goodPrice);
                            if ("1".equals(goods_type)) {
                                jo.put("类型", "普通");
                            } else if ("2".equals(goods_type)) {
                                jo.put("类型", "秒杀");
                            } else if ("7".equals(goods_type)) {
                                jo.put("类型", "配送");
                            }
                            ZhugeSDK.getInstance().endTrack("商品详情", jo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder
                        .setTitle("登录")
                        .setMessage("购买商品需要登录")
                        .setCancelable(true)
                        .setNegativeButton(
                                "取消", (dialog, id) -> {
                                }
                        )
                        .setPositiveButton(
                                "确定",
                                (dialog, id) ->
                                        ABAppUtil.moveTo(this, LoginActivity.class)
                        );
                AlertDialog dialog = builder.create();
                dialog.show();

            }

        }
    }

    /**
     * Adds the product to the cart once either bean is loaded, or shows the spec dialog first when
     * isShowPop is set. Login and buyTag are checked as in commitOrder; with no bean loaded, the
     * tap does nothing.
     */
    public void addShopCar() {
        if (dataBean != null || seckGoodBean != null) {
            if (User.isLogin()) {
                if ("1".equals(BuyTagUtil.buyTag)) {
                    AutoDialog autoDialog = new AutoDialog(this);
                    autoDialog.setContent("秒杀未开始").show();
                } else if ("3".equals(BuyTagUtil.buyTag)) {
                    AutoDialog autoDialog = new AutoDialog(this);
                    autoDialog.setContent("秒杀已结束").show();
                } else {
                    if (!isShowPop) {
                        // Seckill products are sent by getId(), regular ones by content_id,
                        // matching the spec dialog callback.
                        if ("2".equals(goods_type)) {
                            requestAddShopCar(seckGoodBean.getId(), this.attId);
                        } else {

                            requestAddShopCar(dataBean.getContent_id(), this.attId);
                        }
                    } else {
                        // This assumes initShopTagDialog has already run, which in this class
                        // happens whenever attributes exist.
                        shopTagDiglog.show();
                    }
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder
                        .setTitle("登录")
                        .setMessage("购买商品需要登录")
                        .setCancelable(true)
                        .setNegativeButton(
                                "取消", (dialog, id) -> {
                                }
                        )
                        .setPositiveButton(
                                "确定",
                                (dialog, id) ->
                                        ABAppUtil.moveTo(this, LoginActivity.class)
                        );
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        }
    }


    /**
     * Refreshing on every resume keeps the badge correct after the user edits the cart or logs in
     * elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (User.isLogin()) {
            requestCarNum();
        }

    }

    /**
     * 加入购物车
     *
     * @param contentId 商品id
     * @param attId     属性id
     */
    public void requestAddShopCar(final String contentId, final String attId) {

        // Reuses the shared map, so it is cleared first so no fields are left over from an earlier
        // request. On status 0 it shows a snackbar with a shortcut to the cart, bumps the badge
        // through the Handler, and sends an analytics event. Any other status shows the server's
        // message. An unparsable reply does nothing.
        map.clear();
        map.put("app", "Bts");
        map.put("class", "AddCarts");
        // The attribute id is sent only for products with specs; without specs the server receives
        // no "att" field.
        if (hasSize) {

            map.put("att", attId);
        }
        map.put("content_id", contentId);
        map.put("goods_type", goods_type);
        map.put("userid", User.getInstance().getUserid());
        // Seckill adds are always one item. Regular products send the chosen quantity only when
        // is_att is "1", which means dataBean must be loaded on that path.
        if ("2".equals(goods_type)) {
            map.put("quantity", "1");
        } else {
            if ("1".equals(dataBean.getIs_att())) {
                map.put("quantity", String.valueOf(quantity));

            } else {
                map.put("quantity", "1");
            }
        }

        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        AddCarBean bean = JsonUtil.getModel(s, AddCarBean.class);
                        if (bean != null) {
                            // Status 0 is the only success code checked; every other value is
                            // reported through bean.getMsg().
                            if (bean.getStatus() == 0) {


                                Snackbar.make(tvGoodBuy, "添加购物车成功", Snackbar.LENGTH_LONG).setAction("前往购物车", view -> ABAppUtil.moveTo(NewGoodActivity.this, ShopCartActivity.class)).show();
                                // The Handler uses this activity as its Callback, so message 0
                                // reaches handleMessage, which adds to the local badge count
                                // without a new count request.
                                Handler handler = new Handler(NewGoodActivity.this);
                                Message msg = new Message();
                                msg.what = 0;
                                handler.sendMessage(msg);
                                try {
                                    JSONObject jo = new JSONObject();

                                    if ("2".equals(goods_type)) {
                                        jo.put("名称", seckGoodBean.getVgoods_name());
                                        jo.put("id", seckGoodBean.getContent_id());
                                        jo.put("价格", seckGoodBean.getPrice());
                                        jo.put("秒杀", "是");
                                    } else {
                                        jo.put("名称", dataBean.getName());
                                        jo.put("id", dataBean.getContent_id());
                                        jo.put("价格", dataBean.getPrice());
                                        jo.put("秒杀", "否");
                                    }
                                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "加入购物车", jo);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The failure snackbar is anchored on the pager rather than the
                                // buy button.
                                Snackbar.make(vpGood, bean.getMsg(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }
                });

    }

    /**
     * Updates the badge for message 0, which requestAddShopCar sends after a successful add; other
     * messages are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Seckill and non-spec adds count as one item; spec products add the chosen quantity. For
        // example, carNum 3 with is_att "1" and quantity 2 becomes 5 and shows "5".
        if (msg.what == 0) {
            if ("2".equals(goods_type)) {
                carNum += 1;

            } else {
                if ("1".equals(dataBean.getIs_att())) {
                    carNum += quantity;
                } else {
                    carNum += 1;
                }
            }

            tvCarNum.setText(carNum + "");
            tvCarNum.setVisibility(View.VISIBLE);
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }
}

/*
 * Shows one store product with its store comments below it. On creation it sends two signed POST
 * requests to the same endpoint, one for the product detail and one for the first page of
 * comments. The detail fills a header view and the comments fill a RecyclerView whose footer holds
 * a load-more button. The parsed detail is kept in model, which the share and add-to-cart clicks
 * read later; until it arrives, share does nothing and add-to-cart skips its stock check. The cart
 * badge reads a count kept on JxqzApplication, which is refreshed in onResume and after each
 * successful add.
 */
package com.garteno.jxqz.activity.yjbl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ShowBigPicActivity;
import com.garteno.jxqz.activity.yjbl.adapter.CommentAdapter;
import com.garteno.jxqz.activity.yjbl.bean.CommentBean;
import com.garteno.jxqz.activity.yjbl.bean.GoodsBean;
import com.garteno.jxqz.activity.yyg.ShareCommandDialog;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.TimeDialog;
import com.garteno.jxqz.http.bean.YjblAddCarBean;
import com.garteno.jxqz.pickerview.ScreenUtil;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.MoorWebCenter;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.Tools;
import com.garteno.jxqz.utils.User;
import com.google.android.material.snackbar.Snackbar;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;
import com.zhuge.analysis.stat.ZhugeSDK;
import com.zzhoujay.richtext.RichText;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as the click listener for the share icon, add-to-cart button, cart entry,
 * offer-bar close button, spec row and load-more footer, all wired in initView and handled in
 * onClick.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_contact_customer;
    private ImageView right_icon;
    private RelativeLayout rl_gwc;
    private RecyclerView rv_list;
    private Banner banner;
    private TextView tv_des;
    private TextView tv_carnum;
    private TextView tv_shengyu;
    private TextView tv_tejia;
    private TextView tv_price;
    private TextView tv_preprice;
    private TextView tv_youhui_des;
    private TextView tv_guige;
    private ImageView tv_add_to_car;
    private FrameLayout fl_coupons;
    private LinearLayout ll_coupons;
    private TextView tv_money;
    private TextView tv_type;
    private TextView tv_name_cou;
    private TextView tv_rule;
    private TextView tv_end_time;
    private TextView tv_get;
    private ImageView iv_img;
    private CommentAdapter adapter;
    /**
     * Last comment page parsed by requestComment; each page is appended to the adapter and
     * overwrites this field.
     */
    private CommentBean bean;
    private RelativeLayout add_more;
    /**
     * 1-based comment page number; the load-more click increments it before calling
     * requestComment, so the first click asks for page 2.
     */
    private int p = 1;
    private RelativeLayout rl_youhui;
    private TextView tv_close;
    /**
     * Parsed product detail, null until initData's request succeeds; onClick checks it before
     * sharing or testing stock.
     */
    private GoodsBean model;
    private RelativeLayout rl_guige;
    private ImageView iv_fx;
    /**
     * Store id used for the detail, coupon and share requests, chosen in onCreate.
     */
    private String shopId;
    private TextView tv_name;
    private TextView tvLimit;
    private TextView tv_salecount;
    /**
     * Footer layout params carrying a 10dp bottom margin, built in initView.
     */
    private ViewGroup.MarginLayoutParams marginParams;
    private TextView tv_expand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_goods_detail);
        setTitle("商品详情");
        // Views and the adapter must exist before the requests start, because both response
        // callbacks write into them.
        initView();
        // An empty or missing "shopId" extra falls back to the application's current shop. It is
        // set before initData because the detail request reads it.
        shopId = TextUtil.isEmpty(getIntent().getStringExtra("shopId")) ? JxqzApplication.shopId : getIntent().getStringExtra("shopId");
        initData();
        requestComment();
    }

    /**
     * Loads the product detail for the "goodsId" extra and binds every header field from it. The
     * loading dialog shown here is closed in both onNext and onError.
     */
    private void initData() {
        showLoadingDialog();
        final HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Goods");
        map.put("c", "Detail");
        map.put("store_id", shopId);
        map.put("userid", User.getInstance().getUserid());
        map.put("goods_id", getIntent().getStringExtra("goodsId"));
        // The sign is derived from the listed keys and their map values, so it is computed after
        // those keys are put; userid is sent but is not among the signed keys.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "YOUR_SIGN_SALT", "store_id", "goods_id"}, map));
        getmDataManager().loadPostJsonInfo("https://shop.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                // The header's more-menu listener is attached only here, so it carries the product
                // name once the detail exists.
                model = JsonUtil.getModel(s, GoodsBean.class);
                //右上角更多按钮
                right_icon.setOnClickListener(new HeadMoreClickListener(GoodsDetailActivity.this,
                        "GOODS_DETAIL", model.getGoods_detail().getGoods_name(), "", ""));
                tv_name.setText(model.getGoods_detail().getGoods_name());
                // The market price is drawn struck through as the original price next to the
                // current one.
                tv_preprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
                // is_spec "0" shows selling_price and any other value shows spec_price, with
                // market_price struck through in both cases. For example, is_spec "1" with
                // spec_price 9.9 shows "¥9.9".
                if (model.getGoods_detail().getIs_spec().equals("0")) {
                    //不参与规格
                    tv_preprice.setText("¥" + model.getGoods_detail().getMarket_price());
                    tv_price.setText("¥" + model.getGoods_detail().getSelling_price());
                } else {
                    //参与规格
                    tv_preprice.setText("¥" + model.getGoods_detail().getMarket_price());
                    tv_price.setText("¥" + model.getGoods_detail().getSpec_price());
                }
                tv_shengyu.setText("剩余" + model.getGoods_detail().getStock() + "件");
                // The same is_spec flag drives the special-offer badge: only "1" shows it.
                if (model.getGoods_detail().getIs_spec().equals("1")) {
                    //参与特价
                    tv_tejia.setVisibility(View.VISIBLE);
                } else {
                    tv_tejia.setVisibility(View.GONE);
                }
                tv_guige.setText(model.getGoods_detail().getGoods_spec());
                // This is the default sales line; delivery type "1" overwrites it with the fee
                // appended. For example, sales 12 and fee 3 give "月销12笔|配送费：3元".
                tv_salecount.setText("月销"+model.getGoods_detail().getSales_volume()+"笔");
                final GoodsBean.DeliveryFeeBean delivery_fee = model.getDelivery_fee();
                if (delivery_fee!=null&&!TextUtil.isEmpty(delivery_fee.getR_type())){
                    // Delivery type "2" reveals the offer bar with the free-delivery threshold.
                    // Any other type, a null fee object or an empty type leaves the header
                    // unchanged.
                    switch (delivery_fee.getR_type()){
                        case "1":
                            //统一配送费
                            tv_salecount.setText("月销"+model.getGoods_detail().getSales_volume()+"笔|配送费："+delivery_fee.getFee()+"元");
                            break;
                        case "2":
                            //满额免运费
                            rl_youhui.setVisibility(View.VISIBLE);
                            tv_youhui_des.setText("满"+delivery_fee.getFull_amount()+"免运费。");
                            break;
                    }
                }

                //优惠券
                if (model.getGoods_detail().getCoupon_advert() != null) {
                    ll_coupons.setVisibility(View.GONE);
                    iv_img.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(model.getGoods_detail().getCoupon_advert().getFile_path(), iv_img);
                    iv_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ABAppUtil.moveTo(GoodsDetailActivity.this, YJBLCouponsActivity.class);
                        }
                    });
                } else if (model.getGoods_detail().getCoupons() != null && model.getGoods_detail().getCoupons().size() > 0) {
                    ll_coupons.setVisibility(View.VISIBLE);
                    iv_img.setVisibility(View.GONE);
                    tv_end_time.setText("截止至" + model.getGoods_detail().getCoupons().get(0).getE_time());
                    tv_rule.setText("满" + model.getGoods_detail().getCoupons().get(0).getFull_amount() + "可用");
                    tv_name_cou.setText(model.getGoods_detail().getCoupons().get(0).getTitle());
                    tv_money.setText(model.getGoods_detail().getCoupons().get(0).getReduce_amount() + "元");
                    // receive_status "1" greys the claim button and shows the claimed text; the
                    // newlines stack the characters vertically.
                    if (model.getGoods_detail().getCoupons().get(0).getReceive_status().equals("1")) {
                        //已领取
                        ll_coupons.setVisibility(View.VISIBLE);
                        iv_img.setVisibility(View.GONE);
                        tv_get.setBackgroundResource(R.color.divider);
                        tv_get.setText("已\n领\n取");
                    } else {
                        tv_get.setBackgroundResource(R.color.lingqu);
                        tv_get.setText("领\n取");
                    }
                    // Claiming posts AddCoupon for the first coupon's id. Any successful response
                    // hides the whole coupon frame without reading the body.
                    tv_get.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showLoadingDialog();
                            final HashMap<String, String> map = new HashMap<>();
                            map.put("v", "CV1");
                            map.put("m", "Store");
                            map.put("c", "AddCoupon");
                            map.put("store_id", shopId);
                            map.put("coupon_id", model.getGoods_detail().getCoupons().get(0).getCoupon_id());
                            map.put("userid", User.getInstance().getUserid());
                            map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "YOUR_SIGN_SALT", "store_id", "coupon_id"}, map));
                            getmDataManager().loadPostJsonInfo("https://shop.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
                                @Override
                                public void onNext(String s) {
                                    cancelLoadingDialog();
                                    fl_coupons.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    cancelLoadingDialog();
                                    super.onError(e);
                                }
                            });
                        }
                    });
                } else {
                    fl_coupons.setVisibility(View.GONE);
                }
                // Renders goods_desc as rich text into tv_des. bind registers the render with this
                // activity so that RichText.clear in onDestroy can release it.
                RichText.from(model.getGoods_detail().getGoods_desc())
                        .autoFix(true)
                        .scaleType(3)
                        .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                        .placeHolder(R.drawable.image_loading)
                        .error(R.drawable.default_error)
                        .bind(GoodsDetailActivity.this)
                        .into(tv_des);

                //banner
                banner.setImageLoader(new ImageLoaderInterface() {
                    @Override
                    public void displayImage(Context context, Object o, View imageView) {
                        String path = (String) o;
                        ImageLoader.displayImage(path, (ImageView) imageView);
                    }

                    @Override
                    public View createImageView(Context context) {
                        return new ImageView(context);
                    }
                });
                banner.setImages(model.getGoods_detail().getGoods_imgs());
                banner.setBannerStyle(2);
                banner.setIndicatorGravity(7);
                banner.start();
                // Only "1" shows the purchase limit (for example, limit 2 gives "限购2件") and "0"
                // hides it. Any other value keeps the layout's default visibility.
                if (model.getGoods_detail().getLimitbuy_or().equals("1")){
                    tvLimit.setVisibility(View.VISIBLE);
                    tvLimit.setText("限购"+model.getGoods_detail().getLimitbuy_num()+"件");
                }else if (model.getGoods_detail().getLimitbuy_or().equals("0")){
                    tvLimit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });

    }

    /**
     * Fetches page p of store comments, five per page, for the application's current shop rather
     * than the shopId field, and appends them below the header. An empty or null page hides the
     * load-more footer so no further page can be requested.
     */
    private void requestComment() {
        showLoadingDialog();
        final HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Menu");
        map.put("c", "Comment");
        map.put("store_id", JxqzApplication.shopId);
        map.put("page", p + "");
        map.put("perpage", "5");
        // All six request keys are signed, so changing page or perpage without recomputing the
        // sign would change the signed values.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "perpage", "store_id", "page"}, map));
        getmDataManager().loadPostJsonInfo("https://shop.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                bean = JsonUtil.getModel(s, CommentBean.class);
                if (bean.getComments() == null || bean.getComments().size() == 0) {
                    add_more.setVisibility(View.GONE);
                }
                adapter.addMoreData(bean.getComments());
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

    /**
     * Finds every view. The header and footer are inflated separately and attached to the comment
     * adapter, so product info and comments scroll as one list.
     */
    private void initView() {
        iv_contact_customer = findViewById(R.id.iv_contact_customer);
        iv_contact_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user's name is passed both as clientId and as a JSON nickName inside
                // otherParams of the chat URL.
                String str = String.format("&otherParams={\"nickName\":\"%s\"}", User.getInstance().getUsername());
                ABAppUtil.moveTo(GoodsDetailActivity.this, MoorWebCenter.class, "OpenUrl",
                        "https://webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl=shop.example&urlTitle=一家便利&clientId="
                        + User.getInstance().getUsername() + str, "进入渠道", "一家便利");
                // Records a customer-service analytics event with the store id and the displayed
                // product name, which is empty if the detail has not loaded yet. A failure
                // building the properties is printed and ignored, and the chat screen has already
                // been opened by then.
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("ID", shopId);
                    properties.put("类型", "便利店商品");
                    properties.put("名称", tv_name.getText().toString());
                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "商品客服", properties);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        right_icon = (ImageView) findViewById(R.id.right_icon);

        rl_gwc = ((RelativeLayout) findViewById(R.id.rl_gwc));
        tv_carnum = ((TextView) findViewById(R.id.tv_carnum));
        rl_gwc.setOnClickListener(this);
        rv_list = ((RecyclerView) findViewById(R.id.rv_list));
        // The header is inflated without a parent, so its RecyclerView layout params are set by
        // hand to full width and wrap height.
        final View headView = getLayoutInflater().inflate(R.layout.head_ac_goods_detail, null);
        headView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        banner = ((Banner) headView.findViewById(R.id.banner));
        int screenWidth = ScreenUtil.getInstance(getApplicationContext()).getScreenWidth();
        // The banner's height is set to the screen width so it shows as a square.
        banner.getLayoutParams().height = screenWidth;

        rl_youhui = ((RelativeLayout) headView.findViewById(R.id.rl_youhui));
        tv_salecount = headView.findViewById(R.id.tv_salecount);
        tv_youhui_des = (TextView) headView.findViewById(R.id.tv_youhui_des);
        tv_close = ((TextView) headView.findViewById(R.id.tv_close));
        tv_close.setOnClickListener(this);
        fl_coupons = (FrameLayout) headView.findViewById(R.id.fl_coupons);
        ll_coupons = (LinearLayout) headView.findViewById(R.id.ll_coupons);
        tv_money = (TextView) headView.findViewById(R.id.tv_money);
        tv_type = (TextView) headView.findViewById(R.id.tv_type);
        tv_name_cou = (TextView) headView.findViewById(R.id.tv_name_cou);
        tv_rule = (TextView) headView.findViewById(R.id.tv_rule);
        tv_end_time = (TextView) headView.findViewById(R.id.tv_end_time);
        tv_get = (TextView) headView.findViewById(R.id.tv_get);
        iv_img = (ImageView) headView.findViewById(R.id.iv_img);

        tv_name = ((TextView) headView.findViewById(R.id.tv_name));
        iv_fx = ((ImageView) headView.findViewById(R.id.iv_fx));
        iv_fx.setOnClickListener(this);
        tv_add_to_car = ((ImageView) headView.findViewById(R.id.tv_add_to_car));
        tv_add_to_car.setOnClickListener(this);
        tv_shengyu = ((TextView) headView.findViewById(R.id.tv_shengyu));
        tv_tejia = ((TextView) headView.findViewById(R.id.tv_tejia));
        tv_price = ((TextView) headView.findViewById(R.id.tv_price));
        tv_preprice = ((TextView) headView.findViewById(R.id.tv_preprice));
        tv_guige = ((TextView) headView.findViewById(R.id.tv_guige));
        tv_des = ((TextView) headView.findViewById(R.id.tv_des));
        rl_guige = ((RelativeLayout) headView.findViewById(R.id.rl_guige));
        tvLimit = headView.findViewById(R.id.tv_limitation);
        rl_guige.setOnClickListener(this);
        View footView = getLayoutInflater().inflate(R.layout.foot_ac_goods_detail, null);
        tv_expand = ((TextView) footView.findViewById(R.id.tv_expand));
        add_more = ((RelativeLayout) footView.findViewById(R.id.add_more));
        add_more.setOnClickListener(this);
        // A plain ViewGroup.LayoutParams is not a MarginLayoutParams, so the else branch wraps it
        // in one that can hold margins.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginParams = new ViewGroup.MarginLayoutParams(params);
        }
        // Leaves a 10dp gap below the footer.
        marginParams.setMargins(0, 0, 0, Tools.dp2px(10));
        footView.setLayoutParams(marginParams);

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(rv_list);
        adapter.addHeaderView(headView);
        adapter.addFooterView(footView);
        // The RecyclerView gets the header-and-footer wrapper adapter; setting the inner adapter
        // instead would drop the header and footer.
        rv_list.setAdapter(adapter.getHeaderAndFooterAdapter());
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // Tapping a comment's image strip opens the full-screen viewer with that comment's
                // image list. putStringArrayListExtra requires an ArrayList, hence the cast.
                if (childView.getId() == R.id.ll_imgs) {
                    List<String> image = adapter.getData().get(position).getImage();
                    Intent intent = new Intent(GoodsDetailActivity.this, ShowBigPicActivity.class);
                    intent.putStringArrayListExtra("myImageList", (ArrayList<String>) image);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Dispatches by view id; unknown ids fall through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fx:
                //分享
                if (model != null) {
                    ShareCommandDialog shareCommandDialog = new ShareCommandDialog(this);
                    shareCommandDialog.setTitle(model.getGoods_detail().getGoods_name());
                    shareCommandDialog.setContent(model.getGoods_detail().getGoods_memo());
                    // The share link combines the shopId field with the "goodsId" extra from the
                    // intent.
                    shareCommandDialog.setShareURL("https://shop.example:83/apiweb/convenient/goods_detail?store_id=" + shopId +
                            "&goods_id=" + getIntent().getStringExtra("goodsId"));
                    shareCommandDialog.show();
                }
                break;
            case R.id.add_more:
                //加载更多评论
                p++;
                requestComment();
                break;
            case R.id.tv_close:
                //关闭优惠栏
                rl_youhui.setVisibility(View.GONE);
                break;
            case R.id.tv_add_to_car:
                //加入购物车
                if (model != null && model.getGoods_detail().getStock().equals("0")) {
                    toast("库存不足。");
                    return;
                }
                showLoadingDialog();
                final HashMap<String, String> map = new HashMap<>();
                map.put("v", "CV1");
                map.put("m", "Cart");
                map.put("c", "Add2");
                // The cart request uses the application's current shop id and not the shopId
                // field.
                map.put("store_id", JxqzApplication.shopId);
                map.put("goods_id", getIntent().getStringExtra("goodsId"));
                map.put("userid", User.getInstance().getUserid());
                map.put("cart_type", "1");
                map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "goods_id", "store_id", "YOUR_SIGN_SALT", "cart_type"}, map));
                mDataManager.loadPostJsonInfo("https://shop.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        final YjblAddCarBean yjblAddCarBean = JsonUtil.getModel(s, YjblAddCarBean.class);
                        // saletime_limit "0" means the item was added: the cart count is stored on
                        // the application and shown on the badge, and a snackbar offers a jump to
                        // the cart. "1" instead lists the allowed sale times in a dialog.
                        if ("0".equals(yjblAddCarBean.getSaletime_limit())) {
                            // The count is kept as a string on JxqzApplication so onResume can
                            // rebuild the badge from it later.
                            JxqzApplication.carNumber = yjblAddCarBean.getCart_num() + "";
                            tv_carnum.setText(JxqzApplication.carNumber);
                            tv_carnum.setVisibility(View.VISIBLE);
                            Snackbar.make(tv_carnum, "已加入购物车", Snackbar.LENGTH_LONG).setAction("前往购物车", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ABAppUtil.moveTo(GoodsDetailActivity.this, ShopCarActivity.class);
                                }
                            }).show();
                        } else if ("1".equals(yjblAddCarBean.getSaletime_limit())) {
                            final TimeDialog dialog = new TimeDialog(GoodsDetailActivity.this);
                            dialog.setTitle("售卖时间");
                            StringBuilder sb = new StringBuilder();
                            // Builds one line per rule as "name:start——end". For example, two
                            // rules give two newline-terminated lines in the dialog.
                            for (int i = 0; i < yjblAddCarBean.getSale_times().size(); i++) {
                                sb.append(yjblAddCarBean.getSale_times().get(i).getRule_name());
                                sb.append(":");
                                sb.append(yjblAddCarBean.getSale_times().get(i).getSale_stime());
                                sb.append("——");
                                sb.append(yjblAddCarBean.getSale_times().get(i).getSale_etime());
                                sb.append("\n");
                            }
                            dialog.setContent(sb.toString());
                            dialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
                break;
            case R.id.rl_gwc:
                //购物车
                ABAppUtil.moveTo(GoodsDetailActivity.this, ShopCarActivity.class);
                break;
        }
    }

    /**
     * Rebuilds the cart badge from the shared count on every resume, so adds made on other screens
     * show up here. An empty value or "0" hides it. Above 99 it shows an overflow background with
     * no text; otherwise it shows the number. For example, "150" shows the overflow drawable and
     * "5" shows "5".
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtil.isEmpty(JxqzApplication.carNumber) || JxqzApplication.carNumber.equals("0")) {
            tv_carnum.setVisibility(View.GONE);
        } else {
            tv_carnum.setVisibility(View.VISIBLE);
            if (Integer.parseInt(JxqzApplication.carNumber) > 99) {
                tv_carnum.setText("");
                tv_carnum.setBackgroundResource(R.drawable.my_too_many);
            } else {
                tv_carnum.setBackgroundResource(R.drawable.my_number);
                tv_carnum.setText(JxqzApplication.carNumber);
            }
        }
    }

    /**
     * Releases the rich-text render bound to this activity in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RichText.clear(this);
    }
}

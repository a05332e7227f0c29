/*
 * Shows one travel article in a pull-to-refresh list whose single header view holds a banner, text
 * fields, a map, a web page with the strategy and the share buttons. onCreate builds the views,
 * then iniEvent reads content_id from the launching Intent and passes it to requestNet, whose
 * reply goes to getDataFromNet, which parses it and hands the data to setData to fill the header,
 * mark the map and load the strategy page. A pull to refresh reaches getPage, which sends the same
 * request again. Share buttons go through showShare, whose callbacks post a Message with arg1 of
 * 1, 2 or 3 that handleMessage turns into a toast. The map view's lifecycle is forwarded from
 * onResume, onPause and onDestroy.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.TravelInformationBean;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.ScoreShareUtil;
import com.garteno.jxqz.view.LoadMoreListView;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

//旅游资讯的显示
public class TravelInformationActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    /**
     * The list has no rows of its own here; iniEvent adds the inflated header, which carries the
     * whole page.
     */
    private LoadMoreListView listView;
    private ImageView ivTravelTop;                        //顶部图片显示
    private TextView tvTravelName;                        //旅游名称
    private TextView tvPhone;                             //电话
    private TextView tvTravelIntro;                       //介绍内容、
    private ImageButton ibTravelIntro;                    //介绍的展开/收起按钮
    private TextView tvTravelSetBooks;                    //阅读量
    private TextView tvTravelArrive;                        //到达数
    private TextView tvNoComment;
    private WebView wbTravelStrategy;                     //旅游攻略 使用webView
    private LinearLayout llTtavelIntro;                   //介绍区域
    private ImageButton ibTravelStrategy;                 //攻略的展开/收起按钮
    /**
     * Inflated header layout; every header widget is looked up inside it, since it is not part of
     * the content view.
     */
    private View view;
    /**
     * Read once from the Intent and reused for the share link, every refresh and the score request
     * after a share.
     */
    private String content_id;
    private CheckBox ckTravelCollect;                    //收藏
    private CheckBox ckTravelLike;                       //喜欢
    private LinearLayout pointLayout;
    private TextView tvCommentNun;                         //评论数
    private ImageView ivSina;
    private ImageView ivQQSpace;
    private ListView lvTravelComment;
    private ImageButton ibTravelError;
    private ImageView ivWXFriends;
    private ImageView ivWXCircle;
    private SwipeRefreshLayout swipe;
    private MyBanner carouselViewPager;
    private TravelInformationBean.DataBean travelInformationData;
    private String[] imgDigitGroup;
    private BitmapDescriptor bitmap;
    private MapView mapView;
    private BaiduMap baiDuMap;
    /**
     * Built in iniEvent from content_id and passed to showShare as the link for every share
     * button.
     */
    private String shareUrl;
    /**
     * False means the intro is currently shown; the toggle in onClick flips it, so the first click
     * collapses the section.
     */
    private boolean isShowIntro = false;
    private boolean isShowStrategy = false;
    private TravelInformationBean travelInformationBean;
    /**
     * Share title and text; stays null until setData sees a non-null title.
     */
    private String travelTitle;
    /**
     * Both 0 marks an article without coordinates; see parseCoordinate and the map click check.
     */
    private double storeLat, storeLng;
    private final String TAG="zpj";
    //轮播图只在首次加载时初始化
    private boolean isRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_informaion);
        // Any exception from setup is printed and swallowed, so the screen stays open with
        // whatever was built before the failure.
        try {
            initView();
            iniEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after initView, since it uses the list, the header and the buttons found there.
     */
    private void iniEvent() {
        listView.setAdapter(null);
        listView.addHeaderView(view);
        /**
         * 拨打电话
         */
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is whatever text the phone view holds when clicked, so it reflects
                // the last loaded data.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvPhone.getText().toString()));
                // Without CALL_PHONE granted the click returns and nothing happens; no permission
                // request is made here.
                if (ActivityCompat.checkSelfPermission(TravelInformationActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }
        });
        //获取内容id
        try {
            // getStringExtra gives null when the extra is absent, and the request below is still
            // sent with that null id.
            content_id = getIntent().getStringExtra("content_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is asynchronous; its reply is handled in getDataFromNet, possibly after the
        // listeners below are set.
        requestNet(content_id);
        //分享监听

        shareUrl = "http://www.travelshop.example/article/index/detail1?content_id=" + content_id;

        // All share and toggle buttons share the activity's onClick, which switches on the view
        // id.
        ivQQSpace.setOnClickListener(this);
        ivSina.setOnClickListener(this);
        ivWXCircle.setOnClickListener(this);
        ivWXFriends.setOnClickListener(this);
        ibTravelIntro.setOnClickListener(this);
        ibTravelError.setOnClickListener(this);
        ibTravelStrategy.setOnClickListener(this);
    }



    /**
     * Widgets of the header are found through view rather than the activity, because the header is
     * not in the content view yet.
     */
    private void initView() {
        listView = findViewById(R.id.activity_travel_information_listView);
        view = LayoutInflater.from(this).inflate(R.layout.head_activity_information_travel, null);
        swipe = findViewById(R.id.activity_travel_information_swipeRefreshLayout);
        mapView = view.findViewById(R.id.travel_information_map);//地图
        tvPhone = view.findViewById(R.id.tv_travel_information_phone);//电话
        ivTravelTop = view.findViewById(R.id.iv_travel_information_top);//顶部图片
        tvTravelName = view.findViewById(R.id.tv_travel_information_name);
        tvTravelIntro = view.findViewById(R.id.tv_travel_information_intro);
        tvTravelSetBooks = view.findViewById(R.id.tv_travel_information_read);//阅读量
        ibTravelError = view.findViewById(R.id.iv_travel_information_warning);
        tvTravelArrive = view.findViewById(R.id.tv_travel_information_arrive);//到达量
        carouselViewPager = view.findViewById(R.id.travel_carouselViewPager);
        pointLayout = view.findViewById(R.id.travel_point_linearLayout);
        ibTravelIntro = view.findViewById(R.id.ib_travel_pick_up);
        llTtavelIntro = view.findViewById(R.id.ll_travel_information_intro);
        ibTravelStrategy = view.findViewById(R.id.ib_travel_strategy);
        wbTravelStrategy = view.findViewById(R.id.wv_travel_information_strategy);
        // Removes these named JavaScript interfaces from the strategy WebView before any page is
        // loaded into it.
        wbTravelStrategy.removeJavascriptInterface("accessibility");
        wbTravelStrategy.removeJavascriptInterface("accessibilityTraversal");
        wbTravelStrategy.removeJavascriptInterface("searchBoxJavaBridge_");
        ckTravelCollect = view.findViewById(R.id.activity_information_travel_collect);
        ckTravelLike = view.findViewById(R.id.activity_information_travel_like);
        ivWXCircle = view.findViewById(R.id.activity_information_travel_collect_share_friends_circle);//微信朋友圈
        ivWXFriends = view.findViewById(R.id.activity_information_travel_collect_share_we_chat);//微信
        ivQQSpace = view.findViewById(R.id.activity_information_travel_collect_share_qq_space);//qq空间
        ivSina = view.findViewById(R.id.activity_information_travel_collect_share_micro_blogging);//新浪微博
        tvCommentNun = view.findViewById(R.id.activity_information_travel_comment_replay_num);
        tvNoComment = view.findViewById(R.id.travel_no_comment);
        lvTravelComment = view.findViewById(R.id.lv_travel_information_comment);
        setIsRefresh(false);
        setIsHaveHeader(true);
        // Hooks the swipe layout and list into the base class's refresh handling, which later
        // calls getPage.
        initPullToRefresh(swipe, listView);
        //调用百度地图api
        baiDuMap = mapView.getMap();
        //设置地图展示模式
        baiDuMap.setMapType(1);//普通地图
        //开启地图的定位图层
        baiDuMap.setMyLocationEnabled(true);
    }

    /**
     * 百度地图打点
     */
    public void dituLibel(double lat, double lng) {

        //定义Maker坐标点
        LatLng point = new LatLng(lat, lng);
        //构建Marker图标
        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.baidu_sign);
        //构建MarkerOption用于在该点显示一个图层
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
        //在地图上添加Marker并显示
        baiDuMap.addOverlay(option);
        //定义地图状态（地图缩放比例和位置）
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17.0f);
        //改变地图状态
        baiDuMap.animateMapStatus(statusUpdate);
    }

    /**
     * 地图内置方法
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // The map view is destroyed after the activity's own teardown and then dropped, so no
        // later call may touch mapView.
        super.onDestroy();
        //关闭定位图层
        baiDuMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
    }

    /**
     * 地图内置方法
     * 开始
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's resume forwarded to it; page analytics are started
        // alongside.
        mapView.onResume();
        MobclickAgent.onPageStart("晋享商城");
        MobclickAgent.onResume(this);
    }

    /**
     * 地图内置方法
     * 暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the map view and reports the pause to the analytics agent.
        mapView.onPause();
        MobclickAgent.onPageStart("晋享商城");
        MobclickAgent.onPause(this);
    }

    /**
     * A null platform leaves the share picker open to all platforms; a null path falls back to
     * fixed placeholder text and links, otherwise path serves as title link, site link and URL.
     */
    public void showShare(Context context, String platform, boolean silent, String path, String title, String text) {

        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        if (path == null) {
            oks.setTitle("悦游分享--文本");
            oks.setTitleUrl("http://www.mob.com");
            oks.setSite("悦游");
            oks.setSiteUrl("http://www.mob.com");
            oks.setText("悦游分享--内容"+"http://www.mob.com");
            oks.setUrl("http://www.mob.com");
        } else {
            oks.setTitle(title);
            oks.setTitleUrl(path);
            oks.setSite("悦游");
            oks.setSiteUrl(path);
            oks.setText(text);
            oks.setUrl(path);
        }
        //网络路径的分享图片
        oks.setImageUrl("http://www.travelshop.example/static/index/img/logo.png");

        // Each outcome is posted through UIHandler to this activity's handleMessage, tagged in
        // arg1: 1 complete, 2 error, 3 cancel.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message msg = new Message();
                msg.obj = throwable;
                msg.arg1 = 2;
                UIHandler.sendMessage(msg, TravelInformationActivity.this);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Message msg = new Message();
                msg.obj = hashMap;
                msg.arg1 = 1;
                UIHandler.sendMessage(msg, TravelInformationActivity.this);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message msg = new Message();
                msg.arg1 = 3;
                UIHandler.sendMessage(msg, TravelInformationActivity.this);
            }
        });
        oks.show(context);
    }

    @Override
    public void onClick(View v) {
        // The share SDK is initialised on every click, before any branch, including the two toggle
        // buttons.
        ShareSDK.initSDK(this);
        switch (v.getId()) {
            case R.id.activity_information_travel_collect_share_friends_circle:
                // Title and text are both travelTitle, so a share before the data arrives sends
                // null for both.
                showShare(this, WechatMoments.NAME, false, shareUrl, travelTitle, travelTitle);
                break;
            case R.id.activity_information_travel_collect_share_micro_blogging:
                showShare(this, SinaWeibo.NAME, false, shareUrl, travelTitle, travelTitle);
                break;
            case R.id.activity_information_travel_collect_share_qq_space:
                showShare(this, QZone.NAME, false, shareUrl, travelTitle, travelTitle);
                break;
            case R.id.activity_information_travel_collect_share_we_chat:
                showShare(this, Wechat.NAME, false, shareUrl, travelTitle, travelTitle);
                break;
            case R.id.ib_travel_pick_up:
                // Example: isShowIntro starts false, so the first click hides the intro, shows the
                // unfold icon and sets it true; the next click reverses all three.
                if (!isShowIntro) {
                    ibTravelIntro.setImageResource(R.drawable.trip_unfold);
                    llTtavelIntro.setVisibility(View.GONE);
                    isShowIntro = true;
                } else {
                    ibTravelIntro.setImageResource(R.drawable.trip_pack_up);
                    llTtavelIntro.setVisibility(View.VISIBLE);
                    isShowIntro = false;
                }
                break;
            case R.id.ib_travel_strategy:
                // Same two-state toggle as the intro, applied to the strategy WebView.
                if (!isShowStrategy) {
                    wbTravelStrategy.setVisibility(View.GONE);
                    ibTravelStrategy.setImageResource(R.drawable.trip_unfold);
                    isShowStrategy = true;
                } else {
                    wbTravelStrategy.setVisibility(View.VISIBLE);
                    ibTravelStrategy.setImageResource(R.drawable.trip_pack_up);
                    isShowStrategy = false;
                }
                break;

        }
    }

    /**
     * 网络请求
     */
    public void requestNet(String content_id) {

        // Request parameters select the module and detail class on the server and pass the article
        // id.
        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("app", "Article");//模块
        paramsMap.put("class", "TravelDetail");//详情
        paramsMap.put("sign", "123456");
        paramsMap.put("content_id", content_id);

        // Only onNext is overridden here, so each reply string goes straight to getDataFromNet on
        // success.
        DataManager.getDataManager().loadPostJsonResponse("https://www.travelshop.example/apiSafe2/", paramsMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });

    }

    /**
     * A null reply shows a network error; a parsed reply whose status is not accepted shows a data
     * error.
     */
    private void getDataFromNet(String s) {
        if (s != null) {
            travelInformationBean = TravelInformationBean.objectFromData(s);

            // Accepts the status when "0" ends with its string form; for example status 0 passes,
            // status 1 falls to the error toast.
            if ("0".endsWith("" + travelInformationBean.getStatus())) {
                travelInformationData = travelInformationBean.getData();
                if (travelInformationData != null) {
                    try {
                        // setData exceptions are printed and swallowed, so the refresh state below
                        // is still reset.
                        setData(travelInformationData);//顶部数据
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(this, "请求数据错误", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "网络连接错误", Toast.LENGTH_LONG).show();
        }
        //调用共有的完成请求方法
        swipe.setRefreshing(false);
        listView.onLoadComplete();
        setIsRefresh(true);
    }

    //顶部图片数据
    private void setData(TravelInformationBean.DataBean bean) {

        // One title feeds the activity title, the share title and the name view; a null title
        // leaves all three unchanged.
        if (bean.getTitle() != null) {
            setTitle(bean.getTitle());
            travelTitle = bean.getTitle();
            tvTravelName.setText(bean.getTitle());
        }
        // Each null check keeps the view's previous text, so a refresh with missing fields does
        // not blank earlier values.
        if (bean.getBe_read() != null) {//阅读量
            tvTravelSetBooks.setText(bean.getBe_read());
        }

        if (bean.getDescription() != null) {//介绍内容
            tvTravelIntro.setText(bean.getDescription());
        }
        if (bean.getBe_reach() != null) {//到达量
            tvTravelArrive.setText(bean.getBe_reach());
        }
        // Parsing sits outside the try blocks below. A null or non-numeric lat or lng is read as
        // 0, which the map click treats as a store without coordinates.
        storeLat = parseCoordinate(bean.getLat());
        storeLng = parseCoordinate(bean.getLng());
        try {
            // Runs even for 0,0, so an article without coordinates still gets a marker at that
            // point.
            dituLibel(storeLat, storeLng);
            // A new listener is set on each refresh and replaces the previous one, reading the
            // coordinate fields at click time.
            baiDuMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Both values must be exactly 0 to count as missing; a store at 0 latitude
                    // only still opens the map screen.
                    if (storeLat == 0 && storeLng == 0) {
                        Toast.makeText(getApplicationContext(), "该商店没有经纬度!", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(TravelInformationActivity.this, StoreMapActivity.class);
                        // Passed as double extras, so the receiver must read them as doubles.
                        intent.putExtra("lat", storeLat);
                        intent.putExtra("lng", storeLng);
                        startActivity(intent);
                    }
                }

                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    // Returning false leaves point-of-interest clicks to the map's default
                    // handling.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The top image is set before the banner list is read, so a null image group only
            // skips the banner.
            ImageLoader.displayImage(bean.getImage(), ivTravelTop);
            List<String> image_group = bean.getImage_group();
            // A null image group throws here, is caught below, and leaves the banner unset.
            listToNum(bean.getImage_group().size(), image_group);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // JavaScript is enabled only from API 17 on; older devices load the page with scripts
            // off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wbTravelStrategy.getSettings().setJavaScriptEnabled(true);
            }
            wbTravelStrategy.setWebChromeClient(new WebChromeClient());
            wbTravelStrategy.getSettings().setLoadsImagesAutomatically(true);
            wbTravelStrategy.getSettings().setAppCacheEnabled(true);
            wbTravelStrategy.getSettings().setDomStorageEnabled(true);
            // A cached copy is used whenever one exists, even if stale; the network is used only
            // without one.
            wbTravelStrategy.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // 1024 * 1024 * 10 is 10485760 bytes, the 10M the comment names.
            wbTravelStrategy.getSettings().setAppCacheMaxSize(1024 * 1024 * 10);// 设置缓冲大小，10M
            // File access and file-URL access are turned off for the strategy page.
            wbTravelStrategy.getSettings().setAllowFileAccess(false);
            wbTravelStrategy.getSettings().setAllowFileAccessFromFileURLs(false);
            wbTravelStrategy.getSettings().setAllowUniversalAccessFromFileURLs(false);
            wbTravelStrategy.getSettings().setPluginState(WebSettings.PluginState.ON);
            wbTravelStrategy.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            wbTravelStrategy.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // The URL comes straight from the server data; the dialog and client are attached
            // after this call.
            wbTravelStrategy.loadUrl(bean.getBodyUrl());
            if (wbTravelStrategy != null) {
                // A new dialog is shown on each setData, and only onPageFinished of the new client
                // dismisses it; the user may also cancel it.
                final ProgressDialog progressDialog = ProgressDialog.show(TravelInformationActivity.this, null, "正在加载，请稍后...");
                progressDialog.setCancelable(true);
                wbTravelStrategy.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        progressDialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: "38.5" gives 38.5, while null or "abc" gives 0, matching the no-coordinates check
     * in the map click.
     */
    private double parseCoordinate(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 把String集合转为为集合数组
     */
    private void listToNum(int size, List<String> image_group) {
        // isRefresh starts true and is cleared after the first pass, so later refreshes keep the
        // first banner and its images.
        if (isRefresh) {
            // size is passed as the list's size, so the loop copies every URL in order.
            imgDigitGroup = new String[size];
            for (int i = 0; i < size; i++) {
                imgDigitGroup[i] = image_group.get(i);
            }

            // The banner gets the list itself; the two null arguments are passed as they stand.
            carouselViewPager.initImg(this,null,null,image_group);
            isRefresh = false;
        }
    }


    /**
     * 上拉刷新
     */
    @Override
    protected boolean getPage(int page) {
        // When the base class refuses the page, no request is made and false is returned.
        if (!super.getPage(page))
            return false;
        // Refresh reloads the same article by content_id; there is no paging of its own.
        getDataServer();
        return true;
    }

    private void getDataServer() {
        requestNet(content_id);
    }

    /**
     * 分享监听
     */
    @Override
    public boolean handleMessage(Message msg) {
        // arg1 values come from the callbacks in showShare; any other value is ignored.
        switch (msg.arg1) {
            case 1: {//成功
                Toast.makeText(TravelInformationActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                // Only a completed share sends the score request, with "1" and the article id.
                ScoreShareUtil scoreShareUtil = new ScoreShareUtil();
                scoreShareUtil.setContext(TravelInformationActivity.this);
                scoreShareUtil.requestNetComment(TravelInformationActivity.this, "1", content_id);
            }
            break;
            case 2: {
                Toast.makeText(TravelInformationActivity.this, "分享失败", Toast.LENGTH_LONG).show();

            }
            break;
            case 3: {
                Toast.makeText(TravelInformationActivity.this, "分享取消", Toast.LENGTH_LONG).show();
            }
            break;
        }
        // Returning false marks the message as not consumed.
        return false;
    }
    /**
     * Share customiser that, for both WeChat platforms, replaces the text with travelTitle and
     * leaves other platforms untouched.
     */
    public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

        @Override
        public void onShare(Platform platform, Platform.ShareParams shareParams) {
            if (Wechat.NAME.equals(platform.getName())
                    || WechatMoments.NAME.equals(platform.getName())) {
                shareParams.setText(travelTitle);
            }
        }

    }

}

/*
 * Builds the task screen from three parts: a list of task rows, a banner carousel and a vertical
 * announcement marquee. requestMyCode posts the task-list request, and getDataFromNet rebuilds the
 * list and then calls requestHead only when the status is "0". requestHead's response feeds
 * setWheelPlay for the banner and setScrollText for the marquee. Banner clicks go through
 * goToNextActivity, which picks a target screen from the item's link type and link URL. The
 * task-list request is sent from both onCreate and onResume, so a fresh launch sends it twice.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.AncListData;
import com.garteno.jxqz.data.TaskData;
import com.garteno.jxqz.http.bean.FirstLunBoChild;
import com.garteno.jxqz.http.response.TaskHeadResponse;
import com.garteno.jxqz.http.response.TaskResponse;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.NetWorkImageHolderView;
import com.garteno.jxqz.view.TableView;
import com.garteno.jxqz.view.VerticalMarqueeLayout;
import com.garteno.jxqz.view.VerticalTextview;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class TaskActivity extends BaseActivity {

    private ConvenientBanner cb_home_banner;
    private VerticalTextview verticalTextview;
    private LinearLayout linearLayout;
    private LinearLayout ll_list;
    /**
     * Image paths of the current banner items, also handed to ShowBigPicActivity when a banner
     * opens the picture viewer.
     */
    private ArrayList<String> bannerList;
    /**
     * Parallel to the banner items by index: null where an item's link_url is empty,
     * MessageFromWebActivity otherwise.
     */
    private List<Class<?>> listActivity;
    /**
     * Package-private so ScrollAnnounceItemBuilder can read its isStopScroll flag.
     */
    VerticalMarqueeLayout<AncListData> verticalMarqueeLayout;
    /**
     * Written by ScrollAnnounceItemBuilder for each marquee item, so money and str hold the values
     * of the last item assembled.
     */
    int money ;
    String str ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task);
        setTitle("任务");

        initView();
        requestMyCode();

        // Opens a tracking session under this name; onDestroy closes it with endTrack under the
        // same name.
        ZhugeSDK.getInstance().startTrack("任务列表");

    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so the first display sends the task-list
        // request and shows the loading dialog twice.
        requestMyCode();

        MobclickAgent.onPageStart("我的任务"); //统计页面
        MobclickAgent.onResume(this);          //统计时长

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的任务"); // 保持log
        MobclickAgent.onPause(this);
    }

    /**
     * Must run before any request is sent, because the response handlers write into these views.
     */
    private void initView() {
        ll_list = findViewById(R.id.ll_list);
        cb_home_banner = findViewById(R.id.cb_home_banner);
        linearLayout = findViewById(R.id.cv_wheel_play_point);
        verticalMarqueeLayout = findViewById(R.id.scroll_tv);
    }

    /**
     * 我的任务列表
     */
    public void requestMyCode() {
        // Dismissed at the end of getDataFromNet, or in onError when the request or parsing fails.
        showLoadingDialog();
        // The request is a form of string pairs in which app and class select the server
        // operation, and the user id comes from the logged-in User.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Task");
        map.put("class", "GetTaskList");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/",map).
                safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String json) {
                        // Parsing, the UI update and dismissal of the loading dialog all happen in
                        // getDataFromNet.
                        getDataFromNet(json);
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }

    /**
     * 解析我的任务
     * @param json
     */
    private void getDataFromNet(String json) {
        // A null body is reported as a connection timeout and the header request is not sent.
        if (null != json) {
            TaskResponse responseModel = new Gson().fromJson(json, new TypeToken<TaskResponse>() {}.getType());
            // With status "0", requestHead runs even when the task list is empty, so the banner
            // and marquee still load; any other status only shows the server message.
            if ("0".equals(responseModel.getStatus())) {
                    /* status 0 成功 */
                if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                    setListView(responseModel.getData());
                } else {
                    Toast.makeText(this, responseModel.getMsg(), Toast.LENGTH_LONG).show();
                }
                requestHead();
            } else {
                Toast.makeText(this, responseModel.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        cancelLoadingDialog();
    }

    /**
     * 加载列表内容
     * @param instances
     */
    public void setListView(List<TaskData> instances) {
        // Clearing first makes a repeated call, as on each onResume, replace the rows instead of
        // appending to them.
        ll_list.removeAllViews();
        for (int i = 0; i < instances.size(); i++) {
            TableView tableView = new TableView(this);
            tableView.setData(instances.get(i));
            ll_list.addView(tableView);
        }

    }
    /*-------
    头部轮播图
     *-------*/
    public void requestHead() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Task");
        map.put("class", "ListTop");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        // Only onNext is overridden, so errors go to HttpSubscriber's default handling, and no
        // loading dialog is shown for this request.
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        getDataHead(json);
                    }
                });
    }

    private void getDataHead(String json) {
        if (null != json) {
            TaskHeadResponse responseModel = new Gson().fromJson(json, new TypeToken<TaskHeadResponse>() {}.getType());
            if ("0".equals(responseModel.getStatus())) {
                    /* status 0 成功 */
                if (responseModel.getData().getAdvert() != null && responseModel.getData().getAdvert().size() > 0) {
                    setWheelPlay(responseModel.getData().getAdvert());
                } else {
                    Toast.makeText(this, responseModel.getMsg(), Toast.LENGTH_LONG).show();
                }
                if (responseModel.getData().getAnc_list() != null && responseModel.getData().getAnc_list().size() > 0) {
                    setScrollText(responseModel.getData().getAnc_list());
                }
            } else {
                Toast.makeText(this, responseModel.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Rebuilds the banner from acb's image paths and sets up click routing; a null acb gives an
     * empty bannerList.
     */
    public void setWheelPlay(final List<FirstLunBoChild> acb) {
        bannerList = new ArrayList<>();

        if (acb != null) {
            for (FirstLunBoChild fc : acb) {
                bannerList.add(fc.getImg_path());
            }
        }
        // 设置广告条图片资源
        cb_home_banner.setPages(
                new CBViewHolderCreator<NetWorkImageHolderView>() {
                    @Override
                    public NetWorkImageHolderView createHolder() {
                        return new NetWorkImageHolderView();
                    }
                }, bannerList)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});

        // With two or more images, any running auto-turn is stopped and restarted at 5000 ms; with
        // one or none, looping is turned off and no auto-turn starts.
        if (bannerList.size() > 1) {
            cb_home_banner.stopTurning();
            // 设置翻页的效果，不需要翻页效果可用不设
            cb_home_banner.startTurning(5000);
        } else {
            // 设置广告不可循环
            cb_home_banner.setCanLoop(false);
        }

        // The list is reused and cleared so position i always matches acb item i; for example link
        // URLs "" and "x" give [null, MessageFromWebActivity].
        if (listActivity == null) {
            listActivity = new ArrayList<>();
        } else {
            listActivity.clear();
        }
        for (int i = 0; i < acb.size(); i++) {
            if (acb.get(i).getLink_url().equals("")) {
                listActivity.add(null);
            } else {
                listActivity.add(MessageFromWebActivity.class);
            }
        }

        cb_home_banner.setOnItemClickListener(
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (listActivity != null && acb != null) {
                            // Any exception from the lookup or the navigation, such as an
                            // out-of-range position or a link that cannot be split, becomes a
                            // toast instead of ending the app.
                            try {
                                goToNextActivity(listActivity.get(position), acb.get(position));
                            } catch (Exception e) {
                                Toast.makeText(TaskActivity.this, "您好像点了一个假的轮播图", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Intent intent = new Intent(TaskActivity.this, ShowBigPicActivity.class);
                            intent.putStringArrayListExtra("myImageList", bannerList);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * A null target, which marks an item with an empty link, leads to no navigation at all.
     */
    public void goToNextActivity(Class<?> toActivity, FirstLunBoChild acb) {

        if (toActivity == null || acb == null) {
            return;
        }
        //1000是轮播图
        if ("0".equals(acb.getLink_type())) {
            Intent intent = new Intent(TaskActivity.this, toActivity);
            intent.putExtra("TITLE", acb.getTitle());
            intent.putExtra("IMG_PATH", acb.getImg_path());
            intent.putExtra("LINK_URL", acb.getLink_url());
            intent.putExtra("TYPE", acb.getType());
            intent.putExtra("from", 1000);
            startActivity(intent);
        } else if ("1".equals(acb.getLink_type())) {
            String link = acb.getLink_url();
            // Type is the text from index 4 up to the first '&', and id is the text from that '&'
            // on with its first 5 characters removed; "abc=goods&xyz=42" gives type "goods" and id
            // "42". A link without '&' throws here, which the click handler catches.
            String type = link.substring(4, link.indexOf("&"));
            String id = link.substring(link.indexOf("&"), link.length());
            id = id.substring(5, id.length());
            // Unknown types fall through every check and open nothing.
            if (type.equals("article")) {
                Intent in = new Intent(this, InformationParticularsAllActivity.class);
                in.putExtra("content_id", id);
                in.putExtra("subtitle", acb.getTitle());
                startActivity(in);
            }
            if (type.equals("bbs")) {
                ABAppUtil.moveTo(this, InvitationDetailActivity.class, "invitationId", id);
            }
            if (type.equals("community")) {
                ABAppUtil.moveTo(this, CommunityDetailsActivity.class, "store_id", id);
            }
            if (type.equals("goods")) {
                ABAppUtil.moveTo(this, NewGoodActivity.class, "ID", id);
            }
            if (type.equals("activity")) {
                Intent in = new Intent(this, ActivityDetailsActivity.class);
                in.putExtra("content_id", id);
                startActivity(in);
            }
        } else {
            // Any other link type opens the picture viewer with all banner images.
            Intent intent = new Intent(TaskActivity.this, ShowBigPicActivity.class);
            intent.putStringArrayListExtra("myImageList", bannerList);
            startActivity(intent);
        }
    }

    /**
     * 滚动消息
     */
    private void setScrollText(List<AncListData> data) {
        // Clears rows from an earlier call before binding the new list, and passes this activity
        // to the builder so each item can write money and str.
        verticalMarqueeLayout.removeAllViews();
        verticalMarqueeLayout.datas(data, R.layout.item_vertical)
                .builder(new ScrollAnnounceItemBuilder(this, Objects.requireNonNull(verticalMarqueeLayout)))
                .listener(new VerticalMarqueeLayout.OnItemClickListener() {
                    // Clicks on marquee items are deliberately ignored.
                    @Override
                    public void onItemClick(int position) {
                    }
                }).commit();
        // Scrolling starts only after commit has bound the data, builder and listener.
        verticalMarqueeLayout.startScroll();
    }

    @Override
	protected void onDestroy(){
        super.onDestroy();

        try {
            // Closes the tracking session opened in onCreate with no extra attributes; exceptions
            // are only printed, so the marquee is still stopped afterwards.
            JSONObject eventAttr = new JSONObject();
            ZhugeSDK.getInstance().endTrack("任务列表",eventAttr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(verticalMarqueeLayout != null){
            // Stops the marquee's scrolling when the screen is destroyed.
            verticalMarqueeLayout.stopScroll();
        }
	};




}

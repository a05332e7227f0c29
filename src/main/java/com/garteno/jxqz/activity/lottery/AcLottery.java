/*
 * Runs a lucky-draw screen: a 3x3 grid whose eight outer cells show prizes and whose centre cell
 * starts a draw. onCreate requests the user's draw count and the prize list. The list response
 * builds display beans and posts initView, which lays out the cells and files them in itemViews by
 * ring position. A centre tap fetches the server's result, stores its index in pos, and
 * clickThread animates a highlight round the ring from a worker thread through mHandler. The stop
 * message triggers requestGetLottery, which claims the prize, shows a dialog, decrements the count
 * and reloads the list to rebuild the board.
 */
package com.garteno.jxqz.activity.lottery;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.LotteryDetailActivity;
import com.garteno.jxqz.activity.LotteryHistoryActivity;
import com.garteno.jxqz.base.BaseFragmentActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.LotteryChangeData;
import com.garteno.jxqz.data.LotteryData;
import com.garteno.jxqz.data.LotteryListData;
import com.garteno.jxqz.dialog.GetMyDialog;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.LotteryItem;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import com.garteno.jxqz.utils.LogUtil;
import core.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * @Description: 抽奖
 */
public class AcLottery extends BaseFragmentActivity {

    /**
     * Parent RelativeLayout of the 3x3 grid. getDrawLayout places each new cell relative to the
     * child added just before it, so cells must be added in row-major order.
     */
    RelativeLayout drawContainer;
    // 装载抽奖的View
    SparseArray<LotteryItem> itemViews;
    /**
     * Message codes for the spin animation: a what value k (0 to 7) highlights the ring cell
     * stored under key k in itemViews and resets the cell before it. MESSAGE_STOP ends the spin.
     */
    public final int MESSAGE_1 = 1;
    public final int MESSAGE_2 = 2;
    public final int MESSAGE_3 = 3;
    public final int MESSAGE_4 = 4;
    public final int MESSAGE_5 = 5;
    public final int MESSAGE_6 = 6;
    public final int MESSAGE_7 = 7;
    public final int MESSAGE_0 = 0;
    public final int MESSAGE_STOP = 10;
    /**
     * Container size in pixels, read in onCreate and again in initView. getDrawLayout derives each
     * cell's width and height from these values.
     */
    private int measuredHeight;
    private int measuredWidth;
    private WebView wb_web;
    private TextView tv_draw_count;
    private TextView tv_rule;
    private LotteryListData lotteryListData;
    /**
     * Display list handed to initView: index k (0 to 7) holds the bean for ring key k, and index 8
     * holds the centre bean.
     */
    private List<LotteryListData.DrawListBean> drawList;
    /**
     * Backing list filled by initDataDraw. It is created once and then reused on later calls.
     */
    private List<LotteryListData.DrawListBean> beanList;
    /**
     * Step counter written by clickThread's worker thread. Its value modulo 8 picks the ring cell
     * to highlight next.
     */
    private int number;
    private LotteryItem item;
    /**
     * Set while spin steps are being handled on the UI thread. The centre click ignores taps while
     * it is true, and MESSAGE_STOP clears it.
     */
    private boolean isStop = false;
    /**
     * Server result from requestLotteryChange, kept so that requestGetLottery can pass it to the
     * result dialog.
     */
    private LotteryChangeData content;
    private TextView headClear;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd    hh:mm:ss");
    /**
     * Formatted once when the activity object is built, so every log line using date shows that
     * same moment rather than the time of the call.
     */
    String date = dateFormat.format(new Date());
    // 当前创建的抽奖格子
    private LotteryItem currentItem;
    //抽奖列表数据
    private List<LotteryListData.DrawListBean> lotteryListDataList = new ArrayList<>();
    // 中奖项的位置
    private int pos = 0;
    /**
     * Prize fields from the draw result. The content and category ids are sent back by
     * requestGetLottery to claim the prize, and the name and number feed the dialog title.
     */
    private String draw_category_id;
    private String draw_content_id;
    private String draw_category_name;
    private String draw_num;
    private String draw_content_name;
    /**
     * Remaining draws reported by the server, and zero after a failed count request. Zero greys
     * the start cell and makes the centre click do nothing.
     */
    private int draw_chance = 0;
    /**
     * True until the rule page has been loaded once, so later list refreshes do not reload the web
     * view.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_lottery);
        setTitle("活动抽奖");
        drawContainer = (RelativeLayout) findViewById(R.id.rl_draw);
        // This size is read before any layout pass. initView reads it again when it runs later
        // from a posted task.
        measuredWidth = drawContainer.getMeasuredWidth();
        measuredHeight = drawContainer.getMeasuredHeight();
        tv_draw_count = (TextView) findViewById(R.id.tv_draw_count);
        wb_web = (WebView) findViewById(R.id.wb_web);

        // Drops these JavaScript bridge objects, which older Android WebView versions register on
        // their own, before the rule page is loaded.
        wb_web.removeJavascriptInterface("accessibility");
        wb_web.removeJavascriptInterface("accessibilityTraversal");
        wb_web.removeJavascriptInterface("searchBoxJavaBridge_");

        tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ABAppUtil.moveTo(AcLottery.this, LotteryDetailActivity.class);
            }
        });

        // Reuses the header's spare text view as a link to the draw history screen.
        headClear = (TextView) findViewById(R.id.activity_shopping_car_head_clear);
        headClear.setVisibility(View.VISIBLE);
        headClear.setText("抽奖历史");
        headClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ABAppUtil.moveTo(AcLottery.this, LotteryHistoryActivity.class);
            }
        });

        // The two requests run independently. The start cell's look is chosen from draw_chance
        // when initView runs, so it reflects the count only once that response has arrived. The
        // board is rebuilt after each claimed prize.
        requestLotteryNumber();
        requestLotteryList();
    }


    /**
     * 初始化抽奖界面
     */
    private void initView(List<LotteryListData.DrawListBean> dataDraw, Integer positiveOrNagtive) {
        // Builds the grid from dataDraw, which needs at least nine entries. Grid slots 0 to 8 are
        // created in row-major order, and each is stored in itemViews under its ring key, so keys
        // 0 to 7 run clockwise from the top-left corner and key 8 is the centre. A
        // positiveOrNagtive of 0 makes the centre only show a notice; any other value makes it
        // start a draw.
        LogUtil.d("initView 请求开始：" + date);
        // Re-read here since this runs later than onCreate, from the task that requestLotteryList
        // posts to the container.
        measuredWidth = drawContainer.getMeasuredWidth();
        measuredHeight = drawContainer.getMeasuredHeight();
        // Clearing both the views and itemViews lets the board be rebuilt after each claimed
        // prize. The first new cell then sees an empty itemViews and anchors at the top-left.
        drawContainer.removeAllViews();
        if (itemViews != null) {
            itemViews.clear();
        }
        // Zero when the server list was null, as set up in requestLotteryList.
        if (positiveOrNagtive == 0) {

            for (int i = 0; i < 9; i++) {
                // Ids run from 3456 to 3464. getDrawLayout uses id % 3 to find the column and 3460
                // to spot the centre. Example: slot 5 has id 3461, sits in column 2, and is stored
                // under ring key 3, the middle of the right column.
                currentItem = getDrawLayout(i + 3456);
                drawContainer.addView(currentItem);
                switch (i) {
                    case 0:
                        itemViews.put(0, currentItem);
                        currentItem.setData(dataDraw.get(0));
                        break;
                    case 1:
                        itemViews.put(1, currentItem);
                        currentItem.setData(dataDraw.get(1));
                        break;
                    case 2:
                        itemViews.put(2, currentItem);
                        currentItem.setData(dataDraw.get(2));
                        break;
                    case 3:
                        // The left-middle slot takes ring key 7, which closes the clockwise loop
                        // back to key 0 at the top-left.
                        itemViews.put(7, currentItem);
                        currentItem.setData(dataDraw.get(7));
                        break;
                    case 4:
                        itemViews.put(8, currentItem);
                        currentItem.setData(dataDraw.get(8));
                        // Centre slot: index 8 of dataDraw is the bean appended by
                        // initDrawListData.
                        currentItem.setDrawOnclick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ToastUtil.show(AcLottery.this, "系统升级ing！", 200);
                            }
                        });
                        break;
                    case 5:
                        itemViews.put(3, currentItem);
                        currentItem.setData(dataDraw.get(3));
                        break;
                    case 6:
                        itemViews.put(6, currentItem);
                        currentItem.setData(dataDraw.get(6));
                        break;
                    case 7:
                        itemViews.put(5, currentItem);
                        currentItem.setData(dataDraw.get(5));
                        break;
                    case 8:
                        itemViews.put(4, currentItem);
                        currentItem.setData(dataDraw.get(4));
                        break;
                }
            }
        } else {
            for (int i = 0; i < 9; i++) {
                currentItem = getDrawLayout(i + 3456);
                drawContainer.addView(currentItem);
                switch (i) {
                    case 0:
                        itemViews.put(0, currentItem);
                        currentItem.setData(dataDraw.get(0));
                        break;
                    case 1:
                        itemViews.put(1, currentItem);
                        currentItem.setData(dataDraw.get(1));
                        break;
                    case 2:
                        itemViews.put(2, currentItem);
                        currentItem.setData(dataDraw.get(2));
                        break;
                    case 3:
                        itemViews.put(7, currentItem);
                        currentItem.setData(dataDraw.get(7));
                        break;
                    case 4:
                        itemViews.put(8, currentItem);
                        currentItem.setData(dataDraw.get(8));
                        // A draw starts only when draws remain and no spin is in progress.
                        // requestLotteryChange then chains to clickThread.
                        currentItem.setDrawOnclick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (draw_chance > 0 && !isStop) {
                                    requestLotteryChange();
                                }
                            }
                        });
                        break;
                    case 5:
                        itemViews.put(3, currentItem);
                        currentItem.setData(dataDraw.get(3));
                        break;
                    case 6:
                        itemViews.put(6, currentItem);
                        currentItem.setData(dataDraw.get(6));
                        break;
                    case 7:
                        itemViews.put(5, currentItem);
                        currentItem.setData(dataDraw.get(5));
                        break;
                    case 8:
                        itemViews.put(4, currentItem);
                        currentItem.setData(dataDraw.get(4));
                        break;
                }
            }
        }
        LogUtil.d("initView 请求结束：" + date);
    }


    //优惠券八个格子的数据
    private List<LotteryListData.DrawListBean> initDataDraw(List<LotteryListData.DrawListBean> draw_list) {
        // Appends eight ring beans, one per outer cell, to beanList and returns that list. Server
        // entries beyond the eighth are ignored, and missing ones are padded with a no-prize
        // placeholder of type 2. An unknown category id also gets the placeholder, and a
        // non-numeric one throws NumberFormatException from parseInt.
        if (beanList == null) {
            beanList = new ArrayList<LotteryListData.DrawListBean>();
        }

        //如果返回的数据为0条，展示默认值
        if (draw_list == null || draw_list.size() == 0) {
            for (int i = 0; i < 8; i++) {
                LotteryListData.DrawListBean bean = new LotteryListData.DrawListBean();
                bean.type = 2;
                bean.name = "谢谢参与";
                bean.resId = R.drawable.pic_draw;
                beanList.add(bean);
            }
        } else {
            int size = draw_list.size();
            for (int i = 0; i < 8; i++) {
                if (i < size) {

                    LotteryListData.DrawListBean bean = new LotteryListData.DrawListBean();
                    // The bean type mirrors the category id. Each branch below picks the label and
                    // image for that category.
                    bean.type = Integer.parseInt(draw_list.get(i).getDraw_category_id());
                    if (Integer.parseInt(draw_list.get(i).getDraw_category_id()) == 1) {
                        bean.name = draw_list.get(i).getDraw_content_name();
                        bean.price = "";
                        bean.oldPrice = "";
                        bean.picture = draw_list.get(i).getImage();

                    } else if (Integer.parseInt(draw_list.get(i).getDraw_category_id()) == 2) {
                        bean.name = draw_list.get(i).getDraw_content_name();
                        bean.resId = R.drawable.pic_draw;
                    } else if (Integer.parseInt(draw_list.get(i).getDraw_category_id()) == 3) {
                        // Builds a label of the form 满<max_use>元减<price>元, showing an empty price
                        // as 0, while price holds the validity range begin~end. Example: max_use
                        // 100 and price 10 give 满100元减10元.
                        bean.name = "满" + draw_list.get(i).getMax_use() + "元减" + (TextUtils.isEmpty(draw_list.get(i).getDraw_pirce()) ? "0" : draw_list.get(i).getDraw_pirce()) + "元";
                        bean.resId = R.drawable.pic_quan;
                        bean.price = draw_list.get(i).getBegin_time() + "~" + draw_list.get(i).getEnd_time();
                    } else if (Integer.parseInt(draw_list.get(i).getDraw_category_id()) == 4) {
                        // The quantity prefixes the name. Example: draw_num 50 gives a label that
                        // starts with 50.
                        bean.name = draw_list.get(i).getDraw_num() + draw_list.get(i).getDraw_content_name();
                        bean.resId = R.drawable.pic_dou;
                    } else if (Integer.parseInt(draw_list.get(i).getDraw_category_id()) == 5) {
                        bean.name = draw_list.get(i).getDraw_num() + draw_list.get(i).getDraw_category_name();
                        bean.resId = R.drawable.pic_score;
                    } else {
                        bean.type = 2;
                        bean.name = "谢谢参与";
                        bean.resId = R.drawable.pic_draw;
                    }
                    beanList.add(bean);
                } else {
                    LotteryListData.DrawListBean bean = new LotteryListData.DrawListBean();
                    bean.type = 2;
                    bean.name = "谢谢参与";
                    bean.resId = R.drawable.pic_draw;
                    beanList.add(bean);
                }

            }
        }
        return beanList;
    }


    /**
     * 优惠券抽奖列表所有数据
     */
    private List<LotteryListData.DrawListBean> initDrawListData(List<LotteryListData.DrawListBean> data) {
        // Appends the centre bean, of type 0 and labelled as the rules cell. After initDataDraw's
        // eight beans it lands at index 8, the slot initView gives to the centre.
        LotteryListData.DrawListBean bean = new LotteryListData.DrawListBean();
        bean.type = 0;
        bean.name = "抽奖规则";
        if (draw_chance < 1) {
            bean.resId = R.drawable.no_see;
        } else {
            bean.resId = R.drawable.no_see;
        }
        data.add(bean);

        return data;
    }

    private LotteryItem getDrawLayout(int id) {
        LogUtil.d("getDrawLayout 请求开始：" + date);
        // Created lazily here because initView puts each new cell into itemViews right after this
        // call returns.
        if (itemViews == null) {
            itemViews = new SparseArray<>();
        }
        item = new LotteryItem(AcLottery.this);
        // 3460 is the centre slot (i = 4). Its background shows the start button, greyed when no
        // draws remain.
        if (id == (3456 + 4)) {
            if (draw_chance < 1) {
                item.setBackgroundResource(R.drawable.lottery_start_gray);
            } else {
                item.setBackgroundResource(R.drawable.lottery_start);
            }
        } else {
            item.setBackground(getResources().getDrawable(R.drawable.bg_meizhong));
        }

        // Fits three cells per row after fixed insets and gaps. Example: a 900-pixel width gives
        // (900 - 60) / 3 - 40 = 240, and a 900-pixel height gives (900 - 80) / 3 - 40 = 233 after
        // integer division.
        int itemWidth = (measuredWidth - 40 - 20) / 3 - 4 * 10;
        int itemHeight = (measuredHeight - 60 - 20) / 3 - 4 * 10;

        item.setId(id);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        // Ids start at 3456, a multiple of 3, so id % 3 equals the column: 0 starts a row, while 1
        // and 2 sit to the right of the previous cell.
        switch (id % 3) {
            case 0:
                // 首个元素放在父布局的左上角
                if (itemViews.size() == 0) {
                    params.setMargins(0, 0, 0, 0);
                    item.setLayoutParams(params);

                } else {
                    // 每行的首个元素放在上一个元素的下方
                    int lastId2 = drawContainer.getChildAt(drawContainer.getChildCount() - 1).getId();
                    params.setMargins(0, 0, 0, 0);
                    params.addRule(RelativeLayout.BELOW, lastId2);
                    item.setLayoutParams(params);
                }
                break;
            case 1:
                // Reads the last child before this item is added, so it is the cell to the left.
                // The caller must add each item only after this method returns.
                int lastId1 = drawContainer.getChildAt(drawContainer.getChildCount() - 1).getId();
                // 横行的元素定义边靠在最后一个元素的第一条边上
                params.setMargins(10, 0, 0, 10);
                params.addRule(RelativeLayout.ALIGN_TOP, lastId1);
                params.addRule(RelativeLayout.RIGHT_OF, lastId1);
                item.setLayoutParams(params);
                break;
            case 2:
                int lastId = drawContainer.getChildAt(drawContainer.getChildCount() - 1).getId();
                // 横行的元素定义边靠在最后一个元素的第一条边上
                params.setMargins(10, 0, 0, 10);
                params.addRule(RelativeLayout.ALIGN_TOP, lastId);
                params.addRule(RelativeLayout.RIGHT_OF, lastId);
                item.setLayoutParams(params);
                break;
        }

        item.setLayoutParams(params);
        LogUtil.d("getDrawLayout 请求结束：" + date);
        return item;
    }


    /**
     * 设置背景
     */
    private void setBg(LotteryItem light, LotteryItem nolight) {
        // Skips repainting once onDestroy has nulled mHandler, since queued spin messages can
        // still arrive.
        if (mHandler == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 16) {
            // The second argument gets bg_zhong and the first gets bg_meizhong. Each spin step
            // passes the previous ring cell first and the new one second, and the SDK 16 check
            // picks setBackground where it is available.
            nolight.setBackground(getResources().getDrawable(R.drawable.bg_zhong));
        } else {
            nolight.setBackgroundResource(R.drawable.bg_zhong);
        }

        if (Build.VERSION.SDK_INT >= 16) {
            light.setBackground(getResources().getDrawable(R.drawable.bg_meizhong));
        } else {
            light.setBackgroundResource(R.drawable.bg_meizhong);
        }
    }

    /**
     * Created on the UI thread together with the activity, so clickThread's worker posts land here
     * and views are touched only on the UI thread. Each what value k from 0 to 7 repaints ring
     * cells k-1 and k, with 7 and 0 wrapping around.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.d("handleMessage 接受时间：" + date);
            // Set on every message, so the centre click stays blocked through the whole spin.
            isStop = true;
            switch (msg.what) {
                case MESSAGE_0:
                    setBg(itemViews.get(7), itemViews.get(0));
                    break;
                case MESSAGE_1:
                    setBg(itemViews.get(0), itemViews.get(1));
                    break;
                case MESSAGE_2:
                    setBg(itemViews.get(1), itemViews.get(2));
                    break;
                case MESSAGE_3:
                    setBg(itemViews.get(2), itemViews.get(3));
                    break;
                case MESSAGE_4:
                    setBg(itemViews.get(3), itemViews.get(4));
                    break;
                case MESSAGE_5:
                    setBg(itemViews.get(4), itemViews.get(5));
                    break;
                case MESSAGE_6:
                    setBg(itemViews.get(5), itemViews.get(6));
                    break;
                case MESSAGE_7:
                    setBg(itemViews.get(6), itemViews.get(7));
                    break;
                case MESSAGE_STOP:
                    msg.getData().getInt("msg");
                    // Claims the prize once the highlight has stopped. isStop is cleared as soon
                    // as the request has been sent, without waiting for its reply.
                    requestGetLottery();
                    isStop = false;
                    break;
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void clickThread() {

        // The starting number runs from 1 to 8, so the spin begins at a random ring cell.
        number = new Random().nextInt(8) + 1;
        LogUtil.d("clickThread 请求开始：" + number + "当前时间：" + date);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("clickThread 当前线程：" + Thread.currentThread());
                // The loop runs while number < pos + 57, so the last number sent is pos + 56.
                // Because 56 is a multiple of 8, the highlight ends on ring key pos % 8. Example:
                // pos 2 with a start of 5 sends 5 through 58 (54 steps) and stops on 58 % 8 = 2.
                int i = pos - 3;
                while (true) {
                    // The loop also stops early if onDestroy has nulled mHandler.
                    if (number < i + 60 && mHandler != null) {
                        Message message = new Message();
                        switch (number % 8) {
                            case 0:
                                message.what = MESSAGE_0;
                                break;
                            case 1:
                                message.what = MESSAGE_1;
                                break;
                            case 2:
                                message.what = MESSAGE_2;
                                break;
                            case 3:
                                message.what = MESSAGE_3;
                                break;
                            case 4:
                                message.what = MESSAGE_4;
                                break;
                            case 5:
                                message.what = MESSAGE_5;
                                break;
                            case 6:
                                message.what = MESSAGE_6;
                                break;
                            case 7:
                                message.what = MESSAGE_7;
                                break;
                            default:
                                message.what = MESSAGE_0;
                                break;
                        }
                        number++;
                        mHandler.sendMessage(message);
                        // Slows the spin down, measured after the increment: 100 ms per step while
                        // number is below 50, 300 ms from 51 to 59, and 400 ms otherwise,
                        // including exactly 50.
                        if (number < 50) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else if (number > 50 && number < 60) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Thread.sleep(400);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        break;
                    }
                }

                // The final message tells the UI thread the spin is over. The bundle carries i +
                // 3, which equals pos.
                if (mHandler != null) {
                    Message message = new Message();
                    message.what = MESSAGE_STOP;
                    Bundle bundle = new Bundle();
                    bundle.putInt("msg", i + 3);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // itemViews keys are 0 to 8, so get(i) over the size walks every cell.
        if (itemViews != null && itemViews.size() > 0) {
            for (int i = 0; i < itemViews.size(); i++) {
                itemViews.get(i).onDestoryRes();
            }
            itemViews.clear();
        }
        // Nulling mHandler is the signal that the worker loop and setBg check before touching the
        // board.
        if (mHandler != null) {
            mHandler = null;
        }
    }

    // ********************************************************************************************************************

    //获取抽奖次数
    private void requestLotteryNumber() {
        LogUtil.d("requestLotteryNumber" + date);
        HashMap<String, String> params = new HashMap<>();
        showLoadingDialog();
        // Every request in this class posts the same app, class, sign and userid form to one
        // endpoint, with class choosing the operation.
        params.put("app", "Draw");
        params.put("class", "GetDrawChance");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        getmDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                LotteryData data = JsonUtil.getModel(s, LotteryData.class);
                // A non-numeric draw_chance throws NumberFormatException from parseInt.
                draw_chance = Integer.parseInt(data.getDraw_chance());
                tv_draw_count.setText("您有" + draw_chance + "局抽奖机会");
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
                // On failure the count is treated as zero, so the centre click does nothing.
                draw_chance = 0;
                tv_draw_count.setText("您有0局抽奖机会");
            }
        });
    }

    //获取所有抽奖列表
    private void requestLotteryList() {
        LogUtil.d("requestLotteryList 开始：" + date);
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Draw");
        params.put("class", "GetDrawList");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        getmDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                LogUtil.d("requestLotteryNumber 请求结束：" + date);
                lotteryListData = JsonUtil.getModel(s, LotteryListData.class);

                // If parsing yields null, the current board is left in place.
                if (lotteryListData == null) {
                    return;
                }

                // The rule page loads only on the first successful response.
                if (flag) {
                    //展示规则
                    wb_web.loadUrl(lotteryListData.getDraw_explain());
                    setWebView();
                    //设置webview背景透明度
                    wb_web.setBackgroundColor(getResources().getColor(R.color.transparent));
                    flag = false;
                }

                // The raw server list is kept separately. requestLotteryChange searches it for the
                // winning content id, and requestGetLottery reads its entry at pos for the dialog.
                lotteryListDataList = lotteryListData.getDraw_list();
                drawList = initDrawListData(initDataDraw(lotteryListData.getDraw_list()));
                // A null server list gives x = 0, which leaves the centre cell inert. An empty
                // list still gives 1.
                final int x = lotteryListDataList != null ? 1 : 0;
                // Posted to the container so that initView runs later on the UI queue. Any
                // exception while building the grid, such as from a dataDraw shorter than nine
                // entries, is caught and printed.
                drawContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            initView(drawList, x);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

    /**
     * 设置webview属性
     */
    private void setWebView() {
        WebSettings webSetting = wb_web.getSettings();
        //这里给予javascript交互权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setJavaScriptEnabled(true);
        }
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        //设置缓存路径
        webSetting.setAppCachePath(JxqzApplication.getInstance().getDir("cache", Context.MODE_PRIVATE).getPath());
        webSetting.setAppCacheMaxSize(5 * 1024 * 1024);// 设置缓冲大小，我设的是5M
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //不使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
    }

    //开始抽奖
    private void requestLotteryChange() {
        LogUtil.d("requestLotteryChange 请求开始：" + date);
        showLoadingDialog();

        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Draw");
        // GetRate asks the server to choose the prize; the client only animates toward that
        // result.
        params.put("class", "GetRate");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        getmDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                LogUtil.d("requestLotteryChange 请求结束：" + date);
                cancelLoadingDialog();
                content = JsonUtil.getModel(s, LotteryChangeData.class);
                // 设置选中的位置、
                draw_content_name = content.getDraw_content_name();
                draw_num = content.getDraw_num();
                draw_content_id = content.getDraw_content_id();
                draw_category_id = content.getDraw_category_id();
                // Looks up the result in the raw server list. pos is its index there, which for
                // the first eight entries is also the ring key it was shown under. If no id
                // matches, pos keeps its previous value. The list is non-null here because the
                // centre click is wired only when it was.
                for (int i = 0; i < lotteryListDataList.size(); i++) {
                    if (lotteryListDataList.get(i).getDraw_content_id().equals(draw_content_id)) {
                        draw_category_name = lotteryListDataList.get(i).getDraw_category_name();
                        pos = i;
                        break;
                    }
                }

                // Starts the spin only after pos is set, because clickThread reads pos to pick the
                // stopping cell.
                clickThread();
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

    //领取抽奖结果
    private void requestGetLottery() {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Draw");
        params.put("class", "GetDraw");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        // Sends back the ids from the GetRate result to claim that prize.
        params.put("draw_content_id", draw_content_id);
        params.put("draw_category_id", draw_category_id);
        getmDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                // The count is decremented locally rather than requested again, and it is shown
                // only while non-negative.
                draw_chance--;
                if (draw_chance >= 0) {
                    tv_draw_count.setText("您有" + draw_chance + "局抽奖机会");
                }
                LotteryChangeData dataResult = JsonUtil
                        .getModel(s, LotteryChangeData.class);
                GetMyDialog dialog = new GetMyDialog();
                dialog.setContext(AcLottery.this);
                dialog.setContent(content);
                dialog.setData(lotteryListDataList.get(pos));
                // The dialog title follows the category id in the claim response: 1 names the
                // prize, 2 is the no-prize message, 3 the coupon message, and 4 and 5 give
                // quantity plus category name. Any other id shows no dialog.
                if (Integer.parseInt(dataResult.getDraw_category_id()) == 1) {
                    dialog.show(getSupportFragmentManager(), "恭喜您抽中" + draw_content_name);
                } else if (Integer.parseInt(dataResult.getDraw_category_id()) == 2) {
                    //谢谢参与
                    dialog.show(getSupportFragmentManager(), "谢谢参与");
                } else if (Integer.parseInt(dataResult.getDraw_category_id()) == 3) {
                    dialog.show(getSupportFragmentManager(), "恭喜您抽中优惠券");
                } else if (Integer.parseInt(dataResult.getDraw_category_id()) == 4) {
                    dialog.show(getSupportFragmentManager(), "恭喜您抽中" + draw_num + draw_category_name);
                } else if (Integer.parseInt(dataResult.getDraw_category_id()) == 5) {
                    dialog.show(getSupportFragmentManager(), "恭喜您抽中" + draw_num + draw_category_name);
                }

                // Reloading the list rebuilds the board, which also greys the start cell once
                // draw_chance reaches zero.
                requestLotteryList();
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

}

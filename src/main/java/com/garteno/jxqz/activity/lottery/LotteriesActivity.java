/*
 * Runs a nine-cell lottery grid. On start it asks the server for the user's remaining draws and
 * the prize list, turns the win rates of the eight outer cells into a 100-slot lookup table, and
 * loads the rules page into a WebView once. A tap on the grid picks a random slot on a worker
 * thread, which posts one message per step to a main-thread Handler that moves the highlight
 * around the ring and slows over the last eight steps. When the spin ends, the Handler sends the
 * landed cell to the server, and the response shows a result dialog and lowers the local draw
 * count.
 */
package com.garteno.jxqz.activity.lottery;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.LotteryDetailActivity;
import com.garteno.jxqz.activity.LotteryHistoryActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.LotteryData;
import com.garteno.jxqz.data.LotteryListData;
import com.garteno.jxqz.dialog.GetMyDialog;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.LogUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LotteriesActivity extends BaseActivity {

    private WebView webView;
    private LotteryListData lotteryListData;
    /**
     * Set from the server in requestNum, lowered locally after each confirmed draw, and reset to 0
     * if that request fails. A spin can start only while it is above 0.
     */
    private int drawChance = 0;
    /**
     * Stays true until the first successful list response has loaded the rules page, so later list
     * responses do not reload it.
     */
    private boolean flag = true;
    /**
     * Each slot stands for 1% of probability and holds the 1-based ring step (1 to 8) that wins
     * when the random draw hits that slot. Slots past the summed rates keep their earlier value,
     * which is 0 the first time.
     */
    int[] winTable = new int[100];
    // list index of the cell reached at each step of the spin
    private static final int[] RING_ORDER = {0, 1, 2, 5, 8, 7, 6, 3};

    /**
     * Running totals of the ring cells' percentages, taken in RING_ORDER order. cumulativeRateK is
     * the exclusive upper bound of the winTable slots that map to step K.
     */
    int cumulativeRate1;
    int cumulativeRate2;
    int cumulativeRate3;
    int cumulativeRate4;
    int cumulativeRate5;
    int cumulativeRate6;
    int cumulativeRate7;
    int cumulativeRate8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        initView();
    }

    private void initView() {
        setTitle("活动抽奖");
        TextView tv_clear = (TextView) findViewById(R.id.activity_shopping_car_head_clear);
        tv_clear.setVisibility(View.VISIBLE);
        tv_clear.setText("抽奖历史");
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ABAppUtil.moveTo(LotteriesActivity.this, LotteryHistoryActivity.class);
            }
        });

        TextView tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //抽奖规则页面
                ABAppUtil.moveTo(LotteriesActivity.this, LotteryDetailActivity.class);
            }
        });
        // Shows the remaining draw count. Both requestNum and requestConfirm rewrite it.
        tv = (TextView) findViewById(R.id.tv_draw_count);
        rv = (RecyclerView) findViewById(R.id.rv_lottery);
        // Three columns give a 3x3 grid. RING_ORDER and the Handler assume list indexes 0 to 8 in
        // row-major order, and the centre index 4 is never highlighted.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rv.setLayoutManager(gridLayoutManager);


        webView = (WebView) findViewById(R.id.wb_web);

        // Takes these three named JavaScript interfaces off the WebView before any page is loaded
        // into it.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        // Both requests run at once. requestList shows the loading dialog, and the callback that
        // returns first closes it through cancelLoadingDialog.
        requestNum();
        requestList();
    }

    private TextView tv;

    private void requestList() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>(4);

         /*
        app 参数固定值:Draw
        class 参数固定值:GetDrawList
        sign 参数固定值:123456
        userid
        */
        params.put("app", "Draw");
        params.put("class", "GetDrawList");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        getmDataManager().loadPostJsonInfo("https://lottery-api.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String model) {
                cancelLoadingDialog();
                // If parsing fails, the model is null and nothing below runs, so the grid, the
                // rules page and winTable stay as they were.
                lotteryListData = JsonUtil.getModel(model, LotteryListData.class);
                if (lotteryListData != null) {
                    if (flag) {
                        webView.loadUrl(lotteryListData.getDraw_explain());
                        // The settings are applied right after the loadUrl call, and only on this
                        // first pass.
                        setWebView();
                        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        flag = false;
                    }

                    setAdapter(lotteryListData);

                    // a is 1-based so it matches the names of the cumulativeRate fields. For a
                    // from 1 to 8 the rate comes from cell RING_ORDER[a-1]. Any later entry is
                    // read and parsed into str, but the switch ignores it.
                    for (int a = 1; a < lotteryListData.getDraw_list().size() + 1; a++) {
                        // Only a trailing ".00%" is removed, so "15.00%" becomes "15" before
                        // Integer.parseInt.
                        String str = lotteryListData.getDraw_list().get(a <= RING_ORDER.length ? RING_ORDER[a - 1] : a - 1).getWin_rate().replace(".00%", "");
                        switch (a) {
                            case 1:
                                cumulativeRate1 = Integer.parseInt(str);
                                break;
                            case 2:
                                // Each case adds this cell's rate to the total before it. Rates
                                // 10, 20, 5, 15, 0, 30, 10, 10 give totals 10, 30, 35, 50, 50, 80,
                                // 90, 100.
                                cumulativeRate2 = Integer.parseInt(str) + cumulativeRate1;
                                break;
                            case 3:
                                cumulativeRate3 = Integer.parseInt(str) + cumulativeRate2;
                                break;
                            case 4:
                                cumulativeRate4 = Integer.parseInt(str) + cumulativeRate3;
                                break;
                            case 5:
                                cumulativeRate5 = Integer.parseInt(str) + cumulativeRate4;
                                break;
                            case 6:
                                cumulativeRate6 = Integer.parseInt(str) + cumulativeRate5;
                                break;
                            case 7:
                                cumulativeRate7 = Integer.parseInt(str) + cumulativeRate6;
                                break;
                            case 8:
                                cumulativeRate8 = Integer.parseInt(str) + cumulativeRate7;
                                break;
                            default:
                                break;
                        }
                    }

                    // With the totals above, slots 0 to 9 get 1, slots 10 to 29 get 2, and slots
                    // 30 to 34 get 3. Slots 50 to 79 get 6, and no slot gets 5 because its range
                    // 50 to 50 is empty. If the totals stop below 100, the rest of the slots are
                    // left untouched.
                    for (int a = 0; a < 100; a++) {
                        if (a < cumulativeRate1) {
                            winTable[a] = 1;
                        } else if (a >= cumulativeRate1 && a < cumulativeRate2) {
                            winTable[a] = 2;
                        } else if (a >= cumulativeRate2 && a < cumulativeRate3) {
                            winTable[a] = 3;
                        } else if (a >= cumulativeRate3 && a < cumulativeRate4) {
                            winTable[a] = 4;
                        } else if (a >= cumulativeRate4 && a < cumulativeRate5) {
                            winTable[a] = 5;
                        } else if (a >= cumulativeRate5 && a < cumulativeRate6) {
                            winTable[a] = 6;
                        } else if (a >= cumulativeRate6 && a < cumulativeRate7) {
                            winTable[a] = 7;
                        } else if (a >= cumulativeRate7 && a < cumulativeRate8) {
                            winTable[a] = 8;
                        }
                    }
                    LogUtil.d(TAG, "a: " + Arrays.toString(winTable));
                }
            }
        });

    }

    private void setWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript is switched on only from API level 17 upward.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            settings.setJavaScriptEnabled(true);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置js可以直接打开窗口，如window.open()，默认为false
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);//应用可以有缓存
        settings.setAppCachePath(JxqzApplication.getInstance().getDir("cache", 0).getPath());//设置缓存路径
        settings.setAppCacheMaxSize(5 * 1024 * 1024);//设置缓存大小，5M

        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        settings.setGeolocationEnabled(true);// 启用地理定位
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

        //设置自适应屏幕，两者合用
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);

    }

    private LotteriesAdapter lotteryAdapter;
    private RecyclerView rv;

    /**
     * The adapter is built only on the first call. It receives drawChance by value, so it does not
     * see later changes. The click listener reads the field each time, so the spin check always
     * uses the current count.
     */
    private void setAdapter(LotteryListData lotteryListData) {
        if (lotteryAdapter == null) {
            lotteryAdapter = new LotteriesAdapter(drawChance, lotteryListData.getDraw_list(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isStop is true while a spin runs, so taps do nothing then. With no draws
                    // left, the user gets a toast instead of a spin.
                    if (!isStop) {
                        if (drawChance > 0) {
                            startHandler();
                        } else {
                            ToastUtils.showToast("您还没有抽奖机会");
                        }
                    }
                }
            });
        } else {
            lotteryAdapter.notifyDataSetChanged();
        }

        rv.setAdapter(lotteryAdapter);
    }


    /**
     * MESSAGE_k means step k of the ring. The Handler maps step k to list index RING_ORDER[k].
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
     * List index of the cell now highlighted. It is read when the spin ends to choose which prize
     * to confirm.
     */
    private int position = 0;
    /**
     * Set in startHandler and cleared in the Handler's default case once the spin's result has
     * been sent.
     */
    private boolean isStop;


    /**
     * A Handler built without a Looper binds to the thread that creates the activity, the main
     * thread. The worker's messages therefore update the adapter on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Step 0 starts each lap. It clears cell 3, the last ring cell, and selects cell
                // 0, because msg.what is 0 here. Each step notifies only the two cells that
                // changed.
                case MESSAGE_0:
                    position = 0;
                    lotteryListData.getDraw_list().get(3).setSelected(false);
                    lotteryListData.getDraw_list().get(msg.what).setSelected(true);
                    lotteryAdapter.notifyItemChanged(0);
                    lotteryAdapter.notifyItemChanged(3);
                    break;
                // Each of these cases clears the cell of the step before and highlights the next
                // ring cell, following the order 0, 1, 2, 5, 8, 7, 6, 3.
                case MESSAGE_1:
                    position = 1;
                    lotteryListData.getDraw_list().get(0).setSelected(false);
                    lotteryListData.getDraw_list().get(1).setSelected(true);
                    lotteryAdapter.notifyItemChanged(0);
                    lotteryAdapter.notifyItemChanged(1);
                    break;
                case MESSAGE_2:
                    position = 2;
                    lotteryListData.getDraw_list().get(1).setSelected(false);
                    lotteryListData.getDraw_list().get(2).setSelected(true);
                    lotteryAdapter.notifyItemChanged(1);
                    lotteryAdapter.notifyItemChanged(2);
                    break;
                case MESSAGE_3:
                    position = 5;
                    lotteryListData.getDraw_list().get(2).setSelected(false);
                    lotteryListData.getDraw_list().get(5).setSelected(true);
                    lotteryAdapter.notifyItemChanged(2);
                    lotteryAdapter.notifyItemChanged(5);
                    break;
                case MESSAGE_4:
                    position = 8;
                    lotteryListData.getDraw_list().get(5).setSelected(false);
                    lotteryListData.getDraw_list().get(8).setSelected(true);
                    lotteryAdapter.notifyItemChanged(5);
                    lotteryAdapter.notifyItemChanged(8);
                    break;
                case MESSAGE_5:
                    position = 7;
                    lotteryListData.getDraw_list().get(8).setSelected(false);
                    lotteryListData.getDraw_list().get(7).setSelected(true);
                    lotteryAdapter.notifyItemChanged(8);
                    lotteryAdapter.notifyItemChanged(7);
                    break;
                case MESSAGE_6:
                    position = 6;
                    lotteryListData.getDraw_list().get(7).setSelected(false);
                    lotteryListData.getDraw_list().get(6).setSelected(true);
                    lotteryAdapter.notifyItemChanged(7);
                    lotteryAdapter.notifyItemChanged(6);
                    break;
                case MESSAGE_7:
                    position = 3;
                    lotteryListData.getDraw_list().get(6).setSelected(false);
                    lotteryListData.getDraw_list().get(3).setSelected(true);
                    lotteryAdapter.notifyItemChanged(6);
                    lotteryAdapter.notifyItemChanged(3);
                    break;
                case MESSAGE_STOP:
                    break;
                // The end-of-spin message carries the last loop index, which is at least 47, so it
                // matches no named case and lands here. The landed cell is sent for confirmation
                // and taps are allowed again.
                default:
                    LogUtil.d(TAG, "mag/what: " + position);
                    requestConfirm(lotteryListData.getDraw_list().get(position));
                    isStop = false;
            }
        }
    };

    private void startHandler() {
        // Set before the worker starts, so a second tap during this call already finds a spin in
        // progress.
        isStop = true;
        // A new single-thread executor is created for each spin. Only the one runnable below is
        // submitted, so it runs off the main thread.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(100000),
                new ThreadPoolExecutor.CallerRunsPolicy());

        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                // n lies in 0 to 99, one of winTable's slots, so a step's chance of winning equals
                // its share of the 100 slots.
                int n = random.nextInt(100);

                int winPosition = winTable[n];

                LogUtil.d(TAG, "n: " + winPosition);

                // six full rounds of eight cells, then stop on the winning cell
                int totalSteps = 8 * 6 + winPosition;
                // The last i is 47 + winPosition, and (47 + w) % 8 equals w - 1, so the spin stops
                // on cell RING_ORDER[w-1]. For w = 3 there are 51 steps, and the last i is 50,
                // which gives 50 % 8 = 2 and cell 2. An entry of 0 gives 48 steps and stops on
                // cell 3.
                for (int i = 0; i < totalSteps; i++) {
                    Message message = handler.obtainMessage();
                    try {
                        // Every step except the last eight waits 200 ms. The last eight wait 300
                        // ms up to 1000 ms, and each wait comes before its message, so the
                        // highlight slows as it nears the winner. For w = 3 that is 43 x 200 ms
                        // plus 5200 ms, which comes to 13.8 s.
                        if (i < totalSteps - 8) {
                            Thread.sleep(200);
                        } else if (i == totalSteps - 8) {
                            Thread.sleep(300);
                        } else if (i == totalSteps - 8 + 1) {
                            Thread.sleep(400);
                        } else if (i == totalSteps - 8 + 2) {
                            Thread.sleep(500);
                        } else if (i == totalSteps - 8 + 3) {
                            Thread.sleep(600);
                        } else if (i == totalSteps - 8 + 4) {
                            Thread.sleep(700);
                        } else if (i == totalSteps - 8 + 5) {
                            Thread.sleep(800);
                        } else if (i == totalSteps - 8 + 6) {
                            Thread.sleep(900);
                        } else if (i == totalSteps - 8 + 7) {
                            Thread.sleep(1000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The step within the lap picks the message, so the highlight laps the ring in
                    // the same order on every pass.
                    switch (i % 8) {
                        case 0:
                            message.what = MESSAGE_0;
                            handler.sendMessage(message);
                            break;
                        case 1:
                            message.what = MESSAGE_1;
                            handler.sendMessage(message);
                            break;
                        case 2:
                            message.what = MESSAGE_2;
                            handler.sendMessage(message);
                            break;
                        case 3:
                            message.what = MESSAGE_3;
                            handler.sendMessage(message);
                            break;
                        case 4:
                            message.what = MESSAGE_4;
                            handler.sendMessage(message);
                            break;
                        case 5:
                            message.what = MESSAGE_5;
                            handler.sendMessage(message);
                            break;
                        case 6:
                            message.what = MESSAGE_6;
                            handler.sendMessage(message);
                            break;
                        case 7:
                            message.what = MESSAGE_7;
                            handler.sendMessage(message);
                            break;
                    }
                    // After the last step the worker waits 1 s so the final cell stays visible,
                    // then sends the stop message.
                    if (i == totalSteps - 1) {
                        try {
                            Thread.sleep(1000);
                            Message messageStop = new Message();
                            messageStop.what = i;
                            handler.sendMessage(messageStop);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Sends the landed cell's content and category ids. The response body is not parsed, and the
     * dialog is built from drawBean, the cell the client picked.
     */
    private void requestConfirm(final LotteryListData.DrawListBean drawBean) {
        /*
          app 参数固定值:Draw
          class 参数固定值:GetDraw
          sign 参数固定值:123456
          userid
          draw_content_id
          draw_category_id
         */
        Map<String, String> params = new HashMap<>();
        params.put("app", "Draw");
        params.put("class", "GetDraw");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("draw_content_id", drawBean.getDraw_content_id());
        params.put("draw_category_id", drawBean.getDraw_category_id());

        mDataManager.loadPostJsonInfo("https://lottery-api.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String model) {
                GetMyDialog getMyDialog = new GetMyDialog();
                getMyDialog.setContext(LotteriesActivity.this);
                getMyDialog.setData(drawBean);
                // The count goes down only while it is positive, so it never drops below 0. It is
                // not fetched again after a draw.
                if (drawChance > 0) {
                    drawChance--;
                    tv.setText("您有" + drawChance + "局抽奖机会");
                }
                // Category ids 1 to 5 choose the dialog title: 2 is a no-prize message, 3 is a
                // coupon, and 4 and 5 put the amount before the prize name. Any other id shows no
                // dialog. The id must be a decimal integer for Integer.parseInt.
                if (Integer.parseInt(drawBean.getDraw_category_id()) == 1) {
                    getMyDialog.show(getSupportFragmentManager(), "恭喜您抽中" + drawBean.getDraw_content_name());
                } else if (Integer.parseInt(drawBean.getDraw_category_id()) == 2) {
                    getMyDialog.show(getSupportFragmentManager(), "谢谢参与");
                } else if (Integer.parseInt(drawBean.getDraw_category_id()) == 3) {//优惠券
                    getMyDialog.show(getSupportFragmentManager(), "恭喜您抽中优惠券");
                } else if (Integer.parseInt(drawBean.getDraw_category_id()) == 4) {
                    getMyDialog.show(getSupportFragmentManager(), "恭喜您抽中" + drawBean.getDraw_num() + drawBean.getDraw_content_name());
                } else if (Integer.parseInt(drawBean.getDraw_category_id()) == 5) {
                    getMyDialog.show(getSupportFragmentManager(), "恭喜您抽中" + drawBean.getDraw_num() + drawBean.getDraw_content_name());
                }
            }
        });
    }

    private void requestNum() {
        Map<String, String> params = new HashMap<>(4);

         /*
        app 参数固定值:Draw
        class 参数固定值:GetDrawChance
        sign 参数固定值:123456
        userid
        */
        params.put("app", "Draw");
        params.put("class", "GetDrawChance");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        // Uses the same endpoint and fixed fields as the list request, with only the class value
        // changed.
        getmDataManager().loadPostJsonInfo("https://lottery-api.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String model) {
                cancelLoadingDialog();
                LotteryData lotteryData = JsonUtil.getModel(model, LotteryData.class);
                // draw_chance arrives as a string and must parse as a decimal integer. The parsed
                // value replaces whatever count the screen held.
                drawChance = Integer.parseInt(lotteryData.getDraw_chance());
                tv.setText("您有" + drawChance + "局抽奖机会");
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
                // On failure the count becomes 0, so taps show the no-chance toast instead of
                // spinning.
                drawChance = 0;
            }
        });
    }


}

/*
 * Shows the user's bound bank cards in a swipeable list, with the default card first. Opening runs
 * two requests in order: the Payment Notice reply sets status and whether the points header link
 * is shown, and then its callback loads the RxCard List. Each new BankListAdapter receives status.
 * The add-card row starts FaceAddBankActivity with request code 100, and a result code of 0
 * reloads the list. unClosedSwipeViews is shared with the scroll listener and the adapter and
 * tracks rows left open.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.BankListAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.BankCardListData;
import com.garteno.jxqz.http.bean.DefaultBean;
import com.garteno.jxqz.http.response.BankCardListResponse;
import com.garteno.jxqz.listener.SwipeViewOnScrollListener;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.MyListView;
import com.garteno.jxqz.view.SwipeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的银行卡列表
 *
 */
public class FaceBidingBankActivity extends BaseActivity implements SwipeView.OnSwipeStatusChangeListener {

    private MyListView listView;
    private ImageView ivBack;
    private RelativeLayout rl_add_card;
    private BankListAdapter adapter;
    /**
     * Rebuilt on every load: cleared, then filled with the default card followed by the other
     * cards.
     */
    private List<DefaultBean> cardList;
    private TextView tvHeadGift;
    private TextView tvPoints;

    /**
     * The same list object goes to the scroll listener and to each adapter, so all three see the
     * same open rows.
     */
    private ArrayList<SwipeView> unClosedSwipeViews;
    /**
     * Notice mode handed to the adapter. It stays "1" when the notice reply has no notice value.
     */
    private String status = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_biding_card);
        setTitle("我的银行卡");
        // The header text view becomes a link to the points screen. It is visible only when the
        // notice is "0".
        tvHeadGift = (TextView) findViewById(R.id.activity_nearby_store_screen);
        tvHeadGift.setText("积分管理");
        tvHeadGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ABAppUtil.moveTo(FaceBidingBankActivity.this, IntegralForActivity.class);
            }
        });
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "我的银行卡");

        listView = (MyListView) findViewById(R.id.activity_my_collect_listView);

        ivBack = (ImageView) findViewById(R.id.card_back);
        rl_add_card = (RelativeLayout) findViewById(R.id.rl_add_card);
        unClosedSwipeViews = new ArrayList<SwipeView>();
        listView.setOnScrollListener(new SwipeViewOnScrollListener(unClosedSwipeViews));
        rl_add_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FaceBidingBankActivity.this, FaceAddBankActivity.class);
                startActivityForResult(intent, 100);

            }
        });
        cardList = new ArrayList<DefaultBean>();
        requestNetForNotice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android also returns 0 when the add screen is left with Back, so leaving without binding
        // reloads the list too.
        if (100 == requestCode && resultCode == 0) {
            cardList.clear();
            requestNet();
        }
    }

    /**
     * The list is loaded only from this callback, after the mode is known. A reply with no data or
     * no notice hides the header link and still loads the list, with status left at "1".
     */
    private void requestNetForNotice() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Payment");
        params.put("class", "Notice");
        params.put("sign", "123456");
        params.put("type", "3");
        mDataManager.loadPostJsonResponse("https://api.payment-host.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String var) {
                GasActivity.Policy data = JsonUtil.getModel(var, GasActivity.Policy.class);
                if (data == null || data.getData() == null || data.getData().getNotice() == null) {
                    tvHeadGift.setVisibility(View.GONE);
                    requestNet();
                    return;
                }
                if (data.getData().getNotice().equals("0")) {
                    status = data.getData().getNotice();
                    tvHeadGift.setVisibility(View.VISIBLE);
                } else {
                    status = data.getData().getNotice();
                    tvHeadGift.setVisibility(View.GONE);
                }
                requestNet();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的银行卡");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的银行卡");
        MobclickAgent.onPause(this);
    }

    /**
     * Adds the default card, if any, and then every listed card. An empty result shows the
     * empty-state image in place of the list. A new adapter is built on each call so it gets the
     * current status.
     */
    public void setListView(BankCardListData listData) {
        if (listData.getDefaultCard() != null) {
            cardList.add(listData.getDefaultCard());
        }
        if (listData.getList() != null) {
            for (DefaultBean data1 : listData.getList()) {
                cardList.add(data1);
            }

        }
        if (cardList.size() == 0) {
            ivBack.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adapter = new BankListAdapter(this, cardList, unClosedSwipeViews, status);
        listView.setAdapter(adapter);
    }

    /**
     * Shows the loading dialog and requests the card list. The dialog is closed on success, on an
     * exception thrown while handling the reply, and on error.
     */
    public void requestNet() {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "RxCard");
        params.put("class", "List");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());

        mDataManager.loadPostJsonResponse("https://api.payment-host.example/apiSafe2/",
                params).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String response) {
                try {
                    getDataFromNet(response);
                    cancelLoadingDialog();
                } catch (Exception e) {
                    cancelLoadingDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });

    }

    /**
     * Parses the list reply with Gson. Status "0" with data rebuilds the cards; otherwise the
     * server message is shown, and a null response shows a timeout message.
     */
    private void getDataFromNet(String response) {
        if (response != null) {
            Gson gson = new Gson();
            BankCardListResponse bankCardList = gson.fromJson(response, new TypeToken<BankCardListResponse>() {
            }.getType());
            if ("0".equals(bankCardList.getStatus())) {
                cancelLoadingDialog();
                if (bankCardList.getData() != null) {
                    cardList.clear();

                    // With neither a default card nor a list, the header link is hidden even when
                    // the notice was "0".
                    if (bankCardList.getData().getDefaultCard()==null&&bankCardList.getData().getList()==null) {
                        tvHeadGift.setVisibility(View.GONE);
                    }
                    setListView(bankCardList.getData());
                } else {
                    Toast.makeText(this, bankCardList.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, bankCardList.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // Runs on every path, so the dialog is closed even when an earlier branch already closed
        // it.
        cancelLoadingDialog();
    }


    /**
     * Keeps the shared list limited to rows that are still open.
     */
    @Override
    public void onClose(SwipeView swipeView) {
        unClosedSwipeViews.remove(swipeView);
    }

    /**
     * Opening an untracked row first closes every tracked row and then starts tracking the new
     * one.
     */
    @Override
    public void onOpen(SwipeView swipeView) {
        if (!unClosedSwipeViews.contains(swipeView)) {
            closeAllSwipeView();
            unClosedSwipeViews.add(swipeView);
        }
    }

    /**
     * Starting to swipe an untracked row closes the tracked rows before it opens.
     */
    @Override
    public void onSwiping(SwipeView swipeView) {
        if (!unClosedSwipeViews.contains(swipeView)) {
            closeAllSwipeView();
        }
    }

    public void closeAllSwipeView() {
        for (SwipeView swipeView : unClosedSwipeViews) {
            swipeView.close();
        }
    }

    /**
     * Drops the adapter and list references and swaps the content view for another layout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter = null;
        listView = null;
        setContentView(R.layout.view_null);
    }

}

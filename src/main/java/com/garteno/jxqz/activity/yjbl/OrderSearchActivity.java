/*
 * Shows a shop's product search screen, with the user's past keywords in a 4-column grid and a
 * 3-column grid of goods from the server's "Like" list. One signed request fills both grids. It
 * runs from onCreate and again from every onResume, so the lists reload when the user comes back.
 * The search key, a tap on a history keyword and a tap on a goods item each open another screen
 * and pass along the shopId read from the intent.
 */
package com.garteno.jxqz.activity.yjbl;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.adapter.SearchHistoryAdapter;
import com.garteno.jxqz.activity.yjbl.adapter.YJBLGridOfenBuyAdapter;
import com.garteno.jxqz.activity.yjbl.bean.OrderSearchBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.MyGridView;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.ToastUtil;

import java.util.HashMap;

/**
 * 搜索
 */
public class OrderSearchActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rv_grid;
    private MyGridView rv_list;
    private SearchHistoryAdapter hisAdapter;
    private YJBLGridOfenBuyAdapter gridAdapter;
    private EditText et_search;
    private OrderSearchBean bean;
    private HashMap<String, String> map;
    private String shopId;
    private LinearLayout rl_often_buy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_order_search);
        try {
            // getStringExtra gives null when the extra is missing, and that null is then sent as
            // store_id.
            shopId = getIntent().getStringExtra("shopId");
        } catch (Exception e) { e.printStackTrace();}
        initView();
        initData();
    }

    private void initData() {
        showLoadingDialog();
        // A new map is built for each request, so no parameters carry over from an earlier load.
        map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "Like");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id", shopId);
        // The sign is built by StringUtil from the listed keys only. userid is not among them, and
        // "qazxsw" is listed although the map has no such entry.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "store_id"}, map));
        getmDataManager().loadPostJsonInfo("https://shop-api.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                bean = JsonUtil.getModel(s, OrderSearchBean.class);
                // With no keywords, the history grid is hidden, and it is shown again once
                // keywords arrive.
                if (bean.getKeywords() != null && bean.getKeywords().size() > 0) {
                    rv_list.setVisibility(View.VISIBLE);
                    hisAdapter.setData(bean.getKeywords());
                } else {
                    rv_list.setVisibility(View.GONE);
                }
                // The goods grid always receives the likes list, whether or not there were
                // keywords.
                gridAdapter.setData(bean.getLikes());
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

    private void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.tv_del_history).setOnClickListener(this);
        rv_list = (MyGridView) findViewById(R.id.rv_list);
        rv_grid = (RecyclerView) findViewById(R.id.rv_grid);
        rl_often_buy = (LinearLayout) findViewById(R.id.rl_often_buy);
/**
 * 选中editeText
 */
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //显示键盘
                    ABAppUtil.showSoftInput(OrderSearchActivity.this, et_search);
                } else {
                    ABAppUtil.hideSoftInput(OrderSearchActivity.this, et_search);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The trimmed text is checked and sent, so input of only spaces shows the
                    // toast and does not navigate.
                    if (!TextUtil.isEmpty(et_search.getText().toString().trim())) {
                        ABAppUtil.moveTo(OrderSearchActivity.this, OrderSearchResultActivity.class, "shopId", shopId, "content", et_search.getText().toString().trim());
                    } else {
                        ToastUtil.showMsg("请输入商品名称");

                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
/**
 * 历史搜索
 */
        hisAdapter = new SearchHistoryAdapter(this);
        rv_list.setNumColumns(4);
        rv_list.setAdapter(hisAdapter);
        rv_grid.setLayoutManager(new GridLayoutManager(this, 3));
        gridAdapter = new YJBLGridOfenBuyAdapter(rv_grid);
        rv_grid.setAdapter(gridAdapter);
        gridAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // The tapped item's goods id and the current shopId go to the detail screen.
                ABAppUtil.moveTo(OrderSearchActivity.this, GoodsDetailActivity.class, "goodsId", gridAdapter.getData().get(position).getGoods_id(), "shopId", shopId);
            }
        });
        rv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history entry is sent as the search content, just as typed text is sent from
                // the search key.
                ABAppUtil.moveTo(OrderSearchActivity.this, OrderSearchResultActivity.class, "shopId", shopId, "content", hisAdapter.getData().get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * This also runs right after onCreate, so opening the screen requests the data twice; coming
     * back from the result or detail screen reloads the history and goods lists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}

/*
 * Shows a goods search screen that, when opened, asks the shop API for hot keywords and the user's
 * search history. Hot keywords fill a grid inside a header, and history strings fill the list
 * below it. A typed query, a tapped keyword or a tapped history entry each open
 * YJBLGoodsSearchResultActivity with the text in the "content" extra. The clear link posts a
 * delete request and empties the history list on success. The views and adapters must be built
 * before the data request, because the response callback writes straight into both adapters.
 */
package com.garteno.jxqz.activity.yjbl;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.adapter.SearchGoodsAdapter;
import com.garteno.jxqz.activity.yjbl.adapter.SearchGoodsGridAdapter;
import com.garteno.jxqz.activity.yjbl.bean.SearchGoodsBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener so the search button and the clear link share one onClick that
 * switches on view id.
 */
public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener {
    private EditText activity_searching_search_content;
    private TextView activity_searching_search;
    private RecyclerView rvList;
    private SearchGoodsAdapter adapter;
    private TextView tv_history_name;
    private TextView tv_clear_all;
    private TextView tv_delete;
    private SearchGoodsGridAdapter gridAdapter;
    /**
     * Both lists hold the latest server response and are only assigned in initData's success
     * callback.
     */
    private List<SearchGoodsBean.KeywordsBean> keywords;
    private List<String> history_search;
    private String words;//搜索的内容
    private SearchGoodsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, since onNext calls gridAdapter.setData and
        // adapter.setData on the objects initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search_goods);
        initView();
        initData();
    }

    private void initData() {
        // The loading dialog is dismissed in both onNext and onError, so it closes whether the
        // request succeeds or fails.
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "CV1");
        params.put("m", "Goods");
        params.put("c", "Keyword");
        params.put("userid", User.getInstance().getUserid());
        // The sign is computed after v, m, c and userid are put and added last, so it is not part
        // of its own input.
        String sign = StringUtil.getSginString(new String[]{"v", "m", "c", "YOUR_SIGN_SALT"}, params);
        params.put("sign", sign);
        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                cancelLoadingDialog();
                // The JSON is parsed into SearchGoodsBean: its keyword beans feed the grid and its
                // plain history strings feed the list.
                bean = JsonUtil.getModel(result, SearchGoodsBean.class);
                keywords = bean.getKeywords();
                history_search = bean.getHistory_search();
                gridAdapter.setData(keywords);
                adapter.setData(history_search);
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                // After closing the dialog, the error is passed to HttpSubscriber's own handling.
                super.onError(e);
            }
        });
    }

    private void initView() {

        activity_searching_search_content = findViewById(R.id.activity_searching_search_content);
        // Shows the soft keyboard when the field gains focus and hides it when focus leaves.
        activity_searching_search_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ABAppUtil.showSoftInput(SearchGoodsActivity.this, activity_searching_search_content);
                } else {
                    ABAppUtil.hideSoftInput(SearchGoodsActivity.this, activity_searching_search_content);
                }
            }
        });
        activity_searching_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 3 is the keyboard's search action (EditorInfo.IME_ACTION_SEARCH).
                // Other actions fall through, and returning false leaves default handling in
                // place.
                switch (actionId) {
                    case 3:
                        // The text is trimmed before the empty check, so "  " shows the toast,
                        // while " shoes " is sent as "shoes".
                        if (TextUtil.isEmpty(activity_searching_search_content.getText().toString().trim())) {
                            toast("请输入搜索内容");
                        } else {
                            ABAppUtil.moveTo(SearchGoodsActivity.this, YJBLGoodsSearchResultActivity.class, "content", activity_searching_search_content.getText().toString().trim());
                        }
                        break;
                }
                return false;
            }
        });
        activity_searching_search = findViewById(R.id.activity_searching_search);
        activity_searching_search.setOnClickListener(this);
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(SearchGoodsActivity.this));
        adapter = new SearchGoodsAdapter(rvList);

        // The header is inflated without a parent, so it gets no layout params from XML. The next
        // line sets full width and wrap-content height explicitly.
        View headView = getLayoutInflater().inflate(R.layout.head_search_goods, null);
        headView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        tv_clear_all = headView.findViewById(R.id.tv_clear_all);
        tv_clear_all.setOnClickListener(this);
        // Underlines the clear label by rendering it as HTML.
        tv_clear_all.setText(Html.fromHtml("<u>清空</u>"));
        MyGridView gv_list = headView.findViewById(R.id.gv_list);
        gridAdapter = new SearchGoodsGridAdapter(this);
        gv_list.setAdapter(gridAdapter);
        gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Logs an analytics event for the hot-search tap, then opens results with the
                // search_key of the tapped grid item.
                MobclickAgent.onEvent(SearchGoodsActivity.this, "yjbl_hot_search");
            ABAppUtil.moveTo(SearchGoodsActivity.this, YJBLGoodsSearchResultActivity.class, "content",gridAdapter.getData().get(i).getSearch_key());
            }
        });
        // The header holding the hot-keyword grid and the clear link sits above the history rows
        // in the same RecyclerView.
        adapter.addHeaderView(headView);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
                // The tapped history string is sent unchanged as the search content.
                ABAppUtil.moveTo(SearchGoodsActivity.this, YJBLGoodsSearchResultActivity.class, "content",adapter.getData().get(i));
            }
        });
        // The RecyclerView gets the header-wrapping adapter; setting the plain adapter would leave
        // out the header view.
        rvList.setAdapter(adapter.getHeaderAndFooterAdapter());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_searching_search:
                // Same trimmed empty check as the keyboard search action, so both entry points
                // behave alike.
                if (TextUtil.isEmpty(activity_searching_search_content.getText().toString().trim())) {
                    toast("请输入搜索内容");
                } else {
                    ABAppUtil.moveTo(SearchGoodsActivity.this, YJBLGoodsSearchResultActivity.class, "content", activity_searching_search_content.getText().toString().trim());
                }
                break;
            // Clearing history is a server call signed the same way as the load, with controller
            // DelKeyword instead of Keyword.
            case R.id.tv_clear_all:
                showLoadingDialog();
                HashMap<String, String> params = new HashMap<>();
                params.put("v", "CV1");
                params.put("m", "Goods");
                params.put("c", "DelKeyword");
                params.put("userid", User.getInstance().getUserid());
                String sign = StringUtil.getSginString(new String[]{"v", "m", "c", "YOUR_SIGN_SALT"}, params);
                params.put("sign", sign);
                getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        cancelLoadingDialog();
                        // The local list is emptied only after the server confirms; on error the
                        // rows stay visible.
                        adapter.clear();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });

                break;
        }
    }
}

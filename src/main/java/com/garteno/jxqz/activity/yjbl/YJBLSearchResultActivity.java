/*
 * Shows store search results for a keyword passed in the launching Intent, together with a list of
 * earlier visited stores, and lets the user pick a store to open. onCreate reads the keyword and
 * history extras, builds the views in initView, then calls initData, which posts a signed search
 * request and loads the returned stores into the first list. The search list lives inside a header
 * view attached to the history list, so both scroll as one view. Picking a store in either list
 * writes its id and name into JxqzApplication's static fields before starting AcYJBL. Tapping the
 * delete text clears the history on the server, broadcasts the removal over RxBus and empties the
 * local list.
 */
package com.garteno.jxqz.activity.yjbl;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.adapter.YJBLHomeListViewAdapter2;
import com.garteno.jxqz.activity.yjbl.adapter.YJBLSearchListViewAdapter;
import com.garteno.jxqz.activity.yjbl.bean.MainBean;
import com.garteno.jxqz.activity.yjbl.bean.SearchListBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YJBLSearchResultActivity extends BaseActivity implements View.OnClickListener {

    private String content;
    private EditText etSearch;
    private YJBLSearchListViewAdapter adapter1;
    private RecyclerView rvList1;
    private RecyclerView rvList2;
    private YJBLHomeListViewAdapter2 adapter2;
    private ArrayList<MainBean.HistorysBean> history;
    private TextView tv_ohter;
    private ViewGroup.MarginLayoutParams marginParams;
    private boolean expanded;
    private ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yjbl_main);
        // Extras are read inside try so that a history extra of the wrong type (a
        // ClassCastException on the cast) leaves the fields null and the screen still opens; a
        // missing extra simply gives null.
        try {
            content = getIntent().getStringExtra("content");
            history = (ArrayList<MainBean.HistorysBean>)getIntent().getSerializableExtra("history");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run before initData, because the search response callback writes into
        // adapter1, which only initView creates.
        initView();
        initData(content);
        setTitle("店铺选择");
    }

    /**
     * Page number sent with each search; it starts at 1 and nothing in this class changes it, so
     * every search asks for the first page.
     */
    private int page = 1;

    /**
     * Used both on start, with the keyword from the Intent, and when the user presses send, with
     * the trimmed text of the search box; the parsed stores replace the contents of the search
     * list.
     */
    private void initData(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Store");
        map.put("c", "Search");
        map.put("lng", JxqzApplication.my_lng + "");
        map.put("lat", JxqzApplication.my_lat + "");
        map.put("search", content);
        map.put("page", page + "");
        // These names and their order decide what getSginString signs; the order is set here
        // independently of the map's insertion order, and sign is added to the map only after it
        // has been computed.
        String[] before = new String[]{
                "v", "m", "c", "search", "lng", "lat", "page"
        };

        String sign = StringUtil.getSginString(before, map);
        map.put("sign", sign);
        getmDataManager()
                .loadPostJsonInfo("https://api.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String body) {
                        // Both callbacks dismiss the loading dialog, so it cannot stay up
                        // whichever way the request ends.
                        cancelLoadingDialog();
                        SearchListBean bean = JsonUtil.getModel(body, SearchListBean.class);
                        List<SearchListBean.StoresBean> list = bean.getStores();
                        // setData replaces the earlier results, so a second search from the
                        // keyboard shows only its own stores.
                        adapter1.setData(list);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        cancelLoadingDialog();
                        super.onError(ex);
                    }
                });
    }

    /**
     * head_yjbl_main is inflated as a header for the history list rvList2, and the search list
     * rvList1 is looked up inside that header, so search results appear above the history entries
     * in one scrolling view.
     */
    private void initView() {
        etSearch = findViewById(R.id.activity_searching_search_content);

        View head = getLayoutInflater().inflate(R.layout.head_yjbl_main, null);
        // The header is inflated without a parent and so has no layout params of its own; these
        // give it full width and content height inside the outer list.
        head.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        RelativeLayout rl_fujin = head.findViewById(R.id.rl_fujin);
        rl_fujin.setVisibility(View.GONE);

        rvList1 = head.findViewById(R.id.rv_list1);
        rvList2 = findViewById(R.id.rv_list2);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        // Auto-measure lets each list size itself to its content, which the inner list relies on
        // because it sits in a wrap-content header inside the outer list.
        layoutManager1.setAutoMeasureEnabled(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setAutoMeasureEnabled(true);
        rvList1.setLayoutManager(layoutManager1);
        rvList2.setLayoutManager(layoutManager2);

        RelativeLayout rl_foot = head.findViewById(R.id.rl_foot);


        adapter1 = new YJBLSearchListViewAdapter(rvList1);

        adapter2 = new YJBLHomeListViewAdapter2(rvList2);
        // Once a header is added, rvList2 is given getHeaderAndFooterAdapter rather than adapter2
        // itself, so the header is drawn as part of the list.
        adapter2.addHeaderView(head);

        tv_ohter = (TextView)head.findViewById(R.id.tv_ohter);
        iv_close = (ImageView)head.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_ohter.setOnClickListener(this);

        rvList1.setAdapter(adapter1);
        rvList2.setAdapter(adapter2.getHeaderAndFooterAdapter());


        // The history list is filled once from the Intent extra; later searches change only the
        // search list.
        adapter2.setData(this.history);

        findViewById(R.id.iv_yjbl_qr).setOnClickListener(this);

        // Each pick stores the chosen store in the application-wide shopId and shopName fields,
        // which other screens read (BannerAdapter passes shopId on), and also sends them as extras
        // to AcYJBL.
        adapter1.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // 进入所选店铺
                JxqzApplication.shopId = adapter1.getData().get(position).getStore_id();
                JxqzApplication.shopName = adapter1.getData().get(position).getStore_name();
                ABAppUtil.moveTo(YJBLSearchResultActivity.this, AcYJBL.class,
                        "shopName", adapter1.getData().get(position).getStore_name(),
                        "shopId", adapter1.getData().get(position).getStore_id());
            }
        });
        // Same handling as the search list, but reading the entry from the history adapter's data.
        adapter2.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // 进入所选店铺
                JxqzApplication.shopId = adapter2.getData().get(position).getStore_id();
                JxqzApplication.shopName = adapter2.getData().get(position).getStore_name();
                ABAppUtil.moveTo(YJBLSearchResultActivity.this, AcYJBL.class,
                        "shopName", adapter2.getData().get(position).getStore_name(),
                        "shopId", adapter2.getData().get(position).getStore_id());
            }
        });

        TextView tv_delete = (TextView)head.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ABAppUtil.showSoftInput(YJBLSearchResultActivity.this, etSearch);
                } else {
                    ABAppUtil.hideSoftInput(YJBLSearchResultActivity.this, etSearch);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“发送”键
                if(actionId == EditorInfo.IME_ACTION_SEND){
                    //按输入内容重新搜索
                    initData(etSearch.getText().toString().trim());
                }
                // Returning false leaves the action unconsumed, so the system still applies its
                // default handling after a search has been started.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The QR icon opens AcYJBL with a fixed shop name, shop id "1" and type "0", without
        // changing JxqzApplication.shopId; the delete text clears the history.
        switch (v.getId()) {
            case R.id.iv_yjbl_qr:
                ABAppUtil.moveTo(this, AcYJBL.class,
                        "shopName", "样例便利（中心店）",
                        "shopId", "1",
                        "type", "0");
                break;
            case R.id.tv_delete:
                removeHistory();
                break;
        }
    }

    /**
     * Posts a signed clean request for the current user id; on success it sends an RxBus event
     * tagged with this class name and "remove" so other subscribers can drop their copy of the
     * history, then empties the history list. On error the list is left unchanged.
     */
    private void removeHistory() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Store");
        map.put("c", "Clean");
        map.put("userid", User.getInstance().getUserid());
        map.put("sign", StringUtil.getSginString(new String[]{
                "v", "m", "c", "qazxsw"
        }, map));
        getmDataManager()
                .loadPostJsonInfo("https://api.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String body) {
                cancelLoadingDialog();
                RxBus.getDefault().send(new RxBusBean("YJBLSearchResultActivity", "remove"));
                adapter2.clear();
            }

            @Override
            public void onError(Throwable ex) {
                cancelLoadingDialog();
                super.onError(ex);
            }
        });
    }

    /**
     * Every touch passes through here before reaching any view; a press outside the focused edit
     * box hides the keyboard, and the event is still dispatched so the tapped view receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                ABAppUtil.hideSoftInput(YJBLSearchResultActivity.this, etSearch);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 隐藏键盘
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies strictly
        // outside its on-screen rectangle; no focus or a non-EditText focus returns false.
        // Example: a box at left 0, top 200, width 1080, height 120 spans y 200 to 320, so a press
        // at y 400 returns true, one at y 250 returns false, and one exactly at y 200 counts as
        // outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}

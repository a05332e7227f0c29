/*
 * Lists stores for the user to choose from: a short page of nearby stores, which can be grown on
 * demand, and the user's history of stores. onCreate fetches both lists in one signed POST, later
 * pages of nearby stores come from a second call, and a third call clears the history. Picking a
 * store either returns it to the caller as an activity result, when the launching intent carries a
 * "type" extra, or saves it in application-wide statics and opens the store screen. The search box
 * opens a separate results screen, and an RxBus event from that screen can empty the history list
 * here. The camera permission is requested before the shop scan screen opens, and taps outside the
 * text field hide the keyboard.
 */
package com.garteno.jxqz.activity.yjbl;

import android.Manifest;
import android.content.Intent;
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
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.adapter.YJBLHomeListViewAdapter1;
import com.garteno.jxqz.activity.yjbl.adapter.YJBLHomeListViewAdapter2;
import com.garteno.jxqz.activity.yjbl.bean.MainBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.umeng.analytics.MobclickAgent;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class YJBLMainActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Nearby stores; this list sits inside the header view of rvList2, so both lists scroll as
     * one.
     */
    private RecyclerView rvList1;
    private YJBLHomeListViewAdapter1 adapter1;
    /**
     * History stores; its adapter also carries the header holding the nearby list and its
     * controls.
     */
    private RecyclerView rvList2;
    private YJBLHomeListViewAdapter2 adapter2;
    private TextView tv_ohter;
    private ImageView iv_close;
    private RelativeLayout rl_foot;
    /**
     * Next page of nearby stores to request. The first load fetches page 1, so "load more" starts
     * at 2 and adds one after each request; closing the expanded list resets it to 2.
     */
    private int p = 2;
    private BGARefreshLayout refreshLayout;
    /**
     * History from the latest load; null until initData's response arrives, and passed on to the
     * search results screen.
     */
    private List<MainBean.HistorysBean> historys;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yjbl_main);
        setTitle("店铺选择");
        initView();
        initData();
        // Keeps this history list in step with the results screen: an event of type
        // "YJBLSearchResultActivity" with info "remove" empties adapter2. The subscription is
        // registered through addSubscription, and errors are ignored.
        addSubscription(RxBus.getDefault().toObservable(RxBusBean.class)
                .subscribe(rxBusBean -> {
                            if ("YJBLSearchResultActivity".equals(rxBusBean.type)) {
                                switch (rxBusBean.info) {
                                    case "remove":
                                        adapter2.clear();
                                        break;
                                }
                            }
                        },
                        throwable -> {
                        }));

    }

    /**
     * Loads the first page of nearby stores (3 per page) and the history in one request, using the
     * location held in JxqzApplication.
     */
    private void initData() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap();
        map.put("v", "CV1");
        map.put("m", "Store");
        map.put("c", "Index");
        map.put("lng", "" + JxqzApplication.my_lng);
        map.put("lat", "" + JxqzApplication.my_lat);
        map.put("page", "1");
        map.put("userid", User.getInstance().getUserid());
        map.put("perpage", "3");
        // Sign is put last so the map already holds every listed parameter when it is computed; a
        // parameter added after this line would not be part of it.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "lng", "lat", "page", "perpage"}, map));
        getmDataManager().loadPostJsonInfo("https://shop-api.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        MainBean model = JsonUtil.getModel(s, MainBean.class);
                        // A response that does not parse leaves both lists and the footer as they
                        // were.
                        if (model != null) {
                            List<MainBean.NearbysBean> nearbys = model.getNearbys();
                            historys = model.getHistorys();
                            if (nearbys != null && nearbys.size() >= 0) {
                                // Reveals the footer holding the load-more and collapse controls
                                // once a nearby list comes back.
                                rl_foot.setVisibility(View.VISIBLE);
                            }
                            adapter1.setData(nearbys);
                            adapter2.setData(historys);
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
     * Asks for the camera permission through PermissionX, explaining first and offering the
     * settings page after a permanent denial; only when every requested permission is granted does
     * it open AcYJBL with a fixed shop name, shop id "1" and type "0".
     */
    private void requestToSacn() {
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((ExplainScope scope, List<String> deniedList) -> scope.showRequestReasonDialog(new CustomDialog(YJBLMainActivity.this, "需要您同意并开启相机权限方可正常使用照相功能！", deniedList)))
                .onForwardToSettings((ForwardScope scope, List<String> deniedList) -> scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！", "确定", "取消"))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        ABAppUtil.moveTo(YJBLMainActivity.this, AcYJBL.class, "shopName", "示范超市（总店）", "shopId", "1", "type", "0");
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    private void initView() {

        ImageView iv_yjbl_qr = (ImageView) findViewById(R.id.iv_yjbl_qr);
        // The scan icon and its label start hidden, so its click listener only fires if they are
        // shown again.
        iv_yjbl_qr.setVisibility(View.GONE);
        findViewById(R.id.tv_yjbl_qr).setVisibility(View.GONE);
        iv_yjbl_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YJBLMainActivity.this.requestToSacn();
            }
        });
        etSearch = findViewById(R.id.activity_searching_search_content);
        //添加head
        View headView = getLayoutInflater().inflate(R.layout.head_yjbl_main, null);
        // Layout params are set by hand because the header is inflated with no parent, and a
        // RecyclerView child needs RecyclerView.LayoutParams to fill the width.
        headView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        rvList1 = (RecyclerView) headView.findViewById(R.id.rv_list1);
        rvList2 = (RecyclerView) findViewById(R.id.rv_list2);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        // Auto-measure lets a list with wrap-content height measure its items; the nearby list
        // relies on this to size itself inside the header.
        manager1.setAutoMeasureEnabled(true);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setAutoMeasureEnabled(true);
        rvList1.setLayoutManager(manager1);
        rvList2.setLayoutManager(manager2);

        rl_foot = (RelativeLayout) headView.findViewById(R.id.rl_foot);

        adapter1 = new YJBLHomeListViewAdapter1(rvList1);

        adapter2 = new YJBLHomeListViewAdapter2(rvList2);

        // The header holds the nearby list, its load-more and close controls and the history
        // delete button, so every lookup below goes through headView.
        adapter2.addHeaderView(headView);

        tv_ohter = (TextView) headView.findViewById(R.id.tv_ohter);

        iv_close = (ImageView) headView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_ohter.setOnClickListener(this);

        rvList1.setAdapter(adapter1);
        // Only the wrapping adapter draws the header, so rvList2 has to use it instead of adapter2
        // itself.
        rvList2.setAdapter(adapter2.getHeaderAndFooterAdapter());


        adapter1.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
                // A non-empty "type" extra means another screen opened this one to pick a store:
                // the choice goes back with result code 200 instead of opening the store.
                if (!TextUtil.isEmpty(getIntent().getStringExtra("type"))) {
                    //返回
                    Intent intent = getIntent();
                    intent.putExtra("shopId", adapter1.getData().get(i).getStore_id());
                    intent.putExtra("shopName", adapter1.getData().get(i).getStore_name());
                    setResult(200, intent);
                    finish();
                } else {
                    // Otherwise the choice is stored in application-wide statics that other
                    // screens read, and the click is logged as an analytics event named after the
                    // store id.
                    JxqzApplication.shopId = adapter1.getData().get(i).getStore_id();
                    JxqzApplication.shopName = adapter1.getData().get(i).getStore_name();
                    JxqzApplication.is_distable = adapter1.getData().get(i).getIs_distable();
                    //添加店铺点击统计
                    MobclickAgent.onEvent(YJBLMainActivity.this, "yjbl_"+adapter1.getData().get(i).getStore_id());
                    ABAppUtil.moveTo(YJBLMainActivity.this, AcYJBL.class, "shopName", adapter1.getData().get(i).getStore_name(), "shopId", adapter1.getData().get(i).getStore_id());

                }
            }
        });

        // Same two outcomes as the nearby list, using the history entries.
        adapter2.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
                if (!TextUtil.isEmpty(getIntent().getStringExtra("type"))) {
                    //返回
                    Intent intent = getIntent();
                    intent.putExtra("shopId", adapter2.getData().get(i).getStore_id());
                    intent.putExtra("shopName", adapter2.getData().get(i).getStore_name());
                    setResult(200, intent);
                    finish();
                } else {
                    JxqzApplication.shopId = adapter2.getData().get(i).getStore_id();
                    JxqzApplication.shopName = adapter2.getData().get(i).getStore_name();
                    JxqzApplication.is_distable = adapter2.getData().get(i).getIs_distable();
                    //添加店铺点击统计
                    MobclickAgent.onEvent(YJBLMainActivity.this, "yjbl_"+adapter2.getData().get(i).getStore_id());
                    ABAppUtil.moveTo(YJBLMainActivity.this, AcYJBL.class, "shopName", adapter2.getData().get(i).getStore_name(), "shopId", adapter2.getData().get(i).getStore_id());

                }
            }
        });

        TextView tv_delete = (TextView) headView.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);


        // The keyboard follows focus: shown when the search field gains it, hidden when it loses
        // it.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ABAppUtil.showSoftInput(YJBLMainActivity.this, etSearch);
                } else {
                    ABAppUtil.hideSoftInput(YJBLMainActivity.this, etSearch);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (!TextUtil.isEmpty(etSearch.getText().toString().trim())) {
                            Intent intent = new Intent(YJBLMainActivity.this, YJBLSearchResultActivity.class);
                            intent.putExtra("content", etSearch.getText().toString().trim());
                            // Passes the current history list, which may still be null if the
                            // first load has not returned.
                            intent.putExtra("history", (Serializable) historys);
                            startActivity(intent);
                        } else {
                            toast("请输入店铺名称");
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Load more uses the current page and then increments it; close collapses the nearby list
        // back to its first three items and resets the page; delete clears the history on the
        // server.
        switch (v.getId()) {
            case R.id.tv_ohter:
                iv_close.setVisibility(View.VISIBLE);
                requestMoreDate();
                // The request reads p before this increment, so the first press asks for page 2,
                // the next for page 3.
                p++;
                break;
            case R.id.iv_close:
                iv_close.setVisibility(View.GONE);
                tv_ohter.setText("加载更多...");
                p = 2;
                // Trimming only happens when at least three items are present; a shorter list is
                // left as it is.
                if (adapter1.getData().size() >= 3) {
                    adapter1.setData(adapter1.getData().subList(0, 3));
                }
                break;
            case R.id.tv_delete:
                removeHistory();
                break;
        }
    }

    /**
     * Asks the server to clear this user's history and empties adapter2 when any response arrives;
     * the body is not checked.
     */
    private void removeHistory() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Store");
        map.put("c", "Clean");
        map.put("userid", User.getInstance().getUserid());
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw"}, map));
        getmDataManager().loadPostJsonInfo("https://shop-api.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        adapter2.clear();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }

    /**
     * Fetches page p of nearby stores, 3 per page, and appends it to the nearby list.
     */
    private void requestMoreDate() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Store");
        map.put("c", "Other");
        map.put("lng", "" + JxqzApplication.my_lng);
        map.put("lat", "" + JxqzApplication.my_lat);
        map.put("page", "" + p);
        map.put("userid", User.getInstance().getUserid());
        map.put("perpage", "3");
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "lng", "lat", "page", "perpage"}, map));
        getmDataManager().loadPostJsonInfo("https://shop-api.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        MainBean model = JsonUtil.getModel(s, MainBean.class);
                        if (model == null) {
                            return;
                        }
                        List<MainBean.NearbysBean> nearbys = model.getNearbys();
                        // An empty or missing page marks the list as fully loaded, but the button
                        // still sends a request when pressed again.
                        if (nearbys == null || nearbys.size() == 0) {
                            tv_ohter.setText("已全部加载完毕...");
                        }
                        adapter1.addMoreData(nearbys);
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }

    //--------控制键盘的显示和隐藏
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Checked only on the first touch of a gesture so the keyboard is hidden once per tap and
        // not for every move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();

            if (isShouldHideKeyboard(v, ev)) {

                ABAppUtil.hideSoftInput(this, etSearch);

            }

        }

        // The event is always passed on, so hiding the keyboard never swallows the tap.
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds. Example: a field at left 40, top 200, 600 wide and 80 high gives right 640
     * and bottom 280; a touch at (100, 250) is inside and returns false, one at (100, 300) returns
     * true. The comparisons are strict, so a touch exactly on an edge such as x = 40 counts as
     * outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {

        if (v != null && (v instanceof EditText)) {

            int[] l = {0, 0};

            v.getLocationInWindow(l);

            int left = l[0],

                    top = l[1],

                    bottom = top + v.getHeight(),

                    right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // Any other focused view, or none, leaves the keyboard alone.
        return false;

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions reports a grant here, and the scan flow starts again through
        // PermissionX.
        requestToSacn();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.showToast("请打开相机权限");
    }
}

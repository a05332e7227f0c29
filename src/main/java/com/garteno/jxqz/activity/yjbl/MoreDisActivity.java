/*
 * Lists a store's discounted goods in a two-column grid with pull-to-refresh and paged loading,
 * and lets each item be added to the cart. Page loads and cart additions are signed POST requests
 * to the same endpoint. The page counter p is shared by the refresh delegate, initData and its
 * error handler. The cart badge reflects JxqzApplication.carNumber and is refreshed in onResume
 * and after a successful addition.
 */
package com.garteno.jxqz.activity.yjbl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.adapter.YJBLGridTehuiAdapter;
import com.garteno.jxqz.activity.yjbl.bean.DisBean;
import com.garteno.jxqz.activity.yyg.ShareCommandDialog;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.TimeDialog;
import com.garteno.jxqz.http.bean.YjblAddCarBean;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 一家便利 更多特惠商品
 */
public class MoreDisActivity extends BaseActivity implements View.OnClickListener {

    private YJBLGridTehuiAdapter adapter;

    private GridView gv_list;
    private BGARefreshLayout layout;
    /**
     * Current page, starting at 1. A refresh resets it, loading more increments it before each
     * request, and a failed load rolls it back.
     */
    private int p = 1;
    private TextView tv_car;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_top_ten);
        setTitle("特惠商品");
        initView();
        initData();
    }

    /**
     * Requests page p, 10 goods at a time, for the current shop. The loading dialog opened here is
     * closed in both onNext and onError.
     */
    private void initData() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Store");
        map.put("c", "Spec");
        map.put("store_id", JxqzApplication.shopId);
        map.put("page", p + "");
        map.put("perpage", "10");
        // The sign is computed from the entries already in the map, so it has to be added after
        // them.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "page", "store_id", "perpage"}, map));
        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // Both the refresh and the load-more indicators are ended, because either gesture
                // may have started this request.
                layout.endRefreshing();
                layout.endLoadingMore();
                cancelLoadingDialog();
                DisBean disBean = JsonUtil.getModel(s, DisBean.class);
                List<DisBean.SpecGoodsBean> list = disBean.getSpec_goods();
                // Page 1 replaces the grid contents, as after a pull-to-refresh, while later pages
                // are appended.
                if (p == 1) {
                    adapter.setData(list);
                } else {
                    adapter.addMoreData(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed later page decrements p, so the next load-more asks for the same page
                // again. For example, a failure at p = 3 leaves p at 2, and the next load-more
                // requests 3 again. Page 1 is never decremented.
                if (p > 1) {
                    p--;
                }
                layout.endRefreshing();
                layout.endLoadingMore();
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

    private void initView() {
        tv_car = (TextView) findViewById(R.id.tv_car);
        findViewById(R.id.right_icon).setOnClickListener(this);
        findViewById(R.id.activity_invitation_detail_share).setOnClickListener(this);
        layout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        gv_list = (GridView) findViewById(R.id.gv_list);
        gv_list.setNumColumns(2);
        CustomHeaderViewHolder viewHolder = new CustomHeaderViewHolder(this, true);
        layout.setRefreshViewHolder(viewHolder);
        layout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                p = 1;
                initData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                p++;
                initData();
                // Returning true lets the layout enter its loading-more state, which onNext or
                // onError then ends.
                return true;
            }
        });
        gv_list.setGravity(2);
        adapter = new YJBLGridTehuiAdapter(this);
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, final int position) {
                showLoadingDialog();
                HashMap<String, String> map = new HashMap<>();
                map.put("v", "CV1");
                map.put("m", "Cart");
                map.put("c", "Add2");
                map.put("store_id", JxqzApplication.shopId);
                // The goods id is taken from the adapter's current data at the tapped position.
                map.put("goods_id", adapter.getData().get(position).getGoods_id());
                map.put("userid", User.getInstance().getUserid());
                map.put("cart_type", "1");
                map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "goods_id",
                        "store_id", "qazxsw","cart_type"}, map));
                mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                        .safeSubscribe(new HttpSubscriber<String>() {
                            @Override
                            public void onNext(String s) {
                                cancelLoadingDialog();
                                YjblAddCarBean yjblAddCarBean = JsonUtil.getModel(s, YjblAddCarBean.class);
                                // A saletime_limit of "0" means the goods can be sold now, so the
                                // cart count returned by the server becomes the global count and
                                // is shown on the badge. A value of "1" instead lists the sale
                                // times, and any other value does nothing beyond closing the
                                // loading dialog.
                                if ("0".equals(yjblAddCarBean.getSaletime_limit())) {//在时间内
                                    JxqzApplication.carNumber = yjblAddCarBean.getCart_num() + "";
                                    tv_car.setText(JxqzApplication.carNumber);
                                    tv_car.setVisibility(View.VISIBLE);
                                    ToastUtil.showMsg("已经添加至购物车");
                                } else if ("1".equals(yjblAddCarBean.getSaletime_limit())) {//不在时间内
                                    TimeDialog dialog = new TimeDialog(MoreDisActivity.this);
                                    dialog.setTitle("售卖时间");
                                    StringBuilder builder = new StringBuilder();
                                    // Each sale-time rule becomes one line of the form
                                    // name:start——end, so two rules give two lines in the dialog.
                                    for (int i = 0; i < yjblAddCarBean.getSale_times().size(); i++) {
                                        builder.append(yjblAddCarBean.getSale_times().get(i).getRule_name());
                                        builder.append(":");
                                        builder.append(yjblAddCarBean.getSale_times().get(i).getSale_stime());
                                        builder.append("——");
                                        builder.append(yjblAddCarBean.getSale_times().get(i).getSale_etime());
                                        builder.append("\n");
                                    }
                                    dialog.setContent(builder.toString());
                                    dialog.show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                cancelLoadingDialog();
                                super.onError(e);
                            }
                        });
            }
        });
        gv_list.setAdapter(adapter);
        gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the adapter data to pick the goods to open, passed
                // along with the current shop id.
                ABAppUtil.moveTo(MoreDisActivity.this, GoodsDetailActivity.class,
                        "goodsId",
                        adapter.getData().get(position).getGoods_id(), "shopId", JxqzApplication.shopId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_invitation_detail_share:
                ShareCommandDialog shareDialog = new ShareCommandDialog(this);
                shareDialog.setTitle("特惠商品");
                shareDialog.setContent("一家便利特惠商品");
                // The shared link carries the current shop id as store_id.
                shareDialog.setShareURL("http://203.0.113.10/apiweb/convenient/spec_goods?store_id=" + JxqzApplication.shopId);
                shareDialog.show();
                break;
            case R.id.right_icon:
                ABAppUtil.moveTo(MoreDisActivity.this, ShopCarActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty or "0" count hides the badge. Otherwise a count above 99, for example "120",
        // shows an empty badge with the overflow background, while "5" shows the number itself.
        // carNumber must parse as an integer, or parseInt throws NumberFormatException.
        if (TextUtil.isEmpty(JxqzApplication.carNumber) || JxqzApplication.carNumber.equals("0")) {
            tv_car.setVisibility(View.GONE);
        } else {
            tv_car.setVisibility(View.VISIBLE);
            if (Integer.parseInt(JxqzApplication.carNumber) > 99) {
                tv_car.setText("");
                tv_car.setBackgroundResource(R.drawable.my_too_many);
            } else {
                tv_car.setBackgroundResource(R.drawable.my_number);
                tv_car.setText(JxqzApplication.carNumber);
            }
        }
    }
}

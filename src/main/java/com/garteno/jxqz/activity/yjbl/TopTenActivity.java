/*
 * Lists goods from a JSON payload passed in the intent extra "bean" in a three-column grid, and
 * lets each cell either add its goods to the cart or open its detail page. Adding posts a signed
 * cart request and writes the returned cart count into the shared JxqzApplication.carNumber, which
 * also drives the cart badge. onResume redraws that badge from the same value, so counts changed
 * on other screens show on return. The header's right icon opens the cart, and the share button
 * opens a share dialog for this store.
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
import com.garteno.jxqz.activity.yjbl.adapter.YJBLGridTodayAdapter;
import com.garteno.jxqz.activity.yjbl.bean.AddCarBean;
import com.garteno.jxqz.activity.yjbl.bean.FgHomeBean;
import com.garteno.jxqz.activity.yyg.ShareCommandDialog;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.ToastUtil;

import java.util.HashMap;

/**
 * 热销菜品
 */
public class TopTenActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_car;
    private BGARefreshLayout layout;
    private GridView gv_list;
    private YJBLGridTodayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_top_ten);
        setTitle("热销菜品");
        initView();
        initData();
    }

    private void initData() {
        // A missing or unreadable extra, or a null bean, throws inside the try and is only
        // printed, leaving the grid empty.
        try {
            FgHomeBean bean = JsonUtil.getModel(getIntent().getStringExtra("bean"), FgHomeBean.class);
            adapter.setData(bean.getList_today());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(){
        tv_car = (TextView) findViewById(R.id.tv_car);
        layout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        gv_list = (GridView) findViewById(R.id.gv_list);
        gv_list.setNumColumns(3);
        findViewById(R.id.right_icon).setOnClickListener(this);
        findViewById(R.id.activity_invitation_detail_share).setOnClickListener(this);

        // Pull-down is turned off; the refresh layout here only wraps the grid.
        layout.setPullDownRefreshEnable(false);
        adapter = new YJBLGridTodayAdapter(this);
        gv_list.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // The dialog covers the cart request and is cancelled in both onNext and onError.
                showLoadingDialog();
                HashMap<String, String> map = new HashMap<>();
                map.put("v", "CV1");
                map.put("m", "Cart");
                map.put("c", "Add2");
                map.put("store_id", JxqzApplication.shopId);
                map.put("goods_id", adapter.getData().get(position).getGoods_id());
                map.put("userid", User.getInstance().getUserid());
                map.put("cart_type", "1");
                // The sign is computed before it is put, so it is added to the map last.
                String sign = StringUtil.getSginString(new String[]{"v", "m", "c", "goods_id", "store_id", "qazxsw", "cart_type"}, map);
                map.put("sign", sign);
                mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        AddCarBean data = JsonUtil.getModel(s, AddCarBean.class);
                        // The badge is only shown here, never hidden; a count of 0 still sets its
                        // text.
                        if (data.getCart_num() > 0) {
                            tv_car.setVisibility(View.VISIBLE);
                        }
                        // Stored as a string in the shared static field so that onResume and other
                        // screens read the same count.
                        JxqzApplication.carNumber = data.getCart_num() + "";
                        tv_car.setText(JxqzApplication.carNumber);
                        ToastUtil.showMsg("已经添加至购物车");
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
            }
        });
        gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail page with the cell's goods id and the current shop id.
                ABAppUtil.moveTo(TopTenActivity.this, GoodsDetailActivity.class, "goodsId",
                        adapter.getData().get(position).getGoods_id(), "shopId", JxqzApplication.shopId);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty value or "0" hides the badge. Above 99, for example "150", the badge shows the
        // too-many background with no text; otherwise, for example "7", it shows the number on the
        // normal background.
        if (!TextUtil.isEmpty(JxqzApplication.carNumber) && !JxqzApplication.carNumber.equals("0")) {
            tv_car.setVisibility(View.VISIBLE);
            if (Integer.parseInt(JxqzApplication.carNumber) > 99) {
                tv_car.setText("");
                tv_car.setBackgroundResource(R.drawable.my_too_many);
            } else {
                tv_car.setBackgroundResource(R.drawable.my_number);
                tv_car.setText(JxqzApplication.carNumber);
            }
        } else {
            tv_car.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_icon:
                ABAppUtil.moveTo(TopTenActivity.this, ShopCarActivity.class);
                break;
            case R.id.activity_invitation_detail_share:
                ShareCommandDialog dialog = new ShareCommandDialog(this);

                dialog.setTitle("今日榜单");
                dialog.setContent("一家便利今日榜单");
                // The share link carries the current store id as a query parameter.
                dialog.setShareURL("http://203.0.113.10/apiweb/convenient/List_today?store_id=" + JxqzApplication.shopId);
                dialog.show();
                break;
        }
    }
}

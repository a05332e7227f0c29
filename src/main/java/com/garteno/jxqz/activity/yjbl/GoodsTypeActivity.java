/*
 * Shows the goods of one category in one store as a three-column grid under a banner image. Store
 * and category ids come from the intent extras "shopId" and "id". The page field is shared between
 * the refresh delegate and initData: the delegate sets page and then calls initData, and the
 * callbacks either replace the grid (page 1) or append to it. Tapping a child view in a grid cell
 * adds that item to the cart and updates the badge from the count the server returns. The badge
 * count is kept in JxqzApplication.carNumber, and onResume reapplies it. Tapping a cell opens
 * GoodsDetailActivity; the toolbar icons open the cart or a share dialog.
 */
package com.garteno.jxqz.activity.yjbl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.adapter.GridRightTypeAdapter;
import com.garteno.jxqz.activity.yjbl.bean.AddCarBean;
import com.garteno.jxqz.activity.yjbl.bean.RightTabBean;
import com.garteno.jxqz.activity.yyg.ShareCommandDialog;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.ToastUtil;

import java.util.HashMap;

/**
 * 便利店商品详细分类
 */
public class GoodsTypeActivity extends BaseActivity implements View.OnClickListener {

    private GridRightTypeAdapter adapter;
    private BGARefreshLayout refreshLayout;
    private RecyclerView rv_list;
    /**
     * 1-based page number: reset to 1 by pull-to-refresh, raised before each load-more, lowered
     * again if that load fails.
     */
    private int page = 1;
    /**
     * While true, initData shows the loading dialog and then clears the flag, so the dialog is
     * shown at most once this way.
     */
    private boolean isFirst;
    private TextView tv_car;
    private ImageView iv_content;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_goods_type);
        initView();
        initData();
    }

    /**
     * Requests page `page` of the category's goods, 10 per page, signed over the listed parameter
     * keys.
     */
    private void initData() {
        if (isFirst) {
            showLoadingDialog();
            isFirst = false;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "CV1");
        params.put("m", "Goods");
        params.put("c", "ListByCateid");
        params.put("store_id", getIntent().getStringExtra("shopId"));
        params.put("category_id", getIntent().getStringExtra("id"));
        params.put("page", "" + page);
        params.put("perpage", "10");
        params.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "page", "perpage",
                "store_id", "category_id"}, params));

        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String s) {
                // Both indicators are stopped whichever gesture started the request, so neither is
                // left spinning.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                cancelLoadingDialog();
                RightTabBean rightTabBean = JsonUtil.getModel(s, RightTabBean.class);
                setTitle(rightTabBean.getCategory_name());
                // Example: a refresh sets page to 1, which replaces the banner and the list; two
                // load-mores then fetch pages 2 and 3 and append 10 items each.
                if (page == 1) {
                    ImageLoader.displayImage(rightTabBean.getAdvert().getFile_path(), iv_content);
                    adapter.setData(rightTabBean.getGoods());
                } else {
                    adapter.addMoreData(rightTabBean.getGoods());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Rolling page back lets the next load-more retry the same page. Example: if page
                // 3 fails, page drops to 2 and the next load-more asks for 3 again. A failed first
                // page stays at 1.
                if (page > 1) page--;
                cancelLoadingDialog();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                super.onError(e);
            }
        });

    }

    private void initView() {
        // The banner header is inflated without a parent because the adapter attaches it as a
        // header view.
        View headerView = getLayoutInflater().inflate(R.layout.head_banner_pic, null);
        iv_content = (ImageView) headerView.findViewById(R.id.iv_content);
        rv_list = findViewById(R.id.rv_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {

            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                page = 1;
                initData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning true keeps the load-more indicator showing until initData's callbacks
                // call endLoadingMore.
                page++;
                initData();
                return true;
            }
        });
        tv_car = (TextView) findViewById(R.id.tv_car);
        findViewById(R.id.right_icon).setOnClickListener(this);
        findViewById(R.id.activity_invitation_detail_share).setOnClickListener(this);

        // Three columns, scrolling vertically.
        rv_list.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        adapter = new GridRightTypeAdapter(rv_list);
        adapter.addHeaderView(headerView);
        // The RecyclerView gets the header-and-footer wrapper rather than the adapter itself, so
        // the banner header is shown.
        rv_list.setAdapter(adapter.getHeaderAndFooterAdapter());
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {

            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // Adds the tapped item to this store's cart with cart_type "1" for the current
                // user.
                showLoadingDialog();
                HashMap<String, String> params = new HashMap<>();
                params.put("v", "CV1");
                params.put("m", "Cart");
                params.put("c", "Add2");
                params.put("store_id", getIntent().getStringExtra("shopId"));
                params.put("goods_id", adapter.getData().get(position).getGoods_id());
                params.put("userid", User.getInstance().getUserid());
                params.put("cart_type", "1");
                params.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "goods_id",
                        "store_id", "qazxsw", "cart_type"}, params));
                mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {

                        cancelLoadingDialog();
                        AddCarBean addCarBean = JsonUtil.getModel(s, AddCarBean.class);
                        // The count is stored as a string in an app-wide field so this screen's
                        // onResume can read it later.
                        JxqzApplication.carNumber = addCarBean.getCart_num() + "";
                        // Badge rules: empty or "0" hides the badge; above 99 shows the overflow
                        // background with no text; otherwise shows the number. Example: 120 shows
                        // my_too_many, and 7 shows "7" on my_number.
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
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // Opens the detail screen with the item's goodsId and the current shopId.
                ABAppUtil.moveTo(GoodsTypeActivity.this, GoodsDetailActivity.class, "goodsId", adapter.getData().get
                        (position).getGoods_id(), "shopId", getIntent().getStringExtra("shopId"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_icon:
                ABAppUtil.moveTo(GoodsTypeActivity.this, ShopCarActivity.class);
                break;
            case R.id.activity_invitation_detail_share:
                ShareCommandDialog shareCommandDialog = new ShareCommandDialog(this);
                shareCommandDialog.setTitle("商品分类");
                shareCommandDialog.setContent("示例商城商品分类");
                // The share link is built from the same shopId and category id extras used for the
                // list request.
                shareCommandDialog.setShareURL("http://203.0.113.10/apiweb/convenient/category_goods?store_id=" +
                        getIntent().getStringExtra("shopId") + "&category_id=" + getIntent().getStringExtra("id"));
                shareCommandDialog.show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the badge rules from the add-to-cart callback so the badge matches the shared
        // count each time this screen comes back to the front.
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

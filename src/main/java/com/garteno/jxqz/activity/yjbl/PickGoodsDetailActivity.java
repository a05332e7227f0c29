/*
 * Shows a pickup order's item list in a RecyclerView, with a header and a footer summary, filled
 * from fixed values in initData. initView must run first. It inflates the header and footer, keeps
 * the footer's text views, and attaches the header-and-footer adapter obtained from
 * PickGoodsAdapter. initData then gives the items to the adapter and sets the footer texts. A tap
 * on the header's comment link opens WriteCommentActivity.
 */
package com.garteno.jxqz.activity.yjbl;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.adapter.PickGoodsAdapter;
import com.garteno.jxqz.activity.yjbl.bean.PickGoodsBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.ABAppUtil;

import java.util.ArrayList;

public class PickGoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rv_list;
    private PickGoodsAdapter adapter;
    private TextView tv_money;
    private TextView tv_discount;
    private TextView tv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pick_goods_detail);
        setTitle("自提取货详单");
        // Order matters: initData uses adapter and the footer text views that initView assigns.
        initView();
        initData();
    }

    private void initData() {
        ArrayList<PickGoodsBean> dataList = new ArrayList<PickGoodsBean>();
        dataList.add(new PickGoodsBean("红烧狮子头", "X1", "¥19.00"));
        dataList.add(new PickGoodsBean("红烧鸡翅", "X2", "¥29.00"));
        dataList.add(new PickGoodsBean("酱鸭", "X1", "¥25.00"));
        dataList.add(new PickGoodsBean("猪排", "X1", "¥10.00"));
        adapter.setData(dataList);
        SpannableString builder = new SpannableString("¥99.00");
        // In "¥99.00", indices 0 to 4 cover "¥99." in text_big and 4 to 6 cover "00" in
        // text_small, so the cents print smaller; a price string of a different length needs new
        // indices.
        builder.setSpan(new TextAppearanceSpan(this, R.style.text_big), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new TextAppearanceSpan(this, R.style.text_small), 4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_money.setText(builder, TextView.BufferType.SPANNABLE);
        tv_num.setText("共3件商品 合计:");
        tv_discount.setText("优惠:无");
    }

    private void initView() {
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        // Header and footer are inflated without a parent because the adapter places them as rows
        // in the list.
        View headView = getLayoutInflater().inflate(R.layout.head_pick_goods_detail, null);
        View footView = getLayoutInflater().inflate(R.layout.foot_pick_goods_detail, null);
        headView.findViewById(R.id.tv_to_comment).setOnClickListener(this);
        headView.findViewById(R.id.tv_buy_again).setOnClickListener(this);
        // These views are looked up in footView, not the activity layout, because they exist only
        // inside the inflated footer.
        tv_money = footView.findViewById(R.id.tv_money);
        tv_discount = footView.findViewById(R.id.tv_discount);
        tv_num = footView.findViewById(R.id.tv_num);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PickGoodsAdapter(rv_list);
        adapter.addHeaderView(headView);
        adapter.addFooterView(footView);
        // The RecyclerView gets the wrapper from getHeaderAndFooterAdapter, so the header and
        // footer views added above are shown along with the items passed to setData.
        rv_list.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_comment:
                ABAppUtil.moveTo(this, WriteCommentActivity.class);
                break;
        }
    }
}

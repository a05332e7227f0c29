/*
 * Renders each store in the delivery list with its name, distance, a status line, a tap handler on
 * the name and a nested list of its goods. The store status drives the mask overlay, the status
 * text and what a name tap does: 1 is shown as out of delivery range, 2 as closed, and other
 * values show the delivery fee. Stores with more than two goods show two at first, plus a toggle
 * that flips a flag on the model and redraws the whole list.
 */
package com.garteno.jxqz.module.send.main;

import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ToastUtils;

/**
 * 配送店铺及其商品适配器
 */
public class SendRvGoodsAdapter extends BGARecyclerViewAdapter<SendGoodsBean.InfoBean> {

    /**
     * Replaced with a new adapter on every row bind, so it refers to the nested adapter of the row
     * bound last.
     */
    private StoreGoodsAdapter storeGoodsAdapter;

    /**
     * 填充
     */
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SendGoodsBean.InfoBean model) {
        renderGoodsItem(helper, position, model);
    }

    public SendRvGoodsAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public SendRvGoodsAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    /**
     * Wraps the whole string in a strikethrough span; an empty string gives an empty builder with
     * a zero-length span.
     */
    private SpannableStringBuilder textViewAssignment(String string) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        int start = 0;
        int end = string.length();
        spannableString.append(string);
        spannableString.setSpan(new StrikethroughSpan(), start, end, 0);// 设置这段字符串中间有横线
        return spannableString;
    }

    /**
     * 渲染商家
     */
    protected void renderGoodsItem(BGAViewHolderHelper helper, int position, SendGoodsBean.InfoBean att) {
        // The mask is hidden only for status 0 and shown for any other value, including 1 and 2.
        if (att.getStore_status() == 0) {
            helper.setVisibility(R.id.rl_mask, View.GONE);
        } else {
            helper.setVisibility(R.id.rl_mask, View.VISIBLE);
        }

        helper.setText(R.id.tv_shop_name, att.getStore_name());
        helper.setText(R.id.tv_shop_area, att.getDistance());
        // Status 1 and 2 replace the fee with a message; any other value shows the fee, so a fee
        // of 5 reads "配送 ￥5".
        if (att.getStore_status() == 1) {
            helper.setText(R.id.tv_shop_send_price, "超出配送范围");
        } else if (att.getStore_status() == 2) {
            helper.setText(R.id.tv_shop_send_price, "本店打烊了");
        } else {
            helper.setText(R.id.tv_shop_send_price, "配送 ￥" + att.getFee());

        }
        helper.setVisibility(R.id.tv_shop_send_price, View.VISIBLE);
        // A new listener is set on each bind and captures this row's model, so a recycled view
        // acts on the store it currently shows.
        helper.getView(R.id.tv_shop_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (att.getStore_status() == 1) {
                    ToastUtils.showToast("超出配送范围");
                } else if (att.getStore_status() == 2) {
                    ToastUtils.showToast("本店打烊了");
                } else {
                    ABAppUtil.moveTo(mContext, StoreAllActivity.class, "store_id", att.getStore_id());
                }

            }
        });

        // The expanded flag lives on the model, so it survives view recycling; the whole list is
        // redrawn to rebind this row.
        helper.getView(R.id.ll_see_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (att.isShowMore()) {
                    att.setShowMore(false);
                } else {
                    att.setShowMore(true);
                }
                SendRvGoodsAdapter.this.notifyDataSetChanged();
            }
        });


        RecyclerView recyclerView = helper.getView(R.id.rv_store_goods);
        // Each bind creates a nested adapter that is handed the store status along with the row's
        // goods.
        storeGoodsAdapter = new StoreGoodsAdapter(recyclerView, R.layout.item_add_eat, att.getStore_status());
        recyclerView.setAdapter(storeGoodsAdapter);
        // With five goods and the row collapsed, subList shows the first two and the label reads
        // "查看其它3个团购"; with two or fewer goods, all are shown and the toggle is hidden.
        if (att.getGoodsList().size() > 2) {
            helper.setVisibility(R.id.ll_see_more, View.VISIBLE);

            if (att.isShowMore()) {
                storeGoodsAdapter.setData(att.getGoodsList());
                helper.setText(R.id.tv_more, "收起");
                //箭头向上
                helper.getImageView(R.id.iv_more).setImageResource(R.drawable.shang_arrow_red);
            } else {
                storeGoodsAdapter.setData(att.getGoodsList().subList(0, 2));
                helper.setText(R.id.tv_more, "查看其它" + (att.getGoodsList().size() - 2) + "个团购");
                //箭头向下
                helper.getImageView(R.id.iv_more).setImageResource(R.drawable.xia_arrow_red);
            }
        } else {
            storeGoodsAdapter.setData(att.getGoodsList());
            helper.setVisibility(R.id.ll_see_more, View.GONE);
        }
    }


}

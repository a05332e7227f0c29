/*
 * Renders a browsing-history list grouped by date. Each outer row is one track with a date label,
 * a row-level check icon and a nested three-column grid of its goods, bound by
 * FootHistoryItemAdapter. Tapping a goods cell opens GoodsDetailActivity with that goods id and
 * the shop id given through setShopId. Tapping a goods check icon toggles that goods, keeps the
 * track's flag in step, and then refreshes both levels. The grid listener reads shopId at click
 * time, so setShopId must run before users can tap goods.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.GoodsDetailActivity;
import com.garteno.jxqz.activity.yjbl.bean.FootHistoryBean;
import com.garteno.jxqz.utils.ABAppUtil;

public class FootHistoryAdapter extends BGARecyclerViewAdapter<FootHistoryBean.TracksBean> {

    /**
     * Holds the inner adapter of whichever row was bound last, because each bindTrack replaces it;
     * getAdapter and the inner notify call in the child listener both use that row's grid.
     */
    private FootHistoryItemAdapter adapter;
    private RecyclerView rv_list;
    private String shopId;

    public FootHistoryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_foot_history);
    }


    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Reports taps on the row's check icon to this adapter's item-child click listener; no
        // handler is attached in this class.
        helper.setItemChildClickListener(R.id.iv_check);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FootHistoryBean.TracksBean model) {

        FootHistoryBean.TracksBean track = model;
        bindTrack(helper, position, track);

    }

    public FootHistoryItemAdapter getAdapter() {
        return adapter;
    }

    protected void bindTrack(BGAViewHolderHelper helper, int position, FootHistoryBean.TracksBean model) {
        helper.setText(R.id.tv_date, model.getDate());
        ImageView imageView = helper.getImageView(R.id.iv_check);
        // The row icon follows the track's own isCheck flag, which the goods-level listener below
        // keeps in step with its goods.
        if (model.isCheck) {
            imageView.setImageResource(R.drawable.cb_select);
        } else {
            imageView.setImageResource(R.drawable.wx);
        }
        rv_list = helper.getView(R.id.rv_list);
        // A fresh grid manager and item adapter are built on every bind, so a recycled row never
        // keeps the previous track's goods or listeners.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setAutoMeasureEnabled(true);
        rv_list.setLayoutManager(manager);
        adapter = new FootHistoryItemAdapter(rv_list);
        rv_list.setAdapter(adapter);
        adapter.setData(model.getGoods());
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                ABAppUtil.moveTo(mContext, GoodsDetailActivity.class, "goodsId", model.getGoods().get(position).getGoods_id(), "shopId", shopId);
            }
        });
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // Unchecking any goods clears the track flag at once; checking one sets the track
                // flag only when ifAllCheck finds every goods checked. For example, with goods
                // [checked, unchecked], checking the second makes all of them checked, so the
                // track icon turns to cb_select.
                if (model.getGoods().get(position).isCheck) {
                    model.getGoods().get(position).isCheck = false;
                    model.isCheck = false;
                } else {
                    model.getGoods().get(position).isCheck = true;
                    if (ifAllCheck(model)) {
                        model.isCheck = true;
                    }
                }
                // The outer refresh rebinds the rows, which rebuilds each inner grid from the
                // updated flags.
                notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns false at the first unchecked goods. An empty goods list yields true, since rtn never
     * changes.
     */
    private boolean ifAllCheck(FootHistoryBean.TracksBean model) {
        boolean rtn = true;
        for (int i = 0; i < model.getGoods().size(); i++) {
            if (!model.getGoods().get(i).isCheck) {
                return false;
            }

        }
        return rtn;
    }
}

/*
 * Shows oil types in a popup list, where each row holds the type name and a five-column grid of
 * its oil numbers built with a nested CommonAdapter. Tapping a number clears the select flag on
 * every number of every type held by the outer adapter. It then marks the tapped one, dismisses
 * the popup if one was passed in, and hands the model to the CallBack. Selection state lives only
 * in the beans, so the red highlighting in a grid changes only when that row is bound again.
 */
package com.garteno.jxqz.module.oil.main;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.example.zhouwei.library.CustomPopWindow;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * description: 加油
 */

public class PopOilTypeAdapter extends BGARecyclerViewAdapter<OilFilterBean.OilNoBean> {


    /**
     * This is the popup holding the list. The one-argument constructor leaves it null, and then a
     * selection closes nothing.
     */
    private CustomPopWindow oilTypePop;
    private CallBack callBack;

    public PopOilTypeAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public PopOilTypeAdapter(RecyclerView recyclerView, int itemLayoutId, CustomPopWindow oilTypePop, CallBack callBack) {
        super(recyclerView, itemLayoutId);
        this.oilTypePop = oilTypePop;
        this.callBack = callBack;
    }

    /**
     * Receives the oil-number bean the user tapped, after the select flags are updated and the
     * popup is dismissed.
     */
    public interface CallBack {
        void select(OilFilterBean.OilNoBean.OilNosBean model);
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OilFilterBean.OilNoBean model) {
        bindOilType(helper, position, model);
    }


    protected void bindOilType(BGAViewHolderHelper helper, int position, OilFilterBean.OilNoBean model) {


        helper.setText(R.id.tv_oil_type_name, model.getOil_type());

        RecyclerView recyclerView = helper.getView(R.id.rv_oil_type_no);

        // A fresh layout manager and CommonAdapter are created on every bind. The grid therefore
        // always shows this row's current model.getOil_nos() list and its flags.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclerView.setAdapter(new CommonAdapter<OilFilterBean.OilNoBean.OilNosBean>(mContext, R.layout.adapter_pop_oil_type_no, model.getOil_nos()) {
            @Override
            protected void convert(ViewHolder holder, OilFilterBean.OilNoBean.OilNosBean oilNoBean, int position) {
                bindOilNo(holder, oilNoBean, position);
            }

            protected void bindOilNo(ViewHolder holder, OilFilterBean.OilNoBean.OilNosBean model, int position) {
                holder.setText(R.id.tv_oil_no, model.getOil_name());
                // The highlight is recomputed from the select flag on each bind of a grid cell,
                // using red for the chosen number.
                if (model.isSelect()) {
                    holder.setTextColorRes(R.id.tv_oil_no, R.color.red);
                } else {
                    holder.setTextColorRes(R.id.tv_oil_no, R.color.text_color);
                }

                holder.setOnClickListener(R.id.tv_oil_no, view -> {

                    // clear the selection across all oil types before selecting this one
                    for (int i = 0; i < PopOilTypeAdapter.this.getData().size(); i++) {
                        // Walks the oil numbers of the current type, so the scan covers every
                        // number of every type, not just this row.
                        for (int j = 0; j < PopOilTypeAdapter.this.getData().get(i).getOil_nos().size(); j++) {
                            if (PopOilTypeAdapter.this.getData().get(i).getOil_nos().get(j).isSelect()) {
                                PopOilTypeAdapter.this.getData().get(i).getOil_nos().get(j).setSelect(false);
                            }
                        }
                    }
                    // This is set after the clearing loops, so only the tapped number stays
                    // flagged. For example, choosing a number under the second type unmarks a
                    // number chosen earlier under the first.
                    model.setSelect(true);

                    if (oilTypePop != null) {
                        oilTypePop.dissmiss();
                    }


                    // The callback is called last, so it sees the flags already updated and the
                    // popup already closed.
                    callBack.select(model);
                });


            }
        });

    }


}

/*
 * Binds security-question items to a RecyclerView through the BGARecyclerViewAdapter base class:
 * fillData puts each item's content into the question text view via bindQuestion, and
 * setItemChildListener registers that same view for child clicks, so a child-click listener on the
 * adapter learns which question was tapped.
 */
package com.garteno.jxqz.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.SecretSecurityBean;

/**
 * 描述：密保问题的适配器
 */
public class SecretAdapter extends BGARecyclerViewAdapter<SecretSecurityBean> {

    public SecretAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public SecretAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.tv_question);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SecretSecurityBean model) {
        bindQuestion(helper, position, model);
    }

    /**
     * Protected, so a subclass can change how a question is bound without overriding fillData.
     */
    protected void bindQuestion(BGAViewHolderHelper holder, int position, SecretSecurityBean model){
        holder.setText(R.id.tv_question, model.getContent());
    }
}

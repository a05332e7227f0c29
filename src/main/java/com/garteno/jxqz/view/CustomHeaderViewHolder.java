package com.garteno.jxqz.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

/**
 * Pull-down header for BGARefreshLayout: a small spinner and a status line that follows the
 * refresh states (下拉刷新 / 释放更新 / 正在刷新...).
 */
public class CustomHeaderViewHolder extends BGARefreshViewHolder {

    private LinearLayout headerView;
    private ProgressBar progressBar;
    private TextView statusTv;

    public CustomHeaderViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    @Override
    public View getRefreshHeaderView() {
        if (headerView == null) {
            int padding = dp(15);
            headerView = new LinearLayout(mContext);
            headerView.setOrientation(LinearLayout.HORIZONTAL);
            headerView.setGravity(Gravity.CENTER);
            headerView.setPadding(0, padding, 0, padding);
            headerView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            progressBar = new ProgressBar(mContext);
            progressBar.setIndeterminate(true);
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(dp(20), dp(20));
            barParams.rightMargin = dp(8);
            headerView.addView(progressBar, barParams);

            statusTv = new TextView(mContext);
            statusTv.setTextColor(Color.parseColor("#666666"));
            statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            statusTv.setText("下拉刷新");
            headerView.addView(statusTv);
            mRefreshHeaderView = headerView;
            changeToIdle();
        }
        return headerView;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {
        if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
            float s = Math.max(0f, Math.min(1f, scale));
            statusTv.setAlpha(0.4f + 0.6f * s);
        }
    }

    @Override
    public void changeToIdle() {
        progressBar.setVisibility(View.GONE);
        statusTv.setAlpha(1f);
        statusTv.setText("下拉刷新");
    }

    @Override
    public void changeToPullDown() {
        progressBar.setVisibility(View.GONE);
        statusTv.setText("下拉刷新");
    }

    @Override
    public void changeToReleaseRefresh() {
        progressBar.setVisibility(View.GONE);
        statusTv.setAlpha(1f);
        statusTv.setText("释放更新");
    }

    @Override
    public void changeToRefreshing() {
        progressBar.setVisibility(View.VISIBLE);
        statusTv.setAlpha(1f);
        statusTv.setText("正在刷新...");
    }

    @Override
    public void onEndRefreshing() {
        changeToIdle();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}

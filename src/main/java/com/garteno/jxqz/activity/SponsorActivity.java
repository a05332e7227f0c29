/*
 * Shows the organizer page as a two-column staggered grid of ActionData items, with item taps
 * handled by SponsorActionRecyclerViewListener and a header share icon that opens ShareDialog.
 * Umeng page tracking starts in onResume and ends in onPause under the same page name.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.SponsorAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.ActionData;
import com.garteno.jxqz.dialog.ShareDialog;
import com.garteno.jxqz.listener.RecyclerItemClickListener;
import com.garteno.jxqz.listener.SponsorActionRecyclerViewListener;
import com.garteno.jxqz.utils.SpacesItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SponsorActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Created empty and given to the adapter as it is; nothing in this class adds items.
     */
    private List<ActionData> list = new ArrayList<>();
    private ImageView shareImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_details);
        // initView must run before initEvent, which attaches the click handler to the share icon
        // that initView looks up.
        initView();
        initEvent();
        setTitle("主办方");
        // Two columns laid out vertically, so items fill rows of two and the list scrolls up and
        // down.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        RecyclerView.ItemDecoration spacingDecoration = new SpacesItemDecoration(10);
        mRecyclerView.addItemDecoration(spacingDecoration);
        SponsorAdapter sponsorAdapter = new SponsorAdapter(this,list);
        mRecyclerView.setAdapter(sponsorAdapter);
        // Taps are found through a touch listener on the whole list instead of per-item click
        // handlers in the adapter.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new SponsorActionRecyclerViewListener(this)));
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same name in onPause so each visit is counted as one
        // page view.
        MobclickAgent.onPageStart("主办方"); // 统计页面
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("主办方");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_sponsor_recyclerView);
        shareImageView = (ImageView) findViewById(R.id.head_share_imageView);
    }

    private void initEvent() {
        shareImageView.setOnClickListener(this);
    }

    /**
     * The share icon is the only view given this listener, so every call opens a new share dialog.
     */
    public void onClick(View paramView){
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.show();
    }
}

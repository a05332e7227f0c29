/*
 * Shows a paged list of comments for one store, with the store name above the list. Each page is
 * fetched by initData using the page field. The refresh layout's delegate resets page to 1 on
 * pull-down and increments it on load-more. Page 1 replaces the adapter data and later pages are
 * appended. The store starts as JxqzApplication.shopId and can be switched through
 * YJBLMainActivity, whose result resets paging and reloads. Tapping a comment's image strip opens
 * that comment's images in ShowBigPicActivity.
 */
package com.garteno.jxqz.activity.yjbl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ShowBigPicActivity;
import com.garteno.jxqz.activity.yjbl.adapter.MyCommentAdapter;
import com.garteno.jxqz.activity.yjbl.bean.YJBLCommentsBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YJBLCommentsActivity extends BaseActivity implements View.OnClickListener{
    private com.garteno.jxqz.activity.yjbl.adapter.MyCommentAdapter adapter;
    private String shopId;
    /**
     * This is the 1-based page index sent with each request. It is changed before initData runs,
     * so the response handler can tell a replace (page 1) from an append.
     */
    private int page = 1;
    private RecyclerView rv_list;
    private BGARefreshLayout refreshLayout;
    private TextView tv_select_shop;
    /**
     * Only the first load, or the first load after a store change, shows the loading dialog. Later
     * loads rely on the refresh layout's own indicator.
     */
    private boolean isfirst = true;
    private ImageView right_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yjbl_comments);
        setTitle("我的评价");
        // initView must run before initData because the response handler writes to refreshLayout,
        // tv_select_shop and adapter.
        initView();
        shopId = JxqzApplication.shopId;
        initData();
    }

    private void initData() {
        if(isfirst){
            isfirst = false;
            showLoadingDialog();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("v", "CV1");
        hashMap.put("m", "Home");
        hashMap.put("c", "Comment");
        hashMap.put("page", page+"");
        hashMap.put("perpag", "10");
        hashMap.put("store_id", shopId);
        hashMap.put("userid", User.getInstance().getUserid());
        // The sign is computed from the named keys and the map as it stands here, so any new
        // parameter must be put into the map before this line for the signer to see it.
        hashMap.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "store_id", "page", "perpag"}, hashMap));
        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", hashMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        // Both refresh states are ended whichever gesture started the load, since
                        // the handler does not track which one did.
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        YJBLCommentsBean model = JsonUtil.getModel(s, YJBLCommentsBean.class);
                        // The store name is refreshed only with page 1, which is also the page
                        // loaded after a store change.
                        if(page == 1){
                            tv_select_shop.setText(model.getStore_name());
                            adapter.setData(model.getComments());
                        }else{
                            adapter.addMoreData(model.getComments());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more undoes its increment. If loading page 3 fails, page
                        // returns to 2, so the next load-more asks for 3 again. A failed page 1
                        // stays at 1.
                        if(page > 1){
                            page--;
                        }
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }

    private void initView() {
        right_icon = (ImageView) findViewById(R.id.right_icon);
        // The right icon gets a HeadMoreClickListener built with this activity, the tag PING_JIA
        // and three empty strings.
        right_icon.setOnClickListener(new HeadMoreClickListener(YJBLCommentsActivity.this,"PING_JIA","","",""));
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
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
                page++;
                initData();
                // Returning true tells BGARefreshLayout that a load-more is in progress, so its
                // indicator stays until endLoadingMore is called in the response handler.
                return true;
            }
        });
        tv_select_shop = (TextView) findViewById(R.id.tv_select_shop);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        View head = getLayoutInflater().inflate(R.layout.head_ac_yjbl_comments,null);
        adapter = new com.garteno.jxqz.activity.yjbl.adapter.MyCommentAdapter(rv_list);
        // The header is added to the adapter, but the RecyclerView gets the header-and-footer
        // wrapper rather than the adapter itself, so the header row shows above the comments.
        adapter.addHeaderView(head);
        rv_list.setAdapter(adapter.getHeaderAndFooterAdapter());
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                if(childView.getId()==R.id.ll_imgs){
                    // position indexes adapter.getData(), so this is the image list of the tapped
                    // comment. It is handed to ShowBigPicActivity under the myImageList extra.
                    List<String> myImageList = adapter.getData().get(position).getImage();
                    Intent intent = new Intent(YJBLCommentsActivity.this, ShowBigPicActivity.class);
                    intent.putStringArrayListExtra("myImageList", (ArrayList<String>) myImageList);
                    startActivity(intent);
                }

            }
        });
        tv_select_shop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(YJBLCommentsActivity.this, YJBLMainActivity.class);
        intent.putExtra("type", "change");
        // Request code 100 is used here, but onActivityResult checks only the result code.
        startActivityForResult(intent, 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 200 carries the chosen store in the shopId extra. Paging restarts at 1
        // and isfirst is reset, so the reload shows the loading dialog and replaces both the list
        // and the store name.
        if(resultCode==200){
            shopId = data.getStringExtra("shopId");
            page = 1;
            isfirst = true;
            initData();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

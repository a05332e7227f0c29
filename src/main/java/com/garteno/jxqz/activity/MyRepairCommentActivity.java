/*
 * Shows the current user's repair comments as a paged list with pull-to-refresh and load-more. A
 * refresh resets currentPage to 1 and a load-more raises it. Both then call requestNet, which
 * posts the page number with a page size of 10 and passes the JSON reply to getDataFromNet. That
 * method updates totalPage, replaces the list on page 1 or appends to it otherwise, and notifies
 * the adapter. The adapter's convert fills each row and uses setRate to turn the score into a
 * label. The fields currentPage, totalPage and data are shared by all these callbacks.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.ViewHolder;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.MyCommentInfoData;
import com.garteno.jxqz.data.MyCommentsPageData;
import com.garteno.jxqz.http.response.MyRepairCommentsResponse;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.retrofit.HttpSubscriber;
import core.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRepairCommentActivity extends BaseActivity {

    private CommonAdapter<MyCommentInfoData> mAdapter;
    private LoadMoreListView loadMoreListView;
    private List<MyCommentInfoData> data;
    private BGARefreshLayout bgaRefreshLayout;
    /**
     * 1-based page number sent as "p". Refresh resets it, load-more raises it, and a failed
     * request lowers it again.
     */
    private int currentPage=1;
    /**
     * Starts high so that load-more is allowed before the first reply arrives. Each successful
     * reply overwrites it with the server's total page count.
     */
    private int totalPage = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_repair_comment);
        setTitle("我的评价");
        initViews();
        initData();

    }

    private void initViews() {
        bgaRefreshLayout=(BGARefreshLayout) findViewById(R.id.refreshLayout);
        CustomHeaderViewHolder headerViewHolder = new CustomHeaderViewHolder(MyRepairCommentActivity.this, true);
        bgaRefreshLayout.setRefreshViewHolder(headerViewHolder);
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Resetting to 1 before the request makes getDataFromNet clear the list instead of
                // appending to it.
                currentPage =1;
                requestNet();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                boolean isLoadingMore=false;
                if (!NetworkUtil.checkConnection(MyRepairCommentActivity.this)) {
                    isLoadingMore=false;

                }else if (currentPage < totalPage) {
                    currentPage++;
                    requestNet();
                    isLoadingMore=true;
                } else {
                    isLoadingMore=false;
                }
                return isLoadingMore;
            }
        });
        loadMoreListView=(LoadMoreListView) findViewById(R.id.lv_my_comment);
        loadMoreListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        data=new ArrayList<>();
        // Rows are bound from data, which getDataFromNet fills in place, so notifyDataSetChanged
        // is enough to redraw the list.
        mAdapter=new CommonAdapter<MyCommentInfoData>(this,data,R.layout.item_my_repair_comment) {
            @Override
            public void convert(ViewHolder holder, MyCommentInfoData dataone) {
                holder.setText(R.id.tv_home_name,"社区："+dataone.getStore_name());
                ImageLoader.displayImage(dataone.getAvatar(),(ImageView)holder.getView(R.id.iv_head),1);
                holder.setText(R.id.tv_name,dataone.getUsername());
                holder.setText(R.id.tv_comment_time,dataone.getComment_time());
                holder.getView(R.id.rb_comment_rate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // setRate parses the score string. A non-numeric score throws
                // NumberFormatException and a null score throws NullPointerException while this
                // row is bound.
                setRate(dataone.getScore(),(RatingBar)holder.getView(R.id.rb_comment_rate),(TextView)holder.getView(R.id.tv_rate_text));
                holder.setText(R.id.tv_comment_content,dataone.getContent());
                // All three thumbnails are hidden first, so a row with fewer images shows none
                // left from an earlier binding of the same holder. Then one slot is shown per
                // image, up to three: two images show iv_pic1 and iv_pic2, and a fourth image is
                // ignored.
                holder.getView(R.id.iv_pic1).setVisibility(View.GONE);
                holder.getView(R.id.iv_pic2).setVisibility(View.GONE);
                holder.getView(R.id.iv_pic3).setVisibility(View.GONE);
                if (dataone.getImages()!=null && dataone.getImages().size()>0) {
                    if (dataone.getImages().size() > 0) {
                        holder.getView(R.id.iv_pic1).setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(dataone.getImages().get(0), (ImageView) holder.getView(R.id.iv_pic1));
                    }
                    if (dataone.getImages().size() > 1) {
                        holder.getView(R.id.iv_pic2).setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(dataone.getImages().get(1), (ImageView) holder.getView(R.id.iv_pic2));
                    }
                    if (dataone.getImages().size() > 2) {
                        holder.getView(R.id.iv_pic3).setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(dataone.getImages().get(2), (ImageView) holder.getView(R.id.iv_pic3));
                    }
                }
                holder.setText(R.id.tv_repair_item,"维修项目："+dataone.getCategory_name());
                holder.setText(R.id.tv_repair_time,"维修完成时间："+dataone.getComplete_time());

            }

        };
        loadMoreListView.setAdapter(mAdapter);

    }

    private void initData() {
       requestNet();

    }

    private void requestNet() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("app", "repair");
        map.put("class", "CommentList");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        // The page number and the fixed page size of 10 decide which slice of comments the server
        // returns.
        map.put("p",""+currentPage);
        map.put("psize", "10");
        mDataManager.loadPostJsonResponse("https://www.api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                getDataFromNet(s);
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
                // Undoes the load-more increment so the same page is asked for again next time.
                // Page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                super.onError(e);
            }
        });
    }

    private void getDataFromNet(String s) {
        // Both end calls run before any parsing, so the refresh header and the load-more footer
        // stop whatever the outcome.
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
        if (s != null) {
            MyRepairCommentsResponse myRepairCommentsResponse = new Gson().fromJson(s,new TypeToken<MyRepairCommentsResponse>() {
            }.getType());
            // Only status "0" counts as success. Any other status, like a null reply, shows the
            // same toast and leaves the list and totalPage unchanged.
            if ("0".equals(myRepairCommentsResponse.getStatus())) {
                MyCommentsPageData myCommentsPageData = myRepairCommentsResponse.getData();
                // totalPage is taken from every successful reply, so the load-more check always
                // uses the latest count.
                totalPage=myCommentsPageData.getTotalpage();
                // Page 1 replaces the list, as after a refresh. Later pages are appended after the
                // rows already loaded.
                if (currentPage == 1) {
                    data.clear();
                }
                if (myCommentsPageData.getInfo() != null) {
                    data.addAll(myCommentsPageData.getInfo());
                }

                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "请求超时", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, "请求超时", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sets the bar to the parsed score and picks a label by range: [0,1], (1,2], (2,3], (3,4] and
     * (4,5) each get their own label. A score of 5 or one outside these ranges keeps the default
     * label. For example, 2.5 falls in (2,3] and gets the third label.
     */
    private void setRate(String rate,RatingBar ratingBar,TextView rateText){
        float rat=Float.parseFloat(rate);
        ratingBar.setRating(rat);
        String rateString="非常好";
        if (rat>=0&&rat<=1){
            rateString="非常差";
        }else if (rat>1&&rat<=2){
            rateString="差";
        }else if (rat>2&&rat<=3){
            rateString="一般";
        }else if (rat>3&&rat<=4){
            rateString="好";
        }else if (rat>4&&rat<5){
            rateString="非常好";
        }
        rateText.setText(rateString);
    }
}

/*
 * Lists the guide articles of one travel category in a RecyclerView inside a BGARefreshLayout.
 * onCreate reads the "type" extra sent by TravelStrategyActivity, and setTitles turns it into a
 * screen title and a category id, then requests page 1. Pulling down reloads page 1 and resets
 * currentPage to 2; loading more requests currentPage and then increments it. The flag passed to
 * requestNet chooses between replacing the adapter's items and appending to them, and it also
 * picks which refresh state is ended.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.TravelAdapterClassfy;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.TravelListBeanOne;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TravelStrategyLIstActivity extends BaseActivity {
    private BGARefreshLayout bgaRefreshLayout;
    private TravelAdapterClassfy adapter;
    private TravelListBeanOne.DataBean dataBean;
    /**
     * Set by setTitles and reused by both refresh callbacks.
     */
    private String category_id;//攻略类别id
    List<TravelListBeanOne.DataBean.ArticleListBean> articleListBeans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_strategy_list);
        try {
            // A missing extra gives null, and a switch on a null String throws
            // NullPointerException; it is caught here, which leaves the screen with no title and
            // no request.
            String type = getIntent().getStringExtra("type");
            setTitles(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }
    /**
     * 1 设置标题
     * 1  自驾游
     *   2 推荐游
     *   3 周边游
     *   4 主题游
     * 
     */
    private void setTitles(String type) {
        // Type to category id: 1 to 27, 2 to 26, 3 to 23, 4 to 24, 5 to 25, 6 to 22, 7 to 21, 8 to
        // 28. Each case sets the title and loads page 1 with flag false; any other value does
        // neither.
        switch (type){
            case "1":
                setTitle("自驾游");
                category_id = "27";
                requestNet(category_id, "10","1",false);
                break;
            case "2":
                category_id = "26";
                requestNet(category_id, "10","1",false);
                setTitle("推荐游");
                break;
            case "3":
                category_id = "23";
                requestNet(category_id, "10","1",false);
                setTitle("周边游");
                break;
            case "4":
                category_id = "24";
                requestNet(category_id, "10","1",false);
                setTitle("主题游");
                break;
            case "5":
                category_id = "25";
                requestNet(category_id, "10","1",false);
                setTitle("跟团游");
                break;
            case "6":
                category_id = "22";
                requestNet(category_id, "10","1",false);
                setTitle("亲子游");
                break;
            case "7":
                category_id = "21";
                requestNet(category_id, "10","1",false);
                setTitle("山水游");
                break;
            case "8":
                category_id = "28";
                requestNet(category_id, "10","1",false);
                setTitle("特色游");
                break;

        }
    }
    private void initView() {



        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bga_refresh_layout);
        CustomHeaderViewHolder refreshViewHolder = new CustomHeaderViewHolder(this, true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        /**BGA刷新控件的回调方法*/
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                //加载第一页的数据，之后的上拉加载从第二页开始
                currentPage = 2;
                // The counter was just reset, so the next load-more asks for page 2; page 1 is
                // sent with flag false so the adapter's items are replaced.
                requestNet(category_id,"10","1",false);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                //page自增，加载下一页的数据
                requestNet(category_id,"10",currentPage++ +"",true);
                return true;
            }
        });
        /**RecyclerView总控件用来放置相应列表的*/
        RecyclerView rvStrategyList = (RecyclerView) findViewById(R.id.rv_strategy_list);
        //设置RecyclerView的布局管理器
        rvStrategyList.setLayoutManager(new LinearLayoutManager(this));
        //适配器的初始化（第一个参数为RecyclerView，第二个为条目布局）
        adapter = new TravelAdapterClassfy(rvStrategyList, R.layout.item_travel_strategy);
        rvStrategyList.setAdapter(adapter);

    }

   /**
    * Next page number for load-more; it starts at 2 because setTitles already loads page 1.
    */
   private int currentPage = 2;
    /**
     * 旅游攻略主页各个游（自驾游等等）
     * */
    public void requestNet(String categoryId,String pageSize,String page,boolean flag) {

        // Same request shape as TravelStrategyActivity.requestNet, but with a category id. flag is
        // false for a fresh first page and true for appending.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("app","Article");
        parameters.put("class","TravelGuide");
        parameters.put("sign","123456");
        parameters.put("category_id",categoryId);
        parameters.put("psize",pageSize);
        parameters.put("p",page);
        mDataManager.loadPostJsonResponse("https://api.service.example/apiSafe2/", parameters).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String responseInfo) {
                TravelListBeanOne travelList = JsonUtil.getModel(responseInfo, TravelListBeanOne.class);
                // Status is joined with "" before comparing, so 0 and "0" both count as success.
                if ("0".equals(travelList.getStatus() + "")) {
                    if (travelList.getData() != null) {
                        dataBean = travelList.getData();
                        if(dataBean != null){
                            // flag false replaces the list and ends pull-down refreshing; flag
                            // true appends and ends loading more.
                            if(!flag) {
                                adapter.setData(dataBean.getArticleList());
                                bgaRefreshLayout.endRefreshing();
                            } else {
                                adapter.addMoreData(dataBean.getArticleList());
                                bgaRefreshLayout.endLoadingMore();
                            }
                        }
                    }
                } else {
                    // Which state is active is not tracked here, so a failed status ends both
                    // states and shows the server's message.
                    bgaRefreshLayout.endLoadingMore();
                    bgaRefreshLayout.endRefreshing();
                    ToastUtils.showToast(travelList.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Both states are ended so that neither spinner stays up after a network error.
                cancelLoadingDialog();
                bgaRefreshLayout.endLoadingMore();
                bgaRefreshLayout.endRefreshing();
                super.onError(e);
            }
        });
    }

}

/*
 * Shows the user's browsing history for one shop as date groups of goods, paged ten groups at a
 * time, and lets the user tick groups and delete the ticked goods. The shop id comes from
 * JxqzApplication on create and can be replaced through the shop-switch screen, after which
 * loading restarts at page 1. Paging works as in the audit list: p selects the page, page 1
 * replaces the adapter data and later pages append to it. Deleting walks the adapter's check
 * flags, sends the checked goods as a JSON list, and on success removes the checked items locally.
 */
package com.garteno.jxqz.activity.yjbl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.adapter.FootHistoryAdapter;
import com.garteno.jxqz.activity.yjbl.bean.DeleteBean;
import com.garteno.jxqz.activity.yjbl.bean.FootHistoryBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.google.gson.Gson;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFootHistoryActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_select_shop;
    /**
     * Shop whose history is listed and deleted. It is also handed to the adapter and is replaced
     * in onActivityResult.
     */
    private String shopId;
    private RecyclerView rv_list;
    private int p = 1;
    private BGARefreshLayout refreshLayout;
    private boolean isfirst = true;
    private FootHistoryAdapter adapter;

     /**
      * Used twice during a delete: first as the comma-joined goods ids of one group, then as the
      * JSON text of list that goes out as del_key.
      */
     String ids;
    /**
     * DeleteBean entries built by a delete tap, one per date group that has checked goods. The
     * list is cleared at the start of each tap.
     */
    List<DeleteBean> list = new ArrayList<>();
    private Gson gson;
    /**
     * Checked groups and checked goods collected after a successful delete and passed to
     * removeAll.
     */
    List<FootHistoryBean.TracksBean> checkedTracks =new ArrayList<>();
    List<FootHistoryBean.TracksBean.GoodsBean> checkedGoods =new ArrayList<>();
    private List<FootHistoryBean.TracksBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_foot_history);

        findViewById(R.id.iv_delete).setOnClickListener(this);
       findViewById(R.id.right_icon).setOnClickListener(new HeadMoreClickListener(this, 
               "FOOT_HISTORY","","",""));
        setTitle("我的足迹");
        shopId = JxqzApplication.shopId;
        initView();
        initData();
    }

    /**
     * Requests page p of the history for shopId and the current user, using the same refresh and
     * dialog handling as the audit list.
     */
    private void initData() {
//        获取数据
        if (isfirst) {
            isfirst = false;
            showLoadingDialog();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Home");
        map.put("c", "Track");
        map.put("page", p + "");
        map.put("perpag", "10");
        map.put("store_id", shopId);
        map.put("userid", User.getInstance().getUserid());

        // Keys handed together with the map to StringUtil.getSginString. sign is put in only after
        // the other values are set.
        String[] str = {"v", "m", "c", "qazxsw", "store_id", "page", "perpag"};

        map.put("sign", StringUtil.getSginString(str, map));
        getmDataManager().loadPostJsonInfo(
                "https://www.shop-api.example:1343/apicontrol/CvsSafe2/",
                map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String str) {
                cancelLoadingDialog();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                FootHistoryBean bean = JsonUtil.getModel(str, FootHistoryBean.class);
                // Only a page-1 response updates the shop-name label, so the label follows the
                // shop after a refresh or a shop switch.
                if (p == 1) {
                    tv_select_shop.setText(bean.getStore_name());
                    adapter.setData(bean.getTracks());
                } else {
                    adapter.addMoreData(bean.getTracks());
                }

            }


            @Override
            public void onError(Throwable e) {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                cancelLoadingDialog();
                super.onError(e);
            }
        });


    }

    private void initView() {

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        tv_select_shop = (TextView) findViewById(R.id.tv_select_shop);
        tv_select_shop.setOnClickListener(this);

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FootHistoryAdapter(rv_list);
        adapter.setShopId(shopId);
        rv_list.setAdapter(adapter);

        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(customHeaderViewHolder);

        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                p = 1;
                initData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                p++;
                initData();
                return true;
            }
        });
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {


            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // Tapping a group's check box flips that group's isCheck and gives every goods
                // item in the group the same new value, so the tap selects or clears the whole
                // group.
                if (childView.getId()==R.id.iv_check){
                    boolean checked = adapter.getData().get(position).isCheck;

                if (checked){
                    adapter.getData().get(position).isCheck = false;
                    //取消选中 里面的商品也都取消
                    for (int j=0;j<adapter.getData().get(position).getGoods().size();j++){
                        adapter.getData().get(position).getGoods().get(j).isCheck = false;
                    }
                }else{
                    adapter.getData().get(position).isCheck = true;
                    for (int i=0;i<adapter.getData().get(position).getGoods().size();i++){
                        adapter.getData().get(position).getGoods().get(i).isCheck = true;
                    }
                }
                    // Both the outer adapter and the one returned by adapter.getAdapter() are
                    // notified, so the group check marks and the goods check marks both redraw.
                    adapter.notifyDataSetChanged();
                    adapter.getAdapter().notifyDataSetChanged();
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_select_shop:
                Intent in = new Intent(this, YJBLMainActivity.class);
                in.putExtra("type","change");
                startActivityForResult(in,100);
                break;
            case R.id.iv_delete:
                // 点击删除
                showLoadingDialog();
                // Builds the payload group by group. The checked goods ids are comma-joined, so
                // goods 12 and 40 give "12,40", and DeleteBean(date, ids) is added. ids is reset
                // for each group, so ids from one date never carry into the next.
                ids = "";
                // 清除上一次删除时留下的条目
                list.clear();
                data = adapter.getData();
                for (int i=0;i<data.size();i++){
                    ids = "";
                    for (int j=0;j<data.get(i).getGoods().size();j++){
                        if (data.get(i).getGoods().get(j).isCheck){
                            if (TextUtil.isEmpty(ids)){
                                ids = data.get(i).getGoods().get(j).getGoods_id();
                            }else{
                                ids=ids+","+data.get(i).getGoods().get(j).getGoods_id();
                            }
                                                    }
                    }
                    if (!TextUtil.isEmpty(ids)){
                        list.add(new DeleteBean(data.get(i).getDate(),ids));
                    }
                }
                // With nothing checked, the dialog is dismissed and a toast asks for a selection,
                // and no request is sent. Otherwise list is turned into a JSON array that is sent
                // as del_key.
                if (list.size()>0){
                    gson = new Gson();
                     ids = gson.toJson(list);
                }else{
                    cancelLoadingDialog();
                    toast("请选择要删除的足迹");
                    return;
                }
                //获取数据
                HashMap<String, String> map = new HashMap<>();
                map.put("v", "CV1");
                map.put("m", "Home");
                map.put("c", "DelTrack");
                map.put("del_key", ids);
                map.put("store_id", shopId);
                map.put("userid", User.getInstance().getUserid());

                String[] str = {"v", "m", "c", "qazxsw", "store_id", "del_key"};

                map.put("sign", StringUtil.getSginString(str, map));
                getmDataManager().loadPostJsonInfo(
                        "https://www.shop-api.example:1343/apicontrol/CvsSafe2/",
                        map).safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String str) {
                        cancelLoadingDialog();
                        // After the server accepts the delete, groups whose own isCheck is set are
                        // removed first. Then the checked goods are removed from each group by
                        // index.
                        for (int i=0;i<data.size();i++){
                            if (data.get(i).isCheck){
                                checkedTracks.add(data.get(i));
                            }
                        }
                        adapter.getData().removeAll(checkedTracks);
                        for (int i=0;i<data.size();i++){
                            for (int j=0;j<data.get(i).getGoods().size();j++){
                                if (data.get(i).getGoods().get(j).isCheck){
                                    checkedGoods.add(data.get(i).getGoods().get(j));
                                }
                            }
                            adapter.getData().get(i).getGoods().removeAll(checkedGoods);
                        }
                        adapter.notifyDataSetChanged();
                    }



                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });



                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 200 is acted on, and the request code is not checked. The new shopId
        // replaces the old one, and p and isfirst are reset so the reload fetches page 1 under the
        // loading dialog.
        if (resultCode==200){
            //切换商铺返回
             shopId = data.getStringExtra("shopId");
            p =1;
            isfirst=true;
            adapter.setShopId(shopId);
            initData();
        }
    }
}

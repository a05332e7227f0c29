/*
 * Shows the message list for one message type in a RecyclerView inside a BGARefreshLayout.
 * onCreateView reads "type", builds the views and starts a refresh. Pull-to-refresh and setData
 * both call requestNet, which replaces newsBeanList and the adapter data with the response.
 * Tapping an item opens a detail screen chosen by type. The child delete button asks for
 * confirmation before deleteOneFriendMsg posts a delete for that sender and removes the row. The
 * click and delete handlers index into newsBeanList by adapter position, so they depend on it
 * matching the adapter's rows.
 */
package com.garteno.jxqz.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ActivityDetailsActivity;
import com.garteno.jxqz.activity.InformationCenterActivity;
import com.garteno.jxqz.adapter.NewsAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.data.NewsData;
import com.garteno.jxqz.http.bean.NewsBean;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsTabFragment extends BaseFragment {


    private View view;
    ImageView emptyImage;
    private NewsAdapter newsAdapter1;
    RecyclerView rv_list;
    BGARefreshLayout refreshLayout;


    private String type;

    /**
     * Last list received from the server; null until the first successful response.
     */
    private List<NewsBean> newsBeanList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.view= inflater.inflate(R.layout.fragment_new_tab,container,false);
        Bundle bundle = getArguments();
        // The arguments must contain "type"; it is sent as the request type and selects click
        // behaviour.
        type =bundle.getString("type");
        initView();
        initData();

        return view;
    }

    private void initData() {

        // Shows the refresh header, and requestNet is also called directly here.
        refreshLayout.beginRefreshing();
        requestNet();

    }


    private void initView() {
        rv_list = (RecyclerView) view.findViewById(R.id.rv_information);
        refreshLayout= (BGARefreshLayout)view.findViewById(R.id.refreshLayout);

        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(customHeaderViewHolder);

        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                requestNet();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning false declines load-more; the whole list comes from a single unpaged
                // request.
                return false;
            }
        });

        emptyImage= (ImageView) view.findViewById(R.id.message_back);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter1 = new NewsAdapter(rv_list,type);
        rv_list.setAdapter(newsAdapter1);
        newsAdapter1.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, final int position) {
                // Only the delete button reacts; other child clicks are ignored.
                if (childView.getId() == R.id.delete_all_msg_of_friend) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("是否删除该好友所有的聊天记录");

                    builder.setTitle("提示");

                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the position captured when the button was clicked, after the
                            // user confirms.
                            deleteOneFriendMsg(position);
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
            }
        });

        newsAdapter1.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // Type "1" opens by sender id and type "3" opens by content id. Other types do not
                // navigate.
                if (type.equals("1")){
                    NewsBean info = newsBeanList.get(position);//获取被点击的条目的资讯内容
                    Intent intent=new Intent(getActivity(), InformationCenterActivity.class);
                    intent.putExtra("from_id",info.getFrom_id());
                    startActivity(intent);
                } else if (type.equals("3")) {
                    NewsBean activity = newsBeanList.get( position );
                    Intent intent=new Intent(getActivity(),ActivityDetailsActivity.class);
                    intent.putExtra("content_id",activity.getContent_id() );
                    startActivity(intent);
                }


            }
        });

    }

    private void deleteOneFriendMsg(final int position) {
        showLoadingDialog();
        HashMap<String,String> map=new HashMap<>();
        map.put("app","Cas");
        map.put("class","DeleteAll");
        map.put("sign","123456");
        map.put("to_id", User.getInstance().getUserid());
        // Deletes all messages from this row's sender to the current user, reading the sender from
        // newsBeanList at the clicked position.
        map.put("from_id", newsBeanList.get(position).getFrom_id());
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/",map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                // The row is removed from the adapter once the server responds; the response body
                // is not inspected.
                newsAdapter1.removeItem(position);
                newsAdapter1.notifyDataSetChanged();
                ToastUtil.showMsg("删除成功");
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                ToastUtil.showMsg("删除失败，请稍后再试");
                // The dialog is closed and the toast shown before the base error handling runs.
                super.onError(e);
            }
        });
    }

    /**
     * Replaces the message type and reloads. newsBeanList keeps its old contents until the
     * response arrives.
     */
    public void setData(String string){
        type=string;
        requestNet();
    }


    private void requestNet(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Cas");
        map.put("class", "MyMsg");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("type", type);
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(
                new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String str) {
                        // The refresh header is ended first, whatever the content of the response.
                        refreshLayout.endRefreshing();
                        NewsData newsData = JsonUtil.getModel(str, NewsData.class);

                        // A missing or empty list shows the empty image and installs an empty list
                        // so stale rows are cleared. The toast is shown only while the fragment is
                        // still attached to an activity.
                        if (newsData.getList() != null && newsData.getList().size() > 0){
                            emptyImage.setVisibility(View.GONE);
                            newsBeanList = newsData.getList();
                            newsAdapter1.setData(newsBeanList);

                        }else{
                            emptyImage.setVisibility(View.VISIBLE);
                            newsBeanList = new ArrayList<NewsBean>();
                            newsAdapter1.setData(newsBeanList);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(),"暂时无消息",Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.endRefreshing();
                        // On error the empty image is shown, but the adapter keeps any previous
                        // rows.
                        emptyImage.setVisibility(View.VISIBLE);
                        super.onError(e);
                    }
                });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}

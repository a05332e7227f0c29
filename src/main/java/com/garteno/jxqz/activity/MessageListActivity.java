/*
 * Shows one category of the user's messages in a paged list and routes taps on an item to other
 * screens. The title and type come from the launching intent. The type is sent with every page
 * request and also decides how a tap is handled. requestForMessages fetches pages of ten: page 1
 * replaces the adapter's data, later pages are appended, and the page field is rolled back when a
 * later page fails. For one type, tapping an item's time view offers to delete that friend's whole
 * chat history through deleteOneFriendMsg, which removes the row only after the server call
 * succeeds.
 */
package com.garteno.jxqz.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.MyYouHuiQuanActivity;
import com.garteno.jxqz.activity.yjbl.YJBLOrderDetailActivity;
import com.garteno.jxqz.adapter.MessagesAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.MessagesBean;
import com.garteno.jxqz.module.seckill.SecKillActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.ToastUtil;

import java.util.HashMap;

public class MessageListActivity extends BaseActivity implements BGAOnItemChildClickListener {


    private RecyclerView rvMessageList;//消息列表
    private MessagesAdapter messagesAdapter;//消息适配器
    private String messageType;//消息类型
    private BGARefreshLayout bgaRefreshLayout;//下拉刷新控件
    /**
     * Next page to request, starting at 1. Load-more increments it before the request, and a
     * failed request for any page other than 1 decrements it again.
     */
    private int page=1;//第几页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // Both extras are read before initView, because the adapter and the first request both
        // need messageType.
        setTitle(getIntent().getStringExtra("name"));
        messageType =getIntent().getStringExtra("type");
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    //初始化
    private void initView() {
        rvMessageList = findViewById(R.id.rv_message_list);
        bgaRefreshLayout =findViewById(R.id.bga_refresh_layout);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(this, true);
        bgaRefreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        // Pull-down is switched off, so paging is driven by loading more at the bottom; the
        // refresh callback still resets to page 1 if it is triggered.
        bgaRefreshLayout.setPullDownRefreshEnable(false);
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                page=1;
                requestForMessages(page+"");
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                page++;
                requestForMessages(page+"");
                // Returning true keeps the layout in its loading-more state until endLoadingMore
                // is called from one of the response handlers.
                return true;
            }
        });
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        rvMessageList.setLayoutManager(linearLayoutManager);
        messagesAdapter = new MessagesAdapter(rvMessageList,messageType);
        messagesAdapter.setOnItemChildClickListener(this);
        rvMessageList.setAdapter(messagesAdapter);
        // The first load uses page 1, so its response replaces any adapter data.
        requestForMessages(page+"");
    }




    //请求消息列表
    private void requestForMessages(String pageNo) {

        // The page number arrives as a string, and both handlers compare it with "1" to tell a
        // first page from an appended one.
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Cas");
        params.put("class", "MyMsg2");
        params.put("userid", User.getUser().getUserid());
        params.put("type", messageType);
        params.put("p", pageNo);
        params.put("psize", "10");
        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // Both indicators are ended because the handler does not know which one started
                // the request.
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
                MessagesBean messagesBean =JsonUtil.getModel(s,MessagesBean.class);
                if ("1".equals(pageNo)){
                    messagesAdapter.setData(messagesBean.getList());
                }else {
                    messagesAdapter.addMoreData(messagesBean.getList());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
                // Example: loading page 3 fails, page drops back to 2, and the next load-more asks
                // for 3 again; a failed page 1 leaves page at 1.
                if (!"1".equals(pageNo)){
                    page--;
                }
                super.onError(throwable);
            }
        });
    }

    @Override
    public void onItemChildClick(ViewGroup parent, final View childView, final int position) {
        try {
            // The item's store id goes into the application-wide shopId before any branch runs, so
            // it is set even when the tap ends in the "点击失效" toast.
            JxqzApplication.shopId =messagesAdapter.getItem(position).getStore_id();
            int x;
            // Maps the message type to a branch: "0"→1, "1"→2, "2"→3, "3"→0, "4"→4, and anything
            // else →-1. A null messageType makes this string switch throw NullPointerException,
            // which the catch below swallows.
            switch (messageType) {
                case "0":
                    x=1;
                    break;
                case "1":
                    x=2;
                    break;
                case "2":
                    x=3;
                    break;
                case "3":
                    x=0;
                    break;
                case "4":
                    x=4;
                    break;
                default:
                    x = -1;
                    break;
            }

            switch (x) {
                case 0:
                    ABAppUtil.moveTo(this, ActivityDetailsActivity.class, "content_id", messagesAdapter.getItem(position).getContent_id());
                    break;
                case 1:
                    selectJump(messagesAdapter.getItem(position).getJump2(),
                            messagesAdapter.getItem(position).getJump_id());
                    break;
                case 2:
                    // Unlike branches 1 and 3, this branch passes the store id rather than the
                    // jump id to selectJump.
                    selectJump(messagesAdapter.getItem(position).getJump2(),
                            messagesAdapter.getItem(position).getStore_id());
                    break;
                case 3:
                    selectJump(messagesAdapter.getItem(position).getJump2(),
                            messagesAdapter.getItem(position).getJump_id());
                    break;
                case 4:
                    // For this type only the time and content child views act; any other child
                    // view falls through to break.
                    if (childView.getId() == R.id.tv_message_list_time) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MessageListActivity.this);
                        builder.setMessage("是否删除该好友所有的聊天记录");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is captured when the dialog is built, so the row
                                // removed after deletion is the one that was tapped.
                                deleteOneFriendMsg(messagesAdapter.getItem(position).getFrom_id(),position);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else if (childView.getId() == R.id.tv_message_list_content) {
                        ABAppUtil.moveTo(this, InformationCenterActivity.class, "from_id", messagesAdapter.getItem(position).getFrom_id());
                    }
                    break;
                default:
                    Toast.makeText(this, "点击失效", Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //消息跳转类型
    private void selectJump(String jump,String id) {
        // Chooses a destination screen from the item's jump code. Codes "3" and "4" open the same
        // coupons screen, while "9" and any unlisted code fall to default and do nothing. A null
        // jump throws, and the caller's try block catches it.
        switch (jump) {
            case "0":
                ABAppUtil.moveTo(this, NewOrderDetailInformationActivity.class, "child_order_id",id,"is_recharge","0");
                break;
            case "1":
                ABAppUtil.moveTo(this, YJBLOrderDetailActivity.class, "order_no",id);
                break;
            case "2":
                ABAppUtil.moveTo(this, TradeRecordActivity.class);
                break;
            case "3":
                ABAppUtil.moveTo(this, MyCouponsActivity.class, "couponsType", "-1");
                break;
            case "4":
                ABAppUtil.moveTo(this, MyCouponsActivity.class, "couponsType", "-1");
                break;
            case "5":
                ABAppUtil.moveTo(this, MyFriendsApplyAddActivity.class, "tag", "friend");
                break;
            case "6":
                ABAppUtil.moveTo(this, SecKillActivity.class);
                break;
            case "7":
                ABAppUtil.moveTo(this, MyYouHuiQuanActivity.class);
                break;
            case "8":
                ABAppUtil.moveTo(this, MyCommentActivity.class);
                break;
            case "10":
                ABAppUtil.moveTo(this, TaskActivity.class);
                break;
            default:
        }
    }

    /*删除单个朋友的消息*/
    private void deleteOneFriendMsg(String fromId, final int position) {
        // The loading dialog is shown before the request and cancelled in both the success and
        // error handlers.
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Cas");
        params.put("class", "DeleteAll");
        params.put("sign", "123456");
        params.put("to_id", User.getInstance().getUserid());
        params.put("from_id", fromId);
        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                cancelLoadingDialog();
                // The row is removed only after the server call succeeds; notifyDataSetChanged
                // then redraws the whole list.
                messagesAdapter.removeItem(position);
                messagesAdapter.notifyDataSetChanged();
                ToastUtil.showMsg("删除成功");
            }

            @Override
            public void onError(Throwable throwable) {
                cancelLoadingDialog();
                ToastUtil.showMsg("删除失败，请稍后再试");
                super.onError(throwable);
            }
        });
    }
}

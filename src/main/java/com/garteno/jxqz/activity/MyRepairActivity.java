/*
 * Shows the signed-in user's repair requests for one store, split into a to-do tab and a finished
 * tab. initData reads the store id from the intent and fetches the user's header info once, while
 * onResume and the tab clicks reload the list from page 1 with the chosen status. The
 * BGARefreshLayout delegate drives paging: pull-down resets to page 1, and load-more steps
 * currentPage up until it reaches totalPage, which each list reply updates. A row's button opens
 * the comment screen only when it reads "评价", and the call button dials the property hotline from
 * the header data once the phone permission is granted.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.ViewHolder;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.MyRepairInfoData;
import com.garteno.jxqz.data.MyRepairPageData;
import com.garteno.jxqz.data.UserRepairData;
import com.garteno.jxqz.http.response.MyRepairListResponse;
import com.garteno.jxqz.http.response.UserRepairResponse;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.NetworkUtil;
import core.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的报修
 */
public class MyRepairActivity extends BaseActivity implements View.OnClickListener {
    private ImageView topBgIv;
    private ImageView headIv;
    private TextView nameTv;
    private TextView addressTv;
    private BGARefreshLayout bgaRefreshLayout;
    private RelativeLayout todoRl;
    private RelativeLayout finishRl;
    private TextView todoTv;
    private TextView finishTv;
    private ListView listView;
    private CommonAdapter<MyRepairInfoData> mAdapter;
    /**
     * Rows shown by mAdapter; the list object is kept and only cleared or extended, so the adapter
     * sees every change after notifyDataSetChanged.
     */
    private List<MyRepairInfoData> data;

    /**
     * 1-based page of the list being requested; load-more bumps it before the request, and onError
     * rolls it back.
     */
    private int currentPage = 1;
    /**
     * Tab filter sent as the status parameter: 0 for the to-do tab, 1 for the finished tab.
     */
    private int status = 0;
    /**
     * Store id from the intent extra "id", or empty when that extra is absent.
     */
    private String storeId = "";
    private String userId = "1";
    /**
     * Header data from the MyApply request; it stays null until that reply succeeds, and the call
     * button checks for that.
     */
    private UserRepairData userRepairData;
    /**
     * Starts high so load-more works before the first reply; each successful list reply replaces
     * it with the server's totalpage.
     */
    private int totalPage = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_repair);
        initViews();
        initData();
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "我的报修");

    }

    private void initViews() {
        topBgIv = (ImageView) findViewById(R.id.fragment_mine_background_imageView);
        headIv = (ImageView) findViewById(R.id.fragment_mine_head_imageView);
        nameTv = (TextView) findViewById(R.id.tv_name);
        addressTv = (TextView) findViewById(R.id.tv_address);
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        CustomHeaderViewHolder custom = new CustomHeaderViewHolder(MyRepairActivity.this, true);
        bgaRefreshLayout.setRefreshViewHolder(custom);
        todoRl = (RelativeLayout) findViewById(R.id.rl_todo);
        todoRl.setOnClickListener(this);
        finishRl = (RelativeLayout) findViewById(R.id.rl_finish);
        finishRl.setOnClickListener(this);
        todoTv = (TextView) findViewById(R.id.tv_todo);
        finishTv = (TextView) findViewById(R.id.tv_finish);
        listView = (ListView) findViewById(R.id.activity_my_order_listView);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Pull-down always restarts at page 1, so the reply replaces the rows instead of
                // appending.
                currentPage = 1;
                requestNet();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning false tells the layout no load-more is running, so without a
                // connection nothing is requested and the page number is not bumped.
                if (!NetworkUtil.checkConnection(MyRepairActivity.this)) {
                    return false;
                }
                // With totalPage 3, pages 2 and 3 are fetched; once currentPage is 3 the check
                // fails and load-more stops.
                if (currentPage < totalPage) {
                    currentPage++;
                    requestNet();
                    return true;
                } else {
                    return false;
                }
            }
        });

        data = new ArrayList<>();
        mAdapter = new CommonAdapter<MyRepairInfoData>(this, data, R.layout.item_my_repair) {
            @Override
            public void convert(final ViewHolder holder, final MyRepairInfoData item) {
                holder.setText(R.id.tv_apply_time, item.getApply_time());
                holder.setText(R.id.tv_receive_time, item.getAccept_time());
                holder.setText(R.id.tv_repair_time, item.getComplete_time());
                holder.setText(R.id.tv_repairman, item.getMan());
                holder.setText(R.id.tv_item, StringUtil.isEmpty(item.getCategory_name()) ? item.getOther() : item.getCategory_name());
                holder.setText(R.id.tv_address, item.getAddress());
                holder.setText(R.id.tv_repair_info, item.getExplain());
                // All three thumbnails are hidden first because a recycled row may still show
                // pictures from an earlier item; then one is shown for each of up to three image
                // URLs.
                holder.getView(R.id.iv_pic1).setVisibility(View.GONE);
                holder.getView(R.id.iv_pic2).setVisibility(View.GONE);
                holder.getView(R.id.iv_pic3).setVisibility(View.GONE);
                if (item.getImages() != null && item.getImages().size() > 0) {
                    if (item.getImages().size() > 0) {
                        holder.getView(R.id.iv_pic1).setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(item.getImages().get(0), (ImageView) holder.getView(R.id.iv_pic1));
                    }
                    if (item.getImages().size() > 1) {
                        holder.getView(R.id.iv_pic2).setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(item.getImages().get(1), (ImageView) holder.getView(R.id.iv_pic2));
                    }
                    if (item.getImages().size() > 2) {
                        holder.getView(R.id.iv_pic3).setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(item.getImages().get(2), (ImageView) holder.getView(R.id.iv_pic3));
                    }
                }
                //0待接单，1已接单，其他按是否已评价显示
                if (item.getStatus().equals("0")) {
                    // Status 0 hides the accept-time, repair-time and repairman lines; each branch
                    // sets all three lines because the row may be recycled from a different
                    // status.
                    holder.getView(R.id.ll_receive_time).setVisibility(View.GONE);
                    holder.getView(R.id.ll_repair_time).setVisibility(View.GONE);
                    holder.getView(R.id.ll_repairman).setVisibility(View.GONE);
                    ((Button) holder.getView(R.id.btn_repair_status)).setText("待接单");
                    ((Button) holder.getView(R.id.btn_repair_status)).setBackgroundResource(R.drawable.verification_button_style);
                } else if (item.getStatus().equals("1")) {
                    holder.getView(R.id.ll_receive_time).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_repair_time).setVisibility(View.GONE);
                    holder.getView(R.id.ll_repairman).setVisibility(View.VISIBLE);
                    ((Button) holder.getView(R.id.btn_repair_status)).setText("已接单");
                    ((Button) holder.getView(R.id.btn_repair_status)).setBackgroundResource(R.drawable.verification_button_style);
                } else {
                    holder.getView(R.id.ll_receive_time).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_repair_time).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_repairman).setVisibility(View.VISIBLE);
                    // A comment flag of "0" gives the active "评价" button; any other value gets the
                    // gray "已评价" one.
                    if (item.getComment().equals("0")) {
                        ((Button) holder.getView(R.id.btn_repair_status)).setText("评价");
                        ((Button) holder.getView(R.id.btn_repair_status)).setBackgroundResource(R.drawable.verification_button_style);
                    } else {
                        ((Button) holder.getView(R.id.btn_repair_status)).setText("已评价");
                        ((Button) holder.getView(R.id.btn_repair_status)).setBackgroundResource(R.drawable.gray_button_style);
                    }
                }
                holder.setOnClick(R.id.btn_repair_status, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reads the label set during binding, so only rows labelled "评价"
                        // open the comment screen, with the item passed as the "info" extra.
                        if (((Button) holder.getView(R.id.btn_repair_status)).getText().toString().equals("评价")) {
                            Intent intent = new Intent(MyRepairActivity.this, RepairCommentActivity.class);
                            intent.putExtra("info", item);
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        listView.setAdapter(mAdapter);
        // The to-do tab starts selected, matching the initial status 0.
        todoRl.setBackgroundResource(R.drawable.radio_button_background_color_left_true);
        finishRl.setBackgroundResource(R.drawable.radio_button_background_color_right_false);
        todoTv.setTextColor(getResources().getColor(R.color.white));
        finishTv.setTextColor(getResources().getColor(R.color.font_gray));
        findViewById(R.id.tv_comment).setOnClickListener(this);
        findViewById(R.id.tv_call).setOnClickListener(this);
    }


    private void initData() {
        // A missing "id" extra becomes an empty string, so store_id is always sent.
        storeId = getIntent().getStringExtra("id");
        if (storeId == null) {
            storeId = "";
        }
        userId = User.getInstance().getUserid();
        // Header info is fetched once here; the list itself is loaded from onResume.
        requestUserInfoNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate, so the list reloads from page 1
        // whenever the screen comes back.
        currentPage = 1;
        requestNet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_todo:
                todoRl.setBackgroundResource(R.drawable.radio_button_background_color_left_true);
                finishRl.setBackgroundResource(R.drawable.radio_button_background_color_right_false);
                todoTv.setTextColor(getResources().getColor(R.color.white));
                finishTv.setTextColor(getResources().getColor(R.color.font_gray));
                // Restyles the tabs, then reloads page 1 with status 0; the finished tab below
                // mirrors this with status 1.
                status = 0;
                currentPage = 1;
                requestNet();
                break;
            case R.id.rl_finish:
                todoRl.setBackgroundResource(R.drawable.radio_button_background_color_left_false);
                finishRl.setBackgroundResource(R.drawable.radio_button_background_color_right_true);
                todoTv.setTextColor(getResources().getColor(R.color.font_gray));
                finishTv.setTextColor(getResources().getColor(R.color.white));
                status = 1;
                currentPage = 1;
                requestNet();
                break;
            case R.id.tv_comment:
                startActivity(new Intent(this, MyRepairCommentActivity.class));
                break;
            case R.id.tv_call:
                // Requires header data with a non-empty property number; otherwise a toast reports
                // that no hotline is set.
                if (userRepairData != null && !StringUtil.isEmpty(userRepairData.getProperty())) {
                    // PermissionX shows the reason before the system prompt and offers the
                    // settings screen after a permanent denial; the call is placed only when
                    // CALL_PHONE is granted.
                    PermissionX.init(this)
                            .permissions(Manifest.permission.CALL_PHONE)
                            .explainReasonBeforeRequest()
                            .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                                @Override
                                public void onExplainReason(ExplainScope explainScope, List<String> deniedList, boolean beforeRequest) {
                                    explainScope.showRequestReasonDialog(deniedList, "需要您开启通话权限，以便您联系物业客服", "确定", "取消");
                                }
                            })
                            .onForwardToSettings(new ForwardToSettingsCallback() {
                                @Override
                                public void onForwardToSettings(ForwardScope forwardScope, List<String> deniedList) {
                                    forwardScope.showForwardToSettingsDialog(deniedList, "您已拒绝电话权限,如需继续拨打电话，需要去设置中心允许电话权限", "确定", "取消");
                                }
                            })
                            .request(new RequestCallback() {
                                @Override
                                public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                    if (allGranted) {
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        // ACTION_CALL dials at once instead of opening the dialer,
                                        // which is why the CALL_PHONE permission is requested
                                        // first.
                                        intent.setData(Uri.parse("tel:" + userRepairData.getProperty()));
                                        startActivity(intent);
                                    }
                                }
                            });
                } else {
                    ToastUtil.showShort(this, "未设置物业热线");
                }
                break;
        }
    }

    private void requestNet() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "repair");
        map.put("class", "ApplyList");
        map.put("sign", "123456");
        map.put("userid", userId);
        map.put("status", "" + status);
        // p and status are read from the fields when the request is built, with ten rows per page.
        map.put("p", "" + currentPage);
        map.put("psize", "10");
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                getDataFromNet(s);
            }

            @Override
            public void onError(Throwable t) {
                cancelLoadingDialog();
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
                // Undoes the load-more increment so the next attempt asks for the same page again;
                // a failed page 3 leaves currentPage at 2.
                if (currentPage > 1) {
                    currentPage--;
                }
                super.onError(t);
            }
        });
    }

    private void getDataFromNet(String s) {
        // Indicators end before parsing, so they stop whatever the reply contains.
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
        if (s != null) {
            MyRepairListResponse myRepairListResponse = (MyRepairListResponse) new Gson().fromJson(s, new TypeToken<MyRepairListResponse>() {
            }.getType());
            if ("0".equals(myRepairListResponse.getStatus())) {
                MyRepairPageData infoData = myRepairListResponse.getData();
                // totalPage comes from this reply and bounds later load-more calls.
                totalPage = infoData.getTotalpage();
                // Page 1 replaces the rows and later pages append; a null info list adds nothing
                // but still redraws.
                if (currentPage == 1) {
                    data.clear();
                }
                if (infoData.getInfo() != null) {
                    data.addAll(infoData.getInfo());
                }
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "请求超时", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "请求超时", Toast.LENGTH_LONG).show();
        }
        cancelLoadingDialog();
    }

    private void requestUserInfoNet() {
        showLoadingDialog();
        // The shared map field is cleared first so keys left from an earlier use of it are not
        // sent along.
        map.clear();
        map.put("app", "repair");
        map.put("class", "MyApply");
        map.put("sign", "123456");
        map.put("userid", userId);
        // store_id is the intent extra, or empty when none was given.
        map.put("store_id", storeId);
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                if (s != null) {
                    UserRepairResponse userRepairResponse = (UserRepairResponse) new Gson().fromJson(s, new TypeToken<UserRepairResponse>() {
                    }.getType());
                    if ("0".equals(userRepairResponse.getStatus())) {
                        // Stored for showUserInfo and for the call button's hotline check.
                        userRepairData = userRepairResponse.getData();
                        showUserInfo();
                    } else {
                        Toast.makeText(MyRepairActivity.this, "请求超时", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MyRepairActivity.this, "请求超时", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable t) {
                cancelLoadingDialog();
                super.onError(t);
            }
        });
    }

    private void showUserInfo() {
        if (userRepairData != null) {
            // With an avatar, the image fills the head view and a blurred copy fills the
            // background; without one, both fall back to bundled drawables.
            if (!StringUtil.isEmpty(userRepairData.getAvatar())) {
                ImageLoader.displayBlur(userRepairData.getAvatar(), topBgIv);
                ImageLoader.displayImage(userRepairData.getAvatar(), headIv, 1);
            } else {
                ImageLoader.displayImage(R.drawable.home_my_head, headIv, 1);
                topBgIv.setImageResource(R.drawable.home_my_back);
            }
            nameTv.setText(userRepairData.getUsername());
            addressTv.setText(userRepairData.getAddress());
            // The to-do tab label carries the count from this reply, so a count of 3 reads 待完成（3）.
            todoTv.setText("待完成（" + userRepairData.getCount() + "）");
        }
    }


}

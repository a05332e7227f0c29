/*
 * Lists message categories with their unread counts and opens the list for a category when its row
 * is tapped. Setup happens in onResume, not onCreate, so each return to the screen finds the
 * RecyclerView again and fetches fresh counts. initData clears the adapter and posts the request.
 * A reply with status 0 goes to setAdapter, which binds each row's icon, name and count badge. A
 * tap records analytics events and opens MessageListActivity.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.NewsNumBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity {


    private RecyclerView rv_news;
    private CommonAdapter<NewsNumBean.DataBean> commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);
        setTitle("消息中心");
    }

    private void initView() {
        rv_news = (RecyclerView) findViewById(R.id.rv_news);
        rv_news.setLayoutManager(new LinearLayoutManager(this));
        initData();

    }

    /**
     * Rebuilding here means that returning from a message list shows updated counts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    private void initData() {
        // Clearing the adapter first makes setAdapter build a new adapter over the list that has
        // just been returned.
        commonAdapter = null;
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "MessageIndex");
        map.put("userid", User.getUser().getUserid());
        mDataManager.loadPostJsonResponse("https://www.mall.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        NewsNumBean newsNumBean = JsonUtil.getModel(result, NewsNumBean.class);
                        // Status is compared as an int; any other value leaves the previous rows
                        // on screen.
                        if (newsNumBean.getStatus() == 0) {
                            setAdapter(newsNumBean.getData());
                            // One analytics event is recorded for each successful load.
                            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "消息");
                        }
                    }
                });
    }

    private void setAdapter(final List<NewsNumBean.DataBean> data) {
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<NewsNumBean.DataBean>(this, R.layout.adapter_news, data) {
                @Override
                protected void convert(ViewHolder holder, final NewsNumBean.DataBean item, final int position) {
                    bindMessageItem(holder, item, position);
                }

                protected void bindMessageItem(ViewHolder holder, final NewsNumBean.DataBean item, final int position) {
                    ImageLoader.displayImage(item.getImage(), (ImageView) holder.getView(R.id.item_iv_message));
                    holder.setText(R.id.item_tv_message_name, item.getName());
                    holder.setText(R.id.item_tv_number_message, item.getCount());
                    // A count of "0" hides the badge completely (GONE takes no space), and any
                    // other value shows it. Both branches set visibility because holders are
                    // reused for other rows and would keep the previous row's state.
                    if (item.getCount().equals("0")) {
                        holder.getView(R.id.item_tv_number_message).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.item_tv_number_message).setVisibility(View.VISIBLE);
                    }
                    holder.setOnClickListener(R.id.rl_message, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The event id comes from the row position, so row 2 logs "msg2".
                            MobclickAgent.onEvent(MessageActivity.this, "msg" + position);
                            // Opens MessageListActivity through ABAppUtil.moveTo, passing the
                            // row's type id and name with the keys "type" and "name".
                            ABAppUtil.moveTo(MessageActivity.this, MessageListActivity.class, "type", item.getType_id(), "name", item.getName());
                            // A JSONException from building the properties is only logged;
                            // navigation has already started by then.
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("名称", item.getName());
                                properties.put("id", item.getType_id());
                                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "消息", properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
        } else {
            commonAdapter.notifyDataSetChanged();
        }
        // The adapter is set in both branches so the view always shows the current adapter.
        rv_news.setAdapter(commonAdapter);


    }
}

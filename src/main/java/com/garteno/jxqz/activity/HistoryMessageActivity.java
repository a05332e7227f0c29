/*
 * Lists a store's history messages. onCreate looks up the list view, reads store_id and posts the
 * request. The reply reaches getDataFromNet, which parses it with Gson and binds a fresh adapter
 * through initData. The loading dialog methods are overridden to keep a LoadingDialog in a field
 * that cancelLoadingDialog dismisses.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.ViewHolder;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.InvitationData;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.http.bean.HistoryMessageBean;
import com.garteno.jxqz.http.response.HistoryMessageResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryMessageActivity extends BaseActivity {

    /**
     * Only assigned when a successful reply carries no data, holding the empty list given to the
     * adapter.
     */
    private List<HistoryMessageBean> bean;

    private ListView listView;

    private List<InvitationData> list;
    private CommonAdapter<HistoryMessageBean> adapter;
    private String store_id;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_message);
        setTitle(getString(R.string.history_message_label));

        // Runs before the request so the list view exists when the reply is bound.
        init();

        try {
            // A missing extra leaves store_id null, and that null goes into the request map as the
            // store id.
            store_id = getIntent().getStringExtra("store_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestNet(store_id);
    }

    /**
     * 显示加载提示框
     */
    @Override
    public void showLoadingDialog() {
        // Each call builds a new dialog and replaces the field, so a later cancel dismisses only
        // the newest one. Being cancelable, the back key can also close it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * 取消加载提示框
     */
    @Override
    public void cancelLoadingDialog() {
        // The null check covers a cancel that comes before any dialog was shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("历史消息");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("历史消息");
        MobclickAgent.onPause(this);
    }

    private void init() {
        list = new ArrayList<>();
        listView = (ListView) findViewById(R.id.activity_history_message_listView);
    }

    /**
     * Builds a new adapter on every call rather than updating the old one. Each row shows the
     * message text and its creation time.
     */
    private void initData(List<HistoryMessageBean> bean) {
        adapter = new CommonAdapter<HistoryMessageBean>(this, bean, R.layout.adapter_community_message) {
            @Override
            public void convert(ViewHolder holder, HistoryMessageBean bean) {
                holder.setText(R.id.item_history_message_content_textView, bean.getText());
                holder.setText(R.id.item_history_message_date_textView, bean.getCtime());
            }
        };

        listView.setAdapter(adapter);
    }

    public void requestNet(String store_id) {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Store");
        map.put("class", "GetMsglist");
        map.put("sign", "123456");
        map.put("store_id", store_id);
        // Uses the DataManager singleton. Failures fall to HttpSubscriber's default onError.
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    private void getDataFromNet(final String s) {
        if (s != null) {
            Gson gson = new Gson();
            HistoryMessageResponse historyMessageResponse = gson.fromJson(s, new TypeToken<HistoryMessageResponse>() {
            }.getType());
            // Status "0" binds the data, and null data binds an empty list so the view shows no
            // rows. Any other status toasts the server message.
            if (historyMessageResponse.getStatus().equals("0")) {
                if (historyMessageResponse.getData() != null) {
                    initData(historyMessageResponse.getData());
                } else {
                    initData(bean = new ArrayList<>());
                }
            } else {
                Toast.makeText(this, historyMessageResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // Runs after every branch that parsed, including the toast and timeout branches.
        cancelLoadingDialog();
    }
}

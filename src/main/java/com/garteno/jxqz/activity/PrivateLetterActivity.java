/*
 * Shows one private message passed in the intent as "myFriend", with its text in a list header,
 * its attachments as list rows and a reply button in the footer. The list, header and footer
 * included, appears only after the server accepts a ReadMsg request for the "msg_id" extra,
 * because the adapter is attached in that response handler. The reply button is hidden when the
 * sender is the current user; otherwise it opens ReplyActivity addressed to the sender.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.PrivateLetterActivityAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.MyPrivateLetterEntity;
import com.garteno.jxqz.http.response.NoResultResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

/**
 * 私信
 */
public class PrivateLetterActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private MyPrivateLetterEntity item;
    private PrivateLetterActivityAdapter adapter;
    /**
     * Sender id, used both to hide the reply button on the user's own messages and as the reply
     * target.
     */
    private String from_id;
    private String msg_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_letter);

        // Both extras are read inside one try, so a failure on the first also leaves msg_id unset.
        try {
            item = (MyPrivateLetterEntity) getIntent().getSerializableExtra("myFriend");
            msg_id = getIntent().getStringExtra("msg_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        from_id = item.getFrom_id();
        setTitle(item.getNickname());
        listView = (ListView) findViewById(R.id.activity_private_letter_listView);
        View headView = LayoutInflater.from(this).inflate(R.layout.item_activity_private_letter_head, null);
        View footView = LayoutInflater.from(this).inflate(R.layout.item_activity_private_letter_foot, null);
        TextView textView = (TextView) headView.findViewById(R.id.item_activity_private_letter_head_text);
        // Header and footer are added before any adapter is set, since older ListView versions
        // reject addHeaderView after setAdapter.
        listView.addHeaderView(headView);
        listView.addFooterView(footView);
        // The adapter is built now but attached only when ReadMsg succeeds.
        adapter = new PrivateLetterActivityAdapter(this, item.getAttachment_s());
        textView.setText(item.getContent());
        Button button = (Button) footView.findViewById(R.id.item_activity_private_letter_foot_button);
        button.setOnClickListener(this);
        requestNet(msg_id);
        if(from_id.equals(User.getInstance().getUserid())){
            button.setVisibility(View.GONE);
        }else{
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: onPageStart and onResume here, and onPageEnd and onPause in
        // onPause, under the same page name.
        MobclickAgent.onPageStart("私信");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("私信");
        MobclickAgent.onPause(this);
    }

    public void requestNet(String msgId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Bbs");
        params.put("class", "ReadMsg");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("msg_id", msgId);
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });
    }

    private void getDataFromNet(String s) {
        if (s != null) {
            NoResultResponse noResultResponse = new Gson().fromJson(s, new TypeToken<NoResultResponse>() {
            }.getType());
            if ("0".equals(noResultResponse.getStatus())) {
                // ListView shows headers and footers through its adapter, so until this runs the
                // message text and reply button stay hidden.
                listView.setAdapter(adapter);
            } else {
                Toast.makeText(this, noResultResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        // The footer button is the only view with this listener, so no id check is needed.
        Intent intent = new Intent(this, ReplyActivity.class);
        intent.putExtra("toId", from_id);
        startActivity(intent);
    }
}

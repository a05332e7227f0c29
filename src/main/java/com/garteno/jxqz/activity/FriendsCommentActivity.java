/*
 * Shows the current user's friends' comments in a list, with a shared comment input bar over it.
 * init wires the views and requests the list at once. The reply builds a FriendsCommentAdapter
 * that gets the list plus the bar's layout, text field and send button. Scrolling by touch or
 * fling, and the back key while the bar is visible, hide the bar and the soft keyboard. A
 * cancelable LoadingDialog owned by this screen is shown before the request and dismissed after
 * any reply.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.FriendsCommentAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.http.bean.FriendsCommentBean;
import com.garteno.jxqz.http.response.FriendsCommentResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好友评论界面
 */
public class FriendsCommentActivity extends BaseActivity implements
        AbsListView.OnScrollListener {

    /**
     * The comment input bar; it goes to the adapter with its text field and button, and is hidden
     * on scroll or back.
     */
    private View commentView;
    private EditText commentEditText;
    private Button commentSubmitButton;
    private InputMethodManager inputMethodManager;
    private ListView listView;
    /**
     * Replaced by a new dialog on each showLoadingDialog call; only the latest one is dismissed by
     * cancelLoadingDialog.
     */
    private LoadingDialog loadingDialog;
    FriendsCommentAdapter friendsCommentAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_comment);
        setTitle(getString(R.string.friends_comment_title));
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("好友评论");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("好友评论");
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化数据
     */
    private void init() {
        commentView = findViewById(R.id.activity_friends_comment_comment_layout);
        commentEditText = (EditText) findViewById(R.id.activity_friends_comment_comment_editText);
        commentSubmitButton = (Button) findViewById(R.id.activity_friends_comment_send_comment_button);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        listView = (ListView) findViewById(R.id.activity_friends_comment_listView);
        listView.setOnScrollListener(this);
        requestNet();
    }

    @Override
    public void showLoadingDialog() {
        // A fresh dialog each time; because it is cancelable, the back key can close it while the
        // request is still running.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void cancelLoadingDialog() {
        // The field is null until showLoadingDialog has run once.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 请求好友评论数据
     */
    private void requestNet() {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Comment");
        params.put("class", "GetFrendList2");
        params.put("sign", "123456");
        // The list is chosen only by the logged-in user's id.
        params.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        // Only onNext is overridden; failures go to HttpSubscriber's default
                        // onError rather than to getDateFromNet.
                        getDateFromNet(result);
                    }
                });
    }

    /**
     * 解析好友评论数据
     */
    private void getDateFromNet(String result) {
        if (result != null) {
            Gson gson = new Gson();
            FriendsCommentResponse gsonResponse = gson.fromJson(result, new TypeToken<FriendsCommentResponse>() {
            }.getType());
            if ("0".equals(gsonResponse.getStatus())) {
                // A null data list still installs an adapter, over an empty list, so on success
                // the ListView always gets a fresh adapter.
                if (gsonResponse.getData() != null) {
                    List<FriendsCommentBean> listFriendsComment = gsonResponse.getData();
                    friendsCommentAdapter = new FriendsCommentAdapter(this, listFriendsComment, R
                            .layout.item_other_comment, commentView, commentEditText, commentSubmitButton);
                    listView.setAdapter(friendsCommentAdapter);
                } else {
                    List<FriendsCommentBean> listFriendsComment = new ArrayList<>();
                    friendsCommentAdapter = new FriendsCommentAdapter(this, listFriendsComment, R
                            .layout.item_other_comment, commentView, commentEditText, commentSubmitButton);
                    listView.setAdapter(friendsCommentAdapter);
                }
            } else {
                // A failed status keeps any adapter already set and only shows the server's
                // message.
                Toast.makeText(this, gsonResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // Reached for a success, a failed status and a null reply alike, so the dialog closes in
        // each case.
        cancelLoadingDialog();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Touch scrolling and flinging both hide the bar and close the keyboard; the idle
            // state changes nothing.
            case SCROLL_STATE_TOUCH_SCROLL:
                commentView.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                break;
            case SCROLL_STATE_FLING:
                commentView.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                break;
            case SCROLL_STATE_IDLE:
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back while the bar is visible only hides the bar and keyboard. Returning true
            // consumes the event, so it does not reach super and the screen stays open; once the
            // bar is hidden, back is handled normally.
            if (commentView.getVisibility() == View.VISIBLE) {
                commentView.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}

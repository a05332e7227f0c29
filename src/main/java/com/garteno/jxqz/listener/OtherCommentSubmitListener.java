/*
 * Submits the comment typed into an EditText for one invitation-detail entry and, once the server
 * accepts it, shows it first in that entry's comment list. onClick copies the text into
 * myCommentBean and checks the entry's submit flag and the text for emoji. requestNet then posts
 * the comment, and the reply arrives in getDateFromNet. On status "0" that same myCommentBean
 * instance is inserted into the entry's list, the input view is hidden, the list view is shown,
 * the adapter is refreshed and the soft keyboard is closed. The entry bean, adapter and views
 * belong to the screen that built the listener and are changed in place.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.http.bean.FriendsCommentBean;
import com.garteno.jxqz.http.bean.MyCommentBean;
import com.garteno.jxqz.http.response.FriendsCommentSubmitResponse;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邀请详情 品论
 *
 */
public class OtherCommentSubmitListener implements View.OnClickListener{

    private Context context;
    private EditText commentEditText ;
    private CommonAdapter<FriendsCommentBean> friendsCommentBeanCommonAdapter ;
    private FriendsCommentBean friendsCommentBean ;
    private View commentView ;
    private MyListView commentShowListView ;
    private MyCommentBean myCommentBean ;

    public OtherCommentSubmitListener(Context context , EditText commentEditText , CommonAdapter<FriendsCommentBean> friendsCommentBeanCommonAdapter ,
                                      FriendsCommentBean friendsCommentBean , View commentView , MyListView commentShowListView , MyCommentBean myCommentBean){
        this.context = context ;
        this.commentEditText = commentEditText;
        this.friendsCommentBeanCommonAdapter = friendsCommentBeanCommonAdapter ;
        this.friendsCommentBean = friendsCommentBean ;
        this.commentView = commentView ;
        this.commentShowListView = commentShowListView ;
        this.myCommentBean = myCommentBean ;
    }

    @Override
    public void onClick(View v) {
        // The text is copied into myCommentBean before any check, so the bean changes even when
        // the submit is refused; on success this object is the one inserted into the list.
        myCommentBean.setContent(commentEditText.getText().toString());
        // When the entry's submit flag is false, a toast asks the user to write a comment before
        // sending, and no request is made.
        if (friendsCommentBean.isSubmit()){
            // Text that Util.containsEmoji flags is refused with a toast and is never posted.
            if (!Util.containsEmoji(commentEditText.getText().toString())) {
                requestNet();
            }else {
                Toast.makeText(context, "暂不支持Emoji表情", Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(context, "请填写评论后再发送", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 请求网络
     */
    private void requestNet(){
        HashMap<String, String> query = new HashMap<String, String>();
        query.put("app", "Comment");
        query.put("class", "Add2");
        query.put("sign", "123456");
        query.put("userid", User.getInstance().getUserid());
        query.put("category_id", "1");
        query.put("pid", friendsCommentBean.getId());
        query.put("to_id", friendsCommentBean.getTo_id());
        query.put("rank_base", "0");
        // The text is read again here, so the posted content is what the box holds when the
        // request is built; onClick copied that same text into myCommentBean just before.
        query.put("content", commentEditText.getText().toString());
        DataManager.getDataManager().loadPostJsonResponse("https://api.app.example/apiSafe2/", query).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String stringResponseResponse) {
                // Only onNext is handled, and the raw JSON string goes straight to getDateFromNet.
                getDateFromNet(stringResponseResponse);
            }
        });
    }

    /**
     * 网络获取到的数据
     *
     * @param data data
     */
    private void getDateFromNet(String data) {
        // A null body is dropped without a toast or any state change.
        if (data != null) {
            FriendsCommentSubmitResponse response = new Gson().fromJson(data, new TypeToken<FriendsCommentSubmitResponse>() {
            }.getType());
            // Status "0" means success; any other status shows the server's msg in a toast and
            // leaves the list unchanged.
            if("0".equals(response.getStatus())){
                //评论成功
                friendsCommentBean.setIsSubmit(false);
                // The submit flag was cleared just above, so a second tap is refused by onClick;
                // the input area is hidden and the comment list is made visible.
                commentView.setVisibility(View.GONE);
                commentShowListView.setVisibility(View.VISIBLE);
                // The new comment goes in at index 0 so it is listed first; when the entry has no
                // list yet, a one-item list is created and set on it.
                if (friendsCommentBean.getMycomment() != null){
                    friendsCommentBean.getMycomment().add(0 , myCommentBean);
                }else {
                    List<MyCommentBean> myCommentBeanList = new ArrayList<MyCommentBean>();
                    myCommentBeanList.add(myCommentBean);
                    friendsCommentBean.setMycomment(myCommentBeanList);
                }

                // The adapter is notified after the bean has changed, so the list redraws with the
                // new comment included.
                friendsCommentBeanCommonAdapter.notifyDataSetChanged();

                // The keyboard is closed through the EditText's window token after the list
                // update, followed by a success toast.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                // 隐藏软键盘
                imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                Toast.makeText(context, "发送成功!", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(context, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }
}

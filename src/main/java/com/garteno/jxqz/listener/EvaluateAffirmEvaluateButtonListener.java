/*
 * Submits a product review from one review row. On click it validates the input, posts the rating
 * and text to the comment endpoint, and reports the reply to the user. onClick runs its checks in
 * a fixed order: the fast-double-click guard, a rating above zero, non-empty text, and no emoji.
 * Only when all pass does it call requestNet, which sends a form map through DataManager. The
 * reply string arrives asynchronously in onNext and goes to getDataFromNet, which parses it with
 * Gson and shows either a success dialog or a toast.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.garteno.jxqz.activity.EvaluateActivity;
import com.garteno.jxqz.data.OrderCommentData;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.response.UserCommentResponse;
import com.garteno.jxqz.utils.ButtonUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.Util;

import java.util.HashMap;
import java.util.List;

/**
 * 评价详情界面的评价按钮的点击事件
 */
public class EvaluateAffirmEvaluateButtonListener implements View.OnClickListener {
    private Context context;
    private EditText editText; //用户评价
    private View inputLinearLayout; //输入框布局
    private RatingBar ratingBar; //评分
    private String ID; //评价子项订单ID
    private View evaluateButtonRelativeLayout; //评价按钮的布局
    private List<OrderCommentData> items;
    private int position;
    private EvaluateActivity activity;
    private String orderID;

    public EvaluateAffirmEvaluateButtonListener(Context context, String orderID, EvaluateActivity activity, List<OrderCommentData> items, int position, EditText editText, View inputLinearLayout, RatingBar ratingBar, String ID, View evaluateButtonRelativeLayout) {
        this.context = context;
        this.editText = editText;
        this.inputLinearLayout = inputLinearLayout;
        this.ratingBar = ratingBar;
        this.ID = ID;
        this.evaluateButtonRelativeLayout = evaluateButtonRelativeLayout;
        this.items = items;
        this.position = position;
        this.activity = activity;
        this.orderID = orderID;
    }

    @Override
    public void onClick(View v) {
        // Taps that fall inside ButtonUtil's double-click window are ignored entirely, so a quick
        // second tap cannot send the same review twice.
        if (!ButtonUtil.isFastDoubleClick()) {
            // A rating of 0 means no stars were chosen. This check comes before the text checks,
            // so an unrated, empty form reports only the missing rating.
            if (ratingBar.getRating() > 0) {
                if (editText.getText().toString().isEmpty()) {
                    Toast.makeText(context, "评价不能为空", Toast.LENGTH_LONG).show();
                } else {
                    if (!Util.containsEmoji(editText.getText().toString())) {
                        // The float rating becomes text through string concatenation: 4 stars
                        // gives "4.0" and 3.5 gives "3.5". The reviewed item's content id is read
                        // from the entry at position in items.
                        requestNet(orderID, items.get(position).getContent_id(), "" + ratingBar.getRating(), editText.getText().toString());
                    } else {
                        Toast.makeText(context, "暂不支持Emoji表情", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(context, "请给商品评分", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the request parameters for the order-review call and posts them. Nothing is returned;
     * the result reaches getDataFromNet later through the subscriber.
     */
    public void requestNet(String orderId, String toId, String rankBase, String content) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Comment");
        map.put("class", "OrderEvaluate3");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid()); //用户ID
        map.put("to_id", toId); //要评价的产品的CONTENT ID
        map.put("rank_base", rankBase); //评价的级别
        map.put("content", content); //评价的内容
        map.put("child_order_id", orderId); //评价的订单号
        // Only onNext is overridden here, so every other subscriber event falls to
        // HttpSubscriber's own methods.
        DataManager.getDataManager().loadPostJsonResponse("https://www.mall.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                getDataFromNet(json);
            }
        });
    }

    private void getDataFromNet(final String json) {
        // A null reply string is reported to the user as a connection timeout.
        if (json != null) {
            //在这里解析数据
            Gson gson = new Gson();
            // If Gson yields null, for example for an empty body, a parse-error toast is shown
            // instead.
            UserCommentResponse userCommentResponse = gson.fromJson(json, new TypeToken<UserCommentResponse>() {
            }.getType());
            if (userCommentResponse != null) {
                String status = userCommentResponse.getStatus();
                // Status "0" is the success code. Any other status shows the server's msg text in
                // a toast.
                if ("0".equals(status)) {
                    AutoDialog autoDialog = new AutoDialog(activity);
                    autoDialog.setContent("评价成功").setOnDismiss(true, activity).show();
                } else {
                    Toast.makeText(context, userCommentResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "解析错误", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}

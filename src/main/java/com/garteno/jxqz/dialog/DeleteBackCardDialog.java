/*
 * Shows a confirmation prompt for unbinding a bank card and, once the user confirms, removes that
 * card on the server and from the caller's list. The constructor takes the activity, adapter, row
 * index, backing list and card id from the caller. onClick dismisses the dialog and calls
 * requestNet. In requestNet's callback the row is removed from that list in place, open swipe rows
 * are closed, the adapter is refreshed and a toast is shown. The stored position must still point
 * at the same card when the response arrives.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.FaceBidingBankActivity;
import com.garteno.jxqz.adapter.BankListAdapter;
import com.garteno.jxqz.http.bean.DefaultBean;
import com.garteno.jxqz.http.response.MyInvitationDeleteResponse;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.SwipeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 描述：解绑银行卡弹窗
 */

public class DeleteBackCardDialog extends Dialog implements View.OnClickListener {

    private TextView tv_content;
    private TextView dialog_count_input_cancel;
    private TextView dialog_count_input_sure;
    private TextView deleteSwipeView;
    /**
     * Caller's list, edited in place: the row at position is removed from it once the server
     * responds.
     */
    private List<DefaultBean> mDatas;
    private BankListAdapter adapter;
    /**
     * Index into mDatas, fixed at construction and not re-checked when the response arrives.
     */
    private int position;
    private FaceBidingBankActivity faceBidingBankActivity;
    private ArrayList<SwipeView> unClosedSwipeViews;
    /**
     * Sent to the server as the "id" parameter.
     */
    private String card_id;

    /**
     * Sets none of the fields, so only the five-argument constructor supplies what requestNet and
     * its callback use.
     */
    public DeleteBackCardDialog(Context context) {
        super(context);
    }

    public DeleteBackCardDialog(FaceBidingBankActivity faceBidingBankActivity, BankListAdapter adapter, int position, List<DefaultBean> mDatas, String id) {
        super(faceBidingBankActivity, R.style.Dialog);
        this.faceBidingBankActivity = faceBidingBankActivity;
        this.adapter = adapter;
        this.position = position;
        this.mDatas = mDatas;
        this.card_id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the other confirm dialogs, so its prompt text is set in code
        // below rather than in the layout.
        setContentView(R.layout.dialog_cancel_order);

        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("您确定要解除该银行卡的绑定吗？");
        dialog_count_input_cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
        dialog_count_input_cancel.setOnClickListener(this);
        dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_count_input_cancel:
                this.dismiss();
                break;
            case R.id.dialog_count_input_sure:
                // The callback works through the activity, list and adapter held in fields, not
                // through this dialog's views, so it still runs after dismissal.
                this.dismiss();
                requestNet(card_id);
                break;
        }
    }

    /**
     * Builds a form map of the action keys, the card id and the current user id, and posts it.
     */
    private void requestNet(String id) {
        // 创建一个Map
        HashMap<String, String> map = new HashMap<>();
        //请求参数

        map.put("app", "RxCard");
        map.put("class", "Delete");
        map.put("sign", "123456");
        map.put("id", id);
        map.put("userid", User.getInstance().getUserid());


        // Only onNext is overridden, so the list changes only when a response body is delivered.
        DataManager.getDataManager().loadPostJsonInfo("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                // 不解析返回结果，直接视为解绑成功
                mDatas.remove(position);
                // Swiped-open rows are closed before the adapter rebinds, so an open row is not
                // left over the row that shifts into the removed index.
                faceBidingBankActivity.closeAllSwipeView();
                adapter.notifyDataSetChanged();
                Toast.makeText(faceBidingBankActivity, "解绑成功！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the body as a delete response. A status of "0" removes the row and shows success, and
     * any other status shows the server's message. A null body is reported as a timeout. For
     * example, {"status":"0"} removes row position, while a status of "1" only shows getMsg().
     */
    private void getDataFromNet(String json) {
        if (json != null) {
            MyInvitationDeleteResponse response = new Gson().fromJson(json, new TypeToken<MyInvitationDeleteResponse>() {
            }.getType());
            // "0".equals(...) also handles a null status by treating it as failure.
            if ("0".equals(response.getStatus())) {
                mDatas.remove(position);
                faceBidingBankActivity.closeAllSwipeView();
                unClosedSwipeViews.remove(deleteSwipeView);
                adapter.notifyDataSetChanged();
                Toast.makeText(faceBidingBankActivity, "解绑成功！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(faceBidingBankActivity, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(faceBidingBankActivity, "请求超时", Toast.LENGTH_LONG).show();
        }
    }
}

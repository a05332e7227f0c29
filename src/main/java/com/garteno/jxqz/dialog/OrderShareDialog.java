/*
 * Asks whether to share an order item. Tapping its button closes it and opens a ShareDialog
 * preloaded with the goods detail link, the content id, type "3", the goods name as title and a
 * fixed content text. The constructor that takes the item bean builds the share URL from the
 * item's content_id. The constructor that takes a theme and a content string stores only the
 * activity and leaves the URL and the bean null. Cancel only dismisses.
 */
package com.garteno.jxqz.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MyOrderActivity;
import com.garteno.jxqz.http.bean.MyOrderInformationItemBean;

public class OrderShareDialog extends AlertDialog {

    private String shareURL;
    private String id;
    private MyOrderActivity myOrderActivity;
    private MyOrderInformationItemBean MyOrderInformationItemBean;

    public OrderShareDialog(Context context, int themeResId, MyOrderActivity myOrderActivity, String content) {
        super(context, themeResId);
        this.myOrderActivity = myOrderActivity;

    }

    public OrderShareDialog(Context context, MyOrderActivity myOrderActivity, MyOrderInformationItemBean myOrderInformationItemBean) {
        super(context, R.style.NoBorderDialog);
        this.myOrderActivity = myOrderActivity;
        this.MyOrderInformationItemBean = myOrderInformationItemBean;
        // The link is built once at construction by appending the item's content_id to a fixed
        // detail-page address.
        shareURL = "http://www.shop.example/goods/index/detail?content_id=" + myOrderInformationItemBean.getContent_id();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_oreder_share);
        initView();
    }

    private void initView() {
        Button btn = (Button) findViewById(R.id.btn);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        // Each view is null-checked, so a layout without one of them leaves that action unwired
        // instead of throwing.
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This dialog closes before the share dialog, built on the order activity, is
                    // shown, so only the share dialog stays on screen.
                    dismiss();
                    ShareDialog dialog = new ShareDialog(myOrderActivity);
                    dialog.setShareURL(shareURL);
                    dialog.setContent_id(MyOrderInformationItemBean.getContent_id());
                    dialog.setType("3");
                    dialog.setTitle(MyOrderInformationItemBean.getGoods_name());
                    dialog.setContent("订单分享");
                    dialog.show();
                }
            });
        }
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}

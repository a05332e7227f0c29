/*
 * Shows a small menu as a popup next to the tapped header view, with entries for messages, the
 * home screen and, for some page types, sharing. Each click builds a new popup from the layout.
 * The message and home entries dismiss it and navigate, while the share entry opens a share dialog
 * filled with the title, content and URL given to the constructor. The page type, checked through
 * isAll(), decides whether the share entry is shown and how tall the popup is.
 */
package com.garteno.jxqz.activity.yjbl;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MessageActivity;
import com.garteno.jxqz.activity.yyg.ShareCommandDialog;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ScreenUtil;

import core.http.RxBus;

public class HeadMoreClickListener implements View.OnClickListener {
    private BaseActivity context;
    private PopupWindow popupWindow;
    private String type, title, content, url;
    private String
            GOODS_DETAIL = "GOODS_DETAIL",//商品详情
            PING_JIA = "PING_JIA",//评价
            ORDER = "ORDER",//订单
            WRITE_COMMENT = "WRITE_COMMENT",//写评论
            SEARCH_RESULT = "SEARCH_RESULT",//搜索结果页
            ORDER_DETAIL = "ORDER_DETAIL",//订单详情
            FOOT_HISTORY = "FOOT_HISTORY",//足迹
            YOU_HUI_QUAN = "YOU_HUI_QUAN",//优惠券
            SCANSHOP="SCANSHOP",//扫一扫商店详情
            SHOPCAR="SHOPCAR",//购物车
            SHOPCARQR="SHOPCARQR",//购物车确认订单
            PAYSUCCESS="PAYSUCCESS",//订单支付成功
            PAYSUCCESSBILL="PAYSUCCESSBILL",//买单支付成功
            WEEKDISHES="WEEKDISHES";//一周菜谱详情

    public HeadMoreClickListener(BaseActivity context, String type, String title, String content, String url) {
        this.context = context;
        this.type = type;
        this.title = title;
        this.content = content;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_goods_details, null);
        TextView tvMessage = contentView.findViewById(R.id.tv_xiaoxi);
        tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is assigned further down in this same onClick before the popup is
                // shown, so it is set by the time this entry can be tapped.
                popupWindow.dismiss();
                ABAppUtil.moveTo(context, MessageActivity.class);
            }
        });
        TextView tvHome = contentView.findViewById(R.id.tv_home);
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The bus event addressed to AcYJBL with "Home" is sent before that screen is
                // opened with the current shop id and name from the application.
                RxBus.getDefault().send(new RxBusBean("AcYJBL", "Home"));
                ABAppUtil.moveTo(context, AcYJBL.class, "shopId", JxqzApplication.shopId, "shopName", JxqzApplication.shopName);
            }
        });
        TextView tvShare = contentView.findViewById(R.id.tv_share);
        // The share case gets a taller popup: a third of the screen wide and a quarter high,
        // against a sixth high when sharing is hidden. For example, type "ORDER" gives the shorter
        // popup with no share entry.
        if (isAll()) {
            popupWindow = new PopupWindow(contentView, ScreenUtil.getScreenWidth(context)/3, ScreenUtil.getScreenHeight(context)/4);
            tvShare.setVisibility(View.VISIBLE);
        } else {
            popupWindow = new PopupWindow(contentView, ScreenUtil.getScreenWidth(context)/3, ScreenUtil.getScreenHeight(context)/6);
            tvShare.setVisibility(View.GONE);
        }
        Drawable drawable = context.getResources().getDrawable(R.drawable.home_chat_popup_window_background);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup is placed at the tapped view's screen position shifted by fixed pixel offsets,
        // 130 left and 75 down.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-130, location[1]+75);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ShareCommandDialog shareDialog = new ShareCommandDialog(context);
                shareDialog.setTitle(title);
                shareDialog.setContent(content);
                shareDialog.setShareURL(url);
                shareDialog.show();
            }
        });
    }

    /**
     * Rewritten on each isAll() call, so it holds only the last result.
     */
    private boolean isAll;

    /**
     * Returns false for the listed order, review, coupon, cart and payment types, and true for any
     * other type, such as "SEARCH_RESULT" or "WEEKDISHES". type must be non-null, since a switch
     * on a null String throws NullPointerException.
     */
    public boolean isAll() {
        switch (type) {
            case "GOODS_DETAIL":
            case "PING_JIA":
            case "ORDER":
            case "WRITE_COMMENT":
            case "ORDER_DETAIL":
            case "YOU_HUI_QUAN":
       case "SCANSHOP":
       case "SHOPCAR":
       case "SHOPCARQR":
            case "PAYSUCCESS":
            case "PAYSUCCESSBILL":
                isAll = false;
                break;
            default:
                isAll = true;
        }
        return isAll;
    }
}

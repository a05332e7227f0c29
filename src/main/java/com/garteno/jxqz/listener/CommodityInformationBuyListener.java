/*
 * Guards the buy button on a product page and, once every check passes, opens NewSureOrderActivity
 * with the product, store and order choices in a Bundle. onClick runs its tests in a fixed order:
 * login, shelf state, the shared BuyTagUtil.buyTag, ticket expiry, then whether a spec must be
 * chosen. The first test that fails shows an AutoDialog and ends the click. Quantity, spec id,
 * spec text and the hasSize flag have setters, so they can change after construction, and the next
 * click uses whatever was set last.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.NewSureOrderActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.response.CommodityInformationResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.BuyTagUtil;
import com.garteno.jxqz.utils.User;

/**
 * 类描述：购买商品监听
 */
public class CommodityInformationBuyListener implements View.OnClickListener {
    private final String TAG = "zpj";
    private BaseActivity baseActivity;
    private CommodityInformationResponse.DataBean dataEntity;
    private String price;
    private String is_shelf;
    private String goods_type;
    private String type;
    private String invite_code;
    private String quantity;                   //商品数量
    /**
     * Id of the chosen spec; when hasSize is true, an empty or null value blocks the purchase.
     */
    private String attId;
    /**
     * Text of the chosen spec, passed on under the "attribute" key.
     */
    private String myChoose;
    /**
     * When true, onClick requires a non-empty attId before it opens the order screen.
     */
    private boolean hasSize;
    private String shopId;
    public CommodityInformationBuyListener(BaseActivity baseActivity, CommodityInformationResponse.DataBean dataEntity, String shopId,String price, String is_shelf, String goods_type, String type, String invite_code, String quantity, String attId, String myChoose, boolean hasSize) {
        this.baseActivity = baseActivity;
        this.dataEntity = dataEntity;
        this.shopId=shopId;
        this.price = price;
        this.is_shelf = is_shelf;
        this.goods_type = goods_type;
        this.type = type;
        this.invite_code = invite_code;
        this.quantity = quantity;
        this.attId = attId;
        this.myChoose = myChoose;
        this.hasSize = hasSize;
    }

    @Override
    public void onClick(View v) {
        if (User.isLogin()) {
            // is_shelf must be non-null here. The value "0" shows the delisted message and ends
            // the click before any later check runs.
            if (is_shelf.equals("0")) {
                new AutoDialog(baseActivity).setContent("该商品已下架，不能购买").show();
            } else {
                // buyTag is a static shared value read at click time. "1" and "3" block the
                // purchase with the not-started and ended messages, and any other value falls
                // through to the ticket check.
                if (BuyTagUtil.buyTag.equals("1")) {
                    new AutoDialog(baseActivity).setContent("秒杀未开始").show();
                } else if (BuyTagUtil.buyTag.equals("3")) {
                    new AutoDialog(baseActivity).setContent("秒杀已结束").show();
                } else {
                    long currTime = System.currentTimeMillis();
                    // For ticket products (is_tickets "1"), the end time is in seconds and becomes
                    // milliseconds when "000" is appended, e.g. "1000" becomes 1000000 ms; it is
                    // then compared with the current clock, and an end time in the past blocks the
                    // purchase. Because && short-circuits, non-ticket products never parse the end
                    // time.
                    if ("1".equals(dataEntity.getIs_tickets())&&currTime > Long.parseLong(dataEntity.getTicket_time_end() + "000")) {
                        new AutoDialog(baseActivity).setContent("该商品已过期").show();
                    } else {
                        // With a spec required, the only extra gate is a non-empty attId. The
                        // Bundle built below is identical in both branches, so any key added or
                        // renamed must change in both places, or NewSureOrderActivity will get
                        // different extras depending on hasSize.
                        if (hasSize) {
                            if (TextUtils.isEmpty(attId)) {
                                new AutoDialog(baseActivity).setContent("请选择规格").show();
                            } else {
                                Intent browIntent = new Intent(baseActivity, NewSureOrderActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("store_name", dataEntity.getStore().getStore_name());
                                bundle.putString("store_id", dataEntity.getStore().getStore_id());
                                bundle.putString("store_image", dataEntity.getImage_default());
                                bundle.putString("shop_name", dataEntity.getName());
                                bundle.putString("shop_price", dataEntity.getPrice());
                                bundle.putString("isRongXin", dataEntity.getRx_reduce());
                                bundle.putString("content_id", dataEntity.getContent_id());
                                bundle.putString("is_need_card", dataEntity.getIs_need_idcard());
                                bundle.putString("startTimeTk", dataEntity.getTicket_time_start());
                                bundle.putString("endTimeTk", dataEntity.getTicket_time_end());
                                bundle.putString("last_order_time", dataEntity.getLast_order_time());
                                // "Type" is always "0" from this listener and is separate from the
                                // lower-case "type" key taken from the constructor; Bundle keys
                                // are case-sensitive, so both reach the activity.
                                bundle.putString("Type", "0");
                                bundle.putString("goods_type", goods_type);
                                bundle.putString("is_tickets", dataEntity.getIs_tickets());
                                bundle.putString("type", type);
                                bundle.putString("invite_code", invite_code);
                                bundle.putString("attId", attId);
                                bundle.putString("attribute", myChoose);
                                bundle.putString("quantity", quantity);
                                browIntent.putExtras(bundle);
                                baseActivity.startActivity(browIntent);
                            }
                        } else {
                            // Products without specs still send attId and attribute, holding
                            // whatever the constructor or setters last stored, which may be null.
                            Intent browIntent = new Intent(baseActivity, NewSureOrderActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("store_name", dataEntity.getStore().getStore_name());
                            bundle.putString("store_id", dataEntity.getStore().getStore_id());
                            bundle.putString("store_image", dataEntity.getImage_default());
                            bundle.putString("shop_name", dataEntity.getName());
                            bundle.putString("shop_price", dataEntity.getPrice());
                            bundle.putString("isRongXin", dataEntity.getRx_reduce());
                            bundle.putString("content_id", dataEntity.getContent_id());
                            bundle.putString("is_need_card", dataEntity.getIs_need_idcard());
                            bundle.putString("startTimeTk", dataEntity.getTicket_time_start());
                            bundle.putString("endTimeTk", dataEntity.getTicket_time_end());
                            bundle.putString("last_order_time", dataEntity.getLast_order_time());
                            bundle.putString("Type", "0");
                            bundle.putString("goods_type", goods_type);
                            bundle.putString("is_tickets", dataEntity.getIs_tickets());
                            bundle.putString("type", type);
                            bundle.putString("invite_code", invite_code);
                            bundle.putString("attId", attId);
                            bundle.putString("attribute", myChoose);
                            bundle.putString("quantity", quantity);
                            browIntent.putExtras(bundle);
                            baseActivity.startActivity(browIntent);
                        }
                    }
                }
            }
        } else {
            // A guest gets only a login prompt; unlike the favourite listeners, there is no
            // checkbox to reset here.
            final NormalDialog normalDialog = new NormalDialog(v.getContext());
            normalDialog.setContent("是否登录？")
                    .addButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ABAppUtil.moveTo(baseActivity, LoginActivity.class);
                            normalDialog.dismiss();
                        }
                    }).addButton("否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalDialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * These getters and setters let the screen keep one listener and update the selection as the
     * user changes quantity or spec. onClick reads the fields directly, so a value set here
     * applies from the next tap.
     */
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAttId() {
        return attId;
    }

    public void setAttId(String attId) {
        this.attId = attId;
    }

    public boolean isHasSize() {
        return hasSize;
    }

    public void setHasSize(boolean hasSize) {
        this.hasSize = hasSize;
    }

    public String getMyChoose() {
        return myChoose;
    }

    public void setMyChoose(String myChoose) {
        this.myChoose = myChoose;
    }
}

/*
 * Handles clicks on the add-to-cart button of the commodity page. A click checks, in order: login,
 * stock above zero, BuyTagUtil.buyTag for a flash sale not started or ended, and, for goods with a
 * size, that a spec id is chosen. The add request is posted only when all of these pass. Both
 * request methods post the same AddCarts form: the no-size one with quantity "1", the sized one
 * with the current quantity and an att field. On status "0", both add one to the cart badge.
 * quantity, attId and hasSize have setters so the page can change them after the listener is
 * built.
 */
package com.garteno.jxqz.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.activity.CommodityInformationActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.response.AddShopCarResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.BuyTagUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

public class AddShopCarListener implements View.OnClickListener {
    private CommodityInformationActivity baseActivity;
    private String contentId;
    /**
     * Stock is kept as text and parsed on each click; a non-numeric value makes Integer.parseInt
     * throw.
     */
    private String stock;
    private String goods_type;
    /**
     * Cart badge whose text must parse as an integer; each successful add increments it.
     */
    private TextView tv_car_number;
    private String quantity;//购买数量
    private String attId;//规格Id
    private boolean hasSize;//有无规格

    public AddShopCarListener(CommodityInformationActivity baseActivity, String contentId, String stock, TextView tv_car_number, String goods_type, String quantity, String attId, boolean hasSize) {
        this.baseActivity = baseActivity;
        this.contentId = contentId;
        this.stock = stock;
        this.goods_type = goods_type;
        this.tv_car_number = tv_car_number;
        this.quantity = quantity;
        this.attId = attId;
        this.hasSize = hasSize;
    }

    @Override
    public void onClick(final View v) {
        if (User.isLogin()) {
            // Zero or negative stock shows the out-of-stock dialog before any sale or spec check
            // runs.
            if (Integer.parseInt(stock) > 0) {
                // equals is called on the static buyTag, so that field must be non-null before the
                // first click.
                if (BuyTagUtil.buyTag.equals("1")) {//秒杀未开始
                    new AutoDialog(baseActivity).setContent("秒杀未开始").show();
                } else if (BuyTagUtil.buyTag.equals("3")) {//秒杀已结束
                    new AutoDialog(baseActivity).setContent("秒杀已结束").show();
                } else {//添加判断 有无商品规格
                    // hasSize decides whether a spec id is required. An empty or null attId shows
                    // the choose-spec dialog and sends nothing.
                    if (hasSize) {//有规格
                        if (!TextUtils.isEmpty(attId)) {//添加判断 判断规格选择
                            requestAddShopCar(attId);
                        } else {
                            new AutoDialog(baseActivity).setContent("请选择规格").show();
                        }
                    } else {//无规格
                        requestAddShopCar();
                    }
                }
            } else {
                new AutoDialog(baseActivity).setContent("库存不足").show();
            }
        } else {
            // When not logged in, a dialog offers a jump to LoginActivity. Both buttons dismiss
            // it, and the add is not retried after login.
            final NormalDialog loginDialog = new NormalDialog(v.getContext());
            loginDialog.setContent("是否登录？").addButton("是", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ABAppUtil.moveTo(baseActivity, LoginActivity.class);
                    loginDialog.dismiss();
                }
            }).addButton("否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginDialog.dismiss();
                }
            }).show();
        }
    }

    /*********
     * 根据ContentId添加购物车
     *********/
    public void requestAddShopCar() {
        // Path for goods without a size. It always sends quantity "1" whatever the quantity field
        // holds, uses the activity's DataManager, and hands the reply to getDataAddShopCar.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "AddCarts");
        map.put("userid", User.getInstance().getUserid());
        map.put("content_id", contentId);
        map.put("quantity", "1");
        map.put("goods_type", goods_type);
        baseActivity.getmDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String s) {
                // Parsing and badge-update exceptions are caught and printed rather than passed
                // on.
                try {
                    getDataAddShopCar(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the reply. Status "0" shows the server message and adds one to the badge; any other
     * status shows the message only. A null reply shows a timeout toast.
     */
    private void getDataAddShopCar(String s) {
        if (s != null) {
            Gson gson = new Gson();
            AddShopCarResponse addShopCarResponse = gson
                    .fromJson(s, new TypeToken<AddShopCarResponse>() {
                    }.getType());
            String status = addShopCarResponse.getStatus();
            if (status.equals("0")) {
                new AutoDialog(baseActivity).setContent(addShopCarResponse.getMsg()).show();
                String numStr = tv_car_number.getText().toString();
                // Badge text "3" becomes "4". The badge is made visible even if it was hidden
                // before.
                int num = Integer.parseInt(numStr);
                num++;
                tv_car_number.setText(num + "");
                tv_car_number.setVisibility(View.VISIBLE);
            } else {
                new AutoDialog(baseActivity).setContent(addShopCarResponse.getMsg()).show();
            }
        } else {
            Toast.makeText(baseActivity, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /*********
     * 根据ContentId添加购物车
     *********/
    public void requestAddShopCar(String attid) {
        // Path for a selected spec: sends the current quantity and the att id through the global
        // DataManager. onNext repeats the handling in getDataAddShopCar inline, without a
        // try/catch around it.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "AddCarts");
        map.put("userid", User.getInstance().getUserid());
        map.put("content_id", contentId);
        map.put("quantity", quantity);
        map.put("goods_type", goods_type);
        map.put("att", attid);
        DataManager dataManagers = DataManager.getDataManager();
        dataManagers.loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                if (s != null) {
                    Gson gson = new Gson();
                    AddShopCarResponse addShopCarResponse = gson
                            .fromJson(s, new TypeToken<AddShopCarResponse>() {
                            }.getType());
                    String status = addShopCarResponse.getStatus();
                    if (status.equals("0")) {
                        new AutoDialog(baseActivity).setContent(addShopCarResponse.getMsg()).show();
                        // The badge counts requests, not units: with quantity "3", a badge of "2"
                        // becomes "3".
                        String numStr = tv_car_number.getText().toString();
                        int num = Integer.parseInt(numStr);
                        num++;
                        tv_car_number.setText(num + "");
                        tv_car_number.setVisibility(View.VISIBLE);
                    } else {
                        new AutoDialog(baseActivity).setContent(addShopCarResponse.getMsg()).show();
                    }
                } else {
                    Toast.makeText(baseActivity, "连接超时", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Lets the page change quantity after construction; the next sized add sends the new value.
     */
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
}

/*
 * Shows the goods of a scanned order one item at a time inside the scanner activity, and on
 * confirmation posts the scanned code to the server. The constructor stores the capture activity,
 * the order data and the code. onCreate inflates the layout, and initView wires the views, the
 * left and right arrows that page through dataBean's items using curPage as the shared index, and
 * the cancel and confirm buttons. Cancel dismisses the dialog and resumes the camera preview.
 * Confirm calls requestMyCode, whose response getDataFromNet parses; status "0" opens
 * MyTestActivity, and any other status toasts the server message.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MyTestActivity;
import com.garteno.jxqz.http.bean.CodeInfoBean;
import com.garteno.jxqz.http.response.MyTestResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.Map;

import zxing.MipcaActivityCapture;

public class OrderInfoDialog extends Dialog implements View.OnClickListener {

    /**
     * Scanner activity hosting the dialog; used to resume scanning on cancel and as the context
     * for navigation on success.
     */
    private MipcaActivityCapture context;
    private TextView tvStoreName;
    private ImageView iv_xianxia_picture;
    private TextView tv_xianxia_name;
    private TextView tv_xianxia_money;
    /**
     * Index into dataBean's items of the entry on screen; starts at 0 and is moved only by the
     * arrow listeners before each setData call.
     */
    private int curPage = 0;
    private ImageButton ibLeft;
    private ImageButton ibRight;
    private CodeInfoBean.DataBean dataBean;
    /**
     * Scanned code, sent as e_code when the user confirms.
     */
    private String er_code;


    public OrderInfoDialog(MipcaActivityCapture context, CodeInfoBean.DataBean dataBean, String er_code) {
        super(context, R.style.Dialog);
        this.context = context;
        this.dataBean = dataBean;
        this.er_code = er_code;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_info);
        initView();
    }

    private void initView() {
        ibLeft = (ImageButton) findViewById(R.id.ib_order_dialog_left);
        ibRight = (ImageButton) findViewById(R.id.ib_order_dialog_right);
        iv_xianxia_picture = (ImageView) findViewById(R.id.iv_xianxia_picture);
        tv_xianxia_name = (TextView) findViewById(R.id.tv_xianxia_name);
        tv_xianxia_money = (TextView) findViewById(R.id.tv_xianxia_money);

        tvStoreName = (TextView) findViewById(R.id.tv_content);
        tvStoreName.setText(dataBean.getStore_name());


        // Either way item 0 is shown first; only with two or more items is the right arrow
        // revealed so the user can page forward.
        if (dataBean.getItems().size() > 1) {
            ibRight.setVisibility(View.VISIBLE);
            setData(dataBean.getItems().get(curPage));
        } else {
            setData(dataBean.getItems().get(curPage));
        }


        ibRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increment first, then hide the right arrow once the last index is reached; with
                // 3 items, two taps bring curPage to 2 and hide it. An out-of-range get is caught
                // below and only printed.
                curPage++;
                if (curPage > 0) {
                    ibLeft.setVisibility(View.VISIBLE);
                }
                if (curPage == dataBean.getItems().size() - 1) {
                    ibRight.setVisibility(View.INVISIBLE);
                }
                try {
                    setData(dataBean.getItems().get(curPage));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back keeps both arrows visible while curPage is above 0; reaching 0 hides
                // the left arrow and leaves the right one shown.
                curPage--;
                if (curPage > 0) {
                    ibRight.setVisibility(View.VISIBLE);
                    ibLeft.setVisibility(View.VISIBLE);
                } else {
                    ibRight.setVisibility(View.VISIBLE);
                    ibLeft.setVisibility(View.INVISIBLE);
                }
                if (curPage == dataBean.getItems().size()) {
                    ibRight.setVisibility(View.INVISIBLE);
                }
                try {
                    setData(dataBean.getItems().get(curPage));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TextView cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
        // The two actions are styled through their Paint objects: cancel is drawn underlined and
        // confirm in fake bold.
        cancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancel.setOnClickListener(this);
        TextView sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        sure.getPaint().setFakeBoldText(true);
        sure.setOnClickListener(this);
    }


    private void setData(CodeInfoBean.DataBean.ItemsBean itemsBean) {
        // The name line joins the goods name and quantity with "*", so a name "Tea" with buy_num 2
        // shows "Tea*2". The price line puts a fixed label and ¥ before the cost.
        tv_xianxia_name.setText(itemsBean.getGoods_name() + "*" + itemsBean.getBuy_num());
        tv_xianxia_money.setText("单件结算价：¥" + itemsBean.getPrice_cost());
        ImageLoader.displayImage(itemsBean.getGoods_image(), iv_xianxia_picture);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_count_input_cancel:
                // Dismiss first, then let the capture activity resume its preview so another code
                // can be scanned.
                this.dismiss();
                context.continuePreview();
                break;
            case R.id.dialog_count_input_sure:
                requestMyCode(er_code);
                break;
        }

    }

    /**
     * Posts fixed app, class and sign values with the logged-in user id and the scanned code, and
     * passes the response string to getDataFromNet. Only onNext is overridden, so failures are
     * left to HttpSubscriber's own handling.
     */
    public void requestMyCode(String er_code) {
        Map<String, String> params = new HashMap<>();
        params.put("app", "Bts");
        params.put("class", "MpVerify3");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("e_code", er_code);

        String url = "https://www.shop.example/apiSafe2/";
        DataManager.getDataManager().loadPostJsonResponse(url, params).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });
    }


    private void getDataFromNet(String s) {
        // A null response only shows a fixed toast. Otherwise the JSON is parsed into
        // MyTestResponse, and the string status "0" is the success case.
        if (s != null) {
            MyTestResponse response = new Gson().fromJson(s, new TypeToken<MyTestResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                ToastUtils.showToast("核单成功");
                ABAppUtil.moveTo(context, MyTestActivity.class);
            } else {
                ToastUtils.showToast(response.getMsg());
            }
        } else {
            ToastUtils.showToast("连接超时");
        }
    }
}

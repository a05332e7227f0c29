/*
 * Confirms payment for one item described by the launching Intent: it shows the item, loads the
 * user's bank cards and, for courier items, the default address, then posts an order. Card data
 * goes into three parallel lists (display label, full number, id) kept at matching indexes, so a
 * label chosen in the popup picker maps back to an id for the card-change request and a number for
 * the order dialog. Address state lives in isAddress and address_id, which are set by the
 * default-address reply and by the address-picker result. The flag in buyTagUtil blocks a second
 * order submission until a failure path clears it.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.BankCardListData;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.XianxiaCommandDialog;
import com.garteno.jxqz.http.bean.DefaultBean;
import com.garteno.jxqz.http.response.BankAddResponse;
import com.garteno.jxqz.http.response.BankCardListResponse;
import com.garteno.jxqz.http.response.BuyOrderResponse;
import com.garteno.jxqz.http.response.DefaultAddressResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.BuyTagUtil;
import com.garteno.jxqz.utils.CardPickerView;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;

public class XianxiaSureActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_card, tv_to_add_card, tv_select_other_card, tv_xianxia_pay_money, tv_xianxia_go;

    private ImageView iv_xianxia_picture;
    private TextView tv_xianxia_name, tv_xianxia_money, tv_add_my_address;
    private LinearLayout ll_my_address;
    private ArrayList<String> cardList;//显示的银行卡
    private ArrayList<String> beforecardList;//完整卡号
    /**
     * Card ids, index-aligned with cardList and beforecardList; the default card, when present,
     * sits at index 0 of all three.
     */
    private ArrayList<String> idList;
    private BuyTagUtil buyTagUtil;
    private RelativeLayout rl_address;
    private TextView tv_people_name, tv_people_phone, tv_people_address;
    /**
     * True once an address block is on screen, from the default-address reply or a picker result;
     * onActivityResult uses it to decide whether the placeholder still has to be swapped out.
     */
    private boolean isAddress = false;
    private String name, price, xianxia_content_id, image_default;
    /**
     * Full number of the currently selected card, passed to XianxiaCommandDialog after a
     * successful order; starts as the default card and is replaced on a popup selection.
     */
    private String card_number;
    /**
     * "1" marks an item that needs a delivery address; any other value, including null, orders
     * with consignee "0".
     */
    private String is_courier;
    /**
     * "0" means no address has been picked; requestNetImmediateBuy refuses courier orders while it
     * holds this value, and only a picker result replaces it.
     */
    private String address_id="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xianxia_sure);
        setTitle("确认支付");
        // Extras are read before initView because initView writes name, price and image into the
        // views; a failure here is only printed, so those fields may stay null.
        try {
            image_default = getIntent().getStringExtra("image_default");
            name =  getIntent().getStringExtra("name");
            price = getIntent().getStringExtra("price");
            xianxia_content_id = getIntent().getStringExtra("xianxia_content_id");

            is_courier = getIntent().getStringExtra("is_courier");

        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        requestNet();
        // Both branches hide the address block; for courier items it becomes visible only through
        // getDataFromAddress or onActivityResult.
        if ("1".equals(is_courier)) {
            requestAddress();
            rl_address.setVisibility(View.GONE);
        }
        else {
            rl_address.setVisibility(View.GONE);
        }
    }

    private void initView() {
        buyTagUtil = new BuyTagUtil();
        // The flag starts false so the first tap on the pay button is allowed to submit.
        buyTagUtil.setIsMore(false);

        iv_xianxia_picture = (ImageView) findViewById(R.id.iv_xianxia_picture);
        ImageLoader.displayImage(image_default, iv_xianxia_picture);
        tv_xianxia_name = (TextView) findViewById(R.id.tv_xianxia_name);
        tv_xianxia_name.setText(name);

        tv_xianxia_money = (TextView) findViewById(R.id.tv_xianxia_money);
        tv_xianxia_money.setText("¥" + price);


        tv_card = (TextView) findViewById(R.id.tv_card);

        tv_to_add_card = (TextView) findViewById(R.id.tv_to_add_card);
        tv_to_add_card.setOnClickListener(this);

        tv_select_other_card = (TextView) findViewById(R.id.tv_select_other_card);
        tv_select_other_card.setOnClickListener(this);
        tv_select_other_card.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tv_xianxia_pay_money = (TextView) findViewById(R.id.tv_xianxia_pay_money);
        tv_xianxia_pay_money.setText("需付： ¥" + price + "元");

        tv_xianxia_go = (TextView) findViewById(R.id.tv_xianxia_go);
        tv_xianxia_go.setOnClickListener(this);

        ll_my_address = (LinearLayout) findViewById(R.id.ll_my_address);
        ll_my_address.setOnClickListener(this);

        tv_add_my_address = (TextView) findViewById(R.id.tv_add_my_address);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_people_name = (TextView) findViewById(R.id.tv_people_name);
        tv_people_phone = (TextView) findViewById(R.id.tv_people_phone);
        tv_people_address = (TextView) findViewById(R.id.tv_people_address);
    }

    //获取默认地址
    private void requestAddress() {
        // The reply arrives in onNext and is handled by getDataFromAddress on the same activity.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Consignee");
        map.put("class", "GetDefault");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());

        mDataManager
                .loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)

                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {

                        getDataFromAddress(data);
                    }

                });
    }

    //获取地址
    private void getDataFromAddress(String data) {
        // A null body is reported as a timeout; a status other than "0" shows the server's message
        // and leaves the address views untouched.
        if (data != null) {
            DefaultAddressResponse defaultAddressResponse = new Gson().fromJson(data,
                    new TypeToken<DefaultAddressResponse>() {
                    }.getType());

            if ("0".equals(defaultAddressResponse.getStatus())) {
                // A non-null data object shows the address block and sets isAddress; otherwise the
                // "add address" placeholder is shown instead.
                if (defaultAddressResponse.getData() != null) {
                    tv_add_my_address.setVisibility(View.GONE);
                    rl_address.setVisibility(View.VISIBLE);
                    isAddress = true;
                } else {
                    tv_add_my_address.setVisibility(View.VISIBLE);
                    rl_address.setVisibility(View.GONE);
                    isAddress = false;
                }

            } else {
                Toast.makeText(this, defaultAddressResponse.getMsg(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    //请求网络数据
    public void requestNet() {
        // The lists are recreated on every call so a reload starts empty; they must exist before
        // setData appends to them.
        cardList = new ArrayList<>();
        beforecardList = new ArrayList<>();
        idList = new ArrayList<>();

        HashMap<String, String> map = new HashMap<>();
        map.put("app", "RxCard");
        map.put("class", "List");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());

        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)

                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {

                        getDataFromNet(data);
                    }

                });
    }

    //获取银行卡列表
    private void getDataFromNet(String data) {

        if (data != null) {
            BankCardListResponse bankCardListResponse = new Gson().fromJson(data,
                    new TypeToken<BankCardListResponse>() {
                    }.getType());

            // Three outcomes: success with a default card fills the lists, success without a
            // default card shows the add-card link, and anything else toasts the server message.
            if ("0".equals(bankCardListResponse.getStatus())) {
                if (bankCardListResponse.getData() != null) {
                    if (bankCardListResponse.getData().getDefaultCard()!= null) {
                        setData(bankCardListResponse.getData());
                    } else {
                        //没有的时候
                        tv_card.setVisibility(View.GONE);
                        tv_to_add_card.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(this, bankCardListResponse.getMsg(), Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(this, bankCardListResponse.getMsg(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }

    private void setData(BankCardListData bankCardListData) {


        if (bankCardListData.getDefaultCard() != null) {
            // Shows the last three characters of the card number, e.g. "6222020200112233" gives
            // "**** **** **** **** 233".
            tv_card.setText("**** **** **** **** " + bankCardListData.getDefaultCard().getCard_no().substring(bankCardListData.getDefaultCard().getCard_no().length() - 3, bankCardListData.getDefaultCard().getCard_no().length()));
            card_number = bankCardListData.getDefaultCard().getCard_no();
            // Label format is the six-character prefix "融信银行卡(" plus the last three digits plus
            // ")", e.g. "融信银行卡(233)"; the popup's matching logic depends on this exact shape.
            cardList.add("融信银行卡(" + bankCardListData.getDefaultCard().getCard_no().substring(bankCardListData.getDefaultCard().getCard_no().length() - 3, bankCardListData.getDefaultCard().getCard_no().length()) + ")");
            beforecardList.add(bankCardListData.getDefaultCard().getCard_no());
            idList.add(bankCardListData.getDefaultCard().getId());
        }

        if (bankCardListData.getList() != null && bankCardListData.getList().size() > 0) {

            // Each remaining card is appended to all three lists in the same order, keeping index
            // i pointing at the same card in each.
            for (DefaultBean data : bankCardListData.getList()) {
                cardList.add("融信银行卡(" + data.getCard_no().substring(data.getCard_no().length() - 3, data.getCard_no().length()) + ")");
                idList.add(data.getId());
                beforecardList.add(data.getCard_no());
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address picker started from onClick with request code 123 is handled, and only
        // when it returns result code 111.
        if (requestCode == 123&&resultCode == 111) {
            // Both branches fill the same fields and take recv_id as address_id; the else branch
            // also swaps the placeholder for the address block the first time.
            if (isAddress) {
                tv_people_name.setText("收货人：" + data.getExtras().getString("name"));
                tv_people_phone.setText(data.getExtras().getString("mobile"));
                tv_people_address.setText("收货地址：" + data.getExtras().getString("address"));
                address_id = data.getExtras().getString("recv_id");
            } else {
                tv_add_my_address.setVisibility(View.GONE);
                rl_address.setVisibility(View.VISIBLE);
                tv_people_name.setText("收货人：" + data.getExtras().getString("name"));
                tv_people_phone.setText(data.getExtras().getString("mobile"));
                tv_people_address.setText("收货地址：" + data.getExtras().getString("address"));
                address_id = data.getExtras().getString("recv_id");
                isAddress = true;
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_my_address://选择地址
                // The "buy" tag is sent to the address list screen, which is expected to return
                // the chosen address through onActivityResult.
                Intent intent = new Intent(XianxiaSureActivity.this, AddressSelectListActivity.class);
                intent.putExtra("tag", "buy");
                startActivityForResult(intent, 123);
                break;
            case R.id.tv_select_other_card://选择其他卡
                // The popup opens only when requestNet has filled at least one label.
                if (cardList.size() > 0) {
                    showMonthPopupWindow(v);
                }
                else {
                    Toast.makeText(this, "您只绑定了一张融信卡", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.tv_to_add_card://添加银行卡
                ABAppUtil.moveTo(this, FaceBidingBankActivity.class);
                break;
            case R.id.tv_xianxia_go://确认支付
                // The flag is set before the request is sent, so taps made while the order is in
                // flight are rejected; the missing-address path and the failure replies clear it
                // again.
                if (!buyTagUtil.isMore()) {
                    buyTagUtil.setIsMore(true);
                    requestNetImmediateBuy(xianxia_content_id);
                } else {
                    Toast.makeText(XianxiaSureActivity.this, "请勿重复下单", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                Toast.makeText(XianxiaSureActivity.this, "无效的点击", Toast.LENGTH_LONG).show();
                break;
        }
    }


    /**
     * 弹出银行卡选择窗口
     *
     * @param view
     */
    public void showMonthPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.select_face_card, null);

        // The last argument makes the popup focusable, so it takes touch and key input while
        // shown.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that the outside-touch setting below can dismiss the
        // window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setAnimationStyle(R.style.AnimationFade);
        //获取屏幕背景，设置半透明

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup is shown; onDismiss restores it
        // to 1, and it covers both Sure and Cancel because each ends with dismiss().
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        final CardPickerView cardPickerView = (CardPickerView) contentView.findViewById(R.id.card_pickerView);
        // The picker receives the same label list that the index lookup below searches.
        cardPickerView.setData(cardList);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        TextView btnSure = (TextView) contentView.findViewById(R.id.popup_window_exercise_calendar_sure);
        TextView btnCancel = (TextView) contentView.findViewById(R.id.popup_window_exercise_calendar_cancel);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a label "融信银行卡(233)" (length 10), substring(6, 9) gives "233", the digits
                // between the parentheses.
                tv_card.setText("**** **** **** **** " + cardPickerView.getCard().substring(cardPickerView.getCard().length() - 4, cardPickerView.getCard().length() - 1));
                for (int i = 0; i < cardList.size(); i++) {
                    // Compares the text between the six-character prefix and the closing
                    // parenthesis; the first label with the same three digits supplies the id and
                    // full number, and break stops at that match.
                    if (cardPickerView.getCard().substring(6, cardPickerView.getCard().length() - 1).equals(cardList.get(i).substring(6, cardList.get(i).length() - 1))) {
                        requestUpadte(idList.get(i));
                        card_number = beforecardList.get(i);
                        break;
                    }
                }
                popupWindow.dismiss();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Posts the chosen card id with class "Change"; the reply only produces a message on error or
     * timeout.
     */
    public void requestUpadte(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "RxCard");
        map.put("class", "Change");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("id", id);

        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)

                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {

                        getDataUpdate(data);
                    }

                });
    }

    private void getDataUpdate(String data) {
        if (data != null) {
            BankAddResponse bankAddResponse = new Gson().fromJson(data,
                    new TypeToken<BankAddResponse>() {
                    }.getType());

            // Success is silent; only a non-"0" status or a null body produces a toast.
            if (!"0".equals(bankAddResponse.getStatus())) {
                Toast.makeText(this, bankAddResponse.getMsg(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }

    //立即购买
    private void requestNetImmediateBuy(String id) {
        // The loading dialog is shown first and cancelled on both exits: the early return for a
        // missing address, or after the reply is parsed.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Order");
        map.put("class", "GeneralCreate34");
        map.put("sign", "123456");
        map.put("type", "1");
        map.put("userid", User.getInstance().getUserid());
        map.put("content_id", id);
        // Orders a single unit with no coupons and zero beans.
        map.put("buy_num", "1");
        map.put("coupon_ids", "");
        map.put("bean_count", "0");
        if ("1".equals(is_courier)) {
            // A courier item without a picked address stops here: it shows a prompt, closes the
            // loading dialog and clears the flag so the user can pay again after picking.
            if ("0".equals(address_id)){
                AutoDialog mAutoDialog = new AutoDialog(XianxiaSureActivity.this);
                mAutoDialog.setContent("请选择地址");
                mAutoDialog.show();
                cancelLoadingDialog();
                buyTagUtil.setIsMore(false);
                return;
            }
            else {
                map.put("consignee", address_id);
            }
        }
        else {
            map.put("consignee", "0");
        }

        map.put("freight", "");
        map.put("invoice", "");
        map.put("rx_pay", "1");

        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)

                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {

                        // The reply is parsed before the loading dialog closes, so the result
                        // dialog or toast appears as the spinner goes away.
                        getDataFromNetBuy(data);
                        cancelLoadingDialog();
                    }

                });
    }

    //下单结果
    private void getDataFromNetBuy(String data) {

        BuyOrderResponse buyOrderResponse = new BuyOrderResponse();
        if (data != null) {
            buyOrderResponse = new Gson().fromJson(data,
                    new TypeToken<BuyOrderResponse>() {
                    }.getType());
            if ("0".equals(buyOrderResponse.getStatus())) {

                // On success the flag stays true, so the pay button keeps rejecting taps; the
                // dialog receives the selected card number and the new order number.
                if (buyOrderResponse.getData() != null) {
                    XianxiaCommandDialog mAllDialog = new XianxiaCommandDialog(XianxiaSureActivity.this,card_number,buyOrderResponse.getData().getOrder_number());
                    mAllDialog.show();
                }

            } else {
                // Failure and timeout both clear the flag so the user can retry.
                buyTagUtil.setIsMore(false);
                Toast.makeText(this, buyOrderResponse.getMsg(), Toast.LENGTH_LONG).show();
            }

        } else {
            buyTagUtil.setIsMore(false);
            Toast.makeText(this, "连接超时,生成订单失败", Toast.LENGTH_LONG).show();
        }
    }

}

/*
 * Runs a payment screen that shows the user's default card, a promotional banner with discount
 * rules, and a popup for switching cards. onCreate binds the views and requests the banner and
 * rules once. Each onResume reloads the card list unless isAll is set. The card list fills two
 * index-aligned lists that the picker popup reads. The popup matches the chosen label back to a
 * card id and posts a change request. Every request posts a parameter map to the same endpoint and
 * hands the raw JSON string to a parsing method.
 */
package com.garteno.jxqz.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.BankCardListData;
import com.garteno.jxqz.dialog.CardPasswordDialog;
import com.garteno.jxqz.dialog.NoCardDialog;
import com.garteno.jxqz.http.bean.DefaultBean;
import com.garteno.jxqz.http.bean.SkinfoAdvertListBean;
import com.garteno.jxqz.http.response.BankAddResponse;
import com.garteno.jxqz.http.response.BankCardListResponse;
import com.garteno.jxqz.http.response.FacePictureResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.CardPickerView;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FacePayActivity extends BaseActivity implements View.OnClickListener{

    private MyBanner carouselViewPager;
    private TextView tv_default_card, tv_change, tv_reduce;
    private ImageView iv_face_icon;

    /**
     * Parallel lists: the label at index i belongs to the card id at index i. requestNet replaces
     * both before each reload, and setData appends to both together, so they stay the same length.
     */
    private ArrayList<String> cardList, idList;
    private TextView headClear;
    /**
     * Set to true when the detail screen is opened, so returning to this screen skips the card
     * reload in onResume. requestUpadte sets it back to false.
     */
    private boolean isAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_face_pay);
        setTitle("付款");
        carouselViewPager = (MyBanner) findViewById(R.id.carouselViewPager);
        iv_face_icon = (ImageView) findViewById(R.id.iv_face_icon);
        tv_default_card = (TextView) findViewById(R.id.tv_default_card);
        tv_reduce = (TextView) findViewById(R.id.tv_reduce);
        tv_change = (TextView) findViewById(R.id.tv_change);
        tv_change.setOnClickListener(this);
        headClear = (TextView) findViewById(R.id.activity_shopping_car_head_clear);
        headClear.setVisibility(View.VISIBLE);
        headClear.setOnClickListener(this);
        headClear.setText("查看明细");
        // Banner and discount rules load only once per creation, while the card list reloads on
        // every resume.
        requestPicture();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate the flag is still false, so cardList and idList exist
        // before any click can reach onClick.
        if(!isAll){
            requestNet();
        }
        //统计页面
        MobclickAgent.onPageStart("付款");
        //统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //结束页面统计
        MobclickAgent.onPageEnd("付款");
        //结束时长统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_shopping_car_head_clear:
                isAll = true;
                ABAppUtil.moveTo(this, FaceDetailActivity.class);
                break;
            case R.id.tv_change:
                // The popup opens whenever at least one label was loaded; with an empty list only
                // the toast is shown.
                if (cardList.size() > 0) {
                    showMonthPopupWindow(v);
                }else{
                    Toast.makeText(FacePayActivity.this, "您只绑定了一张融信卡", Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 请求网络
     */
    public void requestNet() {
        // Hidden before each reload; setData passes the same view to CardPasswordDialog.
        iv_face_icon.setVisibility(View.GONE);
        // Fresh lists are used rather than cleared ones, so repeated resumes never duplicate
        // entries.
        cardList = new ArrayList<>();
        idList = new ArrayList<>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "RxCard");
        map.put("class", "List");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://www.payapp.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String o) {
                getDataFromNet(o);
            }
        });
    }

    private void getDataFromNet(String o) {
        // A null response string is reported as a connection timeout.
        if (null != o) {
            BankCardListResponse bankCardListResponse = new Gson().fromJson(o, new TypeToken<BankCardListResponse>() {
            }.getType());
            // Status "0" means success. If the data has no default card, NoCardDialog is shown; if
            // the data is null, the server message is toasted.
            if ("0".equals(bankCardListResponse.getStatus())) {
                if (bankCardListResponse.getData() != null) {
                    if (bankCardListResponse.getData().getDefaultCard() != null) {
                        setData(bankCardListResponse.getData());
                    } else {
                        new NoCardDialog(this, "您还没有绑定融信卡，快去绑定吧").show();
                    }


                }else{
                    Toast.makeText(FacePayActivity.this, bankCardListResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(FacePayActivity.this, bankCardListResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(FacePayActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }

    private void setData(BankCardListData data) {
        if (data.getDefaultCard() != null) {
            // The label keeps only the last three characters of card_no, so card_no must have at
            // least three characters. For example, "6222000012345678" gives "融信银行卡(678)".
            tv_default_card.setText("融信银行卡(" + data.getDefaultCard().getCard_no().substring(data.getDefaultCard().getCard_no().length() - 3, data.getDefaultCard().getCard_no().length()) + ")");
            // The default card always takes index 0 of both lists.
            cardList.add("融信银行卡(" + data.getDefaultCard().getCard_no().substring(data.getDefaultCard().getCard_no().length() - 3, data.getDefaultCard().getCard_no().length()) + ")");
            idList.add(data.getDefaultCard().getId());
            // The password dialog opens at once with the same three characters after a masked
            // prefix.
            new CardPasswordDialog(this, "**** **** **** **** " + data.getDefaultCard().getCard_no().substring(data.getDefaultCard().getCard_no().length() - 3, data.getDefaultCard().getCard_no().length()), iv_face_icon).show();

        }
        // Any other cards are appended after the default, in the order the server returns them.
        if (data.getList() != null && data.getList().size() > 0) {
            for (DefaultBean mData : data.getList()) {
                cardList.add("融信银行卡(" + mData.getCard_no().substring(mData.getCard_no().length() - 3, mData.getCard_no().length()) + ")");
                idList.add(mData.getId());
            }

        }

    }

    private void requestPicture() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "RxCard");
        map.put("class", "Data");
        map.put("sign", "123456");
        // Same endpoint and parameters as the card list, except for the class value and this extra
        // type field.
        map.put("type", "1");
        map.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://www.payapp.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String o) {
                getPictureFromNet(o);
            }
        });
    }

    private void getPictureFromNet(String o) {
        if (null != o) {
            FacePictureResponse facePictureResponse = new Gson().fromJson(o, FacePictureResponse.class);
            if ("0".equals(facePictureResponse.getStatus())) {
                // If either the data or the advert list is null, both the banner and the discount
                // text are skipped.
                if (facePictureResponse.getData() != null && facePictureResponse.getData().getAdvert() != null) {
                    try {
                        // The banner is built only when there is at least one advert. The rule
                        // text below is still computed when the list is empty.
                        if (facePictureResponse.getData().getAdvert().size() > 0) {
                            List<SkinfoAdvertListBean> list = facePictureResponse.getData().getAdvert();
                            listToNum(list.size(),list);
                        }

                        String str1 = "";
                        String str2 = "";
                        // reduce_amount is parsed as a double, and only a positive amount produces
                        // text. For a store rule with amount 100 and reduce_amount 10, str1 is "
                        // 商家优惠满100元立减10元 ".
                        if (facePictureResponse.getData().getRule().getStore() != null && Double.parseDouble(facePictureResponse.getData().getRule().getStore().getReduce_amount()) > 0) {
                            str1 = " 商家优惠满" + facePictureResponse.getData().getRule().getStore().getAmount() + "元立减" + facePictureResponse.getData().getRule().getStore().getReduce_amount() + "元 ";
                        }
                        if (facePictureResponse.getData().getRule().getUser() != null && Double.parseDouble(facePictureResponse.getData().getRule().getUser().getReduce_amount()) > 0) {
                            str2 = " 融信支付满" + facePictureResponse.getData().getRule().getUser().getAmount() + "元立减" + facePictureResponse.getData().getRule().getUser().getReduce_amount() + "元 ";
                        }

                        // The user rule text (str2) always comes before the store rule text
                        // (str1).
                        if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str1)) {
                            tv_reduce.setText(str2 + str1);
                        }


                        // An empty part adds nothing to the concatenation, so one non-empty rule
                        // is shown on its own.
                        if (!TextUtils.isEmpty(str2) || !TextUtils.isEmpty(str1)) {
                            tv_reduce.setText(str2 + str1);
                        }

                        // With no positive rule, the discount line is hidden entirely.
                        if (TextUtils.isEmpty(str2) && TextUtils.isEmpty(str1)) {
                            tv_reduce.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        // A null rule, a null amount or an unparsable amount lands here. In that
                        // case tv_reduce keeps whatever text it had before.
                        e.printStackTrace();
                    }


                }
            } else {
                Toast.makeText(FacePayActivity.this, facePictureResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(FacePayActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }

    /**
     *
     * @param imgLength 图片个数
     * @param imgArrayList 广告集合
     *
     */
    @SuppressWarnings("unchecked")
    private void listToNum(int imgLength,List<SkinfoAdvertListBean> imgArrayList){
        // imgLength is the list size passed by the caller, so url gets one image path per advert.
        List<String> url = new ArrayList<String>();
        for (int i = 0; i < imgLength; i++) {
            url.add(imgArrayList.get(i).getImg_path());
        }
        List<Class<?>> urlToActivity = new ArrayList<Class<?>>();
        // An empty link_url maps to null, so that banner item has no target screen; every other
        // link maps to MessageFromWebActivity.
        for (int i = 0; i < imgArrayList.size(); i++) {
            if (imgArrayList.get(i).getLink_url().equals("")) {
                urlToActivity.add(null);
            } else {
                urlToActivity.add(MessageFromWebActivity.class);

            }
        }
        // All three lists passed here are aligned by advert index.
        carouselViewPager.initImg(this, urlToActivity, imgArrayList,url);
    }




    public void showMonthPopupWindow(View v) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.select_face_card, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup gets a background drawable so that touches outside it can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // 背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window while the popup is open. The dismiss listener restores alpha 1,
        // and it runs for both buttons and for outside touches.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        final CardPickerView cardPickerView = (CardPickerView) contentView.findViewById(R.id.card_pickerView);
        cardPickerView.setData(cardList);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 恢复背景
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        // Anchors the popup to the bottom-right of the window, using v only for its window token.
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        TextView sureText = (TextView) contentView.findViewById(R.id.popup_window_exercise_calendar_sure);
        TextView cancelText = (TextView) contentView.findViewById(R.id.popup_window_exercise_calendar_cancel);

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default-card label is updated even if no loaded entry matches the chosen
                // card.
                tv_default_card.setText(cardPickerView.getCard());
                for (int i = 0; i < cardList.size(); i++) {
                    // substring(6, length - 1) strips the six-character prefix "融信银行卡(" and the
                    // closing ")". For example, "融信银行卡(678)" compares as "678". The first match
                    // wins, so a repeated three-digit ending resolves to the lowest index.
                    if (cardPickerView.getCard().substring(6, cardPickerView.getCard().length() - 1).equals(cardList.get(i).substring(6, cardList.get(i).length() - 1))) {
                        // idList.get(i) is the id aligned with the matched label.
                        requestUpadte(idList.get(i));
                        new CardPasswordDialog(FacePayActivity.this, "**** **** **** **** " + cardList.get(i).substring(6, cardList.get(i).length() - 1), iv_face_icon).show();

                        break;
                    }

                }

                // Dismissing the popup also triggers the listener that restores the window alpha.
                popupWindow.dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });


    }

    /**
     * 请求切换默认卡
     */
    public void requestUpadte(String bankId) {
        // Clears the flag so the next onResume reloads the card list from the server.
        isAll = false;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "RxCard");
        map.put("class", "Change");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("id", bankId);
        DataManager.getDataManager().loadPostJsonResponse("https://www.payapp.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String o) {
                getDataUpdate(o);
            }
        });
    }

    private void getDataUpdate(String o) {
        if (null != o) {
            BankAddResponse bankAddResponse = new Gson().fromJson(o, new TypeToken<BankAddResponse>() {
            }.getType());
            // Only failures are reported; a successful change shows nothing and does not reload
            // the lists here.
            if (!"0".equals(bankAddResponse.getStatus())) {
                Toast.makeText(FacePayActivity.this, bankAddResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(FacePayActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }
}

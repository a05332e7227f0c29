/*
 * Lists the coupons offered by the current store (JxqzApplication.shopId) and lets the user claim
 * them. onCreate wires the list, a header text that opens a usage-instructions popup, and two
 * click handlers. A child click claims a coupon, and a row click opens the goods category or goods
 * detail the coupon applies to. initData loads the coupons and the instruction text in one
 * request, filling both the adapter and the popup's text view. The activity is the click listener
 * for both the header text and the popup's confirm button.
 */
package com.garteno.jxqz.activity.yjbl;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.YjblCouponsBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

/**
 * 优惠券
 */
public class YJBLCouponsActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView rvList;
    private com.garteno.jxqz.activity.yjbl.adapter.ListCouponsAdapter adapter;
    private BGARefreshLayout refresh;
    /**
     * The popup is created once in initPopup and reused for every show.
     */
    private PopupWindow pupup;
    /**
     * This view belongs to the popup layout. initPopup assigns it and initData's response writes
     * the instruction text into it.
     */
    private TextView tv_couponinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yjbl_coupons);
        setTitle("领券中心");
        TextView textView = (TextView) findViewById(R.id.activity_nearby_store_screen);
        textView.setText("使用说明");
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(this);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        refresh = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new com.garteno.jxqz.activity.yjbl.adapter.ListCouponsAdapter(rvList);
        rvList.setAdapter(adapter);
           adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
               @Override
               public void onItemChildClick(ViewGroup parent, final View childView, final int position) {
                   // A receive_status of 1 marks a coupon as already claimed, so the request is
                   // skipped and a message is shown instead.
                   if(adapter.getData().get(position).getReceive_status().equals("1")){
                       toast("不能重复领取该优惠券");
                       return;
                   }
                   showLoadingDialog();
                   HashMap<String, String> hashMap = new HashMap<>();
                   hashMap.put("v", "CV1");
                   hashMap.put("m", "Store");
                   hashMap.put("c", "AddCoupon");
                   hashMap.put("store_id", JxqzApplication.shopId);
                   hashMap.put("coupon_id", adapter.getData().get(position).getCoupon_id());
                   hashMap.put("userid", User.getInstance().getUserid());
                   // The sign uses the listed keys, so store_id and coupon_id must already be in
                   // the map at this point.
                   hashMap.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "store_id","coupon_id"}, hashMap));
                   mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/",hashMap)
                           .safeSubscribe(new HttpSubscriber<String>() {
                               @Override
                               public void onNext(String s) {
                                   cancelLoadingDialog();
                                   // On success the row is marked claimed locally and only that
                                   // row is redrawn, with no list reload. A second tap on it then
                                   // stops at the receive_status check above.
                                   adapter.getData().get(position).setReceive_status("1");
                                   adapter.notifyItemChanged(position);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   cancelLoadingDialog();
                                   super.onError(e);
                               }
                           });
               }
           });
           adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
               @Override
               public void onRVItemClick(ViewGroup parent, View itemView, final int position) {
                   // Type 3 opens the goods category in category_id and type 4 opens the goods in
                   // goods_id, both in the current store. Rows of any other type ignore the tap.
                   switch (adapter.getData().get(position).getCoupon_type()){
                       case "3":
                           ABAppUtil.moveTo(YJBLCouponsActivity.this,GoodsTypeActivity.class,"id",adapter.getData().get(position).getCategory_id(),"shopId", JxqzApplication.shopId);
                           break;
                       case "4":
                           ABAppUtil.moveTo(YJBLCouponsActivity.this,GoodsDetailActivity.class,"goodsId",adapter.getData().get(position).getGoods_id(),"shopId", JxqzApplication.shopId);
                           break;
                   }

               }
           });
        // initPopup must come before initData, because the response handler writes the instruction
        // text into tv_couponinfo, which initPopup assigns.
        initPopup();
        initData();
    }

    private void initData() {
        showLoadingDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("v", "CV1");
        hashMap.put("m", "Store");
        hashMap.put("c", "Coupon");
        hashMap.put("store_id", JxqzApplication.shopId);
        hashMap.put("userid", User.getInstance().getUserid());
        hashMap.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "store_id"}, hashMap));
        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", hashMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        YjblCouponsBean model = JsonUtil.getModel(s, YjblCouponsBean.class);
                        // One response fills both the list and the popup text, so the instructions
                        // always match the loaded coupons.
                        adapter.setData(model.getCoupons());
                        tv_couponinfo.setText(model.getCoupon_explain());
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_nearby_store_screen:
                // The popup is centred over the list and the background alpha is set to 0.5. The
                // dismiss listener set in initPopup sets it back to 1.
                pupup.showAtLocation(rvList, Gravity.CENTER, 0, 0);
                Util.setBackgroundAlpha(YJBLCouponsActivity.this, 0.5f);
                break;
            case R.id.tv_confirm:
                // Dismissing here runs the same dismiss listener as an outside tap, so the
                // background alpha is restored either way.
                pupup.dismiss();
                break;
        }
    }

    public void initPopup() {
        View view = LayoutInflater.from(YJBLCouponsActivity.this).inflate(R.layout.popup_usecoupon, null);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_couponinfo = (TextView) view.findViewById(R.id.tv_couponinfo);
        tv_confirm.setOnClickListener(this);
        // The width is the screen width minus 60 dp; for example, a 1080 px screen where 60 dp is
        // 180 px gives a 900 px popup. The height wraps the content.
        pupup = new PopupWindow(view, ScreenUtil.getScreenWidth(this) - Util.dp2px(
                YJBLCouponsActivity.this, 60), LinearLayout.LayoutParams.WRAP_CONTENT);
        pupup.setFocusable(true);// 取得焦点
        // 外部区域可触摸
        pupup.setOutsideTouchable(true);
        // A background drawable is set together with outside touchability so that taps outside the
        // popup dismiss it.
        pupup.setBackgroundDrawable(new BitmapDrawable());
        pupup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setBackgroundAlpha(YJBLCouponsActivity.this,1f);
            }
        });
    }
}

/*
 * Binds a list of goods into grid cells for one section of a multi-section RecyclerView, where the
 * LayoutHelper passed in decides placement and this adapter only supplies the cells. Each bind
 * fills the name, a struck-through market price and the current price, sets the slot icons and a
 * sale-status label from string codes, loads the cover image, and wires two click actions. Tapping
 * the cart icon posts an add-to-cart request through the host fragment's data manager. The reply
 * either updates the application-wide cart count and the fragment's cart badge, or shows a dialog
 * of the allowed sale times. Tapping the cell opens the goods detail screen with the goods id and
 * the shop id held in the application class.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.GoodsDetailActivity;
import com.garteno.jxqz.activity.yjbl.bean.FgHomeBean;
import com.garteno.jxqz.activity.yjbl.fragment.YJBLHomeFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.TimeDialog;
import com.garteno.jxqz.http.bean.YjblAddCarBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Delegate adapter for a single section. Each element of the shared list gets exactly one cell.
 */
public class GridTeHuiAdapter extends DelegateAdapter.Adapter {

    private LayoutInflater inflater;
    private LayoutHelper helper;
    /**
     * Host fragment that supplies the loading dialog, the network data manager and the cart badge
     * refresh; the cart flow needs it to be non-null.
     */
    private YJBLHomeFragment fragment;

    public Context context;
    /**
     * Assigned by reference, so the caller and this adapter see the same elements, and addData
     * grows the caller's list as well.
     */
    private List<FgHomeBean.SpecGoodsBean> list;


    /**
     * The inflater is built from the given context once and reused for every cell.
     */
    public GridTeHuiAdapter(Context context, LayoutHelper helper, List<FgHomeBean.SpecGoodsBean> list, YJBLHomeFragment fragment) {
        inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    /**
     * Appends the new items to the shared list, then redraws every cell with notifyDataSetChanged
     * rather than an insert range. The list passed to the constructor must support addAll; a
     * fixed-size list throws here.
     */
    public void addData(ArrayList<FgHomeBean.SpecGoodsBean> data) {
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the same helper on each call, so this section's placement is fixed when the
        // adapter is built.
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the same layout, whatever viewType is.
        return new GridTeHuiAdapter.MyViewHolder(inflater.inflate(R.layout.item_tehui, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GridTeHuiAdapter.MyViewHolder h = (GridTeHuiAdapter.MyViewHolder) holder;
        h.tv_name.setText(list.get(position).getGoods_name());
        // The market price is shown struck through, as the old price above the current one.
        h.tv_preprice.setText("¥" + list.get(position).getMarket_price());
        h.tv_preprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The spec price is set first and then overwritten by is_spec: "0" shows the selling
        // price, "1" shows the spec price, and any other value keeps the spec price. For example,
        // is_spec "0" with a selling price of 9.9 shows ¥9.9. A null is_spec throws.
        h.tv_price.setText("¥" + list.get(position).getSpec_price());
        if (list.get(position).getIs_spec().equals("0")) {
            h.tv_price.setText("¥" + list.get(position).getSelling_price());
        } else if (list.get(position).getIs_spec().equals("1")) {
            h.tv_price.setText("¥" + list.get(position).getSpec_price());
        }
        // time_id picks the slot icons. 1 is morning, 2 noon, 3 night, 4 morning and noon, 5
        // morning and night, 6 noon and night, 7 all three. 8 hides all of them, including the
        // all-day icon, which the other values leave shown.
        h.ivAllDay.setVisibility(View.VISIBLE);
        // A time_id outside 1 to 8 sets none of the three slot icons, so they keep whatever the
        // recycled cell last showed. A null time_id makes this string switch throw.
        switch (list.get(position).getTime_id()) {
            case "1":
                h.ivMorning.setVisibility(View.VISIBLE);
                h.ivNoon.setVisibility(View.GONE);
                h.ivNight.setVisibility(View.GONE);
                break;
            case "2":
                h.ivMorning.setVisibility(View.GONE);
                h.ivNoon.setVisibility(View.VISIBLE);
                h.ivNight.setVisibility(View.GONE);
                break;
            case "3":
                h.ivMorning.setVisibility(View.GONE);
                h.ivNoon.setVisibility(View.GONE);
                h.ivNight.setVisibility(View.VISIBLE);
                break;
            case "4":
                h.ivMorning.setVisibility(View.VISIBLE);
                h.ivNoon.setVisibility(View.VISIBLE);
                h.ivNight.setVisibility(View.GONE);
                break;
            case "5":
                h.ivMorning.setVisibility(View.VISIBLE);
                h.ivNoon.setVisibility(View.GONE);
                h.ivNight.setVisibility(View.VISIBLE);
                break;
            case "6":
                h.ivMorning.setVisibility(View.GONE);
                h.ivNoon.setVisibility(View.VISIBLE);
                h.ivNight.setVisibility(View.VISIBLE);
                break;
            case "7":
                h.ivMorning.setVisibility(View.VISIBLE);
                h.ivNoon.setVisibility(View.VISIBLE);
                h.ivNight.setVisibility(View.VISIBLE);
                break;
            case "8":
                h.ivMorning.setVisibility(View.GONE);
                h.ivNoon.setVisibility(View.GONE);
                h.ivNight.setVisibility(View.GONE);
                h.ivAllDay.setVisibility(View.GONE);
                break;
        }

        // Status 1 hides both labels and 2 shows only the top one. 3, 4 and 9 show only the bottom
        // one with their own text. INVISIBLE keeps each label's space, so the cell size stays the
        // same. There is no default branch, so other codes leave both labels as the recycled cell
        // had them.
        switch (list.get(position).getSale_status()) {
            case "1":
                h.tvSaleSttusTop.setVisibility(View.INVISIBLE);
                h.tvSaleSttusBottom.setVisibility(View.INVISIBLE);
                break;
            case "2":
                h.tvSaleSttusTop.setVisibility(View.VISIBLE);
                h.tvSaleSttusBottom.setVisibility(View.INVISIBLE);
                break;
            case "3":
                //未开始
                h.tvSaleSttusTop.setVisibility(View.INVISIBLE);
                h.tvSaleSttusBottom.setVisibility(View.VISIBLE);
                h.tvSaleSttusBottom.setText("未开始");
                break;
            case "4":
                //非销售时段
                h.tvSaleSttusTop.setVisibility(View.INVISIBLE);
                h.tvSaleSttusBottom.setVisibility(View.VISIBLE);
                h.tvSaleSttusBottom.setText("非销售时段");
                break;
            case "9":
                //系统错误
                h.tvSaleSttusTop.setVisibility(View.INVISIBLE);
                h.tvSaleSttusBottom.setVisibility(View.VISIBLE);
                h.tvSaleSttusBottom.setText("系统错误");
                break;
        }

        ImageLoader.displayImage(list.get(position).getCover_img(), h.iv_img);
        // A new listener replaces the old one on every bind. It captures this bind's position and
        // reads goods_id from the list only when tapped.
        h.iv_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog opens before the request and is cancelled in both onNext and
                // onError, so every completed request closes it.
                fragment.showLoadingDialog();
                // The request fields are the fixed values v, m and c, the application's shop id as
                // store_id, the tapped goods id, the current user id, and cart_type fixed at 1.
                HashMap<String, String> params = new HashMap<>();
                params.put("v", "CV1");
                params.put("m", "Cart");
                params.put("c", "Add2");
                params.put("store_id", JxqzApplication.shopId);
                params.put("goods_id", list.get(position).getGoods_id());//商品id
                params.put("userid", User.getInstance().getUserid());
                params.put("cart_type", "1");
                // The sign is computed from the map before "sign" itself is put in. The key array
                // handed to the helper lists v, m, c, goods_id, store_id, cart_type and one more
                // name, but not userid.
                params.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "goods_id", "store_id", "qazxsw", "cart_type"}, params));

                // The reply arrives as a raw string and is parsed into YjblAddCarBean in onNext.
                fragment.getmDataManager().loadPostJsonInfo("https://shop.example:1343/apicontrol/CvsSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        fragment.cancelLoadingDialog();
                        // With saletime_limit "0", cart_num is stored as a string in the
                        // application-wide carNumber, the fragment redraws its cart count, and a
                        // toast confirms the add. With "1", the allowed sale windows are listed in
                        // a dialog. Any other value only closes the loading dialog.
                        YjblAddCarBean yjblAddCarBean = JsonUtil.getModel(s, YjblAddCarBean.class);
                        if ("0".equals(yjblAddCarBean.getSaletime_limit())) {
                            JxqzApplication.carNumber = yjblAddCarBean.getCart_num() + "";
                            fragment.updateCar();
                            ToastUtil.showMsg("已经添加至购物车");
                        } else if ("1".equals(yjblAddCarBean.getSaletime_limit())) {

                            TimeDialog td = new TimeDialog(context);
                            td.setTitle("售卖时间");
                            StringBuilder sb = new StringBuilder();
                            // Each sale window becomes one line: rule name, colon, start time,
                            // dash, end time. Two rules give two lines, each ending in a newline.
                            for (int i = 0; i < yjblAddCarBean.getSale_times().size(); i++) {
                                sb.append(yjblAddCarBean.getSale_times().get(i).getRule_name());
                                sb.append(":");
                                sb.append(yjblAddCarBean.getSale_times().get(i).getSale_stime());
                                sb.append("——");
                                sb.append(yjblAddCarBean.getSale_times().get(i).getSale_etime());
                                sb.append("\n");
                            }
                            td.setContent(sb.toString());
                            td.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the loading dialog before the base subscriber handles the error.
                        fragment.cancelLoadingDialog();
                        super.onError(e);
                    }
                });
            }
        });
        // Opens the detail screen with goodsId and shopId extras, using the position captured at
        // bind time.
        h.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ABAppUtil.moveTo(context, GoodsDetailActivity.class, "goodsId", list.get(position).getGoods_id(), "shopId", JxqzApplication.shopId);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no cap here, so the cell count always equals the shared list's current size.
        return list.size();
    }

    /**
     * Looks up each child view once per inflated cell, so binding never searches the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_item;
        public ImageView iv_img, iv_add_car;
        public TextView tv_name, tv_preprice, tv_price;
        private ImageView ivMorning, ivNoon, ivNight, ivAllDay;
        private TextView tvSaleSttusTop, tvSaleSttusBottom;

        public MyViewHolder(View view) {
            super(view);
            rl_item = view.findViewById(R.id.rl_item);
            iv_img = view.findViewById(R.id.iv_img);
            iv_add_car = view.findViewById(R.id.iv_add_car);
            tv_name = view.findViewById(R.id.tv_name);
            tv_preprice = view.findViewById(R.id.tv_preprice);
            tv_price = view.findViewById(R.id.tv_price);
            ivMorning = view.findViewById(R.id.iv_morning);
            ivNoon = view.findViewById(R.id.iv_noon);
            ivNight = view.findViewById(R.id.iv_night);
            ivAllDay = view.findViewById(R.id.iv_all_day);
            tvSaleSttusTop = view.findViewById(R.id.tv_sale_status_top);
            tvSaleSttusBottom = view.findViewById(R.id.tv_sale_status_bottom);
        }
    }


}

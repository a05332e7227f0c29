/*
 * Binds the goods of one menu bean into grid cells for a section of a multi-section RecyclerView,
 * showing at most the first six goods. Each cell shows the name, a monthly-sales line, a price
 * chosen by is_spec, slot icons and a sale-status label picked from string codes, and the cover
 * image. The cart icon posts an add-to-cart request through the host fragment's data manager. The
 * reply then either stores the returned cart count in the application class and refreshes the
 * fragment's badge, or lists the allowed sale times in a dialog. Tapping the cell opens the goods
 * detail screen.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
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

import java.util.HashMap;
import java.util.List;

/**
 * Delegate adapter whose goods list is taken from the bean once, in the constructor.
 */
public class GridTodayAdapter extends DelegateAdapter.Adapter {
    private LayoutInflater inflater;
    private LayoutHelper helper;
    /**
     * The bean given at construction; its lists are read from it once and kept in the fields
     * below.
     */
    private FgHomeBean.MenuTodayBean menuTodayBean;
    private List<FgHomeBean.MenuTodayBean.ListBean> list;
    private List<FgHomeBean.MenuTodayBean.SaletimesBean> saletimesBeans;
    private YJBLHomeFragment fragment;

    public Context context;

    /**
     * data and its getList result must be non-null, because both binding and getItemCount read
     * that list directly.
     */
    public GridTodayAdapter(Context context, LayoutHelper helper, FgHomeBean.MenuTodayBean data, YJBLHomeFragment fragment) {
        inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
        this.menuTodayBean = data;
        this.fragment = fragment;

        // The list reference is read from the bean once, so replacing the bean's list later does
        // not reach this adapter.
        this.list = menuTodayBean.getList();
        this.saletimesBeans = menuTodayBean.getSaletimes();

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
        return new MyViewHolder(inflater.inflate(R.layout.item_top, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder h = (MyViewHolder) holder;
        h.tv_name.setText(list.get(position).getGoods_name());
        // For example, sales_volume 120 shows 月销量120份, a monthly-sales line of 120 portions.
        h.tv_number.setText("月销量" + list.get(position).getSales_volume() + "份");
        // Only is_spec "1" picks the spec price. Any other non-null value, including "0", picks
        // the selling price. A null is_spec throws.
        if (list.get(position).getIs_spec().equals("1")) {
            h.tv_price.setText("¥" + list.get(position).getSpec_price());
        } else {
            h.tv_price.setText("¥" + list.get(position).getSelling_price());
        }

        // time_id picks the slot icons. 1 is morning, 2 noon, 3 night, 4 morning and noon, 5
        // morning and night, 6 noon and night, 7 all three. 8 hides the slot icons and the all-day
        // icon.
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

        // INVISIBLE keeps a label's space and GONE removes it. Status 2 removes the bottom label,
        // and 3 and 4 remove the top one, while 1, 9 and the default keep both in place. Unknown
        // codes hide both labels, the same as status 1.
        switch (list.get(position).getSale_status()) {
            case "1":
                h.tvSaleSttusTop.setVisibility(View.INVISIBLE);
                h.tvSaleSttusBottom.setVisibility(View.INVISIBLE);
                break;
            case "2":
                h.tvSaleSttusTop.setVisibility(View.VISIBLE);
                h.tvSaleSttusBottom.setVisibility(View.GONE);
                break;
            case "3":
                //未开始
                h.tvSaleSttusTop.setVisibility(View.GONE);
                h.tvSaleSttusBottom.setVisibility(View.VISIBLE);
                h.tvSaleSttusBottom.setText("未开始");
                break;
            case "4":
                //非销售时段
                h.tvSaleSttusTop.setVisibility(View.GONE);
                h.tvSaleSttusBottom.setVisibility(View.VISIBLE);
                h.tvSaleSttusBottom.setText("非销售时段");
                break;
            case "9":
                //系统错误
                h.tvSaleSttusTop.setVisibility(View.INVISIBLE);
                h.tvSaleSttusBottom.setVisibility(View.VISIBLE);
                h.tvSaleSttusBottom.setText("系统错误");
                break;
            default:
                h.tvSaleSttusTop.setVisibility(View.INVISIBLE);
                h.tvSaleSttusBottom.setVisibility(View.INVISIBLE);
                break;

        }

        ImageLoader.displayImage(list.get(position).getCover_img(), h.iv_img);

        // A new listener replaces the old one on every bind. It captures this bind's position and
        // reads goods_id only when tapped.
        h.iv_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog opens before the request and is cancelled in both onNext and
                // onError.
                fragment.showLoadingDialog();
                HashMap<String, String> params = new HashMap<>();
                params.put("v", "CV1");
                params.put("m", "Cart");
                params.put("c", "Add2");
                params.put("store_id", JxqzApplication.shopId);
                params.put("goods_id", list.get(position).getGoods_id());//商品id
                params.put("userid", User.getInstance().getUserid());
                params.put("cart_type", "1");
                // The sign is computed from the map before "sign" itself is put in. The key array
                // passed to the helper lists v, m, c, goods_id, store_id, cart_type and one more
                // name, but not userid.
                params.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "goods_id", "store_id", "qazxsw", "cart_type"}, params));

                fragment.getmDataManager().loadPostJsonInfo("https://shop.example:1343/apicontrol/CvsSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        fragment.cancelLoadingDialog();
                        // With saletime_limit "0", cart_num is stored as a string in the
                        // application-wide carNumber, the fragment redraws its cart count, and a
                        // toast confirms the add. With "1", the sale windows are listed in a
                        // dialog. Any other value only closes the loading dialog.
                        YjblAddCarBean yjblAddCarBean = JsonUtil.getModel(s, YjblAddCarBean.class);
                        if ("0".equals(yjblAddCarBean.getSaletime_limit())) {
                            JxqzApplication.carNumber = yjblAddCarBean.getCart_num() + "";
                            fragment.updateCar();
                            ToastUtil.showMsg("已经添加至购物车");
                        } else if ("1".equals(yjblAddCarBean.getSaletime_limit())) {

                            TimeDialog td = new TimeDialog(context);
                            td.setTitle("售卖时间");
                            StringBuilder sb = new StringBuilder();
                            // One line per sale window: rule name, colon, start time, dash, end
                            // time, then a newline.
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
        h.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with goodsId and shopId extras, using the position
                // captured at bind time.
                ABAppUtil.moveTo(context, GoodsDetailActivity.class, "goodsId", list.get(position).getGoods_id(), "shopId", JxqzApplication.shopId);
            }
        });
    }

    @Override
    public int getItemCount() {

        // Caps the cell count at six: a list of 10 shows 6 cells, and a list of 4 shows 4.
        // Positions therefore stay below six, and binding only ever reads the first six goods.
        if (list.size() >= 6) {
            return 6;
        }
        return list.size();
    }

    /**
     * Looks up each child view once per inflated cell, so binding never searches the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_item;
        public ImageView iv_img, iv_add_car;
        public TextView tv_name, tv_number, tv_price;
        private ImageView ivMorning, ivNoon, ivNight, ivAllDay;
        private TextView tvSaleSttusTop, tvSaleSttusBottom;

        public MyViewHolder(View view) {
            super(view);
            rl_item = view.findViewById(R.id.rl_item);
            iv_img = view.findViewById(R.id.iv_img);
            iv_add_car = view.findViewById(R.id.iv_add_car);
            tv_name = view.findViewById(R.id.tv_name);
            tv_number = view.findViewById(R.id.tv_number);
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

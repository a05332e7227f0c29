/*
 * Supplies one section of a vlayout DelegateAdapter with home-page advert goods, laid out by the
 * LayoutHelper passed in. Each item shows name, monthly sales, price and cover. Tapping the row
 * opens GoodsDetailActivity. Tapping the cart icon posts an add-to-cart request through the owning
 * fragment's data manager, with the fragment's loading dialog shown before the request and
 * cancelled on both success and error. Depending on saletime_limit, a successful reply either
 * updates the global cart count and the fragment's cart display, or lists the goods' sale time
 * windows in a TimeDialog.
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

public class GridAdvertAdapter extends DelegateAdapter.Adapter {
    public Context context;
    private LayoutInflater inflater;
    private LayoutHelper helper;
    /**
     * Stores the caller's list reference as given, so later changes to that list show here after a
     * refresh.
     */
    private List<FgHomeBean.AdvertsBean.GoodsBean> list;
    /**
     * The owning fragment supplies the loading dialog, the data manager used for the request, and
     * updateCar.
     */
    private YJBLHomeFragment fragment;

    public GridAdvertAdapter(Context context, LayoutHelper helper, List<FgHomeBean.AdvertsBean.GoodsBean> list, YJBLHomeFragment fragment) {
        this.inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    /**
     * DelegateAdapter asks each sub-adapter for its layout helper; returning the constructor's
     * helper decides how this section's items are arranged.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every item inflates item_top, and viewType is not consulted.
        return new MyViewHolder(inflater.inflate(R.layout.item_top, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.tv_name.setText(list.get(position).getGoods_name());
        viewHolder.tv_number.setText("月销量" + list.get(position).getSales_volume() + "份");
        viewHolder.tv_price.setText("¥" + list.get(position).getSelling_price());
        ImageLoader.displayImage(list.get(position).getCover_img(), viewHolder.iv_img);
        viewHolder.iv_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.showLoadingDialog();
                HashMap<String, String> params = new HashMap<>();
                params.put("v", "CV1");
                params.put("m", "Cart");
                params.put("c", "Add2");
                params.put("store_id", JxqzApplication.shopId);
                // The goods id is read from list at the position captured when this row was bound.
                params.put("goods_id", list.get(position).getGoods_id());
                params.put("userid", User.getInstance().getUserid());
                params.put("cart_type", "1");
                // The signature is computed by StringUtil.getSginString over the listed key names
                // with params. userid is sent but is not among the signed keys.
                params.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "goods_id", "store_id", "qazxsw", "cart_type"}, params));
                fragment.getmDataManager().
                        loadPostJsonInfo("https://api.example:1343/apicontrol/CvsSafe2/", params)
                        .safeSubscribe(new HttpSubscriber<String>() {
                            @Override
                            public void onNext(String body) {
                                fragment.cancelLoadingDialog();
                                YjblAddCarBean bean = JsonUtil.getModel(body, YjblAddCarBean.class);
                                // On "0", the reply's cart_num becomes the global cart count, the
                                // fragment redraws its cart and a toast confirms. On "1", the sale
                                // windows are shown instead. Any other value only dismisses the
                                // loading dialog.
                                if ("0".equals(bean.getSaletime_limit())) {
                                    JxqzApplication.carNumber = "" + bean.getCart_num();
                                    fragment.updateCar();
                                    ToastUtil.showMsg("已经添加至购物车");
                                } else if ("1".equals(bean.getSaletime_limit())) {
                                    TimeDialog dialog = new TimeDialog(context);
                                    dialog.setTitle("售卖时间");
                                    StringBuilder builder = new StringBuilder();
                                    // Builds one line per sale window as rule_name:start——end. For
                                    // example, a rule "Lunch" from 11:00 to 13:00 gives
                                    // "Lunch:11:00——13:00" followed by a newline.
                                    for (int i = 0; i < bean.getSale_times().size(); i++) {
                                        builder.append(bean.getSale_times().get(i).getRule_name());
                                        builder.append(":");
                                        builder.append(bean.getSale_times().get(i).getSale_stime());
                                        builder.append("——");
                                        builder.append(bean.getSale_times().get(i).getSale_etime());
                                        builder.append("\n");
                                    }
                                    dialog.setContent(builder.toString());
                                    dialog.show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Cancels the loading dialog before HttpSubscriber's default error
                                // handling runs, so the dialog does not stay on screen after a
                                // failure.
                                fragment.cancelLoadingDialog();
                                super.onError(e);
                            }
                        });
            }
        });
        viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail page gets this goods' id and the application-wide shopId, not a value
                // held by this adapter.
                ABAppUtil.moveTo(context, GoodsDetailActivity.class, "goodsId", list.get(position).getGoods_id(), "shopId", JxqzApplication.shopId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the item_top child views once per holder, so binding reuses them instead of
     * searching the view tree each time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_item;
        public ImageView iv_img;
        public TextView tv_name;
        public TextView tv_number;
        public TextView tv_price;
        public ImageView iv_add_car;

        public MyViewHolder(View view) {
            super(view);
            rl_item = view.findViewById(R.id.rl_item);
            iv_img = view.findViewById(R.id.iv_img);
            tv_name = view.findViewById(R.id.tv_name);
            tv_number = view.findViewById(R.id.tv_number);
            tv_price = view.findViewById(R.id.tv_price);
            iv_add_car = view.findViewById(R.id.iv_add_car);
        }
    }


}

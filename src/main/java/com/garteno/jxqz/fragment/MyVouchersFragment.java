/*
 * Lists coupons passed in through the arguments Bundle and, on tap, either opens a screen where
 * the coupon can be used or returns the chosen coupon to the calling payment screen. onCreateView
 * filters the "infoBean" list into newInfoBean: type 0 keeps only items with status "2", and any
 * other type keeps all of them. initView switches between the empty image and the list.
 * onItemClick branches first on from ("-1" takes the navigation path) and then on type 0 for the
 * selection path. The selection path checks the payable amount against the coupon's minimum and
 * sets an activity result before finishing.
 */
package com.garteno.jxqz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.PayActivity;
import com.garteno.jxqz.activity.StoreActivity;
import com.garteno.jxqz.adapter.VouchersNotUsedAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.MyCouponInfoBean;
import com.garteno.jxqz.module.category.CategoryActivity;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;

import java.util.ArrayList;
import java.util.List;

public class MyVouchersFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private List<MyCouponInfoBean> infoBean;
    private List<MyCouponInfoBean> newInfoBean;
    private ListView listView;
    private ImageView ivBack;
    private int type;
    /**
     * Amount to pay, as a decimal string from the arguments. onItemClick parses it as both float
     * and double, and a null value skips selection.
     */
    private String shijipay="";
    private String from;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_vouchers, container, false);

        infoBean= new ArrayList<>();
        Bundle arguments = getArguments();
        type = arguments.getInt("type");
        shijipay=arguments.getString("shijipay");
        // from falls back to "" so the equals call in onItemClick has a non-null receiver.
        if(arguments.getString("from") != null){
            from = arguments.getString("from");
        } else {
            from = "";
        }
        // Replaces the empty list created above with the serialized one. If it is null,
        // newInfoBean stays empty.
        infoBean= (List<MyCouponInfoBean>) arguments.getSerializable("infoBean");
        newInfoBean = new ArrayList();
        if (infoBean != null){
            // Example: statuses ["0","2","2"] yield two items when type is 0, and all three items
            // otherwise.
            if(type == 0){
                for (int i=0;i<infoBean.size();i++){
                    if (infoBean.get(i).getStatus().equals("2")){
                        newInfoBean.add(infoBean.get(i));
                    }
                }
            } else {
                for (int i=0;i<infoBean.size();i++){
                    newInfoBean.add(infoBean.get(i));
                    if (infoBean.get(i).getStatus().equals("0")){
                    }
                }
            }
        }

        initView(view);
        listView.setOnItemClickListener(this);
        return view;
    }
    private void initView(View view) {
        listView= (ListView) view.findViewById(R.id.fragment_my_vouchers_listView);
        ivBack = (ImageView) view.findViewById(R.id.voucher_back);
        if (newInfoBean==null || newInfoBean.size()==0 ){
            ivBack.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // The adapter is set even when the list is hidden as empty.
        listView.setAdapter(new VouchersNotUsedAdapter(getActivity(),newInfoBean,R.layout.item_my_vouchers));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       if (from.equals("-1")){
           // Coupon type "1" opens the category screen. For type "2", one specific store_id goes
           // to StoreActivity and any other id goes to StoreAllActivity with that id. Other types
           // do nothing.
           if (newInfoBean.get(position).getType().equals("1")){
               ABAppUtil.moveTo(getActivity(), CategoryActivity.class,"category", "5","title", "融信特惠");
           } else if (newInfoBean.get(position).getType().equals("2")){
               if ("770".equals(newInfoBean.get(position).getStore_id())){
                   ABAppUtil.moveTo(getActivity(), StoreActivity.class);
               } else {
                   ABAppUtil.moveTo(getActivity(), StoreAllActivity.class,"store_id", newInfoBean.get(position).getStore_id());
               }
           }

       } else {
           if(type == 0) {
               if (shijipay == null) return;
               // Minimum-spend check. Example: shijipay "50" with minnum "100" gives 50 < 100, so
               // the toast shows and the screen stays open.
               if (Float.parseFloat(shijipay) < Float.parseFloat(newInfoBean.get(position).getMinnum())) {
                   Toast.makeText(getActivity(), "您选择的优惠券不符合满减规则", Toast.LENGTH_LONG).show();
               } else {
                   Intent intent = new Intent(getActivity(), PayActivity.class);
                   Bundle bundle = new Bundle();
                   // The host activity's own "type" extra chooses result code 0 or 1. With any
                   // other value no result is set, but the activity still finishes.
                   if (getActivity().getIntent().getIntExtra("type", -1) == 0) {
                       bundle.putSerializable("coupons", newInfoBean.get(position));
                       // This path also forwards the caller's "position" extra, or -1 when it is
                       // absent.
                       bundle.putInt("position",getActivity().getIntent().getIntExtra("position",-1));
                       intent.putExtras(bundle);
                       // totalPrice is the coupon money when shijipay exceeds it, otherwise
                       // shijipay minus 0.01. Example: shijipay 30 and money 10 give "10";
                       // shijipay 8 and money 10 give 8 minus 0.01 as a double string, so the
                       // discount stays below the payable amount.
                       Double lastPrice = (Double.valueOf(shijipay) - 0.01);
                       if (Double.valueOf(shijipay) > Double.valueOf(newInfoBean.get(position).getMoney())){
                           intent.putExtra("totalPrice", newInfoBean.get(position).getMoney());
                       } else {
                           intent.putExtra("totalPrice", String.valueOf(lastPrice));
                       }
                       getActivity().setResult(0, intent);
                   } else if (getActivity().getIntent().getIntExtra("type", -1) == 1) {
                       bundle.putSerializable("coupons", newInfoBean.get(position));
                       intent.putExtras(bundle);
                       Double lastPrice = (Double.valueOf(shijipay) - 0.01);
                       if (Double.valueOf(shijipay) > Double.valueOf(newInfoBean.get(position).getMoney())) {
                           intent.putExtra("totalPrice", newInfoBean.get(position).getMoney());
                       } else {
                           intent.putExtra("totalPrice", String.valueOf(lastPrice));
                       }
                       getActivity().setResult(1, intent);
                   }
                   getActivity().finish();
               }
           }
       }
    }
}

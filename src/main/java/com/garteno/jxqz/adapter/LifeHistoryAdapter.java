/*
 * Binds payment history records to RecyclerView rows, and the bill type string given at
 * construction decides which half of the row layout is shown. fillData hands each record to
 * fillHistoryItem. That method fills the user number, time, amount and address, and toggles the
 * invoice area from the record's invoice flag. It then rebuilds the nested ll_history list from a
 * JSON array kept in the heat info field. Finally the type picks either the utility block
 * (ll_gas_water) or the phone and data block (ll_phone_flow) and sets the matching label.
 */
package com.garteno.jxqz.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.GasPayActivity;
import com.garteno.jxqz.http.response.PayLifeHistoryResponse;

import core.util.JsonUtil;

import java.util.List;

public class LifeHistoryAdapter extends BGARecyclerViewAdapter<PayLifeHistoryResponse.DataBean.InfoBean>{

    /**
     * Bill type code, compared as a string in fillHistoryItem; for example "13" selects the water
     * fee label and "1" the phone fee label. Only the three-argument constructor assigns it.
     */
    private String type;

    /**
     * Leaves type unassigned; only the three-argument constructor sets it.
     */
    public LifeHistoryAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * normalLayoutRes goes to the base adapter as the row layout, while type drives every branch
     * choice in fillHistoryItem.
     */
    public LifeHistoryAdapter(RecyclerView recyclerView, int normalLayoutRes, String type) {

        super(recyclerView, normalLayoutRes);
        this.type = type;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // Clicks on the invoice view go to the adapter's item-child click listener instead of
        // being handled here; that view's area is shown only for records whose invoice flag is 1.
        helper.setItemChildClickListener(R.id.tv_item_pay_invoice);

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, PayLifeHistoryResponse.DataBean.InfoBean bean) {
        fillHistoryItem(helper, position, bean);
    }

    protected void fillHistoryItem(BGAViewHolderHelper helper, int position, PayLifeHistoryResponse.DataBean.InfoBean item) {
        helper.setText(R.id.tv_item_user_num, item.getUser_idno());
        helper.setText(R.id.tv_item_pay_time, item.getCtime());
        helper.setText(R.id.tv_item_pay, item.getAmt_jf());
        helper.setText(R.id.tv_item_user_name, item.getDsaddress());
        // Rows are recycled, so both branches below clear this container before adding anything;
        // otherwise lines from an earlier record would stay visible.
        LinearLayout ll_history = helper.getView(R.id.ll_history);
        // Invoice flag 1 shows the invoice area; any other value hides it with GONE so it takes no
        // space.
        if (item.getInvoice() == 1) {
            helper.setVisibility(R.id.rl_invoice, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.rl_invoice, View.GONE);
        }
        // The heat info string is a JSON array parsed into PaymentUserInfo objects; a null or
        // empty string means the record has no sub-lines and the container is just cleared.
        if (item.getHeatInfo() != null && !TextUtils.isEmpty(item.getHeatInfo())) {
            ll_history.removeAllViews();
            List<GasPayActivity.PaymentUserInfo> infos = JsonUtil.getListModel(item.getHeatInfo(), GasPayActivity.PaymentUserInfo[].class);
            if (infos != null && infos.size() > 0) {
                for (int i = 0; i < infos.size(); i++) {
                    // Each entry gets its own inflated payment_user_info view; with a null parent
                    // the root's XML layout params are not applied before addView.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.payment_user_info, null);
                    TextView title = (TextView) view.findViewById(R.id.tv_life_type);
                    // Option "W" labels the line as the sanitation fee and "N" as the heating fee;
                    // any other option leaves the title as inflated.
                    if ("W".equals(infos.get(i).getOption())) {
                        title.setText("卫生费");
                    } else if ("N".equals(infos.get(i).getOption())) {
                        title.setText("暖气费");
                    }
                    TextView userInfo = (TextView) view.findViewById(R.id.tv_gas_user_information);
                    // Concatenating with an empty string shows area and unit price in their string
                    // form, with null printed as "null".
                    userInfo.setText(infos.get(i).getArea() + "");

                    TextView gasNum = (TextView) view.findViewById(R.id.tv_gas_num);
                    gasNum.setText(infos.get(i).getArea_price() + "");

                    TextView currentBalance = (TextView) view.findViewById(R.id.current_balance);
                    currentBalance.setText("缴费金额：");

                    TextView gasBalance = (TextView) view.findViewById(R.id.tv_gas_usable_balance);
                    // The amount is prefixed with the yuan sign, e.g. a price of 120 shows ¥120.
                    gasBalance.setText("¥" + infos.get(i).getPrice());
                    ll_history.addView(view);

                }
            }
        } else {
            ll_history.removeAllViews();
        }


        // Utility types show ll_gas_water and hide ll_phone_flow, and types "1" and "4" do the
        // reverse. Any other type changes neither block, so a recycled row keeps its earlier
        // visibility.
        switch (type) {
            case "15"://有线电视
            case "13"://水费
            case "11"://燃气费
            case "12"://燃气费
            case "21"://卫生费
            case "14"://暖气费
            case "19"://暖气费
            case "20"://暖气费
                helper.getView(R.id.ll_gas_water).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_phone_flow).setVisibility(View.GONE);

                // Maps each utility code to its label: 15 cable TV, 13 water, 11 and 12 gas, 21
                // sanitation, 14, 19 and 20 heating.
                switch (type) {
                    case "15":
                        helper.setText(R.id.tv_history_declare, "有线电视费");
                        break;
                    case "13":
                        helper.setText(R.id.tv_history_declare, "水费");
                        break;
                    case "11":
                    case "12":
                        helper.setText(R.id.tv_history_declare, "燃气费");
                        break;
                    case "21":
                        helper.setText(R.id.tv_history_declare, "卫生费");
                        break;
                    case "14"://暖气费
                    case "19":
                    case "20":
                        helper.setText(R.id.tv_history_declare, "暖气费");
                        break;

                }
                //（用户号，时间，金额）
                helper.setText(R.id.tv_item_user_num, item.getUser_idno());
                helper.setText(R.id.tv_item_pay_time, item.getCtime());
                helper.setText(R.id.tv_item_pay, item.getAmt_jf());
                helper.setText(R.id.tv_item_user_name, item.getDsaddress());

                break;
            case "4":
            case "1":
                helper.getView(R.id.ll_gas_water).setVisibility(View.GONE);
                helper.getView(R.id.ll_phone_flow).setVisibility(View.VISIBLE);

                // "1" is labelled as the phone fee and "4" as the data fee. These rows read date,
                // money and phone instead of the ctime, amount and address fields used for
                // utilities.
                switch (type) {
                    case "1":
                        helper.setText(R.id.tv_history_declare1, "话费");
                        break;
                    case "4":
                        helper.setText(R.id.tv_history_declare1, "流量费");
                        break;
                }
                //（时间，金额，手机号）
                helper.setText(R.id.tv_item_pay_time1, item.getDate());
                helper.setText(R.id.tv_item_pay1, item.getMoney());
                helper.setText(R.id.tv_item_user_name1, item.getPhone());
                break;
        }

    }
}

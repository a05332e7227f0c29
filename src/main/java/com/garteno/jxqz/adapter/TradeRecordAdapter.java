/*
 * Binds one trade record per row of a BGA recycler list using item_trade_record. fillData hands
 * each row to bindTradeRecord. That method fills the month label, the optional deduction note,
 * income, cost, full time, description and the signed amount. It then picks the type icon from
 * trade_mode and, for mode "1", the source icon from recharge_type. Last, it decides whether the
 * row shows its section header rl_top by comparing its month prefix with the previous row's from
 * getData(), so items must arrive grouped by month.
 */
package com.garteno.jxqz.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.TradeBean;
import com.garteno.jxqz.pickerview.TextUtil;

public class TradeRecordAdapter extends BGARecyclerViewAdapter<TradeBean.TradesBean> {

    public TradeRecordAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_trade_record);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, TradeBean.TradesBean model) {
        bindTradeRecord(helper, position, model);
    }

    /**
     * Position is used only by the header check at the end; every other step depends on
     * tradeRecord alone.
     */
    protected void bindTradeRecord(BGAViewHolderHelper helper, int position, TradeBean.TradesBean tradeRecord) {
        // Cuts trade_date just after its first "月", so a value shaped "X月Y" shows "X月" in tv_date.
        // Without "月", indexOf gives -1, the end index becomes 0 and the label is empty. An empty
        // date skips this step and leaves tv_date untouched.
        if (!TextUtil.isEmpty(tradeRecord.getTrade_date()))
            helper.setText(R.id.tv_date, tradeRecord.getTrade_date().substring(0, (tradeRecord.getTrade_date().indexOf("月")) + 1));
        // Compared as text, so only exactly "0.00" hides the note; "0" or "0.0" would still show
        // it. INVISIBLE keeps the view's space, so the row layout does not shift.
        if ("0.00".equals(tradeRecord.getDe_money())){
            helper.setVisibility(R.id.tv_de_amount, View.INVISIBLE);
        }else {
            helper.setVisibility(R.id.tv_de_amount, View.VISIBLE);
            helper.setText(R.id.tv_de_amount, "(红包抵扣" + tradeRecord.getDe_money() + "元)");

        }
        helper.setText(R.id.tv_income, "¥ " + tradeRecord.getIncome());
        helper.setText(R.id.tv_cost, "¥ " + tradeRecord.getCost());
        helper.setText(R.id.tv_time, tradeRecord.getTrade_date());
        helper.setText(R.id.tv_name, tradeRecord.getTrade_info());
        // Only trade_type "1" gets a plus sign; every other value, including an unknown one, gets
        // a minus sign.
        if (tradeRecord.getTrade_type().equals("1"))
            helper.setText(R.id.tv_money, "+" + tradeRecord.getTrade_amount());
        else
            helper.setText(R.id.tv_money, "-" + tradeRecord.getTrade_amount());
        // Rows are recycled, so iv_from is made visible again before the switch. Otherwise a row
        // that an earlier bind hid with GONE would stay hidden for modes that leave it shown.
        helper.getImageView(R.id.iv_from).setVisibility(View.VISIBLE);
        // Icon for the trade mode; only recharges ("1") and mode "20"/unknown keep the source icon visible
        switch (tradeRecord.getTrade_mode()) {
            case "1":
                helper.setImageResource(R.id.iv_type, R.drawable.item_trade_cz);
                switch (tradeRecord.getRecharge_type()) {
                    case "1":
                        helper.setImageResource(R.id.iv_from, R.drawable.item_trade_wx);
                        break;
                    case "2":
                        helper.setImageResource(R.id.iv_from, R.drawable.item_trade_zfb);
                        break;
                    case "3":
                        helper.setImageResource(R.id.iv_from, R.drawable.item_trade_yl);
                        break;
                    case "4":
                        helper.setImageResource(R.id.iv_from, R.drawable.item_trade_rx);
                        break;
                    default:
                        break;
                }
                break;
            case "2":
                helper.setImageResource(R.id.iv_type, R.drawable.item_trade_cz);
                helper.getImageView(R.id.iv_from).setVisibility(View.GONE);
                break;
            case "3":
                helper.setImageResource(R.id.iv_type, R.drawable.item_trade_jf);
                helper.getImageView(R.id.iv_from).setVisibility(View.GONE);
                break;
            case "4":
                helper.setImageResource(R.id.iv_type, R.drawable.item_trade_ht);
                helper.getImageView(R.id.iv_from).setVisibility(View.GONE);
                break;
            case "5":
                helper.setImageResource(R.id.iv_type, R.drawable.item_trade_sc);
                helper.getImageView(R.id.iv_from).setVisibility(View.GONE);
                break;
            case "6":
                helper.setImageResource(R.id.iv_type, R.drawable.item_trade_bl);
                helper.getImageView(R.id.iv_from).setVisibility(View.GONE);
                break;
            case "7":
                helper.setImageResource(R.id.iv_type, R.drawable.item_trade_yyg);
                helper.getImageView(R.id.iv_from).setVisibility(View.GONE);
                break;
            case "8":
                helper.setImageResource(R.id.iv_type, R.drawable.item_trade_cz);
                helper.getImageView(R.id.iv_from).setVisibility(View.GONE);
                break;
            case "9":
                helper.setImageResource(R.id.iv_type, R.drawable.item_trade_exchange);
                helper.getImageView(R.id.iv_from).setVisibility(View.GONE);
                break;
            case "10":
                helper.setImageResource(R.id.iv_type, R.drawable.item_wallet_callback);
                helper.getImageView(R.id.iv_from).setVisibility(View.GONE);
                break;
            case "11":
                helper.setImageResource(R.id.iv_type, R.drawable.item_wallet_bank);
                helper.getImageView(R.id.iv_from).setVisibility(View.GONE);
                break;
            case "12":
                helper.setImageResource(R.id.iv_type, R.drawable.item_wallet_online);
                helper.getImageView(R.id.iv_from).setVisibility(View.GONE);
                break;
            case "13":
                helper.setImageResource(R.id.iv_type, R.drawable.item_wallet_onines);
                helper.getImageView(R.id.iv_from).setVisibility(View.GONE);
                break;
            case "14":
                helper.setImageResource(R.id.iv_type, R.drawable.item_trade_cz);
                helper.getImageView(R.id.iv_from).setVisibility(View.GONE);
                break;
            case "15":
                helper.setImageResource(R.id.iv_type, R.drawable.item_wallet_kouchu);
                helper.getImageView(R.id.iv_from).setVisibility(View.GONE);
                break;
            case "20":
                helper.setImageResource(R.id.iv_type, R.drawable.item_trade_cz);
                break;
            default:
                helper.setImageResource(R.id.iv_type, R.drawable.item_trade_cz);
                break;
        }
        // The first row always shows the header. Later rows show it only when their month prefix
        // differs from the row above.
        if (position == 0) {
            helper.getView(R.id.rl_top).setVisibility(View.VISIBLE);
        } else {
            String currentSection = "";
            String previousSection = "";
            // Unlike tv_date, this prefix stops before "月". Both rows are cut the same way, so the
            // comparison still matches like with like.
            currentSection = tradeRecord.getTrade_date().substring(0, tradeRecord.getTrade_date().indexOf("月"));
            // Reads the neighbour from getData(), so a row's header depends on the item before it.
            // Inserting or removing an item changes the correct header of the item after it, and
            // that item must be bound again to show it.
            previousSection = getData().get(position - 1).getTrade_date().substring(0, getData().get(position - 1).getTrade_date().indexOf("月"));
            if (currentSection.equals(previousSection)) {
                helper.getView(R.id.rl_top).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.rl_top).setVisibility(View.VISIBLE);
            }
        }
    }

}

/*
 * Binds each OilRecordBean to a history row showing the station name, oil number with litres, pay
 * time, a yen-prefixed amount, and an invoice button whose label follows the record's payment and
 * invoice state. The button is registered for child clicks. OilRecordActivity applies the same
 * status checks when it handles taps, so a label and its action have to change together.
 */
package com.garteno.jxqz.module.oil.record;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;

public class OilRecordAdapter extends BGARecyclerViewAdapter<OilRecordBean> {
    public OilRecordAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public OilRecordAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // This registration is what lets OilRecordActivity's listener receive taps on the invoice
        // button.
        helper.setItemChildClickListener(R.id.tv_oil_record_invoice);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OilRecordBean model) {
        bindRecordItem(helper, position, model);
    }

    protected void bindRecordItem(BGAViewHolderHelper helper, int position, OilRecordBean oilRecordBean) {
        helper.setText(R.id.tv_record_name,oilRecordBean.getGas_name());
        // For example, oil_no "92" and litre "30" give "92#   30升".
        helper.setText(R.id.tv_record_oil_no,oilRecordBean.getOil_no()+"#   "+oilRecordBean.getLitre()+"升");
        helper.setText(R.id.tv_oil_record_time,oilRecordBean.getPay_time());
        helper.setText(R.id.tv_record_amount,"¥"+oilRecordBean.getTotal_amount());
        // Only paid records get an invoice label. is_invoice 0 means offline invoicing. When
        // is_invoice is 1, invoice_status 0 or 1 chooses between offering an invoice and showing
        // that one was issued.
        if ("成功支付".equals(oilRecordBean.getStatus())) {
            if (oilRecordBean.getIs_invoice()==0){
                helper.setText(R.id.tv_oil_record_invoice, "线下开票");
            }else if (oilRecordBean.getIs_invoice()==1){
                if (oilRecordBean.getInvoice_status()==0){//未开发票
                    helper.setText(R.id.tv_oil_record_invoice, "开发票");
                }else if (oilRecordBean.getInvoice_status()==1){
                    helper.setText(R.id.tv_oil_record_invoice, "已开票");
                }
            }
        } else {
            // Any other status, such as an unpaid one, is shown as the raw status text on the
            // button.
            helper.setText(R.id.tv_oil_record_invoice, oilRecordBean.getStatus());
        }

    }
}

/*
 * Handles the plus and minus buttons for a quantity field, with the clicked view's id picking the
 * direction. It reads the count from number and steps it up or down by one. It then rewrites the
 * item-count label, the line price and the two totals as the fixed unit price times the new count.
 * Starting from a count in range, the buttons keep it between 1 and 1000.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;

import java.text.DecimalFormat;

public class AddbuySumListener implements View.OnClickListener {
    private Context context;
    private TextView number;
    private TextView commodityNumber;
    private TextView commodityPrice;
    /**
     * Unit price as text, parsed on every click; every price shown is this value times the count.
     */
    private String price;
    private TextView totalNumberText;
    private TextView totalPriceText;

    public AddbuySumListener(Context context, TextView number, String price, TextView commodityNumber,
                             TextView commodityPrice, TextView totalNumberText, TextView totalPriceText) {
        this.context = context;
        this.number = number;
        this.commodityNumber = commodityNumber;
        this.commodityPrice = commodityPrice;
        this.price = price;
        this.totalNumberText = totalNumberText;
        this.totalPriceText = totalPriceText;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two handled ones do nothing.
        switch (v.getId()) {
            case R.id.item_shopping_car_child_add_number:// 数量增加
                // An empty count is reset to "1" without recomputing any label.
                if (!TextUtils.isEmpty(number.getText().toString())) {
                    // Only counts below 1000 are increased, so 999 becomes 1000, and 1000 stays
                    // 1000 with no message.
                    if (Integer.parseInt(number.getText()
                            .toString()) < 1000) {
                        int integer = Integer.parseInt(number
                                .getText().toString());
                        integer++;
                        number.setText(integer + "");
                        // The label is built as the common string, then the new count, then
                        // commodity_number_sum_to.
                        StringBuilder builder1 = new StringBuilder();
                        builder1.append(context.getString(R.string.common));
                        builder1.append(number.getText().toString());
                        builder1.append(context.getString(R.string.commodity_number_sum_to));
                        commodityNumber.setText(builder1);

                        // The pattern keeps two decimals: price "12.5" with count 3 gives 37.5,
                        // shown as "37.50".
                        DecimalFormat decimalFormat = new DecimalFormat(
                                "###0.00");
                        Double sum = Double.parseDouble(price)
                                * integer;
                        commodityPrice.setText("¥ "
                                + decimalFormat.format(sum));
                        totalNumberText.setText(number
                                .getText().toString());
                        // totalPriceText gets the same sum without the ¥ prefix, so the totals
                        // cover this one item only.
                        totalPriceText.setText(decimalFormat
                                .format(sum)
                                + "");
                    }
                } else {
                    number.setText("1");
                }
                break;
            case R.id.item_shopping_car_child_reduce_number:
                if (!TextUtils.isEmpty(number.getText()
                        .toString())) {
                    // Counts below 2 show a toast and stay as they are, so 1 is the lowest value
                    // this button leaves.
                    if (Integer.parseInt(number.getText()
                            .toString()) < 2) {
                        Toast.makeText(context, "购买商品数量不能小于一件",
                                Toast.LENGTH_LONG).show();
                    } else {
                        int integer = Integer.parseInt(number
                                .getText().toString());
                        integer--;
                        number.setText(integer + "");

                        StringBuilder builder2 = new StringBuilder();
                        builder2.append(context.getString(R.string.common));
                        builder2.append(number.getText().toString());
                        builder2.append(context.getString(R.string.commodity_number_sum_to));
                        commodityNumber.setText(builder2);

                        DecimalFormat decimalFormat = new DecimalFormat(
                                "###0.00");
                        Double sum = Double.parseDouble(price)
                                * integer;
                        commodityPrice.setText("¥ "
                                + decimalFormat.format(sum));
                        totalNumberText.setText(number
                                .getText().toString());
                        totalPriceText.setText(decimalFormat
                                .format(sum)
                                + "");
                    }
                } else {
                    number.setText("1");
                }
                break;
        }
    }
}

/*
 * Normalises a cart quantity field after each edit: oversized numbers become 999, and empty or
 * below-one values become 1. Other values are stored into data and announced with handler message
 * 1. The minus icon then switches between two images depending on whether the value is 1.
 */
package com.garteno.jxqz.listener;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.data.ShoppingCarCommodityData;

public class ShoppingCarEditTextNumberListener implements TextWatcher {
    private ShoppingCarCommodityData data;
    private EditText number;
    private ImageView reduceNumber;
    private Handler handler;

    public ShoppingCarEditTextNumberListener(EditText number, ShoppingCarCommodityData data, Handler handler, ImageView reduceNumber) {
        this.number = number;
        this.data = data;
        this.handler = handler;
        this.reduceNumber = reduceNumber;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // A quantity with more digits than an int can hold is replaced by 999 straight away.
        String text = s.toString().trim();
        // Counts significant digits, so leading zeros do not count: "0000000012" passes, while a
        // ten-digit value such as 9999999999, which Integer.parseInt would reject, becomes 999.
        if (text.matches("\\d+") && text.replaceFirst("^0+", "").length() > 9) {
            number.setText("999");
            return;
        }
        if (s.toString().trim().equals("") || Integer.parseInt(s.toString().trim()) < 1) {
            number.setText("1");
        } else {
            System.out.println(number);
            data.setTotalNumber(number.getText().toString());
            handler.sendEmptyMessage(1);
        }
        if (Integer.parseInt(number.getText().toString()) == 1) {
            reduceNumber.setImageResource(R.drawable.shopping_car_reduce_number);
        } else {
            reduceNumber.setImageResource(R.drawable.reduce_red);
        }
        // Values from 1000 up are still stored and announced first and only then capped, so 1500
        // is stored before the field is reset to 999.
        if (Integer.parseInt(number.getText().toString()) > 999) {
            number.setText("999");
        }
    }
}

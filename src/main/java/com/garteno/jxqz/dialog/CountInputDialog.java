/*
 * Lets the user pick a quantity between 1 and 999 with an edit field and reduce and add buttons,
 * then reports it through IOnSureEvent. Callers set count and initNumber before the dialog is
 * first shown, since onCreate reads both, and the field then shows initNumber. The buttons and the
 * text watcher keep the field within range and repaint the two button icons through
 * changeColorNumber. The sure button sends the final clamped value and dismisses.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garteno.jxqz.R;

public class CountInputDialog extends Dialog implements android.text.TextWatcher, android.view.View.OnClickListener {
    private EditText input;
    private int count;
    private IOnSureEvent onSureEvent;
    private int initNumber;
    private ImageView reduce, add;

    public CountInputDialog(Context context, IOnSureEvent onSureEvent) {
        super(context, R.style.Dialog);
        this.onSureEvent = onSureEvent;
        // Not cancelable, so only the cancel and sure buttons close the dialog.
        setCancelable(false);
    }

    public interface IOnSureEvent {
        void onSureClickEvent(int number);
    }

    public int getCount() {
        return count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_count_input);

        input = (EditText) findViewById(R.id.dialog_count_input_editText);
        // changeCount writes the clamped count, but the next line replaces it with initNumber.
        changeCount();
        input.setText(""+initNumber);
        input.selectAll();
        // The watcher is attached only after the initial text is set, because afterTextChanged
        // calls changeColorNumber, which needs reduce and add, and those are found just below.
        input.addTextChangedListener(this);

        reduce = (ImageView) this.findViewById(R.id.dialog_count_input_reduce_textView);
        reduce.setOnClickListener(this);
        add = (ImageView) this.findViewById(R.id.dialog_count_input_plus_textView);
        add.setOnClickListener(this);
        findViewById(R.id.dialog_count_input_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_count_input_sure).setOnClickListener(this);

        changeColorNumber(initNumber);
    }


    /**
     * Returns this for chaining. changeCount reads the value in onCreate, so it must be set before
     * the first show.
     */
    public CountInputDialog setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * Reads the field as an int; empty text, non-digits or a value beyond int range all give 1.
     */
    public int getCountFromEditText() {
        try {
            return Integer.parseInt(input.getText().toString());
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Writes count, clamped to 1..999, into the field without changing count itself: 0 shows "1"
     * and 1000 shows "999". Once the watcher is attached, this also triggers afterTextChanged.
     */
    private void changeCount() {
        if (count < 1) {
            input.setText("1");
        } else if (count > 999) {
            input.setText("999");
        } else {
            input.setText("" + count);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.dialog_count_input_reduce_textView:
                count = getCountFromEditText();
                // With a field of "1" this gives 0. changeCount writes "1" back and the watcher
                // repaints for 1, while count itself stays 0.
                count--;
                changeColorNumber(count);
                changeCount();
                break;
            case R.id.dialog_count_input_plus_textView:
                count = getCountFromEditText();
                // With a field of "999" this gives 1000, which changeCount writes back as "999".
                count++;
                changeColorNumber(count);
                if (count == 999) {
                    add.setImageResource(R.drawable.shopping_car_add_number_gray);
                }
                changeCount();
                break;
            case R.id.dialog_count_input_cancel:
                this.dismiss();
                break;
            case R.id.dialog_count_input_sure:
                count = getCountFromEditText();
                // Clamped again because typed text can exceed 999, and the watcher only corrects
                // values below 1.
                if (count == 0) {
                    count = 1;
                } else if (count > 999) {
                    count = 999;
                }
                onSureEvent.onSureClickEvent(count);
                this.dismiss();
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Setting "1" here re-enters afterTextChanged once; that pass finds "1" valid and sets
        // nothing, so the recursion ends.
        if (s.toString().trim().equals("")) {
            input.setText("1");
        } else {
            if (getCountFromEditText() < 1) {
                input.setText("1");
            }
        }
        changeColorNumber(getCountFromEditText());

    }

    public int getInitNumber() {
        return initNumber;
    }

    public void setInitNumber(int initNumber) {
        this.initNumber = initNumber;
    }

    /**
     * Values 2..998 show both active icons. At 1 the reduce button gets the
     * shopping_car_reduce_number icon, and at 999 the add button gets the gray icon. Any other
     * value, such as 0 or 1000, falls to the last branch.
     */
    public void changeColorNumber(int number) {
        if (number < 999 && number > 1) {
            reduce.setImageResource(R.drawable.reduce_red);
            add.setImageResource(R.drawable.shopping_car_add_number);
        } else if (number == 1) {
            reduce.setImageResource(R.drawable.shopping_car_reduce_number);
            add.setImageResource(R.drawable.shopping_car_add_number);
        } else if (number == 999) {
            reduce.setImageResource(R.drawable.reduce_red);
            add.setImageResource(R.drawable.shopping_car_add_number_gray);
        } else {
            reduce.setImageResource(R.drawable.shopping_car_reduce_number);
            add.setImageResource(R.drawable.shopping_car_add_number);

        }
    }


}

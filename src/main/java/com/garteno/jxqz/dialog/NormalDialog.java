/*
 * Builder-style dialog with a message and a row of buttons. Callers chain setContent, addButton,
 * addOk and addCancel before the first show. onCreate reads content and events once to build the
 * text and the button row, so later additions do not appear. Back presses and outside touches
 * cannot close it, so at least one button needs to dismiss it.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class NormalDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView contentTextView;
    private String content;
    /**
     * Button specs kept in insertion order; the row is laid out left to right in this order.
     */
    private List<Event> events;
    private LinearLayout linearLayout;

    public NormalDialog(Context context) {
        super(context, R.style.Dialog);

        this.context = context;
        setCancelable(false);
        events = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_normal);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
        // The outer container is sized to 80% of screen width, for example 864 px on a 1080 px
        // screen, with its height wrapping the content.
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (ScreenUtil.getScreenWidth(context) * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));

        contentTextView = (TextView) findViewById(R.id.dialog_normal_content_textView);
        contentTextView.setText(content);

        this.linearLayout = (LinearLayout) findViewById(R.id.dialog_normal_linearLayout);
        // One shared params object with width 0 and weight 1 gives every button an equal share of
        // the row.
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < events.size(); i++) {
            // A 1 px divider, inset 8 dp top and bottom, goes before every button except the
            // first, so three buttons get two dividers.
            if (i != 0) {
                View view = new View(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
                ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, Tools.dp2px(8), 0, Tools.dp2px(8));
                view.setBackgroundColor(getContext().getResources().getColor(R.color.divider_light));
                this.linearLayout.addView(view);
            }

            TextView textView = new TextView(getContext());
            textView.setLayoutParams(textViewLayoutParams);

            Event event = events.get(i);
            textView.setText(event.name);
            textView.setOnClickListener(event.onClickListener);
            textView.setPadding(Tools.dp2px(15), Tools.dp2px(15), Tools.dp2px(15), Tools.dp2px(15));
            // Buttons whose label equals the cancel string are gray and all others red, so an
            // addButton call with that label is styled as cancel too.
            if (event.name.equals(Tools.getString(R.string.cancel))) {
                textView.setTextColor(getContext().getResources().getColor(R.color.font_gray));
            } else {
                textView.setTextColor(getContext().getResources().getColor(R.color.style_red));
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16);
            this.linearLayout.addView(textView);
        }
    }

    @Override
    public void onClick(View view) {
        // Only buttons built by addOk() or addCancel use this dialog as listener, and for them a
        // tap simply closes it.
        dismiss();
    }

    public NormalDialog addButton(String name, View.OnClickListener onClickListener) {
        Event event = new Event();
        event.name = name;
        event.onClickListener = onClickListener;
        events.add(event);
        return this;
    }

    public NormalDialog addOk() {
        addOk(this);
        return this;
    }

    /**
     * A supplied listener replaces dismissal, so it must dismiss the dialog itself if the dialog
     * should close; addButton behaves the same way.
     */
    public NormalDialog addOk(View.OnClickListener onClickListener) {
        Event event = new Event();
        event.name = getContext().getString(R.string.sure);
        event.onClickListener = onClickListener;
        events.add(event);
        return this;
    }

    public NormalDialog addCancel() {
        Event event = new Event();
        event.name = getContext().getString(R.string.cancel);
        event.onClickListener = this;
        events.add(event);

        return this;
    }

    public NormalDialog addCancel(String text) {
        Event event = new Event();
        event.name = text;
        event.onClickListener = this;
        events.add(event);

        return this;
    }

    public NormalDialog setContent(String Content) {

        content = Content;
        return this;
    }

    class Event {

        public String name;
        public View.OnClickListener onClickListener;
    }
}

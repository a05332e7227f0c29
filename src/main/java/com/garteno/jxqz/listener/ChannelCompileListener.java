/*
 * Toggles the channel editor button's label between 完成 (done) and 编辑 (edit) on each click, then
 * redraws the adapter's list.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.adapter.HomeInformationAdapter;

public class ChannelCompileListener implements View.OnClickListener {

    private TextView compile;
    /**
     * Starts true, so the first click switches the label to 完成, and each later click flips it
     * back.
     */
    private boolean showEdit = true;
    private HomeInformationAdapter myAdapter;

    public ChannelCompileListener(TextView compile, HomeInformationAdapter myAdapter) {
        this.compile = compile;
        this.myAdapter = myAdapter;
    }

    @Override
    public void onClick(View v) {
        if (showEdit) {
            compile.setText("完成");
            showEdit = false;
        } else {
            compile.setText("编辑");
            showEdit = true;
        }
        myAdapter.notifyDataSetChanged();

    }
}

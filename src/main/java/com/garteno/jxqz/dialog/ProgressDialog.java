/*
 * Dialog with a title, a percent label, a progress bar and a confirm button that appears near
 * completion. Views are looked up in initView from onCreate, so setTitle, setProgress and
 * setOnClick only work once the dialog has been created, for example by show(). Before that, the
 * fields are null.
 */
package com.garteno.jxqz.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garteno.jxqz.R;

public class ProgressDialog extends AlertDialog {

    private TextView tvTitle;
    private TextView tvProgress;
    private TextView tvSure;
    private ProgressBar progressBar;

    public ProgressDialog(Context context) {
        super(context);
    }

    protected ProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_progress);
        initView();
    }

    private void initView() {

        tvTitle = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
    }


    public void setOnClick(View.OnClickListener listener) {
        tvSure.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The label always shows the raw value plus "%". Below 99 the bar follows the value and
     * confirm stays hidden; at 99 or more the bar is forced to 100 and confirm appears. So 98
     * gives bar 98, and 99 gives bar 100 with the button visible.
     */
    public void setProgress(int progress) {
        tvProgress.setText(progress + "%");
        if (progress < 99) {
            progressBar.setProgress(progress);
            tvSure.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setProgress(100);
            tvSure.setVisibility(View.VISIBLE);
        }
    }
}

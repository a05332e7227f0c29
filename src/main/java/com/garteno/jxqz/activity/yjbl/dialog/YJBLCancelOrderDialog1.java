/*
 * Runs a five-reason order cancel flow driven by a BaseActivity, which shows and hides the loading
 * dialog and provides the data manager for the request. Reason rows keep a single checked icon and
 * record the reason text. Confirm refuses with a toast until a reason is chosen, then posts the
 * signed cancel request. Success hides the loading dialog, sends an RxBus event tagged
 * YJBLOrderDetailActivity/cancel and closes. Failure hides the loading dialog and keeps this
 * dialog shown.
 */
package com.garteno.jxqz.activity.yjbl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class YJBLCancelOrderDialog1 extends Dialog implements View.OnClickListener {
    private TextView dialog_count_input_cancel;
    private TextView dialog_count_input_sure;
    private RelativeLayout rl_reason_one;
    private RelativeLayout rl_reason_two;
    private ImageView iv_reason_one;
    private ImageView iv_reason_two;
    private ImageView iv_reason_three;
    private ImageView iv_reason_four;
    private ImageView iv_reason_five;
    private RelativeLayout rl_reason_three;
    private RelativeLayout rl_reason_four;
    private RelativeLayout rl_reason_five;
    /**
     * Guards confirm. It is false until any reason row is tapped and is never reset afterwards.
     */
    private boolean isSelect = false;
    private String reason;
    /**
     * Owns the loading dialog and the data manager. Both callbacks call back into it, so it must
     * stay usable until the request finishes.
     */
    private BaseActivity activity;
    private String order_no;
    protected Disposable mSubscription;


    public YJBLCancelOrderDialog1(@NonNull Context context, BaseActivity activity, String order_no, Disposable subscription) {
        super(context, R.style.YJBLDialog);
        this.activity = activity;
        this.order_no = order_no;
        this.mSubscription = subscription;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yjbl_cancel_order_s);
        dialog_count_input_cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
        dialog_count_input_cancel.setOnClickListener(this);
        dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);
        rl_reason_one = (RelativeLayout) findViewById(R.id.rl_reason_one);
        rl_reason_one.setOnClickListener(this);
        iv_reason_one = (ImageView) findViewById(R.id.iv_reason_one);
        rl_reason_two = (RelativeLayout) findViewById(R.id.rl_reason_two);
        rl_reason_two.setOnClickListener(this);
        iv_reason_two = (ImageView) findViewById(R.id.iv_reason_two);
        rl_reason_three = (RelativeLayout) findViewById(R.id.rl_reason_three);
        rl_reason_three.setOnClickListener(this);
        iv_reason_three = (ImageView) findViewById(R.id.iv_reason_three);
        rl_reason_four = (RelativeLayout) findViewById(R.id.rl_reason_four);
        rl_reason_four.setOnClickListener(this);
        iv_reason_four = (ImageView) findViewById(R.id.iv_reason_four);
        rl_reason_five = (RelativeLayout) findViewById(R.id.rl_reason_five);
        rl_reason_five.setOnClickListener(this);
        iv_reason_five = (ImageView) findViewById(R.id.iv_reason_five);
    }

    /**
     * Clears all five checkbox icons before the tapped row marks its own, so at most one is
     * checked.
     */
    private void setNoSelect() {
        iv_reason_one.setImageResource(R.drawable.cb_yjbl_false);
        iv_reason_two.setImageResource(R.drawable.cb_yjbl_false);
        iv_reason_three.setImageResource(R.drawable.cb_yjbl_false);
        iv_reason_four.setImageResource(R.drawable.cb_yjbl_false);
        iv_reason_five.setImageResource(R.drawable.cb_yjbl_false);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.dialog_count_input_cancel) {
            dismiss();

        } else if (i == R.id.dialog_count_input_sure) {
            if (isSelect) {
                activity.showLoadingDialog();
                // v, m and c carry the fixed values CV1, Order and Cancel. userid is the current
                // user, order_no is this order, and cancel_reason is the chosen text.
                HashMap<String, String> map = new HashMap<>();
                map.put("v", "CV1");
                map.put("m", "Order");
                map.put("c", "Cancel");
                map.put("userid", User.getInstance().getUserid());
                map.put("order_no", order_no);
                map.put("cancel_reason", reason);
                // sign is built from the key list and the map after every other entry is in place.
                // A value changed after this line would not be reflected in sign.
                map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "order_no", "cancel_reason"}, map));
                activity.getmDataManager().
                        loadPostJsonInfo("https://shop.example:1343/apicontrol/CvsSafe2/", map)
                        .safeSubscribe(new HttpSubscriber<String>() {
                            @Override
                            public void onNext(String s) {
                                activity.cancelLoadingDialog();
                                // This tag differs from the one the fragment-based cancel dialog
                                // sends, so only listeners for YJBLOrderDetailActivity react to
                                // this cancel.
                                RxBus.getDefault().send(new RxBusBean("YJBLOrderDetailActivity", "cancel"));
                                dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                activity.cancelLoadingDialog();
                                // Hides the loading indicator first, then defers to
                                // HttpSubscriber's handling. The dialog is not dismissed, so
                                // confirm can be tapped again.
                                super.onError(e);
                            }
                        });
            } else {
                Toast.makeText(getContext(), "请选择取消订单理由", Toast.LENGTH_LONG).show();
            }
        } else if (i == R.id.rl_reason_one) {
            // Example: tapping row four after row one resets both icons, checks icon four and
            // replaces reason with row four's text, so confirm sends only the latest choice.
            setNoSelect();
            iv_reason_one.setImageResource(R.drawable.cb_yjbl_true);
            isSelect = true;
            reason = "不想买了";

        } else if (i == R.id.rl_reason_two) {
            setNoSelect();
            iv_reason_two.setImageResource(R.drawable.cb_yjbl_true);
            isSelect = true;
            reason = "信息填写错误，重新拍";

        } else if (i == R.id.rl_reason_three) {
            setNoSelect();
            iv_reason_three.setImageResource(R.drawable.cb_yjbl_true);
            isSelect = true;
            reason = "卖家缺货";

        } else if (i == R.id.rl_reason_four) {
            setNoSelect();
            iv_reason_four.setImageResource(R.drawable.cb_yjbl_true);
            isSelect = true;
            reason = "同城见面交易";

        } else if (i == R.id.rl_reason_five) {
            setNoSelect();
            iv_reason_five.setImageResource(R.drawable.cb_yjbl_true);
            isSelect = true;
            reason = "其他原因";

        }
    }
}

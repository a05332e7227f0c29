/*
 * Shows the result of one lottery draw in a dialog fragment and offers a button that opens the
 * screen matching the prize category. setData must be called before the fragment is shown, because
 * onCreateDialog reads the draw back from the fragment arguments. The category id picks both the
 * message text and, in onClick, the destination activity. setContext supplies the context used for
 * navigation, and the host activity is used when none is set.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.LotteryHistoryActivity;
import com.garteno.jxqz.activity.MyBeanActivity;
import com.garteno.jxqz.activity.MyCouponsActivity;
import com.garteno.jxqz.activity.MyIntegralActivity;
import com.garteno.jxqz.data.LotteryChangeData;
import com.garteno.jxqz.data.LotteryListData;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ScreenUtil;

public class GetMyDialog extends DialogFragment implements View.OnClickListener {
    private ImageView iv_close;
    private TextView tv_content;
    private LotteryListData.DrawListBean data;
    private LotteryChangeData content;

    public LotteryListData.DrawListBean getData() {
        return data;
    }

    /**
     * Call this before showing the dialog; without it getArguments returns null and onCreateDialog
     * cannot read the draw.
     */
    public void setData(LotteryListData.DrawListBean data) {
        this.data = data;
        // Kept in the arguments as well, so a dialog the system recreates (after a rotation)
        // still has its draw.
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        setArguments(args);
    }

    public LotteryChangeData getContent() {
        return content;
    }

    public void setContent(LotteryChangeData content) {
        this.content = content;
    }

    /**
     * Not stored in the arguments, so it is null again after the system recreates the fragment;
     * onCreateDialog covers that case.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        data = (LotteryListData.DrawListBean) getArguments().getSerializable("data");
        if (context == null) {
            // Recreated by the system: navigation uses the activity now holding the dialog.
            context = getActivity();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_get_my, null);
        builder.setView(view);
        Dialog dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        // The window is made narrower than the screen by 200; for example, a screen width of 1080
        // gives a dialog 880 wide.
        dialogWindow.getAttributes().width = ScreenUtil.getScreenWidth(getContext()) - 200;
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
       LinearLayout ll_new= view.findViewById(R.id.ll_new);
       View view_line= view.findViewById(R.id.view_line);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_go_detail = view.findViewById(R.id.tv_godetail);
        tv_cancel.setOnClickListener(this);
        tv_go_detail.setOnClickListener(this);
        // Category 2 has no prize, so the detail block and its divider are hidden; onClick also
        // has no case for "2".
        if (Integer.parseInt(data.getDraw_category_id()) ==2)
        {
             ll_new.setVisibility(View.GONE);
             view_line.setVisibility(View.GONE);
        }


        iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_content = view.findViewById(R.id.tv_content);
        // Ids 1 to 5 each set their own text, and any other number leaves the layout's default
        // text. A non-numeric id makes Integer.parseInt throw NumberFormatException.
        if (Integer.parseInt(data.getDraw_category_id()) == 1) {
            tv_content.setText("恭喜您抽中" + data.getDraw_content_name());
        } else if (Integer.parseInt(data.getDraw_category_id()) == 2) {
            tv_content.setText("谢谢参与");

        } else if (Integer.parseInt(data.getDraw_category_id()) == 3) {
            tv_content.setText("恭喜您抽中优惠券");
        } else if (Integer.parseInt(data.getDraw_category_id()) == 4) {
            tv_content.setText("恭喜您抽中" + data.getDraw_num() + "晋享豆");
        } else if (Integer.parseInt(data.getDraw_category_id()) == 5) {
            tv_content.setText("恭喜您抽中" + data.getDraw_num() + "积分");
        }

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon and the cancel text both only dismiss the dialog.
            case R.id.iv_close:
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_godetail:
                // Here the raw string is compared, but onCreateDialog parses it to a number, so an
                // id of "04" shows the bean text and then matches no case here.
                switch (data.getDraw_category_id()) {
                    case "1":
                        ABAppUtil.moveTo(context, LotteryHistoryActivity.class);
                        break;
                    case "3":
                        ABAppUtil.moveTo(context, MyCouponsActivity.class, "couponsType", "-1");
                        break;
                    case "4":
                        ABAppUtil.moveTo(context, MyBeanActivity.class);
                        break;
                    case "5":
                        ABAppUtil.moveTo(context, MyIntegralActivity.class, "key", "0");
                        break;
                }
                // Runs for every category, including ones with no matching case, so the detail
                // button always closes the dialog.
                dismiss();
                break;


        }

    }
}

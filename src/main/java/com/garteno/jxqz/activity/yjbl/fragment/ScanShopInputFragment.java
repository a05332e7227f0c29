/*
 * Manual entry form hosted by ScanShopActivity. The user types a barcode, sets a quantity with
 * plus and minus buttons, and submits. Submitting passes both to the host's requestShopInfo, and
 * the scan icon asks the host to select item 0.
 */
package com.garteno.jxqz.activity.yjbl.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.ScanShopActivity;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.utils.ToastUtils;

public class ScanShopInputFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Quantity shown in tv_num. It starts at 1 and is clamped so it never goes below 0.
     */
    private int num = 1;
    private EditText et_code;
    private TextView tv_num;
    private ScanShopActivity activity;
    private String barId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be ScanShopActivity. Any other host throws
        // ClassCastException.
        this.activity = (ScanShopActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_shop_input, container, false);
        ImageView iv_scan = (ImageView) view.findViewById(R.id.iv_shopscan);
        ImageView iv_input = (ImageView) view.findViewById(R.id.iv_shopinput);

        et_code = (EditText) view.findViewById(R.id.et_code);

        ImageView iv_reduce = (ImageView) view.findViewById(R.id.iv_reduce);
        ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_commit = (TextView) view.findViewById(R.id.tv_commit);
        tv_num.setText("" + num);
        iv_scan.setOnClickListener(this);
        iv_input.setOnClickListener(this);
        iv_reduce.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shopscan:
                activity.setChioceItem(0);
                break;
            case R.id.iv_add:
                num++;
                tv_num.setText("" + num);
                break;
            case R.id.iv_reduce:
                // Clamps at zero. For example, 0 becomes -1 and is set back to 0, so pressing
                // minus at zero leaves the display at 0.
                num--;
                if (num < 0) {
                    num = 0;
                }
                tv_num.setText("" + num);
                break;
            case R.id.tv_commit:
                //提交
                barId = et_code.getText().toString();
                // This local shadows the field and holds the displayed quantity as text, which is
                // the form passed to the activity.
                String num = tv_num.getText().toString();
                // The barcode is checked first, then the quantity. A quantity of "0" blocks
                // submission, so the host is called only with a non-empty barcode and a count of
                // at least 1.
                if (TextUtils.isEmpty(barId)) {
                    ToastUtils.showToast("请输入条形码");
                } else if (TextUtils.equals(num, "0")) {
                    ToastUtils.showToast("请添加数量");
                } else {
                    activity.requestShopInfo(barId, num);
                }
                break;
        }
    }
}

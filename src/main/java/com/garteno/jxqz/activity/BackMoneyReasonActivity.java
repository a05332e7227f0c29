/*
 * Shows one refund's details, all taken from the launching Intent's extras: reason, quantity,
 * remark, application time, approval time and up to three image URLs. onCreate binds every view in
 * initView before setData fills them, because setData writes straight into those fields. setData
 * loads the first one to three images into the three ImageViews in order, and hides the picture
 * row when there are none. Any exception while filling is printed and ends the filling early, so
 * the screen can stay partly empty.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BackMoneyReasonActivity extends BaseActivity {

    private TextView tv_add_reason,tv_add_num,tv_add_remark,
            tv_add_shenqing_time,tv_add_tongguo_time;
    private LinearLayout ll_add_picture;
    private ImageView iv_add_one,iv_add_two,iv_add_three;
    private String reason,num,remark,shenqing_time,tongguo_time;
    /**
     * Replaced in setData by the Intent's string list, which can be null when the extra is absent,
     * so the initial empty list is not relied on.
     */
    private List<String> images=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_add_back_message);
        setTitle("退款详情");
        initView();
        setData();
    }

    private void setData() {
        try {
            reason=getIntent().getStringExtra("reason");
            num=getIntent().getStringExtra("num");
            remark=getIntent().getStringExtra("remark");
            shenqing_time=getIntent().getStringExtra("shenqing_time");
            tongguo_time=getIntent().getStringExtra("tongguo_time");
            images=getIntent().getStringArrayListExtra("images");
            // Plain string concatenation prints a missing extra as the word null after the label;
            // only the remark is set without a label.
            tv_add_reason.setText("退款原因："+reason);
            tv_add_num.setText("退款数量："+num);
            tv_add_remark.setText(remark);
            tv_add_shenqing_time.setText("退款申请时间："+shenqing_time);
            tv_add_tongguo_time.setText("审核通过时间："+tongguo_time);
            // Chooses how many ImageViews to fill from the list size: 3 or more fills all three
            // and ignores the rest, 2 fills the first two, 1 fills only the first; unfilled views
            // keep their layout content.
            if (images!=null&&images.size()>0){
                if (images.size()>2){
                    ImageLoader.displayImage(images.get(0),iv_add_one);
                    ImageLoader.displayImage(images.get(1),iv_add_two);
                    ImageLoader.displayImage(images.get(2),iv_add_three);
                }else if (images.size()>1){
                    ImageLoader.displayImage(images.get(0),iv_add_one);
                    ImageLoader.displayImage(images.get(1),iv_add_two);
                }else {
                    ImageLoader.displayImage(images.get(0),iv_add_one);
                }
            }else {
                // Reached for a null or empty list, so an absent images extra hides the whole
                // picture row instead of showing blank slots.
                ll_add_picture.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initView() {
        tv_add_reason = (TextView) findViewById(R.id.tv_add_reason);
        tv_add_num = (TextView) findViewById(R.id.tv_add_num);
        tv_add_remark = (TextView) findViewById(R.id.tv_add_remark);
        tv_add_shenqing_time = (TextView) findViewById(R.id.tv_add_shenqing_time);
        tv_add_tongguo_time = (TextView) findViewById(R.id.tv_add_tongguo_time);
        ll_add_picture = (LinearLayout) findViewById(R.id.ll_add_picture);
        iv_add_one = (ImageView) findViewById(R.id.iv_add_one);
        iv_add_two = (ImageView) findViewById(R.id.iv_add_two);
        iv_add_three = (ImageView) findViewById(R.id.iv_add_three);
    }

}

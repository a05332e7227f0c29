/*
 * Builds one collapsible task group: a type title over a list of ItemView rows, showing at most
 * five until the footer is tapped. The one-argument constructor inflates task_item into this
 * layout and caches its child views, and setData then fills the title and rows from a TaskData and
 * wires the footer click. Whether the list is expanded is read only from the footer text: "收起"
 * means expanded, and any other text means collapsed.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.data.TaskData;
import com.garteno.jxqz.http.bean.TaskBean;

/**
 * 自定义任务列表
 */
public class TableView extends LinearLayout {
    private Context mContext;
    private View convertView;
    private LinearLayout ll_title;// 标题
    private TextView tv_tast_title;// 任务类型标题
    private LinearLayout ll_add_task;// 添加每类任务具体内容
    private LinearLayout ll_add_more;//点击收起
    private TextView tv_more;// 点击收起
    private ImageView iv_arrow; // 收起箭头

    public TableView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views directly to this LinearLayout, so
        // the findViewById lookups below search that hierarchy.
        convertView = mInflater.inflate(R.layout.task_item, this);
        ll_add_task = convertView.findViewById(R.id.ll_add_task);
        ll_title = convertView.findViewById(R.id.ll_title);
        ll_add_more = convertView.findViewById(R.id.ll_add_more);
        tv_tast_title = convertView.findViewById(R.id.tv_tast_title);
        tv_more = convertView.findViewById(R.id.tv_more);
        iv_arrow = convertView.findViewById(R.id.iv_arrow);

    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public TableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public void setData(final TaskData taskData) {
        tv_tast_title.setText(taskData.getTask_type_name());
        // Clearing first lets setData run again on the same view without rows from the previous
        // TaskData staying on screen.
        ll_add_task.removeAllViews();
        // Example: with 3 tasks the footer is hidden and all 3 rows are added; with 8 tasks the
        // footer is shown and rows 0 to 4 are added, leaving 5 to 7 for the expand click.
        if (taskData.getTask().size() <= 5) {
            ll_add_more.setVisibility(GONE);
            //小于等于5条任务都展示
            for (int i = 0; i < taskData.getTask().size(); i++) {
                ItemView itemView = new ItemView(mContext);
                itemView.setData(taskData.getTask().get(i));
                ll_add_task.addView(itemView);
            }

        } else {
            ll_add_more.setVisibility(VISIBLE);
            //默认只展示5条

            for (int i = 0; i < 5; i++) {
                ItemView itemView = new ItemView(mContext);
                itemView.setData(taskData.getTask().get(i));
                ll_add_task.addView(itemView);
            }

        }
        // The listener is set in both branches, but a GONE footer receives no taps, so it only
        // acts when there are more than five tasks.
        ll_add_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = tv_more.getText().toString().equals("收起");
                if (isOpen) {
                    iv_arrow.setBackgroundResource(R.drawable.arrow_down_white);
                    tv_more.setText("查看更多");
                    // Collapsing clears the list and rebuilds the first five rows.
                    ll_add_task.removeAllViews();
                    for (int i = 0; i < 5; i++) {
                        ItemView itemView = new ItemView(mContext);
                        itemView.setData(taskData.getTask().get(i));
                        ll_add_task.addView(itemView);
                    }
                } else {
                    iv_arrow.setBackgroundResource(R.drawable.arrow_up_white);
                    tv_more.setText("收起");
                    //追加展示第5条之后的任务
                    for (int i = 5; i < taskData.getTask().size(); i++) {
                        ItemView itemView = new ItemView(mContext);
                        itemView.setData(taskData.getTask().get(i));
                        ll_add_task.addView(itemView);
                    }

                }
            }
        });
    }
}

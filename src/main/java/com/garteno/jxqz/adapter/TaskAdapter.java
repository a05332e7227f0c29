/*
 * Backs a task list screen where each list row is a task group with a title and its tasks, and
 * each task is drawn as a small row with a reward icon, reward text and a status flag. getView
 * builds a group and calls addView for up to five tasks, and an expand bar adds or removes the
 * rest. addView writes into whatever container the ll_add_task field points at when it is called,
 * so getView and the expand listener set that field before adding. Depending on its status,
 * tapping a flag claims the task through requestMyCode, shows a message, opens the screen that
 * matches the task's action, or does nothing. When a claim is sent, getDataFromNet parses the
 * reply and uses the pos and pos2 fields to find the task to update.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ActivityDetailsActivity;
import com.garteno.jxqz.activity.AllClassifyActivity;
import com.garteno.jxqz.activity.FlowActivity;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.activity.MyActiveActivity;
import com.garteno.jxqz.activity.PhoneMoneyActivity;
import com.garteno.jxqz.activity.PostActivity;
import com.garteno.jxqz.activity.SendBeanActivity;
import com.garteno.jxqz.activity.TaskActivity;
import com.garteno.jxqz.activity.TaskDetailActivity;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.data.TaskData;
import com.garteno.jxqz.http.bean.TaskBean;
import com.garteno.jxqz.http.response.TaskDetailResponse;
import com.garteno.jxqz.module.category.CategoryActivity;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

/**
 * The row view fields are overwritten by every addView call, so they only point at the most
 * recently built task row; the listeners reach their own views through the clicked view or
 * captured finals instead.
 */
public class TaskAdapter extends BaseAdapter {
    private Context context;
    private List<TaskData> list;
    /**
     * Target container for addView; points at the group whose getView or expand tap ran last.
     */
    private LinearLayout ll_add_task;
    private RelativeLayout rl_task;
    private TextView tv_task_condition; //任务主题
    private TextView tv_task_content; //奖励内容
    private ImageView iv_task_one; //奖励类型小图标
    private TaskActivity activity;
    private ImageView iv_flag;
    /**
     * pos is the task index and pos2 the group index of the last flag tap; getDataFromNet reads
     * them to mark that task claimed.
     */
    private int pos;
    private int pos2;
    private Intent intent;

    public TaskAdapter(Context context, List<TaskData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so each call starts
        // from the layout's collapsed state and default label.
        convertView = LayoutInflater.from(context).inflate(R.layout.task_item, null);
        ll_add_task = (LinearLayout) convertView.findViewById(R.id.ll_add_task);
        // Final copy of this group's container for the expand listener, because later getView
        // calls point the ll_add_task field at other groups.
        final LinearLayout taskContainer = ll_add_task;
        LinearLayout ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
        LinearLayout ll_add = (LinearLayout) convertView.findViewById(R.id.ll_add_more);
        TextView tv_tast_title = (TextView) convertView.findViewById(R.id.tv_tast_title);
        final TextView tv_more = (TextView) convertView.findViewById(R.id.tv_more);
        final ImageView iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
        tv_tast_title.setText(list.get(position).getTask_type_name());
        ll_add_task.removeAllViews();
        // Groups of five or fewer tasks hide the expand bar and show every task; larger groups
        // show indices 0 to 4 with the bar visible. For example, 8 tasks show tasks 0 through 4
        // plus the bar.
        if (list.get(position).getTask().size() <= 5) {
            ll_add.setVisibility(View.GONE);
            for (int i = 0; i < list.get(position).getTask().size(); i++)
                addView(position, i);
        } else {
            ll_add.setVisibility(View.VISIBLE);
            for (int i = 0; i < 5; i++)
                addView(position, i);
        }
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repoint the shared field at this group before adding; otherwise the rows would
                // land in whichever group was built last.
                ll_add_task = taskContainer;
                // The label doubles as the toggle state, and the collapse text means the group is
                // expanded. Collapsing clears the container and re-adds the first five tasks.
                // Expanding appends indices 5 up to size-1, so a group of 8 gets tasks 5, 6 and 7.
                if (tv_more.getText().toString().equals("收起")) {
                    iv_arrow.setBackgroundResource(R.drawable.arrow_down_white);
                    tv_more.setText("查看更多");
                    ll_add_task.removeAllViews();
                    for (int i = 0; i < 5; i++)
                        addView(position, i);
                } else {
                    iv_arrow.setBackgroundResource(R.drawable.arrow_up_white);
                    tv_more.setText("收起");
                    for (int i = 5; i < list.get(position).getTask().size(); i++)
                        addView(position, i);
                }

            }
        });
        return convertView;
    }

    /**
     * Inflates one task row for task i of group position and appends it to the group's task
     * container. The container is the one last set by getView or by a tap on an expand bar.
     */
    private void addView(final int position, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_task, null);
        rl_task = (RelativeLayout) view.findViewById(R.id.rl_task);
        tv_task_condition = (TextView) view.findViewById(R.id.tv_task_condition);
        tv_task_content = (TextView) view.findViewById(R.id.tv_task_content);
        iv_task_one = (ImageView) view.findViewById(R.id.iv_task_one);
        iv_flag = (ImageView) view.findViewById(R.id.iv_flag);

        tv_task_condition.setText(list.get(position).getTask().get(i).getTask_content());
        // The award type chooses the icon; a type other than these three keeps the layout's
        // default image.
        if (list.get(position).getTask().get(i).getAward_type().equals("优惠券")) {
            iv_task_one.setImageResource(R.drawable.icon_task_money);
        } else if (list.get(position).getTask().get(i).getAward_type().equals("积分")) {
            iv_task_one.setImageResource(R.drawable.icon_task_score);
        } else if (list.get(position).getTask().get(i).getAward_type().equals("晋享豆")) {
            iv_task_one.setImageResource(R.drawable.icon_task_bean);
        }
        if(!list.get(position).getTask().get(i).getAward_type().equals("优惠券")){
            // For non-coupon awards, rewards_money must parse as a number, and the int cast drops
            // the fraction, so "10.8" shows as 10 followed by the award type. Coupons show only
            // the type, with no amount.
            double b = Double.parseDouble(list.get(position).getTask().get(i).getRewards_money());
            int data = (int)b;
            tv_task_content.setText("奖励" +data+ list.get(position).getTask().get(i).getAward_type());
        }else{
            tv_task_content.setText("奖励" + list.get(position).getTask().get(i).getAward_type());
        }

        // is_get values 1 to 4 pick the flag icon. The flag listener treats 1 as claimable, 2 as a
        // message to show and 3 as claimed and ready to act on.
        if(list.get(position).getTask().get(i).getIs_get().equals("1")){
            iv_flag.setImageResource(R.drawable.icon_flag);
        }else if(list.get(position).getTask().get(i).getIs_get().equals("2")){
            iv_flag.setImageResource(R.drawable.icon_flag_hui_finish);
        }else if(list.get(position).getTask().get(i).getIs_get().equals("3")){
            iv_flag.setImageResource(R.drawable.icon_flag_get);
        }else if(list.get(position).getTask().get(i).getIs_get().equals("4")){
            iv_flag.setImageResource(R.drawable.icon_flag_finish);
        }

        // The tags carry the task index, which the listeners read back from the clicked view to
        // find their task.
        rl_task.setTag(i);
        iv_flag.setTag(i);

        rl_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TaskDetailActivity.class);
                // Opens the task's detail page, passing its detail_url.
                intent.putExtra("detail_url", list.get(position).getTask().get((int) v.getTag()).getDetail_url());
                context.startActivity(intent);
            }
        });

        iv_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Records which task this tap targets so the later server reply can update it;
                // only the latest tap is kept.
                pos = (int) v.getTag();
                pos2 = position;

                if(list.get(position).getTask().get((int) v.getTag()).getIs_get().equals("1")){
                    pos = (int) v.getTag();
                    pos2 = position;
                    // The status becomes claimed locally and the icon changes before the request
                    // is sent; getDataFromNet sets the same status again when the server confirms.
                    list.get(position).getTask().get((int) v.getTag()).setIs_get("3");
                    ((ImageView) v).setImageResource(R.drawable.icon_flag_get);
                    requestMyCode(list.get(position).getTask().get((int)v.getTag()).getTask_content_id());
                }else if(list.get(position).getTask().get((int) v.getTag()).getIs_get().equals("2")){
                    // Status 2 only shows the task's words text.
                    Toast.makeText(context, list.get(position).getTask().get((int) v.getTag()).getWords(), Toast.LENGTH_LONG).show();
                }else if(list.get(position).getTask().get((int) v.getTag()).getIs_get().equals("3")){
                    // The adapter's context must be a TaskActivity here, because several branches
                    // below finish it after posting an RxBus event.
                    activity = (TaskActivity) context;

                    // 按任务动作跳转到对应页面
                    switch (list.get(position).getTask().get((int) v.getTag()).getTask_action_id()){
                        case "1":
                        case "2":
                        case "12":
                        {
                            if(list.get(position).getTask().get((int) v.getTag()).getDirecting_type().equals("1")) {
                                RxBus.getDefault().send(new RxBusBean("MainActivity", "Information"));
                                activity.finish();
                            }else{
                                Intent intent = new Intent(context, InformationParticularsAllActivity.class);
                                intent.putExtra("content_id", list.get(position).getTask().get((int) v.getTag()).getContent_id());
                                context.startActivity(intent);
                            }
                        }
                        break;
                        case "3":
                        case "5":
                        {if(list.get(position).getTask().get((int) v.getTag()).getDirecting_type().equals("1")){
                            RxBus.getDefault().send(new RxBusBean("MainActivity", "Chat"));
                            activity.finish();
                        }else {
                            ABAppUtil.moveTo(context, NewGoodActivity.class, "ID", list.get(position).getTask().get((int) v.getTag()).getContent_id());
                        }
                        }
                        break;
                        case "6":
                        case "24":
                        {if(list.get(position).getTask().get((int) v.getTag()).getDirecting_type().equals("1")){
                            RxBus.getDefault().send(new RxBusBean("MainActivity", "Action"));
                            activity.finish();
                        }else{
                            Intent intent = new Intent(context, ActivityDetailsActivity.class);
                            intent.putExtra("content_id", list.get(position).getTask().get((int) v.getTag()).getContent_id());
                            context.startActivity(intent);
                        }
                        }
                        break;
                        case "7":
                        case "8":
                        case "10":
                        {
                            if(list.get(position).getTask().get((int) v.getTag()).getDirecting_type().equals("1")){
                                // With directing_type 1, opens the category screen with category 1
                                // and the fixed title, the same target as action 13, stored in the
                                // intent field.
                                intent = new Intent(context, CategoryActivity.class);
                                intent .putExtra("category", "1");
                                intent .putExtra("title", "美食");
                                context.startActivity(intent);
                            }else{
                                Intent intent = new Intent(context, InvitationDetailActivity.class);
                                intent.putExtra("invitationId", list.get(position).getTask().get((int) v.getTag()).getContent_id());
                                context.startActivity(intent);
                            }
                        }
                        break;
                        case "9":
                        {
                            // Opens the post list, passing the list tag through a Bundle.
                            Bundle bundle = new Bundle();
                            bundle.putString("tag", "聊吧列表");
                            Intent intent = new Intent(context,
                                    PostActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                        break;
                        case "11":
                        {ABAppUtil.moveTo(context,MyActiveActivity.class);
                        }
                        break;
                        case "13":
                        {Intent intent = new Intent(context, CategoryActivity.class);
                            intent.putExtra("category", "1");
                            intent.putExtra("title", "美食");
                            context.startActivity(intent);
                        }
                        break;
                        case "14":
                        case "15":
                        case "22":
                            // Actions 14, 15 and 22 always switch MainActivity to its My tab,
                            // whatever the directing_type.
                            RxBus.getDefault().send(new RxBusBean("MainActivity", "My"));
                            activity.finish();
                            break;
                        case "18":
                            // Passes the user's current bean value from User to the send screen
                            // under the key bean.
                            ABAppUtil.moveTo(v.getContext(),SendBeanActivity.class,"bean",User.getInstance().getBts_bean());
                            break;
                        case "19":{
                            Intent intent = new Intent(context, PhoneMoneyActivity.class);
                            context.startActivity(intent);
                        }
                            break;
                        case "20":{
                            Intent intent = new Intent(context, FlowActivity.class);
                            context.startActivity(intent);
                        }
                            break;
                        case "21": {
                            // Opens the classify screen, passing category 5 and a title.
                            ABAppUtil.moveTo(activity, AllClassifyActivity.class,"category","5","title","周周特惠");
                        }
                            break;
                    }
                }
            }
        });
        // Appends to the container the shared field currently points at, which is why the callers
        // set it first.
        ll_add_task.addView(view);
    }

    /**
     * 网络请求数据
     */
    public void requestMyCode(String mycode) {
        // Builds the form for the GetTask call from the current user id and the task's content id;
        // onNext hands the reply string to getDataFromNet.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Task");
        map.put("class", "GetTask");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("task_content_id", mycode);
        DataManager.getDataManager().loadPostJsonResponse("https://www.app-server.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String returnDate) {
                        // Parsing runs on each reply string the request emits.
                        getDataFromNet(returnDate);
                    }
                });
    }

    /**
     * 解析数据
     */
    private void getDataFromNet(String returnDate) {
        // A null reply is reported as a connection timeout.
        if (returnDate != null) {
            TaskDetailResponse response = new Gson().fromJson(returnDate, new TypeToken<TaskDetailResponse>() {
            }.getType());
            // Success needs status 0 and a non-null data object; status 0 without data, and any
            // other status, show the server's msg instead.
            if ("0".equals(response.getStatus())) {
                if (response.getData() != null) {
                    Toast.makeText(context, "任务领取成功", Toast.LENGTH_LONG).show();
                    // Marks the task from the last flag tap as claimed. No redraw is requested
                    // here, since the icon was already changed when the flag was tapped.
                    list.get(pos2).getTask().get(pos).setIs_get("3");
                } else {
                    Toast.makeText(context, response.getMsg(), Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(context, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Renders one task row and handles its taps. setData fills texts and icons from a TaskBean and
 * installs two click listeners that read the bean's claim state at click time: tapping the row
 * opens a detail page, and tapping the flag either claims the task, shows a hint, or navigates to
 * the screen where the task can be done. Claiming goes through requestMyCode, whose response is
 * parsed by getDataFromNet. On success both the view and the bean move to state "3", so the next
 * flag tap follows the navigation branch without setData being called again.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ActivityDetailsActivity;
import com.garteno.jxqz.activity.FlowActivity;
import com.garteno.jxqz.activity.InformationActivity;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.activity.MyActiveActivity;
import com.garteno.jxqz.activity.PhoneMoneyActivity;
import com.garteno.jxqz.activity.PostActivity;
import com.garteno.jxqz.activity.SendBeanActivity;
import com.garteno.jxqz.activity.TaskActivity;
import com.garteno.jxqz.activity.TaskDetailActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.http.bean.TaskBean;
import com.garteno.jxqz.http.response.TaskDetailResponse;
import com.garteno.jxqz.module.category.CategoryActivity;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compound row view. The child view fields are set only by the single-argument constructor, so
 * setData needs an instance built that way.
 */
public class ItemView extends LinearLayout {

    private View views;
    private Context mContext;
    private RelativeLayout rl_task;
    private TextView tv_task_condition, tv_task_content, tv_flag;
    private ImageView iv_task_one, iv_flag;
    /**
     * Written only by the "3"/"5" branch of the flag listener, because the anonymous class has no
     * field of that name; the other branches use local Intent variables.
     */
    private Intent intent;

    /**
     * Inflates item_add_task with this view as the root, so the layout's children become children
     * of this LinearLayout, then caches the child views that setData and setIsGet write to.
     */
    public ItemView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        views = inflater.inflate(R.layout.item_add_task, this);
        rl_task = views.findViewById(R.id.rl_task);
        tv_task_condition = views.findViewById(R.id.tv_task_condition);
        tv_task_content = views.findViewById(R.id.tv_task_content);
        iv_task_one = views.findViewById(R.id.iv_task_one);
        iv_flag = views.findViewById(R.id.iv_flag);
        tv_flag = views.findViewById(R.id.tv_flag);
    }

    /**
     * Does not inflate the layout, so the child view fields stay null in instances built this way,
     * for example by XML inflation.
     */
    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Award type and is_get must be non-null, because equals is called on them. Values outside the
     * listed ones leave the previous icon or label in place, which matters when the view is
     * rebound.
     */
    public void setData(TaskBean task) {
        tv_task_condition.setText(task.getTask_content());
        if (task.getAward_type().equals("优惠券")) {
            iv_task_one.setImageResource(R.drawable.icon_task_money);
        } else if (task.getAward_type().equals("积分")) {
            iv_task_one.setImageResource(R.drawable.icon_task_score);
        } else if (task.getAward_type().equals("晋享豆")) {
            iv_task_one.setImageResource(R.drawable.icon_task_bean);
        }

        // For non-coupon awards the amount is parsed as a double and truncated: rewards_money
        // "10.5" with type 积分 gives "奖励10积分". A non-numeric amount throws NumberFormatException.
        // Coupons show no amount.
        if (!task.getAward_type().equals("优惠券")) {
            int value = (int) Double.parseDouble(task.getRewards_money());
            tv_task_content.setText("奖励" + value + task.getAward_type());
        } else {
            tv_task_content.setText("奖励" + task.getAward_type());
        }

        // States "1" to "4" map to the claim, locked, go-complete and completed looks; the flag
        // listener below branches on the same codes.
        if (task.getIs_get().equals("1")) {
            iv_flag.setImageResource(R.drawable.icon_flag);
            tv_flag.setText("领取");
        } else if (task.getIs_get().equals("2")) {
            iv_flag.setImageResource(R.drawable.icon_flag_hui_finish);
            tv_flag.setText("未解锁");
        } else if (task.getIs_get().equals("3")) {
            iv_flag.setImageResource(R.drawable.icon_flag_get);
            tv_flag.setText("去完成");
        } else if (task.getIs_get().equals("4")) {
            iv_flag.setImageResource(R.drawable.icon_flag_finish);
            tv_flag.setText("已完成");
        }

        // A row tap opens the detail page with the task's detail_url, whatever the task's state.
        rl_task.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TaskDetailActivity.class);
                intent.putExtra("detail_url", task.getDetail_url());
                mContext.startActivity(intent);
            }
        });

        // The listener keeps a reference to task and reads getIs_get() on each tap, so changes
        // made by getDataFromNet take effect here at once.
        iv_flag.setOnClickListener(new OnClickListener() {

            private TaskActivity activity;

            @Override
            public void onClick(View view) {
                // State "1" sends the claim request. State "2" only shows the task's words, and
                // only if they are non-empty. State "4" and unknown states do nothing.
                if (task.getIs_get().equals("1")) {
                    requestMyCode(task);
                } else if (task.getIs_get().equals("2")) {
                    if (!TextUtils.isEmpty(task.getWords())) {
                        ToastUtil.show(mContext, task.getWords(), 200);
                    }
                } else if (task.getIs_get().equals("3")) {
                    // The cast requires the hosting Context to be a TaskActivity; any other
                    // context throws ClassCastException before the switch runs.
                    activity = (TaskActivity) mContext;
                    // task_action_id selects the destination. In most groups, directing_type "1"
                    // goes to a list or home tab and finishes the task screen, while any other
                    // value opens the specific item by content_id and keeps the task screen open.
                    // Unlisted ids fall to default and do nothing.
                    switch (task.getTask_action_id()) {
                        case "1":
                        case "2":
                        case "12":
                            if (task.getDirecting_type().equals("1")) {
                                ABAppUtil.moveTo(mContext, InformationActivity.class,
                                        "进入渠道", "任务");
                                activity.finish();
                            } else {
                                Intent intent = new Intent(mContext, InformationParticularsAllActivity.class);
                                intent.putExtra("content_id", task.getContent_id());
                                intent.putExtra("进入渠道", "任务");
                                mContext.startActivity(intent);
                                MobclickAgent.onEvent(mContext, "task_information");
                            }
                            break;
                        case "3":
                        case "5":
                            if (task.getDirecting_type().equals("1")) {
                                intent = new Intent(mContext, CategoryActivity.class);
                                intent.putExtra("category", "1");
                                intent.putExtra("title", "美食");
                                intent.putExtra("进入渠道", "任务");
                                mContext.startActivity(intent);
                                MobclickAgent.onEvent(mContext, "task_meishi_list");
                                activity.finish();

                            } else {
                                ABAppUtil.moveTo(mContext, NewGoodActivity.class, "ID", task.getContent_id());
                                MobclickAgent.onEvent(mContext, "task_Commodity");

                            }
                            break;
                        case "6":
                        case "24":
                            if (task.getDirecting_type().equals("1")) {
                                // Posts an RxBus event addressed to "MainActivity" with the
                                // "Action" tag instead of starting an activity, then finishes. The
                                // same pattern is used below with "Chat" and "My".
                                RxBus.getDefault().send(new RxBusBean("MainActivity", "Action"));
                                MobclickAgent.onEvent(mContext, "task_Action_list");
                                activity.finish();
                            } else {
                                Intent intent = new Intent(mContext, ActivityDetailsActivity.class);
                                intent.putExtra("content_id", task.getContent_id());
                                intent.putExtra("进入渠道", "任务");
                                MobclickAgent.onEvent(mContext, "task_Action");
                                mContext.startActivity(intent);
                            }
                            break;
                        case "7":
                        case "8":
                        case "10":
                            if (task.getDirecting_type().equals("1")) {
                                RxBus.getDefault().send(new RxBusBean("MainActivity", "Chat"));
                                MobclickAgent.onEvent(mContext, "task_chat_list");
                                activity.finish();
                            } else {
                                Intent intent = new Intent(mContext, InvitationDetailActivity.class);
                                intent.putExtra("invitationId", task.getContent_id());
                                intent.putExtra("进入渠道", "任务");
                                MobclickAgent.onEvent(mContext, "task_chat");
                                mContext.startActivity(intent);
                            }
                            break;
                        // Opens the post screen whatever directing_type is. It passes the extras
                        // in a Bundle and uses the cast activity as the launch context.
                        case "9": {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", "吃喝玩乐");
                            bundle.putString("tag", "聊吧列表");
                            bundle.putString("进入渠道", "任务");
                            Intent intent = new Intent(activity, PostActivity.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                            MobclickAgent.onEvent(mContext, "task_post_chat");
                            break;
                        }
                        case "11":
                            ABAppUtil.moveTo(mContext, MyActiveActivity.class , "进入渠道", "任务");
                            break;
                        // Unlike "3"/"5", neither branch finishes the task screen or logs an
                        // analytics event.
                        case "13":
                            if (task.getDirecting_type().equals("1")) {
                                Intent intent = new Intent(mContext, CategoryActivity.class);
                                intent.putExtra("category", "1");
                                intent.putExtra("title", "美食");
                                intent.putExtra("进入渠道", "任务");
                                mContext.startActivity(intent);
                            } else {
                                ABAppUtil.moveTo(mContext, NewGoodActivity.class, "ID", task.getContent_id() , "进入渠道", "任务");
                            }
                            break;
                        // These ids do not check directing_type; they always post the "My" event
                        // and finish.
                        case "14":
                        case "15":
                        case "22":
                            RxBus.getDefault().send(new RxBusBean("MainActivity", "My"));
                            activity.finish();
                            break;
                        case "18":
                            // Passes the current user's bean balance from the User singleton and
                            // starts the activity from the clicked view's context.
                            ABAppUtil.moveTo(view.getContext(), SendBeanActivity.class,
                                    "bean", User.getInstance().getBts_bean(),
                                    "进入渠道", "任务");
                            break;
                        case "19": {
                            Intent intent = new Intent(mContext, PhoneMoneyActivity.class);
                            intent.putExtra("进入渠道", "任务");
                            mContext.startActivity(intent);
                            break;
                        }
                        case "20": {
                            Intent intent = new Intent(mContext, FlowActivity.class);
                            intent.putExtra("进入渠道", "任务");
                            mContext.startActivity(intent);
                            break;
                        }
                        case "21":
                            ABAppUtil.moveTo(activity, CategoryActivity.class,
                                    "category", "5", "title", "周周特惠" ,"进入渠道", "任务");
                            MobclickAgent.onEvent(mContext, "task_zhouzhoutehui_list");
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Posts a GetTask request for the current user and this task. The response string goes to
     * getDataFromNet, and then a 领取任务 analytics event is recorded with the task's id, award type,
     * amount and name. The event is tracked after the response is handled, whatever status the
     * response carries.
     */
    public void requestMyCode(TaskBean task) {

        Map<String, String> map;
        map = new HashMap<>();
        map.put("app", "Task");
        map.put("class", "GetTask");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("task_content_id", task.getTask_content_id());

        DataManager.getDataManager().loadPostJsonResponse("https://shop-api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s, task);

                        try {
                            JSONObject object = new JSONObject();
                            object.put("任务ID", task.getTask_content_id());
                            object.put("奖励类型", task.getAward_type());
                            object.put("奖励数额", task.getRewards_money());
                            object.put("任务名称", task.getTask_action_name());

                            // Type ids "1", "2" and "3" map to the daily, newbie and achievement
                            // labels. Any other id, null included, leaves the 任务类型 key out of the
                            // event.
                            if ("1".equals(task.getTask_type_id())) {
                                object.put("任务类型", "日常任务");
                            } else if ("2".equals(task.getTask_type_id())) {
                                object.put("任务类型", "新手任务");
                            } else if ("3".equals(task.getTask_type_id())) {
                                object.put("任务类型", "成就任务");
                            }

                            // 领取任务
                            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "领取任务", object);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Parses the raw JSON into TaskDetailResponse. A null string shows the 连接超时 toast. Status "0"
     * with non-null data counts as success. Status "0" without data, or any other status, shows
     * the server's msg.
     */
    private void getDataFromNet(String string, TaskBean task) {
        if (string != null) {
            Gson gson = new Gson();
            TaskDetailResponse well = gson.fromJson(string, new TypeToken<TaskDetailResponse>() {
            }.getType());
            if ("0".equals(well.getStatus())) {
                if (well.getData() != null) {
                    Toast.makeText(mContext, "任务领取成功", Toast.LENGTH_LONG).show();
                    // Both updates are needed: setIsGet changes what is shown, while setting
                    // is_get on the bean changes what the next flag tap does.
                    setIsGet("3");
                    task.setIs_get("3");
                } else {
                    Toast.makeText(mContext, well.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mContext, well.getMsg(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(mContext, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only "3" is handled; any other value leaves the flag unchanged.
     */
    private void setIsGet(String s) {
        if (s.equals("3")) {
            iv_flag.setImageResource(R.drawable.icon_flag_get);
            tv_flag.setText("去完成");
        }
    }

}

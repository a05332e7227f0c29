/*
 * Checks daily sign-in and tasks against the stub server. Signing in from the Mine tab's sign icon
 * adds 5 points and starts the sign screen. That screen shows the new total, refuses a second
 * sign-in on the same day and has a ranking page. The task test takes a daily task and is refused
 * a newcomer task. It then takes a forum-post task and completes it through PostActivity. Finally
 * it reopens the tasks screen and the points store to see the finished flag, the reward line in
 * the scrolling list and the 10 points added.
 */
package com.garteno.jxqz.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.PostActivity;
import com.garteno.jxqz.activity.SignActivity;
import com.garteno.jxqz.activity.TaskActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.fragment.SignLevelListFragment;
import com.garteno.jxqz.module.integral.store.IntegralStoreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Daily sign-in with its ranking; taking tasks and completing one. */
@RunWith(RobolectricTestRunner.class)
public class SignTaskTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void signInFromMineTabAddsPointsAndRanks() {
        ServerRule.logIn("13800000000", "123456");
        com.garteno.jxqz.activity.NewHomeActivity home = Ui.mineTab();
        // getCurFg is the Mine fragment that mineTab waited for; its sign icon signs the user in.
        home.getCurFg().getView().findViewById(R.id.iv_sign).performClick();
        android.content.Intent[] next = new android.content.Intent[1];
        // The assignment inside the condition keeps the started intent, because
        // getNextStartedActivity removes it from the queue.
        ServerRule.await(() -> (next[0] = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(SignActivity.class.getName(), next[0].getComponent().getClassName());
        // 120 + 5 = 125: one sign-in adds five points and writes one signins row.
        assertEquals(125, State.integer(serverRule.server.state().user("1"), "points", 0));
        assertEquals(1, serverRule.server.state().where("signins", "userid", "1").size());

        SignActivity a = Robolectric.buildActivity(SignActivity.class, next[0]).setup().get();
        ServerRule.await(() -> "积分 125".equals(Ui.text(a.getWindow().getDecorView(), R.id.tv_score)));
        a.findViewById(R.id.iv_qiandao).performClick();
        // Tapping the sign-in again on the same day is refused with a toast.
        ServerRule.await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));

        // the ranking tab
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.vp_pager)).setCurrentItem(1);
        View[] ranking = new View[1];
        // Page 1 of the pager is the ranking. Its fragment is looked for among all of the
        // activity's fragments until its list has two or more rows; the last match wins.
        ServerRule.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof SignLevelListFragment && f.getView() != null
                        && Ui.count(f.getView(), R.id.rv_list) >= 2) {
                    ranking[0] = f.getView();
                }
            }
            return ranking[0] != null;
        });
        assertNotNull(ranking[0]);
    }

    @Test
    public void takingTasks() {
        ServerRule.logIn("13800000000", "123456");
        TaskActivity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
        ViewGroup groups = a.findViewById(R.id.ll_list);
        // Two task groups: child 0 holds the daily tasks, child 1 the newcomer tasks.
        ServerRule.await(() -> groups.getChildCount() == 2);
        ViewGroup daily = groups.getChildAt(0).findViewById(R.id.ll_add_task);
        assertEquals(2, daily.getChildCount());
        daily.getChildAt(0).findViewById(R.id.iv_flag).performClick();
        // showedToast matches any toast shown so far, not only the latest one.
        ServerRule.await(() -> ShadowToast.showedToast("任务领取成功"));
        // Taking a task writes one user_tasks row.
        assertEquals(1, serverRule.server.state().where("user_tasks", "userid", "1").size());

        ViewGroup newcomer = groups.getChildAt(1).findViewById(R.id.ll_add_task);
        newcomer.getChildAt(0).findViewById(R.id.iv_flag).performClick();
        // Checked without a wait, so this refusal must already be the latest toast when the click
        // returns.
        assertEquals("新手任务仅限注册7天内领取", ShadowToast.getTextOfLatestToast());

        // 在聊吧发一个帖子: taken, then done by a post in 吃喝玩乐, which gives its 10 points
        View forum = newcomer.getChildAt(2).findViewById(R.id.iv_flag);
        // The first click takes the task. Before the second click, the wait also requires the flag
        // image to switch to icon_flag_get, read from the drawable's shadow resource id. The
        // second click then opens the post screen.
        forum.performClick();
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast().equals("任务领取成功")
                && shadowOf(((ImageView) forum).getDrawable()).getCreatedFromResId() == R.drawable.icon_flag_get);
        forum.performClick();
        PostActivity post = Robolectric.buildActivity(PostActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Four boards must load before the title and content are typed and head_commit is pressed.
        ServerRule.await(() -> ((ViewGroup) post.findViewById(R.id.activity_post_programs_layout)).getChildCount() == 4);
        ((TextView) post.findViewById(R.id.activity_post_title_editText)).setText("周末去哪儿吃");
        ((TextView) post.findViewById(R.id.activity_post_content_editText)).setText("求推荐农家乐。");
        post.findViewById(R.id.head_commit).performClick();
        // The post counts as sent once an AutoDialog shows the success text.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AutoDialog && "发帖成功".equals(
                Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_auto_content)));

        // A new TaskActivity loads from the server again, where the post has completed the task.
        // It waits for both groups and for two entries in the scrolling list.
        TaskActivity again = Robolectric.buildActivity(TaskActivity.class).setup().get();
        ViewGroup marquee = again.findViewById(R.id.scroll_tv);
        ServerRule.await(() -> ((ViewGroup) again.findViewById(R.id.ll_list)).getChildCount() == 2
                && marquee.getChildCount() == 2);
        ImageView done = ((ViewGroup) ((ViewGroup) again.findViewById(R.id.ll_list)).getChildAt(1)
                .findViewById(R.id.ll_add_task)).getChildAt(2).findViewById(R.id.iv_flag);
        // The third newcomer task, the forum post, now shows the finished flag.
        assertEquals(R.drawable.icon_flag_finish, shadowOf(done.getDrawable()).getCreatedFromResId());
        // the top list names the user with the task's reward
        assertEquals("测试用户", Ui.text(marquee.getChildAt(1), R.id.tv_name));
        assertEquals("完成任务，获得10积分", Ui.text(marquee.getChildAt(1), R.id.tv_des));

        IntegralStoreActivity store = Robolectric.buildActivity(IntegralStoreActivity.class).setup().get();
        // 120 + 10 = 130: the completed task's reward reaches the store's balance, since this test
        // has no sign-in.
        ServerRule.await(() -> "可用积分130".equals(Ui.text(store.getWindow().getDecorView(), R.id.tv_user_integral)));
    }
}

package com.garteno.jxqz.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.SignActivity;
import com.garteno.jxqz.activity.TaskActivity;
import com.garteno.jxqz.fragment.SignLevelListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Daily sign-in with its ranking; taking tasks. */
@RunWith(RobolectricTestRunner.class)
public class SignTaskTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void signInFromMineTabAddsPointsAndRanks() {
        ServerRule.logIn("13800000000", "123456");
        com.garteno.jxqz.activity.NewHomeActivity home = Ui.mineTab();
        home.getCurFg().getView().findViewById(R.id.iv_sign).performClick();
        android.content.Intent[] next = new android.content.Intent[1];
        ServerRule.await(() -> (next[0] = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(SignActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(125, State.integer(serverRule.server.state().user("1"), "points", 0));
        assertEquals(1, serverRule.server.state().where("signins", "userid", "1").size());

        SignActivity a = Robolectric.buildActivity(SignActivity.class, next[0]).setup().get();
        ServerRule.await(() -> "积分 125".equals(Ui.text(a.getWindow().getDecorView(), R.id.tv_score)));
        a.findViewById(R.id.iv_qiandao).performClick();
        ServerRule.await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));

        // the ranking tab
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.vp_pager)).setCurrentItem(1);
        View[] ranking = new View[1];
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
        ServerRule.await(() -> groups.getChildCount() == 2);
        ViewGroup daily = groups.getChildAt(0).findViewById(R.id.ll_add_task);
        assertEquals(2, daily.getChildCount());
        daily.getChildAt(0).findViewById(R.id.iv_flag).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("任务领取成功"));
        assertEquals(1, serverRule.server.state().where("user_tasks", "userid", "1").size());

        ViewGroup newcomer = groups.getChildAt(1).findViewById(R.id.ll_add_task);
        newcomer.getChildAt(0).findViewById(R.id.iv_flag).performClick();
        assertEquals("新手任务仅限注册7天内领取", ShadowToast.getTextOfLatestToast());
    }
}

package com.garteno.jxqz.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.LotteryHistoryActivity;
import com.garteno.jxqz.activity.lottery.AcLottery;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.State;

/**
 * The lottery shows the user's chances and prizes; a draw (the server picks the prize)
 * uses a chance and shows the prize; the history lists won prizes. The wheel spins for some
 * seconds of real time, as in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void drawUsesAChanceAndShowsThePrize() {
        ServerRule.logIn("13800000000", "123456");
        AcLottery a = Robolectric.buildActivity(AcLottery.class).setup().get();
        ViewGroup grid = a.findViewById(R.id.rl_draw);
        ServerRule.await(() -> grid.getChildCount() == 9
                && "您有3局抽奖机会".equals(Ui.text(a.getWindow().getDecorView(), R.id.tv_draw_count)));
        grid.getChildAt(4).findViewById(R.id.iv_draw_pic).performClick();
        // the wheel turns up to about ten seconds before the prize is fetched
        long end = System.currentTimeMillis() + 20_000;
        while (!"您有2局抽奖机会".equals(Ui.text(a.getWindow().getDecorView(), R.id.tv_draw_count))
                && System.currentTimeMillis() < end) {
            ServerRule.await(() -> true);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals("您有2局抽奖机会", Ui.text(a.getWindow().getDecorView(), R.id.tv_draw_count));
        assertEquals(2, State.integer(serverRule.server.state().find("draw_chances", "userid", "1"), "chance", 0));
        assertEquals(2, serverRule.server.state().table("draw_log").size());
        assertNotNull(a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.garteno.jxqz.dialog.GetMyDialog).findFirst().orElse(null));

        a.findViewById(R.id.activity_shopping_car_head_clear).performClick();
        LotteryHistoryActivity h = Robolectric.buildActivity(LotteryHistoryActivity.class,
                Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> Ui.count(h.getWindow().getDecorView(), R.id.my_detail) >= 1);
    }
}

package com.garteno.jxqz.promo;

import static org.junit.Assert.assertEquals;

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

/** Job 55: the lottery shows the user's chances and the prize grid; the history lists won prizes. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void lotteryShowsChancesPrizesAndHistory() {
        Ui.logIn();
        AcLottery a = Robolectric.buildActivity(AcLottery.class).setup().get();
        ViewGroup grid = a.findViewById(R.id.rl_draw);
        ServerRule.await(() -> grid.getChildCount() == 9
                && "您有3局抽奖机会".equals(Ui.text(a.getWindow().getDecorView(), R.id.tv_draw_count)));

        a.findViewById(R.id.activity_shopping_car_head_clear).performClick();
        LotteryHistoryActivity h = Robolectric.buildActivity(LotteryHistoryActivity.class,
                Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> Ui.count(h.getWindow().getDecorView(), R.id.my_detail) == 1);
    }
}

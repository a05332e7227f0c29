package com.garteno.jxqz.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.LotteryHistoryActivity;
import com.garteno.jxqz.activity.lottery.AcLottery;
import com.garteno.jxqz.activity.lottery.LotteriesActivity;
import com.garteno.jxqz.dialog.GetMyDialog;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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
        ActivityController<AcLottery> screen = Robolectric.buildActivity(AcLottery.class).setup();
        AcLottery a = screen.get();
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
        assertNotNull(prizeDialog(a));

        a.findViewById(R.id.activity_shopping_car_head_clear).performClick();
        LotteryHistoryActivity h = Robolectric.buildActivity(LotteryHistoryActivity.class,
                Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> Ui.count(h.getWindow().getDecorView(), R.id.my_detail) >= 1);

        // the phone is turned while the prize is shown: the screen comes back with the same prize
        String prize = Ui.text(prizeDialog(a).getDialog().getWindow().getDecorView(), R.id.tv_content);
        screen.recreate();
        assertEquals(prize, Ui.text(prizeDialog(screen.get()).getDialog().getWindow().getDecorView(), R.id.tv_content));
    }

    private static GetMyDialog prizeDialog(AcLottery a) {
        return (GetMyDialog) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GetMyDialog).findFirst().orElse(null);
    }

    /**
     * LotteriesActivity (no screen opens it, so built as AcLottery is) picks the prize on its own board
     * and sends only Draw/GetDraw naming it: the draw uses a chance and credits that prize.
     */
    @Test
    public void boardDrawGivesThePrizeItStopsOn() {
        // win rates that stop the board on its first tile, 10 积分
        LotteriesActivity a = drawOnBoardWinning("1");
        assertEquals("您有2局抽奖机会", Ui.text(a.getWindow().getDecorView(), R.id.tv_draw_count));
        assertEquals(2, State.integer(serverRule.server.state().find("draw_chances", "userid", "1"), "chance", 0));
        assertEquals(130, State.integer(serverRule.server.state().find("users", "userid", "1"), "points", 0));
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("恭喜您抽中10积分"));
    }

    /** The board walks its ring (not the list order), and still stops on the prize whose rate was drawn. */
    @Test
    public void boardDrawStopsOnThePrizeWhoseRateWasDrawn() {
        // win rates that give only 50 积分, the sixth tile of the board
        LotteriesActivity a = drawOnBoardWinning("5");
        assertEquals(170, State.integer(serverRule.server.state().find("users", "userid", "1"), "points", 0));
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("恭喜您抽中50积分"));
    }

    /** Logs in, gives the prize drawContentId every chance, opens the board and draws once. */
    private LotteriesActivity drawOnBoardWinning(String drawContentId) {
        ServerRule.logIn("13800000000", "123456");
        for (JsonObject p : serverRule.server.state().table("draw_prizes")) {
            p.addProperty("win_rate", drawContentId.equals(State.str(p, "draw_content_id", "")) ? "100" : "0");
        }
        LotteriesActivity a = Robolectric.buildActivity(LotteriesActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        ServerRule.await(() -> Ui.count(root, R.id.rv_lottery) == 9 && "您有3局抽奖机会".equals(Ui.text(root, R.id.tv_draw_count)));
        Ui.row(root, R.id.rv_lottery, 4).findViewById(R.id.adapter_lottery_main).performClick();
        // the board turns about fifteen seconds before it asks for the prize
        ServerRule.await(() -> !"您有3局抽奖机会".equals(Ui.text(root, R.id.tv_draw_count))
                || "请先抽奖".equals(ShadowToast.getTextOfLatestToast()));
        return a;
    }
}

package com.garteno.jxqz.credit;

import static com.garteno.jxqz.credit.CreditTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.module.food.eat_food.EatFoodActivity;
import com.garteno.jxqz.module.food.play.VideosPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Food videos: the restaurant and video lists, likes, playing, uploading and the user's own videos. */
@RunWith(RobolectricTestRunner.class)
public class FoodTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** The list's row at the position, laid out. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void foodVideosListLikeAndPlay() {
        ServerRule.logIn("13800000000", "123456");
        EatFoodActivity food = Robolectric.buildActivity(EatFoodActivity.class).setup().get();
        ServerRule.await(() -> screen(food).contains("晋味火锅店"));
        food.findViewById(R.id.tv_food).performClick();
        ServerRule.await(() -> screen(food).contains("麻辣牛肉锅") && screen(food).contains("手切羊肉"));
        assertTrue(!screen(food).contains("刀削面"));

        RecyclerView list = null;
        for (androidx.fragment.app.Fragment f : food.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.garteno.jxqz.module.food.eat_food.EatFoodFragment && f.getView() != null
                    && "0".equals(f.getArguments().getString("param1"))) {
                list = f.getView().findViewById(R.id.rv_store);
            }
        }
        // Newest first: 手切羊肉 (id 2) before 麻辣牛肉锅 (id 1, liked once).
        View first = row(list, 0);
        first.findViewById(R.id.iv_recommend).performClick();
        ServerRule.await(() -> serverRule.server.state().where("food_likes", "id", "2").size() == 1);
        RecyclerView rv = list;
        ServerRule.await(() -> screen(food).contains("手切羊肉") && ((android.widget.TextView) row(rv, 0).findViewById(R.id.tv_heat)).getText().toString().equals("1"));

        row(list, 1).findViewById(R.id.content).performClick();
        Intent play = Shadows.shadowOf(food).getNextStartedActivity();
        assertEquals(VideosPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("position", -1));
        VideosPlayerActivity player = Robolectric.buildActivity(VideosPlayerActivity.class, play).setup().get();
        ServerRule.await(() -> screen(player).contains("麻辣牛肉锅"));
    }
}

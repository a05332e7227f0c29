/*
 * Robolectric tests drive the food video screens against ServerRule's server: the restaurant and
 * dish lists reached from the home, likes, the player, the user's own videos and the upload form.
 * The helpers lay out a RecyclerView by hand to reach a row, find a fragment's list, and open the
 * restaurants from the home tile. Results are checked by waiting on screen text or on rows in the
 * server's tables. CreditTest uses row, and this class uses CreditTest's screen and texts.
 */
package com.garteno.jxqz.credit;

import static com.garteno.jxqz.credit.CreditTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.module.food.eat_food.EatFoodActivity;
import com.garteno.jxqz.module.food.eat_food.EatStoreFragment;
import com.garteno.jxqz.module.food.my_video.EditVideoActivity;
import com.garteno.jxqz.module.food.my_video.MyFoodVideoActivity;
import com.garteno.jxqz.module.food.my_video.MyVideosFragmentAll;
import com.garteno.jxqz.module.food.play.FoodPlayActivity;
import com.garteno.jxqz.module.food.play.VideosPlayerActivity;
import com.garteno.jxqz.module.food.record.RecordActivity;
import com.garteno.jxqz.module.food.update_video.UpdateVideoActivity;
import com.garteno.jxqz.module.store.FoodStoreFragment;
import com.garteno.jxqz.module.store.StoreAllActivity;

import java.io.File;
import java.nio.file.Files;

import com.garteno.jxqz.base.BaseFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Food videos: the restaurant and video lists, likes, playing, uploading and the user's own videos. */
@RunWith(RobolectricTestRunner.class)
public class FoodTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** The fragments' shared position is kept in a static; each test starts without one. */
    @Before
    public void noPosition() {
        BaseFragment.modifyPosition = -1;
    }

    /** The list's row at the position, laid out. */
    static View row(RecyclerView rv, int position) {
        // Exact specs of 1080 by 4000 pixels force a full layout, so that rows down to the
        // position get view holders. A position that falls past what fits in 4000 pixels has no
        // holder, and the itemView access then throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Logs in and taps the home's second delivery tile, which links to the restaurants (url=column&val=5), once the home has added it. */
    static Intent restaurantsFromHome() {
        ServerRule.logIn("13800000000", "123456");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // The tile gets its click listener only after the home's data arrives, so the wait checks
        // both that the view exists and that it has a listener.
        ServerRule.await(() -> home.findViewById(R.id.iv_first_send_two) != null
                && home.findViewById(R.id.iv_first_send_two).hasOnClickListeners());
        home.findViewById(R.id.iv_first_send_two).performClick();
        // The intent is returned rather than an activity so that each caller builds the screen it
        // expects.
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    /**
     * Opens the restaurants from the home and switches to the food tab. It likes the newest dish
     * and waits for its heat to read 1, then opens the second row in the player at position 1.
     */
    @Test
    public void foodVideosListLikeAndPlay() {
        Intent opened = restaurantsFromHome();
        assertEquals(EatFoodActivity.class.getName(), opened.getComponent().getClassName());
        EatFoodActivity food = Robolectric.buildActivity(EatFoodActivity.class, opened).setup().get();
        ServerRule.await(() -> screen(food).contains("晋味火锅店"));
        food.findViewById(R.id.tv_food).performClick();
        ServerRule.await(() -> screen(food).contains("麻辣牛肉锅") && screen(food).contains("手切羊肉"));
        assertTrue(!screen(food).contains("刀削面"));

        RecyclerView list = null;
        // This picks the EatFoodFragment that has a view and whose param1 argument is "0". If
        // several match, the last one wins; if none match, list stays null and row then throws.
        for (androidx.fragment.app.Fragment f : food.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.garteno.jxqz.module.food.eat_food.EatFoodFragment && f.getView() != null
                    && "0".equals(f.getArguments().getString("param1"))) {
                list = f.getView().findViewById(R.id.rv_store);
            }
        }
        // Newest first: 手切羊肉 (id 2) before 麻辣牛肉锅 (id 1, liked once).
        View first = row(list, 0);
        first.findViewById(R.id.iv_recommend).performClick();
        // The like is stored as one food_likes row for video id 2.
        ServerRule.await(() -> serverRule.server.state().where("food_likes", "id", "2").size() == 1);
        // The lambda cannot capture list because list is reassigned above, so the effectively
        // final rv is used instead.
        RecyclerView rv = list;
        ServerRule.await(() -> screen(food).contains("手切羊肉") && ((android.widget.TextView) row(rv, 0).findViewById(R.id.tv_heat)).getText().toString().equals("1"));

        // Row 1 opens the player with its adapter position passed as the "position" extra.
        row(list, 1).findViewById(R.id.content).performClick();
        Intent play = Shadows.shadowOf(food).getNextStartedActivity();
        assertEquals(VideosPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("position", -1));
        VideosPlayerActivity player = Robolectric.buildActivity(VideosPlayerActivity.class, play).setup().get();
        ServerRule.await(() -> screen(player).contains("麻辣牛肉锅"));
    }

    /**
     * Opens the first restaurant as a food store and checks its coupon, rank, dishes and three
     * group buys. It then opens the last dish in the player and drags past the end.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a 720x1280 screen
    public void restaurantOpensFoodStoreWithDishesAndGroupBuy() {
        EatFoodActivity food = Robolectric.buildActivity(EatFoodActivity.class, restaurantsFromHome()).setup().get();
        // list throws unless an EatStoreFragment with a view is already attached, which setup()
        // has done by this point.
        RecyclerView stores = list(food, EatStoreFragment.class, R.id.rv_store);
        ServerRule.await(() -> stores.getAdapter().getItemCount() > 0);
        row(stores, 0).findViewById(R.id.content).performClick();
        StoreAllActivity store = Robolectric.buildActivity(StoreAllActivity.class, Shadows.shadowOf(food).getNextStartedActivity()).setup().get();
        // the restaurant opens as a food store: its rank, coupon and dishes, then its goods as group buys
        ServerRule.await(() -> screen(store).contains("晋味火锅店") && screen(store).contains("双人火锅套餐")
                && screen(store).contains("满100元可用"));
        assertEquals(3, list(store, FoodStoreFragment.class, R.id.rv_group_buy).getAdapter().getItemCount());
        assertTrue(screen(store).contains("三钻餐厅") && screen(store).contains("麻辣牛肉锅") && screen(store).contains("手切羊肉")
                && screen(store).contains("|领取|"));

        // the last dish opens the player with that dish alone on screen
        row(list(store, FoodStoreFragment.class, R.id.rv_recommend_dishes), 1).findViewById(R.id.iv_dishes).performClick();
        VideosPlayerActivity player = Robolectric.buildActivity(VideosPlayerActivity.class, Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        RecyclerView videos = player.findViewById(R.id.rv_play_view);
        LinearLayoutManager pages = (LinearLayoutManager) videos.getLayoutManager();
        // When the first and last visible positions are both 1, the second page alone fills the
        // screen.
        ServerRule.await(() -> pages.findFirstVisibleItemPosition() == 1 && pages.findLastVisibleItemPosition() == 1);
        assertEquals("手切羊肉", ((TextView) pages.findViewByPosition(1).findViewById(R.id.tv_food_name)).getText().toString());

        // dragging up past the last dish pulls the end glow and stays on that dish; a later touch stops the glow
        float x = videos.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and five moves of 150 pixels each take the finger from y 1000 to y 250 over 100
        // ms, an upward drag of 750 pixels; the up event at 120 ms ends it.
        videos.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1000, 0));
        for (int i = 1; i <= 5; i++) {
            videos.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, 1000 - 150 * i, 0));
        }
        videos.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 250, 0));
        // idleMainLooper runs any scroll the drag posted, so the check below sees where the list
        // comes to rest.
        ShadowLooper.idleMainLooper();
        assertTrue(pages.findFirstVisibleItemPosition() == 1 && pages.findLastVisibleItemPosition() == 1);
        assertEquals("手切羊肉", ((TextView) pages.findViewByPosition(1).findViewById(R.id.tv_food_name)).getText().toString());
        // The second down and up happen at the same point with no movement, and nothing is
        // asserted after them.
        videos.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 200, MotionEvent.ACTION_DOWN, x, 600, 0));
        videos.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 250, MotionEvent.ACTION_UP, x, 600, 0));
    }

    /**
     * Only fragments added directly to the activity's manager are searched, not child fragments,
     * and the first match of the type that has a view wins. findViewById can still return null if
     * that fragment lacks the id.
     */
    static RecyclerView list(FragmentActivity a, Class<?> fragment, int id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError(fragment.getSimpleName() + " not shown");
    }

    /**
     * The user has three videos: row 1 is waiting for review with the dish 刀削面 and row 2 was
     * refused. Row 1's dish is edited from its player, then row 2 is deleted by a long press and a
     * confirm.
     */
    @Test
    public void myVideosShowReviewStateEditAndDelete() throws InterruptedException {
        ServerRule.logIn("13800000000", "123456");
        MyFoodVideoActivity mine = Robolectric.buildActivity(MyFoodVideoActivity.class).setup().get();
        RecyclerView all = list(mine, MyVideosFragmentAll.class, R.id.all_food_video);
        ServerRule.await(() -> all.getAdapter().getItemCount() == 3);
        assertTrue(CreditTest.texts(row(all, 1)).contains("推荐菜品：刀削面"));
        assertTrue(CreditTest.texts(row(all, 2)).contains("拒绝原因：视频不清晰"));

        // The video waiting for review can be edited from its player.
        row(all, 1).findViewById(R.id.my_videos_content).performClick();
        FoodPlayActivity play = Robolectric.buildActivity(FoodPlayActivity.class, Shadows.shadowOf(mine).getNextStartedActivity()).setup().get();
        play.findViewById(R.id.video_address).performClick();
        EditVideoActivity edit = Robolectric.buildActivity(EditVideoActivity.class, Shadows.shadowOf(play).getNextStartedActivity()).setup().get();
        TextView dish = edit.findViewById(R.id.et_recommend_dishes);
        assertEquals("刀削面", dish.getText().toString());
        dish.setText("");
        Thread.sleep(1100); // the app drops a tap within one second of the last one
        edit.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入菜品名称", ShadowToast.getTextOfLatestToast());
        dish.setText("刀削面（大碗）");
        Thread.sleep(1100); // the button drops a second tap within one second
        edit.findViewById(R.id.btn_commit).performClick();
        ServerRule.await(() -> edit.isFinishing());
        // The edit is saved on food_videos id 3 under good_name.
        assertEquals("刀削面（大碗）", serverRule.server.state().find("food_videos", "id", "3").get("good_name").getAsString());

        // The long press opens an AlertDialog, and its positive button confirms deleting video id
        // 4.
        row(all, 2).findViewById(R.id.my_videos_content).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServerRule.await(() -> serverRule.server.state().find("food_videos", "id", "4") == null);
        // The list refreshes separately from the server's delete, so the two are awaited one after
        // the other.
        ServerRule.await(() -> all.getAdapter().getItemCount() == 2);
    }

    @Test
    public void recordedVideoFormSuggestsStoresAndChecksFields() throws Exception {
        ServerRule.logIn("13800000000", "123456");
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // The camera stand-in records nothing, so "next" has no file to hand on.
        record.findViewById(R.id.select_layout).performClick();
        // With no recorded file, nothing is started and getNextStartedActivity returns null.
        assertEquals(null, Shadows.shadowOf(record).getNextStartedActivity());

        // The recorder's file as RecordActivity hands it on.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "food.mp4");
        // Four bytes are written so the path names an existing file, and the form is built
        // directly from an intent carrying that path.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        UpdateVideoActivity form = Robolectric.buildActivity(UpdateVideoActivity.class,
                new Intent().putExtra("path", video.getPath())).setup().get();
        Thread.sleep(1100); // the app drops a tap within one second of the last one
        // The first commit, with every field empty, stops at the store name.
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入商家名称", ShadowToast.getTextOfLatestToast());
        RecyclerView stores = form.findViewById(R.id.rv_all_stores);
        TextView store = form.findViewById(R.id.et_recommend_store);
        // Typing a store name suggests the matching stores once the store list has arrived.
        ServerRule.await(() -> {
            // The text is set again on each retry because the suggestions filter against a store
            // list that may arrive after the first typing.
            store.setText("晋味");
            return stores.getAdapter().getItemCount() == 1;
        });
        // Tapping the suggestion fills in the full store name and, as the store_id check below
        // shows, carries store 1 along with it.
        row(stores, 0).findViewById(R.id.tv_name).performClick();
        assertEquals("晋味火锅店", store.getText().toString());
        Thread.sleep(1100); // the button drops a second tap within one second
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入菜品名称", ShadowToast.getTextOfLatestToast());

        // with the dish named, the video goes up and waits for review
        int before = serverRule.server.state().table("food_videos").size();
        ((TextView) form.findViewById(R.id.et_recommend_dishes)).setText("鸳鸯锅");
        Thread.sleep(1100);
        form.findViewById(R.id.btn_commit).performClick();
        ServerRule.await(() -> serverRule.server.state().table("food_videos").size() == before + 1);
        assertEquals("鸳鸯锅", serverRule.server.state().table("food_videos").get(before).get("good_name").getAsString());
        assertEquals("1", serverRule.server.state().table("food_videos").get(before).get("store_id").getAsString());

        // a store name typed over the picked one no longer carries the picked store's id
        store.setText("晋味小馆");
        Thread.sleep(1100);
        form.findViewById(R.id.btn_commit).performClick();
        ServerRule.await(() -> serverRule.server.state().table("food_videos").size() == before + 2);
        assertEquals("晋味小馆", serverRule.server.state().table("food_videos").get(before + 1).get("store_name").getAsString());
        assertEquals("0", serverRule.server.state().table("food_videos").get(before + 1).get("store_id").getAsString());
    }
}

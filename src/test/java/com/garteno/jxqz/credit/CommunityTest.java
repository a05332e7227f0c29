package com.garteno.jxqz.credit;

import static com.garteno.jxqz.credit.CreditTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.AddCommunityActivity;
import com.garteno.jxqz.activity.CommunityDetailsActivity;
import com.garteno.jxqz.activity.HistoryMessageActivity;
import com.garteno.jxqz.activity.MyCommunityActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Communities: my communities, the community page and notices, repairs, property fees, surveillance. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void myCommunitiesOpenTheCommunityPageNoticesAndSearch() {
        ServerRule.logIn("13800000000", "123456");
        MyCommunityActivity mine = Robolectric.buildActivity(MyCommunityActivity.class).setup().get();
        RecyclerView grid = mine.findViewById(R.id.activity_my_community_recyclerView);
        ServerRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        FoodTest.row(grid, 1).performClick();
        Intent next = Shadows.shadowOf(mine).getNextStartedActivity();
        assertEquals("101", next.getStringExtra("store_id"));

        CommunityDetailsActivity page = Robolectric.buildActivity(CommunityDetailsActivity.class, next).setup().get();
        ServerRule.await(() -> screen(page).contains("晋阳花园社区") && screen(page).contains("本周六上午9点小区停水检修，请提前储水。"));
        assertTrue(screen(page).contains("社区冬季健步走活动"));
        page.findViewById(R.id.activity_community_details_messageHistory_textView).performClick();
        HistoryMessageActivity history = Robolectric.buildActivity(HistoryMessageActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> screen(history).contains("物业费缴费通知：请于月底前缴清本年度物业费。"));

        mine.findViewById(R.id.head_add_community).performClick();
        AddCommunityActivity add = Robolectric.buildActivity(AddCommunityActivity.class, Shadows.shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView found = add.findViewById(R.id.activity_add_community_recyclerView);
        ServerRule.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 2);
        EditText search = add.findViewById(R.id.item_add_community_search_EditText);
        search.setText("汾河");
        Shadows.shadowOf(search).getOnEditorActionListener().onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, null);
        ServerRule.await(() -> found.getAdapter().getItemCount() == 1);
        assertTrue(CreditTest.texts(FoodTest.row(found, 0)).contains("汾河湾社区"));
    }
}

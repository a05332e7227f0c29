package com.garteno.jxqz.yjbl;

import static com.garteno.jxqz.yjbl.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.yjbl.AcYJBL;
import com.garteno.jxqz.activity.yjbl.YJBLMainActivity;
import com.garteno.jxqz.activity.yjbl.YJBLSearchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Choosing a store and its home page. */
@RunWith(RobolectricTestRunner.class)
public class YjblStoreTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void chooseStoreFromNearbyHistoryAndSearch() {
        ServerRule.logIn("13800000000", "123456");
        YJBLMainActivity main = Robolectric.buildActivity(YJBLMainActivity.class).setup().get();
        ServerRule.await(() -> shows(main, "示范超市（总店）") && shows(main, "一家便利（长风店）"));
        // the nearby stores take the screen's width, so a store's name is not wrapped every few characters
        assertEquals(main.findViewById(R.id.rv_list2).getWidth(), main.findViewById(R.id.rv_list1).getWidth());

        EditText search = main.findViewById(R.id.activity_searching_search_content);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        search.setText("学府");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent found = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(YJBLSearchResultActivity.class.getName(), found.getComponent().getClassName());
        YJBLSearchResultActivity result = Robolectric.buildActivity(YJBLSearchResultActivity.class, found).setup().get();
        ServerRule.await(() -> shows(result, "一家便利（学府店）"));
        // a second search from the result screen's keyboard shows only its own stores
        EditText again = result.findViewById(R.id.activity_searching_search_content);
        again.setText("长风");
        again.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView stores = result.findViewById(R.id.rv_list1);
        ServerRule.await(() -> Screens.find(stores, "一家便利（长风店）") != null);
        assertEquals(1, stores.getAdapter().getItemCount());

        Screens.clickRow(main, "示范超市（总店）");
        Intent store = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(AcYJBL.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("shopId"));
    }

    /** Picks the first store as the user does and opens its home page. */
    static AcYJBL openStore() {
        ServerRule.logIn("13800000000", "123456");
        YJBLMainActivity main = Robolectric.buildActivity(YJBLMainActivity.class).setup().get();
        ServerRule.await(() -> shows(main, "示范超市（总店）"));
        Screens.clickRow(main, "示范超市（总店）");
        Intent store = Shadows.shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AcYJBL.class, store).setup().get();
    }

    @Test
    public void storeHomeClaimsCouponAndAddsSpecialToCart() {
        AcYJBL home = openStore();
        ServerRule.await(() -> shows(home, "店铺满20减3"));
        TextView badge = home.findViewById(R.id.tv_car_number);
        assertEquals("3", badge.getText().toString());

        home.findViewById(R.id.tv_get).performClick();
        ServerRule.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, serverRule.server.state().where("yjbl_user_coupons", "coupon_id", "1").size());
        home.findViewById(R.id.tv_get).performClick();
        ServerRule.await(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView list = home.findViewById(R.id.recyclerView);
        list.scrollBy(0, 500);
        ServerRule.await(() -> shows(home, "可口可乐 330ml"));
        View row = Screens.find(home.getWindow().getDecorView(), "可口可乐 330ml");
        ((View) row.getParent()).findViewById(R.id.iv_add_car).performClick();
        ServerRule.await(() -> "已经添加至购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", badge.getText().toString());
    }
}

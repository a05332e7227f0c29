/*
 * Covers two cart screens against the stub server. The first test adds a seckill row to the user's
 * cart and opens the cart tab of the home screen. It opens a goods from its picture, raises a
 * quantity, checks a goods to settle, then deletes it, checking each change both on screen and in
 * the server's carts table. The second test builds the old cart screen directly and checks its
 * plus button and the count dialog's cap.
 */
package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.ShoppingCarActivity;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.module.order.SureActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;


/** The cart tab: the user's cart per store, changing a quantity, checking goods, settling and deleting them; the old cart screen. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void cartTabListsGoodsEditsQuantitySettlesAndDeletes() {
        ServerRule.logIn("13800000000", "123456");
        // This row has goods_type "2" and content_id "1". It is inserted before the home screen is
        // built so the cart's first load includes it.
        JsonObject seckillRow = new JsonObject();
        seckillRow.addProperty("userid", "1");
        seckillRow.addProperty("content_id", "1");
        seckillRow.addProperty("quantity", 1);
        seckillRow.addProperty("goods_type", "2");
        serverRule.server.state().insert("carts", "cart_id", seckillRow);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_cart).performClick();
        // The tab's fragment is created on the click, and its view exists only some time after.
        Ui.await(() -> home.getCurFg().getView() != null);
        View cart = home.getCurFg().getView();
        Ui.await(() -> Ui.withText(cart, "老陈醋 500ml") != null);
        // The second store's goods are laid out below the first's.
        Ui.await(() -> Ui.withText(cart, "红富士苹果 5斤") != null);

        // A seckill row's picture opens its goods; its store comes after the other two.
        RecyclerView stores = cart.findViewById(R.id.rv_account_number);
        // The third store group is off screen, so the item count must settle before scrolling to
        // position 2.
        Ui.await(() -> stores.getAdapter().getItemCount() == 3);
        stores.scrollToPosition(2);
        Ui.await(() -> Ui.withText(cart, "双人火锅套餐") != null);
        ((View) Ui.withText(cart, "双人火锅套餐").getParent()).findViewById(R.id.iv_goods_icon).performClick();
        Intent detail = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(NewGoodActivity.class.getName(), detail.getComponent().getClassName());
        // The seckill row opens its goods with the content id under "ID" and leaves v_good_id
        // unset.
        assertEquals("1", detail.getStringExtra("ID"));
        assertNull(detail.getStringExtra("v_good_id"));
        // Scrolling back rebinds the first store's rows so the vinegar row can be found again.
        stores.scrollToPosition(0);
        Ui.await(() -> Ui.withText(cart, "老陈醋 500ml") != null);
        View row = (View) Ui.withText(cart, "老陈醋 500ml").getParent();
        TextView num = row.findViewById(R.id.tv_goods_num);
        // Cart row 1 is seeded with quantity 2.
        assertEquals("2", num.getText().toString());

        row.findViewById(R.id.tv_cart_goods_plus).performClick();
        Ui.await(() -> "3".equals(num.getText().toString()));
        // The plus click is saved on the server too, not only shown in the view.
        assertEquals(3, serverRule.server.state().find("carts", "cart_id", "1").get("quantity").getAsInt());

        row.findViewById(R.id.cb_cart_goods).performClick();
        home.getCurFg().getView().findViewById(R.id.tv_sure).performClick();
        // Settling passes the checked cart id "1" and order type "1" to the confirm screen.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("carts_id"));
        assertEquals("1", next.getStringExtra("order_type"));

        home.getCurFg().getView().findViewById(R.id.tv_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.await(() -> serverRule.server.state().find("carts", "cart_id", "1") == null);
        Ui.await(() -> Ui.withText(cart, "老陈醋 500ml") == null);
    }

    @Test
    public void oldCartListsTheUsersRowsAndChangesACount() {
        ServerRule.logIn("13800000000", "123456");
        // The 购物车 tiles of SecondTabFragment and ThirdTabFragment start it so; no screen the app shows now holds them.
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        ListView list = cart.findViewById(R.id.activity_shopping_car_listView);
        Ui.scrollTo(list, "红富士苹果 5斤");
        // The apples row is scrolled to first, and then the vinegar row is fetched.
        View row = Ui.scrollTo(list, "老陈醋 500ml");
        // The count text also opens the count dialog, which is clicked further down.
        TextView num = row.findViewById(R.id.item_shopping_car_child_print_number);
        assertEquals("2", num.getText().toString());
        row.findViewById(R.id.item_shopping_car_child_add_number).performClick();
        Ui.await(() -> "3".equals(num.getText().toString()));

        // a typed count past the picker's 999 is taken as 999
        serverRule.server.state().find("goods", "content_id", "4").addProperty("stock", 5000);
        num.performClick();
        android.app.Dialog count = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) count.findViewById(R.id.dialog_count_input_editText)).setText("1500");
        count.findViewById(R.id.dialog_count_input_sure).performClick();
        JsonObject row1 = serverRule.server.state().find("carts", "cart_id", "1");
        // The wait ends on any change from 3, and the assert then requires exactly 999.
        Ui.await(() -> row1.get("quantity").getAsInt() != 3);
        assertEquals(999, row1.get("quantity").getAsInt());
    }
}

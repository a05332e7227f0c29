/*
 * Covers four fuel flows. Group-buy fuel goes from station to paid order. The station price sort
 * is checked after a load-more. A fuel-card top-up is paid by card with beans and then appears in
 * the history, and an invoice is requested on a fuel record. Each test logs in first and builds
 * each screen from the intent the previous one started. It awaits asynchronous results and checks
 * outcomes on screen, in toasts and pop-ups, and in the rule's server records.
 */
package com.garteno.jxqz.life;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.NewZaiXianModeOfPaymentActivity;
import com.garteno.jxqz.activity.OilHistoryActivity;
import com.garteno.jxqz.activity.OilPayActivity;
import com.garteno.jxqz.activity.SimpleLifeActivity;
import com.garteno.jxqz.dialog.PasswordWithKeyboardDialog;
import com.garteno.jxqz.module.oil.invoice.OilInvoiceActivity;
import com.garteno.jxqz.module.oil.main.OilGasAdapter;
import com.garteno.jxqz.module.oil.main.OilMainActivity;
import com.garteno.jxqz.module.oil.order.EditOrderActivity;
import com.garteno.jxqz.module.oil.order.OilSuccessActivity;
import com.garteno.jxqz.module.oil.order.SureOrderActivity;
import com.garteno.jxqz.module.oil.record.OilRecordActivity;
import com.garteno.jxqz.shop.CardPayTest;
import com.garteno.jxqz.view.GridPasswordView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Group-buy fuel: station list, pump and amount, the discounted order; fuel orders and invoices. */
@RunWith(RobolectricTestRunner.class)
public class LifeOilTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Shared with the goods tests, so both wait for, scroll to and lay out rows the same way.
     */
    private static View row(RecyclerView list, int i) {
        return LifeGoodsTest.row(list, i);
    }

    @Test
    public void fuelOrderFromNearestStation() {
        ServerRule.logIn("13800000000", "123456");
        SimpleLifeActivity hub = Robolectric.buildActivity(SimpleLifeActivity.class).setup().get();
        // The tap is repeated inside the wait until a started intent is queued; peek leaves that
        // intent in place for getNextStartedActivity below.
        ServerRule.await(() -> {
            hub.findViewById(R.id.ll_simple_oil).performClick();
            return Shadows.shadowOf(hub).peekNextStartedActivity() != null;
        });
        OilMainActivity main = Robolectric.buildActivity(OilMainActivity.class,
                Shadows.shadowOf(hub).getNextStartedActivity()).setup().get();
        TextView grade = main.findViewById(R.id.tv_oil_type);
        // The default grade shows once the station data has loaded.
        ServerRule.await(() -> "92#".equals(grade.getText().toString()));
        View first = row(main.findViewById(R.id.rv_oil_gas), 0);
        // The first row is held while its station name is awaited, because the row can be bound
        // before its text fills in.
        ServerRule.await(() -> "中石化榆次迎宾加油站".equals(((TextView) first.findViewById(R.id.tv_oil_gas_name)).getText().toString()));
        first.findViewById(R.id.tv_oil_add_oil).performClick();

        EditOrderActivity edit = Robolectric.buildActivity(EditOrderActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // The second pump row is fetched first so it can be tapped after the refusal below.
        View gun = row(edit.findViewById(R.id.rv_oil_gun), 1);
        edit.findViewById(R.id.tv_next).performClick();
        // With no pump chosen, the next step is refused with an alert and no screen starts.
        assertEquals("请选择油枪编号", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        gun.findViewById(R.id.tv_name).performClick();
        // A preset amount button is chosen; the arithmetic below starts from its 200.
        edit.findViewById(R.id.tv_amount_2).performClick();
        edit.findViewById(R.id.tv_next).performClick();

        Intent next = LifePaymentTest.started(edit, SureOrderActivity.class);
        SureOrderActivity sure = Robolectric.buildActivity(SureOrderActivity.class, next).setup().get();
        // The grade and the pump number are joined with a comma.
        assertEquals("92#,2号", ((TextView) sure.findViewById(R.id.tv_oil_no_gun)).getText().toString());
        assertEquals("- ¥13.42", ((TextView) sure.findViewById(R.id.tv_channel_reduce)).getText().toString());
        // 200 at the pump less the group-buy saving and the 融信 card reduction (when the user holds a card)
        int rx = Integer.parseInt(((TextView) sure.findViewById(R.id.tv_rx_reduce)).getText().toString().replace("- ¥", ""));
        assertEquals(String.valueOf(186.58 - rx), ((TextView) sure.findViewById(R.id.tv_real_money1)).getText().toString());

        // paid with the 融信 card's password: the success screen opens
        ServerRule.await(() -> ReflectionHelpers.getField(sure, "card_no") != null);
        sure.findViewById(R.id.tv_next).performClick();
        // The password pop-up is taken from the application's latest popup window, not from the
        // activity's views.
        View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The pop-up reports order creation before any password is entered.
        ServerRule.await(() -> ((TextView) pop.findViewById(R.id.tv_error_msg)).getText().toString().startsWith("订单创建成功"));
        ((GridPasswordView) pop.findViewById(R.id.activity_set_password)).setPassword("666666");
        LifePaymentTest.started(sure, OilSuccessActivity.class);
    }

    @Test
    public void priceSortAfterLoadingMoreListsCheapestFirst() {
        ServerRule.logIn("13800000000", "123456");
        OilMainActivity main = Robolectric.buildActivity(OilMainActivity.class).setup().get();
        OilGasAdapter stations = (OilGasAdapter) ((RecyclerView) main.findViewById(R.id.rv_oil_gas)).getAdapter();
        // Two stations load, and the nearest one comes first by default.
        ServerRule.await(() -> stations.getItemCount() == 2);
        assertEquals("中石化榆次迎宾加油站", stations.getItem(0).getGas_name());
        // scrolled to the end (no further stations), then sorted by price: 长风 has 92# at 6.88
        ((BGARefreshLayout) main.findViewById(R.id.bga_refresh)).beginLoadingMore();
        // After the sort the other station moves to the top, and the count stays at two, so the
        // load-more added no station twice.
        main.findViewById(R.id.tv_oil_price).performClick();
        ServerRule.await(() -> "中石油长风加油站".equals(stations.getItem(0).getGas_name()));
        assertEquals(2, stations.getItemCount());
    }

    @Test
    public void fuelCardTopUpWithBeansPaidByCardShowsInHistory() {
        ServerRule.logIn("13800000000", "123456");
        OilPayActivity oil = Robolectric.buildActivity(OilPayActivity.class).setup().get();
        // 融信立减 shows only once an amount with a reduction is picked
        assertEquals(View.GONE, oil.findViewById(R.id.rl_rongxinlijian).getVisibility());
        TextView beans = oil.findViewById(R.id.tv_jinXiangDou);
        ServerRule.await(() -> "（剩余晋享豆：30）".equals(beans.getText().toString()));
        GridView grid = oil.findViewById(R.id.gv_phone_money);
        ServerRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // A view for the first amount is built from the adapter and its inner rl_oil is clicked,
        // which selects that amount.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.rl_oil).performClick();
        ((EditText) oil.findViewById(R.id.et_print_jinXiangDou)).setText("20");
        // The first amount is priced 98.00, as the card-number test shows, and 20 beans take 20.00
        // off, giving 78.00.
        assertEquals("78.00", ((TextView) oil.findViewById(R.id.tv_all_total_price)).getText().toString());
        ((EditText) oil.findViewById(R.id.et_name)).setText("张三");
        ((EditText) oil.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) oil.findViewById(R.id.et_card)).setText("9123456789012345");
        oil.findViewById(R.id.bt_sure_submit_order).performClick();

        // paid with the 融信 card
        NewZaiXianModeOfPaymentActivity mode = Robolectric.buildActivity(NewZaiXianModeOfPaymentActivity.class,
                LifePaymentTest.started(oil, NewZaiXianModeOfPaymentActivity.class)).setup().get();
        PasswordWithKeyboardDialog keypad = LifePaymentTest.cardKeypad(mode);
        for (char digit : "666666".toCharArray()) {
            CardPayTest.key(keypad, String.valueOf(digit)).performClick();
        }
        ServerRule.await(() -> ShadowToast.showedToast("缴费成功！"));

        // 加油历史 lists it first, paid by 融信
        oil.findViewById(R.id.activity_shopping_car_head_clear).performClick();
        OilHistoryActivity history = Robolectric.buildActivity(OilHistoryActivity.class,
                LifePaymentTest.started(oil, OilHistoryActivity.class)).setup().get();
        ListView list = history.findViewById(R.id.fragment_my_integral_get_integral_ListView);
        // More than one row: the earlier records plus this payment.
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("78.00元", ((TextView) first.findViewById(R.id.tv_oil_money)).getText().toString());
        assertEquals("支付方式:融信", ((TextView) first.findViewById(R.id.tv_oil_way)).getText().toString());
    }

    @Test
    public void fuelRecordsAskForInvoice() {
        ServerRule.logIn("13800000000", "123456");
        OilMainActivity main = Robolectric.buildActivity(OilMainActivity.class).setup().get();
        main.findViewById(R.id.tv_oil_transaction_Record).performClick();
        OilRecordActivity records = Robolectric.buildActivity(OilRecordActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        View first = row(records.findViewById(R.id.rv_oil_record), 0);
        TextView invoice = first.findViewById(R.id.tv_oil_record_invoice);
        // A record without an invoice offers to make one.
        assertEquals("开发票", invoice.getText().toString());
        invoice.performClick();

        OilInvoiceActivity apply = Robolectric.buildActivity(OilInvoiceActivity.class,
                Shadows.shadowOf(records).getNextStartedActivity()).setup().get();
        apply.findViewById(R.id.tv_submit).performClick();
        // A submit with no title is refused before any request is sent.
        assertEquals("发票抬头为必填项", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.tv_invoice_taitao_content)).setText("张三");
        ((EditText) apply.findViewById(R.id.et_invoice_email)).setText("zs@example.com");
        apply.findViewById(R.id.tv_submit).performClick();
        JsonObject order = serverRule.server.state().find("oil_orders", "id", "1");
        // The same order record is read until its invoice status turns 1, and the email entered is
        // then stored as the invoice's buyerEmail.
        ServerRule.await(() -> order.get("invoice_status").getAsInt() == 1);
        assertEquals("zs@example.com", order.getAsJsonObject("invoice").get("buyerEmail").getAsString());
    }
}

package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.InvoiceActivity;
import com.garteno.jxqz.activity.NewSureOrderActivity;
import com.garteno.jxqz.activity.PayActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Buy now: freight and default address, a changed count, an invoice, then the cashier books the order at the confirmed
 * total; WeChat leaves it unpaid, the wallet pays it. A goods with a chosen spec is booked and charged at the spec's
 * price. A coupon picked on the confirm screen is booked and charged as its 合计 shows, with no freight over the
 * free-delivery line; so are beans typed there, which then leave the user's balance, and beans that cover the goods
 * leave the freight and a cent. A store that does not deliver shows the count and total of every piece.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyNowTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void buyNowWithInvoiceBooksOrderAndWechatLeavesItUnpaid() {
        ServerRule.logIn("13800000000", "123456");
        Intent intent = ServerRule.buyNow("晋享便利超市", "2", "红枣夹核桃", "19.90", "6", "2");
        NewSureOrderActivity sure = Ui.confirm(NewSureOrderActivity.class, intent);
        // One piece less than the goods detail's two: 19.90, under the free-delivery line, plus the freight.
        sure.findViewById(R.id.iv_reduce_number).performClick();
        assertEquals("满20.00元免运费  ¥6.00", ((TextView) sure.findViewById(R.id.tv_flow_money)).getText().toString());
        assertEquals("25.90", ((TextView) sure.findViewById(R.id.tv_all_total_price)).getText().toString());

        sure.findViewById(R.id.rl_invoice).performClick();
        ShadowActivity.IntentForResult forInvoice = Shadows.shadowOf(sure).getNextStartedActivityForResult();
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, forInvoice.intent).setup().get();
        ListView contents = invoice.findViewById(R.id.lv_add_content);
        Ui.await(() -> Ui.withText(contents, "食品") != null);
        invoice.findViewById(R.id.ll_head_two).performClick();
        contents.performItemClick(Ui.rowOf(Ui.withText(contents, "食品")), 0, 0);
        invoice.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        ((EditText) invoice.findViewById(R.id.et_invoice_title)).setText("晋享科技有限公司");
        invoice.findViewById(R.id.tv_sure).performClick();
        assertTrue(invoice.isFinishing());
        Shadows.shadowOf(sure).receiveResult(forInvoice.intent, Shadows.shadowOf(invoice).getResultCode(),
                Shadows.shadowOf(invoice).getResultIntent());
        assertEquals("公司", ((TextView) sure.findViewById(R.id.tv_invoice)).getText().toString());

        PayActivity pay = ServerRule.cashier(sure);
        assertEquals("¥25.90", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());
        pay.findViewById(R.id.rb_pay_wechat).performClick();
        pay.findViewById(R.id.tv_pay_sure).performClick();
        Ui.await(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = serverRule.server.state().where("orders", "parent_order_id", "1").get(0);
        assertEquals("25.90", order.get("payment_amount").getAsString());
        assertEquals("晋享科技有限公司", order.getAsJsonObject("invoice").get("title_content").getAsString());
        assertEquals("0", order.get("status").getAsString());

        // The unpaid order is then paid from the wallet: the confirmed 25.90 is shown and taken.
        ServerRule.payFromWallet(pay, "￥25.90");
        assertEquals("474.10", serverRule.server.state().user("1").get("wallet_balance").getAsString());
    }

    @Test
    public void specGoodsIsBookedAndChargedAtTheSpecsPrice() {
        ServerRule.logIn("13800000000", "123456");
        // 纯棉T恤 (59.00) in 黑色 M, spec 3 at 62.00, twice, as the goods detail's buy-now sends it
        Intent intent = ServerRule.buyNow("晋享便利超市", "2", "纯棉T恤", "62.00", "11", "2")
                .putExtra("isRongXin", "5.00").putExtra("isAtt", "1").putExtra("attId", "3");
        NewSureOrderActivity sure = Ui.confirm(NewSureOrderActivity.class, intent);
        assertEquals("124.00", ((TextView) sure.findViewById(R.id.tv_all_total_price)).getText().toString());
        PayActivity pay = ServerRule.cashier(sure);
        assertEquals("¥124.00", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());
        ServerRule.payFromWallet(pay, "￥124.00");
        JsonObject order = serverRule.server.state().where("orders", "parent_order_id", "1").get(0);
        assertEquals("124.00", order.get("payment_amount").getAsString());
        assertEquals("376.00", serverRule.server.state().user("1").get("wallet_balance").getAsString());
    }

    @Test
    public void couponPickedOnTheConfirmIsBookedAndChargedAsShown() {
        ServerRule.logIn("13800000000", "123456");
        // 老陈醋 12.50 ×4 = 50.00: over the store's free-delivery line of 20.00, and just reaching 满50减5
        Intent intent = ServerRule.buyNow("晋享便利超市", "2", "老陈醋 500ml", "12.50", "4", "4");
        NewSureOrderActivity sure = Ui.confirm(NewSureOrderActivity.class, intent);
        TextView total = sure.findViewById(R.id.tv_all_total_price);
        assertEquals("免运费", ((TextView) sure.findViewById(R.id.tv_flow_money)).getText().toString());
        assertEquals("50.00", total.getText().toString());

        Ui.pickFirstPlatformCoupon(sure);
        assertEquals("45.00", total.getText().toString());

        PayActivity pay = ServerRule.cashier(sure);
        assertEquals("¥45.00", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());
        ServerRule.payFromWallet(pay, "￥45.00");
        JsonObject order = serverRule.server.state().where("orders", "parent_order_id", "1").get(0);
        assertEquals("45.00", order.get("payment_amount").getAsString());
        assertEquals("1", serverRule.server.state().find("user_coupons", "log_id", "1").get("status").getAsString());
        assertEquals("455.00", serverRule.server.state().user("1").get("wallet_balance").getAsString());
    }

    @Test
    public void beansTypedOnTheConfirmAreBookedChargedAndTakenFromTheBalance() {
        ServerRule.logIn("13800000000", "123456");
        // 老陈醋 12.50 ×4 = 50.00, free delivery; the user holds 30 beans, each takes a yuan off
        Intent intent = ServerRule.buyNow("晋享便利超市", "2", "老陈醋 500ml", "12.50", "4", "4");
        NewSureOrderActivity sure = Ui.confirm(NewSureOrderActivity.class, intent);
        TextView beans = sure.findViewById(R.id.tv_jinXiangDou);
        Ui.await(() -> "（剩余晋享豆：30）".equals(beans.getText().toString()));
        ((EditText) sure.findViewById(R.id.et_print_jinXiangDou)).setText("7");
        assertEquals("（剩余晋享豆：23）", beans.getText().toString());
        assertEquals("43.00", ((TextView) sure.findViewById(R.id.tv_all_total_price)).getText().toString());

        PayActivity pay = ServerRule.cashier(sure);
        assertEquals("¥43.00", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());
        ServerRule.payFromWallet(pay, "￥43.00");
        JsonObject order = serverRule.server.state().where("orders", "parent_order_id", "1").get(0);
        assertEquals("43.00", order.get("payment_amount").getAsString());
        assertEquals("457.00", serverRule.server.state().user("1").get("wallet_balance").getAsString());
        assertEquals(23, serverRule.server.state().user("1").get("beans").getAsInt());
    }

    @Test
    public void storeThatDoesNotDeliverShowsTheTotalOfEveryPiece() {
        ServerRule.logIn("13800000000", "123456");
        // 刀削面 15.00 ×2 at 晋味火锅店, which does not deliver: the freight row goes, the count and total stay
        Intent intent = ServerRule.buyNow("晋味火锅店", "1", "刀削面", "15.00", "3", "2");
        NewSureOrderActivity sure = Robolectric.buildActivity(NewSureOrderActivity.class, intent).setup().get();
        Ui.await(() -> sure.findViewById(R.id.rl_flow_money).getVisibility() == View.GONE);
        assertEquals("2", ((TextView) sure.findViewById(R.id.tv_all)).getText().toString());
        assertEquals("30.00", ((TextView) sure.findViewById(R.id.tv_all_total_price)).getText().toString());
    }

    @Test
    public void beansCoveringTheGoodsLeaveTheFreightAndACentAsTheTotalShows() {
        ServerRule.logIn("13800000000", "123456");
        // 有机小白菜 6.50 ×2 = 13.00 plus 5.00 freight; 13 beans cover the goods
        Intent intent = ServerRule.buyNow("绿色农场直营店", "3", "有机小白菜", "6.50", "9", "2");
        NewSureOrderActivity sure = Ui.confirm(NewSureOrderActivity.class, intent);
        TextView beans = sure.findViewById(R.id.tv_jinXiangDou);
        Ui.await(() -> "（剩余晋享豆：30）".equals(beans.getText().toString()));
        ((EditText) sure.findViewById(R.id.et_print_jinXiangDou)).setText("13");
        assertEquals("5.01", ((TextView) sure.findViewById(R.id.tv_all_total_price)).getText().toString());

        PayActivity pay = ServerRule.cashier(sure);
        assertEquals("¥5.01", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());
        ServerRule.payFromWallet(pay, "￥5.01");
        JsonObject order = serverRule.server.state().where("orders", "parent_order_id", "1").get(0);
        assertEquals("5.01", order.get("payment_amount").getAsString());
        assertEquals("494.99", serverRule.server.state().user("1").get("wallet_balance").getAsString());
    }
}

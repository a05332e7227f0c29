package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.InputCodeActivity;
import com.garteno.jxqz.activity.MyTestActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A merchant redeems a customer's voucher code by hand; a wrong code is refused; the record lists it. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void merchantRedeemsVoucherCode() {
        ServerRule.logIn("13900000000", "654321");
        InputCodeActivity input = Robolectric.buildActivity(InputCodeActivity.class).setup().get();
        EditText code = input.findViewById(R.id.et_input_code);
        code.setText("880099999999");
        input.findViewById(R.id.sure_test).performClick();
        Ui.await(() -> "券码不存在".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("880012345678");
        input.findViewById(R.id.sure_test).performClick();
        Ui.await(() -> "核单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", serverRule.server.state().find("orders", "order_id", "102").get("status").getAsString());
        Intent next = Shadows.shadowOf(input).getNextStartedActivity();
        assertEquals(MyTestActivity.class.getName(), next.getComponent().getClassName());

        MyTestActivity records = Robolectric.buildActivity(MyTestActivity.class, next).setup().get();
        View root = records.getWindow().getDecorView();
        Ui.await(() -> Ui.withText(root, "单人火锅套餐") != null);
    }
}

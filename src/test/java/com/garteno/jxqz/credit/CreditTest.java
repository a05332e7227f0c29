package com.garteno.jxqz.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.module.credit.activity.CreditMainActivity;
import com.garteno.jxqz.module.credit.activity.RepaymentPlanActivity;
import com.garteno.jxqz.module.credit.dialog.CreditProcotolSureDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The credit (loan) screens: home with its tabs, application, drawdown and repayment. */
@RunWith(RobolectricTestRunner.class)
public class CreditTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** All texts shown under the view, joined by '|'. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static Dialog shown(Class<?> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                return d;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void creditHomeShowsLimitAndLoansBeingRepaid() {
        ServerRule.logIn("13800000000", "123456");
        CreditMainActivity main = Robolectric.buildActivity(CreditMainActivity.class).setup().get();
        // The agreement must be accepted first.
        Dialog protocol = shown(CreditProcotolSureDialog.class);
        protocol.findViewById(R.id.tv_community_sure).performClick();
        assertEquals("请阅读《隐私政策》后并同意该协议", ShadowToast.getTextOfLatestToast());
        protocol.findViewById(R.id.iv_select).performClick();
        protocol.findViewById(R.id.tv_community_sure).performClick();
        assertTrue(!protocol.isShowing());

        TextView limit = main.findViewById(R.id.tv_credit_limit);
        ServerRule.await(() -> "47000.00".equals(limit.getText().toString()));
        assertEquals("3000.00", ((TextView) main.findViewById(R.id.tv_month_repayment_amount)).getText().toString());

        main.findViewById(R.id.tv_credit_repayment).performClick();
        ServerRule.await(() -> screen(main).contains("贷款余额： 3000.00元"));
        View row = main.findViewById(R.id.cl_repayment);
        row.performClick();
        Intent plan = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(RepaymentPlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("LN202601150001", plan.getStringExtra("loanacno"));
    }
}

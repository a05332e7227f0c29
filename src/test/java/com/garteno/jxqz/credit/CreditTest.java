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

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.module.credit.activity.EditBaseInfoActivity;
import com.garteno.jxqz.module.credit.activity.UpdateBaseActivity;
import com.garteno.jxqz.module.credit.frgment.edit.EditSuccessFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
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

    /** Opens the picker behind the field and taps its row at the position. */
    static void pick(Activity a, int field, int position) {
        a.findViewById(field).performClick();
        RecyclerView rv = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_credit_pop);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.getChildAt(position).findViewById(R.id.tv_credit_base_info_item).performClick();
    }

    @Test
    public void applicationSendsPersonalDataThenGoesToReview() {
        ServerRule.logIn("13900000000", "654321");
        CreditMainActivity main = Robolectric.buildActivity(CreditMainActivity.class).setup().get();
        View town = main.findViewById(R.id.btn_town_loan);
        ServerRule.await(() -> town.isShown());
        town.performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        EditBaseInfoActivity edit = Robolectric.buildActivity(EditBaseInfoActivity.class, next).setup().get();
        ServerRule.await(() -> screen(edit).contains("未上传"));

        edit.findViewById(R.id.btn_commit_info).performClick();
        assertEquals("请先同意相关协议", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.iv_protocol).performClick();
        edit.findViewById(R.id.btn_commit_info).performClick();
        ServerRule.await(() -> "请先完善基本资料".equals(ShadowToast.getTextOfLatestToast()));

        edit.findViewById(R.id.tv_credit_base_info_bg).performClick();
        next = Shadows.shadowOf(edit).getNextStartedActivity();
        assertEquals("town", next.getStringExtra("from"));
        UpdateBaseActivity base = Robolectric.buildActivity(UpdateBaseActivity.class, next).setup().get();
        base.findViewById(R.id.btn_commit_info).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ServerRule.await(() -> base.findViewById(R.id.tv_dealing_with_outlets).hasOnClickListeners());
        ((TextView) base.findViewById(R.id.tv_base_info_name)).setText("李四");
        ((TextView) base.findViewById(R.id.tv_base_info_phone)).setText("13900000000");
        ((TextView) base.findViewById(R.id.tv_base_info_id_card)).setText("14010219850202123");
        ((TextView) base.findViewById(R.id.tv_base_info_address)).setText("长风街8号");
        pick(base, R.id.tv_base_info_education, 2);
        pick(base, R.id.tv_base_info_career, 1);
        pick(base, R.id.tv_base_info_marital_status, 0);
        pick(base, R.id.tv_dealing_with_outlets, 0);
        pick(base, R.id.tv_account_manager, 1);
        pick(base, R.id.tv_base_info_degree, 0);
        base.findViewById(R.id.btn_commit_info).performClick();
        ServerRule.await(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) base.findViewById(R.id.tv_base_info_id_card)).setText("14010219850202123x");
        base.findViewById(R.id.btn_commit_info).performClick();
        ServerRule.await(() -> base.isFinishing());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject file = serverRule.server.state().find("credit_users", "userid", "2");
        assertEquals("140102198502021230".substring(0, 17) + "X", file.getAsJsonObject("info").get("id_card").getAsString());
        assertEquals("O02", file.getAsJsonObject("info").get("operid").getAsString());
        assertEquals("1", file.get("data_status").getAsString());

        edit.findViewById(R.id.btn_commit_info).performClick();
        ServerRule.await(() -> edit.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EditSuccessFragment));
        assertEquals("9", file.get("data_status").getAsString());
        assertEquals("0", file.get("farmflag").getAsString());
    }
}

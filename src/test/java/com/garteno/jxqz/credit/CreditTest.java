/*
 * Robolectric tests drive the credit screens against the server that ServerRule supplies. Each
 * test logs in, builds an activity, taps views and then waits with ServerRule.await until the
 * screen text, a toast or the server's stored tables show the expected result. A screen started by
 * a tap is taken from the starting activity's shadow and built from that intent, so each flow is
 * walked one activity at a time. The static helpers read a view tree's texts, find a shown dialog,
 * choose a popup row or enter a pay password, and FoodTest reuses texts and screen while this
 * class borrows FoodTest.row.
 */
package com.garteno.jxqz.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.module.credit.activity.CreditMainActivity;
import com.garteno.jxqz.module.credit.activity.RepaymentPlanActivity;
import com.garteno.jxqz.module.credit.dialog.CreditProcotolSureDialog;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import com.garteno.jxqz.module.credit.activity.CreditDetailsActivity;
import com.garteno.jxqz.module.credit.activity.CreditIouActivity;
import com.garteno.jxqz.module.credit.activity.CreditLoanInfoActivity;
import com.garteno.jxqz.module.credit.activity.CreditRepayDetailActivity;
import com.garteno.jxqz.module.credit.activity.CreditPayActivity;
import com.garteno.jxqz.module.credit.activity.RepaymentSuccessActivity;
import com.garteno.jxqz.module.credit.activity.ToRepaymentActivity;
import com.garteno.jxqz.module.credit.activity.EditBaseInfoActivity;
import com.garteno.jxqz.module.credit.activity.LoanSuccessActivity;
import com.garteno.jxqz.module.credit.activity.ProtocolActivity;
import com.garteno.jxqz.module.credit.activity.SureLoanActivity;
import com.garteno.jxqz.module.credit.activity.UpdateBaseActivity;
import com.garteno.jxqz.module.credit.activity.UpdateIDCardActivity;
import com.garteno.jxqz.module.credit.frgment.edit.EditSuccessFragment;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.HashMap;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The credit (loan) screens: home with its tabs, application, drawdown and repayment. */
@RunWith(RobolectricTestRunner.class)
public class CreditTest {
    /**
     * The rule's server holds the tables the assertions read through state(), such as
     * credit_users, loans and sms_codes, to check what the app actually sent.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** All texts shown under the view, joined by '|'. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // The walk is depth first, so texts come out in layout order. Only the view's own
        // visibility is checked, so a VISIBLE TextView inside a hidden parent is still collected.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            // Each text is followed by '|', so a check such as contains("|领取|") matches one whole
            // text rather than part of a longer one.
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Dialogs are searched in the order ShadowDialog recorded them, and the first of the class
     * wins. Failing with an AssertionError keeps callers from calling findViewById on null.
     */
    static Dialog shown(Class<?> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                return d;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Only the activity's own window is read; a dialog has its own window, so its texts are not
     * included.
     */
    static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * Logs in, accepts the agreement dialog, checks the limit and monthly repayment, and checks
     * that the repaying tab's row opens the plan for loan LN202601150001.
     */
    @Test
    public void creditHomeShowsLimitAndLoansBeingRepaid() {
        ServerRule.logIn("13800000000", "123456");
        CreditMainActivity main = Robolectric.buildActivity(CreditMainActivity.class).setup().get();
        // The agreement must be accepted first.
        Dialog protocol = shown(CreditProcotolSureDialog.class);
        // The agreement link starts ProtocolActivity, and building it from the captured intent
        // shows the link's target opens.
        protocol.findViewById(R.id.tv_protocol).performClick();
        ProtocolActivity text = Robolectric.buildActivity(ProtocolActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(!text.isFinishing());
        // Confirming before the tick box is selected is refused with a toast and leaves the dialog
        // up.
        protocol.findViewById(R.id.tv_community_sure).performClick();
        assertEquals("请阅读《隐私政策》后并同意该协议", ShadowToast.getTextOfLatestToast());
        // Once the box is ticked, the same confirm closes the dialog.
        protocol.findViewById(R.id.iv_select).performClick();
        protocol.findViewById(R.id.tv_community_sure).performClick();
        assertTrue(!protocol.isShowing());

        TextView limit = main.findViewById(R.id.tv_credit_limit);
        // The limit arrives asynchronously from the server, so the test waits for it instead of
        // reading it at once.
        ServerRule.await(() -> "47000.00".equals(limit.getText().toString()));
        assertEquals("3000.00", ((TextView) main.findViewById(R.id.tv_month_repayment_amount)).getText().toString());

        main.findViewById(R.id.tv_credit_repayment).performClick();
        // The repaying tab loads its own list; its balance line is matched anywhere in the screen
        // text.
        ServerRule.await(() -> screen(main).contains("贷款余额： 3000.00元"));
        View row = main.findViewById(R.id.cl_repayment);
        row.performClick();
        // getNextStartedActivity removes the queued intent, so it is read only once for each tap.
        Intent plan = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(RepaymentPlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("LN202601150001", plan.getStringExtra("loanacno"));
    }

    /** Opens the picker behind the field and taps its row at the position. */
    static void pick(Activity a, int field, int position) {
        // The field's click is expected to show a PopupWindow, and the latest one the application
        // shadow recorded is the one used.
        a.findViewById(field).performClick();
        RecyclerView rv = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_credit_pop);
        // The popup's content is measured and laid out by hand so that its rows exist as children.
        // The position is a child index and is valid only for rows that fit inside the 2000-pixel
        // height.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.getChildAt(position).findViewById(R.id.tv_credit_base_info_item).performClick();
    }

    /**
     * Walks the user with userid 2 through the town loan application: the agreement and data
     * checks, the ID card scanner failing, base info entry, and the final submit that moves
     * data_status from 1 to 9.
     */
    @Test
    public void applicationSendsPersonalDataThenGoesToReview() {
        ServerRule.logIn("13900000000", "654321");
        CreditMainActivity main = Robolectric.buildActivity(CreditMainActivity.class).setup().get();
        View town = main.findViewById(R.id.btn_town_loan);
        // The town-loan button becomes visible only after data arrives, so the test waits on
        // isShown.
        ServerRule.await(() -> town.isShown());
        town.performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        EditBaseInfoActivity edit = Robolectric.buildActivity(EditBaseInfoActivity.class, next).setup().get();
        ServerRule.await(() -> screen(edit).contains("未上传"));

        // The first commit, made before the protocol is ticked, gives the agreement toast. After
        // ticking, the missing base info is reported instead.
        edit.findViewById(R.id.btn_commit_info).performClick();
        assertEquals("请先同意相关协议", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.iv_protocol).performClick();
        edit.findViewById(R.id.btn_commit_info).performClick();
        ServerRule.await(() -> "请先完善基本资料".equals(ShadowToast.getTextOfLatestToast()));

        // ID card photos: the scanner has no licence here and says so.
        edit.findViewById(R.id.tv_credit_id_card_bg).performClick();
        UpdateIDCardActivity card = Robolectric.buildActivity(UpdateIDCardActivity.class, Shadows.shadowOf(edit).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> card.findViewById(R.id.iv_credit_id_card_front) != null);
        card.findViewById(R.id.iv_credit_id_card_front).performClick();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.tv_credit_base_info_bg).performClick();
        next = Shadows.shadowOf(edit).getNextStartedActivity();
        // The edit screen passes from=town to the base info form.
        assertEquals("town", next.getStringExtra("from"));
        UpdateBaseActivity base = Robolectric.buildActivity(UpdateBaseActivity.class, next).setup().get();
        // An empty form stops at its first check, the real name.
        base.findViewById(R.id.btn_commit_info).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        // The outlets field gets its click listener only once its data has loaded, and picking
        // before then would find no popup.
        ServerRule.await(() -> base.findViewById(R.id.tv_dealing_with_outlets).hasOnClickListeners());
        ((TextView) base.findViewById(R.id.tv_base_info_name)).setText("李四");
        ((TextView) base.findViewById(R.id.tv_base_info_phone)).setText("13900000000");
        ((TextView) base.findViewById(R.id.tv_base_info_id_card)).setText("14010219850202123");
        ((TextView) base.findViewById(R.id.tv_base_info_address)).setText("长风街8号");
        // Each of the six fields opens its popup and has the row at the given child index tapped.
        pick(base, R.id.tv_base_info_education, 2);
        pick(base, R.id.tv_base_info_career, 1);
        pick(base, R.id.tv_base_info_marital_status, 0);
        pick(base, R.id.tv_dealing_with_outlets, 0);
        pick(base, R.id.tv_account_manager, 1);
        pick(base, R.id.tv_base_info_degree, 0);
        base.findViewById(R.id.btn_commit_info).performClick();
        // The 17-character number fails the format check. Adding an 18th character, x, lets it
        // pass.
        ServerRule.await(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) base.findViewById(R.id.tv_base_info_id_card)).setText("14010219850202123x");
        base.findViewById(R.id.btn_commit_info).performClick();
        ServerRule.await(() -> base.isFinishing());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject file = serverRule.server.state().find("credit_users", "userid", "2");
        // The number was typed with a lower-case x but is stored with an upper-case X:
        // "14010219850202123x" is saved as "14010219850202123X".
        assertEquals("140102198502021230".substring(0, 17) + "X", file.getAsJsonObject("info").get("id_card").getAsString());
        assertEquals("O02", file.getAsJsonObject("info").get("operid").getAsString());
        // The same JsonObject is checked again after the final commit, so the test relies on it
        // reflecting later server changes.
        assertEquals("1", file.get("data_status").getAsString());

        edit.findViewById(R.id.btn_commit_info).performClick();
        // Success appears as an EditSuccessFragment rather than a new activity, so the wait scans
        // the fragment manager.
        ServerRule.await(() -> edit.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EditSuccessFragment));
        assertEquals("9", file.get("data_status").getAsString());
        assertEquals("0", file.get("farmflag").getAsString());
    }

    /**
     * For the user with the 47000.00 limit: the amount and trial checks, a new trial after a
     * period change, a liveness result fed straight to onActivityResult, then confirming the loan,
     * which adds a loan row for user 1.
     */
    @Test
    public void loanIsTriedAppliedWithLivenessAndDrawnDown() throws Exception {
        ServerRule.logIn("13800000000", "123456");
        CreditMainActivity main = Robolectric.buildActivity(CreditMainActivity.class).setup().get();
        ServerRule.await(() -> "47000.00".equals(((TextView) main.findViewById(R.id.tv_credit_limit)).getText().toString()));
        main.findViewById(R.id.btn_want_loan).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        CreditLoanInfoActivity info = Robolectric.buildActivity(CreditLoanInfoActivity.class, next).setup().get();
        assertEquals("等额本金", ((TextView) info.findViewById(R.id.tv_repayment_type)).getText().toString());

        // Applying before any trial is refused.
        info.findViewById(R.id.btn_commit).performClick();
        assertEquals("请先完成试算", ShadowToast.getTextOfLatestToast());
        ((TextView) info.findViewById(R.id.et_credit_amount)).setText("500");
        // An amount of 500 is below the 1000 minimum, so the trial is refused with a toast.
        pick(info, R.id.tv_loan_period, 0);
        info.findViewById(R.id.btn_Loan_calculation).performClick();
        ServerRule.await(() -> "借款金额不能低于1000元".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) info.findViewById(R.id.et_credit_amount)).setText("6000");
        info.findViewById(R.id.btn_Loan_calculation).performClick();
        // A successful trial fills the details line, whose text begins with the total amount, 6000
        // here.
        ServerRule.await(() -> ((TextView) info.findViewById(R.id.tv_repayment_details)).getText().toString().startsWith("总金额6"));
        // A period changed after the trial must be tried again before applying.
        pick(info, R.id.tv_loan_period, 1);
        info.findViewById(R.id.btn_commit).performClick();
        assertEquals("您修改了金额，请重新试算", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.btn_Loan_calculation).performClick();
        RecyclerView terms = info.findViewById(R.id.rv_repayment_details);
        // The period at row 1 yields six repayment terms, so the schedule list holds six items.
        ServerRule.await(() -> terms.getAdapter().getItemCount() == 6);

        // No liveness licence on this machine: the app says so and opens no camera.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.btn_commit).performClick();
        ServerRule.await(() -> "联网授权失败！请检查网络或找服务商".equals(ShadowToast.getTextOfLatestToast()));
        // The liveness result as the screen's callback receives it.
        Bundle result = new Bundle();
        // resultcode carries the int id of R.string.verify_success, not that string's text.
        result.putString("result", "{\"resultcode\":" + R.string.verify_success + ",\"result\":\"验证成功\"}");
        result.putString("delta", "delta-1");
        // The images are put into the bundle as a Serializable HashMap under "images", with the
        // keys image_best and image_env.
        HashMap<String, byte[]> images = new HashMap<>();
        images.put("image_best", new byte[]{1, 2, 3});
        images.put("image_env", new byte[]{4, 5, 6});
        result.putSerializable("images", images);
        // onActivityResult is protected, so it is looked up on Activity.class and made accessible.
        // invoke still dispatches to the screen's own override, here with request code 100,
        // RESULT_OK and the bundle as extras.
        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(info, 100, Activity.RESULT_OK, new Intent().putExtras(result));
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // that follows still returns it.
        ServerRule.await(() -> Shadows.shadowOf(info).peekNextStartedActivity() != null);

        SureLoanActivity sure = Robolectric.buildActivity(SureLoanActivity.class, Shadows.shadowOf(info).getNextStartedActivity()).setup().get();
        // The confirm screen shows the tried amount with two decimals, so 6000 is shown as
        // 6000.00.
        assertEquals("6000.00", ((TextView) sure.findViewById(R.id.tv_loan_amount)).getText().toString());
        sure.findViewById(R.id.btn_sure_loan).performClick();
        ServerRule.await(() -> Shadows.shadowOf(sure).peekNextStartedActivity() != null);
        LoanSuccessActivity done = Robolectric.buildActivity(LoanSuccessActivity.class, Shadows.shadowOf(sure).getNextStartedActivity()).setup().get();
        assertEquals("6230910000001234", ((TextView) done.findViewById(R.id.tv_bank_num)).getText().toString());
        assertEquals(2, serverRule.server.state().where("loans", "userid", "1").size());
    }

    /**
     * Repays 1000.00 of loan LN202601150001 using an SMS code and the pay password, then checks
     * the balance left and the repayment history reached from the home's mine tab.
     */
    @Test
    public void loanIsRepaidWithSmsCodeAndPayPassword() {
        ServerRule.logIn("13800000000", "123456");
        Intent intent = new Intent().putExtra("loanacno", "LN202601150001").putExtra("acflag", "1");
        RepaymentPlanActivity plan = Robolectric.buildActivity(RepaymentPlanActivity.class, intent).setup().get();
        // The plan's total of 3036.00 is the 3000.00 balance plus 36.00 of interest.
        ServerRule.await(() -> screen(plan).contains("剩余还款总额3036.00元(含利息36.00元)"));
        plan.findViewById(R.id.btn_repayment).performClick();
        ServerRule.await(() -> Shadows.shadowOf(plan).peekNextStartedActivity() != null);
        ToRepaymentActivity trial = Robolectric.buildActivity(ToRepaymentActivity.class, Shadows.shadowOf(plan).getNextStartedActivity()).setup().get();
        TextView amount = trial.findViewById(R.id.et_all_repayment_input_amount);
        assertEquals("3018.00", amount.getText().toString());
        amount.setText("1000");
        trial.findViewById(R.id.btn_repayment_next).performClick();
        CreditPayActivity pay = Robolectric.buildActivity(CreditPayActivity.class, Shadows.shadowOf(trial).getNextStartedActivity()).setup().get();
        assertEquals("1000.00", ((TextView) pay.findViewById(R.id.tv_repayment_amount)).getText().toString());

        // Sending the code writes an sms_codes row for user 1; waiting for that row ensures the
        // code exists before it is read back.
        pay.findViewById(R.id.send_code).performClick();
        ServerRule.await(() -> serverRule.server.state().find("sms_codes", "userid", "1") != null);
        ((TextView) pay.findViewById(R.id.et_send_code)).setText("000000x");
        // Commit opens the password dialog, and the wrong code is reported only after the password
        // has been typed.
        pay.findViewById(R.id.btn_commit_pay).performClick();
        type(pay, "123456");
        ServerRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The correct code is read back from the server's table.
        String code = serverRule.server.state().find("sms_codes", "userid", "1").get("code").getAsString();
        ((TextView) pay.findViewById(R.id.et_send_code)).setText(code);
        pay.findViewById(R.id.btn_commit_pay).performClick();
        type(pay, "123456");
        ServerRule.await(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
        RepaymentSuccessActivity done = Robolectric.buildActivity(RepaymentSuccessActivity.class, Shadows.shadowOf(pay).getNextStartedActivity()).setup().get();
        assertTrue(screen(done).contains("1000.00"));
        // Of the 1000.00 paid, 982.00 is principal, as the history row below shows, so the balance
        // falls from 3000.00 to 2018.00 and 18.00 went to interest.
        assertEquals("2018.00", serverRule.server.state().find("loans", "loanacno", "LN202601150001").get("bal").getAsString());

        // The loan's repayment history, from the credit home's "mine" tab.
        CreditMainActivity main = Robolectric.buildActivity(CreditMainActivity.class).setup().get();
        main.findViewById(R.id.tv_credit_mine).performClick();
        // The mine tab's list exists only once its fragment is created, so the wait checks for the
        // view before it reads the adapter.
        ServerRule.await(() -> main.findViewById(R.id.rv_credit_mine) != null
                && ((RecyclerView) main.findViewById(R.id.rv_credit_mine)).getAdapter().getItemCount() == 1);
        FoodTest.row(main.findViewById(R.id.rv_credit_mine), 0).findViewById(R.id.cl_repayment).performClick();
        CreditDetailsActivity details = Robolectric.buildActivity(CreditDetailsActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // its 借条 shows the loan's state, not its start date
        details.findViewById(R.id.tv_credit_iou).performClick();
        CreditIouActivity iou = Robolectric.buildActivity(CreditIouActivity.class, Shadows.shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("正常", ((TextView) iou.findViewById(R.id.tv_credit_status)).getText().toString());
        // On the details screen, head_tool opens the repayment history.
        details.findViewById(R.id.head_tool).performClick();
        CreditRepayDetailActivity history = Robolectric.buildActivity(CreditRepayDetailActivity.class, Shadows.shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView paid = history.findViewById(R.id.rv_detail);
        ServerRule.await(() -> paid.getAdapter().getItemCount() == 1);
        assertTrue(texts(FoodTest.row(paid, 0)).contains("实还本金：982.00元"));
    }

    /** Types the digits on the pay-password dialog's shuffled keypad. */
    static void type(CreditPayActivity pay, String digits) {
        // Runs pending main-thread work so the password DialogFragment that the commit click shows
        // has been added before it is looked up by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("密码");
        // keys[d] is the drawable for digit d. Each key view carries its digit's drawable id as
        // its tag, and that tag is how the shuffled layout is read.
        int[] keys = {R.drawable.num_zero, R.drawable.num_one, R.drawable.num_two, R.drawable.num_three, R.drawable.num_four,
                R.drawable.num_five, R.drawable.num_six, R.drawable.num_seven, R.drawable.num_eight, R.drawable.num_nine};
        // All twelve key views are scanned for each digit.
        int[] views = {R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num4, R.id.tv_num5, R.id.tv_num6, R.id.tv_num7,
                R.id.tv_num8, R.id.tv_num9, R.id.tv_num10, R.id.tv_num11, R.id.tv_num12};
        for (char c : digits.toCharArray()) {
            for (int id : views) {
                View key = dialog.getDialog().findViewById(id);
                // The expression c - '0' turns the char into an index, so '5' selects keys[5],
                // num_five. The value is boxed so that equals compares it with the Integer tag. If
                // no key matches, the digit is skipped silently, and a non-digit char indexes
                // outside the array.
                if (Integer.valueOf(keys[c - '0']).equals(key.getTag())) {
                    key.performClick();
                    break;
                }
            }
        }
    }
}

/*
 * Covers both password paths against the server. The forgotten-password path runs from the login
 * screen through the phone check, the SMS code screen and the new-password screen. The settings
 * path goes through ResetPasswordActivity and ResetPasswordFinishActivity. Codes are never typed
 * as fixed values: they are read back from the server with Steps.lastCode once it has recorded
 * one. The new password is checked in the users row found by phone. One test stops the server
 * before the final request to check that the progress dialog is dismissed when the network fails.
 */
package com.garteno.jxqz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.ForgetPasswordActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.ResetPasswordActivity;
import com.garteno.jxqz.activity.ResetPasswordFinishActivity;
import com.garteno.jxqz.activity.SetPwdActivity;
import com.garteno.jxqz.activity.SystemSettingsActivity;
import com.garteno.jxqz.activity.VerificationCodeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password by SMS, and change the password from the settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @Rule
    public ServerRule serverRule = new ServerRule();


    /**
     * Finds the users row by phone in the server state and returns its password field. Callers
     * compare it with the exact text typed on screen.
     */
    private String password(String phone) {
        return serverRule.server.state().find("users", "phone", phone).get("password").getAsString();
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_login_forget_password).performClick();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, Steps.next(login)).setup().get();
        EditText phone = forget.findViewById(R.id.activity_forget_password_editText);
        TextView error = forget.findViewById(R.id.activity_forget_password_error_message);
        phone.setText("13600000000");
        // 13600000000 has no users row, so the screen puts the not-registered message in its error
        // view and starts no next screen.
        forget.findViewById(R.id.activity_forget_password_button).performClick();
        ServerRule.await(() -> "该手机号尚未注册".equals(error.getText().toString()));

        phone.setText("13800000000");
        forget.findViewById(R.id.activity_forget_password_button).performClick();
        VerificationCodeActivity verify = Robolectric.buildActivity(VerificationCodeActivity.class, Steps.next(forget))
                .setup().get();
        // Waits until the server has recorded a code for this phone before the test reads it.
        ServerRule.await(() -> Steps.lastCode(serverRule.server, "13800000000") != null);
        EditText code = verify.findViewById(R.id.activity_verification_code_editText);
        // Builds a code that can never match the real one: "111111" if the sent code happens to be
        // "000000", otherwise "000000".
        code.setText("000000".equals(Steps.lastCode(serverRule.server, "13800000000")) ? "111111" : "000000");
        verify.findViewById(R.id.activity_verification_code_next_step).performClick();
        TextView codeError = verify.findViewById(R.id.activity_verification_code_error_message);
        ServerRule.await(() -> "验证码错误".equals(codeError.getText().toString()));

        // The real code moves the flow on to SetPwdActivity.
        code.setText(Steps.lastCode(serverRule.server, "13800000000"));
        verify.findViewById(R.id.activity_verification_code_next_step).performClick();
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, Steps.next(verify)).setup().get();
        ((EditText) set.findViewById(R.id.activity_set_password_editText)).setText("New12345");
        set.findViewById(R.id.activity_set_password_accomplish).performClick();
        // The server update and the screen finishing are each awaited, because both happen only
        // after the asynchronous reply.
        ServerRule.await(() -> "New12345".equals(password("13800000000")));
        ServerRule.await(set::isFinishing);
    }

    @Test
    public void failedResetRequestFreesTheScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_login_forget_password).performClick();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, Steps.next(login)).setup().get();
        ((EditText) forget.findViewById(R.id.activity_forget_password_editText)).setText("13800000000");
        forget.findViewById(R.id.activity_forget_password_button).performClick();
        VerificationCodeActivity verify = Robolectric.buildActivity(VerificationCodeActivity.class, Steps.next(forget)).setup().get();
        ServerRule.await(() -> Steps.lastCode(serverRule.server, "13800000000") != null);
        ((EditText) verify.findViewById(R.id.activity_verification_code_editText)).setText(Steps.lastCode(serverRule.server, "13800000000"));
        verify.findViewById(R.id.activity_verification_code_next_step).performClick();
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, Steps.next(verify)).setup().get();
        ((EditText) set.findViewById(R.id.activity_set_password_editText)).setText("New12345");
        // With the server stopped, the accomplish request fails at the network level instead of
        // receiving an error answer.
        serverRule.server.stop();
        set.findViewById(R.id.activity_set_password_accomplish).performClick();
        // the network is gone: the progress dialog goes away and the user may try again
        ServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginPasswordIsChangedFromSettings() throws Exception {
        // ResetPasswordActivity is reached from the settings screen, which is opened as a
        // logged-in user.
        ServerRule.logIn("13800000000", "123456");
        SystemSettingsActivity settings = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        settings.findViewById(R.id.activity_reset_password_RelativeLayout).performClick();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, Steps.next(settings)).setup().get();
        ((EditText) reset.findViewById(R.id.et_phone)).setText("13800000000");
        reset.findViewById(R.id.bt_code).performClick();
        ServerRule.await(() -> Steps.lastCode(serverRule.server, "13800000000") != null);
        ((EditText) reset.findViewById(R.id.et_code)).setText(Steps.lastCode(serverRule.server, "13800000000"));
        reset.findViewById(R.id.bt_next).performClick();

        ResetPasswordFinishActivity finish = Robolectric.buildActivity(ResetPasswordFinishActivity.class, Steps.next(reset))
                .setup().get();
        ((EditText) finish.findViewById(R.id.et_pass)).setText("Abc123456");
        ((EditText) finish.findViewById(R.id.ct_sure_pass)).setText("Abc12345");
        finish.findViewById(R.id.bt_finish).performClick();
        // A confirmation that differs from the first password is refused with a toast before any
        // request is sent.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) finish.findViewById(R.id.ct_sure_pass)).setText("Abc123456");
        finish.findViewById(R.id.bt_finish).performClick();
        // The success toast, meaning the password was changed, appears only after the server has
        // answered.
        ServerRule.await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Abc123456", password("13800000000"));
        assertFalse(Steps.savedPasswordIsDes("DES_KEY_PLACEHOLDER", "Abc123456"));
    }
}

/*
 * Logs in, opens the invite screen, waits for its data, taps the invite button and checks that the
 * share dialog's URL carries the user's sign-up code, JX000001.
 */
package com.garteno.jxqz.promo;

import static org.junit.Assert.assertEquals;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.InviteForCoupons;
import com.garteno.jxqz.dialog.ShareDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Invite friends shares a sign-up link with the user's invite code. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void inviteSharesLinkWithOwnCode() {
        ServerRule.logIn("13800000000", "123456");
        InviteForCoupons a = Robolectric.buildActivity(InviteForCoupons.class).setup().get();
        // The private field notice is set only after the invite data loads, so waiting on it keeps
        // the tap from running first.
        ServerRule.await(() -> ReflectionHelpers.getField(a, "notice") != null);
        a.findViewById(R.id.ib_invite).performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals("http://www.shop.example/cas/logon/up1?signCode=JX000001", share.getShareURL());
    }
}

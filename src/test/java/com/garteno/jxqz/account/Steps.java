package com.garteno.jxqz.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garteno.jxqz.ServerRule;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import stubserver.State;
import stubserver.StubServer;

/** Small steps the account tests share: the text message the stand-in "sent", screens, buttons. */
final class Steps {
    private Steps() {
    }

    /** The latest code the server stand-in kept for the phone. */
    static String lastCode(StubServer server, String phone) {
        List<JsonObject> sent = server.state().where("sms_codes", "phone", phone);
        return sent.isEmpty() ? null : State.str(sent.get(sent.size() - 1), "code", null);
    }

    /** Whether the saved log-in password is the password under DES with the key, which anyone holding the app can undo. */
    static boolean savedPasswordIsDes(String key, String password) throws Exception {
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                .getString("password", null);
        byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k));
        return Base64.getEncoder().encodeToString(des.doFinal(password.getBytes(StandardCharsets.UTF_8))).equals(saved);
    }

    /** The next screen the activity started. */
    static Intent next(Activity a) {
        ServerRule.await(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** Clicks the view under root that shows the text. */
    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        v.performClick();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}

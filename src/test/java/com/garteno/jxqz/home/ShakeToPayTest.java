/*
 * Checks that one shake on the home screen opens the pay-code screen for an account with a pay
 * password. For an account without one, it shows a toast asking the user to set one and starts no
 * screen. Each test logs in through the rule's server first. shakeOnHome then builds the home
 * screen, waits until the pay-password flag has loaded, and feeds a single accelerometer reading
 * to the listeners the screen registered.
 */
package com.garteno.jxqz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.FuKuanCodeActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.base.JxqzApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Shaking the phone on the home tab opens the pay code, for a user with a pay password. */
@RunWith(RobolectricTestRunner.class)
public class ShakeToPayTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Opens the home screen after the home data arrived, then shakes the phone. */
    private NewHomeActivity shakeOnHome() {
        // The static flag is reset to -1 so the wait below ends only when this home screen's own
        // load sets it, not on a value left by an earlier test.
        JxqzApplication.hasPassword = -1;
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ServerRule.await(() -> JxqzApplication.hasPassword != -1);
        SensorManager sensors = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
        // A reading of 25 along x, with normal gravity on z, is far above rest; the home screen's
        // listener has to treat it as a shake.
        SensorEvent event = SensorEventBuilder.newBuilder().setValues(new float[]{25f, 0f, 9.8f})
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).build();
        // Robolectric hands the event straight to each listener registered on this manager, so the
        // screen must have registered during setup.
        Shadows.shadowOf(sensors).sendSensorEventToListeners(event);
        return home;
    }

    @Test
    public void shakeOpensPayCode() {
        ServerRule.logIn("13800000000", "123456");
        NewHomeActivity home = shakeOnHome();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(FuKuanCodeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shakeWithoutPayPasswordAsksToSetOne() {
        ServerRule.logIn("13900000000", "654321");
        NewHomeActivity home = shakeOnHome();
        assertEquals("您还未设置支付密码，请先到钱包设置！", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }
}

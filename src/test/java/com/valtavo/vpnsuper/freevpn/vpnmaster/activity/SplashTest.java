package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void firstRunLoadsTheStandInDataAndEndsOnGetStarted() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(1500, Splash.userLimit);
        assertEquals(3, Splash.allowedUsers.size());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GetStarted.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

/*
 * Runs the app's start-up in Robolectric outside a test runner: main runs Run through JUnitCore,
 * prints each failure's trace and exits with 0 on success and 1 otherwise. Run builds Splash,
 * advances the main looper a second at a time and, whenever the app has started another activity,
 * builds that one from the started intent and prints it, so the chain of screens is walked in the
 * order they were started.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtavo.vpnsuper.freevpn.vpnmaster.activity.Splash;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in Robolectric: MainApplication and the launcher activity Splash, then runs the
 * main looper's clock while the app waits, and prints each screen it reaches with its texts. It
 * stops when no new screen has come for ten seconds of the app's time.
 */
public class AppStart {
    public static void main(String[] args) {
        // An explicit setting is left alone; only an unset property is defaulted to false.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws ClassNotFoundException {
            Activity activity = Robolectric.buildActivity(Splash.class).setup().get();
            print(activity);
            // quiet counts idle seconds since the last new screen; -1 becomes 0 after the loop's
            // increment, so ten further quiet seconds are needed, e.g. a screen found in the third
            // second extends the run to at least 13 seconds.
            for (int quiet = 0; quiet < 10; quiet++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // One started intent is taken off the queue per second, so a second intent is read
                // on a later pass; intents without a component are skipped.
                Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    // The class named in the intent is loaded and must be an Activity, or
                    // asSubclass throws.
                    Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(screen, next).setup().get();
                    print(activity);
                    quiet = -1;
                }
            }
        }

        private static void print(Activity activity) {
            System.out.println("== " + activity.getClass().getSimpleName());
            printTexts(activity.getWindow().getDecorView());
        }

        private static void printTexts(View view) {
            // Hidden views and their children are skipped; the walk is depth-first in child order
            // and prints every non-empty TextView text.
            if (!view.isShown()) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("   " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

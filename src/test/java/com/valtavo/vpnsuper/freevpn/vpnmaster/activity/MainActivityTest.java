/*
 * Tests MainActivity sign-in and connection. On resume it picks an account from
 * Splash.allowedUsers using a device counter under user_devices in Firebase Realtime Database,
 * stores a token and hides the login progress. Connect and disconnect then drive the status text,
 * the timer and a history entry. The helpers read and write that node directly and set Splash's
 * statics, so MainActivity can run without Splash. All time is main-looper time advanced by idle.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valtavo.vpnsuper.freevpn.vpnmaster.FreshProcess;
import com.valtavo.vpnsuper.freevpn.vpnmaster.R;
import com.valtavo.vpnsuper.freevpn.vpnmaster.history.HistoryDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void freshProcess() {
        FreshProcess.reset();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Adds a listener and returns what it captured at once, so the result is null unless
     * onDataChange ran before addValueEventListener returned. The one-element array lets the
     * anonymous listener write to a local.
     */
    private static Object userDevices() {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child("user_devices").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return value[0];
    }

    /** Splash's statics as it leaves them, with these accounts. */
    private static void accounts(String... usernames) {
        Splash.userLimit = 1500;
        Splash.allowedUsers = new ArrayList<>(Arrays.asList(usernames));
    }

    /**
     * Sets the shared device counter that the account choice compares against Splash.userLimit.
     */
    private static void devices(int count) {
        FirebaseDatabase.getInstance().getReference().child("user_devices").setValue(count);
    }

    @Test
    public void theFirstResumeSignsInThenConnectAndDisconnect() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Lock value "0" sends Splash to MainActivity. 6 s of idle passes its delay, and the
        // intent it starts is then used to build MainActivity.
        splash.getSharedPreferences("lock_value", 0).edit().putString("lockvalue", "0").commit();
        idle(6000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(100);
        assertEquals(View.GONE, main.findViewById(R.id.login_progress).getVisibility());
        assertNotNull(main.getSharedPreferences("token", 0).getString("Token", null));
        // With no counter stored, this install counts as device 1.
        assertEquals(1, userDevices());
        assertEquals(0, main.accountIndex);
        assertEquals("Not connected", text(main, R.id.connecting_textView));

        // The tap posts its work. Single tasks run until the label leaves Not connected, so
        // Connecting... is seen before any delay elapses.
        main.findViewById(R.id.connect_btn).performClick();
        while (text(main, R.id.connecting_textView).equals("Not connected")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("Connecting...", text(main, R.id.connecting_textView));
        // 3.5 s later the label reads Connected and the timer reads 00:00:03, so it shows whole
        // seconds only.
        idle(3500);
        assertEquals("Connected", text(main, R.id.connecting_textView));
        assertEquals("00:00:03", text(main, R.id.connection_time));
        // With no region chosen, the recorded entry is titled Optimal server.
        assertEquals("Optimal server", new HistoryDatabase(main).getPages().get(0).title);

        // Disconnect sets the timer to 00:00:00, and it is still 00:00:00 2 s later, so the tick
        // has stopped.
        main.findViewById(R.id.connect_btn).performClick();
        idle(100);
        assertEquals("Not connected", text(main, R.id.connecting_textView));
        assertEquals("00:00:00", text(main, R.id.connection_time));
        idle(2000);
        assertEquals("00:00:00", text(main, R.id.connection_time));
    }

    @Test
    public void theDeviceCountPicksTheAccountAndIsWrittenOncePerInstall() {
        // 1499 devices is below the limit of 1500, so account 0 is used and this install raises
        // the count to 1500.
        accounts("a@mail.example", "b@mail.example", "c@mail.example");
        devices(1499);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        assertEquals(0, main.accountIndex);
        assertEquals(1500, userDevices());

        // At exactly 1500 the first account is full and index 1 is chosen. The count stays 1500
        // because the token from the first run is still stored, so this install is not counted
        // again.
        FreshProcess.reset();
        accounts("a@mail.example", "b@mail.example", "c@mail.example");
        devices(1500);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        assertEquals(1, main.accountIndex);
        assertEquals(1500, userDevices());

        FreshProcess.reset();
        // Clearing the token makes this a new install. With the counter removed it starts from
        // none, so index 0 is chosen and the count becomes 1.
        main.getSharedPreferences("token", 0).edit().clear().commit();
        accounts("a@mail.example", "b@mail.example", "c@mail.example");
        FirebaseDatabase.getInstance().getReference().child("user_devices").setValue(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        assertEquals(0, main.accountIndex);
        assertEquals(1, userDevices());
    }

    @Test
    public void aFailedSignInMovesOnToTheNextAccountAndWrapsPastTheLast() {
        // 3000 devices is two limits of 1500, which points at index 2, the unusable address. Its
        // failed sign-in moves on and wraps past the last account to index 0, which then signs in
        // and stores a token.
        accounts("a@mail.example", "b@mail.example", "not an address");
        devices(3000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        assertEquals(0, main.accountIndex);
        assertEquals(View.GONE, main.findViewById(R.id.login_progress).getVisibility());
        assertNotNull(main.getSharedPreferences("token", 0).getString("Token", null));
    }

    @Test
    public void connectingBeforeTheVpnLoginShowsTheError() {
        // With no accounts, sign-in never finishes: the progress stays visible, and connect shows
        // the error toast while the activity stays open.
        accounts();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        main.findViewById(R.id.connect_btn).performClick();
        idle(100);
        assertEquals("Error in VPN Service", ShadowToast.getTextOfLatestToast());
        assertEquals("Not connected", text(main, R.id.connecting_textView));
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_progress).getVisibility());
        assertFalse(main.isFinishing());
    }
}

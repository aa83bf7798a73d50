/*
 * Tests connection history end to end: MainActivity records a HistoryEntry per region when a
 * connection cycle runs, and History lists the entries from HistoryDatabase in recycler rows.
 * History deletes single rows, and it clears all rows after a confirmation dialog. A switch on the
 * main screen turns recording off. Time passes only on the main looper, so each helper idles after
 * its action; posted work then runs before the database or views are read.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.vpnsuper.freevpn.vpnmaster.FreshProcess;
import com.valtavo.vpnsuper.freevpn.vpnmaster.R;
import com.valtavo.vpnsuper.freevpn.vpnmaster.history.HistoryDatabase;
import com.valtavo.vpnsuper.freevpn.vpnmaster.history.HistoryEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Before
    public void freshProcess() {
        FreshProcess.reset();
        // MainActivity reads these Splash statics to sign in, so setting them here lets it run
        // without Splash having loaded anything.
        Splash.userLimit = 1500;
        Splash.allowedUsers = new ArrayList<>(Arrays.asList("a@mail.example", "b@mail.example"));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads from a new HistoryDatabase on the application context, so assertions see what was
     * persisted, not what an adapter holds.
     */
    private static List<HistoryEntry> saved() {
        return new HistoryDatabase(RuntimeEnvironment.getApplication()).getPages();
    }

    /** The main screen, signed in, at the bought region "br". */
    private static MainActivity mainAtBrazil() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 100 ms idle lets the sign-in work posted on resume run before the region is set.
        idle(100);
        // commit writes synchronously, so the buy flag and servername "br" are in place before
        // onRegionSelected gets the code and its display name.
        main.getSharedPreferences("general_shared", 0).edit().putBoolean("buy", true).putString("servername", "br").commit();
        main.onRegionSelected("br", "Brazil");
        return main;
    }

    /**
     * Tap, 2 s of looper time, then tap again: one connect-then-disconnect cycle.
     */
    private static void connectAndDisconnect(MainActivity main) {
        main.findViewById(R.id.connect_btn).performClick();
        idle(2000);
        main.findViewById(R.id.connect_btn).performClick();
        idle(100);
    }

    private static History openHistory() {
        History history = Robolectric.buildActivity(History.class).setup().get();
        idle(100);
        return history;
    }

    /**
     * Measures the list and lays it out in a tall 1000x10000 box so that rows are bound as view
     * holders. findViewHolderForAdapterPosition returns null for a position with no bound holder.
     */
    private static View row(History history, int position) {
        RecyclerView list = history.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Tapping delete with entries present opens a dialog; the latest shown dialog is taken to be
     * that confirmation.
     */
    private static AlertDialog confirmDeleteAll(History history) {
        history.findViewById(R.id.delete).performClick();
        idle(100);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aConnectionIsRecordedListedDeletedAndCleared() {
        MainActivity main = mainAtBrazil();
        connectAndDisconnect(main);
        connectAndDisconnect(main);
        // Two cycles on the same region leave a single entry, so a repeat connection does not add
        // a second row.
        assertEquals(1, saved().size());
        assertEquals("Brazil", saved().get(0).title);
        assertEquals("br", saved().get(0).link);

        // A second entry written directly means one row must remain after the Brazil row is
        // deleted, which checks that the list shifts up.
        HistoryEntry other = new HistoryEntry();
        other.title = "Germany";
        other.link = "de";
        new HistoryDatabase(main).addPage(other);
        main.findViewById(R.id.fab).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(History.class.getName(), next.getComponent().getClassName());
        History history = openHistory();
        assertEquals(View.GONE, history.findViewById(R.id.record_not_found).getVisibility());
        View brazil = row(history, 0);
        assertEquals("Brazil", ((TextView) brazil.findViewById(R.id.server_name)).getText().toString());
        assertEquals("br", ((TextView) brazil.findViewById(R.id.ip_address)).getText().toString());
        // The row shows the duration string stored in the entry, read back from the database.
        assertEquals(saved().get(0).duration, ((TextView) brazil.findViewById(R.id.duration)).getText().toString());
        // The flag comes from the link code: br maps to R.drawable.brazil.
        assertEquals(R.drawable.brazil, shadowOf(((ImageView) brazil.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId());

        // Per-row delete removes only that entry, from both the database and the list, and Germany
        // moves to position 0.
        brazil.findViewById(R.id.delete_file).performClick();
        idle(100);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().size());
        assertEquals("de", saved().get(0).link);
        assertEquals("Germany", ((TextView) row(history, 0).findViewById(R.id.server_name)).getText().toString());

        // Yes on the confirmation empties both the database and the adapter and shows its own
        // toast.
        confirmDeleteAll(history).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("cleared All Yours History", ShadowToast.getTextOfLatestToast());
        assertTrue(saved().isEmpty());
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // The back button finishes History.
        history.findViewById(R.id.back_button).performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void withTheSwitchOffNothingIsRecorded() {
        MainActivity main = mainAtBrazil();
        ((Switch) main.findViewById(R.id.history_recored_switch)).setChecked(false);
        // With the recording switch unchecked, the same cycle that records above writes nothing.
        connectAndDisconnect(main);
        assertTrue(saved().isEmpty());
    }

    @Test
    public void noOnTheConfirmationKeepsEverything() {
        // The entry is seeded before History opens, so the list starts with one row.
        HistoryEntry entry = new HistoryEntry();
        entry.title = "Japan";
        entry.link = "jp";
        new HistoryDatabase(RuntimeEnvironment.getApplication()).addPage(entry);
        History history = openHistory();
        // No on the confirmation must leave both the stored entry and the adapter row in place.
        confirmDeleteAll(history).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals(1, saved().size());
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void withNoEntriesTheNotFoundTextShowsAndDeleteAllSaysSo() {
        History history = openHistory();
        // With an empty database the not-found label is visible, and delete answers with a toast.
        assertEquals(View.VISIBLE, history.findViewById(R.id.record_not_found).getVisibility());
        history.findViewById(R.id.delete).performClick();
        assertEquals("No History Saved yet. ", ShadowToast.getTextOfLatestToast());
    }
}

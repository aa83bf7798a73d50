/*
 * Lists saved history entries from HistoryDatabase through HistoryAdapter in a fast-scroll
 * RecyclerView, and shows a not-found label when nothing is loaded. The records list, database and
 * adapter are set up once in onCreate and shared with the delete dialog. The dialog clears the
 * stored rows, refreshes the adapter and empties the in-memory list. A load failure is caught and
 * printed and leaves records null, which both the display check and the delete path treat as
 * having no history.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.valtavo.vpnsuper.freevpn.vpnmaster.R;
import com.valtavo.vpnsuper.freevpn.vpnmaster.history.HistoryAdapter;
import com.valtavo.vpnsuper.freevpn.vpnmaster.history.HistoryDatabase;
import com.valtavo.vpnsuper.freevpn.vpnmaster.history.HistoryEntry;

import java.util.List;

public class History extends AppCompatActivity {
    private FastScrollRecyclerView recyclerView;
    private List<HistoryEntry> records;
    private HistoryDatabase database;
    HistoryAdapter adapter;
    ImageView backButton;
    TextView deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        /*
        Activity history contains the list of all saved history entries
         */
        //Not Found Text for History
        TextView recordNotFound = findViewById(R.id.record_not_found);
        recyclerView = findViewById(R.id.recycler_view);
        //Connection to Database
        try {
            // Any exception here leaves records, and possibly the adapter, unset; the code below
            // relies on the null test for records rather than on this catch.
            database = new HistoryDatabase(this);
            records = database.getPages();
            //adapter to view history data
            adapter = new HistoryAdapter(records, this);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The adapter is attached only when there are entries; an empty or null list shows the
            // not-found label instead.
            if (records == null || records.isEmpty()) {
                recordNotFound.setVisibility(View.VISIBLE);
                adapter.refreshList();
            } else {
                recordNotFound.setVisibility(View.GONE);
                recyclerView.setAdapter(adapter);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Back press button of history activity
        backButton = findViewById(R.id.back_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish after the back handling makes sure the screen closes even if back
                // handling alone does not finish it.
                onBackPressed();
                finish();
            }
        });
        /*
        Delete button to delete all histories
         */
        deleteButton = findViewById(R.id.delete);
        //listener to delete all histories
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // records is null if loading failed, which counts as no history.
                if (records != null && records.size() > 0) {
                    try {
                        AlertDialog alertDialog = new AlertDialog.Builder(History.this).create();
                        alertDialog.setTitle("Delete All History !!!");
                        alertDialog.setMessage(
                                "Are you sure that delete all yours History?");
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        database.clearHistory();
                                        adapter.refreshList();
                                        records.clear();
                                        Toast.makeText(History.this.getApplicationContext()
                                                , "cleared All Yours History",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                });
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                        // Runs as soon as show returns, before the user has answered, because the
                        // dialog does not block.
                        adapter.refreshList();

                    } catch (Exception e) {
                        // Any exception while building or showing the dialog is reported to the
                        // user as having no saved history.
                        Toast.makeText(History.this
                                , "You have no " +
                                        "history Saved yet. ",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Covers both a null list (loading failed) and an empty one.
                    Toast.makeText(History.this, "No History Saved yet. ",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

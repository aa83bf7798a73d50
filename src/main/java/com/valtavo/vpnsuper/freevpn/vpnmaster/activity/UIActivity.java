/*
 * Base activity for the main VPN screen: it owns the views, shows the login and connection state
 * read from UnifiedSDK, runs the connection-time clock and turns region picks into a selected
 * server, while the subclass supplies starting, stopping, the connection check and server
 * switching. onResume asks the subclass whether the VPN is connected and then refreshes the
 * display whatever the answer. A region pick leads to Rewarded_activity, straight to selectRegion
 * or to the purchase screen; a rewarded result returns through onActivityResult to selectRegion.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.skyfishjy.library.RippleBackground;
import com.valtavo.vpnsuper.freevpn.vpnmaster.R;
import com.valtavo.vpnsuper.freevpn.vpnmaster.dialog.RegionChooserDialog;
import com.valtavo.vpnsuper.freevpn.vpnmaster.history.HistoryDatabase;
import com.valtavo.vpnsuper.freevpn.vpnmaster.history.HistoryEntry;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Main screen views, bound by UIActivity_ViewBinding, and what they show of the VPN; the subclass
 * signs in, connects and disconnects.
 */
public abstract class UIActivity extends AppCompatActivity {
    protected static final String TAG = "UIActivity";
    private static final int REWARDED_REQUEST = 200;
    /**
     * The regions that Rewarded_activity unlocks with an ad; the others are bought.
     */
    private static final List<String> FREE_REGIONS = Arrays.asList("de", "us", "hk", "jp", "ru");

    /**
     * Filled in by ButterKnife.bind in onCreate; none of these views may be touched before that
     * call.
     */
    ProgressBar loginProgressBar;
    ImageView connectBtnImageView;
    RippleBackground rippleBackground;
    LinearLayout currentServerBtn;
    ImageView flag_connected_button;
    TextView country_name;
    TextView connect_disconnect_textView;
    TextView connecting_textView;
    TextView connection_time;
    ImageView vpn_signal;
    EditText url;
    EditText carrier;
    ImageView server_menu;
    TextView toolbar_title;
    ImageView main_menu_btn;
    ImageView premium_server;
    Switch history_switch;
    ConstraintLayout main_constrain_layout;
    LinearLayout frameLayout_large;

    /**
     * Bound to the main looper, so the ticker updates connection_time on the UI thread; onDestroy
     * and refreshContent remove the ticker from it.
     */
    private final Handler timeHandler = new Handler(Looper.getMainLooper());
    private long connectedSince;
    /**
     * The region last chosen through selectRegion; reloadContent writes it as the history entry's
     * link.
     */
    private String regionCode = "";
    private final Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since connectedSince; e.g. 3725 s shows as 01:02:05, since 3725 / 3600
            // = 1, 3725 / 60 = 62 and 62 % 60 = 2, and 3725 % 60 = 5.
            long seconds = (SystemClock.elapsedRealtime() - connectedSince) / 1000;
            connection_time.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            // Re-posting itself makes it tick once a second until removeCallbacks stops it.
            timeHandler.postDelayed(this, 1000);
        }
    };

    protected abstract void startVpn();

    protected abstract void stopVpn();

    protected abstract void checkVpnConnected(Callback<Boolean> callback);

    public abstract void setSelectedServer(String server);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to come before the listener below, which uses main_menu_btn.
        ButterKnife.bind(this);
        main_menu_btn.setOnClickListener(v -> startActivity(new Intent(this, History.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both outcomes register the state listener, so the screen is refreshed on every resume
        // even when the check fails.
        checkVpnConnected(new Callback<Boolean>() {
            @Override
            public void success(Boolean connected) {
                registerVpnStateListener();
            }

            @Override
            public void failure(VpnException e) {
                registerVpnStateListener();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so the handler does not keep posting to a destroyed activity's
        // views.
        timeHandler.removeCallbacks(timeTicker);
        super.onDestroy();
    }

    /**
     * Shows the current VPN state, and the sign-in in progress until the VPN login has succeeded.
     */
    protected void registerVpnStateListener() {
        UnifiedSDK.getInstance().getBackend().isLoggedIn(new Callback<Boolean>() {
            @Override
            public void success(Boolean loggedIn) {
                // The progress bar stays visible until the backend reports a login; on failure it
                // is left as it was.
                loginProgressBar.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
            }

            @Override
            public void failure(VpnException e) {
            }
        });
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(VPNState state) {
                // Only CONNECTED and CONNECTING_VPN get their own text and every other state reads
                // Not connected, while the button text below depends on IDLE alone.
                connecting_textView.setText(state == VPNState.CONNECTED ? "Connected"
                        : state == VPNState.CONNECTING_VPN ? "Connecting..." : "Not connected");
                connect_disconnect_textView.setText(state == VPNState.IDLE ? "Tap to connect" : "Tap to disconnect");
                if (state == VPNState.CONNECTING_VPN) rippleBackground.startRippleAnimation();
                else rippleBackground.stopRippleAnimation();
            }

            @Override
            public void failure(VpnException e) {
            }
        });
    }

    /**
     * Connected: starts the connection-time ticker and records the region the label shows in the history.
     */
    protected void reloadContent() {
        registerVpnStateListener();
        // elapsedRealtime counts on through sleep and ignores wall-clock changes, so the shown
        // duration is not thrown off by the clock being reset.
        connectedSince = SystemClock.elapsedRealtime();
        // Removing before posting keeps a single ticker running when reloadContent is called
        // twice.
        timeHandler.removeCallbacks(timeTicker);
        timeHandler.post(timeTicker);
        // A history entry is written only while the switch is on; its title is the label text at
        // this moment and its link the region code.
        if (history_switch.isChecked()) {
            HistoryEntry entry = new HistoryEntry();
            entry.title = country_name.getText().toString();
            entry.link = regionCode;
            HistoryDatabase database = new HistoryDatabase(this);
            database.addPage(entry);
            database.close();
        }
    }

    /**
     * Stopped: the ticker stops and the views reset.
     */
    protected void refreshContent() {
        timeHandler.removeCallbacks(timeTicker);
        // Only the shown time is reset; connectedSince is set again on the next connect.
        connection_time.setText("00:00:00");
        registerVpnStateListener();
    }

    protected void logMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void onConnectBtnClick(View v) {
        // The state is read fresh on each tap: IDLE starts the VPN and any other state, connecting
        // included, stops it; if the state cannot be read, the tap does nothing.
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(VPNState state) {
                if (state == VPNState.IDLE) startVpn();
                else stopVpn();
            }

            @Override
            public void failure(VpnException e) {
            }
        });
    }

    public void onServerChooserClick(View v) {
        new RegionChooserDialog().show(getSupportFragmentManager(), "RegionChooserDialog");
    }

    /**
     * A free region is unlocked through Rewarded_activity, a bought one is selected at once, any
     * other opens purchase_server.
     */
    public void onRegionSelected(String code, String name) {
        SharedPreferences generalPrefs = getSharedPreferences("general_shared", MODE_PRIVATE);
        // Example: picking de stores the name under countryName and waits for Rewarded_activity;
        // picking br with buy true and servername br selects it at once; br in any other case
        // opens purchase_server with servername br.
        if (FREE_REGIONS.contains(code)) {
            generalPrefs.edit().putString("countryName", name).apply();
            startActivityForResult(new Intent(this, Rewarded_activity.class), REWARDED_REQUEST);
        } else if (generalPrefs.getBoolean("buy", false) && code.equals(generalPrefs.getString("servername", ""))) {
            selectRegion(code);
        } else {
            startActivity(new Intent(this, purchase_server.class).putExtra("servername", code));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a rewarded result with RESULT_OK and data selects a region, taken from its
        // countryCode extra.
        if (requestCode == REWARDED_REQUEST && resultCode == RESULT_OK && data != null) {
            selectRegion(data.getStringExtra("countryCode"));
        }
    }

    private void selectRegion(String code) {
        // Updates the stored code and the label, then hands the code to the subclass to switch
        // server.
        regionCode = code;
        country_name.setText(regionName(code));
        setSelectedServer(code);
    }

    private String regionName(String code) {
        // region_codes and region_names are parallel arrays: the index of the code in one picks
        // the name in the other; a code missing from region_codes, such as xx, is shown unchanged.
        int index = Arrays.asList(getResources().getStringArray(R.array.region_codes)).indexOf(code);
        return index < 0 ? code : getResources().getStringArray(R.array.region_names)[index];
    }
}

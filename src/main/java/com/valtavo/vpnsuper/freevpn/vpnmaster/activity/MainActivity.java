/*
 * Drives the VPN session on top of UIActivity. It checks the VPN state, signs in to Firebase to
 * get an ID token, logs in to the Unified SDK backend with that token, and starts or stops the VPN
 * with a fixed transport fallback chain and a DNS bypass rule. On the first state check with no
 * token yet, it reads a device counter from the realtime database node "user_devices", adds one,
 * and uses the result to pick which entry of Splash.allowedUsers to sign in as. After a fresh
 * sign-in the counter is written back only while a stored preference flag is still true. Most SDK
 * callbacks end by calling the inherited registerVpnStateListener, and state listening is
 * registered and removed in onStart and onStop.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.sdk.rules.TrafficRule;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.callbacks.VpnStateListener;
import com.anchorfree.vpnsdk.exceptions.NetworkRelatedException;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.exceptions.VpnPermissionDeniedException;
import com.anchorfree.vpnsdk.exceptions.VpnPermissionRevokedException;
import com.anchorfree.vpnsdk.exceptions.VpnTransportException;
import com.anchorfree.vpnsdk.transporthydra.HydraVpnTransportException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class MainActivity extends UIActivity implements VpnStateListener {
    /**
     * Virtual location given to the session builder. It is empty until setSelectedServer sets it,
     * and is reset to empty if stopping for a server change fails.
     */
    private String selectedServer = "";
    /**
     * In-memory copy of the "check_for_realTimeDatabase" preference; it decides whether the device
     * counter is written after sign-in.
     */
    boolean checkRealtimeDatabase = true;
    /**
     * Makes the first-run login path in checkVpnConnected (database lookup or direct backend
     * login) run once per activity instance; it is cleared there or in the database callback.
     */
    boolean firstRun = true;
    /**
     * An empty string means no Firebase token yet; checkVpnConnected tests for "" to choose the
     * database lookup path.
     */
    String authToken = "";
    FirebaseDatabase firebaseDatabase;
    SessionConfig sessionConfig;
    DatabaseReference devicesReference;
    SharedPreferences tokenPreferences;
    SharedPreferences.Editor tokenEditor;
    AuthMethod partnerCredentials;


    /**
     * The counter read from "user_devices" plus one for this device; it selects the account and is
     * the value written back.
     */
    int deviceCount;
    String defaultPassword;
    private FirebaseAuth firebaseAuth;
    /**
     * Index into Splash.allowedUsers of the account being tried. The device-count loop sets it,
     * and each failed sign-in advances it with wrap-around.
     */
    int accountIndex = 2;

    // Public Methods ------------------------------------------------------------------------------- //


    public void showErrorMessage(Throwable throwable) {
        // Builds a user message by type. Network errors are checked first, then VPN exceptions by
        // subtype and, for Hydra transport errors, by numeric code, then Partner API error
        // strings. Any other throwable is only logged and shows no message.
        Log.w(TAG, throwable);
        String msg;
        if (throwable instanceof NetworkRelatedException) {
            msg = "Check internet connection";
        } else if (throwable instanceof VpnException) {
            if (throwable instanceof VpnPermissionRevokedException) {
                msg = "User revoked vpn permissions";
            } else if (throwable instanceof VpnPermissionDeniedException) {
                msg = "User canceled to grant vpn permissions";
            } else if (throwable instanceof HydraVpnTransportException) {
                // The exception is cast to read its numeric code; codes other than 181 and 191
                // fall to the generic transport message.
                VpnTransportException vpnException = (VpnTransportException) throwable;
                if (vpnException.getCode() == 181) {
                    msg = "Connection with vpn server was lost";
                } else if (vpnException.getCode() == 191) {
                    msg = "Client traffic exceeded";
                } else {
                    msg = "Error in VPN transport";
                }
            } else {
                msg = "Error in VPN Service";
            }
        } else if (throwable instanceof PartnerApiException) {
            PartnerApiException partnerException = (PartnerApiException) throwable;
            // Errors returned by the Partner API
            switch (partnerException.getContent()) {
                case "NOT_AUTHORIZED":
                    msg = "User unauthorized";
                    break;
                case "TRAFFIC_EXCEED":
                    msg = "Server unavailable";
                    break;
                default:
                    msg = "Other error. Check PartnerApiException constants";
            }
        } else {
            return;
        }
        logMessage(msg);
    }

    /*
    Log in to the vpn backend with the firebase token
     */
    protected void authenticatePartner() {
        // Builds Firebase-based credentials from authToken, so the token must already be set.
        // Success and failure both end in registerVpnStateListener, so callers are not told which
        // happened.
        partnerCredentials = AuthMethod.firebase
                (authToken);
        UnifiedSDK.getInstance().getBackend().login(partnerCredentials,
                new Callback<User>() {
                    @Override
                    public void failure(VpnException e) {
                        registerVpnStateListener();
                    }

                    @Override
                    public void success(User data) {
                        registerVpnStateListener();

                    }
                });
    }

    /*Get Token from firebase due to Email and password*/
    protected void signIn(String email) {
        // Every account in Splash.allowedUsers is signed in with this one password, and a null or
        // empty email is replaced by a fixed default address.
        defaultPassword = "YOUR_PASSWORD";
        if (email == null || email.equals("")) {
            email = "user@mail.example";
        }

        FirebaseUser currentUser =
                FirebaseAuth.getInstance().getCurrentUser();
        // If a Firebase user is already signed in, its token is reused, and the token preference
        // write and the device-counter update below are skipped; only a fresh sign-in does those.
        if (currentUser != null) {
            Task<GetTokenResult> idToken =
                    currentUser.getIdToken(false);
            idToken.addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                @Override
                public void onComplete(@NonNull Task<GetTokenResult> task) {
                    // A failed token request ends silently: authToken keeps its old value and no
                    // backend login happens.
                    if (task.isSuccessful()) {
                        String idToken = task.getResult().getToken();
                        Log.e("token",
                                "----FIREBASE ++++++++++++");
                        authToken = idToken;
                        authenticatePartner();
                    }
                }
            });
        } else {
            firebaseAuth = FirebaseAuth.getInstance();
            firebaseAuth.signInWithEmailAndPassword(email, defaultPassword)
                    .addOnCompleteListener(MainActivity.this,
                            new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(
                                        @NonNull Task<AuthResult> task) {
                                    if (task.isSuccessful()) {
                                        //get jwt from firebase
                                        FirebaseAuth.getInstance().getCurrentUser()
                                                .getIdToken(false)
                                                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                                    @Override
                                                    public void onComplete(
                                                            @NonNull Task<GetTokenResult> task) {
                                                        if (task.isSuccessful()) {
                                                            authToken =
                                                                    task.getResult().getToken();
                                                            tokenPreferences =
                                                                    getSharedPreferences("token", MODE_PRIVATE);
                                                            tokenEditor =
                                                                    tokenPreferences
                                                                            .edit();
                                                            // The token is also saved in the "token" preferences
                                                            // file, which holds the write-once flag read just
                                                            // below.
                                                            tokenEditor.putString("Token", authToken).apply();
                                                            firebaseDatabase =
                                                                    FirebaseDatabase.getInstance();
                                                            Log.e("token",
                                                                    "----FIREBASE ++++++++++++");
                                                            devicesReference =
                                                                    firebaseDatabase.getReference().child("user_devices");
                                                            // The counter is written only while the stored flag
                                                            // is still true, and the flag is then cleared so
                                                            // later sign-ins do not write again. Example: a read
                                                            // of 1499 gives deviceCount 1500, and 1500 replaces
                                                            // the node's value.
                                                            checkRealtimeDatabase =
                                                                    tokenPreferences.getBoolean("check_for_realTimeDatabase", true);
                                                            if (checkRealtimeDatabase) {
                                                                devicesReference.setValue(deviceCount);
                                                                tokenEditor.putBoolean("check_for_realTimeDatabase", false).apply();
                                                                checkRealtimeDatabase = false;
                                                            }

                                                            if (authToken != null) {
                                                                authenticatePartner();

                                                            }
                                                        }
                                                    }
                                                });


                                    } else {
                                        // On failure, advances to the next account, wrapping
                                        // past the last one; the recursion continues until one
                                        // sign-in succeeds.
                                        accountIndex += 1;
                                        // Example: with three accounts, a failure at index 2 makes
                                        // it 3, which equals the size, so it wraps to 0.
                                        if (accountIndex == Splash.allowedUsers.size()) {
                                            accountIndex = 0;
                                        }
                                        signIn(Splash.allowedUsers.get(accountIndex).toString());
                                    }
                                }
                            });
        }


    }

    /*This function is important for vpn start and all vpn protocols are listed here*/
    @Override
    protected void startVpn() {
        /*Transport fallback order of the vpn protocols*/
        List<String> transportFallbackChain = new ArrayList<>();
        // Hydra is also set as the primary transport below; this list gives the order in which the
        // SDK tries transports.
        transportFallbackChain.add("hydra");
        transportFallbackChain.add("openvpn_tcp");
        transportFallbackChain.add("openvpn_udp");

        //Domains whose traffic bypasses the vpn
        List<String> excluded = new LinkedList<>();
        excluded.add("*domain1.com");
        excluded.add("*domain2.com");
        SessionConfig.Builder builder = new SessionConfig.Builder()
                .withReason("m_ui")
                .withTransportFallback(transportFallbackChain)
                .withTransport("hydra")
                .withVirtualLocation(selectedServer);

        // DNS lookups for the excluded domain patterns bypass the tunnel.
        builder.addDnsRule(TrafficRule.Builder
                .bypass()
                .fromDomains(excluded));

        sessionConfig = builder.build();
        // Success runs the inherited reloadContent. An error only calls registerVpnStateListener
        // and is not passed to showErrorMessage here.
        UnifiedSDK.getInstance().getVPN().
                start(sessionConfig, new CompletableCallback() {
                    @Override
                    public void error(VpnException e) {
                        registerVpnStateListener();

                    }

                    @Override
                    public void complete() {
                        reloadContent();
                    }
                });
    }

    // Protected Methods ---------------------------------------------------------------------------- //
    @Override
    protected void stopVpn() {
        try {
            // Uses the same "m_ui" reason as startVpn. Completion calls refreshContent, an error
            // calls registerVpnStateListener, and exceptions thrown at once are caught and
            // printed.
            UnifiedSDK.getInstance().getVPN().stop("m_ui",
                    new CompletableCallback() {
                @Override
                public void error(VpnException e) {
                    registerVpnStateListener();
                }

                @Override
                public void complete() {
                    refreshContent();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Checks whether the vpn is already connected; on the first run the firebase login is started*/
    @Override
    protected void checkVpnConnected(Callback<Boolean> callback) {
        // The callback receives false when the state query fails and true only for
        // VPNState.CONNECTED; the first-run login logic runs only after a successful query.
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void failure(VpnException e) {


                callback.success(false);
            }

            @Override
            public void success(VPNState data) {
                callback.success(data == VPNState.CONNECTED);

                // With no token on the first run, the device is counted through the realtime
                // database before signing in. With a token already present, the else branch logs
                // in to the backend directly, and only once.
                if (authToken.equals("") && firstRun) {
                    firebaseDatabase =
                            FirebaseDatabase.getInstance();
                    devicesReference =
                            firebaseDatabase.getReference().child("user_devices");
                    // addValueEventListener keeps firing on every later change to the node; the
                    // firstRun check lets only the first delivery choose an account, and later
                    // ones only log.
                    devicesReference.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {


                        }

                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (firstRun) {
                                firstRun = false;

                                // getValue returns null when the node is missing: no device yet.
                                Integer storedCount = Objects.requireNonNull(dataSnapshot).getValue(Integer.class);
                                deviceCount = storedCount == null ? 0 : storedCount;

                                deviceCount = deviceCount + 1;
                                // A userLimit of 0 is treated as 1500 devices per account.
                                if (Splash.userLimit == 0)
                                    Splash.userLimit = 1500;
                                // If deviceCount exceeds userLimit times the number of accounts,
                                // the loop ends without any sign-in.
                                for (int i = 0; i < Splash.allowedUsers.size(); i++) {
                                    // Account i covers counts up to userLimit * (i + 1).
                                    // Example: limit 1500, count 2000 gives i = 1.
                                    if (deviceCount <= (Splash.userLimit * (i + 1))) {
                                        signIn(Splash.allowedUsers.get(i).toString());
                                        Log.e("jorin",
                                                Splash.allowedUsers.get(i).toString());
                                        // signIn finishes asynchronously, so this index is already
                                        // set when a sign-in failure advances it.
                                        accountIndex = i;
                                        break;
                                    }
                                }
                            }
                            Log.e("jorin", "joriiiiiin ----  " + deviceCount);

                        }
                    });


                } else {
                    if (firstRun) {
                        authenticatePartner();
                        firstRun = false;

                    }
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here and removal in onStop mean state callbacks arrive only while the
        // activity is started.
        UnifiedSDK.addVpnStateListener(MainActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnifiedSDK.removeVpnStateListener(MainActivity.this);
    }

    // Vpn ui event listener ------------------------------------------------------------------------------- #
    @Override
    public void vpnStateChanged(VPNState state) {
        registerVpnStateListener();
    }

    @Override
    public void vpnError(VpnException throwable) {
        registerVpnStateListener();
        // A state refresh is requested before the error is turned into a message.
        showErrorMessage(throwable);
    }

    @Override
    public void setSelectedServer(String server) {
        // Stores the new location. The session restarts only if the VPN is connected: it stops and
        // then calls startVpn with the new location. If stopping fails, the location is cleared
        // and startVpn runs with an empty location. When not connected, the value is just kept for
        // the next startVpn.
        selectedServer = server;
        registerVpnStateListener();
        try {
            UnifiedSDK.getVpnState(new Callback<VPNState>() {
                @Override
                public void failure(VpnException e) {

                }

                @Override
                public void success(VPNState data) {
                    if (data == VPNState.CONNECTED) {
                        UnifiedSDK.getInstance().getVPN().stop("m_ui",
                                new CompletableCallback() {
                                    @Override
                                    public void error(VpnException e) {
                                        selectedServer = "";
                                        startVpn();
                                    }

                                    @Override
                                    public void complete() {
                                        startVpn();

                                    }
                                });

                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

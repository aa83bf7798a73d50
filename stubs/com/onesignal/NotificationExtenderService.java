// Stand-in for OneSignal's NotificationExtenderService: a delivered push is an Intent whose extra
// "json_payload" carries the notification's JSON; it becomes OSNotificationReceivedResult.payload
// and goes to onNotificationProcessing, off the main thread.
package com.onesignal;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends IntentService {
    public static final String EXTRA_PAYLOAD = "json_payload";

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Ignores the return; OneSignal skips its display when true.
            onNotificationProcessing(new OSNotificationReceivedResult(
                    new OSNotificationPayload(new JSONObject(intent.getStringExtra(EXTRA_PAYLOAD)))));
        } catch (JSONException | NullPointerException e) {
            Log.w("OneSignal", "push without a readable payload", e);
        }
    }
}

// Stand-in for OneSignal's OSNotificationPayload: the fields of a push's JSON, null when missing.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public final String title;
    public final String body;
    public final String bigPicture;
    public final String largeIcon;
    public final String launchURL;

    OSNotificationPayload(JSONObject json) {
        title = json.optString("title", null);
        body = json.optString("body", null);
        bigPicture = json.optString("bigPicture", null);
        largeIcon = json.optString("largeIcon", null);
        launchURL = json.optString("launchURL", null);
    }
}

/*
 * Tests OneSignalNotification, the service that turns a push payload into a notification built
 * from custom RemoteViews. Each push starts the service with the intent OneSignal would send. The
 * shadow NotificationManager is then polled, since the notification can appear after startCommand
 * returns. The rendered views are checked for their texts, the click intent, and images fetched
 * over HTTP from a local server.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;
import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class OneSignalNotificationTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** Delivers the push as OneSignal does, to the service the manifest registers, and waits for its notifications. */
    private List<Notification> push(JSONObject payload, int expected) throws InterruptedException {
        // Mirrors a OneSignal delivery: the com.onesignal.NotificationExtender action aimed at
        // this package, with the payload as a JSON string extra.
        Intent intent = new Intent("com.onesignal.NotificationExtender").setPackage(context.getPackageName())
                .putExtra("json_payload", payload.toString());
        Robolectric.buildService(OneSignalNotification.class, intent).create().startCommand(0, 1);
        List<Notification> shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        // Polls up to 200 times at 50 ms, about 10 s, until the expected count appears. The
        // exact-count assertion after the loop also fails if more notifications are posted than
        // expected.
        for (int i = 0; i < 200 && shown.size() < expected; i++) {
            Thread.sleep(50);
            shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        }
        assertEquals(expected, shown.size());
        return shown;
    }

    /**
     * Inflates the RemoteViews with no parent, as the system would, so their child views can be
     * looked up.
     */
    private View render(RemoteViews views) {
        return views.apply(context, null);
    }

    /**
     * The image view must hold the 40x30 bitmap the local server sends, so the image was
     * downloaded and decoded.
     */
    private static void assertFetched(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aPushShowsItsTextsAndOpensItsUrl() throws Exception {
        // The app must have initialized OneSignal to show notifications while in focus and to
        // unsubscribe when notifications are disabled.
        assertEquals(OneSignal.OSInFocusDisplayOption.Notification, OneSignal.initialized.displayOption);
        assertTrue(OneSignal.initialized.unsubscribeWhenNotificationsAreDisabled);

        JSONObject payload = new JSONObject().put("title", "New servers").put("body", "Five more countries")
                .put("launchURL", "https://www.example.com/news");
        Notification notification = push(payload, 1).get(0);
        View collapsed = render(notification.contentView);
        assertEquals("New servers", text(collapsed, R.id.title));
        assertEquals("Five more countries", text(collapsed, R.id.title_vid));
        // With no bigPicture in the payload, no expanded view is set.
        assertNull(notification.bigContentView);
        // Tapping opens launchURL with ACTION_VIEW.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("https://www.example.com/news", opens.getDataString());

        // A second push with only a URL makes two notifications. The one whose URL does not end in
        // news is the new one, and app_name fills both its title and body.
        List<Notification> both = push(new JSONObject().put("launchURL", "https://www.example.com/"), 2);
        Notification untitled = shadowOf(both.get(0).contentIntent).getSavedIntent().getDataString().endsWith("news") ? both.get(1) : both.get(0);
        View second = render(untitled.contentView);
        assertEquals(context.getString(R.string.app_name), text(second, R.id.title));
        assertEquals(context.getString(R.string.app_name), text(second, R.id.title_vid));
    }

    @Test
    public void theBigPictureAndTheLargeIconAreFetchedIntoTheirViews() throws Exception {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", image);
        byte[] png = image.toByteArray();
        // Port 0 lets the system pick a free loopback port. Every path is answered with the same
        // 40x30 PNG.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            JSONObject payload = new JSONObject().put("title", "Offer").put("launchURL", base + "/offer")
                    .put("bigPicture", base + "/picture.png").put("largeIcon", base + "/icon.png");
            Notification notification = push(payload, 1).get(0);
            // bigPicture makes the expanded view exist; the picture lands in thumbnail and the
            // large icon in icon, in both the expanded and collapsed views.
            assertNotNull(notification.bigContentView);
            View expanded = render(notification.bigContentView);
            assertFetched(expanded.findViewById(R.id.thumbnail));
            assertFetched(expanded.findViewById(R.id.icon));
            assertFetched(render(notification.contentView).findViewById(R.id.icon));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server bound.
            server.stop(0);
        }
    }
}

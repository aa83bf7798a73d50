/*
 * Replaces OneSignal's standard display with a custom notification. onNotificationProcessing
 * passes the payload's picture, icon, launch URL, title and body to showNotification. That method
 * builds collapsed and expanded RemoteViews, downloads images on the current thread through
 * downloadBitmap, and posts on a "default" channel. The payload body fills the title_vid view, and
 * the title fills the title view.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;
import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class OneSignalNotification extends NotificationExtenderService {
    RemoteViews collapsedView;
    RemoteViews expandedView;

    private void showNotification(String imageUrl, String iconImage,
                                  String webUrl, String title,
                                  String titleVid) {
        /*
        Custom Receiver for onesignal notifications.
         */
        Context context = getApplicationContext();
        // A null launch URL makes Uri.parse throw, which stops the whole notification; the
        // exception is caught in onNotificationProcessing.
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));

        PendingIntent contentIntent =
                PendingIntent.getActivity(context, 0, launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        expandedView =
                new RemoteViews(context.getPackageName(),
                        R.layout.server_notification_layout);
        collapsedView =
                new RemoteViews(context.getPackageName(),
                        R.layout.server_notification_layout_small);
        Bitmap bitmap;

        // The big picture goes only into the expanded view. downloadBitmap returns null on failure
        // rather than throwing, so the thumbnail may be set to no image.
        if (imageUrl != null) {
            try {
                bitmap = downloadBitmap(imageUrl);
                expandedView.setImageViewBitmap(R.id.thumbnail, bitmap);
            } catch (Exception e) {
                e.getMessage();
            }
        }


        try {

            // With an icon URL both views get the downloaded bitmap; without one, only the
            // collapsed view gets the launcher icon.
            if (iconImage != null) {
                bitmap = downloadBitmap(iconImage);
                expandedView.setImageViewBitmap(R.id.icon, bitmap);
                collapsedView.setImageViewBitmap(R.id.icon, bitmap);
            } else {
                collapsedView.setImageViewResource(R.id.icon, R.mipmap.ic_launcher);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // A missing body or title falls back to the app name in both views.
        if (titleVid != null) {
            expandedView.setTextViewText(R.id.title_vid, titleVid);
            collapsedView.setTextViewText(R.id.title_vid, titleVid);
        } else {
            expandedView.setTextViewText(R.id.title_vid, getString(R.string.app_name));
            collapsedView.setTextViewText(R.id.title_vid, getString(R.string.app_name));
        }

        if (title != null) {
            expandedView.setTextViewText(R.id.title, title);
            collapsedView.setTextViewText(R.id.title, title);
        } else {
            expandedView.setTextViewText(R.id.title, getString(R.string.app_name));
            collapsedView.setTextViewText(R.id.title, getString(R.string.app_name));
        }


        try {
            NotificationManager notificationmanager =
                    (NotificationManager) context.getSystemService
                            (Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O; creating the same "default" id again updates the
            // existing channel rather than adding a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "default";
                String channelName = "default";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel =
                        new NotificationChannel(channelId, channelName,
                                importance);
                // Configure the channel
                channel.setDescription("Channel description");
                notificationmanager.createNotificationChannel(channel);
            }

            Notification.Builder mBuilder;
            // From O onward, importance comes from the channel; below O, priority is set on the
            // builder instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder = new Notification.Builder(context, "default").
                        setSmallIcon(R.drawable.main_icon)
                        .setTicker(title).setContentIntent(contentIntent).
                                setAutoCancel(true);
            } else {
                mBuilder = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.main_icon)
                        .setTicker(title).setContentIntent(contentIntent)
                        .setPriority(Notification.PRIORITY_HIGH).
                                setAutoCancel(true);
            }
            Notification n = mBuilder.build();
            // The custom layouts are assigned as fields on the built notification, and the
            // expanded view is attached only when a big picture URL was given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                n.headsUpContentView = collapsedView;
            if (imageUrl != null)
                n.bigContentView = expandedView;
            n.contentView = collapsedView;
            // A random id keeps each notification separate instead of replacing the previous one.
            notificationmanager.notify(new Random().nextInt(), n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

        try {
            showNotification(receivedResult.payload.bigPicture, receivedResult.payload.largeIcon,
                    receivedResult.payload.launchURL, receivedResult.payload.title,
                    receivedResult.payload.body);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Returning true tells OneSignal the notification was handled here, so it does not show
        // its own; this holds even when showNotification threw.
        return true;

    }

    /**
     * Opens the HTTP connection and decodes the stream on the calling thread. Any failure is
     * printed and yields null, as does data that cannot be decoded. try-with-resources closes the
     * stream before the finally block disconnects.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            try (InputStream is = conn.getInputStream()) {
                bm = BitmapFactory.decodeStream(is);
            } finally {
                conn.disconnect();
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

}

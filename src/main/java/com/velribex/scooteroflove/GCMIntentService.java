package com.velribex.scooteroflove;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMIntentService extends IntentService {

    public GCMIntentService() {
        super("GCMIntentService");
    }

    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // IntentService stops it once the intent is handled; if its process is killed
        // before that, it is restarted sticky, with a null intent.
        return START_STICKY;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /*
            * Filter messages based on message type. Just ignore
            * any message types you're not interested in, or that you don't recognize.
            * */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification("Send error: " + extras.toString(), "");
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString(), "");
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                sendNotification(extras.getString("body") , extras.getString("url", ""));
                Log.i("GCM", "Received: " + extras.toString());
            }
        }
    }

    // Post a notification with the given message, opening the given URL when clicked.
    private void sendNotification(String msg, String sUrl) {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_soccer);

        NotificationCompat.Builder mBuilder =
            new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notif)
                .setLargeIcon(bm)
                .setContentTitle("Play Soccer Dash now !")
                .setSubText("By the creators of Scooter of Love")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg)
                .setVibrate(new long[]{0, 200, 100, 200, 100, 200})
                .setLights(0xFFFF00FF, 500, 5000)
                .setTicker(msg)
                .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.arkanoid_round_begins));

        NotificationManager mNotificationManager =
            (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent resultIntent = new Intent(Intent.ACTION_VIEW);
        resultIntent.setData(Uri.parse(sUrl));
        resultIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        PendingIntent pending = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pending);

        // Shows the notification using the system's notification service and the specified tag
        mNotificationManager.notify(String.valueOf(System.currentTimeMillis()), NOTIFICATION_ID, mBuilder.build());
    }
}

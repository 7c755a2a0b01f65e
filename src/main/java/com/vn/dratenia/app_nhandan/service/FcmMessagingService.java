/*
 * Handles incoming Firebase Cloud Messaging messages by reading title and body from the data
 * payload and posting a system notification that opens LoadingActivity on top of its parent back
 * stack. Each message builds a fresh notification with an id taken from the current second.
 * Messages in different seconds therefore show side by side, while two in the same second share an
 * id and the later replaces the earlier.
 */
package com.vn.dratenia.app_nhandan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.vn.dratenia.app_nhandan.LoadingActivity;
import com.vn.dratenia.app_nhandan.R;

import java.util.Date;

public class FcmMessagingService extends FirebaseMessagingService {
    private RemoteViews remoteViews;
    private NotificationCompat.Builder mBuilder;
    private int notification_id;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification);
        remoteViews.setImageViewResource(R.id.notif_icon,R.mipmap.ic_launcher);
        remoteViews.setTextViewText(R.id.notif_title, "TEXT" );
        remoteViews.setProgressBar(R.id.progressBar, 100,40,true);
        Log.e("CONTEN","Title:" + remoteMessage.getData()) ;

        // get returns null for an absent key, and the "" + concatenation in showNotification then
        // displays the text null.
        String body = remoteMessage.getData().get("body");
        String title = remoteMessage.getData().get("title");
        Log.e("TAG_CONTENT",body+ "     "+title);
        showNotification(body,title);

    }


    private void showNotification(String msg, String title) {
        //Creating an intent to suppose to fire this notification
        Intent intent = new Intent(this, LoadingActivity.class);
        //Creating the back stack for the notification
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // addParentStack puts the activity's declared parents, if any, before the intent, so Back
        // from LoadingActivity goes to a parent instead of leaving the app.
        stackBuilder.addParentStack(LoadingActivity.class);
        stackBuilder.addNextIntent(intent);

        //Getting the pending intent to suppose to call activity
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.ic_noti);
        // The PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so every notification
        // reuses the same one.
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true).setWhen(System.currentTimeMillis());
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        // DEFAULT_ALL asks for default sound, vibration and lights; the pattern alternates 100 ms
        // off and 250 ms on, giving three pulses.
        mBuilder.setDefaults(Notification.DEFAULT_ALL).setVibrate(new long[]{100, 250, 100, 250, 100, 250});
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.icon)).setTicker(""+title);

        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        mBuilder.setContentTitle("" + title);
        mBuilder.setContentText("" + msg);
        style.setBigContentTitle("" + title);
        mBuilder.setStyle(style);
        // Seconds since the epoch modulo Integer.MAX_VALUE fit in an int; for example 123,456 ms
        // gives 123.
        int id = (int) (new Date().getTime() / 1000 % Integer.MAX_VALUE);

        Uri uri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Sets the default notification tone explicitly, on top of DEFAULT_ALL.
        mBuilder.setSound(uri);


        //Building notification
        //Show notification
        notificationManager.notify(id, mBuilder.build());
    }

}

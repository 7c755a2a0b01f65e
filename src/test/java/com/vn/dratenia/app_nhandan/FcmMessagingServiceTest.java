/*
 * Hands a data-only message straight to a created FcmMessagingService. It expects exactly one
 * notification whose title and text come from the data entries, and whose tap opens
 * LoadingActivity.
 */
package com.vn.dratenia.app_nhandan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.vn.dratenia.app_nhandan.service.FcmMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FcmMessagingServiceTest {

    @Test
    public void dataMessageBecomesANotificationThatOpensTheApp() {
        FcmMessagingService service = Robolectric.buildService(FcmMessagingService.class).create().get();
        // There is no notification payload, only the "title" and "body" data entries, so the
        // service itself has to build the notification.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Tin nóng").addData("body", "Bản tin đặc biệt lúc 20 giờ").build());

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Tin nóng", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bản tin đặc biệt lúc 20 giờ", notification.extras.getString(Notification.EXTRA_TEXT));
        // A pending intent can carry several intents, and the last one is the screen that ends up
        // on top, so only that one is checked.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(LoadingActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }
}

/*
 * Feeds push messages through the host's push command and checks, through Robolectric's shadow of
 * the NotificationManager, what was posted. The script gives a body, an optional URL and an
 * optional message type, with '-' for an empty body or URL. Each test builds a fresh Host and
 * compares notification counts before and after.
 */
package com.velribex.scooteroflove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/** Push messages become notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Lists every notification posted so far. The tests check its size and read single entries
     * from it.
     */
    static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aMessageWithABodyNotifiesAndItsTapOpensTheUrl() {
        Host oHost = new Host(null);
        oHost.play("push 'New levels are out' http://soccer.example/play");
        assertEquals(1, notifications().size());
        Notification oNotif = notifications().get(0);
        assertEquals("New levels are out", oNotif.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The same body goes into both the collapsed text and the expanded big-text style.
        assertEquals("New levels are out", oNotif.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The sound is a resource URI built from the package name and the raw resource id.
        assertEquals("android.resource://com.velribex.scooteroflove/" + R.raw.arkanoid_round_begins, oNotif.sound.toString());
        assertEquals(R.drawable.ic_notif, oNotif.getSmallIcon().getResId());
        // Robolectric's shadow of the PendingIntent gives back the intent that a tap would send.
        Intent oTap = shadowOf(oNotif.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, oTap.getAction());
        assertEquals("http://soccer.example/play", oTap.getDataString());
        assertTrue(oTap.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void aMessageWithoutAUrlNotifiesAndARestartWithoutAnIntentDoesNothing() {
        Host oHost = new Host(null);
        oHost.play("push 'New levels are out'");
        assertEquals(1, notifications().size());
        // After posting, the service must stop itself rather than keep running.
        assertTrue(oHost.m_aLines.contains("service stopped itself"));
        // Android restarts a sticky service whose process was killed with no intent
        GCMIntentService oService = Robolectric.buildService(GCMIntentService.class).create().get();
        // A null intent with start id 2 stands for that restart. The service must stop and post
        // nothing new, so the count stays at 1.
        oService.onStartCommand(null, 0, 2);
        assertTrue(Host.stopped(oService));
        assertEquals(1, notifications().size());
    }

    @Test
    public void aMessageWithoutABodyStartsNothing() {
        Host oHost = new Host(null);
        oHost.play("push - http://soccer.example/play");
        assertTrue(notifications().isEmpty());
        // No host line starting "service started" shows that an empty body never launches the
        // service.
        assertTrue(oHost.m_aLines.stream().noneMatch(s -> s.startsWith("service started")));
    }

    @Test
    public void sendErrorsAndDeletedMessagesNotifyWithTheirOwnText() {
        Host oHost = new Host(null);
        oHost.play("push lost - send_error; push gone - deleted_messages");
        assertEquals(2, notifications().size());
        // For these types the title stays the game's own. The text names the error, followed by
        // the message's extras printed as a Bundle.
        assertTrue(oHost.m_aLines.stream().anyMatch(s -> s.startsWith("notification: \"Play Soccer Dash now !\" \"Send error: Bundle[")));
        assertTrue(oHost.m_aLines.stream().anyMatch(s -> s.startsWith("notification: \"Play Soccer Dash now !\" \"Deleted messages on server: Bundle[")));
    }
}

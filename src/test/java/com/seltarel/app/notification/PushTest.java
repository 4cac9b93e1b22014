/*
 * Drives MyFirebaseMessagingService with hand-built FCM messages under Robolectric and checks what
 * it posts or schedules. Before each test the local backend is started, WorkManager's process-wide
 * singletons are reset by reflection, and the androidx.startup provider is run again so
 * WorkManager initialises afresh. deliver builds the message bundle and hands it straight to the
 * service. posted reads the single notification from the shadow NotificationManager, and
 * workerRuns asks WorkManager for the runs tagged with MyWorker's class name. Notification
 * messages differ from data messages only by the two "gcm.n." keys.
 */
package com.seltarel.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.messaging.RemoteMessage;
import com.seltarel.app.Activity.StartActivity;
import com.seltarel.app.Host;
import com.seltarel.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void startProcess() throws Exception {
        // start() returns at once when the server is already listening, so calling it before every
        // test costs nothing.
        BackendServer.start();
        // A new process starts with no WorkManager; statics here outlive the test before.
        clear(AppInitializer.class, "sInstance");
        // Both statics are cleared because WorkManagerImpl.getInstance returns the delegated
        // instance when one is set and the default one otherwise.
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        // The host runs the manifest's providers at the start; Robolectric does not.
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    @Test
    public void notificationMessageShowsItsPictureAndOpensHome() {
        // The backend serves this path from the first image of the birthday template, so the
        // download succeeds.
        deliver("http://backend.example/files/thumbs/birthday.png", true);
        Notification notification = posted();
        assertEquals(Host.app().getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals("New template", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Happy birthday", notification.extras.getString(Notification.EXTRA_TEXT));
        // EXTRA_TEMPLATE holds the style's class name, so BigPictureStyle shows that the fetched
        // picture was attached.
        assertEquals("android.app.Notification$BigPictureStyle", notification.extras.getString(Notification.EXTRA_TEMPLATE));
        // The shadow gives back the Intent that was wrapped in the PendingIntent, so the tap
        // target can be checked without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void pictureThatDoesNotLoadLeavesTextOnly() {
        // No template folder is named missing, so reading its template.json fails and the backend
        // answers 404; the text must still be posted.
        deliver("http://backend.example/files/thumbs/missing.png", true);
        Notification notification = posted();
        // Without a style no template is recorded, so null means the notification fell back to
        // plain text.
        assertNull(notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Happy birthday", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void dataMessagePostsNothingAndItsWorkerSucceeds() {
        deliver("http://backend.example/files/thumbs/birthday.png", false);
        // Checked right after deliver returns, so any post the service made during
        // onMessageReceived would already show here.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // The worker may finish after deliver returns, so the check is waited on rather than
        // asserted once.
        Host.await("MyWorker to succeed", () -> {
            List<WorkInfo> runs = workerRuns();
            // Requiring exactly one run also fails the test if the service enqueued the worker
            // twice.
            return runs.size() == 1 && runs.get(0).getState() == WorkInfo.State.SUCCEEDED;
        });
    }

    /**
     * With notification false only title and image are set, so the message arrives as a data-only
     * message.
     */
    private static void deliver(String image, boolean notification) {
        Bundle bundle = new Bundle();
        if (notification) {
            // "gcm.n.e" set to "1" marks the bundle as a notification message, so
            // RemoteMessage.getNotification() is non-null and "gcm.n.body" becomes its body.
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.body", "Happy birthday");
        }
        bundle.putString("title", "New template");
        bundle.putString("image", image);
        // onMessageReceived is called directly on the test thread, on a service that Robolectric
        // has created.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
    }

    /**
     * Asserts exactly one post, so a duplicate or a missing notification fails here rather than in
     * the caller's checks.
     */
    private static Notification posted() {
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<WorkInfo> workerRuns() {
        try {
            // The no-argument getInstance only works once the startup provider in startProcess has
            // initialised WorkManager; get() blocks on the returned future.
            return WorkManager.getInstance().getWorkInfosByTag(MyWorker.class.getName()).get();
        } catch (Exception e) {
            // Wrapped unchecked so the helper can be used inside the await lambda.
            throw new RuntimeException(e);
        }
    }

    /**
     * Only static fields can be cleared this way, since set is given a null target; setAccessible
     * lets private fields be written.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}

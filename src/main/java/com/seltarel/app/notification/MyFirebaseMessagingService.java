/*
 * Turns each incoming push message into a background job and, when the message carries a
 * notification payload, into a system notification. The body comes from the notification payload,
 * but the title and image URL come from the data map. If the image downloads and decodes, the
 * notification gets a large icon and a big-picture style; otherwise it shows plain text. Tapping
 * it opens StartActivity. A token refresh is forwarded to sendRegistrationToServer.
 */
package com.seltarel.app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.seltarel.app.Activity.StartActivity;
import com.seltarel.app.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Last bitmap fetched by onMessageReceived; each message overwrites it, with null if the
     * download failed.
     */
    public Bitmap image;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

       // The job is enqueued for any message with data, whether or not a notification is shown
       // below, and runs MyWorker once.
       if (remoteMessage.getData().size() > 0) {
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MyWorker.class)
                    .build();
            WorkManager.getInstance().beginWith(workRequest).enqueue();
        }


        Intent intent;
        String body, title, imageUri;
        if (remoteMessage.getNotification() != null) {
            body = remoteMessage.getNotification().getBody();
            title = remoteMessage.getData().get("title");
            imageUri = remoteMessage.getData().get("image");
            // The fetch runs synchronously on the thread delivering the message; a null result
            // picks the text-only branch below.
            image = downloadBitmap(imageUri);
            Log.e("bitmap", "" + image);

            intent = new Intent(this, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so the tap opens
            // StartActivity a single time.
            PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder;
            if (image != null) {
                notificationBuilder = new NotificationCompat.Builder(this, channelId);
                notificationBuilder.setLargeIcon(image);
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                notificationBuilder.setContentTitle(title);

                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(image);
                notificationBuilder.setStyle(bigPictureStyle);
            } else {
                notificationBuilder = new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title);
            }
                notificationBuilder.setContentText(body);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setSound(defaultSoundUri);
                notificationBuilder.setContentIntent(resultIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification channels exist only from API 26. Calling createNotificationChannel with
            // an ID that already exists does not add a second channel, so repeating it per message
            // is fine.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // With the fixed ID 0, each new message replaces the previous notification rather than
            // stacking beside it.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }

    }

    @Override
    public void onNewToken(String token) {

        sendRegistrationToServer();
    }


    public final void sendRegistrationToServer() {

    }


    /**
     * Opens an HTTP connection, decodes the response stream, then closes the stream and the
     * connection. decodeStream gives null for data that is not an image. Any exception, including
     * one from a null or malformed URL or from the network, is printed and turned into null.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            connection.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

/*
 * Receives Firebase Cloud Messaging pushes, logs their contents, and turns each into a system
 * notification that opens LandingActivity through a deep-link URI. onMessageReceived takes the
 * text from the data payload's "alert" entry, or else from the notification body or fixed text,
 * and hands it with a message id to sendNotification. sendNotification builds the tap intent,
 * creates the channel on Android O and later, and posts the notification. onNewToken passes
 * refreshed tokens to sendRegistrationToServer, and a static helper reports whether the top
 * running task belongs to one of two package names.
 */
package com.obtebex.cuae;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obtebex.cuae.ui.LandingActivity;

import java.util.List;
import java.util.Map;

public class PushInstanceReceiverMessagingService extends FirebaseMessagingService {

    /**
     * Data-payload key whose value becomes the notification text.
     */
    private static final String EXTRA_ALERT = "alert";
    /**
     * Data-payload key read for the message id; whether it is present decides which screen the
     * notification opens.
     */
    private static final String EXTRA_MESSAGE_ID = "google.message_id";
    //Log cat
    private static final String TAG = "PushIReceiverMessaging";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "onMessageReceived remoteMessage = " + remoteMessage);
        Log.e(TAG, "onMessageReceived CheckAppIsRunningForground = " + CheckAppIsRunningForground(this));
        if (remoteMessage != null) {
            Log.e(TAG, "onMessageReceived data = " + remoteMessage.getData());
            Log.e(TAG, "onMessageReceived notification = " + remoteMessage.getNotification());
            if (remoteMessage.getNotification() != null) {
                Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
            Log.e(TAG, "End onMessageReceived");
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Message data payload: " + remoteMessage.getData());
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                Log.e(TAG, "Message entries  " + entry.getKey() + ", value = " + entry.getValue());
            }

            String authUserId = remoteMessage.getData().get("");
            String pushText = remoteMessage.getData().get(EXTRA_ALERT);

            // Read from the data map rather than from getMessageId(), so a data payload without
            // this key yields null and the notification links to remote deposits.
            String messageId =  remoteMessage.getData().get(EXTRA_MESSAGE_ID);
            Log.e(TAG, "remoteMessage.getMessageId(): " + remoteMessage.getMessageId());
            Log.e(TAG, String.format("Push received - id: %d, text: \"%s\"", authUserId, pushText));

            // pushText is passed on as is, so a payload lacking the "alert" key gives a null
            // content text.
            sendNotification(pushText, messageId);
        }else{
            Log.e(TAG, "No data onMessageReceived, default alert text");
            // An empty data payload still posts a notification, with its body or else fixed text.
            sendNotification(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "default alert text","defaultMessageId");
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Logging only; the notification body has already been used above when the data
            // payload was empty.
            Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }
        Log.e(TAG, "End onMessageReceived");
    }

    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "Refreshed token received");

        // Runs whenever Firebase issues a new token, such as on first start or after the token is
        // rotated.
        sendRegistrationToServer(token);
    }

    /**
     * Currently does nothing with the token.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     * @param messageId FCM message id, selects the screen to open.
     */
    private void sendNotification(String messageBody, String messageId) {
        Log.e(TAG, "sendNotification init, messageBody = "+messageBody + " , messageId = "+ messageId);

        // Carries the plugin_intent flag and a deep-link URI that LandingActivity can inspect.
        Intent intent = new Intent(this, LandingActivity.class);


        //messageId != null --> Message Action
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("plugin_intent", true);
        intent.setData(Uri.parse(messageId != null ? "cuae://messages" : "cuae://remote_deposits"));
        // FLAG_ONE_SHOT lets this PendingIntent fire only once, so a second tap on the same
        // notification does nothing.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        // The same id is used for the builder and for the channel created below, so the
        // notification is posted into that channel.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        Log.e(TAG, "sendNotification after create notification ");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not make a new one, so running this
            // on every notification is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Log.e(TAG, "sendNotification before trigger notification ");
        // Every notification uses ID 0, so each new push replaces the one before it and at most
        // one is shown.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        Log.e(TAG, "sendNotification after trigger notification ");
    }

    /**
     * Asks for only the most recent task and compares its top activity's package, ignoring case,
     * with two fixed names; here it is used only in a log line.
     */
    public static boolean CheckAppIsRunningForground(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo > taskInfo = activityManager.getRunningTasks(1);
        // With no running task, nothing of the app is in the foreground.
        if (taskInfo.isEmpty()) {
            return false;
        }
        // The first entry is the most recent task, and its top activity is the screen on display.
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        return componentInfo.getPackageName().equalsIgnoreCase("com.obtebex.cuae") || componentInfo.getPackageName().equalsIgnoreCase("com.obtebex.cuae.template");
    }
}

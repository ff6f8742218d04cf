/*
 * Handles Firebase Cloud Messaging pushes. onMessageReceived reads the data payload and filters it
 * through switches in Preferences, and sendNotification posts a system notification whose tap
 * target depends on the message type. The two methods share state through instance fields:
 * sendNotification reads type, title and messageListModel from the fields rather than from
 * arguments, so those fields must be set before it runs. Chat pushes carry a product_data JSON
 * string parsed with Gson, while other types take their title and text straight from the payload.
 * onNewToken keeps each refreshed registration token in Preferences under FTOKEN.
 */
package com.velrezo.database;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrezo.R;
import com.velrezo.activity.MainActivity;
import com.velrezo.activity.MessageActivity;
import com.velrezo.common.Constants;
import com.velrezo.common.Preferences;
import com.velrezo.model.MessageListModel;

import java.lang.reflect.Type;
import java.util.Random;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * These fields hold per-push state written by onMessageReceived and read by sendNotification.
     * They persist between pushes, so a field a later push does not set keeps its earlier value.
     */
    String user_id = "";
    String title = "";
    String message = "";
    String MessageBoady = "";
    String type = "";
    MessageListModel messageListModel;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            try {
                // getString throws JSONException when a key is missing: type or message for every
                // push, and title in the non-chat branch. The surrounding catch then prints the
                // error, and no notification is shown.
                JSONObject jObj = new JSONObject(remoteMessage.getData());

                type = jObj.getString("type");
                // For chat pushes, this message field is what becomes the notification title.
                // Other types overwrite title from their own title key.
                title = jObj.getString("message");

                // allNoti is the master switch: while it is false, no push of any type is shown.
                if (Preferences.GetBooleanValues1("allNoti")) {

                    if (!type.equalsIgnoreCase("")) {

                        if (type.equalsIgnoreCase("message")) {

                            MessageBoady = jObj.getString("product_data");

                            // Method for parsing Gson
                            Gson gson = new Gson();
                            Type objectType = new TypeToken<MessageListModel>() {
                            }.getType();
                            // Gson maps the product_data JSON string onto MessageListModel. If
                            // that string is "null", the result is null and message keeps its
                            // previous value.
                            messageListModel = gson.fromJson(MessageBoady, objectType);

                            if (messageListModel != null)
                                message = messageListModel.getMessage();

                            // Nothing is shown while the chat screen is open, when no UserID is
                            // stored, or when conversation pushes ("Message") are turned off.
                            if (!Constants.isChatScreen && Preferences.GetBooleanValues1("Message")
                                    && !Preferences.GetValues("UserID").equalsIgnoreCase("")) {
                                sendNotification(message);
                            }
                        } else {

                            type = jObj.getString("type");
                            title = jObj.getString("title");
                            message = jObj.getString("message");

                            // Non-chat pushes are also held back while the chat screen is open or
                            // while no UserID is stored.
                            if (!Constants.isChatScreen && !Preferences.GetValues("UserID").equalsIgnoreCase("")) {

                                // Each call fires only when type equals its key exactly and that
                                // key's preference is on, so at most one of these ten calls shows
                                // a notification. booking reuses the PlaceOrder switch, and a type
                                // not listed here shows nothing.
                                SendNotificationOrNot(type, "place_order", "PlaceOrder", message);
                                SendNotificationOrNot(type, "booking", "PlaceOrder", message);
                                SendNotificationOrNot(type, "order_on_delivery", "OrderOnDelivery", message);
                                SendNotificationOrNot(type, "order_finish", "OrderFinish", message);
                                SendNotificationOrNot(type, "order_cancel", "OrderCancel", message);
                                SendNotificationOrNot(type, "payment_con_success", "PayConSuccess", message);
                                SendNotificationOrNot(type, "payment_con_failed", "PayConFailed", message);
                                SendNotificationOrNot(type, "courier_note", "CourierNote", message);
                                SendNotificationOrNot(type, "success_register", "SuccessRegister", message);
                                SendNotificationOrNot(type, "new_product", "NewProduct", message);
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * type1 is the payload type this call answers to, and myPreferance is the Preferences key that
     * must be true for it to notify.
     */
    private void SendNotificationOrNot(String type, String type1, String myPreferance, String message) {

        if (type.equals(type1) && Preferences.GetBooleanValues1(myPreferance)) {
            sendNotification(message);
        }
    }

    private void sendNotification(String message) {


        // The tap target follows the type field. A chat push opens MessageActivity with the parsed
        // model. booking, or any type containing "order" or "payment" (place_order, order_cancel,
        // payment_con_failed and so on), opens MainActivity with isOrder set. courier_note,
        // success_register and new_product open MainActivity with no extra.
        Intent intent = null;

        if (!type.equalsIgnoreCase("") && type.equalsIgnoreCase("message")) {
            intent = new Intent(this, MessageActivity.class).putExtra("Message", messageListModel);
        } else if (!type.equalsIgnoreCase("") && (type.equalsIgnoreCase("booking") || type.contains("order") || type.contains("payment"))) {
            intent = new Intent(this, MainActivity.class).putExtra("isOrder", true);
        } else {
            intent = new Intent(this, MainActivity.class);
        }

        // One random number in 0..599999 is both the PendingIntent request code and the
        // notification id. Distinct codes keep FLAG_UPDATE_CURRENT from rewriting the extras of an
        // earlier notification's intent, and distinct ids let notifications stack instead of
        // replacing each other, unless two draws collide.
        int m = new Random().nextInt(600000);

        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are closed and the existing instance receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, m, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The vibration pattern is in milliseconds: wait 1000, vibrate 1000, pause 1000, vibrate
        // 1000, pause 1000.
        long pattern[] = {1000, 1000, 1000, 1000, 1000};

        String channelId = getString(R.string.default_notification_channel_id);

        NotificationCompat.Builder notificationBuilder = null;

        // Two preferences pick one of four builders: sound and vibration, sound only, vibration
        // only with sound cleared, or neither. All four share the title, text, auto-cancel and tap
        // intent.
        if (Preferences.GetBooleanValues1("NoficationSound1") && Preferences.GetBooleanValues1("NotificationVibirate1")) {

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setVibrate(pattern)
                            .setContentIntent(pendingIntent);
        } else if (Preferences.GetBooleanValues1("NoficationSound1") && !Preferences.GetBooleanValues1("NotificationVibirate1")) {

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
        } else if (!Preferences.GetBooleanValues1("NoficationSound1") && Preferences.GetBooleanValues1("NotificationVibirate1")) {

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setVibrate(pattern)
                            .setSound(null)
                            .setContentIntent(pendingIntent);
        } else {
            notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent);
        }


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // On Android 8.0 and later, the channel decides sound and vibration rather than the
            // builder, and creating an existing channel id again does not change its importance.
            // The per-notification choices above therefore matter mainly on older versions.
            NotificationChannel channel = new NotificationChannel(channelId, description, importance);
            notificationManager.createNotificationChannel(channel);
        }


        // Both branches set the same icon; only Lollipop and later also get the white accent
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
            notificationBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        }



        // Posting with the random id m adds a new entry rather than updating an earlier one.
        notificationManager.notify(m, notificationBuilder.build());

    }

    /**
     * Firebase calls this when it issues a new registration token. The token is saved under
     * FTOKEN, replacing any earlier one.
     */
    @Override
    public void onNewToken(String s) {
        Log.e(TAG, "Refreshed token New");

        Preferences.SetValues("FTOKEN", s);
    }


}

// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (a push service; none here).
// A plain Service base. A push is handed over the way the service would get it: call
// onMessageReceived(new RemoteMessage(from, data)) on the service instance (e.g. one built with
// Robolectric.setupService). A new device token is handed over through onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Stand-in of Firebase's FirebaseMessagingService (com.google.firebase.messaging): the service
 * that FCM delivers messages and new tokens to; the app's subclass overrides the callbacks.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) { }

    public void onMessageReceived(RemoteMessage message) { }

    public void onDeletedMessages() { }

    public void onMessageSent(String messageId) { }

    public void onSendError(String messageId, Exception exception) { }
}

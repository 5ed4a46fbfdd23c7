/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to AIR when
 * MyExtension.AS3_CONTEXT is set. When it is not set, it stores them in SharedPreferences under
 * the ExConsts keys for the next launch. A new token is saved with a refreshed flag, and each data
 * payload is appended to a JSON array. The lazily opened _prefs instance is shared by both paths.
 * sendNotification posts a system notification whose tap action comes from buildPendingIntent.
 */
package com.zalvolio.firebase.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import syvaVik.ExConsts;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Opened on first need in private mode; reused by the token and message paths.
     */
    private SharedPreferences _prefs;

    @Override
    public void onNewToken(String s) {
        /**
         * Called when the FCM registration token is generated or updated. If AIR is not running,
         * the token is saved so it can be picked up on the next launch.
         */
        super.onNewToken(s);
        // A non-null AS3_CONTEXT is the only test of whether AIR can take the event directly.
        if (MyExtension.AS3_CONTEXT != null) {
            MyExtension.toDispatch(ExConsts.TOKEN_REFRESHED, s);
        } else {
            if (_prefs == null) _prefs = getSharedPreferences(ExConsts.SHARED_PREFERENCES, MODE_PRIVATE);
            // Token and flag are written in two separate edits, each applied asynchronously.
            _prefs.edit().putString(ExConsts.KEY_TOKEN, s).apply();
            _prefs.edit().putBoolean(ExConsts.KEY_IS_TOKEN_REFRESHED, true).apply();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Every message is traced in full before being routed.
        toTrace("remoteMessage.toString() = " + remoteMessage.toString());
        toTrace("remoteMessage.getFrom() = " + remoteMessage.getFrom());
        toTrace("remoteMessage.getTo() = " + remoteMessage.getTo());
        toTrace("remoteMessage.getData() = " + remoteMessage.getData());
        toTrace("remoteMessage.getPriority() = " + remoteMessage.getPriority());
        toTrace("remoteMessage.getOriginalPriority() = " + remoteMessage.getOriginalPriority());

        // Only notification messages carry this block; data-only messages skip it.
        if (remoteMessage.getNotification() != null) {
            toTrace("remoteMessage.getNotification().getBody() = " + remoteMessage.getNotification().getBody());
            toTrace("remoteMessage.getNotification().getClickAction() = " + remoteMessage.getNotification().getClickAction());
            toTrace("remoteMessage.getNotification().getTitle() = " + remoteMessage.getNotification().getTitle());
            toTrace("remoteMessage.getNotification().getSound() = " + remoteMessage.getNotification().getSound());
            toTrace("remoteMessage.getNotification().getChannelId() = " + remoteMessage.getNotification().getChannelId());
            toTrace("remoteMessage.getNotification().getImageUrl() = " + remoteMessage.getNotification().getImageUrl());
        }

        // The data map is sent as one JSON object string, for example {"k":"v"}.
        if (MyExtension.AS3_CONTEXT != null) {
            toTrace("MyExtension.AS3_CONTEXT != null so we can dispatch to AIR");
            /**
             * Dispatch to AIR
             * */
            MyExtension.toDispatch(ExConsts.ON_MESSAGE, new JSONObject(remoteMessage.getData()).toString());
        } else {
            toTrace("MyExtension.AS3_CONTEXT == null so we cannot dispatch to AIR");
            /**
             * Save to SharedPreferences!
             * */
            if (_prefs == null)
                _prefs = getSharedPreferences(ExConsts.SHARED_PREFERENCES, MODE_PRIVATE);

            // Defaults to "[]", so the first saved message yields an array of one. A stored
            // [{"a":"1"}] plus data {"b":"2"} becomes [{"a":"1"},{"b":"2"}].
            String lastData = _prefs.getString(ExConsts.KEY_DATA_MSG, "[]");

            try {
                JSONArray jsonArray = new JSONArray(lastData);
                jsonArray.put(new JSONObject(remoteMessage.getData()));

                toTrace("save data for future AIR launch: " + jsonArray.toString());

                _prefs.edit().putString(ExConsts.KEY_DATA_MSG, jsonArray.toString()).apply();

            } catch (Exception e) {
                toTrace(e.getMessage());
            }
        }
    }

    @Override
    public void onDeletedMessages() {
        /**
         * Called when pending messages were deleted on the server before they could be delivered.
         * */
        super.onDeletedMessages();

        // Dispatched without checking AS3_CONTEXT, and nothing is saved for later.
        MyExtension.toDispatch(ExConsts.DELETED_MESSAGES, "");
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    /**
     * Builds and posts a notification with the given title and body; tapping it opens a VIEW
     * intent that carries jsonResult.
     */
    private void sendNotification(String msgBody, String msgTitle, String jsonResult) {
        toTrace("sendNotification started...");
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        PackageInfo ai = null;
        try {
            // The package info supplies the application icon used as the small icon.
            ai = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            toTrace("ai.packageName = " + ai.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            toTrace("e.getLocalizedMessage() = " + e.getLocalizedMessage());
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The sound is the device's default notification ringtone, and the notification clears
        // itself when tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(ai.applicationInfo.icon)
                .setContentTitle(msgTitle)
                .setContentText(msgBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(buildPendingIntent(this, getPackageName(), jsonResult));

        toTrace("NotificationCompat.Builder");

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Fixed ID 0, so each new notification replaces the one shown before.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private PendingIntent buildPendingIntent(Context context, String scheme, String jsonResult) {
        toTrace("buildPendingIntent 01");

        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.authority(jsonResult);

        Uri uri = builder.build();

        toTrace("buildPendingIntent $scheme = " + scheme );
        toTrace("buildPendingIntent $jsonResult = " + jsonResult );

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // SINGLE_TOP with CLEAR_TOP makes an existing instance of the target activity receive the
        // intent instead of a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        toTrace("buildPendingIntent 02");

        // FLAG_CANCEL_CURRENT cancels any matching earlier pending intent with request code 0
        // before the new one is created.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }


    /**
     * If the shared tracer throws an Error, the message goes to logcat as "ClassName|||message"
     * under the extension name.
     */
    private void toTrace( String $msg){
        try {
            com.zalvolio.dependency.overrideAir.MyExtension.toTrace(ExConsts.ANE_NAME, this.getClass().getSimpleName(), $msg);
        } catch (Error e){
            Log.d(ExConsts.ANE_NAME, (this.getClass().getSimpleName() + "|||" + $msg));
        }
    }
}

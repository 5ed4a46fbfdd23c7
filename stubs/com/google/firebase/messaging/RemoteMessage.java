/*
 * Stand-in of Firebase's RemoteMessage (com.google.firebase.messaging): a message read from the
 * Bundle that FCM delivers. Keys of the "google." and "gcm." families carry the message's own
 * fields ("gcm.notification.*" its notification); the other keys are the data.
 */
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    public static final int PRIORITY_UNKNOWN = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_NORMAL = 2;

    private static final String NOTIFICATION = "gcm.notification.";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getTo() {
        return bundle.getString("google.to");
    }

    public Map<String, String> getData() {
        // This stub builds a fresh map on every call, so two calls give distinct maps; the library
        // keeps the map from the first call and hands back that same one.
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                    || key.equals("message_type") || key.equals("collapse_key")) continue;
            Object value = bundle.get(key);
            if (value instanceof String) data.put(key, (String) value);
        }
        return data;
    }

    public int getPriority() {
        String priority = bundle.getString("google.delivered_priority");
        return priority != null ? toPriority(priority) : getOriginalPriority();
    }

    public int getOriginalPriority() {
        return toPriority(bundle.getString("google.original_priority", bundle.getString("google.priority")));
    }

    private static int toPriority(String priority) {
        if ("high".equals(priority)) return PRIORITY_HIGH;
        if ("normal".equals(priority)) return PRIORITY_NORMAL;
        return PRIORITY_UNKNOWN;
    }

    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            // A new Notification is made on every call, and any one key under the notification
            // prefix is enough to make it; the library keeps the first Notification it makes.
            if (key.startsWith(NOTIFICATION)) return new Notification();
        }
        return null;
    }

    public class Notification {
        private String get(String name) {
            return bundle.getString(NOTIFICATION + name);
        }

        public String getTitle() {
            return get("title");
        }

        public String getBody() {
            return get("body");
        }

        public String getClickAction() {
            return get("click_action");
        }

        public String getSound() {
            return get("sound");
        }

        public String getChannelId() {
            return get("android_channel_id");
        }

        public Uri getImageUrl() {
            String image = get("image");
            return image != null ? Uri.parse(image) : null;
        }
    }
}

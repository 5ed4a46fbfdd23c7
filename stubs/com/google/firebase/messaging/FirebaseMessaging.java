/*
 * Stand-in of Firebase's FirebaseMessaging (com.google.firebase.messaging), which is served only
 * as an AAR and needs Google's servers: topic subscriptions, kept here in a set, refusing a topic
 * name that FCM refuses, and the auto-init flag, on until set.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9_.~%-]+");

    private final Set<String> topics = new HashSet<>();
    private boolean autoInitEnabled = true;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        if (!isValidTopic(topic)) return invalidTopic(topic);
        topics.add(topic);
        return Task.forResult(null);
    }

    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        if (!isValidTopic(topic)) return invalidTopic(topic);
        topics.remove(topic);
        return Task.forResult(null);
    }

    public synchronized void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public synchronized boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    private static boolean isValidTopic(String topic) {
        return topic != null && TOPIC_NAME.matcher(topic).matches();
    }

    private static Task<Void> invalidTopic(String topic) {
        return Task.forException(new IllegalArgumentException("Invalid topic name: '" + topic + "'"));
    }
}

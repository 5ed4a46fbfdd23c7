/*
 * Stand-in of Firebase's FirebaseInstanceId (com.google.firebase.iid), which is served only as an
 * AAR and needs Google's servers: the registration token of this app instance, made on the first
 * request and kept for later ones.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        final String current = token;
        return Task.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return current;
            }
        });
    }
}

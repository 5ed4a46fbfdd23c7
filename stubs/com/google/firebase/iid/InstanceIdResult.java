/*
 * Stand-in of Firebase's InstanceIdResult (com.google.firebase.iid): the answer of getInstanceId.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}

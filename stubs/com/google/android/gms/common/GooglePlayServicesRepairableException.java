/*
 * Stand-in of Google Play services' exception (com.google.android.gms.common): Play services are
 * on the device but must be updated or enabled.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
